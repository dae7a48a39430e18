/*
 * Shows a web page inside an X5 WebView and connects that page to the native app. onCreate calls
 * init, which reads the launch intent to choose the URL, title and share or favourite state. It
 * then fetches the account token and a tokenised URL on a background thread, and only after that
 * installs MyWebViewClient and MyWebChromeClient and loads the page. MyWebViewClient routes every
 * link by scheme and guards each load with a timeout timer and an error-code check that can swap
 * in local error pages. JSHandler receives commands the page sends through RXJSManager and drives
 * the title, menus, file picking and upload, step counting, location, signature capture, scanning
 * and navigation. Most commands store their callback in the single mOpenAPICallback field, so a
 * later command's callback replaces an earlier one that has not been answered yet.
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
import com.miveren.qixin.subapps.backlog.umapp.plugin.X5UmappPlugin;
import com.miveren.qixin.subapps.ehui.EhuiPlugin;
import com.miveren.qixin.subapps.hse.utils.MediaUtil;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.subapps.pubsub.PubSubSubApplication;
import com.miveren.qixin.subapps.pubsub.engine.RXJSSelectResourceAndUpload;
import com.miveren.qixin.subapps.pubsub.js.RXJSCommand;
import com.miveren.qixin.subapps.pubsub.js.RXJSHandler;
import com.miveren.qixin.subapps.pubsub.js.RXJSManager;
import com.miveren.qixin.subapps.pubsub.js.RXJSPlugin;
import com.miveren.qixin.subapps.pubsub.js.X5RXOpenAPIPlugin;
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
import com.miveren.qixin.utils.util.X5WebView;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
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
 * Registered with ARouter under /core/common/x5browser. It implements Handler.Callback so that
 * replies from the step service arrive in handleMessage, and ShareFinish so that share results
 * arrive in intentFinish.
 */
@SuppressLint("JavascriptInterface")
@Route(path = "/core/common/x5browser")
public class X5BrowserActivity extends BaseFingerprintActivity implements ShareManeger.ShareFinish, Handler.Callback {

    /**
     * Log tag used by several error paths, including the image compression failure and the
     * download failures.
     */
    private static String Tag = "X5BrowserActivity";
    /**
     * Request code for a recorded video. onActivityResult looks the file up by name in the user's
     * encrypted video storage directory and refuses it if it is over 5 MB.
     */
    private final int REQUEST_CODE_CAMERA = 107;
    /**
     * Serves as the CALL_PHONE permission request code for checkSelfPermission and
     * permissionGranted. onActivityResult also uses it as the result code for a captured image.
     */
    private final int REQUEST_CODE_VEDIO_ASSISTANT = 105;
    /**
     * Passed to startActivityForResult by the scan command. onActivityResult sends the returned
     * "resultString" to mOpenAPICallback.
     */
    private int REQUEST_CODE_SCANBAR_CODE = 206;
    /**
     * Request code of the system document chooser opened by showFileChooser. Its result answers
     * uploadMessageAboveL.
     */
    private int REQUEST_CODE_FILE_CHOOSER = 207;

    // page load timeout in seconds
    private static final int TIME_OUT = 30;

    /**
     * Set to null at the end of onDestroy after destroy() has run.
     */
    private X5WebView mX5WebView;
    private ProgressBar progressBar;
    private RelativeLayout backRelativeLayout;
    private RelativeLayout selectRelativeLayout;
    private RelativeLayout shareRelativeLayout;
    private TextView titleText;
    private RelativeLayout titleRelativeLayout;
    private FrameLayout videFullView;
    /**
     * Non-null only while a fullscreen video view is attached to videFullView. inCustomView and
     * the back-key handling test this field.
     */
    private View xCustomView;
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * Created in the asynchronous callback of initData, together with the WebView client.
     * hideCustomView calls through this reference.
     */
    private MyWebChromeClient xwebchromeclient;
    private Context mContext;
    private RFSingleButtonDialog singleButtonDialog;
    private RFProgressDialog progressDialog;
    private NotificationManager notificationManager;

    /**
     * Built in initInteractiveMenuManager and given to RXCommandManager, so menu commands run
     * against this activity's WebView and JS plugin.
     */
    public RXMenuHandler handlerMenu;
    // signature pad
    private RelativeLayout signatureRelativeLayout;
    private SignaturePad signaturePad;
    private FrameLayout webviewLayout;
    /**
     * Fixed from the launch extra "hideTitle" equal to "1". needHideTitle is the flag that
     * hideWebViewTitle and showWebViewTitle toggle. The title stays hidden after a page load if
     * either flag is set. The progress bar stops updating only when both are set.
     */
    private boolean hideTitle;
    /**
     * Set by the page through RXJS_SET_LISTENER_CALLBACK. On every later onResume it is passed to
     * mOpenAPICallback, if that callback is set.
     */
    private String willAppear;
    /**
     * The value "6" hides the more button and suppresses the share and add-favourite menu items in
     * initMenuBottom.
     */
    private String interactionType;
    /**
     * Header and form JSON strings from the page. They are passed unchanged to
     * RXJSSelectResourceAndUpload.sendFile on each upload.
     */
    private String httpFormJson;
    private String httpHeaderJson;
    /**
     * The launch extra "YES" selects LOAD_NO_CACHE and "NO" selects LOAD_CACHE_ELSE_NETWORK.
     * Anything else, including the empty default, selects LOAD_DEFAULT in initWebSetting.
     */
    private String clearCache = "";
    private CustomConfigManager customConfigManager;
    /**
     * Read from the "interfaceType" extra, with -1 when absent. Only the value 7 lets
     * onPageFinished refresh the title bar from the loaded page's title.
     */
    private int mSubAppInterfaceType = -1;
    /**
     * Supplied by the page with the select-resource commands. onActivityResult sends the picked
     * video, or the image thumbnails, to it as Message.obj.
     */
    private Handler.Callback selectResourceCallback;
    /**
     * Read from the "TRANSITIONTYPE" extra. It selects where initData takes mUrl from and which
     * favourite origin applies.
     */
    private int pubsubTransitionType;  //类型
    /**
     * 0 means no status is known yet, -1 means a local error page or a failed probe, 200 is set
     * for bundled asset pages, and any other value is the HTTP status of the main frame.
     * errorCodeMatches reads it.
     */
    private int mErrorCode;
    /**
     * Assigned only in loadUrl, so it is null until the asynchronous load in initData runs. It is
     * appended to the local error, timeout and no-network page URLs, and onReceivedTitle compares
     * titles against it.
     */
    private String mUrlWithToken;
    /**
     * The page URL before the token is added. isSameHost compares link hosts against it to decide
     * whether a link gets the token.
     */
    private String mUrl;
    /**
     * Filled from the "SHAREBEAN" extra. A non-empty map makes initMenuBottom add share,
     * favourite, email and alarm menus, and it seeds interactiveMap.
     */
    private Map<String, Object> mShareBeanMap = new HashMap<>();
    /**
     * Rebuilt from scratch in initMenuBottom and then handed to the shared InteractiveManager.
     */
    private Map<String, Object> interactiveMap = new HashMap<>();
    private Map<String, Object> mFavoriteMap = new HashMap<>();
    private View waterMarkView;
    /**
     * Default title. initData replaces it with "subappTitle", an empty string, or the "title"
     * extra, depending on how the activity was launched.
     */
    private String mTitle = "网页链接";
    /**
     * Shared by every picker flow. The request-200 result replaces the list object itself with the
     * one from the result extras, and other flows clear it before or after use.
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * Several upload commands replace this with a fresh instance per file, so the instance used
     * for picking can change between commands.
     */
    private RXJSSelectResourceAndUpload selectResourceAndUpload = new RXJSSelectResourceAndUpload();

    /**
     * Service type forwarded with uploads. It defaults to an empty string when the page omits it.
     */
    private String mServiceType;
    /**
     * Set only by RXJS_SELECTRESOURCEANDUPLOAD_MESSAGE. While it is non-empty, onActivityResult
     * uploads the picked files instead of returning them to the page, then resets it to an empty
     * string.
     */
    private String mFileServiceUrl;
    /**
     * Favourite origin used with mUserId, the entry or node id and mUrl when asking
     * RXDBFavoriteManager whether the page is a favourite.
     */
    private int mFavoriteOriginType;
    private RXDBFavoriteManager favoriteManager;
    private StepCountDBManager stepCountManager;
    private RxPermissions mRxPermissions;
    /**
     * The single callback slot shared by most page commands: signature, scan, step counter,
     * location, WPS, audio and willAppear. Each of those commands overwrites it, and the later
     * result answers whichever callback is stored at that time.
     */
    private X5RXOpenAPIPlugin.OpenAPICallback mOpenAPICallback;
    private IAppOffice iAppOffice;
    private String mUserId;
    /**
     * A one-shot flag set by RXJS_HIDEBACKBUTTON_MESSAGE. The next onKeyDown clears it and returns
     * false without going back or finishing.
     */
    private Boolean avoidBackButton = false;
    /**
     * initInteractiveMenuManager passes this field to RXMenuHandler while it is still null. Later
     * values are also copied into the static RXMenuHandler.COMMANDJSCALLBACK.
     */
    private RXJSCommand commandJSCallback;
    private RXJSCommand commandAddMenu;
    private RXCommandManager commandManager;

