/*
 * Maps twelve ContactMultipleItem types onto four layouts in the constructor and fills each row by
 * type in convert. Entry rows share one layout: the new-friends entry shows a pending-request
 * badge from FriendsManager.newFriendsWaitCount, while the other entries hide it through
 * bindEntry. Roster rows show an avatar URL or the default avatar, org rows show only a name, and
 * the three title types fall through to default.
 */
package com.miveren.qixin.mxcloud.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.module.manager.contact.FriendsManager;
import com.miveren.qixin.module.model.ContactMultipleItem;
import com.miveren.qixin.module.model.ContactRosterBean;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.rfutils.utils.EmptyUtils;

import java.util.List;

/**
 * 通讯录列表：入口（新的朋友、公众号、文件传输助手、其他团队）、组织、分组标题和常用联系人，
 * 按 ContactMultipleItem 的类型选择布局。点击和长按由通讯录页面处理。
 */
public class MXCloudContactsAdapter extends BaseMultiItemQuickAdapter<ContactMultipleItem, BaseViewHolder> {

    /**
     * Used only to build the default avatar resource URL.
     */
    private Context context;

    public MXCloudContactsAdapter(Context context, List<ContactMultipleItem> data) {
        super(data);
        this.context = context;
        // A type must be registered here to get a layout, and each branch in convert must only use
        // view ids that exist in that type's layout.
        addItemType(ContactMultipleItem.TYPE_FRIEND, R.layout.item_contacts_entry);
        addItemType(ContactMultipleItem.TYPE_PUBSUB, R.layout.item_contacts_entry);
        addItemType(ContactMultipleItem.TYPE_FILE_TRANSFER, R.layout.item_contacts_entry);
        addItemType(ContactMultipleItem.TYPE_MULTI_OTHER_ORGS, R.layout.item_contacts_entry);
        addItemType(ContactMultipleItem.TYPE_DEFAULT_ORG, R.layout.item_contacts_org);
        addItemType(ContactMultipleItem.TYPE_MULTI_DEFAULT_ORG, R.layout.item_contacts_org);
        addItemType(ContactMultipleItem.TYPE_FAVORITE_ORG_ITEM, R.layout.item_contacts_org);
        addItemType(ContactMultipleItem.TYPE_MULTI_COMMON_DEPT_ITEM, R.layout.item_contacts_org);
        addItemType(ContactMultipleItem.TYPE_FAVORITE_ORG_TITLE, R.layout.item_contacts_title);
        addItemType(ContactMultipleItem.TYPE_MULTI_COMMON_DEPT_TITLE, R.layout.item_contacts_title);
        addItemType(ContactMultipleItem.TYPE_ROSTER_TITLE, R.layout.item_contacts_title);
        addItemType(ContactMultipleItem.TYPE_ROSTER_ITEM, R.layout.item_contacts_roster);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactMultipleItem item) {
        // Views are recycled, so each branch sets every view it relies on, such as the badge
        // visibility.
        switch (item.getItemType()) {
            case ContactMultipleItem.TYPE_FRIEND:
                helper.setImageResource(R.id.contacts_entry_icon, R.drawable.pb_contact);
                helper.setText(R.id.contacts_entry_name, item.getContent());
                // 待处理的好友申请数
                int waitCount = FriendsManager.newFriendsWaitCount;
                helper.setGone(R.id.contacts_entry_unread, waitCount > 0);
                // For example, 3 shows "3", 120 shows "99+", and 0 hides the badge.
                helper.setText(R.id.contacts_entry_unread, waitCount > 99 ? "99+" : String.valueOf(waitCount));
                break;
            case ContactMultipleItem.TYPE_PUBSUB:
                bindEntry(helper, item, R.drawable.common_pubsub_avatar);
                break;
            case ContactMultipleItem.TYPE_FILE_TRANSFER:
                bindEntry(helper, item, R.drawable.common_avatar);
                break;
            case ContactMultipleItem.TYPE_MULTI_OTHER_ORGS:
                bindEntry(helper, item, R.drawable.common_group_avatar);
                break;
            case ContactMultipleItem.TYPE_ROSTER_ITEM:
                ContactRosterBean rosterBean = item.getRosterBean();
                helper.setText(R.id.contacts_roster_name, item.getContent());
                SimpleDraweeView avatarView = helper.getView(R.id.contacts_roster_avatar);
                // 没有头像地址时显示默认头像，头像地址由通讯录页面补全后刷新
                if (rosterBean != null && EmptyUtils.isNotEmpty(rosterBean.getAvatarUrl())) {
                    avatarView.setImageURI(rosterBean.getAvatarUrl());
                } else {
                    avatarView.setImageURI(FileUtils.getResUrl(context, R.drawable.common_avatar));
                }
                break;
            case ContactMultipleItem.TYPE_DEFAULT_ORG:
            case ContactMultipleItem.TYPE_MULTI_DEFAULT_ORG:
            case ContactMultipleItem.TYPE_FAVORITE_ORG_ITEM:
            case ContactMultipleItem.TYPE_MULTI_COMMON_DEPT_ITEM:
                helper.setText(R.id.contacts_org_name, item.getContent());
                break;
            // Reached by the three title types, whose layout holds contacts_title.
            default:
                helper.setText(R.id.contacts_title, item.getContent());
                break;
        }
    }

    private void bindEntry(BaseViewHolder helper, ContactMultipleItem item, int iconResId) {
        helper.setImageResource(R.id.contacts_entry_icon, iconResId);
        helper.setText(R.id.contacts_entry_name, item.getContent());
        // These entries never show a count, so the badge is hidden explicitly rather than left as
        // a recycled view had it.
        helper.setGone(R.id.contacts_entry_unread, false);
    }
}
