/*
 * Turns commands sent by the page in an X5WebView into native actions and sends each command's
 * answer back through sendSuccessResoult, sendFailResult, sendProgress or sendListenerResoult.
 * Each @PluginAnnotation method reads the command's JSON params and does one of two things. It
 * either answers at once, or it puts the params (sometimes with a callback object added) into an
 * android.os.Message for mHandler, whose message handler does the work and later calls that
 * callback to produce the reply. The upload methods share mutable fields (photoNumChange, hasFail,
 * uploadfileResults) with their callbacks, and they compare progress against the static
 * X5BrowserActivity.pathListSize to decide when a batch is complete. Because of that sharing, each
 * upload method resets the counters before it dispatches its message.
 */
package com.miveren.qixin.subapps.pubsub.js;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.location.BDLocation;
import com.daltalix.sdk.rest.RestClient;
import com.daltalix.sdk.utils.GsonUtils;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.module.manager.statistic.IStatisticReportManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.MiddleWhatServiceHttpPost;
import com.miveren.qixin.service.service.aidl.bean.ShareBean;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.backlog.umapp.UmappServiceHandler;
import com.miveren.qixin.subapps.backlog.umapp.plugin.PluginAnnotation;
import com.miveren.qixin.ui.activity.X5BrowserActivity;
import com.miveren.qixin.ui.base.BaseMainActivity;
import com.miveren.qixin.utils.AccountConvert;
import com.miveren.qixin.utils.AdFilterTool;
import com.miveren.qixin.utils.FileTransfer;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.qixin.utils.util.X5WebView;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.DeviceUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS调用插件
 *
 */
public class X5RXOpenAPIPlugin extends RXJSPlugin {
    /**
     * JID most recently resolved by showUserInfo; it is written from a worker thread and also
     * passed to the handler as the message object.
     */
    private String login_id;
    // 照片处理个数变量
    private int photoNumChange = 0;
    // 防止重复上报上传失败
    private boolean hasFail;
    /**
     * URL most recently passed to post(); it is written there alongside the local copy that the
     * request thread uses.
     */
    private String urlPost;

    /**
     * URL most recently passed to get(); it is written there alongside the local copy that the
     * request thread uses.
     */
    private String urlGet;

    /**
     * Collects the per-file data objects of an uploadMultiResource batch. It is null between
     * batches, is created on the first success and is set back to null once the batch result has
     * been sent.
     */
    private JSONArray uploadfileResults;

    /**
     * Only hands the web view and handler to the base class; the fields of this class keep their
     * default values until a command method sets them.
     */
    public X5RXOpenAPIPlugin(X5WebView x5WebView, RXJSHandler rxjsHandler) {
        super(x5WebView, rxjsHandler);
    }

    /**
     * Builds a flat string map from the current account and sends it as the success data. An
     * optional field is added only when it is non-empty, except token, which always has a value:
     * either the real token or the localized not-logged-in string. The ext_token field is
     * considered only when a real token exists. The reply always ends with errMsg set to
     * getUserInfo:ok, so the page gets a success reply even when the user is not logged in.
     */
    @PluginAnnotation
    public void getUserInfo(RXJSCommand command) throws JSONException {
        Map<String, String> map = new HashMap<>();
        String token = RuixinInstance.getInstance().getRuixinAccount().token();
        if (EmptyUtils.isNotEmpty(token)) {
            map.put("token", token);
            String ext_token = RuixinInstance.getInstance().getRuixinAccount().extendToken();
            if (EmptyUtils.isNotEmpty(ext_token)) {
                map.put("ext_token", ext_token);
            }
        } else {
            // With no token, the key still gets a value (a resource string), so a page that reads
            // token never sees it missing and must compare against that text instead.
            map.put("token", mX5WebView.getContext().getResources().getString(R.string.user_not_logined));
        }
        String loginName = RuixinInstance.getInstance().getRuixinAccount().loginName();
        if (EmptyUtils.isNotEmpty(loginName)) {
            map.put("login_name", loginName);
        }

        String accountType = RuixinInstance.getInstance().getRuixinAccount().accountType();
        if (EmptyUtils.isNotEmpty(accountType)) {
            map.put("account_type", accountType);
        }

        String loginAccount = RuixinInstance.getInstance().getRuixinAccount().loginAccount();
        if (EmptyUtils.isNotEmpty(loginAccount)) {
            map.put("login_account ", loginAccount);
        }


        // Any link in the company lookup chain may throw; the exception is only logged, and the
        // reply simply leaves out company_id.
        try {
            String company_id = RuixinInstance.getInstance().getUserMultiCompanyManager().getMajorCompany().getCompanyId();
            if (EmptyUtils.isNotEmpty(company_id)) {
                map.put("company_id ", company_id);
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }

        map.put("errMsg", "getUserInfo:ok");

        JSONObject json = new JSONObject(map);
        sendSuccessResoult(command, json);
    }


    /**
     * 允许指定host的网页证书
     *
     * @param command
     */
    @PluginAnnotation
    public void setAllowCertificate(RXJSCommand command) throws JSONException {
        // optString with a null default passes null to AdFilterTool when host is absent; the reply
        // echoes the request's own param object back as the success data.
        String host = command.getParam().optString("host", null);
        AdFilterTool.setAllowCertificate(host);
        sendSuccessResoult(command, command.getParam());
    }


    /**
     * 设置网页标题
     */
    @PluginAnnotation
    public void setWebViewTitle(RXJSCommand command) {
        // A missing title becomes null in the message. Success is reported right after queueing,
        // so it does not mean the title is already shown.
        String title = command.getParam().optString("title", null);
        Message msg = new Message();
        msg.obj = title;
        msg.what = RXJSHandler.RXJS_SETWEBVIEWTITLE_MESSAGE;
        mHandler.sendMessage(msg);
        sendSuccessResoult(command, null);
    }

    /**
     * 隐藏标题
     */
    @PluginAnnotation
    public void hideWebViewTitle(RXJSCommand command) {
        // Carries only a message code; the handler does the hiding later on its own thread.
        Message msg = new Message();
        msg.what = RXJSHandler.RXJS_HIDEWEBVIEWTITLE_MESSAGE;
        mHandler.sendMessage(msg);
        sendSuccessResoult(command, null);
    }


    /**
     * 存储键值对
     */
    @PluginAnnotation
    public void storeKeyValue(RXJSCommand command) {
        // A missing key or value defaults to the empty string, so a call with no key stores its
        // value under the empty key. The success reply is sent right after the batch update is
        // requested.
        String key = command.getParam().optString("key", "");
        String value = command.getParam().optString("value", "");
        RuixinInstance.getInstance().getCustomConfigManager().batchUpdateSystemConfig(sharedPreferencesEditor -> {
            sharedPreferencesEditor.putString(key, value);
        });
        sendSuccessResoult(command, null);
    }


    /**
     * The reply is keyed by the requested key itself. For example, key theme with stored value
     * dark gives {"theme":"dark"}, and a key never stored gives {"theme":""}.
     */
    @PluginAnnotation
    public void loadKeyValue(RXJSCommand command) {
        String key = command.getParam().optString("key", "");
        String value = RuixinInstance.getInstance().getCustomConfigManager().optSystemConfigString(key, "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
        }
        sendSuccessResoult(command, jsonObject);
    }


    /**
     * Sends a POST with an empty body map and a header holding the current token and the current
     * time in seconds. The blocking request runs on a new thread, so this method returns before
     * the reply exists. Any non-null Response counts as success with null data, whatever its
     * status; the response is closed after the reply. A null response gives a fail reply.
     */
    @PluginAnnotation
    public void post(RXJSCommand command) {
        try {
            final String postUrl = urlPost = command.getParam().optString("url");
            // The surrounding try only covers reading the URL and starting the thread; whatever
            // happens inside the thread does not reach that catch.
            new Thread(() -> {
                Map<String, Object> map = new HashMap<>();
                Map<String, Object> header = new HashMap<>();

                header.put("token", RuixinInstance.getInstance().getRuixinAccount().token());
                header.put("timestamp", TimeManager.getInstance().getCurrentTimeSeconds());
                Response response = MiddleWhatServiceHttpPost.sendPostRequest(postUrl, map, header, postUrl);
                if (response != null) {
                    sendSuccessResoult(command, null);
                    response.close();
                } else {
                    sendFailResult(command, "请求失败");
                }

            }).start();
        } catch (Exception e) {
            sendFailResult(command, e.getMessage());
        }
        String title = command.getParam().optString("title", null);
    }

    /**
     * Same pattern as post(), but as a GET with the value 30000 as the second argument and no
     * extra headers. A non-null response is a success with null data; null is a failure.
     */
    @PluginAnnotation
    public void get(RXJSCommand command) {
        try {
            final String getUrl = urlGet = command.getParam().optString("url");
            new Thread(() -> {
                Response response = MiddleWhatServiceHttpPost.sendGetRequest(getUrl, 30000);
                if (response != null) {
                    sendSuccessResoult(command, null);
                    response.close();
                } else {
                    sendFailResult(command, "请求失败");
                }
            }).start();
        } catch (Exception e) {
            sendFailResult(command, e.getMessage());
        }
    }


    /**
     * 显示用户资料，根据邮箱或userId得到jid后打开
     *
     * @param command
     */
    @PluginAnnotation
    public void showUserInfo(final RXJSCommand command) {
        // Resolves a user to a JID on a worker thread, then asks the handler to show that user's
        // profile. userEmail is checked first and wins over userId. If neither key is present, no
        // message and no reply are produced. This method sends no success reply of its own;
        // failures are reported only from the JSON read or from sending the message.
        try {
            if (command.getParam().has("userEmail")) {
                //有电子邮件账号，转换为jid
                final String email = command.getParam().getString("userEmail");
                new Thread(() -> {
                    // The email is converted with the ACCOUNT login type index; the result is
                    // stored in the shared field before it goes into the message.
                    login_id = AccountConvert.toJID(email, RuiXinEnum.RuiXinLoginAccountType.ACCOUNT.getIndex());
                    try {
                        Message msg = new Message();
                        msg.what = RXJSHandler.RXJS_SHOWUSERINFO_MESSAGE;
                        msg.obj = login_id;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        this.sendFailResult(command, e.getMessage());
                    }
                }).start();
            } else if (command.getParam().has("userId")) {
                final String userId = command.getParam().getString("userId");
                new Thread(() -> {
                    // When AppConfig.APP_EVIROMENT_PARTY is set, the userId is used as the JID
                    // unchanged; otherwise it goes through AccountConvert.commonConvertToJID.
                    if (AppConfig.APP_EVIROMENT_PARTY) {
                        login_id = userId;
                        Message msg = new Message();
                        msg.what = RXJSHandler.RXJS_SHOWUSERINFO_MESSAGE;
                        msg.obj = login_id;
                        mHandler.sendMessage(msg);
                    } else {
                        login_id = AccountConvert.commonConvertToJID(userId);
                        try {
                            Message msg = new Message();
                            msg.what = RXJSHandler.RXJS_SHOWUSERINFO_MESSAGE;
                            msg.obj = login_id;
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            this.sendFailResult(command, e.getMessage());
                        }
                    }
                }).start();
            }

        } catch (JSONException e) {
            // Catches a JSONException from getString on either key; has() is checked first, so
            // this path needs a present key whose value cannot be read as a string.
            this.sendFailResult(command, e.getMessage());
        }

    }


    /**
     * 隐藏分享按钮
     *
     * @param command
     */
    @PluginAnnotation
    public void hideShareButton(RXJSCommand command) {
        // Sends only the message code to the handler; no reply is sent to the page here.
        Message msg = new Message();
        msg.what = RXJSHandler.RXJS_HIDESHAREBUTTON_MESSAGE;
        mHandler.sendMessage(msg);
    }

    /**
     * 返回JS_SDK的修订版本号，
     *
     * @param command
     */
    @PluginAnnotation
    public void openSDKVersion(RXJSCommand command) {

        // Answers directly with versionNumber set to AppConfig.JS_SDK_VERSION; no handler message
        // is involved.
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("versionNumber", AppConfig.JS_SDK_VERSION);
        } catch (JSONException e) {
            this.sendFailResult(command, e.getMessage());
        }

        sendSuccessResoult(command, jsobj);
    }

