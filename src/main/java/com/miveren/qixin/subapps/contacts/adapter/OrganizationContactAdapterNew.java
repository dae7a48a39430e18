/*
 * Binds a list of ContactBean rows to one shared item layout that holds both an organization row
 * and a person row; getView shows one half or the other by the bean's type. Two flags set by the
 * caller, plus a one-shot flag the adapter clears itself, decide whether the divider between
 * organizations and contacts appears and which separator lines show. Person avatars come from two
 * caches keyed by login id, one of URLs and one of soft-referenced rounded bitmaps. getAvatar
 * fills these caches from the user database, so later rebinds of the same contact skip the lookup.
 * The flags are read during getView, so set them before the list draws or call
 * notifyDataSetChanged afterwards.
 */
package com.miveren.qixin.subapps.contacts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.subapps.contacts.bean.ContactType;
import com.miveren.qixin.mxcloud.widget.PersonAvatarView;
import com.miveren.qixin.utils.ImageUtils;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.EmptyUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人员和组织结构的adapter
 */

public class OrganizationContactAdapterNew extends BaseAdapter {
    private List<ContactBean> lists;
    private Context mContext;
    /**
     * Caches the views of one inflated row so recycled rows skip findViewById; loginId records
     * which contact the row was last bound to, and getAvatar checks the database user against it.
     */
    public class ViewHolder {
        TextView displayName;
        PersonAvatarView userheader;
        TextView alpha;
        RelativeLayout personLayout;
        RelativeLayout organizationLayout;
        String loginId;
        TextView organizationName;
        LinearLayout organizationContactDividerLinearLayout;
        View organizationShortLine;
        View organizaitonLongeLine;
        View personShortLine;
        View perSonLongLine;
    }
    /**
     * Holds rounded bitmaps decoded from database blobs; once the system clears a soft reference
     * its get() returns null, and getView then falls back to getAvatar for that contact.
     */
    private Map<String, SoftReference<Bitmap>> avatarMap = new HashMap<>();
    /**
     * Filled by getAvatar under the database username but read in getView by the bean's login id,
     * so a hit needs the two strings to match exactly, even though getAvatar compares them
     * ignoring case.
     */
    private Map<String, String> avatarUrlMap = new HashMap<>();
    private Handler handler = new Handler();
    // 表示显示了通讯录的机构
    private boolean organizationListShowed = false;
    // 表示第一次显示组织机构列表
    private boolean organizationListShowedFirst = true;
    // 表示显示了联系人列表
    private boolean contactListShowed = false;
    /**
     * Keeps the caller's list itself rather than a copy, so getCount and getItem see later changes
     * to it once notifyDataSetChanged is called.
     */
    public OrganizationContactAdapterNew(List<ContactBean> lists, Context mContext) {
        this.lists = lists;
        this.mContext = mContext;
    }

    public void setOrganizationListShowed(boolean organizationListShowed) {
        this.organizationListShowed = organizationListShowed;
    }

