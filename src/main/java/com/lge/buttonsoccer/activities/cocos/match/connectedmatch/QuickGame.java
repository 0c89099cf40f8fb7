/*
 * Plays an online match through a Socket.IO socket. onCreate connects and sends the room details
 * from the "game_data" extra, then registers listeners that turn server events into Cocos messages
 * or dialogs. Cocos messages not consumed by the base class become socket events: 1 becomes
 * "game_ready", 350 becomes "game_end", and anything else becomes a JSON "game_message". The
 * isPaused, isFinished and isExiting flags shared with the base class decide which events are
 * acted on. A load failure seen while paused is remembered and shown as a dialog in onResume.
 */
package com.lge.buttonsoccer.activities.cocos.match.connectedmatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.cocos.CocosGame;
import com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus.StatisticsQuickGameActivity;
import com.lge.buttonsoccer.connectivity.internet.socketio.OpponentBean;
import com.lge.buttonsoccer.connectivity.internet.socketio.beans.CompleteOnlineMatchInfo;
import com.lge.buttonsoccer.connectivity.internet.socketio.beans.OnlineGameMessage;
import com.lge.buttonsoccer.models.GameDataBean;

import com.google.gson.Gson;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class QuickGame extends ConnectedMatch {

    private Socket socket;
    private Gson gson;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Lets onResume show the load-failure dialog when the failure came in while the activity was
     * paused.
     */
    private boolean isLoadGameFailure;
    /**
     * Runs when the server reports a failed load. The dialog is built on the UI thread through
     * runOnUiThread, and while paused only the flag is set.
     */
    private Emitter.Listener onLoadGameFail = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isLoadGameFailure = true;
            unscheduleGameLoadTimeout();
            MainApplication.getInstance().disconnect();
            if (!isPaused) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QuickGame.this, R.style.AlertDialogTheme);
                        builder.setTitle(R.string.ops);
                        builder.setMessage(R.string.load_game_fail);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                logGameEvent("game_load_timeout");
                                CocosGame.showInterstitialAd(true, 120);
                            }
                        });
                        builder.show();
                    }
                });
            }
        }
    };
    /**
     * The server's "game_start" answers this device's "game_ready" and is passed to Cocos as
     * message 1.
     */
    private Emitter.Listener onGameStart = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CocosGame.sendMessageToCocos(1, "");
        }
    };
    private Emitter.Listener onGameMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // args[0] must be a JSON string. Missing data is sent on to Cocos as "" rather than
            // null.
            OnlineGameMessage gameMessage = gson.fromJson((String) args[0], OnlineGameMessage.class);
            String data = gameMessage.getData() != null ? gameMessage.getData() : "";
            CocosGame.sendMessageToCocos(gameMessage.getType(), data);
        }
    };
    private Emitter.Listener onOpponentResumedWhileLoading = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Resume handshake: while still loading, Cocos gets 101 and "game_resume" is echoed to
            // the server.
            if (loadingGameDialog.isAdded() && !isPaused) {
                CocosGame.sendMessageToCocos(101, "");
                socket.emit("game_resume");
            }
        }
    };
    private Emitter.Listener onOpponentPaused = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Pauses by the opponent are ignored after the match ends or while this side is
            // already paused.
            if (!isFinished && !isPaused) {
                shouldShowMenu = true;
                CocosGame.sendMessageToCocos(100, "");
            }
        }
    };
    private Emitter.Listener onGameEnd = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // isFinished is set before disconnecting, so the later statistics exit does not emit
            // "abandon".
            isFinished = true;
            MainApplication.getInstance().disconnect();
            CocosGame.sendMessageToCocos(350, "");
        }
    };
    private Emitter.Listener onOpponentConceded = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // An opponent who leaves is marked CONCEDED, and the victory dialog then leads to an
            // interstitial exit.
            if (!isPaused && !isFinished) {
                opponentStatus = OpponentBean.StatusEnum.CONCEDED;
                unscheduleGameLoadTimeout();
                MainApplication.getInstance().disconnect();
                if (!isPaused) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(QuickGame.this, R.style.AlertDialogTheme);
                            builder.setTitle(R.string.victory_dialog);
                            builder.setMessage(R.string.opponent_conceded);
                            builder.setCancelable(false);
                            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    logGameEvent("opponent_left");
                                    CocosGame.showInterstitialAd(true, 120);
                                }
                            });
                            builder.show();
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Connecting and sending "send_room_init" happen before super.onCreate, so the room exists
        // before the base class starts loading. gson must be ready first because it serializes the
        // room info.
        gson = new Gson();
        GameDataBean gameDataBean = getIntent().getParcelableExtra("game_data");
        CompleteOnlineMatchInfo completeOnlineMatchInfo = new CompleteOnlineMatchInfo();
        completeOnlineMatchInfo.setMode(gameDataBean.getGameMode());
        completeOnlineMatchInfo.setRoom(gameDataBean.getRoomName());
        completeOnlineMatchInfo.setPlayer1(gameDataBean.getLeftPlayer());
        completeOnlineMatchInfo.setPlayer2(gameDataBean.getRightPlayer());
        completeOnlineMatchInfo.setPlayer(gameDataBean.getPlayer());
        socket = MainApplication.getInstance().getSocket();
        socket.connect();
        Log.d("test", "connect");
        socket.emit("send_room_init", gson.toJson(completeOnlineMatchInfo));
        super.onCreate(savedInstanceState);
        statisticsClass = StatisticsQuickGameActivity.class;
        // Listeners are attached after statisticsClass is set. Events sent before this point have
        // no handler here.
        addSocketListeners();
        isLoadGameFailure = false;
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("opponent_picture_download");
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Closes the shared connection and the picture-download receiver along with the activity.
        super.onDestroy();
        MainApplication.getInstance().disconnect();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same statistics result codes as the Bluetooth match: 1001 emits "abandon" only while
        // the match is unfinished, and 9001 and 9000 log the cause and exit through an
        // interstitial.
        if (requestCode == 1000) {
            if (resultCode == 1001) {
                if (!isFinished) {
                    socket.emit("abandon");
                }
                MainApplication.getInstance().disconnect();
            } else if (resultCode == 9001) {
                logGameEvent("opponent_left");
                MainApplication.getInstance().disconnect();
                isExiting = true;
                CocosGame.showInterstitialAd(true, 120);
            } else if (resultCode == 9000) {
                logGameEvent("connection_error");
                MainApplication.getInstance().disconnect();
                isExiting = true;
                CocosGame.showInterstitialAd(true, 120);
            }
        }
    }

    @Override
    protected void onGameLoadFail() {
        isLoadGameFailure = true;
        // The server is told about the failure before disconnecting.
        socket.emit("game_load_failed");
        MainApplication.getInstance().disconnect();
        super.onGameLoadFail();
    }

    /**
     * Each event name matches a string this class emits, so both players' clients understand one
     * another.
     */
    public void addSocketListeners() {
        socket.on("game_load_failed", onLoadGameFail);
        socket.on("game_start", onGameStart);
        socket.on("game_message", onGameMessage);
        socket.on("abandon", onOpponentConceded);
        socket.on("game_pause", onOpponentPaused);
        socket.on("game_resume", onOpponentResumedWhileLoading);
        socket.on("game_end", onGameEnd);
    }

    @Override
    protected boolean onMessageFromCocosReceived(int whatMessage, String data) {
        // Messages the base class consumes never reach the socket.
        if (super.onMessageFromCocosReceived(whatMessage, data)) {
            return true;
        }

        switch (whatMessage) {
            case 1:
                socket.emit("game_ready");
                break;

            case 350:
                // Marking the match finished first stops onPause from emitting "game_pause" after
                // the end.
                isFinished = true;
                socket.emit("game_end");
                MainApplication.getInstance().disconnect();
                break;

            default:
                sendGameMessageToServer(whatMessage, data);
                break;
        }
        return true;
    }

    private void sendGameMessageToServer(int whatMessage, String data) {
        OnlineGameMessage onlineGameMessage = new OnlineGameMessage();
        onlineGameMessage.setType(whatMessage);
        onlineGameMessage.setData(data);
        // The JSON body has the same shape that onGameMessage parses on the other side.
        socket.emit("game_message", gson.toJson(onlineGameMessage));
    }

    @Override
    protected void onPause() {
        super.onPause();
        CocosGame.sendMessageToCocos(100, "");
        // The opponent hears of the pause only while the match is running and not being exited.
        if (!isFinished && !isExiting) {
            socket.emit("game_pause");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the load-failure dialog that was held back while paused. It takes priority over
        // the normal resume handling.
        if (isLoadGameFailure) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            builder.setTitle(R.string.ops);
            builder.setMessage(R.string.load_game_fail);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    logGameEvent("game_load_timeout");
                    CocosGame.showInterstitialAd(true, 120);
                }
            });
            builder.show();
        } else if (isPaused && !isExiting && isGameLoaded) {
            shouldShowMenu = true;
            // Same handshake as onOpponentResumedWhileLoading: while loading, clear the pause flag
            // and ask the opponent to resume.
            if (loadingGameDialog.isAdded()) {
                isPaused = false;
                socket.emit("game_resume");
            } else {
                CocosGame.sendMessageToCocos(100, "");
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity and reaches Cocos only through the static
     * sender.
     */
    private static class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("opponent_picture_download".equals(intent.getAction())) {
                // Message 20 carries the picture path only on success with a non-null path, and
                // otherwise an empty string.
                CocosGame.sendMessageToCocos(20, intent.getBooleanExtra("success", false) && intent.getStringExtra("path") != null ? intent.getStringExtra("path") : "");
            }
        }
    }
}
