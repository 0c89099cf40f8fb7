/*
 * Bluetooth lobby screen where the player chooses to host or join a match, then trades a profile
 * handshake with the peer before moving on to team selection. Both Create game and Join game start
 * in onClick. Each passes a location permission check and, when isEnabled returns true, leads
 * either to a discoverable request (host, continued in onActivityResult) or to the device list
 * dialog (join). Connection and handshake events arrive as local broadcasts handled by
 * MessageReceiver. On code 10001 each side sends a 10012 message with its app version, name, team
 * and picture, and a matching 10012 from the peer stores the opponent's data and opens
 * BluetoothChooseTeamsMenuActivity. The isServer flag, set on each button press, picks the
 * preference slot that is sent and the flow that resumes after a permission grant.
 */
package com.lge.buttonsoccer.activities;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.zenlato.widget.CircleImageView;

import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.audio.SoundEffectPlayer;
import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.bluetooth.BluetoothHelper;
import com.lge.buttonsoccer.bluetooth.GameMessage;
import com.lge.buttonsoccer.bluetooth.ParcelableMessage;
import com.lge.buttonsoccer.dialogs.DeviceListDialog;
import com.lge.buttonsoccer.dialogs.LoadingProgressDialog;
import com.lge.buttonsoccer.dialogs.WaitingDialog;
import com.lge.buttonsoccer.network.FileStorage;
import com.lge.buttonsoccer.network.ThemeHelper;
import com.lge.buttonsoccer.models.user.User;
import com.lge.buttonsoccer.models.user.UserProfile;

import java.io.File;

