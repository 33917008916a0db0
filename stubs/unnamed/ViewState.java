// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): what
// the ad's video view went through, and whether its impression has been logged.
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewState {

    private final Map<String, String> trackingData = new HashMap<>();
    private boolean impressionLogged;

    public void updateState(VideoPlaybackState state, View view, Map<String, String> extras) {
        trackingData.put("state", state.name());
        trackingData.put("visible", String.valueOf(view.getVisibility() == View.VISIBLE));
        trackingData.putAll(extras);
    }

    public Map<String, String> getTrackingData() {
        return trackingData;
    }

    public boolean isImpressionLogged() {
        return impressionLogged;
    }

    public void setImpressionLogged() {
        impressionLogged = true;
    }
}
