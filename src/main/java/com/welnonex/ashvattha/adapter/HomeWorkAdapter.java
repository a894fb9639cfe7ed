/*
 * Shows homework entries as rows of subject and message text in a list view; the list is supplied
 * after construction through updateHomeworkResponse, and until then the adapter reports no rows.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.HomeWorkResponse;

import java.util.List;

public class HomeWorkAdapter extends BaseAdapter {

    private Context mContext;

    private List<HomeWorkResponse> mHomeWorkResponseList;

    public HomeWorkAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only swaps the reference; no redraw is requested here, so the list view shows the new data
     * once its adapter is notified.
     */
    public void updateHomeworkResponse(List<HomeWorkResponse> homeWorkResponseList) {
        mHomeWorkResponseList = homeWorkResponseList;
    }

    @Override
    public int getCount() {
        return mHomeWorkResponseList == null ? 0 : mHomeWorkResponseList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A fresh row is inflated on every call; the convertView passed in is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.homework_list_item, viewGroup, false);
        TextView subject = (TextView) view.findViewById(R.id.subject);
        TextView homework = (TextView) view.findViewById(R.id.homework);
        homework.setText(mHomeWorkResponseList.get(i).getMessage());
        subject.setText(mHomeWorkResponseList.get(i).getSubject());
        return view;
    }
}
