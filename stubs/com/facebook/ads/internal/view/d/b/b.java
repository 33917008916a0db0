// Stand-in for Facebook Audience Network's plugin view for the interstitial video's controls (no video is drawn here).
package com.facebook.ads.internal.view.d.b;

import android.content.Context;

public class b extends PluginView {

    public b(Context context) {
        super(context);
    }
}
