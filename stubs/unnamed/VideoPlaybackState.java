// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): the
// video view's play state.
package unnamed;

public enum VideoPlaybackState {
    IDLE, PLAYING, PAUSED
}
