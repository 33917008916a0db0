// Stand-in for Facebook Audience Network's video plugin views (no video is drawn here): a view
// that draws nothing in any play state.
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.view.View;

import unnamed.VideoPlaybackState;
import unnamed.VideoPlugin;

public class PluginView extends View implements VideoPlugin {

    public PluginView(Context context) {
        super(context);
    }

    @Override
    public void onStateChanged(VideoPlaybackState state) {
        // nothing to draw for any state
    }
}
