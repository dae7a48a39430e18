package com.miveren.qixin.subapps.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
import com.miveren.qixin.storage.db.manager.SubAppDBManager;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;
import com.miveren.qixin.subapps.commonapp.CommonSubApplication;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.maputils.RuleMap;
import com.miveren.qixin.utils.util.ThreadUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * <dl><dd>描述:子应用总控制类，对应用实现类、绑定、解绑等等方法进行统一管理，对外api。</dd>
 * <dl>
 */
public final class SubApplicationManager {

    /**
     * 注册的应用集合
     */
    private Map<SubApplication, ISubApplication> subAppsMap;

    /**
     * 实例化子应用管理类对象实例
     */
    private static SubApplicationManager sharedInstance;

    /**
     * 静态持有fragment，会造成内存泄漏，不再使用时需调用unbindFragment()
     */
    private static Fragment applicationFragment;
    /**
     * fragment中Handler，用来接收updateUI事件
     */
    private static Handler applicationHandler;

    private RuleMap ruleMap;

    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    private Handler applicationDBHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                ISubApplication subApplication = (ISubApplication) msg.obj;
                singleThreadExecutor.execute(() -> {
                    boolean isTop = isTop(subApplication);
                    if (isTop && subApplication != null) {
                        SubApplicationUnreadNumEntity unreadNum = subApplication.getUnreadMsgCount(RuixinApp.getInstance());
                        if (applicationFragment != null)
                            SubApplicationUnreadManager.getInstance(applicationFragment.getActivity())
                                    .updateUnreadNum(subApplication, unreadNum.getUnreadMessageCount(), applicationFragment.getActivity());
                    }
                });
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 构造方法，实例化subAppsMap
     */
    private SubApplicationManager() {
        subAppsMap = new HashMap<>();
    }

