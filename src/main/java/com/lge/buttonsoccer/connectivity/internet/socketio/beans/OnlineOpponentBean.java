package com.lge.buttonsoccer.connectivity.internet.socketio.beans;

/**
 * An opponent's user data together with its sha1.
 * */
public class OnlineOpponentBean {
	private UserBean data;
	/**
	 * Stored as given; nothing here computes it or checks it against data.
	 */
	private String sha1;
	
	public UserBean getData() {
		return data;
	}
	
	public String getSha1() {
		return sha1;
	}
	
	public void setData(UserBean data) {
		this.data = data;
	}
	
	public void setSha1(String sha1) {
		this.sha1 = sha1;
	}
}
