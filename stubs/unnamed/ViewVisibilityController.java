// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): shows
// its views while the video plays and keeps them in the given state otherwise.
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewVisibilityController implements VideoPlugin {

    public enum VisibilityState {
        INVSIBLE(View.INVISIBLE);

        final int visibility;

        VisibilityState(int visibility) {
            this.visibility = visibility;
        }
    }

    private final List<View> views = new ArrayList<>();
    private final List<VisibilityState> states = new ArrayList<>();

    public ViewVisibilityController(View view, VisibilityState state) {
        setVisibility(view, state);
    }

    public void setVisibility(View view, VisibilityState state) {
        views.add(view);
        states.add(state);
        view.setVisibility(state.visibility);
    }

    @Override
    public void onStateChanged(VideoPlaybackState state) {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setVisibility(state == VideoPlaybackState.PLAYING ? View.VISIBLE : states.get(i).visibility);
        }
    }
}
