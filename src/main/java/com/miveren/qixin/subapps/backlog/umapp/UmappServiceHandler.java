/*
 * A single Handler dispatches navigation messages for the backlog module. Activities register
 * themselves through the setters, and handleMessage starts the next screen from the registered
 * currentActivity or detailActivityV2, according to msg.what. The message codes also serve as
 * startActivityForResult request codes, so results come back to the starting activity under the
 * same value. Payloads travel in msg.obj, whose expected type depends on the code and, for
 * OPEN_PAGE, on msg.arg2, while msg.arg1 sets the hideTitle extra. The instance is built during
 * class initialisation with the no-argument Handler constructor, so it binds to the Looper of the
 * thread that first loads the class.
 */
package com.miveren.qixin.subapps.backlog.umapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.miveren.qixin.subapps.backlog.umapp.activity.common.BacklogActivityV2;
import com.miveren.qixin.subapps.backlog.umapp.activity.common.DetailActivity;
import com.miveren.qixin.subapps.backlog.umapp.activity.common.JumpActivity;
import com.miveren.qixin.subapps.backlog.umapp.activity.richfitoa.SaveSignApproverActivity;
import com.miveren.qixin.subapps.backlog.umapp.activity.richfitoa.ShowApproverActivity;
import com.miveren.qixin.subapps.backlog.umapp.engine.FileEngine;
import com.miveren.qixin.subapps.backlog.umapp.utils.Constant;
import com.miveren.qixin.subapps.backlog.umapp.utils.CustomHandler;
import com.miveren.qixin.subapps.backlog.umapp.vo.ResourceInfo;
import com.miveren.qixin.ui.activity.BrowserActivity;
import com.miveren.qixin.ui.activity.X5BrowserActivity;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 处理登录后各种服务调用
 *
 */
public class UmappServiceHandler extends Handler{

    /**
     * Created once, eagerly; getInstance returns this object, so every registered activity
     * reference is shared across the module.
     */
    private static final UmappServiceHandler INSTANCE = new UmappServiceHandler();
    /**
     * Public, and reached through getCustomHandler and setCustomHandler; handleMessage does not
     * read it.
     */
    public CustomHandler customHandler = null;
    /**
     * Launch point for approver, sign, jump and refresh messages; those cases call methods on it,
     * so it must be registered before any such message is sent.
     */
    private DetailActivity detailActivityV2 = null;
    private BrowserActivity browserActivity = null;
    private X5BrowserActivity x5browserActivity = null;
    private JumpActivity jumpActivity = null;
    /**
     * Launch point for OPEN_PAGE and OPEN_BACKLOG; BacklogSubApplication sets it on entry.
     */
    private Activity currentActivity = null;
    /**
     * Static title passed unchanged to DetailActivity as the "backlogTitle" extra for local pages.
     */
    public static String backlogTitle = "";

    //页面打开
    public static final int OPEN_PAGE = 256;
    //取消审批页面打开
    public static final int OPEN_PAGE_CANCEL = 257;
    //审批通过页面打开
    public static final int OPEN_PAGE_PASS = 258;
    //代办列表打开
    public static final int OPEN_BACKLOG = 259;
    //审批驳回打开来源代办首页
    public static final int OPEN_PAGE_BACK = 260;
    //会签人员显示页面
    public static final int OPEN_SHOW_APPROVER = 261;
    //会签提交返回
    public static final int OPEN_SHOW_APPROVER_OK = 262;
    //刷新代办列表
    public static final int REFRESH_BACKLOG = 263;
    //通用返回处理
    public static final int BACK_BACKLOG = 264;
    //首页打开页面
    public static final int OPEN_SHOW_APPROVER_SIGN_ONE = 265;

    //会签前显示会签信息
    public static final int  OPEN_SHOW_SIGN = 272;

    /**
     * Neither OPEN_SHOW_SIGN_OK nor OPEN_SHOW_SIGN_NOTOK has a case in handleMessage, so a message
     * with either code reaches default and does nothing.
     */
    public static final int  OPEN_SHOW_SIGN_OK = 273;
    public static final int  OPEN_SHOW_SIGN_NOTOK = 274;