    /**
     * 返回上一页面
     *
     * @param command
     */
    @PluginAnnotation
    public void goBackPreviousPage(RXJSCommand command) {

        // Navigation is left to the handler; no reply is sent to the page from here.
        Message msg = new Message();
        msg.what = RXJSHandler.RXJS_GOBACKPREVIOUSPAGE;
        mHandler.sendMessage(msg);
    }

    /**
     * 关闭页面
     *
     * @param command
     */
    @PluginAnnotation
    public void closePage(RXJSCommand command) {
        // The close message is queued first. If the current activity is not a BaseMainActivity, it
        // is then finished at once on the calling thread, before the handler runs. Success is
        // reported last.
        Message msg = new Message();
        msg.what = RXJSHandler.RXJS_CLOSEPAGE;
        mHandler.sendMessage(msg);
        if (!(UmappServiceHandler.getInstance().getCurrentActivity() instanceof BaseMainActivity)) {
            //当前页面不是BaseMainActivity时直接关闭
            UmappServiceHandler.getInstance().getCurrentActivity().finish();
        }
        sendSuccessResoult(command, null);
    }

    /**
     * 文档预览功能
     *
     * @param command
     */
    @PluginAnnotation
    public void docPreview(RXJSCommand command) {
        // Chooses the URL and the name from two possible key pairs; the Attach* keys win over
        // fileUrl and fileName. Missing keys leave empty strings. The result goes only to the
        // handler, and no reply is sent to the page.
        String fileUrl = "";
        String fileName = "";
        Map<String, Object> map;
        JSONObject jsonObject;

        if (command.getParam().has("AttachWholeUrl")) {
            fileUrl = command.getParam().optString("AttachWholeUrl");
        } else if (command.getParam().has("fileUrl")) {
            fileUrl = command.getParam().optString("fileUrl");
        }

        if (command.getParam().has("AttachName")) {
            fileName = command.getParam().optString("AttachName");
        } else if (command.getParam().has("fileName")) {
            fileName = command.getParam().optString("fileName");
        }

        map = new HashMap<>();
        map.put("fileName", fileName);
        // The URL is decoded before it is encoded so that an already-encoded URL is not encoded
        // twice. For example, a%20b decodes to a b and then encodes to a+b; slashes and colons
        // become %2F and %3A.
        map.put("fileUrl", URLEncoder.encode(URLDecoder.decode(fileUrl)));
        // The suffix is the text after the last dot, in lower case; Report.PDF gives pdf. A name
        // with no dot gives lastIndexOf -1 and start index 0, so README becomes readme; an empty
        // name gives an empty suffix.
        map.put("suffix", fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase());
        jsonObject = new JSONObject(map);
        Message msg = new Message();
        msg.what = RXJSHandler.RXJS_DOCPREVIEW;
        msg.obj = jsonObject;
        mHandler.sendMessage(msg);
    }

    /**
     * 拨打电话
     *
     * @param command
     */
    @PluginAnnotation
    public void telePhoneCall(RXJSCommand command) {

        try {
            // getString throws when phoneNum is missing, which leads to the fail reply; on success
            // the number goes only to the handler, with no reply sent.
            String phoneNum = command.getParam().getString("phoneNum");
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_TELEPHONE_MESSAGE;
            msg.obj = phoneNum;
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
            this.sendFailResult(command, e.getMessage());
        }

    }

    @PluginAnnotation
    public void chat(RXJSCommand command) {

        // optString gives an empty string when userEmail is absent, so the handler always receives
        // the key.
        Map<String, String> map = new HashMap<>();
        map.put("userEmail", command.getParam().optString("userEmail"));

        JSONObject jsObj = new JSONObject(map);
        Message msg = new Message();
        msg.what = RXJSHandler.RXJS_CHAT_MESSAGE;
        msg.obj = jsObj;
        mHandler.sendMessage(msg);
    }


