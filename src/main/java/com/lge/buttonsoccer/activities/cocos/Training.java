/*
 * Runs a training mission inside the shared CocosGame activity. buildGameProperties turns the
 * stored mission id into TrainingProperties for the engine. The static entry points build an
 * intent and hand it to showMenu, which opens every training menu under request code 1000.
 * onActivityResult folds the "next" answer into the "repeat" answer before the base class handles
 * it. Pausing the activity, or resuming a paused and loaded game, sends message 100 to the engine.
 */
package com.lge.buttonsoccer.activities.cocos;

import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.activities.gamemenus.training.TrainingDescriptionActivity;
import com.lge.buttonsoccer.activities.gamemenus.training.TrainingResultActivity;
import com.lge.buttonsoccer.models.gameproperties.GameProperties;
import com.lge.buttonsoccer.models.gameproperties.TrainingProperties;

/**
 * The training game, whose mission is the stored trainingSelectedKey. The engine calls
 * showDescription when the player pauses and showResult when the training ends.
 */
public class Training extends CocosGame {

    /**
     * Static entry point: opens the paused mission's description (results 1002 resume, 1001 exit).
     */
    public static void showDescription() {
        Intent intent = new Intent(currentInstance, TrainingDescriptionActivity.class);
        // Casts the shared gameProperties, which buildGameProperties below fills as a
        // TrainingProperties for this game.
        intent.putExtra(GameSettings.trainingSelectedKey, ((TrainingProperties) gameProperties).getTrainingId());
        showMenu(intent, false);
    }

    /**
     * Static entry point: opens the result (results 1003 repeat, 1013 next, 1001 exit).
     */
    public static void showResult(boolean passed) {
        Intent intent = new Intent(currentInstance, TrainingResultActivity.class);
        intent.putExtra(GameSettings.trainingStatusKey, passed);
        showMenu(intent, true);
    }

    /**
     * Does nothing under the same conditions as Match.showStatistics.
     */
    private static void showMenu(Intent intent, boolean finished) {
        if (!currentInstance.isLoadingDialogAdded() && currentInstance.shouldShowMenu() && !currentInstance.isShowingInterstitial()) {
            // Records whether the game ended before the menu opens: true for the result screen,
            // false for the pause description.
            currentInstance.setFinished(finished);
            // The same flag picks the logged event, "end" or "pause".
            currentInstance.logGameEvent(finished ? "end" : "pause");
            // Every training menu uses request 1000, and onActivityResult passes that code on
            // unchanged.
            currentInstance.startActivityForResult(intent, 1000);
        }
    }

    @Override
    protected GameProperties buildGameProperties() {
        TrainingProperties trainingProperties = new TrainingProperties();
        // Copies the base game settings into the training properties first, then adds the mission
        // id; if the preference was never set, mission 0 is used.
        super.buildGameProperties().fill(trainingProperties);
        trainingProperties.setTrainingId(PreferenceManager.getDefaultSharedPreferences(this).getInt(GameSettings.trainingSelectedKey, 0));
        return trainingProperties;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Next starts the game again as a repeat does: the result screen has already advanced the
        // stored training that buildGameProperties reads.
        super.onActivityResult(requestCode, resultCode == 1013 ? 1003 : resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Message 100 is sent to the engine on every pause, whatever the game's state.
        sendMessageToCocos(100, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a loaded game that was paused and isn't exiting sets shouldShowMenu and sends
        // message 100 again; a resume before loading sends nothing.
        if (isPaused && !isExiting && isGameLoaded) {
            shouldShowMenu = true;
            sendMessageToCocos(100, "");
        }
    }
}
