/*
 * initialize builds an HTML page that loads the iframe API script, creates a player for the video
 * with the given parameters, and forwards each player event to the PlayerBridge object; a
 * one-second timer also reports the current time. Bridge methods run off the main thread: they
 * record the state and post each event to the main looper, where it reaches the listener only if
 * one is still set. pause and stop run script through javascript: URLs and need the page from
 * initialize; release destroys the view, so it must be the last call.
 */
package com.hihonor.community.widget.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays a YouTube video in a web view through the iframe player API. The page reports the
 * player's events back through a JavaScript bridge; pause, play and stop are sent as script.
 */
public class YoutubePlayerView extends WebView {
    /** The player's states, as the iframe API numbers them (-1 to 5). */
    public enum PlayerState {
        /**
         * The declared order differs from the API codes; stateOf does the mapping, and code 4 or
         * any unlisted code becomes UNKNOWN.
         */
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED, UNKNOWN
    }

    /** Player events. */
    public interface EventListener {
        void onReady();

        void onError(String error);

        void onPlaybackQualityChange(String quality);

        void onStateChange(PlayerState state);

        void onCurrentSecond(double second);

        void onApiChange(String arg);

        void onLog(String log);

        void onPlaybackRateChange(String rate);

        void onDuration(double duration);
    }

    /**
     * Group 1 is the 11-character id after youtu.be/, or after embed/, v/, shorts/ or the v=
     * parameter of a watch link on youtube.com or youtube-nocookie.com; for example
     * watch?list=x&v=abcdefghijk yields abcdefghijk.
     */
    private static final Pattern VIDEO_ID = Pattern.compile(
        "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:embed/|v/|shorts/|watch\\?(?:.*&)?v=))([A-Za-z0-9_-]{11})");

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the bridge thread writes it and getPlayerState may read it on another
     * thread.
     */
    private volatile PlayerState playerState = PlayerState.UNSTARTED;
    private EventListener listener;
    private String videoId;

    public YoutubePlayerView(Context context) {
        super(context);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The video id of a YouTube link (watch, short, embed or youtu.be form); a bare id or any
     * other text is returned as it is.
     */
    public static String extractVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher m = VIDEO_ID.matcher(url);
        // find() accepts a match anywhere in the text, so extra query parameters or a prefix do
        // not matter.
        return m.find() ? m.group(1) : url.trim();
    }

    /** Sizes the player 16:9 across the screen width. */
    public void setAutoPlayerHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // Integer arithmetic: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px; when no
            // layout params are set yet, nothing changes.
            params.height = metrics.widthPixels * 9 / 16;
            setLayoutParams(params);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(String videoId, PlayerVars vars, EventListener listener, WebChromeClient chromeClient) {
        this.videoId = videoId;
        this.listener = listener;
        getSettings().setJavaScriptEnabled(true);
        // Lets autoplay in the player parameters start without a tap.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setWebChromeClient(chromeClient);
        // The page script calls this object by the name PlayerBridge, so the two must match.
        addJavascriptInterface(new Bridge(), "PlayerBridge");
        // videoId goes as it is between the script's single quotes, and vars.toJson() goes in as
        // an object literal; onReady also reports the duration at once.
        String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
            + "<style>body{margin:0}#player{position:absolute;width:100%;height:100%}</style></head><body>"
            + "<div id=\"player\"></div><script src=\"https://www.youtube.com/iframe_api\"></script><script>"
            + "var player;function onYouTubeIframeAPIReady(){player=new YT.Player('player',{videoId:'"
            + videoId + "',playerVars:" + vars.toJson() + ",events:{"
            + "onReady:function(){PlayerBridge.onReady();PlayerBridge.onDuration(player.getDuration());},"
            + "onStateChange:function(e){PlayerBridge.onStateChange(e.data);},"
            + "onPlaybackQualityChange:function(e){PlayerBridge.onPlaybackQualityChange(e.data);},"
            + "onPlaybackRateChange:function(e){PlayerBridge.onPlaybackRateChange(''+e.data);},"
            + "onError:function(e){PlayerBridge.onError(''+e.data);},"
            + "onApiChange:function(e){PlayerBridge.onApiChange(''+e.data);}}});"
            + "setInterval(function(){if(player&&player.getCurrentTime){PlayerBridge.onCurrentSecond(player.getCurrentTime());}},1000);}"
            + "</script></body></html>";
        // The base URL gives the page an https origin on youtube.com instead of the opaque origin
        // of plain data.
        loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void pause() {
        // player&& makes the call a no-op until the iframe API has created the player.
        loadUrl("javascript:player&&player.pauseVideo()");
    }

    public void stop() {
        loadUrl("javascript:player&&player.stopVideo()");
    }

    /** Stops the player and frees the web view. */
    public void release() {
        stop();
        // Stop runs while the page is still alive; the listener is then cleared, so events Bridge
        // has already queued are dropped when they run.
        listener = null;
        loadUrl("about:blank");
        destroy();
    }

    private static PlayerState stateOf(int code) {
        switch (code) {
            case -1:
                return PlayerState.UNSTARTED;
            case 0:
                return PlayerState.ENDED;
            case 1:
                return PlayerState.PLAYING;
            case 2:
                return PlayerState.PAUSED;
            case 3:
                return PlayerState.BUFFERING;
            case 5:
                return PlayerState.CUED;
            default:
                return PlayerState.UNKNOWN;
        }
    }

    /** Receives the page's events on a binder thread and hands them to the listener on the main thread. */
    private class Bridge {
        private void post(Runnable r) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        r.run();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onReady() {
            post(() -> listener.onReady());
        }

        @JavascriptInterface
        public void onStateChange(final int code) {
            final PlayerState state = stateOf(code);
            // The state is written at once on the bridge thread, so getPlayerState may change
            // before the listener hears of it.
            playerState = state;
            post(() -> listener.onStateChange(state));
        }

        @JavascriptInterface
        public void onPlaybackQualityChange(final String quality) {
            post(() -> listener.onPlaybackQualityChange(quality));
        }

        @JavascriptInterface
        public void onPlaybackRateChange(final String rate) {
            post(() -> listener.onPlaybackRateChange(rate));
        }

        @JavascriptInterface
        public void onError(final String error) {
            post(() -> listener.onError(error));
        }

        @JavascriptInterface
        public void onApiChange(final String arg) {
            post(() -> listener.onApiChange(arg));
        }

        @JavascriptInterface
        public void onCurrentSecond(final double second) {
            post(() -> listener.onCurrentSecond(second));
        }

        @JavascriptInterface
        public void onDuration(final double duration) {
            post(() -> listener.onDuration(duration));
        }
    }
}
