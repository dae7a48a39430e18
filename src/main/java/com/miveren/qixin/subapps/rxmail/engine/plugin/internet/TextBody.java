/*
 * Immutable holder for one body text, stored as given with null included, which MimeBodyPart's
 * text constructor reads.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin.internet;

/**
 * 邮件的文字正文
 */
public class TextBody {

    private final String mText;

    public TextBody(String text) {
        this.mText = text;
    }

    public String getText() {
        return mText;
    }
}
