/*
 * Animates pager swipes with a depth effect: a page at or left of centre stays full size and in
 * place, while the page to its right fades and shrinks toward 75% and is held in place.
 */
package com.welnonex.ashvattha.utils;

import android.view.View;

public class DepthPageTransformerNew extends BaseTransformerNew {

    private static final float MIN_SCALE = 0.75f;

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {
        if (position <= 0f) {
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1f) {
            // At position 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875 and the alpha is 0.5, and a
            // translation of minus half the width cancels the page's slide.
            final float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));

            view.setAlpha(1 - position);
            view.setPivotY(0.5f * view.getHeight());
            view.setTranslationX(view.getWidth() * -position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
