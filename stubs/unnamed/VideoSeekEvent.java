// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): a seek
// from a start position to the position reached.
package unnamed;

public class VideoSeekEvent extends VideoEvent {

    public final int seekTime;
    public final int position;

    public VideoSeekEvent(int seekTime, int position) {
        this.seekTime = seekTime;
        this.position = position;
    }
}
