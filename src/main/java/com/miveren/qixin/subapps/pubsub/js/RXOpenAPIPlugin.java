/*
 * Overrides a set of X5RXOpenAPIPlugin commands so they run against a plain
 * android.webkit.WebView. The parent gets a null X5WebView, and every result goes through an
 * RXJSPlugin bound to the system WebView. Messages that the parent code posts pass first through
 * CallbackHandler. It swaps X5RXOpenAPIPlugin.OpenAPICallback values for this class's
 * OpenAPICallback before the page's handler sees them. Each upload command builds a
 * FileTransfer.TransferCallback, puts it and the decoded url into the message parameters, and
 * posts the message. That callback counts successes against BrowserActivity.pathListSize in
 * instance fields, and each new upload command resets those fields.
 */
package com.miveren.qixin.subapps.pubsub.js;

import android.os.Message;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.daltalix.sdk.rest.RestClient;
import com.daltalix.sdk.utils.GsonUtils;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.backlog.umapp.plugin.PluginAnnotation;
import com.miveren.qixin.ui.activity.BrowserActivity;
import com.miveren.qixin.utils.FileTransfer;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.qixin.utils.util.X5WebView;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统 WebView 的 JS 调用插件（BrowserActivity、BaseAgentWebFragment 注册）。
 * 指令与 X5RXOpenAPIPlugin 相同，这里只替换与 X5 页面相关的部分：结果经系统 WebView 回调页面，
 * 放进消息参数的回调换成本类的 OpenAPICallback，用到 Context 的指令取系统 WebView 的 Context，
 * 上传进度读 BrowserActivity 的文件计数
 */
public class RXOpenAPIPlugin extends X5RXOpenAPIPlugin {
    // 照片处理个数变量
    private int photoNumChange = 0;
    // 防止重复上报上传失败
    private boolean hasFail;

    /**
     * Collects the data object of each successful upload in uploadMultiResource. It is null
     * between batches, created on the first success, and set back to null once the batch result
     * has been sent.
     */
    private JSONArray uploadfileResults;

    // 在系统 WebView 上回调页面
    private final RXJSPlugin mResultPlugin;

    /**
     * The parent is given a CallbackHandler that wraps the page's handler, so every message goes
     * through the callback rewrite first. mWebView is then set to the system WebView, which the
     * overriding commands use for their Context.
     */
    public RXOpenAPIPlugin(WebView webView, RXJSHandler rxjsHandler) {
        super((X5WebView) null, new CallbackHandler(rxjsHandler));
        this.mWebView = webView;
        this.mResultPlugin = new RXJSPlugin(webView, rxjsHandler);
    }

    /**
     * Sends every result through the RXJSPlugin built in the constructor, which calls back the
     * page on the system WebView.
     */
    @Override
    protected void sendResult(RXJSResult result, RXJSCommand command, JSONObject arg) {
        mResultPlugin.sendResult(result, command, arg);
    }

