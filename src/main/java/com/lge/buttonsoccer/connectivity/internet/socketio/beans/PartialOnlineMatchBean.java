/*
 * Holds match data with only the opponent known, wrapped together with its sha1 string, alongside
 * the room, mode and player values. Setters store values as given with no validation, so unset
 * fields stay 0 or null.
 */
package com.lge.buttonsoccer.connectivity.internet.socketio.beans;

/**
 * Match data holding the room, mode, player number and opponent.
 * */
public class PartialOnlineMatchBean {
	private int mode;
	private OnlineOpponentBean opponent;
	private int player;
	private String room;
	
	public int getMode() {
		return mode;
	}
	
	public OnlineOpponentBean getOpponent() {
		return opponent;
	}
	
	public int getPlayer() {
		return player;
	}
	
	public String getRoom() {
		return room;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setOpponent(OnlineOpponentBean opponent) {
		this.opponent = opponent;
	}
	
	public void setPlayer(int player) {
		this.player = player;
	}
	
	public void setRoom(String room) {
		this.room = room;
	}
}
