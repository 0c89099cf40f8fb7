/*
 * Carries a player's id, name, picture path, profile type, coat id and uniform id, and implements
 * Parcelable so the data can cross Android Parcel boundaries. writeToParcel and CREATOR work as a
 * pair: the fields are written and read back in one fixed order, three strings and then three
 * ints.
 */
package com.lge.buttonsoccer.connectivity.internet.socketio.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Is a Player data.
 * */
public class UserBean implements Parcelable {
	//Rebuilds a UserBean from a Parcel
	public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {

		@Override
		public UserBean createFromParcel(Parcel source) {
			// Reads must mirror writeToParcel exactly: id, name and picPath, then profileType,
			// coatId and uniformId. Swapping two lines would quietly put values into the wrong
			// fields.
			UserBean bean = new UserBean();
			bean.setId(source.readString());
			bean.setName(source.readString());
			bean.setPicPath(source.readString());
			bean.setProfileType(source.readInt());
			bean.setCoatId(source.readInt());
			bean.setUniformId(source.readInt());
			return bean;
		}

		@Override
		public UserBean[] newArray(int size) {
			return new UserBean[size];
		}

	};
	private int coatId;
	private String id;
	private String name;
	
	private String picPath;
	private int profileType;
	
	private int uniformId;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public int getCoatId() {
		return coatId;
	}
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPicPath() {
		return picPath;
	}
	
	public int getProfileType() {
		return profileType;
	}
	
	public int getUniformId() {
		return uniformId;
	}
	
	public void setCoatId(int coatId) {
		this.coatId = coatId;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	
	public void setProfileType(int profileType) {
		this.profileType = profileType;
	}
	
	public void setUniformId(int uniformId) {
		this.uniformId = uniformId;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order, not the order the fields are declared in, defines the parcel layout. A new
		// field must be appended here and in createFromParcel together.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(picPath);
		dest.writeInt(profileType);
		dest.writeInt(coatId);
		dest.writeInt(uniformId);
	}
}
