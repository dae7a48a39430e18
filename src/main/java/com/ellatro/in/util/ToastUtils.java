/*
 * Shows a short message as a full-screen dialog that closes itself after a delay, and falls back
 * to a standard long Toast if building the dialog throws.
 */
package com.ellatro.in.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ellatro.in.R;

public class ToastUtils {

    public static void showShort(Context mContext, CharSequence txt) {
        showShort(mContext, txt, 2000);
    }

    public static void showShort(final Context mContext, CharSequence tip, int delayMillis) {
        try {
            // setContentView on the window happens after show(), so the custom layout replaces the
            // dialog's own content.
            final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
            dlg.show();
            dlg.setCanceledOnTouchOutside(false);
            Window window = dlg.getWindow();
            window.setContentView(R.layout.ehuilib_toast_dialog_white);
            WindowManager.LayoutParams lp = window.getAttributes();
            int currentapiVersion = Build.VERSION.SDK_INT;
            // Applies only from API 20 up; these flags let the dialog draw behind the status and
            // navigation bars.
            if (currentapiVersion > 19) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            lp.alpha = 1.0f;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            TextView txtTip = (TextView) window.findViewById(R.id.txtTip);
            String txt = tip.toString();
            // Single-line pure Chinese text is converted to full-width form
            if (!txt.contains("\n") && txt.matches("[\\u4e00-\\u9fa5]+")) {
                txt = Utils.ToSBC(txt);
            }
            txtTip.setText(txt);
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Exceptions from dismissing, e.g. once the activity's window is gone, are
                        // swallowed.
                        if (dlg.isShowing() && dlg != null) {
                            dlg.dismiss();
                        }
                    } catch (Exception ex) {
                    }
                }
            }, delayMillis);
        } catch (Exception ex) {
            Toast.makeText(mContext, tip, Toast.LENGTH_LONG).show();
        }
    }
}
