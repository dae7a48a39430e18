package com.miveren.qixin.plugin.security.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.activity.MXCloudLoginActivity;
import com.miveren.qixin.service.manager.SignIn;
import com.miveren.qixin.ui.activity.MDMDialogActivity;

import org.junit.Test;

/** Lock and clean from the device status the server keeps, on login and on start. */
public class MdmManagerTest extends AppTestCase {

    @Test
    public void lockSetByTheConsoleShowsThePromptOnLoginAndOnTheNextStart() throws Exception {
        SignIn.mdmCommand("zhangwei@cnpc.com.cn", "lockDevice");
        Activity login = SignIn.logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        Intent prompt = SignIn.started(MDMDialogActivity.class, 20000, login);
        assertNotNull(prompt);
        System.out.println("PROMPT1 " + prompt.getExtras());
        AppRun.stopAll();

        Activity welcome = AppRun.launch();
        prompt = SignIn.started(MDMDialogActivity.class, 20000, welcome);
        assertNotNull(prompt);
        System.out.println("PROMPT2 " + prompt.getExtras());
        Activity dialog = AppRun.start(prompt);
        System.out.println("TEXTS " + AppRun.texts(dialog));
        AppRun.tap(dialog, "确定");
        Intent next = SignIn.started(MXCloudLoginActivity.class, 5000, dialog);
        assertNotNull(next);
        assertFalse(SignIn.hasSession());
    }
}
