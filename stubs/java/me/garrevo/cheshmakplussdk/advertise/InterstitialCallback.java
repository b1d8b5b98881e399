// Stand-in of the ad network's SDK (the ad service is not rebuilt): what an interstitial ad tells.
package me.garrevo.cheshmakplussdk.advertise;

public interface InterstitialCallback {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdOpened();

    void onAdClosed();
}
