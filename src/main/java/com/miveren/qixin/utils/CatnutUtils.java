/*
 * Turns URLs, email addresses and phone numbers in a TextView into clickable links.
 */
package com.miveren.qixin.utils;

import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * 文本中的网址、邮箱、电话变为可点击的链接
 */
public class CatnutUtils {

    /**
     * text 为 null 时处理 textView 当前的文字
     */
    public static void vividTweet(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        // A null text keeps the view's current text, so the method can also add links to text that
        // is already set.
        if (text != null) {
            textView.setText(text);
        }
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        // Without a LinkMovementMethod the link spans are drawn, but tapping them does nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
