/*
 * Turns Chinese text into lowercase pinyin for sorting and index letters. getPinYin walks the
 * string by code point, collects consecutive Han characters into a run and sends each whole run
 * through one shared ICU transliterator, copying other characters through unchanged; getSortKey
 * and getAlpha build on its result. The transliterator is created lazily on first use, and every
 * call to it runs under the class lock.
 */
package com.miveren.qixin.utils.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（ICU 的 Han-Latin 转写），用于联系人、群组、公众号的排序和检索
 */
public class PinYinUtil {

    /**
     * Created on the first call to transliterate and then reused; only touched inside that
     * synchronized method.
     */
    private static Transliterator transliterator;

    /**
     * 全拼，小写、不带声调、音节间不加空格；非汉字原样保留（字母转小写）。
     * 例如 "张三abc" 得到 "zhangsanabc"
     */
    public static String getPinYin(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // 连续的汉字整段转写（多音字按词处理，如"重庆"为 chongqing），再去掉音节间的空格
        StringBuilder hanRun = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            // Walking by code point rather than by char keeps Han characters outside the Basic
            // Multilingual Plane (surrogate pairs) whole.
            int codePoint = text.codePointAt(i);
            if (isHan(codePoint)) {
                hanRun.appendCodePoint(codePoint);
            } else {
                // A non-Han character ends the current run, so the run is flushed before the
                // character is copied; for "a张b" the output order is a, the run, then b.
                appendHanRun(sb, hanRun);
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        // Flushes a run that reaches the end of the text, which the loop alone would leave
        // unwritten.
        appendHanRun(sb, hanRun);
        // Locale.ROOT keeps lowercasing the same on devices whose default locale changes case
        // mapping, such as Turkish dotted and dotless i.
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    /**
     * 排序用的 key：全拼转大写；不以字母开头的归到 "#" 下
     */
    public static String getSortKey(String text) {
        String pinyin = getPinYin(text).toUpperCase(Locale.ROOT);
        // Keys that don't start with A–Z get a "#" prefix, e.g. "123" gives "#123", and empty or
        // null text gives "#"; since '#' sorts before 'A', these group ahead of letters in plain
        // string order.
        if (pinyin.isEmpty() || !isLetter(pinyin.charAt(0))) {
            return "#" + pinyin;
        }
        return pinyin;
    }

    /**
     * 索引字母：拼音首字母的大写 A~Z，其他为 "#"
     */
    public static String getAlpha(String text) {
        // Unlike getSortKey, the text is trimmed first, so leading spaces don't push an entry
        // under "#".
        String pinyin = getPinYin(text == null ? null : text.trim());
        if (pinyin.isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(pinyin.charAt(0));
        if (isLetter(first)) {
            return String.valueOf(first);
        }
        return "#";
    }

    /**
     * 是否含有汉字
     */
    public static boolean isChinese(String text) {
        if (text == null) {
            return false;
        }
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            if (isHan(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static void appendHanRun(StringBuilder sb, StringBuilder hanRun) {
        if (hanRun.length() > 0) {
            sb.append(transliterate(hanRun.toString()).replace(" ", ""));
            hanRun.setLength(0);
        }
    }

    private static boolean isHan(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
    }

    /**
     * Applied after uppercasing, so only A–Z counts; accented or fullwidth letters end up under
     * "#".
     */
    private static boolean isLetter(char c) {
        return c >= 'A' && c <= 'Z';
    }

    private static synchronized String transliterate(String han) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(han);
    }
}
