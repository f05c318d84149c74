package com.evvivo.goband.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Dashboard pages. The caller's list is kept by reference, so pages it adds or removes show up
 * after notifyDataSetChanged.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public PagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * The fragment's identity names its page, so the tag FragmentPagerAdapter derives from it
     * follows the fragment instead of its position, and a page added again gets its own fragment
     * back.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragmentList.get(position));
    }

    /**
     * A page no longer in the list is dropped; the others move to their new index.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = fragmentList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
