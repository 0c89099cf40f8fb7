/*
 * Checks, under Robolectric, three rules the menus depend on. The first is how a stored field
 * radio id turns into a field index, a theme and a set of drawables. The second is that running
 * MainApplication's onCreate again keeps an earlier terms answer. The third is that the menu music
 * follows the menu activity's pause and resume and the "music" preference. The field test and
 * ThemeHelper share the default SharedPreferences, so the theme is read once before and once after
 * the "field" key is written.
 */
package com.lge.buttonsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.widget.LinearLayout;

import androidx.preference.PreferenceManager;

import com.lge.buttonsoccer.activities.TrainingMenuActivity;
import com.lge.buttonsoccer.audio.MusicPlayer;
import com.lge.buttonsoccer.network.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;

import app.databinding.TermsAndConditions;

/**
 * Rules the menus rest on: field themes, the first-start settings and the menu music.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The application the runner built; its default preferences are the ones ThemeHelper and the
     * menus read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fieldIndexRadioIdAndThemeFollowTheStoredField() {
        assertEquals(1, ThemeHelper.getFieldIndex(R.id.sand_radiobutton));
        // Anything else, such as a value stored by another version, is grass.
        assertEquals(0, ThemeHelper.getFieldIndex(12345));

        // Read before any "field" key is written, so this is the theme for no stored field; the
        // inequality below shows the theme is looked up from the stored id on each call.
        int grass = ThemeHelper.getCurrentTheme();
        // commit rather than apply, so the value is on disk before ThemeHelper reads it on the
        // next line.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("field", R.id.sand_radiobutton).commit();
        assertFalse(grass == ThemeHelper.getCurrentTheme());
        // Keyed by theme attribute ids; each maps to the drawable that attribute resolves to for
        // the stored sand field.
        HashMap<Integer, Integer> sand = ThemeHelper.getThemeResources();
        assertEquals(R.drawable.bg_sand, (int) sand.get(R.attr.backgroundPrefStyle));
        assertEquals(R.drawable.bt_pref_sand, (int) sand.get(R.attr.btPref_Style));
        assertEquals(R.drawable.bt_pref_sand_disabled, (int) sand.get(R.attr.btPref_Disabled_Style));

        LinearLayout root = new LinearLayout(app);
        // Takes a field index directly, not a radio id; index 2 gives the futsal background.
        GameSettings.applyFieldBackground(root, 2);
        // getCreatedFromResId names the resource the drawable was loaded from, so the background
        // is checked by resource rather than by pixels.
        assertEquals(R.drawable.bg_futsal, shadowOf(root.getBackground()).getCreatedFromResId());
    }

    @Test
    public void laterStartKeepsTheTermsAnswer() {
        // Set to true first, so a reset during onCreate would make the check below fail.
        TermsAndConditions.setTermsAccepted(true);
        // The process starts again: the version code is stored, so the answer stands.
        ((MainApplication) app).onCreate();
        assertTrue(TermsAndConditions.isTermsAccepted());
    }

    @Test
    public void menuMusicPlaysWhileAMenuScreenIsInFront() {
        // Drops any player left by an earlier test, so the menu must create a new one, which the
        // create listener then captures.
        MusicPlayer.releaseMusic();
        MediaPlayer[] music = new MediaPlayer[1];
        // Robolectric's MediaPlayer rejects a data source it has no info for; an empty MediaInfo
        // lets any source be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A one-element array, because the lambda cannot assign a local variable; it ends up
        // holding the last player created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
        // setup runs create, start and resume, so the music must already be playing.
        ActivityController<TrainingMenuActivity> menu = Robolectric.buildActivity(TrainingMenuActivity.class).setup();
        assertTrue(music[0].isPlaying());
        menu.pause();
        assertFalse(music[0].isPlaying());
        menu.resume();
        assertTrue(music[0].isPlaying());
        // The music preference off: nothing plays.
        menu.pause();
        // Written while the menu is paused, so the following resume is the first point where the
        // new value is read.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("music", false).commit();
        menu.resume();
        assertFalse(music[0].isPlaying());
    }
}
