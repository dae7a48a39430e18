/*
 * Shows a full-width drop-down menu below an anchor view. Creating the object already dims the
 * host window to 0.6 alpha, and the dismiss listener restores full alpha before calling the
 * optional listener given to setOnDisMissListener. One menu entry opens the create screen for a
 * new alarm-type entry for a result, and another opens the mission screen. Any other tap,
 * including on the menu's background, just dismisses.
 */
package com.miveren.qixin.subapps.TODO.widget;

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

import com.miveren.qixin.R;
import com.miveren.qixin.subapps.TODO.ui.MissionCreateActivity;
import com.miveren.qixin.subapps.TODO.ui.TODOCreateActivity;
import com.miveren.qixin.utils.constant.Constants;

public class TODOPopupWindow {
    public View root;
    public PopupWindow window;
    private Activity mThis;
    private PopupWindow.OnDismissListener mOnDisMissListener;

    public TODOPopupWindow(Activity mThis) {
        this.mThis = mThis;
        init();
    }

    /**
     * Called from the constructor, so the host window is dimmed as soon as this object exists,
     * before the popup is shown.
     */
    public void init() {
        root = View.inflate(mThis, R.layout.popup_todo_main_more, null);
        // Focusable (last argument), so the popup takes focus and touches outside it dismiss it.
        window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAnimationStyle(0);
        WindowManager.LayoutParams lp = mThis.getWindow().getAttributes();
        lp.alpha = 0.6f;
        mThis.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mThis.getWindow().setAttributes(lp);
    }

    @SuppressLint("NewApi")
    public void getPopWindow(View targetView) {
        DisplayMetrics dm = new DisplayMetrics();
        mThis.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Only used when repositioning a popup that is already showing.
        int xOffset = -screenWidth + targetView.getWidth()/2;

        LinearLayout todo_main_more_todo = (LinearLayout) root.findViewById(R.id.todo_main_more_todo);
        LinearLayout todo_main_more_mission = (LinearLayout) root.findViewById(R.id.todo_main_more_mission);

        todo_main_more_todo.setOnClickListener(mOnClickListener);
        todo_main_more_mission.setOnClickListener(mOnClickListener);
        // The root gets the listener too, so taps on the menu background fall to the dismiss
        // branch.
        root.setOnClickListener(mOnClickListener);

        // Restores alpha 1.0 and clears the dim flag, then forwards to the caller's listener if
        // one is set.
        window.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = mThis.getWindow().getAttributes();
            lp1.alpha = 1.0f;
            mThis.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mThis.getWindow().setAttributes(lp1);
            mThis.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (mOnDisMissListener != null)
                mOnDisMissListener.onDismiss();
        });
        if (window.isShowing()) {
            window.dismiss();
            // 更新位置
            window.update(targetView, xOffset, 0, -1, -1);
        } else {
            // 8 dp rounded to pixels; at density 2.0 that is 16.5, which becomes 16. The drop-down
            // is then shifted 17 px left and offsetY px up.
            int offsetY = (int) (8 * mThis.getResources().getDisplayMetrics().density + 0.5f);
            window.showAsDropDown(targetView, -17, -offsetY);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.todo_main_more_todo) {
                Intent intent = new Intent(mThis,TODOCreateActivity.class);
                // calendarID -1 with contentID NEW opens the create screen for a new entry rather
                // than an existing one.
                intent.putExtra("calendarID",-1);
                intent.putExtra("contentID",Constants.TODO_CONTENTID_NEW);
                intent.putExtra("type", Constants.TODO_TYPE_ALARM);
                mThis.startActivityForResult(intent, 1);
                mThis.overridePendingTransition(R.anim.slide_bottom_in,R.anim.alpha_out);
                window.dismiss();
            } else if (id == R.id.todo_main_more_mission) {
                MissionCreateActivity.startActivity(mThis, "TYPE_TASK");
                mThis.overridePendingTransition(R.anim.slide_bottom_in,R.anim.alpha_out);
                window.dismiss();
            } else {
                window.dismiss();
            }
        }
    };

    /**
     * Read when the popup is dismissed, so it can be set at any time before that.
     */
    public void setOnDisMissListener(PopupWindow.OnDismissListener listener) {
        this.mOnDisMissListener = listener;
    }


}
