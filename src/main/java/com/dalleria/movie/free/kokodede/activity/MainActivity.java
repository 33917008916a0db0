/*
 * Shows a paged grid of movies fetched as JSON over HTTP, with a navigation drawer, a search box
 * and one of three interstitial ad networks chosen by launch mode. onCreate builds the list and
 * then calls loadMovies for page 0. Each successful response appends its movies on the UI thread
 * and advances the page counter. The adapter's load-more callback asks for the next page until an
 * empty page marks the list complete. A local broadcast receiver, registered in onResume and
 * removed in onPause, handles registration and push broadcasts. Push extras, whether in the launch
 * intent or in a broadcast, open a dialog that offers a link to view.
 */
package com.dalleria.movie.free.kokodede.activity;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalleria.movie.free.kokodede.ControllerApplication;
import com.dalleria.movie.free.kokodede.model.Movie;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.supers.movie.tube.free.watch2016.movieaxe2.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConstants;
import unnamed.DialogHelper;
import unnamed.MovieListAdapter;
import unnamed.NotificationHelper;
import unnamed.UriLauncher;

/**
 * Also serves as the drawer's item listener, so onNavigationItemSelected handles drawer clicks.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    ProgressBar progressBar;
    RecyclerView movieRecycler;
    /**
     * The same list instance is handed to the adapter, so later pages are appended here rather
     * than replaced, and only on the UI thread.
     */
    List<Movie> movies;
    MovieListAdapter movieAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Index of the next page to request; it advances only after a page has been parsed
     * successfully.
     */
    private int page;

    /**
     * Set once a page arrives with no movies; after that, load-more callbacks stop issuing
     * requests.
     */
    boolean allMoviesLoaded;

    /**
     * Built once in onCreate and then registered and unregistered on every resume and pause.
     */
    private BroadcastReceiver notificationReceiver;

    /**
     * Created by loadInterstitialAd, which onCreate calls only in launch mode 1, and read by
     * showInterstitialAd in that same mode.
     */
    private InterstitialAd interstitialAd;

    /**
     * Starts an asynchronous load with the listed test devices; the ad can be shown only after
     * that load finishes.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id_1));

        AdRequest adRequestInterstitial = new AdRequest.Builder()
                .addTestDevice("31C55A6E1A9996AB14F697B3B45EBAA7")
                .addTestDevice("F6FAE15E853A59DE8CC6112E2CAFBD3F")
                .addTestDevice("EAC3D4B76A6A189492BBBFA5198A91D9")
                .build();
        interstitialAd.loadAd(adRequestInterstitial);
    }

    /**
     * If loading has not finished, nothing is shown and the back press goes ahead without an ad.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    // startapp
    private StartAppAd startAppAd = new StartAppAd(this);

    // facebook
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Starting at page 0 with the list not yet complete means the first request from onCreate
     * fetches the first page.
     */
    public MainActivity() {
        allMoviesLoaded = false;
        page = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launch mode picks one ad network: 1 loads an AdMob interstitial, 2 starts the
        // StartApp SDK and its splash, and 3 only prepares a Facebook interstitial for later. All
        // of this runs before setContentView.
        if (SYDT.launchMode == 1) {
            loadInterstitialAd();
        }

        if (SYDT.launchMode == 2) {
            StartAppSDK.init(this, getResources().getString(R.string.startapps_app_id), true);
            StartAppAd.showSplash(this, savedInstanceState);
        }

        if (SYDT.launchMode == 3) {
            loadFacebookInterstitial();
        }

        setContentView(R.layout.activity_main);

        // Tablets follow the sensor and rotate freely, while phones are locked to portrait.
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        progressBar = (ProgressBar) findViewById(R.id.pb_loading);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The receiver must exist before onResume registers it, and onResume always follows
        // onCreate.
        createNotificationReceiver();
        loadRegistrationId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Must run before loadMovies, because the response callback appends to movies and notifies
        // movieAdapter; loadMovies also relies on progressBar, found earlier.
        setupMovieList();

        // Failures here are only logged, which leaves the list empty until a load-more callback
        // fires.
        try {
            loadMovies();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundlePush = getIntent().getExtras();
        // A launch from a push notification carries a "package" extra, which is used as the link
        // in the dialog.
        if (bundlePush != null) {
            if(bundlePush.getString("package") != null) {
                String url = bundlePush.getString("package");
                String title = bundlePush.getString("title");
                String message = bundlePush.getString("message");
                showPushDialog(title, message, url);
            }
        }
    }

    /**
     * An open drawer takes the back press for itself; otherwise the ad for the current mode is
     * triggered and the activity goes back.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (SYDT.launchMode == 1) {
                showInterstitialAd();
            }

            if (SYDT.launchMode == 2) {
                startAppAd.onBackPressed();
            }

            if (SYDT.launchMode == 3) {
                // This only starts a load; the listener set in loadFacebookInterstitial shows the
                // ad once it arrives, while super.onBackPressed runs right away.
                facebookInterstitial.loadAd();
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // One unregisterReceiver call removes the receiver for both filters added in onResume, so
        // each pause balances the registrations of the previous resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);

        if (SYDT.launchMode == 2) {
            startAppAd.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered for two actions, so onReceive has to branch on the
        // action name.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter("pushNotification"));
        // Pending notifications are cleared whenever the screen becomes visible.
        NotificationHelper.cancelAll(getApplicationContext());

        if (SYDT.launchMode == 2) {
            startAppAd.onResume();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;
        // Both the menu item and its action view may be absent, so the search setup is skipped
        // instead of failing.
        if (searchItem != null) {
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the update and follow items are handled here; every other item falls back to the
        // superclass result.
        boolean consume = true;
        int id = item.getItemId();

        if (id == R.id.action_update) {
            UriLauncher.openUrl(this, "https://play.google.com/store/apps/details?id="+getPackageName()+"&hl=en");
        } else if (id == R.id.action_follow) {
            UriLauncher.openUrl(this, "https://www.facebook.com/examplepage/");
        } else {
            consume = super.onOptionsItemSelected(item);
        }

        return consume;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        if (item.getItemId() == R.id.nav_favorite) {
            intent = new Intent(MainActivity.this, FavoriteActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title", item.getTitle().toString());
            // For example, a shortcut of 'c' (99) gives a category id of 3.
            bundle.putInt("cat_id", item.getAlphabeticShortcut() - 96); // a = 97, with 96 id begins with 1
            intent = new Intent(MainActivity.this, CategoryActivity.class);
            intent.putExtras(bundle);
        }
        startActivity(intent);

        // Closed after the new activity starts, so the drawer is shut when the user comes back.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Creates the grid with a span count taken from resources, binds it to the shared movies list
     * and wires the paging and click callbacks.
     */
    private void setupMovieList() {
        movieRecycler= (RecyclerView) findViewById(R.id.rcv_movies);
        movies = new ArrayList<>();
        layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.span));
        movieAdapter = new MovieListAdapter(movieRecycler, movies);

        movieAdapter.setLoadMoreListener(new MovieListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                try {
                    // Once an empty page has arrived, scrolling to the end no longer sends
                    // requests.
                    if (!allMoviesLoaded) {
                        loadMovies();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Copies every field of the pressed movie into string and int extras and opens the detail
        // screen.
        movieAdapter.setItemClickListener(new MovieListAdapter.OnMovieLongClickListener() {
            @Override
            public void onMovieLongClick(View view, int position, Movie obj) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", obj.getId());
                bundle.putString("title", obj.getTitle());
                bundle.putString("image", obj.getUrlImage());
                bundle.putString("url", obj.getUrlMovie());
                bundle.putString("year", obj.getYear());
                bundle.putString("genre", obj.getGenre());
                bundle.putString("desc", obj.getDesc());
                bundle.putString("duration", obj.getDuration());

                Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                intent.putExtras(bundle);
                MainActivity.this.startActivity(intent);
            }
        });

        movieRecycler.setLayoutManager(layoutManager);
        movieRecycler.setAdapter(movieAdapter);
    }

    /**
     * Requests the base URL plus the page number plus ".json" (page 2 gives base + "2.json") and
     * returns at once; the result arrives on an OkHttp background thread.
     */
    public void loadMovies() throws Exception {

        // show progressbar
        progressBar.setVisibility(View.VISIBLE);
        // list of movie
        Request request = new Request.Builder()
                .url(ApiConstants.baseUrl + page + ".json")
                .build();

        // The callbacks run off the UI thread, so every view or list change is posted through
        // runOnUiThread.
        ControllerApplication.client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed and then routed to onFailure, so the progress bar is
                // hidden the same way as on a network error.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response));
                    return;
                }

                try {
                    final JSONArray movieArray;
                    // filled here, handed to the adapter's list on the UI thread
                    final List<Movie> pageMovies = new ArrayList<>();
                    // Expects an object with a "movie" array; each entry holds a "Movie" object
                    // and a "Genre" array of objects with a "name".
                    JSONObject json = new JSONObject(response.body().string());
                    movieArray = json.getJSONArray("movie");

                    // loop list json arrays
                    for (int i = 0; i < movieArray.length(); i++) {
                        // master key in json array
                        JSONObject movieJSONObject = movieArray.getJSONObject(i).getJSONObject("Movie");
                        // array list name genre
                        JSONArray genreArray = movieArray.getJSONObject(i).getJSONArray("Genre");

                        // Names are joined with a trailing space, so ["Action", "Drama"] becomes
                        // "Action Drama ".
                        String genreName = "";
                        for (int j = 0; j < genreArray.length(); j++) {
                            genreName += genreArray.getJSONObject(j).getString("name");
                            genreName += " ";
                        }
                        // The constructor order is id, name, genre, image, url, duration,
                        // published, desc.
                        pageMovies.add(new Movie(movieJSONObject.getInt("id"), movieJSONObject.getString("name"),
                                genreName, movieJSONObject.getString("image"),
                                movieJSONObject.getString("url"), movieJSONObject.getString("duration"),
                                movieJSONObject.getString("published"), movieJSONObject.getString("desc")));
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter shares this list, so appending and then notifying shows
                            // the new page.
                            movies.addAll(pageMovies);
                            movieAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.INVISIBLE);
                            // The page counter advances even for an empty page, but
                            // allMoviesLoaded then stops any further requests.
                            page++;

                            // check the movie array empty or not
                            if (movieArray.length() == 0) {
                                allMoviesLoaded = true;
                            }
                        }
                    });
                } catch (JSONException e) {
                    // Malformed JSON is handled like a network failure, so the progress bar is
                    // hidden and nothing is added.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    /**
     * Looks up the stored "regId" entry in the private "mv_firebase" preferences.
     */
    private void loadRegistrationId() {
        getApplicationContext().getSharedPreferences("mv_firebase", Context.MODE_PRIVATE).getString("regId", null);
    }

    public void createNotificationReceiver() {
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    loadRegistrationId();
                } else if (intent.getAction().equals("pushNotification")) { // new push notification is received
                    Bundle extras = intent.getExtras();

                    // A push with a "package" extra opens the dialog; any other push shows its
                    // message as a long toast.
                    if(intent.getStringExtra("package") != null) {
                        String url = intent.getStringExtra("package");
                        String title = intent.getStringExtra("title");
                        String message = intent.getStringExtra("message");
                        showPushDialog(title, message, url);
                    } else {
                        String message = intent.getStringExtra("message");
                        Toast.makeText(getApplicationContext(), "notification: " + message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
    }

    /**
     * Builds a dialog whose Download button opens the given link with ACTION_VIEW and whose Close
     * button dismisses it.
     */
    public void showPushDialog(String title, String message, final String url) {
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        builder.setCancelable(false);
        builder.setIcon((Drawable) null);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCanceledOnTouchOutside(true);
        builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                // The activity finishes after Download whether or not the link opened.
                finish();
            }
        });

        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    /**
     * Only creates the ad and its listener; loading starts in onBackPressed, and onAdLoaded shows
     * the ad as soon as it arrives.
     */
    private void loadFacebookInterstitial() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, ApiConstants.placementId);

        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Load or display errors are shown to the user as a long toast with the SDK's
                // message.
                Toast.makeText(MainActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                facebookInterstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
}
