/*
 * Sends one GET request per index for a JsonTaskBatcher on a background thread. It reads the whole
 * response only so that the request completes; nothing is kept or handed back.
 */
package me.garrevo.cheshmakplussdk.core.network;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Requests (HTTP GET) the URL that a batcher's array holds at one index and reads the answer.
 */
final class IndexedTask extends AsyncTask<Void, Void, Void> {

    final JsonTaskBatcher batcher;
    final int index;

    IndexedTask(JsonTaskBatcher batcher, int index) {
        this.batcher = batcher;
        this.index = index;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A failure is printed and ends only this task.
        try (InputStream in = new URL(batcher.items.getString(index)).openStream()) {
            // The bytes are read to the end and dropped; the try block closes the stream, also
            // when reading fails.
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
