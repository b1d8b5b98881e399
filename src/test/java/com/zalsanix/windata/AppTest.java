/*
 * Tests the app under Robolectric against a small HTTP server on this machine. setUp starts a
 * fresh server for each test, with fixed answers, and records every request in asked; page builds
 * the JSON pages it serves. The tests drive activities and the Connector, then use until to let
 * background threads finish while the paused main looper is advanced. That way, work posted to the
 * main thread runs before the checks.
 */
package com.zalsanix.windata;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.zalsanix.windata.Activity.MainActivity;
import com.zalsanix.windata.Activity.SingleActivity;
import com.zalsanix.windata.Adapter.SP_Adapter;
import com.zalsanix.windata.Connector.Connector;
import com.zalsanix.windata.Provider.PrefManager;
import com.zalsanix.windata.Views.Loader;
import com.zalsanix.windata.Views.LoaderMore;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import me.garrevo.cheshmakplussdk.core.network.JsonTaskBatcher;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Written by the server's thread and read by the test thread, hence a thread-safe list.
     */
    final List<String> asked = new CopyOnWriteArrayList<>();

    /** A site on this machine: answers a query (less "action=cma&") from a map, else 404. */
    @Before
    public void setUp() throws Exception {
        // Registers Picasso's provider so that Picasso.get() has a context in the tests that load
        // covers.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Map<String, String> answers = Map.of("page=1", page(0, 10), "page=2", page(10, 12),
                "pids=4", page(4, 5), "q=1", "first\nsecond", "a", "1", "b", "2");
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            String answer = answers.get(exchange.getRequestURI().getQuery().replace("action=cma&", ""));
            byte[] body = answer == null ? new byte[0] : answer.getBytes(UTF_8);
            // An unknown query gets 404 with length -1, meaning no body; the connector test
            // expects null for it.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        site.start();
        System.setProperty("windata.site", "http://127.0.0.1:" + site.getAddress().getPort());
    }

    /** Posts from..to-1 as JSON: post 1 an ad row, post 2 an empty row, the others songs. */
    static String page(int from, int to) {
        List<String> posts = new ArrayList<>();
        for (int i = from; i < to; i++) {
            // %1$d reuses the first argument. For i = 0 this gives pid 0, Song 0, Artist 0 and
            // views 1500, which the list shows as 1.5k, with likes shown as 1.2M.
            posts.add(String.format("{\"pid\":\"%d\",\"song\":\"Song %1$d\",\"artist\":\"Artist %1$d\",\"pic\":"
                    + "\"c.png\",\"views\":\"%d\",\"likes\":\"1200000\",\"typeView\":%d}",
                    i, 1500 * (i + 1), i == 1 ? 2 : i == 2 ? 3 : 0));
        }
        // List.toString joins the objects as [a, b], which is a valid JSON array; page(4, 5) is
        // post 4 alone.
        return posts.toString();
    }

    /** Runs the main looper, its clock moving, until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // The sleep gives the network threads real time, and idleFor runs whatever work is queued
        // on the paused main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    static RecyclerView list(MainActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.list);
        // Rows appear only after the first page's answer has been handled on the main thread.
        until(() -> list.getChildCount() > 0);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void formatShortensCounts() {
        long[] values = {999, 1500, 1999, 2000, 12345, 1_000_000, -1500};
        // 1999 gives 1.9k, so the digit is cut, not rounded; 12345 gives 12k with no decimal; 2000
        // gives 2k without .0.
        String[] expected = {"999", "1.5k", "1.9k", "2k", "12k", "1M", "-1.5k"};
        for (int i = 0; i < values.length; i++) assertEquals(expected[i], SP_Adapter.format(values[i]));
    }

    /** Start (with Loader) and LoadMore (with LoaderMore) hand the first line; a failure hands null. */
    @Test
    public void connectorHandsTheFirstLineOrNull() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Round 0 is Start with q=1, round 1 is LoadMore with q=1, and round 2 is Start with a
        // query the server answers with 404, which must give null.
        for (int i = 0; i < 3; i++) {
            List<String> got = new ArrayList<>();
            Connector connector = new Connector();
            if (i == 1) connector.LoadMore(activity, "q=1", got::add, true);
            else connector.Start(activity, i == 0 ? "q=1" : "q=unknown", got::add, true);
            Dialog loader = ShadowDialog.getLatestDialog();
            assertEquals(i == 1 ? LoaderMore.class : Loader.class, loader.getClass());
            assertTrue(loader.isShowing());
            // get blocks until the background request ends. The looper then idles, so anything the
            // connector posted to the main thread has run before the checks.
            connector.get(10, SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i < 2 ? "first" : null, got.get(0));
            assertFalse(loader.isShowing());
        }
    }

    @Test
    public void batcherRequestsEachUrlOnce() throws Exception {
        String base = System.getProperty("windata.site") + "/?";
        new JsonTaskBatcher(new JSONArray(List.of(base + "a", base + "b"))).executeAll();
        until(() -> asked.size() == 2);
        // The extra wait lets a repeated request show up before the count is checked.
        Thread.sleep(200);
        assertEquals(2, asked.size());
        // Compared as a set because the pool executor may run the two requests in either order.
        assertEquals(Set.of("/?a", "/?b"), Set.copyOf(asked));
    }

    @Test
    public void listShowsSongAdAndEmptyRowsThenTheNextPage() throws Exception {
        RecyclerView list = list(Robolectric.buildActivity(MainActivity.class).setup().get());
        View row = list.getChildAt(0);
        assertEquals(List.of("Song 0", "Artist 0", "1.5k", "1.2M"), List.of(text(row, R.id.song),
                text(row, R.id.artist), text(row, R.id.views_txt), text(row, R.id.like_text)));
        // Row 1 has typeView 2, the ad row, and row 2 has typeView 3, the empty row.
        assertEquals("Ad", text(list.getChildAt(1), R.id.garrevo_mrec));
        assertEquals(3, list.getChildViewHolder(list.getChildAt(2)).getItemViewType());
        // Bringing the last of page 1's ten rows into view lets the scroll listener ask for
        // page=2, which adds posts 10 and 11.
        list.scrollToPosition(9);
        until(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void tapsOpenTheSongAndTheFourthShowsAnAdFirst() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 3 is post 3, the first song after the ad and empty rows.
        View row = list(activity).getChildAt(3);
        PrefManager prefManager = new PrefManager(activity);
        for (int count = 1; count <= 3; count++) {
            row.performClick();
            // getNextStartedActivity removes the intent it returns, so each tap is checked against
            // its own start.
            assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("pid"));
            assertEquals(count, prefManager.getInt("INTERSTITIAL_COUNT_CLICKS"));
        }
        // The fourth tap resets the count to 0 and opens nothing at once. The song starts only
        // after the main looper runs, once the interstitial's close callback has been delivered.
        row.performClick();
        assertEquals(0, prefManager.getInt("INTERSTITIAL_COUNT_CLICKS"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("pid"));
    }

    @Test
    public void songScreenAddsAFavoriteOnceAndTheFavoritesScreenDeletesIt() throws Exception {
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class,
                new Intent().putExtra("pid", "4")).setup().get();
        View screen = single.getWindow().getDecorView();
        until(() -> text(screen, R.id.song).equals("Song 4"));
        assertEquals("Artist 4", text(screen, R.id.artist));
        single.findViewById(R.id.favorite).performClick();
        // A second tap must not add pid 4 again.
        single.findViewById(R.id.favorite).performClick();
        PrefManager prefManager = new PrefManager(single);
        assertEquals(List.of("4"), prefManager.getArrayPrefs("favoriteList"));

        RecyclerView list = list(Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("fav", true)).setup().get());
        list.getChildAt(0).findViewById(R.id.image_view_item_delete).performClick();
        // Deleting the last favorite stores an empty list rather than removing the key, so
        // getArrayPrefs gives an empty list, not null.
        assertEquals(List.of(), prefManager.getArrayPrefs("favoriteList"));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
