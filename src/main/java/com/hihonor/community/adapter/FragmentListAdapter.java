/*
 * Serves a caller-owned list of fragments to a pager: the count is the list size, each position
 * returns the fragment at that index, and the behavior flag is passed unchanged to
 * FragmentPagerAdapter.
 */
package com.hihonor.community.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, int mOldVivePagerBehavior,
                               List<Fragment> fragments) {
        super(fm, mOldVivePagerBehavior);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
