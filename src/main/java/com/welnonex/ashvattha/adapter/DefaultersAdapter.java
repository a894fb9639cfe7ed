/*
 * Lists students, each row showing a registration number and a name, and each of the two can be
 * tapped. A tap sends an empty message, whose what field is the row position, to a Handler built
 * on one of two callbacks held by DefaultersFragment, one callback per column.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonex.ashvattha.DefaultersFragment;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.StudentModel;

import java.util.List;

public class DefaultersAdapter extends BaseAdapter {

    private List<StudentModel> studentModelList;
    private Context mContext;

    public DefaultersAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only swaps the list and does not notify observers, so the rows change when
     * notifyDataSetChanged is called or the list otherwise redraws.
     */
    public void updateStudents(List<StudentModel> studentModelList) {
        this.studentModelList = studentModelList;
    }

    @Override
    public int getCount() {
        return (studentModelList == null ? 0 : studentModelList.size());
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        View group = null;
        // A new row is inflated on every call, and any recycled view is ignored.
        group = LayoutInflater.from(mContext).inflate(R.layout.fees_list_item,
                viewGroup, false);
        TextView balance = (TextView) group.findViewById(R.id.balance);
        TextView name = (TextView) group.findViewById(R.id.name);
        // The view called name shows the registration number, and the one called balance shows the
        // student's name.
        name.setText(studentModelList.get(position).getRegno());
        balance.setText(studentModelList.get(position).getName());
        // Both ids are replaced by the position, so the click handlers can recover which student
        // was tapped from view.getId().
        name.setId(position);
        balance.setId(position);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handler(Callback) binds to the looper of the thread that runs the click, the
                // main thread, so the callback runs there once the message is handled.
                Handler handler = new Handler(DefaultersFragment.callbackRegno);
                handler.sendEmptyMessage(view.getId());
            }
        });
        balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = new Handler(DefaultersFragment.callbackName);
                handler.sendEmptyMessage(view.getId());
            }
        });
        return group;
    }
}
