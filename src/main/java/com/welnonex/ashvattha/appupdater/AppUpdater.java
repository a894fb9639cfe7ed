package com.welnonex.ashvattha.appupdater;

import android.content.Context;

/**
 * Stand-in for the app update check: there is no update server to ask, so start() finds no
 * update and shows nothing.
 */
public class AppUpdater {

    public AppUpdater(Context context) {
    }

    public void start() {
    }
}
