// Stand-in for the Google Mobile Ads SDK's AdRequest (ads are an outside service, not rebuilt here).
package com.google.android.gms.ads;

/**
 * A request for an ad; this stand-in carries nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
