// Stand-in for the ainemo video-meeting SDK (not served), written from its callers: the settings
// NemoSDK is initialised with.
package com.ainemo.sdk.otf;

public class Settings {

    final String extId;
    final String privateAddress;

    public Settings(String extId, String privateAddress) {
        this.extId = extId;
        this.privateAddress = privateAddress;
    }
}
