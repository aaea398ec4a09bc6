/*
 * Drives the message list screen the way a category tile does and checks what each row shows. open
 * creates MainActivity first, reads the premium ids from DataBaseHelper and starts Second with
 * cid, position and that list; row lays the RecyclerView out so one adapter position is bound, and
 * view, text and locked read that row's widgets. Tests read Second's fields mRecyclerViewItems,
 * mid and pageurl directly and check the "MYPREFERENCE" preferences for unlock flags and the rate
 * counter. Ad tests call MobileAds.setFillForTesting(true) before open so ad loads made while
 * opening succeed.
 */
package com.cyvonix.thankyoumessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Jobs 8, 9, 10, 11 and 15: the message list (Second) as the category grid opens it. */
public class SecondTest extends RobolectricBase {
    /**
     * Store page address that the copied text ends with and that the rate dialog's yes button
     * opens.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.cyvonix.thankyoumessage";

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("MYPREFERENCE", 0);
    }

    /** Opens Second as a grid tile does, after MainActivity has copied the database and filled topmsg. */
    static Second open(int cid, int position) {
        Robolectric.buildActivity(MainActivity.class).create();
        ArrayList<String> premium = new DataBaseHelper(app()).getPremiumId();
        Intent intent = new Intent(app(), Second.class).putExtra("cid", cid).putExtra("position", position)
                .putStringArrayListExtra("premiumids", premium);
        // setup() runs create, start, post-create, resume and visible, so the list is attached to
        // a window before any row is laid out.
        Second second = Robolectric.buildActivity(Second.class, intent).setup().get();
        idle();
        return second;
    }

    /** Lays the list out with row p at the top and returns its holder. */
    static RecyclerView.ViewHolder row(Second second, int p) {
        RecyclerView list = second.listView;
        list.scrollToPosition(p);
        // An exact 480 by 3000 pixel size leaves room for several rows below p; a position that is
        // still not bound makes findViewHolderForAdapterPosition return null, and the callers then
        // fail with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.findViewHolderForAdapterPosition(p);
    }

    static View view(Second second, int p, int id) {
        return row(second, p).itemView.findViewById(id);
    }

    static String text(Second second, int p) {
        return ((TextView) view(second, p, R.id.imgmsg)).getText().toString();
    }

    /**
     * A locked row shows the lock button in place of the message text, so the assertion checks
     * that exactly one of the two is visible before reporting the lock.
     */
    static boolean locked(Second second, int p) {
        boolean lock = view(second, p, R.id.lockbtn).getVisibility() == View.VISIBLE;
        assertEquals(lock, view(second, p, R.id.imgmsg).getVisibility() != View.VISIBLE);
        return lock;
    }

    @Test
    public void freeCategoryListsItsMessagesUnlocked() {
        Second second = open(101, 1);
        List<String> messages = new DataBaseHelper(app()).getMessages(101);
        // Category 101 holds 18 messages and the list matches them one to one, so no ad or card
        // row is mixed in here.
        assertEquals(18, messages.size());
        assertEquals(messages.size(), second.mRecyclerViewItems.size());
        for (int i = 0; i < messages.size(); i++) {
            // Messages are stored as HTML, so the row text is compared with their Html.fromHtml
            // rendering.
            assertEquals(Html.fromHtml(messages.get(i)).toString(), text(second, i));
            assertFalse("row " + i, locked(second, i));
        }
    }

    @Test
    public void top50LocksEveryFourthAndNoFillKeepsTheLock() {
        Second second = open(0, 0);
        // cid 0 with position 0 opens the top messages; with no fill the list holds 50 message
        // rows and nothing else.
        assertEquals(50, second.mRecyclerViewItems.size());
        List<String> top = new DataBaseHelper(app()).gettopMessages();
        for (int i = 0; i < 50; i++) {
            assertEquals(Html.fromHtml(top.get(i)).toString(), text(second, i));
            // Every fourth row is locked: i % 4 == 3 gives rows 3, 7, 11 and so on, and only the
            // other rows get their top100Key plus message id flag stored as true.
            assertEquals("row " + i, i % 4 == 3, locked(second, i));
            assertEquals(i % 4 != 3, prefs().getBoolean(Second.top100Key + second.mid.get(i), false));
        }

        // With no fill, tapping the lock of row 3 gets no ad: the no_video toast appears, the lock
        // stays and the flag stays false.
        view(second, 3, R.id.lockbtn).performClick();
        idle();
        assertEquals(app().getString(R.string.no_video), ShadowToast.getTextOfLatestToast());
        assertTrue(locked(second, 3));
        assertFalse(prefs().getBoolean(Second.top100Key + second.mid.get(3), false));
    }

    @Test
    public void earnedRewardUnlocksTheRowAndKeepsTheKey() {
        // Fill is switched on before open, so every ad load made while the screen opens succeeds.
        MobileAds.setFillForTesting(true);
        Second second = open(0, 0);
        // With fill, a native ad stands at 2, so the fourth message is row 4.
        assertTrue(second.mRecyclerViewItems.get(2) instanceof NativeAd);
        assertTrue(locked(second, 4));

        view(second, 4, R.id.lockbtn).performClick();
        idle();
        assertTrue(prefs().getBoolean(Second.top100Key + second.mid.get(4), false));
        assertFalse(locked(second, 4));
    }

