/*
 * Shows a long-press menu for a full-size image and carries out the chosen action.
 * showDialogNoDelet builds the item labels, and its click handler maps the position back to save,
 * share or QR-code open. The QR item is added, and handled, only when the caller says the image
 * holds a code and the static Qrurl provider set through setQrurl returns a result. Saving copies
 * the file into the public Pictures directory, sharing sends a send intent through a chooser, and
 * the decoded QR text opens in the in-app browser.
 */
package com.miveren.qixin.ui.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.google.zxing.Result;
import com.miveren.qixin.R;
import com.miveren.qixin.ui.widget.popupdialog.RFListDialog;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.ProviderUtil;
import com.miveren.qixin.utils.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图长按菜单：保存图片、分享图片，图中有二维码时可识别二维码（没有删除项）
 */
public class ImageMore {

    /**
     * 当前图片中二维码的识别结果
     */
    public interface Qrurl {
        Result getResult();
    }

    /**
     * Static, so it is shared by every dialog. It is read when the menu is built and again when
     * the QR item is clicked, so the result must still be there at click time.
     */
    private static Qrurl qrurl;

    public static void setQrurl(Qrurl qrurl) {
        ImageMore.qrurl = qrurl;
    }

    /**
     * @param imagePath     图片文件路径
     * @param fileName      保存时使用的文件名（不含后缀）
     * @param isQRCodeImage 图片中是否识别出了二维码
     */
    public static void showDialogNoDelet(final Context context, final String imagePath, final String fileName, boolean isQRCodeImage) {
        final List<String> items = new ArrayList<>();
        items.add(context.getString(R.string.image_more_save));
        items.add(context.getString(R.string.image_more_share));
        // Computed once and reused in the click handler, so position 2 is acted on only when the
        // third item was really added.
        final boolean showQrCode = isQRCodeImage && qrurl != null && qrurl.getResult() != null;
        if (showQrCode) {
            items.add(context.getString(R.string.image_more_qrcode));
        }
        final RFListDialog dialog = new RFListDialog(context, items);
        dialog.show(true);
        dialog.getSonforum((parent, view, position, id) -> {
            dialog.close();
            // Positions follow the insertion order above: 0 saves, 1 shares and 2 opens the QR
            // code.
            if (position == 0) {
                saveImage(context, imagePath, fileName);
            } else if (position == 1) {
                shareImage(context, imagePath);
            } else if (position == 2 && showQrCode) {
                openQrCode(context, qrurl.getResult());
            }
        });
    }

    /**
     * 复制到系统相册目录并通知媒体库
     */
    private static void saveImage(Context context, String imagePath, String fileName) {
        File source = imagePath == null ? null : new File(imagePath);
        if (source == null || !source.isFile()) {
            ToastUtils.showShort(context.getString(R.string.image_more_save_failed));
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file name always gets a .jpg suffix, whatever the source format. For example,
        // fileName "photo" targets Pictures/photo.jpg.
        File target = new File(dir, fileName + ".jpg");
        if (FileUtils.copyFile(source, target, () -> true)) {
            // The media-scanner broadcast makes the copied file show up in gallery apps. It is
            // sent only after a successful copy.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            ToastUtils.showShort(context.getString(R.string.image_more_save_success, target.getAbsolutePath()));
        } else {
            ToastUtils.showShort(context.getString(R.string.image_more_save_failed));
        }
    }

    private static void shareImage(Context context, String imagePath) {
        File source = imagePath == null ? null : new File(imagePath);
        if (source == null || !source.isFile()) {
            ToastUtils.showShort(context.getString(R.string.image_more_share_failed));
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, ProviderUtil.getFileProviderName(context), source);
        } else {
            uri = Uri.fromFile(source);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.image_more_share));
        // context may not be an Activity, and starting an activity from a non-Activity context
        // requires a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * 在浏览器中打开二维码内容（与浏览器页面识别二维码后的处理相同）
     */
    private static void openQrCode(Context context, Result result) {
        // The decoded QR text becomes the "path" the browser opens, and the menu extra is an empty
        // list.
        Bundle bundle = new Bundle();
        bundle.putString("path", result.getText());
        bundle.putString("subappTitle", context.getString(R.string.scan_result));
        bundle.putSerializable("menu", new ArrayList<>());
        bundle.putString("scanResult", "scanactivity");
        BrowserActivityIntentUtils.intent(context, bundle);
    }
}
