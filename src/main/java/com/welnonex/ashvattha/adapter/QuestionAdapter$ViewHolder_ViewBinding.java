/*
 * Connects each widget field of QuestionAdapter.ViewHolder to its view in an inflated
 * question_item row, and later releases those references. ButterKnife.bind, called from the
 * holder's constructor, builds this object: the constructor fills every field at once, and unbind
 * clears them all, after which this binding cannot be used again.
 */
package com.welnonex.ashvattha.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.R;

public class QuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private QuestionAdapter.ViewHolder target;

    public QuestionAdapter$ViewHolder_ViewBinding(QuestionAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup searches source for the id and throws an exception naming the field if the
        // view is absent or not of the requested class. A layout lacking any of these twelve ids
        // therefore cannot produce a holder.
        target.subLesson = Utils.findRequiredViewAsType(source, R.id.subLesson, "field 'subLesson'", TextView.class);
        target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
        target.choice = Utils.findRequiredViewAsType(source, R.id.choice, "field 'choice'", TextView.class);
        target.singleChoice = Utils.findRequiredViewAsType(source, R.id.singleChoice, "field 'singleChoice'", RadioGroup.class);
        target.trueValue = Utils.findRequiredViewAsType(source, R.id.trueValue, "field 'trueValue'", RadioButton.class);
        target.falseValue = Utils.findRequiredViewAsType(source, R.id.falseValue, "field 'falseValue'", RadioButton.class);
        target.multiChoice = Utils.findRequiredViewAsType(source, R.id.multiChoice, "field 'multiChoice'", LinearLayout.class);
        target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
        target.choice1 = Utils.findRequiredViewAsType(source, R.id.choice1, "field 'choice1'", CheckBox.class);
        target.choice2 = Utils.findRequiredViewAsType(source, R.id.choice2, "field 'choice2'", CheckBox.class);
        target.choice3 = Utils.findRequiredViewAsType(source, R.id.choice3, "field 'choice3'", CheckBox.class);
        target.choice4 = Utils.findRequiredViewAsType(source, R.id.choice4, "field 'choice4'", CheckBox.class);
    }

    @Override
    public void unbind() {
        QuestionAdapter.ViewHolder target = this.target;
        // Unbinding twice is an error: the first call leaves target null, so the second call
        // reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subLesson = null;
        target.question = null;
        target.choice = null;
        target.singleChoice = null;
        target.trueValue = null;
        target.falseValue = null;
        target.multiChoice = null;
        target.answer = null;
        target.choice1 = null;
        target.choice2 = null;
        target.choice3 = null;
        target.choice4 = null;
    }
}
