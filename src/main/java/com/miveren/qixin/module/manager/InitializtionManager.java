package com.miveren.qixin.module.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.interactive.command.RXCommandManager;
import com.miveren.qixin.module.interactive.command.RuixinCommandAPIPlugin;
import com.miveren.qixin.module.manager.contact.ContactManager;
import com.miveren.qixin.module.manager.contact.FriendsManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.CustomConfigManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.api.SubApplicationUnreadManager;
import com.miveren.qixin.subapps.backlog.request.DBTask;
import com.miveren.qixin.subapps.backlog.request.FileTask;
import com.miveren.qixin.subapps.backlog.umapp.engine.FileEngine;
import com.miveren.qixin.subapps.backlog.umapp.utils.Constant;
import com.miveren.qixin.subapps.qiyu.QiYuSubApplication;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBAccountConfigManager;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBHelper;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailInfoManager;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBAccountConfig;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailInfo;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceConstants;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceEngine;
import com.miveren.qixin.subapps.rxmail.engine.plugin.helper.StringUtils;
import com.miveren.qixin.subapps.rxmail.engine.plugin.internet.BinaryTempFileBody;
import com.miveren.qixin.subapps.rxmail.engine.plugin.store.LocalKeyStore;
import com.miveren.qixin.subapps.rxmail.utils.RMThreeDes;
import com.miveren.qixin.ui.handler.RXMenuHandler;
import com.miveren.qixin.utils.NetStatusUtils;
import com.miveren.qixin.utils.RuixinException.RuixinExceptionManager;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InitializtionManager {

    private static final String TAG = "InitializtionManager";

    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
    private ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();

    private static InitializtionManager INSTANCE;
    private RXCommandManager menuManager;
    public RXMenuHandler handlerMenu;
    Context mContext;
    private SharedPreferences sp;

    private InitializtionManager(Context context) {
        this.mContext = context;
    }

    public static InitializtionManager getInstance(Context context) {
        if(INSTANCE == null) {
            synchronized (RMDBAccountConfig.class) {
                if(INSTANCE == null) {
                    INSTANCE = new InitializtionManager(context);
                }
            }
        }
        return INSTANCE;
    }

    public void init(){
        LogUtils.i("登陆完成后统一初始化");
        RMDBHelper.getInstance(mContext).onCreateTable();
        initNetStatus();
        initNewFriends();
        getAuthedCalls();
        initRxMailPath();
        initMailPollService();
        decompressionZip();
        loadH5Resource();
        downloadCompanyImage();
        initCurrentUserAvatar();

        if(AppConfig.APP_EVIROMENT_PARTY) {
            initQiYu();
        }
        initInteractiveMenuManager();
        initRoster();
        initXmlErrorData();
        initGlobalNotifySettings();
    }


    private void initRoster() {
        RuixinInstance.getInstance().getRosterManager().refreshRosters();
    }

    private void initNewFriends() {
        fixedThreadPool.execute(() -> {
            try {
                FriendsManager friendsManager = RuixinInstance.getInstance().getFriendsManager();
                int count = friendsManager.getNewFriendUnreadNumber(true);
                friendsManager.clearNewFriendUnreadNumber();
                if (EmptyUtils.isNotEmpty(count)) {
                    friendsManager.updateNewFriendUnreadNumber(count);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        });
    }

    /**
     * 初始化异常信息xml
     */
    private void initXmlErrorData() {
        RuixinExceptionManager.getInstance().initXmlData(mContext);
    }

    private void initNetStatus() {
        fixedThreadPool.execute(()-> {
            NetStatusUtils.getInstance(mContext).getNetStatus();
        });
    }

     public void initSubApplicationUnread(TextView redHintView) {
         singleThreadPool.execute(() -> {
             int totalUnReadNum = SubApplicationUnreadManager.getInstance(mContext)
                     .getTotalUnReadNumByType(3);
                 if (totalUnReadNum == 0) {
                     setVisibilityInMainThread(redHintView, View.GONE);
                 } else {
                     setVisibilityInMainThread(redHintView, View.VISIBLE);
                 }
         });
    }

    /**
     * 初始化邮箱附件临时路径和钥匙串临时路径
     */
    private void initRxMailPath() {
        singleThreadPool.execute(() -> {
            LocalKeyStore.setKeyStoreLocation(
                    mContext.getDir("KeyStore",
                            Context.MODE_PRIVATE).toString());
            BinaryTempFileBody.setTempDirectory(mContext.getCacheDir());
        });
    }

    private void initRxMail() {
        singleThreadPool.execute(() -> {

            SharedPreferences.Editor editor = mContext.getSharedPreferences("RMCONTACTMAP", Context.MODE_MULTI_PROCESS).edit();
            editor.clear();
            ContactManager.contactMap.clear();

            RuixinInstance.getInstance().getVCardManager().getUsersFromDB(new IResultCallback<List<UserInfo>>() {
                @Override
                public void onResult(List<UserInfo> list) {
                    for(UserInfo userInfo : list){
                        editor.putString(userInfo.getTelephone(), userInfo.getAccount());
                        ContactManager.contactMap.put(userInfo.getTelephone(), userInfo.getAccount());
                    }
                    editor.commit();
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        });
    }

    private void initRxMail3Dex() {
        singleThreadPool.execute(() -> {
            int versionCode = 2016100100;
            CustomConfigManager customConfigManager = RuixinInstance.getInstance().getCustomConfigManager();
            if (customConfigManager.optSystemConfigLong("versioncode", 0) < versionCode) {
                Map<String, Object> params = new HashMap<>();
                params.put("account_id", RuixinApp.getInstance().getAccountName());
                params.put("is_default", 1);
                List<RMDBAccountConfig> accountArray = RMDBAccountConfigManager.getInstance(mContext).getRecordArrayWithSql(params);

                if (accountArray != null && accountArray.size() > 0) {
                    RMDBAccountConfig account = accountArray.get(0);
                    Map<String, Object> paramsmail = new HashMap<>();
                    paramsmail.put("folder_id", 1);
                    paramsmail.put("delete_status", 0);
                    paramsmail.put("account_id", account.getAccountId());
                    paramsmail.put("mail_name", account.getAccountName());
                    List<RMDBMailInfo> mailinfos = RMDBMailInfoManager.getInstance(mContext).getRecordArrayWithSql(paramsmail);

                    for (int i = 0; i < mailinfos.size(); i++) {
                        RMDBMailInfo rmdbMailInfo = mailinfos.get(i);
                        String mail = rmdbMailInfo.getMailBodyHtml();
                        if (!StringUtils.isNullOrEmpty(mail) && StringUtils.isNullOrEmpty(RMThreeDes.getInstance().threeDesDecrypt(RuixinApp.getInstance().getAccountName(), mail))) {
                            rmdbMailInfo.setMailCompleteness(0);
                            RMDBMailInfoManager.getInstance(mContext).addOrupdataRecordWithInsert(rmdbMailInfo);
                        }
                    }

                }
            }
        });
    }

    public void getAuthedCalls() {
        if (AppConfig.APP_EVIROMENT != AppConfig.APP_RUIXIN) {
            return;
        }
        fixedThreadPool.execute(() -> {
            RuixinInstance.getInstance().getVoipManager().ucAuthed(new IResultCallback<List<String>>() {
                @Override
                public void onResult(List<String> strings) {
                    for (String str : strings) {
                        try {
                            String ip = intToIp(Integer.parseInt(str));
                            Constants.authedCalls.add(ip);
                        } catch (Exception e) {
                            Constants.authedCalls.add(str);
                            LogUtils.e(TAG, "int ip to String ip error = ", e);
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        });
    }

    public void downloadCompanyImage() {
        fixedThreadPool.execute(() -> RuixinInstance.getInstance().getCustomConfigManager().downloadCompanyImage());
    }

    private void initInteractiveMenuManager(){

        handlerMenu = new RXMenuHandler((Activity) mContext, null);
        menuManager = new RXCommandManager(mContext, handlerMenu);

        menuManager.registerPlugin(RuixinCommandAPIPlugin.class);
        RuixinInstance.getInstance().setRXCommandManager(menuManager);

    }

    private void setVisibilityInMainThread(final View view, final int type) {
        Scheduler.Worker mainThreadWorker = AndroidSchedulers.mainThread().createWorker();
        mainThreadWorker.schedule(() -> {
            if (view != null) {
                view.setVisibility(type);
            }
        });
    }

    private boolean isTimeout(long describeModifyTimestamp) {
        long currentTimestamp = TimeManager.getInstance().getCurrentTimeMillis();
        return currentTimestamp - describeModifyTimestamp > Constants.SUBAPP_ICON_EXPIRY;
    }

    private String intToIp(int num) {
        return (num & 0xFF) + "." + ((num >> 8) & 0xFF) + "." + ((num >> 16) & 0xFF) + "." + (num >> 24 & 0xFF);
    }

    private void initMailPollService() {
        if (AppConfig.APP_EVIROMENT_PARTY) {
            return;
        }

        if (RuixinInstance.getInstance().getRMMailManager().getCurrentUserLocalDefaultMailConfig() == null) {
            return;
        }

        RXMailServiceEngine.getInstance(mContext).initMail();
        countRMailUnreadNum();
    }

    private void decompressionZip() {
        singleThreadPool.execute(() -> {
            try {
                PackageInfo pi = mContext.getPackageManager().getPackageInfo(
                        mContext.getPackageName(), 0);

                String versionName = String.valueOf(pi.versionCode);
                Constant.packageVersionCode = versionName;
                SharedPreferences flagSp = PreferenceManager.getDefaultSharedPreferences(
                        mContext);
                String flag = flagSp.getString("isMoved" + versionName, "");

                if (!FileEngine.hasBaseDir() || !flag.equals("true")) {

                    FileTask task = new FileTask(mContext);
                    task.execute("");

                    DBTask dbTask = new DBTask(mContext);
                    dbTask.execute("");

                }

            } catch (Exception e) {
                LogUtils.e(e);
            }
        });
    }

    private void loadH5Resource(){
        singleThreadPool.execute(()->{
            StringBuilder mDefDialog = new StringBuilder();
            try {
                SharedPreferences sps = mContext.getSharedPreferences("h5_resource" + RuixinApp.getInstance().getAccountName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = sps.edit();
                InputStream is = mContext.getAssets().open("xrlx_resource/h5_resource.json");
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));
                String s = null;
                while ((s = reader.readLine()) != null) {
                    mDefDialog.append(s);
                }
                is.close();
                JSONArray dataList  = JSON.parseArray(mDefDialog.toString());

                for (int i = 0; i < dataList.size(); i++) {
                    mEditor.putString(dataList.getJSONObject(i).getString("remote"), dataList.getJSONObject(i).getString("local"));
                }
                mEditor.apply();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        });
    }

    public String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = mContext.getPackageManager();
        // getPackageName()是当前应用的包名，0表示不附加标志
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
            return "1";
        }
        String version = packInfo.versionName;
        return version;
    }

    // 获取当前用户的Vcard
    private void initCurrentUserAvatar() {
        fixedThreadPool.execute(() -> {
            if (RuixinInstance.getInstance().getRuixinAccount().selfUserInfo() != null
                    && EmptyUtils.isNotEmpty(RuixinInstance.getInstance().getRuixinAccount()
                    .selfUserInfo().getAvatarUrl())) {
                return;
            }
            String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
            if (null == userId || TextUtils.isEmpty(userId)) {
                return;
            }

            RuixinInstance.getInstance().getVCardManager().getUserInfo(userId, false, new IResultCallback<UserInfo>() {
                @Override
                public void onResult(UserInfo userInfo) {
                    LogUtils.i(TAG, "更新当前用户头像成功");
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.e(TAG, "更新当前用户头像失败");
                }
            });
        });
    }

    private void initQiYu() {
        if (!AppConfig.APP_EVIROMENT_PARTY) {
            return;
        }

        fixedThreadPool.execute(() -> {
            RuixinInstance.getInstance().getVCardManager().getUserInfo(RuixinInstance.getInstance().getRuixinAccount().userId(), false, new IResultCallback<UserInfo>() {
                @Override
                public void onResult(UserInfo entity) {
                    QiYuSubApplication.initUserInfo(entity);
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.e("七鱼客服", msg);
                }
            });
        });
    }

    private void countRMailUnreadNum() {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            if (!emitter.isDisposed()) {
                Map<String, Object> params = new HashMap<>();
                params.put("read_status", 0);
                params.put("delete_status", 0);
                params.put("account_id", RuixinInstance.getInstance().getRuixinAccount().userId());
                if (null != RXMailServiceConstants.currentAccount) {
                    params.put("mail_name", RXMailServiceConstants.currentAccount.getEmail());
                }
                params.put("folder_id", 1);

                long unRead = RMDBMailInfoManager.getInstance(mContext)
                        .countWithSql(params);
                emitter.onNext((int) unRead);
            }
        }).onErrorReturn(throwable -> 0).subscribeOn(Schedulers.io())
                .subscribe(unRead -> {
                    SubApplicationUnreadNumEntity unreadEntity = new SubApplicationUnreadNumEntity(null,
                            "system:RMail",
                            RuixinInstance.getInstance().getRuixinAccount().userId(),
                            RuixinMessage.ChatType.SUBAPP.getIndex(), -1,
                            unRead == null ? 0 : unRead, 1, "", TimeUtils.getNowString(), "");

                    SubApplicationUnreadManager.getInstance(mContext)
                            .insertOrUpdateUnreadEntity(unreadEntity);
                });
    }

    private void initGlobalNotifySettings() {
        //初始化前端设置信息
        RuixinInstance.getInstance().getRuixinCommonManager().fetchGlobalSettings()
                .subscribe(entities -> { }, throwable -> LogUtils.e(throwable));
    }

}
