// Stand-in for StartApp's ad (ad services are not rebuilt here): logs the splash and the ads it
// would show for the activity events handed to it.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class StartAppAd {

    static final String TAG = "StartAppAd";

    public StartAppAd(Context context) {
    }

    /** Only a fresh start (no saved state) shows the splash. */
    public static void showSplash(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Log.i(TAG, "splash " + StartAppSDK.appId);
        }
    }

    public void onBackPressed() {
        Log.i(TAG, "exit ad " + StartAppSDK.appId);
    }

    public void onPause() {
        Log.i(TAG, "pause");
    }

    public void onResume() {
        Log.i(TAG, "resume");
    }
}
