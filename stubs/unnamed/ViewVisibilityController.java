// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): shows
// its views while the video plays and keeps them in the given state otherwise.
package unnamed;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewVisibilityController implements VideoPlugin {

    public enum VisibilityState {
        INVSIBLE(View.INVISIBLE);

        final int visibility;

        VisibilityState(int visibility) {
            this.visibility = visibility;
        }
    }

    private final Map<View, VisibilityState> views = new LinkedHashMap<>();

    public ViewVisibilityController(View view, VisibilityState state) {
        setVisibility(view, state);
    }

    public void setVisibility(View view, VisibilityState state) {
        views.put(view, state);
        view.setVisibility(state.visibility);
    }

    @Override
    public void onStateChanged(VideoPlaybackState state) {
        for (Map.Entry<View, VisibilityState> view : views.entrySet()) {
            view.getKey().setVisibility(state == VideoPlaybackState.PLAYING ? View.VISIBLE : view.getValue().visibility);
        }
    }
}
