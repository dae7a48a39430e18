/*
 * Puts a small PNG into the media store, then has the bridge page ask for a photo to be picked and
 * uploaded to the test server's upload address. The album screen is driven by hand, and its result
 * is handed back to the browser through ShadowActivity because Robolectric does not deliver
 * activity results on its own. The javascript reply is parsed for the file id, which is then
 * downloaded with the signed-in token to show that the server kept the file.
 */
package com.miveren.qixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.activity.AlbumActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** E9: a page has a photo picked from the album, compressed and uploaded to the file server it names. */
@Config(qualifiers = "w360dp-h1280dp")
public class PageUploadTest extends AppTestCase {

    @Test
    public void pickedPhotoReachesTheServer() throws Exception {
        // a photo on the phone's storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting a row gives the media store an entry and a DATA path; the image file itself
        // must then be written at that path for the album to list it.
        Uri photo = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor row = resolver.query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            // Any decodable image will do; a 64 by 48 all-black PNG keeps the compression step
            // small.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        }

        Bridge page = Bridge.fromAccountCard();
        String server = System.getProperty("mxcloud.server");
        // The success and fail names are distinct so that the reply can be told apart below.
        page.send("imwebviewjs::selectResourceAndUpload&{\"url\":\"" + server + "/core/rxfilex/upload\",\"mediaType\":1,"
                + "\"success\":\"uploaded\",\"fail\":\"failed\"}");
        SignedIn.tap(page.browser, "从相册选择");
        Activity picker = AppRun.follow(page.browser, 20000);
        assertTrue(picker instanceof AlbumActivity);
        GridView photos = picker.findViewById(R.id.grid_view);
        assertTrue(AppRun.waitFor(() -> photos.getAdapter().getCount() == 1, 5000));
        photos.performItemClick(null, 0, 0);
        SignedIn.tap(picker, "确定(1/1)");
        ShadowActivity browser = shadowOf(page.browser);
        // The picker has finished with its result set, but the browser only sees that result once
        // receiveResult passes it the picker's intent, result code and data.
        browser.receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        String before = page.loadedUrl();
        assertTrue(AppRun.waitFor(() -> page.loadedUrl() != before && page.loadedUrl().contains("uploaded("), 20000));
        String reply = page.loadedUrl();
        // The reply has the form javascript:var name={...};uploaded(name);, so the JSON sits
        // between the first = and the callback call.
        JSONObject result = JSON.parseObject(reply.substring(reply.indexOf('=') + 1, reply.indexOf(";uploaded(")));
        String fileId = result.getJSONObject("data").getString("fileid");
        // the server keeps the compressed photo
        byte[] kept = new OkHttpClient().newCall(new Request.Builder().url(server + "/core/rxfilex/download")
                .post(new FormBody.Builder().add("fileid", fileId)
                        .add("sessionid", RuixinInstance.getInstance().getRuixinAccount().token()).build()).build())
                .execute().body().bytes();
        assertTrue(kept.length > 0);
        assertEquals(0, result.getIntValue("result"));
    }
}
