/*
 * Builds an outgoing message on a jakarta.mail MimeMessage whose Session comes from empty
 * Properties, so the message carries no server settings. Callers set the sender, recipients,
 * subject, sent date and a MimeMultipart body, and getMimeMessage then hands the result to
 * whatever sends it. rxmail Address values become InternetAddress objects with the personal name
 * encoded in UTF-8, and rxmail recipient types are mapped onto the jakarta.mail ones. Each
 * jakarta.mail failure is rethrown as the rxmail MessagingException.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin.internet;

import com.miveren.qixin.subapps.rxmail.engine.plugin.Address;
import com.miveren.qixin.subapps.rxmail.engine.plugin.Message;
import com.miveren.qixin.subapps.rxmail.engine.plugin.MessagingException;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;

/**
 * 要发送的 MIME 邮件
 */
public class MimeMessage extends Message {

    /**
     * Session.getInstance, not getDefaultInstance, so each message gets its own session built from
     * empty properties.
     */
    private final jakarta.mail.internet.MimeMessage mMessage =
            new jakarta.mail.internet.MimeMessage(Session.getInstance(new Properties()));

    public void addSentDate(Date sentDate) throws MessagingException {
        try {
            mMessage.setSentDate(sentDate);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("addSentDate", e);
        }
    }

    public void setFrom(Address from) throws MessagingException {
        try {
            mMessage.setFrom(toInternetAddress(from));
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("setFrom", e);
        }
    }

    public void setRecipients(RecipientType type, Address[] addresses) throws MessagingException {
        // Addresses are converted before the try block, so an encoding failure surfaces as the
        // "address" error from toInternetAddress rather than as a setRecipients error.
        InternetAddress[] recipients = new InternetAddress[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            recipients[i] = toInternetAddress(addresses[i]);
        }
        try {
            // setRecipients replaces any list already set for that type, so calling it twice for
            // CC keeps only the second list.
            mMessage.setRecipients(toRecipientType(type), recipients);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("setRecipients " + type, e);
        }
    }

    public void setSubject(String subject) throws MessagingException {
        try {
            // The subject is encoded in UTF-8, so non-ASCII characters still give an ASCII-only
            // header.
            mMessage.setSubject(subject, "UTF-8");
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("setSubject", e);
        }
    }

    public void setBody(MimeMultipart body) throws MessagingException {
        try {
            // Replaces any earlier content of the message with the multipart.
            mMessage.setContent(body.getMultipart());
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("setBody", e);
        }
    }

    /**
     * 交给发信服务器的邮件
     */
    public jakarta.mail.internet.MimeMessage getMimeMessage() {
        return mMessage;
    }

    private static InternetAddress toInternetAddress(Address address) throws MessagingException {
        try {
            // The three-argument constructor stores the address string without parsing it, and
            // only UnsupportedEncodingException is caught here.
            return new InternetAddress(address.getAddress(), address.getPersonal(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new MessagingException("address " + address.getAddress(), e);
        }
    }

    /**
     * CC and BCC map directly, and every other value, TO included, falls to TO. A null type throws
     * NullPointerException at the switch.
     */
    private static jakarta.mail.Message.RecipientType toRecipientType(RecipientType type) {
        switch (type) {
            case CC:
                return jakarta.mail.Message.RecipientType.CC;
            case BCC:
                return jakarta.mail.Message.RecipientType.BCC;
            default:
                return jakarta.mail.Message.RecipientType.TO;
        }
    }
}
