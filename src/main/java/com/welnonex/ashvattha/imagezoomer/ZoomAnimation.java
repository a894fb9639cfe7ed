/*
 * Lays a full-screen ImageView over the activity's content view, showing a copy of the given
 * ImageView's drawable, then animates it from the source view's rectangle to the whole area. The
 * start transform scales by the view-to-root size ratio around the top-left corner and shifts by
 * the gap between the two window positions. A click on the overlay plays that transform back and
 * removes the overlay when it ends.
 */
package com.welnonex.ashvattha.imagezoomer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows the picture of an ImageView over the whole screen, growing out of the view; a tap on the
 * enlarged picture shrinks it back into the view.
 */
public class ZoomAnimation {

    private final Activity activity;

    public ZoomAnimation(Activity activity) {
        this.activity = activity;
    }

    public void zoom(View view, long duration) {
        final ViewGroup root = activity.findViewById(android.R.id.content);
        Drawable drawable = ((ImageView) view).getDrawable();
        if (drawable != null && drawable.getConstantState() != null) {
            // A fresh drawable from the constant state keeps the overlay from sharing bounds and
            // state with the source view's drawable.
            drawable = drawable.getConstantState().newDrawable();
        }
        final ImageView zoomed = new ImageView(activity);
        zoomed.setImageDrawable(drawable);
        zoomed.setBackgroundColor(Color.BLACK);
        zoomed.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(zoomed, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Start over the view's own bounds, then grow to fill the content area.
        int[] from = new int[2];
        int[] to = new int[2];
        view.getLocationInWindow(from);
        root.getLocationInWindow(to);
        // For example, a 270px wide view in a 1080px root starts at scale 0.25; a root that has
        // not been measured falls back to 1.
        final float scaleX = root.getWidth() == 0 ? 1f : (float) view.getWidth() / root.getWidth();
        final float scaleY = root.getHeight() == 0 ? 1f : (float) view.getHeight() / root.getHeight();
        final float dx = from[0] - to[0];
        final float dy = from[1] - to[1];
        zoomed.setPivotX(0f);
        zoomed.setPivotY(0f);
        zoomed.setScaleX(scaleX);
        zoomed.setScaleY(scaleY);
        zoomed.setTranslationX(dx);
        zoomed.setTranslationY(dy);
        zoomed.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(duration);

        zoomed.setOnClickListener(v -> zoomed.animate().scaleX(scaleX).scaleY(scaleY)
                .translationX(dx).translationY(dy).setDuration(duration)
                .withEndAction(() -> root.removeView(zoomed)));
    }
}
