package com.miveren.qixin.mxcloud.generated.callback;

/** A callback receiving a click event. */
public final class OnClickListener implements android.view.View.OnClickListener {
    final OnClickListener.Listener mListener;
    final int mSourceId;

    public OnClickListener(OnClickListener.Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // Passes along the id given at construction, so one Listener can serve several views and
        // tell their clicks apart by sourceId.
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        /**
         * A callback receiving a click event.
         *
         * @param sourceId callback ID
         * @param callbackArg View argument sent to listener.
         */
        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg);
    }
}
