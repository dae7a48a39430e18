/*
 * Base class for native plugins that answer h5 calls. It holds the web view and handler passed to
 * its constructor. sendResult picks the callback name that RXJSCommand carries for the given
 * RXJSResult and, for non-failure results, adds errMsg and callId. It then wraps the JSON in a
 * "javascript:" snippet and posts that snippet to the handler as RXJS_JSCALLBACK_MESSAGE. The
 * protected and public send helpers only fix the result kind and shape the payload.
 */
package com.miveren.qixin.subapps.pubsub.js;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.miveren.qixin.utils.util.X5WebView;
import com.miveren.rfutils.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RXJSPlugin {

    private static final String TAG = RXJSPlugin.class.getCanonicalName();

    protected WebView mWebView = null;
    protected X5WebView mX5WebView = null;
    protected RXJSHandler mHandler = null;
    /**
     * Records which constructor ran; sendResult checks it to know which web view field must be
     * non-null.
     */
    private boolean isX5Webview = false;

    /**
     * Subclasses need public constructors with these exact signatures, because
     * RXJSManager.registerPlugin looks them up by reflection.
     */
    public RXJSPlugin(WebView webView, RXJSHandler handler) {
        this.mWebView = webView;
        this.mHandler = handler;
        isX5Webview = false;
    }

    public RXJSPlugin(X5WebView webView, RXJSHandler handler){
        this.mX5WebView = webView;
        this.mHandler = handler;
        isX5Webview = true;
    }

    protected void sendSuccessResoult(RXJSCommand command, JSONObject arg) {
        sendResult(RXJSResult.RXJSSuccess, command, arg);
    }

    /**
     * A null or empty message becomes "未知错误". Because the result is RXJSFail, sendResult keeps
     * this errMsg and adds no callId.
     */
    protected void sendFailResult(RXJSCommand command, String errMsg) {
        if (StringUtils.isEmpty(errMsg)) {
            errMsg = "未知错误";
        }
        JSONObject arg = new JSONObject();
        try {
            arg.put("errMsg", errMsg);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        sendResult(RXJSResult.RXJSFail, command, arg);
    }

    protected void sendFailResult(RXJSCommand command, JSONObject arg) {
        sendResult(RXJSResult.RXJSFail, command, arg);
    }

    /**
     * Same as the two-argument version, plus a fileName entry naming the file that failed.
     */
    protected void sendFailResult(RXJSCommand command, String errMsg, String fileName) {
        if (StringUtils.isEmpty(errMsg)) {
            errMsg = "未知错误";
        }
        JSONObject arg = new JSONObject();
        try {
            arg.put("errMsg", errMsg);
            arg.put("fileName", fileName); // 提示哪个文件下载失败
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        sendResult(RXJSResult.RXJSFail, command, arg);
    }

    public void sendMenuClickResoult(RXJSCommand command, JSONObject arg) {
        sendResult(RXJSResult.RXJSMenuClick, command, arg);
    }

    /**
     * Behaves the same as sendSuccessResoult but is public.
     */
    public void sendCommandResoult(RXJSCommand command, JSONObject arg) {
        sendResult(RXJSResult.RXJSSuccess, command, arg);
    }

    public void sendListenerResoult(RXJSCommand command, JSONObject arg) {
        sendResult(RXJSResult.RXJSListener, command, arg);
    }

    /**
     * Sends {"percent": ..., "totalSize": ...} to the command's percent callback; a plugin may
     * call it repeatedly for one command.
     */
    protected void sendProgress(RXJSCommand command, float percent, String totalSize){
        if(TextUtils.isEmpty(percent + "")){
            percent = 0;
        }
        JSONObject arg = new JSONObject();;
        try {
            arg.put("percent",percent);
            arg.put("totalSize",totalSize);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        sendResult(RXJSResult.RXJSPercent,command,arg);
    }
    protected void sendProgress(RXJSCommand command, float percent, String totalSize, String fileName){
        if(TextUtils.isEmpty(percent + "")){
            percent = 0;
        }
        JSONObject arg = new JSONObject();;
        try {
            arg.put("percent",percent);
            arg.put("totalSize",totalSize);
            arg.put("fileName", fileName);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        sendResult(RXJSResult.RXJSPercent,command,arg);
    }

    /**
     * Nothing is sent without the matching web view or a command, and a null result is treated as
     * success.
     */
    protected void sendResult(RXJSResult result, RXJSCommand command, JSONObject arg) {
        if (mWebView == null && !isX5Webview){
            return;
        }
        if (mX5WebView == null && isX5Webview){
            return;
        }
        if (command == null) {

            return;
        }
        if (result == null) {

            result = RXJSResult.RXJSSuccess;
        }
        // This string becomes the name of the JavaScript variable that holds the payload in the
        // generated script.
        String userVal = StringUtils.getRandomString(8);
        String callback = null;
        // If the command carries no callback for the chosen kind, callback stays null or empty and
        // the check further down sends nothing.
        switch (result) {
            case RXJSCancel:
                callback = command.getCancel();
                break;
            case RXJSComplete:
                callback = command.getComplete();
                break;
            case RXJSSuccess:
                callback = command.getSuccess();
                break;
            case RXJSFail:
                callback = command.getFail();
                break;
            case RXJSPercent:
                callback = command.getPercent();
                break;
            case RXJSMenuClick:
                callback = command.getMenuClickCallback();
                break;
            case RXJSListener:
                callback = command.getSetListener();
                break;
        }

        String jsonValue = null;
        if (arg == null) {
            arg = new JSONObject();
        }

        // For non-failure results, errMsg is overwritten with the command's method name, a colon
        // and result.toString(), and the request's callId is echoed back. Failure payloads keep
        // their own errMsg.
        if (result != RXJSResult.RXJSFail) {
            String res = command.getMethod()+":"+ result.toString();
            try {
                arg.put("errMsg", res);
                if (command.getParam().has("callId")) {
                    arg.put("callId", command.getParam().optString("callId"));
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }

        }
        jsonValue = arg.toString();

        // Example: callback "onOk" with payload {"errMsg":"x:y"} gives javascript:var
        // <name>={"errMsg":"x:y"};onOk(<name>);
        if (!StringUtils.isEmpty(callback)) {
            String paramName = userVal;
            String script = null;
            if (!StringUtils.isEmpty(jsonValue)) {
                String format = "javascript:var %s=%s;%s(%s);";
                script = String.format(format, paramName, jsonValue, callback, paramName);
            } else {
                script = "javascript:" + callback + "();";
            }
            // Posting through the handler lets plugins call this from background threads, such as
            // those started by RXJSManager.execute; the script is then handled on the handler's
            // Looper thread.
            Message msg = new Message();
            msg.what = RXJSHandler.RXJS_JSCALLBACK_MESSAGE;
            msg.obj = script;
            mHandler.sendMessage(msg);
        }
    }

}
