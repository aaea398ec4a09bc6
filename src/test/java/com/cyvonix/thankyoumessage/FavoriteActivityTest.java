/*
 * Drives FavoriteActivity under Robolectric over a freshly copied database. Favorites are marked
 * through DataBaseHelper before the activity starts, because the list and heading are read at
 * startup. The tests check the empty heading against the filled list, the rate dialog on the first
 * Back, Back once that dialog has been shown, and the heart toggle writing back to the database.
 * laterBackFinishes relies on state left by one activity's Back carrying over to a second activity
 * in the same test.
 */
package com.cyvonix.thankyoumessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class FavoriteActivityTest extends RobolectricBase {
    /**
     * Used both to seed favorites before launch and to read the database after a tap.
     */
    private DataBaseHelper db;

    @Before
    public void freshDatabase() throws Exception {
        db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.createDataBase();
    }

    /**
     * setup() runs the activity through create, start and resume. idle() then drains the main
     * looper so that posted work, such as laying out the list, finishes before any assertion.
     */
    private static FavoriteActivity start() {
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Marks 1101 and 1102 with flag 1. The expected row texts in listsFavoritesOrShowsHeading
     * follow this order.
     */
    private FavoriteActivity startWithTwoFavorites() {
        db.updateFavorite(1, 1101);
        db.updateFavorite(1, 1102);
        return start();
    }

    /**
     * Reads the message text of the row at position. The row must be laid out, because
     * findViewHolderForAdapterPosition returns null otherwise and this call would then fail.
     */
    private static String rowText(FavoriteActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.fav_listview);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgmsg))
                .getText().toString();
    }

    /** Job 14: the heading shows with no favorites; favorited messages are listed and the heading goes. */
    @Test
    public void listsFavoritesOrShowsHeading() {
        // Launched before any favorite is marked, so both the heading and an empty list are
        // expected.
        FavoriteActivity empty = start();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.favheading).getVisibility());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.fav_listview)).getAdapter().getItemCount());

        FavoriteActivity activity = startWithTwoFavorites();
        assertEquals(View.GONE, activity.findViewById(R.id.favheading).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.fav_listview)).getAdapter().getItemCount());
        // Both sides are ArrayLists, so the comparison is element by element and a failure prints
        // the two lists.
        assertEquals(new ArrayList<>(Arrays.asList(
                        "Thank you for the lovely evening. We enjoyed every minute.",
                        "Your kindness did not go unnoticed. Thank you so much.")),
                new ArrayList<>(Arrays.asList(rowText(activity, 0), rowText(activity, 1))));
    }

    /** Job 14: the first Back asks for a rating; Yes opens this app's store page and finishes. */
    @Test
    public void firstBackShowsRateDialogYesOpensStore() {
        FavoriteActivity activity = start();
        // The first Back must leave the activity running and show the dialog instead.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btn_yes).performClick();
        // Yes must start an ACTION_VIEW for this package's store page and then finish the
        // activity.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.cyvonix.thankyoumessage", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    /** Job 14: once the rate dialog has been shown, Back finishes without asking again. */
    @Test
    public void laterBackFinishes() {
        // This first activity's Back shows the rate dialog. Whatever that leaves behind is what
        // makes the second activity's Back finish directly.
        start().onBackPressed();
        FavoriteActivity activity = start();
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The same dialog instance as before the Back shows that no new dialog was created.
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    /** Job 10 in Favorites: the heart unmarks the message in the database, and a second tap marks it again. */
    @Test
    public void heartTogglesFavoriteInDatabase() {
        FavoriteActivity activity = startWithTwoFavorites();
        // mid holds the message ids of the rows in list order. This takes the id of row 0.
        String id = activity.mid.get(0);
        RecyclerView list = activity.findViewById(R.id.fav_listview);
        View heart = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favimg);

        // The first tap unmarks row 0's message: one toast appears, the id leaves the favorites
        // and one favorite remains.
        heart.performClick();
        assertEquals("Favorite Unmarked", ShadowToast.getTextOfLatestToast());
        assertFalse(db.getMessageId().contains(id));
        assertEquals(1, db.getMessageId().size());

        // Lets the list refresh after the change. Row 0 must still be shown, because the second
        // tap on it is expected to mark the same id again.
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favimg).performClick();
        assertEquals("Marked as a Favorite", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getMessageId().contains(id));
    }
}
