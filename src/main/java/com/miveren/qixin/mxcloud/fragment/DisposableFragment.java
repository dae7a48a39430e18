/*
 * A base fragment that logs each lifecycle callback under one tag with the subclass's simple name,
 * and owns a CompositeDisposable for subclass subscriptions. The container is cleared in onPause,
 * recreated in onResume if it was disposed, and disposed and replaced in onDestroyView.
 * Subscriptions added while the fragment is resumed therefore end at the next pause.
 */
package com.miveren.qixin.mxcloud.fragment;

import androidx.fragment.app.Fragment;

import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;

public class DisposableFragment extends Fragment {

    private final String TAG = "Fragment_Log";

    /**
     * Subclasses add subscriptions here; clear() in onPause disposes them but keeps the container
     * usable.
     */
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
        // Replaced only when null or disposed; after a plain clear() the same instance is reused.
        if (disposableList == null || disposableList.isDisposed()) {
            disposableList = new CompositeDisposable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause : " + getClass().getSimpleName());
        disposableList.clear();    // 暂停时清除所有订阅
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.i(TAG, "onDestroyView : " + getClass().getSimpleName());
        // A disposed container rejects new work, so a fresh one is ready for the next view.
        disposableList.dispose();
        disposableList = new CompositeDisposable();
    }
}
