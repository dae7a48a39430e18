/*
 * Seeds the signed-in user's file transfer chat with two image messages and checks the image
 * viewer. One image is a three-byte file in app storage; the other is uploaded to the file server
 * first and linked by its file id and a thumbnail URL. Opening the chat's image shows the newer
 * one, whose full file must be downloaded and recorded under its file id in the file_manager
 * preferences. The test then swipes to the older image, opens its long-press menu, and opens the
 * list of all the chat's images, which must hold both. The helper image writes each message and
 * its file record straight to the database.
 */
package com.miveren.qixin.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.fragment.MXCloudContactsFragment;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.ui.activity.ChatImageActivity;
import com.miveren.qixin.ui.activity.ChatImageListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** D5: the image viewer of a chat: a picture kept on the phone, one fetched from the file server, the list of both. */
@Config(qualifiers = "w360dp-h1280dp")
public class ChatImageTest extends AppTestCase {

    @Test
    public void imagesOfAChat() throws Exception {
        Activity main = SignedIn.zhangwei();
        // The file transfer chat is the user's conversation with themselves, so the account and
        // the conversation id are both this id.
        String me = "zhangwei____cnpc.com.cn";
        // two pictures in the file transfer chat, as the IM keeps them: one on the phone, one on the server
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        // Three bytes, so the local picture cannot be confused with the four-byte remote one.
        Files.write(local.toPath(), new byte[]{1, 2, 3});
        byte[] remote = {4, 5, 6, 7};
        // The signed-in account's token is sent as the upload's sessionid form field.
        String token = RuixinInstance.getInstance().getRuixinAccount().token();
        String root = System.getProperty("mxcloud.server") + "/core/rxfilex/";
        // Uploads the four bytes as hd.jpg with a multipart POST to the file server, outside the
        // app.
        String reply = new OkHttpClient().newCall(new Request.Builder().url(root + "upload").post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("sessionid", token)
                .addFormDataPart("file", "hd.jpg", RequestBody.create(MediaType.parse("image/jpeg"), remote)).build()).build())
                .execute().body().string();
        // The server's JSON reply names the stored file by its fileid.
        String fileId = JSON.parseObject(reply).getString("fileid");
        // m1 has only a local path, no file id or thumbnail.
        image(me, "m1", 1000, null, local.getPath(), null);
        // m2 has the file id and a thumbnail URL built from the same download endpoint.
        image(me, "m2", 2000, fileId, null, root + "download?fileid=" + fileId + "&thumbnail=thumbnail");

        SignedIn.tabView(main, MXCloudContactsFragment.class);
        Activity chat = SignedIn.open(main, "文件传输助手");
        // The chat shows an image message as the text [图片] once its messages have loaded.
        AppRun.waitFor(() -> AppRun.texts(chat).contains("[图片]"), 15000);
        Activity viewer = SignedIn.open(chat, "[图片]");
        assertTrue(viewer instanceof ChatImageActivity);
        // the latest picture: its full size comes from the server
        assertEquals("m2", viewer.getIntent().getStringExtra("messageID"));
        SharedPreferences downloads = RuntimeEnvironment.getApplication().getSharedPreferences("file_manager", Context.MODE_PRIVATE);
        // The download records the file id with its saved path; the test waits for that entry.
        assertTrue(AppRun.waitFor(() -> downloads.getString(fileId, null) != null, 15000));
        // The saved file must hold the exact four bytes that were uploaded.
        assertArrayEquals(remote, Files.readAllBytes(new File(downloads.getString(fileId, null)).toPath()));

        // a swipe back to the picture on the phone, and its menu
        ((ChatImageActivity) viewer).onDragRight(true);
        ((ChatImageActivity) viewer).onLongTouch(true);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(viewer).containsAll(Arrays.asList("保存图片", "分享图片")), 5000));
        // The menu is closed so the next click reaches the viewer.
        ShadowDialog.getLatestDialog().dismiss();

        viewer.findViewById(R.id.iv_all_chat_image).performClick();
        Activity list = AppRun.follow(viewer, 20000);
        assertTrue(list instanceof ChatImageListActivity);
        // Two entries, one per seeded image message.
        assertEquals(2, ((GridView) list.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    /**
     * Inserts the file record first, because the message links to it by the row id the insert
     * returns.
     */
    private static void image(String me, String id, long time, String fileId, String path, String thumbnail) {
        FileContent content = new FileContent();
        content.setFileId(fileId);
        content.setFilePath(path);
        content.setFileThumbnails(thumbnail);
        long contentId = DaoManager.getInstance().getDaoSession().insert(content);
        BaseChatMessage message = new BaseChatMessage();
        message.setAccount(me);
        message.setConversationId(me);
        message.setMessageId(id);
        // Received image messages, the type and direction the viewer lists.
        message.setDirection(RuixinMessage.Direction.RECEIVE);
        message.setMsgType(RuixinMessage.MsgType.IMAGE);
        message.setMsgServerTime(time);
        message.setFileMsgContentId(contentId);
        BaseChatMsgDBManager.getInstance(RuntimeEnvironment.getApplication()).insertOrUpdateMessage(message);
    }
}
