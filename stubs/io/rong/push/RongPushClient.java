// Stand-in for the RongCloud push client (not served), written from its callers: registering a
// vendor push channel does nothing here (no device push on the JVM).
package io.rong.push;

import android.content.Context;

public class RongPushClient {

    public static void registerMiPush(Context context, String appId, String appKey) {
    }

    public static void registerHWPush(Context context) {
    }
}
