/*
 * Fills LeaveApplyFragment's five view fields from a root view and clears them again on unbind.
 * Each instance works once: unbind drops its target, so a second unbind throws
 * IllegalStateException.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeaveApplyFragment_ViewBinding implements Unbinder {
    private LeaveApplyFragment target;

    public LeaveApplyFragment_ViewBinding(LeaveApplyFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a ListView; the quoted field name goes
        // into that error's message.
        target.leavelist = Utils.findRequiredViewAsType(source, R.id.leavelist, "field 'leavelist'", ListView.class);
        target.applyButton = Utils.findRequiredViewAsType(source, R.id.applyButton, "field 'applyButton'", Button.class);
        target.applied = Utils.findRequiredViewAsType(source, R.id.applied, "field 'applied'", TextView.class);
        target.approved = Utils.findRequiredViewAsType(source, R.id.approved, "field 'approved'", TextView.class);
        target.rejected = Utils.findRequiredViewAsType(source, R.id.rejected, "field 'rejected'", TextView.class);
    }

    @Override
    public void unbind() {
        LeaveApplyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so any later unbind call fails.
        this.target = null;

        target.leavelist = null;
        target.applyButton = null;
        target.applied = null;
        target.approved = null;
        target.rejected = null;
    }
}
