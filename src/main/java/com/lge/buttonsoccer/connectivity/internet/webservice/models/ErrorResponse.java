/*
 * getError gives 0 unless the field was filled, since the class has no setter or constructor.
 */
package com.lge.buttonsoccer.connectivity.internet.webservice.models;

/**
 * The body of an error answer from the game server, for example {"error":3}.
 * */
public class ErrorResponse {
	private int error;
	
	public int getError() {
		return error;
	}
}
