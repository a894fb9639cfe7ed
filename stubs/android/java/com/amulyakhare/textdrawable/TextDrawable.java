/*
 * Draws a filled rectangle or rounded rectangle with centred text and an optional darker border,
 * through a builder that offers only withBorder, textColor, bold, buildRect and buildRoundRect.
 * The library's builder also has width, height, fontSize, useFont, toUpperCase and buildRound, so
 * calls to those do not compile against this stub.
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Stand-in for com.amulyakhare:textdrawable's TextDrawable (no registry serves it): a rectangle or
 * round rectangle in one colour with a text, such as a letter, drawn in its middle and, if asked,
 * a border in a darker shade of the colour.
 */
public class TextDrawable extends ShapeDrawable {

    public interface IConfigBuilder {
        IConfigBuilder withBorder(int thickness);

        IConfigBuilder textColor(int color);

        IConfigBuilder bold();

        IShapeBuilder endConfig();
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        TextDrawable buildRect(String text, int color);

        TextDrawable buildRoundRect(String text, int color, int radius);
    }

    private final String text;
    private final int radius;
    private final int borderThickness;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Builder builder, String text, int color, int radius) {
        super(radius > 0 ? new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null)
                : new RectShape());
        this.text = text;
        this.radius = radius;
        this.borderThickness = builder.borderThickness;
        getPaint().setColor(color);
        // No size is given to the builder: -1 lets the drawable fill the view's bounds.
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
        borderPaint.setColor(Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.8f),
                (int) (Color.green(color) * 0.8f), (int) (Color.blue(color) * 0.8f)));
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        RectF bounds = new RectF(getBounds());
        if (borderThickness > 0) {
            RectF border = new RectF(bounds);
            border.inset(borderThickness / 2f, borderThickness / 2f);
            canvas.drawRoundRect(border, radius, radius, borderPaint);
        }
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }

    private static class Builder implements IConfigBuilder, IShapeBuilder {
        private int borderThickness;
        private int textColor = Color.WHITE;
        private boolean bold;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder withBorder(int thickness) {
            borderThickness = thickness;
            return this;
        }

        @Override
        public IConfigBuilder textColor(int color) {
            textColor = color;
            return this;
        }

        @Override
        public IConfigBuilder bold() {
            bold = true;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, text, color, 0);
        }

        @Override
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(this, text, color, radius);
        }
    }
}
