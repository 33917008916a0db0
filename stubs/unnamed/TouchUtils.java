// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): the
// touch data of an ad, as the JSON text the logger sends.
package unnamed;

import org.json.JSONObject;

import java.util.Map;

public class TouchUtils {

    public static String getTouchData(Map<String, String> trackingData) {
        return new JSONObject(trackingData).toString();
    }
}
