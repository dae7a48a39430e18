package com.miveren.qixin.subapps.rxmail.ui.adapter;

import android.widget.BaseAdapter;

/**
 * rxmail 邮件列表适配器的基类
 */
public abstract class RMBaseAdapter extends BaseAdapter {
}
