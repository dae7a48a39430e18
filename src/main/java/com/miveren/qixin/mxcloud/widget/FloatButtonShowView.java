/*
 * Shows a RecyclerView backed by BackLogFlowAdapter in a focusable PopupWindow with a transparent
 * background near the bottom-right of the screen. While the popup is open, the host activity's
 * window is translucent. The activity is held through a SoftReference, and init and getPopWindow
 * return early once it is gone. Construction builds the view and popup and already sets the window
 * alpha. getPopWindow wires the click and dismiss handlers, then shows or repositions the popup.
 * Dismissing restores the window and notifies FloatButtonListener.
 */
package com.miveren.qixin.mxcloud.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.backlog.adapter.BackLogFlowAdapter;
import com.miveren.qixin.utils.PermissionManage;
import com.miveren.qixin.utils.UIUtils;

import java.lang.ref.SoftReference;

/**
 * 以弹窗显示待办流程列表
 */

public class FloatButtonShowView {

    public PopupWindow window;
    public View root;
    private SoftReference<Activity> sfa;
    private RecyclerView recyclerView;
    private FloatButtonListener mListener;
    private PermissionManage permissionManage;
    private BackLogFlowAdapter backLogFlowAdapter;


    public FloatButtonShowView(Activity activity, BackLogFlowAdapter backLogFlowAdapter) {
        // A soft reference, so this helper does not keep the activity strongly reachable.
        sfa = new SoftReference<>(activity);
        this.backLogFlowAdapter = backLogFlowAdapter;
        permissionManage = new PermissionManage(activity);
        init();
    }

    private void init() {
        // If the activity has been collected, root and window stay null.
        if (sfa == null || sfa.get() == null) {
            return;
        }

        Activity activity = sfa.get();

        root = View.inflate(activity, R.layout.float_button_view_layout, null);

        recyclerView = root.findViewById(R.id.rv_backlog_flow);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(sfa.get()));
        recyclerView.setAdapter(backLogFlowAdapter);

        //实例化popupWindow 并且将它设置为可获取焦点
        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置popwindow弹出窗体的背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A style of 0 turns off the popup's show and hide animation.
        window.setAnimationStyle(0);


        //设置窗口背景
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Set at construction, before any show, so the activity window is at 0.6 alpha from then
        // on. The dismiss listener sets it back to 1.
        lp.alpha = 0.6f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

    }

    @SuppressLint("NewApi")
    public FloatButtonShowView getPopWindow(View parentView) {
        if (sfa == null || sfa.get() == null) {
            return this;
        }

        Activity activity = sfa.get();

        // 获取显示屏的宽度
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // For example, a 1080px screen and a 200px parent give -1080 + 100 = -980. Only the update
        // branch uses this value.
        int xOffset = -outMetrics.widthPixels + parentView.getWidth() / 2;

        //点击rootView时关闭popupWindow
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // dismiss runs the dismiss listener, so onDisMiss fires before onClick.
                window.dismiss();

                if (null != mListener) {
                    mListener.onClick();
                }
            }
        });
        // Each call replaces the previous dismiss listener, and the new one captures the current
        // activity.
        window.setOnDismissListener(() -> {
            //设置窗口背景
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
            if (null != mListener) {
                mListener.onDisMiss();
            }
        });

        //若popupWindow已显示，则关闭并更新位置，否则显示在右下角
        if (window.isShowing()) {
            // When the popup is already showing, it is closed, which restores the window through
            // the dismiss listener. update then gets the x offset, and -1 keeps the current width
            // and height.
            window.dismiss();// 关闭
            window.update(parentView, xOffset, 0, -1, -1);
        } else {
            // 173dp and 20dp are converted to pixels. With BOTTOM|RIGHT gravity, they are
            // distances from the bottom and right edges.
            int height = UIUtils.dip2px(activity, 173);

            int width = UIUtils.dip2px(activity, 20);

            window.showAtLocation(parentView, Gravity.BOTTOM | Gravity.RIGHT, width, height);
        }

        // Returns this so calls can be chained.
        return this;
    }

    /**
     * Optional; both callbacks are null-checked before use.
     */
    public void setFloatButtonListener(FloatButtonListener listener) {
        this.mListener = listener;
    }

    public interface FloatButtonListener {
        void onClick();

        void onDisMiss();
    }
}
