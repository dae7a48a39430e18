/*
 * ProgressDialog subclass that adds nothing beyond the context constructor.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中进度框
 */
public class RFProgressDialog extends ProgressDialog {

    public RFProgressDialog(Context context) {
        super(context);
    }
}
