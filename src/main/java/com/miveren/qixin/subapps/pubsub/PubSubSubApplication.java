/*
 * Represents one public account node as a sub-application: it resolves a node id and account, then
 * on entry fetches the node's info and opens either its chat page or its info page. It is set up
 * either from a list entry through setSubApplication, which parses the node id from the entry's
 * remarks JSON, or directly from an account and node id, which marks the launch as coming from
 * outside the app list. The manager fetched on entry is kept in a field and reused by
 * getUnreadMsgCount, so unread numbers are only queried after the first entry.
 */
package com.miveren.qixin.subapps.pubsub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.manager.pubsub.IRuixinPubSubManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import com.miveren.qixin.subapps.api.SubApplicationAdapter;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.api.SubApplicationUnreadManager;
import com.miveren.qixin.ui.activity.RuixinPubSubChatActivity;
import com.miveren.qixin.ui.fragment.ApplicationFragment;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标题：公共号子应用
 */

public class PubSubSubApplication extends SubApplicationAdapter {
    private String mNodeId;   //nodeId
    private String mAccountJid;  //账号

    private PubSubEntity mPubSubItem; //公共号实例

    private IRuixinPubSubManager pubSubManager;

    /**
     * True for the default constructor plus setSubApplication; the two-argument constructor clears
     * it, which skips the click statistics in enterSubApplication.
     */
    private Boolean subAppFlag = true; // true 应用内点击进入公共号

    public PubSubSubApplication() {
    }

    public PubSubSubApplication(String account, String nodeId) {
        this.mAccountJid = account;
        this.mNodeId = nodeId;
        subAppFlag = false;
    }

    @Override
    public void setSubApplication(SubApplication subApplication) {
        super.setSubApplication(subApplication);
        // init reads applicationInfo, so it runs after the superclass call, and it sets subAppFlag
        // back to true.
        init();
    }


    private void init() {
        subAppFlag = true; // 应用内点击
        String remarks = applicationInfo.getRemarks();
        if (!TextUtils.isEmpty(remarks)) {
            try {
                JSONObject jsonObject = new JSONObject(remarks);
                // optString yields an empty string rather than null when the key is absent; if
                // remarks are empty or not valid JSON, mNodeId keeps its previous value.
                mNodeId = jsonObject.optString("nodeId");
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        mAccountJid = applicationInfo.getAccount();
        // Entries without an account fall back to the logged-in user's account name.
        if (mAccountJid == null) {
            mAccountJid = RuixinApp.getInstance().getAccountName();
        }
    }

    @Override
    public void enterSubApplication(Context context) {
        // Entry is ignored entirely while ApplicationFragment reports a refresh, before statistics
        // or any lookup.
        if (ApplicationFragment.isRefresh) {
            return;
        }
        if (subAppFlag) {
            SubApplicationManager.getInstance().statisticsApplicationClient(applicationInfo);
        }
        // Kept in the field so that getUnreadMsgCount can query unread numbers later.
        pubSubManager = RuixinInstance.getInstance().getPubSubManager();
        if (mAccountJid == null || mNodeId == null) {
            return;
        }
        pubSubManager.getPubSubInfo(mNodeId, new IResultCallback<PubSubEntity>() {
            @Override
            public void onResult(PubSubEntity pubSubEntity) {
                mPubSubItem = pubSubEntity;
                if (null == pubSubManager) {
                    return;
                }
                // Sub state 1 opens the chat activity directly with the node id; any other value
                // routes through ARouter to the info page, passing the node type as a string (for
                // example node type 2 becomes "2").
                if (1 == mPubSubItem.getSubState()) {
                    Intent intent = new Intent();
                    intent.setClass(context, RuixinPubSubChatActivity.class);
                    intent.putExtra("NODEID", mNodeId);
                    intent.putExtra("originPage", "PubSubSubApplication");
                    context.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("nodeId", mNodeId);
                    bundle.putString("originPage", "PubSubSubApplication");
                    bundle.putString("NODETYPE", "" + mPubSubItem.getNodeType());
                    ARouter.getInstance().build(ARouterConfig.PubSubInfoActivityRouter())
                            .with(bundle).navigation();
                }
            }

            // Errors are dropped, so a failed lookup opens no page.
            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }


    /**
     * 获取应用未读消息数（用于信息飘红）
     *
     * @return 应用未读消息模型
     */

    @Override
    public SubApplicationUnreadNumEntity getUnreadMsgCount(Context context) {
        SubApplicationUnreadNumEntity singleUnreadMsgModel = super.getUnreadMsgCount(context);
        if (pubSubManager != null && mAccountJid != null && mNodeId != null) {
            int unreadMessageCount = pubSubManager.getPubsubUnReadNum(mNodeId);
            singleUnreadMsgModel.setDisplayType(1);
            singleUnreadMsgModel.setUnreadMessageCount(unreadMessageCount);
            // The count is stored in the unread manager under this entry's sub-app id and pushed
            // as an update for this instance before the model is returned.
            SubApplicationUnreadManager.getInstance(context).setUnreadMessageModel(applicationInfo.getSubAppId(), singleUnreadMsgModel);
            SubApplicationUnreadManager.getInstance(context).updateUnreadNum(this, unreadMessageCount, context);
            return singleUnreadMsgModel;
        }
        singleUnreadMsgModel.setDisplayType(0);
        return singleUnreadMsgModel;
    }
}