public class BluetoothMenuActivity extends BaseActivity {
    /**
     * Host-side dialog opened after a discoverable request succeeds; it is closed when code 10001
     * or 10002 arrives.
     */
    WaitingDialog searchDialog;
    /**
     * Join-side device list; like searchDialog it stays null until the user first chooses to join,
     * so every use is null-checked.
     */
    DeviceListDialog joinDialog;
    private ProgressBar progressBar;
    private CircleImageView profilePicture;
    private TextView nameText;
    private TextView rankText;
    private TextView currencyText;
    /**
     * Back-proof progress dialog created when this side sends its 10012 handshake; closed after
     * the peer's 10012 is processed or a version mismatch is shown.
     */
    private LoadingProgressDialog startingDialog;
    private MessageReceiver messageReceiver;
    private AlertDialog versionDialog;
    /**
     * Listens for adapter state changes only between onResume and onPause.
     */
    private BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);
    /**
     * True after Create game was pressed and false after Join game. It is read later by the
     * permission callback, the discoverable result and the handshake, which uses it to choose the
     * preference slot.
     */
    private boolean isServer;
    /**
     * Theme in effect when the views were last built; onActivityResult compares against it to
     * decide whether to rebuild them.
     */
    private int initialTheme;
    /**
     * Gate for MessageReceiver: set in onResume and cleared once the team-selection screen is
     * launched, so messages arriving while that screen runs are ignored here.
     */
    private boolean handlingMessages;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        applyImmersiveMode();
    }

    /**
     * Applies the theme before inflating so the layout picks it up, then binds the title, the back
     * button and both game buttons. It runs again when the theme changes, which re-inflates the
     * layout.
     */
    private void initViews() {
        ThemeHelper.applyTheme(this);
        initialTheme = ThemeHelper.getCurrentTheme();
        setContentView(R.layout.activity_bluetooth);

        TextView titleText = findViewById(R.id.bluetoothTitle);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));

        Button backButton = findViewById(R.id.btn_back);
        backButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        backButton.setOnClickListener(this);

        TextView button = findViewById(R.id.create_game_bt);
        button.setOnClickListener(this);
        button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));

        TextView button2 = findViewById(R.id.join_game_bt);
        button2.setOnClickListener(this);
        button2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
    }

    /**
     * Builds the alert once and reuses it; the isShowing check keeps repeated mismatch messages
     * from stacking dialogs. It then closes the starting dialog and sends a code-10007 message to
     * the peer.
     */
    private void showVersionMismatch() {

        if (null == versionDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);

            builder.setMessage(R.string.different_version);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new BluetoothMenuDismissListener(this));
            versionDialog = builder.create();
        }

        if (!versionDialog.isShowing()) {
            versionDialog.show();
        }
        startingDialog.dismiss();

        final GameMessage msg = new GameMessage(10007);
        sendBluetoothMessage(msg);
    }

    /**
     * Returns the current grant state. When the permission is missing it starts a request with
     * code 1 and returns false, so the caller stops and the flow continues in
     * onRequestPermissionsResult.
     */
    private boolean checkLocationPermission() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED);

        if (!hasPermission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grantResults counts as a denial. On a grant this branch repeats what
            // onClick would have done, using the isServer value stored before the request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getText(R.string.permission_accepted), Toast.LENGTH_SHORT).show();
                if (BluetoothHelper.isEnabled()) {
                    if (isServer) {
                        BluetoothHelper.requestDiscoverable(this);
                    } else {
                        startJoining();
                    }
                }
            } else {
                Toast.makeText(this, getText(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                trackEvent("bluetooth", "denied_permission");
            }
        }
    }

    /**
     * Each join creates a fresh device list dialog and replaces any earlier reference.
     */
    private void startJoining() {
        joinDialog = new DeviceListDialog(this);
        joinDialog.show();
        trackEvent("bluetooth", "looking_for_game", "joining");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Theme result: views are rebuilt only if the theme changed. Enable result: a non-OK
        // result closes this menu. Discoverable result: a non-cancelled result while hosting opens
        // the waiting dialog.
        if (requestCode == GameSettings.themeRequestCode) {
            if (ThemeHelper.getCurrentTheme() != initialTheme) {
                initViews();
            }
        } else if (requestCode == GameSettings.enableBluetoothRequestCode) {
            if (resultCode != Activity.RESULT_OK) {
                finish();
            }
        } else if (requestCode == GameSettings.discoverableRequestCode) {
            if (resultCode != Activity.RESULT_CANCELED && isServer) {
                searchDialog = new WaitingDialog(this);
                searchDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resumed = false;
    }

    @Override
    public void onClick(View v) {
        SoundEffectPlayer.getInstance(this).playClickSound();
        final int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.create_game_bt:
                // isServer is stored before the permission check because a pending permission
                // request resumes from this value.
                isServer = true;
                if (checkLocationPermission()) {
                    // Hosting starts only when the permission is granted and isEnabled returns
                    // true.
                    if (BluetoothHelper.isEnabled()) {
                        BluetoothHelper.requestDiscoverable(this);
                    }
                }
                break;
            case R.id.join_game_bt:
                isServer = false;
                if (checkLocationPermission()) {
                    if (BluetoothHelper.isEnabled()) {
                        startJoining();
                    }
                }
                break;
            default:
                break;
        }
        // The profile frame registered in onCreate has no case in the switch, so its click is
        // handled only by this base-class call.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf");

        FrameLayout userProfile = findViewById(R.id.fl_user_profile);
        userProfile.setOnClickListener(this);

        profilePicture = findViewById(R.id.ci_profile_picture);
        progressBar = findViewById(R.id.progress_profile_picture);
        progressBar.setVisibility(View.GONE);

        nameText = findViewById(R.id.txt_user_name);
        nameText.setTextColor(getResources().getColor(R.color.white));
        nameText.setTypeface(typeface);
        rankText = findViewById(R.id.txt_rank);
        rankText.setTypeface(typeface);
        currencyText = findViewById(R.id.txt_currency);
        currencyText.setTypeface(typeface);

        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter("bluetooth_message");
        // Registered for the whole lifetime from onCreate to onDestroy, not just while resumed, so
        // handlingMessages is what filters messages.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws, so both calls must stay in these two lifecycle methods.
        unregisterReceiver(stateReceiver);
    }

    @Override
    public void onProfilePictureLoaded(final UserProfile.Type type, boolean updateGiftList) {
        // Reacts only when the loaded picture belongs to the profile type currently in use.
        if (getUser().getProfileType() == type) {
            loadGameProfile();
        }
    }

    /**
     * While a picture is loading, shows the spinner over the current picture. Otherwise it hides
     * the spinner and calls onProfilePictureLoaded with the user's own type, so the type check
     * passes and loadGameProfile runs. Rank and currency are always shown as a dash.
     */
    @Override
    public void onProfileUpdated() {
        if (getUser().isLoadingPicture()) {
            progressBar.setVisibility(View.VISIBLE);
            profilePicture.setImage(getUser().getUserProfilePicture());
        } else {
            progressBar.setVisibility(View.GONE);
            onProfilePictureLoaded(getUser().getProfileType(), true);
        }

        nameText.setText(getUser().getName());
        rankText.setText("-");
        currencyText.setText("-");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for Bluetooth on every resume; a refusal reported through onActivityResult finishes
        // the activity.
        BluetoothHelper.requestEnable(this);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateReceiver, filter);
        // Reapplies immersive mode without waiting for a real focus change.
        onWindowFocusChanged(true);

        nameText.setText(getUser().getName());

        // Turns message handling back on, for example after returning from team selection.
        handlingMessages = true;
        trackScreen("bluetooth_menu_screen");
    }

    public void loadGameProfile() {
        // Skips view updates when isActive returns false.
        if (!isActive()) {
            return;
        }
        User user = getUser();
        profilePicture.setImage(user.getUserProfilePicture());
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSignedIn() {
        // Shows the spinner before the base class runs its sign-in handling.
        progressBar.setVisibility(View.VISIBLE);
        super.onSignedIn();
    }

    /**
     * Inner, non-static receiver so it can read isServer and the dialogs and send messages through
     * the activity.
     */
    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent i) {
            if (!handlingMessages) {
                return;
            }

            final ParcelableMessage parcelableMessage =
                    i.getParcelableExtra("bluetooth_message_extra");
            // Every broadcast on this action is expected to carry a ParcelableMessage under this
            // extra.
            final int what = parcelableMessage.getWhat();

            switch (what) {
                // Code 10001: both waiting dialogs are closed and this side sends its own 10012
                // handshake.
                case 10001:
                    if (searchDialog != null) {
                        searchDialog.dismiss();
                    }

                     if (joinDialog != null) {
                         joinDialog.dismiss();
                     }

                    try {
                        PackageInfo pInfo =
                                getPackageManager().getPackageInfo(getPackageName(), 0);
                        int version = pInfo.versionCode;
                        int coat, uniform;
                        // The host sends team slot 1 and the joiner slot 2. Keys and defaults
                        // match those ChoosePreferencesActivity reads and saves, so each side
                        // offers the team last picked there.
                        if (isServer) {
                            coat = prefs.getInt("coatId1", 6);
                            uniform = prefs.getInt("uniform1", 2);
                        } else {
                            coat = prefs.getInt("coatId2", 2);
                            uniform = prefs.getInt("uniform2", 4);
                        }
                        // After the code, the argument order (version, name, coat, uniform,
                        // encoded picture) is the order the 10012 branch below reads back from
                        // getData indices 0 to 4.
                        final GameMessage msg = new GameMessage(10012,
                                version, getUser().getName(), coat, uniform,
                                FileStorage.encodeImage(getUser().getProfilePictureBitmap()));
                        sendBluetoothMessage(msg);

                        startingDialog = new LoadingProgressDialog(BluetoothMenuActivity.this, R.string.starting_match);
                        // Back cannot cancel it, so only the outcome of the handshake closes it.
                        startingDialog.disableBackCancel();
                        startingDialog.show();

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();

                        // If the own package cannot be found, the user is told, and the peer gets
                        // code 10007 instead of a handshake.
                        AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothMenuActivity.this, R.style.AlertDialogTheme);
                        builder.setMessage(R.string.unable_to_check_version);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok,
                                new BluetoothMenuNoopListener(this));
                        builder.show();

                        final GameMessage msg = new GameMessage(10007);
                        sendBluetoothMessage(msg);
                    }

                    break;

                // Code 10012 is the peer's handshake. A match is accepted only when the parsed
                // version equals this app's versionCode; for example, a peer sending "42" against
                // a local 41 ends in showVersionMismatch.
                case 10012:
                    try {
                        PackageInfo pInfo =
                                getPackageManager().getPackageInfo(getPackageName(), 0);
                        int version = pInfo.versionCode;
                        if (Integer.parseInt(parcelableMessage.getData()[0]) == version) {
                            final SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("opponent_name", parcelableMessage.getData()[1]);
                            editor.apply();

                            // The previous opponent picture is deleted first, so a peer that sends
                            // no picture (four or fewer data fields) leaves no stale image from an
                            // earlier match.
                            File file = new File(FileStorage.getStoragePath(BluetoothMenuActivity.this)
                                    + "opponent_picture");
                            FileStorage.deleteFile(file);
                            if (parcelableMessage.getData().length > 4) {
                                FileStorage.saveBitmap(BluetoothMenuActivity.this,
                                        FileStorage.decodeImage(parcelableMessage.getData()[4]),
                                        "opponent_picture");
                            }

                            resumed = false;
                            Intent intent = new Intent(BluetoothMenuActivity.this,
                                    BluetoothChooseTeamsMenuActivity.class);
                            // The opponent's coat and uniform travel as extras, while the
                            // opponent's name and picture go through prefs and file storage.
                            intent.putExtra("isServer", isServer);
                            intent.putExtra("coat", Integer.valueOf(parcelableMessage.getData()[2]));
                            intent.putExtra("uniform", Integer.valueOf(parcelableMessage.getData()[3]));
                            startActivity(intent);
                            // Stops this screen from reacting to later broadcasts until onResume
                            // sets the flag again.
                            handlingMessages = false;
                        } else {
                            showVersionMismatch();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();

                        AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothMenuActivity.this, R.style.AlertDialogTheme);
                        builder.setMessage(R.string.unable_to_check_opponent_version);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok,
                                new BluetoothMenuOkListener(this));
                        builder.show();

                        final GameMessage msg = new GameMessage(10007);
                        sendBluetoothMessage(msg);
                    }
                    // Runs after either branch and closes the starting dialog created on 10001.
                    startingDialog.dismiss();

                    break;

                // These codes are handled exactly like a version mismatch.
                case 3:
                case 5:
                case 10:
                case 11:
                    showVersionMismatch();
                    break;

                // Code 10002 uses one builder for both cases, and the message depends on which
                // dialog is open. When neither dialog is showing, no alert appears.
                case 10002:
                    AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothMenuActivity.this, R.style.AlertDialogTheme);
                    builder.setCancelable(false);
                    builder.setPositiveButton(android.R.string.ok,
                            new BluetoothMenuCancelListener(this));
                    if (searchDialog != null && searchDialog.isShowing()) {
                        searchDialog.dismiss();
                        builder.setMessage(R.string.connection_error);
                        builder.show();
                    }

                    if (joinDialog != null && joinDialog.isShowing()) {
                        joinDialog.dismiss();
                        builder.setMessage(R.string.bluetooth_error_device);
                        builder.show();
                    }
                    break;

                default:
            }

        }
    }
}
