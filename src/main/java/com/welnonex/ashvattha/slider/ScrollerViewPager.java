/*
 * A ViewPager whose scroller can be replaced, through reflection, by one that ignores the
 * requested duration and uses a decelerating curve. Nothing changes until fixScrollSpeed is
 * called; before that the pager scrolls like a plain ViewPager.
 */
package com.welnonex.ashvattha.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The notice slider's pager; fixScrollSpeed makes every page change scroll for the same time.
 */
public class ScrollerViewPager extends ViewPager {

    /**
     * The time in milliseconds that every scroll takes once fixScrollSpeed has run.
     */
    private static final int SCROLL_DURATION = 800;

    public ScrollerViewPager(Context context) {
        super(context);
    }

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fixScrollSpeed() {
        // ViewPager offers no setter for its scroller.
        try {
            // Looks up the private field by its name. If the field is absent, NoSuchFieldException
            // is caught and the default scroller stays in place.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // Drops the duration that ViewPager computed and passes SCROLL_DURATION
                    // instead.
                    super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A failure only prints the stack trace; the pager keeps working with its own
            // scroller.
            e.printStackTrace();
        }
    }
}
