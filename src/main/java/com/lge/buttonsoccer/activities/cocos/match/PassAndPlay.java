/*
 * Runs a two-player match on one device with no network peer. It points statistics at its own
 * screen, and it sends Cocos message 100 when pausing and again on resume so that the in-game menu
 * appears.
 */
package com.lge.buttonsoccer.activities.cocos.match;

import android.os.Bundle;

import com.lge.buttonsoccer.activities.cocos.CocosGame;
import com.lge.buttonsoccer.activities.gamemenus.match.StatisticsPassAndPlayActivity;

public class PassAndPlay extends Match {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statisticsClass = StatisticsPassAndPlayActivity.class;
    }

    @Override
    protected void onPause() {
        super.onPause();
        CocosGame.sendMessageToCocos(100, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The menu is re-shown only for a loaded game that was paused and is not exiting.
        if (isPaused && !isExiting && isGameLoaded) {
            shouldShowMenu = true;
            CocosGame.sendMessageToCocos(100, "");
        }
    }

}
