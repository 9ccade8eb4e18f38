package com.telronia.android.twodimensionallist.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler that keeps no reference to the object that owns it.
 */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
