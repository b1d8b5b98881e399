/*
 * Reads and writes ints and string lists in the private preferences file windata. Every instance
 * opens the same file, so a list saved on one screen is seen on the next.
 */
package com.zalsanix.windata.Provider;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's settings, kept in its SharedPreferences so that they last between screens and runs.
 */
public class PrefManager {
    SharedPreferences prefs;

    public PrefManager(Context context) {
        prefs = context.getSharedPreferences("windata", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        // A key that was never written reads as 0.
        return prefs.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    // null when the list was never set
    public ArrayList<String> getArrayPrefs(String key) {
        String stored = prefs.getString(key, null);
        if (stored == null) return null;
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(stored);
            // Lists are stored as a JSON array string such as ["4","7"]. A stored string that is
            // not a JSON array gives an empty list, not null.
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setArrayPrefs(String key, ArrayList<String> list) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later getArrayPrefs already sees the new list.
        prefs.edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
