// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): logs
// a video's playback with the client token and the extras the ad was started with.
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.facebook.ads.internal.view.n;

import java.util.HashMap;
import java.util.Map;

public class VideoLogger {

    private final LoggerFactory2 logger;
    private final n videoView;
    private final String clientToken;
    private final Bundle extras;

    public VideoLogger(Context context, LoggerFactory2 logger, n videoView, String clientToken, Bundle extras) {
        this.logger = logger;
        this.videoView = videoView;
        this.clientToken = clientToken;
        this.extras = extras;
    }

    public VideoLogger(Context context, LoggerFactory2 logger, n videoView, String clientToken) {
        this(context, logger, videoView, clientToken, null);
    }

    public void logStopPosition(int position) {
        Map<String, String> data = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        data.put("url", videoView.getVideoURI());
        data.put("stop_time", String.valueOf(position));
        logger.logEvent(clientToken, data);
    }
}
