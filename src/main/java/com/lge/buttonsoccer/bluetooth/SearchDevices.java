/*
 * Runs a Bluetooth device scan for a context: startDiscovery clears the found list, starts the
 * adapter's discovery and registers a receiver for found-device and discovery-finished broadcasts.
 * Each new named device is recorded and passed to every listener. When discovery finishes, the
 * scan is cancelled, the receiver is unregistered and the listeners are told. Listeners are kept
 * across scans and never removed.
 */
package com.lge.buttonsoccer.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SearchDevices {

	private Context context;
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	private List<BluetoothDevice> foundDevices;
	private List<DiscoveryListener> listeners;

	public SearchDevices(Context context) {
		this.context = context;
		this.foundDevices = new ArrayList<BluetoothDevice>();
		listeners = new ArrayList<DiscoveryListener>();
		filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		receiver = new DiscoveryReceiver();
	}

	/**
	 * Runs on the finished broadcast; a direct stopDiscovery call does not notify listeners.
	 */
	private void stopAll() {
		stopDiscovery();
		for (DiscoveryListener o : listeners) {
			o.onDiscoveryFinished();
		}
	}

	public void stopDiscovery() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			Log.d("LGButtonSoccer", "SearchDevices - ERROR:");
			e.printStackTrace();
		}
	}

	public void addListener(DiscoveryListener listener) {
		listeners.add(listener);
	}

	public void startDiscovery() {
		foundDevices = new ArrayList<BluetoothDevice>();
		BluetoothAdapter.getDefaultAdapter().startDiscovery();
		context.registerReceiver(receiver, filter);
	}

	private class DiscoveryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				onDeviceFound(device);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				stopAll();
			}
		}
	}

	private void onDeviceFound(BluetoothDevice device) {
		// A device is skipped when its address matches a listed one or, while the list is
		// non-empty, when it has no name; with an empty list the loop body never runs, so the
		// first device is always added.
		for (BluetoothDevice d : foundDevices) {
			if (d.getAddress().equals(device.getAddress())
					|| (device.getName() == null || device.getName().isEmpty())) {
				return;
			}
		}
		foundDevices.add(device);
		for (DiscoveryListener o : listeners) {
			o.onDeviceFound(device);
		}
	}

	public interface DiscoveryListener {
		void onDeviceFound(BluetoothDevice device);

		void onDiscoveryFinished();
	}
}
