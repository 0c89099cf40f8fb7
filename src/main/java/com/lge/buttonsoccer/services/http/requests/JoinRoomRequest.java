/*
 * Sends the user's profile as GET query parameters to the quick-join URL and turns the reply into
 * exactly one JoinRoomCallback call. requestInFlight is set when the request is enqueued and
 * cleared in onResponse, so at most one join is sent at a time from this object.
 */
package com.lge.buttonsoccer.services.http.requests;

import android.content.Context;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.connectivity.internet.socketio.beans.PartialOnlineMatchBean;
import com.lge.buttonsoccer.connectivity.internet.socketio.beans.UserBean;
import com.lge.buttonsoccer.connectivity.internet.webservice.models.ErrorResponse;
import com.lge.buttonsoccer.services.http.HttpRequestManager;
import com.lge.buttonsoccer.services.http.HttpResponse;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests to join a room and returns the partner users settings to fill the match
 */
public class JoinRoomRequest extends BaseRequest
{
    /**
     * True from enqueue until onResponse; joinRoom calls made while it is true are dropped without
     * any callback.
     */
    private boolean requestInFlight;
    
    private JoinRoomCallback listener;

    public interface JoinRoomCallback
    {
        public void onError();
        
        public void onJoined(PartialOnlineMatchBean value);
        
        public void onNotAllowed();
        
        public void onRoomFull();
    }
    
    public JoinRoomRequest(Context context, JoinRoomCallback listener)
    {
        super(context);
        
        this.listener = listener;
        
        requestInFlight = false;
    }
        
    public void joinRoom(UserBean value)
    {        
        if(requestInFlight)
        {
            return;
        }
        
        Map<String, String> params = new HashMap<>();
        
        // Only name and picPath go through encodeParam, so the name "Ann Lee" is sent as
        // Ann%20Lee; the id and the numeric fields are appended exactly as they are.
        params.put("id", value.getId());
        
        String userName = encodeParam(value.getName());
        params.put("name", userName);
        
        String picPath = encodeParam(value.getPicPath());
        params.put("picPath", picPath);
        
        params.put("profileType", String.valueOf(value.getProfileType()));
        params.put("coatId", String.valueOf(value.getCoatId()));
        params.put("uniformId", String.valueOf(value.getUniformId()));

        // buildUrl returns null for a malformed URL; in that case nothing is sent and no listener
        // method is called.
        URL url = buildUrl(GameSettings.getQuickUrl(), params);
        
        if(url != null)
        {
            requestInFlight = true;
            
            // The fixed tag means that if the manager still holds a pending join, the request is
            // not sent again and only its callback is replaced by this one.
            requestManager.enqueue(HttpRequestManager.HttpMethod.GET, url, "ACTION_JOIN_ROOM", this);
        }
        else
        {
            requestInFlight = false;
        }
    }
    
    @Override
    public void onResponse(HttpResponse response)
    {
        int statusCode = response.getStatusCode();
            
        // Cleared before any listener call, so a listener can start another join from inside its
        // callback.
        requestInFlight = false;

        Gson gson = new Gson();
        
        // Each status ends in one listener call: 200 onJoined, 400 by its error code, any other
        // status (404, or -1) onError.
        switch(statusCode)
        {
            case HttpURLConnection.HTTP_OK:
            {
                // The 200 body is the JSON form of PartialOnlineMatchBean.
                PartialOnlineMatchBean bean = gson.fromJson(response.getBody(), PartialOnlineMatchBean.class);             
                listener.onJoined(bean);
                break;
            }
            
            case HttpURLConnection.HTTP_BAD_REQUEST:
            {
                // A 400 body is parsed as an ErrorResponse, whose numeric error code chooses the
                // listener method.
                ErrorResponse msg = gson.fromJson(response.getBody(), ErrorResponse.class);  
                int err = msg.getError();
                
                switch(err)
                {
                    case 1:
                    {
                        listener.onRoomFull();
                        break;
                    }
                    
                    case 3:
                    {
                        listener.onNotAllowed();
                        break;
                    }
                    
                    // A 400 with any error code other than 1 or 3 is an error.
                    default:
                        listener.onError();
                        break;
                }
                
                break;
            }
            case HttpURLConnection.HTTP_NOT_FOUND:
            // -1 is the status HttpRequestManager leaves when there is no network or no response
            // was read.
            case -1:
            default:
            {
                listener.onError();
                break;
            }
        }
    }
}
