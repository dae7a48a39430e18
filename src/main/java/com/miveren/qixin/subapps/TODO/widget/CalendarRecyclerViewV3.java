package com.miveren.qixin.subapps.TODO.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.subapps.TODO.adapter.CalendarPagerAdapter;
import com.miveren.qixin.subapps.TODO.ui.CalendarFragment;
import com.miveren.qixin.subapps.TODO.widget.CalendarView.CalendarHelper;

import java.util.Calendar;

/**
 * 上面是可左右翻月的月历（每月一个 CalendarFragment），下面是可下拉刷新、上拉加载更多的日程列表
 */
public class CalendarRecyclerViewV3 extends LinearLayout {

    private ViewPager calendarPager;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView recyclerView;

    private CalendarPagerAdapter calendarPagerAdapter;
    private CalendarRecyclerViewBaseAdapter calendarRecyclerViewAdapter;

    private OnCalendarViewItemClickListener onCalendarViewItemClickListener;
    private OnCalendarViewListItemClickListener onCalendarViewListItemClickListener;
    private OnCalendarMonthChangedListener onCalendarMonthChangedListener;
    private OnLoadMoreListener loadMoreListener;

    public CalendarRecyclerViewV3(Context context) {
        this(context, null);
    }

    public CalendarRecyclerViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.todo_calendar_recycler_view_v3, this, true);
        calendarPager = findViewById(R.id.todo_calendar_pager);
        //ViewPager 不按内容测量高度，按月历的行数设置
        calendarPager.getLayoutParams().height = CalendarHelper.NUM_ROWS * CalendarHelper.mItemHeight;
        swipe_layout = findViewById(R.id.todo_swipe_layout);
        recyclerView = findViewById(R.id.todo_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                if (onCalendarViewListItemClickListener != null && isTODOPosition(position)) {
                    onCalendarViewListItemClickListener.onItemClick(vh, position, calendarRecyclerViewAdapter.getTODOBeanByPosition(position));
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {
                if (onCalendarViewListItemClickListener != null && isTODOPosition(position)) {
                    onCalendarViewListItemClickListener.onItemLongClick(vh, position, calendarRecyclerViewAdapter.getTODOBeanByPosition(position));
                }
            }
        });

        //滑到底部停下时加载更多。加载更多会同步请求服务器，所以不在UI线程执行
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                        && loadMoreListener != null) {
                    new Thread(() -> loadMoreListener.onLoadMore()).start();
                }
            }
        });
    }

    /**
     * 空列表时唯一的一行是占位行，不对应日程
     */
    private boolean isTODOPosition(int position) {
        return calendarRecyclerViewAdapter != null && position >= 0
                && position < calendarRecyclerViewAdapter.getTODOList().size();
    }

    /**
     * 设置月历，显示当前月
     *
     * @param fragmentManager 管理每月的 CalendarFragment
     */
    public void setAdapter(FragmentManager fragmentManager) {
        calendarPagerAdapter = new CalendarPagerAdapter(fragmentManager);
        calendarPagerAdapter.setFragmentDateChooseListener(new CalendarPagerAdapter.FragmentDateChooseListener() {
            @Override
            public void onFragmentDateChoose(int postion, String date, int row) {
                if (onCalendarViewItemClickListener != null) {
                    onCalendarViewItemClickListener.onDateSelected(date, postion);
                }
            }

            @Override
            public void onChangeMonth(int postion, String date) {
                //点了上月或下月的日期，翻到那个月
                calendarPager.setCurrentItem(getPositionOfMonth(date));
            }
        });
        calendarPager.setAdapter(calendarPagerAdapter);
        calendarPager.setCurrentItem(CalendarFragment.MIDDLE_POSITION, false);
        calendarPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onCalendarMonthChangedListener != null) {
                    onCalendarMonthChangedListener.onCalendarMonthChanged(getYearMonthOfPosition(position));
                }
            }
        });
    }

    /**
     * @return 页所显示的年月，yyyyMM
     */
    private String getYearMonthOfPosition(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, position - CalendarFragment.MIDDLE_POSITION);
        return CalendarHelper.YEAR_MONTH_FORMAT.format(calendar.getTime());
    }

    /**
     * @param date yyyyMMdd
     * @return 显示该月的页
     */
    private int getPositionOfMonth(String date) {
        Calendar today = Calendar.getInstance();
        int months = Integer.parseInt(date.substring(0, 4)) * 12 + Integer.parseInt(date.substring(4, 6)) - 1;
        int currentMonths = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH);
        return CalendarFragment.MIDDLE_POSITION + months - currentMonths;
    }

    public void setCalendarRecyclerViewAdapter(CalendarRecyclerViewBaseAdapter adapter) {
        this.calendarRecyclerViewAdapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public SwipeRefreshLayout getSwipe_layout() {
        return swipe_layout;
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe_layout.setOnRefreshListener(listener);
    }

    /**
     * 加载更多在后台线程回调
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnCalendarMonthChangedListener(OnCalendarMonthChangedListener listener) {
        this.onCalendarMonthChangedListener = listener;
    }

    public void setOnCalendarViewItemClickListener(OnCalendarViewItemClickListener listener) {
        this.onCalendarViewItemClickListener = listener;
    }

    public void setOnCalendarViewListItemClickListener(OnCalendarViewListItemClickListener listener) {
        this.onCalendarViewListItemClickListener = listener;
    }

    /**
     * 月历上的日期点击
     */
    public interface OnCalendarViewItemClickListener {
        /**
         * @param date     选中的日期，yyyyMMdd
         * @param position 日期在月历表格中的位置
         */
        void onDateSelected(String date, int position);
    }

    /**
     * 日程列表的点击与长按
     */
    public interface OnCalendarViewListItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position, ScheduleEntity schedule);

        void onItemLongClick(RecyclerView.ViewHolder holder, int position, ScheduleEntity schedule);
    }

    /**
     * 月历翻到另一个月
     */
    public interface OnCalendarMonthChangedListener {
        /**
         * @param yearMonth yyyyMM
         */
        void onCalendarMonthChanged(String yearMonth);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
