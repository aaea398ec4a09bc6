/*
 * Shows the messages of one category chosen by intent extras, with ads and cards for other apps
 * mixed into the list, and prompts for a rating when the user leaves. onCreate loads rows from
 * DataBaseHelper into parallel lists, one entry per row, and they must stay index-aligned with
 * mRecyclerViewItems, which the adapter renders. insertAdsInMenuItems then works out the ad slot
 * and more-apps slot positions, builds placeholder rows, starts the native ad request and builds
 * the adapter through loadQuotes. Later callbacks insert ads (insertAdsInMenu) or more-apps cards
 * (DisplayPopupAds) at those slots, adding a blank entry to every parallel list at the same index.
 * Static fields such as the preferences, editor, ad loaders and context are set in onCreate, so
 * the static helpers need an instance to have been created first.
 */
package com.cyvonix.thankyoumessage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.moreappslibrary.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Holds much of its state in static fields that static helpers and other classes read, so a new
 * instance overwrites the values left by the previous one.
 */
public class Second extends AppCompatActivity {
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created in onCreate and kept static, so the last created instance's helper is the one
     * shared.
     */
    static DataBaseHelper baseHelper;
    public RecyclerView listView;
    /**
     * Prefix joined with a message id, for example "top100" plus "17", to form the
     * SharedPreferences key marking that message in the top list as unlocked.
     */
    public static String top100Key = "top100";
    /**
     * Same key scheme as top100Key, for messages in premium categories.
     */
    public static String premiumKey = "premium";
    /**
     * Parallel lists: entry i of each describes row i of mRecyclerViewItems, so any insertion must
     * hit every list at the same index or rows stop matching their text.
     */
    ArrayList<String> messages, mid, pageurl, favorites, categories, tempList, images;
    /**
     * Category ids as strings from the intent; onCreate tests membership with
     * Integer.toString(cid).
     */
    static ArrayList<String> PremiumIds;
    /**
     * Position of the tapped category; 0 selects the top-messages branch unless the id is premium.
     */
    static Integer catposition;
    public static String cathead;
    /**
     * Text that copyText places on the clipboard; it must be set before copyText is called.
     */
    static String msg2;
    ColorDrawable colorDrawable;
    public Typeface face;
    public static Typeface face3, face2;
    listviewadapter adapter;
    Dialog dialogR, dialogD;
    TextView textView;
    /**
     * Application context kept for the static copyText, which has no instance of its own.
     */
    public static Context c;
    static int cid;
    int nooftimes_resultviewd = 0;

    /**
     * Opened on the "MYPREFERENCE" file in onCreate; static so AddRateClicks can reach it, which
     * means onCreate must have run first.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    static Boolean isPremium = false;
    static int rewarded_position = 0;
    public static boolean check_paused = false;
    /**
     * Becomes true only after the polling runnable sees the more-apps feed ready; reset on destroy
     * and when leaving.
     */
    private static boolean showPopupAds = false;
    /**
     * Static, so it survives between instances: false means randomIndexes still needs its first
     * fill and shuffle.
     */
    public static Boolean s_popupads = false;

    //for native ads
    private int cntNativeAds = 0;
    /**
     * Stays false until the first successful insertAdsInMenu, so cntNativeAds moves from 0 to 1
     * only once.
     */
    private boolean nativeAdsDisplaying = false;
    /**
     * Row models: a String placeholder for a message, a NativeAd for an ad row, or a HashMap for a
     * more-apps card; the adapter tells them apart by type.
     */
    public List<Object> mRecyclerViewItems = new ArrayList<>();
    private int[] AD_INDEX;
    /**
     * Indexes at which native ads are inserted, in ascending order and counted in the list as it
     * grows.
     */
    private int[] AD_NATIVE;
    /**
     * Indexes at which more-apps cards go; empty when the list is too short.
     */
    private int[] MORE_APPS;
    //facebook
    boolean facebookNativeads = true;


    //Admob Ad
    private final List<NativeAd> mNativeAds = new ArrayList<NativeAd>();

    /**
     * Counts of every fourth message in the current list whose unlock flag is not yet stored.
     */
    private int Top100lockedcount = 0, premiumlockedcount = 0;
    /**
     * Shuffled drawable ids that ran_img is filled from.
     */
    ArrayList<Integer> numbers = new ArrayList<>();
    /**
     * One drawable id per row, used as the row's background image.
     */
    ArrayList<Integer> ran_img = new ArrayList<>();
    /**
     * Set in onCreate so static and callback code can check isFinishing.
     */
    static Activity activity;

    /**
     * Native banner loader; static so the static Req_AdmobNative can call it.
     */
    static AdLoader adLoader;
    /**
     * Shared request rebuilt by each Req_Admob call and reused by the banner fallback.
     */
    static AdRequest adRequest;
    public AdView adViewb;
    /**
     * Loader for the ads placed inside the list, read by its own callbacks and by
     * Req_AdmobNative2.
     */
    static AdLoader nativeLoader;

    private String PLACEMENT_ID = "YOUR_FB_PLACEMENT_ID";
    String appname = "Thank You Messages";
    private String PLACEMENT_ID_NATIVE = "YOUR_FB_NATIVE_PLACEMENT_ID";


    /**
     * One Msg_Item per row, built from the message text and its favorite value.
     */
    private List<Msg_Item> msg_items;

    /**
     * Current native banner ad; the previous one is destroyed when it is replaced, and this one in
     * onDestroy.
     */
    private NativeAd nativeAd;

    /**
     * Builds the in-list ad loader and starts a request; each loaded ad is added to mNativeAds,
     * and when the loader reports it is no longer loading, whatever ads are held are placed into
     * the list.
     */
    private void loadNativeAds() {

        // Assigned before loading starts because both callbacks read nativeLoader.isLoading
        // through the static field.
        nativeLoader = new AdLoader.Builder(this, MyApplication.PLACEMENT_ID_NATIVE)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // A native ad loaded successfully, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        mNativeAds.add(nativeAd);
                        // isLoading turns false when this request has finished, which is the point
                        // where the collected ads are spread over the slots.
                        if (!nativeLoader.isLoading()) {
                            Log.e("messageLL", "The previous native ad failed to load. Attempting to"
                                    + " load another.");
                            insertAdsInMenu();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A native ad failed to load, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        Log.e("messageFF", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        // A failure also places any ads gathered earlier; with none held,
                        // insertAdsInMenu returns without changes.
                        if (!nativeLoader.isLoading()) {
                            insertAdsInMenu();
                        }
                    }
                }).build();

