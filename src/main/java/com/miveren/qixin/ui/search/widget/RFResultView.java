/*
 * Frame holding two result lists and an empty hint. The show and start methods switch which of
 * them is visible. The host supplies the adapters and a listener. startAutoSearch and startSearch
 * only forward the query to that listener, and the listener does the actual reloading.
 */
package com.miveren.qixin.ui.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.search.RuixinListAdapter;
import com.miveren.qixin.ui.search.RuixinSectionListAdapter;

/**
 * 搜索结果区域：输入时显示的本地分组结果（自动搜索），确认搜索后显示的服务器结果，以及无结果提示
 */
public class RFResultView extends FrameLayout {

    private RecyclerView autoSearchList;
    private RecyclerView searchList;
    private TextView emptyHintLabel;
    private RFSearchViewListener searchListener;

    public RFResultView(Context context) {
        this(context, null);
    }

    public RFResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children, so the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.ui_rf_result_view, this);
        autoSearchList = findViewById(R.id.rf_result_auto_search_list);
        searchList = findViewById(R.id.rf_result_search_list);
        emptyHintLabel = findViewById(R.id.rf_result_empty_hint);
    }

    /**
     * Accepts only the section variant, so auto-search results include section rows and not just
     * entities.
     */
    public void configAutoSearchAdapter(RuixinSectionListAdapter adapter, Context context) {
        autoSearchList.setLayoutManager(new LinearLayoutManager(context));
        autoSearchList.setAdapter(adapter);
    }

    public void configSearchAdapter(RuixinListAdapter adapter, Context context) {
        searchList.setLayoutManager(new LinearLayoutManager(context));
        searchList.setAdapter(adapter);
    }

    public void setSearchListener(RFSearchViewListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * 本地搜索（输入变化时）
     */
    public void startAutoSearch(String query) {
        // Without a listener the query is dropped.
        if (searchListener != null) {
            searchListener.onSearchTextChanged(this, query);
        }
    }

    /**
     * This also hides the empty hint, so a caller that wants the hint must show it after this
     * call.
     */
    public void showAutoSearchResultView() {
        autoSearchList.setVisibility(VISIBLE);
        searchList.setVisibility(GONE);
        emptyHintLabel.setVisibility(GONE);
    }

    /**
     * 服务器搜索，显示服务器结果列表；未配置服务器结果的 adapter 时不搜索
     */
    public void startSearch(String query) {
        // Without a server-results adapter, the method returns before any visibility change or
        // callback.
        if (searchList.getAdapter() == null) {
            return;
        }
        autoSearchList.setVisibility(GONE);
        searchList.setVisibility(VISIBLE);
        if (searchListener != null) {
            searchListener.onSearch(this, query);
        }
    }

    public void showEmptyHintLabel(boolean show, String hint) {
        // The text is replaced even when the hint is being hidden.
        emptyHintLabel.setText(hint);
        emptyHintLabel.setVisibility(show ? VISIBLE : GONE);
    }
}
