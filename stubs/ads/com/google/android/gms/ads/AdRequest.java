/*
 * Stand-in for the Google Mobile Ads SDK's ad request, which no package registry here serves: a
 * request that carries nothing, since there is no ad network to send it to.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