    //跳转页面
    public static final int  JUMP_PAGE = 275;

    //刷新审批已办详情页面
    public static final int REFRESH_DETAIL = 276;



    public static List<Activity> listJumpActivity = new ArrayList<Activity>();


    public CustomHandler getCustomHandler() {
        return customHandler;
    }

    public void setCustomHandler(CustomHandler customHandler) {
        this.customHandler = customHandler;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public static UmappServiceHandler getInstance(){
        return INSTANCE;
    }

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private UmappServiceHandler() {
        super();
    }


    public DetailActivity getDetailActivityV2() {
        return detailActivityV2;
    }


    public void setDetailActivityV2(DetailActivity detailActivityV2) {
        this.detailActivityV2 = detailActivityV2;
    }


    public BrowserActivity getBrowserActivity() {
        return browserActivity;
    }


    public void setBrowserActivity(BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }


    public X5BrowserActivity getX5BrowserActivity() {
        return x5browserActivity;
    }

    public void setX5BrowserActivity(X5BrowserActivity x5browserActivity) {
        this.x5browserActivity = x5browserActivity;
    }

    public JumpActivity getJumpActivity() {
        return jumpActivity;
    }

    public void setJumpActivity(JumpActivity jumpActivity) {
        this.jumpActivity = jumpActivity;
    }

    /**
     * Only OPEN_PAGE, OPEN_BACKLOG, OPEN_SHOW_APPROVER, OPEN_SHOW_SIGN, JUMP_PAGE and
     * REFRESH_DETAIL act; every other code reaches default. Each case casts msg.obj to the type
     * its sender must supply, and a null obj skips the launch, though every case except
     * REFRESH_DETAIL still logs.
     */
    @Override
    public void handleMessage(Message msg) {
        Intent intent = null;
        switch (msg.what) {
            case OPEN_PAGE:
                // arg2 picks the page source. SERVICE_RESMODE_EXTERNAL_LINK_TYPE expects a
                // JSONObject and builds the URL with getDetailUrl;
                // SERVICE_RESMODE_EXTERNAL_LINK_TYPE_FOUR expects the URL itself as a String; any
                // other value expects a ResourceInfo for a local file.
                if( msg.arg2 ==  Constant.SERVICE_RESMODE_EXTERNAL_LINK_TYPE) {
                    JSONObject json = null;
                    if (msg.obj != null) {
                        json = (JSONObject) msg.obj;
                    }
                    if (json != null) {
                        Log.i("tag",currentActivity.toString() + "-----<<<>>>");
                        Bundle bundle = new Bundle();
                        bundle.putString("path", getDetailUrl(json));
                        bundle.putString("subappTitle", "");
                        // hideTitle is the inverse of arg1: arg1 of 1 gives "0", and any other
                        // value, such as 0, gives "1".
                        bundle.putString("hideTitle", msg.arg1 == 1 ? "0" : "1");
                        BrowserActivityIntentUtils.intent(currentActivity, bundle, OPEN_PAGE);
                    }
                } else if( msg.arg2 ==  Constant.SERVICE_RESMODE_EXTERNAL_LINK_TYPE_FOUR) {
                    // Unlike the JSON branch, a null obj here still opens the browser, with a null
                    // path.
                    String url = null;
                    if (msg.obj != null) {
                        url = (String) msg.obj;
                    }
                    Log.i("tag",currentActivity.toString() + "-----<<<>>>");
                    Bundle bundle = new Bundle();
                    bundle.putString("path", url);
                    bundle.putString("subappTitle", "");
                    bundle.putString("hideTitle", msg.arg1 == 1 ? "0" : "1");
                    BrowserActivityIntentUtils.intent(currentActivity, bundle, OPEN_PAGE);
                } else {
                    ResourceInfo info = null;
                    if (msg.obj != null) {
                        info = (ResourceInfo) msg.obj;
                    }
                    if (info != null) {
                        intent = new Intent();
                        intent.setClass(currentActivity, DetailActivity.class);
                        intent.putExtra("url", "file:///" + FileEngine.getBaseDir() + info.getFilePath());
                        intent.putExtra("backlogTitle",backlogTitle);
                        intent.putExtra("hideTitle", msg.arg1 == 1 ? "0" : "1");
                        Log.i("tag",currentActivity.toString() + "-----<<<>>>");
                        currentActivity.startActivityForResult(intent, OPEN_PAGE);
                    }
                }
                Log.i("tag",">>>>>>>>>>>-----打开详情页面----");
                break;
            case OPEN_BACKLOG:
                String ptCode = null;
                if (msg.obj != null) {
                    ptCode = (String) msg.obj;
                }
                if (ptCode != null) {
                    intent = new Intent();
                    // obj is the platform code, passed as the "ptcode" extra to a new
                    // BacklogActivityV2.
                    intent.setClass(currentActivity, BacklogActivityV2.class);
                    intent.putExtra("ptcode", ptCode);
                    currentActivity.startActivityForResult(intent, OPEN_BACKLOG);
                }
                Log.i("tag",">>>>>>>>>>>-----打开代办列表----");
                break;
            case OPEN_SHOW_APPROVER:
                JSONObject jsonApprover = null;
                jsonApprover = (JSONObject) msg.obj;
                if (jsonApprover != null) {
                    intent = new Intent();
                    // Started from detailActivityV2 rather than currentActivity, so the approver
                    // result returns to the detail screen.
                    intent.setClass(detailActivityV2, ShowApproverActivity.class);
                    intent.putExtra("apprroverInfo", jsonApprover.toString());
                    detailActivityV2.startActivityForResult(intent, OPEN_SHOW_APPROVER);
                }
                Log.i("tag",">>>>>>>>>>>-----打开审批人员页面----");
                break;

            case OPEN_SHOW_SIGN:
                // obj must already be a serialised String here; it is passed on as
                // "apprroverInfo", the same extra OPEN_SHOW_APPROVER fills with JSON text.
                if ((String)msg.obj != null) {
                    intent   = new Intent();
                    intent.setClass(detailActivityV2, SaveSignApproverActivity.class);
                    intent.putExtra("apprroverInfo",(String)msg.obj);
                    detailActivityV2.startActivityForResult(intent, OPEN_SHOW_SIGN);
                }
                Log.i("tag",">>>>>>>>>>>-----打开会签人员页面----");
                break;

            case JUMP_PAGE:
                ResourceInfo jumpFile = null;
                if (msg.obj != null) {
                    jumpFile = (ResourceInfo) msg.obj;
                }
                if (jumpFile != null) {
                    intent = new Intent();
                    intent.setClass(detailActivityV2, JumpActivity.class);
                    intent.putExtra("url", "file:///" + FileEngine.getBaseDir() + jumpFile.getFilePath());
                    detailActivityV2.startActivityForResult(intent, JUMP_PAGE);
                }
                Log.i("tag",">>>>>>>>>>>-----打开跳转页面----");
                break;

            case REFRESH_DETAIL:
                String getTaskInfo = null;
                if (msg.obj != null) {
                    getTaskInfo = (String) msg.obj;
                }
                if (getTaskInfo != null) {
                    // Calls onStart directly on the registered detail activity to reload it; the
                    // String payload only gates the call, and its content is not read.
                    detailActivityV2.onStart();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Appends the URL-encoded specialJSON as the params query parameter. It uses & when
     * servicePath already has a query, for example "a?x=1" becomes "a?x=1&params=…" and "a"
     * becomes "a?params=…". Missing keys read as empty strings.
     */
    private String getDetailUrl(JSONObject result) {
        String specialJSON = URLEncoder.encode(result.optString("specialJSON"));
        String servicePath = result.optString("servicePath");
        if(servicePath.contains("?")) {
            return servicePath + "&params=" + specialJSON;
        } else {
            return servicePath + "?params=" + specialJSON;
        }
    }
}
