/*
 * An abstract Handler whose constants are the Message.what codes that plugin code uses to post
 * work from h5 pages to a page's handler subclass. It declares no constructor, so the implicit
 * Handler() binds each instance to the Looper of the thread that creates it. Messages sent from
 * any thread are then handled on that thread. In the code shown, only RXJS_JSCALLBACK_MESSAGE is
 * sent, by RXJSPlugin.sendResult.
 */
package com.miveren.qixin.subapps.pubsub.js;

import android.os.Handler;

/**
 * h5页面接口消息处理Handler父类
 * 通过Handler发送Message到相关页面，对消息处理
 * */
public abstract class RXJSHandler extends Handler{
    /**
     * All 55 codes here are distinct, running from 0x400 to 0x5800. A subclass dispatches on
     * msg.what, so a duplicate value would route two different requests into the same branch.
     */
    public static final int RXJS_CLOSEPAGE = 0x1000;

    /**
     * Values are not declared in numeric order, so check a new code against the whole list rather
     * than only the neighbouring lines.
     */
    public static final int RXJS_HIDESHAREBUTTON_MESSAGE = 0x800;
    public static final int RXJS_GOBACKPREVIOUSPAGE = 0x900;
    public static final int RXJS_HIDEWEBVIEWTITLE_MESSAGE = 0x500;
    public static final int RXJS_SETWEBVIEWTITLE_MESSAGE = 0x600;
    public static final int RXJS_SHOWUSERINFO_MESSAGE = 0x700;
    public static final int RXJS_SELECTRESOURCEANDUPLOAD_MESSAGE = 0x1400;
    public static final int RXJS_SHOWSHAREBUTTON_MESSAGE = 0x1500;
    public static final int RXJS_SHOWHINT_MESSAGE = 0x2400;
    public static final int RXJS_HIDEBACKBUTTON_MESSAGE = 0x1700;
    public static final int RXJS_ENTERSUBAPP_MESSAGE = 0x1600;
    public static final int RXJS_ENTERPUBSUB_MESSAGE = 0x1900;
    public static final int RXJS_ADDINTERACTIVEMENU_MESSAGE = 0x1800;
    public static final int RXJS_CLICKINTERACTIVEMENU_MESSAGE = 0x2100;
    public static final int RXJS_ENTERBARCODESCANNER_MESSAGE = 0x2000;
    public static final int RXJS_CLOSEPROGRESSBAR_MESSAGE = 0x2200;
    public static final int RXJS_GETALLVARIATE_MESSAGE = 0x2300;
    public static final int RXJS_CREATESIGNATURE_MESSAGE = 0x2700;
    public static final int RXJS_SCANBARCODE_MESSAGE = 0x2800;
    public static final int RXJS_SELECTRESOURCE_MESSAGE = 0x2500;
    public static final int RXJS_UPLOADRESOURCE_MESSAGE = 0x2600;
    public static final int RXJS_STEPCOUNTER_MESSAGE = 0x2900;
    public static final int RXJS_OPENSTEPCOUNTERSERVICE_MESSAGE = 0x3000;
    public static final int RXJS_CLOSESTEPCOUNTERSERVICE_MESSAGE= 0x3100;
    public static final int RXJS_STARTLOCATE_MESSAGE = 0x3200;
    public static final int RXJS_GETLATITUDEANDLONGITUDE_MESSAGE = 0x3300;
    public static final int RXJS_GETPOI_MESSAGE = 0x3400;
    public static final int RXJS_GETCURRENTADDR_MESSAGE = 0x3500;
    public static final int RXJS_GETHEADPHOTOBYJID_MESSAGE = 0x3700;
    public static final int RXJS_OPENURL_MESSAGE = 0x3900;
    public static final int RXJS_WPS_MESSAGE = 0x3800;
    public static final int RXJS_ZY_READER_MESSAGE = 0x5400;
    public static final int RXJS_SELECTMULTIRESOURCE_MESSAGE = 0x4000;

    /**
     * The remaining codes are grouped by blank lines and short headings only; grouping has no
     * effect on dispatch.
     */
    public final static int RXJS_CHAT_MESSAGE = 0x1300;

    public final static int RXJS_RESET_SUBAPP_UNREAD_NUM = 0x4700;

    public final static int RXJS_START_REALTIME_STEPCOUNTER_MESSAGE = 0x4900;
    public final static int RXJS_FINISH_REALTIME_STEPCOUNTER_MESSAGE = 0x5000;

    public final static int RXJS_TEXZTSIZESETTING_MESSAGE = 0x4200;
    public final static int RXJS_SCREENROTATESWITCH_MESSAGE = 0x4300;
    public final static int RXJS_RECOGNIZE_QR_CODE_MESSAGE = 0x5500;

    public final static int RXJS_CCB_MORE_PAY_MESSAGE = 0x5300;
    public final static int RXJS_WECHAT_PAY_MESSAGE = 0x5800;

    public final static int RXJS_GETSTEPCOUNTHISTORY_MESSAGE = 0x3600;

    public final static int RXJS_DOCPREVIEW = 0x1100;

    public final static int RXJS_TELEPHONE_MESSAGE = 0x1200;

    public final static int RXJS_UMENG_SHARE_MESSAGE = 0x4600;

    public final static int RXJS_SURPPORTERRORPAGE_MESSAGE = 0x4500;

    /**
     * sendResult sends this code with msg.obj set to a "javascript:" URL string that calls the
     * page's callback with the JSON result, for the handler subclass to act on.
     */
    public final static int RXJS_JSCALLBACK_MESSAGE = 0x400;

    /**
     * This is separate from RXJS_JSCALLBACK_MESSAGE; listener replies from plugins still arrive as
     * RXJS_JSCALLBACK_MESSAGE carrying the setListener callback.
     */
    public static final int RXJS_SET_LISTENER_CALLBACK = 0x4800;

    public static final int RXJS_OPENURLWITHBROWSER_MESSAGE = 0x4400;

    public static final int RXJS_UPLOADMULTIRESOURCE_MESSAGE = 0x4100;

    /**
     * 小程序管理
     * */
    public final static int RXJS_WEBVIEW_CACHE_STRATEGY_MESSAGE = 0x5100;
    public final static int RXJS_LAUNCH_WECHAT_MINI_PROGRAM_MESSAGE = 0x5200;

    /**
     * 登录相关
     * */
    public static final int RXJS_RETURN_TO_LOGIN = 0x5600;

    /**
     * 语音相关
     * */
    public static final int RXJS_START_TAKLKING = 0x5700;

}
