/*
 * Only a SUCCESS result counts as available; a missing, outdated or disabled Play services gives
 * false, and no dialog to resolve it is shown.
 */
package com.lge.buttonsoccer.network;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Tells whether Google Play services can be used on this device.
 */
public class PlayServicesChecker {

    public static boolean isAvailable(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }
}
