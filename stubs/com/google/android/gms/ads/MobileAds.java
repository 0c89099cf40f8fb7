// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (not served): there is no
// ad SDK or ad server here, so initializing and configuring do nothing and no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
