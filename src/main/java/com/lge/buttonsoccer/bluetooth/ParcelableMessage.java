/*
 * Carries a handler message code and its split body fields inside a broadcast Intent extra,
 * written to and read back from a Parcel.
 */
package com.lge.buttonsoccer.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableMessage implements Parcelable {

	int what;

	String[] data;

	public ParcelableMessage() {

	}

	public int getWhat() {
		return what;
	}

	public String[] getData() {
		return data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(what);
		// The Parcel constructor reads the fields in this same order, int then string array, so
		// the two must change together.
		dest.writeStringArray(data);
	}

	public static final Parcelable.Creator CREATOR = new MessageParcelCreator();

	public ParcelableMessage(Parcel in) {
		what = in.readInt();
		data = in.createStringArray();
	}

	public void setWhat(int what) {
		this.what = what;
	}

	public void setData(String[] data) {
		this.data = data;
	}

}
