// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad network
// exists, so every ad request ends with no ad and the app runs its no-ad paths.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner's place on the screen; with no ad it stays empty and takes no height. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers on the main thread after the caller's own code, as a network answer would. */
    public void loadAd(AdRequest adRequest) {
        post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError());
        });
    }
}
