// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad network
// exists, so every ad request ends with no ad and the app runs its no-ad paths.
package com.google.android.gms.ads;

public class AdError {
    final int code;
    final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
