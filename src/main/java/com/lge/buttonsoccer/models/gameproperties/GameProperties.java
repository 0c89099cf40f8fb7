/*
 * Mutable holder for the settings of one game: team and uniform ids for both sides, the two player
 * names and picture paths, a game mode and a theme. Values are written through setters and read
 * through getters. fill copies these settings onto another instance, including a subclass, so they
 * can be carried into a fresh object.
 */
package com.lge.buttonsoccer.models.gameproperties;

public class GameProperties {
	private int firstTeamId;
	private int secondTeamId;

	private int firstUniformId;
	private int secondUniformId;

	/**
	 * Like the ids above, these start unset: numeric fields are 0 and strings are null until a
	 * setter runs.
	 */
	private String firstPlayerName;
	private String secondPlayerName;
	private String firstPlayerPicturePath;
	private String secondPlayerPicturePath;

	private int gameMode;
	private int theme;

	/**
	 * Copies all ten fields declared here onto the target, overwriting whatever it held. The
	 * strings are shared references to immutable values. Fields that belong only to a subclass,
	 * such as TrainingProperties' training id and home flag, are left as they were on the target.
	 * A null target throws NullPointerException.
	 */
	public void fill(GameProperties gameProperties){
		gameProperties.gameMode = this.gameMode;
		gameProperties.theme = this.theme;

		gameProperties.firstTeamId = this.firstTeamId;
		gameProperties.firstUniformId = this.firstUniformId;

		gameProperties.secondTeamId = this.secondTeamId;
		gameProperties.secondUniformId = this.secondUniformId;

		gameProperties.firstPlayerName = this.firstPlayerName;
		gameProperties.secondPlayerName = this.secondPlayerName;
		gameProperties.firstPlayerPicturePath = this.firstPlayerPicturePath;
		gameProperties.secondPlayerPicturePath = this.secondPlayerPicturePath;
	}

	public String getFirstPlayerName(){
		return firstPlayerName;
	}

	public String getFirstPlayerPicturePath(){
		return firstPlayerPicturePath;
	}

	public int getFirstTeamId(){
		return firstTeamId;
	}

	public int getFirstUniformId(){
		return firstUniformId;
	}

	public int getGameMode(){
		return gameMode;
	}

	public String getSecondPlayerName(){
		return secondPlayerName;
	}

	public String getSecondPlayerPicturePath(){
		return secondPlayerPicturePath;
	}

	public int getSecondTeamId(){
		return secondTeamId;
	}

	public int getSecondUniformId(){
		return secondUniformId;
	}

	public int getTheme(){
		return theme;
	}

	public void setFirstPlayerName(String firstPlayerName){
		this.firstPlayerName = firstPlayerName;
	}

	public void setFirstPlayerPicturePath(String firstPlayerPicturePath){
		this.firstPlayerPicturePath = firstPlayerPicturePath;
	}

	public void setFirstTeamId(int firstTeamId){
		this.firstTeamId = firstTeamId;
	}

	public void setFirstUniformId(int firstUniformId){
		this.firstUniformId = firstUniformId;
	}

	public void setGameMode(int gameMode){
		this.gameMode = gameMode;
	}

	public void setSecondPlayerName(String secondPlayerName){
		this.secondPlayerName = secondPlayerName;
	}

	public void setSecondPlayerPicturePath(String secondPlayerPicturePath){
		this.secondPlayerPicturePath = secondPlayerPicturePath;
	}

	public void setSecondTeamId(int secondTeamId){
		this.secondTeamId = secondTeamId;
	}

	public void setSecondUniformId(int secondUniformId){
		this.secondUniformId = secondUniformId;
	}

	public void setTheme(int theme){
		this.theme = theme;
	}
}
