/*
 * Wraps the default Bluetooth adapter held in a static field, reporting whether one exists and is
 * on, and asking the user through system dialogs to turn Bluetooth on or make the device
 * discoverable.
 */
package com.lge.buttonsoccer.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.activities.BaseActivity;

public class BluetoothHelper {

	/**
	 * Holds null on a device without a Bluetooth adapter, so isAvailable must be checked before
	 * the other methods dereference it.
	 */
	private static BluetoothAdapter adapter = BluetoothAdapter
			.getDefaultAdapter();

	public static boolean isEnabled() {
		return adapter.isEnabled();
	}

	public static boolean isAvailable() {
		if (adapter == null) {
			return false;
		} else {
			return true;
		}
	}

	public static void requestDiscoverable(Activity activity) {
		Intent discoverableIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		// Discoverability lasts GameSettings.sessionLengthSeconds, the same span CreateGameThread
		// waits before closing its listening socket.
		discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
				GameSettings.sessionLengthSeconds);
		activity.startActivityForResult(discoverableIntent,
				GameSettings.discoverableRequestCode);
		((BaseActivity) activity).trackEvent("bluetooth", "looking_for_game",
				"creating");

	}

	public static void requestEnable(Activity fromActivity) {
		if (!adapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			fromActivity.startActivityForResult(enableBtIntent,
					GameSettings.enableBluetoothRequestCode);
		}
	}
}
