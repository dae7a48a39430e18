/*
 * Logs in, opens the company picker from the side menu's company name, and checks that tapping
 * another company moves the check mark and makes it the major company both in the app and on the
 * server. checked finds a company's row as the parent of its name text and reads whether the check
 * mark is visible.
 */
package com.miveren.qixin.ui.activity;

import static com.miveren.qixin.mxcloud.AccountRun.ZHANGWEI;
import static com.miveren.qixin.mxcloud.AccountRun.ZHANGWEI_PWD;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.miveren.qixin.mxcloud.AccountRun;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.RuixinInstance;

import org.junit.Test;

/** Choosing the major company among the user's companies (from the side menu's company name). */
public class MajorUserMultiCompanyActivityTest extends AppTestCase {

    @Test
    public void tappedCompanyBecomesTheMajorOne() throws Exception {
        Activity main = AccountRun.logIn(ZHANGWEI, ZHANGWEI_PWD);
        AccountRun.openSideMenu(main);
        main.findViewById(R.id.contact_info_company_name).performClick();
        Activity companies = AppRun.follow(main, 5000);
        assertTrue(companies instanceof MajorUserMultiCompanyActivity);
        // The test account belongs to two organisations, and the first is the major one at login.
        assertTrue(AppRun.texts(companies).contains("您的账号还加入了2个机构"));
        assertTrue(AppRun.texts(companies).contains("梦想云科技有限公司"));
        assertTrue(checked(companies, "梦想云科技有限公司"));

        AppRun.tap(companies, "梦想云研究院");
        // The change lands asynchronously, so the new check is awaited; the old one must be gone
        // by then.
        assertTrue(AppRun.waitFor(() -> checked(companies, "梦想云研究院"), 5000));
        assertTrue(!checked(companies, "梦想云科技有限公司"));
        assertEquals("梦想云研究院", RuixinInstance.getInstance().getUserMultiCompanyManager().getMajorCompany().getCompanyName());
        assertEquals("梦想云研究院", RuixinInstance.getInstance().getRuixinAccountManager().selfAccount().getCompanyName());
        // A fresh sign-in reports the chosen company's org id as its root, which shows the server
        // stored the choice.
        assertEquals("c200", AccountRun.signInElsewhere("zhangwei____cnpc.com.cn", ZHANGWEI_PWD).getString("root_org_id"));
    }

    /** Whether the row of the company shows the check mark. */
    private static boolean checked(Activity companies, String name) {
        // The check mark sits in the same row as the name, so the name's parent is searched rather
        // than the whole screen.
        View row = (View) AppRun.viewWithText(companies, name).getParent();
        return row.findViewById(R.id.major_company_check).getVisibility() == View.VISIBLE;
    }
}
