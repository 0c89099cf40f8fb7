/*
 * Receives messages posted by the connection, create and join threads, and re-broadcasts each one
 * locally as a ParcelableMessage under the "bluetooth_message" action. When a connected socket
 * arrives, it starts a ConnectionThread for it. Outgoing game messages go through send to that
 * thread, and shutdown stops the thread and closes its socket.
 */
package com.lge.buttonsoccer.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

public class BluetoothMessageHandler extends Handler {

	private ConnectionThread connectionThread;
	private BluetoothSocket socket;
	private Context context;

	public BluetoothMessageHandler(Context context) {
		this.context = context;
	}

	/**
	 * Does nothing until a connection message has created a connection thread, so messages sent
	 * before then are dropped.
	 */
	public void send(GameMessage message) {
		if (connectionThread != null) {
			connectionThread.send(message);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (this) {
			// 10001: a new connection was established
			if (msg.what == 10001) {
				socket = (BluetoothSocket) msg.obj;

				connectionThread = new ConnectionThread(socket);
				connectionThread.start();
			}
		}
		ParcelableMessage messageParcel = new ParcelableMessage();
		messageParcel.setWhat(msg.what);
		// The body is split on ';', so "3;a" becomes ["3","a"]; messages without obj carry null
		// data, and for a connection message the socket's toString is what gets split.
		messageParcel.setData(splitMessage(msg.obj));

		Intent intent = new Intent("bluetooth_message");
		intent.putExtra("bluetooth_message_extra", messageParcel);

		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public void shutdown() {
		if (connectionThread != null) {
			connectionThread.cancel();
			connectionThread.close();
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.d("LGButtonSoccer", "BluetoothMessageHandler - ERROR:");
				e.printStackTrace();
			}
		}
	}

	private String[] splitMessage(Object msg) {
		if (msg != null)
			return msg.toString().split(";");
		else
			return null;

	}

}
