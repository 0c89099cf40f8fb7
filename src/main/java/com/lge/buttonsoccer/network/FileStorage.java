/*
 * Moves pictures between bitmaps, PNG files under getFilesDir and one-line Base64 text, and joins
 * a reader's lines into one string. All methods are static and keep no state. saveBitmap and
 * loadBitmap take the same name, relative to getStoragePath.
 */
package com.lge.buttonsoccer.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures kept in the app's storage folder (profile and opponent pictures), and pictures as text
 * for Bluetooth messages.
 */
public class FileStorage {

    /**
     * The app's storage folder, ending with a separator, so a file name can be appended.
     */
    public static String getStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * Writes the bitmap as PNG under the given name in the storage folder. A null bitmap (no
     * picture) writes nothing.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        // try-with-resources closes the stream even if compress throws; an IOException, such as
        // one from a missing folder, is logged and the method returns normally.
        try (FileOutputStream out = new FileOutputStream(getStoragePath(context) + name)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.d("LGButtonSoccer", "FileStorage - ERROR:");
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no picture is stored under that name.
     */
    public static Bitmap loadBitmap(Context context, String name) {
        // decodeFile also gives null for a file that exists but can't be decoded.
        return BitmapFactory.decodeFile(getStoragePath(context) + name);
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    /**
     * The picture as Base64 PNG on one line (no ';' or '$', which split Bluetooth messages). No
     * picture gives an empty text.
     */
    public static String encodeImage(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // Base64 uses only letters, digits, '+', '/' and '=', and NO_WRAP drops the line breaks
        // the encoder would otherwise insert.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap decodeImage(String text) {
        // Text that isn't valid Base64 makes Base64.decode throw IllegalArgumentException; bytes
        // that aren't an image make decodeByteArray return null.
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Reads every line, with a line break between lines and none at the end (a body "42" stays
     * "42").
     */
    public static String readAll(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        String separator = "";
        String line;
        while ((line = reader.readLine()) != null) {
            // The separator is empty before the first line and "\n" afterwards, so lines a, b, c
            // give "a\nb\nc". readLine has already stripped the endings, so "\r\n" comes out as
            // "\n".
            text.append(separator).append(line);
            separator = "\n";
        }
        return text.toString();
    }
}
