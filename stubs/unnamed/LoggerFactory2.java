// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): the
// SDK's event logger, which writes each event with its client token to the log.
package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class LoggerFactory2 {

    private static LoggerFactory2 instance;

    public static synchronized LoggerFactory2 getInstance(Context context) {
        if (instance == null) {
            instance = new LoggerFactory2();
        }
        return instance;
    }

    public void logEvent(String clientToken, Map<String, String> data) {
        Log.i("LoggerFactory2", "event " + clientToken + " " + new JSONObject(data));
    }

    public void logTouchEvent(String clientToken, Map<String, String> data) {
        Log.i("LoggerFactory2", "touch " + clientToken + " " + new JSONObject(data));
    }
}
