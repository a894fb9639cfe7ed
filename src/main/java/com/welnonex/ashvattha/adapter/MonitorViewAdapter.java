/*
 * Lists students by registration number and name, and opens MonitorActivity for the student whose
 * row is tapped. The student and the date last passed to updateResult(String) are handed over
 * through static fields on MonitorActivity, set just before the activity starts, rather than
 * through intent extras. The date stays "-1" until it is set, and that value is passed along as
 * is.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonex.ashvattha.MonitorActivity;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.StudentModel;

import java.util.List;

public class MonitorViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<StudentModel> studentModels;
    private String DATE;

    public MonitorViewAdapter(Context context) {
        mContext = context;
        DATE = "-1";
    }

    public void updateResult(List<StudentModel> models) {
        studentModels = models;
        notifyDataSetChanged();
    }

    public void updateResult(String date) {
        DATE = date;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, which is the state before the first update, yields an empty list.
        return studentModels == null ? 0 : studentModels.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated each time and convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.monitor_view_list_item, parent, false);
        TextView reg = view.findViewById(R.id.reg_no);
        TextView name = view.findViewById(R.id.name);

        reg.setText(studentModels.get(position).getId());
        name.setText(studentModels.get(position).getName());
        // The tapped row's position is stored here and read back in the click handler to pick the
        // student.
        view.setTag(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = (int) v.getTag();
                // Both statics must be written before startActivity so that MonitorActivity finds
                // them when it is created; each tap overwrites the previous values.
                MonitorActivity.MODEL = studentModels.get(p);
                MonitorActivity.DATE_STRING = DATE;
                mContext.startActivity(new Intent(mContext, MonitorActivity.class));
            }
        });

        return view;
    }
}
