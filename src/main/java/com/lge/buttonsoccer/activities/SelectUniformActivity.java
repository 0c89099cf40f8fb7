/*
 * Shows a horizontal list of uniforms for one team and returns the chosen list position to the
 * caller. The coat, the initial uniform and the field type come from the launching intent's
 * extras, and the selection is kept across recreation through the saved instance state. The header
 * shows the signed-in user's name and picture, with a spinner while the picture loads. While the
 * activity exists, a local broadcast receiver watches Bluetooth messages and, when the opponent
 * leaves or the connection fails, sends the user back to the Bluetooth menu.
 */
package com.lge.buttonsoccer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.lge.buttonsoccer.adapters.TeamAdapter;
import com.lge.buttonsoccer.bluetooth.ParcelableMessage;
import com.lge.buttonsoccer.models.user.User;
import com.lge.buttonsoccer.models.user.UserProfile;

public class SelectUniformActivity extends BaseActivity {
	protected RecyclerView uniformList;
	protected TeamAdapter adapter;
	protected String[] colorNames;
	protected int[] flagIds;
	protected int fieldType;
	protected Button backButton, nextButton;
	protected TextView titleText;
	protected LinearLayout teamLayout;
	private static String SELECTED_ITEM_KEY = "selected_item";
	private UniformBluetoothReceiver receiver;
	private TextView nameText;
	private TextView rankText;
	private TextView currencyText;
	private CircleImageView avatarImage;
	private ProgressBar progressBar;
	protected TypedArray coatResources;
	protected TypedArray coatBacks;

	/**
	 * Shuts down the shared Bluetooth handler before navigating. FLAG_ACTIVITY_CLEAR_TOP finishes
	 * any activities stacked above an existing BluetoothMenuActivity, so this screen and its
	 * siblings leave the back stack.
	 */
	private void goToBluetoothMenu() {
		MainApplication.getInstance().getBluetoothHandler().shutdown();
		Intent intent = new Intent(this, BluetoothMenuActivity.class);
		intent.addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Needs the coat TypedArrays, colorNames and flagIds loaded first, so onCreate calls it only
	 * after reading those resources.
	 */
	private void setupUniformList() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		uniformList.setLayoutManager(layoutManager);
			// The "coat" extra is an id, not a position. GameSettings.indexOf finds its index in
			// flagIds, so the adapter gets the matching row of coatResources and coatBacks.
			adapter = new TeamAdapter(this, coatResources,
					GameSettings.indexOf(flagIds,
							getIntent().getExtras().getInt("coat")),
					coatBacks, colorNames, uniformList);
		uniformList.setAdapter(adapter);
		// Defaults to position 0 when the caller passes no "uniform" extra.
		adapter.setSelectedPosition(getIntent().getExtras().getInt("uniform", 0));
	}

