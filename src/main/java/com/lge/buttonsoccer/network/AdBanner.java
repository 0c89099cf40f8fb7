/*
 * Keeps one adaptive anchored banner per container width. The pixel width is turned into dp. A
 * banner already at that dp width is left in place. Otherwise the container is emptied and a new
 * AdView is added, and it loads a fresh request.
 */
package com.lge.buttonsoccer.network;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lge.buttonsoccer.R;

/**
 * The banner ad at the bottom of the game menus.
 */
public class AdBanner {

    /**
     * Shows a banner as wide as the given width (pixels) in the container. Called on every layout
     * pass: a banner already shown at that width is kept.
     */
    public static void show(Activity activity, FrameLayout container, int width) {
        // Pixels divided by density, truncated: 1080 px at density 2.75 gives 392 dp.
        int widthDp = (int) (width / activity.getResources().getDisplayMetrics().density);
        if (container.getChildCount() > 0
                && ((AdView) container.getChildAt(0)).getAdSize().getWidth() == widthDp) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.ad_id_banner));
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp));
        // Removing the old banner first keeps at most one child, which the check above relies on.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
