/*
 * Lets two connected devices agree on teams and field before a Bluetooth match, on top of the
 * shared preferences screen. Each change to this player's team, or to the host's field, is sent to
 * the other device. Incoming messages arrive as local broadcasts, and MessageReceiver applies them
 * to the opponent's slot or the field. Start sets ready and sends 10; once the host has both flags
 * it sends 11 with the field, and both sides run openGame, which saves the choices and builds the
 * same GameDataBean with the host on the left.
 */
package com.lge.buttonsoccer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.cocos.match.connectedmatch.Bluetooth;
import com.lge.buttonsoccer.audio.MusicPlayer;
import com.lge.buttonsoccer.bluetooth.GameMessage;
import com.lge.buttonsoccer.bluetooth.ParcelableMessage;
import com.lge.buttonsoccer.connectivity.internet.socketio.beans.UserBean;
import com.lge.buttonsoccer.dialogs.LoadingProgressDialog;
import com.lge.buttonsoccer.models.GameDataBean;
import com.lge.buttonsoccer.network.FileStorage;
import com.lge.buttonsoccer.network.ThemeHelper;

/**
 * Bluetooth variant of the preferences screen, opened by BluetoothMenuActivity after the handshake
 * with "isServer" and the opponent's "coat" and "uniform". The host is player 1 (left slot) and
 * chooses the field; each player chooses only its own team. The devices exchange 3 (coat;uniform),
 * 5 (field index) and 10 (ready); once both are ready the host sends 11 (field index) and both
 * start the Bluetooth game with the same data.
 */
public class BluetoothChooseTeamsMenuActivity extends ChoosePreferencesActivity {

    /**
     * Read once from the launching intent; it decides which slot, labels and field control belong
     * to this device.
     */
    private boolean isServer;
    /**
     * Set by this device's Start; the host checks it when the opponent's 10 arrives.
     */
    private boolean ready;
    /**
     * Set when 10 arrives; the host checks it when its own Start is pressed, so the match begins
     * on whichever of the two comes second.
     */
    private boolean opponentReady;
    private MessageReceiver messageReceiver;
    private LoadingProgressDialog waitingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isServer = getIntent().getBooleanExtra("isServer", false);

        // The other slot shows the opponent's team from the handshake and cannot be changed here.
        setTeam(isServer ? GameSettings.PlayerId.P2 : GameSettings.PlayerId.P1,
                getIntent().getIntExtra("coat", 0), getIntent().getIntExtra("uniform", 0));
        (isServer ? player2Layout : player1Layout).setOnClickListener(null);
        (isServer ? myTeamLabel : cpuTeamLabel).setText(R.string.your_team);
        (isServer ? cpuTeamLabel : myTeamLabel).setText(prefs.getString("opponent_name", ""));
        // Only the host picks the field; the joiner's field follows messages 5 and 11.
        if (!isServer) {
            fieldLayout.setOnClickListener(null);
        }