    @Test
    public void premiumCategoryLocksEveryFourthUnderThePremiumKey() {
        // cid 107 at position 7 is a premium category: the same every-fourth lock pattern holds,
        // but the flags are stored under premiumKey instead of top100Key.
        Second second = open(107, 7);
        List<String> messages = new DataBaseHelper(app()).getMessages(107);
        assertEquals(messages.size(), second.mRecyclerViewItems.size());
        for (int i = 0; i < messages.size(); i++) {
            assertEquals("row " + i, i % 4 == 3, locked(second, i));
            assertEquals(i % 4 != 3, prefs().getBoolean(Second.premiumKey + second.mid.get(i), false));
        }
    }

    @Test
    public void nativeAdRowsStandAtTheirSlotsWhenFilled() {
        MobileAds.setFillForTesting(true);
        Second second = open(0, 0);
        List<Integer> ads = new ArrayList<>();
        for (int i = 0; i < second.mRecyclerViewItems.size(); i++) {
            if (second.mRecyclerViewItems.get(i) instanceof NativeAd) ads.add(i);
        }
        // Native ads take rows 2, 12, 24, 36 and 48 of the top list, so the gaps between them are
        // 10, 12, 12 and 12 items.
        assertEquals(List.of(2, 12, 24, 36, 48), ads);
        // pageurl stays in step with the item list, one entry per row, and an ad row's entry is
        // the empty string.
        assertEquals(second.mRecyclerViewItems.size(), second.pageurl.size());
        assertEquals("", second.pageurl.get(12));
        View ad = row(second, 12).itemView;
        assertTrue(ad instanceof NativeAdView);
        assertEquals("Test ad", ((TextView) ad.findViewById(R.id.appinstall_headline)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void moreAppsCardsStandAtTheirSlotsAndOpenTheirLink() throws Exception {
        try (FeedServer feed = new FeedServer(6)) {
            Second second = open(0, 0);
            // Cards are not yet in the list when open returns, so the test waits until row 5 holds
            // a HashMap before counting.
            waitFor(() -> second.mRecyclerViewItems.get(5) instanceof HashMap);
            List<Integer> cards = new ArrayList<>();
            for (int i = 0; i < second.mRecyclerViewItems.size(); i++) {
                if (second.mRecyclerViewItems.get(i) instanceof HashMap) cards.add(i);
            }
            // Cards take rows 5, 17 and 29, twelve items apart.
            assertEquals(List.of(5, 17, 29), cards);

            @SuppressWarnings("unchecked")
            HashMap<String, String> card = (HashMap<String, String>) second.mRecyclerViewItems.get(17);
            // A card shows its AppShortDesc text, and its button starts an ACTION_VIEW intent for
            // its AppLink, which must be a store app link carrying the referrer parameter.
            assertEquals(card.get("AppShortDesc"), ((TextView) view(second, 17, R.id.displayads_text)).getText().toString());
            view(second, 17, R.id.displayads_btn).performClick();
            Intent started = shadowOf(second).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(card.get("AppLink"), started.getDataString());
            assertTrue(started.getDataString().matches(
                    "https://play\\.google\\.com/store/apps/details\\?id=app\\d&referrer=utm_source%3DThankyou_Messages.*"));
        }
    }

    @Test
    public void heartTogglesTheDatabaseFlag() {
        Second second = open(101, 1);
        // The heart toggles: the first tap sets the first message's favorite flag in the database
        // to "1", the second sets it back to "0", each with its own toast.
        View heart = view(second, 0, R.id.favimg);
        heart.performClick();
        assertEquals("1", new DataBaseHelper(app()).getFavorite(101).get(0));
        assertEquals("Marked as a Favorite", ShadowToast.getTextOfLatestToast());
        heart.performClick();
        assertEquals("0", new DataBaseHelper(app()).getFavorite(101).get(0));
        assertEquals("Favorite Unmarked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsMessageShareLineAndStoreLinkOnTheClipboard() {
        Second second = open(101, 1);
        view(second, 0, R.id.copytxt).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        String clip = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        String message = Html.fromHtml(new DataBaseHelper(app()).getMessages(101).get(0)).toString();
        // The clipboard text is the rendered message, a blank line, the sharegif string, a newline
        // and the store address.
        assertEquals(message + "\n\n" + app().getString(R.string.sharegif) + "\n" + STORE, clip);
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstVisitBackFallsBackToTheRateDialogAndYesOpensTheStore() {
        Second second = open(101, 1);
        // Opening Second once leaves the inappreview counter at 1, and with that value back shows
        // the rate dialog instead of finishing at once.
        assertEquals(1, prefs().getInt("inappreview", 0));
        second.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_yes).performClick();
        Intent started = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(STORE, started.getDataString());
        assertTrue(second.isFinishing());
    }

    @Test
    public void rateDialogLaterFinishes() {
        Second second = open(101, 1);
        second.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_later).performClick();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(second.isFinishing());
    }

    @Test
    public void backOnAnOrdinaryVisitJustFinishes() {
        // With inappreview 2, rateagain 5 and applaunched 1 already stored, back shows no dialog;
        // commit writes them before Second reads them.
        prefs().edit().putInt("inappreview", 2).putInt("rateagain", 5).putInt("applaunched", 1).commit();
        Second second = open(101, 1);
        second.onBackPressed();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(second.isFinishing());
    }
}
