/*
 * Supplies the title and the tab list for a BacklogActivityV2 screen. It builds one tab per object
 * in the JSON array passed as the platforms intent extra, using platform_code and platform_name
 * for each tag.
 */
package com.miveren.qixin.subapps.reimburse.activity;

import com.miveren.qixin.R;
import com.miveren.qixin.mxcloud.backlog.BacklogTagVo;
import com.miveren.qixin.subapps.backlog.umapp.activity.common.BacklogActivityV2;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带分类的待办（子应用备注 isHasTab 为 "YES" 时打开）：登录返回的每个平台（"platforms"）一个标签页
 */
public class ReimburseMainActivity extends BacklogActivityV2 {

    @Override
    protected String getPageTitle() {
        return getString(R.string.reimburse_title);
    }

    @Override
    protected List<BacklogTagVo> backlogTags() {
        List<BacklogTagVo> tags = new ArrayList<>();
        String platforms = getIntent().getStringExtra("platforms");
        // A missing extra, or one that fails to parse as an array, leaves the list empty, so the
        // parent's tags are used. Elements that are not objects are skipped.
        if (platforms != null) {
            try {
                JSONArray array = new JSONArray(platforms);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject platform = array.optJSONObject(i);
                    if (platform != null) {
                        // optString turns a missing code or name into an empty string, so such a
                        // platform still gets a tab.
                        tags.add(newTag(platform.optString("platform_code"), platform.optString("platform_name")));
                    }
                }
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        // 没有分类时按一个平台显示
        return tags.isEmpty() ? super.backlogTags() : tags;
    }
}
