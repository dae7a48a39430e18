/*
 * Search screen built on the shared complex search screen. After the parent builds its layout, it
 * makes the cancel text close the screen and opens the inherited search field with a localized
 * hint, and it forces portrait each time the screen resumes.
 */
package com.miveren.qixin.mxcloud.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.ui.search.ComplexSearchActivity;

public class MXCloudChatSearchActivity extends ComplexSearchActivity {

    public MXCloudChatSearchActivity() throws NoSuchFieldException {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The search field is inherited from the parent and may be absent, so it is configured
        // only when present.
        if (searchView != null) {
            searchView.setIconifiedByDefault(true);
            searchView.setQueryHint(getResources().getString(R.string.sousuo));
            // Expanding right away shows an open input field instead of a collapsed icon.
            searchView.onActionViewExpanded();
        }

    }

    @Override
    protected void onResume() {
        // The orientation is set before the parent's resume logic runs, and only when it differs,
        // to avoid a redundant request.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

}
