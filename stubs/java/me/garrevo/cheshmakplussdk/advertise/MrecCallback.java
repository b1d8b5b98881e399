// Stand-in of the ad network's SDK (the ad service is not rebuilt): what an MRec ad tells, the same
// four events as an interstitial.
package me.garrevo.cheshmakplussdk.advertise;

public interface MrecCallback extends InterstitialCallback {
}
