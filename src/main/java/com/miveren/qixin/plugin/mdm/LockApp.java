/*
 * Handles a device-lock request by posting the locked notification, stopping background services
 * through MdmOpt and then calling _lock.
 */
package com.miveren.qixin.plugin.mdm;

import android.content.Context;
import android.content.res.Resources;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.plugin.security.mdm.lock.LockDevice;
import com.miveren.rfutils.utils.EmptyUtils;

public class LockApp implements LockDevice {
    private Context mContext;
    private MdmOpt mdmOpt;

    public LockApp(Context context) {
        // When EmptyUtils reports the context as empty, the app-wide context from RuixinApp is
        // used; otherwise only the application context is kept, so the handler holds no activity.
        if (EmptyUtils.isEmpty(context)) {
            mContext = RuixinApp.getContext();
        } else {
            mContext = context.getApplicationContext();

        }
        mdmOpt = new MdmOpt(mContext);
    }

    public LockApp(Context context, MdmOpt mdmOpt) {
        this.mContext = context;
        this.mdmOpt = mdmOpt;
    }

    @Override
    public void lock() {
        Resources resources = mContext.getResources();
        mdmOpt.showNotification(resources.getString(R.string.device_locked)
                , resources.getString(R.string.mdm_lock_content));
        mdmOpt.closeServices();
        _lock();
    }

    private void _lock() {
    }
}
