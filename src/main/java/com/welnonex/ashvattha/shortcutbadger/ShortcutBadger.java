package com.welnonex.ashvattha.shortcutbadger;

import android.content.Context;

/**
 * Sets the count on the launcher icon; hands on to me.leolin:ShortcutBadger.
 */
public final class ShortcutBadger {

    private ShortcutBadger() {
    }

    public static boolean applyCount(Context context, int badgeCount) {
        return me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, badgeCount);
    }
}
