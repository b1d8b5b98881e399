/*
 * Shows songs from the site a page at a time, or, with the extra fav, the saved favorites in one
 * request. Every answer goes to the shared result callback, which appends the parsed posts and
 * tells the adapter which rows are new. In the normal list a scroll listener asks for the next
 * page at the bottom. The loading flag keeps it to one request at a time, and lastPage stops it
 * after an empty page.
 */
package com.zalsanix.windata.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsanix.windata.Adapter.SP_Adapter;
import com.zalsanix.windata.Connector.Connector;
import com.zalsanix.windata.Connector.Post;
import com.zalsanix.windata.Connector.Result;
import com.zalsanix.windata.Provider.PrefManager;
import com.zalsanix.windata.R;

import java.util.ArrayList;

/**
 * The song list, page by page as it is scrolled, or with the extra "fav" the favorite songs.
 */
public class MainActivity extends Activity {
    ArrayList<Post> posts = new ArrayList<>();
    SP_Adapter adapter;
    int page = 1;
    // loading is true while a page is asked; lastPage once a page came back empty.
    boolean loading = true, lastPage;

    Result result = new Result() {
        @Override
        public void run(String s) {
            // Cleared before the null check, so that after a failed request the next scroll to the
            // bottom may ask again.
            loading = false;
            if (s == null) return;
            ArrayList<Post> more = Post.parse(s);
            // Post.parse gives an empty list for an answer that is not a JSON array, so such an
            // answer ends paging as well.
            lastPage = more.isEmpty();
            posts.addAll(more);
            // The new rows start where the old list ended: after a first page of 10 and a second
            // of 2, size is 12, so the range starts at 10 with a count of 2.
            adapter.notifyItemRangeInserted(posts.size() - more.size(), more.size());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PrefManager prefManager = new PrefManager(this);
        // Written on every creation, so any other value stored under this key is replaced by 3.
        prefManager.setInt("INTERSTITIAL_CLICKS", 3);
        boolean fav = getIntent().getBooleanExtra("fav", false);

        adapter = new SP_Adapter(this, posts, false, fav);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.favorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MainActivity.class).putExtra("fav", true));
            }
        });

        if (fav) {
            ArrayList<String> favoriteList = prefManager.getArrayPrefs("favoriteList");
            // Two favorites are sent as pids=4,7; with none saved the request is pids= with
            // nothing after it.
            String pids = favoriteList == null ? "" : TextUtils.join(",", favoriteList);
            new Connector().Start(this, "pids=" + pids, result, true);
            // Returns before the scroll listener is added, so the favorites list never asks for
            // more pages.
            return;
        }
        new Connector().Start(this, "page=" + page, result, true);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down.
                // onScrolled fires many times per gesture, so the loading check keeps one page
                // request in flight.
                if (!loading && !lastPage && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    page++;
                    new Connector().LoadMore(MainActivity.this, "page=" + page, result, true);
                }
            }
        });
    }
}
