/*
 * Owns one connected Bluetooth socket. run reads '$'-terminated frames byte by byte, turns each
 * into a GameMessage and posts it to the shared BluetoothMessageHandler, while send writes frames
 * from other threads. A read failure or end of stream ends the loop and posts a 10002 message,
 * unless cancel was called first; this is why shutdown calls cancel before close.
 */
package com.lge.buttonsoccer.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Message;
import android.util.Log;

import com.lge.buttonsoccer.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConnectionThread extends Thread {

	private BluetoothSocket socket;
	private InputStream is;
	private OutputStream os;
	private BluetoothMessageHandler handler;
	private volatile boolean stopRequested = false;

	public ConnectionThread(BluetoothSocket socket) {
		this.socket = socket;
		// Incoming frames are posted to this application-wide handler, which re-broadcasts them on
		// its own thread.
		handler = MainApplication.getInstance().getBluetoothHandler();
		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} catch (IOException e) {
			Log.d("LGButtonSoccer", "ConnectionThread - ERROR:");
			e.printStackTrace();
		}
		is = tmpIn;
		os = tmpOut;
	}

	/*
	 * Sends a message to the remote device, terminated by '$' (36)
	 */
	public void send(GameMessage message) {
		// Locking on the stream keeps frames written by different callers from interleaving.
		synchronized (os) {
			try {
				os.write(message.toBytes());
				os.write(36);
				os.flush();
			} catch (IOException e) {
				Log.e("LGButtonSoccer", "ConnectionThread - ERROR: "
						+ message.toMessage().what);
				e.printStackTrace();
			} catch (IndexOutOfBoundsException error) {
				synchronized (this) {
					try {
						wait(1000L);
					} catch (InterruptedException e) {
						Log.e("LGButtonSoccer", "ConnectionThread - ERROR:"
								+ message.toMessage().what);
						e.printStackTrace();
					}
				}

			}

		}
	}

	/* Shuts down the connection */
	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			Log.d("LGButtonSoccer", "ConnectionThread - ERROR:");
			e.printStackTrace();
		}
	}

	public void readLoop() {
		// Keep listening to the InputStream while connected
		synchronized (this) {
			byte[] b;
			int m;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while (true) {
				try {
					bos.reset();
					m = is.read();
					// Bytes are collected until the terminator; for example the bytes of "4;1;2"
					// followed by 36 yield one frame "4;1;2", with the terminator dropped.
					while (m != 36) {
						if (m == -1) {
							throw new IOException("End of stream");
						}
						bos.write(m);
						m = is.read();
					}
					b = bos.toByteArray();

					GameMessage message = new GameMessage(b, bos.size());
					handler.sendMessage(message.toMessage());

				} catch (Exception e) {
					Log.d("LGButtonSoccer", "ConnectionThread - ERROR:");
					e.printStackTrace();

					// Any exception, including a frame GameMessage cannot parse, ends the loop;
					// stopRequested tells a local shutdown apart from a lost connection.
					if (!stopRequested) {
						Message gameEnd = new Message();
						gameEnd.what = 10002;
						handler.sendMessage(gameEnd);
					}
					break;
				}
			}
		}
	}

	public void run() {
		readLoop();
	}

	public void cancel() {
		stopRequested = true;
	}
}
