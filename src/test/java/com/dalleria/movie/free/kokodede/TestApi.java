/*
 * Serves canned JSON bodies by request path from a MockWebServer that the constructor starts and
 * points ApiConstants at, so the constructor must run before the activity under test is built.
 * Every requested path is recorded in paths from the server's threads, and waitForPage reads that
 * list on the test thread together with the loading indicator. page builds a body in the shape the
 * app's movie list reads. waitFor, used by the other waits and by StartTest, spins the main looper
 * until a condition holds.
 */
package com.dalleria.movie.free.kokodede;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.supers.movie.tube.free.watch2016.movieaxe2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.ApiConstants;

/** A movie API on loopback that answers the given paths (others 404) and records what was asked. */
public class TestApi {

    public final MockWebServer server = new MockWebServer();
    /**
     * Synchronized because the dispatcher adds to it on MockWebServer's threads while the test
     * thread reads it.
     */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

    public TestApi(final Map<String, String> pages) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes any query string, so a key in pages must match path and query
                // exactly: a request for "/list?page=2" is not found under "/list".
                paths.add(request.getPath());
                String body = pages.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // url("/") is the server's root on its chosen port, so the app's requests land on this
        // dispatcher.
        ApiConstants.setApi(server.url("/").toString());
    }

    /**
     * A page of the API with movies of these ids, named "Movie <id>", published in 2000 + id, with
     * their thumbnails at /thumb<id>.png of this server.
     */
    public String page(int... ids) {
        StringBuilder json = new StringBuilder("{\"movie\":[");
        for (int id : ids) {
            // No comma goes before an id equal to the first, so ids must be distinct. For example,
            // page(1, 2) gives two objects joined by a comma, named "Movie 1" and "Movie 2",
            // published 2001 and 2002, with thumbnails at /thumb1.png and /thumb2.png. With no ids
            // the loop never reads ids[0], and the result is {"movie":[]}.
            json.append(id == ids[0] ? "" : ",").append("{\"Movie\":{\"id\":").append(id)
                    .append(",\"name\":\"Movie ").append(id).append("\",\"image\":\"").append(server.url("/thumb")).append(id)
                    .append(".png\",\"url\":\"https://movies.test/watch/").append(id)
                    .append("\",\"duration\":\"90 min\",\"published\":\"").append(2000 + id)
                    .append("\",\"desc\":\"About ").append(id).append("\"},\"Genre\":[{\"id\":1,\"name\":\"Action\"},{\"id\":3,\"name\":\"Drama\"}]}");
        }
        return json.append("]}").toString();
    }

    /** Runs the main looper until the condition holds, while OkHttp answers on its own threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each of the 500 rounds idles the main looper first, so callbacks posted from OkHttp's
        // threads run before the check. It then sleeps 10 ms, giving about five seconds plus idle
        // time before fail.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Waits until the activity's grid shows this many rows. */
    public static RecyclerView waitForGrid(Activity activity, final int rows) throws Exception {
        // getChildCount counts rows laid out, not adapter items, so rows must be a number the grid
        // can show on the test screen, or the wait fails.
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rcv_movies);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == rows;
            }
        });
        return grid;
    }

    /** Waits until this path was asked for and the activity's list has taken the answer. */
    public void waitForPage(final Activity activity, final String path) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The path alone is not enough, because the answer is handled after the request is
                // recorded. The loading bar no longer being VISIBLE marks that the list took the
                // answer.
                return paths.contains(path) && activity.findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE;
            }
        });
    }
}
