/*
 * Drives the training game under Robolectric: the team screen's Start builds the Training intent,
 * the test creates the activity from it and then plays the engine through Training's static calls
 * gameLoaded, showDescription and showResult. The fields tie the helpers together: game is the
 * running Training controller, screenIntent is the request of the screen opened by open() that
 * returnResult() replays, and prefs holds the selected training that Start reads and that Next
 * advances. Calls go in order: startTraining or startGame, an engine call, open, click, then
 * returnResult.
 */
package com.lge.buttonsoccer.activities.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.TrainingChooseTeamMenuActivity;
import com.lge.buttonsoccer.activities.gamemenus.training.TrainingDescriptionActivity;
import com.lge.buttonsoccer.activities.gamemenus.training.TrainingResultActivity;
import com.lge.buttonsoccer.models.gameproperties.TrainingProperties;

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
 * The training game from TrainingChooseTeamMenuActivity's Start; the test plays the engine's part
 * through Training's static entry points.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTrainingTest {

    /**
     * The default preferences the app reads; tests both seed the selected training here and read
     * back where Next moved it.
     */
    private SharedPreferences prefs;
    private ActivityController<Training> game;
    private Intent screenIntent;

    @Before
    public void setUp() {
        // The static message list is shared across tests and is cleared so last-message checks see
        // only this test.
        Cocos2dxHelper.messages.clear();
        // The menu screens start their music: Robolectric's MediaPlayer needs to know the sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Team 6 in uniform 2, which the first test expects to find in the training properties.
        prefs.edit().putInt("coatId1", 6).putInt("uniform1", 2).commit();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the stored training from the team screen's Start and lets the engine load it. */
    private Training startTraining(int training) {
        // The team screen reads the selected training from this key, so setting it chooses which
        // mission starts.
        prefs.edit().putInt(GameSettings.trainingSelectedKey, training).commit();
        TrainingChooseTeamMenuActivity menu = Robolectric.buildActivity(TrainingChooseTeamMenuActivity.class).setup().get();
        menu.findViewById(R.id.startButton).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Training.class.getName(), intent.getComponent().getClassName());
        return startGame(intent);
    }

    /**
     * Also used for the follow-up game that Next or Repeat starts, whose intent comes from the
     * finished Training activity.
     */
    private Training startGame(Intent intent) {
        game = Robolectric.buildActivity(Training.class, intent).setup();
        // Loading is completed at once, so these tests never see the loading dialog or its
        // timeout.
        Training.gameLoaded();
        idle(0);
        return game.get();
    }

    /**
     * Takes the next activity the game started, checks it is the expected screen, pauses the game
     * as it goes behind, and builds the screen from the same intent.
     */
    private <T extends Activity> T open(Class<T> screen) {
        screenIntent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(screen.getName(), screenIntent.getComponent().getClassName());
        game.pause();
        return Robolectric.buildActivity(screen, screenIntent).setup().get();
    }

    private void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle(0);
    }

    private void returnResult(Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(game.get()).receiveResult(screenIntent, shadowOf(screen).getResultCode(), null);
        game.resume();
        // Idles 120 ms of virtual time rather than 0, so the work posted on return has run before
        // the caller checks whether the game finished.
        idle(120);
    }

    @Test
    public void pauseShowsTheMissionThenResumeOrConcedeAndExit() {
        Training training = startTraining(3);
        TrainingProperties properties = (TrainingProperties) CocosGame.gameProperties;
        // Training 3 chosen on the team screen reaches the engine unchanged.
        assertEquals(3, properties.getTrainingId());
        assertEquals(6, properties.getFirstTeamId());
        assertEquals(2, properties.getFirstUniformId());
        assertEquals(GameSettings.GameMode.TRAINING.ordinal(), properties.getGameMode());

        Training.showDescription();
        TrainingDescriptionActivity description = open(TrainingDescriptionActivity.class);
        // Training 3 shows the defense title and description.
        assertEquals(description.getString(R.string.defense), ((TextView) description.findViewById(R.id.txtTrainingTitle)).getText().toString());
        assertEquals(description.getString(R.string.defense_description), ((TextView) description.findViewById(R.id.txtTrainingDescription)).getText().toString());
        click(description, R.id.buttonTraningResume);
        returnResult(description);
        assertEquals("101:", Cocos2dxHelper.messages.get(Cocos2dxHelper.messages.size() - 1));
        assertFalse(training.isFinishing());

        Training.showDescription();
        description = open(TrainingDescriptionActivity.class);
        click(description, R.id.buttonTrainingMenu);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the confirmation's posted work before the result is handed back.
        idle(0);
        returnResult(description);
        assertTrue(training.isFinishing());
    }

    @Test
    public void passedTrainingNextAdvancesUpToTheLastWhichOffersOnlyFullExit() {
        Training training = startTraining(3);
        Training.showResult(true);
        TrainingResultActivity result = open(TrainingResultActivity.class);
        // A passed mission that is not the last offers Next and hides Repeat.
        assertEquals(View.VISIBLE, result.findViewById(R.id.btnNext).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btnRepeat).getVisibility());
        click(result, R.id.btnNext);
        returnResult(result);
        // Next stores the following training, 3 to 4, in preferences and finishes the current
        // game.
        assertEquals(4, prefs.getInt(GameSettings.trainingSelectedKey, 0));
        assertTrue(training.isFinishing());

        // The finished activity's next started intent is the new Training, which now carries
        // training 4.
        training = startGame(shadowOf(training).getNextStartedActivity());
        assertEquals(4, ((TrainingProperties) CocosGame.gameProperties).getTrainingId());
        Training.showResult(true);
        result = open(TrainingResultActivity.class);
        // Training 4 is the last: Next and the plain Exit are both hidden, leaving only the full
        // exit.
        assertEquals(View.GONE, result.findViewById(R.id.btnNext).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btnExit).getVisibility());
        click(result, R.id.btnFullExit);
        returnResult(result);
        // Full exit leaves the stored training at 4 and starts no new game.
        assertEquals(4, prefs.getInt(GameSettings.trainingSelectedKey, 0));
        assertTrue(training.isFinishing());
        assertEquals(null, shadowOf(training).getNextStartedActivity());
    }

    @Test
    public void failedTrainingOffersRepeatOfTheSameMission() {
        Training training = startTraining(1);
        Training.showResult(false);
        TrainingResultActivity result = open(TrainingResultActivity.class);
        // A failed mission hides Next.
        assertEquals(View.GONE, result.findViewById(R.id.btnNext).getVisibility());
        click(result, R.id.btnRepeat);
        returnResult(result);
        assertTrue(training.isFinishing());
        startGame(shadowOf(training).getNextStartedActivity());
        // Repeat restarts the same training id, 1, rather than advancing.
        assertEquals(1, ((TrainingProperties) CocosGame.gameProperties).getTrainingId());
    }
}
