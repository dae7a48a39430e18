package com.miveren.qixin.mxcloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.subapps.TODO.adapter.TODOMainPagerAdapter;
import com.miveren.qixin.subapps.TODO.ui.MissionListFragment;
import com.miveren.qixin.subapps.TODO.widget.TODOPopupWindow;
import com.miveren.qixin.ui.base.DisposableFragment;

import java.util.ArrayList;
import java.util.List;

// 日程页面
public class MXCloudSchebuleFragment extends DisposableFragment implements View.OnClickListener{
    public static final String TAG = "MXCloudSchebuleFragment";
    /**
     * Page selected once the view is built. It stays 0 unless assigned, which selects the mission
     * list page.
     */
    private int position;
    private TabLayout tab;
    /**
     * Titles pair with fragments by index: index 0 is the mission list and index 1 the to-do list.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    private TODOMainPagerAdapter adapter;
    private ViewPager viewPager;
    private RelativeLayout rlTodoMainMore;
    private RelativeLayout rlTodoMainBack;
    private ImageView ivTodoMainMore;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_schedule_todomain_v2, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        viewPager.setCurrentItem(position);
    }

    private void initView(View view) {
        rlTodoMainBack = (RelativeLayout) view.findViewById(R.id.rl_todo_main_back);
        rlTodoMainMore = (RelativeLayout) view.findViewById(R.id.rl_todo_main_more);
        ivTodoMainMore = (ImageView) view.findViewById(R.id.iv_todo_main_more);
        tab = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        fragments.add(new MissionListFragment());
        fragments.add(new TODOMainFragment());
        titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.mission_list));
        titles.add(getResources().getString(R.string.todo_list));
        // The child fragment manager scopes the pages to this fragment, and onActivityResult
        // searches the same manager later.
        adapter = new TODOMainPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.canScrollHorizontally(2);
        viewPager.setAdapter(adapter);
        // Links the tabs and the pager so that selecting either one moves the other.
        tab.setupWithViewPager(viewPager);
        rlTodoMainMore.setOnClickListener(this);
        rlTodoMainBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_todo_main_more) {
            TODOPopupWindow todoPopupWindow = new TODOPopupWindow(getActivity());
            // The dismiss listener is set before the popup shows, so closing it restores the more
            // icon that the line below swaps for the close icon.
            todoPopupWindow.setOnDisMissListener(() -> ivTodoMainMore.setImageDrawable(getResources().getDrawable(R.drawable.nv_more)));
            todoPopupWindow.getPopWindow(v);
            ivTodoMainMore.setImageDrawable(getResources().getDrawable(R.drawable.nv_close_normal));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
                    if (getChildFragmentManager().getFragments().get(i) instanceof TODOMainFragment) {
                        getChildFragmentManager().getFragments().get(i).onActivityResult(requestCode,resultCode,data);
                    }
                }
            }
        }

    }


}
