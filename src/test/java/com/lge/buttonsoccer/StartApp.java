/*
 * Renders the first screen of the app to a PNG file. It starts SplashActivity under Robolectric
 * with native graphics on a fixed 640x360 dp xhdpi screen and lets one second of looper time pass.
 * It then draws the window's decor view into a bitmap of the same size and writes it at full
 * quality, creating the folder if needed, and prints the absolute path.
 */
package com.lge.buttonsoccer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lge.buttonsoccer.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: MainApplication and the launcher SplashActivity under Robolectric, the
 * first screen, after the splash delay, saved as target/screens/splash.png. Not a test (surefire's default names skip it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the splash delay, after which a first start shows the disclaimer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes this draw produce real pixels in the bitmap.
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/splash.png");
        // The result of mkdirs is ignored: it is false when the folder already exists, and a
        // missing folder makes the stream below fail.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }
}
