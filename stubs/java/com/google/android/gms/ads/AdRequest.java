/*
 * Stand-in for Google's Mobile Ads service (an ad request), written for this app: only the members
 * the app calls exist.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
