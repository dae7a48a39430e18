package com.ellatro.in.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.ellatro.in.MainEventActivity;
import com.ellatro.in.R;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** The network notice of the e-hui page: registered by MainEventActivity, fed by the system's connectivity broadcast. */
public class NetWorkStateReceiverTest extends AppTestCase {

    /**
     * The system's connectivity broadcast, delivered as Android does: to each receiver registered
     * for it, with the context that registered it (the host hands the receiver its base context).
     */
    private static void networkChanged(Activity activity) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (ShadowApplication.Wrapper registered : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            if (registered.getIntentFilter().hasAction(intent.getAction())) {
                Context context = registered.getContext() == activity.getBaseContext() ? activity : registered.getContext();
                registered.getBroadcastReceiver().onReceive(context, intent);
            }
        }
        AppRun.idle();
    }

    private static NetworkInfo connected(int type, String name) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @Test
    public void onlyMobileDataLeftAsksWhetherToGoOnAndNoNetworkIsToldInAToast() throws Exception {
        Activity page = AppRun.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), MainEventActivity.class.getName())
                .putExtra("djySap", "zhangwei@cnpc.com.cn").putExtra("display_name", "张伟"));
        ConnectivityManager cm = page.getSystemService(ConnectivityManager.class);
        // the device's networks as Android names them: Wi-Fi and mobile data, both connected
        shadowOf(cm).clearAllNetworks();
        Network wifi = ShadowNetwork.newInstance(1);
        shadowOf(cm).addNetwork(wifi, connected(ConnectivityManager.TYPE_WIFI, "WIFI"));
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(2), connected(ConnectivityManager.TYPE_MOBILE, "MOBILE"));

        // Wi-Fi and mobile both listed: nothing to say
        networkChanged(page);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Wi-Fi gone, mobile data left: continuing or leaving the page
        shadowOf(cm).removeNetwork(wifi);
        networkChanged(page);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.wifi_statu_tip1), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertFalse(dialog.isShowing());
        assertFalse(page.isFinishing());
        networkChanged(page);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertTrue(page.isFinishing());

        // no network at all
        shadowOf(cm).clearAllNetworks();
        networkChanged(page);
        assertEquals("网络连接已断开", ShadowToast.getTextOfLatestToast());
    }
}
