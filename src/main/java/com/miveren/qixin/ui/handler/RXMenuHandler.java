/*
 * Carries out menu commands sent as Messages. msg.what picks the action, and obj is usually a Map
 * from string keys to values. handleMessage ignores everything once the activity is missing or
 * finishing, then turns each code into an intent, a database write or a change to the hosting web
 * view. Parameters are read through optString and optInt, which turn a missing map or key into ""
 * or 0, so absent parameters read as empty values. Codes 2048 and 2304 differ: there obj is a URL
 * and a fastjson object, not a map.
 */
package com.miveren.qixin.ui.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.CustomConfigManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.FavoriteEntity;
import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.manager.RXDBFavoriteManager;
import com.miveren.qixin.subapps.TODO.ui.TODOCreateActivity;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.api.SubApplicationUnreadManager;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;
import com.miveren.qixin.subapps.pubsub.PubSubSubApplication;
import com.miveren.qixin.subapps.pubsub.js.RXJSCommand;
import com.miveren.qixin.subapps.pubsub.js.RXJSPlugin;
import com.miveren.qixin.subapps.scan.activity.ScanActivity;
import com.miveren.qixin.ui.activity.FeedbackActivity;
import com.miveren.qixin.ui.activity.RuiXinCommonChatActivity;
import com.miveren.qixin.ui.activity.RuiXinGroupChatActivity;
import com.miveren.qixin.ui.controller.UserInfoPermissionDispatcher;
import com.miveren.qixin.ui.widget.popupdialog.RFListDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.AccountConvert;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.util.JsonConvertUtils;
import com.miveren.qixin.utils.util.X5WebView;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/**
 * 菜单指令的处理：RuixinCommandAPIPlugin 把指令参数（interactiveMap）按指令的消息码发到这里，
 * 在当前页面上执行。webView / x5WebView 是发起指令的网页（刷新、调整字体用），
 * jsPlugin 用来把菜单点击回调给网页
 */
public class RXMenuHandler extends RXCommandHandler {

    private static final String TAG = RXMenuHandler.class.getSimpleName();

    /**
     * 网页通过 addInteractiveMenu 添加 jsCallback 菜单时的指令，点击该菜单时回调它的 menuClickCallback
     */
    public static RXJSCommand COMMANDJSCALLBACK;

    /**
     * All set once by the constructors. The web view fields and the JS plugin may be null, and
     * each branch that uses them checks first.
     */
    private Activity mActivity;
    private WebView mWebView;
    private X5WebView mX5WebView;
    private RXJSPlugin mJSPlugin;
    private RXJSCommand mJSCommand;

    /**
     * With no JS plugin, code 2304 does nothing.
     */
    public RXMenuHandler(Activity activity, WebView webView) {
        this(activity, webView, null, null, null);
    }

    public RXMenuHandler(Activity activity, WebView webView, RXJSPlugin jsPlugin, RXJSCommand jsCommand) {
        this(activity, webView, null, jsPlugin, jsCommand);
    }

