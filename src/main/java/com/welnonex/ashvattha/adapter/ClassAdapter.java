/*
 * Supplies a spinner-style list of plain strings, one row per array entry, with separate layouts
 * for the closed selection and the open dropdown. Both views put the string into the layout's
 * android.R.id.text1 TextView and apply one shared gravity, which stays centred unless setGravity
 * changes it. updateList and setGravity both redraw through notifyDataSetChanged.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonex.ashvattha.R;

public class ClassAdapter extends BaseAdapter {

    private String[] resourceList;
    private Context mContext;
    private int gravity = Gravity.CENTER;

    public ClassAdapter(String[] resourceList, Context context) {
        this.resourceList = resourceList;
        this.mContext = context;
    }

    public void updateList(String[] resList) {
        this.resourceList = resList;
        notifyDataSetChanged();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (resourceList == null ? 0 : resourceList.length);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * when dropdown list is being displayed
     */
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {//gives the custom dropDown_list layout here

        // The tag records which layout a view came from, so a view inflated for the closed state
        // is never reused as a dropdown row; getView applies the same check the other way round.
        // Every view created here carries a tag, and getTag().toString() would throw on an
        // untagged view.
        if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.class_selection, parent, false);
            convertView.setTag("DROPDOWN");
        }

        TextView navigation_category_textview = (TextView) convertView
                .findViewById(android.R.id.text1);
        // position indexes resourceList directly, so it must be below the array's length. A null
        // array gives a count of 0, so no rows are requested.
        navigation_category_textview.setText(resourceList[position]);
        navigation_category_textview.setGravity(gravity);
        return convertView;
    }

    /**
     * when dropdown list is being hidden
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Inflates the closed-state layout when there is no view to reuse or the view came from
        // the dropdown layout.
        if (view == null || !view.getTag().toString().equals("NON_DROPDOWN")) {
            view = LayoutInflater.from(mContext).inflate(R.layout.class_text, viewGroup, false);
            view.setTag("NON_DROPDOWN");
        }

        TextView navigation_category_textview = (TextView) view
                .findViewById(android.R.id.text1);
        navigation_category_textview.setText(resourceList[position]);
        navigation_category_textview.setGravity(gravity);
        return view;
    }
}
