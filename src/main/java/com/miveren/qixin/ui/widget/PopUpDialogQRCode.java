/*
 * Shows a QR code for a given text in a dialog. The constructor encodes the content synchronously
 * with ZXing into a black-and-white bitmap, optionally stamps the scaled logo in the centre, and
 * puts the result in the dialog's image view; show then displays it. If encoding fails, the image
 * view keeps whatever the layout defines and the dialog still opens.
 */
package com.miveren.qixin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.miveren.qixin.R;
import com.miveren.rfutils.utils.LogUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * 下载地址二维码，中间绘制应用图标。点击任意处关闭。
 */
public class PopUpDialogQRCode {

    private static final String TAG = "PopUpDialogQRCode";
    /**
     * 二维码边长（像素）
     */
    private static final int QR_SIZE = 600;

    private Dialog dlg;

    public PopUpDialogQRCode(Context context, String content, Bitmap logo) {
        dlg = new Dialog(context, R.style.customdialog);
        View view = LayoutInflater.from(context).inflate(R.layout.ui_popup_dialog_qrcode, null);
        ImageView qrCodeImage = view.findViewById(R.id.qrcode_image);
        Bitmap qrCode = createQRCode(content, logo);
        if (qrCode != null) {
            qrCodeImage.setImageBitmap(qrCode);
        }
        // Tapping the content dismisses the dialog; setCanceledOnTouchOutside covers taps around
        // it.
        view.setOnClickListener(v -> dlg.dismiss());
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
    }

    public void show() {
        dlg.show();
    }

    /**
     * 生成二维码；图标缩放到二维码边长的 1/5 画在中间（纠错级别 H 可容纳遮挡）
     */
    private static Bitmap createQRCode(String content, Bitmap logo) {
        try {
            // UTF-8 lets non-ASCII text be encoded. A margin of 1 keeps a one-module quiet zone
            // instead of the wider default.
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            // Sizes are read back from the matrix rather than assumed to be QR_SIZE.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are row-major: the pixel at column x of row y sits at y * width + x,
                    // matching the stride passed to setPixels.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // For a 600-pixel code the logo is 120 pixels square, and its top-left corner
                // lands at (240, 240).
                int logoSize = width / 5;
                Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(scaledLogo, (width - logoSize) / 2f, (height - logoSize) / 2f, null);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            // Failures, such as content ZXing rejects, are logged and yield null instead of
            // crashing the constructor.
            LogUtils.e(TAG, e.getMessage());
            return null;
        }
    }
}
