/*
 * Dialog that lists the given strings, one row per item. getSonforum attaches the item click
 * handler, and show sets whether outside touches close it.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miveren.qixin.R;

import java.util.List;

/**
 * 选项列表对话框，点击选项的处理由 getSonforum 传入
 */
public class RFListDialog {

    private Dialog dlg;
    private ListView listView;

    public RFListDialog(Context context, List<String> items) {
        dlg = new Dialog(context, R.style.customdialog);
        View view = LayoutInflater.from(context).inflate(R.layout.ui_rf_list_dialog, null);
        listView = view.findViewById(R.id.rf_list_dialog_list);
        // Rows follow list order, so the listener's position indexes items directly.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.ui_rf_list_dialog_item, R.id.rf_list_dialog_item_text, items));
        dlg.setContentView(view);
    }

    /**
     * @param cancelable 点击对话框外部是否关闭
     */
    public void show(boolean cancelable) {
        dlg.setCanceledOnTouchOutside(cancelable);
        dlg.show();
    }

    public void getSonforum(AdapterView.OnItemClickListener listener) {
        // The dialog does not close on an item click by itself; the listener has to call close.
        listView.setOnItemClickListener(listener);
    }

    public void close() {
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
    }
}
