/*
 * Tests the main menu, InitialMenuActivity, launching a fresh copy for each scenario with launch()
 * and tapping views with tap(). tap advances the main looper's clock past the screen's double-tap
 * guard before each click. The audio players live for the whole process, so setUp clears the
 * SoundEffectPlayer and AudioController instances by reflection and releases the music. It also
 * records each new MediaPlayer in music, so tests can ask whether the menu music plays.
 * Preferences persist across launches within a test; the news, toggle and rating tests rely on
 * this by launching several times.
 */
package com.lge.buttonsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.lge.buttonsoccer.activities.InitialMenuActivity;
import com.lge.buttonsoccer.audio.AudioController;
import com.lge.buttonsoccer.audio.MusicPlayer;
import com.lge.buttonsoccer.audio.SoundEffectPlayer;
import com.lge.buttonsoccer.audio.SoundPoolPlayer;
import com.lge.buttonsoccer.bluetooth.BluetoothHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Job 2: the main menu (InitialMenuActivity) — news, sound and music, the arc of game buttons,
 * share, Bluetooth, Play and achievements as a guest, and the rating dialog of the fifth launch.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private SharedPreferences prefs;
    /**
     * The most recent MediaPlayer created in the process, set by the shadow's create listener.
     * After launch() it is the player for the menu music.
     */
    private MediaPlayer music;

    @Before
    public void setUp() throws Exception {
        // The sound players are kept for the process: start this one's afresh.
        Field effects = SoundEffectPlayer.class.getDeclaredField("instance");
        effects.setAccessible(true);
        // A static field is set on a null target; this drops any player an earlier test left in
        // place.
        effects.set(null, null);
        Field audio = AudioController.class.getDeclaredField("instance");
        audio.setAccessible(true);
        audio.set(null, null);
        // With the music released, the next launch has to create a new MediaPlayer, which the
        // listener below records.
        MusicPlayer.releaseMusic();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static InitialMenuActivity launch() {
        // setup() runs create, start and resume. Idling then runs work the menu posts, such as
        // showing the news dialog, before the test looks.
        InitialMenuActivity menu = Robolectric.buildActivity(InitialMenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** A tap, past the screen's 500 ms guard against double taps. */
    static void tap(Activity activity, int id) {
        // Advances the paused looper's clock by 600 ms, beyond the 500 ms guard, so a tap right
        // after an earlier one is not dropped. The idle afterwards runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean clickPlayed() throws Exception {
        // The SoundPool is private to the SoundEffectPlayer singleton, so it is reached by
        // reflection.
        Field pool = SoundPoolPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool sounds = (SoundPool) pool.get(SoundEffectPlayer.getInstance(RuntimeEnvironment.getApplication()));
        boolean played = shadowOf(sounds).wasResourcePlayed(R.raw.click);
        // Clearing after each check means every call sees only clicks played since the previous
        // call.
        shadowOf(sounds).clearPlayed();
        return played;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newsShowsOncePerNewsVersion() {
        InitialMenuActivity first = launch();
        Dialog news = ShadowDialog.getLatestDialog();
        assertTrue(news.isShowing());
        assertEquals(first.getString(R.string.news), text(news, R.id.txt_title));
        assertEquals(first.getString(R.string.news_content), text(news, R.id.txt_content));
        // Showing the news stores its version; this build writes 26.
        assertEquals(26, prefs.getInt("dialog_news_version", 0));

        launch();
        // The stored version now matches, so the second launch shows no new dialog and the latest
        // is still the first one.
        assertSame(news, ShadowDialog.getLatestDialog());

        // A stored version other than this one's shows the news again.
        prefs.edit().putInt("dialog_news_version", 25).commit();
        launch();
        assertNotSame(news, ShadowDialog.getLatestDialog());
    }

    @Test
    public void soundAndMusicTogglesSwapPersistAndDriveTheAudio() throws Exception {
        InitialMenuActivity menu = launch();
        assertTrue(music.isPlaying());
        // Discards clicks played during launch, so the next check sees only the toggle's effect.
        clickPlayed();

        tap(menu, R.id.img_sound_on);
        assertFalse(prefs.getBoolean("sound", true));
        assertEquals(View.GONE, menu.findViewById(R.id.img_sound_on).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.img_sound_off).getVisibility());
        // With sound now off, even the tap that switched it off plays no click.
        assertFalse(clickPlayed());

        tap(menu, R.id.img_music_on);
        assertFalse(prefs.getBoolean("music", true));
        assertFalse(music.isPlaying());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.img_music_off).getVisibility());

        // Both stay off on the next start of the menu.
        InitialMenuActivity again = launch();
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_sound_off).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.img_music_on).getVisibility());
        assertFalse(music.isPlaying());

        tap(again, R.id.img_music_off);
        assertTrue(prefs.getBoolean("music", false));
        assertTrue(music.isPlaying());
        tap(again, R.id.img_sound_off);
        assertTrue(prefs.getBoolean("sound", false));
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_sound_on).getVisibility());
        // Turning sound back on plays the click again.
        assertTrue(clickPlayed());
    }

    @Test
    public void backFromAPanelKeepsTheAudioGoing() {
        InitialMenuActivity menu = launch();
        tap(menu, R.id.img_info);
        // Info is a panel on the fragment back stack, so back pops it instead of finishing the
        // activity.
        menu.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, menu.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(menu.isFinishing());
        // the music still follows the audio controller
        AudioController.getInstance().disableAudio();
        assertFalse(music.isPlaying());
        AudioController.getInstance().enableAudio();
        assertTrue(music.isPlaying());
    }

    private static void touch(View view, int action, float x, float y) {
        // The down and event times are both now. Each event is recycled because MotionEvent.obtain
        // takes it from a shared pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingTheArcTurnsTheGameButtonsWithinItsLimits() {
        InitialMenuActivity menu = launch();
        View arc = menu.findViewById(R.id.al_game_buttons);
        View play = menu.findViewById(R.id.img_play);
        View training = menu.findViewById(R.id.img_training);
        android.graphics.Point corner = new android.graphics.Point();
        // The real display size gives the bottom-right corner, around which the arc turns.
        menu.getWindowManager().getDefaultDisplay().getRealSize(corner);
        float x = corner.x, y = corner.y;

        // Swept around the bottom-right corner: atan2(-100, -100) to atan2(-50, -100), 18.43 degrees.
        touch(play, MotionEvent.ACTION_DOWN, x - 100, y - 100);
        touch(play, MotionEvent.ACTION_MOVE, x - 50, y - 100);
        assertEquals(18.43f, arc.getRotation(), 0.01f);
        // Each button turns by the opposite amount, so it stays upright while the arc turns.
        assertEquals(-18.43f, training.getRotation(), 0.01f);
        assertEquals(-18.43f, play.getRotation(), 0.01f);

        // Further on, the arc stops at 28 degrees, the buttons upright against it.
        touch(play, MotionEvent.ACTION_MOVE, x - 10, y - 100);
        assertEquals(28f, arc.getRotation(), 0.01f);
        assertEquals(-28f, training.getRotation(), 0.01f);

        // Back the other way, past the start: it stops at 0.
        touch(arc, MotionEvent.ACTION_MOVE, x - 100, y - 10);
        assertEquals(0f, arc.getRotation(), 0.01f);
        assertEquals(0f, play.getRotation(), 0.01f);
        touch(arc, MotionEvent.ACTION_UP, x - 100, y - 10);
    }

    @Test
    public void shareSendsTheInvitation() {
        InitialMenuActivity menu = launch();
        tap(menu, R.id.img_share);
        // Share wraps its ACTION_SEND intent in a chooser, so the send intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The invitation is the localized message followed by a space and the app's store link.
        assertEquals(menu.getString(R.string.message_invite_friends)
                        + " https://play.google.com/store/apps/details?id=com.lge.buttonsoccer",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutBluetoothOrSignInTheMenuExplainsAndOpensNothing() throws Exception {
        InitialMenuActivity menu = launch();
        // BluetoothHelper keeps its adapter in a static field. The test swaps in the adapter read
        // while Bluetooth is unsupported, and the finally block restores the device's adapter so
        // later tests keep it.
        Field adapter = BluetoothHelper.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        Object deviceAdapter = adapter.get(null);
        // A device without Bluetooth: no default adapter when the helper reads it.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        adapter.set(null, BluetoothAdapter.getDefaultAdapter());
        try {
            tap(menu, R.id.img_bluetooth);
        } finally {
            adapter.set(null, deviceAdapter);
        }
        AlertDialog unsupported = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(unsupported.isShowing());
        assertEquals(menu.getString(R.string.bluetooth_unsupported_message),
                text(unsupported, android.R.id.message));
        // The positive button only dismisses the explanation; nothing is started.
        unsupported.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unsupported.isShowing());

        // A guest's Play shows the sign-in dialog.
        tap(menu, R.id.img_play);
        AlertDialog signIn = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(signIn.isShowing());
        assertEquals(menu.getString(R.string.must_be_signed_in), text(signIn, android.R.id.message));

        // A guest's achievements are greyed out and open nothing.
        View achievements = menu.findViewById(R.id.img_achievements);
        assertFalse(achievements.isEnabled());
        // A guest sees the button dimmed to 40% opacity as well as disabled.
        assertEquals(0.4f, achievements.getAlpha(), 0.001f);
        tap(menu, R.id.img_achievements);
        // Null means the tap started no activity at all.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /** Launches the menu until the rating dialog shows; returns the launches it took. */
    private static int launchesUntilRatingDialog(int max) {
        // The loop counts menu launches. A launch counts only if it brings a new AlertDialog
        // titled with the rating question, so the news dialog of the first launch is never
        // mistaken for it. Launch counts build up in the preferences across calls, so a second
        // call continues from where the first stopped. The method returns -1 when no rating dialog
        // appears within max launches.
        for (int launch = 1; launch <= max; launch++) {
            Dialog before = ShadowDialog.getLatestDialog();
            InitialMenuActivity menu = launch();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != before && latest instanceof AlertDialog
                    && menu.getString(R.string.do_you_like_button_soccer).equals(text(latest, R.id.alertTitle))) {
                return launch;
            }
        }
        return -1;
    }

    private static void answerRating(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fifthLaunchAsksForARatingAndSureOpensTheStoreForGood() {
        // A limit of 6 leaves room to show that the dialog comes on exactly the fifth launch.
        assertEquals(5, launchesUntilRatingDialog(6));
        answerRating(AlertDialog.BUTTON_POSITIVE);
        // The store page is started from the application context, not from the menu, so it is read
        // from the application's shadow.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lge.buttonsoccer",
                store.getDataString());
        // After Sure, six more launches bring no rating dialog.
        assertEquals(-1, launchesUntilRatingDialog(6));
    }

    @Test
    public void laterAsksAgainFiveLaunchesOnAndNoThanksNeverAgain() {
        // A limit of 5 here means the dialog must arrive on the last allowed launch.
        assertEquals(5, launchesUntilRatingDialog(5));
        answerRating(AlertDialog.BUTTON_NEUTRAL);
        // Later restarts the count, so the dialog returns on the fifth launch after it, the tenth
        // overall.
        assertEquals(5, launchesUntilRatingDialog(5));
        answerRating(AlertDialog.BUTTON_NEGATIVE);
        // No thanks opens nothing, and the dialog never comes back.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(-1, launchesUntilRatingDialog(6));
    }
}
