/*
 * An image view that only passes its context and attributes up to AppCompatImageView and adds no
 * behaviour of its own.
 */
package com.welnonex.ashvattha.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The full-screen photo of a notice.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the constructor that layout inflation calls.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
