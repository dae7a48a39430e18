package com.miveren.qixin.ui.base;

/**
 * 主界面的基类。JS 关闭页面时，当前页面是主界面则不关闭（见 X5RXOpenAPIPlugin.closePage）
 */
public abstract class BaseMainActivity extends BaseFingerprintActivity {
}
