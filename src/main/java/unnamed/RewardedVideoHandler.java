/*
 * Builds and runs a full-screen rewarded video ad. It uses a view of type n with an optional
 * overlay and an optional footer holding a title, a subtitle and an icon, and it is driven by the
 * ActivityPlugin lifecycle. Four listeners on the view's event bus update ViewState and feed an
 * ImpressionTracker, or report completion or an error to the PluginListener and then call
 * finishAdVideo. The impression callback logs once per ViewState, and onResume uses the
 * contextSwitchBehavior extra to decide what a paused video does. The constructor builds every
 * view, onCreate fills them from the intent, and onDestroy releases them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkActivity;

import java.util.HashMap;
import java.util.Map;

public class RewardedVideoHandler implements ActivityPlugin
{
  /**
   * iconView, footerLayout, titleView and subtitleView stay null unless
   * DeviceUtils.shouldShowAdDetails returned true while the views were built, and onCreate checks
   * each one before use.
   */
  private ImageView iconView;
  private RelativeLayout footerLayout;
  private TextView titleView;
  private com.facebook.ads.internal.view.d.b.p adChoicesView;
  private com.facebook.ads.internal.view.n videoView;
  private String clientToken;
  /**
   * onResume compares it with "restart", "resume", "skip" and "endvideo"; any other value leaves a
   * paused video as it is.
   */
  private String contextSwitchBehavior;
  private ImpressionTracker impressionTracker;
  private PluginListener adListener;
  private Context context;
  private VideoLogger videoLogger;
  private ViewState viewState;
  private TextView subtitleView;
  private EventListener<RewardedVideoCompleteEvent> completionListener;
  private EventListener<RewardedVideoErrorEvent> errorListener;
  private EventListener<VideoPauseEvent> pauseListener;
  private EventListener<VideoStateEvent> videoStateListener;

  /**
   * context and adListener must be set before initViews, which uses both to build the views and
   * hand them to the listener.
   */
  public RewardedVideoHandler(Context context, PluginListener pluginListener)
  {
    this.context = context;
    this.adListener = pluginListener;
    initViews();
  }

  private void initViews()
  {
    // Converts dp sizes to pixels: at density 2.0 the 6 passed to the p view becomes 12, the
    // footer's 16 and 20 padding become 32 and 40, and the 60 icon becomes 120 pixels, each
    // truncated by the int cast.
    float density = this.context.getResources().getDisplayMetrics().density;
    // The video fills and centres in the screen.
    RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    this.videoView = new com.facebook.ads.internal.view.n(this.context);
    this.videoView.e();
    this.videoView.setAutoplay(true);
    this.videoView.setIsFullScreen(true);
    this.videoView.setLayoutParams(videoLayoutParams);
    this.videoView.setBackgroundColor(Color.BLACK);

    this.videoStateListener = new EventListener<VideoStateEvent>(){
      @Override
      public Class<VideoStateEvent> getEventClass()
      {
        return VideoStateEvent.class;
      }

      @Override
      public void handleEvent(VideoStateEvent event)
      {
        // Every state change goes to viewState along with the view and the event's extras, and
        // that data later feeds getTrackingData.
        RewardedVideoHandler.this.viewState.updateState(event.getState(), RewardedVideoHandler.this.videoView, event.getExtras());
        // Impression tracking starts when the video plays, whether or not it is ever paused.
        if (event.getState() == VideoPlaybackState.PLAYING)
          RewardedVideoHandler.this.impressionTracker.track();
      }
    };

    this.completionListener = new EventListener<RewardedVideoCompleteEvent>(){
      @Override
      public Class<RewardedVideoCompleteEvent> getEventClass()
      {
        return RewardedVideoCompleteEvent.class;
      }

      @Override
      public void handleEvent(RewardedVideoCompleteEvent event)
      {
        // adListener is null after onDestroy; completion then still calls finishAdVideo but
        // reports nothing.
        if (RewardedVideoHandler.this.adListener != null)
          RewardedVideoHandler.this.adListener.onAdEvent(AdEventType.REWARDED_VIDEO_COMPLETE.getType(), event);
        RewardedVideoHandler.this.finishAdVideo();
      }
    };
    this.errorListener = new EventListener<RewardedVideoErrorEvent>(){
      @Override
      public Class<RewardedVideoErrorEvent> getEventClass()
      {
        return RewardedVideoErrorEvent.class;
      }

      @Override
      public void handleEvent(RewardedVideoErrorEvent event)
      {
        // Unlike completion, the error is reported by its type only, without the event object.
        if (RewardedVideoHandler.this.adListener != null)
          RewardedVideoHandler.this.adListener.onAdEvent(AdEventType.REWARDED_VIDEO_ERROR.getType());
        RewardedVideoHandler.this.finishAdVideo();
      }
    };
    this.pauseListener = new EventListener<VideoPauseEvent>(){
      @Override
      public Class<VideoPauseEvent> getEventClass()
      {
        return VideoPauseEvent.class;
      }

      @Override
      public void handleEvent(VideoPauseEvent event)
      {
        // A pause also asks the tracker to track; the null check covers events that arrive after
        // onDestroy.
        if (RewardedVideoHandler.this.impressionTracker != null)
          RewardedVideoHandler.this.impressionTracker.track();
      }
    };
    this.videoView.getEventBus().a(this.completionListener);
    this.videoView.getEventBus().a(this.errorListener);
    this.videoView.getEventBus().a(this.pauseListener);
    this.videoView.getEventBus().a(this.videoStateListener);
    this.videoView.a(new com.facebook.ads.internal.view.d.b.j(this.context));
    this.adChoicesView = new com.facebook.ads.internal.view.d.b.p(this.context, (int)(6.0F * density));

    RelativeLayout.LayoutParams adChoicesLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    adChoicesLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    this.adChoicesView.setLayoutParams(adChoicesLayoutParams);
    this.videoView.a(this.adChoicesView);

    // The overlay and its ViewVisibilityController, created with state INVSIBLE, are added only
    // when DeviceUtils allows it.
    if (DeviceUtils.shouldShowVideoOverlay(this.context))
    {
      com.facebook.ads.internal.view.d.b.k videoOverlay = new com.facebook.ads.internal.view.d.b.k(this.context);
      this.videoView.a(videoOverlay);
      this.videoView.a(new ViewVisibilityController(videoOverlay, ViewVisibilityController.VisibilityState.INVSIBLE));
    }
    if (DeviceUtils.shouldShowAdDetails(this.context))
    {
      // A vertical gradient from transparent at the top to a fixed color at the bottom, drawn
      // behind the footer content.
      GradientDrawable footerBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.TRANSPARENT, -15658735 });

      footerBackground.setCornerRadius(0.0F);

      RelativeLayout.LayoutParams layoutParamsFooter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParamsFooter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.footerLayout = new RelativeLayout(this.context);
      // setBackground needs JELLY_BEAN; older versions use setBackgroundDrawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      {
        this.footerLayout.setBackground(footerBackground);
      }
      else
        this.footerLayout.setBackgroundDrawable(footerBackground);
      this.footerLayout.setLayoutParams(layoutParamsFooter);
      this.footerLayout.setPadding((int)(16.0F * density), 0, (int)(16.0F * density), (int)(20.0F * density));

      this.titleView = new TextView(this.context);
      RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      titleLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE);
      this.titleView.setEllipsize(TextUtils.TruncateAt.END);
      this.titleView.setGravity(Gravity.START);
      this.titleView.setLayoutParams(titleLayoutParams);
      this.titleView.setMaxLines(1);

      // The 72 dp left padding keeps the text clear of the 60 dp icon on the left edge, and the 30
      // dp bottom padding raises the title above the subtitle, which sits on the bottom edge.
      this.titleView.setPadding((int)(72.0F * density), 0, 0, (int)(30.0F * density));
      this.titleView.setTextColor(Color.WHITE);
      this.titleView.setTextSize(20.0F);

      this.subtitleView = new TextView(this.context);
      RelativeLayout.LayoutParams subtitleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      subtitleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      subtitleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
      this.subtitleView.setGravity(Gravity.START);
      this.subtitleView.setLayoutParams(subtitleLayoutParams);
      this.subtitleView.setMaxLines(2);

      this.subtitleView.setPadding((int)(72.0F * density), 0, 0, 0);
      this.subtitleView.setTextColor(Color.WHITE);

      this.iconView = new ImageView(this.context);
      RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams((int)(60.0F * density), (int)(60.0F * density));

      iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

      this.iconView.setLayoutParams(iconLayoutParams);
      this.footerLayout.addView(this.iconView);
      this.footerLayout.addView(this.titleView);
      this.footerLayout.addView(this.subtitleView);
      ViewVisibilityController footerController = new ViewVisibilityController(new RelativeLayout(this.context), ViewVisibilityController.VisibilityState.INVSIBLE);

      footerController.setVisibility(this.footerLayout, ViewVisibilityController.VisibilityState.INVSIBLE);

      this.videoView.a(footerController);
    }
    this.impressionTracker = new ImpressionTracker(this.videoView, 1, new ImpressionTracker.ImpressionCallback(){
      @Override
      public void onImpression()
      {
        // This guard makes the impression logged and reported only once per ViewState, even though
        // both the state listener and the pause listener call track().
        if (!RewardedVideoHandler.this.viewState.isImpressionLogged())
        {
          RewardedVideoHandler.this.viewState.setImpressionLogged();
          Map<String, String> trackingData = null;
          // Without a client token nothing goes to the logger, but adListener still hears about
          // the impression.
          if (!TextUtils.isEmpty(RewardedVideoHandler.this.clientToken))
          {
            trackingData = new HashMap<>();
            RewardedVideoHandler.this.impressionTracker.addTrackingData(trackingData);
            // The touch entry is computed from the ViewState data that getTrackingData returns.
            trackingData.put("touch", TouchUtils.getTouchData(RewardedVideoHandler.this.getTrackingData()));
            LoggerFactory2.getInstance(RewardedVideoHandler.this.context).logEvent(RewardedVideoHandler.this.clientToken, trackingData);
          }
          if (RewardedVideoHandler.this.adListener != null)
            RewardedVideoHandler.this.adListener.onAdEvent(AdEventType.REWARDED_VIDEO_IMPRESSION.getType());
        }
      }
    });
    this.impressionTracker.setDelay(250);
    this.viewState = new ViewState();
    // adListener gets the video view, then the footer only when it was built, then the p view.
    this.adListener.setListener(this.videoView);
    if (this.footerLayout != null)
      this.adListener.setListener(this.footerLayout);
    this.adListener.setListener(this.adChoicesView);
  }

  public Map<String, String> getTrackingData()
  {
    return this.viewState.getTrackingData();
  }

  public boolean isPaused()
  {
    // Any VideoPlaybackState other than PAUSED counts as not paused, and onResume then does
    // nothing.
    return this.videoView.getState() == VideoPlaybackState.PAUSED;
  }

  @Override
  public void onCreate(Intent intent, Bundle savedState, AudienceNetworkActivity activity)
  {
    // A missing or empty URL leaves the view's URI unset, but a_4 is still called.
    String videoUrl = intent.getStringExtra("videoURL");
    this.clientToken = intent.getStringExtra("clientToken");
    this.contextSwitchBehavior = intent.getStringExtra("contextSwitchBehavior");

    if (this.titleView != null)
      this.titleView.setText(intent.getStringExtra("adTitle"));
    if (this.subtitleView != null)
      this.subtitleView.setText(intent.getStringExtra("adSubtitle"));
    if (this.iconView != null)
    {
      String iconUrl = intent.getStringExtra("adIconUrl");
      if (!TextUtils.isEmpty(iconUrl))
        new ImageLoader(this.iconView).load(iconUrl);
    }
    this.videoLogger = new VideoLogger(this.context, LoggerFactory2.getInstance(this.context), this.videoView, this.clientToken);
    if (!TextUtils.isEmpty(videoUrl))
      this.videoView.setVideoURI(videoUrl);
    this.videoView.a_4();
  }

  @Override
  public void onDestroy()
  {
    // finishAdVideo runs first, while videoView and impressionTracker are still set; once they are
    // nulled it would do nothing.
    finishAdVideo();
    this.titleView = null;
    this.subtitleView = null;
    this.iconView = null;
    this.footerLayout = null;
    this.contextSwitchBehavior = null;
    this.completionListener = null;
    this.errorListener = null;
    this.pauseListener = null;
    this.videoStateListener = null;
    this.impressionTracker = null;
    this.viewState = null;
    this.videoLogger = null;
    this.videoView = null;
    this.adListener = null;
    this.clientToken = null;
    this.context = null;
    // adChoicesView is the only field used after the others are cleared; its a() call runs before
    // it is dropped too.
    this.adChoicesView.a();
    this.adChoicesView = null;
  }

  @Override
  public void onPause()
  {
    pauseVideo();
  }

  @Override
  public void onRestoreState(Bundle savedState)
  {
  }

  @Override
  public void onResume()
  {
    // Only a paused video is handled: "restart" and "resume" carry on playing, "skip" reports
    // REWARDED_VIDEO_COMPLETE_WITHOUT_REWARD with a new event and ends, and "endvideo" reports
    // REWARDED_VIDEO_END_ACTIVITY and ends.
    if (isPaused())
      if (this.contextSwitchBehavior.equals("restart"))
        restartVideo();
      else if (this.contextSwitchBehavior.equals("resume"))
        resumeVideo();
      else if (this.contextSwitchBehavior.equals("skip"))
      {
        this.adListener.onAdEvent(AdEventType.REWARDED_VIDEO_COMPLETE_WITHOUT_REWARD.getType(), new RewardedVideoCompleteEvent());
        finishAdVideo();
      }
      else if (this.contextSwitchBehavior.equals("endvideo"))
      {
        this.adListener.onAdEvent(AdEventType.REWARDED_VIDEO_END_ACTIVITY.getType());
        Map<String, String> trackingData = null;
        if (!TextUtils.isEmpty(this.clientToken))
        {
          trackingData = new HashMap<>();
          // Builds the same tracking map as the impression callback, but sends it through
          // logTouchEvent instead of logEvent, and only when a client token exists.
          this.impressionTracker.addTrackingData(trackingData);
          trackingData.put("touch", TouchUtils.getTouchData(getTrackingData()));
          LoggerFactory2.getInstance(this.context).logTouchEvent(this.clientToken, trackingData);
        }
        finishAdVideo();
      }
  }

  public void pauseVideo()
  {
    this.videoView.b_3();
  }

  public void restartVideo()
  {
    // restartVideo passes 1 to a() while resumeVideo passes the current position; both then call
    // a_4.
    this.videoView.a(1);
    this.videoView.a_4();
  }

  public void resumeVideo()
  {
    this.videoView.a(this.videoView.getCurrentPosition());
    this.videoView.a_4();
  }

  @Override
  public void setListener(PluginListener pluginListener)
  {
  }

  /**
   * The null checks let this run from the listeners, onResume and onDestroy, and again after
   * onDestroy has cleared the fields.
   */
  public void finishAdVideo()
  {
    if (this.videoView != null)
      this.videoView.d();
    if (this.impressionTracker != null)
      this.impressionTracker.stop();
  }
}
