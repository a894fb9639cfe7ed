/*
 * Fills BusAlertFragment's switch and three text views from a source view, and nulls them on
 * unbind. It attaches no listeners, so unbinding only clears the fields and can be done once.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BusAlertFragment_ViewBinding implements Unbinder {
    private BusAlertFragment target;

    /**
     * Uses the activity window's decor view as the source, so setContentView must have run before
     * this constructor, or the required ids are not found.
     */
    public BusAlertFragment_ViewBinding(BusAlertFragment target) {
        this(target, target.getWindow().getDecorView());
    }

    public BusAlertFragment_ViewBinding(BusAlertFragment target, View source) {
        this.target = target;

        target.aSwitch = Utils.findRequiredViewAsType(source, R.id.alert, "field 'aSwitch'", Switch.class);
        target.pickLocation = Utils.findRequiredViewAsType(source, R.id.pickLocation, "field 'pickLocation'", TextView.class);
        target.morningTime = Utils.findRequiredViewAsType(source, R.id.morningTime, "field 'morningTime'", TextView.class);
        target.eveningTime = Utils.findRequiredViewAsType(source, R.id.eveningTime, "field 'eveningTime'", TextView.class);
    }

    @Override
    public void unbind() {
        BusAlertFragment target = this.target;
        // Unbinding twice throws instead of clearing already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aSwitch = null;
        target.pickLocation = null;
        target.morningTime = null;
        target.eveningTime = null;
    }
}
