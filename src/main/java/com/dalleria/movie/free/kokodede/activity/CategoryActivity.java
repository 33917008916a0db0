/*
 * Reuses the search grid with the category id as its query, so page addresses become CATEGORY_URL,
 * the id, "/20/", the page and ".json". For cat_id 3, page 0 is category/3/20/0.json.
 */
package com.dalleria.movie.free.kokodede.activity;

import android.os.Bundle;

import unnamed.ApiConstants;

/**
 * One category of the drawer (extras title and cat_id): its movies in the grid, paged as search
 * results are, from the category pages of the API.
 */
public class CategoryActivity extends SearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageUrl = ApiConstants.CATEGORY_URL;
        // A missing cat_id reads as 0.
        query = String.valueOf(getIntent().getIntExtra("cat_id", 0));
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // Loading starts only after the title is set, and a failure to start it is only printed.
        try {
            loadMovies();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
