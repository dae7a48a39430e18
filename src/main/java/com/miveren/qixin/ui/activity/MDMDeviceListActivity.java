/*
 * Lists the devices tied to the signed-in account and lets the user bind or unbind each one
 * through an MdmManager. onCreate sets up the RecyclerView and adapter over the shared datas list,
 * builds the manager, then loads the list. getDeviceList refills datas in place and refreshes the
 * adapter and the count hint. A tap is routed by bind state and by whether the row is this device,
 * sometimes through a confirmation dialog. A confirmed request that succeeds runs a local logout
 * and opens the login screen; every other finished request reloads the list.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.plugin.mdm.CleanApp;
import com.miveren.qixin.plugin.mdm.LockApp;
import com.miveren.qixin.plugin.security.mdm.MDMDeviceBean;
import com.miveren.qixin.plugin.security.mdm.MDMListBean;
import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.manager.RuixinAccountDBManager;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.ui.adapter.MDMListAdapter;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.util.ToastUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class MDMDeviceListActivity extends BaseFingerprintActivity {
    private RelativeLayout backLayout;
    private RecyclerView mdmList;
    private TextView deviceListHintTv;

    private MdmManager mdmManager;
    private MDMListAdapter mAdapter;
    /**
     * Shared with the adapter, which was built on this same instance, so it is refilled in place
     * with clear and addAll rather than replaced; onDestroy sets it to null so late list callbacks
     * skip their update.
     */
    private List<MDMDeviceBean> datas = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdmdevice_list);
        initView();
        // Built after initView and before the first load; getDeviceList returns early while this
        // is null, which is also how loads are dropped after onDestroy.
        mdmManager = new MdmManager(context, new LockApp(context), new CleanApp(context));
        getDeviceList();
    }

    private void initView(){
        backLayout = findViewById(R.id.rl_back_mdm);
        backLayout.setOnClickListener(v -> MDMDeviceListActivity.this.finish());
        mdmList = (RecyclerView) findViewById(R.id.mdm_list);
        deviceListHintTv = (TextView) findViewById(R.id.device_list_hint_tv);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        mdmList.setLayoutManager(llm);
        // Tells RecyclerView that adapter changes cannot change its own size, so it can skip
        // relayout of the parent on each refresh.
        mdmList.setHasFixedSize(true);
        mdmList.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MDMListAdapter(datas);
        mdmList.setAdapter(mAdapter);
        mAdapter.setMDMAdapterListener(new MDMListAdapter.MDMEventListener() {
            @Override
            public void viewOnClick(MDMDeviceBean mdmDeviceBean, View view) {
                // Bind state 1 is handled as bound and 2 as unbound, and any other value does
                // nothing; an is_current of 1 marks the row for this device.
                switch (mdmDeviceBean.getBind_state()){
                    case 1: //已绑定的
                        if(mdmDeviceBean.getIs_current() == 1){
                            // Unbinding this device while another device is still bound needs
                            // confirmation, and the confirmed path passes true so a success also
                            // logs out. Example: rows [this device state 1, other device state 1]
                            // make isBindOtherDevice true and show the dialog; with only this
                            // device bound the unbind runs directly and the list just reloads.
                            if(isBindOtherDevice()){//是否绑定其他设备
                                final RFDialog rfDialog = new RFDialog(MDMDeviceListActivity.this);
                                rfDialog.setContent(getResources().getString(R.string.device_unbind_device_content_string))
                                        .setLeftButton(getResources().getString(R.string.device_unbind_left_content_string), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                rfDialog.close();
                                            }
                                        })
                                        .setRightButton(getResources().getString(R.string.device_unbind_right_content_string), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                rfDialog.close();
                                                unBindDevice("" + mdmDeviceBean.getDevice_id(), true); //解绑当前设备
                                            }
                                        })
                                        .show();
                            }else{
                                unBindDevice("" + mdmDeviceBean.getDevice_id());//解绑当前设备
                            }
                        }else{
                            // Unbinding another device never logs out, whatever the state of this
                            // device.
                            unBindDevice("" + mdmDeviceBean.getDevice_id());//解绑其他设备
                        }

                        break;
                    case 2: //未绑定的
                        if(mdmDeviceBean.getIs_current() == 1){
                            bindDevice("" + mdmDeviceBean.getDevice_id());//绑定当前设备
                        }else{//绑定其他设备
                            // Binding another device goes straight through only when this device
                            // counts as bound; otherwise the user must confirm, and a confirmed
                            // bind that succeeds logs out and returns to login.
                            if(currentDeviceIsBind()){//当前设备 已绑定
                                bindDevice("" + mdmDeviceBean.getDevice_id());
                            }else{
                                final RFDialog rfDialog = new RFDialog(MDMDeviceListActivity.this);
                                rfDialog.setContent(getResources().getString(R.string.device_bind_device_content_string))
                                        .setLeftButton(getResources().getString(R.string.device_bind_device_left_content_string), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                rfDialog.close();
                                            }
                                        })
                                        .setRightButton(getResources().getString(R.string.device_bind_device_right_content_string), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                rfDialog.close();
                                                bindDevice("" + mdmDeviceBean.getDevice_id(), true);
                                            }
                                        })
                                        .show();
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * True when the current-device row has any bind state other than 2, so an unknown state counts
     * as bound here; an empty list or no current row gives false.
     */
    private boolean currentDeviceIsBind(){
        for(MDMDeviceBean bean:datas){
            if(bean.getIs_current() == 1 && bean.getBind_state() != 2){
                return true;
            }
        }
        return false;
    }

    /**
     * Counts rows for other devices whose state is exactly 1 and reports whether the count is
     * above zero; unlike currentDeviceIsBind, only state 1 counts.
     */
    private boolean isBindOtherDevice(){
        int mum = 0;
        for(MDMDeviceBean bean:datas){
            if(bean.getIs_current() != 1 && bean.getBind_state() == 1){
                mum += 1;
            }
        } 
        return mum > 0 ? true : false;
    }

    /**
     * Sends the unbind request, and isExit decides whether a success ends the session. A failed
     * response clears exit, so only a success with isExit true skips the reload, because the app
     * is then leaving for the login screen.
     */
    private void unBindDevice(String deviceId, final boolean isExit){
        mdmManager.unBindDevice(deviceId, new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse result) {
                boolean exit = isExit;
                if(result.isSuccess()){
                    ToastUtils.showShort(getResources().getString(R.string.unbind_successfully_string));
                    if(exit){
                        logoutAppOperation();
                        loginActivity();
                    }
                }else{
                    ToastUtils.showShort(result.getErrMsg());
                    exit = false;
                }
                if(!exit){
                    getDeviceList();
                }
            }
            @Override
            public void onError(int errorCode, String message) {
                // A transport error never logs out; it shows the message and reloads the list.
                ToastUtils.showShort(message);
                getDeviceList();
            }
        });
    }

    private void unBindDevice(String deviceId){
        unBindDevice(deviceId, false);
    }

    /**
     * Same flow as unBindDevice with the bind request and bind success text: logout and login
     * happen only when isExit is true and the response succeeds, otherwise the list reloads.
     */
    private void bindDevice(String deviceId, final boolean isExit){
        mdmManager.bindDevice(deviceId, new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse result) {
                boolean exit = isExit;
                if(result.isSuccess()){
                    ToastUtils.showShort(getResources().getString(R.string.bind_successfully_string));
                    if(exit){
                        logoutAppOperation();
                        loginActivity();
                    }
                }else{
                    ToastUtils.showShort(result.getErrMsg());
                    exit = false;
                }
                if(!exit){
                    getDeviceList();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtils.showShort(message);
                getDeviceList();
            }
        });
    }

    private void bindDevice(String deviceId){
        bindDevice(deviceId, false);
    }

    /**
     * Loads the list and replaces datas wholesale; errors are ignored, leaving the rows already
     * shown.
     */
    private void getDeviceList(){
        if(mdmManager == null){
            return;
        }
        mdmManager.getDeviceList(new IResultCallback<MDMListBean>() {
            @Override
            public void onResult(MDMListBean bean) {
                if(bean != null && datas != null){
                    // The hint is formatted from the count the response reports, not from the
                    // number of rows returned.
                    final String hint = String.format(getResources().getString(R.string.device_list_hint),bean.getDeviceNum());
                    // The backing list is changed inside the callback, and only the hint text and
                    // notifyDataSetChanged are posted to the UI thread.
                    datas.clear();
                    datas.addAll(bean.getBeans());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deviceListHintTv.setText(hint);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing then nulling datas and mdmManager makes callbacks still in flight fall through
        // the null checks in getDeviceList and its result handler.
        this.datas.clear();
        this.datas = null;
        this.mdmManager = null;
    }

    private void loginActivity(){
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so the login screen becomes
        // the only one and back cannot return here; the extras tell the login screen it was
        // reached by a logout.
        ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter())
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withBoolean("isShared", false)
                .withInt("clearPassword", 2)
                .withString("loginStatus", "logout")
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                    }

                });
    }

    /**
     * Local logout: resets app-held state, signs out of the community engine and account manager,
     * sets the preference loginStatus to logout, zeroes the launcher badge and deletes the stored
     * account row.
     */
    private void logoutAppOperation(){
        RuixinApp.getInstance().setAddFriendMsg("");
        // Read before onLogout and clear run, and kept for the account deletion at the end.
        String loginName = RuixinInstance.getInstance().getRuixinAccount().userId();
        // The community engine is told only when the id is non-empty.
        if (EmptyUtils.isNotEmpty(loginName)) {
            ITCommunityEngine.getInstance().onUserLogout(loginName);
        }

        SharedPreferences.Editor sharedPreferenceEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        sharedPreferenceEdit.putString("loginStatus", "logout").apply();

        RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
        RuixinApp.getInstance().clear();

        RuixinInstance.getInstance().getUnreadNumberManager().launcherChangeBadge(0);
        // A fresh entity carrying just the login name is handed to deleteAccount to identify the
        // row.
        RuixinAccount account = new RuixinAccount();
        account.setLoginName(loginName);
        RuixinAccountDBManager.getInstance(this).deleteAccount(account);
    }
}
