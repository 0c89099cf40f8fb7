package com.lge.buttonsoccer.services.http.requests;

import android.content.Context;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.services.http.HttpRequestManager;
import com.lge.buttonsoccer.services.http.HttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks for minimum required Button soccer version code. Once result is
 * retrieved we're notified through a call to the assigned callback.
 */
public class MinVersionRequest extends BaseRequest
{
    public interface MinVersionCallback
    {
        public void onMinVersion(int version);
        
        public void onConnectionFailed(); 
    }
    
    private boolean requestInFlight;
    
    private MinVersionCallback listener;
    
    public MinVersionRequest(Context context, MinVersionCallback listener)
    {
        super(context);
        
        this.listener = listener;
        
        requestInFlight = false;
    }
    
    @Override
    public void onResponse(HttpResponse response)
    {
        requestInFlight = false;
        
        int statusCode = response.getStatusCode();
        String body = response.getBody().trim();
                  
        // The body must be a plain integer such as "42", with or without whitespace around it.
        // Other text makes parseInt throw NumberFormatException.
        if(statusCode == HttpURLConnection.HTTP_OK && !body.isEmpty())
        {
            int version = Integer.parseInt(body);
            
            listener.onMinVersion(version);
        }
        else
        {
            listener.onConnectionFailed();
        }
    }
    
    public void checkMinVersion()
    {
        if(requestInFlight)
        {
            return;
        }
        
        // Set before the URL is built, so the catch can reset it if the URL is malformed
        // (MalformedURLException is an IOException).
        requestInFlight = true;
        
        try
        {
            requestManager.enqueue(HttpRequestManager.HttpMethod.GET,
                                   new URL(GameSettings.getVersionUrl()),
                                   "ACTION_GET_MIN_VERSION",
                                   this);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            
            requestInFlight = false;
        }
    }
}
