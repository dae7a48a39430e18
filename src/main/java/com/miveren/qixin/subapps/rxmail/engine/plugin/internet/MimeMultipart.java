/*
 * Wraps a jakarta.mail MimeMultipart that starts as multipart/mixed, lets callers change its
 * subtype and append wrapped body parts, and hands the underlying multipart to MimeMessage.setBody
 * or to the nesting MimeBodyPart constructor through getMultipart.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin.internet;

import com.miveren.qixin.subapps.rxmail.engine.plugin.MessagingException;

/**
 * 多部分邮件体（默认 multipart/mixed）
 */
public class MimeMultipart {

    private final jakarta.mail.internet.MimeMultipart mMultipart = new jakarta.mail.internet.MimeMultipart();

    /**
     * Changes only the subtype; for example, "alternative" gives multipart/alternative.
     */
    public void setSubType(String subType) throws MessagingException {
        try {
            mMultipart.setSubType(subType);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("setSubType " + subType, e);
        }
    }

    public void addBodyPart(MimeBodyPart part) throws MessagingException {
        try {
            // Parts keep the order in which they are added.
            mMultipart.addBodyPart(part.getPart());
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("addBodyPart", e);
        }
    }

    jakarta.mail.internet.MimeMultipart getMultipart() {
        return mMultipart;
    }
}
