/*
 * Base for search screens. onCreate inflates the subclass layout before calling initView, so views
 * can be looked up inside initView. A subclass assigns searchView in initView before it calls
 * setSearchViewStyle, which finds the inner text field and styles it. Every Rx subscription passed
 * to addDisposed goes into one CompositeDisposable. It is cleared in onStop, so the container can
 * take new subscriptions in the next onStart, and it is disposed in onDestroy.
 */
package com.miveren.qixin.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.core.content.ContextCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 搜索页面的基类：加载 getLayoutId() 的布局后调用 initView。
 * 子类在 initView 中设置 searchView，setSearchViewStyle 找到其中的输入框 searchPlate 并设置样式。
 * addDisposed 加入的订阅在 onStop 时取消（子类在 onStart 中重新订阅）。
 */
public abstract class BaseSearchActivity extends BaseFingerprintActivity {

    protected SearchView searchView;
    protected EditText searchPlate;
    /**
     * clear() in onStop keeps the container usable. dispose() in onDestroy also disposes anything
     * added to it afterwards, right away.
     */
    private CompositeDisposable searchDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void addDisposed(Disposable disposable) {
        searchDisposables.add(disposable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        searchDisposables.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchDisposables.dispose();
    }

    /**
     * 找到 SearchView 的输入框赋给 searchPlate，设置文字颜色和大小
     */
    protected void setSearchViewStyle(Context context) {
        // Looks up the platform's inner query field by resource name. getIdentifier returns 0 when
        // the name is unknown, and that case skips findViewById.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        View plate = id != 0 ? searchView.findViewById(id) : null;
        // If the id lookup fails or finds something other than an EditText, this falls back to a
        // tree search. searchPlate stays null when searchView holds no EditText, and the styling
        // below is then skipped.
        searchPlate = plate instanceof EditText ? (EditText) plate : findEditText(searchView);
        if (searchPlate != null) {
            searchPlate.setTextColor(ContextCompat.getColor(context, R.color.text_dark_grey));
            searchPlate.setHintTextColor(ContextCompat.getColor(context, R.color.searchgray));
            // The value is in sp, the default unit of setTextSize(float).
            searchPlate.setTextSize(16);
        }
    }

    /**
     * Searches depth-first in child order. It returns the first EditText found, descending into a
     * nested group before it checks later siblings, and returns null when the tree has none.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText editText = findEditText((ViewGroup) child);
                if (editText != null) {
                    return editText;
                }
            }
        }
        return null;
    }
}
