// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): an
// event of the video view's event bus.
package unnamed;

public abstract class VideoEvent {
}
