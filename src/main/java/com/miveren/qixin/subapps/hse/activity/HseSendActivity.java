/*
 * onCreate collects file paths from the intent according to datasource, lists them as text and
 * previews the first picture. send reads the first path on a worker thread, posts it with the form
 * fields and reports the result on the UI thread. The title-bar send button is disabled while a
 * request runs and enabled again on failure, while success closes the page. getPageTitle is the
 * only overridable piece, so a subclass can change the title.
 */
package com.miveren.qixin.subapps.hse.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.subapps.hse.engine.HseMiddleWhatHttpResponse;
import com.miveren.qixin.subapps.hse.engine.HseMiddleWhatServiceHttpPost;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HSE 随手拍：显示 MediaSelectorActivity 选好的照片、视频或相册图片。
 * "datasource" 为 "camera" 时读 "picturePath"，"video" 时读 "videoPath"，"album" 时读 "pathList"。
 * 发送时把描述和第一个文件（BASE64）以 "report" 接口上报到 biz/hse，应答 status 为 "0" 表示成功
 */
public class HseSendActivity extends BaseFingerprintActivity {

    /**
     * Filled once in onCreate; only index 0 is previewed and sent, and the other album paths are
     * only listed.
     */
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hse_send_activity);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getPageTitle());
        Intent intent = getIntent();
        String datasource = intent.getStringExtra("datasource");
        // An unknown datasource or a missing extra leaves paths empty, and send then does nothing.
        if ("camera".equals(datasource) && intent.getStringExtra("picturePath") != null) {
            paths.add(intent.getStringExtra("picturePath"));
        } else if ("video".equals(datasource) && intent.getStringExtra("videoPath") != null) {
            paths.add(intent.getStringExtra("videoPath"));
        } else if ("album".equals(datasource) && intent.getStringArrayListExtra("pathList") != null) {
            paths.addAll(intent.getStringArrayListExtra("pathList"));
        }
        StringBuilder text = new StringBuilder();
        for (String path : paths) {
            text.append(path).append('\n');
        }
        ((TextView) findViewById(R.id.content_text)).setText(text.toString());
        // 照片显示第一张的预览，视频只列出路径
        if (!paths.isEmpty() && !"video".equals(datasource)) {
            // decodeFile returns null for a file it cannot decode, and the preview then stays
            // hidden.
            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(0));
            if (bitmap != null) {
                ImageView imageView = (ImageView) findViewById(R.id.hse_send_image);
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            }
        }
        findViewById(R.id.title_right).setOnClickListener(v -> send());
    }

    private void send() {
        // With nothing to upload it returns silently, and the button stays enabled.
        if (paths.isEmpty()) {
            return;
        }
        Intent intent = getIntent();
        Map<String, String> params = new HashMap<>();
        params.put("content", ((EditText) findViewById(R.id.hse_send_desc)).getText().toString());
        params.put("datasource", intent.getStringExtra("datasource"));
        // Missing extras are stored as null values in the map.
        params.put("topicId", intent.getStringExtra("topicID"));
        params.put("userName", intent.getStringExtra("userName"));
        // Disabled before the thread starts, so a second tap cannot start a parallel upload.
        findViewById(R.id.title_right).setEnabled(false);
        new Thread(() -> {
            HseMiddleWhatHttpResponse response = null;
            try {
                File file = new File(paths.get(0));
                params.put("fileName", file.getName());
                // The whole file is held in memory and then as Base64 text without line breaks,
                // about 4/3 of its size; a 3 MB video becomes a string of roughly 4 MB.
                params.put("fileData", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
                response = HseMiddleWhatServiceHttpPost.sendRequest("report", params, "hse", true);
            } catch (Exception e) {
                // A read or request failure leaves response null, which falls through to the
                // failure path.
                LogUtils.e(e);
            }
            // Success needs HTTP 200 and status "0"; for example, 200 with status "1" counts as a
            // failure.
            boolean success = response != null && response.getHttpCode() == 200 && "0".equals(response.getStatus());
            // On failure a non-empty server message is shown, otherwise the generic failure text;
            // success always shows the generic success text.
            String message = response != null && !success && response.getMessage() != null && !response.getMessage().isEmpty()
                    ? response.getMessage() : getString(success ? R.string.hse_send_success : R.string.hse_send_failed);
            runOnUiThread(() -> {
                RFToast.show(this, message);
                if (success) {
                    finish();
                } else {
                    findViewById(R.id.title_right).setEnabled(true);
                }
            });
        }).start();
    }

    protected String getPageTitle() {
        return getString(R.string.hse);
    }
}
