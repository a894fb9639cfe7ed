/*
 * Pages a ViewPager through a list of ready-made views, adding each view to the container when the
 * pager asks for its position and removing it when the pager drops it. Pages can be added or
 * removed at runtime. Removal detaches and reattaches the adapter so the pager rebuilds its pages
 * from the updated list.
 */
package com.welnonex.ashvattha.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ViewSliderAdapter extends PagerAdapter {

    ArrayList<View> pages = new ArrayList<View>();


    public ViewSliderAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for a view no longer in the list tells the pager to drop it.
        int index = pages.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int addView(View view) {
        return addView(view, pages.size());
    }

    public int addView(View view, int position) {
        pages.add(position, view);
        return position;
    }

    public int removeView(ViewPager pager, View view) {
        return removeView(pager, pages.indexOf(view));
    }

    public int removeView(ViewPager pager, int position) {
        // Detaching first makes the pager release its current pages before the list shrinks. An
        // out-of-range position still throws from List.remove, and so does an unknown view passed
        // to the other overload, since indexOf gives -1.
        pager.setAdapter(null);
        pages.remove(position);
        pager.setAdapter(this);
        return position;
    }

    public View getView(int position) {
        return pages.get(position);
    }

}
