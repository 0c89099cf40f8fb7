/*
 * Extends GameProperties with a training id and a home flag; fill in the parent does not copy
 * either of them.
 */
package com.lge.buttonsoccer.models.gameproperties;

public class TrainingProperties extends GameProperties {
	private int trainingId;
	private boolean isHome;

	public boolean getHome(){
		return isHome;
	}

	public int getTrainingId(){
		return trainingId;
	}

	public void setHome(boolean isHome){
		this.isHome = isHome;
	}

	public void setTrainingId(int trainingId){
		this.trainingId = trainingId;
	}
}
