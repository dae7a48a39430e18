/*
 * Hosts an in-app web page and links the page's JavaScript to native features. onCreate runs init,
 * which finds the views, reads the launch intent into mUrl, the title and the share and favorite
 * state, fetches the account token off the main thread, and only then installs the WebView clients
 * and loads the URL with the token added. Link clicks pass through MyWebViewClient, which sends
 * bridge URLs to RXJSManager and attachment, phone, mail and map links to native handlers; page
 * commands reach JSHandler as Messages and are dispatched on msg.what. Many commands park their
 * reply callback in the single mOpenAPICallback slot, which onActivityResult, permission results,
 * the signature pad, the WPS event or onResume answer later. onDestroy ends subscriptions, the
 * step-service binding and the WebView.
 */
package com.miveren.qixin.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ellatro.in.util.EventUtils;
import com.google.zxing.Result;
import com.kinggrid.iappoffice.IAppOffice;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.interactive.bean.InteractiveMenuBean;
import com.miveren.qixin.module.interactive.bean.RuixinCommandBean;
import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.module.interactive.command.RXCommandManager;
import com.miveren.qixin.module.interactive.command.RuixinCommandAPIPlugin;
import com.miveren.qixin.module.interactive.utils.InteractiveManager;
import com.miveren.qixin.module.interactive.utils.InteractiveMenuConvert;
import com.miveren.qixin.module.interactive.utils.RXInteractiveConvert;
import com.miveren.qixin.module.manager.ShareManeger;
import com.miveren.qixin.service.listener.CompressListener;
import com.miveren.qixin.service.manager.CustomConfigManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.HttpReuqestUtils;
import com.miveren.qixin.service.service.impls.module.pubsub.utils.PubSubConstants;
import com.miveren.qixin.storage.db.entity.StepCountEntity;
import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.manager.RXDBFavoriteManager;
import com.miveren.qixin.storage.db.manager.StepCountDBManager;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.api.SubApplicationUnreadManager;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;
import com.miveren.qixin.subapps.backlog.umapp.UmappServiceHandler;
import com.miveren.qixin.subapps.backlog.umapp.plugin.UmappPlugin;
import com.miveren.qixin.subapps.ehui.EhuiPlugin;
import com.miveren.qixin.subapps.hse.utils.MediaUtil;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.subapps.pubsub.PubSubSubApplication;
import com.miveren.qixin.subapps.pubsub.engine.RXJSSelectResourceAndUpload;
import com.miveren.qixin.subapps.pubsub.js.RXJSCommand;
import com.miveren.qixin.subapps.pubsub.js.RXJSHandler;
import com.miveren.qixin.subapps.pubsub.js.RXJSManager;
import com.miveren.qixin.subapps.pubsub.js.RXJSPlugin;
import com.miveren.qixin.subapps.pubsub.js.RXOpenAPIPlugin;
import com.miveren.qixin.subapps.scan.activity.ScanActivity;
import com.miveren.qixin.subapps.scan.activity.TimeOutActivity;
import com.miveren.qixin.subapps.scan.callback.DecodeImgCallback;
import com.miveren.qixin.subapps.scan.decode.DecodeImgThread;
import com.miveren.qixin.subapps.wps.WpsEvent;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.controller.UserInfoPermissionDispatcher;
import com.miveren.qixin.ui.handler.RXMenuHandler;
import com.miveren.qixin.ui.widget.SignaturePad;
import com.miveren.qixin.ui.widget.baiduLocation.baiduLocationHelper;
import com.miveren.qixin.ui.widget.popupMenu.InteractiveWindowBottom;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.ui.widget.stepcounter.StepCountCheckUtil;
import com.miveren.qixin.ui.widget.stepcounter.StepService;
import com.miveren.qixin.ui.widget.stepcounter.TimeUtil;
import com.miveren.qixin.utils.AccountConvert;
import com.miveren.qixin.utils.AdFilterTool;
import com.miveren.qixin.utils.AttachmentSelector;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.FileTransfer;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.ImageUtils;
import com.miveren.qixin.utils.ProviderUtil;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.util.CommonUtils;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.qixin.utils.util.ToastUtils;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is browser
 */
