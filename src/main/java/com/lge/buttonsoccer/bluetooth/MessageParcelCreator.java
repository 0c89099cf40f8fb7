/*
 * Rebuilds ParcelableMessage objects from a Parcel, serving as ParcelableMessage.CREATOR when a
 * broadcast Intent's extra is read back.
 */
package com.lge.buttonsoccer.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageParcelCreator implements Parcelable.Creator {

	@Override
	public ParcelableMessage createFromParcel(Parcel source) {
		return new ParcelableMessage(source);
	}

	@Override
	public ParcelableMessage[] newArray(int size) {
        return new ParcelableMessage[size];
	}

}
