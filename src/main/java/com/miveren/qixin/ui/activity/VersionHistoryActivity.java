/*
 * Reuses the QAActivity page for release notes, supplying only a different title and a web address
 * built from the installed version name.
 */
package com.miveren.qixin.ui.activity;

import com.miveren.qixin.R;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.AppUtils;

/**
 * 版本更新说明：页面同常见问题，地址为 HISTORY_ADDRESS_PREFIX + 当前版本名 + HISTORY_ADDRESS_SUFFIX
 */
public class VersionHistoryActivity extends QAActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.version_history_title);
    }

    @Override
    protected String getPageUrl() {
        return UrlConfig.HISTORY_ADDRESS_PREFIX + AppUtils.getAppVersionName() + UrlConfig.HISTORY_ADDRESS_SUFFIX;
    }
}
