/*
 * Handles a device-clean request by posting a notification with fixed title and text resources,
 * stopping background services through MdmOpt and then calling _clean.
 */
package com.miveren.qixin.plugin.mdm;

import android.content.Context;
import android.content.res.Resources;

import com.miveren.qixin.R;
import com.miveren.qixin.plugin.security.mdm.CleanDevice;

public class CleanApp implements CleanDevice {
    private static final String TAG = "MDM";
    private Context mContext;
    private MdmOpt mMdmOpt;

    /**
     * Builds its own MdmOpt, which keeps only the application context.
     */
    public CleanApp(Context context) {
        mContext = context;
        mMdmOpt = new MdmOpt(context);
    }

    public CleanApp(Context context, MdmOpt mMdmOpt) {
        this.mContext = context;
        this.mMdmOpt = mMdmOpt;
    }

    @Override
    public void cleanDevice() {
        Resources resources = mContext.getResources();
        mMdmOpt.showNotification(resources.getString(R.string.mdm_clean_title)
                , resources.getString(R.string.mdm_clean_content));
        mMdmOpt.closeServices();
        _clean();
    }

    private void _clean() {
    }
}
