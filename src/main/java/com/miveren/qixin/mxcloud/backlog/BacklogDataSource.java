/*
 * Supplies backlog items to the Paging library one page at a time by calling the platform REST
 * API. The current account's token and user id, the platform code and a tab filter go with every
 * request. The page index is sent as a string. The initial load fetches index 0 and sets the next
 * key to 2; each later load fetches its key and hands on key + 1.
 */
package com.miveren.qixin.mxcloud.backlog;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.model.BacklogBean;
import com.miveren.qixin.utils.global.UrlConfig;

import java.util.List;

public class BacklogDataSource extends PageKeyedDataSource<Integer, BacklogBean> {

    private int pageNo;
    /**
     * platformCode is sent with every request; tabInfo "ALL" is sent as an empty filter, and any
     * other value is sent as given.
     */
    private String platformCode, tabInfo;

    public BacklogDataSource(int pageNo, String platformCode, String tabInfo) {
        this.pageNo = pageNo;
        this.platformCode = platformCode;
        this.tabInfo = tabInfo;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, BacklogBean> callback) {
        // The result is used directly, so this call returns only after the response arrives, on
        // whichever thread Paging runs the load on.
        List<BacklogBean> dataList = RestfulApi.getInstance().getPlatformApi().backlog(UrlConfig.getRestfulUrl().concat(BacklogUrlConstants.backLogList), RuixinInstance.getInstance().getRuixinAccount().token(), platformCode, RuixinInstance.getInstance().getRuixinAccount().userId(),
                "ALL".equals(tabInfo) ? "" : tabInfo, "", String.valueOf(0), String.valueOf(params.requestedLoadSize),"","").getBacklogBeanList();
        // A null previous key means Paging does not request earlier pages from this source; the
        // next load asks for key 2.
        callback.onResult(dataList, null, 2);

    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, BacklogBean> callback) {
        // Fetches page key - 1 and reports that same value as the key of the page before it.
        List<BacklogBean> dataList = RestfulApi.getInstance().getPlatformApi().backlog(UrlConfig.getRestfulUrl().concat(BacklogUrlConstants.backLogList), RuixinInstance.getInstance().getRuixinAccount().token(), platformCode, RuixinInstance.getInstance().getRuixinAccount().userId(),
                "ALL".equals(tabInfo) ? "" : tabInfo, "", String.valueOf(params.key - 1), String.valueOf(params.requestedLoadSize),"","").getBacklogBeanList();
        callback.onResult(dataList, params.key - 1);
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, BacklogBean> callback) {
        List<BacklogBean> dataList = RestfulApi.getInstance().getPlatformApi().backlog(UrlConfig.getRestfulUrl().concat(BacklogUrlConstants.backLogList), RuixinInstance.getInstance().getRuixinAccount().token(), platformCode, RuixinInstance.getInstance().getRuixinAccount().userId(),
                "ALL".equals(tabInfo) ? "" : tabInfo, "", String.valueOf(params.key), String.valueOf(params.requestedLoadSize),"","").getBacklogBeanList();
        // Only a non-null list reaches Paging, e.g. key 2 fetches page 2 and sets the next key to
        // 3.
        if (dataList != null) {
            callback.onResult(dataList, params.key + 1);
        }
    }
}
