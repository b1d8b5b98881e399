/*
 * Binds a list of Post entries into a RecyclerView as one of three row kinds, chosen per item by
 * getTypeView: song rows, MREC ad rows and empty rows. Song rows show artist, title, counts
 * shortened by format and a cover loaded by Picasso. Tapping a song row opens SingleActivity with
 * the row's pid, sometimes after an interstitial ad. In favourites mode, a delete button removes
 * the pid from the stored favourite list. The one interstitial is shared by all rows through
 * garrevoInterstitialAd and adPid, and a click counter kept in PrefManager decides when it is
 * tried.
 */
package com.zalsanix.windata.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsanix.windata.Activity.SingleActivity;
import com.zalsanix.windata.Connector.Post;
import com.zalsanix.windata.Font.Fonts;
import com.zalsanix.windata.Provider.PrefManager;
import com.zalsanix.windata.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import me.garrevo.cheshmakplussdk.advertise.GarrevoInterstitialAd;
import me.garrevo.cheshmakplussdk.advertise.GarrevoMrecAd;
import me.garrevo.cheshmakplussdk.advertise.InterstitialCallback;
import me.garrevo.cheshmakplussdk.advertise.MrecCallback;

public class SP_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Post> items;
    Activity act;
    /**
     * Picks the sp_item_special layout instead of sp_item for song rows.
     */
    boolean special;

    /**
     * Keyed by the lowest value each suffix applies to, so floorEntry in format finds the largest
     * power of a thousand not above a value; the E entry reaches the top of the long range, about
     * 9.2E18.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * When true, every song row shows its delete button.
     */
    boolean favStatus;
    Typeface sans_light, sans_bold;

    /**
     * Built lazily by requestAdmobInterstitial and set back to null after each show, so the next
     * one is a fresh instance.
     */
    GarrevoInterstitialAd garrevoInterstitialAd;
    // The pid that opens once the shown interstitial closes.
    String adPid;

    public SP_Adapter(Activity act, List<Post> items, boolean special, boolean favStatus) {
        this.act = act;
        this.items = items;
        this.special = special;
        this.favStatus = favStatus;

        // Loaded once per adapter; the inner myviewholder constructor applies them to every song
        // row it creates.
        sans_light = Fonts.Iransans_light(act);
        sans_bold = Fonts.Iransans_bold(act);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        // viewType comes from getItemViewType, which has already turned an item type of 0 into 1.
        switch (viewType) {
            case 1: {
                View v;
                if (special) {
                    v = inflater.inflate(R.layout.sp_item_special, parent, false);
                } else {
                    v = inflater.inflate(R.layout.sp_item, parent, false);
                }
                viewHolder = new SP_Adapter.myviewholder(v);
                break;
            }
            case 2: {
                View v = inflater.inflate(R.layout.item_native_ads, parent, false);
                viewHolder = new NativeAdHolder(v);
                break;
            }
            case 3: {
                View v = inflater.inflate(R.layout.item_empty, parent, false);
                viewHolder = new EmptyHolder(v);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 1: {
                final myviewholder h = (myviewholder) holder;

                final Post p = items.get(position);

                h.artist.setText(p.artist);
                h.song.setText(p.song);
                // Counts arrive as decimal strings and are shortened by format, e.g. "1234" shows
                // as 1.2k; a null count skips setText.
                if (p.views != null) {
                    h.views.setText(format(Long.parseLong(p.views)));
                }
                if (p.likes != null) {
                    h.likes.setText(format(Long.parseLong(p.likes)));
                }

                if (favStatus) {
                    h.relative_layout_item_delete.setVisibility(View.VISIBLE);

                    final PrefManager prefManager = new PrefManager(act);
                    h.image_view_item_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the stored pids, using an empty list when none is saved,
                            // removes this row's pid and writes the list back.
                            ArrayList<String> favoriteList = new ArrayList<>();
                            ArrayList<String> favoriteListArray = prefManager.getArrayPrefs("favoriteList");
                            if(favoriteListArray != null){
                                favoriteList = favoriteListArray;
                            }

                            int index = -1;
                            // The loop does not stop at a match, so index ends on the last entry
                            // equal to the pid, and only that one entry is removed.
                            for(int i = 0; i < favoriteList.size(); i++){
                                String pid = favoriteList.get(i);
                                if(pid.equals(p.pid)){
                                    index = i;
                                }
                            }
                            if (index != -1) {
                                favoriteList.remove(index);
                            }
                            prefManager.setArrayPrefs("favoriteList", favoriteList);

                            // The row leaves the shown list as well, then the whole list is
                            // refreshed.
                            items.remove(position);
                            notifyItemRemoved(position);
                            notifyDataSetChanged();
                        }
                    });
                }

                // The cover is scaled and cropped to 200 by 200 pixels before display.
                Picasso.get()
                        .load(p.pic)
                        .resize(200, 200)
                        .centerCrop()
                        .into(h.cover);

                // The pid rides on the row view as its tag, so the click handler reads it back
                // from v.
                h.itemView.setTag(p.pid);
                final PrefManager prefManager = new PrefManager(act);
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // This must run first: it creates garrevoInterstitialAd when it is still
                        // null, and the isLoaded check below dereferences it.
                        requestAdmobInterstitial();

                        // INTERSTITIAL_CLICKS is the threshold and INTERSTITIAL_COUNT_CLICKS the
                        // running count: with a threshold of 3, counts 0, 1 and 2 open the item
                        // and step the count to 3. The next click tries the ad and resets the
                        // count to 0.
                        int interstialClicks = prefManager.getInt("INTERSTITIAL_CLICKS");
                        if (interstialClicks <= prefManager.getInt("INTERSTITIAL_COUNT_CLICKS")) {
                            if (garrevoInterstitialAd.isLoaded()) {
                                prefManager.setInt("INTERSTITIAL_COUNT_CLICKS", 0);
                                adPid = v.getTag().toString();
                                garrevoInterstitialAd.show();
                                // On this path SingleActivity opens from the shown ad's onAdClosed
                                // rather than right away, and a new ad is made for the next one.
                                garrevoInterstitialAd = null;
                            } else {
                                // No ad is ready, so the item opens at once and the count is left
                                // as it is, which means the next click tries the ad again.
                                act.startActivity(
                                        new Intent(act, SingleActivity.class)
                                                .putExtra("pid", v.getTag().toString()));
                                act.overridePendingTransition(R.anim.enter, R.anim.exit);
                                requestAdmobInterstitial();
                            }
                        } else {
                            act.startActivity(
                                    new Intent(act, SingleActivity.class)
                                            .putExtra("pid", v.getTag().toString()));
                            act.overridePendingTransition(R.anim.enter, R.anim.exit);
                            prefManager.setInt("INTERSTITIAL_COUNT_CLICKS", prefManager.getInt("INTERSTITIAL_COUNT_CLICKS")+1);
                        }
                    }
                });
                break;
            }
            case 2: {
                NativeAdHolder h = (NativeAdHolder) holder;

                // The callback does nothing on any ad event; the MREC view handles its own
                // display.
                h.garrevoMrecAd.setCallback(new MrecCallback() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                break;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A type of 0 is treated as a normal song row.
        int typeView = items.get(position).getTypeView();
        if (typeView == 0)
            return 1;
        return typeView;//1 normal item , 2 for native , 3 for empty view
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the song row's views once, so binding only sets text, images and listeners.
     */
    public class myviewholder extends RecyclerView.ViewHolder {
        TextView song, artist;
        ImageView cover;
        ImageView imageViewType;
        TextView views;
        TextView likes;
        ImageView image_view_item_delete;
        RelativeLayout relative_layout_item_delete;

        public myviewholder(View v) {
            super(v);

            song = v.findViewById(R.id.song);
            artist = v.findViewById(R.id.artist);
            cover = v.findViewById(R.id.cover);
            imageViewType = v.findViewById(R.id.image_view_type);
            image_view_item_delete = v.findViewById(R.id.image_view_item_delete);
            relative_layout_item_delete = v.findViewById(R.id.relative_layout_item_delete);

            song.setTypeface(sans_light);
            artist.setTypeface(sans_bold);

            views = v.findViewById(R.id.views_txt);
            likes = v.findViewById(R.id.like_text);
        }
    }

    public class NativeAdHolder extends RecyclerView.ViewHolder {
        GarrevoMrecAd garrevoMrecAd;

        public NativeAdHolder(View v) {
            super(v);
            garrevoMrecAd = v.findViewById(R.id.garrevo_mrec);
        }
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View v) {
            super(v);
        }
    }

    /**
     * Creates the shared interstitial only when none exists. Its onAdClosed opens SingleActivity
     * for the pid saved in adPid when the ad was shown.
     */
    private void requestAdmobInterstitial() {
        if (garrevoInterstitialAd == null) {
            garrevoInterstitialAd = new GarrevoInterstitialAd(act, new InterstitialCallback() {
                @Override
                public void onAdClosed() {
                    // garrevoInterstitialAd was set to null right after show, so this call builds
                    // the instance used by the next click.
                    requestAdmobInterstitial();

                    act.startActivity(
                            new Intent(act, SingleActivity.class)
                                    .putExtra("pid", adPid));
                    act.overridePendingTransition(R.anim.enter, R.anim.exit);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdFailedToLoad() {

                }

                @Override
                public void onAdLoaded() {

                }
            });
        }
        if (!garrevoInterstitialAd.isLoaded()) {
            garrevoInterstitialAd.show();
        }
    }

    /**
     * Shortens a count to at most three significant digits plus a suffix, e.g. 1234 gives 1.2k,
     * 15000 gives 15k and 999999 gives 999k.
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // -1500 becomes "-" plus format(1500), that is -1.5k.
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // value is at least 1000 here, so floorEntry always finds an entry.
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // For 1234 the entry is 1000, so truncated is 1234 / 100 = 12, the value in tenths of a
        // thousand.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is kept only below 100 tenths and only when it is not zero: 12 gives 1.2k, 10
        // gives 1k, and 150 gives 15k.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }
}
