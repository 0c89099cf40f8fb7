// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError (not served): why an ad
// load failed; here always "no ad available" (code 3, no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
