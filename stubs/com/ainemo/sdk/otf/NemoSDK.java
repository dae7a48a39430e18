// Stand-in for the ainemo video-meeting SDK (not served), written from its callers: there is no
// meeting server here, so init only keeps the settings.
package com.ainemo.sdk.otf;

import android.app.Application;

public class NemoSDK {

    private static final NemoSDK INSTANCE = new NemoSDK();

    private Settings settings;

    private NemoSDK() {
    }

    public static NemoSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application, Settings settings) {
        this.settings = settings;
    }
}
