/*
 * Lets the player pick a playing field from a horizontal list built from the fieldsRes and
 * fieldsName resource arrays, starting at the position passed in the field extra. The OK button
 * returns the selected list position as field with RESULT_OK and finishes. The selection survives
 * recreation through onSaveInstanceState and onRestoreInstanceState. A local receiver for
 * bluetooth_message shows a blocking alert for two message codes, then shuts down the Bluetooth
 * handler and returns to the Bluetooth menu. A profile header shows the user's picture and name.
 */
package com.lge.buttonsoccer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zenlato.widget.CircleImageView;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.adapters.FlagAdapter;
import com.lge.buttonsoccer.bluetooth.ParcelableMessage;
import com.lge.buttonsoccer.models.user.User;
import com.lge.buttonsoccer.models.user.UserProfile;

public class SelectFieldActivity extends BaseActivity {
    protected RecyclerView fieldList;
    protected LinearLayout selectLayout;
    protected TextView titleText;
    protected Button backButton;
    protected Button nextButton;
    /**
     * Obtained in onCreate and recycled in onDestroy. The adapter is built from it, so it must not
     * be read after destroy.
     */
    protected TypedArray fieldImages;
    protected String[] fieldNames;
    protected FlagAdapter fieldAdapter;
    private CircleImageView profileImage;
    private TextView userNameText;
    private TextView rankText;
    private TextView currencyText;
    private ProgressBar profileProgress;
    /**
     * Registered in onCreate and unregistered in onDestroy with the same instance; the two calls
     * must stay paired.
     */
    private FieldMessageReceiver messageReceiver;

    @Override
    public void onSignedIn() {
        // Shows the profile progress indicator before the base sign-in handling runs.
        profileProgress.setVisibility(View.VISIBLE);
        super.onSignedIn();
    }

