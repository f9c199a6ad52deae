/*
 * Sets up the activity's three-page pager with linked tabs and one shared VentilatorScreen that
 * receives each page's data binding. The constructor builds the adapter, attaches it to the pager
 * and connects tab and page listeners both ways, then creates the VentilatorScreen.
 * SectionFragment pages reach that screen through a static field, so the constructor must run
 * before any page creates its view. Each page inflates the layout for its section number, 1 to 3,
 * and passes the binding to the matching bind method.
 */
package com.ixvovan.controller;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvovan.customtools.CustomViewPager;
import com.ixvovan.firebase.databinding.VentilatorAccessoriesFragmentBinding;
import com.ixvovan.firebase.databinding.VentilatorFiltersBinding;
import com.ixvovan.firebase.databinding.VentilatorMainFragmentBinding;
import com.ixvovan.ventilatorapp.R;

public class MainPagerController {
    private AppCompatActivity activity;
    private CustomViewPager viewPager;
    private SectionsPagerAdapter pagerAdapter;

    /**
     * Static because the static SectionFragment has no outer instance; a newer controller replaces
     * the screen for pages created afterwards.
     */
    private static VentilatorScreen ventilatorScreen;

    public MainPagerController(AppCompatActivity activityContext){
        activity = activityContext;
        pagerAdapter = new SectionsPagerAdapter(activity.getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        viewPager = activity.findViewById(R.id.containerrr);
        // Among three pages no page has more than two neighbours, so a limit of 3 keeps every
        // page's view alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = activity.findViewById(R.id.tabs);

        // This pair of listeners keeps tab and page selection in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        ventilatorScreen = new VentilatorScreen(activity);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to section numbers 1 to 3.
            return SectionFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
    public static class SectionFragment extends Fragment {
        public static SectionFragment newInstance(int sectionNumber) {
            SectionFragment fragment = new SectionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("section_number", sectionNumber);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = null;

            // A section number outside 1 to 3 leaves v null.
            if (getArguments().getInt("section_number") == 1) {
                VentilatorMainFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.ventilator_main_fragment, container, false);
                v = binding.getRoot();
                ventilatorScreen.bindMainFragment(binding);
            } else if (getArguments().getInt("section_number") == 2) {
                VentilatorAccessoriesFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.ventilator_accessories_fragment, container, false);
                v = binding.getRoot();
                ventilatorScreen.bindAccessoriesFragment(binding);
            } else if (getArguments().getInt("section_number") == 3) {
                VentilatorFiltersBinding binding = DataBindingUtil.inflate(inflater, R.layout.ventilator_filters, container, false);
                v = binding.getRoot();
                ventilatorScreen.bindFiltersFragment(binding);
            }
            return v;
        }
    }
}
