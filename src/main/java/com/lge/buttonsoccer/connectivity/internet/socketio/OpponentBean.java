/*
 * Extends the user data type with a three-state status enum and the key string "opponent_status",
 * which the static getter returns unchanged.
 */
package com.lge.buttonsoccer.connectivity.internet.socketio;

import com.lge.buttonsoccer.connectivity.internet.socketio.beans.UserBean;

public class OpponentBean extends UserBean {

	public enum StatusEnum {
		CONNECTED, DISCONNECTED, CONCEDED;
	}

	public static final String STATUS = "opponent_status";

	public static String getSTATUS() {
		return STATUS;
	}
}
