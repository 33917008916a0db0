/*
 * Derives all three URL prefixes from one root through setApi, which the static block runs once
 * when the class loads.
 */
package unnamed;

/**
 * Addresses of the movie API. They point at the stand-in server of stubs/ (MovieApiServer) on this
 * machine's loopback address; whoever starts that server on another port sets them with setApi.
 */
public class ApiConstants {

    // home pages: baseUrl + page + ".json"
    public static String baseUrl;
    // search pages: SEARCH_URL + query + "/20/" + page + ".json"
    public static String SEARCH_URL;
    // category pages: CATEGORY_URL + category id + "/20/" + page + ".json"
    public static String CATEGORY_URL;

    // Facebook Audience Network interstitial placement
    public static String placementId = "000000000000000_000000000000000";

    static {
        setApi("http://127.0.0.1:8089/");
    }

    /**
     * Appends fixed segments straight onto root, so root must end with a slash. A later call
     * replaces all three prefixes together, and only requests built afterward use the new root.
     */
    public static void setApi(String root) {
        baseUrl = root + "movies/";
        SEARCH_URL = root + "search/";
        CATEGORY_URL = root + "category/";
    }
}
