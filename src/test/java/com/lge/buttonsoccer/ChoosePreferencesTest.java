/*
 * Runs the pass-and-play setup in Robolectric. Each chooser is built from the intent the previous
 * screen started for a result, clicked through, and its result handed back by hand with answer().
 * Robolectric records started activities but does not run them. setUp seeds the default
 * preferences with both teams, their uniforms and the sand field. The first test can then check
 * that these show before any choice is made, and that the stored values change only through a
 * returned result.
 */
package com.lge.buttonsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lge.buttonsoccer.activities.ChoosePreferencesActivity;
import com.lge.buttonsoccer.activities.SelectFieldActivity;
import com.lge.buttonsoccer.activities.SelectTeamActivity;
import com.lge.buttonsoccer.activities.SelectUniformActivity;
import com.lge.buttonsoccer.activities.cocos.match.PassAndPlay;
import com.lge.buttonsoccer.models.GameDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Job 4: the pass-and-play setup, from ChoosePreferencesActivity through the team, uniform and
 * field choosers to the match.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePreferencesTest {

    /**
     * The app's default shared preferences: seeded in setUp, then read back to see what the setup
     * screen stored from each chooser's answer.
     */
    private SharedPreferences prefs;

    /** Menu screens start the menu music: Robolectric's MediaPlayer needs to know the sound. */
    static void allowMenuMusic() {
        // Every data source gets an empty MediaInfo, so preparing the menu music succeeds under
        // the MediaPlayer shadow whatever resource it names.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    static void clickRow(Activity activity, int position) {
        // The team, uniform and field choosers all use this same list id, so one helper serves all
        // three.
        RecyclerView list = activity.findViewById(R.id.recyclerViewFlags);
        // Scrolling, then idling the main looper, makes the list lay out and bind a holder for
        // that position. Without it, findViewHolderForAdapterPosition returns null for a row not
        // yet laid out, and the click throws NullPointerException.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static int background(Activity activity, int viewId) {
        // Gives the drawable resource id the view's background was created from, so screens can be
        // compared against R.drawable ids rather than drawable objects.
        return shadowOf(activity.findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    /** Passes a chooser's result back to the screen that started it. */
    private static Intent answer(Activity caller, ShadowActivity.IntentForResult started, Activity chooser) {
        // Delivers the chooser's result code and intent to the caller's onActivityResult, matched
        // to the request it started. It returns the same intent so the test can read its extras.
        shadowOf(caller).receiveResult(started.intent, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        return shadowOf(chooser).getResultIntent();
    }

    @Before
    public void setUp() {
        allowMenuMusic();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Coat ids 3 and 5, uniforms 1 and 0, and the field stored as the sand radio button's view
        // id. commit writes these synchronously, before the activity under test reads them.
        prefs.edit().putInt("coatId1", 3).putInt("uniform1", 1).putInt("coatId2", 5).putInt("uniform2", 0)
                .putInt("field", R.id.sand_radiobutton).commit();
    }

    private static String teamName(Activity activity, int viewId) {
        // Reads any TextView, so it also serves for the field's name.
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    @Test
    public void chooseTeamAndFieldThenStartTheMatch() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // names and ids run in parallel: names[i] is shown for the team whose coat id is ids[i].
        String[] names = res.getStringArray(R.array.flagsName);
        int[] ids = res.getIntArray(R.array.flagsId);

        ChoosePreferencesActivity setup = Robolectric.buildActivity(ChoosePreferencesActivity.class).setup().get();
        // The seeded coat ids 3 and 5 are shown by name as soon as the screen starts.
        assertEquals(names[GameSettings.indexOf(ids, 3)], teamName(setup, R.id.teamPlayerOneName));
        assertEquals(names[GameSettings.indexOf(ids, 5)], teamName(setup, R.id.teamPlayerTwoName));
        assertEquals(res.getString(R.string.sand), teamName(setup, R.id.field_name));
        assertEquals(R.drawable.bg_sand, background(setup, R.id.matchPreferencesLayout));

        // Player 2's team: SelectTeamActivity, then SelectUniformActivity, back with the choice.
        setup.findViewById(R.id.player2).performClick();
        ShadowActivity.IntentForResult teamStart = shadowOf(setup).getNextStartedActivityForResult();
        // The team chooser receives the current field as an index, 1 for the seeded sand field,
        // not as the stored radio id.
        assertEquals(1, teamStart.intent.getIntExtra("field", -1));
        SelectTeamActivity team = Robolectric.buildActivity(SelectTeamActivity.class, teamStart.intent).setup().get();
        assertEquals(R.drawable.bg_sand, background(team, R.id.selectTeamLayout));
        // Row 1 is the team with coat id ids[1], which is checked in the uniform request and in
        // the stored result.
        clickRow(team, 1);
        team.findViewById(R.id.buttonNext).performClick();
        ShadowActivity.IntentForResult uniformStart = shadowOf(team).getNextStartedActivityForResult();
        assertEquals(SelectUniformActivity.class.getName(), uniformStart.intent.getComponent().getClassName());
        // Next passes the chosen coat on to the uniform chooser, which is itself started for a
        // result.
        assertEquals(ids[1], uniformStart.intent.getIntExtra("coat", -1));
        SelectUniformActivity uniform = Robolectric.buildActivity(SelectUniformActivity.class, uniformStart.intent)
                .setup().get();
        // Row 3 becomes uniform id 3, stored below as uniform2.
        clickRow(uniform, 3);
        uniform.findViewById(R.id.buttonNext).performClick();
        assertTrue(uniform.isFinishing());
        // The uniform's result must reach the team chooser first; only after that does the team
        // chooser finish, with its own result for the setup screen.
        answer(team, uniformStart, uniform);
        assertTrue(team.isFinishing());
        Intent teamResult = answer(setup, teamStart, team);
        // The player number comes back as 2 because the player2 panel started the chooser.
        assertEquals(2, teamResult.getIntExtra("player", 0));
        assertEquals(names[1], teamName(setup, R.id.teamPlayerTwoName));
        // Only player two's keys change; player one's seeded coat 3 and uniform 1 reappear in the
        // match data below.
        assertEquals(ids[1], prefs.getInt("coatId2", 0));
        assertEquals(3, prefs.getInt("uniform2", 0));

        // The field: SelectFieldActivity returns futsal's index, stored as its radio id.
        setup.findViewById(R.id.fieldLayout).performClick();
        ShadowActivity.IntentForResult fieldStart = shadowOf(setup).getNextStartedActivityForResult();
        SelectFieldActivity field = Robolectric.buildActivity(SelectFieldActivity.class, fieldStart.intent).setup().get();
        // Row 2 is futsal. The setup screen stores it under "field" as R.id.taco_radiobutton, the
        // radio id it keys fields by, and shows the futsal name and background.
        clickRow(field, 2);
        field.findViewById(R.id.buttonNext).performClick();
        answer(setup, fieldStart, field);
        assertEquals(R.id.taco_radiobutton, prefs.getInt("field", 0));
        assertEquals(res.getString(R.string.futsal), teamName(setup, R.id.field_name));
        assertEquals(R.drawable.bg_futsal, background(setup, R.id.matchPreferencesLayout));

        setup.findViewById(R.id.startButton).performClick();
        // Start launches PassAndPlay directly, not for a result, with the settings in a
        // GameDataBean extra.
        Intent match = shadowOf(setup).getNextStartedActivity();
        assertEquals(PassAndPlay.class.getName(), match.getComponent().getClassName());
        GameDataBean data = match.getParcelableExtra("game_data");
        assertEquals(GameSettings.GameMode.PASS_AND_PLAY.ordinal(), data.getGameMode());
        // The left side is player one with the seeded values; the right side is the choice just
        // made.
        assertEquals(3, data.getLeftPlayer().getCoatId());
        assertEquals(1, data.getLeftPlayer().getUniformId());
        assertEquals(ids[1], data.getRightPlayer().getCoatId());
        assertEquals(3, data.getRightPlayer().getUniformId());
        // The setup screen finishes itself once the match starts.
        assertTrue(setup.isFinishing());
    }

    @Test
    public void cancelledChooserKeepsTheChoice() {
        ChoosePreferencesActivity setup = Robolectric.buildActivity(ChoosePreferencesActivity.class).setup().get();
        setup.findViewById(R.id.fieldLayout).performClick();
        ShadowActivity.IntentForResult fieldStart = shadowOf(setup).getNextStartedActivityForResult();
        SelectFieldActivity field = Robolectric.buildActivity(SelectFieldActivity.class, fieldStart.intent).setup().get();
        // Row 0 is picked, but the chooser is left with its back button, so the pick must not
        // reach the setup screen.
        clickRow(field, 0);
        field.findViewById(R.id.btn_back).performClick();
        // Whatever result the back button leaves is still delivered. The seeded sand field and its
        // background must stay unchanged.
        answer(setup, fieldStart, field);
        assertEquals(R.id.sand_radiobutton, prefs.getInt("field", 0));
        assertEquals(R.drawable.bg_sand, background(setup, R.id.matchPreferencesLayout));
    }
}
