/*
 * Binds a grid of category cards from parallel lists that are all indexed by adapter position.
 * Each card gets its title, a tinted icon loaded through Glide and a background color, and its
 * text is sized by screen-size class. A tap does two things. It logs the category to Flurry and
 * Firebase Analytics, under an event name that depends on the device language. It then opens
 * Second with the row's position, the category id parsed from catid and the whole premium id list.
 * getItemCount reads only catid, so every other indexed list must hold at least as many entries.
 */
package com.cyvonix.thankyoumessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Category extends RecyclerView.Adapter<Category.ViewHolder> {

    /**
     * Titles shown on the cards and sent as the category value in every analytics event.
     */
    ArrayList<String> ca;
    ArrayList<String> cacnt;
    ArrayList<Integer>  img,bgcolor,tint;
    Context context;
    /**
     * Raw list, handed unchanged to the next screen as the premiumids extra through
     * putStringArrayList, so it should hold strings.
     */
    ArrayList premiumid;
    /**
     * Its size is the item count, and each entry is parsed as an int for the cid extra.
     */
    ArrayList catid ;
    Float imagescaling;
    Activity activity;
    FirebaseAnalytics mFirebaseAnalytics;

    public Category(Context context,Activity activity,ArrayList<String> ca,
                    ArrayList<String> cacnt, ArrayList<String> catid,ArrayList<String> premiumid, ArrayList<Integer> img,ArrayList<Integer> bgcolor,
                    ArrayList<Integer> tint){
        this.context=context;
        this.ca=ca;
        this.cacnt=cacnt;
        this.catid=catid;
        this.premiumid=premiumid;
        this.img=img;
        this.bgcolor=bgcolor;
        this.tint=tint;
        this.activity=activity;
        // Collection is switched on again each time an adapter is built.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.griditem, parent, false);
        return new ViewHolder(v);
    }
    public  class  ViewHolder  extends  RecyclerView.ViewHolder {
        ImageView catimg;
        TextView cattext;
        CardView  card_view;
        public ViewHolder(@NonNull View item) {
            super(item);
            catimg=item.findViewById(R.id.gridimage);
            cattext=item.findViewById(R.id.title);
            card_view=item.findViewById(R.id.card_view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // bgcolor and tint hold color resource ids, resolved through context here, not ARGB
        // values; a raw color would fail the resource lookup.
        holder.card_view.setCardBackgroundColor(ContextCompat.getColor(context,bgcolor.get(position)));
        holder.catimg.setColorFilter(ContextCompat.getColor(context,tint.get(position)));


        // img entries are drawable resource ids that Glide loads into the icon, which keeps the
        // tint set just above.
        Glide.with(context)
                .load(img.get(position))
                .into(holder.catimg);
        holder.cattext.setText(ca.get(position));
        // The listener keeps the position from this bind, so a tap uses the index the row was last
        // bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("ThankyouList item clicked-google") ;
                Map<String, String> articleParams = new HashMap<>();
                articleParams.put("cat", ca.get(position));
                FlurryAgent.logEvent("Category", articleParams);
                // The same category value goes to Flurry as a map and to Firebase as a Bundle.
                HashMap<String, String> valueMap = new HashMap<String, String>();
                Bundle params = new Bundle();
                valueMap.put("category", ca.get(position) );
                params.putString("category", ca.get(position));
                // Every listed branch does the same thing: it appends the language code to the
                // event name. A device set to "fr" logs "Main_Category_fr". A language matching
                // none of the codes, such as "ja", falls through to plain "Main_Category". The
                // test is contains, not equals, on the language code.
                if ((Locale.getDefault().getLanguage().toString()).contains("es")){
                    FlurryAgent.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), valueMap);
                    mFirebaseAnalytics.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), params);
                }else if ((Locale.getDefault().getLanguage().toString()).contains("fr")){
                    FlurryAgent.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), valueMap);
                    mFirebaseAnalytics.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), params);
                }else if ((Locale.getDefault().getLanguage().toString()).contains("ms")){
                    FlurryAgent.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), valueMap);
                    mFirebaseAnalytics.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), params);
                }else if ((Locale.getDefault().getLanguage().toString()).contains("de")){
                    FlurryAgent.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), valueMap);
                    mFirebaseAnalytics.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), params);
                }else if ((Locale.getDefault().getLanguage().toString()).contains("el")){
                    FlurryAgent.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), valueMap);
                    mFirebaseAnalytics.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), params);
                }else if ((Locale.getDefault().getLanguage().toString()).contains("in")){
                    FlurryAgent.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), valueMap);
                    mFirebaseAnalytics.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), params);
                }else if ((Locale.getDefault().getLanguage().toString()).contains("pt")){
                    FlurryAgent.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), valueMap);
                    mFirebaseAnalytics.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), params);
                }else if ((Locale.getDefault().getLanguage().toString()).contains("ru")){
                    FlurryAgent.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), valueMap);
                    mFirebaseAnalytics.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), params);
                }else if ((Locale.getDefault().getLanguage().toString()).contains("it")){
                    FlurryAgent.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), valueMap);
                    mFirebaseAnalytics.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), params);
                }else if ((Locale.getDefault().getLanguage().toString()).contains("vi")){
                    FlurryAgent.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), valueMap);
                    mFirebaseAnalytics.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), params);
                }else if ((Locale.getDefault().getLanguage().toString()).contains("tr")){
                    FlurryAgent.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), valueMap);
                    mFirebaseAnalytics.logEvent("Main_Category"+"_"+Locale.getDefault().getLanguage().toString(), params);
                }else{
                    FlurryAgent.logEvent("Main_Category", valueMap);
                    mFirebaseAnalytics.logEvent("Main_Category", params);
                }
                Log.e("aa","tracker - "+ca.get(position));
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // A non-numeric catid entry makes parseInt throw NumberFormatException, and the
                // activity is not started.
                bundle.putInt("cid", Integer.parseInt(catid.get(position).toString()));
                bundle.putStringArrayList("premiumids",premiumid);
                Intent  i=new Intent(context,Second.class);
                i.putExtras(bundle);
                // The start goes through the stored Activity rather than context, so no new-task
                // flag is needed.
                activity.startActivity(i);
            }
        });

        // The mask keeps only the size bits of screenLayout. XLARGE screens get 35, LARGE get 25,
        // and normal or small get 14; setTextSize takes these as sp.
        int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                holder.cattext.setTextSize(35);
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                holder.cattext.setTextSize(25);
                break;
            default:
                holder.cattext.setTextSize(14);
                break;
        }
        Log.e("size", String.valueOf(activity.getResources().getDisplayMetrics().density));
    }

    @Override
    public int getItemCount() {
        // If ca, img, bgcolor or tint is shorter than catid, binding a late row throws
        // IndexOutOfBoundsException.
        return  catid.size();
    }
}
