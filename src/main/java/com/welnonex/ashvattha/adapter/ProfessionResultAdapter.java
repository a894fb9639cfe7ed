/*
 * Lists staff attendance rows with id, name, in time and out time, and colours the whole row red
 * when the intime is "a". The list starts null and is set through updateResult, which redraws the
 * list. Until then getCount reports zero rows, so getView is not asked for any.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.StaffAttendanceModel;

import java.util.List;

public class ProfessionResultAdapter extends BaseAdapter {
    List<StaffAttendanceModel> staffAttendanceModelList;
    private Context mContext;

    public ProfessionResultAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference and redraws; passing null empties the list because getCount
     * treats null as zero.
     */
    public void updateResult(List<StaffAttendanceModel> staffAttendanceModelList){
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so red text on one row
        // never carries over to another. Inflating against parent with attach set to false gives
        // the row that parent's layout params.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.profession_list_item,
                parent, false);
        TextView id = (TextView) convertView.findViewById(R.id.reg_no);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView in_time = (TextView) convertView.findViewById(R.id.in_time);
        TextView out_time = (TextView) convertView.findViewById(R.id.out_time);
        id.setText(staffAttendanceModelList.get(position).getId());
        name.setText(staffAttendanceModelList.get(position).getName());
        // Times are upper-cased, so "9:05 am" shows as "9:05 AM", and a null time shows blank.
        in_time.setText(staffAttendanceModelList.get(position).getIntime() == null ? "" : staffAttendanceModelList.get(position).getIntime().toUpperCase());
        out_time.setText(staffAttendanceModelList.get(position).getOuttime() == null ? "" : staffAttendanceModelList.get(position).getOuttime().toUpperCase());
        // An intime of "a", in either case, turns the whole row red. A null intime is shown
        // blank and leaves the row uncoloured.
        if (!TextUtils.isEmpty(staffAttendanceModelList.get(position).getIntime()) && staffAttendanceModelList.get(position).getIntime().equalsIgnoreCase("a")) {
            in_time.setTextColor(Color.RED);
            out_time.setTextColor(Color.RED);
            id.setTextColor(Color.RED);
            name.setTextColor(Color.RED);
        }
        return convertView;
    }
}
