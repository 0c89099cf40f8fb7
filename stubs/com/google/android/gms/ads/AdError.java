// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdError (not served): code, message
// and domain of an ad that could not be had.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's class, this one has no getters.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
