package com.miveren.qixin.utils.fingerprint;

import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFFingerprintDialog;

/**
 * 安全认证（指纹）用到的对话框
 */
public interface SafetCertificationInterface {

    /**
     * 指纹验证对话框
     */
    RFFingerprintDialog getFingeroprintDialog();

    /**
     * 指纹不可用时的提示对话框
     */
    RFDialog getPopUpDialog();
}
