// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad network
// exists, so every ad request ends with no ad and the app runs its no-ad paths.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The request was served, but there was no ad to give. */
    static final int NO_FILL = 3;

    public LoadAdError() {
        super(NO_FILL, "No ad to show.");
    }
}
