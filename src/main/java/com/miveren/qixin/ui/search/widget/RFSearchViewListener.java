/*
 * Both methods receive the result view to fill along with the current query string.
 */
package com.miveren.qixin.ui.search.widget;

/**
 * 搜索结果控件的回调：输入变化时做本地搜索，确认搜索时做服务器搜索
 */
public interface RFSearchViewListener {

    void onSearchTextChanged(RFResultView resultView, String query);

    void onSearch(RFResultView resultView, String query);
}
