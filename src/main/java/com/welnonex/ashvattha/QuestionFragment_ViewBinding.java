/*
 * Fills each view field of QuestionFragment by looking up its id in the given root view, and
 * unbind sets those fields back to null. Through findRequiredViewAsType, a missing view or one of
 * the wrong type fails at bind time, with the quoted field name in the message.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

public class QuestionFragment_ViewBinding implements Unbinder {
    private QuestionFragment target;

    /**
     * Holds the fragment so that unbind can clear the same fields it set here.
     */
    public QuestionFragment_ViewBinding(QuestionFragment target, View source) {
        this.target = target;

        target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
        target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
        target.subjectSpinner = Utils.findRequiredViewAsType(source, R.id.subject_spinner, "field 'subjectSpinner'", Spinner.class);
        target.lessonSpinner = Utils.findRequiredViewAsType(source, R.id.lesson_spinner, "field 'lessonSpinner'", Spinner.class);
        target.lessonList = Utils.findRequiredViewAsType(source, R.id.lessonList, "field 'lessonList'", ListView.class);
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
        target.classSectionlayout = Utils.findRequiredViewAsType(source, R.id.classSectionlayout, "field 'classSectionlayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        QuestionFragment target = this.target;
        // A second call finds target already null and throws, so each binding can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding keeps no reference to the fragment
        // afterwards.
        this.target = null;

        target.classSpinner = null;
        target.sectionSpinner = null;
        target.subjectSpinner = null;
        target.lessonSpinner = null;
        target.lessonList = null;
        target.progressWheel = null;
        target.classSectionlayout = null;
    }
}
