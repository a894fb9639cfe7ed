package com.welnonex.ashvattha.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A page transformer that first puts each page back to its plain state and then lets the
 * subclass transform it. With paging disabled, every page is held at the same place so that only
 * the subclass's transform moves it.
 */
public abstract class BaseTransformerNew implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View view, float position) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setPivotX(0.5f * view.getWidth());
        view.setPivotY(0.5f * view.getHeight());
        view.setTranslationX(isPagingEnabled() ? 0f : -view.getWidth() * position);
        onTransform(view, position);
    }
}
