/*
 * Binds a flat, mixed list of category headers, app cells and dividers, with one layout per item
 * type registered in the constructor. Edit mode is a single flag on the adapter. Toggling it
 * rebinds every row, so each app cell recomputes whether its add badge shows, using the activity's
 * selection check.
 */
package com.miveren.qixin.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.module.model.WorkBenchBean;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.ui.activity.MoreSubAppActivity;

import java.util.List;

/**
 * 更多应用：分类标题、应用（四列）和结尾分隔。编辑状态下，不在“我的应用”中的应用带添加标志。
 * 点击由页面处理
 */
public class SubAppManagerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Read only in convert, so flipping it without a full refresh would leave cells that are
     * already bound showing the old badge state.
     */
    private boolean isEdit = false;

    public SubAppManagerAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(WorkBenchBean.WorkBenchType.APPLICATION_CATEGORY.getType(), R.layout.items_all_apps_parent_manager);
        addItemType(WorkBenchBean.WorkBenchType.APPLICATION_NAME.getType(), R.layout.item_drag_grid_manager);
        addItemType(WorkBenchBean.WorkBenchType.APPLICATION_DIVIDER.getType(), R.layout.item_subapp_divider);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Every item must be a WorkBenchBean or this cast fails. Rows of any type other than
        // category or app name, such as dividers, get no binding.
        WorkBenchBean bean = (WorkBenchBean) item;
        if (bean.getItemType() == WorkBenchBean.WorkBenchType.APPLICATION_CATEGORY.getType()) {
            helper.setText(R.id.tv_item_name, bean.getSubApplicationCategory().getSubAppCategoryName());
        } else if (bean.getItemType() == WorkBenchBean.WorkBenchType.APPLICATION_NAME.getType()) {
            ISubApplication iSubApplication = bean.getSubApplication();
            // 没有注册实现的应用只占位
            SubApplication subApplication = iSubApplication == null ? null : iSubApplication.getSubApplication();
            SimpleDraweeView iconView = helper.getView(R.id.iv_icon);
            iconView.setImageURI(subApplication == null ? null : subApplication.getSubAppIcon());
            helper.setText(R.id.name_tv, subApplication == null ? "" : subApplication.getSubAppName());
            // The badge shows only when editing, when the app has a registered implementation and
            // when the activity does not report it as selected. Placeholder cells never get it.
            boolean canAdd = isEdit && subApplication != null && !MoreSubAppActivity.isSelected(subApplication);
            helper.setGone(R.id.delete_img, canAdd);
            if (canAdd) {
                helper.getView(R.id.delete_img).setBackgroundResource(R.drawable.common_grid_item_add);
            }
        }
    }

    /**
     * 进入编辑状态
     */
    public void setEditStatus() {
        isEdit = true;
        // A full refresh is used because the badge on every app cell depends on this flag.
        notifyDataSetChanged();
    }

    /**
     * 退出编辑状态
     */
    public void cancelEditStatus() {
        isEdit = false;
        notifyDataSetChanged();
    }
}
