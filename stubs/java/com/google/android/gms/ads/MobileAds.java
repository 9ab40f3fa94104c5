/*
 * Stand-in for Google's Mobile Ads service, written for this app: only the members the app calls
 * exist. There is nothing to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