    @Override
    @PluginAnnotation
    public void getUserInfo(RXJSCommand command) throws JSONException {
        // Builds a flat map of account fields and skips any that are empty. When there is no
        // token, the token key holds the localized not-logged-in text and ext_token is never
        // looked up.
        Map<String, String> map = new HashMap<>();
        String token = RuixinInstance.getInstance().getRuixinAccount().token();
        if (EmptyUtils.isNotEmpty(token)) {
            map.put("token", token);
            String ext_token = RuixinInstance.getInstance().getRuixinAccount().extendToken();
            if (EmptyUtils.isNotEmpty(ext_token)) {
                map.put("ext_token", ext_token);
            }
        } else {
            map.put("token", mWebView.getContext().getResources().getString(R.string.user_not_logined));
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


        // The company lookup has its own try block, so a failure there is only logged and the rest
        // of the user info is still sent.
        try {
            String company_id = RuixinInstance.getInstance().getUserMultiCompanyManager().getMajorCompany().getCompanyId();
            if (EmptyUtils.isNotEmpty(company_id)) {
                map.put("company_id ", company_id);
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }

        // errMsg is written by hand as the method name plus the ok text of RXJSResult.RXJSSuccess.
        map.put("errMsg", "getUserInfo:ok");

        JSONObject json = new JSONObject(map);
        sendSuccessResoult(command, json);
    }

    /**
     * 从相册中选择图片并上传
     *
     * @param command
     */
    @Override
    @PluginAnnotation
    public void selectResourceAndUpload(final RXJSCommand command) {
        // Resets the shared success counter so that a count left by an earlier batch that never
        // finished does not carry into this one.
        photoNumChange = 0;
        FileTransfer.TransferCallback transferCallback = new FileTransfer.TransferCallback() {
            @Override
            public void onProgressChanged(int progress, String filepath) {
                LogUtils.i("文件上传进度" + progress);
                // progress arrives as a whole percent, so 45 is sent as 0.45. The size label is
                // BrowserActivity.fileSize with an M suffix, read each time progress is reported.
                sendProgress(command, (float) progress / 100, BrowserActivity.fileSize + "M");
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

                // Success is reported once, when the number of finished files equals
                // BrowserActivity.pathListSize. With 3 files, the first two successes only raise
                // the counter. The third sends result 0 with that file's data and resets the
                // counter for the next command.
                if (BrowserActivity.pathListSize == photoNumChange) {
                    photoNumChange = 0;
                    JSONObject jsonobj = new JSONObject();

                    try {
                        jsonobj.put("result", 0);
                        jsonobj.put("data", data);
                    } catch (JSONException e) {
                        LogUtils.e(e);
                        RXOpenAPIPlugin.this.sendFailResult(command, "参数不全面");
                    }

                    sendSuccessResoult(command, jsonobj);

                }
            }
        };
        // The message parameters are a new object that holds only the decoded url, the transfer
        // callback and the media type, so other page parameters are not passed on.
        Map map = new HashMap();
        // The page sends the url encoded. This one-argument decode overload uses the platform
        // default charset.
        map.put("url", URLDecoder.decode(command.getParam().optString("url")));
        JSONObject jsonObj = new JSONObject(map);
        try {
            jsonObj.put("transferCallback", transferCallback);
            // mediaType falls back to 3 when the page leaves it out.
            if (command.getParam().has("mediaType")) {
                jsonObj.put("mediaType", command.getParam().optInt("mediaType"));
            } else {
                jsonObj.put("mediaType", 3);
            }
        } catch (Exception e) {
            this.sendFailResult(command, e.getMessage());
        }

        // The message goes to mHandler under RXJS_SELECTRESOURCEANDUPLOAD_MESSAGE. The handler
        // given to the parent is the CallbackHandler built in the constructor.
        Message msg = new Message();
        msg.what = RXJSHandler.RXJS_SELECTRESOURCEANDUPLOAD_MESSAGE;
        msg.obj = jsonObj;
        mHandler.sendMessage(msg);
    }

    @Override
    @PluginAnnotation
    public void uploadResource(final RXJSCommand command) {
        // Uses the same counter reset and single success report as selectResourceAndUpload. Here a
        // failed upload passes the transfer layer's own message to the page.
        photoNumChange = 0;
        FileTransfer.TransferCallback transferCallback = new FileTransfer.TransferCallback() {
            @Override
            public void onProgressChanged(int progress, String filepath) {
                LogUtils.i("文件上传进度" + progress);
                sendProgress(command, (float) progress / 100, BrowserActivity.fileSize + "M");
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
                if (BrowserActivity.pathListSize == photoNumChange) {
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
            // The page's own parameter object is changed in place, so every key the page sent
            // reaches the handler along with the decoded url and the callback.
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

    @Override
    @PluginAnnotation
    public void uploadMultiResource(final RXJSCommand command) {
        // Clears all per-batch state before the new batch starts: the fail flag, the success
        // counter and the collected results.
        hasFail = false;
        photoNumChange = 0;
        uploadfileResults = null;
        FileTransfer.TransferCallback transferCallback = new FileTransfer.TransferCallback() {
            @Override
            public void onProgressChanged(int progress, String filepath) {
                LogUtils.i("文件上传进度" + progress);
                // This overload also passes filepath, so each progress report names the file it
                // belongs to.
                sendProgress(command, (float) progress / 100, BrowserActivity.fileSize + "M", filepath);
            }

            @Override
            public void onDownloadFailed(int id, String msg) {

            }

            @Override
            public void onUploadFailed(int id, String msg, String filepath) {
                // Only the first failed file in a batch is reported. Later failures are dropped
                // until the next uploadMultiResource call clears hasFail.
                if (!hasFail) {
                    sendFailResult(command, "上传失败", filepath);
                    hasFail = true;
                }
            }

            @Override
            public void onSuccess(String filepath, JSONObject data) {
                photoNumChange++;
                try {
                    JSONObject jsonobj = new JSONObject();
                    if (uploadfileResults == null) {
                        uploadfileResults = new JSONArray();
                    }
                    // Every success is added to uploadfileResults before the batch size is
                    // checked, so the array holds the data of each file in the order the files
                    // finish.
                    uploadfileResults.put(data);
                    // With more than one file, results build up until the count reaches
                    // pathListSize and are then sent together as dataArray. With 2 files, the
                    // second success sends count 2 and a two-element dataArray.
                    if (BrowserActivity.pathListSize > 1) {
                        if (BrowserActivity.pathListSize == photoNumChange) {
                            jsonobj.put("count", photoNumChange);
                            jsonobj.put("result", 0);
                            jsonobj.put("dataArray", uploadfileResults);
                            photoNumChange = 0;
                            uploadfileResults = null;
                            sendSuccessResoult(command, jsonobj);
                        }
                    } else {
                        // When pathListSize is 1 or less, every success is sent at once, carrying
                        // both data and a one-element dataArray.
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
     * 获取wifi的mac地址和wifi名称
     *
     * @param command
     */
    @Override
    @PluginAnnotation
    public void getWifiInfo(RXJSCommand command) {
        // The Context comes from the system WebView. The name and mac values go to the page
        // exactly as NetworkUtils returns them.
        NetworkUtils.RFWifiInfo wifiInfo = NetworkUtils.getWifiInfo(mWebView.getContext());
        Map<String, String> jsMap = new HashMap<>();
        jsMap.put("name", wifiInfo.getWifiName());
        jsMap.put("mac", wifiInfo.getWifiMac());
        sendSuccessResoult(command, new JSONObject(jsMap));
    }

    @Override
    @PluginAnnotation
    public void iamAuth(RXJSCommand command) {
        Map<String, String> jsMap = new HashMap<>();
        try {
            // getString throws JSONException when username or password is missing. The outer catch
            // turns that into a fail result carrying the exception message.
            String username = command.getParam().getString("username");
            String password = command.getParam().getString("password");

            // The authentication request is made only when AppConfig.AUTH_API_VERSION equals 2.0.
            if (AppConfig.AUTH_API_VERSION == 2.0) {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("pwd", password);
                params.put("secret", RuixinInstance.getInstance().getRunningEnvironment().appSecret());
                params.put("appCode", RuixinInstance.getInstance().getRunningEnvironment().appCode());
                Map<String, Object> result = null;
                try {
                    // request() returns the parsed response map, so the call blocks the calling
                    // thread. Any exception is mapped through the running environment's
                    // processException and reported with errCode -1.
                    result = RestClient.with(mWebView.getContext())
                            .url(RuixinInstance.getInstance().getRunningEnvironment().authUrl())
                            .param(params).request();
                } catch (Exception e) {
                    JSONObject errResult = new JSONObject();
                    errResult.put("errMsg", RuixinInstance.getInstance().getRunningEnvironment().processException(e).getMessage());
                    errResult.put("errCode", -1);
                    this.sendFailResult(command, errResult);
                    return;
                }

                if (null != result && result.size() > 0) {

                    // Success needs code equal to SUCCESS and a data entry. data is serialized
                    // back to JSON text with Gson so it can be read as a JSONObject.
                    if (result.containsKey("code") &&
                            result.get("code").equals("SUCCESS") &&
                            result.containsKey("data")) {
                        String data = GsonUtils.toJson(result.get("data"));
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            if (jsonObj.has("accessToken")) {
                                // A JSON null accessToken reads as the text null through
                                // optString, so both a JSON null and the literal string null are
                                // reported as having no valid token.
                                if (jsonObj.optString("accessToken", "null").equals("null")) {
                                    JSONObject errResult = new JSONObject();
                                    errResult.put("errMsg", "统一身份认证成功，但未返回有效token");
                                    errResult.put("errCode", -1);
                                    this.sendFailResult(command, errResult);
                                } else {
                                    // The token itself is not returned to the page. Only errCode 0
                                    // and the success message are sent.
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
                        // On failure, the server's errorCode and errorMsg inside data are passed
                        // through when both are present. Otherwise a generic failure with errCode
                        // -1 is sent.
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
                } else {
                    JSONObject errResult = new JSONObject();
                    errResult.put("errMsg", "统一认证失败");
                    errResult.put("errCode", -1);
                    this.sendFailResult(command, errResult);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            this.sendFailResult(command, e.getMessage());
        }
    }

    /**
     * The callback type that system-WebView handlers read from message parameters. It has the same
     * four methods that CallbackHandler.forward relays to X5RXOpenAPIPlugin.OpenAPICallback.
     */
    public interface OpenAPICallback {
        void successCallback(JSONObject jsonobj);

        void successcCallback(String result);

        void successcCallback(BDLocation location);

        void failCallback();
    }

    /**
     * X5RXOpenAPIPlugin 放进消息参数的回调是 X5RXOpenAPIPlugin.OpenAPICallback，
     * 系统 WebView 的页面按 RXOpenAPIPlugin.OpenAPICallback 取出：交给页面的 handler 前换成转发给它的回调
     */
    private static class CallbackHandler extends RXJSHandler {
        /**
         * The page's own handler. Every message reaches it after the rewrite, whatever its
         * payload.
         */
        private final RXJSHandler mTarget;

        CallbackHandler(RXJSHandler target) {
            this.mTarget = target;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only JSONObject payloads are rewritten, and any other msg.obj is passed on
            // unchanged.
            if (msg.obj instanceof JSONObject) {
                JSONObject param = (JSONObject) msg.obj;
                // The keys are copied into a list first because put is called on the same object
                // while its keys are walked, and that could disturb the live iterator.
                List<String> names = new ArrayList<>();
                Iterator<String> keys = param.keys();
                while (keys.hasNext()) {
                    names.add(keys.next());
                }
                for (String name : names) {
                    Object value = param.opt(name);
                    // Each X5RXOpenAPIPlugin.OpenAPICallback value is replaced under the same key
                    // by a forwarding wrapper. Other values stay as they are.
                    if (value instanceof X5RXOpenAPIPlugin.OpenAPICallback) {
                        try {
                            param.put(name, forward((X5RXOpenAPIPlugin.OpenAPICallback) value));
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }
                }
            }
            mTarget.handleMessage(msg);
        }

        /**
         * Wraps the X5RXOpenAPIPlugin callback so each call made through this class's interface
         * reaches it with the same arguments, including the string and location variants.
         */
        private static OpenAPICallback forward(final X5RXOpenAPIPlugin.OpenAPICallback callback) {
            return new OpenAPICallback() {
                @Override
                public void successCallback(JSONObject jsonobj) {
                    callback.successCallback(jsonobj);
                }

                @Override
                public void successcCallback(String result) {
                    callback.successcCallback(result);
                }

                @Override
                public void successcCallback(BDLocation location) {
                    callback.successcCallback(location);
                }

                @Override
                public void failCallback() {
                    callback.failCallback();
                }
            };
        }
    }
}
