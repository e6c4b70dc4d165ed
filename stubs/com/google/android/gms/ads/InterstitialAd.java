// Stand-in for the Google ads SDK's full-screen ad: there is no ad server, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false in this stub, whereas the SDK's version turns true once loadAd succeeds; code
     * that checks it before calling show never shows an ad.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
