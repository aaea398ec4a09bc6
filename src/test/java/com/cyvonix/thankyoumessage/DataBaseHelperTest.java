/*
 * Checks DataBaseHelper against the database it copies from the app's asset. Each test builds a
 * fresh helper and calls createDataBase before running any query. The tests then compare the
 * helper's list methods with direct SQL run through `one`. The recopy test opens a second helper
 * on the same application context so that createDataBase runs twice over the same data. Between
 * the two copies it checks which rows carry over.
 */
package com.cyvonix.thankyoumessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataBaseHelperTest extends RobolectricBase {
    /**
     * Reassigned before every test, so no helper or open connection is shared between tests.
     */
    private DataBaseHelper db;

    @Before
    public void freshDatabase() throws Exception {
        db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.createDataBase();
    }

    /**
     * Runs a query with exactly one `?` bound to id. It returns column 0 of the first row, or null
     * when no row matches. The try-with-resources block closes the cursor on both paths.
     */
    private String one(String sql, String id) {
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, new String[]{id})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Job 18: a new start copies the asset again, keeping only the favorite flags of the old copy. */
    @Test
    public void favoritesSurviveRecopy() throws Exception {
        // The fresh copy must start with no favorites, so the two updates below are the only ones
        // present when the copy is made again.
        assertEquals(0, db.getMessageId().size());
        db.updateFavorite(1, 1101);
        db.updateFavorite(1, 3244);
        // Fills the Top 50 rows as well, so the assertion after the recopy shows those rows are
        // not carried over while the favorites are.
        db.addtop100(MainActivity.top100msgid);

        DataBaseHelper again = new DataBaseHelper(RuntimeEnvironment.getApplication());
        again.createDataBase();
        // Favorite ids come back as strings, in ascending order for these two ids.
        assertEquals(Arrays.asList("1101", "3244"), again.getMessageId());
        assertEquals(0, again.gettopMessagesid().size());
    }

    /** Categories, their ids and the premium ids line up, "Top 50" ("0", "1") first. */
    @Test
    public void categoryListsLineUp() {
        List<String> titles = db.getCategory(), ids = db.getCategoryId(), premium = db.getPremiumId();
        // 18 is the fixed "Top 50" entry plus 17 categories read from the database.
        // getCategoryCount has one entry fewer because it has none for "Top 50".
        assertEquals(18, titles.size());
        assertEquals(titles.size(), ids.size());
        assertEquals(titles.size() - 1, db.getCategoryCount().size());
        assertEquals(Arrays.asList("Top 50", "0"), Arrays.asList(titles.get(0), ids.get(0)));
        // Starts at 1 because entry 0 is the fixed "Top 50" item. Every other id must map back to
        // its own title through getCategoryHead.
        for (int i = 1; i < ids.size(); i++) {
            assertEquals(titles.get(i), db.getCategoryHead(Integer.parseInt(ids.get(i))));
        }
        // Entry 0 of the premium list, "1", goes with "Top 50". Every later entry must be a real
        // category id whose pageinfo row has premium = 1.
        assertEquals("1", premium.get(0));
        assertTrue(premium.size() > 1);
        for (String id : premium.subList(1, premium.size())) {
            assertTrue(id, ids.contains(id));
            assertEquals("1", one("select premium from pageinfo where pg_id = ?", id));
        }
    }

    /** After addtop100 the Top 50 lists hold one row per id, all in the same order. */
    @Test
    public void topListsLineUpAfterAddtop100() {
        // addtop100 returns true when it stores the rows, and the list getters below are read only
        // after that.
        assertTrue(db.addtop100(MainActivity.top100msgid));
        ArrayList<String> ids = db.gettopMessagesid();
        List<String> msgs = db.gettopMessages(), urls = db.gettoppageurl(), sections = db.gettopcategory(),
                favs = db.gettopfav(), images = db.gettopimages();
        // Cloned before sorting so that MainActivity's shared static array keeps its order.
        // Position i in every list must belong to the i-th smallest id.
        int[] sorted = MainActivity.top100msgid.clone();
        Arrays.sort(sorted);
        assertEquals(50, ids.size());
        for (int i = 0; i < sorted.length; i++) {
            String id = String.valueOf(sorted[i]);
            // This subquery maps a message to its page, so the URL and section checks read the
            // page of that message.
            String page = "(select pg_id from messagedetail where msg_id = ?)";
            assertEquals(id, ids.get(i));
            assertEquals(one("select msg from message where msg_id = ?", id), msgs.get(i));
            assertEquals(one("select image from message where msg_id = ?", id), images.get(i));
            // "0" because no favorite was marked in this fresh copy.
            assertEquals("0", favs.get(i));
            assertEquals(one("select pg_url from pageinfo where pg_id = " + page, id), urls.get(i));
            assertEquals(one("select section from pageinfo where pg_id = " + page, id), sections.get(i));
        }
    }
}
