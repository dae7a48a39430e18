/*
 * A dialog that shows one text message in a custom layout, anchored at the top of the window and
 * pushed 200dp down. Only the constructor that takes a content string sets the text. The other
 * constructors leave it null.
 */
package com.miveren.qixin.mxcloud.backlog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miveren.qixin.mxcloud.R;

public class TipDialog extends Dialog {

    private String content;
    private TextView tv_content;

    public TipDialog(@NonNull Context context, String content) {
        // Applies the customdialog style along with storing the message shown later.
        super(context, R.style.customdialog);
        this.content = content;
    }

    public TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backlog_dialog_layout);
        // With top gravity, lp.y becomes an offset from the top edge.
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Uses the system display metrics rather than the context's, e.g. density 2 gives a 400px
        // offset.
        lp.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, Resources.getSystem().getDisplayMetrics());
        getWindow().setAttributes(lp);
        tv_content = findViewById(R.id.tv_content);
        // The text is applied in onCreate, which runs when the dialog is first shown, so content
        // must be set through the constructor.
        tv_content.setText(content);
    }
}
