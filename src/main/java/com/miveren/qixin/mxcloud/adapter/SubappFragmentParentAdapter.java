package com.miveren.qixin.mxcloud.adapter;

import android.app.Activity;

import com.miveren.qixin.module.model.SubAppGroupEntity;

import java.util.List;

/**
 * 工作台的应用分组列表，与 ui.adapter.SubappFragmentParentAdapter 相同
 */
public class SubappFragmentParentAdapter extends com.miveren.qixin.ui.adapter.SubappFragmentParentAdapter {

    public SubappFragmentParentAdapter(Activity activity, List<SubAppGroupEntity> groupList) {
        super(activity, groupList);
    }
}
