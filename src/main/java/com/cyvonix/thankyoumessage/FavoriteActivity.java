/*
 * Shows the user's saved favorite messages in a vertical list. It loads messages, ids, favorite
 * flags, images and categories from DataBaseHelper, builds per-message lists that line up by index
 * (page URLs, category headings, background drawables), and hands all of them to favoriteadapter.
 * onCreate also sets up ads: the native loader is tried first, and the banner is loaded with the
 * same request only when the native ad fails. Back navigation either shows a rate-us dialog or
 * shows an interstitial and closes, depending on a counter in shared preferences that
 * AddRateClicks advances. copyText and AddRateClicks read static fields that onCreate fills, so an
 * instance must have been created before they are called.
 */
package com.cyvonix.thankyoumessage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FavoriteActivity extends AppCompatActivity {
    /**
     * Static so static helpers can reach the database; a new helper replaces it on every onCreate.
     */
    static DataBaseHelper baseHelper;
    public Typeface face;
    /**
     * Medium font, static so code outside an instance can reuse it once onCreate has loaded it.
     */
    public static Typeface face3;
    public RecyclerView listView;
    ArrayList<String> messages;
    TextView textView;
    /**
     * Message ids as strings, parsed to int in onCreate to look up each message's page URL and
     * category heading.
     */
    ArrayList<String> mid;
    ArrayList<String> favorites;
    ArrayList<String> images;
    ArrayList<String> categories;
    /**
     * Page URLs and category headings, filled in mid order so index i in both lists belongs to
     * mid.get(i).
     */
    ArrayList<String> pgurl;
    ArrayList<String> cathead;
    /**
     * One Msg_Item per entry of messages, in the same order, passed to the adapter with the raw
     * lists.
     */
    private List<Msg_Item> msg_items;
    ArrayList<String> savedList;
    favoriteadapter adapter;
    int nooftimes_resultviewd = 0;
    int categoryId;
    String category;
    ColorDrawable colorDrawable;
    private String PLACEMENT_ID = "YOUR_PLACEMENT_ID";
    String appname = "Thank You Messages";
    /**
     * Shuffled pool of background drawables and the per-favorite picks drawn from it; ran_img ends
     * with exactly one entry per id in mid.
     */
    ArrayList<Integer> numbers = new ArrayList<Integer>();
    ArrayList<Integer> ran_img = new ArrayList<Integer>();
    /**
     * Twenty-five drawables, but the shuffle in onCreate only draws from the first 14 (love1 to
     * love14).
     */
    int[] imgname = {R.drawable.love1, R.drawable.love2, R.drawable.love3, R.drawable.love4, R.drawable.love5, R.drawable.love6, R.drawable.love7, R.drawable.love8, R.drawable.love9, R.drawable.love10, R.drawable.love11, R.drawable.love12, R.drawable.love13, R.drawable.love14, R.drawable.love15, R.drawable.love16, R.drawable.love17, R.drawable.love18, R.drawable.love19,
            R.drawable.love20, R.drawable.love21, R.drawable.love22, R.drawable.love23, R.drawable.love24, R.drawable.love25};
    Dialog dialogR;
    Dialog dialogD;
    /**
     * Static preferences and editor shared with AddRateClicks; both are only valid after onCreate
     * has run.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;

    public AdView adViewb;
    /**
     * Built in Req_Admob and reused by both the native loader and the fallback banner, so it must
     * exist before either loads.
     */
    AdRequest adRequest;
    FirebaseAnalytics mFirebaseAnalytics;
    AdLoader adLoader;
    /**
     * Current native ad, kept so it can be destroyed when a newer one arrives or when the activity
     * is destroyed.
     */
    private NativeAd nativeAd;
    /**
     * Application context assigned in onCreate; copyText uses it for the clipboard, resources and
     * toasts.
     */
    public static Context c;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        // Assigning c inside this call gives the static helpers a context that outlives this
        // activity.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(c = getApplicationContext());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Status bar colouring needs API 21 or higher, hence the version check.
            window.setStatusBarColor(FavoriteActivity.this.getResources().getColor(R.color.status_1));
        }
        face = Typeface.createFromAsset(getAssets(),
                "fonts/roboto_thin.ttf");
        face3 = Typeface.createFromAsset(getAssets(),
                "fonts/roboto_medium.ttf");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.action_bar_title, null);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        TextView mTitleTextView = mCustomView.findViewById(R.id.action_bar_title);
        mTitleTextView.setText("Favorites");
        mTitleTextView.setTypeface(face3);
        // Title text size follows the screen size class: 35 on xlarge, 30 on large, 20 on
        // everything else.
        if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            mTitleTextView.setTextSize(35f);
        } else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            mTitleTextView.setTextSize(30f);
        } else {
            mTitleTextView.setTextSize(20f);
        }
        baseHelper = new DataBaseHelper(getApplicationContext());
        textView = findViewById(R.id.favheading);
        listView = findViewById(R.id.fav_listview);
        textView.setTypeface(face3);

        messages = new ArrayList<>();
        mid = new ArrayList<>();
        favorites = new ArrayList<>();
        images = new ArrayList<>();
        categories = new ArrayList<>();
        pgurl = new ArrayList<>();
        cathead = new ArrayList<>();

        // Each getter returns a full list from the database; the five lists are assumed to line up
        // index by index for the adapter.
        messages = baseHelper.getMessages();
        mid = baseHelper.getMessageId();
        favorites = baseHelper.getFavorite();
        images = baseHelper.getImage();
        categories = baseHelper.getFavCategory();


        // The heading is the empty-state text, shown only when there are no favorites.
        if (favorites.size() == 0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            textView.setTextSize(35f);
        } else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            textView.setTextSize(30f);
        } else {
            textView.setTextSize(20f);
        }
        for (int i = 0; i < mid.size(); i++) {
            // Integer.parseInt throws NumberFormatException if an id is not numeric, which would
            // stop onCreate.
            String page = baseHelper.getFavPageurl(Integer.parseInt(mid.get(i).toString()));
            pgurl.add(i, page.toString());
            String categoryhead = baseHelper.getFavCategoryHead((Integer.parseInt(mid.get(i).toString())));
            cathead.add(i, categoryhead.toString());
        }
        msg_items = new ArrayList<Msg_Item>();

        // Emptying numbers first means the refill below starts from an empty list; ran_img is
        // removed against the now empty numbers, so it keeps whatever it holds.
        numbers.removeAll(numbers);
        ran_img.removeAll(numbers);
        // One pass puts love1 to love14 at indexes 0 to 13 and shuffles them, which already makes
        // the size 14, so the loop condition ends it after that pass.
        do {
            for (int i = 0; i < 14; i++) {
                numbers.add(i, imgname[i]);

            }
            Collections.shuffle(numbers);
        } while (numbers.size() < 14);
        int j = 0;
        // Assign a background image to every favorite, cycling through the shuffled ones
        while (ran_img.size() < mid.size()) {

            // After index 13 the counter wraps to 1, not 0, and later picks are inserted at that
            // index. With 16 favorites, picks 1 to 14 fill positions 0 to 13, pick 15 is
            // numbers[1] inserted at position 1, and pick 16 is numbers[2] inserted at position 2.
            if (j >= 14) {
                j = 1;
            }
            int number = numbers.get(j);
            ran_img.add(j, number);

            j++;
        }
        // The log reports the favorite count on every iteration, not the message being added.
        for (int i = 0; i < messages.size(); i++) {
            Msg_Item msgItem = new Msg_Item(messages.get(i));
            Log.e("Fav_List", "" + favorites.size());
            msg_items.add(msgItem);
        }
        // The adapter receives the parallel lists by reference, so they stay paired only while
        // their lengths and order match.
        adapter = new favoriteadapter(FavoriteActivity.this, messages, mid, favorites, images, pgurl, cathead, ran_img,msg_items);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(llm);
        listView.setAdapter(adapter);

        sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        final LinearLayout layout = findViewById(R.id.adsLayout);

        // The banner is created and sized here but not loaded; it only loads when the native ad
        // fails.
        adViewb = new AdView(this);
        AdSize adSize = getAdSize();
        adViewb.setAdSize(adSize);
        adViewb.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);

        // Without a network the banner is never attached, but the listener and fallback load below
        // still apply to it.
        if (isNetworkAvailable()) {

            layout.addView(adViewb);
        }
        layout.setVisibility(View.VISIBLE);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        adViewb.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed banner load hides the whole ad strip, so no empty space is left.
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                layout.setVisibility(View.VISIBLE);
            }
        });

        final FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Called when a new ad is loaded.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateUnifiedNativeAdView_Banner(ad, adView);
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                // Once the native ad shows, the banner strip is hidden so both never appear
                // together.
                layout.setVisibility(View.GONE);
                Log.e("NATIVE", "onAppInstallAdLoaded ");


            }


        });
        // Fall back to the banner when the native ad fails
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("NATIVEFavorite", "failedtoload ");
                // Reuses the adRequest built in Req_Admob, which has already run by the time any
                // load can fail.
                adViewb.loadAd(adRequest);

            }
        }).build();
        // Must come after adLoader is built, because it builds adRequest and immediately starts
        // the native load.
        Req_Admob(1);

    }


    @Override
    public void onResume() {
        super.onResume();

        // IronSource and the banner are resumed here and paused in onPause, keeping their state
        // tied to the activity's visibility.
        IronSource.onResume(this);

        if (adViewb != null) {
            adViewb.resume();
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        // The Flurry agent is built and a session opened on every start; onStop ends the session.
        new FlurryAgent.Builder().build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("Favorite page launched-google"); // capture user metrics
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(FavoriteActivity.this);
        super.onStop();

    }

    @Override
    public void onPause() {
        if (adViewb != null) {
            adViewb.pause();
        }
        IronSource.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases both ad objects before the activity goes away; either may be null if ads never
        // loaded.
        if (adViewb != null) {
            adViewb.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The counter defaults to 8, so the first back press with nothing stored shows the dialog.
        // The counter is then reset to 0, and AddRateClicks must raise it back to 8 (eight calls)
        // before the dialog shows again.
        if (sharedPreferences.getInt("rateagain", 8) == 8) {
            editor.putInt("rateagain", 0);
            editor.commit();

            RATE_DIALOG();
        } else {

            // Any other back press shows an interstitial and closes the screen.
            MainActivity.check_paused = true;
            Ads_Interstitial.INSTANCE.displayInterstitial(FavoriteActivity.this);
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Converts the screen width from pixels to dp for an adaptive banner: 1080 px at density 2.75
     * gives 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Builds a fresh request each call; only f == 1 also starts the native load.
     */
    void Req_Admob(int f) {
        adRequest = new AdRequest.Builder().build();
        if (f == 1) {
            Req_AdmobNative();
        }
    }

    /**
     * On Android 10 and above this returns true without checking anything. Below that, a missing
     * grant shows an explanation dialog whose OK button requests the permission; context must be
     * an Activity for that cast.
     */
    public static boolean CheckPermisson(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.permissionrequest));
            builder.setMessage(context.getString(R.string.permissiondialogtext));
            builder.setCancelable(false).setPositiveButton(context.getString(R.string.okaybtn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ActivityCompat.requestPermissions(
                            (Activity) context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MainActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();

            alert.show();
            // The dialog does not block, so this reports the state while the dialog is still open;
            // a grant made from the dialog arrives later through the activity's permission result.
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }


        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Message text that copyText puts on the clipboard; callers must set it first.
     */
    static String msg2;

    /**
     * Copies msg2, with its HTML turned into plain text, then the share line from resources and
     * the store link, each on its own line. Old releases use the text-only clipboard API.
     */
    public static void copyText() {

        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", Html.fromHtml(msg2 + "<br>") + "\n" + c.getResources().getString(R.string.sharegif) + "\nhttps://play.google.com/store/apps/details?id=com.cyvonix.thankyoumessage");
            clipboard.setPrimaryClip(clip);
            Toast.makeText(c, "Copied to Clipboard", Toast.LENGTH_LONG).show();
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(Html.fromHtml(msg2 + "<br>") + "\n" + c.getResources().getString(R.string.sharegif) + "\nhttps://play.google.com/store/apps/details?id=com.cyvonix.thankyoumessage");
            Toast.makeText(c, "Copied to Clipboard", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Raises the rate counter by one while it is below 8 and leaves it there at 8, so the dialog
     * in onBackPressed comes back after eight calls following a reset.
     */
    public static void AddRateClicks() {
        int clicks;
        if (sharedPreferences.getInt("rateagain", 8) < 8) {
            clicks = sharedPreferences.getInt("rateagain", 8);
            clicks += 1;
            editor.putInt("rateagain", clicks);
            editor.commit();
            Log.e("clicks ", clicks + "");
        }
    }

    /**
     * Builds a rate-us dialog that cannot be dismissed with back or an outside touch, so the user
     * must pick Yes or Later; both choices log the choice and close the activity.
     */
    private void RATE_DIALOG() {
        final View dialogView = View.inflate(FavoriteActivity.this, R.layout.rateus_dialog, null);

        dialogR = new Dialog(FavoriteActivity.this);
        dialogR.getWindow();
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogR.setContentView(dialogView);
        dialogR.setCancelable(false);

        TextView headingtext = dialogR.findViewById(R.id.ratedailog_text);
        final Button btnYes = dialogR.findViewById(R.id.btn_yes);
        final Button btnLater = dialogR.findViewById(R.id.btn_later);
        headingtext.setTextColor(Color.BLACK);
        headingtext.setText(getResources().getString(R.string.ratemsg));
        btnYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> Event = new HashMap<>();
                Event.put("Rate", "Yes I will Clicked");
                FlurryAgent.logEvent("Rate", Event);
                HashMap<String, String> Event_limit = new HashMap<>();
                Bundle event= new Bundle();
                Event_limit.put("rate", "Yes_I_Will");
                event.putString("rate","Yes_I_Will");
                // If the language code contains one of the listed codes, the event name gets the
                // language as a suffix, so Spanish logs "Rate_es"; every other language logs plain
                // "Rate".
                if (!Locale.getDefault().getLanguage().toString().contains("es") && !Locale.getDefault().getLanguage().toString().contains("fr") && !Locale.getDefault().getLanguage().toString().contains("ms")
                        && !Locale.getDefault().getLanguage().toString().contains("de") && !Locale.getDefault().getLanguage().toString().contains("el") && !Locale.getDefault().getLanguage().toString().contains("in")
                        && !Locale.getDefault().getLanguage().toString().contains("pt")&& !Locale.getDefault().getLanguage().toString().contains("ru")&& !Locale.getDefault().getLanguage().toString().contains("it")
                        && !Locale.getDefault().getLanguage().toString().contains("vi")&& !Locale.getDefault().getLanguage().toString().contains("tr")) {
                    FlurryAgent.logEvent("Rate", Event_limit);
                    mFirebaseAnalytics.logEvent("Rate",event);
                } else {
                    FlurryAgent.logEvent("Rate_"+Locale.getDefault().getLanguage().toString(), Event_limit);
                    mFirebaseAnalytics.logEvent("Rate_"+Locale.getDefault().getLanguage().toString(), event);
                }

                // Opens the store listing and closes this screen without showing the interstitial
                // the Later path shows.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.thankyoumessage");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(goToMarket);
                finish();

                dialogR.cancel();

            }
        });
        btnLater.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> Event = new HashMap<>();
                Event.put("Rate", "Rate Later Clicked");
                FlurryAgent.logEvent("Rate", Event);
                HashMap<String, String> Event_limit = new HashMap<>();
                Bundle event= new Bundle();
                Event_limit.put("rate", "Rate_Later");
                event.putString("rate","Rate_Later");
                if (!Locale.getDefault().getLanguage().toString().contains("es") && !Locale.getDefault().getLanguage().toString().contains("fr") && !Locale.getDefault().getLanguage().toString().contains("ms")
                        && !Locale.getDefault().getLanguage().toString().contains("de") && !Locale.getDefault().getLanguage().toString().contains("el") && !Locale.getDefault().getLanguage().toString().contains("in")
                        && !Locale.getDefault().getLanguage().toString().contains("pt")&& !Locale.getDefault().getLanguage().toString().contains("ru")&& !Locale.getDefault().getLanguage().toString().contains("it")
                        && !Locale.getDefault().getLanguage().toString().contains("vi")&& !Locale.getDefault().getLanguage().toString().contains("tr")) {
                    FlurryAgent.logEvent("Rate", Event_limit);
                    mFirebaseAnalytics.logEvent("Rate",event);
                } else {
                    FlurryAgent.logEvent("Rate_"+Locale.getDefault().getLanguage().toString(), Event_limit);
                    mFirebaseAnalytics.logEvent("Rate_"+Locale.getDefault().getLanguage().toString(),event);
                }
                // Later behaves like a normal back press: show the interstitial, then close.
                MainActivity.check_paused = true;
                Ads_Interstitial.INSTANCE.displayInterstitial(FavoriteActivity.this);
                finish();
                dialogR.cancel();
            }
        });

        // Dialog text sizes follow the screen size class, with buttons 2 points smaller than the
        // heading.
        if ((FavoriteActivity.this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            headingtext.setTextSize(32f);
            btnYes.setTextSize(30f);
            btnLater.setTextSize(30f);
        } else if ((FavoriteActivity.this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            headingtext.setTextSize(28f);
            btnYes.setTextSize(26f);
            btnLater.setTextSize(26f);
        } else {
            headingtext.setTextSize(20f);
            btnYes.setTextSize(18f);
            btnLater.setTextSize(18f);
        }
        // Showing a dialog on a finishing activity can throw a window error, so it is skipped
        // then.
        if (!isFinishing()) {
            dialogR.show();
        }
    }


    /**
     * Reports a connection only when an active network exists and is connected; a null active
     * network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) FavoriteActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Writes the bitmap as a quality-100 JPEG into the app-named folder under public Pictures,
     * replacing any file with the same name, then asks the media scanner to index it so galleries
     * can see it.
     */
    public static void saveImage(Context context, Bitmap bitmapData, String imageFileName) {


        try {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File dir = new File(path, context.getString(R.string.app_name));
            // mkdirs may fail; the second exists check skips the write when the folder still is
            // missing.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (dir.exists()) {
                File file = new File(dir, imageFileName);
                // try-with-resources also closes the stream, so the explicit close inside only
                // matters for catching a flush or close error before the success toast.
                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    bitmapData.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                    try {
                        fOut.flush();
                        fOut.close();
                        Toast.makeText(context, context.getResources().getString(R.string.ImageSave), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (Exception ex) {
                    Log.e("Exception", "### " + ex);
                    // Any failure in opening or compressing shows the error toast instead of the
                    // success toast.
                    Toast.makeText(context, context.getString(R.string.imagesetting), Toast.LENGTH_SHORT).show();
                }


                // The scan is requested whether or not the write succeeded; the empty callback
                // ignores its result.
                MediaScannerConnection.scanFile(context,
                        new String[]{file.getAbsolutePath()}, null,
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
     * Takes everything after the last slash, so "a/b/pic.jpg" gives "pic.jpg"; with no slash,
     * lastIndexOf gives -1 and the whole string is returned.
     */
    public static String createName(String imageUrl) {
        return imageUrl.substring(imageUrl.lastIndexOf('/') + 1, imageUrl.length());
    }

    /**
     * Links the layout's views to the ad's assets, fills the ones the ad provides and hides the
     * ones it lacks. setNativeAd comes last so the SDK registers the view after its assets are in
     * place.
     */
    private static void populateUnifiedNativeAdView_Banner(NativeAd nativeAd, NativeAdView adView) {
        // Set the ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));

        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        // The headline is guaranteed to be in every native ad.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every native ad, so it's important to
        // check before trying to display them.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar up arrow through onBackPressed, so it gets the same rate prompt or
        // interstitial as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void EUCONSENT_DEMO1(final int demo) {
    }

    /**
     * Returns true without inflating any menu, so the toolbar shows no extra items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