@SuppressLint("JavascriptInterface")
@Route(path = "/core/common/browser")
public class BrowserActivity extends BaseFingerprintActivity implements ShareManeger.ShareFinish,
        Handler.Callback {

    /**
     * Total size in MB of the media most recently picked, written in onActivityResult: summed over
     * every path for the gallery result, set to the first path's size for the camera result;
     * static, so every instance shares and overwrites it.
     */
    public static double fileSize;
    /**
     * Log tag shared by the Bugly and LogUtils calls in this class.
     */
    private static String Tag = "BrowserActivity";
    /**
     * 自定义的全屏view
     */
    private View xCustomView;
    /**
     * 自定义view回调
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * Pending file-chooser callback from onShowFileChooser; each path that consumes it answers it
     * once (a URI array, or null on cancel) and then nulls the field so it is never answered
     * twice.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Kept so hideCustomView can call onHideCustomView directly; it is null until the token Single
     * in initData completes and installs the clients.
     */
    private MyWebChromeClient xwebchromeclient;
    private RelativeLayout backRelativeLayout;
    private RelativeLayout selectRelativeLayout;
    private RelativeLayout shareRelativeLayout;
    /**
     * The single page view; onDestroy destroys it and sets the field to null, so code running
     * after destruction must not use it.
     */
    private WebView mWebView;
    private Context mContext;
    /**
     * Launch URL as read from the intent, without the token; isSameHost compares clicked links
     * against it and loadUrl does nothing while it is null.
     */
    private String mUrl;
    /**
     * URL actually loaded, with the token when needAppendRXToken is true; written only by loadUrl
     * and appended to the local error and timeout page URLs so those pages know what to retry.
     */
    private String mUrlWithToken;
    private TextView titleText;
    private RelativeLayout titleRelativeLayout;
    private ProgressBar progressBar;
    private View waterMarkView;
    /**
     * Read from the "interactiontype" extra; the value "6" keeps the native share and favorite
     * menus out of the bottom menu.
     */
    private String interactionType;
    /**
     * Camera output path used as the fallback when the file chooser returns no data URI; the
     * fallback is used only if the file exists.
     */
    private String mCameraFilePath;
    /**
     * Node and item ids of a pubsub launch; the item id triggers pubsubReceipt during init and
     * both are passed into the menu map.
     */
    private String pubsubNodeId = "";
    private String pubsubItemId = "";
    /**
     * Share data from the "SHAREBEAN" extra; it supplies shareLink and enableOuterShare for pubsub
     * launches, and an empty map means initMenuBottom adds no share, favorite, mail or alarm
     * menus.
     */
    private Map<String, Object> mShareBeanMap = new HashMap<>();
    /**
     * Rebuilt on each initMenuBottom call from the share map plus URL, ids, origin type and title,
     * then handed to InteractiveManager.
     */
    private Map<String, Object> interactiveMap = new HashMap<>();
    private Map<String, Object> mFavoriteMap = new HashMap<>();
    /**
     * Whether the current link is already saved as a favorite; set from the favorite database for
     * chat launches and forced true for launches from the favorites list.
     */
    private boolean isFavorite;

    /**
     * Executes "imwebviewjs::" bridge URLs intercepted in shouldOverrideUrlLoading; built in
     * initJSManager with the shared JSHandler.
     */
    protected RXJSManager jsManager;
    private RXJSPlugin jsPlugin;

    //是否需要在URL中添加Token
    private boolean needAppendRXToken = true;

    /**
     * One-shot flag set by the hide-back-button command; the next onKeyDown clears it and returns
     * false, so that one key press is not handled by the page navigation.
     */
    private Boolean avoidBackButton = false;
    /**
     * True only while bindService reported success; it guards unbindService in onDestroy and in
     * the stop-counter command, because unbinding a connection that is not bound throws.
     */
    private boolean isBindStepService = false;
    /**
     * Tells the image-compression callbacks in onActivityResult whether to report one batch
     * message after all images or one message per image.
     */
    private boolean isSelectMultiResource = false;
    private CustomConfigManager customConfigManager;
    private String mTitle = "网页链接";
    /**
     * Request codes for the JS-started scanner and the page's file chooser, matched in
     * onActivityResult.
     */
    private int REQUEST_CODE_SCANBAR_CODE = 206;
    //文件选择回调
    private int REQUEST_CODE_FILE_CHOOSER = 207;

    /**
     * Spinner dialog that the error, SSL and timeout paths dismiss when it is showing.
     */
    private RFProgressDialog progressDialog;
    private RFSingleButtonDialog singleButtonDialog;
    /**
     * Replaced on every polling tick in onServiceConnected with a Messenger over the step service
     * binder.
     */
    private Messenger messenger;
    private IAppOffice iAppOffice;
    /**
     * Target and file name of an intercepted attachment link; shouldOverrideUrlLoading fills them
     * and operateAttachment reads these fields rather than its parameters.
     */
    private String attachmentUrl = null;
    private String attachmentName = null;
    private String videoPath = null;
    /**
     * Cache choice from the "clearCache" extra: "NO" selects cache-else-network, any other value,
     * empty included, selects no-cache in initWebSetting.
     */
    private String clearCache = "";

    /**
     * Last URL seen by shouldOverrideUrlLoading; permissionGranted dials it once CALL_PHONE is
     * granted, so a tel: link blocked by the permission check is retried from here.
     */
    private String tempUrl = "";

    /**
     * Static helper created with the first activity instance that reaches initJSManager and then
     * reused by every later instance.
     */
    public static EventUtils EHUI_EVENT_UTILS;

    private SignaturePad signaturePad;

    private RelativeLayout signatureRelativeLayout;
    private FrameLayout webviewLayout;
    private FrameLayout videFullView;
    /**
     * From the "interfaceType" extra of a sub-app launch; only the value 7 lets onPageFinished
     * replace the title with the page title.
     */
    private int mSubAppInterfaceType = -1;

    /**
     * Last add-menu and jsCallback commands from the page; the jsCallback one is also copied into
     * the static RXMenuHandler.COMMANDJSCALLBACK for the menu handler.
     */
    private RXJSCommand commandJSCallback;
    private RXJSCommand commandAddMenu;
    /**
     * Static copy of pathList's size taken in onActivityResult after each media pick.
     */
    public static int pathListSize;

    /**
     * Latest live step count pushed back by the step service through handleMessage; it is 0 until
     * the first reply arrives.
     */
    private int steps = 0;
    private StepCountDBManager stepCountManager;
    /**
     * Day keys in yyyy-MM-dd form, the format under which step totals are looked up in the step
     * database.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 分享标志
     */
    private int enableOuterShare = 0;
    /**
     * Location client handed to baiduLocationHelper, first with no callback in init and again with
     * each location command's callback.
     */
    public LocationClient mLocationClient = null;

    private RXDBFavoriteManager favoriteManager;
    private NotificationManager notificationManager;
    /**
     * Upload settings left by the upload JS commands; a non-empty mFileServiceUrl makes
     * onActivityResult upload picked files instead of returning them to the page, after which it
     * is reset to "".
     */
    private String mFileServiceUrl, mServiceType, httpHeaderJson, httpFormJson;
    /**
     * Camera image name; when null at the camera result, MediaUtil supplies it, and it is reset to
     * null after use.
     */
    private String imageName;
    /**
     * Shared buffer of picked file paths; each pick command clears it first, and the gallery
     * result replaces the list object outright with the returned one.
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * Picker and uploader; the upload commands swap in a new instance built with this activity
     * before each send.
     */
    private RXJSSelectResourceAndUpload selectResourceAndUpload = new RXJSSelectResourceAndUpload();
    /**
     * Receiver for selected-resource results, set by the select commands and called from
     * onActivityResult with the path or image JSON.
     */
    private Handler.Callback selectResourceCallback;
    private FileTransfer.TransferCallback transferCallback;
    /**
     * Seconds allowed for an ordinary page load before the timeout page is shown, and for pages
     * opened from a scan result.
     */
    private static final int TIME_OUT = 30;
    private static int SCAN_TIME_OUT = 60;
    /**
     * Pending load-timeout timer, replaced at each page start and disposed when the page finishes
     * or the activity is destroyed.
     */
    private Disposable timeDisposable;
    private Disposable httpGetDispose;
    /**
     * Periodic step-count polling started when the step service connects.
     */
    private Disposable stepCountDisposable;
    /**
     * 页面加载返回的状态码
     */
    private int mErrorCode;
    /**
     * 收藏来源
     */
    private int mFavoriteOriginType;
    /**
     * 当前用户Id
     */
    private String mUserId;
    /**
     * 订阅号页面的跳转类型
     */
    private int pubsubTransitionType;
    /**
     * 录音权限请求码
     */
    public static final int Audio_PERMISSION_REQUEST = 601;
    /**
     * Custom menu list from the "menu" extra; when present, initMenuBottom adds its items and
     * leaves out the default share and favorite items.
     */
    private Serializable menuSerializable;
    /**
     * The one reply channel for asynchronous JS commands; each such command overwrites it, so a
     * reply always goes to the most recent command that set it.
     */
    private RXOpenAPIPlugin.OpenAPICallback mOpenAPICallback;
    /**
     * Value registered by the page's will-appear listener; while it and mOpenAPICallback are set,
     * every onResume sends it back to the page.
     */
    private String willAppear;
    /**
     * 权限请求
     */
    private RxPermissions mRxPermissions;

    /**
     * 计步服务连接
     */
    private ServiceConnection stepService = new ServiceConnection() {
        // Starts polling the bound step service every 3 seconds; each request carries
        // mGetReplyMessenger as replyTo, and the replies are read in handleMessage, whose case 1
        // stores the count in steps.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //定时向计步服务请求步数
            if (stepCountDisposable != null && !stepCountDisposable.isDisposed()) {
                stepCountDisposable.dispose();
            }
            // Interval emissions arrive on RxJava's computation scheduler, off the main thread; a
            // failed send reaches the error consumer, which logs it, and that also ends the
            // stream.
            stepCountDisposable = Observable.interval(3L, TimeUnit.SECONDS).subscribe(aLong -> {
                // Rebuilt on each tick from the same binder, so the last one stays in the
                // messenger field.
                messenger = new Messenger(service);
                // Request code 0 asks the service for its count; the reply is matched on what ==
                // 1.
                Message message = Message.obtain(null, 0);
                message.replyTo = mGetReplyMessenger;
                messenger.send(message);
            }, e -> LogUtils.e(e));
        }

        // Nothing is torn down here, so polling keeps running until onDestroy disposes it.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 收起软键盘
     */
    private void hideKeyboard() {
        // peekDecorView returns null before the window has a decor view, in which case there is no
        // token to hide the keyboard from and nothing is done.
        View view = BrowserActivity.this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) BrowserActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Registers for EventBus once, since registering the same subscriber twice throws; the WPS
     * upload event is delivered to onEventwpsUpload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.activity_browser);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created here so permission requests from JS commands can be made later without building
        // a new instance.
        mRxPermissions = new RxPermissions(this);
        init();
        // Colours the views found by init, so it must run after init.
        setTitleBackground();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Each resume restarts WebView timers, forces portrait unless the launch extra
     * "supportAutorotate" is "1", refreshes the step service's static date fields and, if the page
     * registered a will-appear listener, reports it again.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onResume() {
        // WebView timers are shared by all WebViews in the process, so this resumes JavaScript
        // timers for every page, not only this one.
        mWebView.resumeTimers();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        if (intent.hasExtra("supportAutorotate") && "1".equals(intent.getStringExtra("supportAutorotate"))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.onResume();
        // Recomputed on each resume so the step service uses today's date after the activity sat
        // in the background across midnight.
        StepService.CURRENT_DATE_MILLIS = TimeUtil.getCurrentDate();
        StepService.CURRENT_DATE = StepService.getTodayDate();

        // Fires on the first resume as well as on every later one, as long as both values are set.
        if (mOpenAPICallback != null && willAppear != null) {
            mOpenAPICallback.successcCallback(willAppear);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cleanup runs before super.onDestroy: EventBus is left first so no event reaches a
     * half-released activity, then WPS, keyboard, video container, timers, polling and the service
     * binding are released before the WebView.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        release();
        hideKeyboard();
        videFullView.removeAllViews();
        //timeDisposable用于webview加载超时
        if (timeDisposable != null && !timeDisposable.isDisposed()) {
            timeDisposable.dispose();
            timeDisposable = null;
        }
        if (httpGetDispose != null && !httpGetDispose.isDisposed()) {
            httpGetDispose.dispose();
            httpGetDispose = null;
        }
        if (stepCountDisposable != null && !stepCountDisposable.isDisposed()) {
            stepCountDisposable.dispose();
            stepCountDisposable = null;
        }
        if (isBindStepService) {
            unbindService(stepService);
            isBindStepService = false;
        }
        // The WebView is blanked, stopped and cut off from both clients before destroy, so no late
        // callback reaches a finished activity; the field is then nulled.
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
            mWebView = null;
        }
        if (menuSerializable != null) {
            menuSerializable = null;
        }
        super.onDestroy();
    }

    /**
     * On API 21 and up the layout draws under the status bar with a colour chosen per environment;
     * the party environment also gets a white title bar with black title text.
     */
    private void setTitleBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Lets content extend under the system bars while keeping a stable layout.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Finally, you can set the status bar's color
            if (AppConfig.APP_EVIROMENT_PARTY) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_gray));
            } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                // setSystemUiVisibility replaces the whole flag set, so in this environment the
                // layout flags above are dropped and only the light-status-bar flag remains.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏文字颜色、图标深色
            } else {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_gray));
            }
        }

        // The plain views keep their layout colours in other environments; here every title
        // element is switched to white.
        if (AppConfig.APP_EVIROMENT_PARTY) {
            titleRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            titleText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            backRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            selectRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            shareRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            titleText.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
    }

    /**
     * 关闭自身
     */
    @SuppressWarnings("CheckResult")
    public void closeDetail(String json, int errorCode) {
        Intent intent = new Intent();
        if (json != null) {
            intent.putExtra("msg", json);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Order matters: views must exist before initData writes the title and watermark, one
     * JSHandler is shared by the JS manager and plugin, and the menu managers need jsPlugin and
     * the launch data read by initData.
     */
    private void init() {
        initViews();
        initData();
        pubsubReceipt();
        JSHandler mHandler = new JSHandler(this);
        initJSManager(mHandler);
        initJSPlugin(mHandler);
        initbaiduLocation();
        initMenuBottom();
        initInteractiveMenuManager();
    }

    /**
     * Runs the receipt call for a pubsub item on the app's task executor and skips it when no item
     * id was passed.
     */
    @SuppressLint("CheckResult")
    private void pubsubReceipt() {
        if (EmptyUtils.isEmpty(pubsubItemId)) {
            return;
        }
        RuixinApp.getInstance().execTask(() -> RuixinInstance.getInstance().getPubSubManager().pubsubReceipt(pubsubItemId, 3));
    }


    /**
     * 此处为初始化必要数据
     */
    @SuppressWarnings("CheckResult")
    private void initData() {
        // The account's user id keys favorite lookups, storage folders and pubsub entry.
        mUserId = RuixinInstance.getInstance().getRuixinAccount().userId();

        favoriteManager =
                new RXDBFavoriteManager(mContext);
        stepCountManager = StepCountDBManager.getInstance(mContext);

        Intent intent = getIntent();
        Bundle buddleData = intent.getExtras();
        if (buddleData != null) {
            interactionType = buddleData.getString("interactiontype");
            if (buddleData.containsKey("clearCache")) {
                clearCache = buddleData.getString("clearCache");
            }
        }

        String dataInString = intent.getDataString();
        if (dataInString != null) {
            if (EmptyUtils.isNotEmpty(dataInString)) {
                if (dataInString.length() > 29) {
                    String embeddedUrl = dataInString.substring(27);
                    String prefix = embeddedUrl.substring(0, 4);
                    if (!"http".equals(prefix)) {
                        mUrl = "http://" + dataInString.substring(27);
                    } else {
                        mUrl = dataInString.substring(27);
                    }
                }
            }
        } else if (buddleData != null && buddleData.containsKey("path")) {
            mUrl = buddleData.getString("path");
            if (EmptyUtils.isNotEmpty(intent.getStringExtra("subappTitle"))) {
                mTitle = buddleData.getString("subappTitle");
            } else {
                mTitle = "";
            }
            // Net effect of these two checks: "hideTitle" equal to "1" always hides the title bar
            // because it is tested last; otherwise a "haveIndicator" of 1, the default, shows it
            // and any other value hides it.
            if (buddleData.getInt("haveIndicator", 1) == 1) {
                setWebViewTitle(mTitle);
            } else {
                hideWebViewTitle();
            }
            if (buddleData.containsKey("hideTitle") && "1".equals(buddleData.getString("hideTitle"))) {
                hideWebViewTitle();
            } else if (buddleData.getInt("haveIndicator", 1) == 1) {
                setWebViewTitle(mTitle);
            }
            if (buddleData.containsKey("PUBSUBENABLEOUTERSHARE")) {
                enableOuterShare = intent.getIntExtra("PUBSUBENABLEOUTERSHARE", 0);
            } else {
                enableOuterShare = 0;
            }
            mSubAppInterfaceType = intent.getIntExtra("interfaceType", -1);
        } else {
            if (AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN
                    || AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA
                    || AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD) {
                waterMarkView.setVisibility(View.VISIBLE);
                waterMarkView.bringToFront();
            }

            String nodeType = null;
            if (intent.getStringExtra("NODETYPE") != null) {
                nodeType = intent.getStringExtra("NODETYPE");
            }
            if (intent != null) {
                pubsubTransitionType = intent.getIntExtra("TRANSITIONTYPE", 0);
            } else {
                pubsubTransitionType = 0;
            }
            if (intent != null) {
                enableOuterShare = intent.getIntExtra("PUBSUBENABLEOUTERSHARE", 0);
            } else {
                enableOuterShare = 0;
            }
            pubsubNodeId = intent.getStringExtra("NODEID");
            mTitle = intent.getStringExtra("title");
            pubsubItemId = intent.getStringExtra("itemId");

            if (intent.getSerializableExtra("SHAREBEAN") != null) {
                mShareBeanMap = (Map<String, Object>) intent.getSerializableExtra("SHAREBEAN");
            }

            // Menu transitions carry the URL in "TRANSITION"; the other types read "shareLink"
            // from the share map.
            if (pubsubTransitionType == PubSubConstants.TRANSITIONTYPE_PB_MENU) {
                mUrl = intent.getStringExtra("TRANSITION");
            } else if (pubsubTransitionType == PubSubConstants.TRANSITIONTYPE_IM_CHAT) {
                // The cast below needs the share map to hold an Integer under "enableOuterShare";
                // any other type throws ClassCastException.
                mUrl = (String) mShareBeanMap.get("shareLink");
                enableOuterShare = (int) mShareBeanMap.get("enableOuterShare");
                // For chat shares the favorite is looked up by the map's "entryId" with the IM
                // origin type.
                mFavoriteOriginType = Constants.FAVORITES_ORIGIN_TYPE_IM;
                isFavorite = favoriteManager.isFavorite(mUserId,
                        mShareBeanMap.get("entryId") + "", mFavoriteOriginType, mUrl);
            } else if (pubsubTransitionType == PubSubConstants.TRANSITIONTYPE_PB_CHAT ||
                    pubsubTransitionType == PubSubConstants.TRANSITIONTYPE_PB_HISTORY) {
                // Pubsub chat and history links are looked up by node id with the pubsub origin
                // type.
                mUrl = (String) mShareBeanMap.get("shareLink");

                mFavoriteOriginType = Constants.FAVORITES_ORIGIN_TYPE_PUBSUB;

                isFavorite = favoriteManager.isFavorite(mUserId,
                        pubsubNodeId, mFavoriteOriginType, mUrl);

            } else if (pubsubTransitionType == PubSubConstants.TRANSITIONTYPE_FAVORITY_LIST) {
                // Opened from the favorites list: the origin comes from "shareOrigin" parsed as a
                // number, and the item counts as a favorite without a database check.
                mUrl = (String) mShareBeanMap.get("shareLink");
                enableOuterShare = (int) mShareBeanMap.get("enableOuterShare");
                mFavoriteOriginType = Integer.parseInt(mShareBeanMap.get("shareOrigin").toString());
                isFavorite = true;
            } else {
                mUrl = (String) mShareBeanMap.get("shareLink");
            }
        }
        // Read even after the branches above, so the extra applies whichever branch chose the URL.
        if (null != buddleData && buddleData.containsKey("needAppendRXToken")) {
            needAppendRXToken = buddleData.getBoolean("needAppendRXToken", true);
        }

        titleText.setText(mTitle);

        //在子线程中获取Token和带Token的URL，再回到主线程加载
        disposableList.add(Single.zip(
                Single.fromCallable(() -> RuixinInstance.getInstance().getRuixinAccount().token()),
                Single.fromCallable(() -> {
                    // When false, mUrl is loaded unchanged and only the token for link rewriting
                    // is fetched.
                    if (needAppendRXToken) {
                        return CommonUtils.getUrlWithToken(mUrl, true);
                    } else {
                        return mUrl;
                    }
                }),
                (token, urlWithToken) -> (Runnable) () -> {
                    // The clients are installed only here, so no client is set until the token
                    // arrives; the token is kept inside MyWebViewClient to rewrite same-host links
                    // later.
                    mWebView.setWebViewClient(new MyWebViewClient(token));
                    xwebchromeclient = new MyWebChromeClient();
                    mWebView.setWebChromeClient(xwebchromeclient);
                    // loadUrl also records the tokenized URL in mUrlWithToken for the error pages
                    // and title checks.
                    loadUrl(urlWithToken);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Runnable::run, e -> {
                    // If fetching the token fails, the page still opens, using the raw mUrl and an
                    // empty token for link rewriting.
                    LogUtils.e(e);
                    mWebView.setWebViewClient(new MyWebViewClient(""));
                    xwebchromeclient = new MyWebChromeClient();
                    mWebView.setWebChromeClient(xwebchromeclient);
                    loadUrl(mUrl);
                }));
    }

    /**
     * 此处为初始化Views
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("NewApi")
    private void initViews() {
        // Remote debugging of page content is turned on only in debug builds.
        if ("debug".equals(AppConfig.BUILD_TYPE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        backRelativeLayout = (RelativeLayout) findViewById(R.id.rl_back_pubsub_context);
        selectRelativeLayout = (RelativeLayout) findViewById(R.id.browser_context_select);
        titleText = (TextView) findViewById(R.id.chat_title_text);
        progressBar = (ProgressBar) findViewById(R.id.browser_progressBar);
        titleRelativeLayout = (RelativeLayout) findViewById(R.id.chat_title_bar);
        mWebView = (WebView) findViewById(R.id.pubsub_wv);
        videFullView = (FrameLayout) findViewById(R.id.video_fullView);
        shareRelativeLayout = (RelativeLayout) findViewById(R.id.browser_context_share);
        signatureRelativeLayout = (RelativeLayout) findViewById(R.id.signature_relativelayout);
        webviewLayout = (FrameLayout) findViewById(R.id.webview_layout);
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad_browser);
        waterMarkView = findViewById(R.id.watermarkview);
        waterMarkView.setVisibility(View.GONE);
        // Signature pad replies go to mOpenAPICallback, which the create-signature command sets
        // before it shows the pad.
        signaturePad.setListener(new SignaturePad.SignatureCallback() {
            @Override
            public void successCallback(String sign) {
                // A finished signature restores the page and title bar before the signature string
                // is handed to the page.
                signatureRelativeLayout.setVisibility(View.GONE);
                webviewLayout.setVisibility(View.VISIBLE);
                titleRelativeLayout.setVisibility(View.VISIBLE);
                mOpenAPICallback.successcCallback(sign);
            }

            @Override
            public void failCallback() {
                // A failure is reported to the page but the pad stays visible.
                mOpenAPICallback.failCallback();
            }

            @Override
            public void cancelCallback() {
                // Cancelling restores the page without sending any reply.
                signatureRelativeLayout.setVisibility(View.GONE);
                webviewLayout.setVisibility(View.VISIBLE);
                titleRelativeLayout.setVisibility(View.VISIBLE);
            }
        });
        // The back button destroys the WebView at once and then finishes.
        backRelativeLayout.setOnClickListener(mOnClickListener);
        //此处为右上角点击+号按钮后进行的回调执行
        selectRelativeLayout.setOnClickListener(mOnClickListener);
        // Matches the 0–100 range that onProgressChanged reports.
        progressBar.setMax(100);
        initWebSetting();
        signatureRelativeLayout.setVisibility(View.GONE);
        selectRelativeLayout.setVisibility(View.VISIBLE);
        progressDialog = new RFProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        String mAddString = getResources().getString(R.string.jiazaizhong);
        progressDialog.setMessage(mAddString);
        //此处是下载链接使用手机系统中自带的浏览器
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());

        if (interactionType != null && interactionType.equals("6")) {
            selectRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化菜单底部按钮
     */
    private void initMenuBottom() {
        interactiveMap.clear();
        interactiveMap.putAll(mShareBeanMap);
        interactiveMap.put("transitionPath", mUrl);
        interactiveMap.put("pubsubNodeId", pubsubNodeId);
        interactiveMap.put("pubsubItemId", pubsubItemId);
        interactiveMap.put("mFavoriteOriginType", mFavoriteOriginType);
        interactiveMap.put("urlWithToken", mUrlWithToken);
        interactiveMap.put("mTitle", mTitle);
        InteractiveManager.getInstance().clearIntearactive(mContext);
        InteractiveManager.getInstance().updateInteractiveManager(mContext, interactiveMap);
        //菜单接口实现
        Bundle bundle = getIntent().getExtras();
        // Kept in a field because the share and favorite checks below depend on whether a custom
        // menu was supplied.
        menuSerializable = bundle.getSerializable("menu");
        if (menuSerializable != null) {
            ArrayList<RuixinCommandBean> menuList = (ArrayList<RuixinCommandBean>) menuSerializable;
            for (RuixinCommandBean item : menuList) {
                InteractiveManager.getInstance().addMenu(item);
            }
        }
        InteractiveManager.getInstance().addReloadUrlMenu();// 刷新 web
        InteractiveManager.getInstance().addCopyUrlMenuTest();
        if (mShareBeanMap.isEmpty()) {
            return;
        } else {
            selectRelativeLayout.setVisibility(View.VISIBLE);

            //设置分享菜单
            if (this.menuSerializable == null) {
                // Native share needs no custom menu and interactionType other than "6"; the
                // outside share item also needs enableOuterShare equal to 1.
                if (interactionType == null || !interactionType.equals("6")) {
                    InteractiveManager.getInstance().addShareMenuTest();//去原生 分享
                    if (enableOuterShare == 1) {
                        InteractiveManager.getInstance().addUmengShareMenu();// 外部  友盟分享
                    }
                }
            }

            //设置收藏菜单
            if (isFavorite) {
                // Outside the favorites-list transition both branches add the same favorite item,
                // so isFavorite changes the outcome only when the page was opened from the
                // favorites list, where it adds a cancel-favorite item instead.
                if (this.pubsubTransitionType == PubSubConstants.TRANSITIONTYPE_FAVORITY_LIST) {
                    if (this.menuSerializable == null) {
                        InteractiveManager.getInstance().addCancelFavoriteMenu();
                    }
                } else {
                    if (this.menuSerializable == null) {
                        if (interactionType == null || !interactionType.equals("6")) {
                            InteractiveManager.getInstance().addFavoriteMenu();
                        }
                    }
                }
            } else {
                if (this.menuSerializable == null) {
                    if (interactionType == null || !interactionType.equals("6")) {
                        InteractiveManager.getInstance().addFavoriteMenu();
                    }
                }
            }
            //设置通过邮件发送文档地址
            boolean isAddRMailApp = SubApplicationManager.getInstance().isAppRegisted("system:RMail", mContext);
            if (isAddRMailApp) {
                InteractiveManager.getInstance().addEmailMenuTest();//邮件
            }
            //设置添加提醒
            boolean isAddEventAlarmApp = SubApplicationManager.getInstance().isAppRegisted("system:EventAlarm", mContext);
            if (isAddEventAlarmApp) {
                InteractiveManager.getInstance().addAlarmMenu();
                InteractiveManager.getInstance().addMissionMenu();
            }
        }
    }

    @SuppressWarnings("CheckResult")
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebSetting() {
        WebSettings webSettings = mWebView.getSettings();
        if ("debug".equals(AppConfig.BUILD_TYPE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//支持Js
        webSettings.setDomStorageEnabled(true);//支持Html5 LocalStore IndexedDB
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setBlockNetworkImage(false);

        // "YES" and any value other than "NO" both select no-cache, so only an explicit "NO" lets
        // cached pages load.
        if (EmptyUtils.isNotEmpty(clearCache) && "YES".equals(clearCache)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else if (EmptyUtils.isNotEmpty(clearCache) && "NO".equals(clearCache)) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        customConfigManager = RuixinInstance.getInstance().getCustomConfigManager();
        // Text zoom is a percentage read from the custom configuration, with the app default when
        // the key is absent.
        webSettings.setTextZoom(customConfigManager.optInt("WEBVIEW_TEXTSIZE", Constants.WEBVIEW_TEXTSIZE_DEFAULT));
        String oldUserAgent = webSettings.getUserAgentString();
        LogUtils.e("QiXinWebView", oldUserAgent);
        // A fixed suffix is appended to the stock user agent; the annuity environment uses a
        // different suffix from all others.
        if (AppConfig.APP_EVIROMENT == AppConfig.APP_CNOC_ANNUITY) {
            String newUserAgent = oldUserAgent + "ANNUITYWebView";
            webSettings.setUserAgentString(newUserAgent);
        } else {
            String newUserAgent = oldUserAgent + "QiXinWebView";
            webSettings.setUserAgentString(newUserAgent);
        }

        // On API 21 and up, mixed http and https content is always allowed and images load at
        // once; below 21, image loading is off until onPageFinished turns it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

    }

    /**
     * Registers the open-API, Umapp and Ehui plugins on a manager bound to this WebView and
     * JSHandler, and points the Umapp service handler at this activity.
     */
    protected void initJSManager(JSHandler mHandler) {
        jsManager = new RXJSManager(mWebView, mHandler);
        jsManager.registerPlugin(RXOpenAPIPlugin.class);
        jsManager.registerPlugin(UmappPlugin.class);
        if (EHUI_EVENT_UTILS == null) {
            EHUI_EVENT_UTILS = new EventUtils(this);
        }
        UmappServiceHandler.getInstance().setBrowserActivity(this);
        jsManager.registerPlugin(EhuiPlugin.class);
    }

    /**
     * The plugin is later passed to RXMenuHandler, so it must exist before
     * initInteractiveMenuManager.
     */
    private void initJSPlugin(JSHandler mHandler) {
        jsPlugin = new RXJSPlugin(mWebView, mHandler);
    }

    /**
     * At init mOpenAPICallback is still null; each location command later calls initBaiduLocation
     * again with its own callback.
     */
    private void initbaiduLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        baiduLocationHelper.getInstance().initBaiduLocation(mLocationClient, mOpenAPICallback);
    }

    public RXMenuHandler handlerMenu;
    private RXCommandManager commandManager;

    /**
     * commandJSCallback is still null when the handler is built; later jsCallback commands reach
     * the handler through the static RXMenuHandler.COMMANDJSCALLBACK instead.
     */
    private void initInteractiveMenuManager() {
        handlerMenu = new RXMenuHandler(this, mWebView, jsPlugin, commandJSCallback);
        commandManager = new RXCommandManager(mContext, handlerMenu);
        commandManager.registerPlugin(RuixinCommandAPIPlugin.class);
    }

    /**
     * Stores the open bottom menu in a static field so the menu handler can reach the popup that
     * is showing.
     */
    public void setInteractiveWindow(InteractiveWindowBottom INTERACTIVE_WINDOW_BOTTOM) {
        BrowserActivity.INTERACTIVE_WINDOW_BOTTOM = INTERACTIVE_WINDOW_BOTTOM;
    }

    public static InteractiveWindowBottom INTERACTIVE_WINDOW_BOTTOM;

    /**
     * Back destroys the WebView and finishes; the select button opens the bottom menu only when
     * InteractiveManager holds at least one item.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_back_pubsub_context) {
                mWebView.destroy();
                finish();
            } else if (id == R.id.browser_context_select
                    && InteractiveManager.getInstance().getListMenu() != null
                    && InteractiveManager.getInstance().getListMenu().size() > 0) {
                INTERACTIVE_WINDOW_BOTTOM = new InteractiveWindowBottom(mContext,
                        InteractiveManager.getInstance().getListMenu(), commandManager);
                INTERACTIVE_WINDOW_BOTTOM.getPopWindow(view);
                setInteractiveWindow(INTERACTIVE_WINDOW_BOTTOM);
            }
        }
    };

    /**
     * Share-finished callback: posts to the main thread and shows success when the account
     * instance is ready, failure otherwise; the message arguments are not used.
     */
    @Override
    public void intentFinish(String SUCIRLD_SEND_ID, String
            DATARKEY, int MSGTYPE) {
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (RuixinInstance.getInstance().isReady()) {
                RFToast.show(mContext, getString(R.string.zhuanfachenggong));
            } else {
                RFToast.show(mContext, getString(R.string.zhuanfashibai));
            }
        });
    }

    /**
     * 判断计步services运行状态
     */
    private boolean isServiceRunningStepService() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.miveren.qixin.ui.widget.stepcounter.StepService".equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Opens the picker with media type 1 and a count of 0 and flags a multi-select, so
     * onActivityResult reports the images as one batch.
     */
    private void uploadPicture() {
        pathList.clear();
        selectResourceAndUpload.ShowPickDialog(pathList, this, 1, 0);
        isSelectMultiResource = true;
    }

    /**
     * 打开系统文件选择器
     */
    private void showFileChooser() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        try {
            startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.qazwjglq), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Answers a pending page file chooser with null; the WebView needs each chooser request
     * answered before it can open another.
     */
    private void clearUploadMessage() {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Drives the progress bar, full-screen video, title updates, JavaScript alerts and file
     * choosing for the page.
     */
    public class MyWebChromeClient extends WebChromeClient {
        private View xprogressvideo;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (!needHideTitle) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        // 播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            BrowserActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mWebView.setVisibility(View.INVISIBLE);
            // 如果一个视图已经存在，那么立刻终止并新建一个
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            videFullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            videFullView.setVisibility(View.VISIBLE);

        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            if (xCustomView == null)// 不是全屏播放状态
                return;
            BrowserActivity.this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            videFullView.removeView(xCustomView);
            xCustomView = null;
            videFullView.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            mWebView.setVisibility(View.VISIBLE);

        }

        // 视频加载时进程loading
        @Override
        public View getVideoLoadingProgressView() {

            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title != null && !"".equals(title.trim())) {
                if (!mUrlWithToken.endsWith(title)) {
                    if (!title.contains(".") && !"about:blank".equals(title)) {
                        titleText.setText(title);
                    }
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            //如果不弹出dialog,会导致js的代码阻塞在某个位置而必须刷新之后才能继续执行
            singleButtonDialog = new RFSingleButtonDialog(mContext);
            singleButtonDialog.setContent(message).setNegativeButton(mContext.getResources().getString(R.string.queding), null).show();
            result.confirm();
            return true;
        }

        //android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            showFileChooser();
            return true;
        }
    }

    /**
     * Routes every navigation by hand, tracks page errors and load timeouts and filters requests;
     * token is the account token captured when the client was built.
     */
    class MyWebViewClient extends WebViewClient {
        String token;
        /**
         * Stays true until the first onPageFinished, and the scan-page timeout acts only while it
         * is still true.
         */
        boolean timeout = true;

        public MyWebViewClient(String token) {
            super();
            this.token = token;
        }

        private boolean isSameHost(String url, String otherUrl) {
            if (otherUrl == null) {
                return false;
            }
            String host = Uri.parse(url).getHost();
            return host != null && host.equalsIgnoreCase(Uri.parse(otherUrl).getHost());
        }

        //本方法主要用在点击一个超链接时，执行另外处理，而不是打开点击的超链接。
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Turns on Bugly's JavaScript monitoring for the view on every navigation.
            CrashReport.setJavascriptMonitor(view, true);
            // Recorded before any branch so a tel: link blocked by the permission check can be
            // dialled later from permissionGranted.
            tempUrl = url;
            boolean isOverrided = false;

            if (url.startsWith("imwebviewjs::")) {
                // execute reports whether the bridge handled the URL; if it did, the showInNew
                // branch below is skipped.
                isOverrided = jsManager.execute(url);
            }

            if (!isOverrided && url.startsWith("imwebviewjs::showInNew&")) {
                // Everything after the first '&' is split on '&': the first part is the file URL,
                // the optional second part its name, and further parts are ignored.
                url = url.substring(url.indexOf("&") + 1, url.length());
                String[] arrayString = url.split("&");
                attachmentName = null;
                int length = arrayString.length;
                if (length > 2) {
                    length = 2;
                }
                switch (length) {
                    case 1:
                        attachmentUrl = arrayString[0];
                        break;
                    case 2:
                        attachmentName = arrayString[1];
                        attachmentUrl = arrayString[0];
                        break;
                }
                if (attachmentUrl.contains("?")) {
                    attachmentUrl = attachmentUrl.substring(0, attachmentUrl.indexOf("?"));
                }
                if (attachmentName == null) {
                    // With no name given, one is made from the current time in milliseconds plus
                    // the URL's extension, such as "<millis>.pdf".
                    attachmentName = attachmentUrl.subSequence(attachmentUrl.lastIndexOf('.'), attachmentUrl.length()).toString();
                    attachmentName = System.currentTimeMillis() + attachmentName;
                }
                operateAttachment(attachmentName, attachmentUrl);
                isOverrided = true;
            } else if (url.endsWith("?att")) {
                {
                    String[] urlParts = url.split("&");
                    attachmentName = null;
                    int length = urlParts.length;
                    if (length > 2) {
                        length = 2;
                    }
                    switch (length) {
                        case 1:
                            attachmentUrl = urlParts[0];
                            if (attachmentUrl.contains("?")) {
                                attachmentUrl = attachmentUrl.substring(0, attachmentUrl.indexOf("?"));
                            }
                            break;
                        case 2:
                            attachmentName = urlParts[1];
                            attachmentUrl = urlParts[0];
                            if (attachmentUrl.contains("?")) {
                                attachmentUrl = attachmentUrl.substring(0, attachmentUrl.indexOf("?"));
                            }
                            break;
                    }
                    if (attachmentName == null) {
                        attachmentName = attachmentUrl.subSequence(attachmentUrl.lastIndexOf('.'), attachmentUrl.length()).toString();
                        attachmentName = System.currentTimeMillis() + attachmentName;
                    }
                    operateAttachment(attachmentName, attachmentUrl);
                    isOverrided = true;
                }
            } else if (url.startsWith("tel")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissionManage.checkSelfPermission(Manifest.permission.CALL_PHONE, Constants.CALL_PHONE)) {
                        callPhone(url);
                    }
                } else {
                    callPhone(url);
                }
                isOverrided = true;
            } else if (url.startsWith("mailto:")) {
                Uri email = Uri.parse(url.replace("//", ""));
                Intent intent = new Intent(Intent.ACTION_SENDTO, email);
                startActivity(intent);
                isOverrided = true;
            }
            // This chain runs whatever the chain above decided, so map and reader schemes always
            // go to other apps.
            if (url.startsWith("baidumap")) {
                intentBaiduMap(url);
            } else if (url.startsWith("zyreaderplugin")) {
                openURLByBrowser(url);
            } else if (url.startsWith("upwrp://")) {
                openURLByBrowser(url);
            } else if (!isOverrided) {
                Map<String, String> map = new HashMap<>();
                // In the party-build environment every link loads with the current page as Referer
                // and no token.
                if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD) {
                    map.put("Referer", mWebView.getUrl());
                    view.loadUrl(url, map);
                } else if ((url.startsWith("http://") || url.startsWith("https://")) && !isSameHost(url, mUrl)) {
                    view.loadUrl(url);
                } else {
                    // The current URL and the target both get the token added or replaced, the
                    // first used as Referer, before the target loads.
                    map.put("Referer", CommonUtils.addOrReplaceToken(mWebView.getUrl(), token));
                    view.loadUrl(CommonUtils.addOrReplaceToken(url, token), map);
                }
            }
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset so a code left by the previous page cannot trigger the error check after this
            // one.
            mErrorCode = 0;
            // Cancels the previous page's timer so only the newest load can time out.
            if (timeDisposable != null && !timeDisposable.isDisposed()) {
                timeDisposable.dispose();
                timeDisposable = null;
            }
            //扫描界面加载超时检测
            if (null != getIntent().getStringExtra("scanResult")) {
                // Scan-result pages get a SCAN_TIME_OUT timer that is not kept in timeDisposable;
                // only the timeout flag, cleared by onPageFinished, stops it from opening the
                // timeout screen and finishing.
                Observable.timer(SCAN_TIME_OUT, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe((Long aLong) -> {
                    if (timeout) {
                        Intent intent = new Intent(mContext, TimeOutActivity.class);
                        intent.putExtra("path", mUrlWithToken);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                //普通页面加载超时检测
                timeDisposable = Observable.timer(TIME_OUT, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe((Long aLong) -> {
                    // Acts only if the page is still incomplete when the timer fires; the timeout
                    // page gets mUrlWithToken appended so it can retry, and firstEnter is cleared
                    // so the error check does not reload over it.
                    if (view.getProgress() < 100) {
                        loadError = true;
                        firstEnter = false;
                        view.loadUrl(GlobalConfig.LOCAL_TIMEOUT_ERROR_PAGE_URL + mUrlWithToken);
                        timeDisposable.isDisposed();
                        timeDisposable = null;
                    }
                });
            }
            if (url.startsWith(GlobalConfig.LOCAL_ERROR_PAGE_URL) || url.startsWith(GlobalConfig.LOCAL_TIMEOUT_ERROR_PAGE_URL)) {
                mErrorCode = -1;
            } else if (url.startsWith("file:///android_asset/")) {
                mErrorCode = 200;
            } else if (needDoubleCheckErrorCode) {
                firstEnter = true;
                if (url.startsWith("http")) {
                    // Runs on a plain thread because a blocking OkHttp call may not run on the
                    // main thread; the code it writes is read by the delayed check that
                    // onPageFinished schedules.
                    new Thread(() -> {
                        // url中如果包含有https://，则调用加载证书的方法
                        try {
                            OkHttpClient okHttpClient;
                            if (url.contains("https://")) {
                                okHttpClient = HttpReuqestUtils.initOkHttpClient();
                            } else {
                                // Plain http uses a client with 30-second connect, read and write
                                // timeouts.
                                okHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
                            }
                            Request request = new Request.Builder().url(url).addHeader("Accept", "text/html").build();
                            Response response = okHttpClient.newCall(request).execute();
                            if (response != null) {
                                // Any status is recorded, and the response is closed to free its
                                // connection; errors record -1, which errorCodeMatches treats as a
                                // failure.
                                mErrorCode = response.code();
                                response.close();
                            } else {
                                mErrorCode = -1;
                            }
                        } catch (Exception e) {
                            mErrorCode = -1;
                            LogUtils.e(e);
                        }
                    }).start();
                }
            } else {
                firstEnter = true;
            }
        }


        @SuppressLint("CheckResult")
        @Override
        public void onPageFinished(WebView view, String url) {
            timeout = false;
            // Undoes any image blocking so images on the finished page are fetched.
            if (mWebView.getSettings().getBlockNetworkImage()) {
                mWebView.getSettings().setBlockNetworkImage(false);
            }
            if (timeDisposable != null && !timeDisposable.isDisposed()) {
                timeDisposable.dispose();
                timeDisposable = null;
            }

            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }
            disposableList.add(Single
                    .fromCallable(() -> RuixinInstance.getInstance().getRuixinAccount().token())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((token) -> {

                                // For sub-app type 7 the launch title is shown when the page title
                                // is blank or contains the token; otherwise the same dot and
                                // about:blank filter as onReceivedTitle applies.
                                if (mSubAppInterfaceType == 7) {
                                    if (view != null) {
                                        if (view.getTitle() == null || "".equals(view.getTitle().trim())
                                                || view.getTitle().contains(token)) {
                                            titleText.setText(mTitle);
                                        } else {
                                            if (!view.getTitle().contains(".") && !"about:blank".equals(view.getTitle())) {
                                                titleText.setText(view.getTitle());
                                            }
                                        }
                                    }
                                }
                            },
                            e -> titleText.setText(view.getTitle())));


            // The 100 ms delay gives onReceivedHttpError and the status probe time to set
            // mErrorCode first.
            disposableList.add(Observable.timer(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Long aLong) -> {
                        if (errorCodeMatches()) {
                            if (view != null) {
                                loadError = true;
                                // firstEnter allows one swap per real load: the error page's own
                                // onPageStarted sets mErrorCode to -1 without setting firstEnter
                                // again, so when it finishes the check matches but no second
                                // reload happens. Example: a 404 main page loads the error page
                                // once.
                                if (firstEnter) {
                                    firstEnter = false;
                                    view.stopLoading();
                                    view.loadUrl(GlobalConfig.LOCAL_ERROR_PAGE_URL + mUrlWithToken);
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        } else if (view.getProgress() == 100) {
                            firstEnter = false;
                        }
                    }));
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书出错时不再继续加载
            loadError = true;
            handler.cancel();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (request.isForMainFrame()) {
                    if (AdFilterTool.checkUrl(mContext, request.getUrl().toString())) {
                        urlPermission = true;
                        return super.shouldInterceptRequest(view, request);
                    } else {
                        urlPermission = false;
                        return new WebResourceResponse(null, null, null);
                    }
                }
                urlPermission = true;

                // The framework's default request overload delegates to the String overload below,
                // so these super calls send every request through that check as well.
                return super.shouldInterceptRequest(view, request);
            } else {
                return super.shouldInterceptRequest(view, request);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String incomingUrl = url.toLowerCase();
            if (AdFilterTool.checkUrl(mContext, incomingUrl)) {
                urlPermission = true;
                return super.shouldInterceptRequest(view, incomingUrl);
            } else {
                urlPermission = false;
                return new WebResourceResponse(null, null, null);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();

            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (request.isForMainFrame()) {
                mErrorCode = errorResponse.getStatusCode();
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    /**
     * Gates the extra status fetch in onPageStarted; it starts false.
     */
    private boolean needDoubleCheckErrorCode = false;

    /**
     * Permits one replacement of a failed page by an error page per real load.
     */
    private boolean firstEnter = true;
    /**
     * Set whenever the page is replaced by an error or timeout page or the certificate check
     * fails.
     */
    private boolean loadError = false;
    /**
     * Cleared when AdFilterTool rejects a request, set again when one is allowed; errorCodeMatches
     * treats false as a failure.
     */
    private boolean urlPermission = true;
    /**
     * Handler(Callback) binds to the looper of the thread creating the activity, the main thread,
     * so step replies reach handleMessage on the main thread.
     */
    private Messenger mGetReplyMessenger = new Messenger(new Handler(this));

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                //计步服务返回的步数
                steps = msg.getData().getInt("steps");
                break;
            default:
                break;
        }
        return false;
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        /**
         * Hands the download URL to whichever app can view it; the user agent, type and length are
         * not used.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Reads the attachment fields instead of the parameters; the suffix is the lowercased text
     * after the last dot, so "123.PDF" gives "pdf".
     */
    public void operateAttachment(String attachmentName, String attachmentUrl) {
        String suffix = this.attachmentName.substring(this.attachmentName.lastIndexOf(".") + 1, this.attachmentName.length()).toLowerCase();
        browseAttachment(this.attachmentName, this.attachmentUrl, suffix);
    }

    /**
     * AttachmentSelector chooses how to open the file from its suffix; no extra options are
     * passed.
     */
    public void browseAttachment(String fileName, String fileUrl, String fileSuffix) {
        AttachmentSelector attachmentSelector = new AttachmentSelector(mContext);
        attachmentSelector.operateAttachment(fileName, fileUrl, fileSuffix, null);

    }

    /**
     * A recorded code other than 0 and outside 200–302 counts as failure, as does a blocked URL;
     * for example 301 passes, while 404 or -1 fails, and 0 leaves the decision to urlPermission.
     */
    private boolean errorCodeMatches() {
        if (mErrorCode != 0) {
            if (mErrorCode < 200 || mErrorCode > 302) {
                return true;
            }
        }
        if (!urlPermission) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the posting thread; a "success" WPS event answers the waiting callback with a new,
     * empty BDLocation, and any other event reports failure.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventwpsUpload(WpsEvent event) {
        if (mOpenAPICallback != null) {
            if ("success".equals(event.getEvent())) {
                mOpenAPICallback.successcCallback(new BDLocation());
            } else {
                mOpenAPICallback.failCallback();
            }
        }
    }

    /**
     * Dispatches page commands by msg.what on the handler's thread; each case casts msg.obj to the
     * type its producer sends (String, JSONObject or RXJSCommand), so a mismatched payload throws
     * ClassCastException.
     */
    public class JSHandler extends RXJSHandler {
        private WeakReference<BrowserActivity> outerActivity;

        public JSHandler(BrowserActivity jsActivity) {
            outerActivity = new WeakReference<>(jsActivity);
        }

        @SuppressLint("CheckResult")
        @Override
        public void handleMessage(Message msg) {
            Intent currentIntent;
            switch (msg.what) {
                //加载指定URL
                case RXJS_JSCALLBACK_MESSAGE: {
                    // A null payload is passed on as a null URL; nothing happens once the WebView
                    // has been destroyed.
                    String loadUrlString = msg.obj == null ? null : (String) msg.obj;
                    if (mWebView != null) {
                        mWebView.loadUrl(loadUrlString);
                    }
                    break;
                }
                //该方法用来隐藏webviewtoolbar
                case RXJS_HIDEWEBVIEWTITLE_MESSAGE:
                    hideWebViewTitle();
                    break;
                //设置Webivew toolbar
                case RXJS_SETWEBVIEWTITLE_MESSAGE: {
                    String webTitle = (String) msg.obj;
                    setWebViewTitle(webTitle);
                    break;
                }
                //查看用户信息
                case RXJS_SHOWUSERINFO_MESSAGE: {
                    String userInfoString = (String) msg.obj;
                    UserInfoPermissionDispatcher.startActivity(mContext, userInfoString, null);
                    break;
                }
                //取消按钮方法
                case RXJS_HIDESHAREBUTTON_MESSAGE:
                    selectRelativeLayout.setVisibility(View.GONE);
                    break;
                //返回上一页
                case RXJS_GOBACKPREVIOUSPAGE:
                    // Back order: leave full-screen video first, then go back in history, and only
                    // with no history blank the page and finish.
                    if (inCustomView()) {
                        hideCustomView();
                        break;
                    }
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        break;
                    }
                    mWebView.loadUrl("about:blank");
                    finish();
                    break;
                //设置关闭页面
                case RXJS_CLOSEPAGE:
                    // Skipped while already finishing so finish is not requested twice.
                    if (!isFinishing()) {
                        finish();
                    }
                    break;
                //查看附件：传入：文件名、文件的url地址、suffix
                case RXJS_DOCPREVIEW: {
                    // optString gives "" for missing keys, so an incomplete payload still reaches
                    // browseAttachment with empty values.
                    JSONObject BrowseObject = (JSONObject) msg.obj;
                    String fileName = BrowseObject.optString("fileName");
                    String fileUrl = BrowseObject.optString("fileUrl");
                    String suffix = BrowseObject.optString("suffix");
                    browseAttachment(fileName, fileUrl, suffix);
                    break;
                }
                //直接拨打手机
                case RXJS_TELEPHONE_MESSAGE: {
                    // The number is dialled at once only when the call permission is already
                    // granted on API 23 and up; older systems dial without a check.
                    currentIntent = new Intent();
                    String phoneUrl = (String) msg.obj;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (permissionManage.checkSelfPermission(Manifest.permission.CALL_PHONE, Constants.CALL_PHONE)) {
                            currentIntent.setAction(Intent.ACTION_CALL);
                            currentIntent.setData(Uri.parse("tel:" + phoneUrl));
                            startActivity(currentIntent);
                        }
                    } else {
                        currentIntent.setAction(Intent.ACTION_CALL);
                        currentIntent.setData(Uri.parse("tel:" + phoneUrl));
                        startActivity(currentIntent);
                    }
                    break;
                }
                //XMPP 发起聊天
                case RXJS_CHAT_MESSAGE: {
                    // Turns the e-mail into an account JID, fetches the user's card asynchronously
                    // and opens the chat only if a real name comes back; lookup errors are only
                    // logged.
                    Intent intent = new Intent();
                    intent.setClass(mContext, RuiXinCommonChatActivity.class);
                    JSONObject secService = (JSONObject) msg.obj;
                    final String finalUserJid = AccountConvert.toJID(secService.optString("userEmail"),
                            RuiXinEnum.RuiXinLoginAccountType.ACCOUNT.getIndex());
                    RuixinInstance.getInstance().getVCardManager().getUserInfo(finalUserJid, false, new IResultCallback<UserInfo>() {
                        @Override
                        public void onResult(UserInfo userInfo) {
                            // The card callback may not arrive on the main thread, so the chat is
                            // started through runOnUiThread.
                            runOnUiThread(() -> {
                                if (userInfo != null && userInfo.getRealName() != null) {
                                    intent.putExtra("username", finalUserJid);
                                    intent.putExtra("displayName", userInfo.getRealName());
                                    startActivity(intent);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String message) {
                            LogUtils.e(message);
                        }
                    });
                    break;
                }
                //wps 上传
                case RXJS_SELECTRESOURCEANDUPLOAD_MESSAGE: {
                    // Stores the upload target and options, then opens a single-select picker;
                    // because mFileServiceUrl is now set, onActivityResult uploads the pick
                    // instead of returning it to the page.
                    JSONObject wpsUpJson = (JSONObject) msg.obj;
                    mFileServiceUrl = wpsUpJson.optString("url");
                    mServiceType = wpsUpJson.optString("serviceType", "");
                    httpHeaderJson = wpsUpJson.optString("httpHeaderJson", "");
                    httpFormJson = wpsUpJson.optString("httpFormJson", "");
                    transferCallback = (FileTransfer.TransferCallback) wpsUpJson.opt("transferCallback");
                    int mMultiSelect = 0;//表示单选，只能选一张图片
                    pathList.clear();
                    selectResourceAndUpload.ShowPickDialog(pathList, BrowserActivity.this,
                            wpsUpJson.optInt("mediaType"), mMultiSelect);
                    isSelectMultiResource = false;
                    break;
                }
                //简讯模板
                case RXJS_SHOWSHAREBUTTON_MESSAGE: {
                    // Shows the menu button and adds a "sendToChat" item labelled with the share
                    // string.
                    selectRelativeLayout.setVisibility(View.VISIBLE);
                    JSONObject mJsonObject = (JSONObject) msg.obj;
                    try {
                        mJsonObject.put("menuText", BrowserActivity.this.getResources().getString(R.string.fenxiang));
                        mJsonObject.put("menuID", "sendToChatMenu");
                        mJsonObject.put("interactiveName", "sendToChat");
                    } catch (JSONException e) {
                        BuglyLog.e(Tag, "", e);
                    }
                    InteractiveMenuBean mInteractiveMenuBean = InteractiveMenuConvert.parseJsonObjectToBean(mJsonObject);
                    InteractiveManager.getInstance().addListMenu(mInteractiveMenuBean);
                    break;
                }
                //打开子应用
                case RXJS_ENTERSUBAPP_MESSAGE: {
                    // Builds a jump model from the JSON and enters the sub-app only if one is
                    // registered under its id.
                    JSONObject mJsonSubApp = (JSONObject) msg.obj;
                    SubAppJumpModel mSubAppJumpModel = SubApplicationManager.getInstance().getSubAppJumpModelByJson(mJsonSubApp);
                    ISubApplication mISubApplication = SubApplicationManager.getInstance().getISubApplication(mSubAppJumpModel.getSubAppId());
                    if (mISubApplication != null) {
                        mISubApplication.enterSubAppWithMoudleName(mSubAppJumpModel, mContext);
                    }
                    break;
                }
                // The next key press is let through once; see onKeyDown.
                case RXJS_HIDEBACKBUTTON_MESSAGE:
                    avoidBackButton = true;
                    break;
                //菜单栏 屏幕摇一摇  共享文件 等相关操作
                case RXJS_ADDINTERACTIVEMENU_MESSAGE: {
                    // Params with "menuText" become a list-menu item; params without it become a
                    // command item named by their "interactriveName" value; a jsCallback command
                    // is also kept for the menu handler.
                    selectRelativeLayout.setVisibility(View.VISIBLE);
                    commandAddMenu = (RXJSCommand) msg.obj;
                    if ("jsCallback".equals(commandAddMenu.getParam().optString("interactiveName"))) {
                        commandJSCallback = (RXJSCommand) msg.obj;
                        RXMenuHandler.COMMANDJSCALLBACK = commandJSCallback;
                    }
                    JSONObject paramsObject = commandAddMenu.getParam();
                    if (paramsObject.has("menuText")) {
                        InteractiveMenuBean bean = InteractiveMenuConvert.parseJsonObjectToBean(paramsObject);
                        InteractiveManager.getInstance().addListMenu(bean);
                    } else {
                        RuixinInteractiveBean interactiveBean = RXInteractiveConvert.parseJsonObjecToBean(paramsObject);
                        RuixinCommandBean commandBean = new RuixinCommandBean(paramsObject.optString("interactriveName"), interactiveBean);
                        InteractiveManager.getInstance().addMenu(commandBean);
                    }
                    break;
                }
                //进入订阅号
                case RXJS_ENTERPUBSUB_MESSAGE: {
                    // Opens the pubsub sub-application for the current user and the given instance
                    // id.
                    String instanceId = (String) msg.obj;
                    new PubSubSubApplication(mUserId, instanceId).enterSubApplication(mContext);
                    break;
                }
                //二维码可直接调用
                case RXJS_ENTERBARCODESCANNER_MESSAGE: {
                    // Opens the scanner without waiting for a result, unlike the scan-and-callback
                    // command.
                    currentIntent = new Intent();
                    currentIntent.setClass(mContext, ScanActivity.class);
                    startActivity(currentIntent);
                    break;
                }
                case RXJS_CLICKINTERACTIVEMENU_MESSAGE: {
                    // Runs the command through RXCommandManager right away; a jsCallback command
                    // is stored first so its result can reach the page.
                    RXJSCommand executeCommand = (RXJSCommand) msg.obj;
                    if ("jsCallback".equals(executeCommand.getParam().optString("interactiveName"))) {
                        commandJSCallback = (RXJSCommand) msg.obj;
                        RXMenuHandler.COMMANDJSCALLBACK = commandJSCallback;
                    }
                    RuixinInteractiveBean interactiveBean = RXInteractiveConvert.parseJsonObjecToBean(executeCommand.getParam());
                    if (null != commandManager) {
                        commandManager.execute(interactiveBean);
                    }
                    break;
                }
                case RXJS_SHOWHINT_MESSAGE: {
                    // Duration is given in seconds; "2" shows the hint for 2000 ms, and a blank
                    // duration falls back to 3000 ms.
                    JSONObject mObjectHint = ((RXJSCommand) msg.obj).getParam();
                    if (null != mContext && !isFinishing() && null != mObjectHint && null != mObjectHint.optString("hintMsg")) {
                        if (null != mObjectHint.optString("duration") && !TextUtils.isEmpty(mObjectHint.optString("duration"))) {
                            RFToast.show(mContext, mObjectHint.optString("hintMsg"),
                                    (Integer.valueOf(mObjectHint.optString("duration")).intValue()) * 1000);
                        } else {
                            RFToast.show(mContext, mObjectHint.optString("hintMsg"),
                                    3000);
                        }
                    }
                    break;
                }
                //选择单个资源
                case RXJS_SELECTRESOURCE_MESSAGE: {
                    // Opens a single-select picker with the requested media type; the result goes
                    // back through selectResourceCallback in onActivityResult.
                    JSONObject selectJson = (JSONObject) msg.obj;
                    selectResourceCallback = (Handler.Callback) selectJson.opt("selectResourceCallback");
                    pathList.clear();
                    selectResourceAndUpload.ShowPickDialog(pathList, BrowserActivity.this,
                            selectJson.optInt("mediaType"), 0);
                    isSelectMultiResource = false;
                    break;
                }
                //上传指定文件
                case RXJS_UPLOADRESOURCE_MESSAGE: {
                    // A "filePath" payload uploads one file to "url"; otherwise each "resArray"
                    // element is uploaded to its own "url", each with a new uploader bound to this
                    // activity.
                    JSONObject uploadJson = (JSONObject) msg.obj;
                    transferCallback = (FileTransfer.TransferCallback) uploadJson.opt("transferCallback");
                    httpHeaderJson = uploadJson.optString("httpHeaderJson", "");
                    httpFormJson = uploadJson.optString("httpFormJson", "");
                    mServiceType = uploadJson.optString("serviceType", "");
                    if (uploadJson.has("filePath")) {
                        String uploadUrl = uploadJson.optString("url");
                        String mediaType = uploadJson.optString("mediaType");
                        String filePath = uploadJson.optString("filePath");
                        if (filePath != null && uploadUrl != null) {
                            selectResourceAndUpload = new RXJSSelectResourceAndUpload(BrowserActivity.this);
                            List<String> list = new ArrayList<>();
                            list.add(filePath);
                            selectResourceAndUpload.sendFile(list, uploadUrl, mServiceType, true, mediaType,
                                    httpHeaderJson, httpFormJson, transferCallback);
                            break;
                        }
                        RFToast.show(mContext, mContext.getString(R.string.nwxzrhwj));
                        break;
                    }
                    if (uploadJson.has("resArray")) {
                        List<String> list = new ArrayList<>();
                        JSONArray array = uploadJson.optJSONArray("resArray");
                        try {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                list.clear();
                                String mediaType = jsonObject.optString("mediaType");
                                list.add(jsonObject.optString("filePath"));
                                String uploadUrl = jsonObject.optString("url");
                                if (uploadUrl != null) {
                                    selectResourceAndUpload = new RXJSSelectResourceAndUpload(BrowserActivity.this);
                                    selectResourceAndUpload.sendFile(list, uploadUrl, mServiceType, true, mediaType,
                                            httpHeaderJson, httpFormJson, transferCallback);
                                } else {
                                    RFToast.show(mContext, mContext.getString(R.string.nwxzrhwj));
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                        list.clear();
                    }
                    break;
                }
                //手写签名
                case RXJS_CREATESIGNATURE_MESSAGE: {
                    // Stores the signature callback and swaps the page and title bar for the pad;
                    // the pad callbacks or onKeyDown restore them.
                    JSONObject signatureJson = (JSONObject) msg.obj;
                    mOpenAPICallback = (RXOpenAPIPlugin.OpenAPICallback) signatureJson.opt("sigCallback");
                    webviewLayout.setVisibility(View.GONE);
                    titleRelativeLayout.setVisibility(View.GONE);
                    signatureRelativeLayout.setVisibility(View.VISIBLE);
                    break;
                }
                //扫码并回调结果
                case RXJS_SCANBARCODE_MESSAGE:
                    // The callback is stored and the scanner started only after camera permission
                    // is granted; the scanned text comes back through onActivityResult under
                    // REQUEST_CODE_SCANBAR_CODE.
                    mRxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    JSONObject json = (JSONObject) msg.obj;
                                    mOpenAPICallback = (RXOpenAPIPlugin.OpenAPICallback) json.opt("scanCallback");
                                    Intent intent = new Intent();
                                    intent.putExtra("intentSource", "JSSource");
                                    intent.setClass(mContext, ScanActivity.class);
                                    startActivityForResult(intent, REQUEST_CODE_SCANBAR_CODE);
                                }
                            }, throwable -> {
                                BuglyLog.e("", throwable.getMessage());
                            });
                    break;
                //获取今日步数
                case RXJS_STEPCOUNTER_MESSAGE: {
                    // Starts and binds the step service if it is not running and records in
                    // preferences under the user's e-mail that counting is on; then answers with
                    // today's total.
                    JSONObject permissionJson = (JSONObject) msg.obj;
                    mOpenAPICallback = (RXOpenAPIPlugin.OpenAPICallback) permissionJson.opt("getStepCounterCallback");
                    if (!isServiceRunningStepService()) {
                        Intent stepCountIntent = new Intent(mContext, StepService.class);
                        isBindStepService = bindService(stepCountIntent, stepService, Context.BIND_AUTO_CREATE);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            LogUtils.e("startForegroundService", "StepService");
                            startForegroundService(stepCountIntent);
                        } else {
                            startService(stepCountIntent);
                        }
                        SharedPreferences.Editor shareEditor = (context.getSharedPreferences("stepStartCount", MODE_PRIVATE)).edit();
                        shareEditor.putBoolean(RuixinApp.getInstance().getEmail(), true);
                        shareEditor.apply();
                    }
                    // Reports the larger of the stored daily total and the live count; totals of
                    // 100000 or more are sent as "0". Example: stored "5230" with live 5300 gives
                    // "5300"; no record today gives "0".
                    StepCountEntity stepCountEntityToday = stepCountManager.queryStepCountByDate(dateFormat.format(Long.valueOf(System.currentTimeMillis())).toString());
                    String stepCount = "0";
                    if (stepCountEntityToday != null) {
                        String totalSteps = stepCountEntityToday.getTotalSteps();
                        if (steps > Integer.parseInt(totalSteps)) {
                            totalSteps = Integer.toString(steps);
                        }
                        if (Integer.parseInt(totalSteps) < 100000L) {
                            stepCount = totalSteps;
                        }
                    }
                    mOpenAPICallback.successcCallback(stepCount);
                    break;
                }
                //开启计步
                case RXJS_OPENSTEPCOUNTERSERVICE_MESSAGE: {
                    // Binds and starts the step service only on devices with a step sensor, and
                    // reports success at once without waiting for the service to connect.
                    JSONObject permissionObject = (JSONObject) msg.obj;
                    mOpenAPICallback = (RXOpenAPIPlugin.OpenAPICallback) permissionObject.opt("openStepCounterCallback");
                    if (StepCountCheckUtil.isSupportStepCountSensor(mContext)) {
                        Intent stepCountIntent = new Intent(mContext, StepService.class);
                        isBindStepService = bindService(stepCountIntent, stepService, Context.BIND_AUTO_CREATE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            LogUtils.e("startForegroundService", "StepService");
                            startForegroundService(stepCountIntent);
                        } else {
                            startService(stepCountIntent);
                        }
                        mOpenAPICallback.successcCallback("Started Counting Steps");
                        SharedPreferences.Editor shareEditor = (context.getSharedPreferences("stepStartCount", MODE_PRIVATE)).edit();
                        shareEditor.putBoolean(RuixinApp.getInstance().getEmail(), true);
                        shareEditor.apply();
                    } else
                        mOpenAPICallback.failCallback();
                    break;
                }
                //停止计步
                case RXJS_CLOSESTEPCOUNTERSERVICE_MESSAGE: {
                    // Unbinds only if bound, then stops the service and records in preferences
                    // under the user's e-mail that counting is off.
                    if (isBindStepService) {
                        BrowserActivity.this.unbindService(stepService);
                        isBindStepService = false;
                    }
                    Intent stepCountInten = new Intent(mContext, StepService.class);
                    BrowserActivity.this.stopService(stepCountInten);
                    SharedPreferences.Editor shareEditor = (context.getSharedPreferences("stepStartCount", MODE_PRIVATE)).edit();
                    shareEditor.putBoolean(RuixinApp.getInstance().getEmail(), false);
                    shareEditor.apply();
                    break;
                }
                //请求定位权限
                case RXJS_STARTLOCATE_MESSAGE: {
                    // Only asks the location helper for permission; the payload is not read.
                    JSONObject permition = (JSONObject) msg.obj;
                    baiduLocationHelper.getInstance().getLocationPermission(permissionManage, mContext);
                    break;
                }
                //获取经纬度
                case RXJS_GETLATITUDEANDLONGITUDE_MESSAGE: {
                    // The three location commands below re-create the location client's callback
                    // with the page's callback, then request permission; the helper answers the
                    // page when a fix arrives.
                    JSONObject titudeJson = (JSONObject) msg.obj;
                    mOpenAPICallback = (RXOpenAPIPlugin.OpenAPICallback) titudeJson.opt("getTitudeCallback");
                    baiduLocationHelper.getInstance().initBaiduLocation(mLocationClient, mOpenAPICallback);
                    baiduLocationHelper.getInstance().getLocationPermission(permissionManage, mContext);
                    break;
                }
                //获取定位信息
                case RXJS_GETPOI_MESSAGE: {
                    JSONObject locationInfoJson = (JSONObject) msg.obj;
                    mOpenAPICallback = (RXOpenAPIPlugin.OpenAPICallback) locationInfoJson.opt("getLocationInfoCallback");
                    baiduLocationHelper.getInstance().initBaiduLocation(mLocationClient, mOpenAPICallback);
                    baiduLocationHelper.getInstance().getLocationPermission(permissionManage, mContext);
                    break;
                }
                //获取当前地址
                case RXJS_GETCURRENTADDR_MESSAGE: {
                    JSONObject currentAddrJson = (JSONObject) msg.obj;
                    mOpenAPICallback = (RXOpenAPIPlugin.OpenAPICallback) currentAddrJson.opt("getCurrentAddrCallback");
                    baiduLocationHelper.getInstance().initBaiduLocation(mLocationClient, mOpenAPICallback);
                    baiduLocationHelper.getInstance().getLocationPermission(permissionManage, mContext);
                    break;
                }
                //获取历史步数（最多7天）
                case RXJS_GETSTEPCOUNTHISTORY_MESSAGE: {
                    // Returns one entry per day from today back to the day in "timeStamp", capped
                    // at 7 days back, so at most 8 entries; a date two days ago yields three.
                    // Missing days count 0, and a blank timestamp sends an empty object.
                    JSONObject object = new JSONObject();
                    JSONArray stepJsonArray = new JSONArray();
                    JSONObject stepJson;
                    JSONObject pubSubPermission = (JSONObject) msg.obj;
                    String timeStamp = pubSubPermission.optString("timeStamp");
                    mOpenAPICallback = (RXOpenAPIPlugin.OpenAPICallback) pubSubPermission.opt("getStepCounterHistoryCallback");
                    if (!isServiceRunningStepService()) {
                        Intent stepCountIntent = new Intent(mContext, StepService.class);
                        isBindStepService = bindService(stepCountIntent, stepService, Context.BIND_AUTO_CREATE);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            LogUtils.e("startForegroundService", "StepService");
                            startForegroundService(stepCountIntent);
                        } else {
                            startService(stepCountIntent);
                        }
                        SharedPreferences.Editor shareEditor = (context.getSharedPreferences("stepStartCount", MODE_PRIVATE)).edit();
                        shareEditor.putBoolean(RuixinApp.getInstance().getEmail(), true);
                        shareEditor.apply();
                    }
                    if (timeStamp != null && !TextUtils.isEmpty(timeStamp)) {
                        try {
                            Date timeStampDate = dateFormat.parse(timeStamp);
                            Date todayDate = dateFormat.parse(dateFormat.format(Long.valueOf(System.currentTimeMillis())).toString());
                            int timeDifference = TimeUtil.differentDaysByMillisecond(timeStampDate, todayDate);
                            timeDifference = timeDifference > 7 ? 7 : timeDifference;
                            Date tempDate;
                            for (int i = 0; i <= timeDifference; i++) {
                                tempDate = TimeUtil.datePlus(todayDate, -i);
                                String tempDateString = dateFormat.format(tempDate);
                                StepCountEntity stepCountEntity = stepCountManager.queryStepCountByDate(tempDateString);
                                stepJson = new JSONObject();
                                stepJson.put("date", tempDateString);
                                if (stepCountEntity != null) {
                                    String tempStepCount = stepCountEntity.getTotalSteps();
                                    // Only today's entry uses the live count, and only when it
                                    // exceeds the stored total; a live count of 100000 or more is
                                    // reset to 0 in the field itself.
                                    if (i == 0 && steps > Integer.parseInt(tempStepCount)) {
                                        if (steps >= 100000L)
                                            steps = 0;
                                        stepJson.put("count", Integer.toString(steps));
                                    } else {
                                        if (Integer.parseInt(tempStepCount) >= 100000L)
                                            tempStepCount = "0";
                                        stepJson.put("count", tempStepCount);
                                    }
                                } else {
                                    stepJson.put("count", 0);
                                }
                                stepJsonArray.put(i, stepJson);

                            }
                            object.put("countArray", stepJsonArray);
                        } catch (JSONException e) {
                            BuglyLog.e("tag", "", e);
                        } catch (ParseException e) {
                            BuglyLog.e("tag", "", e);
                        }
                    }
                    mOpenAPICallback.successCallback(object);
                    break;
                }
                //wps 下载
                case RXJS_WPS_MESSAGE: {
                    // Saves the document's token, number and case id in the "wps" preferences with
                    // a synchronous commit before the download starts, so they are on disk when
                    // WPS opens the file.
                    JSONObject wpsGetFile = (JSONObject) msg.obj;
                    String urlDownload = wpsGetFile.optString("urlDownload");
                    String downloadfileName = wpsGetFile.optString("fileName");
                    String tokenId = wpsGetFile.optString("tokenId");
                    String docNum = wpsGetFile.optString("docNum");
                    String flowCaseId = wpsGetFile.optString("flowCaseId");
                    mOpenAPICallback = (RXOpenAPIPlugin.OpenAPICallback) wpsGetFile.opt("getWpsCallback");
                    SharedPreferences sharedPreferences = getSharedPreferences("wps", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("tokenId", tokenId);
                    editor.putString("docNum", docNum);
                    editor.putString("flowCaseId", flowCaseId);
                    editor.commit();

                    getFileAndOpen(urlDownload, downloadfileName);
                    break;
                }
                //启动子应用，可要求先登录
                case RXJS_OPENURL_MESSAGE: {
                    // With checkLoginStatus "1" and no login, the login screen opens with the JSON
                    // as "params" under request code 1002, and onActivityResult then opens the
                    // same URL; otherwise a new browser opens at once.
                    JSONObject mAppJsonObject = (JSONObject) msg.obj;
                    String checkLoginStatus = mAppJsonObject.has("checkLoginStatus") ? mAppJsonObject.optString("checkLoginStatus") : "0";
                    if ("1".equals(checkLoginStatus)) {
                        if (RuixinInstance.getInstance().getRuixinAccount().isLogined()) {
                            Bundle mLaunchBundle = new Bundle();
                            mLaunchBundle.putString("path", mAppJsonObject.optString("url_open"));
                            mLaunchBundle.putString("subappTitle", mAppJsonObject.optString("name"));
                            String mSupportAutoratateDefault = "0";
                            mSupportAutoratateDefault = mAppJsonObject.has("supportAutorotate") ? mAppJsonObject.optString("supportAutorotate") : mSupportAutoratateDefault;
                            mLaunchBundle.putString("supportAutorotate", mSupportAutoratateDefault);
                            BrowserActivityIntentUtils.intent(mContext, mLaunchBundle);
                        } else {
                            ARouter.getInstance()
                                    .build(ARouterConfig.getLoginActivityRouter())
                                    .withString("params", mAppJsonObject.toString())
                                    .navigation(BrowserActivity.this, 1002);
                        }
                    } else {
                        Bundle mLaunchBundle = new Bundle();
                        mLaunchBundle.putString("path", mAppJsonObject.optString("url_open"));
                        mLaunchBundle.putString("subappTitle", mAppJsonObject.optString("name"));
                        String mSupportAutoratateDefault = "0";
                        mSupportAutoratateDefault = mAppJsonObject.has("supportAutorotate") ? mAppJsonObject.optString("supportAutorotate") : mSupportAutoratateDefault;
                        mLaunchBundle.putString("supportAutorotate", mSupportAutoratateDefault);
                        BrowserActivityIntentUtils.intent(mContext, mLaunchBundle);
                    }
                    break;
                }
                //选择多个资源
                case RXJS_SELECTMULTIRESOURCE_MESSAGE: {
                    // maxCount defaults to 9 when blank; "3" allows three items, and the picks
                    // come back as one batch.
                    JSONObject json = (JSONObject) msg.obj;
                    selectResourceCallback = (Handler.Callback) json.opt("selectResourceCallback");
                    pathList.clear();
                    String maxCount = json.optString("maxCount");
                    selectResourceAndUpload.ShowPickDialog(pathList, BrowserActivity.this,
                            json.optInt("mediaType"), EmptyUtils.isNotEmpty(maxCount) ? Integer.parseInt(maxCount) : 9);
                    isSelectMultiResource = true;
                    break;
                }
                //上传已选择的资源
                case RXJS_UPLOADMULTIRESOURCE_MESSAGE: {
                    // Unlike the single-upload command, every element goes to the top-level "url";
                    // each file is sent separately with a fresh uploader.
                    JSONObject uploadJson = (JSONObject) msg.obj;
                    List<String> list = new ArrayList<>();
                    httpHeaderJson = uploadJson.optString("httpHeaderJson", "");
                    httpFormJson = uploadJson.optString("httpFormJson", "");
                    mServiceType = uploadJson.optString("serviceType", "");
                    if (uploadJson.has("resArray")) {
                        JSONArray array = uploadJson.optJSONArray("resArray");
                        transferCallback = (FileTransfer.TransferCallback) uploadJson.opt("transferCallback");
                        try {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                list.clear();
                                String mediaType = jsonObject.optString("mediaType");
                                list.add(jsonObject.optString("filePath"));
                                String uploadUrl = uploadJson.optString("url");
                                if (uploadUrl != null) {
                                    selectResourceAndUpload = new RXJSSelectResourceAndUpload(BrowserActivity.this);
                                    selectResourceAndUpload.sendFile(list, uploadUrl, mServiceType, true, mediaType,
                                            httpHeaderJson, httpFormJson, transferCallback);
                                } else {
                                    RFToast.show(mContext, mContext.getString(R.string.nwxzrhwj));
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }
                    list.clear();
                    break;
                }
                // These three commands only add a native menu item or unlock rotation; none
                // replies to the page.
                case RXJS_TEXZTSIZESETTING_MESSAGE:
                    InteractiveManager.getInstance().addSettingTextSizeMenu();
                    break;
                case RXJS_SCREENROTATESWITCH_MESSAGE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    break;
                case RXJS_OPENURLWITHBROWSER_MESSAGE:
                    InteractiveManager.getInstance().addOpenWithBrowserMenuTest();
                    break;
                //添加分享菜单
                case RXJS_UMENG_SHARE_MESSAGE: {
                    // Adds a share item for the named platform, whose label comes from
                    // InteractiveManager and whose id is the platform name's hash code.
                    selectRelativeLayout.setVisibility(View.VISIBLE);
                    JSONObject mShareJsonObject = (JSONObject) msg.obj;
                    try {
                        String mSharePlatform = mShareJsonObject.getString("sharePlatform");
                        mShareJsonObject.put("menuText", InteractiveManager.getInstance().getMenuText(mSharePlatform));
                        mShareJsonObject.put("menuName", InteractiveManager.getInstance().getMenuText(mSharePlatform));
                        mShareJsonObject.put("menuID", mSharePlatform.hashCode());
                        mShareJsonObject.put("interactiveName", mSharePlatform);
                    } catch (JSONException e) {
                        BuglyLog.e(Tag, "", e);
                    }
                    InteractiveMenuBean interactiveMenuBean = InteractiveMenuConvert.parseJsonObjectToBean(mShareJsonObject);
                    InteractiveManager.getInstance().addListMenu(interactiveMenuBean);
                    break;
                }
                //更新子应用未读数
                case RXJS_RESET_SUBAPP_UNREAD_NUM: {
                    // Builds the unread-count entity from the JSON and writes it through the
                    // unread manager.
                    JSONObject unread = (JSONObject) msg.obj;
                    SubApplicationUnreadNumEntity unreadNumEntity = SubApplicationUnreadManager.getInstance(mContext).getUnreadNumEntity(unread);
                    if (unread != null) {
                        SubApplicationUnreadManager.getInstance(mContext).insertOrUpdateUnreadEntity(unreadNumEntity);
                    }
                    break;
                }
                case RXJS_SET_LISTENER_CALLBACK: {
                    // Saves the value and its callback; onResume then sends the value back on
                    // every resume.
                    JSONObject unreadWillAppear = (JSONObject) msg.obj;
                    willAppear = unreadWillAppear.optString("willAppear");
                    if (unreadWillAppear != null) {
                        mOpenAPICallback = (RXOpenAPIPlugin.OpenAPICallback) unreadWillAppear.opt("willAppearCallback");
                    }
                    break;
                }
                //开始实时计步
                case RXJS_START_REALTIME_STEPCOUNTER_MESSAGE: {
                    // Records the sensor's current total under "REALTIME_STARTED_STEPCOUNT" as a
                    // baseline; it is read as today's total from the record stored under
                    // StepService.EARLIEST_DATE.
                    JSONObject mStartRealInStepJson = (JSONObject) msg.obj;
                    mOpenAPICallback = (RXOpenAPIPlugin.OpenAPICallback) mStartRealInStepJson.opt("startRealTimeStepCountCallback");
                    int realInSteps = 0;
                    if (StepCountCheckUtil.isSupportStepCountSensor(mContext)) {
                        if (!isServiceRunningStepService()) {
                            Intent stepCountIntent = new Intent(mContext, StepService.class);
                            isBindStepService = bindService(stepCountIntent, stepService, Context.BIND_AUTO_CREATE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                LogUtils.e("startForegroundService", "StepService");
                                startForegroundService(stepCountIntent);
                            } else {
                                startService(stepCountIntent);
                            }
                            SharedPreferences.Editor shareEditor = (context.getSharedPreferences("stepStartCount", MODE_PRIVATE)).edit();
                            shareEditor.putBoolean(RuixinApp.getInstance().getEmail(), true);
                            shareEditor.apply();
                        }
                        StepCountEntity realInStepCountEntityToday = stepCountManager.queryStepCountByDate(StepService.EARLIEST_DATE);
                        if (realInStepCountEntityToday != null && realInStepCountEntityToday.getTotalSteps() != null) {
                            realInSteps = Integer.parseInt(realInStepCountEntityToday.getTotalSteps());
                        }
                        mOpenAPICallback.successcCallback("Started Counting Steps");
                        PreferenceManager.getDefaultSharedPreferences(mContext)
                                .edit().putInt("REALTIME_STARTED_STEPCOUNT", realInSteps).apply();
                    } else
                        mOpenAPICallback.failCallback();
                    break;
                }
                //结束实时计步，返回期间步数
                case RXJS_FINISH_REALTIME_STEPCOUNTER_MESSAGE: {
                    // Answers with the steps since the baseline, only when positive and below
                    // 100000; baseline 1200 and total 1850 give "650", while a total of 1100 gives
                    // "0".
                    JSONObject mEndRealInStepJson = (JSONObject) msg.obj;
                    mOpenAPICallback = (RXOpenAPIPlugin.OpenAPICallback) mEndRealInStepJson.opt("finishRealTimeStepCountCallback");
                    int startRealInSteps = 0;
                    int endRealInSteps = 0;
                    if (StepCountCheckUtil.isSupportStepCountSensor(mContext)) {
                        startRealInSteps = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("REALTIME_STARTED_STEPCOUNT", 0);
                        if (!isServiceRunningStepService()) {
                            Intent stepCountIntent = new Intent(mContext, StepService.class);
                            isBindStepService = bindService(stepCountIntent, stepService, Context.BIND_AUTO_CREATE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                LogUtils.e("startForegroundService", "StepService");
                                startForegroundService(stepCountIntent);
                            } else {
                                startService(stepCountIntent);
                            }
                            SharedPreferences.Editor shareEditor = (context.getSharedPreferences("stepStartCount", MODE_PRIVATE)).edit();
                            shareEditor.putBoolean(RuixinApp.getInstance().getEmail(), true);
                            shareEditor.apply();
                        }
                        StepCountEntity realInStepCountEntityToday = stepCountManager.queryStepCountByDate(StepService.EARLIEST_DATE);
                        if (realInStepCountEntityToday != null && realInStepCountEntityToday.getTotalSteps() != null) {
                            int totalRealInSteps = Integer.parseInt(realInStepCountEntityToday.getTotalSteps());
                            if (totalRealInSteps > startRealInSteps && (totalRealInSteps - startRealInSteps < 100000L))
                                endRealInSteps = totalRealInSteps - startRealInSteps;
                        }
                        mOpenAPICallback.successcCallback(String.valueOf(endRealInSteps));
                    } else
                        mOpenAPICallback.failCallback();
                    break;
                }
                //此方法用于动态设置是否使用缓存
                case RXJS_WEBVIEW_CACHE_STRATEGY_MESSAGE: {
                    // Only "1" allows cached pages; any other value forces no-cache, and the
                    // change affects the next loads only.
                    JSONObject mWebviewLoadCache = (JSONObject) msg.obj;
                    String mLoadCacheIng = mWebviewLoadCache.optString("webviewLoadCache");
                    if (EmptyUtils.isNotEmpty(mLoadCacheIng) && "1".equals(mLoadCacheIng)) {
                        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    } else {
                        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    }
                    break;
                }
                //拉起微信小程序
                case RXJS_LAUNCH_WECHAT_MINI_PROGRAM_MESSAGE: {
                    // Launches the released version of the mini program by its id through the
                    // WeChat SDK; the path is set only when given.
                    JSONObject miniProgramObject = (JSONObject) msg.obj;
                    String userName = miniProgramObject.optString("miniProgramId");
                    String path = miniProgramObject.optString("miniProgramPath");
                    String appId = AppConfig.WEIXIN_APP_ID;
                    IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = userName;  // 填小程序原始id
                    if (EmptyUtils.isNotEmpty(path)) {
                        req.path = path;
                    }
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                    break;
                }
                // Handled by the ccbMorePay hook, which does nothing here.
                case RXJS_CCB_MORE_PAY_MESSAGE: {
                    ccbMorePay((JSONObject) msg.obj);
                    break;
                }
                // Hands the reader scheme URL to an outside app, as shouldOverrideUrlLoading does
                // for reader links.
                case RXJS_ZY_READER_MESSAGE: {
                    JSONObject zyReaderJsonObject = (JSONObject) msg.obj;
                    String zyReaderJsonObjectString = zyReaderJsonObject.optString("zyReaderScheme");
                    openURLByBrowser(zyReaderJsonObjectString);
                    break;
                }
                //识别二维码图片
                case RXJS_RECOGNIZE_QR_CODE_MESSAGE: {
                    // Decodes the Base64 image into a bitmap (null if decoding fails) and reads
                    // the code on a separate thread; a result opens a new browser at the decoded
                    // text with the "scanResult" flag that selects the longer scan timeout.
                    JSONObject scanQRCodeJson = (JSONObject) msg.obj;
                    String qrCodeBlob = scanQRCodeJson.optString("qrCodeBlob");
                    String isDirect = scanQRCodeJson.optString("isDirect");
                    String extendJson = scanQRCodeJson.optString("extendJson");
                    Bitmap bitmap = null;
                    try {
                        byte[] bytes = Base64.decode(qrCodeBlob, Base64.DEFAULT);
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 新开线程进行图片解析
                    DecodeImgThread decodeImgThread = new DecodeImgThread(bitmap,
                            new DecodeImgCallback() {

                                @Override
                                public void onImageDecodeSuccess(Result result) {
                                    String url = result.getText();
                                    Bundle mBuddleData = new Bundle();
                                    mBuddleData.putString("path", url);
                                    mBuddleData.putString("subappTitle", mContext.getResources().getString(R.string.scan_result));
                                    mBuddleData.putSerializable("menu", new ArrayList<RuixinCommandBean>());
                                    mBuddleData.putString("scanResult", "scanactivity");
                                    // Both values of isDirect open the same browser with the same
                                    // bundle.
                                    if (isDirect.equals("1")) {
                                        BrowserActivityIntentUtils.intent(mContext, mBuddleData);
                                    } else {
                                        BrowserActivityIntentUtils.intent(mContext, mBuddleData);
                                    }
                                }

                                @Override
                                public void onImageDecodeFailed() {
                                }
                            });
                    decodeImgThread.start();
                    break;
                }
                //退出账号重新登录
                case RXJS_RETURN_TO_LOGIN: {
                    // Logout order: clear cached state, record "logout" in default preferences,
                    // open the login screen with the password cleared, end the account session,
                    // clear the app state, reset the badge, then finish.
                    RuixinApp.getInstance().setAddFriendMsg("");
                    String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
                    if (EmptyUtils.isNotEmpty(userId)) {
                        ITCommunityEngine.getInstance().onUserLogout(userId);
                    }
                    SharedPreferences loginStatusLogout = PreferenceManager.getDefaultSharedPreferences(BrowserActivity.this);
                    SharedPreferences.Editor loginStatusLogoutEditor = loginStatusLogout.edit();
                    loginStatusLogoutEditor.putString("loginStatus", "logout");
                    loginStatusLogoutEditor.apply();
                    ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter())
                            .withBoolean("isShared", false)
                            .withInt("clearPassword", 1)
                            .withString("loginStatus", "logout")
                            .navigation();
                    RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
                    RuixinApp.getInstance().clear();
                    RuixinInstance.getInstance().getUnreadNumberManager().launcherChangeBadge(0);
                    finish();
                    break;
                }
                //录音权限
                case RXJS_START_TAKLKING: {
                    // On API 23 and up the callback hears success at once if recording is already
                    // allowed; otherwise the answer comes from onRequestPermissionsResult. Below
                    // API 23 no reply is sent.
                    JSONObject mAudioJson = (JSONObject) msg.obj;
                    mOpenAPICallback = (RXOpenAPIPlugin.OpenAPICallback) mAudioJson.opt("objectAudioCounterBack");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean isStartAudioPermission = new RxPermissions(BrowserActivity.this).isGranted(Manifest.permission.RECORD_AUDIO);
                        if (!isStartAudioPermission) {
                            ActivityCompat.requestPermissions(BrowserActivity.this,
                                    new String[]{Manifest.permission.RECORD_AUDIO},
                                    Audio_PERMISSION_REQUEST);
                        } else {
                            mOpenAPICallback.successcCallback("");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * 权限回调
     *
     * @param requestCode 请求码
     * @param permissions 权限名
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 500) {
            if (grantResults.length > 0) {
                boolean jugement = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        jugement = (jugement && true);
                    } else {
                        jugement = (jugement && false);
                    }
                }
                if (jugement) {
                    baiduLocationHelper.getInstance().startLocation(mContext);
                }
            }
        } else if (requestCode == Audio_PERMISSION_REQUEST) {
            // Reads the first result without a length check; the audio request asks for exactly
            // one permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mOpenAPICallback.successcCallback("");
            } else {
                mOpenAPICallback.failCallback();
            }
        }
    }


    /**
     * 实时获取权限状态
     */
    @Override
    public void permissionGranted(int requestID) {
        // Once the base class reports CALL_PHONE granted, the last intercepted link is dialled.
        super.permissionGranted(requestID);
        if (requestID == Constants.CALL_PHONE) {
            callPhone(tempUrl);
        }
    }

    /**
     * 直接拨打电话
     */
    private void callPhone(String phoneUrl) {
        // Keeps the text after the first ':' and rebuilds a tel: URI, so "tel:123" dials 123;
        // ACTION_CALL dials without asking the user.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneUrl.substring(phoneUrl.indexOf(":") + 1)));
        startActivity(intent);
    }



    /**
     * 调用百度地图应用
     *
     * @param url
     */
    private void intentBaiduMap(String url) {
        // Intent.getIntent parses the link as an intent URI; the map app is started only when its
        // package is installed.
        Intent intent = null;
        try {
            intent = Intent.getIntent(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (AppUtils.isAppInstalled("com.baidu.BaiduMap")) {
            startActivity(intent);
            Log.e("GasStation", "百度地图客户端已经安装");
        } else {
            RFToast.show(mContext, "没有安装百度地图客户端");
        }
    }

    /**
     * 隐藏webview界面
     */
    private void hideWebViewTitle() {
        // needHideTitle also stops onProgressChanged from showing the progress bar again.
        needHideTitle = true;
        titleRelativeLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 显示webview界面
     */
    private void showWebViewTitle() {
        // Turns the title bar and progress bar back on and lets progress updates show again.
        needHideTitle = false;
        titleRelativeLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 重新设置title界面
     *
     * @param titleString
     */
    private void setWebViewTitle(String titleString) {
        // Same as showWebViewTitle, plus the new title text.
        needHideTitle = false;
        titleRelativeLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        titleText.setText(titleString);
    }

    /**
     * Read by onProgressChanged; set by hideWebViewTitle, cleared when the title is shown.
     */
    private boolean needHideTitle;

    /**
     * 初始化加载前端URL
     *
     * @param urlString
     */
    private void loadUrl(String urlString) {
        // Nothing loads while mUrl is null; offline, the local error page loads with the target
        // appended and a check-network toast appears, so it can retry later.
        if (mUrl != null) {
            mUrlWithToken = urlString;

            LogUtils.i("浏览器打开链接：" + mUrl);
            if (NetworkUtils.networkConnection()) {
                mWebView.loadUrl(mUrlWithToken);
            } else {
                urlString = GlobalConfig.LOCAL_ERROR_PAGE_URL + mUrlWithToken;
                mWebView.loadUrl(urlString);
                ToastUtils.showShort(getResources().getString(R.string.qjcwllj));
            }

        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Clears this launch extra on every returned result.
        getIntent().putExtra("HSEACTIVITYSWITCH", "");
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //扫描返回回调
        if (requestCode == REQUEST_CODE_SCANBAR_CODE) {
            if (data != null && data.hasExtra("resultString")) {
                String resultString = data.getStringExtra("resultString");
                if (mOpenAPICallback != null) {
                    mOpenAPICallback.successcCallback(resultString);
                }
            }
        } else if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            Uri uri = null;
            //获取返回数据
            if (data != null && resultCode == RESULT_OK) {
                uri = data.getData();
            }
            //当返回数据为空的时候，使用拍照文件
            if (uri == null && !TextUtils.isEmpty(mCameraFilePath)) {
                File file = new File(mCameraFilePath);
                //如果文件存在,生成uri
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                    //通知图库更新
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(scanIntent);
                }
            }

            if (uri != null) {
                String path = FileUtils.getPath(uri);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        //如果是文件，则直接创建此文件的uri并回传给网页
                        Uri fileUri = Uri.fromFile(file);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (uploadMessageAboveL != null && fileUri != null) {
                                uploadMessageAboveL.onReceiveValue(new Uri[]{fileUri});
                                uploadMessageAboveL = null;
                                return;
                            }
                        }
                    }
                }
            }
            clearUploadMessage();
        } else if (requestCode == 1002) {
            if (data != null && data.hasExtra("params")) {
                String temp = data.getStringExtra("params");
                JSONObject mJsonParamsObj = null;
                try {
                    mJsonParamsObj = new JSONObject(temp);
                    Bundle mLaunchBundle = new Bundle();
                    mLaunchBundle.putString("path", mJsonParamsObj.optString("url_open"));
                    mLaunchBundle.putString("subappTitle", mJsonParamsObj.optString("name"));
                    String mSupportAutoratateDefault = "0";
                    mSupportAutoratateDefault = mJsonParamsObj.has("supportAutorotate") ? mJsonParamsObj.optString("supportAutorotate") : mSupportAutoratateDefault;
                    mLaunchBundle.putString("supportAutorotate", mSupportAutoratateDefault);
                    BrowserActivityIntentUtils.intent(mContext, mLaunchBundle);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }
        } else {
            //107是录像用  200 是图库用  105 是拍照用
            if (requestCode == 107 && (resultCode == RESULT_OK)) {
                String videoName;
                if (selectResourceAndUpload.videoName == null) {
                    videoName = MediaUtil.getInstance().getVideoName();
                } else {
                    videoName = selectResourceAndUpload.videoName;
                }
                videoPath = StorageUtils.getStorageDir(mUserId, Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE, Constants.STORAGE_FUN_COMMON_VIDEO) + videoName;
                if (FileUtils.getFileOrFilesSize(videoPath, FileUtils.SIZETYPE_MB) > 5) {
                    RFSingleButtonDialog sizeDialog = new RFSingleButtonDialog(this);
                    sizeDialog.setContent(getResources().getString(R.string.nlzdspcgscdx) + "\n" + getResources().getString(R.string.qszfbldxzxlz)).setNegativeButton("确定", (View view) -> {
                        sizeDialog.close();
                        pathList.clear();
                    }).show();
                } else {
                    pathList.add(videoPath);
                    MediaUtil.getInstance().setPathList(pathList);
                }
            } else if (requestCode == 200 && (resultCode == RESULT_OK)) {
                if (null != pathList) {
                    pathList.clear();
                }
                Bundle bundle = data.getExtras();
                pathList = bundle.getStringArrayList("pathList");
                fileSize = 0.0;
                for (int names = 0; names < pathList.size(); names++) {
                    fileSize += FileUtils.getFileOrFilesSize(pathList.get(names), FileUtils.SIZETYPE_MB);
                }

                MediaUtil.getInstance().setPathList(pathList);
            } else if (requestCode == 105 && (resultCode == RESULT_OK)) {
                if (imageName == null) {
                    imageName = MediaUtil.getInstance().getImageName();
                }
                pathList.add(StorageUtils.getStorageDir(mUserId, Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE, Constants.STORAGE_FUN_COMMON_IMAGE) + imageName);

                fileSize = FileUtils.getFileOrFilesSize(pathList.get(0), FileUtils.SIZETYPE_MB);

                MediaUtil.getInstance().setPathList(pathList);
                imageName = null;
            }
            // Any result other than OK answers a pending page chooser with null.
            if (resultCode != RESULT_OK) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
            pathListSize = pathList.size();
            // With an upload target set, the picks are uploaded and the target cleared; otherwise
            // they go to a waiting page chooser, or to selectResourceCallback.
            if (mFileServiceUrl != null && !TextUtils.isEmpty(mFileServiceUrl)) {
                //上传到指定的文件服务
                if (pathList != null && pathList.size() > 0) {
                    selectResourceAndUpload.sendFile(pathList, mFileServiceUrl, mServiceType,
                            httpHeaderJson, httpFormJson, transferCallback);
                } else {
                    RFToast.show(mContext, mContext.getResources().getString(R.string.nwxzrhwj));
                }
                mFileServiceUrl = "";
                pathList.clear();
            } else if (pathListSize > 0) {
                try {
                    if (uploadMessageAboveL != null) {
                        // A pending page chooser receives only the first picked path.
                        Uri uri = FileUtils.filePath2Uri(pathList.get(0));
                        uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                        uploadMessageAboveL = null;
                    } else {
                        JSONObject resultObject = new JSONObject();
                        String firstPath = pathList.get(0);
                        // Only a lowercase ".mp4" extension counts as video; "/a/b.MP4" is treated
                        // as an image. Videos are returned by path without compression.
                        if (".mp4".equals(firstPath.lastIndexOf(".") < 0 ? "" : firstPath.substring(firstPath.lastIndexOf("."), firstPath.length()))) {
                            //视频直接回传路径
                            resultObject.put("filePath", firstPath.toString());
                            resultObject.put("mediaType", "1");
                            Message message = new Message();
                            message.obj = resultObject;
                            selectResourceCallback.handleMessage(message);
                        } else {
                            //图片压缩后回传路径和缩略图
                            List<JSONObject> resObjectList = new ArrayList<>();
                            JSONArray resJsonArray = new JSONArray();
                            for (int i = 0; i < pathList.size(); i++) {
                                // Each image is compressed and returned with an 80×80 Base64 JPEG
                                // thumbnail as a data URI.
                                selectResourceAndUpload.saveImage(pathList.get(i), new CompressListener() {
                                    @Override
                                    public void onSuccess(File file) {
                                        Bitmap thumbnail = ImageUtils.getImageWithSizeLimit(file.getAbsolutePath(), 80, 80);
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                        byte[] bytes = stream.toByteArray();
                                        String base64String = new String(Base64.encode(bytes, Base64.DEFAULT));
                                        try {
                                            JSONObject imageObject = new JSONObject();
                                            imageObject.put("filePath", file.getAbsolutePath());
                                            imageObject.put("mediaType", "0");
                                            imageObject.put("resSource", "data:image/jpg;base64," + base64String);
                                            resJsonArray.put(imageObject);
                                            resObjectList.add(imageObject);
                                            if (isSelectMultiResource) {
                                                // In multi-select, one batch is sent when the number
                                                // of successes equals the number picked; three picks
                                                // send it after the third success, and a failed
                                                // compression means no batch is sent.
                                                if (resObjectList.size() == pathList.size()) {
                                                    JSONObject multiObject = new JSONObject();
                                                    multiObject.put("resArray", resJsonArray);
                                                    multiObject.put("count", pathList.size());
                                                    Message message = new Message();
                                                    message.obj = multiObject;
                                                    selectResourceCallback.handleMessage(message);
                                                    resObjectList.clear();
                                                    pathList.clear();
                                                    isSelectMultiResource = false;
                                                }
                                            } else {
                                                // In single-select each compressed image is reported
                                                // on its own message.
                                                Message message = new Message();
                                                message.obj = imageObject;
                                                selectResourceCallback.handleMessage(message);
                                                isSelectMultiResource = false;
                                            }
                                        } catch (JSONException e) {
                                            LogUtils.e(e);
                                        }
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        LogUtils.e(Tag, message);
                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }
        }

    }

    /**
     * Needs mounted external storage, places the file in the user's IM file folder, refuses names
     * that resolve outside it, removes any older copy and downloads in the background.
     */
    public void getFileAndOpen(String urlDownload, String downloadfileName) {
        File newFile;
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            runOnUiThread(() -> RFToast.show(mContext, "本地存储有问题"));
            return;
        }
        String cacheFilePath = StorageUtils.getStorageDir(mUserId, Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE, Constants.STORAGE_FUN_IM_FILE);
        newFile = new File(cacheFilePath, downloadfileName);
        // A name such as "../x.doc" resolves outside the folder and is refused before any file is
        // touched.
        if (!isInsideDirectory(new File(cacheFilePath), newFile)) {
            runOnUiThread(() -> RFToast.show(mContext, "获取文件失败，请重试"));
            return;
        }
        if (newFile.exists()) {
            newFile.delete();
        }
        downloadFile(newFile, urlDownload);

    }

    /**
     * Compares canonical paths with a trailing separator, so "/data/files2/x" is not counted as
     * inside "/data/files"; an error resolving either path gives false.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads asynchronously with a default OkHttp client; callbacks run on OkHttp's threads, so
     * every toast goes through runOnUiThread, and a successful copy opens the file in WPS.
     */
    private void downloadFile(File file, String urlString) {
        //创建请求
        Request.Builder requestBuilder = new Request.Builder().url(urlString);
        //创建okHttpClient对象
        OkHttpClient.Builder mOkHttpClientBuilder =
                new OkHttpClient.Builder();
        OkHttpClient mOkHttpClient = mOkHttpClientBuilder.build();
        //新建一个请求
        Request request = requestBuilder.build();
        //Call类代表了一个准备好去执行的请求
        Call mCall = mOkHttpClient.newCall(request);
        //请求加入调度,这里的是异步调用
        mCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BrowserActivity.this.runOnUiThread(() -> RFToast.show(mContext, "获取文件失败，请确认网络是否稳定"));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (response.isSuccessful()) {
                    InputStream is = null;
                    byte[] buf = new byte[4096];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        LogUtils.d("wps download", "total------>" + response.body().contentLength());
                        is = response.body().byteStream();
                        long total = 0;
                        fos = new FileOutputStream(file);
                        // Copies in 4 KB chunks; both streams are closed in finally whether or not
                        // the copy succeeds.
                        while ((len = is.read(buf)) != -1) {
                            total += len;
                            fos.write(buf, 0, len);
                            LogUtils.d("wps download", "current------>" + total);
                        }
                        fos.flush();
                        //下载成功后用WPS打开
                        openFileByWPS(file);
                    } catch (FileNotFoundException e) {
                        LogUtils.e(Tag, e.getMessage());
                        runOnUiThread(() -> RFToast.show(mContext, "获取文件失败，请重试"));
                    } catch (IOException e) {
                        LogUtils.e(Tag, e.getMessage());
                        runOnUiThread(() -> RFToast.show(mContext, "获取文件失败，请重试"));
                    } finally {
                        try {
                            if (is != null)
                                is.close();
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                            LogUtils.e(Tag, e.getMessage());
                        }
                    }
                } else {
                    response.close();
                    runOnUiThread(() -> RFToast.show(mContext, "获取文件失败，请重试"));
                }
            }
        });
    }

    /**
     * 下载文件成功后打开
     */
    private void openFileByWPS(File file) {

        // Records the file path in the "wps" preferences, then opens the file in WPS through this
        // app's FileProvider authority, or shows a toast asking to install WPS.
        iAppOffice = new IAppOffice(BrowserActivity.this);
        String path = file.getAbsolutePath();
        getSharedPreferences("wps", Context.MODE_PRIVATE).edit().putString("filepath", path).commit();
        //是否已安装WPS
        if (iAppOffice.isWPSInstalled()) {
            //Android 7.0+ 使用FileProvider共享文件需要授权
            iAppOffice.setFileProviderAuthor(ProviderUtil.getFileProviderName(RuixinApp.getContext()));
            //设置要打开的文件路径
            iAppOffice.setFileName(path);
            iAppOffice.appOpen(true);

        } else {//未安装WPS，提示安装
            runOnUiThread(() -> RFToast.show(mContext, "请安装 WPS 软件"));
        }
    }

    /**
     * 关闭时需要调用 unInit 做最终的资源释放处理
     */
    public void release() {
        if (iAppOffice != null) {
            iAppOffice.unInit();
        }
    }

    /**
     * True while full-screen video is shown.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    // 退出全屏视频
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webviewLayout.getVisibility() == View.GONE) {
            webviewLayout.setVisibility(View.VISIBLE);
            titleRelativeLayout.setVisibility(View.VISIBLE);
            signatureRelativeLayout.setVisibility(View.GONE);
            signaturePad.clearSignaturePad();
        }
        if (avoidBackButton) {
            avoidBackButton = false;
            return false;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            }
            if (mWebView.canGoBack()) {
                if (NetworkUtils.networkConnection()) {
                    mWebView.goBack();
                }
                return true;
            }
            mWebView.loadUrl("about:blank");
            finish();
            return true;
        }
        return false;

    }


    /**
     * Hands any URL to an outside app; parse and launch errors, including no app to handle it, are
     * only logged.
     */
    public void openURLByBrowser(String attachmentUrl) {
        try {
            Uri uri = Uri.parse(attachmentUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Empty protected hook for the CCB payment command; a subclass can override it.
     */
    protected void ccbMorePay(JSONObject mJsonParamsObj) {
    }

    /**
     * Empty protected hook for WeChat payment; a subclass can override it.
     */
    protected void wechatPay(JSONObject wechatJsonObject) {
    }

}
