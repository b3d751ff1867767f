// Stand-in for the YouTube Android Player API: a player that plays nothing but remembers the video
// cued and its fullscreen state.
package com.google.android.youtube.player;

/** A blank player. */
public class YouTubePlayer {

    private String cuedVideoId;
    private boolean fullscreen;
    private OnFullscreenListener fullscreenListener;

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    YouTubePlayer() {
    }

    public void cueVideo(String videoId, int timeMillis) {
        // timeMillis is ignored; the YouTube player would start the video from that time.
        cuedVideoId = videoId;
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    /** Changes the fullscreen state and tells the listener. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
    }

    public void release() {
        cuedVideoId = null;
        fullscreenListener = null;
    }
}
