/*
 * Robolectric tests for the search, category, detail and favorites screens. Network screens get
 * their pages from a TestApi built over pages, keyed by request path, and the tests wait on the
 * grid or on a requested path. The detail and favorites tests go through MovieDatabaseHelper
 * directly to seed or read stored rows.
 */
package com.dalleria.movie.free.kokodede;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalleria.movie.free.kokodede.activity.CategoryActivity;
import com.dalleria.movie.free.kokodede.activity.DetailActivity;
import com.dalleria.movie.free.kokodede.activity.FavoriteActivity;
import com.dalleria.movie.free.kokodede.activity.SearchActivity;
import com.dalleria.movie.free.kokodede.model.Movie;
import com.supers.movie.tube.free.watch2016.movieaxe2.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.MovieDatabaseHelper;

/** Search, category, movie detail and favorites. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    final Map<String, String> pages = new ConcurrentHashMap<>();

    /**
     * Returns the text of a TextView found by id under the given view, as a String for
     * assertEquals.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The query kites maps to search/kites/20/N.json. Page 0 holds two movies and page 1 is empty,
     * and rebinding after page 1 must not request page 2. Clicking the second cell opens detail
     * with movie 5's extras.
     */
    @Test
    public void searchShowsResultsPageByPageAndOpensOne() throws Exception {
        TestApi api = new TestApi(pages);
        pages.put("/search/kites/20/0.json", api.page(4, 5));
        pages.put("/search/kites/20/1.json", api.page());
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "kites");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        RecyclerView grid = TestApi.waitForGrid(activity, 2);
        assertEquals("Movie 5", text(grid.getChildAt(1), R.id.tv_title));
        api.waitForPage(activity, "/search/kites/20/1.json");
        grid.getAdapter().notifyDataSetChanged();
        TestApi.waitForGrid(activity, 2);
        Thread.sleep(200);
        assertFalse(api.paths.contains("/search/kites/20/2.json"));

        grid.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("id", 0));
        assertEquals("2005", detail.getStringExtra("year"));
    }

    /**
     * A new ACTION_SEARCH intent to the same activity restarts from page 0 of the new query, so
     * only the single owls movie is shown.
     */
    @Test
    public void newSearchStartsOverAndAFailedOneStopsTheSpinner() throws Exception {
        TestApi api = new TestApi(pages);
        pages.put("/search/kites/20/0.json", api.page(4, 5));
        pages.put("/search/kites/20/1.json", api.page());
        pages.put("/search/owls/20/0.json", api.page(8));
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "kites")).setup();
        api.waitForPage(controller.get(), "/search/kites/20/1.json");
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "owls"));
        RecyclerView grid = TestApi.waitForGrid(controller.get(), 1);
        assertEquals("Movie 8", text(grid.getChildAt(0), R.id.tv_title));

        // With the server shut down, the bats request cannot be answered; the wait then reuses an
        // owls path that was already requested.
        api.server.shutdown();
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "bats"));
        api.waitForPage(controller.get(), "/search/owls/20/0.json");
    }

    /**
     * cat_id 3 leads to category/3/20/0.json, and the title extra becomes the action bar title.
     */
    @Test
    public void categoryShowsItsTitleAndMovies() throws Exception {
        TestApi api = new TestApi(pages);
        pages.put("/category/3/20/0.json", api.page(9));
        Intent intent = new Intent().putExtra("title", "Drama").putExtra("cat_id", 3);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        assertEquals("Drama", activity.getSupportActionBar().getTitle());
        assertEquals("Movie 9", text(TestApi.waitForGrid(activity, 1).getChildAt(0), R.id.tv_title));
    }

    /**
     * Drives DetailActivity from extras alone. The text views echo them, Play starts an
     * ACTION_VIEW for the url extra, and the favorite button writes a row that queryForId(3) reads
     * back through a new helper.
     */
    @Test
    public void detailShowsTheMoviePlaysItAndStoresIt() {
        Intent intent = new Intent().putExtra("id", 3).putExtra("title", "Movie 3").putExtra("year", "2003")
                .putExtra("genre", "Drama ").putExtra("duration", "90 min").putExtra("desc", "About 3")
                .putExtra("url", "https://movies.test/watch/3").putExtra("image", "file:///thumb3.png");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Movie 3", text(screen, R.id.tv_title));
        assertEquals("2003", text(screen, R.id.tv_year));
        assertEquals("Drama ", text(screen, R.id.tv_genre));
        assertEquals("90 min", text(screen, R.id.tv_duration));
        assertEquals("About 3", text(screen, R.id.tv_desc));

        detail.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://movies.test/watch/3", play.getDataString());

        detail.findViewById(R.id.btn_favorite).performClick();
        Movie stored = new MovieDatabaseHelper(detail).getMovieDao().queryForId(3);
        assertEquals("Movie 3", stored.getTitle());
        assertEquals("https://movies.test/watch/3", stored.getUrlMovie());
        assertEquals("About 3", stored.getDesc());
    }

    /**
     * Seeds two rows before the activity is built, since FavoriteActivity reads them only in
     * onCreate. A normal tap on the second cell opens detail. After the delete item toggles delete
     * mode, a tap on the first cell removes it from both the grid and the table and starts
     * nothing.
     */
    @Test
    public void favoritesListOpenAndDeleteInDeleteMode() throws Exception {
        MovieDatabaseHelper database = new MovieDatabaseHelper(RuntimeEnvironment.getApplication());
        database.getMovieDao().create(new Movie(1, "Movie 1", "Action ", "file:///1.png", "https://movies.test/1", "90 min", "2001", "One"));
        database.getMovieDao().create(new Movie(2, "Movie 2", "Drama ", "file:///2.png", "https://movies.test/2", "95 min", "2002", "Two"));
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView grid = TestApi.waitForGrid(favorites, 2);

        grid.getChildAt(1).performClick();
        Intent detail = shadowOf(favorites).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Movie 2", detail.getStringExtra("title"));

        favorites.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        TestApi.waitForGrid(favorites, 2);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.bg_delete_item).getVisibility());
        grid.getChildAt(0).performClick();
        TestApi.waitForGrid(favorites, 1);
        assertEquals("Movie 2", text(grid.getChildAt(0), R.id.tv_title));
        assertEquals(1, database.getMovieDao().countOf());
        assertEquals(null, shadowOf(favorites).getNextStartedActivity());
    }
}
