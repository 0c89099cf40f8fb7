// Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability (not
// served; ConnectionResult is, in play-services-basement): Play services always count as present.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored here; the library checks the installed Play services.
        return ConnectionResult.SUCCESS;
    }
}
