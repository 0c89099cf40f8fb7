/*
 * Training selection menu: lists trainings horizontally, then opens the team-choice screen for a
 * result. Two preference keys work together: "training_clicked" holds the current choice, and
 * GameSettings.trainingSelectedKey holds the committed one. onPause copies the current choice into
 * the committed key, and Back restores the current choice from the committed key. The background
 * follows the field stored in preferences on each resume, and the theme is re-checked when the
 * team screen returns.
 */
package com.lge.buttonsoccer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zenlato.widget.CircleImageView;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.adapters.TrainingAdapter;
import com.lge.buttonsoccer.models.user.User;
import com.lge.buttonsoccer.models.user.UserProfile;
import com.lge.buttonsoccer.network.ThemeHelper;

import java.util.HashMap;

public class TrainingMenuActivity extends BaseActivity {

	protected RecyclerView recyclerView;
	protected TrainingAdapter adapter;
	private Button nextButton;
	private TypedArray trainingRes;
	private String[] trainingNames;
	/**
	 * Holds the "training_clicked" value read when Next is pressed.
	 */
	protected int trainingClicked;
	private SharedPreferences defaultPrefs;
	private TextView nameText;
	private TextView rankText;
	private TextView currencyText;
	private ProgressBar progressBar;
	private CircleImageView avatarImage;
	private LinearLayout teamLayout;
	/**
	 * The theme id in effect when the activity was created or last refreshed. onActivityResult
	 * compares it with ThemeHelper's current theme.
	 */
	private int currentTheme;

	private void applyFieldBackground() {
		// The "field" preference stores a radio button id, not an index. A missing value or an
		// unrecognized id both fall to the grass background.
		int field = defaultPrefs.getInt("field", R.id.grass_radiobutton);
		switch (field) {
			case (R.id.grass_radiobutton):
			default:
				teamLayout.setBackgroundResource(R.drawable.bg_grass);
				break;
			case (R.id.sand_radiobutton):
				teamLayout.setBackgroundResource(R.drawable.bg_sand);
				break;
			case (R.id.taco_radiobutton):
				teamLayout.setBackgroundResource(R.drawable.bg_futsal);
				break;
		}
	}

	/**
	 * Commits the current choice. For example, if "training_clicked" is 4, trainingSelectedKey
	 * becomes 4.
	 */
	private void saveTrainingClicked() {
		SharedPreferences.Editor editor = defaultPrefs.edit();
		editor.putInt(GameSettings.trainingSelectedKey,
				defaultPrefs.getInt("training_clicked", 0));
		editor.apply();
	}

	private void setupTrainingList() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		// The adapter receives defaultPrefs directly, so it can read or write the stored choice
		// without going through this activity.
		adapter = new TrainingAdapter(trainingRes, trainingNames, this,
				defaultPrefs);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onSignedIn() {
		progressBar.setVisibility(View.VISIBLE);
		super.onSignedIn();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GameSettings.chooseTeamRequestCode) {
			// Restyles the background and the Next button only when the theme changed while the
			// team screen was open. onActivityResult is delivered before onResume, so
			// applyFieldBackground then sets the background again.
			if (currentTheme != ThemeHelper.getCurrentTheme()) {
				currentTheme = ThemeHelper.getCurrentTheme();
				HashMap<Integer, Integer> theme = ThemeHelper.getThemeResources();
				teamLayout.setBackgroundResource(theme
						.get(R.attr.backgroundPrefStyle));
				nextButton
						.setBackgroundResource(theme.get(R.attr.btPref_Style));
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Restores the committed choice: with trainingSelectedKey at 2 and "training_clicked" at
		// 4, "training_clicked" goes back to 2. apply() updates the in-memory value at once, so
		// the onPause that follows commits 2, not 4.
		defaultPrefs.edit()
				.putInt("training_clicked",
						defaultPrefs.getInt(GameSettings.trainingSelectedKey, 0))
				.apply();
		// Sets the inherited resumed flag; this class never reads it.
		resumed = false;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.buttonNext:
			trainingClicked = defaultPrefs.getInt(
					"training_clicked", 0);
			Intent nextIntent = new Intent(this,
					TrainingChooseTeamMenuActivity.class);
			startActivityForResult(nextIntent, GameSettings.chooseTeamRequestCode);
			break;
		}
		// The base class also receives every click, including on the profile frame, which this
		// switch does not handle.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the theme is in place when the layout is inflated. The
		// theme id is then recorded for the check in onActivityResult.
		ThemeHelper.applyTheme(this);
		currentTheme = ThemeHelper.getCurrentTheme();
		setContentView(R.layout.activity_select_team);
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		recyclerView = findViewById(R.id.recyclerViewFlags);
		teamLayout = findViewById(R.id.selectTeamLayout);
		TextView titleText = findViewById(R.id.chooseSelectTitle);
		titleText.setText(R.string.select_training);
		titleText.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/Impact.ttf"));
		trainingRes = getResources().obtainTypedArray(R.array.training_res);
		trainingNames = getResources().getStringArray(R.array.training_name);
		nextButton = findViewById(R.id.buttonNext);
		nextButton.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/Impact.ttf"));
		nextButton.setOnClickListener(this);
		Button backButton = findViewById(R.id.btn_back);
		backButton.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/Impact.ttf"));
		backButton.setOnClickListener(this);
		// Makes the hardware volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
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
		setupTrainingList();
	}

	@Override
	protected void onDestroy() {
		// trainingRes is shared with the adapter, so it is recycled only on destroy. The null
		// check covers a destroy that happens before onCreate loaded it.
		if (trainingRes != null)
			trainingRes.recycle();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Every pause commits the current choice, including the pause caused by opening the team
		// screen.
		saveTrainingClicked();
	}

	@Override
	public void onProfilePictureLoaded(UserProfile.Type type, boolean isSetAsCurrentPlayer) {
		if (getUser().getProfileType() == type){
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
	public void onResume() {
		super.onResume();
		// Reapplied on each resume, so a field changed on another screen shows up when the user
		// comes back.
		applyFieldBackground();
		onWindowFocusChanged(true);
		nameText.setText(getUser().getName());
		trackScreen("training_menu");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		applyImmersiveMode();
	}

	public void loadGameProfile() {
		// Returns without touching any views unless isActive() reports true.
		if(!isActive())
			return;

		User user = getUser();
		avatarImage.setImage(user.getUserProfilePicture());
		progressBar.setVisibility(View.GONE);
	}
}
