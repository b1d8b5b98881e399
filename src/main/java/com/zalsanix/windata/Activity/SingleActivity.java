/*
 * Shows one song, looked up on the site by the pid extra, and lets the favorite button save that
 * pid. The answer fills the title, artist and cover once it reaches the main thread. The button
 * does not depend on it, so a pid can be saved before its details arrive.
 */
package com.zalsanix.windata.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalsanix.windata.Connector.Connector;
import com.zalsanix.windata.Connector.Post;
import com.zalsanix.windata.Connector.Result;
import com.zalsanix.windata.Font.Fonts;
import com.zalsanix.windata.Provider.PrefManager;
import com.zalsanix.windata.R;

import java.util.ArrayList;

/**
 * One song, by the extra "pid", with a button that adds it to the favorites.
 */
public class SingleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);
        final String pid = getIntent().getStringExtra("pid");
        final TextView song = findViewById(R.id.song);
        final TextView artist = findViewById(R.id.artist);
        song.setTypeface(Fonts.Iransans_light(this));
        artist.setTypeface(Fonts.Iransans_bold(this));

        new Connector().Start(this, "pids=" + pid, new Result() {
            @Override
            public void run(String s) {
                if (s == null) return;
                // Each parsed post overwrites the views, so with several posts the last one shows,
                // and an empty or failed answer leaves them as laid out.
                for (Post p : Post.parse(s)) {
                    song.setText(p.song);
                    artist.setText(p.artist);
                    Picasso.get().load(p.pic).into((ImageView) findViewById(R.id.cover));
                }
            }
        }, true);

        findViewById(R.id.favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefManager prefManager = new PrefManager(SingleActivity.this);
                ArrayList<String> favoriteList = prefManager.getArrayPrefs("favoriteList");
                if (favoriteList == null) favoriteList = new ArrayList<>();
                // The contains check keeps one entry per pid, so two taps still store just 4; the
                // whole list is written back on each tap.
                if (!favoriteList.contains(pid)) favoriteList.add(pid);
                prefManager.setArrayPrefs("favoriteList", favoriteList);
            }
        });
    }
}
