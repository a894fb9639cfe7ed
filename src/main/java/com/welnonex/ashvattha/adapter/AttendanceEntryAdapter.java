/*
 * Lists staff for attendance entry and lets the user tick rows that have no recorded in-time. Rows
 * with a recorded time are locked, with "h" shown as a holiday. A tick updates the model's checked
 * flag, redraws the list and sends an empty message to AttendanceEntryFragment.callback. The list
 * comes only through updateResult, so until then the count is zero.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonex.ashvattha.AttendanceEntryFragment;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.StaffAttendanceModel;

import java.util.List;

public class AttendanceEntryAdapter extends BaseAdapter {
    private Context mContext;
    private List<StaffAttendanceModel> staffAttendanceModelList;

    public AttendanceEntryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps a reference to the caller's list, so changes made through the checkboxes land in the
     * caller's objects.
     */
    public void updateResult(List<StaffAttendanceModel> staffAttendanceModelList) {
        this.staffAttendanceModelList = staffAttendanceModelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.attendance_entry_list_item, parent, false);

        TextView reg_no = (TextView) view.findViewById(R.id.reg_no);
        TextView name = (TextView) view.findViewById(R.id.name);
        CheckBox status = (CheckBox) view.findViewById(R.id.status);
        ImageView statusIcon = (ImageView) view.findViewById(R.id.statusIcon);

        reg_no.setText(staffAttendanceModelList.get(position).getId());
        name.setText(staffAttendanceModelList.get(position).getName());

        // A non-empty in-time other than "a" (any case) locks the row on a grey background; "h"
        // gets the holiday icon and any other value, such as "09:05", the checked icon.
        if (!TextUtils.isEmpty(staffAttendanceModelList.get(position).getIntime()) && !staffAttendanceModelList.get(position).getIntime().equalsIgnoreCase("a")) {
            if (!TextUtils.isEmpty(staffAttendanceModelList.get(position).getIntime()) && staffAttendanceModelList.get(position).getIntime().equalsIgnoreCase("h")) {
                statusIcon.setImageResource(R.mipmap.holidey_icon);
                status.setChecked(true);
                status.setEnabled(false);
                view.setBackgroundColor(Color.parseColor("#22555555"));
            } else {
                statusIcon.setImageResource(R.mipmap.checked_icon);
                status.setChecked(true);
                status.setEnabled(false);
                view.setBackgroundColor(Color.parseColor("#22555555"));
            }
        } else {
            // Rows without a time stay editable: green text and a tinted background when ticked,
            // red text and grey when not.
            status.setChecked(staffAttendanceModelList.get(position).isChecked());
            if (staffAttendanceModelList.get(position).isChecked()) {
                reg_no.setTextColor(Color.parseColor("#217310"));
                name.setTextColor(Color.parseColor("#217310"));
            } else {
                reg_no.setTextColor(Color.RED);
                name.setTextColor(Color.RED);
            }

            status.setEnabled(true);
            view.setBackgroundColor(staffAttendanceModelList.get(position).isChecked() ? Color.parseColor("#2212A4B4") : Color.parseColor("#22555555"));
            statusIcon.setImageResource(staffAttendanceModelList.get(position).isChecked() ? R.mipmap.checked_icon : R.mipmap.un_checked_icon);
        }

        // The position is stored as the checkbox id so the listener can find its row in the list.
        status.setId(position);
        // The listener is attached after setChecked above, so filling the row does not fire it;
        // only user taps do.
        status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates the model, redraws every row from it and sends message 0 through a new
                // Handler on the current thread's looper.
                staffAttendanceModelList.get(buttonView.getId()).setChecked(isChecked);
                notifyDataSetChanged();
                Handler handler = new Handler(AttendanceEntryFragment.callback);
                handler.sendEmptyMessage(0);
            }
        });
        return view;
    }
}
