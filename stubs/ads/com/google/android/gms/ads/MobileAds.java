/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry here serves. It keeps the
 * members that the project calls and reaches no ad network: nothing is ever initialised or loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
