/*
 * Converts between the "code;body" text carried over the socket and an Android Message whose what
 * is the code and whose obj is the body.
 */
package com.lge.buttonsoccer.bluetooth;

import android.os.Message;

public class GameMessage {

	private int code;
	private String body;
	
	public GameMessage(byte[] message, int size) {
		String temp = new String(message, 0, size);
		int semicolon = temp.indexOf(";");
		// Only the first ';' separates the code, so "7;1;2" gives code 7 and body "1;2"; text with
		// no ';' throws from substring.
		this.code = Integer.parseInt(temp.substring(0,semicolon));
		this.body = temp.substring(semicolon+1);
	}
	
	public byte[] toBytes() {
		return (code + ";" + body).getBytes();
	}
	
	public Message toMessage() {
		Message temp = new Message();
		temp.what = this.code;
		temp.obj = this.body;
		return temp;
	}
	
	
	/**
	 * Parts are joined with ';', so (5, 3, "a") gives body "3;a", and no parts give an empty body.
	 */
	public GameMessage(int code, Object... parts) {
		this.code = code;
		this.body = "";
		for (int i = 0; i < parts.length; i++) {
			this.body += parts[i].toString();
			if (i < parts.length -1) {
				this.body += ";";
			}
		}
	}
}
