/*
 * Serves the pager straight from the list it was given: getItem and getCount read that same list,
 * held by reference, so position n shows the fragment at index n.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page of the grid dialog per fragment.
 */
public class gridDialogViewPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public gridDialogViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        // Only the visible page's fragment reaches RESUMED; the others stay at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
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