    @PluginAnnotation
    public void setShareContent(RXJSCommand command) {
        // All four of imageUrl, title, summary and url must be non-empty, or the page gets the
        // incomplete-parameters failure. On success the handler receives the original param object
        // as the message object, not the ShareBean.
        try {
            Map<String, String> jsMap = new HashMap<>();

            String imageUrl = command.getParam().optString("imageUrl");
            String title = command.getParam().optString("title");
            String summary = command.getParam().optString("summary");
            String url = command.getParam().optString("url");
            if (TextUtils.isEmpty(imageUrl)
                    || TextUtils.isEmpty(title)
                    || TextUtils.isEmpty(summary)
                    || TextUtils.isEmpty(url)) {
                this.sendFailResult(command, "参数不全面");
            } else {
                ShareBean sb = new ShareBean();
                sb.setShareTitle(title);
                sb.setSharePic(imageUrl);
                sb.setShareSummary(summary);
                sb.setShareLink(url);
                Message msg = new Message();
                msg.what = RXJSHandler.RXJS_SHOWSHAREBUTTON_MESSAGE;
                msg.obj = command.getParam();
                mHandler.sendMessage(msg);
                sendSuccessResoult(command, null);
            }
        } catch (Exception e) {
            this.sendFailResult(command, e.getMessage());
        }
    }

    /**
     * Tags the request's own param object with a fixed sharePlatform value and passes it to
     * externalShare, which validates it and replies. The other share* methods below follow the
     * same steps with their own platform names.
     */
    @PluginAnnotation
    public void shareQQ(RXJSCommand command) {
        try {
            JSONObject jsObj = command.getParam();
            jsObj.put("sharePlatform", "shareQQ");
            command.setParam(jsObj);
            this.externalShare(command);
        } catch (JSONException e) {
            this.sendFailResult(command, e.getMessage());
        }
    }

    @PluginAnnotation
    public void shareSina(RXJSCommand command) {
        try {
            JSONObject jsObj = command.getParam();
            jsObj.put("sharePlatform", "shareSina");
            command.setParam(jsObj);
            this.externalShare(command);

        } catch (JSONException e) {
            this.sendFailResult(command, e.getMessage());
        }
    }

    @PluginAnnotation
    public void shareWeixinFavorite(RXJSCommand command) {
        try {
            JSONObject jsObj = command.getParam();
            jsObj.put("sharePlatform", "shareWeixinFavorite");
            command.setParam(jsObj);
            this.externalShare(command);

        } catch (JSONException e) {
            this.sendFailResult(command, e.getMessage());
        }
    }

    @PluginAnnotation
    public void shareWeixinCircle(RXJSCommand command) {
        try {
            JSONObject jsObj = command.getParam();
            jsObj.put("sharePlatform", "shareWeixinCircle");
            command.setParam(jsObj);
            this.externalShare(command);

        } catch (JSONException e) {
            this.sendFailResult(command, e.getMessage());
        }
    }

    @PluginAnnotation
    public void shareWeixin(RXJSCommand command) {
        try {
            JSONObject jsObj = command.getParam();
            jsObj.put("sharePlatform", "shareWeixin");
            command.setParam(jsObj);
            this.externalShare(command);

        } catch (JSONException e) {
            this.sendFailResult(command, e.getMessage());
        }
    }

    /**
     * Can also be called directly by the page, with sharePlatform in the params. The platform must
     * be one of the five names listed and all four content fields must be non-empty. For example,
     * sharePlatform shareWeixin passes, but shareMail or a missing value gets the
     * incomplete-parameters failure.
     */
    @PluginAnnotation
    public void externalShare(RXJSCommand command) {
        final List<String> pvs = new ArrayList<>();
        pvs.add("shareQQ");
        pvs.add("shareSina");
        pvs.add("shareWeixin");
        pvs.add("shareWeixinCircle");
        pvs.add("shareWeixinFavorite");

        try {
            String imageUrl = command.getParam().optString("imageUrl");
            String title = command.getParam().optString("title");
            String summary = command.getParam().optString("summary");
            String url = command.getParam().optString("url");
            String sharePlatform = command.getParam().optString("sharePlatform");
            if (TextUtils.isEmpty(imageUrl)
                    || TextUtils.isEmpty(title)
                    || TextUtils.isEmpty(summary)
                    || TextUtils.isEmpty(url)
                    || !pvs.contains(sharePlatform)) {
                this.sendFailResult(command, "参数不全面");
            } else {
                Message msg = new Message();
                msg.what = RXJSHandler.RXJS_UMENG_SHARE_MESSAGE;
                msg.obj = command.getParam();
                mHandler.sendMessage(msg);
                sendSuccessResoult(command, null);
            }
        } catch (Exception e) {
            this.sendFailResult(command, e.getMessage());
        }
    }


    /**
     * 进入子应用
     *
     * @param command
     */
    @PluginAnnotation
    public void enterSubApp(RXJSCommand command) {
        // getString throws when subAppId is missing, which reaches the catch, while an empty
        // string is rejected by the isEmpty check. Only a non-empty id reaches the handler.
        try {
            Map<String, String> jsMap = new HashMap<>();
            String subAppId = command.getParam().getString("subAppId");
            if (TextUtils.isEmpty(subAppId)) {
                this.sendFailResult(command, "参数不全面");
            } else {
                Message msg = new Message();
                msg.what = RXJSHandler.RXJS_ENTERSUBAPP_MESSAGE;
                msg.obj = command.getParam();
                mHandler.sendMessage(msg);
                sendSuccessResoult(command, null);
            }
        } catch (JSONException e) {
            this.sendFailResult(command, e.getMessage());

        }
    }


    /**
     * 从相册中选择图片并上传
     *
     * @param command
     */
    @PluginAnnotation
    public void selectResourceAndUpload(final RXJSCommand command) {
        // Resets the shared success counter before starting. The callback counts file successes
        // and replies once, when the count reaches X5BrowserActivity.pathListSize; the reply holds
        // only the data of the last file that finished.
        photoNumChange = 0;
        FileTransfer.TransferCallback transferCallback = new FileTransfer.TransferCallback() {
            @Override
            public void onProgressChanged(int progress, String filepath) {
                LogUtils.i("文件上传进度" + progress);
                // Progress arrives as a whole percent and is sent as a fraction with the size text
                // from X5BrowserActivity.fileSize; for example, 45 with fileSize 2.3 is sent as
                // 0.45 and "2.3M".
                sendProgress(command, (float) progress / 100, X5BrowserActivity.fileSize + "M");
            }

            @Override
            public void onDownloadFailed(int id, String msg) {
                sendFailResult(command, "上传失败");
            }

            @Override
            public void onUploadFailed(int id, String msg, String filepath) {
                sendFailResult(command, "上传失败");
            }

            @Override
            public void onSuccess(String filepath, JSONObject data) {
                photoNumChange++;

                // For example, with pathListSize 3, the first two successes only increase the
                // counter; the third sends result 0 with that file's data and sets the counter
                // back to 0 for the next call.
                if (X5BrowserActivity.pathListSize == photoNumChange) {
                    photoNumChange = 0;
                    JSONObject jsonobj = new JSONObject();

                    try {
                        jsonobj.put("result", 0);
                        jsonobj.put("data", data);
                    } catch (JSONException e) {
                        LogUtils.e(e);
                        X5RXOpenAPIPlugin.this.sendFailResult(command, "参数不全面");
                    }

                    sendSuccessResoult(command, jsonobj);

                }
            }
        };
        // The page's url is URL-decoded before it reaches the handler. mediaType defaults to 3
        // when the page gives none.
        Map map = new HashMap();
        map.put("url", URLDecoder.decode(command.getParam().optString("url")));
        JSONObject jsonObj = new JSONObject(map);
        try {
            // The callback object rides inside the JSON object so the handler can take it out and
            // pass it to the upload.
            jsonObj.put("transferCallback", transferCallback);
            if (command.getParam().has("mediaType")) {
                jsonObj.put("mediaType", command.getParam().optInt("mediaType"));
            } else {
                jsonObj.put("mediaType", 3);
            }
        } catch (Exception e) {
            this.sendFailResult(command, e.getMessage());
        }

        // The message is sent even if the try block failed, so the handler may get an object
        // without the callback or mediaType.
        Message msg = new Message();
        msg.what = RXJSHandler.RXJS_SELECTRESOURCEANDUPLOAD_MESSAGE;
        msg.obj = jsonObj;
        mHandler.sendMessage(msg);
    }


