/*
 * Shows one dot per ViewPager page and colours the dot of the selected page. setViewPager builds
 * the dots from the adapter's page count at the time of the call. It also registers a listener
 * that recolours the dots on every later page change. Pages added afterwards get no dot until
 * setViewPager is called again.
 */
package com.welnonex.ashvattha.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot coloured.
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager viewPager;
    /**
     * A single listener kept in a field, so the exact same object can be removed when the row is
     * switched to another pager.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager first, so that pager stops recolouring this row.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Removes the dots from any earlier call before building the new ones.
        removeAllViews();
        // A pager without an adapter gets no dots.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // 8 dp in pixels, e.g. 16 px at density 2. The margins of half that on each side leave one
        // dot's width between neighbouring dots.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // Colours the current page right away, because onPageSelected only fires on later changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Builds a new drawable for each dot on every call, because one shared drawable would
            // give all dots the same colour. A position outside the dot range leaves every dot
            // grey.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.parseColor("#3F51B5") : Color.parseColor("#BDBDBD"));
            getChildAt(i).setBackground(circle);
        }
    }
}
