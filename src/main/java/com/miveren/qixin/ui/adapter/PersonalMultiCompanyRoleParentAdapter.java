/*
 * Lists the companies a person belongs to, and each row holds a nested ListView of that company's
 * roles. On every bind it builds a new PersonalMultiCompanyRoleChildAdapter from the company's
 * name and roles and attaches it to the nested list. It then passes that list to
 * RMSettingActivity.setListViewHeightBasedOnChildren. Rows are recycled through a ViewHolder tag.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.contact.VCardManager;
import com.miveren.qixin.subapps.rxmail.ui.setting.RMSettingActivity;

import java.util.List;

public class PersonalMultiCompanyRoleParentAdapter extends BaseAdapter {
    private Context mContext;
    private List<VCardManager.VcardMultiCompany> companies;
    public PersonalMultiCompanyRoleParentAdapter(List<VCardManager.VcardMultiCompany> companies, Context context) {
        this.mContext = context;
        this.companies = companies;
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its nested ListView in the holder tag, and the adapter on that list
        // is replaced below on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_multi_company_role_parent, null);
            holder.roleList = (ListView) convertView.findViewById(R.id.lv_multi_role_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When a company's roles are null, the nested list's adapter is cleared so a recycled row
        // does not keep the roles it last showed.
        if(companies.get(position).getMultiRoles() != null){
            PersonalMultiCompanyRoleChildAdapter personalMultiCompanyRoleChildAdapter = new PersonalMultiCompanyRoleChildAdapter(mContext, companies.get(position).getCompanyName(), companies.get(position).getMultiRoles());
            holder.roleList.setAdapter(personalMultiCompanyRoleChildAdapter);
            // Called after setAdapter, so the helper receives the list with this company's roles
            // already attached.
            RMSettingActivity.setListViewHeightBasedOnChildren(holder.roleList);
        } else {
            holder.roleList.setAdapter(null);
        }

        return convertView;
    }

    public static class ViewHolder{
        private ListView roleList;
    }

}
