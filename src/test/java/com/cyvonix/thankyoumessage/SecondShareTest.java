/*
 * Taps share or save on a message row and checks that the file written is a single JPEG with
 * exactly the size of the row's drawn background. Sharing is checked through the file in the app's
 * external Pictures directory and the chooser's ACTION_SEND content URI. Saving is checked through
 * the Media provider registered under the "media" authority, which records the insert, while a
 * stream supplier on the resolver sends the written bytes to a temp file. NATIVE graphics mode
 * makes views draw real pixels, so the decoded size can be compared with the view.
 */
package com.cyvonix.thankyoumessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Jobs 12 and 13: a message row drawn to a JPEG, shared through the FileProvider or saved through MediaStore. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondShareTest extends RobolectricBase {

    /** Check that the file is one JPEG (one start marker) of the drawn message background. */
    static void assertJpegOf(File file, View drawn) throws IOException {
        // A file must start with the JPEG start-of-image marker FF D8 and contain no second FF D8
        // pair afterwards. A second pair would mean two images were written into the same file.
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        for (int i = 2; i + 1 < bytes.length; i++) {
            assertTrue("second JPEG at " + i, bytes[i] != (byte) 0xFF || bytes[i + 1] != (byte) 0xD8);
        }
        // The decoded width and height must equal the view's size, so the picture is the whole
        // background at scale 1.
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(drawn.getWidth(), picture.getWidth());
        assertEquals(drawn.getHeight(), picture.getHeight());
    }

    @Test
    public void shareWritesTheJpegAndOffersItThroughTheFileProvider() throws Exception {
        // Opens Second through SecondTest's helper. Row 0's background is captured before the tap
        // so the file can be compared with it.
        Second second = SecondTest.open(101, 1);
        View background = SecondTest.view(second, 0, R.id.reimg);
        SecondTest.view(second, 0, R.id.sharebtnimg).performClick();

        // The file name is "Thank You Messages" followed by row 0's message id and ".jpg".
        File file = new File(second.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "Thank You Messages" + second.mid.get(0) + ".jpg");
        assertJpegOf(file, background);
        Intent chooser = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The ACTION_SEND intent wrapped inside the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.cyvonix.thankyoumessage.provider", uri.getAuthority());
        // Only the authority and the trailing file name are checked, not the provider path in
        // between.
        assertTrue(uri.getPath().endsWith("/" + file.getName()));
    }

    /** The media provider Robolectric lacks: records the insert and answers with the new row's uri. */
    public static class Media extends ContentProvider {
        /**
         * These are static so the test can read what the app inserted through the content
         * resolver.
         */
        static ContentValues inserted;
        static Uri insertedAt;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            insertedAt = uri;
            // Returns the insert uri with "/1" appended, for example EXTERNAL_CONTENT_URI/1. This
            // is the uri mediaStoreOutput registers its output stream for.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Only insert is recorded. The other operations return null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** Sends the new MediaStore row's stream to a temp file (a ParcelFileDescriptor would need java.io opened to Robolectric). */
    static File mediaStoreOutput(Context context) throws IOException {
        // Clears any earlier record, so a non-null value later shows that this save made the
        // insert.
        Media.inserted = null;
        // Registering under "media", the authority of MediaStore URIs, sends the app's insert to
        // this class.
        Robolectric.buildContentProvider(Media.class).create("media");
        File out = File.createTempFile("saved", ".jpg");
        // A stream the app opens on .../1 writes to out, so the test can read exactly the bytes
        // the app saved.
        shadowOf(context.getContentResolver()).registerOutputStreamSupplier(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), () -> {
                    try {
                        return new FileOutputStream(out);
                    } catch (IOException e) {
                        // The supplier lambda cannot throw a checked IOException, so it is wrapped
                        // in an unchecked exception.
                        throw new IllegalStateException(e);
                    }
                });
        return out;
    }

    @Test
    public void saveWritesTheJpegThroughMediaStore() throws Exception {
        // mediaStoreOutput must run before the tap so that the provider and stream are in place
        // when the save runs.
        Second second = SecondTest.open(101, 1);
        File out = mediaStoreOutput(second);
        View background = SecondTest.view(second, 0, R.id.reimg);
        SecondTest.view(second, 0, R.id.savebtnimg).performClick();

        assertNotNull(Media.inserted);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Media.insertedAt);
        // The display name is row 0's message id plus ".jpg", and the relative path places the
        // file in Pictures/Thank You Messages.
        assertEquals(second.mid.get(0) + ".jpg", Media.inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Pictures/Thank You Messages", Media.inserted.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertJpegOf(out, background);
        assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoritesSaveWritesOneJpegThroughMediaStore() throws Exception {
        // Marks 1101 before launch, so the favorites list starts with that one row.
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.createDataBase();
        db.updateFavorite(1, 1101);
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        idle();
        File out = mediaStoreOutput(favorites);
        View row = ((RecyclerView) favorites.findViewById(R.id.fav_listview)).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.savebtnimg).performClick();

        // A display name of 1101.jpg ties the save to the one favorite, and assertJpegOf shows
        // that exactly one JPEG went to the stream.
        assertEquals("1101.jpg", Media.inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertJpegOf(out, row.findViewById(R.id.reimg));
        assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
    }
}
