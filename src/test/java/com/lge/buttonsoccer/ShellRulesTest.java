package com.lge.buttonsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.widget.LinearLayout;

import androidx.preference.PreferenceManager;

import com.lge.buttonsoccer.activities.TrainingMenuActivity;
import com.lge.buttonsoccer.audio.MusicPlayer;
import com.lge.buttonsoccer.bluetooth.GameMessage;
import com.lge.buttonsoccer.network.FileStorage;
import com.lge.buttonsoccer.network.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.HashMap;

import app.databinding.TermsAndConditions;

/**
 * Rules the shell's jobs rest on: field themes, pictures as files and as text, the first-start
 * settings and the menu music.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fieldIndexRadioIdAndThemeFollowTheStoredField() {
        assertEquals(R.id.grass_radiobutton, ThemeHelper.getFieldRadioId(0));
        assertEquals(R.id.taco_radiobutton, ThemeHelper.getThemeId(2));
        assertEquals(1, ThemeHelper.getFieldIndex(R.id.sand_radiobutton));
        assertEquals(2, ThemeHelper.getFieldType(R.id.taco_radiobutton));
        // Anything else, such as a value stored by another version, is grass.
        assertEquals(0, ThemeHelper.getFieldIndex(12345));

        int grass = ThemeHelper.getCurrentTheme();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("field", R.id.sand_radiobutton).commit();
        assertFalse(grass == ThemeHelper.getCurrentTheme());
        HashMap<Integer, Integer> sand = ThemeHelper.getStyleResources();
        assertEquals(R.drawable.bg_sand, (int) sand.get(R.attr.backgroundPrefStyle));
        assertEquals(R.drawable.bt_pref_sand, (int) sand.get(R.attr.btPref_Style));
        assertEquals(R.drawable.bt_pref_sand_disabled, (int) sand.get(R.attr.btPref_Disabled_Style));

        LinearLayout root = new LinearLayout(app);
        GameSettings.applyFieldBackground(root, 2);
        assertEquals(R.drawable.bg_futsal, shadowOf(root.getBackground()).getCreatedFromResId());
    }

    @Test
    public void picturesAreStoredAsFilesAndTravelAsText() throws Exception {
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        picture.setPixel(1, 2, Color.RED);

        String text = FileStorage.encodeImage(picture);
        assertFalse(text.contains(";") || text.contains("$") || text.contains("\n"));
        Bitmap back = FileStorage.decodeImage(text);
        assertEquals(4, back.getWidth());
        assertEquals(3, back.getHeight());
        assertEquals(Color.RED, back.getPixel(1, 2));
        assertEquals(Color.BLUE, back.getPixel(0, 0));

        // No picture: an empty last part, which the receiver's split drops (no fifth entry).
        String body = new String(new GameMessage(10012, 26, "Guest", 6, 2, FileStorage.encodeImage(null)).toBytes());
        assertEquals(5, body.split(";").length);

        assertTrue(FileStorage.getStoragePath(app).endsWith(File.separator));
        assertEquals(FileStorage.getStoragePath(app), FileStorage.getDirectoryPath(app));
        FileStorage.saveImage(app, picture, "opponent_picture");
        assertEquals(Color.RED, FileStorage.loadBitmap(app, "opponent_picture").getPixel(1, 2));
        File stored = new File(FileStorage.getStorageDir(app) + "opponent_picture");
        FileStorage.deleteFile(stored);
        assertFalse(stored.exists());

        assertEquals("42", FileStorage.readAll(new BufferedReader(new StringReader("42\n"))));
        assertEquals("{\n}", FileStorage.readAll(new BufferedReader(new StringReader("{\n}\n"))));
    }

    @Test
    public void laterStartKeepsTheTermsAnswer() {
        TermsAndConditions.setTermsAccepted(true);
        // The process starts again: the version code is stored, so the answer stands.
        ((MainApplication) app).onCreate();
        assertTrue(TermsAndConditions.isTermsAccepted());
    }

    @Test
    public void menuMusicPlaysWhileAMenuScreenIsInFront() {
        MusicPlayer.releaseMusic();
        MediaPlayer[] music = new MediaPlayer[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
        ActivityController<TrainingMenuActivity> menu = Robolectric.buildActivity(TrainingMenuActivity.class).setup();
        assertTrue(music[0].isPlaying());
        menu.pause();
        assertFalse(music[0].isPlaying());
        menu.resume();
        assertTrue(music[0].isPlaying());
        // The music preference off: nothing plays.
        menu.pause();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("music", false).commit();
        menu.resume();
        assertFalse(music[0].isPlaying());
    }
}
