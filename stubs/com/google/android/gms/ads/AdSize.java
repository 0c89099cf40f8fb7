// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (not served): a banner's size
// width in dp; the adaptive banner takes the width it is given.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Only the width is kept here; the library also derives a banner height from it.
        return new AdSize(width);
    }

    public int getWidth() {
        return width;
    }
}
