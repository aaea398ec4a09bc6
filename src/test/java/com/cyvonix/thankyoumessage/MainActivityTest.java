/*
 * Launches MainActivity under Robolectric and checks its category grid against the pageinfo table,
 * read directly from the copied "Thankyou" database file. It also checks the intents the grid and
 * menu start, the Back behavior and the popup ad filled from FeedServer. The popup tests start the
 * feed server before the activity, because the popup is set up at startup and reached through
 * waitFor. They then call DisplayPopupAds directly to step its count of calls.
 */
package com.cyvonix.thankyoumessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class MainActivityTest extends RobolectricBase {

    /**
     * setup() followed by idle() makes sure posted startup work, including the grid layout, has
     * run before the test reads views.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Job 6: Top 50, then the database's categories by viewid; a tile opens Second; the menu opens Favorites. */
    @Test
    public void gridListsCategoriesAndOpensThem() {
        MainActivity activity = start();
        // Builds the lists the screen should show: "Top 50" with id "0" and premium "1" first,
        // then the 'thank you' pages in viewid order. Only ids whose premium column is 1 are added
        // to the premium list.
        ArrayList<String> titles = new ArrayList<>(), ids = new ArrayList<>(), premium = new ArrayList<>();
        titles.add("Top 50");
        ids.add("0");
        premium.add("1");
        // Opened read-only on the app's own database path, and closed before the assertions, so
        // the check does not change the data the activity uses.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("Thankyou").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select pg_title, pg_id, premium from pageinfo where sectionid = 'thank you' order by viewid", null)) {
            while (c.moveToNext()) {
                titles.add(c.getString(0));
                ids.add(c.getString(1));
                if (c.getInt(2) == 1) premium.add(c.getString(1));
            }
        }
        db.close();
        assertEquals(18, titles.size());

        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // This unchecked cast lets the test call createViewHolder and bindViewHolder with the base
        // ViewHolder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
        assertEquals(18, adapter.getItemCount());
        // Binding each position into a new holder checks all 18 titles, including tiles that are
        // not laid out on screen.
        for (int p = 0; p < titles.size(); p++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(holder, p);
            assertEquals(titles.get(p), ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        }

        // Position 1 is the first database category. The intent must carry position 1, that
        // category's pg_id as cid, and the whole premium list.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(Second.class.getName(), second.getComponent().getClassName());
        assertEquals(1, second.getIntExtra("position", -1));
        assertEquals(Integer.parseInt(ids.get(1)), second.getIntExtra("cid", -1));
        assertEquals(premium, second.getStringArrayListExtra("premiumids"));

        shadowOf(activity).clickMenuItem(R.id.favmenu);
        assertEquals(FavoriteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 6: Back sets exitbool and finishes; the favorites menu then opens nothing. */
    @Test
    public void backSetsExitAndFinishes() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertTrue(MainActivity.exitbool);
        assertTrue(activity.isFinishing());
        // After Back has set exitbool, the favorites menu item must start no activity.
        shadowOf(activity).clickMenuItem(R.id.favmenu);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * waitFor gives up silently after its last attempt, so this assertion is what reports a popup
     * that never appeared.
     */
    private static MainActivity startWithPopup() throws Exception {
        MainActivity activity = start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull("popup shown", ShadowDialog.getLatestDialog());
        return activity;
    }

    /**
     * Job 7: the popup shows the feed's description readably wide, the banner and the install button;
     * install opens the link with one referrer, also when the popup shows the same app again.
     */
    @Test
    public void popupShowsFeedAppAndInstallOpensLink() throws Exception {
        try (FeedServer server = new FeedServer(1)) {
            MainActivity activity = startWithPopup();
            // Two passes: the popup that reopens after three more calls must show the same app,
            // and its link must still carry exactly one referrer.
            for (int shown = 0; shown < 2; shown++) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                // Lets the banner load and the dialog lay out before the test reads the width and
                // the drawable.
                idle();
                TextView desc = dialog.findViewById(R.id.displayads_text);
                assertEquals("Long about app 0", desc.getText().toString());
                // The description must be at least half the screen width. For example, on a 480 px
                // wide screen it must be at least 240 px.
                assertTrue(desc.getWidth() * 2 >= activity.getResources().getDisplayMetrics().widthPixels);
                ImageView banner = dialog.findViewById(R.id.displayads_img);
                assertNotNull(((BitmapDrawable) banner.getDrawable()).getBitmap());
                Button install = dialog.findViewById(R.id.displayads_btn);
                assertEquals("Get 0", install.getText().toString());
                // These are the feed's #112233 and #FFEEDD with full alpha added.
                assertEquals(0xFF112233, ((ColorDrawable) install.getBackground()).getColor());
                assertEquals(0xFFFFEEDD, install.getCurrentTextColor());

                install.performClick();
                assertFalse(dialog.isShowing());
                Intent view = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, view.getAction());
                // The referrer value is URL-encoded, with %3D for "=" and %26 for "&". It decodes
                // to utm_source=Messages_Wishes_SMS&utm_medium=Moreapps_PopupBanner&... with the
                // campaign built from Camp0.
                assertEquals("https://play.google.com/store/apps/details?id=app0"
                        + "&referrer=utm_source%3DMessages_Wishes_SMS%26utm_medium%3DMoreapps_PopupBanner%26utm_content%3DCamp0"
                        + "_PopupBanner%26utm_campaign%3DCamp0_PopupBanner", view.getDataString());
                // Three calls reopen the popup under the one-in-three rule, so the next pass reads
                // a newly shown dialog.
                for (int call = 0; call < 3; call++) activity.DisplayPopupAds();
            }
        }
    }

    /** Job 7: close dismisses; after that only every third call opens the popup again. */
    @Test
    public void popupClosesAndOpensOnlyOneCallInThree() throws Exception {
        try (FeedServer server = new FeedServer(6)) {
            MainActivity activity = startWithPopup();
            Dialog first = ShadowDialog.getLatestDialog();
            first.findViewById(R.id.closebtn).performClick();
            assertFalse(first.isShowing());

            // The first two calls after close leave the latest dialog unchanged. Only the third
            // call creates and shows a new one.
            activity.DisplayPopupAds();
            activity.DisplayPopupAds();
            assertSame(first, ShadowDialog.getLatestDialog());
            activity.DisplayPopupAds();
            Dialog again = ShadowDialog.getLatestDialog();
            assertTrue(again != first && again.isShowing());
        }
    }
}
