package com.miveren.qixin.subapps.hse.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * HSE 随手拍：显示 MediaSelectorActivity 选好的照片、视频或相册图片。
 * "datasource" 为 "camera" 时读 "picturePath"，"video" 时读 "videoPath"，"album" 时读 "pathList"
 */
public class HseSendActivity extends BaseFingerprintActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hse_send_activity);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getPageTitle());
        Intent intent = getIntent();
        String datasource = intent.getStringExtra("datasource");
        List<String> paths = new ArrayList<>();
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
            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(0));
            if (bitmap != null) {
                ImageView imageView = (ImageView) findViewById(R.id.hse_send_image);
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected String getPageTitle() {
        return getString(R.string.hse);
    }
}
