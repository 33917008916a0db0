/*
 * Builds a full-screen view of type n for the given activity, attaches four listeners to its event
 * bus, and drives the view from the activity lifecycle through the ActivityPlugin callbacks. Three
 * of the listeners forward their events to the PluginListener under the key
 * "videoInterstitalEvent". The fourth reports nothing and finishes the activity when a
 * RewardedVideoErrorEvent arrives. onCreate must run before onDestroy, because onDestroy reads the
 * VideoLogger and the seek time that onCreate sets.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AudienceNetworkActivity;

public class InterstitialVideoHandler implements ActivityPlugin
{
  /**
   * Receives every event this handler reports; the constructor also passes the view to it through
   * setListener.
   */
  private final PluginListener adListener;
  private final AudienceNetworkActivity activity;
  private final com.facebook.ads.internal.view.n videoView;
  /**
   * Start offset read from the intent in onCreate, 0 when the extra is absent; onDestroy reports
   * it again next to the current position.
   */
  private int seekTime;
  private VideoLogger videoLogger;
  private final VideoInfoListener playbackListener = new VideoInfoListener()
  {
    @Override
    public void onEvent(VideoInterstitalEvent event)
    {
      InterstitialVideoHandler.this.adListener.onAdEvent("videoInterstitalEvent", event);
    }
  };

  private final VideoErrorListener errorListener = new VideoErrorListener()
  {
    @Override
    public void onEvent(VideoErrorEvent event)
    {
      InterstitialVideoHandler.this.adListener.onAdEvent("videoInterstitalEvent", event);
    }
  };

  private final VideoStartListener completionListener = new VideoStartListener()
  {
    @Override
    public void onEvent(RewardedVideoCompleteEvent event)
    {
      InterstitialVideoHandler.this.adListener.onAdEvent("videoInterstitalEvent", event);
    }
  };

  /**
   * Unlike the other three listeners, this one sends nothing to adListener; a
   * RewardedVideoErrorEvent only closes the activity.
   */
  private final VideoCompleteListener finishListener = new VideoCompleteListener()
  {
    @Override
    public void onEvent(RewardedVideoErrorEvent event)
    {
      InterstitialVideoHandler.this.activity.finish();
    }
  };

  /**
   * The listeners are registered before adListener is assigned, but they read the field only when
   * an event is handled, not when they are registered.
   */
  public InterstitialVideoHandler(AudienceNetworkActivity activity, PluginListener pluginListener)
  {
    this.activity = activity;
    this.videoView = new com.facebook.ads.internal.view.n(activity);
    this.videoView.a(new com.facebook.ads.internal.view.d.b.b(activity));
    this.videoView.getEventBus().a(this.playbackListener);
    this.videoView.getEventBus().a(this.errorListener);
    this.videoView.getEventBus().a(this.completionListener);
    this.videoView.getEventBus().a(this.finishListener);

    this.adListener = pluginListener;
    this.videoView.setIsFullScreen(true);
    this.videoView.setVolume(1.0F);
    // Full width and only as tall as its content, centred vertically inside the activity's
    // RelativeLayout.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    this.videoView.setLayoutParams(layoutParams);
    pluginListener.setListener(this.videoView);
  }

  @Override
  public void onCreate(Intent intent, Bundle savedState, AudienceNetworkActivity activity)
  {
    // Every extra is optional: autoplay defaults to false and the seek time to 0, while the
    // strings and the logger bundle are null when missing.
    boolean autoplay = intent.getBooleanExtra("autoplay", false);
    String videoUrl = intent.getStringExtra("videoURL");
    String videoMpd = intent.getStringExtra("videoMPD");
    Bundle loggerBundle = intent.getBundleExtra("videoLogger");
    String clientToken = intent.getStringExtra("clientToken");
    this.seekTime = intent.getIntExtra("videoSeekTime", 0);

    this.videoView.setAutoplay(autoplay);
    this.videoLogger = new VideoLogger(activity, LoggerFactory2.getInstance(activity
      .getApplicationContext()), this.videoView, clientToken, loggerBundle);
    this.videoView.setVideoMPD(videoMpd);
    this.videoView.setVideoURI(videoUrl);

    // Only a positive offset is passed to a(); with 0 or a negative value that call is skipped.
    if (this.seekTime > 0)
      this.videoView.a(this.seekTime);
    this.videoView.a_4();
  }

  @Override
  public void onDestroy()
  {
    // The event carries the offset from onCreate and the current position, and both reports read
    // the position before d() runs.
    this.adListener.onAdEvent("videoInterstitalEvent", new VideoSeekEvent(this.seekTime, this.videoView.getCurrentPosition()));
    this.videoLogger.logStopPosition(this.videoView.getCurrentPosition());
    this.videoView.d();
  }

  @Override
  public void onPause()
  {
    this.adListener.onAdEvent("videoInterstitalEvent", new VideoPlayEvent());
    this.videoView.b_3();
  }

  /**
   * Nothing is restored here; all input comes from the intent in onCreate.
   */
  @Override
  public void onRestoreState(Bundle savedState)
  {
  }

  @Override
  public void onResume()
  {
    this.adListener.onAdEvent("videoInterstitalEvent", new VideoPauseRequestEvent());
    this.videoView.a_4();
  }

  public void setControlsAnchor(View anchorView)
  {
    this.videoView.setControlsAnchorView(anchorView);
  }

  /**
   * The listener is fixed in the constructor, so this override ignores its argument.
   */
  @Override
  public void setListener(PluginListener pluginListener)
  {
  }
}
