/*
 * Lets the player pick a team coat from a horizontal list built from the flagsRes, flagsName and
 * flagsId resource arrays, then chains to SelectUniformActivity to pick a uniform. Coats travel as
 * ids from flagsId while the adapter works with positions: GameSettings.indexOf maps an id to a
 * position, and coatIds maps a position back to an id. When the uniform screen returns OK, this
 * screen returns the coat id, the uniform and the caller's player id and finishes. A local
 * bluetooth_message receiver and a profile header work as in SelectFieldActivity.
 */
package com.lge.buttonsoccer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.AudioManager;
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
import com.lge.buttonsoccer.adapters.FlagListAdapter;
import com.lge.buttonsoccer.bluetooth.ParcelableMessage;
import com.lge.buttonsoccer.models.user.User;
import com.lge.buttonsoccer.models.user.UserProfile;

public class SelectTeamActivity extends BaseActivity {

    /**
     * Bundle key; the value saved under it is a coat id, not a list position.
     */
    private static String selectedItemKey = "selected_item";
    private TypedArray coatImages;
    private String[] coatNames;
    private FlagListAdapter coatAdapter;
    private CircleImageView profileImage;
    private TextView userNameText;
    private TextView rankText;
    private TextView currencyText;
    private ProgressBar profileProgress;
    private RecyclerView coatList;
    /**
     * Field index from the caller. It sets the background and is passed on to the uniform screen.
     */
    private int fieldId;
    private TeamMessageReceiver messageReceiver;
    /**
     * Coat ids in list order, so coatIds[position] is the id for an adapter position. The three
     * coat arrays must match in order and length.
     */
    private int[] coatIds;

    @Override
    public void onSignedIn() {
        profileProgress.setVisibility(View.VISIBLE);
        super.onSignedIn();
    }
    
