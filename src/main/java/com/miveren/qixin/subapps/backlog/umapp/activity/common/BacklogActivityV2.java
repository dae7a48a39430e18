package com.miveren.qixin.subapps.backlog.umapp.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.miveren.qixin.R;
import com.miveren.qixin.mxcloud.adapter.BacklogPagerAdapter;
import com.miveren.qixin.mxcloud.backlog.BacklogTagVo;
import com.miveren.qixin.mxcloud.fragment.BacklogFragment;
import com.miveren.qixin.subapps.backlog.umapp.UmappServiceHandler;
import com.miveren.qixin.subapps.backlog.umapp.service.CoreService;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办列表：登录待办平台后打开，用 BacklogFragment 显示平台 "ptcode"（没有时为当前登录的平台）的全部待办。
 * "hintMsg" 为登录返回的提示。打开的详情页的结果交给当前页的 BacklogFragment
 */
public class BacklogActivityV2 extends BaseFingerprintActivity {

    private BacklogPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backlog_tabs);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getPageTitle());
        // 待办详情等页面从当前页面打开
        UmappServiceHandler.getInstance().setCurrentActivity(this);
        List<BacklogTagVo> tags = backlogTags();
        List<Fragment> fragments = new ArrayList<>();
        for (BacklogTagVo tag : tags) {
            BacklogFragment fragment = new BacklogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("tabInfo", tag);
            bundle.putString("hintMsg", getIntent().getStringExtra("hintMsg"));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.backlog_viewpager);
        adapter = new BacklogPagerAdapter(getSupportFragmentManager(), tags, fragments);
        viewPager.setOffscreenPageLimit(Math.max(tags.size() - 1, 1));
        viewPager.setAdapter(adapter);
        if (tags.size() > 1) {
            TabLayout tabLayout = (TabLayout) findViewById(R.id.backlog_tab);
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    protected String getPageTitle() {
        return getString(R.string.backlog_title);
    }

    /**
     * 一个平台的全部模块
     */
    protected List<BacklogTagVo> backlogTags() {
        String ptCode = getIntent().getStringExtra("ptcode");
        List<BacklogTagVo> tags = new ArrayList<>();
        tags.add(newTag(ptCode != null ? ptCode : CoreService.platCode, ""));
        return tags;
    }

    /**
     * 模块代码 "ALL" 表示不按模块过滤
     */
    protected static BacklogTagVo newTag(String platformCode, String name) {
        BacklogTagVo tag = new BacklogTagVo();
        tag.setPlatformCode(platformCode);
        tag.setModuleCode("ALL");
        tag.setModuleName(name);
        return tag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BacklogFragment fragment = adapter.getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
