// Stand-in for the RongCloud push service (not served), written from its callers: a plain
// Service that does nothing; the code only stops it.
package io.rong.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
