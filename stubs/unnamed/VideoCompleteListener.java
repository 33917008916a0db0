// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): a
// listener of the video view's event bus for RewardedVideoErrorEvent.
package unnamed;

public abstract class VideoCompleteListener implements EventListener<RewardedVideoErrorEvent> {

    public abstract void onEvent(RewardedVideoErrorEvent event);

    @Override
    public Class<RewardedVideoErrorEvent> getEventClass() {
        return RewardedVideoErrorEvent.class;
    }

    @Override
    public void handleEvent(RewardedVideoErrorEvent event) {
        onEvent(event);
    }
}
