/*
 * Chooses a MIME type for an attachment from its file name, and a transfer encoding from a MIME
 * type.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin.internet;

import org.apache.james.mime4j.util.MimeUtil;

import java.net.URLConnection;

/**
 * MIME 类型与传输编码
 */
public class MimeUtility {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    /**
     * 按文件扩展名取 MIME 类型，未知时为 application/octet-stream
     */
    public static String getMimeTypeByExtension(String filename) {
        // Uses the JDK's name-to-type table, and both a null name and an unrecognised extension
        // fall back to DEFAULT_MIME_TYPE.
        String mimeType = filename == null ? null : URLConnection.guessContentTypeFromName(filename);
        return mimeType != null ? mimeType : DEFAULT_MIME_TYPE;
    }

    /**
     * 附件的传输编码：邮件附件（message/*）用 8bit，其他用 base64
     */
    public static String getEncodingforType(String type) {
        // mime4j's MimeUtil.isMessage decides which types count as messages, and only those get
        // 8bit.
        return MimeUtil.isMessage(type) ? MimeUtil.ENC_8BIT : MimeUtil.ENC_BASE64;
    }
}
