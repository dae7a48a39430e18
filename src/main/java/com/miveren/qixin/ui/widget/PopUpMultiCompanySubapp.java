/*
 * Drop-down that lists the user's companies, each with an unread total, and reports the tapped
 * company. The constructor computes every company's unread sum up front on the calling thread via
 * countUnread. It wraps each sum in a PopWindowUserMultiCompany in the same order as the input
 * list, then hands the rows, the current company id and the group name to the adapter. A tap
 * dismisses the window, then passes the matching UserMultiCompany to the callback.
 */
package com.miveren.qixin.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.ISubAppModuleManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.ui.adapter.PopUpMultiCompanySubappAdapter;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 多公司切换下拉框：列出用户所在的公司，标出当前公司，其他公司的应用有未读时显示红点。
 * 选中后通过 callback 返回该公司并关闭。
 */
public class PopUpMultiCompanySubapp extends PopupWindow {

    public PopUpMultiCompanySubapp(Context context, List<UserMultiCompany> companies, String currentCompanyId,
                                   String subappGroupName, IResultCallback<UserMultiCompany> callback) {
        super(LayoutInflater.from(context).inflate(R.layout.ui_popup_multi_company_subapp, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rows are built in input order, so a list position indexes both this list and companies.
        List<PopWindowUserMultiCompany> items = new ArrayList<>();
        for (UserMultiCompany company : companies) {
            items.add(new PopWindowUserMultiCompany(company.getCompanyId(), company.getCompanyName(),
                    countUnread(company.getCompanyId(), subappGroupName)));
        }
        ListView listView = getContentView().findViewById(R.id.multi_company_list);
        listView.setAdapter(new PopUpMultiCompanySubappAdapter(context, items, currentCompanyId, subappGroupName));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The window is dismissed first, then the original company object at the same position
            // is returned. With a null callback the tap only closes the window.
            dismiss();
            if (callback != null) {
                callback.onResult(companies.get(position));
            }
        });
        // Focusable plus outside-touchable with a non-null background lets a touch outside dismiss
        // the popup. ColorDrawable(0) is fully transparent.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 该公司在分组下所有应用的未读数之和
     */
    private static int countUnread(String companyId, String subappGroupName) {
        // Example: two categories whose apps have 2 and 3 unread, and 4 unread, give 9. A null
        // category list gives 0, and a category with a null app list adds nothing.
        ISubAppModuleManager subAppModuleManager = RuixinInstance.getInstance().getSubAppModuleManager();
        int unread = 0;
        List<SubApplicationCategory> categories = subAppModuleManager.getCategoriesByGroup(companyId, subappGroupName);
        if (categories == null) {
            return 0;
        }
        for (SubApplicationCategory category : categories) {
            List<SubApplication> apps = subAppModuleManager.getSubAppsByCategoryId(companyId, category.getSubAppCategoryId());
            if (apps != null) {
                for (SubApplication app : apps) {
                    unread += app.getUnReadCount();
                }
            }
        }
        return unread;
    }

    /**
     * 下拉框中的一个公司
     */
    public static class PopWindowUserMultiCompany {
        private String companyId;
        private String companyName;
        private int unreadNum;

        public PopWindowUserMultiCompany(String companyId, String companyName, int unreadNum) {
            this.companyId = companyId;
            this.companyName = companyName;
            this.unreadNum = unreadNum;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getUnreadNum() {
            return unreadNum;
        }
    }
}
