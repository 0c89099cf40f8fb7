/*
 * Training version of the preferences screen. It hides the second player's controls and relabels
 * the first player's team. When started, it packs both players' coat and uniform ids into a
 * TRAINING-mode GameDataBean, launches the Training game with it, releases the menu music and
 * finishes.
 */
package com.lge.buttonsoccer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.cocos.Training;
import com.lge.buttonsoccer.audio.MusicPlayer;
import com.lge.buttonsoccer.connectivity.internet.socketio.beans.UserBean;
import com.lge.buttonsoccer.models.GameDataBean;

public class TrainingChooseTeamMenuActivity extends ChoosePreferencesActivity {

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		secondPlayerLayout.setVisibility(View.GONE);
		myTeamLabel.setText(R.string.your_team);
	}

	@Override
	public void onResume() {
		super.onResume();
		trackScreen("training_preferences");
	}

	@Override
	protected void startGame() {
		UserBean leftPlayer = new UserBean();
		// player1Coat and the related fields come from the inherited preference screen. Only the
		// left player takes the signed-in user's name and local picture path.
		leftPlayer.setCoatId(player1Coat);
		leftPlayer.setUniformId(player1Uniform);
		leftPlayer.setName(getUser().getName());
		leftPlayer.setPicPath(getUser().getLocalPicturePath());

		UserBean rightPlayer = new UserBean();
		rightPlayer.setCoatId(player2Coat);
		rightPlayer.setUniformId(player2Uniform);
		// The right player gets fixed literal strings for name and picture path. Only its coat and
		// uniform come from the preferences.
		rightPlayer.setName("stub");
		rightPlayer.setPicPath("stub");

		GameDataBean gameData = new GameDataBean();
		gameData.setGameMode(GameSettings.GameMode.TRAINING.ordinal());
		gameData.setLeftPlayer(leftPlayer);
		gameData.setRightPlayer(rightPlayer);
		// The local user is marked as player 1, matching the left player built above.
		gameData.setPlayer(1);
		Intent gameIntent = new Intent(this, Training.class);
		gameIntent.putExtra("add_id", getString(R.string.ad_id_interstitial_training));
		gameIntent.putExtra("screen_name", "training_game");
		gameIntent.putExtra("game_data", gameData);
		startActivity(gameIntent);
		MusicPlayer.releaseMusic();
		finish();
	}

}
