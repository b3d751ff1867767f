package com.garrolix.business.adapters;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the main screen's view pager, one fragment per tab, with the tab titles.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    // The pages' ids start at a value of this adapter's own, so a new adapter shows its pages and not
    // those that an earlier one left at the same positions. A restored activity's adapter takes the ids
    // of the pages it restores.
    private long firstItemId = System.nanoTime();
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Fragments and titles are added together, so position n pairs the nth fragment with the nth
     * title. Add every page before the pager gets this adapter, or call notifyDataSetChanged
     * afterwards.
     */
    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment with this position's item id is
        // attached; otherwise it reuses the attached one.
        return fragmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return firstItemId + position;
    }

    @Override
    public Parcelable saveState() {
        // Only the id base is saved here; the activity rebuilds the fragment and title lists.
        Bundle state = new Bundle();
        state.putLong("firstItemId", firstItemId);
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // A null or unknown state keeps the id base chosen at construction.
        if (state instanceof Bundle) {
            firstItemId = ((Bundle) state).getLong("firstItemId");
        }
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
