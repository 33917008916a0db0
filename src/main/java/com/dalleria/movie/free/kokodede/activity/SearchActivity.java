/*
 * Shows search results as a grid of movies, fetched one page at a time from a JSON endpoint. A
 * search intent arrives either at launch or through onNewIntent. It empties the list, resets the
 * page counter and end flag, and then calls loadMovies. After that, the adapter's load-more
 * callback calls loadMovies again until an empty page sets endReached. loadMovies parses each
 * response on OkHttp's background thread, then appends the movies, advances page and hides the
 * progress bar on the UI thread. The adapter's item callback opens DetailActivity for the chosen
 * movie.
 */
package com.dalleria.movie.free.kokodede.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.dalleria.movie.free.kokodede.ControllerApplication;
import com.dalleria.movie.free.kokodede.model.Movie;
import com.supers.movie.tube.free.watch2016.movieaxe2.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConstants;
import unnamed.MovieListAdapter;

public class SearchActivity extends AppCompatActivity {
    /**
     * Current search text, taken from the search intent and inserted into every page URL.
     */
    String query = "";
    /**
     * Page addresses are pageUrl + query + "/20/" + page + ".json".
     */
    String pageUrl = ApiConstants.SEARCH_URL;
    /**
     * Zero-based page index used in the URL; it is increased only after a page has been parsed and
     * appended, and a new search sets it back to 0.
     */
    private int page = 0;
    /**
     * Set once a page returns no movies, which stops the load-more callback from requesting more;
     * a new search clears it.
     */
    boolean endReached = false;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; it is changed only on the UI thread, cleared in
     * handleIntent and extended in the response runnable.
     */
    List<Movie> movies;
    MovieListAdapter adapter;
    RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Tablets, as given by the isTablet resource, follow the sensor, while other devices are
        // held in portrait.
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        // initViews has to run before handleIntent, because handleIntent clears movies and
        // notifies the adapter, and both are created in initViews.
        initViews();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Intents without ACTION_SEARCH are ignored and leave the current results in place.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            setTitle(query);
            // A new query starts again from its first page, with an empty list.
            movies.clear();
            adapter.notifyDataSetChanged();
            page = 0;
            endReached = false;
            //use the query to search your data somehow
            try {
                loadMovies();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        recyclerView =  (RecyclerView) findViewById(R.id.rcv_movies);
        movies = new ArrayList<>();
        // The column count comes from a resource, so it can differ by device configuration.
        layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.span));
        adapter = new MovieListAdapter(recyclerView, movies);
        adapter.setLoadMoreListener(new MovieListAdapter.OnLoadMoreListener () {
            @Override
            public void onLoadMore() {
                try {
                    if (!endReached)
                        loadMovies();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adapter.setItemClickListener(new MovieListAdapter.OnMovieLongClickListener() {
            @Override
            public void onMovieLongClick(View v, int position, Movie model) {

                // A click on a movie opens DetailActivity with the movie's fields as string
                // extras, plus its id as an int.
                Bundle bundle = new Bundle();
                // The id goes in as an int and every other field as a string, so the receiver must
                // read "id" with getInt.
                bundle.putInt("id",model.getId());
                bundle.putString("title",model.getTitle());
                bundle.putString("image", model.getUrlImage());
                bundle.putString("url",model.getUrlMovie());
                bundle.putString("year", model.getYear());
                bundle.putString("genre", model.getGenre());
                bundle.putString("desc", model.getDesc());
                bundle.putString("duration",model.getDuration());
                Intent intent = new Intent(SearchActivity.this,DetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
    public void loadMovies() throws Exception {
        progressBar.setVisibility(View.VISIBLE);

        // For example, query "cat" on page 2 requests SEARCH_URL + "cat/20/2.json".
        Request request = new Request.Builder()
                .url(pageUrl + query + "/20/" + page + ".json")
                .build();
        // enqueue returns at once, and OkHttp calls back on a background thread, which is why
        // every view change below goes through runOnUiThread.
        ControllerApplication.client.newCall(request).enqueue(new Callback() {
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
                // A non-success HTTP response is closed and routed through onFailure, so the
                // progress bar is still hidden.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response));
                    return;
                }

                try {

                    // The expected shape is an object with a "movie" array, where each element
                    // holds a "Movie" object and a "Genre" array; any missing key throws
                    // JSONException and the whole page is dropped.
                    JSONArray movieArray = new JSONObject(response.body().string()).getJSONArray("movie");
                    // filled here, handed to the adapter's list on the UI thread
                    final List<Movie> pageMovies = new ArrayList<>();
                    for (int i = 0; i < movieArray.length(); i++) {
                        JSONObject movieObject = movieArray.getJSONObject(i).getJSONObject("Movie");
                        JSONArray genreArray = movieArray.getJSONObject(i).getJSONArray("Genre");
                        String genre = "";
                        // Genre names are joined with a space after each one, so
                        // ["Action","Drama"] becomes "Action Drama ".
                        for (int j = 0; j < genreArray.length(); j++) {
                            genre += genreArray.getJSONObject(j).getString("name");
                            genre += " ";
                        }
                        pageMovies.add(new Movie(movieObject.getInt("id"), movieObject.getString("name"),genre, movieObject.getString("image"), movieObject.getString("url"),
                                movieObject.getString("duration"), movieObject.getString("published"), movieObject.getString("desc")));
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            movies.addAll(pageMovies);
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.INVISIBLE);
                            // page only moves forward here, so after a failure the next load asks
                            // for the same page again.
                            page++;
                            // An empty page means there are no more results to load
                            if (movieArray.length() == 0) {
                                endReached = true;
                            }
                        }
                    });
                } catch (JSONException e) {
                    // Parse errors are wrapped and sent through onFailure so that the progress bar
                    // is hidden.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
