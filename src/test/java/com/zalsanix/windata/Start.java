/*
 * Runs the main list once under Robolectric with native graphics, so drawing gives real pixels. It
 * uses AppTest's helpers to wait for the rows and then for the covers. It then prints each shown
 * row's texts and draws the window into a PNG.
 */
package com.zalsanix.windata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.zalsanix.windata.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app, doing the host's part: prints the rows shown and saves target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = AppTest.list(activity);
        long end = System.currentTimeMillis() + 1000;
        // until with a clock condition keeps running the main looper for a second, which a plain
        // sleep would not do, so that image loads can finish.
        AppTest.until(() -> System.currentTimeMillis() > end); // the covers arrive

        for (int i = 0; i < list.getChildCount(); i++) {
            int kind = list.getChildViewHolder(list.getChildAt(i)).getItemViewType();
            // The view type indexes the label array: 1 is song, 2 ad, 3 empty, and 0 prints an
            // empty label.
            System.out.println("row " + i + " " + new String[]{"", "song", "ad", "empty"}[kind] + ":" + texts(list.getChildAt(i)));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    static String texts(View view) {
        // Depth first, each TextView's text is added after a space; a view that is neither a
        // TextView nor a ViewGroup adds nothing.
        if (view instanceof TextView) return " " + ((TextView) view).getText();
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}
