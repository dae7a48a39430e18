/*
 * Registers this detail-style page while it is open: register sets it as the handler's current
 * jump page and appends it to listJumpActivity, and unregister undoes both.
 */
package com.miveren.qixin.subapps.backlog.umapp.activity.common;

import com.miveren.qixin.subapps.backlog.umapp.UmappServiceHandler;

/**
 * 跳转页面：从详情页打开的另一个本地页面 "url"，页面同详情页。
 * 打开期间登记为 UmappServiceHandler 的跳转页面，并记在 listJumpActivity 中
 */
public class JumpActivity extends DetailActivity {

    @Override
    protected void register() {
        UmappServiceHandler.getInstance().setJumpActivity(this);
        UmappServiceHandler.listJumpActivity.add(this);
    }

    @Override
    protected void unregister() {
        UmappServiceHandler.listJumpActivity.remove(this);
        // Clears the current jump page only if it is still this one, so a newer jump page that
        // replaced it stays registered.
        if (UmappServiceHandler.getInstance().getJumpActivity() == this) {
            UmappServiceHandler.getInstance().setJumpActivity(null);
        }
    }
}
