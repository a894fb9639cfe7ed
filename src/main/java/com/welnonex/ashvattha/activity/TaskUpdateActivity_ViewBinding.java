/*
 * Binds the task update screen's view fields to views found by id under a source view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the source,
 * so it must run after setContentView. Each lookup uses findRequiredViewAsType, which fails if the
 * id is absent or the view has another type. unbind drops the target reference first, so a second
 * call throws instead of silently doing nothing.
 */
package com.welnonex.ashvattha.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.utils.MultiSelectSpinner;
import com.rengwuxian.materialedittext.MaterialEditText;

public class TaskUpdateActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings have already been cleared.
     */
    private TaskUpdateActivity target;

    public TaskUpdateActivity_ViewBinding(TaskUpdateActivity target) {
        // The decor view is the root of the whole window, so it contains every id in the inflated
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public TaskUpdateActivity_ViewBinding(TaskUpdateActivity target, View source) {
        this.target = target;

        // The quoted field description is used only in the error raised when this view is missing
        // or of the wrong type.
        target.typeSpinner = Utils.findRequiredViewAsType(source,
                R.id.type_spinner, "field 'typeSpinner'", Spinner.class);
        target.classSpinner = Utils.findRequiredViewAsType(source,
                R.id.class_spinner, "field 'classSpinner'", Spinner.class);
        target.sectionSpinner = Utils.findRequiredViewAsType(source,
                R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
        target.sectionLayout = Utils.findRequiredViewAsType(source,
                R.id.section_layout, "field 'sectionLayout'", LinearLayout.class);
        target.individualSpinner = Utils.findRequiredViewAsType(source,
                R.id.individual_spinner, "field 'individualSpinner'", MultiSelectSpinner.class);
        target.nameLayout = Utils.findRequiredViewAsType(source,
                R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
        target.message = Utils.findRequiredViewAsType(source,
                R.id.message, "field 'message'", MaterialEditText.class);
        target.updateTask = Utils.findRequiredViewAsType(source,
                R.id.updateTask, "field 'updateTask'", Button.class);
        target.mClassSection = Utils.findRequiredViewAsType(source,
                R.id.class_section, "field 'mClassSection'", LinearLayout.class);
        target.userText = Utils.findRequiredViewAsType(source,
                R.id.userText, "field 'userText'", TextView.class);
        target.descriptionText = Utils.findRequiredViewAsType(source,
                R.id.descriptionText, "field 'descriptionText'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source,
                R.id.imageView, "field 'imageView'", ImageView.class);
        target.givenBy = Utils.findRequiredViewAsType(source,
                R.id.givenBy, "field 'givenBy'", TextView.class);
        target.open = Utils.findRequiredViewAsType(source,
                R.id.open, "field 'open'", RadioButton.class);
        target.progress = Utils.findRequiredViewAsType(source,
                R.id.progress, "field 'progress'", RadioButton.class);
        target.close = Utils.findRequiredViewAsType(source,
                R.id.close, "field 'close'", RadioButton.class);
        target.completeBy = Utils.findRequiredViewAsType(source,
                R.id.completeBy, "field 'completeBy'", TextView.class);
        target.reAssign = Utils.findRequiredViewAsType(source,
                R.id.reAssign, "field 'reAssign'", Switch.class);
        target.assignlayout = Utils.findRequiredViewAsType(source,
                R.id.assignlayout, "field 'assignlayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TaskUpdateActivity target = this.target;
        // Calling unbind twice is treated as a usage error rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields so that any later unbind call hits the guard
        // above.
        this.target = null;

        // Every bound field is reset to null so the activity no longer holds references to its
        // views after unbinding.
        target.typeSpinner = null;
        target.classSpinner = null;
        target.sectionSpinner = null;
        target.sectionLayout = null;
        target.individualSpinner = null;
        target.nameLayout = null;
        target.message = null;
        target.updateTask = null;
        target.mClassSection = null;
        target.userText = null;
        target.descriptionText = null;
        target.imageView = null;
        target.givenBy = null;
        target.open = null;
        target.progress = null;
        target.close = null;
        target.completeBy = null;
        target.reAssign = null;
        target.assignlayout = null;
    }
}
