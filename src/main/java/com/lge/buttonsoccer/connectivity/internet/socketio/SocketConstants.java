/*
 * Gathers the socket.io event name strings as constants, so every sender and listener uses one
 * spelling of each name.
 */
package com.lge.buttonsoccer.connectivity.internet.socketio;

/**
 * Event names used with the socket.io server.
 **/
public class SocketConstants {
	public static final String END = "game_end";
	public static final String MESSAGE = "game_message";
	public static final String PAUSE = "game_pause";
	public static final String READY = "game_ready";
	public static final String RESUME = "game_resume";
	public static final String START = "game_start";
	public static final String LOAD_FAILED = "game_load_failed";
	/**
	 * Unlike the other names, these two lack the "game_" prefix.
	 */
	public static final String CONCEDED = "abandon";
	public static final String CONNECT_TO_ROOM = "send_room_init";
}
