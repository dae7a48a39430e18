/*
 * Handles a device-bind event by posting a notification whose title is the received message and
 * whose text is a fixed string resource, then stopping background services through MdmOpt.
 */
package com.miveren.qixin.plugin.mdm;

import android.content.Context;
import android.content.res.Resources;

import com.miveren.qixin.R;
import com.miveren.qixin.plugin.security.mdm.IBindDevice;

public class BindApp implements IBindDevice {
    private static final String TAG = "MDM";
    private Context mContext;
    private MdmOpt mMdmOpt;

    public BindApp(Context context) {
        mContext = context;
        mMdmOpt = new MdmOpt(context);
    }

    /**
     * Lets the caller supply the MdmOpt instead of building a new one.
     */
    public BindApp(Context context, MdmOpt mMdmOpt) {
        this.mContext = context;
        this.mMdmOpt = mMdmOpt;
    }

    @Override
    public void bind(String message) {
        Resources resources = mContext.getResources();
        mMdmOpt.showNotification(message
                , resources.getString(R.string.mdm_bind_content));
        mMdmOpt.closeServices();
    }

}
