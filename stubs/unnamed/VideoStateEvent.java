// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): the
// video view's new play state, with the position as extras.
package unnamed;

import java.util.Collections;
import java.util.Map;

public class VideoStateEvent extends VideoEvent {

    private final VideoPlaybackState state;
    private final int position;

    public VideoStateEvent(VideoPlaybackState state, int position) {
        this.state = state;
        this.position = position;
    }

    public VideoPlaybackState getState() {
        return state;
    }

    public Map<String, String> getExtras() {
        return Collections.singletonMap("time", String.valueOf(position));
    }
}
