package com.miveren.qixin.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 不带指纹验证、字体主题等处理的 Activity 基类（如设备管理提示框）
 */
public class BaseFragmentActivity extends AppCompatActivity {
}
