/*
 * Shows recently used sub-applications in a BaseQuickAdapter using item_recent_app_layout. Each
 * item is an ISubApplication whose underlying SubApplication entity supplies the title and icon.
 */
package com.miveren.qixin.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.subapps.api.ISubApplication;

import java.util.List;

public class RecentAppAdapter extends BaseQuickAdapter<ISubApplication, BaseViewHolder> {

    public RecentAppAdapter(@Nullable List<ISubApplication> data) {
        super(R.layout.item_recent_app_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ISubApplication item) {
        // The title and icon both come from the wrapped SubApplication, and the icon string is
        // given to the SimpleDraweeView as an image URI.
        SubApplication subApplication = item.getSubApplication();
        helper.setText(R.id.sub_app_title,subApplication.getSubAppName());
        SimpleDraweeView simpleDraweeView = helper.itemView.findViewById(R.id.sub_app_icon);
        simpleDraweeView.setImageURI(subApplication.getSubAppIcon());
    }
}
