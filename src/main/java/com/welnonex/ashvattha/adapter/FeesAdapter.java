/*
 * Shows one fees_list_item row per student model, filling the views with ids name and balance from
 * the student's registration number and name. The list comes from updateFeesModel, and getCount
 * reports 0 until that has been called.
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

public class FeesAdapter extends BaseAdapter {


  private Context mContext;
  private List<StudentModel> studentModelList;

  public FeesAdapter(Context context) {
    mContext = context;
  }

  public void updateFeesModel(List<StudentModel> models) {
    studentModelList = models;
  }


  @Override public int getCount() {
    return studentModelList == null ? 0 : studentModelList.size();
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {

    // Each call inflates a new row and ignores convertView.
    View view = LayoutInflater.from(mContext).inflate(R.layout.fees_list_item, parent, false);

    TextView balance = (TextView) view.findViewById(R.id.balance);
    TextView name = (TextView) view.findViewById(R.id.name);

    name.setText(studentModelList.get(position).getRegno());
    balance.setText(studentModelList.get(position).getName());

    return view;
  }


}
