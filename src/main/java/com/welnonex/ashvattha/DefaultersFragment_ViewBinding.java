/*
 * Assigns each @BindView field of DefaultersFragment from the inflated view, and clears those
 * fields again on unbind; ButterKnife.bind creates this binding for the fragment.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DefaultersFragment_ViewBinding implements Unbinder {
    private DefaultersFragment target;

    @UiThread
    public DefaultersFragment_ViewBinding(DefaultersFragment target, View source) {
        this.target = target;

        target.mClassSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'mClassSpinner'", Spinner.class);
        target.mSecondText = Utils.findRequiredViewAsType(source, R.id.second_text, "field 'mSecondText'", TextView.class);
        target.mSectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'mSectionSpinner'", Spinner.class);
        target.mMasterLayout = Utils.findRequiredViewAsType(source, R.id.master_layout, "field 'mMasterLayout'", LinearLayout.class);
        target.mStudentsList = Utils.findRequiredViewAsType(source, R.id.students_list, "field 'mStudentsList'", ListView.class);
        target.positive = Utils.findRequiredViewAsType(source, R.id.positive, "field 'positive'", RadioButton.class);
        target.codeOfContuct = Utils.findRequiredViewAsType(source, R.id.codeOfContuct, "field 'codeOfContuct'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DefaultersFragment target = this.target;
        // Target is cleared by the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view tree.
        target.mClassSpinner = null;
        target.mSecondText = null;
        target.mSectionSpinner = null;
        target.mMasterLayout = null;
        target.mStudentsList = null;
        target.positive = null;
        target.codeOfContuct = null;
    }
}
