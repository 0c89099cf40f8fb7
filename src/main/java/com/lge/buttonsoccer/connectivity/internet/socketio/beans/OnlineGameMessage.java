/*
 * Holds one engine message as an int type and a String payload; they stay 0 and null until set.
 */
package com.lge.buttonsoccer.connectivity.internet.socketio.beans;

/**
 * A game engine message sent to or received from the opponent through the socket.io server.
 * */
public class OnlineGameMessage {
	private String data;
	private int type;
	
	public String getData() {
		return data;
	}
	
	public int getType() {
		return type;
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	public void setType(int type) {
		this.type = type;
	}
}
