/*
 * Contact organization tree screen that adds no behavior of its own and hands creation straight to
 * its parent.
 */
package com.miveren.qixin.mxcloud.activity;

import android.os.Bundle;

import com.miveren.qixin.subapps.contacts.activity.ContactOrganizationTreeActivity;

public class MXCloudContactOrganizationTreeActivity extends ContactOrganizationTreeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
