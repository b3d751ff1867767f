// Stand-in for the YouTube Android Player API: why a player could not start (the stand-in always
// starts, so no reason is defined).
package com.google.android.youtube.player;

/** Start failure reason. */
public enum YouTubeInitializationResult {
}
