/*
 * Runs the cocos2d-x match and connects it to the Android side. onCreate publishes the activity as
 * currentInstance and builds gameProperties before the engine starts, then shows a loading dialog
 * and arms a timeout. The engine calls gameLoaded, gameLoadFailed or messageFromCocos, each of
 * which moves to that instance's UI thread. An interstitial ad loads in the background, and
 * showInterstitialAd shows it and, when asked, leaves the game afterwards. Statistics screens
 * report back through onActivityResult to quit, resume or restart.
 */
package com.lge.buttonsoccer.activities.cocos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.audio.AudioController;
import com.lge.buttonsoccer.audio.VolumeController;
import com.lge.buttonsoccer.connectivity.internet.socketio.beans.UserBean;
import com.lge.buttonsoccer.dialogs.LoadingDialogFragment;
import com.lge.buttonsoccer.models.GameDataBean;
import com.lge.buttonsoccer.models.gameproperties.GameProperties;
import com.lge.buttonsoccer.network.ThemeHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Base of the game activities. The engine reads gameProperties when it starts, gets messages
 * through sendMessageToCocos and calls back through the static entry points. The extras are
 * "game_data" (GameDataBean), "add_id" (interstitial unit) and "screen_name" (for the events).
 */
public abstract class CocosGame extends Cocos2dxActivity {

    /**
     * The static entry points reach the activity only through this field, so they act on whichever
     * game was created last.
     */
    public static CocosGame currentInstance;
    /**
     * Replaced on each onCreate, before the engine reads it.
     */
    public static GameProperties gameProperties;

    /**
     * Set by onPause; in this class only a 1002 result from the statistics screen clears it.
     */
    protected boolean isPaused;
    /**
     * Set before a quit or restart leaves this activity; this class never clears it.
     */
    protected boolean isExiting;
    protected boolean isGameLoaded;
    protected boolean isFinished;
    /**
     * True while the activity is in front. A pause clears it, so the statistics the engine answers
     * with while the activity goes to the background do not open.
     */
    protected boolean shouldShowMenu;
    protected LoadingDialogFragment loadingGameDialog;

    /**
     * True from the moment an ad is shown until it is dismissed or fails to show.
     */
    private boolean showingInterstitial;
    /**
     * Null until the load callback delivers an ad; until then showInterstitialAd treats the game
     * as having no ad.
     */
    private InterstitialAd interstitialAd;
    private VolumeController volumeController;
    /**
     * Posts to the main thread, so the load timeout and the delayed ad run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks in unscheduleGameLoadTimeout cancels that
     * same post.
     */
    private final Runnable gameLoadTimeout = this::onGameLoadFail;

    /**
     * Entry point the engine calls once the game has loaded.
     */
    public static void gameLoaded() {
        // The engine's callbacks are moved onto the UI thread before any view or dialog is
        // touched.
        currentInstance.runOnUiThread(currentInstance::onGameLoaded);
    }

    /**
     * Entry point the engine calls when the game could not load.
     */
    public static void gameLoadFailed() {
        currentInstance.runOnUiThread(currentInstance::onGameLoadFail);
    }

    /**
     * Entry point for each message the engine sends.
     */
    public static void messageFromCocos(final int whatMessage, final String data) {
        // Read once, so the posted lambda uses this instance even if currentInstance changes
        // before it runs.
        final CocosGame game = currentInstance;
        game.runOnUiThread(() -> game.onMessageFromCocosReceived(whatMessage, data));
    }

    public static void sendMessageToCocos(int whatMessage, String data) {
        Cocos2dxHelper.sendMessage(whatMessage, data);
    }

