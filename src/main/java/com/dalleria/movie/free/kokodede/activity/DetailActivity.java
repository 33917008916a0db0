/*
 * Fills the detail layout from the launching intent's extras and loads the poster with Picasso.
 * Both buttons read the same extras bundle, captured once in onCreate, so what is played or stored
 * is exactly what was shown.
 */
package com.dalleria.movie.free.kokodede.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleria.movie.free.kokodede.model.Movie;
import com.squareup.picasso.Picasso;
import com.supers.movie.tube.free.watch2016.movieaxe2.R;

import unnamed.MovieDatabaseHelper;
import unnamed.UriLauncher;

/**
 * Shows one movie from the extras its list put (id, title, image, url, year, genre, desc,
 * duration); Play opens the movie's URL and the other button stores it as a favorite.
 */
public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Read once and kept final so the click listeners below can use it. An intent without
        // extras makes getExtras return null, and the next line then throws.
        final Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("title"));
        ((TextView) findViewById(R.id.tv_title)).setText(extras.getString("title"));
        ((TextView) findViewById(R.id.tv_year)).setText(extras.getString("year"));
        ((TextView) findViewById(R.id.tv_genre)).setText(extras.getString("genre"));
        ((TextView) findViewById(R.id.tv_duration)).setText(extras.getString("duration"));
        ((TextView) findViewById(R.id.tv_desc)).setText(extras.getString("desc"));
        Picasso.with(this).load(extras.getString("image")).into((ImageView) findViewById(R.id.iv_thumbnail));

        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the url extra to UriLauncher; ListsTest sees this start an ACTION_VIEW
                // intent for that address.
                UriLauncher.openUrl(DetailActivity.this, extras.getString("url"));
            }
        });

        findViewById(R.id.btn_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh helper is opened per click and closed right after the write.
                // createOrUpdate keys on the id column, so adding the same movie twice replaces
                // its row instead of adding a second one. An absent id extra reads as 0.
                MovieDatabaseHelper helper = new MovieDatabaseHelper(DetailActivity.this);
                helper.getMovieDao().createOrUpdate(new Movie(extras.getInt("id"), extras.getString("title"),
                        extras.getString("genre"), extras.getString("image"), extras.getString("url"),
                        extras.getString("duration"), extras.getString("year"), extras.getString("desc")));
                helper.close();
                // The toast comes only after the write and close have returned.
                Toast.makeText(DetailActivity.this, R.string.favorite_added, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
