package com.welnonex.ashvattha.emptyrecycle;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows a text while it loads and the text set for a state (such as "empty")
 * when that state is invoked. A state with no text set, such as the one for rows, shows the rows
 * alone.
 */
public class EmptyStateRecyclerView extends RecyclerView {

    private final SparseArray<TextStateDisplay> displays = new SparseArray<>();
    private TextStateDisplay loading;
    private TextStateDisplay current;

    public EmptyStateRecyclerView(Context context) {
        super(context);
    }

    public EmptyStateRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyStateRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStateDisplay(byte state, TextStateDisplay display) {
        displays.put(state, display);
    }

    public void invokeState(byte state) {
        current = displays.get(state);
        invalidate();
    }

    public void showShimmerAdapter() {
        loading = new TextStateDisplay(getContext(), "Loading...", "");
        invalidate();
    }

    public void hideShimmerAdapter() {
        loading = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        TextStateDisplay display = loading != null ? loading : current;
        if (display != null) {
            display.draw(canvas, getWidth(), getHeight());
        }
    }
}
