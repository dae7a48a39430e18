/*
 * Shows the same approver screen as its parent and changes only the title, to the
 * sign_approver_title string.
 */
package com.miveren.qixin.subapps.backlog.umapp.activity.richfitoa;

import com.miveren.qixin.R;

/**
 * 会签前显示会签信息 "apprroverInfo"，页面同会签人员
 */
public class SaveSignApproverActivity extends ShowApproverActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.sign_approver_title);
    }
}
