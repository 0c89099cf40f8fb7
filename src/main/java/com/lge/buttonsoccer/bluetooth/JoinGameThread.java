/*
 * Joins a hosted game by creating an insecure RFCOMM socket to the chosen device, using the UUID
 * the host listens on. run cancels discovery and tries to connect up to five times, one second
 * apart. A successful connect is posted to the shared handler as a 10001 message. A socket
 * creation failure, or five failed attempts when cancel was not called, posts a 10002 message
 * instead.
 */
package com.lge.buttonsoccer.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Message;
import android.util.Log;

import com.lge.buttonsoccer.MainApplication;

import java.io.IOException;
import java.util.UUID;

public class JoinGameThread extends Thread {

	private BluetoothSocket socket;
	private BluetoothMessageHandler handler;
	private BluetoothAdapter adapter;
	private int retries = 5;
	private boolean cancelled = false;

	public JoinGameThread(BluetoothDevice device) {
		handler = MainApplication.getInstance().getBluetoothHandler();
		adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothSocket tmp = null;
		try {
			tmp = device
					.createInsecureRfcommSocketToServiceRecord(UUID
							.fromString("1dc19e60-a85d-11e3-bce3-002a5d5c51bf"));
		} catch (IOException e) {
			// On failure socket stays null, so run skips the connect loop.
			notifyFailure();
		}
		socket = tmp;
	}

	private void notifyFailure() {
		Message message = new Message();
		message.what = 10002;
		handler.sendMessage(message);
	}

	public void cancel() {
		cancelled = true;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.d("LGButtonSoccer", "JoinGameThread - ERROR:");
				e.printStackTrace();
			}
		}
	}

	public void run() {
		adapter.cancelDiscovery();
		while (retries > 0 && socket != null) {
			// With retries starting at 5, a device that never answers gets five connect attempts
			// with a one-second wait after each, about five seconds plus connect time.
			retries--;
			try {
				socket.connect();
				deliverSocket(socket);
				socket = null;
				break;
			} catch (IOException e) {
				synchronized (this) {
					try {
						wait(1000);
					} catch (InterruptedException e1) {
						Log.d("LGButtonSoccer", "JoinGameThread - ERROR:");
						e1.printStackTrace();
					}
				}
			}
		}
		// socket is cleared once a connection has been delivered
		if (retries == 0 && !cancelled && socket != null) {
			notifyFailure();
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private void deliverSocket(BluetoothSocket socket) {
		Message msg = new Message();
		msg.what = 10001;
		msg.obj = socket;
		handler.sendMessage(msg);
	}
}
