// Stand-in for the Google Mobile Ads SDK class RewardedAd: loads and shows as FullScreenAd says;
// between shown and dismissed the listener earns a reward of 1 "coins".
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback callback) {
        answerLoad(callback, RewardedAd::new);
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        // Fixed reward; real amounts come from the ad unit's settings.
        present(() -> listener.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "coins";
            }
        }));
    }
}
