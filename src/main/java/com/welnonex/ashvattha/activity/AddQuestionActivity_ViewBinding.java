/*
 * Connects every view field of AddQuestionActivity to its view in the layout by id, and clears
 * those fields again on unbind. The one-argument constructor searches the activity's whole window;
 * the two-argument one searches under any given root view. Each lookup goes through ButterKnife's
 * findRequiredViewAsType, which throws if the id is missing or the view has a different type,
 * using the field description in its message.
 */
package com.welnonex.ashvattha.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class AddQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private AddQuestionActivity target;

  public AddQuestionActivity_ViewBinding(AddQuestionActivity target) {
    // The window's decor view is the root, so views anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public AddQuestionActivity_ViewBinding(AddQuestionActivity target, View source) {
    this.target = target;

    // Every lookup here must succeed before onCreate can use the fields. The quoted string names
    // the field in the error raised when an id is missing or the view has the wrong type.
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
    target.subjectSpinner = Utils.findRequiredViewAsType(source, R.id.subject_spinner, "field 'subjectSpinner'", Spinner.class);
    target.lessonSpinner = Utils.findRequiredViewAsType(source, R.id.lesson_spinner, "field 'lessonSpinner'", Spinner.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    target.classSectionlayout = Utils.findRequiredViewAsType(source, R.id.classSectionlayout, "field 'classSectionlayout'", LinearLayout.class);
    target.questionType = Utils.findRequiredViewAsType(source, R.id.questionType, "field 'questionType'", Spinner.class);
    target.subLesson = Utils.findRequiredViewAsType(source, R.id.subLesson, "field 'subLesson'", EditText.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", EditText.class);
    target.singleChoice = Utils.findRequiredViewAsType(source, R.id.singleChoice, "field 'singleChoice'", RadioGroup.class);
    target.trueValue = Utils.findRequiredViewAsType(source, R.id.trueValue, "field 'trueValue'", RadioButton.class);
    target.falseValue = Utils.findRequiredViewAsType(source, R.id.falseValue, "field 'falseValue'", RadioButton.class);
    target.multiChoice = Utils.findRequiredViewAsType(source, R.id.multiChoice, "field 'multiChoice'", LinearLayout.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", EditText.class);
    target.choice1 = Utils.findRequiredViewAsType(source, R.id.choice1, "field 'choice1'", CheckBox.class);
    target.choice2 = Utils.findRequiredViewAsType(source, R.id.choice2, "field 'choice2'", CheckBox.class);
    target.choice3 = Utils.findRequiredViewAsType(source, R.id.choice3, "field 'choice3'", CheckBox.class);
    target.choice4 = Utils.findRequiredViewAsType(source, R.id.choice4, "field 'choice4'", CheckBox.class);
    target.choice1Text = Utils.findRequiredViewAsType(source, R.id.choice1Text, "field 'choice1Text'", EditText.class);
    target.choice2Text = Utils.findRequiredViewAsType(source, R.id.choice2Text, "field 'choice2Text'", EditText.class);
    target.choice3Text = Utils.findRequiredViewAsType(source, R.id.choice3Text, "field 'choice3Text'", EditText.class);
    target.choice4Text = Utils.findRequiredViewAsType(source, R.id.choice4Text, "field 'choice4Text'", EditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
  }

  @Override
  public void unbind() {
    AddQuestionActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above catches any repeated call.
    this.target = null;

    // Setting each view field to null drops the activity's references to its views after
    // unbinding.
    target.classSpinner = null;
    target.sectionSpinner = null;
    target.subjectSpinner = null;
    target.lessonSpinner = null;
    target.progressWheel = null;
    target.classSectionlayout = null;
    target.questionType = null;
    target.subLesson = null;
    target.question = null;
    target.singleChoice = null;
    target.trueValue = null;
    target.falseValue = null;
    target.multiChoice = null;
    target.answer = null;
    target.choice1 = null;
    target.choice2 = null;
    target.choice3 = null;
    target.choice4 = null;
    target.choice1Text = null;
    target.choice2Text = null;
    target.choice3Text = null;
    target.choice4Text = null;
    target.submitButton = null;
  }
}
