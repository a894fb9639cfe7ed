/*
 * Feeds a ViewPager from a list of ImageView pages, adding each page to the pager's container when
 * it is created and removing it when it is destroyed. The list can grow or shrink at runtime
 * through addView and removeView, and getItemPosition reports pages that have left the list as
 * gone so the pager discards them.
 */
package com.welnonex.ashvattha.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ImageSliderAdapter extends PagerAdapter {

    ArrayList<ImageView> images = new ArrayList<>();

    public ImageSliderAdapter(ArrayList<ImageView> images) {

        this.images = images;

    }

    @Override
    public int getItemPosition(Object object) {

        // A page missing from the list answers POSITION_NONE, which makes the pager drop it; a
        // page still present reports its current index.
        int index = images.indexOf(object);

        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView v = images.get(position);

        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(images.get(position));
    }

    @Override
    public int getCount() {

        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    public int addView(ImageView v) {

        return addView(v, images.size());
    }

    /**
     * position must lie between 0 and the list size; later pages shift one place right.
     */
    public int addView(ImageView v, int position) {

        images.add(position, v);

        return position;
    }

    public int removeView(ViewPager pager, ImageView v) {

        return removeView(pager, images.indexOf(v));
    }

    public int removeView(ViewPager pager, int position) {
        // Detach the adapter so the pager drops its views before the list
        // changes, then attach it again.
        pager.setAdapter(null);
        images.remove(position);
        pager.setAdapter(this);

        return position;
    }

    public ImageView getView(int position) {

        return images.get(position);
    }
}
