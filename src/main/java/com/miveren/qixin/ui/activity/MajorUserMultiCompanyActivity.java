/*
 * Shows the user's companies and lets a tap make one of them the major company through
 * UserMultiCompanyManager. onCreate reads the list from the manager, fills a count hint and binds
 * MajorUserMultiCompanyAdapter to that list. After a successful change the list is read again, a
 * cache flag is written, and the adapter is redrawn on the main thread. A failure shows a fixed
 * toast on the main thread instead.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.UserMultiCompanyManager;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.ui.adapter.MajorUserMultiCompanyAdapter;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class MajorUserMultiCompanyActivity extends BaseFingerprintActivity {
    private RelativeLayout rl_back_default;
    private TextView tvOtherCompany;
    private RecyclerView rv_default_mechanism;
    private MajorUserMultiCompanyAdapter mydefaultAdapter ;
    private List<UserMultiCompany> companies;
    private UserMultiCompanyManager userMultiCompanyManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_mechanism);
        initView();
        userMultiCompanyManager = RuixinInstance.getInstance().getUserMultiCompanyManager();
        companies = userMultiCompanyManager.getCompanies();
        rl_back_default.setOnClickListener(v -> MajorUserMultiCompanyActivity.this.finish());

        if(companies != null){
            // The count is passed as a string into the resource text; if the manager returns null,
            // the hint keeps its layout text.
            tvOtherCompany.setText(getString(R.string.ndzhjrljgtu,companies.size()+""));
        }

        rv_default_mechanism.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        defaultAdapter();
    }

    private void initView() {
        tvOtherCompany = findViewById(R.id.tv_hint);
        rl_back_default = findViewById(R.id.rl_back);
        rv_default_mechanism = findViewById(R.id.rv_default);
    }

    private void defaultAdapter(){
        // The adapter is created only once, but the click listener is set on every call.
        if(mydefaultAdapter == null){
            mydefaultAdapter = new MajorUserMultiCompanyAdapter(companies,this);
            rv_default_mechanism.setAdapter(mydefaultAdapter);
        }

        mydefaultAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Initialised with the object, before onCreate runs, and reads the companies field at tap
     * time, so a position indexes whichever list the last successful change stored.
     */
    BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> {
        UserMultiCompany multiCompany = companies.get(position);

        userMultiCompanyManager.setCompanyToMajor(multiCompany, new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                companies = userMultiCompanyManager.getCompanies();
                // Records in the MULTICOMPANY cache that the major company changed, under key
                // updateMajorCompony with value 1, for code that reads this cache.
                CacheUtils.getInstance("MULTICOMPANY").put("updateMajorCompony","1");
                // Adapter updates must run on the main thread, so the redraw is scheduled on the
                // RxAndroid main-thread worker and skipped if no adapter exists.
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    if(mydefaultAdapter != null){
                        mydefaultAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                // The error code and message are not shown; the user sees a fixed failure text.
                AndroidSchedulers.mainThread().createWorker().schedule(() -> RFToast.show(MajorUserMultiCompanyActivity.this,MajorUserMultiCompanyActivity.this.getResources().getString(R.string.czsbqjcwlzk)));
            }
        });
    };

}
