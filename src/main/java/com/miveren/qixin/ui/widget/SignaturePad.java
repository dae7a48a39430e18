/*
 * Signature capture view: an inflated layout supplies a container and three buttons, and a private
 * DrawView inside the container records one Path from touch events. Confirm checks the path,
 * renders the view to a PNG in the app cache directory and reports the file path. An empty path or
 * a failed write goes to failCallback and keeps the strokes. A successful confirm and a cancel
 * both clear the pad before calling back, and without a listener confirm does nothing.
 */
package com.miveren.qixin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miveren.qixin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：清除、取消、确定三个按钮。确定时把签名存成 PNG 图片，回调图片路径（页面的
 * photoPath）；尚未签名或保存失败时回调 failCallback。
 */
public class SignaturePad extends LinearLayout {

    private DrawView drawView;
    private SignatureCallback listener;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ui_signature_pad, this);
        drawView = new DrawView(context);
        FrameLayout container = findViewById(R.id.signature_pad_container);
        container.addView(drawView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.signature_pad_clear).setOnClickListener(v -> clearSignaturePad());
        findViewById(R.id.signature_pad_cancel).setOnClickListener(v -> {
            clearSignaturePad();
            if (listener != null) {
                listener.cancelCallback();
            }
        });
        findViewById(R.id.signature_pad_confirm).setOnClickListener(v -> {
            // Returns before saving, so no file is written when no listener is set.
            if (listener == null) {
                return;
            }
            // An empty path skips saving entirely; savePng returns null when writing fails.
            String path = drawView.isEmpty() ? null : drawView.savePng();
            if (path == null) {
                listener.failCallback();
            } else {
                // The pad is cleared only on success; on failure the strokes stay so the user can
                // confirm again.
                clearSignaturePad();
                listener.successCallback(path);
            }
        });
    }

    public void setListener(SignatureCallback listener) {
        this.listener = listener;
    }

    public void clearSignaturePad() {
        drawView.clear();
    }

    public interface SignatureCallback {
        void successCallback(String sign);

        void failCallback();

        void cancelCallback();
    }

    /**
     * 书写区域，记录手指轨迹
     */
    private static class DrawView extends View {

        /**
         * Holds every stroke since the last clear; isEmpty and savePng both read it.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DrawView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(6f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new touch starts a new subpath, so separate strokes are not joined by a
                    // line.
                    path.moveTo(event.getX(), event.getY());
                    // 单击也留下一个点
                    path.lineTo(event.getX() + 0.1f, event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    break;
                default:
                    break;
            }
            // Redraws after every event, including UP, and consumes all of them so the following
            // MOVE events arrive.
            invalidate();
            return true;
        }

        boolean isEmpty() {
            return path.isEmpty();
        }

        void clear() {
            path.reset();
            invalidate();
        }

        /**
         * 签名存到缓存目录的 signature_时间.png，返回路径，失败返回 null
         */
        String savePng() {
            // The bitmap has the view's current size, and draw includes the white background, so
            // the PNG is opaque.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            // A millisecond timestamp gives each save its own file; earlier files are not deleted
            // here.
            File file = new File(getContext().getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                return file.getAbsolutePath();
            } catch (IOException e) {
                return null;
            } finally {
                // The bitmap is recycled on every path, including after a failed write, since only
                // the file path is returned.
                bitmap.recycle();
            }
        }
    }
}
