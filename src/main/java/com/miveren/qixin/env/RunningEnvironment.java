/*
 * Chooses an IRunningEnvironment and installs it on the RuixinInstance singleton. The one-argument
 * form reads AppConfig flags: OASit or OAUat for the APP_CNPC_OA build in SIT or UAT, and
 * DefaultRunningEnvironment for every other combination. The two-argument form takes the caller's
 * environment, with the same default when it is null.
 */
package com.miveren.qixin.env;

import android.content.Context;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.utils.global.AppConfig;

public class RunningEnvironment {
    public static void config(Context context) {
        IRunningEnvironment env = null;
        if (AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA) {
            if(AppConfig.EVIROMENT==AppConfig.EVIROMENT_SIT)
                env = new OASit();
            else if(AppConfig.EVIROMENT==AppConfig.EVIROMENT_UAT)
                env = new OAUat();
        }

        if (null == env) {
            env = new DefaultRunningEnvironment(context);
        }
        RuixinInstance.getInstance().setRunningEnvironment(env);
    }

    public static void config(Context context, IRunningEnvironment enviroment) {
        IRunningEnvironment env = enviroment;
        if (null == enviroment) {
            // Uses the application context, whereas the one-argument form passes the given context
            // as is.
            env = new DefaultRunningEnvironment(context.getApplicationContext());
        }

        RuixinInstance.getInstance().setRunningEnvironment(env);
    }
}
