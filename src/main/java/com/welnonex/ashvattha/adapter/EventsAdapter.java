/*
 * Shows each EventModel as an event_list_item row with its start date and name; the description is
 * not displayed. updateEventAdapter installs the list after construction, and rows are recycled
 * through the ViewHolder held in each view's tag.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.EventModel;

import java.util.List;

/**
 * One row per event: its start date and name. It reports zero rows while the list is null.
 */
public class EventsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * getCount and getView read this directly, so a list that is replaced or changed without
     * notifyDataSetChanged leaves the ListView showing stale rows.
     */
    private List<EventModel> mEventModelList;

    public EventsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only replaces the reference; the caller calls notifyDataSetChanged.
     */
    public void updateEventAdapter(List<EventModel> eventModelList) {
        mEventModelList = eventModelList;
    }

    @Override
    public int getCount() {
        return mEventModelList == null ? 0 : mEventModelList.size();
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
            // Inflating against parent without attaching gives the row its layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.event_list_item, parent, false);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both TextViews read the entry at position, which the ListView keeps below getCount.
        holder.date.setText(mEventModelList.get(position).getStartdate());
        holder.name.setText(mEventModelList.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView date;
        TextView name;
    }
}
