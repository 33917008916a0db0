// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): a
// listener of the video view's event bus for VideoErrorEvent.
package unnamed;

public abstract class VideoErrorListener implements EventListener<VideoErrorEvent> {

    public abstract void onEvent(VideoErrorEvent event);

    @Override
    public Class<VideoErrorEvent> getEventClass() {
        return VideoErrorEvent.class;
    }

    @Override
    public void handleEvent(VideoErrorEvent event) {
        onEvent(event);
    }
}
