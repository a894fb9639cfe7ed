package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the API's jar is on
 * no registry): why a player could not start. The stand-in player always starts.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
