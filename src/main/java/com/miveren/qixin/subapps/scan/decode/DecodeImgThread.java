/*
 * Decodes a barcode from a Bitmap or an image file on its own thread and reports through
 * DecodeImgCallback. run uses the bitmap when one was given; otherwise it loads the file
 * downsampled. decode turns the pixels into a luminance source and tries zxing's MultiFormatReader
 * with HybridBinarizer first, then GlobalHistogramBinarizer. Any exception during loading or
 * decoding is logged and reported as failure, and with a null callback the result is dropped.
 */
package com.miveren.qixin.subapps.scan.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.miveren.qixin.subapps.scan.callback.DecodeImgCallback;
import com.miveren.rfutils.utils.LogUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * 识别图片中的二维码/条码（zxing）。图片可以是 Bitmap 或文件路径；start() 在新线程中识别，
 * 结果通过 DecodeImgCallback 在识别线程中返回
 */
public class DecodeImgThread extends Thread {

    /**
     * 从文件读取时长边缩到不超过该像素数，避免大图占用过多内存
     */
    private static final int MAX_DECODE_SIZE = 1024;

    private Bitmap bitmap;
    private String imgPath;
    private DecodeImgCallback callback;

    public DecodeImgThread(Bitmap bitmap, DecodeImgCallback callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    public DecodeImgThread(String imgPath, DecodeImgCallback callback) {
        this.imgPath = imgPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        Result result = null;
        try {
            // Each constructor sets only one source, so the other field stays null.
            Bitmap source = bitmap != null ? bitmap : loadBitmap(imgPath);
            if (source != null) {
                result = decode(source);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onImageDecodeSuccess(result);
        } else {
            callback.onImageDecodeFailed();
        }
    }

    private static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles until the long side divided by it is at most 1024. For example,
        // a 4000x3000 image tries 4000, then 2000, then 1000, giving a sample size of 4. If no
        // positive dimensions were read, the loop does not run and the second decode yields null,
        // which run reports as failure.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Result decode(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // One int per pixel, so a 1024x768 image needs about 3 MB here.
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource luminanceSource = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // CHARACTER_SET makes zxing read byte-mode text as UTF-8, and TRY_HARDER trades speed for
        // accuracy.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            // decodeWithState keeps the hints set above, whereas zxing's plain
            // decode(BinaryBitmap) would clear them.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(luminanceSource)));
        } catch (Exception e) {
            // 局部二值化识别不到时再用全局直方图二值化试一次
            try {
                return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(luminanceSource)));
            } catch (Exception ignored) {
                return null;
            } finally {
                // Runs whether the fallback attempt succeeds or fails.
                reader.reset();
            }
        }
    }
}