    /**
     * Acts only on message codes 10002 and 10007 and ignores every other code.
     */
    private class FieldMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The sender must attach the message under bluetooth_message_extra, because getWhat is
            // called on it with no null check.
            ParcelableMessage message = intent.getParcelableExtra("bluetooth_message_extra");
            switch (message.getWhat()) {
            case 10002:
                AlertDialog.Builder errorBuilder = new AlertDialog.Builder(SelectFieldActivity.this, R.style.AlertDialogTheme);
                errorBuilder.setMessage(R.string.connection_error);
                // Not cancelable, so OK is the only way out, and OK always leads back to the
                // Bluetooth menu.
                errorBuilder.setCancelable(false);
                errorBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int which) {
                        SelectFieldActivity.this.returnToBluetoothMenu();
                    }
                });
                errorBuilder.show();
                break;
            case 10007:
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFieldActivity.this, R.style.AlertDialogTheme);
                // Same flow as the 10002 case, but with the opponent_left message.
                builder.setMessage(R.string.opponent_left);
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int which) {
                        SelectFieldActivity.this.returnToBluetoothMenu();
                    }
                });
                builder.show();
                break;
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.buttonNext:
                Intent intent = new Intent();
                // Returns the list position, not an id. OnlineMenuActivity sends the value from
                // ThemeHelper.getFieldIndex as the starting field, and that value is also used as
                // a position here.
                intent.putExtra("field", fieldAdapter.getSelectedPosition());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
        // Runs for every click after the switch. This passes the profile frame, which has no case
        // here, on to BaseActivity as well.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the team selection layout and relabels its title and next button for fields.
        setContentView(R.layout.activity_select_team);
            fieldList = findViewById(R.id.recyclerViewFlags);
            selectLayout = findViewById(R.id.selectTeamLayout);
        fieldImages = getResources().obtainTypedArray(R.array.fieldsRes);
        fieldNames = getResources().getStringArray(R.array.fieldsName);
            backButton = findViewById(R.id.btn_back);
            backButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
            backButton.setOnClickListener(this);
            nextButton = findViewById(R.id.buttonNext);
            nextButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
            nextButton.setText(android.R.string.ok);
            nextButton.setOnClickListener(this);
            titleText = findViewById(R.id.chooseSelectTitle);
            titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
            titleText.setText(R.string.select_field);
        // The field extra is required because getExtras is read without a null check. The value
        // serves both as the list position and as the background index.
        int field = getIntent().getExtras().getInt("field");
        setupFieldList(field);
        GameSettings.applyFieldBackground(selectLayout, field);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf");
        ((FrameLayout) findViewById(R.id.fl_user_profile)).setOnClickListener(this);
        profileImage = findViewById(R.id.ci_profile_picture);
        profileProgress = findViewById(R.id.progress_profile_picture);
        profileProgress.setVisibility(View.GONE);
        userNameText = findViewById(R.id.txt_user_name);
        userNameText.setTextColor(getResources().getColor(R.color.white));
        userNameText.setTypeface(typeface);
        rankText = findViewById(R.id.txt_rank);
        rankText.setTypeface(typeface);
        currencyText = findViewById(R.id.txt_currency);
        currencyText.setTypeface(typeface);
        messageReceiver = new FieldMessageReceiver();
        // Only bluetooth_message broadcasts reach the receiver.
        IntentFilter filter = new IntentFilter("bluetooth_message");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        // Recycled after the receiver is removed; nothing may read the array after this.
        fieldImages.recycle();
    }

    @Override
    public void onProfilePictureLoaded(UserProfile.Type type, boolean highQuality) {
        // Ignores pictures loaded for a profile type other than the user's current one.
        if (getUser().getProfileType() == type) {
            loadGameProfile();
        }
    }

    @Override
    public void onProfileUpdated() {
        // While the picture loads, the spinner shows over the current picture. Once loading is
        // done, the call below passes the user's own type, so the type check passes and the header
        // refreshes.
        if (getUser().isLoadingPicture()) {
            profileProgress.setVisibility(View.VISIBLE);
            profileImage.setImage(getUser().getUserProfilePicture());
        } else {
            profileProgress.setVisibility(View.GONE);
            onProfilePictureLoaded(getUser().getProfileType(), true);
        }
        userNameText.setText(getUser().getName());
        // Rank and currency have no value on this screen and show a dash.
        rankText.setText("-");
        currencyText.setText("-");
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the intent's field extra when no selection was saved. The saved value is a
        // list position and is set directly on the adapter; for example, saving position 3
        // restores position 3.
        final int id = savedInstanceState.getInt(selectedItemKey, getIntent().getExtras().getInt("field"));
        fieldAdapter.setSelectedPosition(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the focus handler directly so immersive mode is applied on each resume, not only
        // on focus changes.
        onWindowFocusChanged(true);
        userNameText.setText(getUser().getName());
        trackScreen("select_field");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(selectedItemKey, fieldAdapter.getSelectedPosition());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        applyImmersiveMode();
    }

    public void loadGameProfile() {
        // Skips the view updates unless isActive reports the activity active.
        if (!isActive()) {
            return;
        }

        User user = getUser();

        profileImage.setImage(user.getUserProfilePicture());
        profileProgress.setVisibility(View.GONE);
    }

    private void returnToBluetoothMenu() {
        // Shuts down the Bluetooth connection before leaving. CLEAR_TOP brings an existing
        // Bluetooth menu instance to the top and closes the screens above it.
        MainApplication.getInstance().getBluetoothHandler().shutdown();

        Intent intent = new Intent(SelectFieldActivity.this, BluetoothMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    /**
     * Bundle key shared by onSaveInstanceState and onRestoreInstanceState.
     */
    private static String selectedItemKey = "selected_item";

    private void setupFieldList(final int selectedId) {
        // The same layout as in SelectTeamActivity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fieldList.setLayoutManager(layoutManager);
        fieldAdapter = new FlagAdapter(this, fieldImages, fieldNames, fieldList);
        fieldList.setAdapter(fieldAdapter);
        // The selection is set after the adapter is attached, using the position from the field
        // extra.
        fieldAdapter.setSelectedPosition(selectedId);
    }
}
