/*
 * Application entry point for this build variant. onCreate first copies the BuildConfig constants
 * into the static AppConfig fields, so every later step reads this variant's settings. It then
 * creates the shared RuixinApp, runs the platform onCreate, installs the crash handler, hands this
 * context to RuixinApp, and starts the speech service and the ARouter router. The low-memory,
 * trim-memory and terminate callbacks run the platform behaviour first and then forward to the
 * same RuixinApp instance. attachBaseContext runs before onCreate and loads extra dex files on old
 * devices.
 */
package com.miveren.qixin.mxcloud;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.iflytek.cloud.SpeechUtility;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.handler.CrashHandler;
import com.miveren.qixin.utils.global.AppConfig;

public class CNPCOAApp extends Application {

  /**
   * Created in onCreate and used by every later lifecycle callback, so those callbacks expect
   * onCreate to have run.
   */
  RuixinApp ruixinApp;

  @Override
  public void onCreate() {
    // Runs before anything else so that RuixinApp and the libraries read this variant's values
    // rather than AppConfig's defaults.
    initGlobalConfiguration();
    ruixinApp = new RuixinApp();
    super.onCreate();
    CrashHandler crashHandler = new CrashHandler(this);
    // Set up before library initialisation, so the handler already exists while the steps below
    // run.
    crashHandler.init();
    // Receives this Application as context; RuixinApp initialises through this call rather than
    // acting as the Application itself.
    ruixinApp.initAsLibrary(this);
    SpeechUtility.createUtility(this, "");
    // Comes last, after RuixinApp has finished initialising.
    ARouter.init(this);
  }

  /**
   * Each AppConfig field is assigned once from the matching BuildConfig constant. A new
   * BuildConfig setting that should affect shared code needs a matching line here.
   */
  private void initGlobalConfiguration() {
    AppConfig.APP_EVIROMENT = BuildConfig.APP_EVIROMENT;
    AppConfig.EVIROMENT = BuildConfig.EVIROMENT;
    AppConfig.SUBAPP_EVIROMENT = BuildConfig.SUBAPP_EVIROMENT;
    AppConfig.IDENTIFICATION = BuildConfig.IDENTIFICATION;
    AppConfig.GUIDEPAGE_ALLWAYS_ROOT = BuildConfig.GUIDEPAGE_ALLWAYS_ROOT;
    AppConfig.GUIDEPAGE_ALLWAYS = BuildConfig.GUIDEPAGE_ALLWAYS;
    AppConfig.GUIDEPAGE = BuildConfig.GUIDEPAGE;
    AppConfig.GUIDEPAGE_UPDATE = BuildConfig.GUIDEPAGE_UPDATE;
    AppConfig.COMPANY_BRIEF_PAGE = BuildConfig.COMPANY_BRIEF_PAGE;
    AppConfig.VOIP_SWITCH = BuildConfig.VOIP_SWITCH;
    AppConfig.AUTH_API_VERSION = BuildConfig.IAM_VERSION;
    AppConfig.APPSTORE_SSO = BuildConfig.APPSTORE_SSO;
    AppConfig.MULTI_TERMINAL = BuildConfig.MULTI_TERMINAL;
    AppConfig.DOCPREVIEW_EVIROMENT = BuildConfig.DOCPREVIEW_EVIROMENT;
    AppConfig.UPLOADCRASHREPORT_ONTEST = BuildConfig.UPLOADCRASHREPORT_ONTEST;
    AppConfig.JS_SDK_VERSION = BuildConfig.JS_SDK_VERSION;
    AppConfig.PROVIDER_SERVICE_HOST = BuildConfig.PROVIDER_SERVICE_HOST;
    AppConfig.DB_NAME = BuildConfig.DB_NAME;
    AppConfig.WEIXIN_APP_ID = BuildConfig.WEIXIN_APP_ID;
    AppConfig.HAS_VOIP_BUTTON = BuildConfig.HAS_VOIP_BUTTON;
    AppConfig.ENVIRONMENT_NAME = BuildConfig.ENVIRONMENT_NAME;
    AppConfig.WEIXIN_APP_SECRET = BuildConfig.WEIXIN_APP_SECRET;
    AppConfig.QQ_APP_ID = BuildConfig.QQ_APP_ID;
    AppConfig.SINA_APP_ID = BuildConfig.SINA_APP_ID;
    AppConfig.QQ_APP_SECRET = BuildConfig.QQ_APP_SECRET;
    AppConfig.SINA_APP_SECRET = BuildConfig.SINA_APP_SECRET;
    AppConfig.BUILD_TYPE = BuildConfig.BUILD_TYPE;
    AppConfig.STETHO = BuildConfig.STETHO;
    AppConfig.LOG_SAVE = BuildConfig.LOG_SAVE;
    AppConfig.DEBUG = BuildConfig.DEBUG;
    AppConfig.PROVIDER_HOST = BuildConfig.PROVIDER_HOST;
    AppConfig.SUBAPP_USE_COMPANY_PROTOCOL = BuildConfig.SUBAPP_USE_COMPANY_PROTOCOL;
    AppConfig.APP_EVIROMENT_PARTY = BuildConfig.APP_EVIROMENT_PARTY;

    AppConfig.APP_EVIROMENT_IGNORE_PETROCHINA_PARTY = BuildConfig.APP_EVIROMENT_IGNORE_PETROCHINA_PARTY;
    AppConfig.APP_EVIROMENT_CUSTOMIZATION_PARTY = BuildConfig.APP_EVIROMENT_CUSTOMIZATION_PARTY;
    AppConfig.APP_EVIROMENT_HTTPS = BuildConfig.APP_EVIROMENT_HTTPS;
    AppConfig.DEFAULT_SUBAPP_TYPE = BuildConfig.DEFAULT_SUBAPP_TYPE;
    AppConfig.DEFAULT_FRAME_TYPE = BuildConfig.DEFAULT_FRAME_TYPE;
    AppConfig.DEFAULT_ORGALIAS = BuildConfig.DEFAULT_ORGALIAS;
    AppConfig.DEFAULT_SELECTEDICONURL = BuildConfig.DEFAULT_SELECTEDICONURL;
    AppConfig.DEFAULT_UNSELECTEDICONURL = BuildConfig.DEFAULT_UNSELECTEDICONURL;
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    // Forwarded after the platform call; the same order is used by the two memory callbacks below.
    ruixinApp.onTerminate();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    ruixinApp.onLowMemory();
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    ruixinApp.onTrimMemory(level);
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    //系统版本不高于19时手动开启分包
    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
      // Runs in attachBaseContext, after the base context is attached, so classes from secondary
      // dex files can load before onCreate.
      MultiDex.install(this);
    }
  }
}
