package com.miveren.qixin.service.manager;

import static org.junit.Assert.*;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The IAM password change: sealed for the IAM server, which the stand-in cannot open. */
public class PasswordManagerTest extends AppTestCase {

    @Test
    public void iamPasswordChangeReachesTheServerSettingAndIsRefused() {
        AtomicReference<Object> answer = new AtomicReference<>();
        PasswordManager.getInstance().resetIAMPBPassword(RuntimeEnvironment.getApplication(), "Zw@123456", "Zw@654321", new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean changed) {
                answer.set(changed);
            }

            @Override
            public void onError(int code, String message) {
                answer.set(message);
            }
        });
        assertTrue(AppRun.waitFor(() -> answer.get() != null, 10000));
        // an answer, not an unreachable host: the request went where the server setting points
        assertEquals(Boolean.FALSE, answer.get());
    }
}
