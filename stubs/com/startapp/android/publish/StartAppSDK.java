// Stand-in for the StartApp SDK (ad services are not rebuilt here): remembers the app id it was
// started with.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    static String appId;

    public static void init(Context context, String appId, boolean returnAds) {
        // Only stores the id and logs the call, and returnAds has no effect, unlike the StartApp
        // SDK's init, which sets up its ad services.
        StartAppSDK.appId = appId;
        Log.i(StartAppAd.TAG, "init " + appId + " returnAds=" + returnAds);
    }
}
