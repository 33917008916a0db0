// Stand-in for the app's movie API (its backend cannot be had here): serves the movies of a data
// file on this machine's loopback address, in the API's JSON shape, 20 a page:
//   /movies/<page>.json              all movies
//   /search/<query>/20/<page>.json   movies whose name contains the query, in any case
//   /category/<id>/20/<page>.json    movies with that genre id
// A page past the end is {"movie":[]}. "{base}" in the data file becomes the server's own address.
package movieapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MovieApiServer implements HttpHandler {

    private static final int PAGE_SIZE = 20;

    private final HttpServer server;
    private final JSONArray movies;

    /** Starts serving the data file on the loopback port (0: any free port). */
    public MovieApiServer(File dataFile, int port) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        movies = new JSONArray(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8").replace("{base}", url()));
        server.start();
    }

    /** The API's root address, for ApiConstants.setApi. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] body = null;
        try {
            if (path.length == 3 && path[1].equals("movies")) {
                body = page(null, null, path[2]);
            } else if (path.length == 5 && path[3].equals(String.valueOf(PAGE_SIZE))
                    && (path[1].equals("search") || path[1].equals("category"))) {
                body = page(path[1], path[2], path[4]);
            }
        } catch (NumberFormatException | JSONException e) {
            body = null;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    private byte[] page(String kind, String key, String pageFile) throws JSONException, IOException {
        if (!pageFile.endsWith(".json")) {
            return null;
        }
        int first = Integer.parseInt(pageFile.substring(0, pageFile.length() - 5)) * PAGE_SIZE;
        JSONArray page = new JSONArray();
        int matched = 0;
        for (int i = 0; i < movies.length() && page.length() < PAGE_SIZE; i++) {
            JSONObject movie = movies.getJSONObject(i);
            if (matches(movie, kind, key) && matched++ >= first) {
                page.put(movie);
            }
        }
        return new JSONObject().put("movie", page).toString().getBytes("UTF-8");
    }

    private static boolean matches(JSONObject movie, String kind, String key) throws JSONException {
        if ("search".equals(kind)) {
            return movie.getJSONObject("Movie").getString("name").toLowerCase().contains(key.toLowerCase());
        }
        if ("category".equals(kind)) {
            JSONArray genres = movie.getJSONArray("Genre");
            for (int i = 0; i < genres.length(); i++) {
                if (genres.getJSONObject(i).getInt("id") == Integer.parseInt(key)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