    /**
     * True when the database already holds this page as a favourite, or when the page was opened
     * from the favourites list. It decides whether initMenuBottom offers add or cancel.
     */
    private boolean isFavorite = false;
    protected RXJSManager jsManager;
    private RXJSPlugin jsPlugin;
    private FileTransfer.TransferCallback transferCallback;
    /**
     * Static, so the first activity whose initJSManager runs creates it, and later instances reuse
     * that object.
     */
    public static EventUtils EHUI_EVENT_UTILS;
    /**
     * Formats day keys such as "2024-05-01" shaped strings for StepCountDBManager queries and
     * parses the page's timeStamp in the step-history command.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // step counter
    private boolean isBindStepService = false;
    /**
     * Rebuilt from the service binder on every poll tick. isBindStepService records whether
     * bindService succeeded, so that unbindService is called only once.
     */
    private Messenger messenger;
    /**
     * The last step count the step service reported through handleMessage. It stays 0 until the
     * first reply arrives, so early step queries rely on the database value alone.
     */
    private int steps = 0;
    /**
     * Reply channel for the step service. Its Handler is created with this activity as callback,
     * so replies reach handleMessage on the thread that built the activity.
     */
    private Messenger mGetReplyMessenger = new Messenger(new Handler(this));
    /**
     * The running poll subscription. onServiceConnected replaces it and onDestroy disposes it.
     */
    private Disposable stepPollDisposable;
    private ServiceConnection stepService = new ServiceConnection() {
        // Each connection first disposes any earlier poll so that only one interval runs. It then
        // sends a what-0 request every 3 seconds, with the reply messenger attached.
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // poll the step service every 3 seconds; the reply arrives in handleMessage
            if (stepPollDisposable != null) {
                stepPollDisposable.dispose();
            }
            // If messenger.send throws, RxJava routes the exception to the error consumer, which
            // logs it, and the interval stops.
            stepPollDisposable = Observable.interval(3L, TimeUnit.SECONDS).subscribe(aLong -> {
                messenger = new Messenger(binder);
                Message msg = Message.obtain(null, 0);
                msg.replyTo = mGetReplyMessenger;
                messenger.send(msg);
            }, error -> LogUtils.e(error));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * True for multi-select picks. The image branch of onActivityResult then waits for every
     * compressed file before sending a single message with resArray and count.
     */
    private boolean isSelectMultiResource = false;
    private String pubsubNodeId = "";
    private String pubsubItemId = "";
    /**
     * The value 1 adds the outer share menu in initMenuBottom. It comes from the intent extra or
     * from the share map's "enableOuterShare".
     */
    private int enableOuterShare = 0;
    private String attachmentUrl = null;
    private String attachmentName = null;
    /**
     * Holds the last URL seen by shouldOverrideUrlLoading. permissionGranted dials it once
     * CALL_PHONE has been granted.
     */
    private String tempUrl = "";
    private String videoPath = null;
    /**
     * The caller-supplied "menu" list. When it is present, initMenuBottom uses it in place of the
     * default share and favourite items.
     */
    private Serializable menuSerializable = null;
    /**
     * Kept in step with the title bar and the more button by the hide and show helpers. loadUrl
     * and onPageFinished reapply these flags after each load.
     */
    private boolean needHideTitle;
    private boolean needHideMore;
    private String imageName = null;

    /**
     * Total size in MB of the last picked files, recomputed on each pick result. It is static, so
     * all instances share it.
     */
    public static double fileSize = 0.0;
    public static int pathListSize = 0;
    public LocationClient mLocationClient = null;

    /**
     * Disposable to auto discard on destroy
     */
    private Disposable timeDisposable;
    /**
     * Disposed in onDestroy if it is still active.
     */
    private Disposable httpGetDispose;
    /**
     * Load timeout (seconds) for pages opened from a scan result
     */
    private static int SCAN_TIME_OUT = 60;

    /**
     * When true, onPageStarted sends a separate GET to each http page and stores its status in
     * mErrorCode. When false, the status comes only from onReceivedHttpError.
     */
    private boolean needDoubleCheckErrorCode = false;
    /**
     * Re-armed to true on each ordinary page start. The error check loads the local error page
     * only while it is true, and then sets it to false.
     */
    private boolean firstEnter = true;
    /**
     * Set on timeout, on SSL errors and when the error check fires.
     */
    private boolean loadError = false;
    // whether the main frame url passed the url filter
    private boolean urlPermission = true;

    /**
     * Handler.Callback for the step service's replies. what 1 carries the current count under
     * "steps". It returns false, so the Handler's own handleMessage still runs afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (1 == msg.what) {
            steps = msg.getData().getInt("steps");
        }
        return false;
    }

    /**
     * Downloads are not saved inside the app. The URL is passed to whatever activity handles
     * ACTION_VIEW for it.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Chrome client: progress, fullscreen video, title, alerts and file chooser
     */
    public class MyWebChromeClient extends WebChromeClient {

        /**
         * Inflated on the first request and reused for later video loads.
         */
        private View xprogressvideo;

        // Browser progress change
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar keeps updating unless both title flags are set. It hides at 100 and becomes
            // visible again as soon as a lower value arrives.
            if (!needHideTitle || !hideTitle) {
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

        // Video is full screen processing
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // Orientation and WebView visibility change before the duplicate check, so a second
            // request still switches to landscape and hides the WebView.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mX5WebView.setVisibility(View.INVISIBLE);


            // If a fullscreen view is already showing, the new one is dismissed at once through
            // its own callback, and the existing one stays.
            if (xCustomView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }

            videFullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = customViewCallback;
            videFullView.setVisibility(View.VISIBLE);
        }

        // Leave fullscreen video
        @Override
        public void onHideCustomView() {
            // Returns at once when nothing is fullscreen, so repeated calls from hideCustomView or
            // the back key have no further effect.
            if (xCustomView == null) {
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            videFullView.removeView(xCustomView);
            xCustomView = null;
            videFullView.setVisibility(View.GONE);
            // The page's callback is told only after the view has left videFullView and the
            // orientation is back to portrait.
            xCustomViewCallback.onCustomViewHidden();
            mX5WebView.setVisibility(View.VISIBLE);

        }

        /**
         * View shown while a video is loading
         */
        @Override
        public View getVideoLoadingProgressView() {

            // Inflated without a parent, once, and cached in xprogressvideo.
            if (xprogressvideo == null) {
                xprogressvideo = LayoutInflater.from(mContext).inflate(R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Blank titles are skipped. A title is also ignored when the loaded URL ends with it,
            // when it contains a dot such as "report.pdf", or when it is about:blank. A title such
            // as "Approval list" replaces the title text.
            if (title != null && !"".equals(title.trim())) {
                if (!mUrlWithToken.endsWith(title) && !title.contains(".") && !"about:blank".equals(title)) {
                    titleText.setText(title);
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is confirmed at once, so the page's alert() call returns before the user
            // dismisses the native dialog.
            singleButtonDialog = new RFSingleButtonDialog(mContext);
            singleButtonDialog.setContent(message).setNegativeButton(mContext.getString(R.string.queding), null).show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Keeps the page's callback until onActivityResult or clearUploadMessage answers it.
            // Returning true tells the WebView that the app now owns the callback.
            uploadMessageAboveL = filePathCallback;
            showFileChooser();
            return true;
        }
    }

    /**
     * The page's pending file-chooser callback. Each path that answers it sets it back to null, so
     * it is answered only once.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Handles link routing, load timeouts and error detection for the main WebView. token is the
     * account token captured when initData's background work finished.
     */
    class MyWebViewClient extends WebViewClient {
        /**
         * Starts true and is set to false by the first onPageFinished. The timer for pages opened
         * from a scan finishes the activity only if the flag is still true when the timer fires.
         */
        boolean timeout = true;

        String token;

        public MyWebViewClient(String token) {
            this.token = token;
        }

        /**
         * Hosts are compared case-insensitively, so "A.B" matches "a.b". A null otherUrl, or a URL
         * without a host such as a mailto link, gives false.
         */
        private boolean isSameHost(String url, String otherUrl) {
            if (otherUrl == null) {
                return false;
            }
            String host = Uri.parse(url).getHost();
            return host != null && host.equalsIgnoreCase(Uri.parse(otherUrl).getHost());
        }

        /**
         * Always returns true, so the WebView never follows a link on its own. Each branch either
         * hands the URL to another app or calls loadUrl itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            boolean flag = false;
            // Intercepts the URL for logical judgment processing
            tempUrl = url;
            // Page commands use the "imwebviewjs::" prefix and go to RXJSManager. A true result
            // marks the URL as consumed, which skips the later loading branches.
            if (url.startsWith("imwebviewjs::")) {
                flag = jsManager.execute(url);
            }
            // showInNew: attachment url and name follow the command, separated by '&'
            if (!flag && url.startsWith("imwebviewjs::showInNew&")) {
                // Example: "imwebviewjs::showInNew&h/doc.pdf?x=1&Report.pdf" gives attStr
                // "h/doc.pdf?x=1&Report.pdf", name "Report.pdf" and URL "h/doc.pdf" once the query
                // string is stripped.
                String attStr = url.substring(url.indexOf("&") + 1, url.length());
                String[] att = attStr.split("&");
                attachmentName = null;
                if (att.length >= 2) {
                    attachmentName = att[1];
                }
                attachmentUrl = att[0];
                // strip the query string
                if (attachmentUrl.contains("?")) {
                    attachmentUrl = attachmentUrl.substring(0, attachmentUrl.indexOf("?"));
                }
                if (attachmentName == null) {
                    // Without a name, the suffix after the URL's last dot is kept and prefixed
                    // with the current millisecond time. For example ".pdf" becomes
                    // "<millis>.pdf".
                    attachmentName = attachmentUrl.subSequence(attachmentUrl.lastIndexOf('.'), attachmentUrl.length()).toString();
                    attachmentName = System.currentTimeMillis() + attachmentName;
                }
                operateAttachment(attachmentName, attachmentUrl);
            } else if (url.endsWith("?att")) {
                // For URLs ending in "?att", only the first two '&' parts are used. Case 2
                // deliberately falls through into case 1, so the name and the URL are both set.
                // Example: "h/a.docx?att" gives URL "h/a.docx" and name "<millis>.docx".
                String attStr;
                String[] att;
                attStr = url;
                att = attStr.split("&");
                attachmentName = null;
                int length = att.length;
                if (att.length > 2) {
                    length = 2;
                }
                switch (length) {
                    case 2:
                        attachmentName = att[1];
                    case 1:
                        attachmentUrl = att[0];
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
            } else if (url.startsWith("tel")) {

                // CALL_PHONE needs a runtime permission on M and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The base class's permission helper returns true when CALL_PHONE is already
                    // granted. Otherwise the grant arrives later in permissionGranted with this
                    // request code, and the call is placed then.
                    boolean permission = permissionManage.checkSelfPermission(Manifest.permission.CALL_PHONE, REQUEST_CODE_VEDIO_ASSISTANT);
                    if (permission) {
                        callPhone(url);
                    }
                } else {
                    callPhone(url);
                }
            } else if (url.startsWith("mailto:")) {  //open mail
                Uri uri = Uri.parse(url.replace("//",""));
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(intent);
            } else if (url.startsWith("baidumap")) {
                // Map intents go through intentBaiduMap, which limits them to the map app's
                // package.
                intentBaiduMap(url);
            } else if (url.startsWith("zyreaderplugin")) {
                // These schemes belong to other apps. openURLByBrowser hands them to ACTION_VIEW
                // and logs any failure instead of crashing.
                openURLByBrowser(url);
            } else if (url.startsWith("upwrp://")) {
                openURLByBrowser(url);
            } else if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                openURLByBrowser(url);

            }else if ((url.startsWith("http://") || url.startsWith("https://")) && !flag) {
                if (isSameHost(url, mUrl)) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", CommonUtils.addOrReplaceToken(mX5WebView.getUrl(), token));
                    webView.loadUrl(CommonUtils.addOrReplaceToken(url, token), extraHeaders);
                } else {
                    webView.loadUrl(url);
                }
            } else if (!flag) {
                // Any other scheme that the JS manager did not consume is loaded with the token
                // and a Referer header, the same way as a same-host link.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", CommonUtils.addOrReplaceToken(mX5WebView.getUrl(), token));
                webView.loadUrl(CommonUtils.addOrReplaceToken(url, token), extraHeaders);
            }

            // Returning true here is what makes the branches above the only navigation path.
            return true;
        }

        /**
         * Each page start resets mErrorCode and cancels the previous timeout timer, so only the
         * newest load can trigger the timeout page.
         */
        @SuppressLint("CheckResult")
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            mErrorCode = 0;

            if (timeDisposable != null && !timeDisposable.isDisposed()) {
                timeDisposable.dispose();
                timeDisposable = null;
            }

            // The "scanResult" extra is set when a page is opened from a decoded QR code, as in
            // the recognize command near the end of this file. Such pages get the 60-second timer.
            String scanResult = getIntent().getStringExtra("scanResult");   //page opened from a scan result
            if (scanResult != null) {
                // This timer is not stored in timeDisposable. Whether it acts depends only on the
                // client's timeout flag. If the flag is still true, TimeOutActivity opens with the
                // URL and this activity finishes.
                Observable.timer(SCAN_TIME_OUT, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (timeout) {
                                Intent intent = new Intent(mContext, TimeOutActivity.class);
                                intent.putExtra("path", mUrlWithToken);
                                startActivity(intent);
                                finish();
                            }
                        });

            } else {
                // After 30 seconds, a page still below 100% progress is replaced by the local
                // timeout page with mUrlWithToken appended. That load starts a new page, which
                // resets the timer again.
                timeDisposable = Observable.timer(TIME_OUT, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())//主线程接收
                        .subscribe(aLong -> {
                            // page still loading after the timeout: show the timeout page
                            if (webView.getProgress() < 100) {
                                loadError = true;
                                firstEnter = false;
                                webView.loadUrl(GlobalConfig.LOCAL_TIMEOUT_ERROR_PAGE_URL + mUrlWithToken);
                                timeDisposable.isDisposed();
                                timeDisposable = null;
                            }
                        });
            }

            // Local error pages are marked -1 so that errorCodeMatches keeps reporting an error
            // for them. Bundled asset pages are marked 200 so they never trip the check.
            if (url.startsWith(GlobalConfig.LOCAL_ERROR_PAGE_URL) || url.startsWith(GlobalConfig.LOCAL_TIMEOUT_ERROR_PAGE_URL)) {
                mErrorCode = -1;
            } else if (url.startsWith("file:///android_asset/")) {
                mErrorCode = 200;
            } else {
                // Ordinary pages re-arm firstEnter, so a new navigation can show the error page
                // again. The local error pages in the first branch leave the flag as it is.
                if (!needDoubleCheckErrorCode) {
                    firstEnter = true;
                } else {
                    firstEnter = true;
                    // The optional probe sends a GET with Accept text/html on a separate thread.
                    // Its status code, or -1 on any exception, overwrites mErrorCode whenever the
                    // request finishes.
                    if (url.startsWith("http")) {
                        new Thread(() -> {
                            Response response = null;
                            try {
                                OkHttpClient client = null;
                                if (url.contains("https://")) {
                                    // https probes use HttpReuqestUtils' client. Plain http uses a
                                    // client with 30-second connect, read and write timeouts.
                                    client = HttpReuqestUtils.initOkHttpClient();
                                } else {
                                    client = new okhttp3.OkHttpClient.Builder()
                                            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                                            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                                            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                                            .build();
                                }
                                response = client.newCall(new Request.Builder().url(url).addHeader("Accept", "text/html").build()).execute();
                                if (response != null) {
                                    mErrorCode = response.code();
                                    // Closing the response releases the connection, because only
                                    // the status code is needed.
                                    response.close();
                                } else {
                                    mErrorCode = -1;
                                }
                            } catch (Exception e) {
                                // handle IO errors including socket timeout
                                mErrorCode = -1;
                                LogUtils.e(e);
                            }
                        }).start();
                    }
                }
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void onPageFinished(WebView webView, String url) {
            // The first finished page clears the flag, which disarms the scan-result timeout for
            // this client.
            timeout = false;
            // Network images and automatic image loading are switched back on once the page has
            // finished.
            if (mX5WebView.getSettings().getBlockNetworkImage()) {
                mX5WebView.getSettings().setBlockNetworkImage(false);
            }

            if (timeDisposable != null && !timeDisposable.isDisposed()) {
                timeDisposable.dispose();
                timeDisposable = null;
            }

            // enable image loading once the page has finished
            if (!mX5WebView.getSettings().getLoadsImagesAutomatically()) {
                mX5WebView.getSettings().setLoadsImagesAutomatically(true);
            }

            // The token is read on an I/O thread. For interface type 7, a page title that is blank
            // or contains the token falls back to mTitle. A title with a dot, or about:blank,
            // leaves the bar unchanged. If reading fails, the raw WebView title is shown.
            disposableList.add(Single.fromCallable(() -> RuixinInstance.getInstance().getRuixinAccount().token())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((currentToken) -> {
                        if (mSubAppInterfaceType == 7 && webView != null) {
                            if (webView.getTitle() != null && !"".equals(webView.getTitle().trim())
                                    && !webView.getTitle().contains(currentToken)) {
                                if (!webView.getTitle().contains(".") && !"about:blank".equals(webView.getTitle())) {
                                    titleText.setText(webView.getTitle());
                                }
                            } else {
                                titleText.setText(mTitle);
                            }
                        }
                    }, error -> titleText.setText(webView.getTitle())));


            // check the error code shortly after the page has finished
            disposableList.add(Observable.timer(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // The check runs 100 ms after the page finishes. An error replaces the
                        // page with the local error page only while firstEnter is true. That
                        // page's own finish then keeps mErrorCode at -1, but firstEnter is already
                        // false, so it is not loaded again in a loop.
                        if (errorCodeMatches()) {
                            if (webView != null) {
                                loadError = true;
                                if (firstEnter) {
                                    // show the local error page only once
                                    firstEnter = false;
                                    webView.stopLoading();
                                    // the error page has no title of its own
                                    showWebViewTitle();
                                    hideMoreButton();
                                    //load error HTML
                                    webView.loadUrl(GlobalConfig.LOCAL_ERROR_PAGE_URL + mUrlWithToken);
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        } else {
                            // On success, reaching 100% progress sets firstEnter to false. The
                            // title bar and more button are then reapplied from the hide flags.
                            if (webView.getProgress() == 100) {
                                firstEnter = false;
                            }
                            if (needHideTitle || hideTitle) {
                                hideWebViewTitle();
                            } else {
                                showWebViewTitle();
                                if (needHideMore) {
                                    hideMoreButton();
                                } else {
                                    showMoreButton();
                                }
                            }
                        }
                    }));

            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
            // 证书出错时不再继续加载
            loadError = true;
            // Cancelling stops the load instead of continuing past a certificate error. Only the
            // loading dialog is dismissed here.
            handler.cancel();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // On API 21 and above, a main-frame request rejected by AdFilterTool gets an empty
            // response and sets urlPermission to false. Any other request, including
            // sub-resources, sets the flag back to true, so it reflects the most recent request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String uri = request.getUrl().toString();
                if (request.isForMainFrame() && !AdFilterTool.checkUrl(mContext, uri)) {
                    urlPermission = false;
                    return new WebResourceResponse(null, null, null);
                } else {
                    urlPermission = true;
                }
                // A non-empty URL is first offered to editResponse, which may serve a bundled
                // asset. If it returns null, the network is used.
                if (EmptyUtils.isNotEmpty(uri)) {
                    WebResourceResponse webResResp = editResponse(uri);
                    if (webResResp != null) {
                        return webResResp;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * The older overload checks every URL, not only the main frame, and blocks or allows it
         * with the same empty-response rule.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (AdFilterTool.checkUrl(mContext, url)) {
                urlPermission = true;
                if (EmptyUtils.isNotEmpty(url)) {
                    WebResourceResponse webResResp = editResponse(url);
                    if (webResResp != null) {
                        return webResResp;
                    }
                }
                return super.shouldInterceptRequest(view, url);
            } else {
                urlPermission = false;
                return new WebResourceResponse(null, null, null);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the loading dialog is closed. Error pages for this case come from the delayed
            // check in onPageFinished.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        @TargetApi(21)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only main-frame HTTP errors are recorded, so a failing image or script does not mark
            // the page as failed.
            if (request.isForMainFrame()) {
                mErrorCode = errorResponse.getStatusCode();
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Serves a bundled asset for urls mapped in the user's h5 resource preferences
         */
        private WebResourceResponse editResponse(String uriStr) {
            // Per-user preferences named "h5_resource" plus the user id map a URL without its
            // query string to an asset path. For example "h/lib.js?v=3" is looked up as "h/lib.js"
            // and served from assets as JavaScript. Any exception, such as a missing asset,
            // returns null.
            try {
                SharedPreferences sp = context.getSharedPreferences("h5_resource"
                        + RuixinInstance.getInstance().getRuixinAccount().userId(), Context.MODE_PRIVATE);
                // strip the query string
                if (uriStr.contains("?")) {
                    uriStr = uriStr.substring(0, uriStr.indexOf("?"));
                }
                if (sp != null && sp.contains(uriStr)) {
                    return new WebResourceResponse("application/x-javascript", "utf-8",
                            getAssets().open(sp.getString(uriStr, "")));
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
            return null;
        }

    }

    /**
     * EventBus registration is guarded so it happens once. init must run before
     * setTitleBackground, because the latter colours views that initViews finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_x5browser);

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        mRxPermissions = new RxPermissions(this);
        init();
        setTitleBackground();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Restarts the WebView's JavaScript timers each time the activity resumes.
        mX5WebView.resumeTimers();
        // Portrait is forced on every resume unless the launch extra "supportAutorotate" is "1".
        // An unlock made by the screen-rotate command therefore lasts only until the next resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = getIntent();
        if (intent.hasExtra("supportAutorotate") && "1".equals(intent.getStringExtra("supportAutorotate"))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.onResume();

        // Refreshes StepService's static current-date fields so that day boundaries stay correct
        // after the activity was in the background.
        StepService.CURRENT_DATE_MILLIS = TimeUtil.getCurrentDate();
        StepService.CURRENT_DATE = StepService.getTodayDate();
        // Both the callback and willAppear must be set, which happens through
        // RXJS_SET_LISTENER_CALLBACK.
        if (mOpenAPICallback != null) {
            if (willAppear != null) {
                mOpenAPICallback.successcCallback(willAppear);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown unregisters from EventBus and releases the IAppOffice instance. It also cancels
        // both timers, blanks and destroys the WebView, unbinds the step service if it was bound,
        // and stops the step poll.
        EventBus.getDefault().unregister(this);
        release();//for wps destroy
        hideKeyboard();
        videFullView.removeAllViews();     //移除videview
        if (null != timeDisposable && !timeDisposable.isDisposed()) {
            timeDisposable.dispose();
            timeDisposable = null;
        }
        if (null != httpGetDispose && !httpGetDispose.isDisposed()) {
            httpGetDispose.dispose();
            httpGetDispose = null;
        }
        if (mX5WebView != null) {
            mX5WebView.loadUrl("about:blank");// stop page audio
            mX5WebView.stopLoading();
            mX5WebView.setWebChromeClient(null);
            mX5WebView.setWebViewClient(null);
            mX5WebView.setVisibility(View.GONE);
            mX5WebView.destroy();
            mX5WebView = null;
        }

        if (menuSerializable != null) {
            menuSerializable = null;
        }
        if (isBindStepService) {
            unbindService(stepService);
            isBindStepService = false;
        }
        if (stepPollDisposable != null) {
            stepPollDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * title's theme
     */
    private void setTitleBackground() {
        // On API 21 and above, the layout extends behind the system bars and the status bar colour
        // depends on AppConfig. The party environment also gets a white title bar with black text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (AppConfig.APP_EVIROMENT_PARTY) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_gray));
            } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA)
            {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_gray));
            }
        }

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
     * Close applet pages and return results
     *
     * @param data
     * @param result
     */
    public void closeDetail(String data, int result) {
        // The "msg" extra is added only for non-null data, then the given result code is set and
        // the activity finishes.
        Intent intent = new Intent();
        if (data != null) {
            intent.putExtra("msg", data);
        }
        setResult(result, intent);
        finish();

    }

    /**
     * initialization
     */
    private void init() {
        // Views come first because initData writes the title and watermark. One JSHandler is
        // shared by the JS manager and the JS plugin. The menu handler needs jsPlugin, so the
        // plugin is built before it. The page load inside initData is asynchronous, so it
        // completes after this method returns.
        initViews();
        initData();
        pubsubReceipt();
        JSHandler jsHandler = new JSHandler(this);
        initJSManager(jsHandler);
        initJSPlugin(jsHandler);
        initbaiduLocation();
        initMenuBottom();
        initInteractiveMenuManager();
    }
    /**
     * Runs only when a pubsub item id was passed. The receipt call is queued on RuixinApp's task
     * executor with the value 3.
     */
    private void pubsubReceipt() {
        if (EmptyUtils.isEmpty(pubsubItemId)) {
            return;
        }
        RuixinApp.getInstance().execTask(() ->RuixinInstance.getInstance().getPubSubManager().pubsubReceipt(pubsubItemId, 3));
    }

    /**
     * Reads the page url, title and menu flags from the launching intent
     */
    private void initData() {
        // The "clearCache" and "interactiontype" extras are read here, but initWebSetting and
        // initViews have already run by this point.
        mUserId = RuixinInstance.getInstance().getRuixinAccount().userId();
        favoriteManager = new RXDBFavoriteManager(mContext);
        stepCountManager = StepCountDBManager.getInstance(mContext);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String dataString = null;
        if (bundle != null) {
            interactionType = bundle.getString("interactiontype");
            if (bundle.containsKey("clearCache")) {
                clearCache = bundle.getString("clearCache");
            }
        }
        if (intent != null) {
            dataString = intent.getDataString();
        }
        if (dataString != null) {
            if (EmptyUtils.isNotEmpty(dataString) && dataString.length() > 29) {
                // the page path follows the fixed 27-character scheme prefix
                if (!"http".equals(dataString.substring(27).substring(0, 4))) {
                    mUrl = "http://" + dataString.substring(27);
                } else {
                    mUrl = dataString.substring(27);
                }
            }
        } else {
            // Launch with a "path" extra: the title, the hide-title flag, outer sharing and the
            // interface type all come from the bundle.
            if (bundle != null && bundle.containsKey("path")) {
                mUrl = bundle.getString("path");
                if (EmptyUtils.isNotEmpty(intent.getStringExtra("subappTitle"))) {
                    mTitle = bundle.getString("subappTitle");
                } else {
                    mTitle = "";
                }

                if (bundle.containsKey("hideTitle") && "1".equals(bundle.getString("hideTitle"))) {
                    hideWebViewTitle();
                    hideTitle = true;
                } else {
                    hideTitle = false;
                    setWebViewTitle(mTitle);
                }

                if (bundle.containsKey("PUBSUBENABLEOUTERSHARE")) {
                    enableOuterShare = intent.getIntExtra("PUBSUBENABLEOUTERSHARE", 0);
                } else {
                    enableOuterShare = 0;
                }
                mSubAppInterfaceType = intent.getIntExtra("interfaceType", -1);
            } else {
                // watermark for the test and online environments
                if (AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN ||
                        AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA)
                {
                    // Launches without a path are treated as pubsub or shared content. In the two
                    // environments listed, the watermark is shown above the other views.
                    waterMarkView.setVisibility(View.VISIBLE);
                    waterMarkView.bringToFront();
                }
                String nodeType = intent.getStringExtra("NODETYPE");
                if (nodeType != null) {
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
                // The serialized share map supplies "shareLink" for most transition types, so mUrl
                // stays null if it is missing. loadUrl then does nothing.
                if (intent.getSerializableExtra("SHAREBEAN") != null) {
                    mShareBeanMap = (Map) intent.getSerializableExtra("SHAREBEAN");
                }

                // PB_MENU takes the URL from "TRANSITION". IM chat checks favourites by "entryId",
                // while PB chat and history check by node id. The favourites list reads the origin
                // from "shareOrigin" and sets isFavorite to true without a database check.
                switch (pubsubTransitionType) {
                    case PubSubConstants.TRANSITIONTYPE_PB_MENU:
                        mUrl = intent.getStringExtra("TRANSITION");
                        break;
                    case PubSubConstants.TRANSITIONTYPE_IM_CHAT:
                        mUrl = (String) mShareBeanMap.get("shareLink");
                        enableOuterShare = (int) mShareBeanMap.get("enableOuterShare");
                        mFavoriteOriginType = Constants.FAVORITES_ORIGIN_TYPE_IM;
                        isFavorite = favoriteManager.isFavorite(mUserId, mShareBeanMap.get("entryId") + "", mFavoriteOriginType, mUrl);
                        break;
                    case PubSubConstants.TRANSITIONTYPE_PB_CHAT:
                    case PubSubConstants.TRANSITIONTYPE_PB_HISTORY:
                        mUrl = (String) mShareBeanMap.get("shareLink");
                        mFavoriteOriginType = Constants.FAVORITES_ORIGIN_TYPE_PUBSUB;
                        isFavorite = favoriteManager.isFavorite(mUserId, pubsubNodeId, mFavoriteOriginType, mUrl);
                        break;
                    case PubSubConstants.TRANSITIONTYPE_FAVORITY_LIST:
                        mUrl = (String) mShareBeanMap.get("shareLink");
                        enableOuterShare = (int) mShareBeanMap.get("enableOuterShare");
                        mFavoriteOriginType = Integer.parseInt(mShareBeanMap.get("shareOrigin").toString());
                        isFavorite = true;
                        break;
                    default:
                        mUrl = (String) mShareBeanMap.get("shareLink");
                        break;

                }
            }
        }

        titleText.setText(mTitle);
        // The token and the tokenised URL are built on an I/O thread. The clients are installed
        // and the page loaded on the main thread, so before this completes the WebView has no
        // custom client. If either step fails, the error is logged and a toast is shown.
        disposableList.add(Single.zip(Single.fromCallable(() -> RuixinInstance.getInstance().getRuixinAccount().token()),
                Single.fromCallable(() -> CommonUtils.getUrlWithToken(mUrl, true)),
                (token, urlWithToken) -> (Runnable) () -> {
                    mX5WebView.setWebViewClient(new MyWebViewClient(token));
                    xwebchromeclient = new MyWebChromeClient();
                    mX5WebView.setWebChromeClient(xwebchromeclient);
                    loadUrl(urlWithToken);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Runnable::run),(error)->{
                    LogUtils.e(error);
                    RFToast.show(mContext, "页面加载失败，请重试");
                })
        );
    }

    @SuppressLint("NewApi")
    private void initViews() {
        // Debug builds enable remote content debugging for both the X5 WebView and the system
        // WebView.
        if ("debug".equals(AppConfig.BUILD_TYPE)) {
            WebView.setWebContentsDebuggingEnabled(true);
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);//chrome://inspect 调试
        }

        backRelativeLayout = findViewById(R.id.rl_back_pubsub_context);
        selectRelativeLayout = findViewById(R.id.browser_context_select);
        titleText = findViewById(R.id.chat_title_text);
        progressBar = findViewById(R.id.browser_progressBar);
        titleRelativeLayout = findViewById(R.id.chat_title_bar);
        mX5WebView = findViewById(R.id.pubsub_x5wv);
        videFullView = findViewById(R.id.video_fullView);
        shareRelativeLayout = findViewById(R.id.browser_context_share);
        signatureRelativeLayout = findViewById(R.id.signature_relativelayout);
        webviewLayout = findViewById(R.id.webview_layout);
        signaturePad = findViewById(R.id.signature_pad_browser);
        waterMarkView = findViewById(R.id.watermarkview);
        waterMarkView.setVisibility(View.GONE);

        // Success and cancel restore the WebView and title bar. Success passes the signature
        // result to mOpenAPICallback, which the create-signature command stored.
        signaturePad.setListener(new SignaturePad.SignatureCallback() {
            @Override
            public void successCallback(String msg) {
                signatureRelativeLayout.setVisibility(View.GONE);
                webviewLayout.setVisibility(View.VISIBLE);
                titleRelativeLayout.setVisibility(View.VISIBLE);
                mOpenAPICallback.successcCallback(msg);
            }

            @Override
            public void failCallback() {
                mOpenAPICallback.failCallback();
            }

            @Override
            public void cancelCallback() {
                signatureRelativeLayout.setVisibility(View.GONE);
                webviewLayout.setVisibility(View.VISIBLE);
                titleRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        backRelativeLayout.setOnClickListener(mOnClickListener);
        selectRelativeLayout.setOnClickListener(mOnClickListener);
        progressBar.setMax(100);
        initWebSetting();

        signatureRelativeLayout.setVisibility(View.GONE);

        progressDialog = new RFProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getResources().getString(R.string.jiazaizhong));
        mX5WebView.setDownloadListener(new MyWebViewDownLoadListener());

        // initViews runs before initData sets interactionType, so this test sees the field while
        // it is still null.
        if (interactionType != null && interactionType.equals("6")) {
            hideMoreButton();
        } else {
            showMoreButton();
        }
    }

    /**
     * InteractiveManager is a shared singleton, so it is cleared and refilled with this page's
     * data each time. Caller menus come first, then reload and copy-URL. Share, favourite, email
     * and alarm items are added only when a share map exists. mUrlWithToken is still null when it
     * is copied here.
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
        // menu items passed in by the caller
        menuSerializable = getIntent().getExtras().getSerializable("menu");
        // A caller-supplied menu list is added item by item. The code relies on getExtras() being
        // non-null at this point.
        if (menuSerializable != null) {
            ArrayList<RuixinCommandBean> duiCommand = (ArrayList<RuixinCommandBean>) menuSerializable;
            for (RuixinCommandBean command : duiCommand) {
                InteractiveManager.getInstance().addMenu(command);
            }
        }
        InteractiveManager.getInstance().addReloadUrlMenu();
        InteractiveManager.getInstance().addCopyUrlMenuTest();

        if (!mShareBeanMap.isEmpty()) {
            showMoreButton();

            // Share items appear only when no caller menu was given and interactionType is not
            // "6". The outer share item also needs enableOuterShare to be 1.
            if (menuSerializable == null) {
                if (interactionType == null || !interactionType.equals("6")) {
                    InteractiveManager.getInstance().addShareMenuTest();
                    if (enableOuterShare == 1) {
                        InteractiveManager.getInstance().addUmengShareMenu();
                    }
                }
            }

            // Pages opened from the favourites list offer cancel-favourite. Every other case,
            // favourite or not, offers add-favourite under the same menu and interaction-type
            // conditions.
            if (isFavorite) {
                if (pubsubTransitionType == PubSubConstants.TRANSITIONTYPE_FAVORITY_LIST) {
                    if (menuSerializable == null) {
                        InteractiveManager.getInstance().addCancelFavoriteMenu();
                    }
                } else {
                    if (menuSerializable == null) {
                        if (interactionType == null || !interactionType.equals("6")) {
                            InteractiveManager.getInstance().addFavoriteMenu();
                        }
                    }
                }
            } else {
                if (menuSerializable == null) {
                    if (interactionType == null || !interactionType.equals("6")) {
                        InteractiveManager.getInstance().addFavoriteMenu();
                    }
                }
            }
            // The email and alarm/mission items appear only when the matching sub-applications are
            // registered.
            if (SubApplicationManager.getInstance().isAppRegisted("system:RMail", mContext)) {
                InteractiveManager.getInstance().addEmailMenuTest();
            }

            if (SubApplicationManager.getInstance().isAppRegisted("system:EventAlarm", mContext)) {
                InteractiveManager.getInstance().addAlarmMenu();
                InteractiveManager.getInstance().addMissionMenu();
            }


        }
    }

    /**
     * Cache mode comes from the clearCache extra. Text zoom comes from the custom config key
     * WEBVIEW_TEXTSIZE, with a built-in default when the key is absent.
     */
    private void initWebSetting() {
        WebSettings webSetting = mX5WebView.getSettings();
        if (EmptyUtils.isNotEmpty(clearCache) && "YES".equals(clearCache)) {
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else if (EmptyUtils.isNotEmpty(clearCache) && "NO".equals(clearCache)) {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        //TextSize
        customConfigManager = RuixinInstance.getInstance().getCustomConfigManager();
        webSetting.setTextZoom(customConfigManager.optInt("WEBVIEW_TEXTSIZE", Constants.WEBVIEW_TEXTSIZE_DEFAULT));
    }

    /**
     * Registers the open-API and umapp plugins for every page, and the ehui plugin only in the
     * party environment.
     */
    protected void initJSManager(JSHandler jsHandler) {
        jsManager = new RXJSManager(mX5WebView, jsHandler);
        jsManager.registerPlugin(X5RXOpenAPIPlugin.class);
        jsManager.registerPlugin(X5UmappPlugin.class);
        if (EHUI_EVENT_UTILS == null) {
            EHUI_EVENT_UTILS = new EventUtils(this);
        }
        // The UmappServiceHandler singleton is pointed at this activity, so a later browser
        // instance replaces this reference.
        UmappServiceHandler.getInstance().setX5BrowserActivity(this);
        //ehui
        if (AppConfig.APP_EVIROMENT_PARTY) {
            jsManager.registerPlugin(EhuiPlugin.class);
        }

    }

    private void initJSPlugin(JSHandler jsHandler) {
        jsPlugin = new RXJSPlugin(mX5WebView, jsHandler);

    }

    //Baidu Location
    private void initbaiduLocation() {
        // The application context is used, so the location client does not keep a reference to the
        // activity. The callback passed here is usually still null, and the location commands
        // rebind it later.
        mLocationClient = new LocationClient(getApplicationContext());
        baiduLocationHelper.getInstance().initBaiduLocation(mLocationClient, mOpenAPICallback);
    }

    //Menu
    private void initInteractiveMenuManager() {
        // The command manager executes the menu commands chosen in the bottom popup and in
        // RXJS_CLICKINTERACTIVEMENU_MESSAGE through this handler.
        handlerMenu = new RXMenuHandler(this, null, mX5WebView, jsPlugin, commandJSCallback);
        commandManager = new RXCommandManager(mContext, handlerMenu);
        commandManager.registerPlugin(RuixinCommandAPIPlugin.class);
    }

    /**
     * Back destroys the WebView and finishes. The more button opens the bottom popup only when the
     * shared menu list has items, and stores the popup in the static field.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_back_pubsub_context) {
                mX5WebView.destroy();
                finish();
            } else if (id == R.id.browser_context_select) {
                if (InteractiveManager.getInstance().getListMenu() != null && InteractiveManager.getInstance().getListMenu().size() > 0) {
                    INTERACTIVE_WINDOW_BOTTOM = new InteractiveWindowBottom(mContext, InteractiveManager.getInstance().getListMenu(), commandManager);
                    INTERACTIVE_WINDOW_BOTTOM.getPopWindow(v);
                    setInteractiveWindow(INTERACTIVE_WINDOW_BOTTOM);
                }
            }
        }
    };



    /**
     * Static, so the last popup opened by any browser instance stays reachable from other classes
     * through this field.
     */
    public static InteractiveWindowBottom INTERACTIVE_WINDOW_BOTTOM;

    public void setInteractiveWindow(InteractiveWindowBottom INTERACTIVE_WINDOW_BOTTOM) {
        X5BrowserActivity.INTERACTIVE_WINDOW_BOTTOM = INTERACTIVE_WINDOW_BOTTOM;
    }


    /**
     * Any key first closes an open signature pad. Next, a pending one-shot back-block returns
     * false. A back press then leaves fullscreen video, goes back in history, or blanks the page
     * and finishes.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webviewLayout.getVisibility() == View.GONE) {
            webviewLayout.setVisibility(View.VISIBLE);
            titleRelativeLayout.setVisibility(View.VISIBLE);
            signatureRelativeLayout.setVisibility(View.GONE);
            signaturePad.clearSignaturePad();
        }
        // the page asked to swallow one back press
        if (avoidBackButton) {
            avoidBackButton = false;
            return false;
        }
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 全屏播放退出全屏
            if (inCustomView()) {
                hideCustomView();
                return true;
            }
            // 返回键退回
            if (mX5WebView.canGoBack()) {
                // With history available the press is always consumed, but goBack runs only while
                // a network connection exists.
                if (NetworkUtils.networkConnection()) {
                    mX5WebView.goBack();
                }
                return true;
            } else {
                mX5WebView.loadUrl("about:blank");
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the current attachment by its file suffix
     */
    public void operateAttachment(String fileName, String fileUrl) {
        // The suffix is the text after the last dot, lower-cased. For example "Plan.DOCX" gives
        // "docx", and a name without a dot gives the whole name. The fields are used, not the
        // parameters, and the current callers pass those same fields.
        String fileSuffix = attachmentName.substring(attachmentName.lastIndexOf(".") + 1, attachmentName.length()).toLowerCase();
        browseAttachment(attachmentName, attachmentUrl, fileSuffix);
    }

    /**
     * Browse an attachment
     */
    public void browseAttachment(String fileName, String fileUrl, String fileSuffix) {
        // AttachmentSelector decides how to preview or open the file from its suffix.
        new AttachmentSelector(mContext).operateAttachment(fileName, fileUrl, fileSuffix, null);
    }

    //select file
    private void showFileChooser() {
        // On KitKat and above the storage access framework picker is used, otherwise GET_CONTENT.
        // Either one accepts any openable type and is wrapped in a chooser.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent destIntent = new Intent(Intent.ACTION_CHOOSER);
        destIntent.putExtra(Intent.EXTRA_INTENT, intent);
        try {
            startActivityForResult(destIntent, REQUEST_CODE_FILE_CHOOSER);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, getResources().getString(R.string.qazwjglq), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fallback file for the chooser result: it is used only when set, non-empty and present on
     * disk.
     */
    private String mCameraFilePath;

    /**
     * Answers the page with null, so the page's file input is released when nothing usable was
     * picked.
     */
    private void clearUploadMessage() {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * The toast reflects only whether RuixinInstance is ready, not the type, message or result
     * passed in. It is posted to the main thread because share callbacks may arrive on another
     * thread.
     */
    @Override
    public void intentFinish(String type, String statusMsg, int result) {
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (RuixinInstance.getInstance().isReady()) {
                RFToast.show(mContext, getString(R.string.zhuanfachenggong));
            } else {
                RFToast.show(mContext, getString(R.string.zhuanfashibai));
            }
        });
    }

    /**
     * Matches running services by StepService's class name. Each step command uses it to avoid
     * starting or binding the service twice.
     */
    private boolean isServiceRunningStepService() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.miveren.qixin.ui.widget.stepcounter.StepService".equals(service.service.getClassName()))
                return true;

        }
        return false;
    }

    /**
     * Clears the list before opening the picker and marks the pick as multi-select, so the result
     * is returned as one resArray message.
     */
    private void uploadPicture() {
        pathList.clear();
        selectResourceAndUpload.ShowPickDialog(pathList, this, 1, 0);
        isSelectMultiResource = true;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result clears the "HSEACTIVITYSWITCH" extra on the launch intent, and UMShareAPI
        // sees every result before this activity's own branches.
        getIntent().putExtra("HSEACTIVITYSWITCH", "");
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A scan result's "resultString" goes to mOpenAPICallback, which the scan command stored.
        if (requestCode == REQUEST_CODE_SCANBAR_CODE) {
            if (data != null && data.hasExtra("resultString")) {
                String results = data.getStringExtra("resultString");
                if (mOpenAPICallback != null) {
                    mOpenAPICallback.successcCallback(results);
                }
            }
        }
        // file chooser result
        else if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // The URI returned by the chooser is preferred. Otherwise the camera file is used and
            // a media scan broadcast is sent for it. The page is answered only when the URI
            // resolves to an existing regular file on API 21 and above. Every other case falls
            // through to clearUploadMessage.
            Uri result = null;

            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            // fall back to the camera file
            if (result == null && !TextUtils.isEmpty(mCameraFilePath)) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));

                }
            }
            if (result != null) {
                String results_Path = FileUtils.getPath(result);
                if (!TextUtils.isEmpty(results_Path)) {
                    File fileResult = new File(results_Path);
                    if (fileResult.exists() && fileResult.isFile()) {
                        Uri preuri = Uri.fromFile(fileResult);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            if (uploadMessageAboveL != null && preuri != null) {
                                uploadMessageAboveL.onReceiveValue(new Uri[]{preuri});
                                uploadMessageAboveL = null;
                                return;
                            }
                        }
                    }
                }
            }
            clearUploadMessage();

        }
        // back from login: open the requested page
        else if (requestCode == 1002) {
            // Request 1002 is the login screen started by RXJS_OPENURL_MESSAGE. Its "params" JSON
            // reopens the requested page in a new browser with the same path, title and autorotate
            // fields.
            if (data != null && data.hasExtra("params")) {
                String params = data.getStringExtra("params");
                try {
                    JSONObject param = new JSONObject(params);
                    Bundle b = new Bundle();
                    b.putString("path", param.optString("url_open"));
                    b.putString("subappTitle", param.optString("name"));
                    b.putString("supportAutorotate", param.has("supportAutorotate") ? param.optString("supportAutorotate") : "0");
                    BrowserActivityIntentUtils.intent(this.mContext, b);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }
        } else {
            // The remaining request codes are media picks. They all fill pathList, then the shared
            // tail either uploads the files or returns them to the page.
            if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
                String name;
                if (selectResourceAndUpload.videoName == null) {
                    name = MediaUtil.getInstance().getVideoName();
                } else {
                    name = selectResourceAndUpload.videoName;
                }
                // The recorded video's name comes from the picker helper or from MediaUtil. A file
                // over 5 MB, for example 6.2 MB, brings up a dialog and the list is cleared. A 3
                // MB file is added.
                videoPath = StorageUtils.getStorageDir(mUserId, Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE, Constants.STORAGE_FUN_COMMON_VIDEO) + name;

                //        视频文件
                if (FileUtils.getFileOrFilesSize(videoPath, FileUtils.SIZETYPE_MB) > 5) {
                    RFSingleButtonDialog dialog = new RFSingleButtonDialog(this);
                    dialog.setContent(getResources().getString(R.string.nlzdspcgscdx) + "\n"
                            + getResources().getString(R.string.qszfbldxzxlz)).setNegativeButton("确定",
                            v -> {
                                dialog.close();
                                pathList.clear();
                            }).show();

                } else {
                    pathList.add(videoPath);
                    MediaUtil.getInstance().setPathList(pathList);
                }
            } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
                // Request 200 replaces pathList with the "pathList" extra and sums the file sizes
                // in MB into the static fileSize.
                if (pathList != null) {
                    // clear the previous selection
                    pathList.clear();
                }
                pathList = data.getExtras().getStringArrayList("pathList");
                fileSize = 0.0;
                for (int i = 0; i < pathList.size(); i++) {
                    fileSize += FileUtils.getFileOrFilesSize(pathList.get(i), FileUtils.SIZETYPE_MB);
                }
                MediaUtil.getInstance().setPathList(pathList);
            } else if (requestCode == REQUEST_CODE_VEDIO_ASSISTANT && resultCode == Activity.RESULT_OK) {
                // A captured image is added from the image directory. fileSize is the size of the
                // first entry, and the name is reset after use.
                if (imageName == null) {
                    imageName = MediaUtil.getInstance().getImageName();
                }
                String imagePath = StorageUtils.getStorageDir(mUserId, Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE, Constants.STORAGE_FUN_COMMON_IMAGE) + imageName;
                pathList.add(imagePath);
                fileSize = FileUtils.getFileOrFilesSize(pathList.get(0), FileUtils.SIZETYPE_MB);
                MediaUtil.getInstance().setPathList(pathList);
                imageName = null;
            }

            // Any non-OK result also answers a pending WebView file chooser with null.
            if (resultCode != RESULT_OK) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }

            // The static count is taken before the list is used or cleared below.
            pathListSize = pathList.size();
            // upload the picked files to the service url requested by the page
            if (mFileServiceUrl != null && !TextUtils.isEmpty(mFileServiceUrl)) {
                // When an upload URL is pending, the files go to the page-specified service with
                // the stored headers, form and callback. The URL and list are then reset so that
                // the next pick returns to the page.
                if (pathList != null && pathList.size() > 0) {
                    selectResourceAndUpload.sendFile(pathList, mFileServiceUrl, mServiceType, httpHeaderJson, httpFormJson, transferCallback);
                } else {
                    RFToast.show(mContext, mContext.getResources().getString(R.string.nwxzrhwj));
                }

                mFileServiceUrl = "";
                pathList.clear();
            } else if (pathListSize > 0) {
                try {
                    // A pending WebView file input takes only the first picked file. Otherwise the
                    // pick is reported through selectResourceCallback.
                    if (uploadMessageAboveL != null) {
                        Uri rea_uri = FileUtils.filePath2Uri(pathList.get(0));
                        uploadMessageAboveL.onReceiveValue(new Uri[]{rea_uri});
                        uploadMessageAboveL = null;
                    } else {
                        // hand the picked resources back to the page
                        JSONObject json = new JSONObject();
                        // The suffix is empty when there is no dot. Only a lower-case ".mp4" is
                        // reported as a video with mediaType "1". Everything else is treated as an
                        // image.
                        String videoSuffixName = pathList.get(0).lastIndexOf(".") < 0 ? "" : pathList.get(0).substring(pathList.get(0).lastIndexOf("."), pathList.get(0).length());
                        if (".mp4".equals(videoSuffixName)) {
                            json.put("filePath", pathList.get(0).toString());
                            json.put("mediaType", "1");
                            Message msg = new Message();
                            msg.obj = json;
                            selectResourceCallback.handleMessage(msg);
                        } else {
                            final List<JSONObject> resObjectList = new ArrayList<>();
                            // images are returned as base64 thumbnails
                            final JSONArray resJsonArray = new JSONArray();
                            for (int index = 0; index < pathList.size(); index++) {
                                // Each image is compressed asynchronously, and its thumbnail is
                                // limited to 80x80 before JPEG base64 encoding with a data-URI
                                // prefix. Multi mode sends one message once the result count
                                // equals pathList.size(). Single mode sends one message per image.
                                selectResourceAndUpload.saveImage(pathList.get(index), new CompressListener() {
                                    @Override
                                    public void onSuccess(File file) {
                                        Bitmap bitmap = ImageUtils.getImageWithSizeLimit(file.getAbsolutePath(), 80, 80);
                                        String pictureStr = "data:image/jpg;base64,";
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                        byte[] bitmapByte = baos.toByteArray();
                                        String pictureBase64 = new String(Base64.encode(bitmapByte, Base64.DEFAULT));
                                        pictureStr = pictureStr + pictureBase64;

                                        try {
                                            JSONObject json = new JSONObject();
                                            json.put("filePath", file.getAbsolutePath());
                                            json.put("mediaType", "0");
                                            json.put("resSource", pictureStr);
                                            resJsonArray.put(json);
                                            resObjectList.add(json);
                                            if (isSelectMultiResource) {
                                                if (resObjectList.size() == pathList.size()) {
                                                    JSONObject jsonMulti = new JSONObject();
                                                    jsonMulti.put("resArray", resJsonArray);
                                                    jsonMulti.put("count", pathList.size());
                                                    Message msg = new Message();
                                                    msg.obj = jsonMulti;
                                                    selectResourceCallback.handleMessage(msg);
                                                    resObjectList.clear();
                                                    pathList.clear();
                                                    isSelectMultiResource = false;
                                                }
                                            } else {
                                                Message msg = new Message();
                                                msg.obj = json;
                                                selectResourceCallback.handleMessage(msg);
                                                isSelectMultiResource = false;
                                            }
                                        } catch (JSONException e) {
                                            LogUtils.e(e);
                                        }
                                    }

                                    @Override
                                    public void onFailed(String error) {
                                        LogUtils.e(Tag, error);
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
     * External storage must be mounted. Any existing file with the same name in the user's IM file
     * directory is deleted, so the download always writes a fresh copy.
     */
    public void getFileAndOpen(String urlPath, String fileName) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            runOnUiThread(() -> {
                RFToast.show(mContext, "本地存储有问题");
            });
        } else {
            String filePath = StorageUtils.getStorageDir(mUserId, Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE, Constants.STORAGE_FUN_IM_FILE);
            File file = new File(filePath, fileName);
            if (file.exists()) {
                file.delete();
            }
            downloadFile(file, urlPath);

        }
    }

    /**
     * call phone
     *
     * @param url
     */
    private void callPhone(String url) {
        // The text after the first ':' is kept and "tel:" is added in front, so "tel:123" stays
        // "tel:123". ACTION_CALL needs the CALL_PHONE permission, which the callers check on M and
        // above.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + url.substring(url.indexOf(":") + 1)));
        startActivity(intent);
    }

    /**
     * Opens the Baidu Map client with the given intent uri
     *
     * @param sIntent
     */
    private void intentBaiduMap(String sIntent) {
        // The URI is parsed as an intent. Its component, selector and URI-grant flags are removed
        // and it is limited to the map app's package, so a page cannot use it to open arbitrary
        // components or grant URI access.
        Intent intent = null;
        try {
            intent = Intent.getIntent(sIntent);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setPackage("com.baidu.BaiduMap");
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

        } catch (URISyntaxException e) {
            LogUtils.e(e);
        }
        // The app is launched only if installed. Otherwise a toast is shown.
        if (AppUtils.isAppInstalled("com.baidu.BaiduMap")) {
            startActivity(intent);
            Log.e("GasStation", "百度地图客户端已经安装");
        } else {
            RFToast.show(mContext, "没有安装百度地图客户端");
        }
    }

    /**
     * Downloads the file to the given path, then opens it with WPS
     *
     * @param file
     * @param url
     */
    private void downloadFile(File file, String url) {

        // OkHttp enqueues the request and calls back on a background thread, so every toast here
        // goes through runOnUiThread.
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    RFToast.show(mContext, "获取文件失败，请确认网络是否稳定");
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream inputStream = null;
                FileOutputStream fos = null;
                final String TAG = "wps download";
                // The body is copied in 4 KB chunks with progress logging. After a successful
                // flush the file is opened from this background thread. Both streams are closed in
                // finally.
                if (response.isSuccessful()) {
                    byte[] buf = new byte[1024 * 4];
                    int len = 0;
                    long currentLength = 0;
                    try {
                        LogUtils.d(TAG, "total------>" + response.body().contentLength());
                        inputStream = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        while ((len = inputStream.read(buf)) != -1) {
                            currentLength += len;
                            fos.write(buf, 0, len);
                            LogUtils.d(TAG, "current------>" + currentLength);
                        }
                        fos.flush();
                        openFileByWPS(file);
                    } catch (FileNotFoundException e) {
                        LogUtils.e(Tag, e.getMessage());
                        runOnUiThread(() -> {
                            RFToast.show(mContext, "获取文件失败，请重试");
                        });
                    } catch (IOException e) {
                        LogUtils.e(Tag, e.getMessage());
                        runOnUiThread(() -> {
                            RFToast.show(mContext, "获取文件失败，请重试");
                        });
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            LogUtils.e(Tag, e.getMessage());
                        }
                    }

                } else {
                    response.close();
                    runOnUiThread(() -> {
                        RFToast.show(mContext, "获取文件失败，请重试");
                    });
                }
            }
        });

    }

    /**
     * The file path is saved to the "wps" preferences next to the fields stored by
     * RXJS_WPS_MESSAGE. The file is then opened through the app's file provider authority, or a
     * toast asks the user to install the viewer.
     */
    private void openFileByWPS(File file) {
        iAppOffice = new IAppOffice(this);
        String path = file.getAbsolutePath();
        SharedPreferences sharedPreferences = getSharedPreferences("wps", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("filepath", path);
        editor.commit();
        if (iAppOffice.isWPSInstalled()) {
            String author = ProviderUtil.getFileProviderName(RuixinApp.getContext());
            iAppOffice.setFileProviderAuthor(author);
            iAppOffice.setFileName(path);
            iAppOffice.appOpen(true);
        } else {
            runOnUiThread(() -> {
                RFToast.show(mContext, "请安装 WPS 软件");
            });
        }
    }

    /**
     * onDestroy calls this method. It does nothing when no document was opened.
     */
    public void release() {
        if (iAppOffice != null)
            iAppOffice.unInit();
    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * Portrait is set again after onHideCustomView, which has already set it when a view was
     * showing.
     */
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 500 starts location only when every result is granted. For example [GRANTED,
        // DENIED] leaves flag false. An empty result array is ignored.
        if (requestCode == 500 && grantResults.length > 0) {
            boolean flag = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    flag = flag && true;
                } else {
                    flag = flag && false;
                }
            }
            if (flag) {
                baiduLocationHelper.getInstance().startLocation(mContext);
            }
        }
    }

    /**
     * The phone permission grant dials tempUrl, the last URL seen by shouldOverrideUrlLoading,
     * through callPhone.
     */
    @Override
    public void permissionGranted(int requestCode) {
        super.permissionGranted(requestCode);
        switch (requestCode) {
            case REQUEST_CODE_VEDIO_ASSISTANT:
                callPhone(tempUrl);
                break;
        }
    }

    /**
     * 关闭软键盘
     */
    private void hideKeyboard() {
        // peekDecorView can return null before the window is set up, in which case nothing is
        // done.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether the last page load should be treated as an error
     */
    private boolean errorCodeMatches() {
        // Worked values: 0 is not an error unless the URL filter blocked the page. -1 and any
        // value below 200 are errors. 200, 301 and 302 are not errors. 304, 404 and 500 are
        // errors.
        return (( mErrorCode != 0 && mErrorCode < 200 || mErrorCode > 302) || !urlPermission);
    }

    /**
     * Delivered on the posting thread. A "success" event sends an empty BDLocation object to
     * mOpenAPICallback, and any other event sends failCallback.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventwpsUpload(WpsEvent wpsEvent) {
        if (mOpenAPICallback != null) {
            if ("success".equals(wpsEvent.getEvent())) {
                mOpenAPICallback.successcCallback(new BDLocation());
            } else {
                mOpenAPICallback.failCallback();
            }
        }
    }

    /**
     * Protected hooks for subclasses. Here they do nothing, so payment commands reach ccbMorePay
     * without effect.
     */
    protected void wechatPay(JSONObject param){}

    protected void ccbMorePay(JSONObject param){}

    /**
     * Any failure, including a malformed URI or no matching app, is logged instead of thrown.
     */
    public void openURLByBrowser(String urlOther) {
        try {
            Uri uri = Uri.parse(urlOther);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * The title and more-button helpers always update the flag together with the view, so loadUrl
     * and onPageFinished can reapply the last state after each load.
     */
    private void hideWebViewTitle() {
        needHideTitle = true;
        titleRelativeLayout.setVisibility(View.GONE);
    }

    private void showWebViewTitle() {
        needHideTitle = false;
        titleRelativeLayout.setVisibility(View.VISIBLE);
    }


    private void setWebViewTitle(String webViewTitle) {
        showWebViewTitle();
        titleText.setText(webViewTitle);
    }

    private void showMoreButton() {
        needHideMore = false;
        selectRelativeLayout.setVisibility(View.VISIBLE);
    }

    private void hideMoreButton() {
        needHideMore = true;
        selectRelativeLayout.setVisibility(View.GONE);
    }

    private void loadUrl(String urlWithToken) {
        // Does nothing when mUrl is null. When offline, the local no-network page is loaded with
        // the tokenised URL appended, the title shown and the more button hidden.
        if (mUrl != null) {
            mUrlWithToken = urlWithToken;
            LogUtils.i("浏览器打开链接：" + mUrlWithToken);
            if (NetworkUtils.networkConnection()) {
                mX5WebView.loadUrl(mUrlWithToken);
                if (needHideTitle || hideTitle) {
                    hideWebViewTitle();
                } else {
                    showWebViewTitle();
                }
                if (needHideMore) {
                    hideMoreButton();
                } else {
                    showMoreButton();
                }
            } else {
                String url = GlobalConfig.LOCAL_NO_NETWORK_PAGE_URL + mUrlWithToken;
                showWebViewTitle();
                hideMoreButton();
                mX5WebView.loadUrl(url);
                ToastUtils.showShort(getResources().getString(R.string.qjcwllj));
            }
        }
    }

    /**
     * Handles commands sent from page JavaScript
     */
    public class JSHandler extends RXJSHandler {
        /**
         * The weak reference is built for the activity, but the cases below reach the activity's
         * members through the inner-class reference.
         */
        private WeakReference<X5BrowserActivity> outerActivity;

        public JSHandler(X5BrowserActivity activity) {
            outerActivity = new WeakReference<X5BrowserActivity>(activity);
        }

        /**
         * Runs for each command the page sends. The message constants come from RXJSHandler, and
         * msg.obj holds the command's payload, which is a string, a JSONObject or an RXJSCommand
         * depending on the case.
         */
        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Loads the URL string sent by the page. The null check on the WebView covers
                // commands that arrive after onDestroy.
                case RXJS_JSCALLBACK_MESSAGE: {
                    // load url
                    String url = msg.obj == null ? null : (String) msg.obj;
                    if (mX5WebView != null) {
                        mX5WebView.loadUrl(url);
                    }
                    break;
                }
                case RXJS_HIDEWEBVIEWTITLE_MESSAGE:
                    hideWebViewTitle();
                    break;
                case RXJS_SETWEBVIEWTITLE_MESSAGE: {
                    String title = (String) msg.obj;
                    setWebViewTitle(title);
                    break;
                }
                case RXJS_SHOWUSERINFO_MESSAGE: {
                    // user info page
                    String userId = (String) msg.obj;
                    UserInfoPermissionDispatcher.startActivity(mContext, userId, null);
                    break;
                }
                case RXJS_HIDESHAREBUTTON_MESSAGE:
                    hideMoreButton();
                    break;
                // Matches the back key: leave fullscreen video, go back in history, or blank the
                // page and finish. Unlike the key path, it does not check the network connection
                // first.
                case RXJS_GOBACKPREVIOUSPAGE:
                    // back
                    if (inCustomView()) {
                        hideCustomView();
                    } else {
                        if (mX5WebView.canGoBack()) {
                            mX5WebView.goBack();
                        } else {
                            mX5WebView.loadUrl("about:blank");
                            finish();
                        }
                    }
                    break;
                // The isFinishing guard keeps a second close command from calling finish again.
                case RXJS_CLOSEPAGE:
                    // close sub application
                    if (!isFinishing()) {
                        finish();
                    }
                    break;
                // Preview uses the name, URL and suffix the page supplies, without deriving a
                // suffix as the link path does.
                case RXJS_DOCPREVIEW: {
                    // browse attachment
                    JSONObject param = (JSONObject) msg.obj;
                    String fileName = param.optString("fileName");
                    String fileUrl = param.optString("fileUrl");
                    String suffix = param.optString("suffix");
                    browseAttachment(fileName, fileUrl, suffix);
                    break;
                }
                case RXJS_TELEPHONE_MESSAGE: {
                    // call phone
                    Intent intent = new Intent();
                    String tel = (String) msg.obj;
                    // On M and above the call is placed only when CALL_PHONE is already granted.
                    // The number sent here is not stored in tempUrl, so the dial in
                    // permissionGranted uses the last link URL instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean permission = permissionManage.checkSelfPermission(Manifest.permission.CALL_PHONE, REQUEST_CODE_VEDIO_ASSISTANT);
                        if (permission) {
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + tel));
                            startActivity(intent);
                        }
                    } else {
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + tel));
                        startActivity(intent);
                    }
                    break;
                }
                case RXJS_CHAT_MESSAGE: {
                    // open a chat with the given user
                    Intent intentChat = new Intent();
                    intentChat.setClass(mContext, RuiXinCommonChatActivity.class);
                    // The page's "userEmail" is converted to a JID. The chat opens only after an
                    // asynchronous vCard lookup returns a real name, which is then used as the
                    // display name.
                    String jid = AccountConvert.toJID(((JSONObject) msg.obj).optString("userEmail"),
                            RuiXinEnum.RuiXinLoginAccountType.ACCOUNT.getIndex());
                    RuixinInstance.getInstance().getVCardManager().getUserInfo(jid, false, new IResultCallback<UserInfo>() {
                        @Override
                        public void onResult(UserInfo userInfo) {
                            runOnUiThread(() -> {
                                if (userInfo != null && userInfo.getRealName() != null) {
                                    intentChat.putExtra("username", jid);
                                    intentChat.putExtra("displayName", userInfo.getRealName());
                                    startActivity(intentChat);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String error) {
                            LogUtils.e(error);
                        }
                    });
                    break;
                }
                case RXJS_SELECTRESOURCEANDUPLOAD_MESSAGE: {
                    // pick resources and upload them to the given url
                    JSONObject resourceObj = (JSONObject) msg.obj;
                    // Stores the upload target and its parameters before opening the picker.
                    // onActivityResult then sees a non-empty mFileServiceUrl and uploads the files
                    // instead of returning them.
                    mFileServiceUrl = resourceObj.optString("url");
                    mServiceType = resourceObj.optString("serviceType", "");
                    httpHeaderJson = resourceObj.optString("httpHeaderJson", "");
                    httpFormJson = resourceObj.optString("httpFormJson", "");
                    transferCallback = (FileTransfer.TransferCallback) resourceObj.opt("transferCallback");
                    pathList.clear();
                    selectResourceAndUpload.ShowPickDialog(pathList, X5BrowserActivity.this, resourceObj.optInt("mediaType"), 0);
                    isSelectMultiResource = false;
                    break;
                }
                // Adds a "send to chat" menu item built from the page's JSON, with fixed text, id
                // and interactive name, and makes the more button visible.
                case RXJS_SHOWSHAREBUTTON_MESSAGE: {
                    // add "send to chat" menu
                    showMoreButton();
                    JSONObject param = (JSONObject) msg.obj;
                    try {
                        param.put("menuText", getResources().getString(R.string.fenxiang));
                        param.put("menuID", "sendToChatMenu");
                        param.put("interactiveName", "sendToChat");
                    } catch (JSONException e) {
                        BuglyLog.e(Tag, "", e);
                    }
                    InteractiveMenuBean menuBean = InteractiveMenuConvert.parseJsonObjectToBean(param);
                    InteractiveManager.getInstance().addListMenu(menuBean);
                    break;
                }
                // The page JSON is converted to a jump model. The sub-application is entered only
                // if one is registered under that id.
                case RXJS_ENTERSUBAPP_MESSAGE: {
                    // enter a sub application
                    JSONObject param = (JSONObject) msg.obj;
                    SubAppJumpModel jumpModel = SubApplicationManager.getInstance().getSubAppJumpModelByJson(param);
                    ISubApplication subApplication = SubApplicationManager.getInstance().getISubApplication(jumpModel.getSubAppId());
                    if (subApplication != null) {
                        subApplication.enterSubAppWithMoudleName(jumpModel, mContext);
                    }
                    break;
                }
                case RXJS_HIDEBACKBUTTON_MESSAGE:
                    avoidBackButton = true;
                    break;
                // Adds a page-defined menu item. A jsCallback command is also stored for the menu
                // handler. Parameters with "menuText" become a list-menu bean, and all others
                // become a command bean.
                case RXJS_ADDINTERACTIVEMENU_MESSAGE: {
                    // add menu item
                    showMoreButton();
                    commandAddMenu = (RXJSCommand) msg.obj;
                    if ("jsCallback".equals(commandAddMenu.getParam().optString("interactiveName"))) {
                        commandJSCallback = (RXJSCommand) msg.obj;
                        RXMenuHandler.COMMANDJSCALLBACK = commandJSCallback;
                    }
                    JSONObject param = commandAddMenu.getParam();
                    if (param.has("menuText")) {
                        InteractiveMenuBean menuBean = InteractiveMenuConvert.parseJsonObjectToBean(param);
                        InteractiveManager.getInstance().addListMenu(menuBean);
                    } else {
                        RuixinCommandBean commandBean = new RuixinCommandBean(param.optString("interactriveName"),
                                RXInteractiveConvert.parseJsonObjecToBean(param));
                        InteractiveManager.getInstance().addMenu(commandBean);
                    }
                    break;
                }
                // Opens the pubsub node whose id the page sent, for the current user.
                case RXJS_ENTERPUBSUB_MESSAGE: {
                    // open pubsub
                    String nodeId = (String) msg.obj;
                    new PubSubSubApplication(mUserId, nodeId).enterSubApplication(mContext);
                    break;
                }
                // This scanner is opened without a result request. Only the scan command further
                // down returns its result to the page.
                case RXJS_ENTERBARCODESCANNER_MESSAGE: {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ScanActivity.class);
                    startActivity(intent);
                    break;
                }
                // A jsCallback command is stored first, so that the menu handler can answer the
                // page. The command is then converted and executed by the command manager.
                case RXJS_CLICKINTERACTIVEMENU_MESSAGE: {
                    // execute interactive command
                    RXJSCommand command = (RXJSCommand) msg.obj;
                    if ("jsCallback".equals(command.getParam().optString("interactiveName"))) {
                        commandJSCallback = (RXJSCommand) msg.obj;
                        RXMenuHandler.COMMANDJSCALLBACK = commandJSCallback;
                    }
                    RuixinInteractiveBean interactiveBean = RXInteractiveConvert.parseJsonObjecToBean(command.getParam());
                    if (commandManager != null) {
                        commandManager.execute(interactiveBean);
                    }
                    break;
                }
                case RXJS_SHOWHINT_MESSAGE: {
                    // toast
                    JSONObject param = ((RXJSCommand) msg.obj).getParam();
                    if (mContext != null && !isFinishing() && param != null && param.optString("hintMsg") != null) {
                        // "duration" is given in seconds and converted to milliseconds, so "2"
                        // gives a 2000 ms toast. Without it the toast lasts 3000 ms.
                        if (param.optString("duration") != null && !TextUtils.isEmpty(param.optString("duration"))) {
                            RFToast.show(mContext, param.optString("hintMsg"),
                                    Integer.valueOf(param.optString("duration")).intValue() * 1000);
                        } else {
                            RFToast.show(mContext, param.optString("hintMsg"), 3000);
                        }
                    }
                    break;
                }
                case RXJS_SELECTRESOURCE_MESSAGE: {
                    // select one resource
                    final JSONObject resourcesObj = (JSONObject) msg.obj;
                    // Single-resource pick: the page's callback is stored and the multi flag is
                    // cleared, so onActivityResult returns one message per item.
                    selectResourceCallback = (Handler.Callback) resourcesObj.opt("selectResourceCallback");
                    pathList.clear();
                    selectResourceAndUpload.ShowPickDialog(pathList, X5BrowserActivity.this, resourcesObj.optInt("mediaType"), 0);
                    isSelectMultiResource = false;
                    break;
                }
                case RXJS_UPLOADRESOURCE_MESSAGE: {
                    // upload resource
                    JSONObject resourceObj = (JSONObject) msg.obj;
                    transferCallback = (FileTransfer.TransferCallback) resourceObj.opt("transferCallback");
                    httpHeaderJson = resourceObj.optString("httpHeaderJson", "");
                    httpFormJson = resourceObj.optString("httpFormJson", "");
                    mServiceType = resourceObj.optString("serviceType", "");
                    // upload one file
                    if (resourceObj.has("filePath")) {
                        // A single file is uploaded with the page's URL and media type through a
                        // fresh uploader instance.
                        String url = resourceObj.optString("url");
                        String mediaType = resourceObj.optString("mediaType");
                        String filePath = resourceObj.optString("filePath");

                        if (filePath != null && url != null) {
                            selectResourceAndUpload = new RXJSSelectResourceAndUpload(X5BrowserActivity.this);
                            List<String> pathlist = new ArrayList<String>();
                            pathlist.add(filePath);
                            selectResourceAndUpload.sendFile(pathlist, url, mServiceType, true, mediaType, httpHeaderJson, httpFormJson, transferCallback);
                        } else {
                            RFToast.show(mContext, mContext.getString(R.string.nwxzrhwj));
                        }
                    } else if (resourceObj.has("resArray")) {
                        // In this command each resArray element carries its own URL. Every file
                        // gets its own uploader and sendFile call.
                        List<String> path = new ArrayList<>();
                        JSONArray resarrayObj = resourceObj.optJSONArray("resArray");
                        try {
                            for (int index = 0; index < resarrayObj.length(); index++) {
                                JSONObject filePathJson = resarrayObj.getJSONObject(index);
                                path.clear();
                                String mediaType = filePathJson.optString("mediaType");
                                path.add(filePathJson.optString("filePath"));
                                String url = filePathJson.optString("url");
                                if (url != null) {
                                    selectResourceAndUpload = new RXJSSelectResourceAndUpload(X5BrowserActivity.this);
                                    selectResourceAndUpload.sendFile(path, url, mServiceType, true, mediaType, httpHeaderJson, httpFormJson, transferCallback);
                                } else {
                                    RFToast.show(mContext, mContext.getString(R.string.nwxzrhwj));
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                        path.clear();
                    }
                    break;
                }
                case RXJS_CREATESIGNATURE_MESSAGE: {
                    // show the signature pad
                    JSONObject resourcesObj = (JSONObject) msg.obj;
                    // The signature pad replaces the WebView and title bar. Its callbacks in
                    // initViews restore them and answer this stored callback.
                    mOpenAPICallback = (X5RXOpenAPIPlugin.OpenAPICallback) resourcesObj.opt("sigCallback");
                    webviewLayout.setVisibility(View.GONE);
                    titleRelativeLayout.setVisibility(View.GONE);
                    signatureRelativeLayout.setVisibility(View.VISIBLE);
                    break;
                }
                case RXJS_SCANBARCODE_MESSAGE:
                    // scan code
                    mRxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
                        // The camera permission is requested first. Only when it is granted is the
                        // scan callback stored and ScanActivity started for a result.
                        if (granted) {
                            final JSONObject resourcesObj = (JSONObject) msg.obj;
                            mOpenAPICallback = (X5RXOpenAPIPlugin.OpenAPICallback) resourcesObj.opt("scanCallback");
                            Intent intent = new Intent();
                            intent.putExtra("intentSource", "JSSource");
                            intent.setClass(mContext, ScanActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SCANBAR_CODE);
                        }
                    }, error -> {
                        BuglyLog.e("", error.getMessage());
                    });
                    break;
                case RXJS_STEPCOUNTER_MESSAGE: {
                    // today's steps
                    JSONObject resourceObj = (JSONObject) msg.obj;
                    mOpenAPICallback = (X5RXOpenAPIPlugin.OpenAPICallback) resourceObj.opt("getStepCounterCallback");
                    // The step service is started and bound only when it is not already running. A
                    // per-email flag in "stepStartCount" is also set to true.
                    if (!isServiceRunningStepService()) {
                        Intent stepIntent = new Intent(mContext, StepService.class);
                        isBindStepService = bindService(stepIntent, stepService, BIND_AUTO_CREATE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            LogUtils.e("startForegroundService", "StepService");
                            startForegroundService(stepIntent);
                        } else {
                            startService(stepIntent);
                        }
                        SharedPreferences.Editor stepStartCount = context.getSharedPreferences("stepStartCount", Context.MODE_PRIVATE).edit();
                        stepStartCount.putBoolean(RuixinApp.getInstance().getEmail(), true);
                        stepStartCount.apply();
                    }
                    String stepStr = "0";
                    // Today's count is the larger of the database total and the last polled value,
                    // reported only below 100000. Example: database "4200" and polled 4350 give
                    // "4350". Database "120000" gives "0". With no row the answer is "0".
                    StepCountEntity stepCountEntity = stepCountManager.queryStepCountByDate(dateFormat.format(System.currentTimeMillis()).toString());
                    if (stepCountEntity != null) {
                        String totalSteps = stepCountEntity.getTotalSteps();
                        if (steps > Integer.parseInt(totalSteps)) {
                            totalSteps = Integer.toString(steps);
                        }
                        if (Integer.parseInt(totalSteps) < 100000) {
                            stepStr = totalSteps;
                        }
                    }
                    mOpenAPICallback.successcCallback(stepStr);
                    break;
                }
                case RXJS_OPENSTEPCOUNTERSERVICE_MESSAGE: {
                    // open step counter
                    JSONObject resourceObj = (JSONObject) msg.obj;
                    mOpenAPICallback = (X5RXOpenAPIPlugin.OpenAPICallback) resourceObj.opt("openStepCounterCallback");
                    // Needs a step sensor. On success the service is started and bound and the
                    // per-email flag is set. Without a sensor the callback's failCallback runs.
                    if (StepCountCheckUtil.isSupportStepCountSensor(mContext)) {
                        Intent stepIntent = new Intent(mContext, StepService.class);
                        isBindStepService = bindService(stepIntent, stepService, BIND_AUTO_CREATE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            LogUtils.e("startForegroundService", "StepService");
                            startForegroundService(stepIntent);
                        } else {
                            startService(stepIntent);
                        }
                        mOpenAPICallback.successcCallback("Started Counting Steps");
                        SharedPreferences.Editor stepStartCount = context.getSharedPreferences("stepStartCount", Context.MODE_PRIVATE).edit();
                        stepStartCount.putBoolean(RuixinApp.getInstance().getEmail(), true);
                        stepStartCount.apply();
                    } else {
                        mOpenAPICallback.failCallback();
                    }
                    break;
                }
                case RXJS_CLOSESTEPCOUNTERSERVICE_MESSAGE: {
                    // close step counter
                    if (isBindStepService) {
                        unbindService(stepService);
                        isBindStepService = false;
                    }
                    // Unbinds if bound, stops the service and sets the per-email start flag to
                    // false.
                    Intent stepSercice = new Intent(mContext, StepService.class);
                    stopService(stepSercice);
                    SharedPreferences.Editor stepStartCount = context.getSharedPreferences("stepStartCount", Context.MODE_PRIVATE).edit();
                    stepStartCount.putBoolean(RuixinApp.getInstance().getEmail(), false);
                    stepStartCount.apply();
                    break;
                }
                case RXJS_STARTLOCATE_MESSAGE: {
                    // location permission
                    JSONObject resourceObj = (JSONObject) msg.obj;
                    // Only asks for the location permission. The callback bound to the location
                    // helper stays unchanged.
                    baiduLocationHelper.getInstance().getLocationPermission(permissionManage, mContext);
                    break;
                }
                case RXJS_GETLATITUDEANDLONGITUDE_MESSAGE: {
                    JSONObject resourceObj = (JSONObject) msg.obj;
                    mOpenAPICallback = (X5RXOpenAPIPlugin.OpenAPICallback) resourceObj.opt("getTitudeCallback");
                    // Each location command rebinds the helper to its own callback before
                    // requesting permission, so the location result answers the most recent
                    // request.
                    baiduLocationHelper.getInstance().initBaiduLocation(mLocationClient, mOpenAPICallback);
                    baiduLocationHelper.getInstance().getLocationPermission(permissionManage, mContext);
                    break;
                }
                case RXJS_GETPOI_MESSAGE: {
                    JSONObject resourceObj = (JSONObject) msg.obj;
                    mOpenAPICallback = (X5RXOpenAPIPlugin.OpenAPICallback) resourceObj.opt("getLocationInfoCallback");
                    baiduLocationHelper.getInstance().initBaiduLocation(mLocationClient, mOpenAPICallback);
                    baiduLocationHelper.getInstance().getLocationPermission(permissionManage, mContext);
                    break;
                }
                case RXJS_GETCURRENTADDR_MESSAGE: {
                    JSONObject resourceObj = (JSONObject) msg.obj;
                    mOpenAPICallback = (X5RXOpenAPIPlugin.OpenAPICallback) resourceObj.opt("getCurrentAddrCallback");
                    baiduLocationHelper.getInstance().initBaiduLocation(mLocationClient, mOpenAPICallback);
                    baiduLocationHelper.getInstance().getLocationPermission(permissionManage, mContext);
                    break;
                }
                case RXJS_GETSTEPCOUNTHISTORY_MESSAGE: {
                    // step history, at most the last 7 days
                    JSONObject resourceObj = (JSONObject) msg.obj;
                    JSONObject result = new JSONObject();
                    JSONArray countArray = new JSONArray();
                    // The history length is the number of days between timeStamp and today, capped
                    // at 7. The loop includes both ends, so at most 8 entries are returned with
                    // today first. Example: a stamp 3 days back gives today, -1, -2 and -3.
                    String timeStamp = resourceObj.optString("timeStamp");
                    mOpenAPICallback = (X5RXOpenAPIPlugin.OpenAPICallback) resourceObj.opt("getStepCounterHistoryCallback");
                    // The service is started here too, so history requests also begin background
                    // counting.
                    if (!isServiceRunningStepService()) {
                        Intent stepIntent = new Intent(mContext, StepService.class);
                        isBindStepService = bindService(stepIntent, stepService, BIND_AUTO_CREATE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            LogUtils.e("startForegroundService", "StepService");
                            startForegroundService(stepIntent);
                        } else {
                            startService(stepIntent);
                        }
                        SharedPreferences.Editor stepStartCount = context.getSharedPreferences("stepStartCount", Context.MODE_PRIVATE).edit();
                        stepStartCount.putBoolean(RuixinApp.getInstance().getEmail(), true);
                        stepStartCount.apply();
                    }
                    if (timeStamp != null && !TextUtils.isEmpty(timeStamp)) {
                        try {
                            Date startDate = dateFormat.parse(timeStamp);
                            Date today = dateFormat.parse(dateFormat.format(System.currentTimeMillis()).toString());
                            int days = TimeUtil.differentDaysByMillisecond(startDate, today);
                            if (days > 7) {
                                days = 7;
                            }
                            for (int index = 0; index <= days; index++) {
                                Date date = TimeUtil.datePlus(today, -index);
                                String day = dateFormat.format(date);
                                StepCountEntity stepCountEntity = stepCountManager.queryStepCountByDate(day);
                                JSONObject dayJson = new JSONObject();
                                dayJson.put("date", day);
                                if (stepCountEntity != null) {
                                    String totalSteps = stepCountEntity.getTotalSteps();
                                    // Today's entry uses the polled value when it is higher. Any
                                    // value of 100000 or more is reported as 0, and a high polled
                                    // value also resets steps. Days without a row report the
                                    // number 0.
                                    if (index == 0 && steps > Integer.parseInt(totalSteps)) {
                                        if (steps >= 100000) {
                                            steps = 0;
                                        }
                                        dayJson.put("count", Integer.toString(steps));
                                    } else {
                                        if (Integer.parseInt(totalSteps) >= 100000) {
                                            totalSteps = "0";
                                        }
                                        dayJson.put("count", totalSteps);
                                    }
                                } else {
                                    dayJson.put("count", 0);
                                }
                                countArray.put(index, dayJson);
                            }
                            result.put("countArray", countArray);
                        } catch (JSONException e) {
                            BuglyLog.e("tag", "", e);
                        } catch (ParseException e) {
                            BuglyLog.e("tag", "", e);
                        }
                    }
                    // An empty or unparseable timeStamp still answers, but with an empty JSON
                    // object.
                    mOpenAPICallback.successCallback(result);
                    break;
                }
                case RXJS_WPS_MESSAGE: {
                    // open a document with WPS
                    JSONObject json = (JSONObject) msg.obj;
                    String url_download = json.optString("urlDownload");
                    String fileName = json.optString("fileName");
                    String tokenId = json.optString("tokenId");
                    String docNum = json.optString("docNum");
                    String flowCaseID = json.optString("flowCaseId");
                    mOpenAPICallback = (X5RXOpenAPIPlugin.OpenAPICallback) json.opt("getWpsCallback");
                    // The document metadata is written synchronously with commit before the
                    // download starts. openFileByWPS adds the file path to the same preferences.
                    SharedPreferences.Editor editor = getSharedPreferences("wps", MODE_PRIVATE).edit();
                    editor.putString("tokenId", tokenId);
                    editor.putString("docNum", docNum);
                    editor.putString("flowCaseId", flowCaseID);
                    editor.commit();
                    getFileAndOpen(url_download, fileName);
                    break;
                }
                case RXJS_OPENURL_MESSAGE: {
                    // open a page, optionally only after login
                    JSONObject param = (JSONObject) msg.obj;
                    // When "checkLoginStatus" is "1" and the user is logged out, the login screen
                    // opens with the params and request code 1002, and onActivityResult reopens
                    // the page. In every other case the page opens at once.
                    String checkLoginStatus = param.has("checkLoginStatus") ? param.optString("checkLoginStatus") : "0";
                    if ("1".equals(checkLoginStatus)) {
                        boolean isLogined = RuixinInstance.getInstance().getRuixinAccount().isLogined();
                        if (isLogined) {
                            Bundle b = new Bundle();
                            b.putString("path", param.optString("url_open"));
                            b.putString("subappTitle", param.optString("name"));
                            b.putString("supportAutorotate", param.has("supportAutorotate") ? param.optString("supportAutorotate") : "0");
                            BrowserActivityIntentUtils.intent(X5BrowserActivity.this.mContext, b);
                        } else {
                            ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter()).withString("params",param.toString()).navigation(X5BrowserActivity.this, 1002);
                        }
                    } else {
                        Bundle b = new Bundle();
                        b.putString("path", param.optString("url_open"));
                        b.putString("subappTitle", param.optString("name"));
                        b.putString("supportAutorotate", param.has("supportAutorotate") ? param.optString("supportAutorotate") : "0");
                        BrowserActivityIntentUtils.intent(X5BrowserActivity.this.mContext, b);
                    }
                    break;
                }
                case RXJS_SELECTMULTIRESOURCE_MESSAGE: {
                    // select several resources
                    JSONObject resourcesObj = (JSONObject) msg.obj;
                    selectResourceCallback = (Handler.Callback) resourcesObj.opt("selectResourceCallback");
                    pathList.clear();
                    String maxCountValue = resourcesObj.optString("maxCount");
                    // Multi-select pick with "maxCount" from the page, defaulting to 9. The multi
                    // flag makes the result a single resArray message.
                    selectResourceAndUpload.ShowPickDialog(pathList, X5BrowserActivity.this, resourcesObj.optInt("mediaType"), EmptyUtils.isNotEmpty(maxCountValue) ? Integer.parseInt(maxCountValue) : 9);
                    isSelectMultiResource = true;
                    break;
                }
                case RXJS_UPLOADMULTIRESOURCE_MESSAGE: {
                    // upload several resources
                    JSONObject resourceObj = (JSONObject) msg.obj;
                    List<String> path = new ArrayList<>();
                    httpHeaderJson = resourceObj.optString("httpHeaderJson", "");
                    httpFormJson = resourceObj.optString("httpFormJson", "");
                    mServiceType = resourceObj.optString("serviceType", "");
                    if (resourceObj.has("resArray")) {
                        JSONArray resarrayObj = resourceObj.optJSONArray("resArray");
                        transferCallback = (FileTransfer.TransferCallback) resourceObj.opt("transferCallback");
                        try {
                            for (int index = 0; index < resarrayObj.length(); index++) {
                                JSONObject filePathJson = resarrayObj.getJSONObject(index);
                                path.clear();
                                String mediaType = filePathJson.optString("mediaType");
                                path.add(filePathJson.optString("filePath"));
                                // Unlike the single-upload command, every element here is sent to
                                // the top-level URL. Each file still gets its own uploader.
                                String url = resourceObj.optString("url");
                                if (url != null) {
                                    selectResourceAndUpload = new RXJSSelectResourceAndUpload(X5BrowserActivity.this);
                                    selectResourceAndUpload.sendFile(path, url, mServiceType, true, mediaType, httpHeaderJson, httpFormJson, transferCallback);
                                } else {
                                    RFToast.show(mContext, mContext.getString(R.string.nwxzrhwj));
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }
                    path.clear();
                    break;
                }
                // These commands only add a menu item or unlock rotation. The rotation unlock
                // lasts until the next onResume forces portrait again.
                case RXJS_TEXZTSIZESETTING_MESSAGE:
                    InteractiveManager.getInstance().addSettingTextSizeMenu();
                    break;
                case RXJS_SCREENROTATESWITCH_MESSAGE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    break;
                case RXJS_OPENURLWITHBROWSER_MESSAGE:
                    InteractiveManager.getInstance().addOpenWithBrowserMenuTest();
                    break;
                case RXJS_UMENG_SHARE_MESSAGE: {
                    // add share platform menu
                    showMoreButton();
                    JSONObject param = (JSONObject) msg.obj;
                    try {
                        String sharePlatform = param.getString("sharePlatform");
                        param.put("menuText", InteractiveManager.getInstance().getMenuText(sharePlatform));
                        param.put("menuName", InteractiveManager.getInstance().getMenuText(sharePlatform));
                        // The menu id is the platform name's hashCode, so adding the same platform
                        // twice produces the same id.
                        param.put("menuID", sharePlatform.hashCode());
                        param.put("interactiveName", sharePlatform);
                    } catch (JSONException e) {
                        BuglyLog.e(Tag, "", e);
                    }
                    InteractiveMenuBean menuBean = InteractiveMenuConvert.parseJsonObjectToBean(param);
                    InteractiveManager.getInstance().addListMenu(menuBean);
                    break;
                }
                case RXJS_RESET_SUBAPP_UNREAD_NUM: {
                    // sub application unread number
                    JSONObject param = (JSONObject) msg.obj;
                    // The entity is built from the page JSON and then inserted or updated in the
                    // unread table.
                    SubApplicationUnreadNumEntity unreadNumEntity = SubApplicationUnreadManager.getInstance(mContext).getUnreadNumEntity(param);
                    if (param != null) {
                        SubApplicationUnreadManager.getInstance(mContext).insertOrUpdateUnreadEntity(unreadNumEntity);
                    }
                    break;
                }
                case RXJS_SET_LISTENER_CALLBACK: {
                    // callback fired on every onResume
                    JSONObject param = (JSONObject) msg.obj;
                    // Stores the value and callback that onResume replays each time the activity
                    // comes back to the foreground.
                    willAppear = param.optString("willAppear");
                    if (param != null) {
                        mOpenAPICallback = (X5RXOpenAPIPlugin.OpenAPICallback) param.opt("willAppearCallback");
                    }
                    break;
                }
                case RXJS_START_REALTIME_STEPCOUNTER_MESSAGE: {
                    // start real time step count: remember the current total
                    JSONObject resourceObj = (JSONObject) msg.obj;
                    mOpenAPICallback = (X5RXOpenAPIPlugin.OpenAPICallback) resourceObj.opt("startRealTimeStepCountCallback");
                    if (StepCountCheckUtil.isSupportStepCountSensor(mContext)) {
                        if (!isServiceRunningStepService()) {
                            Intent stepIntent = new Intent(mContext, StepService.class);
                            isBindStepService = bindService(stepIntent, stepService, BIND_AUTO_CREATE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                LogUtils.e("startForegroundService", "StepService");
                                startForegroundService(stepIntent);
                            } else {
                                startService(stepIntent);
                            }
                            SharedPreferences.Editor stepStartCount = context.getSharedPreferences("stepStartCount", Context.MODE_PRIVATE).edit();
                            stepStartCount.putBoolean(RuixinApp.getInstance().getEmail(), true);
                            stepStartCount.apply();
                        }
                        // The baseline is the total stored under StepService.EARLIEST_DATE, or 0
                        // when there is none. It is saved in the default preferences so that the
                        // finish command can compute a difference.
                        StepCountEntity stepCountEntity = stepCountManager.queryStepCountByDate(StepService.EARLIEST_DATE);
                        int startCount = stepCountEntity != null && stepCountEntity.getTotalSteps() != null
                                ? Integer.parseInt(stepCountEntity.getTotalSteps()) : 0;
                        mOpenAPICallback.successcCallback("Started Counting Steps");
                        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                                .putInt("REALTIME_STARTED_STEPCOUNT", startCount).apply();
                    } else {
                        mOpenAPICallback.failCallback();
                    }
                    break;
                }
                case RXJS_FINISH_REALTIME_STEPCOUNTER_MESSAGE: {
                    // finish real time step count: steps since the start
                    JSONObject resourceObj = (JSONObject) msg.obj;
                    mOpenAPICallback = (X5RXOpenAPIPlugin.OpenAPICallback) resourceObj.opt("finishRealTimeStepCountCallback");
                    if (StepCountCheckUtil.isSupportStepCountSensor(mContext)) {
                        int startCount = PreferenceManager.getDefaultSharedPreferences(mContext)
                                .getInt("REALTIME_STARTED_STEPCOUNT", 0);
                        if (!isServiceRunningStepService()) {
                            Intent stepIntent = new Intent(mContext, StepService.class);
                            isBindStepService = bindService(stepIntent, stepService, BIND_AUTO_CREATE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                LogUtils.e("startForegroundService", "StepService");
                                startForegroundService(stepIntent);
                            } else {
                                startService(stepIntent);
                            }
                            SharedPreferences.Editor stepStartCount = context.getSharedPreferences("stepStartCount", Context.MODE_PRIVATE).edit();
                            stepStartCount.putBoolean(RuixinApp.getInstance().getEmail(), true);
                            stepStartCount.apply();
                        }
                        int count = 0;
                        StepCountEntity stepCountEntity = stepCountManager.queryStepCountByDate(StepService.EARLIEST_DATE);
                        if (stepCountEntity != null && stepCountEntity.getTotalSteps() != null) {
                            int total = Integer.parseInt(stepCountEntity.getTotalSteps());
                            // The count is the total minus the saved baseline, reported only when
                            // it is positive and below 100000. Example: baseline 5000 and total
                            // 6200 give "1200". A total of 4800 gives "0".
                            if (total > startCount) {
                                int diff = total - startCount;
                                if (diff < 100000) {
                                    count = diff;
                                }
                            }
                        }
                        mOpenAPICallback.successcCallback(String.valueOf(count));
                    } else {
                        mOpenAPICallback.failCallback();
                    }
                    break;
                }
                case RXJS_WEBVIEW_CACHE_STRATEGY_MESSAGE: {
                    // web view cache mode
                    String loadCache = ((JSONObject) msg.obj).optString("webviewLoadCache");
                    // "1" prefers the cache, "0" bypasses it, and any other value restores the
                    // default mode. The mode applies to later loads of this WebView.
                    if (EmptyUtils.isNotEmpty(loadCache) && "1".equals(loadCache)) {
                        mX5WebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    } else if (EmptyUtils.isNotEmpty(loadCache) && "0".equals(loadCache)) {
                        mX5WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    } else {
                        mX5WebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    }
                    break;
                }
                case RXJS_LAUNCH_WECHAT_MINI_PROGRAM_MESSAGE: {
                    // launch a WeChat mini program
                    JSONObject param = (JSONObject) msg.obj;
                    String miniProgramId = param.optString("miniProgramId");
                    String miniProgramPath = param.optString("miniProgramPath");
                    IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.WEIXIN_APP_ID);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = miniProgramId;
                    if (EmptyUtils.isNotEmpty(miniProgramPath)) {
                        req.path = miniProgramPath;
                    }
                    // Always launches the release build of the mini program. The path is set only
                    // when the page supplies one.
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                    break;
                }
                // Delegates to the protected payment hook, which does nothing in this class.
                case RXJS_CCB_MORE_PAY_MESSAGE: {
                    JSONObject param = (JSONObject) msg.obj;
                    ccbMorePay(param);
                    break;
                }
                // Hands the page-supplied reader scheme to another app through ACTION_VIEW.
                case RXJS_ZY_READER_MESSAGE: {
                    final JSONObject param = (JSONObject) msg.obj;
                    String sURIScheme = param.optString("zyReaderScheme");
                    openURLByBrowser(sURIScheme);
                    break;
                }
                case RXJS_START_TAKLKING: {
                    // record audio permission
                    JSONObject param = (JSONObject) msg.obj;
                    mOpenAPICallback = (X5RXOpenAPIPlugin.OpenAPICallback) param.opt("objectAudioCounterBack");
                    // The audio check runs only on M and above. If the permission is missing it is
                    // requested with code 601, otherwise the callback gets an empty success.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!new RxPermissions(X5BrowserActivity.this).isGranted(Manifest.permission.RECORD_AUDIO)) {
                            ActivityCompat.requestPermissions(X5BrowserActivity.this,
                                    new String[]{Manifest.permission.RECORD_AUDIO}, 601);
                        } else {
                            mOpenAPICallback.successcCallback("");
                        }
                    }
                    break;
                }
                case RXJS_RECOGNIZE_QR_CODE_MESSAGE: {
                    // decode a base64 QR code image and open its content
                    JSONObject param = (JSONObject) msg.obj;
                    String qrCodeBlob = param.optString("qrCodeBlob");
                    String isDirect = param.optString("isDirect");
                    param.optString("extendJson");
                    Bitmap bitmap = null;
                    try {
                        // A bad base64 payload is caught and leaves bitmap null. Decoding runs on
                        // its own thread, and success opens the decoded text as a new page.
                        byte[] bytes = Base64.decode(qrCodeBlob, Base64.DEFAULT);
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new DecodeImgThread(bitmap, new DecodeImgCallback() {
                        @Override
                        public void onImageDecodeSuccess(Result result) {
                            String text = result.getText();
                            Bundle b = new Bundle();
                            b.putString("path", text);
                            b.putString("subappTitle", mContext.getResources().getString(R.string.scan_result));
                            b.putSerializable("menu", new ArrayList<>());
                            // The "scanResult" extra gives the new page the 60-second scan timeout
                            // in onPageStarted. The empty menu list stops initMenuBottom from
                            // adding its default share and favourite items.
                            b.putString("scanResult", "scanactivity");
                            if (isDirect.equals("1")) {
                                BrowserActivityIntentUtils.intent(mContext, b);
                            } else {
                                BrowserActivityIntentUtils.intent(mContext, b);
                            }
                        }

                        @Override
                        public void onImageDecodeFailed() {
                        }
                    }).start();
                    break;
                }
                case RXJS_RETURN_TO_LOGIN: {
                    // log out and go to the login page
                    RuixinApp.getInstance().setAddFriendMsg("");
                    String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
                    if (EmptyUtils.isNotEmpty(userId)) {
                        ITCommunityEngine.getInstance().onUserLogout(userId);
                    }
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(X5BrowserActivity.this).edit();
                    editor.putString("loginStatus", "logout");
                    editor.apply();
                    // Clears the friend message, logs out of the IT community for the current user
                    // and marks "logout" in preferences. It then opens the login screen with the
                    // password cleared, logs out the account, clears app state, resets the
                    // launcher badge to 0 and finishes this activity.
                    ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter())
                            .withBoolean("isShared", false).withInt("clearPassword", 1)
                            .withString("loginStatus", "logout").navigation();
                    RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
                    RuixinApp.getInstance().clear();
                    RuixinInstance.getInstance().getUnreadNumberManager().launcherChangeBadge(0);
                    finish();
                    break;
                }
                default:
                    break;
            }
        }

    }


}
