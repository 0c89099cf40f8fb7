/*
 * Shows a dialog that runs Bluetooth discovery, lists the names of the devices it finds and starts
 * a join thread for the one the user taps. The constructor registers the dialog as the scanner's
 * listener. onCreate wires the progress and refresh views and starts the first scan. Each device
 * found is appended to devices and the adapter is rebuilt. Tapping a device shows a progress
 * message and starts JoinGameThread, and dismissing the dialog stops the scan and cancels that
 * thread.
 */
package com.lge.buttonsoccer.dialogs;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.bluetooth.JoinGameThread;
import com.lge.buttonsoccer.bluetooth.SearchDevices;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists nearby Bluetooth devices found by discovery and updates the list when another device appears.
 * */
public class DeviceListDialog extends Dialog implements SearchDevices.DiscoveryListener,
		View.OnClickListener {

	/**
	 * Package-visible so the dismiss listener can cancel it; null until a device is picked.
	 */
	JoinGameThread connectThread;
	List<BluetoothDevice> devices;
	private ListView deviceList;
	private ProgressBar progressView;
	private ProgressBar refreshView;
	private SearchDevices scanner;

	public DeviceListDialog(Context context) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent window background, so only the layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		devices = new ArrayList<BluetoothDevice>();
		scanner = new SearchDevices(context);
		scanner.addListener(this);
	}

	/**
	 * Needs onCreate to have run first, because it uses the views found there.
	 */
	final void stopScanAndShowRefresh() {
		scanner.stopDiscovery();
		progressView.setVisibility(View.GONE);
		refreshView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.progress:
			stopScanAndShowRefresh();
			break;
		case R.id.refresh:
			restartScan();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_join_game);
		setCancelable(true);

		progressView = findViewById(R.id.progress);
		refreshView = findViewById(R.id.refresh);
		deviceList = findViewById(R.id.listDevices);

		progressView.setOnClickListener(this);
		refreshView.setOnClickListener(this);
		
		this.setOnDismissListener(new DeviceDialogDismissListener(this));

		restartScan();
	}

	/**
	 * Builds a fresh adapter of names on every call. For example, devices [Phone, Tab] gives the
	 * rows "Phone" and "Tab", and tapping row 1 picks Tab.
	 */
	private void updateDeviceList() {
		ArrayList<String> values = new ArrayList<String>();

		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i) != null && devices.get(i).getName() != null
					&& !devices.get(i).getName().isEmpty()) {
				values.add(devices.get(i).getName());
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				R.layout.list_view_device, values);
		deviceList.setAdapter(adapter);

		deviceList.setOnItemClickListener(new DeviceItemClickListener(this));
	}

	private void restartScan() {
		// A new empty list replaces the old one, so the previous scan's results leave the screen
		// before discovery starts again.
		devices = new ArrayList<BluetoothDevice>();
		updateDeviceList();
		scanner.startDiscovery();
		progressView.setVisibility(View.VISIBLE);
		refreshView.setVisibility(View.GONE);
	}

	@Override
	public void onDeviceFound(BluetoothDevice device) {
		// Unnamed devices are dropped here, which keeps devices and the rows shown in the same
		// order.
		if (device.getName() != null && !device.getName().isEmpty()) {
			devices.add(device);
			updateDeviceList();
		}
	}

	@Override
	public void onDiscoveryFinished() {
		progressView.setVisibility(View.GONE);
		refreshView.setVisibility(View.VISIBLE);
	}

	/**
	 * Swaps in the progress layout, so the device list is no longer shown. Any earlier join thread
	 * is cancelled before the new one replaces it.
	 */
	final void connectTo(BluetoothDevice device) {
		setContentView(R.layout.dialog_progress);
		final TextView loading = findViewById(R.id.loadingMessage);
		loading.setText(getContext().getResources().getString(
				R.string.connecting_to_server));

		if (connectThread != null) {
			connectThread.cancel();
		}
		connectThread = new JoinGameThread(device);
		connectThread.start();
	}
}
