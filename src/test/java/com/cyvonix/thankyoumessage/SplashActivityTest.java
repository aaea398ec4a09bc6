/*
 * Starts SplashActivity and checks its launch counter, how the start button follows the consent
 * status, the exit prompt, the exit interstitial on resume, the rate and settings buttons and the
 * saved language. Consent state lives in the GoogleMobileAdsConsentManager singleton, whose
 * LiveData values the activity observes; the @Before method resets them, and tests set them or
 * call UserMessagingPlatform.setTestState before building a splash to choose the consent outcome.
 * Launch count, consent flag and language are read from the "MyPref" preferences, and the exit
 * path also changes MainActivity's static fields.
 */
package com.cyvonix.thankyoumessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

/** The splash screen: launch, exit prompt, rate, settings / privacy options and language (jobs 1, 2, 3, 5, 17). */
public class SplashActivityTest extends RobolectricBase {

    /** The consent manager is a process-wide singleton: give each test the values of a fresh process. */
    @Before
    public void freshConsentManager() {
        // Status 0 with no privacy option required is what the tests treat as a fresh start.
        GoogleMobileAdsConsentManager manager = GoogleMobileAdsConsentManager.Companion.getInstance(app());
        manager.getConsentStatus().setValue(0);
        manager.isPrivacyOptionRequiredLiveData().setValue(false);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences myPref() {
        return app().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private static ActivityController<SplashActivity> splash() {
        // setup() runs the whole start-up, create through visible, so the launch count and the
        // observers are in place when it returns.
        return Robolectric.buildActivity(SplashActivity.class, new Intent(app(), SplashActivity.class)).setup();
    }

    private static int visibility(SplashActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void launchIsCountedOnceStartShowsAfterConsentAndOpensMain() {
        myPref().edit().putInt("applaunched", 4).commit();
        SplashActivity activity = splash().get();
        // The stored 4 becomes 5 during setup, before any posted work runs.
        assertEquals(5, myPref().getInt("applaunched", 0));
        idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.startbtn));
        assertEquals(View.GONE, visibility(activity, R.id.load_gif));
        assertTrue(myPref().getBoolean("has_user_consent", false));

        // A second SplashActivity in the same test does not count again.
        splash();
        assertEquals(5, myPref().getInt("applaunched", 0));

        activity.findViewById(R.id.startbtn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void startShowsAfterAnUpdateErrorAndAfterConsentIsObtainedElseTheSpinner() {
        // This test state makes the consent update fail: the status becomes 111, start still shows
        // and no consent is stored.
        UserMessagingPlatform.setTestState(false, false, true);
        SplashActivity failed = splash().get();
        idle();
        assertEquals(View.VISIBLE, visibility(failed, R.id.startbtn));
        assertEquals(111, (int) SplashActivity.googleMobileAdsConsentManager.getConsentStatus().getValue());
        assertFalse(myPref().getBoolean("has_user_consent", false));

        // Reset between the two activities so the second one starts again from status 0.
        freshConsentManager();
        UserMessagingPlatform.setTestState(true, false, false);
        SplashActivity obtained = splash().get();
        idle();
        assertEquals(View.VISIBLE, visibility(obtained, R.id.startbtn));
        assertEquals(3, (int) SplashActivity.googleMobileAdsConsentManager.getConsentStatus().getValue());
        assertTrue(myPref().getBoolean("has_user_consent", false));

        // Setting status 2 by hand reaches the live observer: start hides and the loading spinner
        // shows.
        SplashActivity.googleMobileAdsConsentManager.getConsentStatus().setValue(2);
        assertEquals(View.GONE, visibility(obtained, R.id.startbtn));
        assertEquals(View.VISIBLE, visibility(obtained, R.id.load_gif));
    }

    @Test
    public void backShowsExitPromptNoRestoresYesFinishesAndResetsMain() {
        SplashActivity activity = splash().get();
        idle();
        // Back does not finish: it shows the exit layout and makes start and title INVISIBLE, and
        // no puts them back.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, visibility(activity, R.id.exitlayout));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.startbtn));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.title));

        activity.findViewById(R.id.nobtn).performClick();
        assertEquals(View.INVISIBLE, visibility(activity, R.id.exitlayout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.startbtn));
        assertEquals(View.VISIBLE, visibility(activity, R.id.title));

        // Set to the opposite of what yes leaves behind, so the assertions below prove that yes
        // resets each one.
        MainActivity.startbool = true;
        MainActivity.stopbool = false;
        MainActivity.i = 1;
        activity.onBackPressed();
        activity.findViewById(R.id.yesbtn).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(MainActivity.startbool);
        assertTrue(MainActivity.stopbool);
        assertEquals(0, MainActivity.i);
        assertFalse(MainActivity.exitbool);
    }

    @Test
    public void resumingWithExitboolShowsTheExitInterstitial() {
        MobileAds.setFillForTesting(true);
        ActivityController<SplashActivity> controller = splash();
        // Loads an ad into Ads_Interstitial's exit slot; with fill on, the answer arrives after
        // idle().
        Ads_Interstitial.INSTANCE.loadExitInterstitial(controller.get());
        idle();
        InterstitialAd exitAd = Ads_Interstitial.INSTANCE.getExitInterstitial();
        assertNotNull(exitAd);

        MainActivity.exitbool = true;
        // Resuming while exitbool is true clears the flag and shows the exit ad, which sets its
        // FullScreenContentCallback first.
        controller.pause().resume();
        assertFalse(MainActivity.exitbool);
        assertNotNull(exitAd.getFullScreenContentCallback());
        idle();
        // shown (the slot was cleared) and dismissed (the slot was loaded again), once
        InterstitialAd reloaded = Ads_Interstitial.INSTANCE.getExitInterstitial();
        assertNotSame(exitAd, reloaded);
        assertFalse(MainActivity.exitbool);
        // A second pause and resume with exitbool false shows nothing, so the slot keeps the same
        // ad.
        controller.pause().resume();
        idle();
        assertSame(reloaded, Ads_Interstitial.INSTANCE.getExitInterstitial());

        // Separate check on a MainActivity set up after the splash: its favmenu item starts
        // FavoriteActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.favmenu);
        assertEquals(FavoriteActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePage() {
        SplashActivity activity = splash().get();
        activity.findViewById(R.id.ratebtn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.cyvonix.thankyoumessage",
                started.getDataString());
    }

    @Test
    public void settingsShowsOnlyWhilePrivacyOptionsAreRequiredAndOpensThePrivacyForm() {
        SplashActivity plain = splash().get();
        idle();
        assertEquals(View.GONE, visibility(plain, R.id.settingsbtn));

        // With privacy options required, the settings button shows and opens SettingsActivity.
        UserMessagingPlatform.setTestState(false, true, false);
        SplashActivity activity = splash().get();
        idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.settingsbtn));
        activity.findViewById(R.id.settingsbtn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        MobileAds.setFillForTesting(true);
        // SettingsActivity is built from the started intent with fill on; the regular slot is
        // empty before, and clicking the first child of its content view leads, after idle(), to
        // both the regular and the exit interstitial being loaded.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        assertNull(Ads_Interstitial.INSTANCE.getInterstitial());
        ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0).performClick();
        idle();
        assertNotNull(Ads_Interstitial.INSTANCE.getInterstitial());
        assertNotNull(Ads_Interstitial.INSTANCE.getExitInterstitial());
    }

    @Test
    public void savedLanguageReachesTheSplashResources() {
        // With no saved language the resources are English; after "fr" is saved, a new splash gets
        // French resources.
        assertEquals(new Locale("en"), splash().get().getResources().getConfiguration().getLocales().get(0));
        myPref().edit().putString("languagetoload", "fr").commit();
        assertEquals(new Locale("fr"), splash().get().getResources().getConfiguration().getLocales().get(0));
    }
}
