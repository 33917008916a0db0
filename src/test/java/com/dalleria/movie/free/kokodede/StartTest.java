/*
 * Runs the app's start path once. The launch intent the package manager gives for this package
 * opens SYDT, which stores the launch mode and hands over to MainActivity, and MainActivity fills
 * its movie grid from the API that ApiConstants points at. The test waits for the grid, then
 * prints the loaded count, each shown title with its year and the drawer entries to standard
 * output, and finally checks the first title.
 */
package com.dalleria.movie.free.kokodede;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import com.dalleria.movie.free.kokodede.activity.MainActivity;
import com.dalleria.movie.free.kokodede.activity.SYDT;
import com.supers.movie.tube.free.watch2016.movieaxe2.R;

import java.io.File;
import java.util.concurrent.Callable;

import movieapi.MovieApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiConstants;

/**
 * Starts the app as the launcher icon does, against the stand-in movie API serving
 * stubs/movieapi/movies.json, and prints what the home screen shows (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeScreenWithTheServedMovies() throws Exception {
        MovieApiServer api = new MovieApiServer(new File("stubs/movieapi/movies.json"), 0);
        // Must come before any activity is built, so the home screen's requests go to this server.
        ApiConstants.setApi(api.url());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        SYDT launcher = Robolectric.buildActivity(SYDT.class, launch).setup().get();
        // SYDT finishes itself once it has started the home screen.
        assertTrue(launcher.isFinishing());
        // launchMode is static and set from the launch_mode resource during the launch, so the
        // value stays for later tests; PushTest resets it.
        assertEquals(context.getResources().getInteger(R.integer.launch_mode), SYDT.launchMode);
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.rcv_movies);
        // waitFor idles the main looper between polls, which lets the API answer arrive and the
        // adapter lay out rows. It fails after 500 tries of about 10 ms each.
        TestApi.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() > 0;
            }
        });
        // Stopped once rows are shown; what is printed below is already held by the adapter and
        // views.
        api.stop();

        // getItemCount is every movie loaded, while getChildCount counts only the rows laid out on
        // the test screen, so the printed list can be shorter than the count.
        System.out.println("Home screen: " + grid.getAdapter().getItemCount() + " movies loaded; the grid shows:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText()
                    + " (" + ((TextView) grid.getChildAt(i).findViewById(R.id.tv_year)).getText() + ")");
        }
        System.out.println("Drawer:");
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("  " + drawer.getItem(i).getTitle());
        }
        assertEquals("Harbor Lights", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
