/*
 * Feeds a fixed menu of eleven entries to a list view, inflating a new row on every call and
 * filling it with the entry's label, a font and an icon chosen by position.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.R;

public class ActivitiesListAdapter extends BaseAdapter {

    /**
     * Order matters: each index must match the icon case with the same number in getView.
     */
    private String[] activitiesLists = {"Attendance", "Marks", "My Teachers", "Fees Details", "Time Table", "Home Work",
            "Lesson Plan", "Event", "Change Password", "BusTrax", "Logout"};
    private Context mContext;
    LayoutInflater mLayoutInflater;
    private View v;

    public ActivitiesListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Always the array length, currently eleven; the zero check gives the same value either
        // way.
        return activitiesLists.length == 0 ? 0 : activitiesLists.length;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no object or id, so callers must work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row, and the field v just holds the
        // latest one.
        v = mLayoutInflater.inflate(R.layout.activities_list_item, parent, false);
        ViewHolder holder = new ViewHolder(v);

        holder.listItem.setText(activitiesLists[position]);

        // Row 0 is drawn in the regular font on a grey background and all others in the light
        // font; the font is loaded from assets on each call.
        if (position == 0)
        {
            Typeface menuTypeface=Typeface.createFromAsset(mContext.getAssets(), "font/Roboto_Regular.ttf");
            holder.listItem.setTypeface(menuTypeface);
            v.setBackgroundColor(Color.parseColor("#DDDDDD"));
        }
        else
        {
            Typeface menuTypeface=Typeface.createFromAsset(mContext.getAssets(), "font/Roboto_Light.ttf");
            holder.listItem.setTypeface(menuTypeface);
        }

        // A position outside 0 to 10 keeps the layout's default icon, but the array lookup above
        // would already fail for it.
        switch (position) {
            case 0:
                holder.activityIcon.setImageResource(R.mipmap.attendance);
                break;

            case 1:
                holder.activityIcon.setImageResource(R.mipmap.marks);
                break;

            case 2:
                holder.activityIcon.setImageResource(R.mipmap.teachers);
                break;

            case 3:
                holder.activityIcon.setImageResource(R.mipmap.fees);
                break;

            case 4:
                holder.activityIcon.setImageResource(R.mipmap.time);
                break;

            case 5:
                holder.activityIcon.setImageResource(R.mipmap.home);
                break;

            case 6:
                holder.activityIcon.setImageResource(R.mipmap.assessment);
                break;

            case 7:
                holder.activityIcon.setImageResource(R.mipmap.event);
                break;

            case 8:
                holder.activityIcon.setImageResource(R.mipmap.change_password);
                break;

            case 9:
                holder.activityIcon.setImageResource(R.mipmap.bus_icon);
                break;

            case 10:
                holder.activityIcon.setImageResource(R.mipmap.logout);
                break;
        }

        return v;
    }

    static class ViewHolder {
        @BindView(R.id.list_item)
        TextView listItem;
        @BindView(R.id.activity_icon)
        ImageView activityIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
