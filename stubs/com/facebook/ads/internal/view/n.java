// Stand-in for Facebook Audience Network's video view (no video is decoded here): keeps the
// source, play state and position, tells its plugins each state change and publishes it on its
// event bus as a VideoStateEvent.
package com.facebook.ads.internal.view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import unnamed.VideoPlaybackState;
import unnamed.VideoPlugin;
import unnamed.VideoStateEvent;

public class n extends View {

    private final EventBus eventBus = new EventBus();
    private final List<VideoPlugin> plugins = new ArrayList<>();
    private VideoPlaybackState state = VideoPlaybackState.IDLE;
    private int position;
    private String videoUri;

    public n(Context context) {
        super(context);
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /** Adds a plugin. */
    public void a(VideoPlugin plugin) {
        plugins.add(plugin);
    }

    /** Seeks to the position in milliseconds. */
    public void a(int positionMs) {
        position = positionMs;
    }

    /** Plays. */
    public void a_4() {
        setState(VideoPlaybackState.PLAYING);
    }

    /** Pauses. */
    public void b_3() {
        setState(VideoPlaybackState.PAUSED);
    }

    /** Stops. */
    public void d() {
        setState(VideoPlaybackState.IDLE);
    }

    /** Resets to the start, not playing. */
    public void e() {
        position = 0;
        setState(VideoPlaybackState.IDLE);
    }

    private void setState(VideoPlaybackState newState) {
        state = newState;
        for (VideoPlugin plugin : plugins) {
            plugin.onStateChanged(newState);
        }
        eventBus.publish(new VideoStateEvent(newState, position));
    }

    public VideoPlaybackState getState() {
        return state;
    }

    public int getCurrentPosition() {
        return position;
    }

    public String getVideoURI() {
        return videoUri;
    }

    public void setVideoURI(String videoUri) {
        this.videoUri = videoUri;
    }

    // No media is decoded here, so the stream manifest, autoplay, full screen, volume and the
    // controls' anchor change nothing: playback starts when a_4() is called.
    public void setVideoMPD(String videoMpd) {
    }

    public void setAutoplay(boolean autoplay) {
    }

    public void setIsFullScreen(boolean fullScreen) {
    }

    public void setVolume(float volume) {
    }

    public void setControlsAnchorView(View controlsAnchor) {
    }
}
