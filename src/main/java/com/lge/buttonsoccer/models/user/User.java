/*
 * Keeps the current player's profile, starting as a guest. Non-guest profiles are stored as JSON
 * in AppPreferences and their picture through FileStorage, both under keys built from the user id.
 * updateUserProfile saves the profile, announces it, and for GAMES profiles starts an ImageLoader
 * download. The download callback stores the bitmap, saves again and broadcasts the picture
 * result. ProfileChangeBroadcastReceiver turns these local broadcasts into listener calls.
 */
package com.lge.buttonsoccer.models.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.models.user.UserProfile.Type;
import com.lge.buttonsoccer.services.ImageLoader;
import com.lge.buttonsoccer.network.FileStorage;
import com.lge.buttonsoccer.network.AppPreferences;

public class User implements ImageLoader.ImageLoadListener {
	private static final String BROADCAST_PROFILE_PICTURE_LOADED = "com.lge.buttonsoccer.models.user.User.BROADCAST_PROFILE_PICTURE_LOADED";
	// /BROADCAST
	public static final String BROADCAST_PROFILE_UPDATED = "com.lge.buttonsoccer.models.user.User.BROADCAST_PROFILE_UPDATED";
	private static final String EXTRA_PROFILE_TYPE = "com.lge.buttonsoccer.models.user.User.EXTRA_PROFILE_TYPE";

	private static final String EXTRA_SUCCESS = "com.lge.buttonsoccer.models.user.User.EXTRA_SUCCESS";

	/**
	 * Each key is formed by substituting the id, so id abc gives user_data_abc. Only saveTempData
	 * writes the temp variants.
	 */
	private static final String USER_DATA = "user_data_%s";
	private static final String USER_DATA_TEMP = "user_data_temp_%s";
	private static final String USER_PICTURE = "user_picture_%s";
	private static final String USER_PICTURE_TEMP = "user_picture_temp_%s";

	private String id;
	private ImageLoader imageDownloader;

	/**
	 * Set by loadPicture and cleared when the picture attempt for the current profile path
	 * finishes, or at once for guests.
	 */
	private boolean isLoadingPicture;

	private Bitmap picture;

	private UserProfile userProfile;

	private Context context;

	public User(){
		// Uses the application context so no Activity is held. It must be assigned before reset,
		// which needs it for the guest name string.
		context = MainApplication.getInstance();
		this.reset();
		isLoadingPicture = false;
		imageDownloader = new ImageLoader(context, this);
	}

	private Drawable getDefaultProfilePicture(){
		return ResourcesCompat.getDrawable(context.getResources(), R.drawable.user_default, context.getTheme());
	}

	/**
	 * Only a GAMES profile downloads anything, from its picture path; the result arrives in
	 * onImageDownloadSuccess or onImageDownloadFail. A GUEST profile reports success immediately,
	 * because getUserProfilePicture uses the default drawable for guests anyway. GOOGLE starts
	 * nothing.
	 */
	private void loadPicture(){
		this.isLoadingPicture = true;

		switch (this.userProfile.getType()){
			case GAMES:
				imageDownloader.loadImage(userProfile.getPicturePath(), ImageLoader.ImageSource.URI);
				break;

			case GOOGLE: break;

			case GUEST:
				this.sendProfilePictureLoadedBroadcast(UserProfile.Type.GUEST, true);
				isLoadingPicture = false;
				break;
		}
	}

	/**
	 * Returns to a guest with an empty id, no bitmap, an empty picture path and the localized
	 * guest name. Stored data is left untouched.
	 */
	private void reset(){
		this.id = "";
		this.picture = null;

		userProfile = new UserProfile();
		this.userProfile.setName(context.getString(R.string.guest));
		this.userProfile.setPicturePath("");
		this.userProfile.setType(Type.GUEST);
	}

	/**
	 * Guests are never persisted. The profile JSON goes under user_data_<id> and the bitmap under
	 * user_picture_<id>. The bitmap is written even when null, as it is right after
	 * updateUserProfile clears it.
	 */
	private void saveToMemory(){
		if (userProfile.getType() != Type.GUEST){
			Gson jsonConverter = new Gson();
			AppPreferences.getInstance().putString(String.format(USER_DATA, id), jsonConverter.toJson(userProfile));

			FileStorage.saveBitmap(context, this.picture, String.format(USER_PICTURE, id));
		}
	}