    /**
     * Shows the interstitial, if one has loaded, after delayMillis. With exit the game is left
     * once the ad is closed, or at once when there is none.
     */
    public static void showInterstitialAd(final boolean exit, int delayMillis) {
        final CocosGame game = currentInstance;
        // With a delay of 120, as used in this class, the ad appears 120 ms later. The ad field is
        // checked when the post runs, so an ad that loaded in the meantime is used.
        game.handler.postDelayed(() -> {
            if (game.interstitialAd == null) {
                if (exit) {
                    game.finish();
                }
                return;
            }
            game.showingInterstitial = true;
            game.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    game.showingInterstitial = false;
                    if (exit) {
                        game.finish();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                    // A failed show is handled like a close: the flag resets and, with exit, the
                    // game still finishes.
                    onAdDismissedFullScreenContent();
                }
            });
            game.interstitialAd.show(game);
        }, delayMillis);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine reads the properties as it starts, so they are ready before it does.
        currentInstance = this;
        gameProperties = buildGameProperties();
        super.onCreate(savedInstanceState);
        volumeController = new VolumeController(this);
        // Registered for the activity's lifetime and switched on and off by onResume and onPause.
        volumeController.register();
        loadingGameDialog = new LoadingDialogFragment();
        // The player cannot dismiss it; onGameLoaded closes it.
        loadingGameDialog.setCancelable(false);
        loadingGameDialog.show(getFragmentManager(), "loading_game");
        // If the engine reports nothing within the session timeout, onGameLoadFail runs as if the
        // engine had failed.
        handler.postDelayed(gameLoadTimeout, GameSettings.getSessionTimeoutMillis());
        // The ad unit comes from the "add_id" extra; a failed load leaves interstitialAd null.
        InterstitialAd.load(this, getIntent().getStringExtra("add_id"), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        shouldShowMenu = true;
        AudioController.getInstance().enableAudio();
        volumeController.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        shouldShowMenu = false;
        volumeController.disable();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before destruction, so the timeout cannot open a dialog on a destroyed
        // activity.
        unscheduleGameLoadTimeout();
        volumeController.unregister();
        super.onDestroy();
    }

    /**
     * Results of the statistics screens started with request 1000: 1001 quits through the
     * interstitial, 1002 resumes the game and 1003 starts it again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // For example, result 1002 clears isPaused and sends message 101 to the engine; any
            // other result code, or a request other than 1000, does nothing here.
            if (resultCode == 1001) {
                logGameEvent("quit");
                isExiting = true;
                showInterstitialAd(true, 120);
            } else if (resultCode == 1002) {
                isPaused = false;
                sendMessageToCocos(101, "");
            } else if (resultCode == 1003) {
                logGameEvent("restart");
                isExiting = true;
                // Relaunching the same intent makes the new instance rebuild gameProperties from
                // the same game data.
                startActivity(getIntent());
                finish();
            }
        }
    }

    /**
     * Teams, uniforms, names and pictures of both players and the game mode come from the
     * "game_data" extra; the field is the "field" preference.
     */
    protected GameProperties buildGameProperties() {
        GameDataBean gameDataBean = getIntent().getParcelableExtra("game_data");
        UserBean leftPlayer = gameDataBean.getLeftPlayer();
        UserBean rightPlayer = gameDataBean.getRightPlayer();
        GameProperties properties = new GameProperties();
        properties.setGameMode(gameDataBean.getGameMode());
        // The preference holds a radio button id, the grass one by default, which getFieldIndex
        // turns into the engine's field index.
        properties.setTheme(ThemeHelper.getFieldIndex(PreferenceManager.getDefaultSharedPreferences(this).getInt("field", R.id.grass_radiobutton)));
        // "First" is the left player and "second" the right.
        properties.setFirstTeamId(leftPlayer.getCoatId());
        properties.setFirstUniformId(leftPlayer.getUniformId());
        properties.setFirstPlayerName(leftPlayer.getName());
        properties.setFirstPlayerPicturePath(leftPlayer.getPicPath());
        properties.setSecondTeamId(rightPlayer.getCoatId());
        properties.setSecondUniformId(rightPlayer.getUniformId());
        properties.setSecondPlayerName(rightPlayer.getName());
        properties.setSecondPlayerPicturePath(rightPlayer.getPicPath());
        return properties;
    }

    /**
     * The base consumes no message: it returns false, and each subclass handles the rest.
     */
    protected boolean onMessageFromCocosReceived(int whatMessage, String data) {
        return false;
    }

    protected void onGameLoaded() {
        isGameLoaded = true;
        // Cancels the timeout, so it cannot report a failure after a successful load.
        unscheduleGameLoadTimeout();
        // Allows the dismissal even after the activity's state has been saved.
        loadingGameDialog.dismissAllowingStateLoss();
    }

    /**
     * Called by the engine, or by the load timeout when the engine never reports the game loaded.
     */
    protected void onGameLoadFail() {
        // Cancelled first, so a failure reported by the engine stops the pending timeout from
        // opening a second dialog.
        unscheduleGameLoadTimeout();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle(R.string.ops);
        builder.setMessage(R.string.load_game_fail);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, (dialog, id) -> {
            logGameEvent("game_load_timeout");
            // Confirming leaves the game, through the interstitial when one has loaded.
            showInterstitialAd(true, 120);
        });
        builder.show();
    }

    public void unscheduleGameLoadTimeout() {
        handler.removeCallbacks(gameLoadTimeout);
    }

    public boolean isLoadingDialogAdded() {
        return loadingGameDialog.isAdded();
    }

    public boolean shouldShowMenu() {
        return shouldShowMenu;
    }

    public boolean isShowingInterstitial() {
        return showingInterstitial;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public void logGameEvent(String event) {
        // Events are only logged, tagged with the "screen_name" extra.
        Log.d("LGButtonSoccer", "event " + getIntent().getStringExtra("screen_name") + "/" + event);
    }
}
