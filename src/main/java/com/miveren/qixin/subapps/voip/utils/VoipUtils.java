/*
 * Decides whether the current user may place a given call type: only conference calls can be
 * authorized, and only when authedCalls holds at least one entry.
 */
package com.miveren.qixin.subapps.voip.utils;

import android.app.Activity;

import com.miveren.qixin.utils.constant.Constants;

/**
 * 电话会议（VOIP）工具
 */
public class VoipUtils {

    /**
     * 当前用户是否有该类通话的权限。电话会议（Constants.CONFERENCE_CALL）以登录后取得的已授权电话会议地址
     * （Constants.authedCalls）为准，有地址即有权限；其他类型没有授权信息，视为无权限
     */
    public static boolean isCallsAuthed(Activity activity, String callType) {
        if (Constants.CONFERENCE_CALL.equals(callType)) {
            return Constants.authedCalls != null && !Constants.authedCalls.isEmpty();
        }
        return false;
    }
}
