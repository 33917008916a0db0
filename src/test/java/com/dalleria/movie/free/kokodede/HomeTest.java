/*
 * Robolectric tests of MainActivity against a TestApi built over pages, whose keys are the request
 * paths the tests expect and whose requests are recorded in api.paths. Each test fills pages,
 * calls start, then waits on the grid or on a path before asserting. The Thread.sleep calls give a
 * request that must not happen time to show up. The SearchablesFromManifest shadow lets the
 * toolbar's search view find its searchable activity.
 */
package com.dalleria.movie.free.kokodede;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.dalleria.movie.free.kokodede.activity.CategoryActivity;
import com.dalleria.movie.free.kokodede.activity.DetailActivity;
import com.dalleria.movie.free.kokodede.activity.FavoriteActivity;
import com.dalleria.movie.free.kokodede.activity.MainActivity;
import com.dalleria.movie.free.kokodede.activity.SYDT;
import com.dalleria.movie.free.kokodede.activity.SearchActivity;
import com.supers.movie.tube.free.watch2016.movieaxe2.R;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The home screen: grid pages, opening a movie, the drawer and the options menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.SearchablesFromManifest.class)
public class HomeTest {

    /**
     * A concurrent map, because entries are added while the activity is already fetching (see
     * failedOrMalformedPageIsAskedAgain).
     */
    final Map<String, String> pages = new ConcurrentHashMap<>();
    TestApi api;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // 0 is none of the ad modes 1 to 3, so a back press with the drawer closed finishes the
        // home screen directly.
        SYDT.launchMode = 0;
        api = new TestApi(pages);
    }

    /**
     * Runs MainActivity through setup, which already issues the first request for page 0.
     */
    void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Page 0 holds two movies and page 1 none. The grid shows both, the second cell's poster and
     * page 1 are still requested, and the second cell shows its title and year.
     */
    @Test
    public void gridShowsPagesUntilAnEmptyOne() throws Exception {
        pages.put("/movies/0.json", api.page(1, 2));
        pages.put("/movies/1.json", api.page());
        start();
        RecyclerView grid = TestApi.waitForGrid(main, 2);
        api.waitForPage(main, "/thumb2.png");
        api.waitForPage(main, "/movies/1.json");
        assertEquals("Movie 2", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2002", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_year)).getText().toString());

        // the last row bound again after the empty page asks for nothing more
        grid.getAdapter().notifyDataSetChanged();
        TestApi.waitForGrid(main, 2);
        // Gives a stray request for page 2 time to arrive before checking that it never did.
        Thread.sleep(200);
        assertFalse(api.paths.contains("/movies/2.json"));
    }

    /**
     * There is no page 0 entry at first, then a body with an empty movies array, then a real page.
     * api.paths shows three requests, all for page 0, so neither of the first two answers moved
     * the page on, and each loadMovies call asks for the same page again.
     */
    @Test
    public void failedOrMalformedPageIsAskedAgain() throws Exception {
        start();
        TestApi.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return api.paths.size() == 1;
            }
        });
        pages.put("/movies/0.json", "{\"movies\":[]}");
        main.loadMovies();
        TestApi.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return api.paths.size() == 2;
            }
        });
        // Lets any late reaction to the second answer finish before page 0 is replaced.
        Thread.sleep(200);
        pages.put("/movies/0.json", api.page(1));
        main.loadMovies();
        TestApi.waitForGrid(main, 1);
        assertEquals(Arrays.asList("/movies/0.json", "/movies/0.json", "/movies/0.json"), api.paths.subList(0, 3));
    }

    @Test
    public void clickOpensDetailWithTheMovie() throws Exception {
        pages.put("/movies/0.json", api.page(7));
        start();
        RecyclerView grid = TestApi.waitForGrid(main, 1);
        grid.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("id", 0));
        assertEquals("Movie 7", detail.getStringExtra("title"));
        assertEquals("2007", detail.getStringExtra("year"));
        // The trailing space is part of the expected genre string.
        assertEquals("Action Drama ", detail.getStringExtra("genre"));
        assertEquals("https://movies.test/watch/7", detail.getStringExtra("url"));
        // The image extra is an absolute address on the test server, so it is built from
        // api.server rather than written out.
        assertEquals(api.server.url("/thumb7.png").toString(), detail.getStringExtra("image"));
        assertEquals("90 min", detail.getStringExtra("duration"));
        assertEquals("About 7", detail.getStringExtra("desc"));
    }

    /**
     * The drawer's menu item 2 opens the category titled Comedy with cat_id 2. Back with the
     * drawer open only closes the drawer; with it closed, back finishes the home screen.
     */
    @Test
    public void drawerOpensFavoritesAndCategoriesAndBackClosesItFirst() {
        start();
        MenuBuilder menu = (MenuBuilder) ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.nav_favorite, 0);
        assertEquals(FavoriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        menu.performItemAction(menu.getItem(2), 0);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Comedy", category.getStringExtra("title"));
        assertEquals(2, category.getIntExtra("cat_id", 0));

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The false argument turns off the animation, so the drawer state changes at once and the
        // back press sees it.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionsMenuSearchesAndOpensPages() {
        start();
        // Runs pending main-thread work so the toolbar menu and its search view exist before the
        // lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Submitting (second argument true) starts SearchActivity with ACTION_SEARCH and the
        // query; this needs the searchable info supplied by the shadow below.
        search.setQuery("kites", true);
        Intent query = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, query.getAction());
        assertEquals(SearchActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("kites", query.getStringExtra(SearchManager.QUERY));

        // The update and follow items each start a view intent for a fixed page address.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        assertEquals("https://play.google.com/store/apps/details?id=com.supers.movie.tube.free.watch2016.movieaxe2&hl=en",
                shadowOf(main).getNextStartedActivity().getDataString());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_follow));
        assertEquals("https://www.facebook.com/examplepage/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** The search service reads the searchable activity from the manifest, as Android's does. */
    @Implements(SearchManager.class)
    public static class SearchablesFromManifest {
        /**
         * Reads the component's android.app.default_searchable meta-data, loads that activity's
         * meta-data, and builds SearchableInfo from it with the framework's static
         * getActivityMetaData, reached by reflection.
         */
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName component) throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            PackageManager pm = context.getPackageManager();
            String searchable = pm.getActivityInfo(component, PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable");
            ActivityInfo info = pm.getActivityInfo(new ComponentName(context, searchable), PackageManager.GET_META_DATA);
            return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                    ClassParameter.from(Context.class, context), ClassParameter.from(ActivityInfo.class, info),
                    ClassParameter.from(int.class, 0));
        }
    }
}
