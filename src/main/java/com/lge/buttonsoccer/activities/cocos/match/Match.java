/*
 * Connects a running Cocos match to its statistics screen and to the match settings. The static
 * showStatistics works on the shared currentInstance: it gets a Bundle from the overridable
 * getBundleForStatisticsLayout and starts whatever activity a subclass stored in statisticsClass.
 * It uses request code 1000, which connected subclasses check in onActivityResult.
 * buildGameProperties widens the base properties into MatchProperties and adds the configured
 * match time, and subclasses widen that result again.
 */
package com.lge.buttonsoccer.activities.cocos.match;

import android.content.Intent;
import android.os.Bundle;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.activities.cocos.CocosGame;
import com.lge.buttonsoccer.models.gameproperties.GameProperties;
import com.lge.buttonsoccer.models.gameproperties.MatchProperties;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class Match extends CocosGame {

    /**
     * Target of the statistics Intent; it stays null until a subclass assigns it in onCreate, so
     * showStatistics depends on that assignment having run.
     */
    protected Class statisticsClass;

    /**
     * Does nothing while the loading dialog is shown, while the menu is not wanted, or while an
     * interstitial is on screen. The casts assume the current game is a Match.
     */
    public static void showStatistics(int coat1, int goals1, int plays1, int kicks1, int faults1, int uniform1, int coat2, int goals2, int plays2, int kicks2, int faults2, int uniform2, boolean isPause) {
        if (!currentInstance.isLoadingDialogAdded() && currentInstance.shouldShowMenu() && !currentInstance.isShowingInterstitial()) {
            Bundle bundle = ((Match)currentInstance).getBundleForStatisticsLayout(coat1, goals1, plays1, kicks1, faults1, uniform1, coat2, goals2, plays2, kicks2, faults2, uniform2, isPause);
            Intent intent = new Intent(Cocos2dxActivity.getContext(), ((Match)currentInstance).statisticsClass);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A pause leaves the game unfinished, and only an end marks it finished; subclasses
            // read isFinished to decide whether leaving from the statistics screen must notify the
            // opponent.
            currentInstance.setFinished(!isPause);
            if (isPause) {
                currentInstance.logGameEvent("pause");
            } else {
                currentInstance.logGameEvent("end");
            }
            // Subclasses match the code 1000 in onActivityResult to handle the statistics screen's
            // result codes.
            currentInstance.startActivityForResult(intent, 1000);
        }
    }

    @Override
    protected GameProperties buildGameProperties() {
        GameProperties gameProperties = super.buildGameProperties();
        MatchProperties matchProperties = new MatchProperties();
        // fill copies the base fields into the new MatchProperties, so the returned object carries
        // them plus the time set next.
        gameProperties.fill(matchProperties);
        matchProperties.setTime(GameSettings.getMatchTimeSeconds());
        return matchProperties;
    }

    protected Bundle getBundleForStatisticsLayout(int coat1, int goals1, int plays1, int kicks1, int faults1, int uniform1, int coat2, int goals2, int plays2, int kicks2, int faults2, int uniform2, boolean isPause) {
        Bundle bundle = new Bundle();

        String tGoalsP1 = Integer.toString(goals1);
        // "%02d" pads to at least two digits: 7 becomes "07" and 123 stays "123". Locale.US keeps
        // the digits ASCII. Goals are left unpadded.
        String tPlaysP1 = String.format(Locale.US, "%02d", plays1);
        String tKicksP1 = String.format(Locale.US, "%02d", kicks1);
        String tFaultsP1 = String.format(Locale.US, "%02d", faults1);
        bundle.putInt("coat1", coat1);
        bundle.putInt("uniform1", uniform1);
        bundle.putString("tGoalsP1", tGoalsP1);
        bundle.putString("tPlaysP1", tPlaysP1);
        bundle.putString("tKicksP1", tKicksP1);
        bundle.putString("tFaultsP1", tFaultsP1);

        String tGoalsP2 = Integer.toString(goals2);
        String tPlaysP2 = String.format(Locale.US, "%02d", plays2);
        String tKicksP2 = String.format(Locale.US, "%02d", kicks2);
        String tFaultsP2 = String.format(Locale.US, "%02d", faults2);
        bundle.putInt("coat2", coat2);
        bundle.putInt("uniform2", uniform2);
        bundle.putString("tGoalsP2", tGoalsP2);
        bundle.putString("tPlaysP2", tPlaysP2);
        bundle.putString("tKicksP2", tKicksP2);
        bundle.putString("tFaultsP2", tFaultsP2);

        bundle.putBoolean("isPause", isPause);
        return bundle;
    }
}
