/*
 * Drives a pass-and-play match end to end under Robolectric: the preferences screen's Start builds
 * the match intent, the match activity is created from it, and the test then plays the engine
 * itself by calling CocosGame.gameLoaded and Match.showStatistics. The fields tie the helpers
 * together: game is the one controller through which statistics() and returnResult() pause, resume
 * and feed results to the same activity, and statsIntent carries the statistics request from
 * statistics() to returnResult(). Calls must go in order: startFromPreferences or startLoaded,
 * then statistics, then a click on the statistics screen, then returnResult. Outcomes are read
 * from Cocos2dxHelper.messages, the properties handed to CocosGame, started intents and the latest
 * dialog.
 */
package com.lge.buttonsoccer.activities.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.ChoosePreferencesActivity;
import com.lge.buttonsoccer.activities.cocos.match.Match;
import com.lge.buttonsoccer.activities.cocos.match.PassAndPlay;
import com.lge.buttonsoccer.activities.gamemenus.match.StatisticsPassAndPlayActivity;
import com.lge.buttonsoccer.models.gameproperties.MatchProperties;
import com.lge.buttonsoccer.network.ThemeHelper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Pass-and-play from ChoosePreferencesActivity's Start; the test plays the engine's part through
 * CocosGame's and Match's static entry points and reads what the engine was handed.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePassAndPlayTest {

    /**
     * Kept so a test can read the team labels that the preferences screen showed when Start was
     * pressed.
     */
    private ChoosePreferencesActivity preferences;
    /**
     * Controller of the match under test; pause and resume go through it so the activity moves
     * through the lifecycle that a screen on top of it would cause.
     */
    private ActivityController<PassAndPlay> game;
    /**
     * Intent of the last statistics screen; returnResult replays it as the request whose result
     * the game receives, so statistics must run before returnResult.
     */
    private Intent statsIntent;

    @Before
    public void setUp() {
        // Cocos2dxHelper.messages is static and outlives a test; clearing it makes the
        // last-message assertions see only this test's messages.
        Cocos2dxHelper.messages.clear();
        // The menu screens start their music: Robolectric's MediaPlayer needs to know the sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Seeds what the preferences screen reads, so the first test can expect team 6 in uniform
        // 2 on the left, team 2 in uniform 4 on the right, and the sand field; commit is
        // synchronous, so the values are stored before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("coatId1", 6).putInt("uniform1", 2).putInt("coatId2", 2).putInt("uniform2", 4)
                .putInt("field", R.id.sand_radiobutton).commit();
    }

    /**
     * Runs main-looper tasks due within millis of virtual time: idle(0) runs only what is already
     * due, while a larger value lets delayed tasks such as the load timeout fire.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Start on the preferences screen, then the match as the app starts it. */
    private PassAndPlay startFromPreferences() {
        preferences = Robolectric.buildActivity(ChoosePreferencesActivity.class).setup().get();
        // Start must both launch PassAndPlay and finish the preferences screen, which the next
        // three lines check.
        preferences.findViewById(R.id.startButton).performClick();
        Intent intent = shadowOf(preferences).getNextStartedActivity();
        assertEquals(PassAndPlay.class.getName(), intent.getComponent().getClassName());
        assertTrue(preferences.isFinishing());
        // The match is built from the very intent Start produced, so it receives the same extras
        // the app would pass.
        game = Robolectric.buildActivity(PassAndPlay.class, intent).setup();
        // Runs work posted during creation, such as showing the loading dialog, before the caller
        // asserts.
        idle(0);
        return game.get();
    }

    private PassAndPlay startLoaded() {
        PassAndPlay activity = startFromPreferences();
        // Plays the engine reporting that the scene is ready; without it the loading dialog stays
        // and the session timeout fails the game.
        CocosGame.gameLoaded();
        idle(0);
        return activity;
    }

    /** The engine's statistics call; returns the screen it opened, built from its intent. */
    private StatisticsPassAndPlayActivity statistics(boolean isPause) {
        // The statistics assertions depend on where each argument lands: 3 becomes player 1's
        // goals, 7 player 1's total moves shown zero-padded as "07", 123 player 2's total moves
        // shown as is, and 4 player 2's kicks to goal shown as "04".
        Match.showStatistics(6, 3, 7, 12, 1, 2, 2, 1, 123, 4, 0, 4, isPause);
        // Reading the next started activity also removes it, so a later call sees only newer
        // starts.
        statsIntent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(StatisticsPassAndPlayActivity.class.getName(), statsIntent.getComponent().getClassName());
        // Pauses the match as the system would when the statistics screen comes on top; the engine
        // message checked after this is the one that pause sends.
        game.pause();
        return Robolectric.buildActivity(StatisticsPassAndPlayActivity.class, statsIntent).setup().get();
    }

    /** Hands the finished screen's result back to the game, which then comes to the front. */
    private void returnResult(Activity screen) {
        // The screen must already have finished itself from the button click, otherwise there is
        // no result to hand back.
        assertTrue(screen.isFinishing());
        // Delivers the result through the statistics intent so the game handles it as after a real
        // startActivityForResult; no data intent is passed, only the result code.
        shadowOf(game.get()).receiveResult(statsIntent, shadowOf(screen).getResultCode(), null);
        // Resume comes after the result, in the order Android uses when a screen on top returns a
        // result.
        game.resume();
        idle(0);
    }

    /**
     * Clicks a button of the newest dialog, such as the quit confirmation or the load-failure
     * dialog, then runs the work the click posted.
     */
    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startHandsBothTeamsAndFieldToEngineAndLoadingDialogShowsUntilLoaded() {
        PassAndPlay activity = startFromPreferences();
        String leftName = text(preferences, R.id.myTeamLabel);
        String rightName = text(preferences, R.id.cpuTeamLabel);

        // CocosGame.gameProperties is static and holds what the last created game handed to the
        // engine, so it is read right after the match starts.
        MatchProperties properties = (MatchProperties) CocosGame.gameProperties;
        // The game mode reaches the engine as the enum's ordinal integer.
        assertEquals(GameSettings.GameMode.PASS_AND_PLAY.ordinal(), properties.getGameMode());
        assertEquals(6, properties.getFirstTeamId());
        assertEquals(2, properties.getFirstUniformId());
        assertEquals(leftName, properties.getFirstPlayerName());
        assertEquals(2, properties.getSecondTeamId());
        assertEquals(4, properties.getSecondUniformId());
        assertEquals(rightName, properties.getSecondPlayerName());
        // The field chosen as a radio-button id is converted by ThemeHelper.getFieldIndex before
        // it reaches the engine.
        assertEquals(ThemeHelper.getFieldIndex(R.id.sand_radiobutton), properties.getTheme());
        assertEquals(GameSettings.getMatchTimeSeconds(), properties.getTime());

        assertTrue(activity.isLoadingDialogAdded());
        // While loading, the engine's statistics call opens nothing.
        Match.showStatistics(6, 0, 0, 0, 0, 2, 2, 0, 0, 0, 0, 4, true);
        // Null means the statistics call made while loading started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        CocosGame.gameLoaded();
        idle(0);
        assertFalse(activity.isLoadingDialogAdded());
        // Once loaded, the timeout no longer fails the game.
        idle(GameSettings.getSessionTimeoutMillis());
        // After the full timeout has passed, the newest dialog must not be an AlertDialog, the
        // kind the load failure shows in the next test.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loadThatNeverCompletesFailsAndLeavesThroughTheInterstitial() {
        PassAndPlay activity = startFromPreferences();
        // Without gameLoaded, idling for the whole session timeout brings up the failure dialog.
        idle(GameSettings.getSessionTimeoutMillis());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The activity stays until the user confirms the dialog.
        assertFalse(activity.isFinishing());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Leaving is not immediate after the click; the test idles 120 ms of virtual time before
        // checking that the activity finishes.
        idle(120);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseShowsStatisticsResumeGoesOnAndMenuQuitLeaves() {
        PassAndPlay activity = startLoaded();
        // true marks the call as a pause, so the restart button offers Resume, as asserted below.
        StatisticsPassAndPlayActivity stats = statistics(true);
        assertEquals("3", text(stats, R.id.statisticsLabelGoalResultPlayer1));
        assertEquals("07", text(stats, R.id.statisticsLabelValueTotalMovesP1));
        assertEquals("12", text(stats, R.id.statisticsLabelValueKickToGoalP1));
        assertEquals("01", text(stats, R.id.statisticsLabelValueTotalFaultsP1));
        assertEquals("1", text(stats, R.id.statisticsLabelGoalResultPlayer2));
        assertEquals("123", text(stats, R.id.statisticsLabelValueTotalMovesP2));
        assertEquals("04", text(stats, R.id.statisticsLabelValueKickToGoalP2));
        assertEquals("00", text(stats, R.id.statisticsLabelValueTotalFaultsP2));
        assertTrue(((ImageView) stats.findViewById(R.id.statisticsCoatPlayer1)).getDrawable() instanceof LayerDrawable);
        assertTrue(((ImageView) stats.findViewById(R.id.statisticsCoatPlayer2)).getDrawable() instanceof LayerDrawable);
        assertEquals(stats.getString(R.string.label_button_resume), text(stats, R.id.buttonStatisticRestart));

        // Going to the background pauses the engine, and the statistics it answers with stay shut.
        assertEquals("100:", Cocos2dxHelper.messages.get(Cocos2dxHelper.messages.size() - 1));
        // A statistics call arriving while the match is in the background starts nothing.
        Match.showStatistics(6, 0, 0, 0, 0, 2, 2, 0, 0, 0, 0, 4, true);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // In the pause case this button reads Resume; clicking it finishes the screen with a
        // result that resumes the match.
        stats.findViewById(R.id.buttonStatisticRestart).performClick();
        returnResult(stats);
        // After resuming, the newest engine message differs from the one sent at pause, and the
        // match keeps running.
        assertEquals("101:", Cocos2dxHelper.messages.get(Cocos2dxHelper.messages.size() - 1));
        assertFalse(activity.isFinishing());

        // A second pause, this time left through the Menu button.
        stats = statistics(true);
        stats.findViewById(R.id.buttonStatisticMenu).performClick();
        // Runs the click's posted work so the confirmation dialog exists before its button is
        // clicked.
        idle(0);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The screen is finished only once quitting is confirmed, which returnResult asserts.
        returnResult(stats);
        idle(120);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endShowsFinalStatisticsAndRestartStartsNewMatch() {
        PassAndPlay activity = startLoaded();
        // false marks the end of the match, so the same button restarts instead of resuming.
        StatisticsPassAndPlayActivity stats = statistics(false);
        assertEquals("3", text(stats, R.id.statisticsLabelGoalResultPlayer1));
        assertNotEquals(stats.getString(R.string.label_button_resume), text(stats, R.id.buttonStatisticRestart));
        stats.findViewById(R.id.buttonStatisticRestart).performClick();
        returnResult(stats);
        // Restart starts a fresh PassAndPlay carrying game_data and finishes the old activity
        // rather than reusing it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PassAndPlay.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("game_data"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void engineSoundFollowsTheSoundPreferenceWhileInFront() {
        startLoaded();
        // In front, with the sound preference left as it was, effects play at full volume and
        // music at half.
        assertEquals(1.0f, Cocos2dxHelper.getEffectsVolume(), 0);
        assertEquals(0.5f, Cocos2dxHelper.getBackgroundMusicVolume(), 0);
        // Going to the background mutes the effects.
        game.pause();
        assertEquals(0f, Cocos2dxHelper.getEffectsVolume(), 0);
        // Sound is turned off while paused; both volumes must then stay at zero after resume.
        PreferenceManager.getDefaultSharedPreferences(game.get()).edit().putBoolean("sound", false).commit();
        game.resume();
        assertEquals(0f, Cocos2dxHelper.getEffectsVolume(), 0);
        assertEquals(0f, Cocos2dxHelper.getBackgroundMusicVolume(), 0);
    }
}
