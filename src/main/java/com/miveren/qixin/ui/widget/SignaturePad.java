package com.miveren.qixin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miveren.qixin.R;

import java.io.ByteArrayOutputStream;

/**
 * 手写签名板：清除、取消、确定三个按钮。确定时把签名导出为 PNG 的 Base64 字符串回调；
 * 尚未签名时回调 failCallback。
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
            if (listener == null) {
                return;
            }
            if (drawView.isEmpty()) {
                listener.failCallback();
            } else {
                String sign = drawView.toBase64Png();
                clearSignaturePad();
                listener.successCallback(sign);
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

        String toBase64Png() {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            bitmap.recycle();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }
}
