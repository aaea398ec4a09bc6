/*
 * Keeps one main and one exit interstitial loaded through the Google Mobile Ads SDK, and shows the
 * main one only after a timed wait has passed. startRunnable runs changeAdBool once and schedules
 * it again after interstitialTimer. That second run sets showbool, which displayInterstitial needs
 * before it will show a loaded ad. Dismissing the main ad, or failing to show it, clears the slot,
 * starts a new load and restarts the wait, so the cycle repeats. The exit ad has no wait, and all
 * of this state lives in the object and is shared by every caller.
 */
package com.cyvonix.thankyoumessage

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ironsource.mediationsdk.IronSource

/**
 * Process-wide holder for the main and exit interstitials. Each slot holds at most one loaded ad
 * and is cleared once that ad is shown or fails to show, so the next load can start.
 */
object Ads_Interstitial {
    var interstitial:InterstitialAd?=null
    var exitInterstitial:InterstitialAd?=null
    /**
     * True while a wait is pending. startRunnable does nothing while it is set, so a second call
     * cannot schedule a second run.
     */
    @JvmField
    var startbool:Boolean=false
    /**
     * Set only by the second run of changeAdBool and cleared as soon as a main ad is shown, so at
     * most one main ad shows per wait.
     */
    var showbool:Boolean=false
    /**
     * Phase of changeAdBool: 0 means the next run starts a wait, and 1 means the next run ends it.
     */
    var i:Int=0
    private var stopbool:Boolean=false
    /**
     * With 30 * 1000, showbool turns true 30000 ms after startRunnable runs.
     */
    private var interstitialTimer = 30 * 1000 //Time In miliSeconds
    private lateinit var sharedPreferences:SharedPreferences
    var tag: String = "InterstitialFullScreen"
    private lateinit var adRequest:AdRequest
    private val handler: Handler = Handler()
    /**
     * Two-step runnable. The first run (i == 0) moves i to 1, marks the wait as started and posts
     * itself after interstitialTimer. The second run resets i, sets showbool and clears startbool,
     * so startRunnable may begin again. For example, startRunnable at t = 0 gives showbool = true
     * at t = 30 s.
     */
    private val changeAdBool: Runnable = object : Runnable {
        override fun run() {
            if (i == 0){
                i++
                startbool=true
                handler.postDelayed(this, interstitialTimer.toLong())
            }else{
                showbool = true
                i = 0
                stopbool = true
                startbool=false
                // stopbool was just set, so stopRunnable removes any posted copy of this runnable
                // from the handler.
                stopRunnable()
            }
        }
    }

    fun adsOnResume(a: Activity?) {
        IronSource.onResume(a)
    }
    fun adsOnPause(a: Activity?) {
        IronSource.onPause(a)
    }
    /**
     * Starts a main-ad load unless an ad is already held. The result arrives later in the
     * callback, so interstitial stays null until then.
     */
    fun loadInterstitialAds(a: Activity)
    {
        if (interstitial!=null){
            return
        }
        sharedPreferences = a.getSharedPreferences("SP",Context.MODE_PRIVATE)
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(a, MyApplication.AD_UNIT_ID_INTER, adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Handle the error
                        Log.d(tag, adError.message)
                        interstitial = null
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        Log.d(tag,"Ad was loaded.")
                        interstitial = interstitialAd
                    }
                })
    }
    fun loadInterstitial(a: Activity)
    {
        if (interstitial==null){
            loadInterstitialAds(a)
        }
    }
    /**
     * Shows the main ad only when one is loaded and the wait has ended. In any other case it asks
     * for a load, which returns at once if an ad is already held.
     */
    fun displayInterstitial(a:Activity)
    {
        if (interstitial!=null) {
            if (showbool) {
                // The callback is attached before show so that the dismissal and failure paths can
                // reload and restart the wait.
                interstitial!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d(tag,"Ad was dismissed.")
                        loadInterstitialAds(a)
                        // Resetting i and startbool lets startRunnable begin a fresh 30 s wait; if
                        // startbool were still true, that call would be skipped.
                        i = 0
                        startbool = false
                        startRunnable(a)
                        interstitial = null
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when fullscreen content failed to show. The ad is dropped, a new
                        // one is loaded and the wait restarts, as after a dismissal.
                        Log.d(tag,"Ad failed to show.")
                        interstitial = null
                        loadInterstitialAds(a)
                        i = 0
                        startbool = false
                        startRunnable(a)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d(tag,"Ad showed fullscreen content.")
                        // The slot is emptied once the ad is on screen, so the same held ad is
                        // never shown twice.
                        interstitial = null
                    }
                }
                interstitial!!.show(a)
                // Cleared straight after show, whatever the result. If showing fails, the failure
                // callback restarts the timer that sets it again.
                showbool = false
            }
            else
            {
                loadInterstitialAds(a)
            }
        }
        else
        {
            loadInterstitialAds(a)
        }
    }
    /**
     * Same pattern as loadInterstitialAds, but for the exit slot and its own ad unit.
     */
    fun loadExitInterstitialAds(a: Activity)
    {
        if (exitInterstitial!=null){
            return
        }
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(a, MyApplication.AD_UNIT_ID_INTER_EXIT, adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Handle the error
                        Log.d(tag, adError.message)
                        exitInterstitial = null
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        Log.d(tag,"Exit Ad was loaded.")
                        exitInterstitial = interstitialAd
                    }
                })
    }
    fun loadExitInterstitial(a: Activity)
    {
        if (exitInterstitial==null){
            loadExitInterstitialAds(a)
        }
    }
    /**
     * Shows the exit ad whenever one is loaded, with no wait check; otherwise it starts a load.
     */
    fun displayExitInterstitial(a:Activity)
    {
        if (exitInterstitial!=null) {
            exitInterstitial!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(tag,"Exit Ad was dismissed.")
                    loadExitInterstitialAds(a)
                    exitInterstitial = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show. The ad is dropped so that
                    // another one can load.
                    Log.d(tag,"Exit Ad failed to show.")
                    exitInterstitial = null
                    loadExitInterstitialAds(a)
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(tag,"Exit Ad showed fullscreen content.")
                    exitInterstitial = null
                }
            }
            exitInterstitial!!.show(a)
        }
        else
        {
            loadExitInterstitialAds(a)
        }
    }
    /**
     * Removes the pending run only when stopbool is set, which happens in the second step of
     * changeAdBool.
     */
    private fun stopRunnable() {
        if (stopbool) {
            handler.removeCallbacks(changeAdBool)
        }
    }
    /**
     * Runs changeAdBool at once instead of posting it, so the first step happens on the caller's
     * thread. showbool is then cleared, so no main ad shows until the posted second step runs.
     */
    fun startRunnable(c: Context) {
        if (!startbool) {
            sharedPreferences = c.getSharedPreferences("SP", Context.MODE_PRIVATE)
            changeAdBool.run()
            showbool = false
            stopbool = false
        }
    }
}
