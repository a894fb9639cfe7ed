/*
 * Binds AssessmentModel entries to rows inflated from assessment_list_item, setting subject,
 * message, sender and status into four TextViews. The list arrives after construction through
 * updateAssessmentModelList, and before that getCount reports zero. getView looks the TextViews up
 * once per inflated row; for a recycled row it reads them back from the ViewHolder stored in its
 * tag.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.AssessmentModel;

import java.util.List;

/**
 * One row per assessment of the chosen day. It reports zero rows until a list is supplied.
 */
public class AssessmentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * getCount and getView read this on every call, so swapping it without notifyDataSetChanged
     * leaves the count and the rows out of step.
     */
    private List<AssessmentModel> mAssessmentModelList;

    public AssessmentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only replaces the reference; the caller calls notifyDataSetChanged.
     */
    public void updateAssessmentModelList(List<AssessmentModel> assessmentModelList) {
        mAssessmentModelList = assessmentModelList;
    }

    @Override
    public int getCount() {
        return mAssessmentModelList == null ? 0 : mAssessmentModelList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself, while parent still
            // supplies the layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.assessment_list_item, parent, false);
            holder = new ViewHolder();
            holder.subject = (TextView) convertView.findViewById(R.id.subject);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.sender = (TextView) convertView.findViewById(R.id.sender);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The ListView only asks for positions below getCount, so with a null list this line is
        // never reached.
        AssessmentModel model = mAssessmentModelList.get(position);
        holder.subject.setText(model.getSubject());
        holder.message.setText(model.getMessage());
        holder.sender.setText(model.getSender());
        holder.status.setText(model.getStatus());
        return convertView;
    }

    static class ViewHolder {
        TextView subject;
        TextView message;
        TextView sender;
        TextView status;
    }
}
