// Stand-in for the CGM SDK class com.sanme.cgmadi.bluetooth4.impl.IBtConnectionImpl.
package com.sanme.cgmadi.bluetooth4.impl;

import android.content.Context;

/**
 * Stands in for the CGM SDK's Bluetooth connection holder: it only keeps the application context
 * the SDK was initialised with; the simulated radio needs nothing more.
 */
public class IBtConnectionImpl {
    private static final IBtConnectionImpl INSTANCE = new IBtConnectionImpl();
    private volatile Context mContext;

    public static IBtConnectionImpl getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
