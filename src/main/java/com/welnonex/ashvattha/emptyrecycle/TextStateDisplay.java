/*
 * Draws a title and a subtitle, each with its own anti-aliased paint, centred horizontally at the
 * middle of a given canvas size. Text sizes of 18sp and 14sp are turned into pixels with the
 * context's display metrics, so they follow the screen density and font scale.
 */
package com.welnonex.ashvattha.emptyrecycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * A title and a subtitle that an EmptyStateRecyclerView draws in its middle for a state.
 */
public class TextStateDisplay {

    private final String title;
    private final String subtitle;
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextStateDisplay(Context context, String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(Color.DKGRAY);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setColor(Color.GRAY);
        subtitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    void draw(Canvas canvas, int width, int height) {
        canvas.drawText(title, width / 2f, height / 2f, titlePaint);
        // The subtitle baseline sits 1.5 subtitle text sizes below the title's. For example, with
        // a height of 800 and a 42px size, the baselines fall at 400 and 463.
        canvas.drawText(subtitle, width / 2f, height / 2f + subtitlePaint.getTextSize() * 1.5f, subtitlePaint);
    }
}
