/*
 * A plain FrameLayout carrying a static selection map shared across the whole process.
 */
package com.miveren.qixin.ui.widget.contactselector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.miveren.qixin.storage.db.entity.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 联系人选择控件。selectionMap 为各选择界面共享的已选联系人（按用户名保存）。
 */
public class ContactSelectorView extends FrameLayout {

    /**
     * LinkedHashMap keeps the order contacts were added; putting an existing username again
     * replaces its value without moving it.
     */
    public static Map<String, UserInfo> selectionMap = new LinkedHashMap<>();

    public ContactSelectorView(Context context) {
        super(context);
    }

    public ContactSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
