/*
 * Builds a full-width drop-down menu for the chat list and runs the action chosen from it. The
 * constructor inflates chatlist_popup into a focusable PopupWindow and at once sets the host
 * activity window's alpha to 0.6, before anything is shown. getPopWindow wires the rows to one
 * shared click listener, hides the conference-call row unless it is both switched on and
 * authorised, and shows the menu under the anchor. Its dismiss listener restores alpha 1 and then
 * calls any listener set through setmOnDisMissListener. Each row click reports a statistics event,
 * opens its activity and closes the menu.
 */
package com.miveren.qixin.mxcloud.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.miveren.qixin.module.manager.statistic.IStatisticReportManager;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.scan.activity.ScanActivity;
import com.miveren.qixin.subapps.voip.ui.VOIPSelectPersonActivity;
import com.miveren.qixin.subapps.voip.utils.VoipUtils;
import com.miveren.qixin.ui.activity.GroupListActivity;
import com.miveren.qixin.ui.activity.PubSubAttentionActivity;
import com.miveren.qixin.utils.PermissionManage;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.AppConfig;

public class RXChatListPopupWindow {
    private String curTitle      = "";
    private Activity mThis;
    private PermissionManage permissionManage;
    public View root;
    public PopupWindow window;
    /**
     * Fetched once from the RuixinInstance singleton when this object is created.
     */
    private IStatisticReportManager mStatisticReportManager = RuixinInstance.getInstance().getStatisticReportManager();
    private PopupWindow.OnDismissListener mOnDisMissListener;

    public RXChatListPopupWindow(Activity thiz) {
        this.mThis = thiz;
        permissionManage = new PermissionManage(mThis);
        init();
    }

    public void init() {
        root = View.inflate(mThis, R.layout.chatlist_popup, null);
        // Focusable, so the popup takes touches and the back key. The transparent ColorDrawable
        // gives it a background, which PopupWindow needs on older platform versions to close on
        // outside touches.
        window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Style 0 turns off the show and hide animation.
        window.setAnimationStyle(0);
        WindowManager.LayoutParams layoutParams = mThis.getWindow().getAttributes();
        // Lowers the alpha of the whole activity window, not just what lies behind the popup; the
        // dismiss listener sets it back.
        layoutParams.alpha = 0.6f;
        mThis.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mThis.getWindow().setAttributes(layoutParams);
    }

    @SuppressLint("NewApi")
    public void getPopWindow(View v) {
        DisplayMetrics dm = new DisplayMetrics();
        mThis.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // X offset used only when the popup is already showing. For a 1080 px wide screen and a 96
        // px anchor it is -1080 + 48 = -1032.
        int size = -dm.widthPixels + (v.getWidth() / 2);
        LinearLayout createChat = root.findViewById(R.id.qixin_create_chat_tv);
        LinearLayout hud = (LinearLayout) root.findViewById(R.id.qixin_entry_hud_tv);
        LinearLayout phone_meet = (LinearLayout) root.findViewById(R.id.qixin_phone_meet); //电话会议
        LinearLayout scan = (LinearLayout) root.findViewById(R.id.qixin_scan);
        View phone_meet_line = root.findViewById(R.id.phone_meet_line);

        // The non-short-circuit & means isCallsAuthed runs even when VOIP_SWITCH is false; both
        // must be true for the row to show.
        if (AppConfig.VOIP_SWITCH & VoipUtils.isCallsAuthed(mThis, Constants.CONFERENCE_CALL)) {
            phone_meet.setVisibility(View.VISIBLE);
        } else {
            phone_meet.setVisibility(View.GONE);
            phone_meet_line.setVisibility(View.GONE);
            // With the conference row and its divider gone, the scan row gets a fixed 45 dp height
            // rounded to pixels: at density 3 that is (int)(135.5) = 135.
            float scale = mThis.getResources().getDisplayMetrics().density;
            int height = (int) (45 * scale + 0.5f);
            scan.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        }

        // Listeners are set on every call and replace the previous ones, so repeated calls do not
        // stack them.
        createChat.setOnClickListener(mOnClickListener);
        hud.setOnClickListener(mOnClickListener);

        phone_meet.setOnClickListener(mOnClickListener);
        scan.setOnClickListener(mOnClickListener);
        //点击空白区域也能收起
        root.setOnClickListener(mOnClickListener);
        // mOnDisMissListener is read at dismiss time, after the alpha is back to 1. A listener set
        // any time before the menu closes is therefore still called.
        window.setOnDismissListener(() -> {
            WindowManager.LayoutParams layoutParams = mThis.getWindow().getAttributes();
            layoutParams.alpha = 1f;
            mThis.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mThis.getWindow().setAttributes(layoutParams);
            if(mOnDisMissListener != null){
                mOnDisMissListener.onDismiss();
            }
        });
        // A second call while the menu is showing closes it, which runs the dismiss listener
        // above.
        if (window.isShowing()) {
            window.dismiss();
            window.update(v, size, 0, -1, -1);
        } else {

            float scale = mThis.getResources().getDisplayMetrics().density;
            // Places the menu 17 px left and 8 dp up from the anchor's bottom edge; at density 2
            // the 8 dp become (int)(16.5) = 16 px.
            int px = (int) (8 * scale + 0.5f);
            window.showAsDropDown(v, -17, -px);
        }
    }

    public void setmOnDisMissListener(PopupWindow.OnDismissListener l){
        mOnDisMissListener = l;
    }

    /**
     * Each row reports its own event before acting: create chat sends ClickRXMenu0, followed
     * accounts ClickRXMenu1, scan ClickRXMenu2 and conference ClickRXMenu3. A tap on the root
     * outside the rows falls to the last branch and only closes the menu.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.qixin_create_chat_tv) {
                mStatisticReportManager.report("ClickRXMenu0");
                Intent intent = new Intent();
                intent.setClass(mThis, GroupListActivity.class);
                mThis.startActivity(intent);
                mThis.overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
                window.dismiss();
            } else if (id == R.id.qixin_entry_hud_tv) {
                mStatisticReportManager.report("ClickRXMenu1");
                Intent intent = new Intent();
                intent.setClass(mThis,PubSubAttentionActivity.class);
                mThis.startActivity(intent);
                mThis.overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
                window.dismiss();
            } else if (id == R.id.qixin_phone_meet) {
                mStatisticReportManager.report("ClickRXMenu3");
                // The conference screen opens without the slide transition that the other rows
                // use.
                Intent call = new Intent(mThis,VOIPSelectPersonActivity.class);
                mThis.startActivity(call);
                window.dismiss();
            } else if (id == R.id.qixin_scan) {
                mStatisticReportManager.report("ClickRXMenu2");
                // The scan screen opens only when the camera permission check returns true; the
                // menu closes either way.
                if (permissionManage.checkSelfPermission(Manifest.permission.CAMERA, Constants.QIXIN_SCAN)) {
                    Intent intent = new Intent();
                    intent.setClass(mThis, ScanActivity.class);
                    mThis.startActivity(intent);
                    mThis.overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
                }
                window.dismiss();
            } else {
                window.dismiss();
            }
        }
    };

    private boolean isSuccess = false;
    private final String STATE = "0";
}
