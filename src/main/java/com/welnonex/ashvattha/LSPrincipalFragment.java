/*
 * Hosts two tabbed pages in a ViewPager: page 0 is an LSSPrincipalFragment titled "Student", and
 * page 1 is an LSTPrincipalFragment titled "Staff". Swipes are animated by
 * DepthPageTransformerNew, and the SmartTabLayout builds its tabs from the pager's adapter.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.utils.DepthPageTransformerNew;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class LSPrincipalFragment extends Fragment {

    View view;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    SmartTabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ls_principal_fragment, container, false);
        ButterKnife.bind(this, view);
        viewPager.setPageTransformer(true, new DepthPageTransformerNew());
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        LSAdapter adapter = new LSAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        return view;
    }

    /**
     * The pager calls getItem only when the fragment manager does not already hold a fragment for
     * that page.
     */
    public class LSAdapter extends FragmentPagerAdapter {
        private LSAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Any index other than 0 gives the staff page; getCount keeps indexes to 0 and 1.
            if (i == 0)
                return new LSSPrincipalFragment();
            else
                return new LSTPrincipalFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab labels shown by the tab layout.
            return (position) == 0 ? "Student" : "Staff";
        }
    }
}
