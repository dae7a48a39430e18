/*
 * Exercises SsoManager: shadowLogin enqueues a login work and returns its id, finished polls
 * WorkManager until that work reaches a final state, and the work's output and the session are
 * then checked. A genuine ticket comes from AccountRun.signInElsewhere. The second test checks the
 * 24-hour arithmetic of judgmentDate and isLoginTimeOut.
 */
package com.miveren.qixin.service.manager;

import static org.junit.Assert.*;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.miveren.qixin.mxcloud.AccountRun;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.utils.global.RuiXinEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** Logging in with an SSO ticket another app of the user holds, and the 24-hour window of a stored one. */
public class SsoManagerTest extends AppTestCase {

    /**
     * The index of the ACCOUNT login type, passed as the last argument of every shadowLogin.
     */
    private static final int ACCOUNT = RuiXinEnum.RuiXinLoginAccountType.ACCOUNT.getIndex();

    @Test
    public void ticketLogsInTheUserItWasIssuedTo() throws Exception {
        SsoManager sso = RuixinInstance.getInstance().getSsoManager();
        // A ticket the server never issued makes the work fail, with the reason in its output
        // data.
        WorkInfo forged = finished(sso.shadowLogin("browser", "0123456789abcdef", "manual", System.currentTimeMillis(), "", ACCOUNT));
        assertEquals(WorkInfo.State.FAILED, forged.getState());
        assertEquals("统一身份认证令牌无效", forged.getOutputData().getString("cause"));
        WorkInfo none = finished(sso.shadowLogin("browser", "", "manual", System.currentTimeMillis(), "", ACCOUNT));
        // An empty ticket does not fail with a cause; the output result is "toIam".
        assertEquals("toIam", none.getOutputData().getString("result"));

        String ticket = AccountRun.signInElsewhere("zhangwei____cnpc.com.cn", AccountRun.ZHANGWEI_PWD).getString("token");
        WorkInfo done = finished(sso.shadowLogin("browser", ticket, "manual", System.currentTimeMillis(), "", ACCOUNT));
        assertEquals(WorkInfo.State.SUCCEEDED, done.getState());
        assertEquals("zhangwei____cnpc.com.cn", AccountRun.session().getString("unique_name", null));
        // The session token differs from the ticket: the ticket is exchanged for a token of the
        // app's own.
        assertNotEquals(ticket, RuixinInstance.getInstance().getRuixinAccountManager().token());
        assertTrue(AppRun.waitFor(() -> AccountRun.succeeded("browser"), 10000));
        assertTrue(AppRun.waitFor(() -> AccountRun.imConnected(), 5000));
        assertEquals("张伟", RuixinInstance.getInstance().getVCardManager().getUserInfo("zhangwei____cnpc.com.cn").getRealName());
    }

    @Test
    public void storedSsoTokenCountsForTwentyFourHours() throws Exception {
        SsoManager sso = RuixinInstance.getInstance().getSsoManager();
        long start = System.currentTimeMillis();
        // Inclusive window: exactly 86,400,000 ms later is still inside, one ms more is not, and
        // an end before the start is not.
        assertTrue(sso.judgmentDate(start, start + 86_400_000L));
        assertFalse(sso.judgmentDate(start, start + 86_400_001L));
        assertFalse(sso.judgmentDate(start, start - 1));

        // With nothing stored this returns false and saves the given time as startTime, as the
        // next line checks.
        assertFalse("nothing stored", sso.isLoginTimeOut(start));
        assertEquals(start, AccountRun.session().getLong("startTime", 0));
        sso.upDateSsoInfo(start, "sso-1");
        // After storing, true means still inside the window, even at exactly 24 h.
        assertTrue(sso.isLoginTimeOut(start + 86_400_000L));
        assertFalse(sso.isLoginTimeOut(start + 86_400_001L));
    }

    private static WorkInfo finished(UUID id) throws Exception {
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        WorkInfo[] info = new WorkInfo[1];
        assertTrue(AppRun.waitFor(() -> {
            try {
                // An exception from get is taken as not yet known, and polling goes on for up to
                // 15 s.
                info[0] = workManager.getWorkInfoById(id).get();
            } catch (Exception e) {
                return false;
            }
            return info[0] != null && info[0].getState().isFinished();
        }, 15000));
        return info[0];
    }
}
