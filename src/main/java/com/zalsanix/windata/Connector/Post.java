/*
 * Turns the site's JSON array answer into Post objects, one per element; the list and song screens
 * read their public fields directly.
 */
package com.zalsanix.windata.Connector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One row of the ajax endpoint's answer. typeView: 0 or 1 a song, 2 an ad, 3 an empty row.
 */
public class Post {
    public String pid, artist, song, pic, views, likes;
    public int typeView;

    public int getTypeView() {
        return typeView;
    }

    // views and likes stay null when a post has none
    public static ArrayList<Post> parse(String json) {
        ArrayList<Post> posts = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Post p = new Post();
                p.pid = o.optString("pid");
                p.artist = o.optString("artist");
                p.song = o.optString("song");
                p.pic = o.optString("pic");
                p.views = o.optString("views", null);
                p.likes = o.optString("likes", null);
                // A missing typeView becomes 0, and a missing pid, artist, song or pic becomes an
                // empty string.
                p.typeView = o.optInt("typeView");
                posts.add(p);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return posts;
    }
}
