/*
 * Signs a user in, sets up the mail account against a local mail server, delivers one received
 * mail and composes one draft, then checks that the mail screen's inbox and draft lists keep them
 * apart. The mail server is started before each test and stopped after it, so each test sees only
 * its own mail. compose follows the verify-then-compose path off the main thread and returns the
 * activity that path opens.
 */
package com.miveren.qixin.subapps.rxmail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.icegreen.greenmail.util.GreenMail;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.subapps.SignedInAccess;
import com.miveren.qixin.subapps.rxmail.model.RMVerifyModel;
import com.miveren.qixin.subapps.rxmail.ui.activity.RMDetailActivity;
import com.miveren.qixin.subapps.rxmail.ui.activity.RMMainActivity;
import com.miveren.qixin.subapps.rxmail.ui.compose.verify.RMVerifyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** The mail screen's inbox and draft lists. */
public class MailListTest extends AppTestCase {

    /**
     * Set by startMail and used by stopMail, so it holds only the current test's server.
     */
    private GreenMail mail;

    @Before
    public void startMail() {
        mail = MailServer.start();
    }

    @After
    public void stopMail() {
        mail.stop();
    }

    /** Writing a new mail as the mine page's recommendation does: the account is checked, the inbox synced, a draft kept. */
    static Activity compose(Activity from, String subject, String content) {
        RMVerifyModel model = new RMVerifyModel();
        model.setContext(from);
        model.setUserEmail("zhangwei@cnpc.com.cn");
        model.setUserName("张伟");
        model.setGotoComposeType(1);
        model.setMailSubject(subject);
        model.setMailContent(content);
        // The runnable is run on its own thread, so the wait below is what joins the test back to
        // its result.
        new Thread(RMVerifyManager.getInstance(model).runnable).start();
        // A one-slot array, because the lambda cannot assign a local variable but can fill an
        // array element.
        Intent[] next = new Intent[1];
        // Polls up to 15000 ms for an activity started from the calling screen, keeping the first
        // intent found.
        AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(from)) != null, 15000);
        // Returns null when nothing was started in time; otherwise the started activity.
        return next[0] == null ? null : startQuietly(next[0]);
    }

    /**
     * Wraps the checked exception from AppRun.start so compose can call it inside an expression.
     */
    private static Activity startQuietly(Intent intent) {
        try {
            return AppRun.start(intent);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theInboxListsReceivedMailAndTheDraftsTheDraft() throws Exception {
        Activity main = SignedInAccess.mainScreen();
        MailServer.setUp(main, "Zw@123456");
        MailServer.deliver(mail, "zhangwei@cnpc.com.cn", "lina@cnpc.com.cn", "预算表", "请审阅附件中的预算表。");
        // The draft exists only as a draft, so it must appear in the drafts list and not the
        // inbox.
        Activity draft = compose(main, "推荐一个好用的应用", "欢迎使用梦想云。");
        assertTrue(draft instanceof RMDetailActivity);

        Activity mailScreen = AppRun.start(new Intent(main, RMMainActivity.class));
        // The inbox is loaded asynchronously, so the test waits up to 5000 ms for the sender and
        // subject to appear.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(mailScreen).containsAll(Arrays.asList("lina@cnpc.com.cn", "预算表")), 5000));
        assertTrue(!AppRun.texts(mailScreen).contains("推荐一个好用的应用"));
        // Switching to drafts replaces the list: the draft's texts must appear and the inbox
        // subject must go.
        mailScreen.findViewById(R.id.rm_main_drafts).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(mailScreen).containsAll(Arrays.asList("推荐一个好用的应用", "欢迎使用梦想云。")), 5000));
        assertTrue(!AppRun.texts(mailScreen).contains("预算表"));
    }
}
