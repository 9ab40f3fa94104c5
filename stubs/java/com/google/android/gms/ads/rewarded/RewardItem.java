/*
 * Stand-in for Google's Mobile Ads service (the reward of a rewarded ad), written for this app:
 * the app reads none of its members.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
