package com.nex3z.notificationbadge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for com.nex3z:notification-badge's NotificationBadge (no registry serves it): a red
 * round badge with a count or a short text, hidden while the count is 0 or the text is empty;
 * when asked to animate, it pops in.
 */
public class NotificationBadge extends FrameLayout {

    private final TextView textView;

    public NotificationBadge(Context context) {
        this(context, null);
    }

    public NotificationBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#E53935"));
        textView.setBackground(background);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setNumber(int number) {
        setNumber(number, false);
    }

    public void setNumber(int number, boolean animate) {
        setText(number == 0 ? "" : String.valueOf(number), animate);
    }

    public void setText(String text, boolean animate) {
        textView.setText(text);
        boolean show = text != null && !text.isEmpty();
        if (show && animate && getVisibility() != VISIBLE) {
            setScaleX(0f);
            setScaleY(0f);
            animate().scaleX(1f).scaleY(1f).setDuration(200);
        }
        setVisibility(show ? VISIBLE : GONE);
    }
}
