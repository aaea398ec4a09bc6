package com.cyvonix.thankyoumessage;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Process-wide holder for the rewarded ad that unlocks a locked message. It holds at most one
 * loaded ad, and only an earned reward writes the unlock.
 */
public class RewardLockAds {
    private static final String TAG = "RewardLockAds";
    private static RewardedAd rewardedAd = null;
    private static boolean isLoading = false;
    private static String adUnitId;
    private static String prefsName;

    /**
     * Loads one rewarded ad unless one is loaded or loading. The unit id and the preferences file
     * are kept for the loads that follow a show and for showRewardedAd.
     */
    public static void loadRewardedAd(Activity activity, String adUnitId, String prefsName) {
        // Stored before the early return, so each call replaces the unit id and file even while an
        // ad is loaded or loading.
        RewardLockAds.adUnitId = adUnitId;
        RewardLockAds.prefsName = prefsName;
        if (rewardedAd != null || isLoading) {
            return;
        }
        isLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                Log.d(TAG, "Rewarded ad was loaded.");
                rewardedAd = ad;
                isLoading = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, loadAdError.getMessage());
                // Left null, so the next loadRewardedAd, or a tap while no ad is loaded, starts
                // another attempt.
                rewardedAd = null;
                isLoading = false;
            }
        });
    }

    /**
     * Shows the loaded ad. When the reward is earned, key is stored as true in the preferences
     * file named at load and onUnlocked runs. Without a loaded ad a toast tells the user and a
     * load starts.
     */
    public static void showRewardedAd(final Activity activity, final String key, final Runnable onUnlocked) {
        if (rewardedAd == null) {
            Toast.makeText(activity, activity.getString(R.string.no_video), Toast.LENGTH_LONG).show();
            // Reuses the id and file kept by the last loadRewardedAd; before any load both are
            // null.
            loadRewardedAd(activity, adUnitId, prefsName);
            return;
        }
        RewardedAd ad = rewardedAd;
        // Cleared before show, so the same ad is never shown twice and the next load can start.
        rewardedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "Rewarded ad showed fullscreen content.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "Rewarded ad was dismissed.");
                // A new ad is requested after every dismissal or failed show, so a reward can be
                // offered again.
                loadRewardedAd(activity, adUnitId, prefsName);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(TAG, "Rewarded ad failed to show: " + adError.getMessage());
                loadRewardedAd(activity, adUnitId, prefsName);
            }
        });
        // Only this listener writes the unlock; closing the ad before the reward leaves the key
        // unset and the message locked.
        ad.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d(TAG, "Reward earned for " + key);
                // 0 is MODE_PRIVATE. commit writes synchronously, so the key is stored before
                // onUnlocked runs; the list's callback rebinds the row, which reads the key back.
                activity.getSharedPreferences(prefsName, 0).edit().putBoolean(key, true).commit();
                onUnlocked.run();
            }
        });
    }
}
