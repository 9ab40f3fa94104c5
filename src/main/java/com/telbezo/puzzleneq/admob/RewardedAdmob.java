/*
 * Loads one rewarded ad as soon as an instance is built and shows it as soon as loading succeeds,
 * then calls the registered RewardListener when the user earns the reward. The constructor
 * initializes the Mobile Ads SDK and starts the load. The load callback fills mRewardedAd, which
 * showRewardedAd reads. The listener is read only when the reward fires, so it can be set after
 * construction as long as that happens before the user finishes the ad.
 */
package com.telbezo.puzzleneq.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.telbezo.puzzleneq.puzzle.puzzle;

public class RewardedAdmob {

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
    }

    public interface RewardListener {
        void onRewardEarned();
    }
    /**
     * Must be an Activity, because showRewardedAd casts it to one when showing.
     */
    private Context context;
    private RewardedAd mRewardedAd;
    puzzle puzzle;
    private RewardListener rewardListener;
    public RewardedAdmob(Context context) {
        this.context = context;
        MobileAds.initialize(context);
        loadRewardedAd();
    }

    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                       showRewardedAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the field null, so later showRewardedAd calls do
                        // nothing, and nothing here loads again.
                        mRewardedAd = null;
                    }
                });
    }
    public void showRewardedAd() {
        if (mRewardedAd != null) {
            // The cast throws ClassCastException if the constructor was given a Context that is
            // not an Activity.
            mRewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // El usuario ha completado el video, dale una recompensa
                    if (rewardListener != null) {
                        rewardListener.onRewardEarned();
                    }
                }
            });
        }
    }


}
