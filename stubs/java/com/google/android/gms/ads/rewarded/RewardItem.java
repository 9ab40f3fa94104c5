/*
 * Stand-in for Google's Mobile Ads service (the reward of a rewarded ad), written for this app:
 * only these members exist.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    int getAmount();

    String getType();
}