    @PluginAnnotation
    public void checkNetwork(RXJSCommand command) {
        try {

            //网络状态
            NetworkUtils.NetworkType netWorkType = NetworkUtils.getNetworkType();

            //网络状态码，0：未知网络,1:2G 2:3G/4G ,3:WIFI 4:无网络
            int networkStatus = 0;
            // 3G and 4G both map to 2; any network type not named here also falls to 0. For
            // example, NETWORK_4G is sent as networkStatus 2.
            switch (netWorkType) {
                case NETWORK_2G:
                    networkStatus = 1;
                    break;
                case NETWORK_3G:
                case NETWORK_4G:
                    networkStatus = 2;
                    break;
                case NETWORK_WIFI:
                    networkStatus = 3;
                    break;
                case NETWORK_NO:
                    networkStatus = 4;
                    break;
                default:
                    networkStatus = 0;
                    break;
            }
            JSONObject obj = new JSONObject();
            obj.put("networkStatus", networkStatus);

            sendSuccessResoult(command, obj);
        } catch (JSONException e) {
            this.sendFailResult(command, e.getMessage());
        }


    }

    /**
     * 从相册中选取图片或视频
     *
     * @param command
     */
    @PluginAnnotation
    public void selectResource(final RXJSCommand command) {
        // The handler calls this callback with a Message whose obj is the chosen-resource
        // JSONObject, which is forwarded unchanged as the success data. Returning false from a
        // Handler.Callback lets the handler's own handleMessage run as well.
        Handler.Callback selectResourceCallback = msg -> {
            JSONObject jpObj = new JSONObject();
            jpObj = (JSONObject) msg.obj;
            sendSuccessResoult(command, jpObj);
            return false;
        };


        // Unlike the upload methods, a failure here is only logged; the message is still sent.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("selectResourceCallback", selectResourceCallback);
            if (command.getParam().has("mediaType")) {
                jsonObj.put("mediaType", command.getParam().optInt("mediaType"));
            } else {
                jsonObj.put("mediaType", 3);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        Message msg = new Message();
        msg.what = RXJSHandler.RXJS_SELECTRESOURCE_MESSAGE;
        msg.obj = jsonObj;
        mHandler.sendMessage(msg);
    }


    /**
     * 从相册中选取多个图片或视频
     *
     * @param command
     */
    @PluginAnnotation
    public void selectMultiResource(final RXJSCommand command) {
        // Same callback pattern as selectResource: the JSONObject in the handler's message is
        // forwarded as the success data.
        Handler.Callback selectResourceCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                JSONObject jpObj = new JSONObject();
                jpObj = (JSONObject) msg.obj;
                X5RXOpenAPIPlugin.this.sendSuccessResoult(command, jpObj);
                return false;
            }
        };


        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("selectResourceCallback", selectResourceCallback);
            if (command.getParam().has("mediaType")) {
                jsonObj.put("mediaType", command.getParam().optInt("mediaType"));
            } else {
                jsonObj.put("mediaType", 3);
            }
            if (command.getParam().has("maxCount")) {
                // optString turns a number into text, so a maxCount of 5 is sent as "5"; when it
                // is absent the default is "9".
                jsonObj.put("maxCount", command.getParam().optString("maxCount"));
            } else {
                jsonObj.put("maxCount", "9");
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        Message msg = new Message();
        msg.what = RXJSHandler.RXJS_SELECTMULTIRESOURCE_MESSAGE;
        msg.obj = jsonObj;
        mHandler.sendMessage(msg);
    }


    @PluginAnnotation
    public void uploadResource(final RXJSCommand command) {
        // Works like selectResourceAndUpload but changes the request's own param object: url is
        // replaced by its decoded form and the callback is added. An upload failure passes the
        // callback's own message text to the page.
        photoNumChange = 0;
        FileTransfer.TransferCallback transferCallback = new FileTransfer.TransferCallback() {
            @Override
            public void onProgressChanged(int progress, String filepath) {
                LogUtils.i("文件上传进度" + progress);
                sendProgress(command, (float) progress / 100, X5BrowserActivity.fileSize + "M");
            }

            @Override
            public void onDownloadFailed(int id, String msg) {
                sendFailResult(command, "上传失败");
            }

            @Override
            public void onUploadFailed(int id, String msg, String filepath) {
                sendFailResult(command, msg);
            }

            @Override
            public void onSuccess(String filepath, JSONObject data) {
                photoNumChange++;
                // Completion uses the same count as selectResourceAndUpload: the single reply goes
                // out when the success count equals X5BrowserActivity.pathListSize.
                if (X5BrowserActivity.pathListSize == photoNumChange) {
                    photoNumChange = 0;
                    JSONObject jsonobj = new JSONObject();
                    try {
                        jsonobj.put("result", 0);
                        jsonobj.put("data", data);
                    } catch (JSONException e) {
                        LogUtils.e(e);
                    }
                    sendSuccessResoult(command, jsonobj);
                }
            }
        };
        JSONObject jsonObj;
        try {
            jsonObj = command.getParam();
            jsonObj.put("url", URLDecoder.decode(jsonObj.optString("url")));
            jsonObj.put("transferCallback", transferCallback);

            // 将选择的资源上传到指定网址
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_UPLOADRESOURCE_MESSAGE;
            msg.obj = jsonObj;
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
            this.sendFailResult(command, e.getMessage());
        }
    }


    /**
     * Uploads several files and sends progress for each file with its path. Only the first failure
     * is reported, through the hasFail flag. Successes are collected in uploadfileResults, and one
     * combined reply is sent when the batch is complete. Download failures are ignored.
     */
    @PluginAnnotation
    public void uploadMultiResource(final RXJSCommand command) {
        FileTransfer.TransferCallback transferCallback = new FileTransfer.TransferCallback() {
            @Override
            public void onProgressChanged(int progress, String filepath) {
                LogUtils.i("文件上传进度" + progress);
                sendProgress(command, (float) progress / 100, X5BrowserActivity.fileSize + "M", filepath);
            }

            @Override
            public void onDownloadFailed(int id, String msg) {

            }

            @Override
            public void onUploadFailed(int id, String msg, String filepath) {
                // hasFail is cleared only when the next uploadMultiResource call starts, so later
                // failures in the same batch send nothing.
                if (!hasFail) {
                    sendFailResult(command, "上传失败", filepath);
                    hasFail = true;
                }
            }

            @Override
            public void onSuccess(String filepath, JSONObject data) {
                // Each success is added to uploadfileResults before the completion check. For
                // example, with pathListSize 3, the first two successes only add; the third sends
                // count 3 and a dataArray of three items, then resets the counter and the array.
                photoNumChange++;
                try {
                    JSONObject jsonobj = new JSONObject();
                    if (uploadfileResults == null) {
                        uploadfileResults = new JSONArray();
                    }
                    uploadfileResults.put(data);
                    if (X5BrowserActivity.pathListSize > 1) {
                        if (X5BrowserActivity.pathListSize == photoNumChange) {
                            jsonobj.put("count", photoNumChange);
                            jsonobj.put("result", 0);
                            jsonobj.put("dataArray", uploadfileResults);
                            photoNumChange = 0;
                            uploadfileResults = null;
                            sendSuccessResoult(command, jsonobj);
                        }
                    } else {
                        jsonobj.put("count", photoNumChange);
                        jsonobj.put("result", 0);
                        jsonobj.put("data", data);
                        jsonobj.put("dataArray", uploadfileResults);
                        photoNumChange = 0;
                        uploadfileResults = null;
                        sendSuccessResoult(command, jsonobj);
                    }
                } catch (JSONException e) {
                    LogUtils.e(e);
                    sendFailResult(command, e.getMessage());
                }
            }
        };

        try {
            // The shared batch state is cleared before the message is sent, so that callbacks from
            // this batch start from zero and none of the previous batch's results carry over.
            hasFail = false;
            photoNumChange = 0;
            uploadfileResults = null;
            JSONObject jsonObj;
            jsonObj = command.getParam();
            jsonObj.put("url", URLDecoder.decode(jsonObj.optString("url")));
            jsonObj.put("transferCallback", transferCallback);

            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_UPLOADMULTIRESOURCE_MESSAGE;
            msg.obj = jsonObj;
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
            LogUtils.e(e);
            sendFailResult(command, e.getMessage());
        }
    }

