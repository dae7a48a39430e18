/*
 * Fragment base that logs each lifecycle callback under one tag, with the concrete class name, and
 * holds a CompositeDisposable that subclasses add their subscriptions to. Subscriptions are
 * cleared on pause and disposed along with the view, and a fresh container is supplied for the
 * next resume or view.
 */
package com.miveren.qixin.ui.base;

import androidx.fragment.app.Fragment;

import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;

public class DisposableFragment extends Fragment {

    private final String TAG = "Fragment_Log";
    protected CompositeDisposable disposableList = new CompositeDisposable();

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.i(TAG, "onDetach : " + getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i(TAG, "onStart : " + getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i(TAG, "onStop : " + getClass().getSimpleName());
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        LogUtils.i(TAG, "onAttachFragment : " + getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG, "onResume : " + getClass().getSimpleName());
        if (null == disposableList || (disposableList != null && disposableList.isDisposed())) {
            disposableList = new CompositeDisposable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause : " + getClass().getSimpleName());
        // clear() disposes the current subscriptions but leaves the container open, so
        // subscriptions added after the next resume are still tracked.
        disposableList.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.i(TAG, "onDestroyView : " + getClass().getSimpleName());
        // A disposed CompositeDisposable disposes anything added to it immediately, so a new one
        // replaces it for any later view.
        disposableList.dispose();
        disposableList = new CompositeDisposable();
    }

}
