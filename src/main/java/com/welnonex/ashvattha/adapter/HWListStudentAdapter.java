/*
 * Turns each StudentModel of the list given to the constructor into an hw_student_item row showing
 * getRegno and getName. No method replaces the list afterwards, so showing another list takes a
 * new adapter. A null list counts as zero rows.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.StudentModel;

import java.util.List;

/**
 * Lists the students who completed a homework: reg no and name.
 */
public class HWListStudentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so edits to it show only after notifyDataSetChanged is called on this
     * adapter.
     */
    private List<StudentModel> studentModels;

    public HWListStudentAdapter(Context context, List<StudentModel> studentModels) {
        this.mContext = context;
        this.studentModels = studentModels;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated only when the ListView offers no recycled view, and the
            // ViewHolder tag spares later findViewById calls.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hw_student_item, parent, false);
            holder = new ViewHolder();
            holder.regno = (TextView) convertView.findViewById(R.id.regno);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.regno.setText(studentModels.get(position).getRegno());
        holder.name.setText(studentModels.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView regno;
        TextView name;
    }
}