        // Index 6 makes Req_Admob build a fresh request and load through nativeLoader.
        Req_Admob(6);
    }


    /**
     * Places ads from mNativeAds at each AD_NATIVE index, cycling through the ads: with slots [2,
     * 12, 24] and two ads, the slots get ad 0, ad 1 and ad 0.
     */
    private void insertAdsInMenu() {
        // With no ads yet the list keeps plain message rows where the ad slots would be.
        if (mNativeAds.size() <= 0) {
            return;
        }
        int offset = 0;
        NativeAd ad;
        for (int i = 0; i < AD_NATIVE.length; i++) {
            // offset wraps back to 0 below, so reuse starts again when there are fewer ads than
            // slots.
            ad = mNativeAds.get(offset);
            // On the first pass every row list grows by one at each slot, and because the slots
            // are ascending, each later index already counts the ads inserted before it.
            if (cntNativeAds == 0) {
                mRecyclerViewItems.add(AD_NATIVE[i], ad);
                // Blank entries keep the parallel lists aligned with the ad row just inserted.
                messages.add(AD_NATIVE[i], "");
                mid.add(AD_NATIVE[i], "");
                favorites.add(AD_NATIVE[i], "");
                images.add(AD_NATIVE[i], "");
                pageurl.add(AD_NATIVE[i], "");
                categories.add(AD_NATIVE[i], "");
                ran_img.add(AD_NATIVE[i], 0);
                // The ad row gets an empty Msg_Item with "0" as its favorite value so msg_items
                // stays aligned.
                Msg_Item msg_item = new Msg_Item("", "0");
                msg_items.add(AD_NATIVE[i], msg_item);
            } else {
                // After the first pass the slots already hold ads, so they are replaced in place
                // and no list grows.
                mRecyclerViewItems.set(AD_NATIVE[i], ad);
            }

            offset++;
            if (offset >= mNativeAds.size()) {
                offset = 0;
            }
        }
        // Counts only the first successful pass, which is what switches later passes to
        // replacement.
        if (!nativeAdsDisplaying) {
            cntNativeAds++;
        }
        nativeAdsDisplaying = true;
        // The adapter may not exist yet if the ad arrives before loadQuotes has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds the adapter over the current row lists and attaches it to the RecyclerView; nothing
     * happens once the activity is finishing.
     */
    public void loadQuotes() {
        if (activity.isFinishing()) {
            return;
        }
        // Placeholder rows carry only their index; the adapter takes the text from the parallel
        // lists.
        if(mRecyclerViewItems.size()==0) {
            for (int i = 0; i < messages.size(); i++) {
                mRecyclerViewItems.add(i, "ListView Item ***5***#" + i);
            }
        }
        Log.e("Display", " *************************only load quotes*************************");
        int index = 0;
        // Logs every row and reads index i from each list, so every parallel list must be at least
        // as long as mRecyclerViewItems or this throws IndexOutOfBoundsException.
        for (Object item : mRecyclerViewItems) {
            Log.e("*********","New**************");
            Log.e("Message text", ""+messages.get(index));
            Log.e("Message id", ""+mid.get(index));
            Log.e("favorite Name", ""+favorites.get(index));
            Log.e("Image Name", ""+images.get(index));
            Log.e("mRecyclerViewItems Name", ""+mRecyclerViewItems.get(index));
            index++;
        }
        Log.e("Message count", "" + messages.size());
        Log.e("Id count", "" + mid.size());
        Log.e("Favorite count", "" + favorites.size());
        Log.e("Image count", "" + images.size());
        Log.e("pageurl count", "" + pageurl.size());
        Log.e("Cathead count", "" + categories.size());
        Log.e("mRecyclerView count", "" + mRecyclerViewItems.size());
        // The adapter receives the row lists; later insertions are announced with
        // notifyDataSetChanged.
        adapter = new listviewadapter(this, messages, mid, favorites, images, pageurl, categories, cathead, ran_img, msg_items,mRecyclerViewItems);
        listView.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each creation because this static flag is shared with other code.
        check_paused = false;
        setContentView(R.layout.activity_second);

        // Static context and activity must be set before any static helper or list code below uses
        // them.
        c = getApplicationContext();
        activity = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(c);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        //-----------------Change Notification Bar Color-----------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_1));
        }

        // Preloads a rewarded ad tied to the same preferences file used here.
        RewardLockAds.loadRewardedAd(this, MyApplication.AD_UNIT_ID_REWARDS, "MYPREFERENCE");
        // Starts with no more-apps slots so DisplayPopupAds inserts nothing until
        // insertAdsInMenuItems sizes this array.
        MORE_APPS = new int[0];
        mRecyclerViewItems.clear();
        // face2 and face3 are static so other classes can use them once this activity has loaded
        // them.
        face = Typeface.createFromAsset(getAssets(), "fonts/roboto_thin.ttf");
        face3 = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        face2 = Typeface.createFromAsset(getAssets(), "fonts/greatvibes_regular.ttf");

        //------------------------Toolbar------------------------------------
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        // Replaces the default title with a custom view whose text is set to the category name
        // further down.
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.action_bar_title, null);
        getSupportActionBar().setCustomView(v);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        TextView mTitle = v.findViewById(R.id.action_bar_title);
        mTitle.setTypeface(face3);
        //device type check, if tablet change font size
        if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            mTitle.setTextSize(35);
        } else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            mTitle.setTextSize(30);
        } else {
            mTitle.setTextSize(20);
        }
        //-------------------------------------------------------------------------------
        Intent intent = getIntent();
        // The starter must supply extras with "cid", "position" and "premiumids"; without extras
        // or the id list these calls throw, and missing ints read as 0.
        Bundle extras = intent.getExtras();
        cid = extras.getInt("cid");
        catposition = extras.getInt("position");
        PremiumIds = extras.getStringArrayList("premiumids");

        baseHelper = new DataBaseHelper(getApplicationContext());

        listView = findViewById(R.id.quotes_listview);
        // Counts openings of this screen under "inappreview"; the review info is fetched on the
        // first opening (count 1) and on every opening once the count is above 6, for example on
        // the 7th and later until RateAndReview sets it back to 1.
        sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        int inappreview = sharedPreferences.getInt("inappreview", 0);
        inappreview = inappreview + 1;
        editor.putInt("inappreview", inappreview).apply();
        if (sharedPreferences.getInt("inappreview", 0) > 6 || sharedPreferences.getInt("inappreview", 0) == 1) {
            RequestReviewInfo(getApplicationContext());
        }
        // Fresh lists; premium and free branches replace most of them with helper results but fill
        // categories and pageurl here, one entry per message.
        messages = new ArrayList<String>();
        mid = new ArrayList<String>();
        favorites = new ArrayList<String>();
        tempList = new ArrayList<String>();
        images = new ArrayList<>();
        categories = new ArrayList<String>();
        pageurl = new ArrayList<String>();


        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        Log.e("*****", String.valueOf(cid));

        // Premium test goes first, so a premium category at position 0 still loads as premium.
        if (PremiumIds.contains(Integer.toString(cid))) {
            //Premium
            isPremium = true;
            cathead = baseHelper.getCategoryHead(cid);
            messages = baseHelper.getMessages(cid);
            mid = baseHelper.getMessageId(cid);
            favorites = baseHelper.getFavorite(cid);
            images = baseHelper.getImage(cid);
            // Every message gets the category's name and page url. Messages whose 1-based position
            // is not a multiple of 4 are marked unlocked; the 4th, 8th and so on keep their stored
            // flag and count as locked when it is missing, so 9 messages with no stored flags give
            // a count of 2.
            for (int i = 0; i < mid.size(); i++) {
                categories.add(i, baseHelper.getCategory(cid));
                pageurl.add(i, baseHelper.getPageUrl(cid));
                if (((i + 1) % 4) != 0) {
                    editor.putBoolean(premiumKey + mid.get(i), true);
                    // commit writes synchronously, once per message.
                    editor.commit();
                } else {
                    if (!sharedPreferences.getBoolean(premiumKey + mid.get(i), false)) {
                        premiumlockedcount++;
                    }
                }
                Log.e("***Category", "..." + cathead);
            }
        } else if (catposition == 0) {
            //Top 100 messages
            isPremium = false;
            // The top list mixes categories, so the helper returns a category and page url for
            // each message instead of one value repeated.
            categories = baseHelper.gettopcategory();
            cathead = "Top 50";
            messages = baseHelper.gettopMessages();
            mid = baseHelper.gettopMessagesid();
            favorites = baseHelper.gettopfav();
            pageurl = baseHelper.gettoppageurl();
            images = baseHelper.gettopimages();

            // Same every-fourth locking rule as the premium branch, under the top100 key prefix.
            for (int j = 0; j < mid.size(); j++) {
                if (((j + 1) % 4) != 0) {
                    editor.putBoolean(top100Key + mid.get(j), true);
                    editor.commit();
                } else {
                    if (!sharedPreferences.getBoolean(top100Key + mid.get(j), false)) {
                        Top100lockedcount++;
                    }
                }
                Log.e("***Category", "..." + cathead);
            }
        } else {
            //free
            isPremium = false;
            // Free categories store no unlock flags; every message is shown as is.
            cathead = baseHelper.getCategoryHead(cid);
            messages = baseHelper.getMessages(cid);
            mid = baseHelper.getMessageId(cid);
            favorites = baseHelper.getFavorite(cid);
            images = baseHelper.getImage(cid);
            for (int k = 0; k < mid.size(); k++) {
                categories.add(k, baseHelper.getCategory(cid));
                pageurl.add(k, baseHelper.getPageUrl(cid));
            }
        }
        mTitle.setText(cathead);

        msg_items = new ArrayList<>();

        // Removing a list from itself empties it before it is refilled.
        numbers.removeAll(numbers);
        ran_img.removeAll(numbers);
        // Fills the first 14 of the 25 ids in imgname and shuffles them; one pass always reaches
        // 14, so the loop runs once.
        do {
            for (int i = 0; i < 14; i++)
                numbers.add(i, imgname[i]);
            Collections.shuffle(numbers);
        } while (numbers.size() < 14);
        int k = 0, num = 0;
        // Makes ran_img as long as mid: rows 0 to 13 take numbers[0..13], then k restarts at 1 and
        // each further value is inserted at position k, shifting later entries down; with 16
        // messages the 15th value goes in at index 1 and the 16th at index 2.
        while (ran_img.size() < mid.size()) {
            if (k >= 14) {
                k = 1;
            }
            num = numbers.get(k);
            ran_img.add(k, num);
            k++;
        }
        // Pairs each message with its favorite value; favorites must be at least as long as
        // messages.
        for (int l = 0; l < messages.size(); l++) {
            String favname = favorites.get(l);
            Msg_Item msg_item = new Msg_Item(messages.get(l), favname);
            Log.e("Fav_List", "" + favname);
            msg_items.add(msg_item);
        }

        // Sets the ad slot positions, starts the native ad request and builds the adapter, so the
        // list shows before any ad arrives.
        insertAdsInMenuItems();

        //Load Ads

        //------------------------------Banner Ads------------------------------------------------------------
        adViewb = new AdView(this);
        // Adaptive size based on the screen width in dp, computed in getAdSize.
        AdSize adSize = getAdSize();
        adViewb.setAdSize(adSize);
        adViewb.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);
        final LinearLayout layout = findViewById(R.id.adsLayout);
        // The banner view is attached only when a network is up at creation, while the holder is
        // made visible either way.
        if (isNetworkAvailable())
            layout.addView(adViewb);
        layout.setVisibility(View.VISIBLE);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // The holder is hidden on failure so an empty strip does not stay on screen.
        adViewb.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
                layout.setVisibility(View.VISIBLE);
            }

        });
