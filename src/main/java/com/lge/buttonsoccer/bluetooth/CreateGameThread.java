/*
 * Hosts a game by opening an insecure RFCOMM server socket with a fixed service name and UUID. run
 * blocks in accept until a peer connects, hands the socket to the shared handler as a 10001
 * message and closes the server socket. A timeout posted at construction closes the server socket
 * after the session length, which makes a pending accept throw and end run; it then dismisses the
 * given panel if it is showing.
 */
package com.lge.buttonsoccer.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.callbacks.Cancelable;

import java.io.IOException;
import java.util.UUID;

public class CreateGameThread extends Thread {

	private BluetoothServerSocket serverSocket;
	private BluetoothMessageHandler handler;

	public CreateGameThread(final Cancelable panel) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		handler = MainApplication.getInstance().getBluetoothHandler();

		BluetoothServerSocket tmp = null;
		try {
			tmp = adapter.listenUsingInsecureRfcommWithServiceRecord(
					"LGButtonSoccer",
					UUID.fromString("1dc19e60-a85d-11e3-bce3-002a5d5c51bf"));
		} catch (IOException e) {
			Log.d("LGButtonSoccer", "CreateGameThread - ERROR:");
			e.printStackTrace();
		}
		// Stays null if listening failed, in which case run returns at once.
		serverSocket = tmp;

		scheduleTimeout(panel);
	}

	public void scheduleTimeout(final Cancelable panel) {
		Runnable timeout = new Runnable() {
			@Override
			public void run() {
				close();
				panel.cancelIfShowing();
			}
		};

		// new Handler() binds to the constructing thread's Looper, so the constructor must run on
		// a thread that has one; a session length of 120 seconds gives a 120000 ms delay.
		new Handler().postDelayed(timeout, GameSettings.sessionLengthSeconds * 1000);
	}

	public void run() {
		BluetoothSocket socket = null;
		while (serverSocket != null) {
			try {
				socket = serverSocket.accept();
			} catch (IOException e) {
				Log.e("LGButtonSoccer", "CreateGameThread - ERROR:");
				e.printStackTrace();
				break;
			}

			if (socket != null) {
				deliverSocket(socket);
				try {
					serverSocket.close();
				} catch (IOException e) {
					Log.e("LGButtonSoccer", "CreateGameThread - ERROR:");
					e.printStackTrace();
				}
				break;
			}
		}
	}

	public void close() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void deliverSocket(BluetoothSocket socket) {
		Message msg = new Message();
		msg.what = 10001;
		msg.obj = socket;
		handler.sendMessage(msg);
	}

}
