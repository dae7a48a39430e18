package com.miveren.qixin.service.network.httpapi.interfaces;

import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.List;
import java.util.Map;

/**
 * 子应用接口
 */
public interface ISubApplication {

    /**
     * 获取公司某个应用分组下的应用列表，按分类返回（保持服务器给出的分类顺序）
     *
     * @param userId    当前用户
     * @param companyId 公司 id
     * @param groupId   应用分组 id
     */
    void getSubAppList(String userId, String companyId, String groupId, IResultCallback<Map<SubApplicationCategory, List<SubApplication>>> callback);
}
