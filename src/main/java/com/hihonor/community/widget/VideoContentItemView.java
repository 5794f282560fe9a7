/*
 * Frame view hosting an embedded YoutubePlayerView for a topic item. loadVideo or loadVideoUrl
 * finds the player child, sizes it and configures PlayerVars. They then initialize it with a
 * PlayerListener and a WebChromeClient, and pause playback; releasePlayer drops the player. The
 * WebChromeClient runs full screen: onShowCustomView moves the player's custom view onto the
 * activity decor view in immersive landscape, saving the previous UI flags and orientation, and
 * onHideCustomView restores them. pausePlayback uses the player directly, so a load method must
 * have run, with no releasePlayer call since.
 */
package com.hihonor.community.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.hihonor.community.R;
import com.hihonor.community.bean.TopicContentItem;
import com.hihonor.community.widget.player.PlayerVars;
import com.hihonor.community.widget.player.YoutubePlayerView;

import java.util.ArrayList;

public class VideoContentItemView extends FrameLayout {
    private Context context;

    private YoutubePlayerView youtubePlayer;

    private View loadingView;

    private View customView;

    private int originalSystemUiVisibility;

    private int originalOrientation;

    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is available here;
     * the context must be an Activity or the cast fails.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        Activity activity = (Activity) getContext();

        @Override
        public View getVideoLoadingProgressView() {
            // The loading view is inflated once and reused on later calls.
            if (loadingView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                loadingView = inflater.inflate(R.layout.video_layout_loading, null);
            }
            return loadingView;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // A show request while a custom view is already attached hides the current one instead
            // of showing the new view.
            if (customView != null) {
                onHideCustomView();
                return;
            }
            view.setBackgroundColor(getResources().getColor(R.color.black));
            customView = view;
            // Flags and orientation are captured before they change below so onHideCustomView can
            // restore them.
            originalSystemUiVisibility = view.getSystemUiVisibility();
            originalOrientation = activity.getRequestedOrientation();
            customViewCallback = callback;
            ((FrameLayout) activity.getWindow().getDecorView()).addView(customView);
            // Hides the status and navigation bars in sticky immersive mode so the custom view
            // just added to the decor view fills the screen.
            customView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) activity.getWindow().getDecorView()).removeView(customView);
            // Restores the UI flags saved in onShowCustomView after the view has been detached
            // from the decor view.
            customView.setSystemUiVisibility(originalSystemUiVisibility);
            activity.setRequestedOrientation(originalOrientation);
            // The callback is notified and then cleared, so it is reported only once per show.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            customView = null;
        }
    };

    public VideoContentItemView(Context context) {
        super(context);
        this.context = context;
    }

    public VideoContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VideoContentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private class PlayerListener implements YoutubePlayerView.EventListener {
        private YoutubePlayerView player;

        PlayerListener(YoutubePlayerView player) {
            this.player = player;
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onError(String s) {
        }

        @Override
        public void onPlaybackQualityChange(String s) {
        }

        @Override
        public void onStateChange(YoutubePlayerView.PlayerState playerState) {
            if (playerState == YoutubePlayerView.PlayerState.PLAYING) {
            }
        }

        @Override
        public void onCurrentSecond(double v) {
        }

        @Override
        public void onApiChange(String s) {
        }

        @Override
        public void onLog(String s) {
        }

        @Override
        public void onPlaybackRateChange(String s) {
        }

        @Override
        public void onDuration(double v) {
        }
    }

    /**
     * Releases and nulls the player, so a second call does nothing until a video is loaded again.
     */
    public void releasePlayer() {
        if (youtubePlayer != null) {
            youtubePlayer.release();
            youtubePlayer = null;
        }
    }

    /**
     * pausePlayback
     */
    public void pausePlayback() {
        // A playing video is paused, a buffering one is stopped, and any other state is left as it
        // is.
        if (youtubePlayer.getPlayerState() == YoutubePlayerView.PlayerState.PLAYING) {
            youtubePlayer.pause();
        } else if (youtubePlayer.getPlayerState() == YoutubePlayerView.PlayerState.BUFFERING) {
            youtubePlayer.stop();
        }
    }

    public void setData(TopicContentItem item) {
    }

    public void loadVideo(TopicContentItem item, ArrayList list) {
        String value = item.getValue();
        // Items with a null or empty value are skipped and leave any existing player untouched.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The stored value is reduced to a video id before initializing.
        value = YoutubePlayerView.extractVideoId(value);
        youtubePlayer = (YoutubePlayerView) this.findViewById(R.id.youtubePlayerView);
        youtubePlayer.setAutoPlayerHeight(context);
        PlayerVars playerVars = new PlayerVars();
        playerVars.setAutoplay(0);
        playerVars.setAutohide(2);
        playerVars.setRel(0);
        playerVars.setShowInfo(0);
        playerVars.setIvLoadPolicy(1);
        playerVars.setControls(1);
        playerVars.setFullScreen(1);
        playerVars.setCcLoadPolicy(1);

        youtubePlayer.initialize(value, playerVars, new PlayerListener(youtubePlayer),
                chromeClient);
        // Pauses or stops according to the state the player reports right after initialization.
        pausePlayback();
    }

    public void loadVideoUrl(Context context, String value) {
        // Same sequence as loadVideo for a raw string, without the empty-value return; sizing uses
        // the context saved at construction.
        value = YoutubePlayerView.extractVideoId(value);
        youtubePlayer = (YoutubePlayerView) this.findViewById(R.id.youtubePlayerView);
        youtubePlayer.setAutoPlayerHeight(this.context);
        PlayerVars playerVars = new PlayerVars();
        playerVars.setAutoplay(0);
        playerVars.setAutohide(2);
        playerVars.setRel(0);
        playerVars.setShowInfo(0);
        playerVars.setIvLoadPolicy(1);
        playerVars.setControls(1);
        playerVars.setFullScreen(1);
        playerVars.setCcLoadPolicy(1);

        youtubePlayer.initialize(value, playerVars, new PlayerListener(youtubePlayer),
                chromeClient);
        pausePlayback();
    }
}
