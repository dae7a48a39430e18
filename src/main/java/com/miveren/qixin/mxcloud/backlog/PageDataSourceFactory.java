/*
 * Creates a fresh BacklogDataSource from the same page number, platform code and tab filter each
 * time Paging calls create(), such as after the previous source is invalidated.
 */
package com.miveren.qixin.mxcloud.backlog;

import androidx.paging.DataSource;

import com.miveren.qixin.service.network.model.BacklogBean;

public class PageDataSourceFactory extends DataSource.Factory<Integer, BacklogBean> {
    private int pageNo;
    private String platformCode, tabInfo;

    public PageDataSourceFactory(int pageNo, String platformCode, String tabInfo) {
        this.pageNo = pageNo;
        this.platformCode = platformCode;
        this.tabInfo = tabInfo;
    }

    @Override
    public DataSource<Integer, BacklogBean> create() {
        return new BacklogDataSource(pageNo, platformCode, tabInfo);
    }
}
