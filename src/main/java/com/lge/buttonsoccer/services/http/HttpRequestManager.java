package com.lge.buttonsoccer.services.http;

import android.os.AsyncTask;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.network.FileStorage;
import com.lge.buttonsoccer.network.NetworkMonitor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Supports queuing of HTTP requests that are sent asynchronously. HTTP response
 * is delivered to a provided callback function.
 */
public class HttpRequestManager
{
    /**
     * Created lazily without locking, so getInstance should only be called from one thread.
     */
    private static HttpRequestManager instance;
    
    /**
     * Maps a request tag to its running task. When a task finishes, its tag maps to null instead
     * of being removed, so the next enqueue with that tag starts a new task.
     */
    private Map<String, RequestTask> pendingRequests;
    
    private HttpRequestManager()
    {
        pendingRequests = new HashMap<>();
    }
    
    /**
     * Returns instance to the HttpRequestManager.
     *
     * @return instance to the HttpRequestManager.
     */
    public static HttpRequestManager getInstance()
    {
        if(instance == null)
            instance = new HttpRequestManager();
        
        return instance;
    }
    
    /**
     * Callback function that is called once the HTTP response has been
     * retrieved.
     */
    public interface ResponseCallback
    {
        public void onResponse(HttpResponse response);
    }
    
    /**
     * HTTP methods used for executing the requests.
     */
    public enum HttpMethod
    {
        GET("GET"),
        POST("POST");
        
        private String verb;
        
        HttpMethod(String verb)
        {
            this.verb = verb;
        }
        
        public String getVerb()
        {
            return verb;
        }
    }
    
    /**
     * Executes a request in the background and delivers the response along
     * with its tag to the callback function.
     */
    private class RequestTask extends AsyncTask<Void, Void, HttpResponse>
    {
        private URL url;
        private HttpMethod method;
        private String key;
        /**
         * Weak, so a pending request does not keep its callback alive. If the callback has been
         * collected, the response is dropped.
         */
        private WeakReference<ResponseCallback> callbackRef;
        
        public RequestTask(HttpMethod method, URL url, String key, ResponseCallback callback)
        {
            this.method = method;
            this.url = url;
            
            callbackRef = new WeakReference<>(callback);
            
            this.key = key;
        }
        
        /**
         * Replaces the earlier callback. Only the most recent callback for a tag receives the
         * response.
         */
        public void setCallback(ResponseCallback callback)
        {
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected HttpResponse doInBackground(Void... params)
        {
            // These defaults are returned when offline or when the connection throws: an empty
            // body and status -1. Callers check for -1 to detect that no response arrived.
            HttpResponse out = new HttpResponse();
            out.setTag(key);
            out.setBody("");
            out.setStatusCode(-1);

            if(NetworkMonitor.isConnected()) 
            {
                HttpURLConnection conn = null;

                try
                {
                    conn = (HttpURLConnection) url.openConnection();

                    conn.setRequestMethod(method.getVerb());
                    conn.setConnectTimeout(GameSettings.getConnectTimeoutMillis());
                    conn.setReadTimeout(GameSettings.getReadTimeoutMillis());

                    conn.connect();

                    out.setStatusCode(conn.getResponseCode());

                    BufferedReader r;

                    try
                    {
                        // For any status other than 200 the body is read from the error stream, so
                        // callers get the server's error payload, for example the JSON returned
                        // with a 400. A status with no error stream, such as a 204 or a redirect,
                        // is read from the input stream.
                        InputStream error = conn.getErrorStream();
                        if (out.getStatusCode() == HttpURLConnection.HTTP_OK || error == null)
                        {
                            r = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        }
                        else
                        {
                            r = new BufferedReader(new InputStreamReader(error));
                        }

                        out.setBody(FileStorage.readAll(r));
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if(conn != null)
                        conn.disconnect();
                }
            }
            
            return out;
        }
        
        @Override
        protected void onPostExecute(HttpResponse response)
        {
            // Runs on the UI thread after the background work. Clearing the entry lets the same
            // tag be enqueued again.
            pendingRequests.put(key, null);
            
            ResponseCallback callback = callbackRef.get();
            if(callback != null)
                callback.onResponse(response);
        }
    }
        
    /**
     * Adds a request to the request queue. In case that a request with the same
     * tag already exists, no new request will be added and a new call-back will
     * be assigned.
     *
     * @param method HTTP method of the request.
     * @param url URL for request execution.
     * @param tag TAG of the request.
     * @param callback Callback function that is called once the request has
     * been executed.
     */
    public void enqueue(HttpMethod method, URL url, String tag, ResponseCallback callback)
    {       
        // While a task with this tag is running, the new method and URL are ignored. For example,
        // a second join with different user data gets the first request's response.
        RequestTask task = pendingRequests.get(tag);
        
        if(task == null)
        {
            task = new RequestTask(method, url, tag, callback);
                
            pendingRequests.put(tag, task);
                        
            task.execute();
        }
        else
        {
            // no reason to add new request if one with the same key already
            // exists.
            task.setCallback(callback);
        }
    }
}
