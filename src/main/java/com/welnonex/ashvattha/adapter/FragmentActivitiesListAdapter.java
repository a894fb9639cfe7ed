/*
 * Supplies a fixed menu of text labels to a list, one row per array entry, in array order.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonex.ashvattha.R;

public class FragmentActivitiesListAdapter extends BaseAdapter {

  private Context mContext;
  /**
   * Row positions follow this order, nine entries in all, so any handler keyed by position must
   * match it.
   */
  private String[] activitiesLists = new String[] {
      "Attendance", "Marks", "Fees Details", "My Teachers", "Time Table", "Fees Details",
      "Home Work", "Change Password", "Logout"
  };

  public FragmentActivitiesListAdapter(Context context) {
    mContext = context;
  }

  @Override public int getCount() {
    return activitiesLists.length;
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    // Inflates from the parent's context rather than mContext, and makes a new row on every call.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activities_item, parent, false);
    TextView activties = (TextView) view.findViewById(R.id.activities_item);
    activties.setText(activitiesLists[position]);
    return view;
  }
}
