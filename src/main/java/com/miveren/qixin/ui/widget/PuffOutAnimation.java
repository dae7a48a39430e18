/*
 * Grows the view to 1.5 times its size while fading it to transparent over 500 ms, then calls the
 * end callback.
 */
package com.miveren.qixin.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

/**
 * 放大并淡出（启动图退出时使用）
 */
public class PuffOutAnimation extends Animation {

    private static final long DURATION = 500L;
    private static final float SCALE = 1.5f;

    public PuffOutAnimation(ImageView view) {
        super(view);
    }

    @Override
    public void animate(final AnimationEnd animationEnd) {
        // Uses the view's ViewPropertyAnimator, whose setListener replaces any listener set
        // earlier on the same view. With a null animationEnd the effect still runs.
        view.animate()
                .scaleX(SCALE)
                .scaleY(SCALE)
                .alpha(0f)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (animationEnd != null) {
                            animationEnd.animationEnd();
                        }
                    }
                });
    }
}