    /**
     * 隐藏返回按钮
     *
     * @param command
     */
    @PluginAnnotation
    public void hideBackButton(RXJSCommand command) {
        // Only the message code is sent; no reply goes to the page.
        Message msg = new Message();
        msg.what = RXJSHandler.RXJS_HIDEBACKBUTTON_MESSAGE;
        mHandler.sendMessage(msg);
    }


    /**
     * 添加导航菜单
     *
     * @param command
     */
    @PluginAnnotation
    public void addInteractiveMenu(RXJSCommand command) {

        // interactiveName is cast to String, so a non-string value there makes this cast throw. A
        // null or missing value becomes the empty string and takes the single-message path.
        JSONObject param = command.getParam();
        String interactiveName = "";
        Object obj = param.opt("interactiveName");
        if (obj == null) {
            interactiveName = "";
        } else {
            interactiveName = (String) obj;
        }
        // Names separated by commas give one handler message per piece and one success reply per
        // piece. For example, share,refresh gives two messages; a,,b gives three, one with an
        // empty name; and a,b, gives two, because split drops trailing empty pieces.
        if (!TextUtils.isEmpty(interactiveName) && interactiveName.contains(",")) {
            String[] split = interactiveName.split(",");
            for (int i = 0; i < split.length; i++) {
                try {
                    // 每个菜单一份参数，消息处理时各自带自己的名字
                    JSONObject itemParam = new JSONObject(param.toString());
                    itemParam.put("interactiveName", split[i]);
                    Message msg = new Message();
                    msg.what = RXJSHandler.RXJS_ADDINTERACTIVEMENU_MESSAGE;
                    msg.obj = new RXJSCommand(command.getMethod(), itemParam);
                    mHandler.sendMessage(msg);
                    sendSuccessResoult(command, null);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }
        } else {
            // Without a comma, the original command, not just its params, goes to the handler, and
            // a single success reply is sent.
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_ADDINTERACTIVEMENU_MESSAGE;
            msg.obj = command;
            mHandler.sendMessage(msg);
            sendSuccessResoult(command, null);
        }

    }


    /**
     * 进入订阅号
     *
     * @param command
     */
    @PluginAnnotation
    public void enterPubSub(RXJSCommand command) {
        // getString throws when pubsubId is missing, so a missing id goes to the catch instead of
        // the null check. The id is read a second time for the message, and no success reply is
        // sent.
        try {
            String pubsubId;
            if ((pubsubId = command.getParam().getString("pubsubId")) != null) {
                Message msg = new Message();
                msg.what = RXJSHandler.RXJS_ENTERPUBSUB_MESSAGE;
                msg.obj = command.getParam().getString("pubsubId");
                mHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            this.sendFailResult(command, e.getMessage());
        }

    }

    /**
     * 进入二维码
     *
     * @param command
     */
    @PluginAnnotation
    public void enterBarcodeScanner(RXJSCommand command) {
        // Success is sent before the scanner is even requested, so the page's reply does not
        // depend on the scan.
        sendSuccessResoult(command, null);
        Message msg = new Message();
        msg.what = RXJSHandler.RXJS_ENTERBARCODESCANNER_MESSAGE;
        mHandler.sendMessage(msg);
    }

    /**
     * 扫描二维码
     *
     * @param command
     */
    @PluginAnnotation
    public void scanBarcode(RXJSCommand command) {
        // Adds a callback under scanCallback to the params and sends them to the handler. Only the
        // String success and the fail methods do anything: the scan text comes back as
        // {"result":text}, and a failure sends an empty fail message. Nothing is sent when the
        // params are null.
        if (null != command.getParam()) {

            try {
                OpenAPICallback barcodeCallback = new OpenAPICallback() {
                    @Override
                    public void successCallback(JSONObject jsonObj) {
                    }

                    @Override
                    public void successcCallback(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", result);
                            sendSuccessResoult(command, jsonObject);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void successcCallback(BDLocation baiduLocation) {
                    }

                    @Override
                    public void failCallback() {
                        X5RXOpenAPIPlugin.this.sendFailResult(command, "");
                    }
                };
                command.getParam().put("scanCallback", barcodeCallback);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_SCANBARCODE_MESSAGE;
            msg.obj = command.getParam();
            mHandler.sendMessage(msg);
        }
    }


    /**
     * 点击自定义名字触发的事件
     *
     * @param command
     */
    @PluginAnnotation
    public void clickInteractiveMenu(RXJSCommand command) {
        // Forwards the whole command, so the handler receives the method name together with the
        // params; no reply is sent from here.
        if (null != command.getParam()) {
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_CLICKINTERACTIVEMENU_MESSAGE;
            msg.obj = command;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 消息提示框
     *
     * @param command
     */
    @PluginAnnotation
    public void showHint(RXJSCommand command) {
        // Like clickInteractiveMenu, the whole command is queued, and the page gets no reply from
        // this method.
        if (command.getParam() != null) {
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_SHOWHINT_MESSAGE;
            msg.obj = command;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 调用签名
     *
     * @param command
     */
    @PluginAnnotation
    public void createSignature(RXJSCommand command) {
        // The handler is expected to call the String overload with the signature image path, which
        // is returned as photoPath; the fail method sends an empty message. A put failure is only
        // logged, and the message is still sent.
        if (null != command.getParam()) {

            try {
                OpenAPICallback signCallback = new OpenAPICallback() {
                    @Override
                    public void successCallback(JSONObject jsonObj) {
                    }

                    @Override
                    public void successcCallback(String photoPath) {
                        try {
                            JSONObject jp = new JSONObject();
                            jp.put("photoPath", photoPath);
                            sendSuccessResoult(command, jp);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void successcCallback(BDLocation baiduLocation) {
                    }

                    @Override
                    public void failCallback() {
                        X5RXOpenAPIPlugin.this.sendFailResult(command, "");

                    }
                };
                command.getParam().put("sigCallback", signCallback);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_CREATESIGNATURE_MESSAGE;
            msg.obj = command.getParam();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 打开计步器
     *
     * @param command
     */
    @PluginAnnotation
    public void openStepCounter(RXJSCommand command) {
        // The String overload sends the step count back as {"stepCount":value}; the fail method
        // sends a fixed message naming this command.
        if (null != command.getParam()) {
            try {
                OpenAPICallback openStepCounterCallback = new OpenAPICallback() {
                    @Override
                    public void successCallback(JSONObject jsonObj) {
                    }

                    @Override
                    public void successcCallback(String stepCount) {
                        try {
                            JSONObject jp = new JSONObject();
                            jp.put("stepCount", stepCount);
                            sendSuccessResoult(command, jp);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void successcCallback(BDLocation baiduLocation) {
                    }

                    @Override
                    public void failCallback() {
                        X5RXOpenAPIPlugin.this.sendFailResult(command, "openStepCounter failed");
                    }
                };
                command.getParam().put("openStepCounterCallback", openStepCounterCallback);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_OPENSTEPCOUNTERSERVICE_MESSAGE;
            msg.obj = command.getParam();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 关闭计步器
     *
     * @param command
     */
    @PluginAnnotation
    public void closeStepCounter(RXJSCommand command) {
        // Success is sent as soon as the stop request is queued, without waiting for the handler.
        if (null != command.getParam()) {
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_CLOSESTEPCOUNTERSERVICE_MESSAGE;
            msg.obj = command.getParam();
            mHandler.sendMessage(msg);
            sendSuccessResoult(command, null);
        }
    }

    /**
     * 获取实时步数
     *
     * @param command
     */
    @PluginAnnotation
    public void getStepCount(RXJSCommand command) {
        // Same callback structure as openStepCounter, stored under getStepCounterCallback with its
        // own fail text.
        if (null != command.getParam()) {
            try {


                OpenAPICallback getStepCounterCallback = new OpenAPICallback() {
                    @Override
                    public void successCallback(JSONObject jsonObj) {
                    }

                    @Override
                    public void successcCallback(String stepCount) {
                        try {
                            JSONObject jp = new JSONObject();
                            jp.put("stepCount", stepCount);
                            sendSuccessResoult(command, jp);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void successcCallback(BDLocation baiduLocation) {
                    }

                    @Override
                    public void failCallback() {
                        X5RXOpenAPIPlugin.this.sendFailResult(command, "getStepCount failed");
                    }
                };
                command.getParam().put("getStepCounterCallback", getStepCounterCallback);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_STEPCOUNTER_MESSAGE;
            msg.obj = command.getParam();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 根据日期获取步数
     *
     * @param command
     */
    @PluginAnnotation
    public void getStepCountByDate(RXJSCommand command) {
        // This is one of the few callbacks that uses the JSONObject overload. The object is sent
        // back with an account field added from the app's email; a null object sends nothing.
        if (null != command.getParam()) {
            try {
                OpenAPICallback getStepCounterHistoryCallback = new OpenAPICallback() {
                    @Override
                    public void successCallback(JSONObject jsonObj) {
                        if (null != jsonObj) {
                            try {
                                jsonObj.put("account", RuixinApp.getInstance().getEmail());
                                sendSuccessResoult(command, jsonObj);

                            } catch (JSONException e) {
                                LogUtils.e(e);
                            }
                        }
                    }

                    @Override
                    public void successcCallback(String preStr) {
                    }

                    @Override
                    public void successcCallback(BDLocation baiduLocation) {
                    }

                    @Override
                    public void failCallback() {
                        X5RXOpenAPIPlugin.this.sendFailResult(command, "getStepCount failed");
                    }
                };
                command.getParam().put("getStepCounterHistoryCallback", getStepCounterHistoryCallback);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_GETSTEPCOUNTHISTORY_MESSAGE;
            msg.obj = command.getParam();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 完成实时步数
     *
     * @param command
     */
    @PluginAnnotation
    public void finishRealTimeStepCount(RXJSCommand command) {
        // Same callback structure as the other step counter commands, stored under
        // finishRealTimeStepCountCallback.
        if (null != command.getParam()) {
            try {

                OpenAPICallback finishRealTimeStepCountCallback = new OpenAPICallback() {
                    @Override
                    public void successCallback(JSONObject jsonObj) {
                    }

                    @Override
                    public void successcCallback(String stepCount) {
                        try {
                            JSONObject jp = new JSONObject();
                            jp.put("stepCount", stepCount);
                            sendSuccessResoult(command, jp);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void successcCallback(BDLocation baiduLocation) {
                    }

                    @Override
                    public void failCallback() {
                        X5RXOpenAPIPlugin.this.sendFailResult(command, "finishRealTimeStepCount failed");
                    }
                };
                command.getParam().put("finishRealTimeStepCountCallback", finishRealTimeStepCountCallback);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_FINISH_REALTIME_STEPCOUNTER_MESSAGE;
            msg.obj = command.getParam();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 开始实时步数
     *
     * @param command
     */
    @PluginAnnotation
    public void startRealTimeStepCount(RXJSCommand command) {
        // Same callback structure as the other step counter commands, stored under
        // startRealTimeStepCountCallback. Each call of the String overload sends a reply for this
        // command.
        if (null != command.getParam()) {
            try {

                OpenAPICallback startRealTimeStepCountCallback = new OpenAPICallback() {
                    @Override
                    public void successCallback(JSONObject jsonObj) {
                    }

                    @Override
                    public void successcCallback(String stepCount) {
                        try {
                            JSONObject jp = new JSONObject();
                            jp.put("stepCount", stepCount);
                            sendSuccessResoult(command, jp);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void successcCallback(BDLocation baiduLocation) {
                    }

                    @Override
                    public void failCallback() {
                        X5RXOpenAPIPlugin.this.sendFailResult(command, "startRealTimeStepCount failed");
                    }
                };
                command.getParam().put("startRealTimeStepCountCallback", startRealTimeStepCountCallback);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_START_REALTIME_STEPCOUNTER_MESSAGE;
            msg.obj = command.getParam();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 启动定位
     *
     * @param command
     */
    @PluginAnnotation
    public void startLocate(RXJSCommand command) {
        // Success is sent right after the request is queued, so it only confirms the request, not
        // a location fix.
        if (null != command.getParam()) {
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_STARTLOCATE_MESSAGE;
            msg.obj = command.getParam();
            mHandler.sendMessage(msg);
            sendSuccessResoult(command, null);
        }
    }

    /**
     * 获取当前地址和经纬度
     *
     * @param command
     */
    @PluginAnnotation
    public void getCurrentAddr(RXJSCommand command) {
        // Only the BDLocation overload answers: it sends the address text together with the
        // latitude and longitude as numbers. A failure sends a fixed message.
        if (null != command.getParam()) {
            try {

                OpenAPICallback getCurrentAddrCallback = new OpenAPICallback() {
                    @Override
                    public void successCallback(JSONObject jsonObj) {
                    }

                    @Override
                    public void successcCallback(String preStr) {
                    }

                    @Override
                    public void successcCallback(BDLocation baiduLocation) {
                        try {
                            JSONObject jp = new JSONObject();
                            jp.put("address", baiduLocation.getAddrStr());
                            jp.put("latitude", baiduLocation.getLatitude());
                            jp.put("longitude", baiduLocation.getLongitude());
                            sendSuccessResoult(command, jp);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void failCallback() {
                        X5RXOpenAPIPlugin.this.sendFailResult(command, "getCurrentAddr failed");
                    }
                };
                command.getParam().put("getCurrentAddrCallback", getCurrentAddrCallback);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_GETCURRENTADDR_MESSAGE;
            msg.obj = command.getParam();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 根据jid获取头像
     *
     * @param command
     */
    @PluginAnnotation
    public void getHeadPhotoByJid(RXJSCommand command) {
        // A non-empty jid is required; a missing or empty one gets the incomplete-parameters
        // failure at once. Otherwise the vCard manager's result arrives in the callback.
        if (null != command.getParam() && !TextUtils.isEmpty(command.getParam().optString("jid"))) {

            RuixinInstance.getInstance().getVCardManager().getUserInfo(command.getParam().optString("jid"), false, new IResultCallback<UserInfo>() {
                @Override
                public void onResult(UserInfo userInfo) {
                    if (userInfo != null && userInfo.getAvatarBlob() != null) {
                        try {
                            JSONObject jp = new JSONObject();
                            byte[] avatah = userInfo.getAvatarBlob();
                            // Base64.DEFAULT puts line breaks into long output. The encoded bytes
                            // are sent as a data URI in headImgSrc, together with the jid that was
                            // asked for.
                            String baseHead = new String(Base64.encode(avatah, Base64.DEFAULT));
                            jp.put("jid", command.getParam().optString("jid"));
                            jp.put("headImgSrc", "data:image/jpg;base64," + baseHead);
                            sendSuccessResoult(command, jp);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    } else {
                        // A missing user or a missing avatar blob both send a fail reply with an
                        // empty message; an error from the manager sends its own message instead.
                        X5RXOpenAPIPlugin.this.sendFailResult(command, "");
                    }
                }

                @Override
                public void onError(int erroCode, String errorMsg) {
                    X5RXOpenAPIPlugin.this.sendFailResult(command, errorMsg);
                    LogUtils.e(errorMsg);
                }
            });
        } else {
            sendFailResult(command, "参数不全面");
        }
    }

    /**
     * 跳转到网页
     *
     * @param command
     */
    @PluginAnnotation
    public void openUrl(RXJSCommand command) {
        // The params go to the handler unchanged; success only confirms that the request was
        // queued.
        if (null != command.getParam()) {
            Message msg = new Message();
            msg.obj = command.getParam();
            msg.what = RXJSHandler.RXJS_OPENURL_MESSAGE;
            mHandler.sendMessage(msg);
            sendSuccessResoult(command, null);
        }
    }

    /**
     * 添加设置字体大小的菜单
     *
     * @param command
     */
    @PluginAnnotation
    public void addSetFontSizeMenu(RXJSCommand command) {
        // The params go to the handler unchanged, followed at once by a success reply.
        if (null != command.getParam()) {
            Message msg = new Message();
            msg.obj = command.getParam();
            msg.what = RXJSHandler.RXJS_TEXZTSIZESETTING_MESSAGE;
            mHandler.sendMessage(msg);
            sendSuccessResoult(command, null);
        }
    }


    /**
     * 编辑文档
     *
     * @param command
     */
    @PluginAnnotation
    public void wpsEdit(RXJSCommand command) {
        // The handler reports the editing result through the BDLocation overload, which sends a
        // success reply with null data. The String and JSONObject overloads are left empty.
        if (null != command.getParam()) {

            try {
                OpenAPICallback getWpsCallback = new OpenAPICallback() {
                    @Override
                    public void successCallback(JSONObject jsonObj) {
                    }

                    @Override
                    public void successcCallback(String preStr) {
                    }

                    @Override
                    public void successcCallback(BDLocation baiduLocation) {
                        X5RXOpenAPIPlugin.this.sendSuccessResoult(command, null);
                    }

                    @Override
                    public void failCallback() {
                        X5RXOpenAPIPlugin.this.sendFailResult(command, "");
                    }
                };
                command.getParam().put("getWpsCallback", getWpsCallback);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_WPS_MESSAGE;
            msg.obj = command.getParam();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 多方向旋转
     *
     * @param command
     */
    @PluginAnnotation
    public void supportAutorotate(RXJSCommand command) {
        // The params go to the handler unchanged, followed at once by a success reply.
        if (null != command.getParam()) {
            Message msg = new Message();
            msg.obj = command.getParam();
            msg.what = RXJSHandler.RXJS_SCREENROTATESWITCH_MESSAGE;
            mHandler.sendMessage(msg);
            sendSuccessResoult(command, null);
        }
    }


    /**
     * 在浏览器中打开
     *
     * @param command
     */
    @PluginAnnotation
    public void addOpenInBrowserMenu(RXJSCommand command) {
        // Same pattern: the params are queued for the handler and success follows at once.
        if (null != command.getParam()) {
            Message msg = new Message();
            msg.obj = command.getParam();
            msg.what = RXJSHandler.RXJS_OPENURLWITHBROWSER_MESSAGE;
            mHandler.sendMessage(msg);
            this.sendSuccessResoult(command, null);
        }
    }

    /**
     * 二维码识别
     *
     * @param command
     */
    @PluginAnnotation
    public void recognizeQRCode(RXJSCommand command) {
        // Same pattern: the params are queued and success is sent before any recognition takes
        // place.
        if (null != command.getParam()) {
            Message msg = new Message();
            msg.obj = command.getParam();
            msg.what = RXJSHandler.RXJS_RECOGNIZE_QR_CODE_MESSAGE;
            mHandler.sendMessage(msg);
            sendSuccessResoult(command, null);
        }
    }

    /**
     * 页面加载的过程中出现异常,导航菜单
     *
     * @param command
     */
    @PluginAnnotation
    public void supportErrorPage(RXJSCommand command) {
        // Same pattern: the params are queued for the handler and success follows at once.
        if (null != command.getParam()) {
            Message msg = new Message();
            msg.obj = command.getParam();
            msg.what = RXJSHandler.RXJS_SURPPORTERRORPAGE_MESSAGE;
            mHandler.sendMessage(msg);
            sendSuccessResoult(command, null);
        }
    }

    /**
     * 重置子应用未读数
     *
     * @param command
     */
    @PluginAnnotation
    public void reSetSubAppUnReadNum(RXJSCommand command) {
        // Same check as enterSubApp: a missing subAppId reaches the catch through getString, an
        // empty one gets the incomplete-parameters failure, and any other value is queued.
        try {
            Map<String, String> jsMap = new HashMap<>();
            String subAppId = command.getParam().getString("subAppId");
            if (TextUtils.isEmpty(subAppId)) {
                this.sendFailResult(command, "参数不全面");
            } else {
                Message msg = new Message();
                msg.what = RXJSHandler.RXJS_RESET_SUBAPP_UNREAD_NUM;
                msg.obj = command.getParam();
                mHandler.sendMessage(msg);
                sendSuccessResoult(command, null);
            }
        } catch (JSONException e) {
            sendFailResult(command, e.getMessage());
        }
    }

    /**
     * 判断应用是否安装
     *
     * @param command
     */
    @PluginAnnotation
    public void isInstallApp(RXJSCommand command) throws JSONException {
        // Answers at once, with no handler message; isInstalled is the string "1" or "0", not a
        // boolean.
        Map<String, String> jsMap = new HashMap<>();
        try {
            String androidPackageName = command.getParam().getString("androidPackageName");
            if (TextUtils.isEmpty(androidPackageName)) {
                this.sendFailResult(command, "参数不全面");
            } else {
                boolean appInstalled = AppUtils.isAppInstalled(androidPackageName);
                if (appInstalled) {
                    jsMap.put("isInstalled", "1");
                    sendSuccessResoult(command, new JSONObject(jsMap));
                } else {
                    jsMap.put("isInstalled", "0");
                    sendSuccessResoult(command, new JSONObject(jsMap));
                }
            }
        } catch (JSONException e) {
            sendFailResult(command, e.getMessage());
        }

    }

    /**
     * 设置页面被触发的回调方法
     *
     * @param command
     */
    @PluginAnnotation
    public void setListenerCallback(RXJSCommand command) {
        // Adds a callback whose String overload answers through sendListenerResoult instead of the
        // normal result path. willAppear must be present and non-empty.
        try {
            Map<String, String> jsMap = new HashMap<>();
            String willAppear = command.getParam().getString("willAppear");
            OpenAPICallback willAppearCallback = new OpenAPICallback() {
                @Override
                public void successCallback(JSONObject jsonObj) {
                }

                @Override
                public void successcCallback(String preStr) {
                    X5RXOpenAPIPlugin.this.sendListenerResoult(command, null);
                }

                @Override
                public void successcCallback(BDLocation baiduLocation) {
                }

                @Override
                public void failCallback() {
                }
            };
            // The callback is added before willAppear is checked, so a rejected request has still
            // had its param object changed.
            command.getParam().put("willAppearCallback", willAppearCallback);
            if (TextUtils.isEmpty(willAppear)) {
                this.sendFailResult(command, "参数不全面");
            } else {
                Message msg = new Message();
                msg.what = RXJSHandler.RXJS_SET_LISTENER_CALLBACK;
                msg.obj = command.getParam();
                mHandler.sendMessage(msg);
                sendSuccessResoult(command, null);
            }
        } catch (JSONException e) {
            sendFailResult(command, e.getMessage());
        }
    }


    /**
     * Writes the Android ID into the request's own param object and then replies with null data,
     * so the ID is not part of the success data passed to sendSuccessResoult.
     */
    public void getDeviceId(RXJSCommand command) {

        try {
            command.getParam().put("deviceId", DeviceUtils.getAndroidID());
            sendSuccessResoult(command, null);
        } catch (JSONException e) {
            sendFailResult(command, e.getMessage());
        }
    }


    /**
     * 获取wifi的mac地址和wifi名称
     *
     * @param command
     */
    @PluginAnnotation
    public void getWifiInfo(RXJSCommand command) {
        // Reads the Wi-Fi name and MAC address at once and sends them as name and mac, with no
        // handler message.
        NetworkUtils.RFWifiInfo wifiInfo = NetworkUtils.getWifiInfo(mX5WebView.getContext());
        Map<String, String> jsMap = new HashMap<>();
        jsMap.put("name", wifiInfo.getWifiName());
        jsMap.put("mac", wifiInfo.getWifiMac());
        sendSuccessResoult(command, new JSONObject(jsMap));
    }

    /**
     * 设置webview是否没有网络时存在缓存
     *
     * @param command
     */
    @PluginAnnotation
    public void setWebviewCacheStrategy(RXJSCommand command) {
        // Same check as enterSubApp, applied to webviewLoadCache: missing goes to the catch, empty
        // gets the incomplete-parameters failure, any other value is queued.
        try {
            Map<String, String> jsMap = new HashMap<>();
            String webviewLoadCache = command.getParam().getString("webviewLoadCache");
            if (TextUtils.isEmpty(webviewLoadCache)) {
                this.sendFailResult(command, "参数不全面");
            } else {
                Message msg = new Message();
                msg.what = RXJSHandler.RXJS_WEBVIEW_CACHE_STRATEGY_MESSAGE;
                msg.obj = command.getParam();
                mHandler.sendMessage(msg);
                sendSuccessResoult(command, null);
            }
        } catch (JSONException e) {
            sendFailResult(command, e.getMessage());
        }
    }


    /**
     * 启动微信小程序
     *
     * @param command
     */
    @PluginAnnotation
    public void launchWechatMiniProgram(RXJSCommand command) {
        // Same check, applied to miniProgramId; a valid request is queued and gets an immediate
        // success reply.
        try {
            String miniProgramId = command.getParam().getString("miniProgramId");
            if (TextUtils.isEmpty(miniProgramId)) {
                this.sendFailResult(command, "参数不全面");
            } else {
                Message msg = new Message();
                msg.what = RXJSHandler.RXJS_LAUNCH_WECHAT_MINI_PROGRAM_MESSAGE;
                msg.obj = command.getParam();
                mHandler.sendMessage(msg);
                sendSuccessResoult(command, null);
            }
        } catch (JSONException e) {
            sendFailResult(command, e.getMessage());
        }
    }

    /**
     * 跳登录页
     *
     * @param command
     */
    @PluginAnnotation
    public void returnToLogin(RXJSCommand command) {
        // The params are queued for the handler, and success is sent before the handler acts.
        if (null != command.getParam()) {
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_RETURN_TO_LOGIN;
            msg.obj = command.getParam();
            mHandler.sendMessage(msg);
            sendSuccessResoult(command, null);
        }
    }

    /**
     * 记录人员点击行为统计
     *
     * @param command
     */
    @PluginAnnotation
    public void actionStatistic(RXJSCommand command) {
        // Sends a report to the statistics manager and never replies to the page. Without
        // extend_json, only the action is reported (the empty string when action is missing).
        // Otherwise the extend_json text is wrapped in a fastjson object under the key
        // extend_json.
        IStatisticReportManager statisticManager = RuixinInstance.getInstance().getStatisticReportManager();
        if (command.getParam() != null) {
            String action = command.getParam().optString("action", "");
            String extend_json = command.getParam().optString("extend_json", null);

            if (TextUtils.isEmpty(extend_json))
                statisticManager.report(action);
            else {
                Map<String,Object> map = new HashMap<>();
                map.put("extend_json", extend_json);
                statisticManager.report(action,new com.alibaba.fastjson.JSONObject(map));
            }
        }
    }

    /**
     * Sends username and password, with the environment's secret and app code, to the
     * environment's auth URL. The response is then mapped to a success or failure reply with
     * errCode and errMsg. The request is made only when AppConfig.AUTH_API_VERSION equals 2.0; for
     * any other value this method sends nothing.
     */
    @PluginAnnotation
    public void iamAuth(RXJSCommand command) {
        Map<String, String> jsMap = new HashMap<>();
        try {
            String username = command.getParam().getString("username");
            String password = command.getParam().getString("password");

            if (AppConfig.AUTH_API_VERSION == 2.0) {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("pwd", password);
                params.put("secret", RuixinInstance.getInstance().getRunningEnvironment().appSecret());
                params.put("appCode", RuixinInstance.getInstance().getRunningEnvironment().appCode());
                Map<String, Object> result = null;
                try {
                    result = RestClient.with(mX5WebView.getContext())
                            .url(RuixinInstance.getInstance().getRunningEnvironment().authUrl())
                            .param(params).request();
                } catch (Exception e) {
                    JSONObject errResult = new JSONObject();
                    errResult.put("errMsg", RuixinInstance.getInstance().getRunningEnvironment().processException(e).getMessage());
                    errResult.put("errCode", -1);
                    this.sendFailResult(command, errResult);
                    return;
                }

                // A null or empty result map sends no reply at all; only a non-empty map goes
                // through the checks below.
                if (null != result && result.size() > 0) {

                    // Success needs code equal to SUCCESS and a data entry. data is turned back
                    // into JSON text with Gson so it can be read as an org.json object.
                    if (result.containsKey("code") &&
                            result.get("code").equals("SUCCESS") &&
                            result.containsKey("data")) {
                        String data = GsonUtils.toJson(result.get("data"));
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            if (jsonObj.has("accessToken")) {
                                // optString with the default "null" treats three cases alike: a
                                // missing value, a JSON null, and the literal text null. All three
                                // get the token-missing failure.
                                if (jsonObj.optString("accessToken", "null").equals("null")) {
                                    JSONObject errResult = new JSONObject();
                                    errResult.put("errMsg", "统一身份认证成功，但未返回有效token");
                                    errResult.put("errCode", -1);
                                    this.sendFailResult(command, errResult);
                                } else {
                                    jsMap.put("errCode", "0");
                                    jsMap.put("errMsg", "统一身份认证成功");
                                    this.sendSuccessResoult(command, new JSONObject(jsMap));
                                }
                            } else {
                                JSONObject errResult = new JSONObject();
                                errResult.put("errMsg", "统一身份认证返回的数据格式错误");
                                errResult.put("errCode", -1);
                                this.sendFailResult(command, errResult);
                            }

                        } catch (JSONException e) {
                            JSONObject errResult = new JSONObject();
                            errResult.put("errMsg", e.getMessage());
                            errResult.put("errCode", -1);
                            this.sendFailResult(command, errResult);
                        }
                    } else {
                        // For a failed code, a data map holding both errorCode and errorMsg is
                        // passed to the page as they are; any other shape falls through to the
                        // generic failure with errCode -1.
                        if (result.containsKey("data")) {
                            Map<String, Object> data = (Map<String, Object>) result.get("data");
                            if (null != data &&
                                    data.containsKey("errorCode") &&
                                    data.containsKey("errorMsg")) {
                                JSONObject errResult = new JSONObject();
                                errResult.put("errMsg", data.get("errorMsg"));
                                errResult.put("errCode", data.get("errorCode"));
                                this.sendFailResult(command, errResult);
                                return;
                            }
                        }

                        JSONObject errResult = new JSONObject();
                        errResult.put("errMsg", "统一认证失败");
                        errResult.put("errCode", -1);
                        this.sendFailResult(command, errResult);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            sendFailResult(command, e.getMessage());
        }
    }

    /**
     * Callback passed inside the param JSON to the handler. Each command implements all four
     * methods but gives behavior only to the ones its handler message calls; the rest are left
     * empty.
     */
    public interface OpenAPICallback {
        /**
         * Used by getStepCountByDate to return a whole JSON object.
         */
        void successCallback(JSONObject jsonobj);

        /**
         * Used by most callbacks to return one text value, such as a scan result, a step count or
         * a photo path, and by setListenerCallback as its trigger.
         */
        void successcCallback(String result);

        /**
         * Used by getCurrentAddr for the location, and by wpsEdit only as its success signal.
         */
        void successcCallback(BDLocation location);

        /**
         * Each implementation turns this into a fail reply, with a fixed or an empty message,
         * except setListenerCallback, where it does nothing.
         */
        void failCallback();
    }
}
