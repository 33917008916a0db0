/*
 * Reads the launch_mode integer resource into a static field, forwards the incoming intent's
 * extras to MainActivity, and finishes, so it never stays in the back stack.
 */
package com.dalleria.movie.free.kokodede.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.supers.movie.tube.free.watch2016.movieaxe2.R;

/**
 * Launcher and push-notification entry: picks the ad network from the launch_mode setting
 * (1 AdMob, 2 StartApp, 3 Facebook), then opens the home screen with this intent's extras.
 */
public class SYDT extends AppCompatActivity {

    /**
     * Static so the home screen can read it later. Tests set it directly, and HomeTest uses 0,
     * which is none of the three modes.
     */
    public static int launchMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchMode = getResources().getInteger(R.integer.launch_mode);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
