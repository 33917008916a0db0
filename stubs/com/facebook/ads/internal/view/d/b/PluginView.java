// Stand-in for Facebook Audience Network's video plugin views (no video is drawn here): a view
// that follows the video's play state and draws nothing.
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.view.View;

import unnamed.VideoPlaybackState;
import unnamed.VideoPlugin;

public class PluginView extends View implements VideoPlugin {

    protected VideoPlaybackState state;

    public PluginView(Context context) {
        super(context);
    }

    @Override
    public void onStateChanged(VideoPlaybackState state) {
        this.state = state;
    }
}
