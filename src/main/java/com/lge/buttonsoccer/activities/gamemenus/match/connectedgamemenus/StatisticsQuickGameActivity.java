/*
 * Statistics screen for a socket-based match. It registers "abandon" and "game_resume" listeners
 * on the shared socket. Resume, from the restart button or back, emits "game_resume" and locks the
 * button until the server echoes it; the echo finishes the screen with 1002. An abandon event, or
 * a DISCONNECTED or CONCEDED status at start, shows a victory. While paused, timeoutTask is posted
 * one second after creation with secondsLeft set from the session timeout. onPause undoes a
 * pending resume with "game_pause" unless the screen is already finishing.
 */
package com.lge.buttonsoccer.activities.gamemenus.match.connectedgamemenus;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.network.ThemeHelper;

import io.socket.client.Socket;

import java.util.HashMap;

public class StatisticsQuickGameActivity extends BaseConnectedStatisticsActivity {

	/**
	 * These listeners are kept as final fields so that off() receives the same instances that on()
	 * registered.
	 */
	final private io.socket.emitter.Emitter.Listener resumeListener = new QuickGameResumeListener(this);
	final private io.socket.emitter.Emitter.Listener abandonListener = new QuickGameAbandonListener(this);
	/**
	 * Set from GameSettings.getSessionTimeoutSeconds only on a paused match; package-private so
	 * timeoutTask, built with this activity, can reach it.
	 */
	int secondsLeft;
	/**
	 * Whether the victory has been shown.
	 */
	boolean victoryShown;
	/**
	 * Posted with a one-second delay on create and again in onPause, and removed when a resume is
	 * requested or the screen is destroyed.
	 */
	Runnable timeoutTask = new CountdownTask(this);
	/**
	 * Set only by QuickGameResumeListener, so onPause can tell that the screen is closing through
	 * a confirmed resume.
	 */
	boolean finishing;
	/**
	 * Created only when the match is paused, which is why the other users check it for null.
	 */
	Handler handler;
	private Socket socket;
	/**
	 * True from the moment a resume is requested until onPause clears it; while true, back is
	 * ignored.
	 */
	private boolean restartLocked;

	/**
	 * The user has decided to resume the match.
	 */
	private void resumeGame() {
		// Ask the opponent to resume.
		this.socket.emit("game_resume", new Object[0]);
		// Locks the button so that a second press cannot emit another resume while the first waits
		// for the server.
		this.setRestartLocked(true);
		if (this.handler != null) {
			// The countdown is stopped while waiting for the opponent; onPause posts it again if
			// the request is abandoned.
			this.handler.removeCallbacks(this.timeoutTask);
		}
	}

	/**
	 * Registers the socket listeners.
	 */
	private void registerListeners() {
		this.socket.on("abandon", this.abandonListener);
		this.socket.on("game_resume", this.resumeListener);
	}

	/**
	 * The opponent has conceded.
	 */
	final void showVictory() {
		// 9001 makes the menu dialog ask to quit and is returned if the user confirms.
		this.resultCode = 9001;
		this.updateTitle();

		// updateTitle sets a score-based title, so the win title is applied afterwards to override
		// it.
		this.titleView.setText(R.string.win_title);
		this.showVictoryDialog();
		this.victoryShown = true;
	}

	/**
	 * Unregisters the socket listeners.
	 */
	final void unregisterListeners() {
		this.socket.off("abandon", this.abandonListener);
		this.socket.off("game_resume", this.resumeListener);
	}

	@Override
	public void onBackPressed() {
		// A resume is already pending, so a second back press is ignored.
		if (this.restartLocked) {
			return;
		}

		this.resumeGame();
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		this.finishing = false;
		this.victoryShown = false;

		this.socket = MainApplication.getInstance().getSocket();
		// Listeners are registered before the status switch, so events arriving during setup are
		// handled.
		this.registerListeners();

		LinearLayout statisticsMenuLayout = findViewById(R.id.linearLayStatisticMenu);
		LinearLayout statisticsRestartLayout = findViewById(R.id.linearLayStatisticRestart);

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			LinearLayout.LayoutParams parameters = (LinearLayout.LayoutParams) statisticsMenuLayout.getLayoutParams();
			parameters.setMargins(0, 0, 0, 0);
			statisticsMenuLayout.setVisibility(View.VISIBLE);
			statisticsRestartLayout.setVisibility(View.VISIBLE);

			switch (this.opponentStatus) {
				case CONNECTED:
					// A finished match gets its score title and disconnects. A paused match with a
					// connected opponent keeps the socket and the restart button.
					if (this.running) {
						this.updateTitle();
					}
					break;
				case DISCONNECTED:
				// Both a lost connection and a concession count as a win for this player.
				case CONCEDED:
					this.showVictory();
					break;
			}
		}

		/*
		 * While the match is paused, run the timeout task after one second.
		 */
		if (!this.running) {
			this.secondsLeft = GameSettings.getSessionTimeoutSeconds();
			this.handler = new Handler();
			// The first run comes one second after creation.
			this.handler.postDelayed(this.timeoutTask, 1000L);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removing the listeners and the pending task keeps socket events and the countdown from
		// reaching a destroyed activity.
		this.unregisterListeners();

		if (this.handler != null) {
			this.handler.removeCallbacks(this.timeoutTask);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Leaving the screen while a resume is pending takes the request back: the button unlocks
		// and "game_pause" is emitted.
		if (this.restartLocked && !this.finishing) {
			this.setRestartLocked(false);
			this.socket.emit("game_pause", new Object[0]);

			if (!this.running) {
				// handler is non-null here because running is false, the same case in which
				// onCreate created it.
				this.handler.postDelayed(this.timeoutTask, 1000L);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!this.running) {
			// A paused match is reported as "quick_game_pause", a finished one as
			// "quick_game_end".
			this.trackScreen("quick_game_pause");
		} else {
			this.trackScreen("quick_game_end");
		}
	}

	@Override
	protected void restartGame() {
		this.resumeGame();
	}

	@Override
	protected void updateTitle() {
		super.updateTitle();

		// The match is over once a title is chosen, so the connection is closed and the restart
		// button is removed.
		MainApplication.getInstance().disconnect();
		this.restartButton.setVisibility(View.GONE);
	}

	/**
	 * Updates whether the restart or menu button can be pushed.
	 *
	 * @param locked A value indicating whether the buttons should be disabled
	 *               as the user has already pushed one of them.
	 */
	private void setRestartLocked(boolean locked) {
		// Unlike the Bluetooth screen's version, locking here never finishes the activity.
		this.restartLocked = locked;

		// Button backgrounds come from the theme map, keyed by style attribute, so the enabled and
		// disabled looks follow the current theme.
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
	}
}
