/*
 * Assembles an outgoing body in an HTML form and a plain form from the typed text, an optional
 * signature and optional quoted HTML. Callers set the options through the setters before building,
 * and buildTextHtml and buildTextPlain read the same fields in the same order, so the two forms
 * differ only in markup. The signature goes before or after the quoted part, as
 * mSignatureBeforeQuotedText decides, and is skipped when empty.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin.internet;

import android.text.Html;
import android.text.TextUtils;

import com.miveren.qixin.subapps.rxmail.engine.plugin.InsertableHtmlContent;

/**
 * 由写信内容、签名和引用的原邮件拼出要发送的正文
 */
public class TextBodyBuilder {

    private final String mMessageContent;

    /**
     * The defaults include quoted text and the signature, leave out the separator, and place the
     * signature after the quote.
     */
    private boolean mIncludeQuotedText = true;

    private boolean mInsertSeparator = false;

    private boolean mAppendSignature = true;

    private boolean mSignatureBeforeQuotedText = false;

    private String mSignature;

    private InsertableHtmlContent mQuotedTextHtml;

    /**
     * @param messageContent 写信内容（纯文本）
     */
    public TextBodyBuilder(String messageContent) {
        this.mMessageContent = messageContent;
    }

    /**
     * HTML 正文：写信内容、签名、分隔线、引用内容
     */
    public TextBody buildTextHtml() {
        // The typed text is HTML-escaped and its newlines become <br/>; for example, "a<b\nc"
        // becomes "a&lt;b<br/>c".
        StringBuilder html = new StringBuilder(textToHtml(mMessageContent));
        // Exactly one of the two signature checks can pass, so the signature is appended at most
        // once.
        if (mAppendSignature && mSignatureBeforeQuotedText) {
            appendSignatureHtml(html);
        }
        // The quoted part needs both the flag and a non-null content, and it is appended unescaped
        // because it is already HTML.
        if (mIncludeQuotedText && mQuotedTextHtml != null) {
            if (mInsertSeparator) {
                html.append("<br/><hr/>");
            }
            html.append(mQuotedTextHtml.getQuotedContent());
        }
        if (mAppendSignature && !mSignatureBeforeQuotedText) {
            appendSignatureHtml(html);
        }
        return new TextBody(html.toString());
    }

    /**
     * 纯文本正文，引用内容去掉 HTML 标记
     */
    public TextBody buildTextPlain() {
        // StringBuilder(String) throws NullPointerException on null, so mMessageContent must be
        // set for the plain form.
        StringBuilder text = new StringBuilder(mMessageContent);
        if (mAppendSignature && mSignatureBeforeQuotedText) {
            appendSignatureText(text);
        }
        if (mIncludeQuotedText && mQuotedTextHtml != null) {
            if (mInsertSeparator) {
                text.append("\n\n-----\n");
            }
            // Html.fromHtml parses the quoted HTML, and toString keeps only its text, dropping
            // tags and styling.
            text.append(Html.fromHtml(mQuotedTextHtml.getQuotedContent()).toString());
        }
        if (mAppendSignature && !mSignatureBeforeQuotedText) {
            appendSignatureText(text);
        }
        return new TextBody(text.toString());
    }

    private void appendSignatureHtml(StringBuilder html) {
        // TextUtils.isEmpty covers both null and "", so an unset signature adds nothing, not even
        // the line break.
        if (!TextUtils.isEmpty(mSignature)) {
            html.append("<br/>").append(textToHtml(mSignature));
        }
    }

    private void appendSignatureText(StringBuilder text) {
        if (!TextUtils.isEmpty(mSignature)) {
            text.append("\n").append(mSignature);
        }
    }

    private static String textToHtml(String text) {
        // Escaping runs first and newline replacement second, so the inserted <br/> tags are not
        // escaped themselves.
        return TextUtils.htmlEncode(text).replace("\n", "<br/>");
    }

    public void setIncludeQuotedText(boolean includeQuotedText) {
        this.mIncludeQuotedText = includeQuotedText;
    }

    public void setInsertSeparator(boolean insertSeparator) {
        this.mInsertSeparator = insertSeparator;
    }

    public void setAppendSignature(boolean appendSignature) {
        this.mAppendSignature = appendSignature;
    }

    public void setSignatureBeforeQuotedText(boolean signatureBeforeQuotedText) {
        this.mSignatureBeforeQuotedText = signatureBeforeQuotedText;
    }

    public void setSignature(String signature) {
        this.mSignature = signature;
    }

    public void setQuotedTextHtml(InsertableHtmlContent quotedTextHtml) {
        this.mQuotedTextHtml = quotedTextHtml;
    }
}