    public void setContactListShowed(boolean contactListShowed) {
        this.contactListShowed = contactListShowed;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated and its views cached in the holder with the divider hidden; a
        // recycled row gets its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.ui_contact_list_item, null);
            viewHolder.displayName = (TextView) convertView
                    .findViewById(R.id.contact_name_text);
            viewHolder.userheader = (PersonAvatarView) convertView
                    .findViewById(R.id.pa_contact_item_avatar);
            viewHolder.organizationName = (TextView) convertView
                    .findViewById(R.id.organization_name);
            viewHolder.personLayout = (RelativeLayout) convertView.findViewById(R.id.person_layout);
            viewHolder.organizationLayout = (RelativeLayout) convertView.findViewById(R.id.organization_layout);
            viewHolder.organizationShortLine = convertView.findViewById(R.id.organization_short_line);
            viewHolder.organizaitonLongeLine = convertView.findViewById(R.id.organization_long_line);
            viewHolder.personShortLine = convertView.findViewById(R.id.person_short_line);
            viewHolder.perSonLongLine = convertView.findViewById(R.id.person_long_line);
            viewHolder.organizationContactDividerLinearLayout = (LinearLayout) convertView.findViewById(R.id.organization_contact_divider_layout);
            viewHolder.organizationContactDividerLinearLayout.setVisibility(View.GONE);
            viewHolder.alpha = (TextView) convertView.findViewById(
                    R.id.contact_name_alpha_text);
            // 显示组织机构名称为两行
            if(AppConfig.APP_EVIROMENT_PARTY){
                // This is done once at inflate time because the setting does not vary per row and
                // survives recycling; clearing ellipsize means text beyond two lines is cut off
                // without an ellipsis.
                viewHolder.organizationName.setLines(2);
                viewHolder.organizationName.setEllipsize(null);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // 显示布局根据类型显示
        ContactBean bean = (ContactBean) getItem(position);
        // Stored before the avatar lookup so that getAvatar's username check compares against the
        // contact now being bound, not the row's previous one.
        viewHolder.loginId = bean.getLogin_id();
        // getType() must not be null here, since equals is called on it; any type other than ORG
        // is drawn as a person.
        if(bean.getType().equals(ContactType.ORG)) {
            viewHolder.personLayout.setVisibility(View.GONE);
            viewHolder.organizationLayout.setVisibility(View.VISIBLE);
            // organizationListShowedFirst is cleared below whenever any organization row binds,
            // and nothing shown sets it back, so the divider can appear only if the first
            // organization row bound had both caller flags set.
            if(contactListShowed && organizationListShowed && organizationListShowedFirst) {
                viewHolder.organizationContactDividerLinearLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.organizationContactDividerLinearLayout.setVisibility(View.GONE);
            }
            // 设置显示数据
            viewHolder.organizationName.setText(bean.getName());
            // 设置分割线显示
            if(position == lists.size()-1) {
                viewHolder.personShortLine.setVisibility(View.GONE);
                viewHolder.organizationShortLine.setVisibility(View.GONE);
                viewHolder.organizaitonLongeLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.organizationShortLine.setVisibility(View.VISIBLE);
                viewHolder.organizaitonLongeLine.setVisibility(View.GONE);
            }
            organizationListShowedFirst = false;
        } else {
            viewHolder.personLayout.setVisibility(View.VISIBLE);
            viewHolder.organizationLayout.setVisibility(View.GONE);

            // 设置显示数据
            viewHolder.displayName.setText(bean.getName());

            // A cached URL wins over a cached bitmap. If the soft reference was cleared, the
            // avatar is looked up again.
            String url = avatarUrlMap.get(bean.getLogin_id());
            SoftReference<Bitmap> bitmapSoftReference = avatarMap.get(bean.getLogin_id());
            Bitmap cachedBitmap = bitmapSoftReference != null ? bitmapSoftReference.get() : null;
            // A non-empty URL is shown directly; otherwise a live cached bitmap is used; only when
            // both miss does getAvatar query the database.
            if (EmptyUtils.isNotEmpty(url)) {
                viewHolder.userheader.showAvatar(url, AvatarManager.getAvatarState(bean.getIsActive()));
            } else if (cachedBitmap != null) {
                viewHolder.userheader.showAvatarBitmap(cachedBitmap, AvatarManager.getAvatarState(bean.getIsActive()));
            } else {
                getAvatar(viewHolder, bean.getLogin_id(), bean.getIsActive());
            }
            // 设置分割线显示
            if(contactListShowed && !organizationListShowed) {
                viewHolder.personShortLine.setVisibility(View.VISIBLE);
            } else if(contactListShowed && organizationListShowed) {
                viewHolder.personShortLine.setVisibility(View.GONE);
            } else {
                viewHolder.personShortLine.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    /**
     * Looks the contact up in the local user database and accepts the record only if its username
     * equals the row's current loginId, ignoring case. It prefers the avatar URL and caches it;
     * otherwise it decodes the blob, rounds it and caches the result as a soft reference. Every
     * other outcome shows the default avatar by passing a null URL.
     */
    private void getAvatar(final ViewHolder holder, String loginid, final String isActive) {
        UserInfo userInfo = RuixinInstance.getInstance().getVCardManager().getUserFromDB(loginid);
        if (userInfo != null && userInfo.getUsername().equalsIgnoreCase(holder.loginId)) {
            if (userInfo.getAvatarUrl() != null && !TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                avatarUrlMap.put(userInfo.getUsername(), userInfo.getAvatarUrl());
                holder.userheader.showAvatar(userInfo.getAvatarUrl(), AvatarManager.getAvatarState(isActive));
            } else if (userInfo.getAvatarBlob() != null) {
                // Undecodable bytes leave avatar null; the default avatar is shown and the cache
                // is not updated.
                Bitmap avatar = BitmapFactory.decodeByteArray(userInfo.getAvatarBlob(), 0, userInfo.getAvatarBlob().length);
                if (avatar != null) {
                    Bitmap bitmap = ImageUtils.toRound(avatar);
                    holder.userheader.showAvatarBitmap(bitmap, AvatarManager.getAvatarState(isActive));
                    avatarMap.put(userInfo.getUsername(), new SoftReference<>(bitmap));
                } else {
                    holder.userheader.showAvatar(null, AvatarManager.getAvatarState(isActive));
                }
            } else {
                holder.userheader.showAvatar(null, AvatarManager.getAvatarState(isActive));
            }
        } else {
            // No database record, or a record for a different user than the row now holds, falls
            // back to the default avatar.
            holder.userheader.showAvatar(null, AvatarManager.getAvatarState(isActive));
        }
    }
}