	private void sendProfilePictureLoadedBroadcast(Type type, boolean success){
		Intent intent = new Intent();
		intent.setAction(BROADCAST_PROFILE_PICTURE_LOADED);
		intent.putExtra(EXTRA_PROFILE_TYPE, type);
		intent.putExtra(EXTRA_SUCCESS, success);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public String getId(){
		return id;
	}

	public String getLocalPicturePath(){
		// Produces the storage path followed by user_picture_<id>, the same name saveToMemory
		// passes to FileStorage.
		return String.format(FileStorage.getStoragePath(context) + USER_PICTURE, this.id);
	}

	public String getName(){
		return this.userProfile.getName();
	}

	public String getPicturePath(){
		return userProfile.getPicturePath();
	}

	public Bitmap getProfilePictureBitmap(){
		if (this.picture != null){
			return this.picture;
		}

		return null;
	}

	public Type getProfileType(){
		return this.userProfile.getType();
	}

	/**
	 * Falls back to the default drawable when no bitmap is loaded or the user is a guest.
	 * Otherwise it wraps the cached bitmap in a new drawable on each call.
	 */
	public Drawable getUserProfilePicture(){
		if (picture == null || getProfileType() == Type.GUEST)
			return getDefaultProfilePicture();

		return new BitmapDrawable(context.getResources(), picture);
	}

	public boolean isLoadingPicture(){
		return isLoadingPicture;
	}

	public boolean isSignedIn(){
		return getProfileType() != Type.GUEST;
	}

	/**
	 * Returns true only when a non-GOOGLE profile is restored. A missing key yields an empty
	 * string, which Gson parses to null, so the method returns false and nothing changes. A stored
	 * GOOGLE profile is replaced by a reset to guest and also returns false. Malformed JSON is
	 * logged and returns false.
	 */
	public boolean loadFromMemory(String userId){
		String jsonData = AppPreferences.getInstance().getString(String.format(USER_DATA, userId), "");
		Gson jsonConverter = new Gson();

		try{
			UserProfile profile = jsonConverter.fromJson(jsonData, UserProfile.class);

			if (profile != null){
				this.userProfile = profile;

				if (this.userProfile.getType() == Type.GOOGLE){
					this.reset();
				}else{
					this.id = userId;

					this.picture = FileStorage.loadBitmap(context, String.format(USER_PICTURE, userId));

					return true;
				}
			}
		}catch (JsonSyntaxException e){
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public void onImageDownloadFail(String imageUrl){
		// Acts only when the URL matches the current picture path, so a late result for a profile
		// already replaced is ignored. The profile is still saved without a picture, and listeners
		// get success false.
		if (imageUrl.equals(this.userProfile.getPicturePath())){
			this.isLoadingPicture = false;
			this.saveToMemory();

			this.sendProfilePictureLoadedBroadcast(this.userProfile.getType(), false);
		}
	}

	@Override
	public void onImageDownloadSuccess(String imagePath, Bitmap image){
		// Stores the bitmap before saving, so the profile and its picture are persisted together.
		if (imagePath.equals(this.userProfile.getPicturePath())){
			this.isLoadingPicture = false;
			this.picture = image;

			this.saveToMemory();

			this.sendProfilePictureLoadedBroadcast(this.userProfile.getType(), true);
		}
	}

	/**
	 * Writes under the temp keys. The JSON is skipped for guests, but the picture is written in
	 * every case, with an empty id after a reset.
	 */
	public void saveTempData(){
		if (userProfile.getType() != Type.GUEST){
			Gson jsonConverter = new Gson();
			AppPreferences.getInstance().putString(String.format(USER_DATA_TEMP, id), jsonConverter.toJson(userProfile));
		}

		FileStorage.saveBitmap(context, picture, String.format(USER_PICTURE_TEMP, id));
	}

	/**
	 * Sends the profile-updated broadcast and then a successful GUEST picture result, so listeners
	 * refresh both.
	 */
	public void setAsGuest(){
		this.reset();

		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BROADCAST_PROFILE_UPDATED));
		this.sendProfilePictureLoadedBroadcast(Type.GUEST, true);
	}

	public void updateUserProfile(String id, UserProfile profile){
		this.id = id;
		this.updateUserProfile(profile);
	}

	/**
	 * The one-argument form keeps the current id. The old picture is cleared before the first
	 * save, so that save holds no bitmap until the download callback saves again. Listeners hear
	 * BROADCAST_PROFILE_UPDATED before the picture load starts.
	 */
	public void updateUserProfile(UserProfile profile){
		this.userProfile = profile;
		this.picture = null;

		this.saveToMemory();
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BROADCAST_PROFILE_UPDATED));

		this.loadPicture();
	}

	/**
	 * Maps the two local broadcasts onto OnProfileChangedListener calls. Nothing arrives until
	 * register is called, and unregister stops delivery through the same context.
	 */
	public static class ProfileChangeBroadcastReceiver extends BroadcastReceiver {
		private Context context;
		private OnProfileChangedListener onProfileChangedListener;

		public ProfileChangeBroadcastReceiver(Context context, OnProfileChangedListener onProfileChangedListener){
			this.context = context;
			this.onProfileChangedListener = onProfileChangedListener;
		}

		@Override
		public void onReceive(Context context, Intent intent){
			if (BROADCAST_PROFILE_UPDATED.equals(intent.getAction())){
				onProfileChangedListener.onProfileUpdated();
			}else if (BROADCAST_PROFILE_PICTURE_LOADED.equals(intent.getAction())){
				// The type extra comes back as the Serializable enum and success as a boxed
				// Boolean, matching how sendProfilePictureLoadedBroadcast put them.
				onProfileChangedListener.onProfilePictureLoaded((Type) intent.getExtras().get(
						EXTRA_PROFILE_TYPE), (Boolean) intent.getExtras().get(EXTRA_SUCCESS));
			}
		}

		public void register(){
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BROADCAST_PROFILE_UPDATED);
			intentFilter.addAction(BROADCAST_PROFILE_PICTURE_LOADED);

			LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
		}

		public void unregister(){
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
		}

		public interface OnProfileChangedListener {
			public void onProfilePictureLoaded(Type type, boolean success);

			public void onProfileUpdated();
		}
	}
}
