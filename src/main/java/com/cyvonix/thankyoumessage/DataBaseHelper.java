/*
 * Ships a prebuilt SQLite database, the asset "waf", into the app's databases directory. It
 * carries the user's favorite marks from an older copy into the fresh one. After createDataBase
 * has run, the query methods return plain lists for the category grid, the messages of one page,
 * the top-message list and the favorites. Callers match these lists by index. The methods share
 * one mDataBase handle. Many of them close it after reading, and the next call reopens it through
 * getReadableDatabase. Writes go through updateFavorite and addtop100.
 */
package com.cyvonix.thankyoumessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static String TAG = DataBaseHelper.class.getSimpleName();
    /**
     * Static, and rewritten by each constructor call; it always ends with "/databases/".
     */
    private static String DB_PATH = "";
    private static String DB_NAME = "Thankyou";
    private SQLiteDatabase mDataBase;
    private final Context mContext;
    /**
     * Filled by checkDataBase. It stays null when no old file existed or its favorites could not
     * be read. The restore loop then throws on qid.size(), and its outer catch skips the restore.
     */
    ArrayList<String> qid ;
    File dbFile;

    public DataBaseHelper(Context context) {
        // Version 1 and an empty onCreate and onUpgrade: the whole schema comes from the copied
        // asset, not from code.
        super(context, DB_NAME, null, 1);
        this.mContext = context;
        // From API 17, dataDir is used; older systems build the path from the package name under
        // /data/data.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        }
        else
        {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
    }

    public void createDataBase() throws IOException {
        boolean mDataBaseExist = checkDataBase();
        // checkDataBase deletes the file, so this branch runs on every call and the copy is
        // refreshed from the asset, unless the old file's favorites could not be read.
        if(!mDataBaseExist) {
            // Opening and closing through the helper first creates the databases directory and the
            // file, so the FileOutputStream in copyDataBase has a path to write to.
            getReadableDatabase();
            close();
            try {
                copyDataBase();
                Log.e(TAG, "createDatabase database created");
            } catch (IOException mIOException) {
                // The IOException becomes an Error, which a caller catching IOException will not
                // catch.
                throw new Error("ErrorCopyingDataBase");
            }
            try {
                // Each saved id gets favorite=1 in the fresh copy. Saved ids "12" and "40" give
                // the updates "msg_id=12" and "msg_id=40". An id missing from the new asset
                // updates zero rows without an error.
                for (int i = 0; i < qid.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("favorite", 1);
                    // Inside the loop the helper hands back its cached open database, so this does
                    // not reopen the file each time.
                    mDataBase = this.getWritableDatabase();
                    try {
                        mDataBase.update("message", values, "msg_id=" + qid.get(i), null);
                    } catch (Exception ignored) {

                    }
                }
            }catch (Exception e){}
        }
    }

    /**
     * Saves the msg_ids of favorites from any existing file into qid, then deletes the file. The
     * return value is true only if the file is still there: the delete failed, or the favorites
     * could not be read and the file was kept.
     */
    private boolean checkDataBase() {
        // For example, dataDir + "/databases/" + "Thankyou".
        dbFile = new File(DB_PATH + DB_NAME);
        if(dbFile.exists()) {
            try {
                qid = new ArrayList<String>();
                // When no msg_id could be read, the inner catch sets qid to null, so the file is
                // kept (see the check below).
                mDataBase = this.getReadableDatabase();
                try {
                    Cursor cursor = mDataBase.rawQuery("select msg_id from message where favorite=1", null);
                    while (cursor.moveToNext()) {
                     String id=cursor.getString(0);
                     Log.e("id",""+id);
                     qid.add(id);
                    }
                    cursor.close();
                }catch (Exception e){ qid = null; }
                    mDataBase.close();
                }catch (Exception e){ qid = null; }
            }
        // A file whose favorites could not be read is kept, so they are not lost.
        if (qid != null) dbFile.delete();
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {
        OutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME);
        // Copied in 1024-byte chunks until read returns 0 or -1, overwriting whatever is at the
        // path.
        byte[] mBuffer = new byte[1024];
        int mLength;
        InputStream mInput = mContext.getAssets().open("waf");
        while ((mLength = mInput.read(mBuffer))>0)mOutput.write(mBuffer, 0, mLength);
        mInput.close();
        mOutput.flush();
        mOutput.close();
    }

    public boolean openDataBase() throws SQLException {
        // Opens the file directly instead of through the helper. CREATE_IF_NECESSARY means a
        // missing file gives an empty database rather than an exception.
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        // Closes the handle from openDataBase or from the last query, then any handle the helper
        // still holds.
        if(mDataBase != null)mDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * One ContentValues is reused and msg_id is overwritten each turn, so each element becomes its
     * own row in topmsg. insert reports a failure by returning -1 rather than throwing, so true
     * only means no exception was raised.
     */
    public boolean addtop100(int[] topmsg) {
        try {
            ContentValues cv = new ContentValues();
            mDataBase =this.getWritableDatabase();
            for (int i=0;i<topmsg.length;i++) {
                cv.put("msg_id", topmsg[i]);
                mDataBase.insert("topmsg", null, cv);
            }
            return true;
        } catch (Exception e) {

            Log.d("Update", e.toString());
            return false;
        }
    }

    /**
     * The gettop methods join on topmsg and sort by msg_id, so their lists line up by index. A
     * msg_id stored twice in topmsg shows up twice. Unlike the category methods, these leave
     * mDataBase open.
     */
    public ArrayList gettopMessages() {
        final ArrayList<String> topmsgs = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select m.msg from message m , topmsg t where m.msg_id = t.msg_id order by m.msg_id ASC", null);
        while (cursor.moveToNext()) {
            topmsgs.add(cursor.getString(0));
        }
        cursor.close();
        return topmsgs;
    }

    public ArrayList gettopMessagesid() {
        final ArrayList<String> topmsgid = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select m.msg_id from message m , topmsg t where m.msg_id = t.msg_id order by m.msg_id ASC", null);
        while (cursor.moveToNext()) {
            topmsgid.add(cursor.getString(0));
        }
        cursor.close();
        return topmsgid;
    }

    public ArrayList gettoppageurl() {
        final ArrayList<String> topmsgpg = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        // This goes through messagedetail to pageinfo. A top message linked to several pages gives
        // several rows, so this list can be longer than gettopMessages.
        Cursor cursor = mDataBase.rawQuery("select p.pg_url from pageinfo p , messagedetail m, topmsg t where  m.msg_id = t.msg_id and p.pg_id = m.pg_id order by t.msg_id ASC", null);
        while (cursor.moveToNext()) {
            topmsgpg.add(cursor.getString(0));
        }
        cursor.close();
        return topmsgpg;
    }

    public ArrayList gettopcategory() {
        final ArrayList<String> topmsgcategory = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select p.section from pageinfo p , messagedetail m, topmsg t where  m.msg_id = t.msg_id and p.pg_id = m.pg_id order by t.msg_id ASC", null);
        while (cursor.moveToNext()) {
            topmsgcategory.add(cursor.getString(0));
        }
        cursor.close();
        return topmsgcategory;
    }

    public ArrayList gettopfav() {
        final ArrayList<String> topmsgfav = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select m.favorite from message m , topmsg t where m.msg_id = t.msg_id order by m.msg_id ASC", null);
        while (cursor.moveToNext()) {
            topmsgfav.add(cursor.getString(0));
        }
        cursor.close();
        return topmsgfav;
    }

    public  ArrayList  gettopimages() {
        final ArrayList<String> topmsgimg = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select m.image from message m , topmsg t where m.msg_id = t.msg_id order by m.msg_id ASC", null);
        while (cursor.moveToNext()) {
            topmsgimg.add(cursor.getString(0));
        }
        cursor.close();
        return topmsgimg;
    }

    public ArrayList<String> getCategory(){
        final ArrayList<String> category = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        // "Top 50" is put at index 0, matching the "0" that getCategoryId puts first. The query
        // rows then follow in viewid order, one per pg_id.
        Cursor cursor = mDataBase.rawQuery("select pg_title from pageinfo where sectionid =\"thank you\" group by pg_id order by viewid ASC", null);
        category.add(0,"Top 50");
        while (cursor.moveToNext()) {
            category.add(cursor.getString(0));
        }
        cursor.close();
        // Closing here means the next query reopens the database through getReadableDatabase.
        mDataBase.close();
        return category;
    }

    public ArrayList<String> getCategoryId() {
        final ArrayList<String> categoryid = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select pg_id from pageinfo where sectionid=\"thank you\" group by pg_id order by viewid ASC", null);
        categoryid.add(0,"0");
        while (cursor.moveToNext()) {
            categoryid.add(cursor.getString(0));
        }
        cursor.close();
        mDataBase.close();
        return categoryid;
    }

    public ArrayList<String> getPremiumId() {
        final ArrayList<String> premiumid = new ArrayList<>();
        mDataBase = this.getReadableDatabase();

        Cursor cursor = mDataBase.rawQuery("select pg_id from pageinfo where sectionid=\"thank you\" AND premium = 1 group by pg_id", null);
        // "1" is put at index 0 of the premium ids before the rows of pages marked premium = 1.
        premiumid.add(0,"1");
        while (cursor.moveToNext()) {
            premiumid.add(cursor.getString(0));
        }
        cursor.close();
        mDataBase.close();
        return premiumid;
    }

    public ArrayList<String> getCategoryCount() {
        final ArrayList<String> categorycount = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        // Pages with no messagedetail rows give no count, and no leading entry is added. When
        // every page has messages, this list is one shorter than getCategory, and index i here
        // matches index i+1 there.
        Cursor cursor = mDataBase.rawQuery("select count(m.msg_id), p.viewid from messagedetail m,pageinfo p where m.pg_id IN (SELECT pg_id from pageinfo where sectionid=\"thank you\") and m.pg_id =p.pg_id group by p.pg_id order by p.viewid ASC", null);
        while (cursor.moveToNext()) {
            categorycount.add(cursor.getString(0));
        }
        cursor.close();
        mDataBase.close();
        return categorycount;
    }

    public ArrayList<String> getMessages(int id) {
        final ArrayList<String> msg = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        // id is an int, so the concatenated SQL holds only digits. There is no ORDER BY, so rows
        // come back in whatever order SQLite returns them.
        Cursor cursor = mDataBase.rawQuery("select msg from message where msg_id IN (SELECT msg_id from messagedetail where pg_id="+id+")", null);
        while (cursor.moveToNext()) {
            msg.add(cursor.getString(0));
        }
        cursor.close();
        mDataBase.close();
        return msg;
    }

    public ArrayList<String> getMessageId(int id){
        final ArrayList<String> msgid = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select msg_id from message where msg_id IN(select msg_id from messagedetail where pg_id="+id+")", null);
        while (cursor.moveToNext()) {
            msgid.add(cursor.getString(0));
        }
        cursor.close();
        mDataBase.close();
        return msgid;
    }

    public ArrayList<String> getImage(int id) {
        final ArrayList<String> img = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select image from message where msg_id IN (SELECT msg_id from messagedetail where pg_id="+id+")", null);
        while (cursor.moveToNext()) {
            img.add(cursor.getString(0));
        }
        cursor.close();
        mDataBase.close();
        return img;
    }

    /**
     * Despite the name, this returns pg_url. With several rows the last one wins, and it returns
     * null when no page has that id.
     */
    public String getCategory(int id) {
        String ca = null;
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select pg_url from pageinfo where pg_id="+id,null);
        while (cursor.moveToNext()) {
            ca =cursor.getString(0);
        }
        cursor.close();
        mDataBase.close();
        return ca;
    }

    public String getCategoryHead(int id) {
        String ca = null;
        mDataBase = this.getReadableDatabase();
        // Same lookup as above but for pg_title; null if pg_id is unknown.
        Cursor cursor = mDataBase.rawQuery("select pg_title from pageinfo where pg_id="+id,null);
        while (cursor.moveToNext()) {
            ca =cursor.getString(0);
        }
        cursor.close();
        mDataBase.close();
        return ca;
    }

    public ArrayList<String> getFavorite(int id) {
        final ArrayList<String> fav = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select favorite from message where msg_id IN(select msg_id from messagedetail where pg_id="+id+")", null);
        while (cursor.moveToNext()) {
            fav.add(cursor.getString(0));
        }
        cursor.close();
        mDataBase.close();
        return fav;
    }

    /**
     * updateFavorite(1, 57) marks message 57, and fav 0 clears the mark. It returns true even when
     * no row has that msg_id, since update then just returns 0.
     */
    public boolean updateFavorite(int fav,int msgid) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("favorite", fav);
            mDataBase = this.getWritableDatabase();
            int NoOfRowsUpdated = mDataBase.update("message", cv, "msg_id=" + msgid, null);
            Log.e("Update","informationupdated "+Integer.toString(NoOfRowsUpdated)+" "+Integer.toString(msgid)+" "+Integer.toString(fav));
            return true;
        } catch (Exception e) {

            Log.d("Update", e.toString());
        }

        return false;
    }

    public String getPageUrl(int pgId) {
        // Uses a local handle and does not close it, unlike the category queries.
        SQLiteDatabase db = this.getReadableDatabase();
        String pgurl=null;
        Cursor c = db.rawQuery("select pg_url from pageinfo where pageinfo.pg_id="+pgId, null);
        while (c.moveToNext()) {
            pgurl=c.getString(0);
        }
        c.close();
        return pgurl;
    }

    public ArrayList<String> getMessages() {
        final ArrayList<String> msg = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        // The no-argument versions read favorites across all pages, not from one page.
        Cursor cursor = mDataBase.rawQuery("select msg from message where favorite=1", null);
        while (cursor.moveToNext()) {
            msg.add(cursor.getString(0));
        }
        cursor.close();
        mDataBase.close();
        return msg;
    }

    public ArrayList<String> getMessageId() {
        final ArrayList<String> msgid = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select msg_id from message where favorite=1", null);
        while (cursor.moveToNext()) {
            msgid.add(cursor.getString(0));
        }
        cursor.close();
        mDataBase.close();
        return msgid;
    }

    public ArrayList<String> getImage() {
        final ArrayList<String> img = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select image from message where favorite=1", null);
        while (cursor.moveToNext()) {
            img.add(cursor.getString(0));
        }
        cursor.close();
        mDataBase.close();
        return img;
    }

    public ArrayList<String> getFavorite() {
        final ArrayList<String> fav = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select favorite from message where favorite=1", null);
        while (cursor.moveToNext()) {
            fav.add(cursor.getString(0));
        }
        cursor.close();
        mDataBase.close();
        return fav;
    }

    public ArrayList<String> getFavCategory() {
        final ArrayList<String> ct = new ArrayList<>();
        mDataBase = this.getReadableDatabase();
        // IN picks each matching page once. Two favorites on the same page give one entry, so this
        // list can be shorter than getMessages().
        Cursor cursor = mDataBase.rawQuery("select pg_url from pageinfo where pg_id in(select pg_id from messagedetail where msg_id in(select msg_id from message where favorite=1))", null);
        while (cursor.moveToNext()) {
            ct.add(cursor.getString(0));
        }
        cursor.close();
        mDataBase.close();
        return ct;
    }

    public String getFavCategoryHead(int msgid) {
        String ch = null;
        mDataBase = this.getReadableDatabase();
        // Returns the title of the last matching page, or null if the message is on no page; the
        // handle stays open.
        Cursor cursor = mDataBase.rawQuery("select pg_title from pageinfo where pg_id IN(select pg_id from messagedetail where msg_id="+msgid+")",null);
        while (cursor.moveToNext()) {
            ch =cursor.getString(0);
        }
        cursor.close();
        return ch;
    }
    public String getFavPageurl(int msgid) {
        String purl = null;
        mDataBase = this.getReadableDatabase();
        // Same as getFavCategoryHead but returns pg_url; the handle stays open.
        Cursor cursor = mDataBase.rawQuery("select pg_url from pageinfo where pg_id IN(select pg_id from messagedetail where msg_id="+msgid+")",null);
        while (cursor.moveToNext()) {
            purl =cursor.getString(0);
        }
        cursor.close();
        return purl;
    }

}
