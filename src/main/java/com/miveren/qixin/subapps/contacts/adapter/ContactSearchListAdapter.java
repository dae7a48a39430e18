/*
 * Binds each contact row with the ViewHolder pattern, resetting name, org line, initial header,
 * checkbox and avatar from the bean at that position. The header compares this row's pinyin
 * initial with the previous row's initial, so it groups correctly only when the caller's list is
 * sorted by initial. The selection state and the avatar are looked up again on every bind, so a
 * changed selectedMap or vCard shows after notifyDataSetChanged.
 */
package com.miveren.qixin.subapps.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.mxcloud.widget.PersonAvatarView;
import com.miveren.qixin.utils.util.PinYinUtil;

import java.util.List;
import java.util.Map;

/**
 * 联系人列表（搜索结果、常用联系人）：头像、姓名和部门。可选时显示是否已选（按登录 ID 查 selectedMap），
 * showAlpha 时在每个首字母的第一行上方显示首字母
 */
public class ContactSearchListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ContactBean> contactList;
    private Map<String, UserInfo> selectedMap;
    /**
     * Both flags start off and take effect only on the next redraw.
     */
    private boolean selectable = false;
    private boolean showAlpha = false;

    /**
     * 列表按引用保存，调用方改动后调用 notifyDataSetChanged
     */
    public ContactSearchListAdapter(Context context, List<ContactBean> contactList) {
        this.mContext = context;
        this.contactList = contactList;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged afterwards.
     */
    public void setContactList(List<ContactBean> contactList) {
        this.contactList = contactList;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * 已选联系人，以用户名（登录 ID）为键；页面改动后刷新列表
     */
    public void setSelectedMap(Map<String, UserInfo> selectedMap) {
        this.selectedMap = selectedMap;
    }

    public void setShowAlpha(boolean showAlpha) {
        this.showAlpha = showAlpha;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return contactList == null ? 0 : contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_search_list_item, parent, false);
            holder = new ViewHolder();
            holder.alphaText = convertView.findViewById(R.id.contact_search_alpha);
            holder.checkImg = convertView.findViewById(R.id.contact_search_check);
            holder.avatarView = convertView.findViewById(R.id.contact_search_avatar);
            holder.nameText = convertView.findViewById(R.id.contact_search_name);
            holder.orgText = convertView.findViewById(R.id.contact_search_org);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactBean bean = contactList.get(position);
        holder.nameText.setText(bean.getName());
        holder.orgText.setText(bean.getOrgname());
        // The org line is hidden when the org name is null or empty.
        holder.orgText.setVisibility(bean.getOrgname() == null || bean.getOrgname().isEmpty() ? View.GONE : View.VISIBLE);

        String alpha = PinYinUtil.getAlpha(bean.getName());
        // The first row always starts a group. For example, names with initials A, A, B get
        // headers on rows 0 and 2 only.
        boolean firstOfAlpha = position == 0 || !alpha.equals(PinYinUtil.getAlpha(contactList.get(position - 1).getName()));
        if (showAlpha && firstOfAlpha) {
            holder.alphaText.setVisibility(View.VISIBLE);
            holder.alphaText.setText(alpha);
        } else {
            holder.alphaText.setVisibility(View.GONE);
        }

        // The checkbox image is set on every bind, so a recycled row never keeps another contact's
        // check state.
        if (selectable) {
            holder.checkImg.setVisibility(View.VISIBLE);
            // A null map counts as nothing selected.
            boolean selected = selectedMap != null && selectedMap.containsKey(bean.getLogin_id());
            holder.checkImg.setImageResource(selected ? R.drawable.common_checkbox_checked : R.drawable.common_checkbox_normal);
        } else {
            holder.checkImg.setVisibility(View.GONE);
        }

        // 头像取本地保存的名片，没有时显示默认头像
        UserInfo userInfo = RuixinInstance.getInstance().getVCardManager().getUserFromDB(bean.getLogin_id());
        holder.avatarView.showAvatar(AvatarManager.getUserAvatarUriByUserInfo(userInfo), AvatarManager.getAvatarState(bean.getIsActive()));
        return convertView;
    }

    /**
     * Stored in the row's tag, so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        TextView alphaText;
        ImageView checkImg;
        PersonAvatarView avatarView;
        TextView nameText;
        TextView orgText;
    }
}
