/*
 * Runs the app's home screen: a two-column grid of message categories read from a bundled
 * database, with a top-messages entry counted in front, plus a banner ad, a native ad and a pop-up
 * that promotes other apps listed in a remote XML feed. onCreate builds the preference editors,
 * the category lists, the adapter and both ad loaders, while a background task fetches the base
 * image URL into the static image_url. Static flags, a static handler and the changeAdBool
 * runnable share timing state across screens, and onResume restarts that timer, the image fetch
 * and the feed polling in turn. The pop-up needs the parser's lists to be copied in and every
 * banner image to be cached on disk before it can appear.
 */
package com.cyvonix.thankyoumessage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.ironsource.mediationsdk.IronSource;
import com.moreappslibrary.MoreappsData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    DataBaseHelper baseHelper;
    /**
     * cat and catcnt come from the database in onCreate, and catcnt then gets the top-message
     * count inserted at index 0.
     */
    ArrayList<String> aut, cat, catcnt;

    ArrayList<String> autcnt;
    ArrayList<String> catid;
    ArrayList<String> premium;
    /**
     * Holds 18 drawable ids, added in the same order as the 18 entries of bgcolor and tint; all
     * three go to Category together with cat.
     */
    ArrayList<Integer> catimg;
    /**
     * Public and static, so these can be read without an instance; each onCreate replaces them
     * with new lists.
     */
    public static ArrayList<Integer> bgcolor;
    public static ArrayList<Integer> tint;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that first
     * initialises this class; changeAdBool is posted on it.
     */
    public static Handler handler = new Handler();
    Category adapter;
    /**
     * Set once the shuffled order r has been filled. Because it is static and r is an instance
     * field, a recreated activity finds it true with r empty, so the r.size() == 0 branch in
     * DisplayPopupAds refills the order.
     */
    public static Boolean s_popupads =false;
    Typeface face,face2,face3;
    static AdLoader adLoader;
    static AdRequest adRequest;
    private NativeAd nativeAd;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 111;
    private static boolean showPopupAds = false;
    /**
     * Fifty message ids passed to addtop100; the length of this array, 50, is the count shown for
     * the first grid cell.
     */
    static int[] top100msgid = { 3244,3247,3305,3325,3329,3331,3335,3336,3339,3340,3341,4882,4884,4888,4890,4917,4920,7120,7123,7124,8952,8953,8956,8957,8960,8963,8964,8966,8968,8969,9799,9802,10554,10556,10558,10561,15258,15260,15261,15262,20851,20853,20854,20856,20857,21679,21680,21681,21682,21683 };
    static int[] premiummsgid = {  675,688};
    /**
     * Two-state step counter for changeAdBool: 0 means the next run starts the wait, 1 means the
     * next run ends it.
     */
    static int i = 0;
    public AdView adViewb;
    public static Context mycontext ;
    public static int NUM_PAGES ;
    /**
     * Becomes true one full delay after changeAdBool starts; startRunnable resets it to false.
     */
    public static boolean showbool = false;
    /**
     * stopRunnable removes pending changeAdBool posts only while this is true.
     */
    public static boolean stopbool=false;
    /**
     * startRunnable starts the timer only while this is false.
     */
    public static boolean startbool=false;
    public static boolean exitbool=false;
    /**
     * Delay in milliseconds for changeAdBool, set to 15000 in each onStart.
     */
    public static int interstitialTimer;
    /**
     * Two-step timer. The first run sets i to 1 and reposts itself after the delay; the next run
     * sets showbool, resets i to 0 and calls stopRunnable. It reads sharedPreferences, so it must
     * not run before onCreate has assigned that field.
     */
    public static Runnable changeAdBool = new Runnable(){
        public void run() {
            if(i == 0){
                i++;
                int displayTime = interstitialTimer;
                // While "applaunched" is 3 or less (a missing key reads as 0), the wait is
                // tripled: with interstitialTimer at 15000 and applaunched at 2 it becomes 45000
                // ms.
                if(sharedPreferences.getInt("applaunched", 0) <= 3)
                    displayTime = interstitialTimer * 3;
                handler.postDelayed(changeAdBool, displayTime);
            }else{
                showbool = true;
                i = 0;
                stopRunnable();
            }
        }
    };
    public static boolean rewardads_top100= false;
    public static boolean showrateus=false;
    /**
     * Base URL for images. Async first sets a provisional base, then ImageUrlString overwrites it
     * with the server's reply or a fixed fallback.
     */
    public static String image_url="";
    /**
     * True while Async is fetching; onCreate and onResume start a new fetch only when it is false.
     * Both outcomes of ImageUrlString set it back to false.
     */
    public static boolean IsInBackground=false;
    static SharedPreferences.Editor editor,editorAds,editor1;
    /**
     * onResume starts a fresh image fetch only when this is true and then clears it; onCreate sets
     * it to false.
     */
    public static boolean check_paused;
    static SharedPreferences sharedPreferences,sharedPreferencesAds,prefs;
    /**
     * The current instance, kept statically so it can be handed to Category and to onResume's
     * adapter; onDestroy clears it only when it still points at the instance being destroyed.
     */
    static Activity activity;
    private RecyclerView recyclerView;
    /**
     * Null until startRunnableMoreapps creates one. Each start makes a new parser, and closeParser
     * copes with null.
     */
    MoreappsData parser;
    private String PLACEMENT_ID = "YOUR_PLACEMENT_ID";
    private Handler mHandlerMoreapps = new Handler();
    /**
     * Guards the feed polling loop so only one chain of changeAdBoolMoreapps posts runs at a time.
     */
    private boolean startboolMoreapps = false;
    /**
     * These eight lists run in parallel, so one index names one promoted app in each of them.
     * MoreAppsMethod replaces them all at once, and DisplayPopupAds reads each one at index ran.
     */
    private ArrayList<String> ldesc = new ArrayList<>();
    private ArrayList<String> app_name=new ArrayList<>();
    private ArrayList<String> btn_text=new ArrayList<>();
    private ArrayList<String> bigbanner1_name=new ArrayList<>();
    private ArrayList<String> app_link=new ArrayList<>();
    private ArrayList<String> campaign_name=new ArrayList<>();
    private ArrayList<String> install_btncolor=new ArrayList<>();
    private ArrayList<String> install_textcolor=new ArrayList<>();
    private String source="Thankyou_Messages";
    private String mediumpopupbanner="Moreapps_PopupBanner";
    /**
     * Screen size in pixels, read from the default display in onCreate.
     */
    static int width,height;

    /**
     * Polls the parser every 200 ms. While getVAlBool() is false it reposts itself and keeps
     * showPopupAds false; once it is true it stops polling, copies the feed lists and shows the
     * pop-up, so later resumes can call DisplayPopupAds directly.
     */
    public final Runnable changeAdBoolMoreapps = new Runnable(){
        public void run() {
            // parser is set in startRunnableMoreapps just before the first run, so this runnable
            // must not be posted before that method has run.
            if(!parser.getVAlBool()){
                mHandlerMoreapps.postDelayed(changeAdBoolMoreapps, 200);
                Log.e("mHandlerMoreapps", "200200200200200200200200200");
                showPopupAds = false;
            }else {
                stopRunnableMoreapps();
                MoreAppsMethod();
                showPopupAds = true;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = MainActivity.this;
        // This is static, so it would survive recreation; clearing it makes onResume check
        // app_link, which is empty in a new instance, and start the feed again.
        showPopupAds = false;
        face = Typeface.createFromAsset(getAssets(), "fonts/roboto_thin.ttf");
        face2 = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        face3 = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        // Uses two preference files: prefs/editor1 under one name, and sharedPreferences/editor,
        // which changeAdBool and the first-install flag use.
        prefs = getApplicationContext().getSharedPreferences("bdaymsg", MODE_PRIVATE);
        editor1 = prefs.edit();
        sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View mCustomView = mInflater.inflate(R.layout.action_bar_title, null);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        TextView mTitleTextView = mCustomView.findViewById(R.id.action_bar_title);
        mTitleTextView.setText(getResources().getString(R.string.app_name));
        mTitleTextView.setTypeface(face3);
        // Chooses the title size in scaled pixels from the screen-size bucket: 35 for xlarge, 30
        // for large and 20 for the rest.
        boolean xlarge = ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE);
        if (xlarge) {
            mTitleTextView.setTextSize(35);
        } else if (large) {
            mTitleTextView.setTextSize(30);
        } else {
            mTitleTextView.setTextSize(20);
        }
        // setStatusBarColor exists from API 21, and the system bar flag has to be set for the
        // colour to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = MainActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_1));
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // Permits all calls on this thread, so disk and network work done on the UI thread,
            // such as the feed request, is not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Installs one in-memory cookie store for the whole process, which HttpURLConnection
        // requests then share.
        java.net.CookieManager cookieManager = new java.net.CookieManager();
        CookieHandler.setDefault(cookieManager);
        check_paused = false;
        if (!IsInBackground) {
            new Async().execute();
        }
        // Written only once; commit() writes synchronously before onCreate continues.
        if (sharedPreferences.getBoolean("firstinstall", false) != true) {
            editor.putBoolean("firstinstall", true);
            editor.commit();
        }
        baseHelper = new DataBaseHelper(getApplicationContext());
        // A failure here is only logged, and the category queries below still run against whatever
        // database is present.
        try {
            baseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cat = new ArrayList<String>();
        catcnt = new ArrayList<String>();
        catid = new ArrayList<String>();
        premium = new ArrayList<String>();

        catimg = new ArrayList<Integer>();
        catimg.add(R.drawable.top_thank_you_notes);
        catimg.add(R.drawable.thank_you_notes);
        catimg.add(R.drawable.heartfelt_thank_you_messages);
        catimg.add(R.drawable.thank_you_card);
        catimg.add(R.drawable.thank_you);
        catimg.add(R.drawable.thank_you_letter1);
        catimg.add(R.drawable.thank_you_quotes);
        catimg.add(R.drawable.thank_you_poem);
        catimg.add(R.drawable.thank_you_notes_for_gifts);
        catimg.add(R.drawable.birthday_thank_you_notes);
        catimg.add(R.drawable.business_thank_you_notes);
        catimg.add(R.drawable.thank_you_notes_for_parents);
        catimg.add(R.drawable.thank_you_notes_for_teachers);
        catimg.add(R.drawable.thank_you_notes_for_friends);
        catimg.add(R.drawable.heartfelt_thank_you_gift);
        catimg.add(R.drawable.thank_you_notes_for_boss);
        catimg.add(R.drawable.wedding_thank_you_notes);
        catimg.add(R.drawable.baby_shower_thank_you_notes);
        bgcolor = new ArrayList<Integer>();
        bgcolor.add(R.color.top50);
        bgcolor.add(R.color.ThanksNotes);
        bgcolor.add(R.color.heartfelt);
        bgcolor.add(R.color.card);
        bgcolor.add(R.color.thankyou);
        bgcolor.add(R.color.letters);
        bgcolor.add(R.color.quotes);
        bgcolor.add(R.color.poems);
        bgcolor.add(R.color.phrases);
        bgcolor.add(R.color.birthday);
        bgcolor.add(R.color.business);
        bgcolor.add(R.color.parents);
        bgcolor.add(R.color.card);
        bgcolor.add(R.color.thankyou);
        bgcolor.add(R.color.letters);
        bgcolor.add(R.color.top50);
        bgcolor.add(R.color.heartfelt);
        bgcolor.add(R.color.poems);

        tint = new ArrayList<Integer>();
        tint.add(R.color.tinttop50);
        tint.add(R.color.tintThanksNotes);
        tint.add(R.color.tintheartfelt);
        tint.add(R.color.tintcard);
        tint.add(R.color.tintthankyou);
        tint.add(R.color.tintletters);
        tint.add(R.color.tintquotes);
        tint.add(R.color.tintpoems);
        tint.add(R.color.tintphrases);
        tint.add(R.color.tintbirthday);
        tint.add(R.color.tintbusiness);
        tint.add(R.color.tintparents);
        tint.add(R.color.tintcard);
        tint.add(R.color.tintthankyou);
        tint.add(R.color.tintletters);
        tint.add(R.color.tinttop50);
        tint.add(R.color.tintheartfelt);
        tint.add(R.color.tintpoems);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height=displaymetrics.heightPixels;
        // Registers the top-message ids with the database; the returned value is only logged.
        Log.e("isadded", "" + baseHelper.addtop100(top100msgid));
        cat = baseHelper.getCategory();
        catcnt = baseHelper.getCategoryCount();
        // Shifts the database counts one place to the right so the first cell shows the top list's
        // size. For example, counts [a, b, c] become ["50", a, b, c].
        catcnt.add(0, String.valueOf(top100msgid.length));
        catid = baseHelper.getCategoryId();
        premium = baseHelper.getPremiumId();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Lays the categories out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new Category(getApplicationContext(), activity, cat, catcnt,catid,premium,catimg,bgcolor,tint);
        recyclerView.setAdapter(adapter);

        // The banner is only built and sized here; it is loaded later by the native loader's
        // failure callback. It is attached to the layout only if a network was up at this point,
        // but the layout is made visible either way.
        adViewb = new AdView(this);
        AdSize adSize = getAdSize();
        adViewb.setAdSize(adSize);
        adViewb.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);
        final LinearLayout layout = findViewById(R.id.adsLayout);
        if (isNetworkAvailable()) {
            layout.addView(adViewb);
        }
        layout.setVisibility(View.VISIBLE);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        adViewb.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                // On a failed banner load the whole ad strip is hidden, so it takes no space.
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                layout.setVisibility(View.VISIBLE);
            }
        });
        // When a native ad arrives it replaces the previous one, which is destroyed first so its
        // resources are released. Its view then fills the placeholder and the banner strip is
        // hidden.
        final AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateUnifiedNativeAdView_Banner(nativeAd, adView);
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                layout.setVisibility(View.GONE);
                Log.e("NATIVE", "onAppInstallAdLoaded ");
            }
        });

        // The banner serves as the fallback: when the native load fails, the banner loads with the
        // same request.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("&&&&&&nat  " + errorCode, "failed");
                adViewb.loadAd(adRequest);
            }
        }).build();
        // Builds adRequest before the native load starts, so the failure callback above always has
        // a request to reuse.
        Req_Admob(1);
    }



    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(MainActivity.this);

        if(adViewb != null){
            adViewb.resume();
        }
        Log.e("RESUME","RESUME");
        // Restarts the image fetch after a pause, unless one is still running.
        if(check_paused) {
            if (!IsInBackground) {
                new Async().execute();
            }
            check_paused=false;
        }
        // Rebuilds the grid from the current lists, then opens Second for the first category,
        // using catid's first entry and the premium ids. The flag is cleared so this happens only
        // once per request.
        if(showrateus){
            recyclerView.setAdapter(new Category(getApplicationContext(), activity, cat, catcnt,catid,premium,catimg,bgcolor,tint));
            Bundle data = new Bundle();
            data.putInt("position", 0);
            data.putInt("cid", Integer.parseInt(catid.get(0).toString()));
            data.putStringArrayList("premiumids", premium);
            Intent myIntent = new Intent(MainActivity.this, Second.class);
            myIntent.putExtras(data);
            startActivityForResult(myIntent, 0);
            showrateus = false;

        }
        // Once feed data is in, each resume tries the pop-up again. Without data, and with no
        // links loaded, it starts polling; startRunnableMoreapps ignores the call if polling is
        // already running.
        if(showPopupAds){
            DisplayPopupAds();
        }else if(app_link.size() <= 0){
            startRunnableMoreapps();
        }
        if(adapter != null)
            adapter.notifyDataSetChanged();
        // changeAdBool runs before showbool is cleared, so the flag always ends this call false,
        // whichever branch the runnable took.
        startRunnable();
    }

    @Override
    public void onPause() {
        // Pauses the banner and IronSource in step with the activity; onResume resumes both.
        if (adViewb != null) {
            adViewb.pause();
        }
        IronSource.onPause(MainActivity.this);
        super.onPause();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // Releases both ad objects. closeParser then stops feed polling, so no post outlives the
        // activity.
        if (adViewb != null) {
            adViewb.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Let go of this screen, unless a newer one has taken its place.
        if (activity == MainActivity.this) {
            activity = null;
        }
        closeParser();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Once set, the favourites menu no longer opens another screen.
        exitbool= true;
        closeParser();
        finish();
        super.onBackPressed();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Resets the timer delay to 15 seconds on each start.
        interstitialTimer = 15000;
        // Builds the Flurry agent and opens a session on each start; onStop ends it.
        new FlurryAgent.Builder()
                .build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("Thank You app launched-google");
    }
    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        // Stopping also ends feed polling. The next onResume starts it again if no links were
        // loaded.
        closeParser();
        super.onStop();
    }
    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }
    }
    /**
     * Returns true only when there is an active network and it reports itself connected; with no
     * active network the info is null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // Network is present and connected
            isAvailable = true;
        }
        return isAvailable;
    }
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the width to density-independent pixels. For example, 1080 px at density 2.625
        // gives 411 dp after truncation.
        int adWidth = (int) (widthPixels / density);

        // This method automatically chooses the correct banner height based on the device screen and
        // the provided ad width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Closes the parser before stopping the poll loop; calling it more than once only repeats the
     * parser close.
     */
    public void closeParser(){
        if(parser != null){
            parser.CloseParserMA();
        }
        stopRunnableMoreapps();
    }

    /**
     * Uses the static adLoader and adRequest, so onCreate must have built the loader and Req_Admob
     * the request first.
     */
    static void Req_AdmobNative(){
        adLoader.loadAd(adRequest);
    }
    /**
     * Each call builds a new request; only an argument of 1 also starts the native load.
     */
    static void Req_Admob(int i){
        adRequest = new AdRequest.Builder()
                .build();
        if(i==1)
            Req_AdmobNative();
    }
    /**
     * Each asset view is registered first, then filled or hidden. Missing call-to-action, price or
     * stars become INVISIBLE and keep their space, while a missing icon becomes GONE. setNativeAd
     * comes last so the SDK sees the views already bound.
     */
    private static void populateUnifiedNativeAdView_Banner(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else if (adView.getCallToActionView() != null) {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else if (adView.getIconView() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else if (adView.getPriceView() != null) {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else if (adView.getStarRatingView() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The action bar's home button acts like the back key.
            case android.R.id.home://Set the back button in action bar
                onBackPressed();
                break;
            case R.id.favmenu:
                if(!exitbool){
                    // Stops feed polling before leaving, because a new screen takes the
                    // foreground.
                    closeParser();
                    startActivity(new Intent(MainActivity.this, FavoriteActivity.class));
                }
                break;
            default:
                break;
        }

        // Every branch falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Removes pending timer posts only when stopbool allows it; otherwise a posted changeAdBool
     * still fires.
     */
    public static void stopRunnable(){
        if (stopbool) {
            Log.e("AAAAaA","StopRunnnable");
            handler.removeCallbacks(changeAdBool);
        }
    }
    public static void startRunnable(){
        // Runs the timer's first step right away on the calling thread, and that step posts the
        // delayed second step.
        if(!startbool){
            MainActivity.changeAdBool.run();
            showbool = false;
            stopbool = false;
            Log.e("AAAA","starrunnable");
        }
    }
    /**
     * Sends a GET request and takes the whole reply body as the new image base. If readStream
     * fails, it returns "error", which is thrown here as an IOException. Any IO failure falls
     * through to the fixed fallback base, and both outcomes clear IsInBackground.
     */
    void ImageUrlString() {
        URL url;
        HttpURLConnection urlConnection = null;
        boolean evaluate_error = false;
        InputStream is = null;
        try {
            url = new URL("http://www.appimages.example/AndroidImageDownload1.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            is = urlConnection.getInputStream();
            String urlString = readStream(is);
            if (urlString.equals("error")) {
                throw new IOException("image url read failed");
            }
            image_url = urlString;
            IsInBackground = false;
            Log.e("ZZZZ", urlString + "      " + image_url);
        } catch (MalformedURLException e) {
            evaluate_error = true;
            e.printStackTrace();
        } catch (IOException e) {
            evaluate_error = true;
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (evaluate_error== true) {
            Log.e("ZZZZZ", "link error");
            image_url = "http://s3-us-west-2.amazonaws.com/app-graphics/";
            IsInBackground = false;
        }
    }
    /**
     * Reads one byte at a time until end of stream. On an IO error it returns the literal "error",
     * and ImageUrlString then falls back to the fixed base.
     */
    private String readStream(InputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i = is.read();
            while(i != -1) {
                bo.write(i);
                i = is.read();
            }
            // Decodes the collected bytes with the platform default charset.
            return bo.toString();
        } catch (IOException e) {
            return "error";
        }
    }
    /**
     * Runs ImageUrlString off the UI thread, because it blocks on the network.
     */
    private class Async extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The flag is raised here, inside the background thread, rather than when execute() is
            // called.
            IsInBackground= true;
            // A provisional base, so readers see a value while the request is in flight.
            image_url = "http://greetings.example/";
            ImageUrlString();
            return null;
        }
    }


    /**
     * Replaces the previous lists with the parser's current ones, not appending to them, then
     * tries to show the pop-up.
     */
    public void MoreAppsMethod() {
        ldesc = parser.getLongDescription();
        app_name = parser.getAppName();
        btn_text = parser.getButtonText();
        bigbanner1_name = parser.getBigBanner1();
        app_link = parser.getAppLink();
        campaign_name = parser.getCampaignName();
        install_btncolor = parser.getInstallButtonColor();
        install_textcolor = parser.getInstallTextColor();
        Log.e("AAAAAA", "2222222222  " + bigbanner1_name + "\n" + campaign_name);
        Log.e("appname####", "----" + app_name);
        DisplayPopupAds();
    }
    /**
     * Clears the running flag so a later startRunnableMoreapps can begin a new polling loop.
     */
    private void stopRunnableMoreapps() {
        if(startboolMoreapps){
            Log.e("AAAAA","Moreapps getData  stoprunnable");
            mHandlerMoreapps.removeCallbacks(changeAdBoolMoreapps);
            startboolMoreapps =false;
        }
    }
    /**
     * Creates a fresh parser, asks it to fetch the feed, then runs the first poll synchronously;
     * later polls are posted 200 ms apart.
     */
    private void startRunnableMoreapps() {
        if(!startboolMoreapps){
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startboolMoreapps = true;
            parser = new MoreappsData(this);
            parser.getXMLString(this,"http://moreapps.example/android/popupbanner_xml/thankyoumessages.xml","popupbanner",0,0,1,0);
            changeAdBoolMoreapps.run();
            Log.e("AAAAA","Moreapps getData startrunnable");
        }
    }
    boolean isDialogOpened =false;
    int showcnt = 0;
    /**
     * Counts the banner images in the app's files directory that decode to a bitmap. Missing files
     * trigger a re-download, and the dialog is shown only when every app has a decoded image and
     * no dialog is open. The showcnt cycle then allows a show on every third such call.
     */
    public void DisplayPopupAds(){
        FileInputStream fileInputStream;
        int imageexistcnt=0,imagenotexistcnt=0;
        // Only app_name is checked for size. If bigbanner1_name is shorter, the
        // IndexOutOfBoundsException is caught and the method returns.
        for(int p =0; p< app_name.size();p++){
            fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(new File(getApplicationContext().getFilesDir().getAbsolutePath(),bigbanner1_name.get(p)));
                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                fileInputStream.close();
                if(bitmap != null){
                    imageexistcnt++;
                }
            } catch (FileNotFoundException e) {
                imagenotexistcnt++;
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e){
                e.printStackTrace();
                return;
            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
                return;
            }
        }
        // Any missing file asks the parser to fetch the images again; the dialog still waits until
        // a later call finds them all.
        if(imagenotexistcnt <= app_name.size() && imagenotexistcnt > 0 && parser != null){
            Log.e("AAAAAparser","parser is null");
            parser.DownloadImageAgain("popupbanner");
            Log.e("AAAAA","download image again");
        }
        if(imageexistcnt != app_name.size()){
            Log.e("AAAAA","Data incomplete");
        }
        else if(!isDialogOpened){
            // Traces the cycle: showcnt 0 shows the dialog and becomes 1, the next call moves it
            // to 2, the next resets it to 0, and the call after that shows again.
            if(showcnt == 0){
                showcnt = 1;
                if(!s_popupads){
                    // Fills r with the indices 0 to n-1 in random order, so each app is shown once
                    // before any repeats.
                    for(int i = 0; i < btn_text.size();i++){
                        r.add(i);
                    }
                    Collections.shuffle(r);
                    s_popupads=true;
                }
                if(r.size() == 0){
                    for(int i = 0; i < btn_text.size();i++){
                        r.add(i);
                    }
                    Collections.shuffle(r);
                    s_popupads=true;
                }
                if(r.size() != 0){
                    // Walks r in a cycle. For example, with r = [2, 0, 1], calls show 2, 0 and 1,
                    // and cnt wraps back to 0 after the last entry.
                    ran = r.get(cnt);
                    if(cnt == r.size()-1)
                        cnt=0;
                    else
                        cnt++;

                    Log.e("AAAAAA",ran+"   "+r+"    "+cnt);
                    final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
                    View dialogView = View.inflate(this, R.layout.fullpage_dialog,null);
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    // The dialog cannot be cancelled, so it is dismissed only through the close or
                    // install button, and both reset isDialogOpened.
                    dialog.setCancelable(false);
                    ImageView close = dialog.findViewById(R.id.closebtn);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            isDialogOpened=false;
                        }
                    });
                    final TextView descTxt = dialog.findViewById(R.id.displayads_text);
                    descTxt.setText(ldesc.get(ran));
                    descTxt.setTypeface(tf);
                    descTxt.setTextColor(Color.BLACK);
                    ImageView appimage = dialog.findViewById(R.id.displayads_img);
                    FileInputStream f=null;
                    try {
                        f = new FileInputStream(new File(getApplicationContext().getFilesDir().getAbsolutePath(),bigbanner1_name.get(ran)));
                        Bitmap bitmap = BitmapFactory.decodeStream(f);
                        appimage.setImageBitmap(bitmap);
                        f.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // With no image file the dialog still opens, just without a picture.
                        appimage.setImageBitmap(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Button app_install = dialog.findViewById(R.id.displayads_btn);
                    app_install.setText(btn_text.get(ran));
                    app_install.setTypeface(tf);
                    // Button and text colours come from the feed as colour strings for
                    // Color.parseColor.
                    app_install.setBackgroundColor(Color.parseColor(install_btncolor.get(ran)));
                    app_install.setTextColor(Color.parseColor(install_textcolor.get(ran)));
                    // Copies the index, because ran is a field that later calls overwrite while
                    // this dialog may still be open.
                    int finalRan = ran;
                    app_install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> articleParams = new HashMap<String, String>();
                            // Logs the tapped campaign to Flurry before opening the link.
                            articleParams.put("moreapps",campaign_name.get(finalRan));
                            FlurryAgent.logEvent("MoreApps Popup Banner", articleParams);
                            dialog.dismiss();
                            isDialogOpened=false;
                            // The referrer goes on the opened link only; the stored link stays
                            // as the feed gave it.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(app_link.get(finalRan)+"&referrer=utm_source%3DMessages_Wishes_SMS%26utm_medium%3DMoreapps_PopupBanner%26utm_content%3D"+campaign_name.get(finalRan)+"_PopupBanner%26utm_campaign%3D"+campaign_name.get(finalRan)+"_PopupBanner")));
                        }
                    });
                    try {
                        // Skips showing if the activity is finishing. Any exception from show() is
                        // logged, and isDialogOpened then stays false.
                        if(!isFinishing()){
                            dialog.show();
                            isDialogOpened = true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if(showcnt<2){
                showcnt++;
            }else{
                showcnt = 0;
            }
        }
    }
    /**
     * Position of the next entry in r to show; it wraps to 0 after the last one.
     */
    public int cnt=0;
    /**
     * Shuffled display order of app indices, filled from btn_text's size.
     */
    ArrayList<Integer> r = new ArrayList<>();
    /**
     * Index of the app in the current or last-shown dialog.
     */
    int ran =0;
}
