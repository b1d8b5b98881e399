// Stand-in of the ad network's SDK (the ad service is not rebuilt): the MRec ad view, a plain
// placeholder with the word "Ad" that reports itself loaded.
package me.garrevo.cheshmakplussdk.advertise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class GarrevoMrecAd extends TextView {
    public GarrevoMrecAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFB300);
    }

    public void setCallback(MrecCallback callback) {
        callback.onAdLoaded();
    }
}
