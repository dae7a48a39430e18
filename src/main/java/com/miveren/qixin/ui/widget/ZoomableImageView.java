/*
 * Shows one drawable through an image matrix that starts scaled to fit and centered, and lets
 * gestures change scale and offset within limits. Touch events feed a scale detector and a gesture
 * detector; pinch and double tap call zoom, dragging pans when zoomed, and each change passes
 * through fixTranslation to keep the image centered or edge to edge. fitScale is recomputed when
 * the drawable or view size changes and is the baseline for the zoom limits and the zoom state
 * reported on single tap. Fling and long press go to the hosting context when it implements the
 * callbacks.
 */
package com.miveren.qixin.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放查看的图片：双指缩放、双击放大/还原、放大后拖动。
 * 未放大时左右滑动切换图片，长按弹出菜单，单击报告缩放状态；
 * 这些通过所在 Activity 实现的 OnTouchDrag、OnFinishActivity 回调。
 */
public class ZoomableImageView extends AppCompatImageView {

    /**
     * 相对适应屏幕大小的最大放大倍数
     */
    private static final float MAX_SCALE = 4f;
    /**
     * Double tap multiplies the current scale by this, so from the fitted state the image becomes
     * twice the fit size.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    /**
     * 图片适应控件时的缩放比例
     */
    private float fitScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnTouchDrag onTouchDrag;
    private OnFinishActivity onFinishActivity;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with setImageMatrix, which every method here
        // relies on.
        setScaleType(ScaleType.MATRIX);
        // Callbacks are only found when the context passed in implements them itself.
        if (context instanceof OnTouchDrag) {
            onTouchDrag = (OnTouchDrag) context;
        }
        if (context instanceof OnFinishActivity) {
            onFinishActivity = (OnFinishActivity) context;
        }
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isZoomed()) {
                    // GestureDetector reports distance as previous minus current position, so it
                    // is negated to move the image with the finger.
                    imageMatrix.postTranslate(-distanceX, -distanceY);
                    fixTranslation();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a mostly horizontal fling at fit scale switches images; a negative
                // velocityX is a leftward fling.
                if (!isZoomed() && onTouchDrag != null && Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX < 0) {
                        onTouchDrag.onDragLeft(true);
                    } else {
                        onTouchDrag.onDragRight(true);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    fitImage();
                } else {
                    zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onTouchDrag != null) {
                    onTouchDrag.onLongTouch(true);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onFinishActivity != null) {
                    // Both values are percentages of the fit scale: max is always 400, and current
                    // is 200 when fitScale is 0.5 and the matrix scale is 1.0.
                    onFinishActivity.onFinish((long) (MAX_SCALE * 100), (long) (currentScale() / fitScale * 100));
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of each gesture, so both detectors see
        // complete event streams.
        return true;
    }

    /**
     * 缩放到适应控件大小并居中
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // 构造过程中 setImageDrawable 可能先于字段初始化被调用
        if (drawable == null || imageMatrix == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The smaller ratio keeps the whole image visible; a 2000x1000 image in a 1000x1000 view
        // gets 0.5 and is centered with 250 pixels above and below.
        fitScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        imageMatrix.setScale(fitScale, fitScale);
        imageMatrix.postTranslate((getWidth() - dw * fitScale) / 2f, (getHeight() - dh * fitScale) / 2f);
        setImageMatrix(imageMatrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        // The target is clamped to fitScale..fitScale*4; with fitScale 0.5, current scale 1.5 and
        // factor 2, target is 2.0 and the applied factor is 2.0/1.5.
        float target = Math.max(fitScale, Math.min(fitScale * MAX_SCALE, currentScale() * factor));
        float realFactor = target / currentScale();
        // Scaling about the focus point keeps the pixel under the fingers or the tap in place
        // before edges are corrected.
        imageMatrix.postScale(realFactor, realFactor, focusX, focusY);
        fixTranslation();
    }

    /**
     * 图片小于控件时居中，大于控件时不露出边缘
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(imageRect);
        float dx = 0;
        float dy = 0;
        if (imageRect.width() <= getWidth()) {
            // A narrower image is centered: width 800 in a 1000 view at left 50 moves by 50 to
            // left 100.
            dx = (getWidth() - imageRect.width()) / 2f - imageRect.left;
        } else if (imageRect.left > 0) {
            // A wider image may not show a gap at either side; left 30 moves back by 30.
            dx = -imageRect.left;
        } else if (imageRect.right < getWidth()) {
            dx = getWidth() - imageRect.right;
        }
        if (imageRect.height() <= getHeight()) {
            dy = (getHeight() - imageRect.height()) / 2f - imageRect.top;
        } else if (imageRect.top > 0) {
            dy = -imageRect.top;
        } else if (imageRect.bottom < getHeight()) {
            dy = getHeight() - imageRect.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // The matrix only ever gets uniform scales and translations here, so MSCALE_X is the scale
        // on both axes.
        return values[Matrix.MSCALE_X];
    }

    private boolean isZoomed() {
        // The 1% margin absorbs float error from repeated postScale, so an image zoomed back to
        // fit counts as not zoomed.
        return currentScale() > fitScale * 1.01f;
    }

    /**
     * 单击图片时报告缩放状态（百分比）：max 为最大放大倍数，current 为当前放大倍数
     */
    public interface OnFinishActivity {
        void onFinish(long max, long current);
    }

    /**
     * 未放大时左右滑动切换图片，长按图片
     */
    public interface OnTouchDrag {
        void onDragLeft(boolean dragged);

        void onDragRight(boolean dragged);

        void onLongTouch(boolean longTouched);
    }
}
