// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): a
// listener of the video view's event bus for VideoInterstitalEvent.
package unnamed;

public abstract class VideoInfoListener implements EventListener<VideoInterstitalEvent> {

    public abstract void onEvent(VideoInterstitalEvent event);

    @Override
    public Class<VideoInterstitalEvent> getEventClass() {
        return VideoInterstitalEvent.class;
    }

    @Override
    public void handleEvent(VideoInterstitalEvent event) {
        onEvent(event);
    }
}
