/*
 * Runs a search screen that is limited to one kind of result, chosen by the searchType intent
 * extra (1, 2 or 4, default 1). While the user types, a debounced stream started in onStart sends
 * the query to resultView's auto search. resultView's onSearchTextChanged callback reloads
 * autoMutiAdapter from the local data sources. A confirmed search (enter, the search key, or a tap
 * on a SEARCHIN row) shows a spinner and goes through resultView's onSearch to searchAdapter's
 * server data source. Both adapters report to adapterListener, whose endDataReload closes the
 * spinner and chooses the empty-result hint. The isAutoSearch flag decides whether typed text may
 * replace the results on screen.
 */
package com.miveren.qixin.ui.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.widget.RxSearchView;
import com.miveren.qixin.R;
import com.miveren.qixin.ui.search.datasource.RuixinServerSearchContactDataSource;
import com.miveren.qixin.ui.search.datasource.RuixinServerSearchPubsubDataSource;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.qixin.ui.search.widget.RFResultView;
import com.miveren.qixin.ui.search.widget.RFSearchViewListener;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 单一类型搜索页面（联系人、群组、公众号）
 */
@Route(path = "/common/SingleTypeSearchActivity")
public class SingleTypeSearchActivity extends BaseSearchActivity {

    /**
     * Used as the log tag in endDataReload.
     */
    private static final String TAG = SingleTypeSearchActivity.class.getSimpleName();

    protected RelativeLayout backRelativeLayout;

    protected RFResultView resultView;

    /**
     * Singleton that supplies the local search data sources for the chosen searchType.
     */
    private RuixinListManager dataSourceManager;

    /**
     * Server-search adapter. It is built only for types 1 and 4, so it stays null for type 2 and
     * unknown types, and the setup at the null check below is then skipped.
     */
    private RuixinListAdapter searchAdapter;

    /**
     * Local (auto) search adapter. It is built for every type and shares adapterListener with
     * searchAdapter.
     */
    private RuixinSectionListAdapter autoMutiAdapter;

    /**
     * 标识需要搜索的类型
     */
    private int searchType;

    /**
     * Spinner shown while a server search runs. It is closed by endDataReload, by the back key, or
     * by the cancel listener.
     */
    private RFProgressDialog progressDialogWhite;

    /**
     * Taken from the startWithSearch extra. It only matters when a non-empty keyword is also
     * passed, and then the server search starts at once.
     */
    private boolean startSearch = false;

    /**
     * Gate for the debounced text stream. While false, typed text does not replace the shown
     * results. Any edit of searchPlate sets it to true again.
     */
    private boolean isAutoSearch = false;

