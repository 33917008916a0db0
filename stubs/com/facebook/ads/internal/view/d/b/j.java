// Stand-in for Facebook Audience Network's plugin view for the rewarded video's controls (no video is drawn here).
package com.facebook.ads.internal.view.d.b;

import android.content.Context;

public class j extends PluginView {

    public j(Context context) {
        super(context);
    }
}
