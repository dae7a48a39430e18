/*
 * Starts a sub-application by filling the launch intent with the signed-in user's login name and
 * real name, then pointing it at MainEventActivity. initEhuiSDK chooses an XYLink environment from
 * the build's environment and app-variant constants and applies it with switchEnv. It then builds
 * the NemoSDK Settings from the ext ID and private address of that environment. switchEnv must run
 * before those getters are read, so that Settings picks up the chosen environment's values.
 */
package com.miveren.qixin.subapps.ehui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.Settings;
import com.ellatro.in.MainEventActivity;
import com.ellatro.in.xiaoyu.XYLinkDJYConfig;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.api.SubApplicationIntentAdapter;
import com.miveren.qixin.utils.global.AppConfig;

public class EHuiSubApplication extends SubApplicationIntentAdapter {

    @Override
    protected void fillIntent(Intent intent, Context context) {
        // Both extras are read from the current account's self records, so a user must be signed
        // in when the intent is filled.
        intent.putExtra("djySap", RuixinInstance.getInstance().getRuixinAccount().selfAccount().getLoginName());
        intent.putExtra("display_name", RuixinInstance.getInstance().getRuixinAccount().selfUserInfo().getRealName());
        intent.setClass(context, MainEventActivity.class);
    }

    public static void initEhuiSDK(Application app, String processName){
        // PRODUCTION stays in place for any environment value that matches no case, since the
        // default branch changes nothing.
        XYLinkDJYConfig.XYLinkEnv env = XYLinkDJYConfig.XYLinkEnv.PRODUCTION;
        switch (AppConfig.EVIROMENT){
            case AppConfig.EVIROMENT_PROD:
                // Production picks by app variant: for example APP_CHINAPOST gives
                // CHINA_POST_PROD, and any variant not listed gives MS_PRODUCTION.
                env = AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD? XYLinkDJYConfig.XYLinkEnv.PARTY_CLOUD_PROD : AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST? XYLinkDJYConfig.XYLinkEnv.CHINA_POST_PROD : AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE ? XYLinkDJYConfig.XYLinkEnv.PARTY_PRIVATE_PROD: XYLinkDJYConfig.XYLinkEnv.MS_PRODUCTION;
                break;
            case AppConfig.EVIROMENT_STAGE:
                env = XYLinkDJYConfig.XYLinkEnv.MS_STAGE;
                break;
            case AppConfig.EVIROMENT_UAT:
                env = XYLinkDJYConfig.XYLinkEnv.PARTY_CLOUD_UAT;
                break;
            case AppConfig.EVIROMENT_SIT:
                env = AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST? XYLinkDJYConfig.XYLinkEnv.CHINA_POST_SIT : XYLinkDJYConfig.XYLinkEnv.MS_SIT;
                break;
            case AppConfig.EVIROMENT_TRIAL:
                env = AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST? XYLinkDJYConfig.XYLinkEnv.CHINA_POST_TRIAL : XYLinkDJYConfig.XYLinkEnv.MS_LEARN;
                break;
            default:
                break;
        }
        // The environment is switched in every process that calls this, even those where the SDK
        // itself is not initialized.
        XYLinkDJYConfig.switchEnv(env);
        // 只在应用自身的进程中初始化 NemoSDK
        if(processName.equals(app.getPackageName())) {
            NemoSDK.getInstance().init(app, new Settings(XYLinkDJYConfig.getExtID(), XYLinkDJYConfig.getPrivateAddress()));
        }
    }
}
