/*
 * Base for one-shot view animations: subclasses run their effect on the view given at construction
 * and call the AnimationEnd callback once finished.
 */
package com.miveren.qixin.ui.widget;

import android.view.View;

/**
 * 界面动画的基类，动画结束时回调 AnimationEnd
 */
public abstract class Animation {

    protected View view;

    protected Animation(View view) {
        this.view = view;
    }

    public abstract void animate(AnimationEnd animationEnd);

    public interface AnimationEnd {
        void animationEnd();
    }
}
