/*
 * Serves a fixed list of pager fragments to a ViewPager; the page count and order come straight
 * from that list.
 */
package com.miveren.qixin.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.miveren.qixin.ui.fragment.PagerFragment;

import java.util.List;

/**
 * 选择联系人页面中 ViewPager 的各页
 */
public class ContactsFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, so the caller decides the pages. getItem returns the existing instance at
     * each position instead of creating one.
     */
    private List<PagerFragment> fragments;

    public ContactsFragmentPagerAdapter(FragmentManager fm, List<PagerFragment> fragments) {
        super(fm);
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
