/*
 * Serves a list of fragments to a ViewPager by index. setFragments swaps in a whole new list and
 * asks the pager to refresh its pages.
 */
package com.lx.qunyanjuzuapp.home1;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the fragments given.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    /**
     * Starts empty, so getCount is 0 before setFragments is called.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        // The caller's list is stored by reference, so later edits to it show only after another
        // notify.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
