/*
 * Loads the IRANSans light and bold typefaces from the app's assets; nothing is kept here, so
 * every call asks createFromAsset again.
 */
package com.zalsanix.windata.Font;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {
    public static Typeface Iransans_light(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans_Light.ttf");
    }

    public static Typeface Iransans_bold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans_Bold.ttf");
    }
}
