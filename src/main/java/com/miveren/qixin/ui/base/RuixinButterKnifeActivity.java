/*
 * Base activity that inflates the subclass's layout from getLayoutId() during onCreate and then
 * calls the initView() hook, which does nothing unless it is overridden.
 */
package com.miveren.qixin.ui.base;

import android.os.Bundle;

public abstract class RuixinButterKnifeActivity extends BaseDisposableActivity {
    public static final String TAG = "RuixinButterKnifeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId() ;

    protected void initView(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
