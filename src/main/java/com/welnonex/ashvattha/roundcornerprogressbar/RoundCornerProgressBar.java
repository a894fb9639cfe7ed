/*
 * Draws a rounded grey track and, over it, a green fill whose width is the progress share of the
 * full width. setProgress clamps the value and asks for a redraw, and onDraw then reads the same
 * progress field.
 */
package com.welnonex.ashvattha.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A bar with round ends that fills from the left; progress runs from 0 to 100.
 */
public class RoundCornerProgressBar extends LinearLayout {

    private static final float MAX = 100f;
    private static final int TRACK_COLOR = Color.parseColor("#E0E0E0");
    private static final int PROGRESS_COLOR = Color.parseColor("#43A047");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; without this call the bar would never be painted.
        setWillNotDraw(false);
    }

    public void setProgress(float progress) {
        // Clamps the value into 0 to 100; for example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height makes both ends full semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(TRACK_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Reuses rect and moves only its right edge; for example, a width of 200 at progress 25
        // gives a fill 50 px wide.
        rect.right = getWidth() * progress / MAX;
        paint.setColor(PROGRESS_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
