/*
 * Builds a bottom popup listing the menu texts in a grid, with a cancel button. Tapping an item
 * dismisses the popup and converts that menu entry into a RuixinInteractiveBean that
 * RXCommandManager executes. Each getPopWindow call inflates and shows a new PopupWindow and keeps
 * it in a field that the click handlers use to dismiss it.
 */
package com.miveren.qixin.ui.widget.popupMenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.miveren.qixin.R;
import com.miveren.qixin.module.interactive.bean.InteractiveMenuBean;
import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.module.interactive.command.RXCommandManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器右上角的互动菜单（分享、收藏、刷新等），从底部弹出；点击菜单项交给 RXCommandManager 执行
 */
public class InteractiveWindowBottom {

    private Context context;
    private List<InteractiveMenuBean> menus;
    private RXCommandManager commandManager;
    private PopupWindow popupWindow;

    public InteractiveWindowBottom(Context context, List<InteractiveMenuBean> menus, RXCommandManager commandManager) {
        this.context = context;
        this.menus = menus;
        this.commandManager = commandManager;
    }

    /**
     * 在 parent 所在窗口的底部显示菜单
     */
    public PopupWindow getPopWindow(View parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.ui_interactive_window_bottom, null);
        GridView gridView = root.findViewById(R.id.interactive_menu_grid);
        // Texts are collected in list order, so a grid position indexes the same entry in menus.
        List<String> texts = new ArrayList<>();
        for (InteractiveMenuBean menu : menus) {
            texts.add(menu.getMenuText());
        }
        gridView.setAdapter(new ArrayAdapter<>(context, R.layout.ui_interactive_window_item, R.id.interactive_menu_text, texts));
        gridView.setOnItemClickListener((adapterView, view, position, id) -> {
            popupWindow.dismiss();
            commandManager.execute(toInteractiveBean(menus.get(position)));
        });
        root.findViewById(R.id.interactive_menu_cancel).setOnClickListener(v -> popupWindow.dismiss());
        // The field is set before the popup is shown, so it is in place when any click handler
        // runs; the true argument makes the popup focusable.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside touchable lets touches outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.ehuilib_AllDialog);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    /**
     * 菜单项携带的互动指令
     */
    private static RuixinInteractiveBean toInteractiveBean(InteractiveMenuBean menu) {
        RuixinInteractiveBean bean = new RuixinInteractiveBean();
        bean.setInteractiveName(menu.getInteractiveName());
        bean.setInteractiveID(menu.getInteractiveID());
        bean.setInteractiveDetailID(menu.getInteractiveDetailID());
        bean.setMenuClickCallback(menu.getMenuClickCallback());
        bean.setInteractiveMap(menu.getInteractiveMap());
        return bean;
    }
}
