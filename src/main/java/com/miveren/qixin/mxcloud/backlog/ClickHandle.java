/*
 * Handles a tap on a backlog item from the JSON in its getOthers() string. When "is_available" is
 * "0", a one-button dialog shows "alert_msg". Otherwise the item's page URL opens in the browser
 * activity.
 */
package com.miveren.qixin.mxcloud.backlog;

import android.os.Bundle;
import android.view.View;

import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.network.model.BacklogBean;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.rfutils.utils.LogUtils;

import org.json.JSONException;

public class ClickHandle {

    public void backLogItemClick(View v, BacklogBean item) {
        org.json.JSONObject jsonObject = null;
        try {
            jsonObject = new org.json.JSONObject(item.getOthers());
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        // JSON that fails to parse is only logged, and the tap does nothing.
        if (jsonObject == null) return;
        if("0".equals(jsonObject.optString("is_available"))){
            RFSingleButtonDialog rfSingleButtonDialog=new RFSingleButtonDialog(v.getContext());
            rfSingleButtonDialog.setContent(jsonObject.optString("alert_msg"))
                    .setNegativeButton(v.getContext().getString(R.string.queding), view -> rfSingleButtonDialog.close()).show();
        }else{
            Bundle bundle = new Bundle();
            // The browser screen reads the page under key "path"; 200 is passed as the request
            // code.
            bundle.putString("path",item.getPage_url());
            BrowserActivityIntentUtils.intent(v.getContext(), bundle, 200);
        }
    }
}
