/*
 * Converts half-width ASCII characters to their full-width forms.
 */
package com.ellatro.in.util;

/**
 * 字符工具
 */
public class Utils {

    /**
     * 半角转全角：空格转为全角空格 \u3000，其余 ASCII 可见字符（33-126）加 65248
     */
    public static String ToSBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                // Shifts into the full-width block, e.g. 'A' (65) + 65248 = 65313, U+FF21.
                // Characters outside 32 to 126, including CJK text, are left unchanged.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
}
