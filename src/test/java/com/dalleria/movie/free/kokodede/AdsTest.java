/*
 * Robolectric tests that build MainActivity under each ad mode, and AudienceNetworkActivity with
 * video-ad extras. They check behavior through log lines captured by ShadowLog, toasts and started
 * activities. Each home test sets the static SYDT.launchMode before building the activity. The
 * video tests push events through the first child's event bus and compare the logged messages in
 * order.
 */
package com.dalleria.movie.free.kokodede;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalleria.movie.free.kokodede.activity.MainActivity;
import com.dalleria.movie.free.kokodede.activity.SYDT;
import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.internal.view.n;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.RewardedVideoCompleteEvent;
import unnamed.RewardedVideoErrorEvent;
import unnamed.VideoPauseEvent;
import unnamed.VideoPlaybackState;
import unnamed.VideoInterstitalEvent;

/** The three interstitial ad modes of the home screen and the two video ad handlers. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Returns just the message text for one tag, in the order logged, so whole sequences can be
     * compared as one list string.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The mode must be in place before the build, since the first test finds the ad already loaded
     * by the time setup has taken the activity through create, start and resume.
     */
    static ActivityController<MainActivity> home(int launchMode) {
        SYDT.launchMode = launchMode;
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Mode 1 loads its interstitial during setup. The first back press shows it and also finishes
     * the activity.
     */
    @Test
    public void admobInterstitialLoadsAndShowsOnBack() {
        MainActivity main = home(1).get();
        assertTrue(logs("InterstitialAd").get(0).startsWith("loaded ca-app-pub-3940256099942544/1033173712 "));
        main.onBackPressed();
        assertEquals("shown ca-app-pub-3940256099942544/1033173712", logs("InterstitialAd").get(1));
        assertTrue(main.isFinishing());
    }

    /**
     * Mode 2: the expected log holds the start-up entries, then the resume from setup, the pause
     * from the controller and the exit ad sent by back, in that order.
     */
    @Test
    public void startAppIsStartedAndGetsBackPauseAndResume() {
        ActivityController<MainActivity> controller = home(2);
        controller.pause();
        controller.get().onBackPressed();
        assertEquals("[init 200000000 returnAds=true, splash 200000000, resume, pause, exit ad 200000000]",
                logs("StartAppAd").toString());
    }

    /**
     * Mode 3: with a network, back starts AudienceNetworkActivity. After the active network info
     * is cleared, the second back press only raises a toast with the error.
     */
    @Test
    public void facebookInterstitialShowsWhenLoadedOrToastsTheError() {
        MainActivity main = home(3).get();
        main.onBackPressed();
        assertEquals(AudienceNetworkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.onBackPressed();
        assertEquals("Error: Network Error", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Extras shared by every video-ad test: the view type, the video address, and the client token
     * that later appears in the LoggerFactory2 lines.
     */
    static Intent videoAd(String viewType) {
        return new Intent(RuntimeEnvironment.getApplication(), AudienceNetworkActivity.class).putExtra("viewType", viewType)
                .putExtra("videoURL", "https://ads.test/video.mp4").putExtra("clientToken", "token-1");
    }

    /**
     * The ad's own root inside the content frame. Its child 0 is what the tests cast to n, and for
     * rewarded videos child 1 is the footer.
     */
    static ViewGroup screen(ActivityController<AudienceNetworkActivity> ad) {
        return (ViewGroup) ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * autoplay with videoSeekTime 1500 leaves the first child PLAYING at position 1500. The error
     * event finishes the activity. After the full teardown, the forwarded events appear in the
     * order logged, the token's event line carries a stop_time of 1500, and the state is back to
     * IDLE.
     */
    @Test
    public void interstitialVideoPlaysForwardsEventsAndLogsItsStop() {
        ActivityController<AudienceNetworkActivity> ad = Robolectric.buildActivity(AudienceNetworkActivity.class,
                videoAd("interstitialVideo").putExtra("autoplay", true).putExtra("videoSeekTime", 1500)).setup();
        n video = (n) screen(ad).getChildAt(0);
        assertEquals("https://ads.test/video.mp4", video.getVideoURI());
        assertEquals(1500, video.getCurrentPosition());
        assertEquals(VideoPlaybackState.PLAYING, video.getState());

        video.getEventBus().publish(new VideoInterstitalEvent());
        video.getEventBus().publish(new RewardedVideoErrorEvent());
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        assertEquals("[videoInterstitalEvent VideoPauseRequestEvent, videoInterstitalEvent VideoInterstitalEvent, "
                + "videoInterstitalEvent VideoPlayEvent, videoInterstitalEvent VideoSeekEvent]", logs("AudienceNetworkActivity").toString());
        assertTrue(logs("LoggerFactory2").get(0).matches("event token-1 .*\"stop_time\":\"1500\".*"));
        assertEquals(VideoPlaybackState.IDLE, video.getState());
    }

    /**
     * The title and subtitle extras land in footer children 1 and 2. One idle second logs the
     * impression. A pause followed by another second adds no second entry, so the impression is
     * reported once, and error and completion are then logged in publish order.
     */
    @Test
    public void rewardedVideoShowsFooterReportsImpressionOnceAndCompletion() {
        ActivityController<AudienceNetworkActivity> ad = Robolectric.buildActivity(AudienceNetworkActivity.class,
                videoAd("rewardedVideo").putExtra("adTitle", "Ad title").putExtra("adSubtitle", "Ad subtitle")
                        .putExtra("adIconUrl", "file:///icon.png")).setup();
        n video = (n) screen(ad).getChildAt(0);
        ViewGroup footer = (ViewGroup) screen(ad).getChildAt(1);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("Ad title", ((TextView) footer.getChildAt(1)).getText().toString());
        assertEquals("Ad subtitle", ((TextView) footer.getChildAt(2)).getText().toString());
        assertEquals("https://ads.test/video.mp4", video.getVideoURI());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[rewardedVideoImpression]", logs("AudienceNetworkActivity").toString());
        video.getEventBus().publish(new VideoPauseEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        video.getEventBus().publish(new RewardedVideoErrorEvent());
        video.getEventBus().publish(new RewardedVideoCompleteEvent());
        assertEquals("[rewardedVideoImpression, rewardedVideoError, rewardedVideoComplete RewardedVideoCompleteEvent]",
                logs("AudienceNetworkActivity").toString());
        assertTrue(logs("LoggerFactory2").get(0).matches("event token-1 .*\"touch\".*"));
        assertEquals(VideoPlaybackState.IDLE, video.getState());
    }

    /**
     * Each behavior gets a fresh activity, and pause always gives PAUSED. The state, position and
     * log after resume are compared as one string, with the behavior name as the failure message.
     * restart ends PLAYING at 1, resume PLAYING at 0, skip IDLE with the no-reward completion, and
     * endvideo IDLE with the end-activity line.
     */
    @Test
    public void rewardedVideoFollowsContextSwitchBehaviorOnResume() {
        String[] expected = {"PLAYING 1 []", "PLAYING 0 []", "IDLE 0 [rewardedVideoCompleteWithoutReward RewardedVideoCompleteEvent]",
                "IDLE 0 [rewardedVideoEndActivity]"};
        String[] behaviors = {"restart", "resume", "skip", "endvideo"};
        for (int i = 0; i < behaviors.length; i++) {
            // Cleared so each pass sees only its own log lines; the LoggerFactory2 check after the
            // loop therefore sees only the endvideo pass.
            ShadowLog.reset();
            ActivityController<AudienceNetworkActivity> ad = Robolectric.buildActivity(AudienceNetworkActivity.class,
                    videoAd("rewardedVideo").putExtra("contextSwitchBehavior", behaviors[i])).setup();
            n video = (n) screen(ad).getChildAt(0);
            ad.pause();
            assertEquals(VideoPlaybackState.PAUSED, video.getState());
            ad.resume();
            assertEquals(behaviors[i], expected[i], video.getState() + " " + video.getCurrentPosition() + " " + logs("AudienceNetworkActivity"));
        }
        assertTrue(logs("LoggerFactory2").get(0).startsWith("touch token-1 "));
    }
}
