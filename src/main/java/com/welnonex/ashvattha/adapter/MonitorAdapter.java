/*
 * Shows monitoring entries, each with a category, an activity, and either an image or remark text.
 * updateResult swaps in the list and redraws it. getView builds a new row on every call and
 * chooses image or remarks for each entry.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.MonitorView;
import com.bumptech.glide.Glide;

import java.util.List;

public class MonitorAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until updateResult is called, so getCount returns 0 before then.
     */
    private List<MonitorView> monitorViews;

    public MonitorAdapter(Context context) {
        this.mContext = context;
    }

    public void updateResult(List<MonitorView> monitorViews) {
        this.monitorViews = monitorViews;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return monitorViews == null ? 0 : monitorViews.size();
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
        // A new row is inflated on every call and convertView is ignored, so each row starts from
        // the layout's own state.
        View view = LayoutInflater.from(mContext).inflate(R.layout.monitor_item, parent, false);

        TextView category = (TextView) view.findViewById(R.id.category);
        TextView activity = (TextView) view.findViewById(R.id.activity);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView remarks = (TextView) view.findViewById(R.id.remarks);

        category.setText(monitorViews.get(position).getMon_category());
        activity.setText(monitorViews.get(position).getMon_activity());
        // Both visibilities are set first, so every row starts with the image shown and the
        // remarks hidden before the entry decides.
        imageView.setVisibility(View.VISIBLE);
        remarks.setVisibility(View.GONE);

        // A has-image flag equal to 1, ignoring case, loads the trimmed image address into the row
        // with Glide and a cross-fade. Any other value hides the image and shows the remarks text
        // instead.
        if (monitorViews.get(position).getMon_hasimage().equalsIgnoreCase("1")) {
            Glide.with(mContext).load(monitorViews.get(position).getMon_imagename().trim())
                    .crossFade()
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
            remarks.setVisibility(View.VISIBLE);
            remarks.setText(monitorViews.get(position).getMon_remarks());
        }

        return view;
    }
}
