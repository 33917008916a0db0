/*
 * The only state is a static OkHttpClient. It is built when the class loads and reached through
 * the class rather than through an Application instance.
 */
package com.dalleria.movie.free.kokodede;

import android.app.Application;

import okhttp3.OkHttpClient;

/**
 * The app's Application: holds the one OkHttp client that every list screen uses.
 */
public class ControllerApplication extends Application {

    public static OkHttpClient client = new OkHttpClient();
}
