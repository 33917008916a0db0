// Stand-in for Facebook Audience Network's ad-choices plugin view (no video is drawn here).
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.view.ViewGroup;

public class p extends PluginView {

    public p(Context context, int padding) {
        super(context);
        setPadding(padding, padding, padding, padding);
    }

    /** Takes the view off the screen. */
    public void a() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
