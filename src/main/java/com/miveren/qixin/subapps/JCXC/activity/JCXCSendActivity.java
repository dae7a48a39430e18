/*
 * Reuses the HSE send screen unchanged and only sets the page title from the jcxc string resource.
 */
package com.miveren.qixin.subapps.JCXC.activity;

import com.miveren.qixin.R;
import com.miveren.qixin.subapps.hse.activity.HseSendActivity;

/**
 * 基层宣传：与 HSE 随手拍相同，显示选好的照片或视频
 */
public class JCXCSendActivity extends HseSendActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.jcxc);
    }
}
