/*
 * Wraps one jakarta.mail MimeBodyPart and fills it from exactly one source, chosen by constructor:
 * a nested multipart, a file, or UTF-8 text. Callers then add headers or set the transfer encoding
 * on that same part. Each jakarta.mail MessagingException is rethrown as the rxmail
 * MessagingException with a short context message. MimeMultipart.addBodyPart reaches the wrapped
 * part through the package-private getPart.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin.internet;

import com.miveren.qixin.subapps.rxmail.engine.plugin.MessagingException;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;

/**
 * 邮件体的一部分：正文、嵌套的多部分或附件文件
 */
public class MimeBodyPart {

    /**
     * Created once per wrapper, so the constructor's content and any later headers all land on
     * this one part.
     */
    private final jakarta.mail.internet.MimeBodyPart mPart = new jakarta.mail.internet.MimeBodyPart();

    public MimeBodyPart(MimeMultipart body) throws MessagingException {
        try {
            mPart.setContent(body.getMultipart());
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("multipart body", e);
        }
    }

    /**
     * 附件：内容取自文件，Content-Type 等头由调用方添加
     */
    public MimeBodyPart(BinaryTempFileBody body) throws MessagingException {
        try {
            // FileDataSource opens the file only when the part's data is read, so the file must
            // still exist when the message is written out.
            mPart.setDataHandler(new DataHandler(new FileDataSource(body.getFile())));
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("file body " + body.getFile(), e);
        }
    }

    /**
     * @param mimeType 正文类型，如 text/html，字符集为 UTF-8
     */
    public MimeBodyPart(TextBody body, String mimeType) throws MessagingException {
        try {
            // setText takes only the subtype, so for "text/html" the substring after '/' is
            // "html", which gives text/html with charset UTF-8. A mimeType with no '/' makes
            // indexOf return -1, and the substring from 0 is then the whole string.
            mPart.setText(body.getText(), "UTF-8", mimeType.substring(mimeType.indexOf('/') + 1));
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("text body " + mimeType, e);
        }
    }

    public void addHeader(String name, String value) throws MessagingException {
        try {
            mPart.addHeader(name, value);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("addHeader " + name, e);
        }
    }

    /**
     * 设置 Content-Transfer-Encoding
     */
    public void setEncoding(String encoding) throws MessagingException {
        try {
            // setHeader replaces any existing Content-Transfer-Encoding value, whereas addHeader
            // would add another header with the same name.
            mPart.setHeader("Content-Transfer-Encoding", encoding);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("setEncoding " + encoding, e);
        }
    }

    /**
     * Package-private, so only classes in this package can reach it; MimeMultipart.addBodyPart
     * uses it to add the underlying part.
     */
    jakarta.mail.internet.MimeBodyPart getPart() {
        return mPart;
    }
}
