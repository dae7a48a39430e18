/*
 * DecodeImgThread calls exactly one of these per run, on its own thread.
 */
package com.miveren.qixin.subapps.scan.callback;

import com.google.zxing.Result;

/**
 * 图片二维码识别结果回调（在识别线程中回调）
 */
public interface DecodeImgCallback {

    void onImageDecodeSuccess(Result result);

    void onImageDecodeFailed();
}
