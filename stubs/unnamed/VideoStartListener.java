// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): a
// listener of the video view's event bus for RewardedVideoCompleteEvent.
package unnamed;

public abstract class VideoStartListener implements EventListener<RewardedVideoCompleteEvent> {

    public abstract void onEvent(RewardedVideoCompleteEvent event);

    @Override
    public Class<RewardedVideoCompleteEvent> getEventClass() {
        return RewardedVideoCompleteEvent.class;
    }

    @Override
    public void handleEvent(RewardedVideoCompleteEvent event) {
        onEvent(event);
    }
}
