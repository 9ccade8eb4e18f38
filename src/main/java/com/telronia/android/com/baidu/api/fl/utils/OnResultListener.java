/*
 * A callback pair: onResult receives the value, onError a FaceError.
 */
package com.telronia.android.com.baidu.api.fl.utils;

import com.telronia.android.com.baidu.api.fl.exception.FaceError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceError error);
}
