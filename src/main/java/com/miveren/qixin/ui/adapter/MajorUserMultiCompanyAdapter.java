/*
 * Fills one row per company with its name and shows the check mark only on the main company.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;

import java.util.List;

/**
 * 用户所在的各个单位，主单位打勾。点击由页面处理（设为主单位）
 */
public class MajorUserMultiCompanyAdapter extends BaseQuickAdapter<UserMultiCompany, BaseViewHolder> {

    public MajorUserMultiCompanyAdapter(@Nullable List<UserMultiCompany> data, Context context) {
        super(R.layout.item_major_company, data);
        // Sets the base adapter's context field from the argument passed in.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserMultiCompany item) {
        helper.setText(R.id.major_company_name, item.getCompanyName());
        // setVisible switches between VISIBLE and INVISIBLE, so a hidden check mark still takes
        // its space and names stay aligned.
        helper.setVisible(R.id.major_company_check, item.getMajor());
    }
}
