package com.miveren.qixin.subapps.TODO.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.miveren.qixin.R;
import com.miveren.qixin.subapps.TODO.adapter.TODOMainPagerAdapter;
import com.miveren.qixin.subapps.TODO.widget.TODOPopupWindow;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务 / 日程 页面，由日程卡片和日程对话框打开，打开时显示日程页
 */
public class TODOMainActivityV2 extends BaseFingerprintActivity implements View.OnClickListener {
    /**
     * 日程页的下标
     */
    private static final int TODO_PAGE = 1;

    /**
     * Kept as a field so the dismiss listener can switch the icon back.
     */
    private ImageView ivTodoMainMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_todomain_v2);
        RelativeLayout rlTodoMainBack = findViewById(R.id.rl_todo_main_back);
        RelativeLayout rlTodoMainMore = findViewById(R.id.rl_todo_main_more);
        ivTodoMainMore = findViewById(R.id.iv_todo_main_more);
        TabLayout tab = findViewById(R.id.tab);
        ViewPager viewPager = findViewById(R.id.view_pager);
        //页和标题按下标对应：0 任务，1 日程
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MissionListFragment());
        fragments.add(new TODOMainFragment());
        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.mission_list));
        titles.add(getResources().getString(R.string.todo_list));
        viewPager.setAdapter(new TODOMainPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // The tabs take their entries from the pager's adapter, so the adapter has to be set
        // before this call.
        tab.setupWithViewPager(viewPager);
        // Called after the adapter is set, so index 1 exists.
        viewPager.setCurrentItem(TODO_PAGE);
        rlTodoMainBack.setOnClickListener(this);
        rlTodoMainMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_todo_main_back) {
            finish();
        } else if (id == R.id.rl_todo_main_more) {
            TODOPopupWindow todoPopupWindow = new TODOPopupWindow(this);
            // The listener restores nv_more on dismiss, and the close icon set below stays while
            // the popup is open.
            todoPopupWindow.setOnDisMissListener(() -> ivTodoMainMore.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nv_more)));
            todoPopupWindow.getPopWindow(v);
            ivTodoMainMore.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nv_close_normal));
        }
    }

    /**
     * 新建或编辑待办（请求码1）由本页启动，结果转给日程页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TODOMainFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
