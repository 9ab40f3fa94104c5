/*
 * Stand-in for Google's Mobile Ads service (rewarded ads), written for this app: only the members
 * the app calls exist. load() answers later on the main thread, as the real service does, always
 * with an ad; show() on an activity plays nothing and, later on the main thread, grants the ad's
 * reward once: an ad that was already shown, or shown with no activity, grants nothing.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private boolean mostrado;

    RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (mostrado || activity == null) {
            return;
        }
        mostrado = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUserEarnedReward(new RewardItem() {
                });
            }
        });
    }
}