	@Override
	public void onSignedIn() {
		// The spinner shown here is hidden again by loadGameProfile or by onProfileUpdated once
		// the picture is no longer loading.
		progressBar.setVisibility(View.VISIBLE);
		super.onSignedIn();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.buttonNext:
				// The result carries only the adapter position under "uniform", the same key the
				// caller uses to preselect it. The back button sets no result.
				Intent i = new Intent();
				i.putExtra("uniform", adapter.getSelectedPosition());
				setResult(RESULT_OK, i);
				finish();
				break;
		}
		// Runs for every click after the switch, so the base class also sees clicks on the profile
		// frame, which this switch does not handle.
		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_team);
		uniformList = findViewById(R.id.recyclerViewFlags);
		teamLayout = findViewById(R.id.selectTeamLayout);
		// getExtras() is dereferenced here and in setupUniformList, so the launching intent must
		// carry an extras bundle even when every key is left to its default.
		fieldType = getIntent().getExtras().getInt("field", 0);
		GameSettings.applyFieldBackground(teamLayout, fieldType);
		// Both TypedArrays are handed to the adapter, so they stay open until onDestroy recycles
		// them.
		coatBacks = getResources().obtainTypedArray(R.array.coatsBack);
		coatResources = getResources().obtainTypedArray(R.array.coatsRes);
		colorNames = getResources().getStringArray(R.array.colorUniform);
		flagIds = getResources().getIntArray(R.array.flagsId);
		titleText = findViewById(R.id.chooseSelectTitle);
		titleText.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/Impact.ttf"));
		titleText.setText(R.string.select_uniform);
		backButton = findViewById(R.id.btn_back);
		backButton.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/Impact.ttf"));
		backButton.setOnClickListener(this);
		nextButton = findViewById(R.id.buttonNext);
		nextButton.setText(android.R.string.ok);
		nextButton.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/Impact.ttf"));
		nextButton.setOnClickListener(this);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Impact.ttf");
		FrameLayout profileLayout = findViewById(R.id.fl_user_profile);
		profileLayout.setOnClickListener(this);
		avatarImage = findViewById(R.id.ci_profile_picture);
		progressBar = findViewById(R.id.progress_profile_picture);
		progressBar.setVisibility(View.GONE);
		nameText = findViewById(R.id.txt_user_name);
		nameText.setTextColor(getResources().getColor(R.color.white));
		nameText.setTypeface(typeface);
		rankText = findViewById(R.id.txt_rank);
		rankText.setTypeface(typeface);
		currencyText = findViewById(R.id.txt_currency);
		currencyText.setTypeface(typeface);
		// Must run after the arrays above are loaded. It also creates the adapter, which
		// onRestoreInstanceState relies on later.
		setupUniformList();
		receiver = new UniformBluetoothReceiver();
		IntentFilter filter = new IntentFilter(
				"bluetooth_message");
		// The receiver is registered here and unregistered in onDestroy, so broadcasts are handled
		// for the whole life of the activity, including while it is in the background.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		coatBacks.recycle();
		coatResources.recycle();
	}

	@Override
	public void onProfilePictureLoaded(UserProfile.Type type,
			boolean isSetAsCurrentPlayer) {
		// Reacts only when the loaded picture belongs to the user's current profile type. Pictures
		// for other profile types are ignored.
		if (getUser().getProfileType() == type) {
			loadGameProfile();
		}
	}

	@Override
	public void onProfileUpdated() {
		if (getUser().isLoadingPicture()) {
			progressBar.setVisibility(View.VISIBLE);
			avatarImage.setImage(getUser().getUserProfilePicture());
		} else {
			progressBar.setVisibility(View.GONE);
			// Passes the user's own profile type, so the check in onProfilePictureLoaded always
			// matches and loadGameProfile runs.
			onProfilePictureLoaded(getUser().getProfileType(), true);
		}
		nameText.setText(getUser().getName());
		rankText.setText("-");
		currencyText.setText("-");
	}

	@Override
	public void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// This runs after onCreate, so the adapter already exists. Without a saved key it falls
		// back to the intent's "uniform" extra, then to 0.
		adapter.setSelectedPosition(inState.getInt(SELECTED_ITEM_KEY, getIntent().getExtras().getInt("uniform", 0)));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies immersive mode on every resume, not only when window focus changes.
		onWindowFocusChanged(true);
		nameText.setText(getUser().getName());
		trackScreen("select_uniform");
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt(SELECTED_ITEM_KEY, adapter.getSelectedPosition());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		applyImmersiveMode();
	}

	public void loadGameProfile() {
		// Returns without touching any views unless isActive() reports true, so late picture
		// callbacks are dropped.
		if(!isActive())
			return;

		User user = getUser();
		avatarImage.setImage(user.getUserProfilePicture());
		progressBar.setVisibility(View.GONE);

	}

	private class UniformBluetoothReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ParcelableMessage message = intent
					.getParcelableExtra("bluetooth_message_extra");
			// 10007: opponent left, 10002: connection error
			switch (message.getWhat()) {
			case 10007:
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						SelectUniformActivity.this, R.style.AlertDialogTheme);
				alertDialog.setMessage(R.string.opponent_left);
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton(android.R.string.ok,
						(dialog, which) -> goToBluetoothMenu());
				alertDialog.show();
				break;
			case 10002:
				AlertDialog.Builder errorBuilder = new AlertDialog.Builder(
						SelectUniformActivity.this, R.style.AlertDialogTheme);
				errorBuilder.setMessage(R.string.connection_error);
				errorBuilder.setCancelable(false);
				errorBuilder.setPositiveButton(android.R.string.ok,
						(dialog,which) -> goToBluetoothMenu());
				errorBuilder.show();
				break;
			}
		}
	}

}
