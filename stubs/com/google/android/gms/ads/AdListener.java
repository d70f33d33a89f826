// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad network
// exists, so every ad request ends with no ad and the app runs its no-ad paths.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
