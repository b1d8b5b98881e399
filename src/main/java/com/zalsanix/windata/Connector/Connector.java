/*
 * Fetches one line of text from the site's admin-ajax endpoint on a background thread and hands it
 * to a Result callback on the main thread. Start and LoadMore store the callback and context,
 * start the task on AsyncTask's thread pool, and may show a Loader or LoaderMore dialog.
 * onPostExecute passes the line, or null on any error, to res.run and dismisses whichever dialog
 * exists. An AsyncTask executes only once, so each Connector serves one request.
 */
package com.zalsanix.windata.Connector;

import android.content.Context;
import android.os.AsyncTask;

import com.zalsanix.windata.Views.Loader;
import com.zalsanix.windata.Views.LoaderMore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class Connector extends AsyncTask<String, Void, String> {

    Result res;
    Context cont;
    Loader loader;
    public void Start(Context cont, String query, Result res, boolean showLoader){
        this.res = res;
        this.cont = cont;
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);

        if(showLoader){
            loader = new Loader(cont);
            loader.show();
        }
    }
    /**
     * Same as the four-argument Start, but never shows a dialog.
     */
    public void Start(Context cont, String query, Result res){
        this.res = res;
        this.cont = cont;
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
    }

    LoaderMore loaderMore;
    public void LoadMore(Context cont, String query, Result res, boolean showLoader){
        this.res = res;
        this.cont = cont;
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);

        if(showLoader){
            loaderMore = new LoaderMore(cont);
            loaderMore.show();
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // The caller passes further query parameters as key=value pairs without a leading "&".
            // The system property windata.site can point the requests at another site.
            URL url = new URL(System.getProperty("windata.site", "https://audio-host.example") + "/wp-admin/admin-ajax.php?action=cma&" + params[0]);
            try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()))) {
                // Only the first line of the response body is returned, and try-with-resources
                // closes the stream.
                return br.readLine();
            }
        } catch (Exception e) {
            // Any failure, whether a bad URL or a network or read error, ends with null passed to
            // res.run.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if(res != null){
            res.run(s);
        }

        if(loader != null)
            loader.cancel();

        if(loaderMore != null)
            loaderMore.cancel();
    }
}
