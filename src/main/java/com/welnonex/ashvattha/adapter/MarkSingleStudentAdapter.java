/*
 * Shows one student's marks by subject, followed by a single total row. updateMarks supplies the
 * list and the total, and getCount adds one extra row for the total. getView fills each recycled
 * row either from a Mark or from the total string.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.Mark;

import java.util.List;

public class MarkSingleStudentAdapter extends BaseAdapter {

    private Context mContext;
    private List<Mark> mMarkList;
    private String mTotalMarks;

    public MarkSingleStudentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The previously held list is cleared in place before the reference is replaced, so a caller
     * still holding that old list sees it emptied. Observers are not notified here.
     */
    public void updateMarks(List<Mark> marks, String totalMarks) {
        if (mMarkList != null) {
            mMarkList.clear();
        }
        this.mMarkList = marks;
        this.mTotalMarks = totalMarks;
    }

    @Override
    public int getCount() {
        // Adds one row for the total. For example, three marks give four rows: positions 0 to 2
        // hold subjects and position 3 holds the total.
        return mMarkList == null ? 0 : mMarkList.size() + 1;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.marks_list_item_dialog, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position after the last mark is the total row, and its subject stays blank. A total
        // of "0" leaves the mark text blank.
        if (position == mMarkList.size()) {
            viewHolder.mSubject.setText("");
            if(!mTotalMarks.equalsIgnoreCase("0")){
                viewHolder.mMark.setText( mTotalMarks);
            } else {
                viewHolder.mMark.setText("");
            }
        } else {
            viewHolder.mSubject.setText(mMarkList.get(position).getSubjectName());
            viewHolder.mMark.setText(mMarkList.get(position).getMarks());
        }
        return convertView;
    }

    /**
     * Row holder bound by Butter Knife from the subject and mark ids, and kept in the row view's
     * tag for reuse.
     */
    static class ViewHolder {
        @BindView(R.id.subject)
        TextView mSubject;
        @BindView(R.id.mark)
        TextView mMark;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
