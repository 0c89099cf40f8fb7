/*
 * Sends the same profile query parameters as the join request to the dismiss URL under the tag
 * "ACTION_LOBBY_DISMISS". It has no listener: the reply is ignored except to clear
 * requestInFlight.
 */
package com.lge.buttonsoccer.services.http.requests;

import android.content.Context;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.connectivity.internet.socketio.beans.UserBean;
import com.lge.buttonsoccer.services.http.HttpRequestManager;
import com.lge.buttonsoccer.services.http.HttpResponse;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Removes the user from the lobby.
 */
public class LobbyDismissRequest extends BaseRequest
{
    private boolean requestInFlight;
    
    public LobbyDismissRequest(Context context)
    {
        super(context);
        
        requestInFlight = false;
    }
    
    /**
     * Calls made while a dismiss is in flight are dropped; if the URL is malformed, nothing is
     * sent and the flag stays false.
     */
    public void dismissLobby(UserBean value)
    {        
        if(requestInFlight)
        {
            return;
        }
        
        Map<String, String> params = new HashMap<>();
        
        params.put("id", value.getId());
        
        String userName = encodeParam(value.getName());
        params.put("name", userName);
        
        String picPath = encodeParam(value.getPicPath());
        params.put("picPath", picPath);
        
        params.put("profileType", String.valueOf(value.getProfileType()));
        params.put("coatId", String.valueOf(value.getCoatId()));
        params.put("uniformId", String.valueOf(value.getUniformId()));

        URL url = buildUrl(GameSettings.getDismissUrl(), params);
        
        if(url != null)
        {
            requestInFlight = true;
            
            requestManager.enqueue(HttpRequestManager.HttpMethod.GET, url, "ACTION_LOBBY_DISMISS", this);
        }
        else
        {
            requestInFlight = false;
        }
    }

    @Override
    public void onResponse(HttpResponse response)
    {
        // Any status, including -1, clears the flag so that the next dismissLobby call is sent.
        requestInFlight = false;
    }
}
