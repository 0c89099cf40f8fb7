package com.lge.buttonsoccer.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.common.images.ImageManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;

/**
 * Utility class for lazy loading user images.
 */
public class ImageLoader implements ImageManager.OnImageLoadedListener
{
    private Context context;
    
    private ImageManager imageManager;
    
    /**
     * Holds a strong reference to each URL target, keyed by URL, until that target reports success
     * or failure. A second load of the same URL replaces the earlier entry.
     */
    private HashMap<String, ImageDownloadTarget> pendingDownloads;
    
    private ImageLoadListener listener;
    
    public enum ImageSource
    {
        URL,
        URI
    }
    
    /**
     * Callback methods that are called once a requested image has been
     * downloaded.
     */
    public interface ImageLoadListener
    {
        public void onImageDownloadFail(String url);
        
        public void onImageDownloadSuccess(String url, Bitmap image);
    }
    
    /**
     * Used to wrap the image and picasso's target into one object.
     */
    private class ImageDownloadTarget implements Target
    {
        private String url;
        
        private ImageLoadListener listener;
        
        ImageDownloadTarget(String url, ImageLoadListener listener)
        {
            this.url = url;
            this.listener = listener;
        }
        
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom)
        {
            if (listener != null)
            {
                listener.onImageDownloadSuccess(url, bitmap);
            }
            
            // The entry is removed only after the listener has been notified.
            pendingDownloads.remove(url);
        }
        
        @Override
        public void onBitmapFailed(Drawable errorDrawable)
        {
            if (listener != null)
            {
                listener.onImageDownloadFail(url);
            }
            
            pendingDownloads.remove(url);
        }
        
        /**
         * Placeholder events are ignored. Only the success and failure callbacks reach the
         * listener.
         */
        @Override
        public void onPrepareLoad(Drawable placeholderDrawable)
        {
        
        }
    }
    
    public ImageLoader(Context context, ImageLoadListener listener)
    {
        this.context = context;
        this.listener = listener;
        
        imageManager = ImageManager.create(context);
        pendingDownloads = new HashMap<>();
    }
    
    /**
     * Used for URI loads only. The listener receives uri.toString() as the key, which may differ
     * from the string passed to loadImage.
     */
    @Override
    public void onImageLoaded(Uri uri, Drawable drawable, boolean success)
    {
        if (listener != null)
        {
            if (success)
            {
                // Requires the loaded drawable to be a BitmapDrawable; any other type throws
                // ClassCastException.
                Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                listener.onImageDownloadSuccess(uri.toString(), b);
            }
            else
            {
                listener.onImageDownloadFail(uri.toString());
            }
        }
    }
    
    /**
     * Schedules download of an image. Once image is ready we will be notified
     * through a call to the assigned ImageLoadListener.
     *
     * @param imageSource Location (url or Uri) of the requested image.
     * @param source Source type of the URL parameter.
     */
    public void loadImage(String imageSource, ImageSource source)
    {
        // Both branches report to the same ImageLoadListener. Only URL loads are tracked in
        // pendingDownloads.
        switch (source)
        {
            case URI:
                imageManager.loadImage(this, Uri.parse(imageSource));
                break;
            case URL:
                ImageDownloadTarget target = new ImageDownloadTarget(imageSource,
                                                                     listener);
                
                // Put before the load, since an image in Picasso's memory cache is delivered,
                // and its entry removed, within into().
                pendingDownloads.put(imageSource, target);
                
                Picasso.with(context)
                 .load(imageSource)
                 .into(target);
                break;
            default:
                break;
        }
    }
}
