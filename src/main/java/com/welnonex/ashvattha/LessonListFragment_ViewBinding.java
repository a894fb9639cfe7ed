/*
 * Fills the fragment's @BindView fields from an inflated view and clears them again on unbind. The
 * constructor looks up each id in the source view and assigns the typed result to the matching
 * field; unbind drops the target reference and nulls every field, and a second call fails.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pnikosis.materialishprogress.ProgressWheel;

public class LessonListFragment_ViewBinding implements Unbinder {
  private LessonListFragment target;

  public LessonListFragment_ViewBinding(LessonListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
    target.subjectSpinner = Utils.findRequiredViewAsType(source, R.id.subject_spinner, "field 'subjectSpinner'", Spinner.class);
    target.lessonSpinner = Utils.findRequiredViewAsType(source, R.id.lesson_spinner, "field 'lessonSpinner'", Spinner.class);
    target.lessonList = Utils.findRequiredViewAsType(source, R.id.lessonList, "field 'lessonList'", ListView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    target.classSectionlayout = Utils.findRequiredViewAsType(source, R.id.classSectionlayout, "field 'classSectionlayout'", LinearLayout.class);
    target.addQuestion = Utils.findRequiredViewAsType(source, R.id.addQuestion, "field 'addQuestion'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    LessonListFragment target = this.target;
    // Clearing target first makes unbind one-shot: the second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classSpinner = null;
    target.sectionSpinner = null;
    target.subjectSpinner = null;
    target.lessonSpinner = null;
    target.lessonList = null;
    target.progressWheel = null;
    target.classSectionlayout = null;
    target.addQuestion = null;
  }
}
