// Stand-in for Facebook Audience Network's ad activity (ad services are not rebuilt here): hosts
// the video handler its intent asks for ("viewType" rewardedVideo, otherwise the interstitial
// video), shows the views the handler hands it, logs the ad events it reports and hands it this
// activity's lifecycle.
package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.ActivityPlugin;
import unnamed.InterstitialVideoHandler;
import unnamed.PluginListener;
import unnamed.RewardedVideoHandler;
import unnamed.VideoEvent;

public class AudienceNetworkActivity extends Activity implements PluginListener {

    private RelativeLayout layout;
    private ActivityPlugin plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new RelativeLayout(this);
        layout.setBackgroundColor(0xFF000000);
        setContentView(layout);
        if ("rewardedVideo".equals(getIntent().getStringExtra("viewType"))) {
            plugin = new RewardedVideoHandler(this, this);
        } else {
            plugin = new InterstitialVideoHandler(this, this);
        }
        plugin.onCreate(getIntent(), savedInstanceState, this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        plugin.onRestoreState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        plugin.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        plugin.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        plugin.onDestroy();
    }

    @Override
    public void setListener(View view) {
        layout.addView(view);
    }

    @Override
    public void onAdEvent(String type) {
        Log.i("AudienceNetworkActivity", type);
    }

    @Override
    public void onAdEvent(String type, VideoEvent event) {
        Log.i("AudienceNetworkActivity", type + " " + event.getClass().getSimpleName());
    }
}
