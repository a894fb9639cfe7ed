/*
 * A fragment holding a two-tab ViewPager with a SmartTabLayout strip. The first tab shows a
 * homework list, the student version or the staff version, chosen by the stored user type. The
 * second tab shows HomeWorkFragment. The pager's adapter uses the child fragment manager, so the
 * page fragments belong to this fragment rather than to the activity.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welnonex.ashvattha.utils.DepthPageTransformerNew;
import com.welnonex.ashvattha.utils.Utils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class HWFragment extends Fragment {

    SmartTabLayout viewPagerTab;
    ViewPager viewPager;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hw_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPagerTab = view.findViewById(R.id.viewPagerTab);
        viewPager = view.findViewById(R.id.viewPager);
        // Posting defers the adapter and tab setup until the views found above are attached and
        // laid out.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager()));
                viewPager.setPageTransformer(true, new DepthPageTransformerNew());
                viewPagerTab.setViewPager(viewPager);
            }
        });
    }

    public class MainPagerAdapter extends FragmentStatePagerAdapter {
        private MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            if (pos == 0) {
                // Chosen each time the page is created; any type other than "student" in any case
                // gets the staff list.
                if (Utils.getType(getActivity()).equalsIgnoreCase("student")) {
                    return new HWListFragment();
                } else {
                    return new HWListStaffFragment();
                }
            } else {
                return new HomeWorkFragment();
            }
        }

        @Override
        public int getCount() {
            // Two pages, matching the two titles in getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0)
                return "Date View";
            else
                return "Home Work";
        }
    }
}
