/*
 * Callback contract for a refresh action; the caller hands it an Android Handler.
 */
package com.miveren.qixin.mxcloud.listener;

import android.os.Handler;

public interface RefreshHelperListener {
    void refresh(Handler handler);
}
