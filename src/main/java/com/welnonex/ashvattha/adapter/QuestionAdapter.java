/*
 * Fills a list of question rows from a replaceable list of Question objects, showing each
 * question's sub lesson, text, type and stored answer. updateQuestions swaps in a new list and
 * asks the list view to redraw. getView then picks one of three answer areas by question type:
 * checkboxes for multi choice, a true/false radio pair, or plain answer text. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    /**
     * Null until updateQuestions is first called; getCount reports that as zero rows.
     */
    private List<Question> questions;
    private Context mContext;

    public QuestionAdapter(Context context) {
        mContext = context;

    }

    /**
     * Keeps the given list reference as is, so changes made to that list later appear on the next
     * redraw.
     */
    public void updateQuestions(List<Question> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(mContext, R.layout.question_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A recycled row keeps the visibility settings of the question it last showed. All three
        // answer areas are hidden first, and only the matching one is shown again below.
        viewHolder.multiChoice.setVisibility(View.GONE);
        viewHolder.singleChoice.setVisibility(View.GONE);
        viewHolder.answer.setVisibility(View.GONE);
        Question question = questions.get(position);
        viewHolder.subLesson.setText(String.format("Sub Lesson : %s",question.getSublesson().trim()));
        viewHolder.question.setText(question.getQuestion());
        viewHolder.choice.setText(question.getQuestiontype());
        // The type is trimmed and compared ignoring case, so " multi CHOICE " also takes this
        // branch. Any type other than the two known ones falls through to the plain answer text.
        if (question.getQuestiontype().trim().equalsIgnoreCase("Multi choice")) {
            viewHolder.multiChoice.setVisibility(View.VISIBLE);
            // All four checkboxes are shown again because a recycled row may have hidden some of
            // them for a question with fewer choices.
            viewHolder.choice1.setVisibility(View.VISIBLE);
            viewHolder.choice2.setVisibility(View.VISIBLE);
            viewHolder.choice3.setVisibility(View.VISIBLE);
            viewHolder.choice4.setVisibility(View.VISIBLE);
            // The answer is a comma-separated list of correct choice texts. For "Red, Blue" the
            // list becomes ["Red", "Blue"] once each part is trimmed.
            final String answer[] = question.getAnswer().split(",");
            final List<String> answerList = new ArrayList<>();
            for (String a : answer) {
                answerList.add(a.trim());
            }
            // A choice whose trimmed text is empty hides its checkbox. Otherwise the box is
            // checked when the choice text, untrimmed and case-sensitive, equals an answer entry:
            // "Red" is checked for the answer above, but "red" or "Red " is not.
            if (question.getChoiceone().trim().equalsIgnoreCase("")) {
                viewHolder.choice1.setVisibility(View.GONE);
            } else {
                viewHolder.choice1.setText(question.getChoiceone());
                viewHolder.choice1.setChecked(answerList.contains(question.getChoiceone()));
            }
            if (question.getChoicetwo().trim().equalsIgnoreCase("")) {
                viewHolder.choice2.setVisibility(View.GONE);
            } else {
                viewHolder.choice2.setText(question.getChoicetwo());
                viewHolder.choice2.setChecked(answerList.contains(question.getChoicetwo()));
            }
            if (question.getChoicethr().trim().equalsIgnoreCase("")) {
                viewHolder.choice3.setVisibility(View.GONE);
            } else {
                viewHolder.choice3.setText(question.getChoicethr());
                viewHolder.choice3.setChecked(answerList.contains(question.getChoicethr()));
            }
            if (question.getChoicefou().trim().equalsIgnoreCase("")) {
                viewHolder.choice4.setVisibility(View.GONE);
            } else {
                viewHolder.choice4.setText(question.getChoicefou());
                viewHolder.choice4.setChecked(answerList.contains(question.getChoicefou()));
            }

        } else if (question.getQuestiontype().trim().equalsIgnoreCase("True or False")) {
            viewHolder.singleChoice.setVisibility(View.VISIBLE);
            // Each radio button is checked only when the trimmed answer matches its word, ignoring
            // case. Any other answer leaves both buttons unchecked.
            viewHolder.trueValue.setChecked(question.getAnswer().trim().equalsIgnoreCase("True"));
            viewHolder.falseValue.setChecked(question.getAnswer().trim().equalsIgnoreCase("False"));
        } else {
            viewHolder.answer.setVisibility(View.VISIBLE);
            viewHolder.answer.setText(question.getAnswer().trim());
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.subLesson)
        TextView subLesson;
        @BindView(R.id.question)
        TextView question;

        @BindView(R.id.choice)
        TextView choice;
        @BindView(R.id.singleChoice)
        RadioGroup singleChoice;
        @BindView(R.id.trueValue)
        RadioButton trueValue;
        @BindView(R.id.falseValue)
        RadioButton falseValue;
        @BindView(R.id.multiChoice)
        LinearLayout multiChoice;
        @BindView(R.id.answer)
        TextView answer;
        @BindView(R.id.choice1)
        CheckBox choice1;
        @BindView(R.id.choice2)
        CheckBox choice2;
        @BindView(R.id.choice3)
        CheckBox choice3;
        @BindView(R.id.choice4)
        CheckBox choice4;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
