/*
 * Reacts to connectivity broadcasts by reporting the current network state to the user. Below
 * Lollipop it queries Wi-Fi and mobile separately and shows one of four toasts. From Lollipop on
 * it builds a text summary of all networks; when the only network is a connected mobile one, it
 * shows a blocking dialog whose negative button finishes the hosting activity.
 */
package com.ellatro.in.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ellatro.in.R;

public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Casts unconditionally, so the receiver must be registered with an Activity context, or
        // this throws ClassCastException. It is final so the dialog's listener can finish it.
        final Activity mContext = ((Activity) context);

        Log.i("data","网络状态监听");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager man = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);

            NetworkInfo infoWifi = man.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo infoMobile = man.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // The four branches cover each combination of Wi-Fi and mobile being connected; a null
            // infoMobile counts as mobile disconnected.
            if (infoWifi.isConnected() && infoMobile != null && infoMobile.isConnected()) {
                Toast.makeText(context, "WIFI已连接,移动数据已连接", Toast.LENGTH_SHORT).show();
            } else if (infoWifi.isConnected() && !(infoMobile != null && infoMobile.isConnected())) {
                Toast.makeText(context, "WIFI已连接,移动数据已断开", Toast.LENGTH_SHORT).show();
            } else if (!infoWifi.isConnected() && infoMobile != null && infoMobile.isConnected()) {
                Toast.makeText(context, "当前为非wifi环境，继续使用将消耗手机流量", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(context, "WIFI已断开,移动数据已断开", Toast.LENGTH_SHORT).show();
            }
        } else {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // An empty array means no network at all and falls through to the disconnected toast
            // at the end.
            Network[] net = conn.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            // 通过循环将网络信息逐个取出来
            if (net.length > 0) {
                for (int i = 0; i < net.length; i++) {
                    // 获取ConnectivityManager对象对应的NetworkInfo对象
                    NetworkInfo networkInfo = conn.getNetworkInfo(net[i]);
                    // Entries are joined with no separator, so two networks give e.g. "WIFI
                    // connect is trueMOBILE connect is true", which matches neither equals check
                    // below; only a single network can match.
                    sb.append(networkInfo.getTypeName() + " connect is "
                            + networkInfo.isConnected());
                }

                String connectionSummary = sb.toString();
                if(TextUtils.equals(connectionSummary,"MOBILE connect is true")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ehuilib_DialogStyle1)
                            .setTitle(context.getString(R.string.wifi_statu_tip))
                            .setMessage(context.getString(R.string.wifi_statu_tip1));
                    // Not cancelable, so back or an outside tap cannot dismiss it, and the user
                    // must pick one of the buttons.
                    builder.setCancelable(false);
                    builder.setPositiveButton( context.getString(R.string.wifi_statu_tip2),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            });
                    builder.setNegativeButton(context.getString(R.string.wifi_statu_tip3),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Closes the activity that received the broadcast, through the
                                    // cast context captured above.
                                    mContext.finish();
                                }
                            });
                    builder.show();
                }else if(TextUtils.equals(connectionSummary,"WIFI connect is true")){

                }
                Log.i("data","连接状态----"+sb.toString());

            } else {
                Toast.makeText(context, "网络连接已断开", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
