package com.miveren.qixin.mxcloud.adapter;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.utils.util.CommonUtils;

import java.util.List;

/**
 * 办公页横向的应用列表：图标和名称，点击进入子应用。列表由页面持有，页面改动后调用 notifyDataSetChanged
 */
public class SubappAdapter extends BaseQuickAdapter<ISubApplication, BaseViewHolder> {

    private Activity activity;

    public SubappAdapter(@Nullable List<ISubApplication> data, Activity activity) {
        super(R.layout.item_recent_app_layout, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ISubApplication item) {
        SubApplication subApplication = item.getSubApplication();
        helper.setText(R.id.sub_app_title, subApplication.getSubAppName());
        SimpleDraweeView iconView = helper.getView(R.id.sub_app_icon);
        iconView.setImageURI(subApplication.getSubAppIcon());
        helper.itemView.setOnClickListener(v -> {
            if (CommonUtils.isFastDoubleClick()) {
                return;
            }
            item.enterSubApplication(activity);
        });
    }
}
