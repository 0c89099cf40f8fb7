/*
 * Extends MatchProperties with one boolean, isServer, which is false until set.
 */
package com.lge.buttonsoccer.models.gameproperties;

public class ConnectedMatchProperties extends MatchProperties {
	private boolean isServer;

	public boolean isServer(){
		return isServer;
	}

	public void setServer(boolean isServer){
		this.isServer = isServer;
	}
}
