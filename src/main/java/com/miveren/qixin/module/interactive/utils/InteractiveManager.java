/*
 * Builds the menu entries offered for one shared item and keeps them in a singleton. The entries
 * are favorite, delete, refresh, font size, reminder, task, email, copy link, open in browser,
 * forward and social share targets, and their details come from a single key/value map. A caller
 * first supplies a Context and that map through initInteractiveManger or updateInteractiveManager,
 * then calls add methods. Each add method reads keys from the map, fills a JSONObject, converts it
 * into an InteractiveMenuBean and appends it to listMenu, which getListMenu exposes. Some add
 * methods convert the JSON directly; the others pass it through a RuixinInteractiveBean and
 * addMenu, which fills in the label and ID from the interactive name. The context, map and list
 * are instance state seen by every caller of getInstance, and clearIntearactive empties the map
 * and list in place for reuse.
 */
package com.miveren.qixin.module.interactive.utils;

import android.content.Context;

import com.miveren.qixin.R;
import com.miveren.qixin.module.interactive.bean.InteractiveMenuBean;
import com.miveren.qixin.module.interactive.bean.RuixinCommandBean;
import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.subapps.pubsub.js.RXJSCommand;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.StringUtils;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveManager {
    private final String TAG = "InteractiveManager";
    /**
     * Created eagerly when the class loads. The constructor is also public, so other instances can
     * exist, but addMenu still takes its labels from this one.
     */
    private static InteractiveManager INSTANCE = new InteractiveManager();
    /**
     * Stays null until updateInteractiveManager creates it, because initInteractiveManger does
     * not. Every add method therefore needs updateInteractiveManager to have run at least once, or
     * listMenu.add throws NullPointerException.
     */
    private List<InteractiveMenuBean> listMenu = null;  // 菜单集合
    private Context context;
    /**
     * Every add method overwrites this field. Some store a command with a null payload and others
     * store one that carries the JSON they just built, so it holds whichever command was built
     * last.
     */
    private RXJSCommand commandAddMenu;

    /**
     * Source of every menu field. Keys read include transitionPath, pubsubNodeId, pubsubItemId,
     * shareTitle, shareSummary, sharePic, shareLink, pubsubAvatar, pubsubName and
     * mFavoriteOriginType.
     */
    private Map<String, Object> interactiveMap = null;

    public InteractiveManager() {
    }

    public static InteractiveManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later changes on either side are seen
     * by both, and clearIntearactive will also empty the caller's map. listMenu is left unchanged,
     * including when it is still null.
     */
    public void initInteractiveManger(Context context, Map<String, Object> interactiveMap) {
        this.context = context;
        this.interactiveMap = interactiveMap;
    }

    /**
     * Copies the entries into a fresh HashMap, so a later clearIntearactive does not touch the
     * caller's map. It also replaces listMenu with a new empty list, which drops every menu built
     * before. A null argument makes putAll throw NullPointerException.
     */
    public void updateInteractiveManager(Context context, Map<String, Object> interactiveMap) {
        this.context = context;
        this.interactiveMap = new HashMap<>();
        this.interactiveMap.putAll(interactiveMap);
        this.listMenu = new ArrayList<>();
    }

    /**
     * Empties the existing map and list instead of replacing them, so a list reference obtained
     * earlier from getListMenu becomes empty as well. Fields that are still null are skipped.
     */
    public void clearIntearactive(Context context) {
        this.context = context;
        if (interactiveMap != null) {
            interactiveMap.clear();
        }
        if (listMenu != null) {
            listMenu.clear();
        }
    }

    /**
     * Returns the live list, not a copy. It is null before the first updateInteractiveManager
     * call, and later add or clear calls change what the holder sees.
     */
    public List<InteractiveMenuBean> getListMenu() {
        return listMenu;
    }

    /**
     * Appends without any duplicate check and needs listMenu to exist already.
     */
    public void addListMenu(InteractiveMenuBean menu) {
        listMenu.add(menu);
    }

    /**
     * Maps an interactive name to its display label. For example, "addAlarm" gives "提醒", while an
     * unknown name such as "foo" reaches default and yields "". Switching on a null String throws
     * NullPointerException, so the name must be non-null.
     */
    public String getMenuText(String interactiveName) {
        switch (interactiveName) {
            case "cancelFavorite":
                return "删除";
            case "favorite":
                return "收藏";
            case "reloadUrl":
                return "刷新页面";
            case "sendEmail":
                return "邮件";
            case "shareSina":
                return "微博";
            case "sendToChat":
                return "转发";
            case "shareWeixin":
                return "微信";
            case "shareWeixinCircle":
                return "朋友圈";
            case "openWithBrowser":
                return "在浏览器中打开";
            case "shareQQ":
                return "QQ";
            case "copyUrl":
                return "复制链接";
            case "addAlarm":
                return "提醒";
            case "addMission":
                return "任务";
            case "settingTextSize":
                return "调整字体";
            default:
                break;
        }
        return "";
    }

    /**
     * Builds the delete entry from the map. A missing map key leaves its JSON field out, because
     * JSONObject.put removes the key when the value is null. Needs context and interactiveMap to
     * be set.
     */
    public void addCancelFavoriteMenu() {
        commandAddMenu = new RXJSCommand("addInteractiveMenu", null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("menuClickCallback", "commonCallback");
            jsonObject.put("menuText", context.getResources().getString(R.string.shanchu));
            jsonObject.put("url_browser", interactiveMap.get("transitionPath"));
            jsonObject.put("interactiveID", interactiveMap.get("pubsubNodeId"));
            jsonObject.put("interactiveDetailID", interactiveMap.get("pubsubItemId"));
            jsonObject.put("interactiveName", "cancelFavorite");
            jsonObject.put("menuID", "cancelFavoriteMenu");
            jsonObject.put("url", interactiveMap.get("shareLink"));
            jsonObject.put("origin", interactiveMap.get("shareOrigin"));
            jsonObject.put("entryId", interactiveMap.get("entryId"));
            jsonObject.put("tableId", interactiveMap.get("tableId"));
            jsonObject.put("enableOuterShare", interactiveMap.get("enableOuterShare"));

        } catch (JSONException e) {
            BuglyLog.e(TAG, e.getMessage());
        }

        InteractiveMenuBean jsonInteractiveMenuBean = InteractiveMenuConvert.parseJsonObjectToBean(jsonObject);
        listMenu.add(jsonInteractiveMenuBean);
    }

    public void addFavoriteMenu() {
        commandAddMenu = new RXJSCommand("addInteractiveMenu", null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("menuClickCallback", "commonCallback");
            jsonObject.put("menuText", context.getResources().getString(R.string.favorites));
            jsonObject.put("url_browser", interactiveMap.get("transitionPath"));
            jsonObject.put("interactiveID", interactiveMap.get("pubsubNodeId"));
            jsonObject.put("interactiveDetailID", interactiveMap.get("pubsubItemId"));
            jsonObject.put("interactiveName", "favorite");
            jsonObject.put("menuID", "favoriteMenu");
            jsonObject.put("enableOuterShare", interactiveMap.get("enableOuterShare"));
            // The int cast unboxes an Integer, so mFavoriteOriginType must be present and an
            // Integer. Otherwise a NullPointerException or ClassCastException escapes, since only
            // JSONException is caught. When the value equals FAVORITES_ORIGIN_TYPE_IM, entryId
            // comes from the map's entryId as text and the avatar goes under byteIcon. For any
            // other value, entryId is taken from pubsubNodeId and the avatar goes under icon.
            if (((int) interactiveMap.get("mFavoriteOriginType")) == Constants.FAVORITES_ORIGIN_TYPE_IM) {
                jsonObject.put("entryId", (interactiveMap.get("entryId")).toString());
                if (interactiveMap.get("pubsubAvatar") != null) {
                    jsonObject.put("byteIcon", interactiveMap.get("pubsubAvatar").toString());
                }

            } else {
                jsonObject.put("entryId", interactiveMap.get("pubsubNodeId"));
                if (interactiveMap.get("pubsubAvatar") != null) {
                    jsonObject.put("icon", interactiveMap.get("pubsubAvatar").toString());
                }
            }

            // A missing pubsubName becomes an empty name rather than an absent key.
            if (interactiveMap.get("pubsubName") != null) {
                jsonObject.put("name", interactiveMap.get("pubsubName").toString());
            } else {
                jsonObject.put("name", "");
            }

            // If shareTitle equals the localized fenxiangwenzhang string, the summary is used as
            // the title; otherwise shareTitle itself is used. shareTitle, sharePic, shareLink and
            // shareSummary must all be present, since equals or toString is called on each.
            if (interactiveMap.get("shareTitle").equals(context.getResources().getString(R.string.fenxiangwenzhang))) {
                jsonObject.put("title", interactiveMap.get("shareSummary").toString());
            } else {
                jsonObject.put("title", interactiveMap.get("shareTitle").toString());
            }
            jsonObject.put("image", interactiveMap.get("sharePic").toString());
            jsonObject.put("url", interactiveMap.get("shareLink").toString());
            jsonObject.put("summary", interactiveMap.get("shareSummary").toString());
            // Stores the same origin type as an int; this needs the Integer value checked above.
            jsonObject.put("origin", (int) interactiveMap.get("mFavoriteOriginType"));
        } catch (JSONException e) {
            BuglyLog.e(TAG, e.getMessage());
        }
        InteractiveMenuBean jsonInteractiveMenuBean = InteractiveMenuConvert.parseJsonObjectToBean(jsonObject);
        listMenu.add(jsonInteractiveMenuBean);
    }

    /**
     * Unlike the entries above, this one goes through RuixinInteractiveBean and addMenu. The
     * menuText and menuID written here are therefore overwritten with getMenuText's label "调整字体"
     * and the hash of "settingTextSize".
     */
    public void addSettingTextSizeMenu() {
        commandAddMenu = new RXJSCommand("addInteractiveMenu", null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("menuClickCallback", "commonCallback");
            jsonObject.put("menuText", context.getResources().getString(R.string.setting_text_size));
            jsonObject.put("interactiveID", interactiveMap.get("pubsubNodeId"));
            jsonObject.put("interactiveDetailID", interactiveMap.get("pubsubItemId"));
            jsonObject.put("interactiveName", "settingTextSize");
            jsonObject.put("menuID", "");
        } catch (JSONException e) {
            BuglyLog.e(TAG, e.getMessage());
        }

        RuixinInteractiveBean interactiveBean = RXInteractiveConvert.parseJsonObjecToBean(jsonObject);
        RuixinCommandBean cmdBean = new RuixinCommandBean("settingTextSize", interactiveBean);
        // This command carries the built JSON, replacing the null-payload command created at the
        // start of the method.
        RXJSCommand cmd = new RXJSCommand("addInteractiveMenu", jsonObject);

        commandAddMenu = cmd;
        addMenu(cmdBean);
    }

    public void addReloadUrlMenu() {
        commandAddMenu = new RXJSCommand("addInteractiveMenu", null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("menuClickCallback", "commonCallback");
            jsonObject.put("menuText", context.getResources().getString(R.string.reload_url));
            jsonObject.put("interactiveID", interactiveMap.get("pubsubNodeId"));
            jsonObject.put("interactiveDetailID", interactiveMap.get("pubsubItemId"));
            jsonObject.put("interactiveName", "reloadUrl");
            jsonObject.put("menuID", "");
            Object urlWithToken = interactiveMap.get("urlWithToken");
            // Prefers urlWithToken when it is present and non-empty. If it is absent or "",
            // reloadUrl falls back to transitionPath.
            if (urlWithToken != null && !StringUtils.isEmpty(urlWithToken.toString())) {
                jsonObject.put("reloadUrl", interactiveMap.get("urlWithToken").toString());
            } else {
                jsonObject.put("reloadUrl", interactiveMap.get("transitionPath"));
            }

        } catch (JSONException e) {
            BuglyLog.e(TAG, e.getMessage());
        }

        InteractiveMenuBean jsonInteractiveMenuBean = InteractiveMenuConvert.parseJsonObjectToBean(jsonObject);
        listMenu.add(jsonInteractiveMenuBean);
    }

    /**
     * Builds a reminder entry that copies the share fields. When the avatar is absent,
     * pubsubAvatar and byteIcon both get "". shareTitle, shareSummary and mFavoriteOriginType are
     * required, because toString or an int cast is applied to them.
     */
    public void addAlarmMenu() {
        commandAddMenu = new RXJSCommand("addInteractiveMenu", null);
        JSONObject jsonObjectParams = new JSONObject();
        try {
            jsonObjectParams.put("menuClickCallback", "commonCallback");
            jsonObjectParams.put("menuText", context.getResources().getString(R.string.todo_alarm));
            jsonObjectParams.put("interactiveID", interactiveMap.get("pubsubNodeId"));
            jsonObjectParams.put("interactiveDetailID", interactiveMap.get("pubsubItemId"));
            jsonObjectParams.put("interactiveName", "addAlarm");
            jsonObjectParams.put("shareLink", interactiveMap.get("transitionPath"));
            jsonObjectParams.put("shareType", interactiveMap.get("shareType"));
            jsonObjectParams.put("sharePic", interactiveMap.get("sharePic"));
            jsonObjectParams.put("shareMessage", "");
            jsonObjectParams.put("enableOuterShare", interactiveMap.get("enableOuterShare"));
            jsonObjectParams.put("pubsubAvatar", interactiveMap.get("pubsubAvatar") != null ? interactiveMap.get("pubsubAvatar") : "");
            jsonObjectParams.put("byteIcon", interactiveMap.get("pubsubAvatar") != null ? interactiveMap.get("pubsubAvatar") : "");
            jsonObjectParams.put("shareTitle", interactiveMap.get("shareTitle").toString());
            if (interactiveMap.get("pubsubName") != null) {
                jsonObjectParams.put("pubsubName", interactiveMap.get("pubsubName").toString());
            } else {
                // Falls back to mTitle when there is no pubsubName. If mTitle is absent too, the
                // put removes the key and pubsubName is left out.
                jsonObjectParams.put("pubsubName", interactiveMap.get("mTitle"));
            }
            jsonObjectParams.put("shareSummary", interactiveMap.get("shareSummary").toString());
            jsonObjectParams.put("origin", (int) interactiveMap.get("mFavoriteOriginType"));
        } catch (JSONException e) {
            // Logs the exception together with its stack, then still appends the partly built
            // entry.
            BuglyLog.e(TAG, "addAlarmMenu", e);
        }

        InteractiveMenuBean jsonInteractiveMenuBean = InteractiveMenuConvert.parseJsonObjectToBean(jsonObjectParams);
        listMenu.add(jsonInteractiveMenuBean);
    }

    /**
     * Fills the same fields as addAlarmMenu, plus subAppId, an empty subAppEntityId and a nested
     * remark object.
     */
    public void addMissionMenu() {
        commandAddMenu = new RXJSCommand("addInteractiveMenu", null);
        JSONObject jsonObjectParams = new JSONObject();
        try {
            jsonObjectParams.put("menuClickCallback", "commonCallback");
            jsonObjectParams.put("menuText", context.getResources().getString(R.string.todo_task_word));
            jsonObjectParams.put("interactiveID", interactiveMap.get("pubsubNodeId"));
            jsonObjectParams.put("interactiveDetailID", interactiveMap.get("pubsubItemId"));
            jsonObjectParams.put("interactiveName", "addMission");
            jsonObjectParams.put("shareLink", interactiveMap.get("transitionPath"));
            jsonObjectParams.put("shareType", interactiveMap.get("shareType"));
            jsonObjectParams.put("sharePic", interactiveMap.get("sharePic"));
            jsonObjectParams.put("shareMessage", "");
            jsonObjectParams.put("enableOuterShare", interactiveMap.get("enableOuterShare"));
            jsonObjectParams.put("pubsubAvatar", interactiveMap.get("pubsubAvatar") != null ? interactiveMap.get("pubsubAvatar") : "");
            jsonObjectParams.put("byteIcon", interactiveMap.get("pubsubAvatar") != null ? interactiveMap.get("pubsubAvatar") : "");
            jsonObjectParams.put("shareTitle", interactiveMap.get("shareTitle").toString());
            if (interactiveMap.get("pubsubName") != null) {
                jsonObjectParams.put("pubsubName", interactiveMap.get("pubsubName").toString());
            } else {
                jsonObjectParams.put("pubsubName", interactiveMap.get("mTitle"));
            }
            jsonObjectParams.put("shareSummary", interactiveMap.get("shareSummary").toString());
            jsonObjectParams.put("origin", (int) interactiveMap.get("mFavoriteOriginType"));
            jsonObjectParams.put("subAppId", "system:EventAlarm");
            jsonObjectParams.put("subAppEntityId", "");

            // The remark is a separate JSONObject stored under one key. It holds the operation and
            // task type together with the source path and title again.
            JSONObject jsonObjectRemark = new JSONObject();
            jsonObjectRemark.put("operation", "create_new");
            jsonObjectRemark.put("task_type", "TYPE_ITEM");
            jsonObjectRemark.put("view_source", interactiveMap.get("transitionPath"));
            jsonObjectRemark.put("shareTitle", interactiveMap.get("shareTitle").toString());
            jsonObjectParams.put("remark", jsonObjectRemark);

        } catch (JSONException e) {
            BuglyLog.e(TAG, "addMissionMenu", e);
        }

        InteractiveMenuBean jsonInteractiveMenuBean = InteractiveMenuConvert.parseJsonObjectToBean(jsonObjectParams);
        listMenu.add(jsonInteractiveMenuBean);
    }

    /**
     * Does nothing beyond resetting commandAddMenu when interactiveMap is null.
     */
    public void addEmailMenuTest() {
        commandAddMenu = new RXJSCommand("addInteractiveMenu", null);
        if (interactiveMap != null) {
            // JSONObject(Map) copies every map entry, so the entry carries all of the map's keys,
            // with the fields put below layered on top of them.
            JSONObject jsonObjectParams = new JSONObject(interactiveMap);
            try {
                jsonObjectParams.put("menuClickCallback", "commonCallback");
                jsonObjectParams.put("interactiveID", interactiveMap.get("pubsubNodeId"));
                jsonObjectParams.put("interactiveDetailID", interactiveMap.get("pubsubItemId"));
                jsonObjectParams.put("interactiveName", "sendEmail");
                jsonObjectParams.put("sourceId", interactiveMap.get("pubsubNodeId"));
                jsonObjectParams.put("messageId", interactiveMap.get("pubsubItemId"));
                jsonObjectParams.put("shareLink", interactiveMap.get("transitionPath"));
                jsonObjectParams.put("shareType", interactiveMap.get("shareType"));
                jsonObjectParams.put("sharePic", interactiveMap.get("sharePic"));
                jsonObjectParams.put("menuText", "邮件");
                jsonObjectParams.put("menuName", "邮件");
                // String.hashCode of "sendEmail" is the same number that addMenu would compute for
                // this name, so this ID follows the same scheme as entries built through addMenu.
                jsonObjectParams.put("menuID", "sendEmail".hashCode());
            } catch (JSONException e) {
                BuglyLog.e(TAG, e.getMessage());
            }
            RXJSCommand cmd = new RXJSCommand("addInteractiveMenu", jsonObjectParams);
            commandAddMenu = cmd;
            // Converted directly rather than through addMenu, which is why menuText and menuName
            // are set explicitly above.
            InteractiveMenuBean jsonInteractiveMenuBean = InteractiveMenuConvert.parseJsonObjectToBean(jsonObjectParams);
            listMenu.add(jsonInteractiveMenuBean);
        }

    }

    /**
     * Has no null check on interactiveMap, unlike the map-copying builders, and leaves both IDs
     * empty. addMenu then supplies the label "复制链接".
     */
    public void addCopyUrlMenuTest() {
        JSONObject jsonObjectParams = new JSONObject();
        try {
            jsonObjectParams.put("menuClickCallback", "commonCallback");
            jsonObjectParams.put("url_copy", interactiveMap.get("transitionPath"));
            jsonObjectParams.put("interactiveID", "");
            jsonObjectParams.put("interactiveDetailID", "");
            jsonObjectParams.put("interactiveName", "copyUrl");

        } catch (JSONException e) {
            BuglyLog.e(TAG, e.getMessage());
        }

        RuixinInteractiveBean interactiveBean = RXInteractiveConvert.parseJsonObjecToBean(jsonObjectParams);
        RuixinCommandBean ruixinCommandBean = new RuixinCommandBean("copyUrl", interactiveBean);

        RXJSCommand cmd = new RXJSCommand("addInteractiveMenu", jsonObjectParams);
        commandAddMenu = cmd;
        addMenu(ruixinCommandBean);
    }

    /**
     * Mirrors addCopyUrlMenuTest, but puts the path under url_browser and also names
     * commonCallback under success. The label "在浏览器中打开" comes from addMenu.
     */
    public void addOpenWithBrowserMenuTest() {
        JSONObject jsonObjectParams = new JSONObject();
        try {
            jsonObjectParams.put("menuClickCallback", "commonCallback");
            jsonObjectParams.put("url_browser", interactiveMap.get("transitionPath"));
            jsonObjectParams.put("interactiveID", "");
            jsonObjectParams.put("interactiveDetailID", "");
            jsonObjectParams.put("interactiveName", "openWithBrowser");
            jsonObjectParams.put("success", "commonCallback");
        } catch (JSONException e) {
            BuglyLog.e(TAG, e.getMessage());
        }

        RuixinInteractiveBean interactiveBean = RXInteractiveConvert.parseJsonObjecToBean(jsonObjectParams);
        RuixinCommandBean ruixinCommandBean = new RuixinCommandBean("openWithBrowser", interactiveBean);

        RXJSCommand cmd = new RXJSCommand("addInteractiveMenu", jsonObjectParams);
        commandAddMenu = cmd;
        addMenu(ruixinCommandBean);
    }

    /**
     * Copies the whole map and tags the entry as sendToChat, which addMenu labels "转发". The node
     * and item ids are repeated as sourceId and messageId.
     */
    public void addShareMenuTest() {
        if (interactiveMap != null) {
            JSONObject jsonObjectParams = new JSONObject(interactiveMap);
            try {
                jsonObjectParams.put("menuClickCallback", "commonCallback");
                jsonObjectParams.put("interactiveID", "");
                jsonObjectParams.put("interactiveDetailID", "");
                jsonObjectParams.put("interactiveName", "sendToChat");
                jsonObjectParams.put("sourceId", interactiveMap.get("pubsubNodeId"));
                jsonObjectParams.put("messageId", interactiveMap.get("pubsubItemId"));
            } catch (JSONException e) {
                BuglyLog.e(TAG, e.getMessage());
            }

            RuixinInteractiveBean interactiveBean = RXInteractiveConvert.parseJsonObjecToBean(jsonObjectParams);
            RuixinCommandBean ruixinCommandBean = new RuixinCommandBean("sendToChat", interactiveBean);

            RXJSCommand cmd = new RXJSCommand("addInteractiveMenu", jsonObjectParams);
            commandAddMenu = cmd;
            addMenu(ruixinCommandBean);
        }
    }

    /**
     * Order is fixed and sets the order in listMenu: WeChat friend, WeChat moments, Weibo, then
     * QQ. The list gains four entries, or three when APP_EVIROMENT_PARTY is true, and none when
     * interactiveMap is null, because each helper checks it.
     */
    public void addUmengShareMenu() {
        addShareWeixinMenu();                 //微信好友
        addShareWeixinCircleMenu();           //微信朋友圈
        if (!AppConfig.APP_EVIROMENT_PARTY) {
            addShareSinaMenu();                   //微博
        }
        addShareQQMenu();                     //QQ
    }

    /**
     * Each share helper copies the whole map, blanks the IDs and differs only in interactiveName.
     * Here that name is shareQQ, which addMenu labels "QQ".
     */
    private void addShareQQMenu() {
        if (interactiveMap != null) {
            JSONObject jsonObjectParams = new JSONObject(interactiveMap);
            try {
                jsonObjectParams.put("menuClickCallback", "commonCallback");
                jsonObjectParams.put("interactiveID", "");
                jsonObjectParams.put("interactiveDetailID", "");
                jsonObjectParams.put("interactiveName", "shareQQ");

            } catch (JSONException e) {
                BuglyLog.e(TAG, e.getMessage());
            }

            RuixinInteractiveBean interactiveBean = RXInteractiveConvert.parseJsonObjecToBean(jsonObjectParams);
            RuixinCommandBean ruixinCommandBean = new RuixinCommandBean("shareQQ", interactiveBean);

            RXJSCommand cmd = new RXJSCommand("addInteractiveMenu", jsonObjectParams);
            commandAddMenu = cmd;
            addMenu(ruixinCommandBean);
        }
    }

    /**
     * Same pattern as the other share helpers, with shareSina, which is labelled "微博";
     * addUmengShareMenu skips it when APP_EVIROMENT_PARTY is true.
     */
    private void addShareSinaMenu() {
        if (interactiveMap != null) {
            JSONObject jsonObjectParams = new JSONObject(interactiveMap);
            try {
                jsonObjectParams.put("menuClickCallback", "commonCallback");
                jsonObjectParams.put("interactiveID", "");
                jsonObjectParams.put("interactiveDetailID", "");
                jsonObjectParams.put("interactiveName", "shareSina");
            } catch (JSONException e) {
                BuglyLog.e(TAG, e.getMessage());
            }

            RuixinInteractiveBean interactiveBean = RXInteractiveConvert.parseJsonObjecToBean(jsonObjectParams);
            RuixinCommandBean ruixinCommandBean = new RuixinCommandBean("shareSina", interactiveBean);

            RXJSCommand cmd = new RXJSCommand("addInteractiveMenu", jsonObjectParams);
            commandAddMenu = cmd;
            addMenu(ruixinCommandBean);
        }
    }

    /**
     * Same pattern as the other share helpers, with shareWeixinCircle, which is labelled "朋友圈".
     */
    private void addShareWeixinCircleMenu() {
        if (interactiveMap != null) {
            JSONObject jsonObjectParams = new JSONObject(interactiveMap);
            try {
                jsonObjectParams.put("menuClickCallback", "commonCallback");
                jsonObjectParams.put("interactiveID", "");
                jsonObjectParams.put("interactiveDetailID", "");
                jsonObjectParams.put("interactiveName", "shareWeixinCircle");
            } catch (JSONException e) {
                BuglyLog.e(TAG, e.getMessage());
            }

            RuixinInteractiveBean interactiveBean = RXInteractiveConvert.parseJsonObjecToBean(jsonObjectParams);
            RuixinCommandBean ruixinCommandBean = new RuixinCommandBean("shareWeixinCircle", interactiveBean);

            RXJSCommand cmd = new RXJSCommand("addInteractiveMenu", jsonObjectParams);
            commandAddMenu = cmd;
            addMenu(ruixinCommandBean);
        }
    }

    /**
     * Same pattern as the other share helpers, with shareWeixin, which is labelled "微信". Unlike
     * the other three share helpers, it is public and can be called on its own.
     */
    public void addShareWeixinMenu() {
        if (interactiveMap != null) {
            JSONObject jsonObjectParams = new JSONObject(interactiveMap);
            try {
                jsonObjectParams.put("menuClickCallback", "commonCallback");
                jsonObjectParams.put("interactiveID", "");
                jsonObjectParams.put("interactiveDetailID", "");
                jsonObjectParams.put("interactiveName", "shareWeixin");
            } catch (JSONException e) {
                BuglyLog.e(TAG, e.getMessage());
            }

            RuixinInteractiveBean interactiveBean = RXInteractiveConvert.parseJsonObjecToBean(jsonObjectParams);
            RuixinCommandBean ruixinCommandBean = new RuixinCommandBean("shareWeixin", interactiveBean);

            RXJSCommand cmd = new RXJSCommand("addInteractiveMenu", jsonObjectParams);
            commandAddMenu = cmd;
            addMenu(ruixinCommandBean);
        }
    }

    /**
     * Serializes the bean back to JSON and sets menuText and menuName to the same label from
     * getMenuText. menuID becomes the String.hashCode of the name, and the result is appended as
     * an InteractiveMenuBean. For example, "shareQQ" gives the label "QQ", while an unknown name
     * gives "" and still gets a hash ID. Adding the same name twice gives two entries with equal
     * menuID. Both the bean and its interactiveName must be non-null.
     */
    public void addMenu(RuixinCommandBean ruixinCommand) {

        try {
            RuixinInteractiveBean interactiveBean = ruixinCommand.getBean();
            String interactiveName = ruixinCommand.getBean().getInteractiveName();
            JSONObject jsonObject = RXInteractiveConvert.parseBeanToJsonObject(interactiveBean);
            // Asks the singleton instead of this. The result is the same either way, because
            // getMenuText reads no instance state.
            jsonObject.put("menuText", InteractiveManager.getInstance().getMenuText(interactiveName));
            jsonObject.put("menuName", InteractiveManager.getInstance().getMenuText(interactiveName));
            jsonObject.put("menuID", interactiveName.hashCode());

            InteractiveMenuBean interactiveMenuBean = InteractiveMenuConvert.parseJsonObjectToBean(jsonObject);
            listMenu.add(interactiveMenuBean);
        } catch (JSONException e) {
            BuglyLog.e(TAG, e.getMessage());
        }
    }
}
