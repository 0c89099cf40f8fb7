/*
 * Carries the setup of one networked game as a Parcelable: mode, room name, field id, left and
 * right UserBean players, and an int player value. writeToParcel and CREATOR.createFromParcel must
 * handle the six fields in the same order. The two players travel as nested parcelables and are
 * rebuilt with UserBean's class loader.
 */
package com.lge.buttonsoccer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lge.buttonsoccer.connectivity.internet.socketio.beans.UserBean;

public class GameDataBean implements Parcelable {

	private int gameMode;
	private String roomName;
	private int fieldId;
	private UserBean leftPlayer;
	private UserBean rightPlayer;
	private int player;

	/**
	 * Empty constructor used by CREATOR, which then fills each field through the setters.
	 */
	public GameDataBean(){

	}

	@Override
	public int describeContents(){
		return 0;
	}

	public int getFieldId(){
		return fieldId;
	}

	public int getGameMode(){
		return gameMode;
	}

	public UserBean getLeftPlayer(){
		return leftPlayer;
	}

	public int getPlayer(){
		return player;
	}

	public UserBean getRightPlayer(){
		return rightPlayer;
	}

	public String getRoomName(){
		return roomName;
	}

	public void setFieldId(int fieldId){
		this.fieldId = fieldId;
	}

	public void setGameMode(int gameMode){
		this.gameMode = gameMode;
	}

	public void setLeftPlayer(UserBean leftPlayer){
		this.leftPlayer = leftPlayer;
	}

	public void setPlayer(int player){
		this.player = player;
	}

	public void setRightPlayer(UserBean rightPlayer){
		this.rightPlayer = rightPlayer;
	}

	public void setRoomName(String roomName){
		this.roomName = roomName;
	}

	@Override
	public void writeToParcel(Parcel out, int flags){
		out.writeInt(gameMode);
		out.writeString(roomName);
		out.writeInt(fieldId);
		// writeParcelable also accepts null, so either player may be unset. The matching
		// readParcelable then returns null.
		out.writeParcelable(leftPlayer, flags);
		out.writeParcelable(rightPlayer, flags);
		out.writeInt(player);
	}

	public static final Creator<GameDataBean> CREATOR = new Creator<GameDataBean>() {
		@Override
		public GameDataBean createFromParcel(Parcel in){
			GameDataBean bean = new GameDataBean();
			bean.setGameMode(in.readInt());
			bean.setRoomName(in.readString());
			bean.setFieldId(in.readInt());
			// Left is read before right, mirroring the write order. Passing UserBean's class
			// loader lets the nested object be recreated.
			bean.setLeftPlayer(in.readParcelable(UserBean.class.getClassLoader()));
			bean.setRightPlayer(in.readParcelable(UserBean.class.getClassLoader()));
			bean.setPlayer(in.readInt());

			return bean;
		}

		@Override
		public GameDataBean[] newArray(int size){
			return new GameDataBean[size];
		}
	};
}
