/*
 * Shows staff attendance rows read-only for confirmation, each with id, name and a disabled
 * checkbox. A row counts as present from its in-time, otherwise from its checked flag, and
 * updateResult swaps in a new list and redraws.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.StaffAttendanceModel;

import java.util.List;

public class AttendanceConfirmAdapter extends BaseAdapter {
    private Context mContext;
    private List<StaffAttendanceModel> staffAttendanceModelList;

    public AttendanceConfirmAdapter(Context mContext, List<StaffAttendanceModel> staffAttendanceModelList) {
        this.mContext = mContext;
        this.staffAttendanceModelList = staffAttendanceModelList;
    }

    public void updateResult(List<StaffAttendanceModel> staffAttendanceModelList) {
        this.staffAttendanceModelList = staffAttendanceModelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return staffAttendanceModelList == null ? 0 : staffAttendanceModelList.size();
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
        // Each call inflates a new row, so no state carries over from recycled views.
        View view = LayoutInflater.from(mContext).inflate(R.layout.attendance_entry_list_item, parent, false);

        TextView reg_no = (TextView) view.findViewById(R.id.reg_no);
        TextView name = (TextView) view.findViewById(R.id.name);
        CheckBox status = (CheckBox) view.findViewById(R.id.status);
        ImageView statusIcon = (ImageView) view.findViewById(R.id.statusIcon);

        reg_no.setText(staffAttendanceModelList.get(position).getId());
        name.setText(staffAttendanceModelList.get(position).getName());

        // A non-empty in-time other than "a" (any case), e.g. "09:05", marks the row present and
        // locked. An empty value or "A" falls to the else branch.
        if (!TextUtils.isEmpty(staffAttendanceModelList.get(position).getIntime()) && !staffAttendanceModelList.get(position).getIntime().equalsIgnoreCase("a")) {
            status.setChecked(true);
            status.setEnabled(false);
            statusIcon.setImageResource(R.mipmap.checked_icon);
        } else {
            // For absent rows the red text marks them, while the box and icon mirror the user's
            // checked flag; the box stays disabled, so it cannot change here.
            status.setChecked(staffAttendanceModelList.get(position).isChecked());
            reg_no.setTextColor(Color.RED);
            name.setTextColor(Color.RED);
            status.setEnabled(false);
            statusIcon.setImageResource(staffAttendanceModelList.get(position).isChecked() ? R.mipmap.checked_icon : R.mipmap.un_checked_icon);
        }

        return view;
    }
}
