/*
 * Stand-in for the Google Mobile Ads SDK's full-screen ad, which no package registry here serves.
 * There is no ad network here, so no ad ever loads: isLoaded answers false and show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
