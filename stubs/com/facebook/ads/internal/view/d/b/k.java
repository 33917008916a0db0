// Stand-in for Facebook Audience Network's plugin view for the rewarded video's overlay (no video is drawn here).
package com.facebook.ads.internal.view.d.b;

import android.content.Context;

public class k extends PluginView {

    public k(Context context) {
        super(context);
    }
}
