/*
 * Runs the combined local search screen. Each debounced query change goes through
 * RFResultView.startAutoSearch to searchViewListener, which reloads the section adapter. The
 * adapter then reports back through endDataReload, which turns the empty-result hint on or off.
 * Clicking a search-in or load-more row opens SingleTypeSearchActivity with that row's list type
 * and the current keyword. The query subscription is made in onStart and cleared by the base class
 * in onStop, so it is live only while the screen is visible.
 */
package com.miveren.qixin.ui.search;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.SearchView;

import com.jakewharton.rxbinding2.widget.RxSearchView;
import com.miveren.qixin.R;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.qixin.ui.search.widget.RFResultView;
import com.miveren.qixin.ui.search.widget.RFSearchViewListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 综合搜索：在本地的联系人、群组、公众号中同时搜索，分组显示。
 * 点击分组的“在……中搜索”或“查看更多”时，进入该类型的单一类型搜索（SingleTypeSearchActivity）。
 */
public class ComplexSearchActivity extends BaseSearchActivity {

    /**
     * 搜索的类型：1 联系人、2 群组、4 公众号（与数据源的 listType 对应）
     */
    private static final int SEARCH_TYPES = 1 | 2 | 4;
    /**
     * 每个分组最多显示的条数，超过时显示“查看更多”
     */
    private static final int MAX_DISPLAY_COUNT = 3;

    protected RFResultView resultView;
    private RuixinSectionListAdapter autoMutiAdapter;
    /**
     * Set on every debounced query. endDataReload reads it for the hint, and it is passed on when
     * the single-type search opens.
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complex_search;
    }

    @Override
    protected void initView() {
        searchView = findViewById(R.id.complex_search_view);
        resultView = findViewById(R.id.complex_search_result_view);
        setSearchViewStyle(this);

        // SEARCH_TYPES is 1|2|4 = 7, which gives contact, group and public-account sources in that
        // order. false turns selection mode off, so contact and group rows open their own pages.
        // The limit is set before any load, so the first search already caps each section at three
        // entity rows.
        autoMutiAdapter = new RuixinSectionListAdapter(RuixinListManager.getInstance().getLocalSearchDataSources(SEARCH_TYPES),
                this, false);
        autoMutiAdapter.setAdapterListener(adapterListener);
        autoMutiAdapter.setMaxDisplayCount(MAX_DISPLAY_COUNT);
        resultView.configAutoSearchAdapter(autoMutiAdapter, this);
        resultView.setSearchListener(searchViewListener);
        searchView.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 输入停顿 500 毫秒后再搜索
        addDisposed(RxSearchView.queryTextChanges(searchView)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    // debounce emits on a background scheduler, which is why results are moved to
                    // the main thread before views are touched. queryTextChanges also emits the
                    // current text when subscribed, so coming back to the screen runs the search
                    // again for text already typed, 500 ms later.
                    keyword = charSequence.toString();
                    // keyword is set first because endDataReload reads it. For a blank query the
                    // reload finishes synchronously inside this call.
                    resultView.startAutoSearch(keyword);
                    resultView.showAutoSearchResultView();
                }));
    }

    private RFSearchViewListener searchViewListener = new RFSearchViewListener() {
        @Override
        public void onSearchTextChanged(RFResultView resultView, String query) {
            autoMutiAdapter.reloadData(query);
        }

        @Override
        public void onSearch(RFResultView resultView, String query) {
        }
    };

    private IRuixinListAdapterListener adapterListener = new IRuixinListAdapterListener() {
        @Override
        public void beginDataReload(RuixinListAdapter adapter) {

        }

        @Override
        public void endDataReload(List data, Throwable e) {
            // The hint shows only after a successful load that found no entity rows while the
            // keyword is non-empty. Example: a failed load, or a blank query (which reports an
            // empty list), keeps it hidden.
            boolean empty = e == null && (data == null || data.isEmpty()) && !TextUtils.isEmpty(keyword);
            resultView.showEmptyHintLabel(empty, getString(R.string.complex_search_no_result));
        }

        @Override
        public void onItemClicked(RuixinListAdapter adapter, RuixinListMutiModel parentData, RuixinListMutiModel mutiModel) {
            // Only search-in and load-more rows act here. In non-selection mode, contact and group
            // rows handle their clicks inside RuixinListAdapter and never reach this callback.
            // startWithSearch is true only for search-in rows.
            boolean searchIn = mutiModel.getViewType() == RuixinListItemViewType.SEARCHIN;
            if (searchIn || mutiModel.getViewType() == RuixinListItemViewType.LOADMORE) {
                Intent intent = new Intent(ComplexSearchActivity.this, SingleTypeSearchActivity.class);
                intent.putExtra("searchType", mutiModel.getListType());
                intent.putExtra("startWithSearch", searchIn);
                intent.putExtra("keyword", keyword);
                startActivity(intent);
            }
        }
    };
}
