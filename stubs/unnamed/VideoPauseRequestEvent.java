// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): a video event.
package unnamed;

public class VideoPauseRequestEvent extends VideoEvent {
}
