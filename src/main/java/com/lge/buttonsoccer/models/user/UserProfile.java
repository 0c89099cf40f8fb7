/*
 * Plain profile record that User serializes to preferences with Gson. It holds a name, a picture
 * path, a picture string and an account type.
 */
package com.lge.buttonsoccer.models.user;

public class UserProfile {
	/**
	 * Gson stores the type by its constant name.
	 */
	public static enum Type {
		GAMES, GOOGLE, GUEST
	}

	private String name;
	private String picturePath;
	private String pictureString;
	private Type type;

	public String getName(){
		return name;
	}

	public String getPicturePath(){
		return picturePath;
	}

	public String getPictureString(){
		return pictureString;
	}

	public Type getType(){
		return type;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setPicturePath(String picturePath){
		this.picturePath = picturePath;
	}

	public void setPictureString(String pictureString){
		this.pictureString = pictureString;
	}

	public void setType(Type type){
		this.type = type;
	}
}
