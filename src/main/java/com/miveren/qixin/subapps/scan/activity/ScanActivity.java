/*
 * Lets the user pick a gallery image and decodes a barcode from it on a background thread.
 * onCreate opens the picker at once, and the action button reopens it. onActivityResult loads the
 * chosen bitmap, starts DecodeImgThread and returns to the UI thread with runOnUiThread for the
 * outcome. onScanResult then sends the text back to a JS caller, opens http(s) links in the
 * browser, or shows other text on the page.
 */
package com.miveren.qixin.subapps.scan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.miveren.qixin.R;
import com.miveren.qixin.module.interactive.bean.RuixinCommandBean;
import com.miveren.qixin.subapps.scan.callback.DecodeImgCallback;
import com.miveren.qixin.subapps.scan.decode.DecodeImgThread;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 扫一扫：从相册选一张二维码图片用 zxing 识别（不使用相机）。
 * 由 JS 调用（"intentSource" 为 "JSSource"）时把结果以 "resultString" 返回；
 * 否则网址在浏览器中打开（与浏览器识别图中二维码相同的参数），其他内容显示在页面上
 */
public class ScanActivity extends BaseFingerprintActivity {

    /**
     * 选图返回属于应用内部跳转，BaseFingerprintActivity 对这个请求码不再要求指纹验证
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 103;

    private TextView resultText;
    /**
     * Set once in onCreate from the "intentSource" extra and used by onScanResult to decide where
     * the result goes.
     */
    private boolean fromJS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_text);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.scan_title));
        fromJS = "JSSource".equals(getIntent().getStringExtra("intentSource"));
        resultText = (TextView) findViewById(R.id.content_text);
        resultText.setText(getString(R.string.scan_hint));
        TextView pickBtn = (TextView) findViewById(R.id.action_btn);
        pickBtn.setText(getString(R.string.album_photo));
        pickBtn.setVisibility(View.VISIBLE);
        pickBtn.setOnClickListener(v -> pickImage());
        // The picker opens immediately; if the user cancels, the hint stays visible and the button
        // can reopen it.
        pickImage();
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and results without a uri are ignored without
        // feedback.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Reads the image at full size on the UI thread; null means the stream could not be opened
        // or the data is not a decodable image.
        Bitmap bitmap = decodeBitmap(data.getData());
        if (bitmap == null) {
            RFToast.show(this, getString(R.string.scan_decode_failed));
            return;
        }
        new DecodeImgThread(bitmap, new DecodeImgCallback() {
            @Override
            public void onImageDecodeSuccess(Result result) {
                // DecodeImgThread calls back on its own thread, so view updates and finish must be
                // moved to the UI thread.
                runOnUiThread(() -> onScanResult(result.getText()));
            }

            @Override
            public void onImageDecodeFailed() {
                runOnUiThread(() -> RFToast.show(ScanActivity.this, getString(R.string.scan_decode_failed)));
            }
        }).start();
    }

    private Bitmap decodeBitmap(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // try-with-resources closes the stream even when decoding throws; decodeStream returns
            // null for data it cannot decode.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    private void onScanResult(String text) {
        // JS callers get the raw text whatever it contains, and this activity finishes.
        if (fromJS) {
            Intent intent = new Intent();
            intent.putExtra("resultString", text);
            setResult(RESULT_OK, intent);
            finish();
        } else if (text != null && (text.startsWith("http://") || text.startsWith("https://"))) {
            Bundle bundle = new Bundle();
            bundle.putString("path", text);
            bundle.putString("subappTitle", getString(R.string.scan_result));
            // Opens the browser page with an empty command menu.
            bundle.putSerializable("menu", new ArrayList<RuixinCommandBean>());
            // 浏览器据此检测扫码页面的加载超时，超时后打开 TimeOutActivity
            bundle.putString("scanResult", "scanactivity");
            BrowserActivityIntentUtils.intent(this, bundle);
            finish();
        } else {
            // Non-URL text is shown here and the activity stays open for another pick.
            resultText.setText(text);
        }
    }
}
