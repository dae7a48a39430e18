/*
 * Decodes image files and resources into Bitmaps, downsamples and rescales photos, writes Bitmaps
 * to encoded files and crops them to circles. Memory-bounded decoding takes two passes. A
 * bounds-only pass fills the Options with the source size, a power-of-two inSampleSize is chosen
 * from it, and a second pass decodes the smaller Bitmap. compressImage adds an exact rescale and
 * then the private save, which writes the file and also recycles the Bitmap when asked.
 */
package com.miveren.qixin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.miveren.qixin.service.listener.CompressListener;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片的读取、压缩、保存
 */
public class ImageUtils {

    /**
     * 压缩后图片的最长边
     */
    private static final int COMPRESS_MAX_SIDE = 1280;
    /**
     * 压缩的 JPEG 质量
     */
    private static final int COMPRESS_QUALITY = 80;

    public static Bitmap getBitmap(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(Utils.getContext().getResources(), resId);
    }

    /**
     * 按采样率读取图片，宽高不小于 maxWidth × maxHeight 的最小采样（用于缩略图）
     */
    public static Bitmap getImageWithSizeLimit(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decoder returns no Bitmap and only fills outWidth and
        // outHeight, so the size is known without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // For a 4000×3000 file with limits 1000×1000 the sample is 2, because 4000/4 = 1000 still
        // fits but 3000/4 = 750 does not. The result is a 2000×1500 Bitmap.
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 压缩图片：最长边缩到 COMPRESS_MAX_SIDE 以内，JPEG 写到 destPath，结果通过 listener 返回
     */
    public static void compressImage(Context context, String srcPath, String destPath, CompressListener listener) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // If the bounds pass cannot read the file, outWidth and outHeight stay non-positive, so
        // failure is reported before any pixel decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            listener.onFailed("图片无法读取：" + srcPath);
            return;
        }
        int maxSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample while another halving would keep the longest side at or above 1280.
        // For a 5000×3750 photo, 5000/2 = 2500 passes and 5000/4 = 1250 fails, so the sample is 2
        // and the decode is about 2500×1875.
        while (maxSide / (sampleSize * 2) >= COMPRESS_MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            listener.onFailed("图片无法读取：" + srcPath);
            return;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > COMPRESS_MAX_SIDE) {
            // Continuing that example, scale is 1280/2500 = 0.512, so the result is 1280×960 and
            // the longest side lands exactly on the limit.
            float scale = (float) COMPRESS_MAX_SIDE / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can hand back the same instance, and recycling it then would
            // destroy the Bitmap still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File destFile = new File(destPath);
        // save recycles the Bitmap here. Both listener callbacks run synchronously on the calling
        // thread.
        if (save(bitmap, destPath, Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, true)) {
            listener.onSuccess(destFile);
        } else {
            listener.onFailed("图片压缩失败：" + srcPath);
        }
    }

    public static boolean save(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, boolean recycle) {
        return save(bitmap, filePath, format, 100, recycle);
    }

    /**
     * 裁成圆形
     */
    public static Bitmap toRound(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so the centred square of the source sits under the canvas. A 300×200
        // source gives a 200×200 result, shifted by -50 horizontally and 0 vertically.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return result;
    }

    private static boolean save(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int quality, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // Missing parent directories are created first, since FileOutputStream cannot open a file
        // in a directory that does not exist.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean ret = false;
        // A failure to open or write is logged and leaves ret false; compress itself can also
        // return false.
        try (OutputStream os = new FileOutputStream(file)) {
            ret = bitmap.compress(format, quality, os);
        } catch (IOException e) {
            LogUtils.e(e);
        }
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return ret;
    }

    private static int calculateInSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int inSampleSize = 1;
        // A non-positive limit disables downsampling, so the image decodes at full size.
        if (maxWidth <= 0 || maxHeight <= 0) {
            return inSampleSize;
        }
        // Both halved sides must still meet their limits, so no sample that would drop either side
        // below its limit is chosen.
        while (height / (inSampleSize * 2) >= maxHeight && width / (inSampleSize * 2) >= maxWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
