/*
 * Starts an AsyncTask on the pool executor instead of the serial one that plain execute uses,
 * passing params on to doInBackground.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.os.AsyncTask;

public final class AsyncTaskRunner {

    /**
     * Runs the task on the shared thread pool, so that several tasks run at once.
     */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
