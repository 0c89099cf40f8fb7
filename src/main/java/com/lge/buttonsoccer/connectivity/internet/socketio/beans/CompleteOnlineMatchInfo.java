/*
 * Holds one online match: the room name, integer mode and player values, and both players as full
 * user data objects. It is a plain mutable holder with no checks, so ints stay 0 and references
 * stay null until their setters run.
 */
package com.lge.buttonsoccer.connectivity.internet.socketio.beans;

/**
 * Describes a match using socket.io between two users.
 * */
public class CompleteOnlineMatchInfo {
	private int mode;
	private int player;
	
	private UserBean player1;
	private UserBean player2;
	private String room;
	
	public int getMode() {
		return mode;
	}
	
	public int getPlayer() {
		return player;
	}
	
	public UserBean getPlayer1() {
		return player1;
	}
	
	public UserBean getPlayer2() {
		return player2;
	}
	
	public String getRoom() {
		return room;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setPlayer(int player) {
		this.player = player;
	}
	
	public void setPlayer1(UserBean player1) {
		this.player1 = player1;
	}
	
	public void setPlayer2(UserBean player2) {
		this.player2 = player2;
	}
	
	public void setRoom(String room) {
		this.room = room;
	}
}
