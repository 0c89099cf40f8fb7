/*
 * Holds cached text together with a hash and a save time, and passes it between Android components
 * as a Parcelable. getExpirationStatus sorts the entry by age: a timestamp of zero or less means
 * preloaded, an entry older than one day is expired, and anything newer is valid.
 */
package com.lge.buttonsoccer.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CacheFile implements Parcelable {
	private String content = "";
	private String hash;
	/**
	 * Stays 0 until set, so a freshly built or preloaded entry reports PRELOADED.
	 */
	private long timestamp = 0;

	public static final Creator<CacheFile> CREATOR = new Creator<CacheFile>() {

		@Override
		public CacheFile createFromParcel(Parcel in){
			CacheFile file = new CacheFile();
			// Reads back in the same order writeToParcel writes: content, hash, timestamp.
			// Reordering either side would put values in the wrong fields.
			file.setContent(in.readString());
			file.setHash(in.readString());
			file.setTimestamp(in.readLong());

			return file;
		}

		@Override
		public CacheFile[] newArray(int size){
			return new CacheFile[size];
		}

	};

	@Override
	public int describeContents(){
		return 0;
	}

	public String getContent(){
		return this.content;
	}

	public CacheExpirationType getExpirationStatus(){
		if (this.getTimestamp() > 0){
			long diffMillis = System.currentTimeMillis() - this.getTimestamp();
			// One day is 86,400,000 ms. An entry stamped 25 hours ago gives a difference of
			// 90,000,000 and is EXPIRED, while one stamped 23 hours ago is VALID.
			if (diffMillis > 24 * 60 * 60 * 1000L){
				return CacheExpirationType.EXPIRED;
			}

			return CacheExpirationType.VALID;
		}

		return CacheExpirationType.PRELOADED;
	}

	public String getHash(){
		return this.hash;
	}

	public long getTimestamp(){
		return this.timestamp;
	}

	public void setContent(String content){
		this.content = content;
	}

	public void setHash(String hash){
		this.hash = hash;
	}

	public void setTimestamp(long timestamp){
		this.timestamp = timestamp;
	}

	@Override
	public void writeToParcel(Parcel out, int flags){
		out.writeString(this.getContent());
		out.writeString(this.getHash());
		out.writeLong(this.getTimestamp());
	}

	// / Cache Types ///
	public enum CacheExpirationType {
		PRELOADED, VALID, EXPIRED
	}
}
