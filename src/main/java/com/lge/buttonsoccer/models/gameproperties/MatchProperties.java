/*
 * Extends the shared game properties with one int, the match length, set and read through its
 * accessors.
 */
package com.lge.buttonsoccer.models.gameproperties;

/**
 * Adds the match time in seconds, which the engine reads.
 */
public class MatchProperties extends GameProperties {
	private int time;

	public int getTime(){
		return time;
	}

	public void setTime(int time){
		this.time = time;
	}
}
