// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): a
// plugin of the video view, told each change of its play state.
package unnamed;

public interface VideoPlugin {

    void onStateChanged(VideoPlaybackState state);
}
