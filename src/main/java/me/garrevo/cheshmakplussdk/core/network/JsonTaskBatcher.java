/*
 * Launches one task per index of a stored JSON array through AsyncTaskRunner, handing each
 * IndexedTask this batcher and its index.
 */
package me.garrevo.cheshmakplussdk.core.network;

import me.garrevo.cheshmakplussdk.advertise.AsyncTaskRunner;

import org.json.JSONArray;

public final class JsonTaskBatcher {

    final JSONArray items;

    public JsonTaskBatcher(JSONArray arr) { this.items = arr; }

    public void executeAll() {
        try {
            // Starts one task for each index of the array.
            for (int i = 0; i < this.items.length(); i++) {
                AsyncTaskRunner.execute(new IndexedTask(this, i));
            }
        } catch (Throwable th) {
            // Any throwable ends the loop, so later indices get no task; it is printed, not
            // rethrown.
            th.printStackTrace();
        }
    }
}
