// Stand-in for Google Play services' com.google.android.gms.common.images.ImageManager (not
// served): loads the image at a URI for real (content:, file: or android.resource:, through the
// ContentResolver) on a background thread and reports it on the main thread to the listener.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

public final class ImageManager {
    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context);
    }

    public void loadImage(OnImageLoadedListener listener, Uri uri) {
        // Each call starts a thread and decodes the image again, with no cache, unlike the
        // library, which caches loaded images.
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Drawable drawable = bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            mainHandler.post(() -> listener.onImageLoaded(uri, drawable, drawable != null));
        }, "ImageManager").start();
    }
}
