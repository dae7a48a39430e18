/*
 * Builds a preview-service URL from an attachment's download URL and opens it in the browser page
 * through BrowserActivityIntentUtils. When no preview service is configured or the file URL is
 * empty, it shows a toast instead.
 */
package com.miveren.qixin.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.miveren.qixin.R;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.qixin.utils.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网页中的附件：通过文档在线预览服务（UrlConfig.getAttachmentUrl）在浏览器页面中打开
 */
public class AttachmentSelector {

    private Context mContext;

    public AttachmentSelector(Context context) {
        mContext = context;
    }

    /**
     * 预览附件
     *
     * @param fileName   附件名
     * @param fileUrl    附件下载地址
     * @param fileSuffix 附件后缀（小写）
     * @param extras     额外传给浏览器页面的参数，可为 null
     */
    public void operateAttachment(String fileName, String fileUrl, String fileSuffix, Bundle extras) {
        String previewUrl = UrlConfig.getAttachmentUrl();
        if (TextUtils.isEmpty(previewUrl) || TextUtils.isEmpty(fileUrl)) {
            ToastUtils.showShort(mContext.getString(R.string.attachment_preview_unsupported));
            return;
        }
        try {
            String url = previewUrl + (previewUrl.contains("?") ? "&" : "?")
                    + "url=" + URLEncoder.encode(fileUrl, "UTF-8")
                    + "&name=" + URLEncoder.encode(fileName == null ? "" : fileName, "UTF-8")
                    + "&type=" + URLEncoder.encode(fileSuffix == null ? "" : fileSuffix, "UTF-8");
            Bundle bundle = new Bundle();
            if (extras != null) {
                // The caller's extras go in first, so the "path" and "subappTitle" values set next
                // override any keys of the same name.
                bundle.putAll(extras);
            }
            bundle.putString("path", url);
            bundle.putString("subappTitle", fileName);
            BrowserActivityIntentUtils.intent(mContext, bundle);
        } catch (UnsupportedEncodingException e) {
            ToastUtils.showShort(mContext.getString(R.string.attachment_preview_unsupported));
        }
    }
}
