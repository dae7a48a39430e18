package com.miveren.qixin.service.network.httpapi.interfaces;

import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.List;

/**
 * 电话会议（VOIP）接口
 */
public interface IVOIP {

    /**
     * 获取已授权的电话会议地址列表（整数形式或点分形式的 IP）
     */
    void ucAuthed(String userId, IResultCallback<List<String>> callback);
}