    /**
     * When both web views are given, mX5WebView takes priority over mWebView in reload and in the
     * text-size dialog.
     */
    public RXMenuHandler(Activity activity, WebView webView, X5WebView x5WebView, RXJSPlugin jsPlugin, RXJSCommand jsCommand) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.mX5WebView = x5WebView;
        this.mJSPlugin = jsPlugin;
        this.mJSCommand = jsCommand;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages can arrive after the page starts closing. They are dropped so no screen starts
        // from a finishing activity.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1280:
                // 使用浏览器打开
                openByBrowser(optString(msg, "url_browser"));
                break;
            case 1792: {
                // 复制链接
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is null. If url_copy is missing, an empty string is copied, and
                // the success toast still shows.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, optString(msg, "url_copy")));
                RFToast.show(mActivity, mActivity.getString(R.string.fuzhichenggong));
                break;
            }
            case 4352:
                // 收藏
                favorite(map(msg));
                break;
            case 4864:
                // 取消收藏：从收藏列表打开的页面带有收藏记录的 tableId
                cancelFavorite(map(msg));
                break;
            case 2048: {
                // 打开URL
                String url = msg.obj == null ? null : msg.obj.toString();
                if (EmptyUtils.isNotEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", url);
                    BrowserActivityIntentUtils.intent(mActivity, bundle);
                }
                break;
            }
            case 2304: {
                // 回调网页 jsCallback 菜单的 menuClickCallback
                RXJSCommand command = COMMANDJSCALLBACK != null ? COMMANDJSCALLBACK : mJSCommand;
                if (mJSPlugin != null && command != null) {
                    // Here obj is cast to a fastjson JSONObject instead of being read as a map.
                    mJSPlugin.sendMenuClickResoult(command,
                            JsonConvertUtils.FastjsonToJson((com.alibaba.fastjson.JSONObject) msg.obj));
                }
                break;
            }
            case 4096:
                // 扫描二维码
                mActivity.startActivity(new Intent(mActivity, ScanActivity.class));
                break;
            case 10240:
                // 单人聊天
                enterChat(map(msg));
                break;
            case 5120: {
                // 群聊
                Map<String, Object> map = map(msg);
                // Nothing opens without a group ID. The display name may be empty.
                String groupId = optString(map, "groupId");
                if (EmptyUtils.isNotEmpty(groupId)) {
                    Intent intent = new Intent(mActivity, RuiXinGroupChatActivity.class);
                    intent.putExtra("username", groupId);
                    intent.putExtra("displayName", optString(map, "groupName"));
                    mActivity.startActivity(intent);
                }
                break;
            }
            case 5376:
                // 添加提醒：以订阅号内容创建待办
                addAlarm(map(msg));
                break;
            case 5632: {
                // 进入订阅号
                Map<String, Object> map = map(msg);
                // nodeId is tried first and pubsubId second. For example, a map holding only
                // pubsubId "n1" opens node n1 for the current user.
                String nodeId = optString(map, "nodeId");
                if (EmptyUtils.isEmpty(nodeId)) {
                    nodeId = optString(map, "pubsubId");
                }
                if (EmptyUtils.isNotEmpty(nodeId)) {
                    new PubSubSubApplication(RuixinInstance.getInstance().getRuixinAccount().userId(), nodeId)
                            .enterSubApplication(mActivity);
                }
                break;
            }
            case 5888: {
                // 进入工作号（添加任务即进入 system:EventAlarm）
                SubAppJumpModel jumpModel = SubApplicationManager.getInstance().getSubAppJumpModelByJson(new JSONObject(map(msg)));
                ISubApplication subApplication = SubApplicationManager.getInstance().getISubApplication(jumpModel.getSubAppId());
                if (subApplication != null) {
                    subApplication.enterSubAppWithMoudleName(jumpModel, mActivity);
                }
                break;
            }
            case 6144:
                // 刷新页面
                reload(optString(msg, "reloadUrl"));
                break;
            case 6400:
                // 调整字体
                showTextSizeDialog();
                break;
            case 8192: {
                // 邮件：以分享标题为主题、链接为正文写邮件
                Map<String, Object> map = map(msg);
                // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. The
                // private startActivity is used, so a device without one only logs the error.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, optString(map, "shareTitle"));
                intent.putExtra(Intent.EXTRA_TEXT, optString(map, "shareLink"));
                startActivity(intent);
                break;
            }
            case 8448: {
                // 联系人详情
                String jid = toJid(map(msg));
                if (EmptyUtils.isNotEmpty(jid)) {
                    UserInfoPermissionDispatcher.startActivity(mActivity, jid, null);
                }
                break;
            }
            case 8704:
                // 意见反馈
                mActivity.startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case 9472: {
                // 更新子应用未读数
                JSONObject param = new JSONObject(map(msg));
                // The manager builds the unread entity from the map converted to org.json, then
                // inserts or updates it.
                SubApplicationUnreadNumEntity unreadNumEntity = SubApplicationUnreadManager.getInstance(mActivity).getUnreadNumEntity(param);
                SubApplicationUnreadManager.getInstance(mActivity).insertOrUpdateUnreadEntity(unreadNumEntity);
                break;
            }
            case 9984:
                // 打开URL Scheme
                openByBrowser(optString(msg, "url_scheme"));
                break;
            default:
                // Unknown codes are only logged, together with the code.
                LogUtils.iTag(TAG, "未处理的菜单指令", msg.what);
                break;
        }
    }

    /**
     * Builds a favourite record for the current account from the map and stores it. The toast
     * appears only when insertFavorite reports success; otherwise nothing is shown.
     */
    private void favorite(Map<String, Object> map) {
        FavoriteEntity entity = new FavoriteEntity();
        entity.setJid(RuixinInstance.getInstance().getRuixinAccount().userId());
        entity.setEntry_id(optString(map, "entryId"));
        entity.setEntry_name(optString(map, "name"));
        entity.setEntry_title(optString(map, "title"));
        entity.setEntry_summary(optString(map, "summary"));
        entity.setEntry_url(optString(map, "url"));
        entity.setEntry_image(optString(map, "image"));
        String icon = optString(map, "icon");
        // icon is preferred. byteIcon is used only when icon is missing or empty.
        entity.setEntry_avatar(EmptyUtils.isNotEmpty(icon) ? icon : optString(map, "byteIcon"));
        // origin and enableOuterShare become 0 when absent or not an integer, through optInt.
        entity.setOrigin_type(optInt(map, "origin"));
        entity.setEnableOuterShare(optInt(map, "enableOuterShare"));
        // Records the save time in epoch milliseconds.
        entity.setTime(System.currentTimeMillis());
        if (new RXDBFavoriteManager(mActivity).insertFavorite(entity)) {
            RFToast.show(mActivity, mActivity.getString(R.string.favorite_success));
        }
    }

    private void cancelFavorite(Map<String, Object> map) {
        String tableId = optString(map, "tableId");
        // Pages not opened from the favourites list carry no tableId, so nothing is deleted for
        // them.
        if (EmptyUtils.isEmpty(tableId)) {
            return;
        }
        FavoriteEntity entity = new FavoriteEntity();
        // Expects a decimal number. Long.valueOf rejects anything else with NumberFormatException.
        entity.setTableId(Long.valueOf(tableId));
        if (new RXDBFavoriteManager(mActivity).deleteFavorite(entity)) {
            RFToast.show(mActivity, mActivity.getString(R.string.favorite_canceled));
        }
    }

    /**
     * 和网页的 chat 一样按 userEmail（或 userId）找到联系人后打开聊天
     */
    private void enterChat(Map<String, Object> map) {
        final String jid = toJid(map);
        if (EmptyUtils.isEmpty(jid)) {
            return;
        }
        // The lookup answers through a callback. runOnUiThread runs at once on the UI thread and
        // posts otherwise, so the chat screen starts correctly whichever thread calls back.
        RuixinInstance.getInstance().getVCardManager().getUserInfo(jid, false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo userInfo) {
                mActivity.runOnUiThread(() -> {
                    // A user with no real name opens no chat. Lookup errors are only logged.
                    if (userInfo != null && userInfo.getRealName() != null) {
                        Intent intent = new Intent(mActivity, RuiXinCommonChatActivity.class);
                        intent.putExtra("username", jid);
                        intent.putExtra("displayName", userInfo.getRealName());
                        mActivity.startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.e(msg);
            }
        });
    }

    /**
     * 参数与订阅号内容的提醒菜单（InteractiveManager.addAlarmMenu）一致
     */
    private void addAlarm(Map<String, Object> map) {
        // Each extra except contentID comes from the command map as a string, so a missing key
        // becomes "" rather than null.
        Intent intent = new Intent(mActivity, TODOCreateActivity.class);
        intent.putExtra("contentID", 1);
        intent.putExtra("title", optString(map, "shareTitle"));
        intent.putExtra("pubsubName", optString(map, "pubsubName"));
        intent.putExtra("pubsubAvatar", optString(map, "pubsubAvatar"));
        intent.putExtra("shareSummary", optString(map, "shareSummary"));
        intent.putExtra("sharePic", optString(map, "sharePic"));
        intent.putExtra("source", optString(map, "interactiveID"));
        mActivity.startActivity(intent);
    }

    /**
     * An empty reloadUrl reloads the current page; otherwise that URL is loaded. A missing key
     * reads as "" and so triggers reload(). With no web view, nothing happens.
     */
    private void reload(String reloadUrl) {
        if (mX5WebView != null) {
            if (EmptyUtils.isNotEmpty(reloadUrl)) {
                mX5WebView.loadUrl(reloadUrl);
            } else {
                mX5WebView.reload();
            }
        } else if (mWebView != null) {
            if (EmptyUtils.isNotEmpty(reloadUrl)) {
                mWebView.loadUrl(reloadUrl);
            } else {
                mWebView.reload();
            }
        }
    }

    /**
     * 字体大小存在 WEBVIEW_TEXTSIZE，浏览器打开页面时按它设置，当前页面立即生效
     */
    private void showTextSizeDialog() {
        // sizes is indexed by the clicked position, so its order must match
        // R.array.webview_text_size. Position 1, for example, stores WEBVIEW_TEXTSIZE_LARGER.
        final int[] sizes = {Constants.WEBVIEW_TEXTSIZE_DEFAULT, Constants.WEBVIEW_TEXTSIZE_LARGER, Constants.WEBVIEW_TEXTSIZE_LARGEST};
        final RFListDialog dialog = new RFListDialog(mActivity,
                Arrays.asList(mActivity.getResources().getStringArray(R.array.webview_text_size)));
        dialog.getSonforum((parent, view, position, id) -> {
            dialog.close();
            CustomConfigManager customConfigManager = RuixinInstance.getInstance().getCustomConfigManager();
            // The value is stored first, then applied as the setTextZoom percentage to whichever
            // web view is present. With neither view, only the stored setting changes.
            customConfigManager.putCustomInt("WEBVIEW_TEXTSIZE", sizes[position]);
            if (mX5WebView != null) {
                mX5WebView.getSettings().setTextZoom(sizes[position]);
            } else if (mWebView != null) {
                mWebView.getSettings().setTextZoom(sizes[position]);
            }
        });
        dialog.show(true);
    }

    /**
     * Any URI, a custom scheme included, goes out as ACTION_VIEW. Empty values are skipped.
     */
    private void openByBrowser(String url) {
        if (EmptyUtils.isNotEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Catches ActivityNotFoundException so an intent with no matching app is logged and the
     * handler goes on. Only the mail and view intents go through here; the other codes call
     * mActivity.startActivity directly.
     */
    private void startActivity(Intent intent) {
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(e);
        }
    }

    /**
     * userEmail 按账号转换，userId 按通用规则转换为 jid
     */
    private static String toJid(Map<String, Object> map) {
        // An empty email counts as absent. For example, an empty userEmail with userId "u1" falls
        // through to commonConvertToJID("u1").
        String userEmail = optString(map, "userEmail");
        if (EmptyUtils.isNotEmpty(userEmail)) {
            return AccountConvert.toJID(userEmail, RuiXinEnum.RuiXinLoginAccountType.ACCOUNT.getIndex());
        }
        String userId = optString(map, "userId");
        if (EmptyUtils.isNotEmpty(userId)) {
            return AccountConvert.commonConvertToJID(userId);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Message msg) {
        // Unchecked cast: obj must be a Map or null for every code that reads its parameters here.
        // optString treats a null map as having no keys.
        return (Map<String, Object>) msg.obj;
    }

    private static String optString(Message msg, String key) {
        return optString(map(msg), key);
    }

    private static String optString(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        // Absent keys and null values both read as "", so callers test with EmptyUtils rather than
        // for null.
        return value == null ? "" : value.toString();
    }

    private static int optInt(Map<String, Object> map, String key) {
        try {
            // Non-numeric text, like "12.5", and the "" of a missing key both become 0.
            return Integer.parseInt(optString(map, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
