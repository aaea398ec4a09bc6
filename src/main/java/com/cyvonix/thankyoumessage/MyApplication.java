package com.cyvonix.thankyoumessage;

import android.app.Application;

/**
 * The application class named in the manifest. It holds the ad unit ids and keys that the screens
 * read, and the app-open ad manager. The ids are Google's published test ad units and the keys
 * are placeholders.
 */
public class MyApplication extends Application {
    /**
     * These fields are static and not final, so every screen reads whatever value they hold at the
     * time of reading.
     */
    public static String AD_UNIT_ID_BANNER = "ca-app-pub-3940256099942544/6300978111";
    public static String AD_UNIT_ID_NATIVEBANNER = "ca-app-pub-3940256099942544/2247696110";
    public static String AD_UNIT_ID_INTER = "ca-app-pub-3940256099942544/1033173712";
    public static String AD_UNIT_ID_INTER_EXIT = "ca-app-pub-3940256099942544/1033173712";
    public static String AD_UNIT_ID_REWARDS = "ca-app-pub-3940256099942544/5224354917";
    public static String AD_UNIT_ID_APP_OPEN = "ca-app-pub-3940256099942544/9257395921";
    public static String PLACEMENT_ID_NATIVE = "ca-app-pub-3940256099942544/2247696110";
    public static String Flurry_APIKEY = "YOUR_FLURRY_API_KEY";
    public static String[] publisherIds = {"pub-0000000000000000"};

    /**
     * Set in onCreate, which runs before any activity of the process is created; screens and tests
     * read it from here.
     */
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager watches the process lifecycle from here on. Its first ad is requested once
        // the ads SDK is initialised (initializeMobileAdsSdk in UmpUtil.kt) or on the first start.
        appOpenManager = new AppOpenManager(this);
    }
}
