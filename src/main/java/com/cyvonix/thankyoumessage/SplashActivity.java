/*
 * Runs the launch screen: it counts app launches in the "MyPref" preferences, starts the consent
 * flow, and shows the Start button once the consent manager reports a usable status. On each
 * resume it either redraws the promoted-app icons or polls a MoreappsData parser every 200 ms
 * until its feed is ready. When the feed is ready, it loads the downloaded icons from internal
 * storage, shuffles them into six slots and tags their store links. Taps are logged to Flurry and
 * Firebase Analytics before a link opens. Back shows an exit panel whose Yes button resets
 * MainActivity's static state and finishes. The poll is guarded by the shared startbool/mHandler
 * pair, and the static showIconAds and applaunched flags outlive a single instance.
 */
package com.cyvonix.thankyoumessage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moreappslibrary.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SplashActivity extends AppCompatActivity implements
		View.OnClickListener {

	FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Set in onCreate from the manager's getInstance; being static it stays reachable after this
	 * activity is gone.
	 */
	public static GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
	/**
	 * Kept so EUCONSENT_DEMO can skip building a second consent dialog while one is already on
	 * screen.
	 */
	Dialog dialogD;
	/**
	 * The same "MyPref" file holds the launch counter, the consent flags and, read in
	 * attachBaseContext, the chosen language.
	 */
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Becomes true only after the poll finds the feed ready. onResume then redraws the icons
	 * instead of polling again. It is static, so it survives across instances in one process,
	 * which is why onCreate resets it.
	 */
	private static boolean showIconAds = false;
	/**
	 * Static process-wide flag, so the stored launch counter is bumped once per process even when
	 * the activity is recreated.
	 */
	public static Boolean applaunched = false;
	ImageButton settingsbtn;
	MyApplication application;

	/**
	 * Screen size in pixels; sw scales the consent dialog's button height.
	 */
	int sw, sh;

	TextView titletxt;
	ProgressBar loadgif;
	TextView exittext, moreappstxt;
	/**
	 * Indices into the four parallel app lists. Shuffling this list, not the lists themselves,
	 * picks which apps fill the six slots while names, icons, links and campaigns stay aligned.
	 */
	ArrayList<Integer> moreapps;
	/**
	 * Slot k of imageView and textView is bound to img[k] and text[k], so slot order follows img1
	 * to img6.
	 */
	ImageView imageView[] = new ImageView[6];
	TextView textView[] = new TextView[6];
	int[] img = new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4,
			R.id.img5, R.id.img6};
	int[] text = new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4,
			R.id.text5, R.id.text6};
	Button startbtn, yesbtn, nobtn, rateusbtn;
	LinearLayout exitlayout, moreappsLayout;
	Typeface typeface, typeface2;

	/**
	 * Created on the main thread as a field, so changeAdBool runs on the main looper.
	 */
	private Handler mHandler = new Handler();
	/**
	 * True while the feed poll is scheduled; it makes startRunnable and stopRunnable safe to call
	 * repeatedly.
	 */
	private boolean startbool = false;

	/**
	 * These four lists are parallel: the same index gives one app's name, icon file, store link
	 * and campaign. MoreAppsMethod replaces all of them from the parser.
	 */
	private  ArrayList<String> app_name = new ArrayList<String>();
	private  ArrayList<String> icon_name = new ArrayList<String>();
	private  ArrayList<String> app_link = new ArrayList<String>();
	private  ArrayList<String> campaign_name = new ArrayList<String>();

	/**
	 * Used as the utm_source and utm_medium values in the referrer added to each store link.
	 */
	private String source = "Thankyou_Messages", mediumicon = "Moreapps_AppIcons";
	/**
	 * Null until the first startRunnable, which is why every close call checks it first.
	 */
	MoreappsData parser;
	String[] publisherIds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		// A previous instance may have left the static flag true. Clearing it makes the first
		// onResume start the poll rather than draw from this instance's still-empty lists.
		showIconAds = false;

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

		// ********************* UMP MECHANISM ************************** //

		googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.Companion.getInstance(this);
		sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = sharedPreferences.edit();

		// *********************** MoreApps SPECIFIC WORK ***********************

		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		sw = metrics.widthPixels;
		sh = metrics.heightPixels;

		// Increments the stored "applaunched" count. commit writes synchronously, so the log line
		// reads the new value.
		if (!applaunched) {
			applaunched = true;
			int applaunch = sharedPreferences.getInt("applaunched", 0);
			applaunch++;
			editor.putInt("applaunched", applaunch);
			editor.commit();
			Log.e("interstitial", " Applaunched value ->" + sharedPreferences.getInt("applaunched", 0));
		}

		// Starts consent gathering. The result arrives through the LiveData observers registered
		// further down; LiveData hands the latest value to an observer once this lifecycle is
		// active, so registering after the call is fine.
		UmpUtilKt.gatherConsent(this, googleMobileAdsConsentManager, sharedPreferences);

		settingsbtn = findViewById(R.id.settingsbtn);
		settingsbtn.setOnClickListener(this);

		// ******************** GOOGLE ADMOB SPECIFIC WORK *********************
		publisherIds = MyApplication.publisherIds;

		// Both typefaces load the same asset; typeface2 styles the buttons and labels, typeface
		// the title and icon names.
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/ROCHESTER-REGULAR.TTF");
		typeface2 = Typeface.createFromAsset(getAssets(),
				"fonts/ROCHESTER-REGULAR.TTF");


		application = (MyApplication) getApplication();

		// This is ImageViews implements
		for (int i = 0; i < 6; i++) {
			imageView[i] = findViewById(img[i]);
			textView[i] = findViewById(text[i]);
			imageView[i].setOnClickListener(this);
		}

		// app_name is still empty here, so moreapps stays empty until MoreAppsMethod fills it.
		moreapps = new ArrayList<Integer>();

		for (int i = 0; i < app_name.size(); i++)
			moreapps.add(i);


		// This is widget implementation
		startbtn = findViewById(R.id.startbtn);
		startbtn.setOnClickListener(this);
		startbtn.setTypeface(typeface2);

		loadgif = findViewById(R.id.load_gif);

		titletxt = findViewById(R.id.title);
		titletxt.setTypeface(typeface);
		exittext = findViewById(R.id.exitmsg);
		exittext.setTypeface(typeface2);
		moreappstxt = findViewById(R.id.moreappstxt);
		moreappstxt.setTypeface(typeface2);
		yesbtn = findViewById(R.id.yesbtn);
		yesbtn.setOnClickListener(this);
		yesbtn.setTypeface(typeface2);
		nobtn = findViewById(R.id.nobtn);
		nobtn.setOnClickListener(this);
		nobtn.setTypeface(typeface2);
		rateusbtn = findViewById(R.id.ratebtn);
		rateusbtn.setOnClickListener(this);
		rateusbtn.setTypeface(typeface2);

		exitlayout = findViewById(R.id.exitlayout);
		// The exit panel is shown only by onBackPressed, and the more-apps panel only after
		// MoreAppsDisplayMethod has filled all six slots.
		exitlayout.setVisibility(View.INVISIBLE);

		moreappsLayout = findViewById(R.id.moreappsview);
		moreappsLayout.setVisibility(View.INVISIBLE);


		// The settings button, which opens SettingsActivity, is visible only while the consent
		// manager says privacy options are required.
		googleMobileAdsConsentManager.isPrivacyOptionRequiredLiveData().observe(this, required -> {
			if (required){
				settingsbtn.setVisibility(View.VISIBLE);
			} else {
				settingsbtn.setVisibility(View.GONE);
			}
		});

		// NOT_REQUIRED and OBTAINED store has_user_consent and enable Start. Value 111 enables Start
		// without storing consent. Any other value keeps the spinner showing and Start hidden.
		googleMobileAdsConsentManager.getConsentStatus().observe(this, status -> {
			if (status == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
				startbtn.setVisibility(View.VISIBLE);
				loadgif.setVisibility(View.GONE);
				editor.putBoolean("has_user_consent", true);
				editor.commit();
			} else if (status == ConsentInformation.ConsentStatus.OBTAINED){
				startbtn.setVisibility(View.VISIBLE);
				loadgif.setVisibility(View.GONE);
				editor.putBoolean("has_user_consent", true);
				editor.commit();
			} else if (status == 111) {
				startbtn.setVisibility(View.VISIBLE);
				loadgif.setVisibility(View.GONE);
			} else {
				startbtn.setVisibility(View.GONE);
				loadgif.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Routes taps by view id. Start and Settings close the parser and stop the poll before opening
	 * another screen, so no 200 ms callback keeps firing behind it.
	 */
	@Override
	public void onClick(View v) {
		Intent startApp;
		Uri uri;
		Map<String, String> FlurryParams;
		// Filled only by the icon and rate branches; a fresh map and bundle are built for every
		// tap.
		Map<String, String> FlurryParams1 = new HashMap<String, String>();
		Bundle params = new Bundle();
		switch (v.getId()) {

			case R.id.startbtn:
				if(parser != null){
					parser.CloseParserMA();
				}
				stopRunnable();
				startApp = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(startApp);
				break;

			// Slot k reads moreapps.get(k), the same mapping MoreAppsDisplayMethod used to draw
			// slot k, so the logged name and opened link belong to the icon shown. For the listed
			// languages the event name gets the language appended: with "de" the event is
			// "MoreApps_de", with "en" it is plain "MoreApps".
			case R.id.img1: // MOREAPPS FLURRY CODE
				FlurryAgent.logEvent("MoreApps Clicked");
				FlurryParams = new HashMap<String, String>();
				FlurryParams.put("moreapps",
						app_name.get(moreapps.get(0)));
				FlurryAgent.logEvent("MoreApps Icon Clicked",
						FlurryParams);

				FlurryParams1.put("icon",
						app_name.get(moreapps.get(0)));
				params.putString("icon",
						app_name.get(moreapps.get(0)));
				if(Locale.getDefault().getLanguage().toString().contains("es") || Locale.getDefault().getLanguage().toString().contains("fr")||
						Locale.getDefault().getLanguage().toString().contains("ms") || Locale.getDefault().getLanguage().toString().contains("de")||
						Locale.getDefault().getLanguage().toString().contains("el") || Locale.getDefault().getLanguage().toString().contains("in")||
						Locale.getDefault().getLanguage().toString().contains("pt") || Locale.getDefault().getLanguage().toString().contains("ru")||
						Locale.getDefault().getLanguage().toString().contains("it") || Locale.getDefault().getLanguage().toString().contains("vi")||
						Locale.getDefault().getLanguage().toString().contains("tr")){
					FlurryAgent.logEvent("MoreApps_"+Locale.getDefault().getLanguage().toString(), FlurryParams1);
					mFirebaseAnalytics.logEvent("MoreApps_"+Locale.getDefault().getLanguage().toString(), params);
				}
				else {
					FlurryAgent.logEvent("MoreApps", FlurryParams1);
					mFirebaseAnalytics.logEvent("MoreApps", params);
				}
				// The link already carries the referrer suffix added when the icon was drawn.
				uri = Uri.parse(app_link.get(moreapps.get(0)));
				startApp = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(startApp);
				break;
			// Same steps as img1, for slot 1.
			case R.id.img2: // MOREAPPS FLURRY CODE
				FlurryAgent.logEvent("MoreApps Clicked");
				FlurryParams = new HashMap<String, String>();
				FlurryParams.put("moreapps",
						app_name.get(moreapps.get(1)));
				FlurryAgent.logEvent("MoreApps Icon Clicked",
						FlurryParams);

				FlurryParams1.put("icon",
						app_name.get(moreapps.get(1)));
				params.putString("icon",
						app_name.get(moreapps.get(1)));
				if(Locale.getDefault().getLanguage().toString().contains("es") || Locale.getDefault().getLanguage().toString().contains("fr")||
						Locale.getDefault().getLanguage().toString().contains("ms") || Locale.getDefault().getLanguage().toString().contains("de")||
						Locale.getDefault().getLanguage().toString().contains("el") || Locale.getDefault().getLanguage().toString().contains("in")||
						Locale.getDefault().getLanguage().toString().contains("pt") || Locale.getDefault().getLanguage().toString().contains("ru")||
						Locale.getDefault().getLanguage().toString().contains("it") || Locale.getDefault().getLanguage().toString().contains("vi")||
						Locale.getDefault().getLanguage().toString().contains("tr")){
					FlurryAgent.logEvent("MoreApps_"+Locale.getDefault().getLanguage().toString(), FlurryParams1);
					mFirebaseAnalytics.logEvent("MoreApps_"+Locale.getDefault().getLanguage().toString(), params);
				}
				else {
					FlurryAgent.logEvent("MoreApps", FlurryParams1);
					mFirebaseAnalytics.logEvent("MoreApps", params);
				}
				uri = Uri.parse(app_link.get(moreapps.get(1)));
				startApp = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(startApp);
				break;

			// Same steps as img1, for slot 2.
			case R.id.img3: // MOREAPPS FLURRY CODE
				FlurryAgent.logEvent("MoreApps Clicked");
				FlurryParams = new HashMap<String, String>();
				FlurryParams.put("moreapps",
						app_name.get(moreapps.get(2)));
				FlurryAgent.logEvent("MoreApps Icon Clicked",
						FlurryParams);

				FlurryParams1.put("icon",
						app_name.get(moreapps.get(2)));
				params.putString("icon",
						app_name.get(moreapps.get(2)));
				if(Locale.getDefault().getLanguage().toString().contains("es") || Locale.getDefault().getLanguage().toString().contains("fr")||
						Locale.getDefault().getLanguage().toString().contains("ms") || Locale.getDefault().getLanguage().toString().contains("de")||
						Locale.getDefault().getLanguage().toString().contains("el") || Locale.getDefault().getLanguage().toString().contains("in")||
						Locale.getDefault().getLanguage().toString().contains("pt") || Locale.getDefault().getLanguage().toString().contains("ru")||
						Locale.getDefault().getLanguage().toString().contains("it") || Locale.getDefault().getLanguage().toString().contains("vi")||
						Locale.getDefault().getLanguage().toString().contains("tr")){
					FlurryAgent.logEvent("MoreApps_"+Locale.getDefault().getLanguage().toString(), FlurryParams1);
					mFirebaseAnalytics.logEvent("MoreApps_"+Locale.getDefault().getLanguage().toString(), params);
				}
				else {
					FlurryAgent.logEvent("MoreApps", FlurryParams1);
					mFirebaseAnalytics.logEvent("MoreApps", params);
				}
				uri = Uri.parse(app_link.get(moreapps.get(2)));
				startApp = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(startApp);
				break;

			// Same steps as img1, for slot 3.
			case R.id.img4: // MOREAPPS FLURRY CODE
				FlurryAgent.logEvent("MoreApps Clicked");
				FlurryParams = new HashMap<String, String>();
				FlurryParams.put("moreapps",
						app_name.get(moreapps.get(3)));
				FlurryAgent.logEvent("MoreApps Icon Clicked",
						FlurryParams);

				FlurryParams1.put("icon",
						app_name.get(moreapps.get(3)));
				params.putString("icon",
						app_name.get(moreapps.get(3)));
				if(Locale.getDefault().getLanguage().toString().contains("es") || Locale.getDefault().getLanguage().toString().contains("fr")||
						Locale.getDefault().getLanguage().toString().contains("ms") || Locale.getDefault().getLanguage().toString().contains("de")||
						Locale.getDefault().getLanguage().toString().contains("el") || Locale.getDefault().getLanguage().toString().contains("in")||
						Locale.getDefault().getLanguage().toString().contains("pt") || Locale.getDefault().getLanguage().toString().contains("ru")||
						Locale.getDefault().getLanguage().toString().contains("it") || Locale.getDefault().getLanguage().toString().contains("vi")||
						Locale.getDefault().getLanguage().toString().contains("tr")){
					FlurryAgent.logEvent("MoreApps_"+Locale.getDefault().getLanguage().toString(), FlurryParams1);
					mFirebaseAnalytics.logEvent("MoreApps_"+Locale.getDefault().getLanguage().toString(), params);
				}
				else {
					FlurryAgent.logEvent("MoreApps", FlurryParams1);
					mFirebaseAnalytics.logEvent("MoreApps", params);
				}
				uri = Uri.parse(app_link.get(moreapps.get(3)));
				startApp = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(startApp);
				break;

			// Same steps as img1, for slot 4.
			case R.id.img5: // MOREAPPS FLURRY CODE
				FlurryAgent.logEvent("MoreApps Clicked");
				FlurryParams = new HashMap<String, String>();
				FlurryParams.put("moreapps",
						app_name.get(moreapps.get(4)));
				FlurryAgent.logEvent("MoreApps Icon Clicked",
						FlurryParams);

				FlurryParams1.put("icon",
						app_name.get(moreapps.get(4)));
				params.putString("icon",
						app_name.get(moreapps.get(4)));
				if(Locale.getDefault().getLanguage().toString().contains("es") || Locale.getDefault().getLanguage().toString().contains("fr")||
						Locale.getDefault().getLanguage().toString().contains("ms") || Locale.getDefault().getLanguage().toString().contains("de")||
						Locale.getDefault().getLanguage().toString().contains("el") || Locale.getDefault().getLanguage().toString().contains("in")||
						Locale.getDefault().getLanguage().toString().contains("pt") || Locale.getDefault().getLanguage().toString().contains("ru")||
						Locale.getDefault().getLanguage().toString().contains("it") || Locale.getDefault().getLanguage().toString().contains("vi")||
						Locale.getDefault().getLanguage().toString().contains("tr")){
					FlurryAgent.logEvent("MoreApps_"+Locale.getDefault().getLanguage().toString(), FlurryParams1);
					mFirebaseAnalytics.logEvent("MoreApps_"+Locale.getDefault().getLanguage().toString(), params);
				}
				else {
					FlurryAgent.logEvent("MoreApps", FlurryParams1);
					mFirebaseAnalytics.logEvent("MoreApps", params);
				}
				uri = Uri.parse(app_link.get(moreapps.get(4)));
				startApp = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(startApp);
				break;

			// Same steps as img1, for slot 5.
			case R.id.img6: // MOREAPPS FLURRY CODE
				FlurryAgent.logEvent("MoreApps Clicked");
				FlurryParams = new HashMap<String, String>();
				FlurryParams.put("moreapps",
						app_name.get(moreapps.get(5)));
				FlurryAgent.logEvent("MoreApps Icon Clicked",
						FlurryParams);

				FlurryParams1.put("icon",
						app_name.get(moreapps.get(5)));
				params.putString("icon",
						app_name.get(moreapps.get(5)));
				if(Locale.getDefault().getLanguage().toString().contains("es") || Locale.getDefault().getLanguage().toString().contains("fr")||
						Locale.getDefault().getLanguage().toString().contains("ms") || Locale.getDefault().getLanguage().toString().contains("de")||
						Locale.getDefault().getLanguage().toString().contains("el") || Locale.getDefault().getLanguage().toString().contains("in")||
						Locale.getDefault().getLanguage().toString().contains("pt") || Locale.getDefault().getLanguage().toString().contains("ru")||
						Locale.getDefault().getLanguage().toString().contains("it") || Locale.getDefault().getLanguage().toString().contains("vi")||
						Locale.getDefault().getLanguage().toString().contains("tr")){
					FlurryAgent.logEvent("MoreApps_"+Locale.getDefault().getLanguage().toString(), FlurryParams1);
					mFirebaseAnalytics.logEvent("MoreApps_"+Locale.getDefault().getLanguage().toString(), params);
				}
				else {
					FlurryAgent.logEvent("MoreApps", FlurryParams1);
					mFirebaseAnalytics.logEvent("MoreApps", params);
				}
				uri = Uri.parse(app_link.get(moreapps.get(5)));
				startApp = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(startApp);
				break;

			// Confirms exit: it closes the parser, stops the poll and clears showIconAds. Then it
			// resets MainActivity's shared static flags, counter and runnable before finishing.
			case R.id.yesbtn:
				if(parser != null){
					parser.CloseParserMA();
				}

				stopRunnable();
				showIconAds = false;
				MainActivity.stopbool = true;
				MainActivity.startbool = false;
				MainActivity.i =0;
				MainActivity.stopRunnable();
				// With exitbool false, the next onResume will not show the exit interstitial.
				MainActivity.exitbool = false;
				finish();
				break;
			// Undoes onBackPressed by hiding the exit panel and bringing back Start and the title.
			case R.id.nobtn:
				MainActivity.exitbool = false;
				exitlayout.setVisibility(View.INVISIBLE);
				startbtn.setVisibility(View.VISIBLE);
				titletxt.setVisibility(View.VISIBLE);
				break;
			// Logs the rate tap, with the language suffix for the listed languages, and then opens
			// this app's store page.
			case R.id.ratebtn:
				if(Locale.getDefault().getLanguage().toString().contains("es") || Locale.getDefault().getLanguage().toString().contains("fr")||
						Locale.getDefault().getLanguage().toString().contains("ms") || Locale.getDefault().getLanguage().toString().contains("de")||
						Locale.getDefault().getLanguage().toString().contains("el") || Locale.getDefault().getLanguage().toString().contains("in")||
						Locale.getDefault().getLanguage().toString().contains("pt") || Locale.getDefault().getLanguage().toString().contains("ru")||
						Locale.getDefault().getLanguage().toString().contains("it") || Locale.getDefault().getLanguage().toString().contains("vi")||
						Locale.getDefault().getLanguage().toString().contains("tr")){
					FlurryAgent.logEvent("Rate the App Clicked - "+Locale.getDefault().getLanguage().toString());
				}
				else{
					FlurryAgent.logEvent("Rate the App Clicked");
				}
				FlurryParams1.put("rate",
						"Rate_Splash");
				params.putString("rate",
						"Rate_Splash");
				if(Locale.getDefault().getLanguage().toString().contains("es") || Locale.getDefault().getLanguage().toString().contains("fr")||
						Locale.getDefault().getLanguage().toString().contains("ms") || Locale.getDefault().getLanguage().toString().contains("de")||
						Locale.getDefault().getLanguage().toString().contains("el") || Locale.getDefault().getLanguage().toString().contains("in")||
						Locale.getDefault().getLanguage().toString().contains("pt") || Locale.getDefault().getLanguage().toString().contains("ru")||
						Locale.getDefault().getLanguage().toString().contains("it") || Locale.getDefault().getLanguage().toString().contains("vi")||
						Locale.getDefault().getLanguage().toString().contains("tr")){
					FlurryAgent.logEvent("Rate_"+Locale.getDefault().getLanguage().toString(), FlurryParams1);
					mFirebaseAnalytics.logEvent("Rate_"+Locale.getDefault().getLanguage().toString(), params);
				}
				else {
					FlurryAgent.logEvent("Rate", FlurryParams1);
					mFirebaseAnalytics.logEvent("Rate", params);
				}
				uri = Uri
						.parse("https://play.google.com/store/apps/details?id=com.cyvonix.thankyoumessage");
				startApp = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(startApp);
				break;

			// Leaves for settings with the poll stopped. The next onResume decides again whether
			// to redraw the icons or restart the poll.
			case R.id.settingsbtn:
				if(parser != null){
					parser.CloseParserMA();
				}

				stopRunnable();
				startApp = new Intent(SplashActivity.this, SettingsActivity.class);
				startActivity(startApp);
				break;


		}

	}

	/**
	 * Does not call super, so Back never closes this screen by itself; only the exit panel's Yes
	 * button finishes it.
	 */
	@Override
	public void onBackPressed() {
		exitlayout.setVisibility(View.VISIBLE);
		startbtn.setVisibility(View.INVISIBLE);
		titletxt.setVisibility(View.INVISIBLE);
	}


	@Override
	protected void onResume() {
		super.onResume();

		// exitbool is set outside this file. When it is set, the exit interstitial shows once on
		// return here and the flag is cleared so it does not repeat.
		if(MainActivity.exitbool) {
			Ads_Interstitial.INSTANCE.displayExitInterstitial(this);
			MainActivity.exitbool = false;
		}

		// There are three cases. If icons were drawn before, they are reshuffled, so returning
		// from a store page shows a new order. If links exist but the icons never drew, nothing is
		// done. Otherwise the poll starts, and startRunnable does nothing if it is already
		// running.
		if(showIconAds && moreapps.size() > 0){
			MoreAppsDisplayMethod();
		}
		else if(app_link.size() > 0){
		}
		else {
			startRunnable();
		}

		// Paired with adsOnPause in onPause.
		Ads_Interstitial.INSTANCE.adsOnResume(this);
	}

	@Override
	public void onPause() {
		Ads_Interstitial.INSTANCE.adsOnPause(this);
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Flurry is built with the API key on every start before its session begins; onStop ends
		// the session.
		new FlurryAgent.Builder()
				.build(this, MyApplication.Flurry_APIKEY);

		FlurryAgent.onStartSession(this);
		// Glide's disk cache may only be cleared off the main thread, hence the separate thread;
		// the same clearing runs again in onDestroy.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(SplashActivity.this).clearDiskCache();
			}
		}).start();

		Log.e("AAAAAAAAAAAAAAAAAAAAAAA","*************");
	}

	@Override
	protected void onDestroy() {
		// Ends the feed poll, which would otherwise keep reposting and hold this screen.
		stopRunnable();
		// Clears Glide's disk cache on a worker thread again as the screen is destroyed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(SplashActivity.this).clearDiskCache();
			}
		}).start();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	/**
	 * Reads "removeads" from the preferences file named after the package, which is a different
	 * file from "MyPref". It returns false when the key was never written.
	 */
	public static boolean loadData(Context activity) {
		SharedPreferences sharedPreferences = activity
				.getSharedPreferences(activity.getPackageName(), MODE_PRIVATE);
		boolean val = (sharedPreferences.getBoolean("removeads", false));
		Log.d("loaddata %d", "" + val);
		return val;

	}

	/**
	 * Runs before onCreate, so the saved language is read through newBase's application context.
	 * Its default is "en". The wrapped context is passed to super so this screen's resources
	 * resolve in that language.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		Log.e("AAAAAAAAAAAAAAAAAAAAAAA","@@@@@@@@@@");
		String languageCode = newBase.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("languagetoload", "en");
		super.attachBaseContext(Utils.changeLang(newBase, languageCode));

	}


	//********************** EUCONSENT IMPLEMENTATION *******************//

	public void EUCONSENT_DEMO() {

		// Skips building a new dialog while one is already showing.
		if (dialogD != null && dialogD.isShowing()) {

		} else {

			//inflate the dialog with custom view
			View diaview = View.inflate(SplashActivity.this, R.layout.consent_iagree,
					null);

			// Builds a dialog that cannot be cancelled, so only I Agree closes it. Text sizes and
			// the button height depend on the screen size class.
			dialogD = new Dialog(this);
			dialogD.getWindow();

			//remove title bar
			dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialogD.setContentView(diaview);
			dialogD.setCancelable(false);


			TextView EUCONSENT_Text = dialogD.findViewById(R.id.displayads_text);
			EUCONSENT_Text.setTextColor(Color.BLACK);
			EUCONSENT_Text.setText(getResources().getString(R.string.privacy_policy));
			Button EUCONSENT_IAGREE = dialogD.findViewById(R.id.btn_agree);

			EUCONSENT_IAGREE.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores both consent flags as true, each with its own synchronous commit,
					// before closing the dialog.
					editor.putBoolean("googleads_consent", true);
					editor.commit();
					editor.putBoolean("googleads_consent_np", true);
					editor.commit();
					dialogD.cancel();
					FlurryAgent.logEvent("I Agree Button Clicked");
				}

			});

			// The second text opens the privacy policy page in a browser when tapped.
			TextView PLEASE_READ = dialogD.findViewById(R.id.displayads_text2);
			PLEASE_READ.setTextColor(Color.BLACK);
			PLEASE_READ.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					FlurryAgent.logEvent("Read Privacy Policy Clicked");
					Uri uri = Uri.parse("http://www.privacy-policy.example/privacy/");
					Intent startApp = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(startApp);
				}
			});

			// The button height is a fraction of the screen width: 0.11 on xlarge, 0.13 on large
			// and 0.15 otherwise. For example, sw = 1080 on a normal screen gives (int)(1080 *
			// 0.15) = 162 px.
			if ((getResources().getConfiguration().screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				EUCONSENT_Text.setTypeface(typeface);
				EUCONSENT_Text.setTextSize(32);

				PLEASE_READ.setTypeface(typeface);
				PLEASE_READ.setTextSize(28);

				EUCONSENT_IAGREE.setTypeface(typeface);
				EUCONSENT_IAGREE.setTextSize(36);
				ViewGroup.LayoutParams layoutParamsIAGREE = EUCONSENT_IAGREE.getLayoutParams();
				layoutParamsIAGREE.height = (int) (sw * 0.11);
			} else if ((getResources().getConfiguration().screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				EUCONSENT_Text.setTypeface(typeface);
				EUCONSENT_Text.setTextSize(28);

				PLEASE_READ.setTypeface(typeface);
				PLEASE_READ.setTextSize(24);

				EUCONSENT_IAGREE.setTypeface(typeface);
				EUCONSENT_IAGREE.setTextSize(30);
				ViewGroup.LayoutParams layoutParamsIAGREE = EUCONSENT_IAGREE.getLayoutParams();
				layoutParamsIAGREE.height = (int) (sw * 0.13);
			} else {

				EUCONSENT_Text.setTypeface(typeface);
				EUCONSENT_Text.setTextSize(18);

				PLEASE_READ.setTypeface(typeface);
				PLEASE_READ.setTextSize(16);

				EUCONSENT_IAGREE.setTypeface(typeface);
				EUCONSENT_IAGREE.setTextSize(22);
				ViewGroup.LayoutParams layoutParamsIAGREE = EUCONSENT_IAGREE.getLayoutParams();
				layoutParamsIAGREE.height = (int) (sw * 0.15);
			}
			// Showing a dialog on a finishing activity fails with a window token error, so it is
			// shown only while the activity is alive.
			if (!isFinishing()) {
				dialogD.show();
			}
		}
	}

	public void EUCONSENT_DEMO1(){

	}


	/**
	 * Copies the parser's four lists, rebuilds moreapps as 0 to n-1 and draws the icons when there
	 * is at least one app. Exceptions in either step are printed and swallowed, so a failed copy
	 * leaves the earlier lists in place.
	 */
	private void MoreAppsMethod() {
		try {
			app_name = parser.getAppName();
			icon_name = parser.getIcon();
			app_link = parser.getAppLink();
			campaign_name = parser.getCampaignName();

			Log.e("AAAAAA", "" + icon_name);
			Log.e("AAAAAA", "app name = " + app_name);
			moreapps = new ArrayList<Integer>();

			for (int i = 0; i < app_name.size(); i++)
				moreapps.add(i);

			Log.e("AAAAAA", "app name = " + app_name.size() +"     moreapps = "+moreapps.size());


		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (moreapps.size() > 0) {
				MoreAppsDisplayMethod();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works in two passes. First every icon file is checked: counter1 counts missing files and
	 * counter2 counts ones that decode. Any missing file asks the parser to download the icons
	 * again, and unless every app decoded the method returns with the panel hidden. Example: 8
	 * apps with 2 missing gives counter1 = 2, which triggers a download, and counter2 = 6 ≠ 8, so
	 * it returns.
	 */
	private void MoreAppsDisplayMethod() {

		Log.e("AAAAA", "@@@@@@@@@@@@@@@@@@@@@@@@@ reached in MoreAppsDisplayMethod Method");

		int counter1 = 0, counter2 = 0;
		for (int c = 0; c < app_name.size(); c++) {
			try {
				File file1;
				try {
					file1 = new File(getApplicationContext()
							.getFilesDir().getAbsolutePath(), icon_name.get(c));
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					return;
				}
				FileInputStream in1 = new FileInputStream(file1);
				Bitmap bitmap1 = BitmapFactory
						.decodeStream(in1);
				in1.close();
				if(bitmap1 != null) {
					counter2++;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				counter1++;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if(counter1 <= app_name.size() && counter1 > 0){
			parser.DownloadImageAgain("icon");
			Log.e("AAAAA", "download image again");
		}

		if(counter2 != app_name.size()){
			Log.e("AAAAA", "Data incomplete");
			return;
		}


		// The shuffle happens on every draw, so each call shows a different order in the six
		// slots.
		Collections.shuffle(moreapps);
		Log.e("AAAAAAAA", "moreapps " + moreapps);

		// Fills slot k with app moreapps.get(k). With fewer than six apps, the lookup throws
		// IndexOutOfBoundsException and the method returns before the panel is made visible. A
		// missing file only leaves that slot's image unchanged.
		for (int k = 0; k < 6; k++) {
			try {
				File file = new File(getApplicationContext()
						.getFilesDir().getAbsolutePath(), icon_name.get(moreapps.get(k)));
				FileInputStream in = new FileInputStream(file);
				Bitmap bitmap = BitmapFactory
						.decodeStream(in);
				in.close();
				imageView[k].setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}  catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return;
			}catch (Exception e){
				e.printStackTrace();
				return;
			}

			textView[k].setText(app_name.get(moreapps.get(k)));
			textView[k].setTypeface(typeface);

			// Appends campaign tracking to the store link once, however often the icons are shown
			// again. The inner separators are percent-encoded so the whole string stays one
			// referrer value. For campaign "X" the suffix is
			// &referrer=utm_source%3DThankyou_Messages%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DX_Icon%26utm_campaign%3DX_Icon.
			if (!app_link.get(moreapps.get(k)).contains("&referrer="))
				app_link.set(moreapps.get(k), app_link.get(moreapps.get(k)) + "&referrer=utm_source%3D" + source +
						"%26utm_medium%3D" + mediumicon + "%26utm_content%3D" + campaign_name.get(moreapps.get(k)) +
						"_Icon%26utm_campaign%3D" + campaign_name.get(moreapps.get(k))+"_Icon");
		}
		// Reached only when all six slots were filled.
		moreappsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Polls parser.getVAlBool. While it is false the check reschedules itself every 200 ms; once
	 * it is true the poll stops and the lists are loaded and drawn.
	 */
	private Runnable changeAdBool = new Runnable() {
		public void run() {
			if (!parser.getVAlBool()) {
				mHandler.postDelayed(changeAdBool, 200L);
				showIconAds = false;
			} else {
				// Stops before loading, so startbool is false again. showIconAds is set afterwards
				// and becomes true even if the draw returned early, which makes later resumes
				// retry the draw rather than poll.
				stopRunnable();
				MoreAppsMethod();
				showIconAds = true;
			}
		}
	};

	/**
	 * Removes any pending check from the handler and clears startbool; it does nothing when no
	 * poll is active.
	 */
	private void stopRunnable(){
		if (startbool) {
			Log.e("AAAAA","Moreapps getData  stoprunnable   SA");
			mHandler.removeCallbacks(changeAdBool);
			startbool = false;
		}
	}

	/**
	 * Starts the poll only once: it creates a new parser, asks it to fetch the icon feed, and runs
	 * the first check at once instead of after 200 ms.
	 */
	private void startRunnable(){
		if(!startbool) {

			// Lifts all StrictMode thread checks on this thread before the parser starts its feed
			// fetch from it.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			startbool = true;
			parser = new MoreappsData(this);
			parser.getXMLString(this, "https://moreapps-bucket.example/android/icon_xml/thankyoumessages.xml", "icon",
					1, 0,0, 0);

			changeAdBool.run();

			Log.e("AAAAA", "Moreapps getData startrunnable   SA");
		}
	}
}
