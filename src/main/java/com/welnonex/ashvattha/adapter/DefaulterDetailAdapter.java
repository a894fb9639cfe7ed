/*
 * Fills rows of defaulter_detail_item from a DefaultersDetail list fixed at construction, with one
 * TextView per shown field. getView inflates only when no recycled row is offered and stores the
 * five TextViews in a ViewHolder in the row's tag, so reused rows skip findViewById. A null list
 * gives a count of zero.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.DefaultersDetail;

import java.util.List;

/**
 * Shows one conduct record per row: date, type, points, header and remarks.
 */
public class DefaulterDetailAdapter extends BaseAdapter {
    Context context;
    List<DefaultersDetail> defaultersDetails;
    ListView listView;
    private LayoutInflater inflater;

    public DefaulterDetailAdapter(Context context, List<DefaultersDetail> defaultersDetails, ListView listView) {
        this.context = context;
        this.defaultersDetails = defaultersDetails;
        this.listView = listView;
        // The inflater comes from the ListView's context, not the context argument, so listView
        // must not be null. Neither the context field nor the listView field is read after this.
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    public int getCount() {
        return defaultersDetails == null ? 0 : defaultersDetails.size();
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
            // Passing parent with attachToRoot false gives the row its layout params and leaves
            // the ListView to add it.
            convertView = inflater.inflate(R.layout.defaulter_detail_item, parent, false);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.points = (TextView) convertView.findViewById(R.id.points);
            holder.header = (TextView) convertView.findViewById(R.id.header);
            holder.remarks = (TextView) convertView.findViewById(R.id.remarks);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DefaultersDetail detail = defaultersDetails.get(position);
        holder.date.setText(detail.getDefstu_date());
        holder.type.setText(detail.getDefstu_type());
        holder.points.setText(detail.getDefstu_points());
        // The header TextView receives the getDefstu_default value.
        holder.header.setText(detail.getDefstu_default());
        holder.remarks.setText(detail.getDefstu_remarks());
        return convertView;
    }

    static class ViewHolder {
        TextView date;
        TextView type;
        TextView points;
        TextView header;
        TextView remarks;
    }
}