        waitingDialog = new LoadingProgressDialog(this, R.string.waiting_for_opponent);
        messageReceiver = new MessageReceiver(this);
        // Registered here and removed in onDestroy, or earlier in openGame.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                new IntentFilter("bluetooth_message"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        waitingDialog.dismiss();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    public void onBackPressed() {
        // Leaving tells the opponent, whose screen then returns to the Bluetooth menu too.
        sendBluetoothMessage(new GameMessage(10007));
        openBluetoothMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result of request 1 sends this device's own team as message 3, and an OK result of
        // request 3 sends the field index as message 5; any other result sends nothing.
        if (resultCode == RESULT_OK && requestCode == 1) {
            sendBluetoothMessage(new GameMessage(3, isServer ? player1Coat : player2Coat,
                    isServer ? player1Uniform : player2Uniform));
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            sendBluetoothMessage(new GameMessage(5, ThemeHelper.getFieldIndex(fieldId)));
        }
    }

    /**
     * Stores this player's own team (the slot BluetoothMenuActivity reads) and the field, never the
     * opponent's team. The game reads the field from the preferences.
     */
    @Override
    protected void saveChoices() {
        final SharedPreferences.Editor editor = prefs.edit();
        // The host's own team is slot 1 and the joiner's is slot 2. For example, the joiner stores
        // player2Coat under coatId2 and leaves coatId1 untouched.
        editor.putInt(isServer ? "coatId1" : "coatId2", isServer ? player1Coat : player2Coat);
        editor.putInt(isServer ? "uniform1" : "uniform2", isServer ? player1Uniform : player2Uniform);
        // Stored as the radio id; CocosGame.buildGameProperties turns it into the field index when
        // the game starts.
        editor.putInt("field", fieldId);
        editor.apply();
    }

    /**
     * Start marks this player ready. The host starts the match once both are ready.
     */
    @Override
    protected void startGame() {
        // Message 10 is sent in every case. The joiner then waits for 11, and the host waits for
        // the opponent's 10 unless it has already arrived.
        ready = true;
        sendBluetoothMessage(new GameMessage(10));
        if (isServer && opponentReady) {
            startMatch();
        } else {
            waitingDialog.show();
        }
    }

    private void startMatch() {
        // The field index travels with 11, so the joiner starts on the host's current field.
        sendBluetoothMessage(new GameMessage(11, ThemeHelper.getFieldIndex(fieldId)));
        openGame();
    }

    private void openGame() {
        // Unregistered first, so no later message, such as 10007 when the other side leaves its
        // screen, acts on an activity that is finishing.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        waitingDialog.dismiss();
        saveChoices();

        final UserBean player = new UserBean();
        player.setName(getUser().getName());
        player.setPicPath(getUser().getLocalPicturePath());
        final UserBean opponent = new UserBean();
        opponent.setName(prefs.getString("opponent_name", ""));
        opponent.setPicPath(FileStorage.getStoragePath(this) + "opponent_picture");

        // Both devices build the same match: the host's team on the left, the joiner's on the right.
        final UserBean leftPlayer = isServer ? player : opponent;
        final UserBean rightPlayer = isServer ? opponent : player;
        leftPlayer.setCoatId(player1Coat);
        leftPlayer.setUniformId(player1Uniform);
        rightPlayer.setCoatId(player2Coat);
        rightPlayer.setUniformId(player2Uniform);

        final GameDataBean gameData = new GameDataBean();
        gameData.setGameMode(GameSettings.GameMode.BLUETOOTH.ordinal());
        gameData.setFieldId(ThemeHelper.getFieldIndex(fieldId));
        gameData.setLeftPlayer(leftPlayer);
        gameData.setRightPlayer(rightPlayer);
        // Tells the game which side this device controls: 1 for the host, 2 for the joiner.
        gameData.setPlayer(isServer ? 1 : 2);

        final Intent intent = new Intent(this, Bluetooth.class);
        intent.putExtra("add_id", getString(R.string.ad_id_interstitial_quick));
        intent.putExtra("screen_name", "bluetooth_game");
        intent.putExtra("game_data", gameData);
        startActivity(intent);
        MusicPlayer.releaseMusic();
        finish();
    }

    /**
     * Closes the link and returns to the Bluetooth menu, as the team, uniform and field screens do.
     */
    void openBluetoothMenu() {
        MainApplication.getInstance().getBluetoothHandler().shutdown();

        Intent intent = new Intent(this, BluetoothMenuActivity.class);
        // CLEAR_TOP finishes the screens above an existing BluetoothMenuActivity instead of
        // stacking a new menu on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    static class MessageReceiver extends BroadcastReceiver {
        final BluetoothChooseTeamsMenuActivity activity;

        MessageReceiver(BluetoothChooseTeamsMenuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final ParcelableMessage message = intent.getParcelableExtra("bluetooth_message_extra");
            final String[] data = message.getData();
            // Each case matches a sender in this class: 3 sets the opponent's team, 5 the field
            // the host chose, 10 the opponent's readiness, and 11 starts the game on the joiner.
            switch (message.getWhat()) {
                case 3:
                    // data[0] is the coat and data[1] the uniform, in the order GameMessage(3, …)
                    // sends them.
                    activity.setTeam(activity.isServer ? GameSettings.PlayerId.P2 : GameSettings.PlayerId.P1,
                            Integer.parseInt(data[0]), Integer.parseInt(data[1]));
                    break;
                case 5:
                    activity.setFieldType(ThemeHelper.getFieldRadioId(Integer.parseInt(data[0])));
                    break;
                case 10:
                    activity.opponentReady = true;
                    // Starts the match at once when the host has already pressed Start; otherwise
                    // startGame does it later.
                    if (activity.isServer && activity.ready) {
                        activity.startMatch();
                    }
                    break;
                case 11:
                    // The field is set before openGame, so saveChoices and the game data use the
                    // host's field.
                    activity.setFieldType(ThemeHelper.getFieldRadioId(Integer.parseInt(data[0])));
                    activity.openGame();
                    break;
                case 10002:
                    // On a connection error the waiting dialog closes, and a dialog that cannot be
                    // cancelled offers only OK.
                    activity.waitingDialog.dismiss();
                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                    errorBuilder.setMessage(R.string.connection_error);
                    errorBuilder.setCancelable(false);
                    errorBuilder.setPositiveButton(android.R.string.ok, new TeamsErrorClickListener(activity));
                    errorBuilder.show();
                    break;
                case 10007:
                    // The opponent has left with Back; the player is offered to try again or to
                    // cancel.
                    activity.waitingDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                    builder.setMessage(R.string.opponent_left);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.try_again, new ChooseTeamsRetryListener(this));
                    builder.setNegativeButton(android.R.string.cancel, new ChooseTeamsCancelListener(this));
                    builder.show();
                    break;
                default:
                    break;
            }
        }
    }
}
