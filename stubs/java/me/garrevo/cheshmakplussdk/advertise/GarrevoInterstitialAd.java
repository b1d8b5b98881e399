// Stand-in of the ad network's SDK (the ad service is not rebuilt): an interstitial with no network.
// show() on an ad that is not loaded loads it. show() on a loaded ad shows it; when the main thread
// next runs, the ad closes and onAdClosed goes to the callback that this ad was made with.
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GarrevoInterstitialAd {
    InterstitialCallback callback;
    boolean loaded;

    public GarrevoInterstitialAd(Activity activity, InterstitialCallback callback) {
        this.callback = callback;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            loaded = true;
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdClosed());
    }
}
