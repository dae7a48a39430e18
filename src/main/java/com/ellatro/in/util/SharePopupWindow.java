/*
 * Bottom-sheet style popup that offers four share targets in a grid. Tapping one passes its
 * position and the share text to the caller's PickerMethod, then closes the popup. The constructor
 * inflates the layout and fills the grid through initUI. It configures the window as a full-width,
 * focusable, semi-transparent overlay that also closes on the cancel button or on a tap above its
 * content.
 */
package com.ellatro.in.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ellatro.in.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SharePopupWindow extends PopupWindow {

    private GridView gridView;
    private EditText edit_mail;
    private TextView mCancel;
    String newsid = "";
    private Context mContext;
    private String content;
    private PickerMethod pickerMethod;
    private View mMenuView;
    /**
     * text is the message to share; pickerMethod must be non-null, because the grid click calls it
     * with no check.
     */
    public SharePopupWindow(Context context, String _newsid, PickerMethod pickerMethod, String text) {
        super(context);
        this.mContext = context;
        this.newsid = _newsid;
        this.pickerMethod = pickerMethod;
        this.content = text;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.ehuilib_share_group_list, null);
        // Runs after inflation, because it looks up views inside mMenuView, and before
        // setContentView.
        initUI();
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(mMenuView);// 设置SelectPicPopupWindow的View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置SelectPicPopupWindow弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置SelectPicPopupWindow弹出窗体的高
        this.setFocusable(true);// 设置SelectPicPopupWindow弹出窗体可点击
        this.setAnimationStyle(R.style.ehuilib_AllDialog);// 设置SelectPicPopupWindow弹出窗体动画效果
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));// 实例化一个ColorDrawable颜色为半透明
        // Touches are measured in mMenuView coordinates against the top of pop_layout, so a
        // release above the panel dismisses. With the panel top at 800, an ACTION_UP at y=300
        // closes the popup while y=900 does nothing. Returning true consumes every touch on the
        // root.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    private void initUI() {

        gridView = (GridView) mMenuView.findViewById(R.id.select_gridview);
        mCancel = (TextView) mMenuView.findViewById(R.id.share_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Grid position follows insertion order, not the map names: map5 is position 0, map6 is 1,
        // map3 is 2 and map4 is 3, and the click callback receives that position.
        ArrayList<HashMap<String, Object>> imageItems = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("ItemImage", R.drawable.ehuilib_info_share_sina);
        map5.put("ItemText", mContext.getResources().getString(R.string.share_sina_weibo));
        imageItems.add(map5);
        HashMap<String, Object> map6 = new HashMap<String, Object>();
        map6.put("ItemImage", R.drawable.ehuilib_info_share_zone);
        map6.put("ItemText", mContext.getResources().getString(R.string.share_qq_zone));
        imageItems.add(map6);
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("ItemImage", R.drawable.ehuilib_info_share_weixin);
        map3.put("ItemText", mContext.getResources().getString(R.string.share_weixin));
        imageItems.add(map3);
        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("ItemImage", R.drawable.ehuilib_info_share_friend);
        map4.put("ItemText", mContext.getResources().getString(R.string.share_weixin_friend));
        imageItems.add(map4);
        // The from and to arrays pair by index, so ItemImage fills R.id.icon and ItemText fills
        // R.id.text in each cell.
        SimpleAdapter adapter = new SimpleAdapter(mContext, imageItems,
                R.layout.ehuilib_share_night_layout, new String[]{"ItemImage", "ItemText"},
                new int[]{R.id.icon, R.id.text});
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped position, a fixed 0, and the stored text with a fixed link
                // appended after two spaces.
                pickerMethod.loadData(position, 0, content + "  http://d.app.example/hcc2015");
                dismiss();
            }
        });
    }

}
