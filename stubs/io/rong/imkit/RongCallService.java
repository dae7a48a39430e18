// Stand-in for the RongCloud call kit (not served), written from its callers: there is no
// audio/video call engine here, so setting it up does nothing.
package io.rong.imkit;

import android.content.Context;

public class RongCallService {

    public static void onInit(Context context) {
    }

    public static void setEngineServerInfo() {
    }
}
