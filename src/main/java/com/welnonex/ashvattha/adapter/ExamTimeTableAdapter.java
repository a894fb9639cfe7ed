/*
 * Lists exam timetable entries with date, time and subject, and opens PortionActivity for an entry
 * when its portion button is tapped. The chosen entry reaches that activity through the static
 * PortionActivity.MODEL field, set just before the start, not through the intent.
 * updateExamTimeTable only swaps the reference and does not notify the list view itself.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnonex.ashvattha.PortionActivity;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.ExamTimeTableModel;

import java.util.List;

/**
 * The list stays null until updateExamTimeTable is called, and getCount reports 0 until then.
 */
public class ExamTimeTableAdapter extends BaseAdapter {

  private Context mContext;
  private List<ExamTimeTableModel> timeTableModels;

  public ExamTimeTableAdapter(Context context) {
    mContext = context;
  }

  public void updateExamTimeTable(List<ExamTimeTableModel> models) {
    timeTableModels = models;
  }

  @Override public int getCount() {
    return timeTableModels == null ? 0 : timeTableModels.size();
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {

    // Each call inflates a new row and ignores convertView, so no state carries over from another
    // position.
    View view = LayoutInflater.from(mContext).inflate(R.layout.exam_table_list_item, parent, false);
    TextView date = (TextView) view.findViewById(R.id.date);
    TextView time = (TextView) view.findViewById(R.id.time);
    TextView subject = (TextView) view.findViewById(R.id.subject);
    ImageButton imageButton = (ImageButton) view.findViewById(R.id.portion);
    // Keeps the position in the tag so the click handler knows which entry was tapped. For
    // example, the button in row 2 reads timeTableModels.get(2) at click time.
    imageButton.setTag(position);
    date.setText(timeTableModels.get(position).getDate());
    time.setText(timeTableModels.get(position).getTime());
    subject.setText(timeTableModels.get(position).getSubject());

    imageButton.setOnClickListener(v -> {
      // MODEL must be assigned before startActivity so the new activity finds the entry.
      PortionActivity.MODEL = timeTableModels.get((Integer) v.getTag());
      mContext.startActivity(new Intent(mContext, PortionActivity.class));
    });
    return view;
  }
}
