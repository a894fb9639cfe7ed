package com.welnonex.ashvattha.youtube;

import com.google.api.services.youtube.YouTubeScopes;

/**
 * The OAuth scopes the YouTube credential asks for: uploading videos, and reading them back to
 * see whether YouTube has processed an upload.
 */
public class Auth {
    public static final String[] SCOPES = {YouTubeScopes.YOUTUBE_UPLOAD, YouTubeScopes.YOUTUBE_READONLY};
}