//---------------------------------------------------------------------------------------------------------------------------------//
        // native banner ad

        final FrameLayout frameLayout =
                findViewById(R.id.fl_adplaceholder);

        // Native banner shown in fl_adplaceholder; the adaptive banner serves as fallback when it
        // fails.
        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // You must call destroy on old ads when you are done with them,
                        // otherwise you will have a memory leak.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;

                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                        populateUnifiedNativeAdView_Banner(unifiedNativeAd, adView);
                        // The native banner takes the banner's place: its frame is shown, older
                        // views removed and the banner holder hidden.
                        frameLayout.setVisibility(View.VISIBLE);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        layout.setVisibility(View.GONE);

                        Log.e("NATIVE", "onAppInstallAdLoaded ");

                    }

                });

        // On failure the adaptive banner is loaded with the shared request, so the banner only
        // loads after the native banner fails.
        adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // fall back to the banner ad
                        super.onAdFailedToLoad(loadAdError);
                        adViewb.loadAd(adRequest);

                    }
                }).build();
//---------------------------------------------------------------------------------------------------------------------------------//
        Req_Admob(1);
    }

    /**
     * Rebuilds one placeholder row per message and sets the slots: with n messages, ad is the
     * count of multiples of 12 from 12 up to n-1. For n = 30, ad is 2, AD_NATIVE becomes [2, 12,
     * 24] and MORE_APPS [5, 17]; with 3 or fewer messages there are no slots.
     */
    private void insertAdsInMenuItems() {
        if (activity.isFinishing()) {
            return;
        }
        // Clearing first keeps rows one-to-one with messages when this runs again.
        if (mRecyclerViewItems.size() > 0) {
            mRecyclerViewItems.clear();
        }
        // Short lists get no ad or more-apps slots at all.
        if(messages.size()<=3){
            AD_NATIVE = new int[0];
            MORE_APPS = new int[0];
            for (int i = 0; i < messages.size(); i++) {
                mRecyclerViewItems.add(i, "ListView Item ***5***#" + i);
            }
        } else {
            int ad = 0;
            for (int i = 0; i < messages.size(); i++) {
                mRecyclerViewItems.add(i, "ListView Item ***5***#" + i);
                if (i != 0) {
                    // Counts the multiples of 12 past row 0; each one adds a native ad slot after
                    // the fixed first slot.
                    if (i % 12 == 0) {
                        ad++;
                    }
                }
            }
            Log.e("JJJjjjJJJ", "*****VALUE--->" + ad);
            Log.e("JJJjjjQQQ", "*****VALUE--->" + messages.size());

            // Three cards need at least 24 messages and ad above 2, two need 14 and ad above 1,
            // one needs ad equal to 1; with 10 to 12 messages ad is 0, no branch assigns, and
            // MORE_APPS keeps the empty array set in onCreate.
            if (messages.size() >= 10) {
                if (ad > 2 && messages.size() >= 24) {

                    MORE_APPS = new int[3];
                } else if (ad > 1 && messages.size() >= 14) {
                    MORE_APPS = new int[2];
                } else if (ad == 1) {
                    MORE_APPS = new int[ad];
                }
            } else {
                MORE_APPS = new int[0];
            }


            // One slot per multiple of 12 plus the fixed first slot at index 2.
            AD_NATIVE = new int[ad + 1];
            int ld = 0;
            for (int i = 0; i < messages.size(); i++) {
                // The first pass always sets slot 0 to index 2 and, when there is room, the first
                // card to index 5.
                if (ld == 0) {
                    AD_NATIVE[ld] = 2;
                    if (ld < MORE_APPS.length) {
                        MORE_APPS[ld] = 5;
                    }
                    Log.e("if  ad index", "**** value   " + i + "    " + AD_NATIVE[ld] + "    " + ld);
                    ld++;
                } else {
                    // Each multiple of 12 becomes the next ad index, and for the 2nd and 3rd slot
                    // a card index 5 rows later; for the 3rd slot the card is written only when
                    // MORE_APPS has three entries.
                    if (i % 12 == 0) {
                        if (ld == 1 || ld == 2) {
                            if (ld < MORE_APPS.length) {
                                MORE_APPS[ld] = i + 5;
                            }
                        }
                        AD_NATIVE[ld] = i;
                        Log.e("else ad index", "**** value   " + i + "    " + AD_NATIVE[ld] + "    " + ld);
                        ld++;
                    }


                }
            }
        }


        // Starts the request before the adapter exists; insertAdsInMenu checks for a null adapter
        // in case an ad arrives first.
        loadNativeAds();

        Log.e("AAAAAAA", "recycler size " + mRecyclerViewItems.size());
        Log.e("MORE_APPS length",""+MORE_APPS.length);
        for(int i=0;i<MORE_APPS.length;i++){
            Log.e("MORE_APPS Position",""+MORE_APPS[i]);
        }
        Log.e("? length",""+AD_NATIVE.length);
        for(int i=0;i<AD_NATIVE.length;i++){
            Log.e("AD_NATIVE Position",""+AD_NATIVE[i]);
        }


        Log.e("Display"," *************************No Native No More Apps*************************");
        int index = 0;
        // Debug dump; like the one in loadQuotes it needs every logged list to be as long as
        // mRecyclerViewItems.
        for (Object item : mRecyclerViewItems) {
            Log.e("*********","New**************");
            Log.e("Message text", ""+messages.get(index));
            Log.e("Message id", ""+mid.get(index));
            Log.e("favorite Name", ""+favorites.get(index));
            Log.e("mRecyclerViewItems Name", ""+mRecyclerViewItems.get(index));
            index++;
        }

        // mRecyclerViewItems is already filled here, so loadQuotes skips its own placeholder step.
        loadQuotes();
    }


    // banner ads
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // Metrics of the default display, used to express its width in dp.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp is pixels divided by density, for example 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * 25 drawable ids; onCreate only draws from the first 14.
     */
    int[] imgname = {R.drawable.love1, R.drawable.love2, R.drawable.love3,
            R.drawable.love4, R.drawable.love5, R.drawable.love6, R.drawable.love7, R.drawable.love8,
            R.drawable.love9, R.drawable.love10, R.drawable.love11, R.drawable.love12, R.drawable.love13, R.drawable.love14, R.drawable.love15, R.drawable.love16,
            R.drawable.love17, R.drawable.love18, R.drawable.love19, R.drawable.love20, R.drawable.love21, R.drawable.love22, R.drawable.love23, R.drawable.love24, R.drawable.love25};


    /**
     * Resumes the banner, redraws rows whose state may have changed while away, and starts the
     * more-apps fetch if its links are still empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        // IronSource is told about resume and pause so its state follows this activity.
        IronSource.onResume(this);

        if (adViewb != null) {
            adViewb.resume();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Fetches the more-apps feed for the list's cards until its links are in.
        if (app_link.size() <= 0) {
            // startRunnableMoreapps ignores the call while a poll is already running.
            startRunnableMoreapps();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, mirroring the resume order.
        if (adViewb != null) {
            adViewb.pause();
        }
        IronSource.onPause(this);
        super.onPause();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {

        // Destroys the banner, the native banner and every list ad, then closes the parser and
        // stops polling so no callback touches a dead activity.
        if (adViewb != null) {
            adViewb.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        for (NativeAd ad : mNativeAds) {
            ad.destroy();
        }

        // more apps
        if (parser != null)
            parser.CloseParserMA();
        stopRunnableMoreapps();
        showPopupAds = false;
        super.onDestroy();
    }

    /**
     * Filled by RequestReviewInfo and read by RateAndReview; while either is null the custom
     * dialog is used instead.
     */
    ReviewInfo reviewInfo;
    ReviewManager manager;
    /**
     * Asks Play for a review token in the background; on success it is stored for RateAndReview,
     * on failure nothing changes and the custom dialog stays the fallback.
     */
    void RequestReviewInfo(Context context) {
        manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                reviewInfo = task.getResult();


                Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL");
            } else {
                // There was some problem, log or handle the error code.
                Log.e("inapp reivew", "In-app REVIEW ERROR or FAILED or LIMIT COMPLETED");
            }
        });


    }


    /**
     * Shows the Play review flow when a token is held, else the custom dialog. A count above 6 is
     * set back to 1 first, so the next opening makes it 2 and the prompt waits until the count
     * passes 6 again.
     */
    public void RateAndReview() {
        if (sharedPreferences.getInt("inappreview", 0) > 6) {
            editor.putInt("inappreview", 1).apply();
        }
        try {

            // Both the manager and the token must be present; RequestReviewInfo's result arrives
            // asynchronously and may not be in yet.
            if (manager != null && reviewInfo != null) {
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task -> {

                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    s_popupads = false;
                    if (parser != null)
                        parser.CloseParserMA();
                    stopRunnableMoreapps();
                    showPopupAds = false;
                    Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL");
                    // Closing here takes the place of the normal back navigation, which this path
                    // never calls.
                    finish();
                });
            } else {
                RATE_DIALOG();
                Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL NULL");
            }
        } catch (Exception e) {
            Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL ERROR");
            RATE_DIALOG();
        }
    }

    /**
     * Three paths: review window (count 1 or above 6) goes to RateAndReview; otherwise, once the
     * dialog has been shown at least once and fewer than 13 rate clicks are stored, an
     * interstitial shows and back proceeds; in any other case the click count resets to 0 and the
     * rate dialog opens.
     */
    @Override
    public void onBackPressed() {
        if (sharedPreferences.getInt("inappreview", 0) > 6 || sharedPreferences.getInt("inappreview", 0) == 1) {
            RateAndReview();
        } else {
            // "applaunched" stays 0 until RATE_DIALOG first runs, so the first back press outside
            // the review window always shows the dialog.
            if (sharedPreferences.getInt("rateagain", 0) <= 12 && sharedPreferences.getInt("applaunched", 0) != 0) {
                MainActivity.check_paused = true;

                // Stops the more-apps poll and clears the popup state before leaving.
                s_popupads = false;
                if (parser != null)
                    parser.CloseParserMA();
                stopRunnableMoreapps();
                showPopupAds = false;

                Ads_Interstitial.INSTANCE.displayInterstitial(this);
                super.onBackPressed();

            } else {
                // Resets the click count so the interstitial path is taken again after the dialog.
                editor.putInt("rateagain", 0);
                editor.commit();
                RATE_DIALOG();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts a Flurry session on each start, ended in onStop.
        new FlurryAgent.Builder()
                .build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("Messages page launched-google");

    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    /**
     * True only when an active network exists and reports connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Copies the current message, rendered from HTML with a trailing break, followed by the share
     * text and the store link; needs c and msg2 set and shows a toast either way.
     */
    public static void copyText() {
        // Below Honeycomb the older text clipboard service is used with the same text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", Html.fromHtml(msg2 + "<br>") + "\n" + c.getResources().getString(R.string.sharegif) + "\n" + "https://play.google.com/store/apps/details?id=com.cyvonix.thankyoumessage");
            clipboard.setPrimaryClip(clip);
            Toast.makeText(c, "Copied to Clipboard", Toast.LENGTH_LONG).show();
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(Html.fromHtml(msg2 + "<br>") + "\n" + c.getResources().getString(R.string.sharegif) + "\n" + "https://play.google.com/store/apps/details?id=com.cyvonix.thankyoumessage");
            Toast.makeText(c, "Copied to Clipboard", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * From Android 10 returns true without asking. Earlier, when write access is missing, shows a
     * non-cancelable dialog whose OK requests it; the dialog does not block, so the second check
     * still returns false and the caller must try again after the grant.
     */
    public static boolean CheckPermisson(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true;
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setTitle(context.getString(R.string.permissionrequest));
            alertBuilder.setMessage(context.getString(R.string.permissiondialogtext));

            alertBuilder.setCancelable(false)
                    .setPositiveButton(context.getString(R.string.okaybtn), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The context is cast to Activity, so callers must pass an Activity
                            // here.
                            ActivityCompat.requestPermissions(
                                    (Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MainActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    })
                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = alertBuilder.create();
            alert.show();
        }
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to the app-named folder under public Pictures,
     * then asks the media scanner to index the file so galleries can list it; failures are logged
     * or shown as a toast and not rethrown.
     */
    public static void saveImage(Context context, Bitmap bitmap, String ImageName) {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            File dir1 = new File(dir, context.getString(R.string.app_name));
            // Creates the folder when absent; the second check skips writing when creation failed.
            if (!dir1.exists()) {
                dir1.mkdirs();
            }
            if (dir1.exists()) {
                String savePath = dir1 + "/" + ImageName;
                File newfile = new File(savePath);
                try (FileOutputStream fos = new FileOutputStream(newfile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.flush();
                        fos.close();
                        Toast.makeText(context, context.getResources().getString(R.string.ImageSave), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Log.e("Exception", "### " + e);
                    Toast.makeText(context,context.getString(R.string.imagesetting), Toast.LENGTH_SHORT).show();
                }
                // Runs after the write attempt; the completion callback does nothing.
                MediaScannerConnection.scanFile(context,
                        new String[]{newfile.getAbsolutePath()},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after the last slash, for example "a/b/c.jpg" gives "c.jpg"; with no slash
     * lastIndexOf gives -1 and the whole string comes back.
     */
    public static String createName(String url) {
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }

    /**
     * Populates a {@link NativeAdView} object with data from a given
     * {@link NativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    static void populateUnifiedNativeAdView_Banner(NativeAd nativeAd, NativeAdView adView) {
        // Registers each asset view with the ad view so the ads SDK knows which view shows which
        // asset.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getCallToAction() == null) {
            // A missing call to action leaves its space with INVISIBLE, while a missing icon below
            // uses GONE and frees its space.
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            if (adView.getIconView() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getPriceView() != null) {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getStarRatingView() != null) {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

    }


    /**
     * Inflates the main menu, which holds the favorites item handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    /**
     * The toolbar's up arrow takes the same path as the back button, so it can also trigger the
     * review, dialog or interstitial.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;

            // Stops the more-apps poll before opening favorites so it does not run while this
            // screen is in the background.
            case R.id.favmenu:
                //---------------more Apps---------------
                if (parser != null)
                    parser.CloseParserMA();
                stopRunnableMoreapps();
                //----------------------------------------------------------------
                startActivity(new Intent(Second.this, FavoriteActivity.class));
                break;

        }
        // Every case ends with the superclass result, including those already handled.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Counts rate clicks under "rateagain", capped at 13: 12 becomes 13, and 13 stays; at 13 the
     * next back press fails the "at most 12" test and shows the rate dialog.
     */
    public static void AddRateClicks() {
        if (sharedPreferences.getInt("rateagain", 0) < 13) {
            int clicks = sharedPreferences.getInt("rateagain", 0);
            clicks = clicks + 1;
            editor.putInt("rateagain", clicks);
            editor.commit();
            Log.e("clicks ", "" + clicks);
        }
    }

    //----------------------------------------------------------
    private void RATE_DIALOG() {
        // Sets "applaunched" from 0 to 1 only once, which lets onBackPressed take the interstitial
        // path afterwards.
        if (sharedPreferences.getInt("applaunched", 0) == 0) {
            int launched = sharedPreferences.getInt("applaunched", 0);
            launched = launched + 1;
            editor.putInt("applaunched", launched);
            editor.commit();
        }
        View root = View.inflate(this, R.layout.rateus_dialog, null);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialogR = new Dialog(this);
        dialogR.getWindow();
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(root);
        dialogR.setCancelable(false);
        TextView textView = dialogR.findViewById(R.id.ratedailog_text);
        textView.setTextColor(Color.BLACK);
        textView.setText(getResources().getString(R.string.ratemsg));
        final Button btn_rateus = dialogR.findViewById(R.id.btn_yes);
        final Button btn_later = dialogR.findViewById(R.id.btn_later);

        btn_rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing to rate sets the click count back to 1 before leaving for the store
                // page.
                editor.putInt("rateagain", 1);
                editor.commit();
                HashMap<String, String> rateEvent = new HashMap<String, String>();
                rateEvent.put("Rate", "Yes I will Clicked");
                FlurryAgent.logEvent("Rate", rateEvent);
                HashMap<String, String> articleParams = new HashMap<String, String>();
                Bundle bParams = new Bundle();
                articleParams.put("rate", "Yes_I_Will");
                bParams.putString("rate", "Yes_I_Will");
                // Tests the two-letter language code; listed languages log under "Rate_" plus the
                // code, all others under "Rate", in both Flurry and Firebase.
                if (Locale.getDefault().getLanguage().toString().contains("es") ||
                        Locale.getDefault().getLanguage().toString().contains("fr") ||
                        Locale.getDefault().getLanguage().toString().contains("ms") ||
                        Locale.getDefault().getLanguage().toString().contains("de") ||
                        Locale.getDefault().getLanguage().toString().contains("el") ||
                        Locale.getDefault().getLanguage().toString().contains("in") ||
                        Locale.getDefault().getLanguage().toString().contains("pt") ||
                        Locale.getDefault().getLanguage().toString().contains("ru") ||
                        Locale.getDefault().getLanguage().toString().contains("it") ||
                        Locale.getDefault().getLanguage().toString().contains("vi") ||
                        Locale.getDefault().getLanguage().toString().contains("tr")) {
                    FlurryAgent.logEvent("Rate_" + Locale.getDefault().getLanguage().toString(), articleParams);
                    mFirebaseAnalytics.logEvent("Rate_" + Locale.getDefault().getLanguage().toString(), bParams);

                } else {
                    FlurryAgent.logEvent("Rate", articleParams);
                    mFirebaseAnalytics.logEvent("Rate", bParams);
                }

                // Opens the app's store page with ACTION_VIEW after stopping the more-apps poll,
                // then closes this screen.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.thankyoumessage");
                Intent inrate = new Intent(Intent.ACTION_VIEW, uri);
                s_popupads = false;
                if (parser != null)
                    parser.CloseParserMA();
                stopRunnableMoreapps();
                showPopupAds = false;

                startActivity(inrate);
                finish();
                dialogR.cancel();

            }
        });


        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> rateEvent = new HashMap<String, String>();
                rateEvent.put("Rate", "Rate Later Clicked");
                FlurryAgent.logEvent("Rate", rateEvent);

                HashMap<String, String> articleParams = new HashMap<String, String>();
                Bundle bParams = new Bundle();
                articleParams.put("rate", "Rate_Later");
                bParams.putString("rate", "Rate_Later");
                if (Locale.getDefault().getLanguage().toString().contains("es") ||
                        Locale.getDefault().getLanguage().toString().contains("fr") ||
                        Locale.getDefault().getLanguage().toString().contains("ms") ||
                        Locale.getDefault().getLanguage().toString().contains("de") ||
                        Locale.getDefault().getLanguage().toString().contains("el") ||
                        Locale.getDefault().getLanguage().toString().contains("in") ||
                        Locale.getDefault().getLanguage().toString().contains("pt") ||
                        Locale.getDefault().getLanguage().toString().contains("ru") ||
                        Locale.getDefault().getLanguage().toString().contains("it") ||
                        Locale.getDefault().getLanguage().toString().contains("vi") ||
                        Locale.getDefault().getLanguage().toString().contains("tr")) {
                    FlurryAgent.logEvent("Rate_" + Locale.getDefault().getLanguage().toString(), articleParams);
                    mFirebaseAnalytics.logEvent("Rate_" + Locale.getDefault().getLanguage().toString(), bParams);

                } else {
                    FlurryAgent.logEvent("Rate", articleParams);
                    mFirebaseAnalytics.logEvent("Rate", bParams);
                }

                // "Later" also sets the count to 1, then shows an interstitial and closes the
                // screen.
                editor.putInt("rateagain", 1);
                editor.commit();
                s_popupads = false;
                if (parser != null)
                    parser.CloseParserMA();
                stopRunnableMoreapps();
                showPopupAds = false;


                MainActivity.check_paused = true;

                Ads_Interstitial.INSTANCE.displayInterstitial(Second.this);

                Second.this.finish();
                dialogR.cancel();

            }
        });
        // Text sizes follow the same xlarge, large and default screen classes as the title.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            textView.setTextSize(32);
            btn_rateus.setTextSize(30);
            btn_later.setTextSize(30);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            textView.setTextSize(28);
            btn_rateus.setTextSize(26);
            btn_later.setTextSize(26);
        } else {
            textView.setTextSize(20);
            btn_rateus.setTextSize(18);
            btn_later.setTextSize(18);
        }
        // The dialog is shown only while the activity is not finishing, since a window cannot be
        // attached to a finishing activity.
        if (!isFinishing()) {
            dialogR.show();
        }
    }

    /**
     * Needs adLoader built in onCreate and adRequest set by Req_Admob; called directly, it throws
     * if either is null.
     */
    static void Req_AdmobNative() {
        adLoader.loadAd(adRequest);

    }

    /**
     * Any exception while starting the in-list request is discarded, so no ads are loaded and the
     * list keeps plain rows.
     */
    static void Req_AdmobNative2() {
        try {
            nativeLoader.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh shared request, then index 1 loads the native banner and index 6 the in-list
     * ads; other values only build the request.
     */
    static void Req_Admob(int index) {
        adRequest = new AdRequest.Builder().build();
        if (index == 1) {
            Req_AdmobNative();
        } else if (index == 6) {
            Req_AdmobNative2();
        }

    }


    // For adding more apps

    private final String POPUPBANNER_URL = "http://moreapps.example/android/popupbanner_xml/thankyoumessages.xml";
    /**
     * Created with the activity, so delayed polls run on the main thread.
     */
    private final Handler mHandlerMoreapps = new Handler();
    /**
     * True while a poll is scheduled; start and stop check it so only one poll chain runs.
     */
    private boolean startboolMoreapps = false;
    /**
     * Feed lists filled by MoreAppsMethod, where index j in each describes the same app.
     */
    private ArrayList<String> sdesc = new ArrayList<>();
    private ArrayList<String> app_name = new ArrayList<>();
    private ArrayList<String> icon_name = new ArrayList<>();
    private ArrayList<String> btn_text = new ArrayList<>();
    private ArrayList<String> bigbanner1_name = new ArrayList<>();
    private ArrayList<String> app_link = new ArrayList<>();
    public ArrayList<String> campaign_name = new ArrayList<>();
    private ArrayList<String> install_btncolor = new ArrayList<>();
    private ArrayList<String> install_textcolor = new ArrayList<>();
    MoreappsData parser;
    /**
     * Used as utm_source in the referrer added to each card link.
     */
    private final String source = "Thankyou_Messages";

    /**
     * Copies the parsed feed into the fields, then builds the cards; runs only after the parser
     * reports its data ready.
     */
    private void MoreAppsMethod() {
        sdesc = parser.getShortDescription();
        app_name = parser.getAppName();
        icon_name = parser.getIcon();
        btn_text = parser.getButtonText();
        bigbanner1_name = parser.getBigBanner1();
        app_link = parser.getAppLink();
        campaign_name = parser.getCampaignName();
        install_btncolor = parser.getInstallButtonColor();
        install_textcolor = parser.getInstallTextColor();

        Log.e("MoreApp", "getShortDescription " + sdesc);
        Log.e("MoreApp", "getAppName " + app_name);
        Log.e("MoreApp", "getIcon " + icon_name);
        Log.e("MoreApp", "getButtonText " + btn_text);
        Log.e("MoreApp", "getBigBanner1 " + bigbanner1_name);
        Log.e("MoreApp", "getAppLink " + app_link);
        Log.e("MoreApp", "getCampaignName " + campaign_name);
        Log.e("MoreApp", "getInstallButtonColor " + install_btncolor);
        Log.e("MoreApp", "getInstallTextColor " + install_textcolor + "\n\n\n\n\n\n");

        Log.e("MoreAppsMethod", "app_name" + app_name.size());

        Log.e("AAAAAA", "2222222222  " + bigbanner1_name + "\n" + campaign_name);

        DisplayPopupAds();
    }

    // polls the parser every 200 ms until its data is ready
    private final Runnable changeAdBoolMoreapps = new Runnable() {
        @Override
        public void run() {
            // Not ready yet: check again in 200 ms and keep popups off.
            if (!parser.getVAlBool()) {
                mHandlerMoreapps.postDelayed(changeAdBoolMoreapps, 200);
                showPopupAds = false;
            } else {
                // Stopping first clears startboolMoreapps, so a later onResume with still-empty
                // links can start a new fetch.
                stopRunnableMoreapps();
                MoreAppsMethod();
                showPopupAds = true;
            }
        }
    };

    /**
     * Removes the pending check only if a poll chain is running.
     */
    private void stopRunnableMoreapps() {
        if (startboolMoreapps) {
            Log.e("AAAAA", "Moreapps getData  stoprunnable");
            mHandlerMoreapps.removeCallbacks(changeAdBoolMoreapps);
            startboolMoreapps = false;
        }

    }

    /**
     * Starts the feed download and checks readiness at once; the thread policy is relaxed first so
     * StrictMode does not flag disk or network work done on this thread, and it stays relaxed
     * afterwards.
     */
    private void startRunnableMoreapps() {
        if (!startboolMoreapps) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startboolMoreapps = true;
            parser = new MoreappsData(this);
            parser.getXMLString(this, POPUPBANNER_URL, "popupbanner", 1, 0, 1, 0);
            // The first check runs at once instead of after a delay; later checks are posted every
            // 200 ms.
            changeAdBoolMoreapps.run();
            Log.e("AAAAA", "Moreapps getData startrunnable");

        }
    }

    /**
     * Position in randomIndexes of the next app to pick; wraps to 0 after the last.
     */
    public int cnt = 0;

    /**
     * Shuffled feed indexes; card i uses the app at randomIndexes.get(i).
     */
    public ArrayList<Integer> randomIndexes = new ArrayList<Integer>();

    /**
     * Needs every app's banner image to decode before showing cards; then inserts one card per
     * MORE_APPS slot, unless a card row already exists, and moves the rotation cursor forward.
     */
    public void DisplayPopupAds() {
        int count = 0;
        int filenotfound = 0;
        for (int i = 0; i < app_name.size(); i++) {
            FileInputStream fis;
            try {
                // Banner files are read from internal storage by the names the feed lists.
                File path1 = this.getApplicationContext().getFilesDir();
                File file = new File(path1, bigbanner1_name.get(i));
                Log.e("DisplayPopupAds ", "bigbanner1_name " + bigbanner1_name.get(i));
                fis = new FileInputStream(file);
                Bitmap bit = BitmapFactory.decodeStream(fis);
                fis.close();
                if (bit != null)
                    count++;

                Log.e("MoreApp ", "cnti " + count);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                filenotfound++;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return;
            } catch (OutOfMemoryError er) {
                er.printStackTrace();
                return;
            }
        }


        Log.e("MoreApp ", "filenotfound  app_name " + filenotfound + " " + app_name.size());
        // Any missing banner makes the parser download the images again.
        if (filenotfound <= app_name.size() && filenotfound > 0) {
            if (parser != null) {
                Log.e("AAAAAparser", "parser is null");
                parser.DownloadImageAgain("popupbanner");
                Log.e("AAAAA", "download image again");
            }
        }
        // All apps must have a decoded banner; with 4 apps and 3 decoded, no card is added this
        // time.
        if (count != app_name.size()) {
            Log.e("AAAAA", "Data incomplete");
            return;
        }
        showcnt = 1;
        // The first fill follows the static flag; the empty check below refills for a new instance
        // whose list starts empty while the flag is still true.
        if (!s_popupads) {

            for (int i = 0; i < btn_text.size(); i++) {
                randomIndexes.add(i);
            }
            Collections.shuffle(randomIndexes);
            s_popupads = true;
        }

        if (randomIndexes.size() == 0) {

            for (int i = 0; i < btn_text.size(); i++) {
                randomIndexes.add(i);
            }
            Collections.shuffle(randomIndexes);
            s_popupads = true;
        }

        boolean shift = false;
        // A HashMap row means cards were inserted already, so they are not added twice.
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            if (mRecyclerViewItems.get(i) instanceof HashMap) {
                shift = true;
            }
        }
        if (shift == false) {
            // Needs at least MORE_APPS.length apps in randomIndexes, or the lookups throw.
            for (int i = 0; i < MORE_APPS.length; i++) {

                HashMap<String, String> item = new HashMap<String, String>();
                item.put("AppName", app_name.get(randomIndexes.get(i)));
                item.put("AppIconNames", icon_name.get(randomIndexes.get(i)));
                item.put("AppBigBanName", bigbanner1_name.get(randomIndexes.get(i)));
                item.put("AppShortDesc", sdesc.get(randomIndexes.get(i)));
                item.put("AppBtnColor", install_btncolor.get(randomIndexes.get(i)));
                item.put("AppBtnTextColor", install_textcolor.get(randomIndexes.get(i)));
                // The referrer's inner = and & are written as %3D and %26 so the store link keeps
                // them in one parameter; with campaign X it ends in
                // utm_content%3DX_Icon%26utm_campaign%3DX_Icon.
                String referrer = "&referrer=utm_source%3D" + source + "%26utm_medium%3DMoreapps_PopupBanner" + "%26utm_content%3D" + campaign_name.get(randomIndexes.get(i)) + "_Icon" + "%26utm_campaign%3D" + campaign_name.get(randomIndexes.get(i)) + "_Icon";
                app_link.set(randomIndexes.get(i), app_link.get(randomIndexes.get(i)) + referrer);
                item.put("AppLink", app_link.get(randomIndexes.get(i)));
                item.put("AppCampName", campaign_name.get(randomIndexes.get(i)));
                // Slots are ascending, for example 5 then 17, and index the list as it stands,
                // including ad rows already inserted.
                mRecyclerViewItems.add(MORE_APPS[i], item);
                Log.e("MoreApp Popupsss", "app_link" + app_link);
                // Card rows take "0" as id and favorite, unlike the empty strings used for ad
                // rows, and are added to every parallel list at the same index.
                messages.add(MORE_APPS[i], "");
                mid.add(MORE_APPS[i], "0");
                favorites.add(MORE_APPS[i], "0");
                images.add(MORE_APPS[i], "");
                pageurl.add(MORE_APPS[i], "");
                categories.add(MORE_APPS[i], "");
                ran_img.add(MORE_APPS[i], 0);
                Msg_Item msg_item = new Msg_Item("", "0");
                msg_items.add(MORE_APPS[i], msg_item);
            }

            // The adapter may still be missing if the feed finishes first; loadQuotes would then
            // pick up the inserted rows.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        Log.e("More Apps Sequence :", "%%%%%%%%%%% Main ");
        Log.e("Display"," *************************More Apps added*************************");
        if (randomIndexes.size() == 0) {
            return;
        }

        // Rotates through the shuffled order: with 4 entries cnt runs 0, 1, 2, 3, then back to 0.
        ran = randomIndexes.get(cnt);
        if (cnt == randomIndexes.size() - 1) {
            cnt = 0;
        } else {
            cnt++;
        }
        Log.e("AAAAAA", ran + "   " + randomIndexes + "    " + cnt);
    }


    int showcnt = 0, ran = 0;
    boolean isDialogOpened = false;
}
