// Stand-in for Facebook Audience Network's interstitial (ad services are not rebuilt here): a load
// fills at once while the device has a network connection, and showing opens the ad activity.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad, then tells the listener onAdLoaded, or onError when it cannot. */
    public void loadAd() {
        // Decides the fill from connectivity alone and calls the listener before loadAd returns;
        // Audience Network requests the ad over the network and reports later.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        loaded = network != null && network.isConnected();
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError("Network Error"));
        }
    }

    /** Shows a loaded ad in AudienceNetworkActivity. */
    public void show() {
        if (loaded) {
            loaded = false;
            context.startActivity(new Intent(context, AudienceNetworkActivity.class)
                    .putExtra("placementId", placementId));
            listener.onInterstitialDisplayed(this);
        }
    }
}
