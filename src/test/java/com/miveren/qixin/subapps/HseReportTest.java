/*
 * Drives the HSE report flow from the media choice to the server. selector opens the choice in HSE
 * mode and taps the take-photo entry. takePicture answers the camera intent that follows and, when
 * the app moves on, writes a file of the requested size to the path the next intent carries. The
 * tests start that next screen, send or try to send, and then read the server's hseReports list to
 * see what arrived. Each test signs in afresh through SignedIn.mainScreen.
 */
package com.miveren.qixin.subapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.subapps.hse.activity.HseSendActivity;
import com.miveren.qixin.ui.activity.MediaSelectorActivity;

import org.junit.Test;

import java.io.FileOutputStream;
import java.io.OutputStream;

/** HSE reporting: a picture taken from the media choice is reported to biz/hse. */
public class HseReportTest extends AppTestCase {

    /** The media choice for an HSE report, and the camera it opens on "拍照". */
    private static Activity selector(Activity main) throws Exception {
        Intent intent = new Intent(main, MediaSelectorActivity.class);
        intent.putExtra("UsageType", MediaSelectorActivity.UsageType.HSE.getValue());
        intent.putExtra("userName", "张伟");
        // The extras select the HSE usage of the selector, and the title check confirms that mode
        // before the tap.
        Activity selector = AppRun.start(intent);
        assertTrue(AppRun.texts(selector).contains("HSE随手拍"));
        assertTrue(AppRun.tap(selector, "拍照"));
        return selector;
    }

    /** The camera app answers; on RESULT_OK the picture is in the file it was given (written here). */
    private static Intent takePicture(Activity selector, int result, int size) throws Exception {
        Intent camera = AppRun.nextStarted(selector);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Robolectric feeds the result back to the selector as if the camera had answered. idle
        // then lets the selector act on it before the test asks what it started next.
        shadowOf(selector).receiveResult(camera, result, null);
        AppRun.idle();
        Intent next = AppRun.nextStarted(selector);
        // On a cancel the selector starts nothing, so next is null and no file is written. The
        // cancelled test asserts exactly that null.
        if (next != null) {
            try (OutputStream out = new FileOutputStream(next.getStringExtra("picturePath"))) {
                // Writes size zero bytes: 2048 gives a nonempty picture, and 0 gives an empty file
                // that the send screen must refuse.
                out.write(new byte[size]);
            }
        }
        return next;
    }

    @Test
    public void aPictureTakenForHseIsReportedWithItsDescription() throws Exception {
        Activity selector = selector(SignedIn.mainScreen());
        Activity send = AppRun.start(takePicture(selector, Activity.RESULT_OK, 2048));
        assertTrue(send instanceof HseSendActivity);
        ((EditText) send.findViewById(R.id.hse_send_desc)).setText("三号井场护栏松动");
        assertTrue(AppRun.tap(send, "发送"));
        // Polls for up to 10000 ms until the send screen finishes after sending.
        assertTrue(AppRun.waitFor(send::isFinishing, 10000));
        assertEquals("上报成功", AppRun.toast());
        String reports = SignedIn.serverList("hseReports");
        // The list text is the assertion message, so a failure shows what the server received.
        assertTrue(reports, reports.contains("三号井场护栏松动") && reports.contains("\"datasource\":\"camera\"")
                && reports.contains("\"userName\":\"张伟\"") && reports.contains("\"serviceName\":\"hse\"")
                && reports.contains(".jpg"));
    }

    @Test
    public void aCancelledCameraReportsNothingAndAnEmptyPictureIsRefused() throws Exception {
        Activity main = SignedIn.mainScreen();
        // Cancel case: a fresh selector, RESULT_CANCELED, and nothing started next.
        assertNull(takePicture(selector(main), Activity.RESULT_CANCELED, 0));

        Activity selector = selector(main);
        Activity send = AppRun.start(takePicture(selector, Activity.RESULT_OK, 0));
        assertTrue(AppRun.tap(send, "发送"));
        // An empty picture keeps the send screen open, and the server list stays "[]", the text of
        // an empty list.
        assertTrue(AppRun.waitFor(() -> "请选择图片或视频".equals(AppRun.toast()), 10000));
        assertFalse(send.isFinishing());
        assertEquals("[]", SignedIn.serverList("hseReports"));
    }
}
