/*
 * Plays a match against a Bluetooth peer. Messages from Cocos that the base class does not consume
 * go to the peer as GameMessages, and peer messages arrive through the receiver and are mostly
 * passed on to Cocos. Pause, resume, load failure and leaving are mirrored between both devices
 * with fixed message codes, so each device reacts to the codes the other sends. cutCommunications
 * unregisters the receiver and shuts down the shared Bluetooth handler; it is reached from
 * destroy, load failure and several peer messages.
 */
package com.lge.buttonsoccer.activities.cocos.match.connectedmatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.activities.cocos.CocosGame;
import com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus.StatisticsBluetoothActivity;
import com.lge.buttonsoccer.bluetooth.GameMessage;
import com.lge.buttonsoccer.bluetooth.ParcelableMessage;
import com.lge.buttonsoccer.connectivity.internet.socketio.OpponentBean;

/**
 * Incoming peer messages arrive as "bluetooth_message" broadcasts. Outgoing ones go through
 * getBluetoothHandler().send.
 */
public class Bluetooth extends ConnectedMatch {

    /**
     * Set once the load fails, from here or from the peer's code 10003, so that a later
     * onGameLoaded cannot start the game.
     */
    private boolean hasFailedToLoad;
    private BluetoothBroadcastReceiver bluetoothBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statisticsClass = StatisticsBluetoothActivity.class;
        hasFailedToLoad = false;
        bluetoothBroadcastReceiver = new BluetoothBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bluetooth_message");
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).registerReceiver(bluetoothBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is created in onCreate, so this check only matters when onCreate did not
        // get that far.
        if (bluetoothBroadcastReceiver != null) {
            cutCommunications();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 means the player left from the statistics screen. Code 10092 tells the peer only if
        // the match was still running, and the peer's receiver treats 10092 as the opponent having
        // left. 9001 and 9000 log the cause, close the link and leave through an interstitial.
        if (requestCode == 1000) {
            if (resultCode == 1001) {
                if (!isFinished) {
                    sendBluetoothMessage(10092, "");
                }
                MainApplication.getInstance().getBluetoothHandler().shutdown();
            } else if (resultCode == 9001) {
                logGameEvent("opponent_left");
                MainApplication.getInstance().getBluetoothHandler().shutdown();
                isExiting = true;
                CocosGame.showInterstitialAd(true, 120);
            } else if (resultCode == 9000) {
                logGameEvent("connection_error");
                MainApplication.getInstance().getBluetoothHandler().shutdown();
                isExiting = true;
                CocosGame.showInterstitialAd(true, 120);
            }
        }
    }

    @Override
    protected void onGameLoaded() {
        // After a load failure the load-complete callback is swallowed, so the base class never
        // starts play.
        if (!hasFailedToLoad) {
            super.onGameLoaded();
        }
    }

    @Override
    protected void onGameLoadFail() {
        hasFailedToLoad = true;
        // Code 10003 reaches the peer before the link is cut. The peer's receiver answers it by
        // running its own onGameLoadFail.
        GameMessage gameMessage = new GameMessage(10003);
        MainApplication.getInstance().getBluetoothHandler().send(gameMessage);
        cutCommunications();
        super.onGameLoadFail();
    }

    @Override
    protected boolean onMessageFromCocosReceived(int whatMessage, String data) {
        // The base class gets the message first, and anything it does not handle is forwarded to
        // the peer. The method always reports the message as handled.
        if (!super.onMessageFromCocosReceived(whatMessage, data)) {
            ((Bluetooth)currentInstance).sendBluetoothMessage(whatMessage, data);
        }
        return true;
    }

    private void sendBluetoothMessage(int whatMessage, String data) {
        GameMessage gameMessage = new GameMessage(whatMessage, new Object[]{data});
        MainApplication.getInstance().getBluetoothHandler().send(gameMessage);
    }

    private void cutCommunications() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothBroadcastReceiver);
        MainApplication.getInstance().getBluetoothHandler().shutdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CocosGame.sendMessageToCocos(100, "");
        // The peer receives 10103, which its receiver turns into a paused menu, unless this match
        // has ended or is exiting.
        if (!isFinished && !isExiting) {
            sendBluetoothMessage(10103, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPaused && !isExiting && isGameLoaded) {
            shouldShowMenu = true;
            // If the game is still behind the loading dialog, the pause flag is cleared and 10104
            // asks the peer to resume. Otherwise the local menu is shown with message 100.
            if (loadingGameDialog.isAdded()) {
                isPaused = false;
                sendBluetoothMessage(10104, "");
            } else {
                CocosGame.sendMessageToCocos(100, "");
            }
        }
    }

    private class BluetoothBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Once the match is finished, every incoming peer message is ignored.
            if (!isFinished) {
                ParcelableMessage parcelableMessage = intent.getParcelableExtra("bluetooth_message_extra");
                switch (parcelableMessage.getWhat()) {
                    // Code 10002 is a lost connection: the opponent is marked disconnected, the
                    // load timeout is cancelled, the link is cut and Cocos is paused.
                    case 10002:
                        logGameEvent("connection_error");
                        opponentStatus = OpponentBean.StatusEnum.DISCONNECTED;
                        unscheduleGameLoadTimeout();
                        cutCommunications();
                        CocosGame.sendMessageToCocos(100, "");
                        break;
                    case 10092:
                        logGameEvent("opponent_left");
                        opponentStatus = OpponentBean.StatusEnum.CONCEDED;
                        cutCommunications();
                        CocosGame.sendMessageToCocos(100, "");
                        break;
                    // Code 350 is passed to Cocos with its data after the link is closed, and the
                    // menu flag is set so the statistics can appear.
                    case 350:
                        cutCommunications();
                        shouldShowMenu = true;
                        CocosGame.sendMessageToCocos(parcelableMessage.getWhat(), TextUtils.join(";", parcelableMessage.getData()));
                        break;
                    case 10104:
                        // The peer resumed while this device still shows the loading dialog, so
                        // Cocos gets 101 and 10104 is echoed back. The echo is skipped while
                        // paused.
                        if (loadingGameDialog.isAdded() && !isPaused) {
                            CocosGame.sendMessageToCocos(101, "");
                            sendBluetoothMessage(10104, "");
                        }
                        break;
                    case 10103:
                        if (!isPaused) {
                            shouldShowMenu = true;
                            CocosGame.sendMessageToCocos(100, "");
                        }
                        break;
                    case 10003:
                        onGameLoadFail();
                        break;
                    // Message data is joined with ";" before reaching Cocos: parts "3" and "5"
                    // become "3;5".
                    default:
                        CocosGame.sendMessageToCocos(parcelableMessage.getWhat(), TextUtils.join(";", parcelableMessage.getData()));
                        break;
                }
            }
        }
    }

}
