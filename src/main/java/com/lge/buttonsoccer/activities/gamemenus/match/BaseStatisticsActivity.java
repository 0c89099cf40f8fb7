/*
 * Shows a two-player match summary. onCreate reads each player's coat, uniform, goals, moves,
 * kicks to goal and faults from the intent extras into the statistics layout, and sets running
 * from the isPause extra. Clicks on the menu and restart buttons go through onClick to the
 * abstract loadGameProfile and restartGame, which subclasses supply. Subclasses also read running
 * and change titleView and restartButton. updateTitle picks a win, lose or draw title from the
 * goal extras and the server role of the connected match. Back leaves with result 1002.
 */
package com.lge.buttonsoccer.activities.gamemenus.match;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.BaseActivity;
import com.lge.buttonsoccer.activities.cocos.CocosGame;
import com.lge.buttonsoccer.audio.MusicPlayer;
import com.lge.buttonsoccer.models.gameproperties.ConnectedMatchProperties;
import com.lge.buttonsoccer.models.user.UserProfile;
import com.lge.buttonsoccer.network.AdBanner;
import com.lge.buttonsoccer.network.ThemeHelper;

public abstract class BaseStatisticsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Public so that updateTitle and subclasses can overwrite the title after onCreate has set its
	 * typeface.
	 */
	public TextView titleView;

	/**
	 * When the match is paused this button is relabelled resume; subclasses hide it or lock it.
	 */
	protected Button restartButton;

	/**
	 * True for a finished match and false for a paused one. It stays false when the intent has no
	 * extras, and becomes true when extras exist but hold no isPause key.
	 */
	protected boolean running;


	@Override
	public void onBackPressed() {
		// The result has to be set before super.onBackPressed finishes the activity, or the caller
		// would not receive 1002.
		this.setResult(1002);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Views other than these two buttons reach only the super.onClick call below.
		switch (v.getId()) {
			case R.id.buttonStatisticRestart:
				this.restartGame();
				break;
			case R.id.buttonStatisticMenu:
				this.loadGameProfile();
				break;
		}
		// Runs for every click, after the button's own action.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android only accepts a window feature request before any content is set, so this call
		// comes before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The window background is black at alpha 0, which makes it fully transparent.
		ColorDrawable backgroundColor = new ColorDrawable(Color.BLACK);
		backgroundColor.setAlpha(0);
		this.getWindow().setBackgroundDrawable(backgroundColor);
		ThemeHelper.applyTheme(this);
		this.setContentView(R.layout.layout_statistics);

		// One Impact typeface is loaded from the assets and shared by every label and button
		// below.
		Typeface impact = Typeface.createFromAsset(this.getAssets(), "fonts/Impact.ttf");

		this.titleView = findViewById(R.id.statisticsTitle);
		this.titleView.setTypeface(impact);

		TextView labelGoalResultPlayer1 = findViewById(R.id.statisticsLabelGoalResultPlayer1);
		labelGoalResultPlayer1.setTypeface(impact);

		TextView labelGoalResultPlayer2 = findViewById(R.id.statisticsLabelGoalResultPlayer2);
		labelGoalResultPlayer2.setTypeface(impact);

		TextView labelGoalSeparator = findViewById(R.id.statisticsLabelGoalSeparator);
		labelGoalSeparator.setTypeface(impact);

		ImageView colorPlayer1 = findViewById(R.id.statisticsCoatPlayer1);
		ImageView colorPlayer2 = findViewById(R.id.statisticsCoatPlayer2);

		TextView moves1 = findViewById(R.id.statisticsLabelValueTotalMovesP1);
		moves1.setTypeface(impact);

		TextView moves2 = findViewById(R.id.statisticsLabelValueTotalMovesP2);
		moves2.setTypeface(impact);

		TextView kTGoal1 = findViewById(R.id.statisticsLabelValueKickToGoalP1);
		kTGoal1.setTypeface(impact);

		TextView kTGoal2 = findViewById(R.id.statisticsLabelValueKickToGoalP2);
		kTGoal2.setTypeface(impact);

		TextView faults1 = findViewById(R.id.statisticsLabelValueTotalFaultsP1);
		faults1.setTypeface(impact);

		TextView faults2 = findViewById(R.id.statisticsLabelValueTotalFaultsP2);
		faults2.setTypeface(impact);

		TextView labelInformationMoves = findViewById(R.id.label_information_moves);
		labelInformationMoves.setTypeface(impact);

		TextView labelInformationKickToGoal = findViewById(R.id.label_information_goal_kick);
		labelInformationKickToGoal.setTypeface(impact);

		TextView labelInformationFaults = findViewById(R.id.label_information_faults);
		labelInformationFaults.setTypeface(impact);

		Button menuButton = findViewById(R.id.buttonStatisticMenu);
		menuButton.setTypeface(impact);
		menuButton.setOnClickListener(this);

		this.restartButton = findViewById(R.id.buttonStatisticRestart);
		this.restartButton.setTypeface(impact);
		this.restartButton.setOnClickListener(this);

		// The coats, uniforms and statistics of both players come from the intent extras.
		Bundle extras = this.getIntent().getExtras();
		// With no extras the labels keep their layout text, the coats stay empty and running stays
		// false.
		if (extras != null) {
			int coatId = extras.getInt("coat1");
			int colorId = extras.getInt("uniform1");
			// The drawable name is built from the id, so coat1 = 4 looks up coat_4. getIdentifier
			// returns 0 for an unknown name, and ResourcesCompat.getDrawable then throws
			// Resources.NotFoundException.
			int coatResId = this.getResources().getIdentifier("coat_" + Integer.toString(coatId), "drawable", this.getPackageName());
			int colorResId = this.getResources().getIdentifier("color_" + Integer.toString(colorId), "drawable", this.getPackageName());
			// LayerDrawable draws its layers in array order, so the coat is drawn on top of the
			// uniform color.
			Drawable[] uniformDrawables = new Drawable[]{ResourcesCompat.getDrawable(this.getResources(), colorResId, getTheme()), ResourcesCompat.getDrawable(this.getResources(), coatResId, getTheme())};
			LayerDrawable uniformDrawable = new LayerDrawable(uniformDrawables);

			colorPlayer1.setImageDrawable(uniformDrawable);

			String tGoalsP1 = extras.getString("tGoalsP1");
			String tPlaysP1 = extras.getString("tPlaysP1");
			String tKicksP1 = extras.getString("tKicksP1");
			String tFaultsP1 = extras.getString("tFaultsP1");
			// Missing isPause reads as false, so running becomes true.
			this.running = !extras.getBoolean("isPause");

			labelGoalResultPlayer1.setText(tGoalsP1);
			moves1.setText(tPlaysP1);
			kTGoal1.setText(tKicksP1);
			faults1.setText(tFaultsP1);

			// The player 1 variables are reused for player 2 with the coat2 and uniform2 extras.
			coatId = extras.getInt("coat2");
			colorId = extras.getInt("uniform2");

			coatResId = this.getResources().getIdentifier("coat_" + Integer.toString(coatId), "drawable", this.getPackageName());
			colorResId = this.getResources().getIdentifier("color_" + Integer.toString(colorId), "drawable", this.getPackageName());
			uniformDrawables = new Drawable[]{ResourcesCompat.getDrawable(this.getResources(), colorResId, getTheme()), ResourcesCompat.getDrawable(this.getResources(), coatResId, getTheme())};
			uniformDrawable = new LayerDrawable(uniformDrawables);

			colorPlayer2.setImageDrawable(uniformDrawable);

			String tGoalsP2 = extras.getString("tGoalsP2");
			String tPlaysP2 = extras.getString("tPlaysP2");
			String tKicksP2 = extras.getString("tKicksP2");
			String tFaultsP2 = extras.getString("tFaultsP2");

			labelGoalResultPlayer2.setText(tGoalsP2);
			moves2.setText(tPlaysP2);
			kTGoal2.setText(tKicksP2);
			faults2.setText(tFaultsP2);

			// On a paused match the restart button is relabelled resume; the click still goes to
			// restartGame.
			if (!this.running) {
				this.restartButton.setText(this.getResources().getString(R.string.label_button_resume));
			}
		}

		// Makes the volume keys change the music stream while this screen is shown.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Lay out the ad banner once the statistics view knows its width.
		FrameLayout bannerView = findViewById(R.id.bannerContainer);
		View fullView = findViewById(R.id.statisticsView);
		// The listener is never removed, so AdBanner.show runs again on every layout change of the
		// statistics view, each time with its current width.
		fullView.addOnLayoutChangeListener((v, l, t, r, b, oL, oT, oR, oB) -> AdBanner.show(this, bannerView, v.getWidth()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Music is released on each resume, including a return from a dialog or another app.
		MusicPlayer.releaseMusic();

		this.applyImmersiveMode();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Immersive mode is applied again on every focus change, not only in onResume.
		this.applyImmersiveMode();
	}

	@Override
	public void onProfileUpdated() {
		// Nothing to update on this screen.
	}

	@Override
	public void onProfilePictureLoaded(UserProfile.Type type, boolean loaded) {
		// Nothing to update on this screen.
	}

	/**
	 * A missing goal extra counts as "0", and a non-numeric value makes parseInt throw
	 * NumberFormatException. For example, tGoalsP1 "3" against tGoalsP2 "1" gives a win when this
	 * device is the server and a loss when it is the client, so player 1's score counts as the
	 * server's.
	 */
	protected void updateTitle() {
		Intent intent = this.getIntent();
		int extraScoreOne = Integer.parseInt(intent.getExtras().getString("tGoalsP1", "0"));
		int extraScoreTwo = Integer.parseInt(intent.getExtras().getString("tGoalsP2", "0"));

		if (extraScoreOne == extraScoreTwo) {
			this.titleView.setText(R.string.draw_title);
		} else if (extraScoreOne > extraScoreTwo) {
			// The cast holds only while CocosGame.gameProperties is a ConnectedMatchProperties;
			// any other type throws ClassCastException.
			if (((ConnectedMatchProperties) CocosGame.gameProperties).isServer()) {
				this.titleView.setText(R.string.win_title);
			} else {
				this.titleView.setText(R.string.lose_title);
			}
		} else {
			if (((ConnectedMatchProperties) CocosGame.gameProperties).isServer()) {
				this.titleView.setText(R.string.lose_title);
			} else {
				this.titleView.setText(R.string.win_title);
			}
		}
	}

	/**
	 * Called by the menu button.
	 */
	protected abstract void loadGameProfile();

	/**
	 * Called by the restart button, which reads resume on a paused match.
	 */
	protected abstract void restartGame();
}
