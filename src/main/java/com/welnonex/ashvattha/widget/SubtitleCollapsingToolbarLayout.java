/*
 * Adds a white TextView child at the bottom start, placed at the expanded title's margins, and
 * moves the title up by one subtitle line to make room. Its alpha follows the parent
 * AppBarLayout's scroll through a listener that is registered while attached and removed on
 * detach.
 */
package com.welnonex.ashvattha.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * A collapsing toolbar that shows a subtitle under its expanded title; the subtitle fades out as
 * the bar collapses.
 */
public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private final TextView subtitleView;
    private final AppBarLayout.OnOffsetChangedListener fader = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            int range = appBarLayout.getTotalScrollRange();
            // Alpha falls linearly with the collapsed fraction: range 200 and offset -50 give
            // 0.75, and offset -200 gives 0. A zero range keeps it opaque instead of dividing by
            // zero.
            subtitleView.setAlpha(range == 0 ? 1f : 1f - Math.abs(verticalOffset) / (float) range);
        }
    };

    public SubtitleCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleView = new TextView(context);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        // Read before the bottom margin is raised below, so the subtitle takes the expanded
        // title's old place.
        params.setMarginStart(getExpandedTitleMarginStart());
        params.bottomMargin = getExpandedTitleMarginBottom();
        addView(subtitleView, params);
        // Lift the expanded title by one subtitle line.
        setExpandedTitleMarginBottom(getExpandedTitleMarginBottom() + subtitleView.getLineHeight());
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a direct AppBarLayout parent is followed; under any other parent the subtitle stays
        // fully visible.
        if (getParent() instanceof AppBarLayout) {
            ((AppBarLayout) getParent()).addOnOffsetChangedListener(fader);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the same listener instance that was added, so a detached layout no longer
        // changes alpha.
        if (getParent() instanceof AppBarLayout) {
            ((AppBarLayout) getParent()).removeOnOffsetChangedListener(fader);
        }
        super.onDetachedFromWindow();
    }
}
