package com.miveren.qixin.subapps.contacts.activity;

import com.miveren.qixin.ui.base.BaseFingerprintActivity;

/**
 * 非好友用户资料页的基类，各版本的资料页（如 MXCloudNonFreindUserInfoActivity）继承它并提供界面
 */
public class BaseNonFreindUserInfoActivity extends BaseFingerprintActivity {
}
