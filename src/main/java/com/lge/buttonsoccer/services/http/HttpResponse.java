/*
 * Holds the tag, status code and body of one response; HttpRequestManager starts it at status -1
 * with an empty body and overwrites these if a reply arrives.
 */
package com.lge.buttonsoccer.services.http;

/**
 * Models an HTTP response.
 */
public class HttpResponse
{    
    private String tag;
    private int statusCode;
    private String body;
    
    public void setTag(String tag)
    {
        this.tag = tag;
    }
    
    public String getBody()
    {
        return body;
    }
    
    public int getStatusCode()
    {
        return statusCode;
    }
    
    public void setBody(String body)
    {
        this.body = body;
    }
    
    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }    
}
