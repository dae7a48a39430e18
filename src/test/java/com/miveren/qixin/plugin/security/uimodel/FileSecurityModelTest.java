/*
 * Logs in, encrypts a plain file into a link path with SecurityUtils.filePathEncrypt, and finds
 * its record through RXSecurityManager by account and link. After six minutes of main-looper time,
 * filePathDecrypt writes the plaintext into SecurityConstants.TEMPORARY_PATH under the link's file
 * name and returns that path. A link with no record comes back unchanged. So does a link whose
 * ciphertext was damaged, and in that case no temporary file is written. The second test shows
 * that two links with the same file name in different folders each open to their own content.
 */
package com.miveren.qixin.plugin.security.uimodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.plugin.security.datastoremodel.RXSecurity;
import com.miveren.qixin.plugin.security.datastoremodel.RXSecurityManager;
import com.miveren.qixin.plugin.security.utils.SecurityConstants;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.SignIn;
import com.miveren.qixin.utils.SecurityUtils;
import com.miveren.qixin.utils.global.RuiXinEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The encrypted file store: a file kept only as ciphertext, opened again through its link. */
public class FileSecurityModelTest extends AppTestCase {

    @Test
    public void fileIsStoredEncryptedAndOpensThroughItsLinkOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RuixinInstance.getInstance().getRuixinAccountManager()
                .onLogin("zhangwei@cnpc.com.cn", "Zw@123456", RuiXinEnum.RuiXinLoginAccountType.MXY);
        assertTrue(AppRun.waitFor(SignIn::hasSession, 30000));

        String link = new File(context.getFilesDir(), "chat/季度报告.txt").getPath();
        // Once encryption reports success, the source copy in the cache directory no longer
        // exists.
        assertFalse(encrypt(context, "第三季度经营情况", link).exists());
        RXSecurity record = RXSecurityManager.getInstance(context).getRecordByLinkedPath("zhangwei____cnpc.com.cn", link);
        // getRealPath names the file that holds the ciphertext. Its bytes, read as UTF-8, are not
        // the original text.
        byte[] stored = Files.readAllBytes(new File(record.getRealPath()).toPath());
        assertNotEquals("第三季度经营情况", new String(stored, StandardCharsets.UTF_8));

        // the plain copy made for the encryption is removed after a while; opening decrypts anew
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        String opened = SecurityUtils.filePathDecrypt(link, context);
        assertEquals(SecurityConstants.TEMPORARY_PATH + "季度报告.txt", opened);
        assertEquals("第三季度经营情况", new String(Files.readAllBytes(new File(opened).toPath()), StandardCharsets.UTF_8));

        // a link never encrypted is its own path; a damaged store opens to nothing new
        assertEquals("/sdcard/plain.txt", SecurityUtils.filePathDecrypt("/sdcard/plain.txt", context));
        new File(opened).delete();
        // The ciphertext is overwritten with three arbitrary bytes. The earlier temporary file was
        // deleted first, so the check below shows that a failed decryption writes nothing new.
        Files.write(new File(record.getRealPath()).toPath(), new byte[]{1, 2, 3});
        assertEquals(link, SecurityUtils.filePathDecrypt(link, context));
        assertFalse(new File(opened).exists());
    }

    @Test
    public void linksWithTheSameFileNameOpenToTheirOwnContent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RuixinInstance.getInstance().getRuixinAccountManager()
                .onLogin("zhangwei@cnpc.com.cn", "Zw@123456", RuiXinEnum.RuiXinLoginAccountType.MXY);
        assertTrue(AppRun.waitFor(SignIn::hasSession, 30000));

        // Both links end in 方案.txt. The temporary file is named after the link's file name alone,
        // so both open to the same temporary path.
        String first = new File(context.getFilesDir(), "chat/a/方案.txt").getPath();
        String second = new File(context.getFilesDir(), "chat/b/方案.txt").getPath();
        encrypt(context, "一号方案", first);
        encrypt(context, "二号方案", second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));

        // Each link is opened and read before the next one, because the second open rewrites the
        // same temporary file.
        for (String[] link : new String[][]{{first, "一号方案"}, {second, "二号方案"}}) {
            String opened = SecurityUtils.filePathDecrypt(link[0], context);
            assertEquals(link[1], new String(Files.readAllBytes(new File(opened).toPath()), StandardCharsets.UTF_8));
        }
    }

    /** Encrypts text, written to a plain copy of the link's name, into link; returns the plain copy. */
    private static File encrypt(Context context, String text, String link) throws Exception {
        // The source copy goes in the cache directory under the link's file name.
        File plain = new File(context.getCacheDir(), new File(link).getName());
        Files.write(plain.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // done[0] records success and done[1] records failure. The array lets the callbacks set
        // them from whichever thread calls back.
        boolean[] done = new boolean[2];
        SecurityUtils.filePathEncrypt(plain.getPath(), link, context, true, new SecurityUtils.FileSecurityCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailed() {
                done[1] = true;
            }
        });
        // Waits for either callback, then requires success. A failure therefore fails the test as
        // soon as it is reported, not after 10000 ms.
        assertTrue(AppRun.waitFor(() -> done[0] || done[1], 10000));
        assertTrue(done[0]);
        return plain;
    }
}
