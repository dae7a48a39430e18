/*
 * Looks up attribute values in the theme of the given Activity or Context.
 */
package com.miveren.qixin.utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

/**
 * 读取当前主题中属性的值
 */
public class AttrUtils {

    /**
     * 属性引用的资源 ID，主题中没有该属性时返回 0
     */
    public static int getResIdByAttr(Activity activity, int attr) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, references are followed to the final value. resourceId
        // stays 0 when that value is a literal, such as a color, rather than a resource reference.
        if (!activity.getTheme().resolveAttribute(attr, typedValue, true)) {
            return 0;
        }
        return typedValue.resourceId;
    }

    /**
     * 属性的文字值，主题中没有该属性时返回空字符串
     */
    public static String getStringByAttr(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return "";
        }
        // coerceToString returns null for value types that have no text form, and that case is
        // mapped to "" just like a missing attribute.
        CharSequence value = typedValue.coerceToString();
        return value == null ? "" : value.toString();
    }
}
