/*
 * Pages a calendar through a fixed count of 1000 positions, building a CalendarFragment for each
 * position on demand, and tracks whichever fragment the pager currently shows. Each time a page
 * becomes primary, a fresh listener is attached to it that forwards date picks and month changes
 * to the one outer FragmentDateChooseListener. setSelect and setClickOtherMonth act on that same
 * current fragment.
 */
package com.miveren.qixin.subapps.TODO.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.miveren.qixin.subapps.TODO.ui.CalendarFragment;

public class CalendarPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "CalendarPagerAdapter";

    // 当前显示的Fragment的实例
    public CalendarFragment currentFragment;
    FragmentDateChooseListener mListener;

    public CalendarPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 1000;
    }

    @Override
    public Fragment getItem(int pos) {
        return CalendarFragment.newInstance(pos);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Assigned here and nowhere else in this class, so setSelect and setClickOtherMonth must
        // only run after the pager has set a primary page.
        currentFragment = (CalendarFragment) object;
        currentFragment.setOnDateChooseListener(new CalendarFragment.OnDateChooseListener() {
            @Override
            public void onDateChoose(int postion, String date, int row) {
                // mListener may still be null, and events are then dropped.
                if (mListener != null) {
                    mListener.onFragmentDateChoose(postion, date, row);
                }
            }

            @Override
            public void onChangeMonth(int postion, String date) {
                if (mListener != null) {
                    mListener.onChangeMonth(postion, date);
                }
            }
        });
        super.setPrimaryItem(container, position, object);
    }

    public void setSelect(String dateStr) {
        currentFragment.setSelectDate(dateStr);
    }

    public void setClickOtherMonth(boolean clickOtherMonth) {
        currentFragment.setClickOtherMonth(clickOtherMonth);
    }

    public void setFragmentDateChooseListener(FragmentDateChooseListener listener) {
        mListener = listener;
    }

    public interface FragmentDateChooseListener {
        void onFragmentDateChoose(int postion, String date, int row);
        void onChangeMonth(int postion, String date);
    }
}
