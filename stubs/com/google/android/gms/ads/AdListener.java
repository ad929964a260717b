// Stand-in for the Google Mobile Ads SDK's AdListener (ads are an outside service, not rebuilt here).
package com.google.android.gms.ads;

/**
 * Told of an ad's events; only the close is reported by this stand-in.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