    /**
     * Codes 10002 and 10007 show a non-cancelable alert whose OK returns to the Bluetooth menu;
     * other codes are ignored.
     */
    private class TeamMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ParcelableMessage message = intent.getParcelableExtra("bluetooth_message_extra");
            switch (message.getWhat()) {
            case 10002:
                AlertDialog.Builder errorBuilder = new AlertDialog.Builder(SelectTeamActivity.this, R.style.AlertDialogTheme);
                errorBuilder.setMessage(R.string.connection_error);
                errorBuilder.setCancelable(false);
                errorBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnToBluetoothMenu();
                    }
                });
                errorBuilder.show();
                break;
            case 10007:
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectTeamActivity.this, R.style.AlertDialogTheme);
                builder.setMessage(R.string.opponent_left);
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnToBluetoothMenu();
                    }
                });
                builder.show();
                break;
            }
        }
        
    }
    
    /**
     * Shuts down the Bluetooth handler, then brings the Bluetooth menu to the top with CLEAR_TOP.
     */
    private void returnToBluetoothMenu() {
        MainApplication.getInstance().getBluetoothHandler().shutdown();

        Intent intent = new Intent(SelectTeamActivity.this, BluetoothMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2, the uniform pick, is handled. A cancelled result leaves this screen
        // open on the coat list.
        switch (requestCode) {
        case 2:
            if (resultCode == RESULT_OK) {
                final Intent intent = new Intent();
                // Example: with coatIds {4, 7, 9} and position 1 selected, the result carries coat
                // 7.
                intent.putExtra("coat", coatIds[coatAdapter.getSelectedPosition()]);
                // The uniform comes from the uniform screen's result and defaults to 0. The player
                // is echoed back from the intent that opened this screen and also defaults to 0.
                intent.putExtra("uniform", data.getIntExtra("uniform", 0));
                intent.putExtra("player", getIntent().getExtras().getInt("player", 0));
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(final View v) {
        final Intent intent;
        switch (v.getId()) {
        case R.id.btn_back:
            onBackPressed();
            break;
        case R.id.buttonNext:
            intent = new Intent(this, SelectUniformActivity.class);
            intent.putExtra("field", fieldId);
            intent.putExtra("coat", coatIds[coatAdapter.getSelectedPosition()]);
            // Passes on the uniform this screen was opened with, so the uniform screen receives
            // the current choice. The extras must be present here.
            intent.putExtra("uniform", getIntent().getExtras().getInt("uniform"));
            startActivityForResult(intent, 2);
            break;
        default:
            break;
        }
        
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_team);
        // Volume keys on this screen adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        coatList = findViewById(R.id.recyclerViewFlags);
        final LinearLayout linLayout = findViewById(R.id.selectTeamLayout);
        // Read before the list is built, because the background uses it right away.
        fieldId = getIntent().getExtras().getInt("field", 0);
        GameSettings.applyFieldBackground(linLayout, fieldId);
        coatImages = getResources().obtainTypedArray(R.array.flagsRes);
        coatNames = getResources().getStringArray(R.array.flagsName);
        coatIds = getResources().getIntArray(R.array.flagsId);

        final TextView titleText = findViewById(R.id.chooseSelectTitle);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));

        final Button cancelButton = findViewById(R.id.btn_back);
        cancelButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        cancelButton.setOnClickListener(this);
        final Button acceptButton = findViewById(R.id.buttonNext);
        acceptButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        acceptButton.setOnClickListener(this);

        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf");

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

        // Built after the three arrays are loaded, because the adapter and the initial selection
        // depend on them.
        setupCoatList();

        messageReceiver = new TeamMessageReceiver();
        IntentFilter filter = new IntentFilter("bluetooth_message");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        // Recycled after the receiver is removed; the array must not be read after destroy.
        coatImages.recycle();
    }

    @Override
    public void onProfilePictureLoaded(UserProfile.Type type, boolean on) {
        if (getUser().getProfileType() == type) {
            loadGameProfile();
        }
    }

    @Override
    public void onProfileUpdated() {
        if (getUser().isLoadingPicture()) {
            profileProgress.setVisibility(View.VISIBLE);
            profileImage.setImage(getUser().getUserProfilePicture());
        } else {
            profileProgress.setVisibility(View.GONE);
            // Passes the user's own type, so the check in onProfilePictureLoaded passes and the
            // header refreshes.
            onProfilePictureLoaded(getUser().getProfileType(), true);
        }
        userNameText.setText(getUser().getName());
        rankText.setText("-");
        currencyText.setText("-");
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores by id: the saved coat id, or the intent's coat extra when nothing was saved, is
        // mapped back to a position. Example: a saved 7 with coatIds {4, 7, 9} selects position 1.
        final int id = savedInstanceState.getInt(selectedItemKey,
                getIntent().getExtras().getInt("coat", 0));
        coatAdapter.setSelectedPosition(GameSettings.indexOf(coatIds, id));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies immersive mode on every resume through the focus handler.
        onWindowFocusChanged(true);
        userNameText.setText(getUser().getName());
        trackScreen("select_coat");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id rather than the position, matching how onRestoreInstanceState reads it
        // back.
        outState.putInt(selectedItemKey, coatIds[coatAdapter.getSelectedPosition()]);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        applyImmersiveMode();
    }
    
    public void loadGameProfile() {
        // Does nothing unless isActive reports the activity active.
        if (!isActive()) {
            return;
        }

        User user = getUser();

        profileImage.setImage(user.getUserProfilePicture());
        profileProgress.setVisibility(View.GONE);
    }
    
    private void setupCoatList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        coatList.setLayoutManager(layoutManager);
        coatAdapter = new FlagListAdapter(this, coatImages, coatNames, coatList);
        coatList.setAdapter(coatAdapter);
        // Starts at the coat passed in by the caller, converted from an id to a position.
        coatAdapter.setSelectedPosition(GameSettings.indexOf(coatIds, getIntent().getExtras().getInt("coat", 0)));
    }

}
