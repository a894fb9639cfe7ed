/*
 * Lists students by registration number and name from a list set through updateMarksList, which
 * also redraws the list straight away.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.StudentMarkModel;

import java.util.List;

public class MarksAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Package-private and null until updateMarksList runs, so getCount returns 0 before then.
     */
    List<StudentMarkModel> markDetailsModelList;

    public MarksAdapter(Context context){
        this.mContext = context;
    }

    /**
     * The given list is kept by reference, and notifyDataSetChanged makes the list ask for its
     * rows again.
     */
    public void updateMarksList(List<StudentMarkModel> markDetailsModelList) {
        this.markDetailsModelList = markDetailsModelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return markDetailsModelList == null?0:markDetailsModelList.size();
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
        // Every call inflates a new row and ignores convertView, so no row views are reused while
        // scrolling.
        View view = LayoutInflater.from(mContext).inflate(R.layout.marks_list_item,parent,false);

        TextView reg_no = (TextView)view.findViewById(R.id.reg_no);
        TextView studentName = (TextView)view.findViewById(R.id.name);

        reg_no.setText(markDetailsModelList.get(position).getStudentRegNo());
        studentName.setText(markDetailsModelList.get(position).getStudentName());
        return view;
    }
}
