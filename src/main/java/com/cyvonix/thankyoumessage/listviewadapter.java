/*
 * Binds Second's message list as a RecyclerView with three kinds of row, picked by the class of
 * the object at each position: message rows, native ad rows and more-apps cards. Message rows read
 * their text, background, favorite flag and id from the parallel lists at the same position. A
 * locked row shows only a lock button until a rewarded ad stores its key in the "MYPREFERENCE"
 * preferences. Favorite taps write through Second.baseHelper and into favorites, share and save
 * render the row's background layout to a JPEG, and each button logs an "Option_Buttons" event to
 * Flurry.
 */
package com.cyvonix.thankyoumessage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for Second's message list. mRecyclerViewItems sets the rows and their type: a String is
 * a message, a NativeAd an ad and a HashMap a more-apps card. messages, mid, favorites, pageurl,
 * ran_img and msg_items are parallel to it, padded by Second at the ad and card rows.
 */
public class listviewadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on by onCreateViewHolder and
     * onBindViewHolder; they only need to differ from one another.
     */
    private static final int MESSAGE_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_AD_VIEW_TYPE = 1;
    private static final int MORE_APPS_VIEW_TYPE = 2;

    /**
     * Used for resources, preferences, toasts, starting intents and as the activity the rewarded
     * ad is shown over.
     */
    private final Activity context;
    /**
     * Raw HTML text per row, read only by the copy button; the row itself shows the text from
     * msg_items.
     */
    private final ArrayList<String> messages;
    /**
     * Message ids as strings, parsed to int for the favorite update and used in lock keys and
     * image file names.
     */
    private final ArrayList<String> mid;
    /**
     * Written back by the favorite button, so a rebound row shows the flag the user last chose
     * without reloading.
     */
    private final ArrayList<String> favorites;
    private final String cathead;
    /**
     * Background drawable resource id per row.
     */
    ArrayList<Integer> ran_img;
    List<Msg_Item> msg_items;
    /**
     * The sole source of the item count and of each row's type.
     */
    List<Object> mRecyclerViewItems;

    /**
     * Holds the message row's views; v is the background layout that share and save render into a
     * bitmap.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        public ImageView fimg, sharebtnimg, savebtnimg, copybtntxt;
        public TextView imgmsg;
        public RelativeLayout v;
        public Button lockbtn;

        public viewHolder(View itemView) {
            super(itemView);
            fimg = itemView.findViewById(R.id.favimg);
            imgmsg = itemView.findViewById(R.id.imgmsg);
            sharebtnimg = itemView.findViewById(R.id.sharebtnimg);
            savebtnimg = itemView.findViewById(R.id.savebtnimg);
            copybtntxt = itemView.findViewById(R.id.copytxt);
            v = itemView.findViewById(R.id.reimg);
            lockbtn = itemView.findViewById(R.id.lockbtn);
        }
    }

    /**
     * Keeps no views, since onBindViewHolder casts itemView itself to NativeAdView, which needs
     * ad_app_install's root to be a NativeAdView.
     */
    public class adViewHolder extends RecyclerView.ViewHolder {
        public adViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class moreAppsViewHolder extends RecyclerView.ViewHolder {
        public ImageView closebtn, displayads_img;
        public TextView displayads_text;
        public Button displayads_btn;

        public moreAppsViewHolder(View itemView) {
            super(itemView);
            closebtn = itemView.findViewById(R.id.closebtn);
            displayads_img = itemView.findViewById(R.id.displayads_img);
            displayads_text = itemView.findViewById(R.id.displayads_text);
            displayads_btn = itemView.findViewById(R.id.displayads_btn);
        }
    }

    /**
     * The lists are stored by reference, as Second keeps padding them when ads and cards arrive.
     * images, pageurl and categories are taken for the caller's sake and not read.
     */
    public listviewadapter(Activity context, ArrayList<String> messages, ArrayList<String> mid, ArrayList<String> favorites, ArrayList<String> images, ArrayList<String> pageurl, ArrayList<String> categories, String cathead, ArrayList<Integer> ran_img, List<Msg_Item> msg_items, List<Object> mRecyclerViewItems) {
        this.context = context;
        this.messages = messages;
        this.mid = mid;
        this.favorites = favorites;
        this.cathead = cathead;
        this.ran_img = ran_img;
        this.msg_items = msg_items;
        this.mRecyclerViewItems = mRecyclerViewItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither a NativeAd nor a HashMap, the String message rows included,
        // counts as a message. For example [String, NativeAd, HashMap] gives types 0, 1, 2.
        Object item = mRecyclerViewItems.get(position);
        if (item instanceof NativeAd) {
            return NATIVE_AD_VIEW_TYPE;
        } else if (item instanceof HashMap) {
            return MORE_APPS_VIEW_TYPE;
        }
        return MESSAGE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // The count comes from mRecyclerViewItems alone, so each parallel list must be at least
        // this long or binding a message row at the end throws.
        return mRecyclerViewItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent and false applies the row root's layout params without
        // attaching it; RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (viewType == NATIVE_AD_VIEW_TYPE) {
            return new adViewHolder(inflater.inflate(R.layout.ad_app_install, viewGroup, false));
        } else if (viewType == MORE_APPS_VIEW_TYPE) {
            return new moreAppsViewHolder(inflater.inflate(R.layout.fullpage_dialog, viewGroup, false));
        }
        return new viewHolder(inflater.inflate(R.layout.messages_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the position, so binding takes the same branch as
        // creation did.
        int viewType = getItemViewType(position);
        if (viewType == NATIVE_AD_VIEW_TYPE) {
            // Filled the same way as Second's native banner.
            Second.populateUnifiedNativeAdView_Banner((NativeAd) mRecyclerViewItems.get(position), (NativeAdView) holder.itemView);
        } else if (viewType == MORE_APPS_VIEW_TYPE) {
            bindMoreApps((moreAppsViewHolder) holder, position);
        } else {
            bindMessage((viewHolder) holder, position);
        }
    }

    /**
     * A more-apps card from the HashMap that Second.DisplayPopupAds put at this row: the big
     * banner from the files dir, the short description and an install button in the feed's
     * colours. The card stays in the list, so it has no close button.
     */
    private void bindMoreApps(moreAppsViewHolder itemHolder, int position) {
        @SuppressWarnings("unchecked")
        final HashMap<String, String> item = (HashMap<String, String>) mRecyclerViewItems.get(position);

        itemHolder.closebtn.setVisibility(View.GONE);
        // The banner file name comes from the "AppBigBanName" entry; decodeFile returns null for a
        // missing or unreadable file, which leaves the image empty.
        File banner = new File(context.getFilesDir(), item.get("AppBigBanName"));
        itemHolder.displayads_img.setImageBitmap(BitmapFactory.decodeFile(banner.getAbsolutePath()));
        itemHolder.displayads_text.setText(item.get("AppShortDesc"));
        // Both colours are parsed as Android colour strings such as "#RRGGBB".
        itemHolder.displayads_btn.setBackgroundColor(Color.parseColor(item.get("AppBtnColor")));
        itemHolder.displayads_btn.setTextColor(Color.parseColor(item.get("AppBtnTextColor")));
        itemHolder.displayads_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> articleParams = new HashMap<String, String>();
                // The campaign name is logged before the store link leaves the app.
                articleParams.put("moreapps", item.get("AppCampName"));
                FlurryAgent.logEvent("MoreApps List Card", articleParams);
                try {
                    // Opens AppLink with whatever app handles ACTION_VIEW; with no such app the
                    // exception is printed and the tap has no other effect.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.get("AppLink"))));
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The lock key of a message row: in a premium category and in the Top 50 list every message
     * has one, elsewhere none (null).
     */
    private String lockKey(int position) {
        // isPremium is checked first, so a premium category uses premiumKey even at catposition 0.
        // For example mid "42" in a premium category gives premiumKey + "42".
        if (Second.isPremium) {
            return Second.premiumKey + mid.get(position);
        } else if (Second.catposition == 0) {
            return Second.top100Key + mid.get(position);
        }
        return null;
    }

    private void bindMessage(final viewHolder itemHolder, final int position) {
        Msg_Item msg_item = msg_items.get(position);
        // Html.fromHtml renders any tags inside the message text.
        itemHolder.imgmsg.setText(Html.fromHtml(msg_item.getMsg_desc()));
        itemHolder.imgmsg.setTypeface(Second.face2);
        itemHolder.v.setBackgroundResource(ran_img.get(position));

        // The same padding as favoriteadapter: 70dp under 100 chars, 50dp from 101 to 549, 30dp
        // otherwise (a length of exactly 100 included).
        String s = msg_item.getMsg_desc();
        int vertical;
        if (s.length() < 100) {
            vertical = 70;
        } else if (s.length() > 100 && s.length() < 550) {
            vertical = 50;
        } else {
            vertical = 30;
        }
        // Converts dp to pixels rounded to the nearest whole pixel; at density 2.0, 70dp gives
        // (int)(140.5) = 140 px and 15dp gives 30 px.
        float scale = context.getResources().getDisplayMetrics().density;
        int dpAsPixels5 = (int) (vertical * scale + 0.5f);
        int dpAsPixels = (int) (15 * scale + 0.5f);
        // 15dp on the left and right, the length-based padding above and below.
        itemHolder.imgmsg.setPadding(dpAsPixels, dpAsPixels5, dpAsPixels, dpAsPixels5);

        // A row whose key is not stored as true shows only the lock; an earned reward stores it.
        final String key = lockKey(position);
        // The reward writes its key to the preferences file named at RewardLockAds.loadRewardedAd,
        // so an unlock shows here only when that name is "MYPREFERENCE".
        SharedPreferences sharedPreferences = context.getSharedPreferences("MYPREFERENCE", 0);
        // A null key means the row never locks; a key that is missing or false locks it.
        boolean locked = key != null && !sharedPreferences.getBoolean(key, false);
        // INVISIBLE rather than GONE keeps the hidden views' space, so a locked row keeps its
        // size.
        int shown = locked ? View.INVISIBLE : View.VISIBLE;
        itemHolder.imgmsg.setVisibility(shown);
        itemHolder.fimg.setVisibility(shown);
        itemHolder.sharebtnimg.setVisibility(shown);
        itemHolder.savebtnimg.setVisibility(shown);
        itemHolder.copybtntxt.setVisibility(shown);
        itemHolder.lockbtn.setVisibility(locked ? View.VISIBLE : View.GONE);
        // Set on unlocked rows too, where the button is GONE and cannot be tapped.
        itemHolder.lockbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tapped row in Second's static rewarded_position before the ad
                // starts.
                Second.rewarded_position = position;
                // After the reward stores the key, rebinding this position reads it as true and
                // reveals the row. With no ad loaded only a toast appears and nothing is rebound.
                RewardLockAds.showRewardedAd(context, key, () -> notifyItemChanged(position));
            }
        });

        // favorites holds "0" or "1" per message row.
        if (Integer.parseInt(favorites.get(position)) == 0) {
            itemHolder.fimg.setImageResource(R.drawable.fav108);
        } else {
            itemHolder.fimg.setImageResource(R.drawable.favfilled108);
        }

        itemHolder.fimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so a second tap toggles back.
                if (Integer.parseInt(favorites.get(position)) == 0) {
                    itemHolder.fimg.setImageResource(R.drawable.favfilled108);
                    // updateFavorite gets the new flag and the numeric id; favorites is updated
                    // after it, so the next tap reads the new value.
                    Second.baseHelper.updateFavorite(1, Integer.parseInt(mid.get(position)));
                    Toast.makeText(context, "Marked as a Favorite", Toast.LENGTH_LONG).show();
                    favorites.set(position, "1");
                } else {
                    itemHolder.fimg.setImageResource(R.drawable.fav108);
                    Second.baseHelper.updateFavorite(0, Integer.parseInt(mid.get(position)));
                    Toast.makeText(context, "Favorite Unmarked", Toast.LENGTH_LONG).show();
                    favorites.set(position, "0");
                }
            }
        });

        itemHolder.copybtntxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged before the copy, whatever copyText then does.
                logOption("copy", "Copy_Message");
                // Second.copyText reads the message from the static msg2.
                Second.msg2 = Html.fromHtml(messages.get(position)).toString();
                Second.copyText();
            }
        });

        itemHolder.sharebtnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share and save both do nothing unless Second.CheckPermisson returns true.
                if (Second.CheckPermisson(context)) {
                    // Counts the tap through Second.AddRateClicks.
                    Second.AddRateClicks();
                    logOption("share_image", "Share_Image_Message");
                    // One file per message id in the app's own pictures folder, which the
                    // FileProvider's paths cover.
                    File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // The name is app name + id + ".jpg", so sharing the same message again
                    // overwrites the same file.
                    File shfile = new File(path, context.getResources().getString(R.string.app_name) + mid.get(position) + ".jpg");
                    try {
                        // Renders the background layout, with the message text inside it, as it is
                        // drawn now.
                        Bitmap bitmap = favoriteadapter.loadBitmapFromView(itemHolder.v);
                        FileOutputStream fos = new FileOutputStream(shfile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // After a failure the toast shows and the return skips building the share
                        // intent.
                        Toast.makeText(context, context.getResources().getString(R.string.imagesetting) + " " + context.getResources().getString(R.string.app_name), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The authority has to match the FileProvider declared for the app, and
                    // getUriForFile throws for a file outside that provider's paths.
                    Uri contentUri = FileProvider.getUriForFile(context, "com.cyvonix.thankyoumessage.provider", shfile);

                    // One chooser sends the image stream together with the share text and the
                    // app's store link.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/*");
                    i.putExtra(Intent.EXTRA_STREAM, contentUri);
                    i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(context.getResources().getString(R.string.sharegif) + "<br>" + "https://play.google.com/store/apps/details?id=com.cyvonix.thankyoumessage").toString());
                    try {
                        context.startActivity(Intent.createChooser(i, "Select a sharing option"));
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        itemHolder.savebtnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Second.CheckPermisson(context)) {
                    Second.AddRateClicks();
                    logOption("save", "Save_Image_Message");
                    // Unlike the share file, this name is only id + ".jpg"; the folder below
                    // carries the app name.
                    String filename = mid.get(position) + ".jpg";
                    try {
                        Bitmap bitmap = favoriteadapter.loadBitmapFromView(itemHolder.v);
                        // From Android 10, MediaStore places the file under Pictures/<app name>.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ContentResolver resolver = context.getContentResolver();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + context.getResources().getString(R.string.app_name));
                            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            // A null from insert or openOutputStream becomes an IOException, so
                            // the single catch below shows the error toast.
                            if (imageUri == null) {
                                throw new IOException("MediaStore refused " + filename);
                            }
                            OutputStream fos = resolver.openOutputStream(imageUri);
                            if (fos == null) {
                                throw new IOException("No stream for " + imageUri);
                            }
                            // compress returns false when the JPEG was not written; the stream is
                            // closed first so it is released either way.
                            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                            fos.close();
                            if (!written) {
                                throw new IOException("JPEG not written for " + filename);
                            }
                            Toast.makeText(context, context.getString(R.string.ImageSave), Toast.LENGTH_LONG).show();
                        } else {
                            // Below Android 10, Second.saveImage writes the bitmap instead.
                            Second.saveImage(context, bitmap, filename);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in rendering, inserting or writing ends here with a short
                        // toast.
                        Toast.makeText(context, context.getString(R.string.imagesetting), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Logs a message button under "Option_Buttons" with the list's category head.
     */
    private void logOption(String option, String category) {
        // The option name is the key and the category head its value. For example
        // logOption("copy", "Copy_Message") with cathead "Love" sends {copy=Love,
        // category=Copy_Message}.
        HashMap<String, String> screenViewEvent = new HashMap<>();
        screenViewEvent.put(option, cathead);
        screenViewEvent.put("category", category);
        FlurryAgent.logEvent("Option_Buttons", screenViewEvent);
        // The same option and head also go to logcat under the tag "aa".
        Log.e("aa", "tracker - " + option + " " + cathead);
    }
}
