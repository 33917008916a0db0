// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): calls
// back once a delay after it is told to track, unless stopped first.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

public class ImpressionTracker {

    public interface ImpressionCallback {
        void onImpression();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private final int minViewablePercent;
    private final Runnable impression;
    private int delay;

    public ImpressionTracker(View view, int minViewablePercent, final ImpressionCallback callback) {
        this.view = view;
        this.minViewablePercent = minViewablePercent;
        this.impression = new Runnable() {
            @Override
            public void run() {
                callback.onImpression();
            }
        };
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void track() {
        handler.postDelayed(impression, delay);
    }

    public void stop() {
        handler.removeCallbacks(impression);
    }

    public void addTrackingData(Map<String, String> data) {
        data.put("min_viewable", String.valueOf(minViewablePercent));
        data.put("viewable", String.valueOf(view.isShown()));
    }
}
