package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.bluetooth.GameMessage;
import com.lge.buttonsoccer.bluetooth.ParcelableMessage;
import com.lge.buttonsoccer.network.ThemeHelper;

import java.util.HashMap;

public class StatisticsBluetoothActivity extends BaseConnectedStatisticsActivity {

	private StatisticsBluetoothActivity.BluetoothMessageReceiver messageReceiver;

	/**
	 * Set after restart or back is pushed. It blocks repeated leave requests until onPause or a
	 * disconnect clears it.
	 */
	private boolean restartLocked;
	private boolean connected;

	/**
	 * The opponent has conceded.
	 */
	private void showConcededResult() {
		// 9001 makes the menu dialog offer quit, and ConnectedQuitListener returns this code.
		this.resultCode = 9001;
		// updateTitle sets a score-based title first, and win_title then overrides it, so the
		// order matters.
		this.updateTitle();

		this.titleView.setText(R.string.win_title);
		this.showVictoryDialog();
	}

	/**
	 * The opponent has disconnected unexpectedly.
	 */
	private void showDisconnectedError() {
		this.resultCode = 9000;
		this.updateTitle();

		// An error has occurred.
		this.showConnectionError();
	}

	/**
	 * Notifies the opponent that the user leaves and locks the buttons.
	 */
	private void leaveMatch() {
		// The message goes out before locking, because locking while disconnected finishes the
		// activity at once.
		this.sendBluetoothMessage(new GameMessage(10104));
		this.setRestartLocked(true);
	}

	@Override
	public void onBackPressed() {
		// Back never calls super here, so it never closes the screen directly. It only sends the
		// leave request, and only while unlocked.
		if (this.restartLocked) {
			return;
		}

		this.leaveMatch();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.restartLocked = false;

		LinearLayout statisticsMenuLayout = findViewById(R.id.linearLayStatisticMenu);
		LinearLayout statisticsRestartLayout = findViewById(R.id.linearLayStatisticRestart);

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			LinearLayout.LayoutParams parameters = (LinearLayout.LayoutParams) statisticsMenuLayout.getLayoutParams();
			parameters.setMargins(0, 0, 0, 0);
			statisticsMenuLayout.setVisibility(View.VISIBLE);
			statisticsRestartLayout.setVisibility(View.VISIBLE);

			// The opponent counts as connected until a 10104 message says otherwise. Nothing is
			// locked yet, so this cannot finish the screen.
			this.setConnected(true);

			switch (this.opponentStatus) {
				case CONNECTED:
					// Listen for opponent messages only while the match is paused.
					if (!this.running) {
						this.messageReceiver = new StatisticsBluetoothActivity.BluetoothMessageReceiver();
						IntentFilter messageFilter = new IntentFilter("bluetooth_message");
						androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, messageFilter);
					} else {
						this.updateTitle();
					}
					break;
				case DISCONNECTED:
					this.showDisconnectedError();
					break;
				case CONCEDED:
					this.showConcededResult();
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A receiver exists only when the opponent was connected and the match paused at creation.
		if (this.messageReceiver != null) {
			androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(MainApplication.getInstance()).unregisterReceiver(this.messageReceiver);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unlock the buttons and notify the opponent if a request was pending.
		if (this.restartLocked && this.connected) {
			this.setRestartLocked(false);
			// This class's own receiver treats 10103 as the sender being connected again.
			this.sendBluetoothMessage(new GameMessage(10103));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!this.running) {
			this.trackScreen("bluetooth_pause");
		} else {
			this.trackScreen("bluetooth_end");
		}
	}

	@Override
	protected void restartGame() {
		this.leaveMatch();
	}

	@Override
	protected void updateTitle() {
		super.updateTitle();

		// Stops listening for opponent messages once the final result is shown.
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(this.messageReceiver);
		MainApplication.getInstance().getBluetoothHandler().shutdown();

		// Restart is hidden because the match result is final.
		this.restartButton.setVisibility(View.GONE);
	}

	/**
	 * Updates the status of the opponent connection.
	 *
	 * @param connected A value indicating whether the opponent is
	 *                  connected or not.
	 */
	public void setConnected(boolean connected) {
		this.connected = connected;

		// Both sides have now left, so the leave is confirmed with 10104 and the screen returns
		// 1002.
		if (!connected && this.restartLocked) {
			// The opponent left while a request was pending.
			this.sendBluetoothMessage(new GameMessage(10104));

			// Return to the play menu.
			this.setResult(1002);
			this.finish();
		}
	}

	/**
	 * Updates whether the restart or menu button can be pushed.
	 *
	 * @param locked A value indicating whether the buttons should be disabled
	 *               as the user has already pushed one of them.
	 */
	public void setRestartLocked(boolean locked) {
		this.restartLocked = locked;

		HashMap<Integer, Integer> map = ThemeHelper.getThemeResources();

		if (!locked) {
			this.restartButton.setEnabled(true);
			this.restartButton.setBackgroundResource(map.get(R.attr.btPref_Style));
			this.restartButton.setTextColor(this.getResources().getColor(R.color.white));
		} else {
			this.restartButton.setEnabled(false);
			this.restartButton.setBackgroundResource(map.get(R.attr.btPref_Disabled_Style));
			this.restartButton.setTextColor(this.getResources().getColor(R.color.button_font_disable));
		}

		// Nobody is left to answer the request, so the screen closes with 1002 instead of waiting.
		if (locked && !this.connected) {
			// The user pressed one of the buttons but the opponent was
			// disconnected. The user should not wait for the restart.
			this.setResult(1002);
			this.finish();
		}
	}

	/**
	 * Listens for bluetooth messages while the user is on this screen.
	 */
	private class BluetoothMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ParcelableMessage message = intent.getParcelableExtra("bluetooth_message_extra");
			// Any other message code is ignored.
			switch (message.getWhat()) {
				case 10104:
					/*
					 * The opponent has left the match.
					 */
					StatisticsBluetoothActivity.this.setConnected(false);
					break;
				case 10002:
					/*
					 * The opponent has unexpectedly disconnected.
					 */
					StatisticsBluetoothActivity.this.showDisconnectedError();
					break;
				case 10092:
					/*
					 * The opponent has conceded.
					 */
					StatisticsBluetoothActivity.this.showConcededResult();
					break;
				case 10103:
					/*
					 * Mark the opponent as connected.
					 */
					StatisticsBluetoothActivity.this.setConnected(true);
					break;
			}
		}
	}
}