    /**
     * 初始化子应用管理类
     *
     * @return 子应用管理类
     */
    public final static SubApplicationManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SubApplicationManager();
        }
        return sharedInstance;
    }

    /**
     * 应用列表
     */
    public void createSubApplicationImplements(final List<SubApplication> subAppList) {
        LogUtils.d("createSubApplicationImplements");

        if (subAppList == null || subAppList.size() == 0) return;
        if (!parseRuleMap()) return;
        final ThreadUtils.AsyncToSyncConverter<String> converter = new ThreadUtils.AsyncToSyncConverter<>();
        converter.convertAsyncToSync(() -> {

            for (SubApplication subApplication : subAppList) {
                ISubApplication impl = subAppsMap.get(subApplication);
                if (impl != null && impl.getSubApplication() != null) {
                    if (impl.getSubApplication().getSubAppInterfaceType() == subApplication.getSubAppInterfaceType()) {
                        impl.setSubApplication(subApplication);
                        continue;
                    }
                }
                boolean create = false;
                try {
                    Object value = ruleMap.getSingleMatchedValue(subApplication.getSubAppInterfaceType() + "." + subApplication.getSubAppId());
                    if (value != null) {
                        Class<?> cls = value.getClass();
                        if (cls != null) {
                            impl = ((Class<? extends ISubApplication>) cls).getConstructor().newInstance();
                            if (impl != null) {
                                create = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                //标记是否创建了
                if (!create) {
                    //第一步：创建
                    impl = new CommonSubApplication();
                    //第二步：设置提示
                    ((CommonSubApplication) impl).setHintMessage(RuixinApp.getResourceString(R.string.subapp_tip_not_support));
                }
                //第三步：绑定应用信息
                impl.setSubApplication(subApplication);
                //存入集合
                subAppsMap.put(subApplication, impl);
            }
            converter.setResult("");
            LogUtils.d("---------------  end sync sub application list  -------------------");
        }, singleThreadExecutor);
    }

    public boolean parseRuleMap() {
        if (ruleMap == null) {
            ruleMap = SubAppsConfigure.ParseXmlData();
            if (ruleMap != null && ruleMap.getMap() != null && ruleMap.getMap().size() > 0)
                return true;
            else
                return false;
        }
        return true;
    }

    /**
     * 获取子应用实现类
     *
     * @param sessionId 应用的Id
     * @return 子应用实现类
     */
    public ISubApplication getISubApplication(String sessionId) {
        for (SubApplication subApplication : subAppsMap.keySet()) {
            if (StringUtils.equals(subApplication.getSubAppId(), sessionId)) {
                return subAppsMap.get(subApplication);
            }
        }
        return null;
    }


    /**
     * 当用户登出时候触发，并清空Map。
     *
     * @param userId 用户id
     */
    public void onUserLogout(String userId) {
        Collection<ISubApplication> values = subAppsMap.values();
        for (ISubApplication subApplication : values) {
            subApplication.userLogout();
        }

        subAppsMap.clear();
    }

    /**
     * 通过Handler通知UI更新（绑定了fragment时），同时在后台线程更新对应子应用的未读数。
     */
    public void notifyDataChanged(ISubApplication subApplication, int what) {
        if (applicationHandler != null && applicationFragment != null) {
            Message message = new Message();
            message.what = what;
            message.obj = subApplication;
            applicationHandler.sendMessage(message);
        }
        if (applicationDBHandler != null) {
            Message message = new Message();
            message.what = what;
            message.obj = subApplication;
            applicationDBHandler.sendMessage(message);
        }
    }

    /**
     * 供ApplicationFragment调用的绑定接口
     *
     * @param fragment fragment
     * @param handler  handler
     */
    public void bindFragment(Fragment fragment, Handler handler) {
        SubApplicationManager.applicationFragment = fragment;
        SubApplicationManager.applicationHandler = handler;
    }

    public void unbindFragment() {
        applicationFragment = null;
        applicationHandler = null;
    }

    /**
     * 判断应用是否被注册
     *
     * @param application 应用信息
     * @param context     上下文
     * @return 子应用是否注册
     */
    public boolean isAppRegisted(SubApplication application, Context context) {
        if (application == null) {
            return false;
        }
        return subAppsMap.containsKey(application);
    }

    /**
     * 判断应用是否被注册
     *
     * @param sessionId 当前选中的应用的id
     * @param context   上下文信息
     * @return 子应用是否被注册
     * @deprecated 推荐使用{@link #isAppRegisted(SubApplication, Context)}
     */
    @Deprecated
    public boolean isAppRegisted(String sessionId, Context context) {
        for (SubApplication subApplication : subAppsMap.keySet()) {
            if (StringUtils.equals(subApplication.getSubAppId(), sessionId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过JSONObject来创建SubAppJumpModel对象
     *
     * @param jsonObject jsonObject
     * @return
     */
    public SubAppJumpModel getSubAppJumpModelByJson(JSONObject jsonObject) {
        SubAppJumpModel model = new SubAppJumpModel();
        if (jsonObject.has("imageUrl")) {
            model.setImageUrl(jsonObject.optString("imageUrl"));
        }
        if (jsonObject.has("subAppEntityId")) {
            model.setSubAppEntityId(jsonObject.optString("subAppEntityId"));
        }
        // subAppId 可能被嵌套在多层 JSONObject 中
        Object subAppIdValue = jsonObject.opt("subAppId");
        while (subAppIdValue instanceof JSONObject) {
            subAppIdValue = ((JSONObject) subAppIdValue).opt("subAppId");
        }
        model.setSubAppId((String) subAppIdValue);
        if (jsonObject.has("title")) {
            model.setTitle(jsonObject.optString("title"));
        }
        if (jsonObject.has("summary")) {
            model.setSummary(jsonObject.optString("summary"));
        }
        if (jsonObject.has("url")) {
            model.setUrl(jsonObject.optString("url"));
        }
        if (jsonObject.has("mediatype")) {
            model.setMediatype(jsonObject.optString("mediatype"));
        }
        if (jsonObject.has("remark")) {
            model.setRemark(jsonObject.optString("remark"));
        }

        return model;
    }

    /**
     * 打开子应用的时候通过远端统计，记录子应用的点击量
     *
     * @param application 子应用实例
     */
    public void statisticsApplicationClient(SubApplication application) {
        // 打开子应用的时候打点通知服务端。
        if (AppConfig.APP_EVIROMENT_PARTY) {
            //构建发送的json串{key, value}
            com.alibaba.fastjson.JSONObject jsonData = new com.alibaba.fastjson.JSONObject();
            jsonData.put("sub_app_id", application.getSubAppId());
            jsonData.put("sub_app_name", application.getSubAppName());
            RuixinInstance.getInstance().getStatisticReportManager().report("ClickPBSubApp", jsonData);
        } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD) {
            //构建发送的json串{key, value}
            com.alibaba.fastjson.JSONObject jsonData = new com.alibaba.fastjson.JSONObject();
            jsonData.put("sub_app_id", application.getSubAppId());
            jsonData.put("sub_app_name", application.getSubAppName());
            RuixinInstance.getInstance().getStatisticReportManager().report("ClickMXYSubapp", jsonData);
        } else {
            //构建发送的json串{key, value}
            com.alibaba.fastjson.JSONObject jsonData = new com.alibaba.fastjson.JSONObject();
            jsonData.put("sub_app_id", application.getSubAppId());
            jsonData.put("sub_app_name", application.getSubAppName());
            RuixinInstance.getInstance().getStatisticReportManager().report("ClickRXSubApp", jsonData);
        }

        statisticsApplicationClickNum(RuixinApp.getContext(), application);
    }

    /**
     * 通过本地统计，记录子应用的点击量，排序该应用
     */
    public void statisticsApplicationClickNum(Context context, SubApplication application) {
        SubAppDBManager.getInstance(context).updateSubAppClickNum(application);
        SubAppDBManager.getInstance(context).saveSubAppRecentList(application);
    }

    public void updateRecentMsgDB(SubApplication application) {
        RecentMessage recentMessage = RecentMsgDBManager.getInstance(RuixinApp.getContext()).queryRecentMsgWithId(
                RuixinInstance.getInstance().getRuixinAccount().userId(), application.getSubAppId());
        if (EmptyUtils.isNotEmpty(recentMessage)) {
            recentMessage.setLastMsgText(application.getSubAppIntroduct());
            recentMessage.setConversationName(application.getSubAppName());
            RecentMsgDBManager.getInstance(RuixinApp.getContext()).updateEntityRx(recentMessage);
        }
    }

    private boolean isTop(ISubApplication subApplication) {
        boolean isTopReturn = true;
        try {
            if (subApplication != null && subApplication.getSubApplication() != null) {
                if (subApplication.getSubApplication().getSubAppId() != null) {
                    RecentMessage isTopMessage = RecentMsgDBManager.getInstance(RuixinApp.getContext()).queryRecentMsgWithId(RuixinInstance.getInstance().getRuixinAccount().userId(), subApplication.getSubApplication().getSubAppId());
                    if (EmptyUtils.isNotEmpty(isTopMessage)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return isTopReturn;
        }
        return false;
    }

}
