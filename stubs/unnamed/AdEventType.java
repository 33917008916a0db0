// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): the
// event types a rewarded video reports.
package unnamed;

public enum AdEventType {
    REWARDED_VIDEO_COMPLETE("rewardedVideoComplete"),
    REWARDED_VIDEO_COMPLETE_WITHOUT_REWARD("rewardedVideoCompleteWithoutReward"),
    REWARDED_VIDEO_ERROR("rewardedVideoError"),
    REWARDED_VIDEO_IMPRESSION("rewardedVideoImpression"),
    REWARDED_VIDEO_END_ACTIVITY("rewardedVideoEndActivity");

    private final String type;

    AdEventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
