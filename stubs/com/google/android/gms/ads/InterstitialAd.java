// Stand-in for AdMob's interstitial (ad services are not rebuilt here): a load with an ad unit id
// always fills, and showing logs the ad and uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // The ad is ready at once here; AdMob loads asynchronously, so isLoaded turns true only
        // later.
        loaded = adUnitId != null;
        Log.i(TAG, "loaded " + adUnitId + " for test devices " + request.testDevices);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i(TAG, "shown " + adUnitId);
        loaded = false;
    }
}
