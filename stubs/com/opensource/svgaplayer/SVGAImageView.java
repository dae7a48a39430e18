// Stand-in for the SVGA player (not served), written from its callers: an ImageView that plays no
// animation; once a callback is set it reports onFinished on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(final SVGACallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onFinished);
        }
    }
}
