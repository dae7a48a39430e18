/*
 * Checks the bound-device list against the test server, which holds two bound devices for the
 * account: this one (THIS) and another (OTHER). openList logs in through the account manager,
 * waits until the app is ready, and opens the list until this device's row appears. row, state and
 * tapAction find a device's row by the start of its name and read or tap its views, while
 * tapInDialog and find press a button in the latest dialog by its text. Every row lookup first
 * idles the main looper, so pending list updates are drawn before reading.
 */
package com.miveren.qixin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.activity.MXCloudLoginActivity;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.SignIn;
import com.miveren.qixin.utils.global.RuiXinEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The account's bound devices from the server, with bind and unbind. */
public class MDMDeviceListActivityTest extends AppTestCase {

    /**
     * Id of this device; openList expects its row to show as bound.
     */
    private static final String THIS = "a1b2c3d4e5f60718";
    /**
     * Id of a second device bound to the same account on the server.
     */
    private static final String OTHER = "f0e1d2c3b4a59687";

    /** Logs in as the login screen does and opens the list as the privacy settings do. */
    private static Activity openList() throws Exception {
        RuixinInstance.getInstance().getRuixinAccountManager()
                .onLogin("zhangwei@cnpc.com.cn", "Zw@123456", RuiXinEnum.RuiXinLoginAccountType.MXY);
        // the login chain ends with the IM connection; its device sync has bound this device by then
        assertTrue(AppRun.waitFor(() -> RuixinInstance.getInstance().isReady(), 30000));
        Activity list = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MDMDeviceListActivity.class));
        // The wait's result is not asserted; the state check below fails instead if the row never
        // shows, since state returns null then.
        AppRun.waitFor(() -> row(list, THIS) != null, 10000);
        assertEquals("已绑定", state(list, THIS));
        return list;
    }

    /** The row of a device: its name, state and action views. */
    private static TextView[] row(Activity list, String deviceId) {
        AppRun.idle();
        ViewGroup rows = list.findViewById(R.id.mdm_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView name = row.findViewById(R.id.mdm_device_name);
            // Matched by prefix, so a name that continues after the id still matches.
            if (name.getText().toString().startsWith(deviceId)) {
                // Index 0 is the name, 1 the state and 2 the action; state and tapAction rely on
                // this order.
                return new TextView[]{name, row.findViewById(R.id.mdm_device_state), row.findViewById(R.id.mdm_device_action)};
            }
        }
        // null when no row's name starts with the id, which state passes on as null.
        return null;
    }

    private static String state(Activity list, String deviceId) {
        TextView[] row = row(list, deviceId);
        return row == null ? null : row[1].getText().toString();
    }

    private static void tapAction(Activity list, String deviceId) {
        // The row must exist here; callers have already waited for it.
        row(list, deviceId)[2].performClick();
        AppRun.idle();
    }

    private static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        AppRun.idle();
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so a styled label still
        // matches its plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // Depth-first over the view tree; the first match in child order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheUsersDevicesAndBindsAndUnbindsThemOnTheServer() throws Exception {
        Activity list = openList();
        // The hint counts the devices the server returned, two for this account.
        assertEquals("当前账号已绑定2台设备", ((TextView) list.findViewById(R.id.device_list_hint_tv)).getText().toString());
        assertEquals("已绑定", state(list, OTHER));

        tapAction(list, OTHER);
        // Unbinding OTHER needs no dialog: the row flips to unbound once the server answers, and a
        // toast confirms it.
        assertTrue(AppRun.waitFor(() -> "未绑定".equals(state(list, OTHER)), 10000));
        assertEquals("解除绑定成功", AppRun.toast());
        // the server's list says so too: a new screen shows it unbound
        Activity again = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MDMDeviceListActivity.class));
        assertTrue(AppRun.waitFor(() -> "未绑定".equals(state(again, OTHER)), 10000));

        // this device is bound, so binding the other one again needs no confirmation
        tapAction(again, OTHER);
        assertTrue(AppRun.waitFor(() -> "已绑定".equals(state(again, OTHER)), 10000));
        assertEquals("绑定成功", AppRun.toast());
    }

    @Test
    public void unbindingThisDeviceWhileAnotherIsBoundAsksFirstAndEndsTheSession() throws Exception {
        Activity list = openList();
        // Unbinding THIS while OTHER is bound asks first, and cancelling leaves it bound.
        tapAction(list, THIS);
        tapInDialog("取消");
        assertEquals("已绑定", state(list, THIS));

        tapAction(list, THIS);
        tapInDialog("解除绑定");
        // Confirming ends the session: the login screen starts and no session is left.
        assertNotNull(SignIn.started(MXCloudLoginActivity.class, 10000, list));
        assertFalse(SignIn.hasSession());
    }
}
