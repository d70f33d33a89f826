// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad network
// exists, so every ad request ends with no ad and the app runs its no-ad paths.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
