/*
 * Exercises the training menu's list of trainings, how the choice is kept in the default
 * SharedPreferences, and the path on to TrainingChooseTeamMenuActivity and the Training game. A
 * click on a row writes "training_clicked" at once. The committed choice under
 * GameSettings.trainingSelectedKey is in place once the menu pauses after Next. Back puts the
 * committed value back into "training_clicked". The team screen is built from the menu's own
 * intent; it hides the second player and starts Training with a GameDataBean made from the user
 * and the stored coat.
 */
package com.lge.buttonsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lge.buttonsoccer.activities.TrainingChooseTeamMenuActivity;
import com.lge.buttonsoccer.activities.TrainingMenuActivity;
import com.lge.buttonsoccer.activities.cocos.Training;
import com.lge.buttonsoccer.adapters.TrainingViewHolder;
import com.lge.buttonsoccer.models.GameDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 5: the training menu, its training preferences and the start of the training game.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingMenuTest {

    /**
     * The same default preferences the activities use; the tests read them to see what the screens
     * stored.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ChoosePreferencesTest.allowMenuMusic();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Scrolls the row into place and lets the main looper lay it out first; an unbound row has no
     * view holder, and the cast and click would then fail on null.
     */
    private static void pick(TrainingMenuActivity menu, int position) {
        RecyclerView list = menu.findViewById(R.id.recyclerViewFlags);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        ((TrainingViewHolder) list.findViewHolderForAdapterPosition(position)).frame.performClick();
    }

    @Test
    public void pickTrainingThenStartItWithYourTeam() {
        ActivityController<TrainingMenuActivity> controller = Robolectric.buildActivity(TrainingMenuActivity.class).setup();
        TrainingMenuActivity menu = controller.get();
        // Five trainings are listed, so positions 0 to 4 are valid for pick.
        assertEquals(5, ((RecyclerView) menu.findViewById(R.id.recyclerViewFlags)).getAdapter().getItemCount());
        pick(menu, 3);
        assertEquals(3, prefs.getInt("training_clicked", -1));

        menu.findViewById(R.id.buttonNext).performClick();
        ShadowActivity.IntentForResult next = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(TrainingChooseTeamMenuActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(GameSettings.chooseTeamRequestCode, next.requestCode);
        // Pausing the menu, as the team screen coming to the front would, leaves 3 as the
        // committed training.
        controller.pause();
        assertEquals(3, prefs.getInt(GameSettings.trainingSelectedKey, -1));

        // Built from the exact intent the menu started, so whatever extras it carries reach the
        // team screen.
        TrainingChooseTeamMenuActivity teamMenu = Robolectric.buildActivity(TrainingChooseTeamMenuActivity.class,
                next.intent).setup().get();
        // A single-player screen: the second player's layout is gone, and the first player is
        // labelled as the user's own team.
        assertEquals(View.GONE, teamMenu.findViewById(R.id.layoutSecondPlayer).getVisibility());
        assertEquals(teamMenu.getString(R.string.your_team),
                ((TextView) teamMenu.findViewById(R.id.myTeamLabel)).getText().toString());
        teamMenu.findViewById(R.id.startButton).performClick();
        Intent game = shadowOf(teamMenu).getNextStartedActivity();
        assertEquals(Training.class.getName(), game.getComponent().getClassName());
        GameDataBean data = game.getParcelableExtra("game_data");
        assertEquals(GameSettings.GameMode.TRAINING.ordinal(), data.getGameMode());
        assertEquals(teamMenu.getUser().getName(), data.getLeftPlayer().getName());
        // With no "coatId1" stored, this compares against the default 6.
        assertEquals(prefs.getInt("coatId1", 6), data.getLeftPlayer().getCoatId());
        // Starting the game finishes the team screen, so it does not stay behind the game.
        assertTrue(teamMenu.isFinishing());
    }

    @Test
    public void selectionIsKeptAndBackRestoresTheCommittedOne() {
        ActivityController<TrainingMenuActivity> first = Robolectric.buildActivity(TrainingMenuActivity.class).setup();
        pick(first.get(), 2);
        // Destroys the first menu completely, so the second can get the choice back only from
        // preferences.
        first.pause().stop().destroy();

        TrainingMenuActivity again = Robolectric.buildActivity(TrainingMenuActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.recyclerViewFlags);
        // Lets the list bind its rows before the holder at position 2 is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TrainingViewHolder kept = (TrainingViewHolder) list.findViewHolderForAdapterPosition(2);
        // The kept choice is shown by the clicked background on the row's container.
        assertEquals(R.drawable.background_choose_field_clicked,
                shadowOf(kept.container.getBackground()).getCreatedFromResId());

        // Picking 4 changes "training_clicked" at once, but Back sets it back to 2, the value
        // committed when the first menu paused, and leaves the committed key at 2.
        pick(again, 4);
        assertEquals(4, prefs.getInt("training_clicked", -1));
        again.findViewById(R.id.btn_back).performClick();
        assertTrue(again.isFinishing());
        assertEquals(2, prefs.getInt("training_clicked", -1));
        assertEquals(2, prefs.getInt(GameSettings.trainingSelectedKey, -1));
    }
}