    /**
     * Passed on to the local adapter and the contact server adapter. The public-account adapter
     * always gets false.
     */
    private boolean isSelection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The views must be looked up first, because settingSearchView, the adapters' configuration
     * and the listeners below all use them.
     */
    @Override
    protected void initView() {
        backRelativeLayout = findViewById(R.id.rl_back_chats);
        resultView = findViewById(R.id.single_search_view);
        searchView = findViewById(R.id.complex_search_view);
        settingSearchView(searchView);

        initProgressDialog();

        // getStringExtra returns null when the extra is absent, so the length check further down
        // also guards against null.
        String keyword = "";
        Intent intent = getIntent();
        if (intent != null) {
            startSearch = intent.getBooleanExtra("startWithSearch", false);
            isSelection = intent.getBooleanExtra("isSelection", false);
            // When the extra is missing, the screen behaves as a contact search (type 1).
            searchType = intent.getIntExtra("searchType", 1);
            keyword = intent.getStringExtra("keyword");
        }
        dataSourceManager = RuixinListManager.getInstance();
        autoMutiAdapter = new RuixinSectionListAdapter(dataSourceManager.getLocalSearchDataSources(searchType),
                this, isSelection);
        autoMutiAdapter.setAdapterListener(adapterListener);
        autoMutiAdapter.setMaxDisplayCount(-1);
        resultView.configAutoSearchAdapter(autoMutiAdapter, this);

        // 1：联系人，2：群组，4：公众号
        switch (searchType) {
            // Contacts get a server data source that honours isSelection, and a type-specific hint
            // on searchPlate.
            case 1:
                RuixinServerSearchContactDataSource ruixinServerSearchContactDataSource =
                        new RuixinServerSearchContactDataSource();
                searchAdapter = new RuixinListAdapter(ruixinServerSearchContactDataSource,
                        this, isSelection);
                searchPlate.setHint(getResources().getString(R.string.qsrxmkgzz));
                break;
            // No server adapter is made for type 2, so searchAdapter stays null.
            case 2:
                break;
            // Public accounts ignore the isSelection extra and always pass false.
            case 4:
                RuixinServerSearchPubsubDataSource ruixinServerSearchPubsubDataSource =
                        new RuixinServerSearchPubsubDataSource();
                searchAdapter = new RuixinListAdapter(ruixinServerSearchPubsubDataSource, this, false);
                break;
            default:
        }

        // The server results view is wired up only when a server adapter exists, and its results
        // are capped at 100.
        if (searchAdapter != null) {
            searchAdapter.setAdapterListener(adapterListener);
            searchAdapter.setMaxDisplayCount(100);
            resultView.configSearchAdapter(searchAdapter, this);
        }

        // The text watcher is attached only after the keyword is placed. Placing it therefore does
        // not set isAutoSearch, and with startWithSearch the flag stays false so debounced text
        // does not overwrite the server results. Without a keyword, or without startWithSearch,
        // the flag is true and typing drives the local results.
        if (keyword != null && keyword.length() > 0) {
            if (searchPlate != null) {
                searchPlate.setText(keyword);
            }
            if (startSearch) {
                startSearch();
            } else {
                isAutoSearch = true;
            }
        } else {
            isAutoSearch = true;
        }

        backRelativeLayout.setOnClickListener(mOnClickListener);
        resultView.setSearchListener(searchViewListener);
        searchView.requestFocus();

        searchPlate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit switches back to auto search, so typing after a server search brings
                // the local results back.
                isAutoSearch = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_search;
    }

    /**
     * Does nothing when the view is null.
     */
    private void settingSearchView(SearchView mSearchView) {
        // 改为 false 表示图标显示在搜索框内，true 表示显示在搜索框外
        if (mSearchView != null) {
            mSearchView.setIconifiedByDefault(true);
            // setQueryHint与setHint等效，
            mSearchView.setQueryHint(getResources().getString(R.string.sousuo));
            // Expands the SearchView so that the input field is open when the screen is shown.
            mSearchView.onActionViewExpanded();
            mSearchView.setIconifiedByDefault(true);
            setSearchViewStyle(this);
        }
    }

