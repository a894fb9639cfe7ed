/*
 * Builds a card view from one inflated layout holding an icon, a title, a badge, and left, right
 * and bottom edge views that start hidden. Each constructor ends in init, which reads the XML
 * attributes first so the fields it sets decide what the inflated children show. After that, only
 * the badge changes through this class.
 */
package com.welnonex.ashvattha.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonex.ashvattha.R;
import com.nex3z.notificationbadge.NotificationBadge;

public class CustomCardMenu extends LinearLayout {

    private ImageView icon;
    private TextView header;
    private int drawable = R.mipmap.logo_linga_ic;
    /**
     * The title stays empty only when no attributes are passed; if attributes exist but lack the
     * title, getString returns null, so getTitle returns null.
     */
    private String text = "";
    private NotificationBadge badge;
    private boolean bottom;
    private boolean left;
    private boolean right;

    public CustomCardMenu(Context context) {
        super(context);
        init(context, null);
    }

    public CustomCardMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomCardMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.CustomViewStyleable, 0, 0);
            // LinearLayout skips onDraw by default; this turns drawing on, but only for cards
            // built with attributes.
            setWillNotDraw(false);

            try {
                // These are raw positions in the styleable array as read here: 0 bottom, 1 icon, 2
                // left, 3 right, 4 title. If the styleable's attributes change, these positions
                // must change with them.
                drawable = typedArray.getResourceId(1, R.mipmap.logo_linga_ic);
                text = typedArray.getString(4);
                left = typedArray.getBoolean(2, false);
                right = typedArray.getBoolean(3, false);
                bottom = typedArray.getBoolean(0, false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recycling happens in finally so the pooled array is returned even if a read
                // throws.
                typedArray.recycle();
            }
        }
        // Inflation runs after the attributes are read because the lines below copy those fields
        // into the new children.
        inflate(getContext(), R.layout.image_text_item, this);

        header = findViewById(R.id.text);
        icon = findViewById(R.id.image);
        badge = findViewById(R.id.badge);
        badge.setNumber(0);
        findViewById(R.id.left).setVisibility(left ? VISIBLE : GONE);
        findViewById(R.id.right).setVisibility(right ? VISIBLE : GONE);
        findViewById(R.id.bottom).setVisibility(bottom ? VISIBLE : GONE);
        header.setText(text);
        icon.setImageResource(drawable);
    }

    public String getTitle() {
        return text;
    }

    public void setBadge(String text) {
        badge.setText(text, true);
    }

    public void setBadge(int number) {
        badge.setNumber(number, true);
    }
}
