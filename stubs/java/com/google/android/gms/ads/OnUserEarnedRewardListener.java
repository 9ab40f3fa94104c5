/*
 * Stand-in for Google's Mobile Ads service (reward listener), written for this app: only the
 * members the app calls exist.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
