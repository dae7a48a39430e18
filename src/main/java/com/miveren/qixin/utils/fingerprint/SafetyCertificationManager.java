/*
 * Creates the fingerprint dialog and the fingerprint-unavailable dialog lazily and caches each
 * one. Repeated getter calls on one manager therefore return the same dialog.
 */
package com.miveren.qixin.utils.fingerprint;

import android.content.Context;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFFingerprintDialog;

/**
 * 为页面提供指纹验证对话框和指纹不可用的提示对话框
 */
public class SafetyCertificationManager implements SafetCertificationInterface {

    private Context mContext;
    private RFFingerprintDialog fingerprintDialog;
    private RFDialog popUpDialog;

    public SafetyCertificationManager(Context context) {
        mContext = context;
    }

    @Override
    public RFFingerprintDialog getFingeroprintDialog() {
        if (fingerprintDialog == null) {
            fingerprintDialog = new RFFingerprintDialog(mContext);
        }
        return fingerprintDialog;
    }

    @Override
    public RFDialog getPopUpDialog() {
        if (popUpDialog == null) {
            // The local is final so that the button's click handler can close this same dialog.
            final RFDialog dialog = new RFDialog(mContext);
            dialog.setContent(mContext.getString(R.string.fingerprint_unavailable))
                    .setLeftButton(mContext.getString(R.string.queding), v -> dialog.close());
            popUpDialog = dialog;
        }
        return popUpDialog;
    }
}
