/*
 * Stand-in for Google's Mobile Ads service (a load error), written for this app: the app only
 * names the type; the ad stand-in always loads, so none is ever made.
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
