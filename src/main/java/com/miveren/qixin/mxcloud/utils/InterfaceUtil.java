/*
 * Builds intents that open MXCloudSingleTypeSearchActivity, passing the search parameters as
 * extras.
 */
package com.miveren.qixin.mxcloud.utils;

import android.content.Context;
import android.content.Intent;

import com.miveren.qixin.mxcloud.activity.MXCloudSingleTypeSearchActivity;

/**
 *
 * 用来写一些接口Intent
 */
public class InterfaceUtil {

    /**
     * The private constructor keeps the class static-only.
     */
    private InterfaceUtil() {
    }

    public static Intent toSingleSearchTypeActivity(Context pContext, int pType, String pKeyword, boolean pEnterPage,boolean isSelection) {
        Intent intent = new Intent();
        intent.setClass(pContext, MXCloudSingleTypeSearchActivity.class);
        intent.putExtra("searchType", pType);
        intent.putExtra("startWithSearch", pEnterPage);
        intent.putExtra("isSelection",isSelection);
        // A null or empty keyword leaves the "keyword" extra absent, so the receiver sees no key
        // rather than an empty value.
        if (pKeyword != null && pKeyword.length() > 0) {
            intent.putExtra("keyword", pKeyword);
        }
        return intent;
    }
}
