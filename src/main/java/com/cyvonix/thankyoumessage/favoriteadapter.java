/*
 * Binds a list of saved favorite messages into RecyclerView rows and handles the four buttons on
 * each row. The adapter keeps several parallel lists indexed by row position: message text,
 * message ids, favorite flags, image numbers, category labels and background drawables, plus the
 * Msg_Item objects whose descriptions are shown. onBindViewHolder fills a row and wires its
 * listeners. Favorite taps write through FavoriteActivity.baseHelper and the fav list, and copy
 * hands text to FavoriteActivity. Share and save turn the row's background layout into a JPEG.
 * Button taps send analytics events to Flurry and Firebase.
 */
package com.cyvonix.thankyoumessage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every list passed to the constructor is kept by reference and read by position. getItemCount
 * uses quotes, so each other list must be at least as long, or binding a row throws
 * IndexOutOfBoundsException.
 */
public class favoriteadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity context;
    private final ArrayList<String> quotes;
    private final ArrayList<String> quotesid;
    /**
     * Favorite flags are stored as strings and parsed with Integer.parseInt: "0" means not a
     * favorite and "1" means a favorite. The favorite button rewrites entries in place, so the
     * caller's list sees the change.
     */
    private final ArrayList<String> fav;
    /**
     * Read only by getItemViewType.
     */
    private final ArrayList<String> imgno;
    private final ArrayList<String> cath;
    private final ArrayList<String> cathead;
    /**
     * Drawable resource ids, one per position, set as each row's background.
     */
    ArrayList<Integer> ran_img;
    /**
     * Source of the displayed text. The copy button reads quotes at the same position instead, so
     * the two lists must stay aligned.
     */
    List<Msg_Item> msg_items;
    FirebaseAnalytics mFirebaseAnalytics;
    Bitmap bitmap;
    /**
     * Holds the tapped row's flag, read fresh from fav on each favorite tap.
     */
    private int favoriteState;
    public class viewHolder extends RecyclerView.ViewHolder
    {
        public ImageView fimg, sharebtntxt;
        public TextView imgmsg;
        public LinearLayout downbtnrel;
        public TextView quotetxt;
        public RelativeLayout v;
        public ImageView sharebtnimg, savebtnimg, copybtntxt;

        public viewHolder(View itemView) {
            super(itemView);


            fimg=itemView.findViewById(R.id.favimg);
            imgmsg=itemView.findViewById(R.id.imgmsg);
            sharebtnimg = itemView.findViewById(R.id.sharebtnimg);
            savebtnimg =itemView.findViewById(R.id.savebtnimg);
            copybtntxt=itemView.findViewById(R.id.copytxt);
            // reimg carries the row background set during binding, and it is the view that share
            // and save turn into a bitmap.
            v = itemView.findViewById(R.id.reimg);
        }
    }

    /**
     * Holds the last file written by the share button. The name includes the quote id, so sharing
     * the same quote again overwrites the same file.
     */
    File shfile;
    ImageView im;
    private LayoutInflater inflater=null;

    /**
     * Gets the inflater service and a FirebaseAnalytics instance, and switches analytics
     * collection on so that the button handlers' events are recorded.
     */
    public favoriteadapter(Activity context,ArrayList<String> quotes,ArrayList<String> quotesid,ArrayList<String> fav ,ArrayList<String> imgno,ArrayList<String> cath,ArrayList<String> cathead,ArrayList<Integer> ran_img,List<Msg_Item> msg_items)
    {
        this.context = context;
        this.quotes=quotes;
        this.quotesid=quotesid;
        this.fav=fav;
        this.imgno=imgno;
        this.cath=cath;
        this.cathead=cathead;
        this.ran_img=ran_img;
        this.msg_items=msg_items;
        inflater = ( LayoutInflater )context.    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }


    /**
     * Both view types inflate messages_list into the same holder class, so the type from
     * getItemViewType only separates the recycling pools.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        if (viewType==0)
        {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.messages_list, viewGroup, false);
            vh = new viewHolder(v);

        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.messages_list, viewGroup, false);

            vh = new viewHolder(v);

        }
        return vh;
    }

    /**
     * Runs for each displayed row. It sets the heart icon from fav, the text, background, padding
     * and typeface, then replaces all four click listeners. Each listener captures this bind's
     * position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast always succeeds because onCreateViewHolder only creates viewHolder instances.
        final viewHolder itemHolder = (viewHolder) holder;


        // A non-numeric flag makes parseInt throw NumberFormatException. Any non-zero value shows
        // the filled heart.
        if( Integer.parseInt( fav.get(position).toString()) == 0 )
            itemHolder.fimg.setImageResource(R.drawable.fav108);
        else
            itemHolder.fimg.setImageResource(R.drawable.favfilled108);


        Msg_Item msg_item = msg_items.get(position);

        // The description is treated as HTML, so tags such as <br> become formatting rather than
        // literal text.
        itemHolder.imgmsg.setText(Html.fromHtml(msg_item.getMsg_desc().toString()));

        itemHolder.v.setBackgroundResource(ran_img.get(position));

        String s= msg_item.getMsg_desc();

        // Length counts raw HTML characters, tags included, and shorter messages get more vertical
        // padding. Under 100 characters get 70dp top and bottom, 101 to 549 get 50dp, and the rest
        // get 30dp, with 15dp at the sides. At density 2.0, 50dp becomes (int)(100 + 0.5) = 100 px
        // and 15dp becomes 30 px.
        if (s.length()<100)
        {
            float scale = context.getResources().getDisplayMetrics().density;
            int dpAsPixels5 = (int) (70*scale + 0.5f);
            int dpAsPixels = (int) (15*scale + 0.5f);
            itemHolder.imgmsg.setPadding(dpAsPixels ,dpAsPixels5 ,dpAsPixels ,dpAsPixels5 );
        }
        else if (s.length()>100 & s.length()<550){
            float scale = context.getResources().getDisplayMetrics().density;
            int dpAsPixels5 = (int) (50*scale + 0.5f);
            int dpAsPixels = (int) (15*scale + 0.5f);
            itemHolder.imgmsg.setPadding(dpAsPixels ,dpAsPixels5 ,dpAsPixels ,dpAsPixels5 );
        }
        else {
            float scale = context.getResources().getDisplayMetrics().density;
            int dpAsPixels5 = (int) (30*scale + 0.5f);
            int dpAsPixels = (int) (15*scale + 0.5f);
            itemHolder.imgmsg.setPadding(dpAsPixels ,dpAsPixels5 ,dpAsPixels ,dpAsPixels5 );

        }

        // The typeface comes from the static Second.face2 field, so it is shared with whatever
        // else sets or reads it.
        itemHolder.imgmsg.setTypeface(Second.face2);

        // Favorite Button
        itemHolder.fimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Favorite On Click",Integer.toString(position));

                // Re-reads the flag at tap time instead of trusting the icon. Values other than 0
                // and 1 leave the icon, database and list unchanged.
                favoriteState = Integer.parseInt(fav.get(position).toString());

                if (favoriteState==0)
                {
                    itemHolder.fimg.setImageResource(R.drawable.favfilled108);
                    // Persists the new state for the row's quote id. The id string is parsed, so
                    // it must be numeric.
                    FavoriteActivity.baseHelper.updateFavorite(1, Integer.parseInt(quotesid.get(position)));
                    Toast.makeText(favoriteadapter.this.context,"Marked as a Favorite",Toast.LENGTH_LONG).show();
                    itemHolder.fimg.invalidate();
                    // The rebind this triggers runs on a later layout pass, after this handler
                    // returns, so it already sees the fav update on the next line.
                    notifyDataSetChanged();
                    fav.set(position,"1");
                }
                else if (favoriteState==1)
                {
                    itemHolder.fimg.setImageResource(R.drawable.fav108);
                    FavoriteActivity.baseHelper.updateFavorite(0, Integer.parseInt(quotesid.get(position)));
                    Toast.makeText(favoriteadapter.this.context,"Favorite Unmarked",Toast.LENGTH_LONG).show();
                    itemHolder.fimg.invalidate();
                    notifyDataSetChanged();
                    fav.set(position,"0");
                }

            }
        });


        itemHolder.copybtntxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FlurryAgent.logEvent("Copy Button Clicked");
                Log.e("aa", "tracker - copy ");
                // Flurry takes a String map and Firebase takes a Bundle, so the same two labels
                // are built in both forms.
                HashMap<String, String> screenViewEvent = new HashMap<>();

                Bundle params = new Bundle();

                screenViewEvent.put("copy", "Favorites");
                screenViewEvent.put("category", "Copy_Favorite");

                params.putString("copy", "Favorites");
                params.putString("category", "Copy_Favorite");

                // For these language codes the event name gets the code appended, so French logs
                // Option_Buttons_fr. Any other language logs plain Option_Buttons. The test is a
                // substring match on the default locale's language code.
                if (Locale.getDefault().getLanguage().toString().contains("es") ||
                        Locale.getDefault().getLanguage().toString().contains("fr") ||
                        Locale.getDefault().getLanguage().toString().contains("ms") ||
                        Locale.getDefault().getLanguage().toString().contains("de") ||
                        Locale.getDefault().getLanguage().toString().contains("el") ||
                        Locale.getDefault().getLanguage().toString().contains("in") ||
                        Locale.getDefault().getLanguage().toString().contains("pt") ||
                        Locale.getDefault().getLanguage().toString().contains("ru") ||
                        Locale.getDefault().getLanguage().toString().contains("it") ||
                        Locale.getDefault().getLanguage().toString().contains("vi") ||
                        Locale.getDefault().getLanguage().toString().contains("tr")) {

                    FlurryAgent.logEvent("Option_Buttons" + "_" + Locale.getDefault().getLanguage().toString(), screenViewEvent);


                    mFirebaseAnalytics.logEvent("Option_Buttons" + "_" + Locale.getDefault().getLanguage().toString(), params);
                } else {
                    FlurryAgent.logEvent("Option_Buttons", screenViewEvent);

                    mFirebaseAnalytics.logEvent("Option_Buttons", params);
                }

                // Turns the quote's HTML into plain text with a trailing line break from the
                // rendered <br>. It stores the result in the static FavoriteActivity.msg2 field
                // before calling copyText.
                FavoriteActivity.msg2 = Html.fromHtml(quotes.get(position)).toString()+Html.fromHtml("<br>");
                FavoriteActivity.copyText();
            }
        });

        // This share-text event block sits in the bind method, not in a click handler, so it runs
        // every time a row is bound, using the same language rule as the copy button.
        Log.e("aa", "tracker - share txt fav " + cathead.get(position));
        HashMap<String, String> screenViewEvent = new HashMap<>();

        Bundle params = new Bundle();

        screenViewEvent.put("share_text", "Favorites");
        screenViewEvent.put("category", "Share_Text_Favorite");

        params.putString("share_text", "Favorites");
        params.putString("category", "Share_Text_Favorite");

        if (Locale.getDefault().getLanguage().toString().contains("es") ||
                Locale.getDefault().getLanguage().toString().contains("fr") ||
                Locale.getDefault().getLanguage().toString().contains("ms") ||
                Locale.getDefault().getLanguage().toString().contains("de") ||
                Locale.getDefault().getLanguage().toString().contains("el") ||
                Locale.getDefault().getLanguage().toString().contains("in") ||
                Locale.getDefault().getLanguage().toString().contains("pt") ||
                Locale.getDefault().getLanguage().toString().contains("ru") ||
                Locale.getDefault().getLanguage().toString().contains("it") ||
                Locale.getDefault().getLanguage().toString().contains("vi") ||
                Locale.getDefault().getLanguage().toString().contains("tr")) {

            FlurryAgent.logEvent("Option_Buttons" + "_" + Locale.getDefault().getLanguage().toString(), screenViewEvent);

            mFirebaseAnalytics.logEvent("Option_Buttons" + "_" + Locale.getDefault().getLanguage().toString(), params);
        } else {
            FlurryAgent.logEvent("Option_Buttons", screenViewEvent);
            mFirebaseAnalytics.logEvent("Option_Buttons", params);
        }

        itemHolder.sharebtnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap does nothing unless the permission check passes. AddRateClicks then
                // counts the action before any work is done.
                if (FavoriteActivity.CheckPermisson(context)) {

                    FavoriteActivity.AddRateClicks();

                    final RelativeLayout v = itemHolder.v;
                    HashMap<String, String> screenViewEvent = new HashMap<>();

                    Bundle params = new Bundle();

                    screenViewEvent.put("share_image", "Favorites");
                    screenViewEvent.put("category", "Share_Image_Favorite");

                    params.putString("share_image", "Favorites");
                    params.putString("category", "Share_Image_Favorite");

                    if (Locale.getDefault().getLanguage().toString().contains("es") ||
                            Locale.getDefault().getLanguage().toString().contains("fr") ||
                            Locale.getDefault().getLanguage().toString().contains("ms") ||
                            Locale.getDefault().getLanguage().toString().contains("de") ||
                            Locale.getDefault().getLanguage().toString().contains("el") ||
                            Locale.getDefault().getLanguage().toString().contains("in") ||
                            Locale.getDefault().getLanguage().toString().contains("pt") ||
                            Locale.getDefault().getLanguage().toString().contains("ru") ||
                            Locale.getDefault().getLanguage().toString().contains("it") ||
                            Locale.getDefault().getLanguage().toString().contains("vi") ||
                            Locale.getDefault().getLanguage().toString().contains("tr")) {

                        FlurryAgent.logEvent("Option_Buttons" + "_" + Locale.getDefault().getLanguage().toString(), screenViewEvent);

                        mFirebaseAnalytics.logEvent("Option_Buttons" + "_" + Locale.getDefault().getLanguage().toString(), params);
                    } else {
                        FlurryAgent.logEvent("Option_Buttons", screenViewEvent);
                        mFirebaseAnalytics.logEvent("Option_Buttons", params);
                    }
                    // The drawing cache supplies the row's background layout as it is currently
                    // drawn. Nothing here copies the bitmap before it is compressed.
                    v.setDrawingCacheEnabled(true);
                    Bitmap bitmap = v.getDrawingCache();
                    FileOutputStream fos = null;

                    File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

                    // Writes to the app's own external pictures directory, named app name plus
                    // quote id plus .jpg. Quote id 42 gives <app name>42.jpg, and a later share of
                    // it overwrites that file.
                    shfile = new File(path,context.getResources().getString(R.string.app_name) + quotesid.get(position) + ".jpg");
                    // The outer try turns any failure while writing into a toast and an early
                    // return, so the share intent is only built after compress has run without
                    // throwing.
                    try {
                        try {
                            fos = new FileOutputStream(shfile);
                        } catch (FileNotFoundException | SecurityException e) {
                            e.printStackTrace();
                        }
                        Log.e("DisplayLetterActivity", "ShareImg - FileOutputStream: " + fos);
                        // If the stream could not be opened, fos is null and compress throws. The
                        // outer catch then shows the image-setting toast and nothing is shared.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(view.getContext(), context.getResources().getString(R.string.imagesetting)+" "+context.getResources().getString(R.string.app_name), Toast.LENGTH_LONG).show();
                        try {
                            if (fos != null) fos.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                        return;
                    }
                    // The authority string must match a FileProvider declared for this app.
                    // getUriForFile throws IllegalArgumentException if it does not, or if the file
                    // lies outside the provider's configured paths.
                    Uri contentUri = FileProvider.getUriForFile(context, "com.cyvonix.thankyoumessage.provider", shfile);

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/*");

                    // A throwaway TextView is used only to render the HTML. fromHtml turns the
                    // <br> into a line break before the text goes into EXTRA_TEXT.
                    TextView txtview = new TextView(context);
                    txtview.setText(Html.fromHtml(context.getResources().getString(R.string.sharegif) + "<br>" + "https://play.google.com/store/apps/details?id=com.cyvonix.thankyoumessage"));

                    i.putExtra(Intent.EXTRA_STREAM, contentUri);
                    i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, txtview.getText().toString().replaceAll("<br>", "\n"));

                    // An ActivityNotFoundException is only printed, and execution continues to the
                    // Flurry log below.
                    try {
                        context.startActivity(Intent.createChooser(i, "Select a sharing option"));
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }

                    // Logs the category from the static Second.cathead field, not this row's
                    // cathead entry.
                    Map<String, String> values = new HashMap<>();
                    values.put(context.getResources().getString(R.string.favshareimage), Second.cathead);
                    FlurryAgent.logEvent(context.getResources().getString(R.string.favshareimage), values);
                    Log.e("Flurry", context.getResources().getString(R.string.favshareimage) + "  " + Second.cathead);
                }
            }
        });

        itemHolder.savebtnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as the share button: without permission the tap is ignored, and
                // otherwise it counts toward AddRateClicks.
                if (FavoriteActivity.CheckPermisson(context)) {

                    FavoriteActivity.AddRateClicks();

                    final RelativeLayout v = itemHolder.v;
                    Log.i("Save & Share On Click", Integer.toString(position));

                    HashMap<String, String> screenViewEvent = new HashMap<>();

                    Bundle params = new Bundle();

                    screenViewEvent.put("save", "Favorites");
                    screenViewEvent.put("category", "Save_Image_Favorite");

                    params.putString("save", "Favorites");
                    params.putString("category", "Save_Image_Favorite");

                    if (Locale.getDefault().getLanguage().toString().contains("es") ||
                            Locale.getDefault().getLanguage().toString().contains("fr") ||
                            Locale.getDefault().getLanguage().toString().contains("ms") ||
                            Locale.getDefault().getLanguage().toString().contains("de") ||
                            Locale.getDefault().getLanguage().toString().contains("el") ||
                            Locale.getDefault().getLanguage().toString().contains("in") ||
                            Locale.getDefault().getLanguage().toString().contains("pt") ||
                            Locale.getDefault().getLanguage().toString().contains("ru") ||
                            Locale.getDefault().getLanguage().toString().contains("it") ||
                            Locale.getDefault().getLanguage().toString().contains("vi") ||
                            Locale.getDefault().getLanguage().toString().contains("tr")) {

                        FlurryAgent.logEvent("Option_Buttons" + "_" + Locale.getDefault().getLanguage().toString(), screenViewEvent);

                        mFirebaseAnalytics.logEvent("Option_Buttons" + "_" + Locale.getDefault().getLanguage().toString(), params);
                    } else {
                        FlurryAgent.logEvent("Option_Buttons", screenViewEvent);
                        mFirebaseAnalytics.logEvent("Option_Buttons", params);
                    }
                    Log.e("aa", "tracker - save img fav " + cathead.get(position));
                    try {

                        v.setDrawingCacheEnabled(true);
                        // Unlike share, this draws the layout onto a fresh ARGB_8888 bitmap of its
                        // current size. A zero width or height makes createBitmap throw, and the
                        // outer catch only prints the exception.
                        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        v.draw(canvas);

                        OutputStream fos = null;
                        // The file name is the quote id alone, and the target folder is
                        // Pictures/<app name>.
                        String filename = quotesid.get(position) + ".jpg";
                        String open = Environment.DIRECTORY_PICTURES + "/" + context.getResources().getString(R.string.app_name);

                        // On Android 10 and later the image goes through MediaStore with a
                        // relative path, so no direct file path is needed. A null uri, a null
                        // stream or a failed compress each throws an IOException caught just
                        // below, which shows the imagesetting toast instead of the success toast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ContentResolver resolver = context.getContentResolver();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, open);
                            try {
                                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                if (imageUri == null) {
                                    throw new IOException("Failed .............");
                                }
                                fos = resolver.openOutputStream(imageUri);
                                if (fos == null) {
                                    throw new IOException("Failed ............");
                                }
                                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos) == false) {
                                    throw new IOException("Failed ............");
                                } else {
                                    Toast.makeText(context, context.getString(R.string.ImageSave), Toast.LENGTH_LONG).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(context, context.getString(R.string.imagesetting), Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            // Older versions write the file directly. The app name is appended
                            // once more here, so the folder becomes Pictures/<app name>/<app
                            // name>.
                            String imagesDir = Environment.getExternalStoragePublicDirectory(open)
                                    .getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name);
                            File directory = new File(imagesDir);
                            // mkdirs reports failure by returning false rather than throwing, so a
                            // folder that could not be made shows up when the stream below fails
                            // to open.
                            try {
                                if (!directory.exists()) {
                                    directory.mkdirs();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, context.getString(R.string.imagesetting), Toast.LENGTH_SHORT).show();
                            }

                            File image = new File(imagesDir, filename);
                            try {
                                fos = new FileOutputStream(image);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // fos is still null here if the file could not be opened, and compress
                            // then throws into the catch below, before the toast and the scan.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            Toast.makeText(context, context.getString(R.string.ImageSave), Toast.LENGTH_LONG).show();
                            // Scanning the written path makes the new image visible to media apps.
                            // The completion callback does nothing.
                            MediaScannerConnection.scanFile(context, new String[]{image.getAbsolutePath()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {

                                        }
                                    });
                        }
                        // Closing also flushes what compress wrote.
                        if (fos != null) {
                            fos.close();
                        }

                    } catch (Exception e) {
                        // Failures that reach this catch, from either branch, are only printed,
                        // and no toast is shown.
                        e.printStackTrace();
                    }

                }
            }
        });


    }


    /**
     * Returns 0 when the image number string contains the character 0 anywhere, and 1 otherwise.
     * For example, "0" and "10" give 0, and "7" gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        String searchTerm = "0";
        String a= imgno.get(position).toString();
        if(a.contains(searchTerm)) {
            return 0;

        } else {
            return 1;
        }

    }


    /**
     * The row count follows quotes, which the other parallel lists must match.
     */
    @Override
    public int getItemCount() {
        return quotes.size();
    }

    /**
     * Renders a laid-out RelativeLayout onto a bitmap of its current size. Any other view type
     * throws ClassCastException, and a view of zero size makes createBitmap throw.
     */
    public static Bitmap loadBitmapFromView(View v) {
        RelativeLayout vv = (RelativeLayout) v;
        Bitmap b = Bitmap.createBitmap(vv.getWidth(), vv.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        vv.draw(c);
        return b;

    }


    /**
     * Returns true only when an active network exists and reports itself connected. A null network
     * info is treated as offline.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
