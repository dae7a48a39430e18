/*
 * Lists login accounts, each labelled by its domain id (mobile, SAP, or a generic label otherwise)
 * with the IM id as the account text. The list is held by reference, not copied, and a null list
 * counts as zero rows.
 */
package com.miveren.qixin.mxcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miveren.qixin.module.manager.contact.VCardManager;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.utils.global.RuiXinEnum;

import java.util.List;

/**
 * 隐私设置中的登录账号列表：每行是账号类型和账号。点击由隐私设置页面处理（手机号改密码，SAP 改口令）
 */
public class MXCloudLoginInfoAdapter extends BaseAdapter {

    /**
     * Held by reference; changes made by the owner appear after notifyDataSetChanged.
     */
    private List<VCardManager.RuixinLoginInfo> loginInfos;
    private Context context;

    public MXCloudLoginInfoAdapter(List<VCardManager.RuixinLoginInfo> loginInfos, Context context) {
        this.loginInfos = loginInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Null yields 0, so the list asks for no rows.
        return loginInfos == null ? 0 : loginInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return loginInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_login_info, parent, false);
            holder = new ViewHolder();
            holder.domainText = convertView.findViewById(R.id.login_info_domain);
            holder.accountText = convertView.findViewById(R.id.login_info_account);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VCardManager.RuixinLoginInfo loginInfo = loginInfos.get(position);
        int domain = loginInfo.getDomainId();
        // Domain ids are compared with enum indexes; any id other than mobile or SAP gets the
        // generic account label.
        if (domain == RuiXinEnum.LoginDomain.MOBILE.index()) {
            holder.domainText.setText(R.string.login_info_mobile);
        } else if (domain == RuiXinEnum.LoginDomain.SAP.index()) {
            holder.domainText.setText(R.string.login_info_sap);
        } else {
            holder.domainText.setText(R.string.login_info_account);
        }
        // The IM id is shown as the account for every domain.
        holder.accountText.setText(loginInfo.getImId());
        return convertView;
    }

    private static class ViewHolder {
        TextView domainText;
        TextView accountText;
    }
}