    /**
     * The dialog is not cancelable by back or by an outside touch; it is closed through dismiss in
     * endDataReload or onKeyDown.
     */
    private void initProgressDialog() {
        progressDialogWhite = new RFProgressDialog(this);
        progressDialogWhite.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogWhite.setIndeterminate(false);
        progressDialogWhite.setCancelable(false);
        progressDialogWhite.setMessage(getString(R.string.sousuozhong));
        progressDialogWhite.setCanceledOnTouchOutside(false);
        progressDialogWhite.setOnCancelListener(onCancelListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // RxBinding also emits the current query on subscription. debounce then waits for 500 ms
        // of quiet, so typing "a" then "ab" quickly yields only "ab". debounce runs on a
        // background scheduler, so the result is moved to the main thread before views are
        // touched.
        addDisposed(RxSearchView.queryTextChanges(searchView)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // When a SEARCHIN tap has started a server search, the flag is false and
                        // the auto-search view is not brought back.
                        if (isAutoSearch) {
                            resultView.startAutoSearch(charSequence.toString());
                            resultView.showAutoSearchResultView();
                        }
                    }
                }));
        // Refreshes the server list when the screen becomes visible again.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The keyboard is hidden and the spinner shown only if it is not already up, and only where
     * a server search runs: type 2 has none, and nothing would close the spinner. The query is
     * still sent again either way. Observable.just captures the query at call time, and
     * resultView.startSearch runs later on the main thread.
     */
    private void startSearch() {
        if (searchAdapter != null && progressDialogWhite != null && !progressDialogWhite.isShowing()) {
            hideKeyboard();
            progressDialogWhite.show();
        }
        addDisposed(Observable.just(searchView.getQuery())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        resultView.startSearch(charSequence.toString());
                    }
                }));
    }


    /**
     * Shared by the local and the server adapter, so endDataReload runs after reloads from either
     * one.
     */
    private IRuixinListAdapterListener adapterListener = new IRuixinListAdapterListener() {

        @Override
        public void beginDataReload(RuixinListAdapter adapter) {

        }

        // The spinner is closed on both paths, whichever adapter finished. On success the hint
        // reflects whether the returned list is empty.
        @Override
        public void endDataReload(List data, Throwable e) {
            // On error a log line is written and the dialog is closed, and the hint label is left
            // as it is.
            if (e == null) {
                if (progressDialogWhite != null && progressDialogWhite.isShowing()) {
                    progressDialogWhite.dismiss();
                }

                // The list is treated as a result only when it is non-null and holds at least one
                // entry.
                if (EmptyUtils.isNotEmpty(data) && data.size() > 0) {
                    resultView.showEmptyHintLabel(false, "");
                } else {
                    // For example, with type 4, zero results and a connection, the public-account
                    // message is shown. When offline, a 2000 ms toast and a hint with the same
                    // connection message appear for every type.
                    if (NetworkUtils.isConnected()) {
                        switch (searchType) {
                            case 1:
                                resultView.showEmptyHintLabel(true, getResources()
                                        .getString(R.string.no_search_result_contacts));
                                break;
                            case 2:
                                resultView.showEmptyHintLabel(true, getResources()
                                        .getString(R.string.no_search_result_group));
                                break;
                            case 4:
                                resultView.showEmptyHintLabel(true, getResources()
                                        .getString(R.string.no_search_result_pubsub));
                                break;
                            default:
                                // Covers any searchType other than 1, 2 and 4.
                                resultView.showEmptyHintLabel(true, getResources()
                                        .getString(R.string.no_search_result_message));
                                break;
                        }
                    } else {
                        RFToast.show(SingleTypeSearchActivity.this, getString(R.string.wfljdfwqqjcndwlszhshzs), 2000);
                        resultView.showEmptyHintLabel(true, getString(R.string.wfljdfwqqjcndwlszhshzs));
                    }
                }
                LogUtils.e(TAG, "resultView:" + resultView);
            } else {
                if (progressDialogWhite != null && progressDialogWhite.isShowing()) {
                    progressDialogWhite.dismiss();
                }
                LogUtils.e(TAG, "resultView:" + e);
            }

        }

        // Only SEARCHIN rows react. isAutoSearch is cleared before the server search so the
        // debounced stream will not switch the view back to local results until the next edit.
        @Override
        public void onItemClicked(final RuixinListAdapter adapter, RuixinListMutiModel parentData,
                                  final RuixinListMutiModel mutiModel) {
            if (mutiModel.getViewType() == RuixinListItemViewType.SEARCHIN) {
                isAutoSearch = false;
                startSearch();
            }
        }
    };

    /**
     * Routes resultView callbacks: text changes go to the local adapter, and confirmed searches go
     * to the server adapter.
     */
    private RFSearchViewListener searchViewListener = new RFSearchViewListener() {

        @Override
        public void onSearchTextChanged(RFResultView resultView, String query) {
            autoMutiAdapter.reloadData(query);
        }

        @Override
        public void onSearch(RFResultView resultView, String query) {
            searchAdapter.reloadData(query);
        }
    };


    /**
     * The back row hides the keyboard before finishing, so the input method does not stay up over
     * the previous screen.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_back_chats:
                    hideKeyboard();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns to the auto-search results view after a cancel.
     */
    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
            resultView.showAutoSearchResultView();
        }
    };

    /**
     * Enter and search start a server search; startSearch resends the query even when the spinner
     * is already up. The event is always passed to super, so back keeps its default handling after
     * the spinner is closed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
            case KeyEvent.KEYCODE_ENTER:
                startSearch();
                break;
            case KeyEvent.KEYCODE_BACK:
                hideKeyboard();
                if (progressDialogWhite != null && progressDialogWhite.isShowing()) {
                    // 不显示progressdialog
                    progressDialogWhite.dismiss();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏输入法
     */
    public void hideKeyboard() {
        // peekDecorView returns null when the window's decor has not been created yet, and then
        // there is no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
