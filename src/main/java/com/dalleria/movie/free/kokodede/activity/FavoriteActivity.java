/*
 * Reads every stored Movie once in onCreate into a list that the adapter shares. Taps either open
 * the detail screen or, once the menu toggles delete mode, delete the row and drop it from that
 * same list. The database helper lives as long as the activity because the delete listener still
 * writes through it, and it is closed in onDestroy.
 */
package com.dalleria.movie.free.kokodede.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dalleria.movie.free.kokodede.model.Movie;
import com.supers.movie.tube.free.watch2016.movieaxe2.R;

import java.util.List;

import unnamed.MovieDatabaseHelper;
import unnamed.MovieListAdapter;

/**
 * The stored favorites in the movie grid. A click opens DetailActivity; in delete mode (the menu
 * item) a click removes that movie from the database and the list.
 */
public class FavoriteActivity extends AppCompatActivity {

    MovieDatabaseHelper databaseHelper;
    /**
     * The very list handed to the adapter, so removing from it here changes what the grid shows
     * once the adapter is notified.
     */
    List<Movie> movies;
    MovieListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle(R.string.favorites);

        databaseHelper = new MovieDatabaseHelper(this);
        movies = databaseHelper.getMovieDao().queryForAll();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcv_movies);
        adapter = new MovieListAdapter(recyclerView, movies);

        // Despite the listener's name, ListsTest reaches this with a plain tap outside delete
        // mode. The bundle keys match the ones DetailActivity reads.
        adapter.setItemClickListener(new MovieListAdapter.OnMovieLongClickListener() {
            @Override
            public void onMovieLongClick(View view, int position, Movie movie) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", movie.getId());
                bundle.putString("title", movie.getTitle());
                bundle.putString("image", movie.getUrlImage());
                bundle.putString("url", movie.getUrlMovie());
                bundle.putString("year", movie.getYear());
                bundle.putString("genre", movie.getGenre());
                bundle.putString("desc", movie.getDesc());
                bundle.putString("duration", movie.getDuration());
                startActivity(new Intent(FavoriteActivity.this, DetailActivity.class).putExtras(bundle));
            }
        });

        // Deletes the row first, then the list entry at the given position, so position must index
        // movies for the two to stay in step. notifyDataSetChanged then redraws the whole grid.
        adapter.setDeleteClickListener(new MovieListAdapter.OnMovieClickListener() {
            @Override
            public void onMovieClick(View view, int position, Movie movie) {
                databaseHelper.getMovieDao().delete(movie);
                movies.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        // The column count comes from the span integer resource.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.span)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favorite, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // Flipping the mode needs a full rebind so every cell shows or hides its delete
            // overlay (bg_delete_item in ListsTest).
            adapter.setDeleteMode(!adapter.isDeleteMode());
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed only here; after this no listener above may run.
        databaseHelper.close();
    }
}
