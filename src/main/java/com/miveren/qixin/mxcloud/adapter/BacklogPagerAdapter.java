/*
 * Feeds a ViewPager with backlog fragments, one page per tag in platformList, titled by each tag's
 * module name. Pages come from a parallel fragment list at the same index. setPrimaryItem records
 * the page shown so callers can reach the current BacklogFragment.
 */
package com.miveren.qixin.mxcloud.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.miveren.qixin.mxcloud.backlog.BacklogTagVo;
import com.miveren.qixin.mxcloud.fragment.BacklogFragment;

import java.util.List;

public class BacklogPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<BacklogTagVo> platformList;
    private BacklogFragment mCurrentFragment;

    /**
     * Leaves both lists null, so getCount reports 0 pages.
     */
    public BacklogPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public BacklogPagerAdapter(FragmentManager fm, List<BacklogTagVo> platformList, List<Fragment> list) {
        super(fm);
        this.fragments = list;
        this.platformList = platformList;
    }


    @Override
    public Fragment getItem(int position) {
        // Indexed in step with platformList, so the fragment list must be at least as long as
        // platformList.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from platformList, not from the fragment list.
        return platformList == null ? 0 : platformList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return platformList.get(position).getModuleName();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Every page object must be a BacklogFragment, or this cast throws a ClassCastException.
        mCurrentFragment = (BacklogFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Null until the pager has set a primary item at least once.
     */
    public BacklogFragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
