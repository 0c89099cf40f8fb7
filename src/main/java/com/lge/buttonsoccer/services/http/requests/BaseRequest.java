package com.lge.buttonsoccer.services.http.requests;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lge.buttonsoccer.network.NetworkMonitor;
import com.lge.buttonsoccer.services.http.HttpRequestManager;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base class for the http requests. Provides interface used for controlling
 * execution of the request. This class is aimed to support logical grouping of
 * HTTP requests that are made to the WebService.
 */
public abstract class BaseRequest extends BroadcastReceiver implements HttpRequestManager.ResponseCallback
{
    /**
     * Shared singleton, so request tags are global across every request instance.
     */
    protected HttpRequestManager requestManager;
    protected Gson gson;
    
    protected Context context;

    private boolean active;
    
    public BaseRequest(Context context)
    {
        this.context = context;
        
        requestManager = HttpRequestManager.getInstance();       
        gson = new Gson();  
        
        active = false;
    }    
    
    /**
     * Helps creating an URL with multiple Parameters.
     *
     * @param baseUrl - base part of the URL
     * @param params - key-values to attach to the URL
     * @return an URL containing all parameters, null otherwise cause of a {@link MalformedURLException}.
     */
    protected URL buildUrl(String baseUrl, Map<String, String> params)
    {
        // Keys and values are appended exactly as given, so values must already be encoded, for
        // example with encodeParam. Parameter order follows the map's iteration order. An empty
        // map yields baseUrl unchanged.
        String stringURL = baseUrl;
        
        boolean firstParam = true;
        
        for (Map.Entry<String, String> stringStringEntry : params.entrySet())
        {
            if (firstParam)
            {
                stringURL += "?";
                
                firstParam = false;
            }
            else
            {
                stringURL += "&";
            }
            
            stringURL += stringStringEntry.getKey() + "=" + stringStringEntry.getValue();
        }
        
        try
        {
            return new URL(stringURL);
        }
        catch (MalformedURLException e)
        {
            // Callers check for null before enqueueing.
            return null;
        }
    }
    
    /**
     * Percent-encodes a query parameter value, spaces become %20.
     */
    protected String encodeParam(String value)
    {
        try
        {
            // URLEncoder uses form encoding, which turns spaces into '+'. A literal '+' is already
            // encoded as %2B, so this replace affects only spaces: "John Doe" becomes
            // "John%20Doe".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported, so this branch is not expected to run. It only escapes
            // spaces.
            return value.replace(" ", "%20");
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any broadcast is acted on only while the network is connected.
        if (NetworkMonitor.isConnected())
        {
            onNetworkAvailable();
        }
    }    
    
    /**
     * Called when the network is available; child classes may override.
     */
    protected void onNetworkAvailable()
    {
    }
}
