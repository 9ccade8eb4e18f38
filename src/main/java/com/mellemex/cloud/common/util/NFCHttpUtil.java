package com.mellemex.cloud.common.util;

import android.content.Context;

/**
 * Start-up of the NFC client: keeps the application context and sets the phone's reader id.
 */
public class NFCHttpUtil {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        byte[] id = DeviceIdUtil.generateDeviceId(context).getBytes();
        System.arraycopy(id, 0, DataCardUtil.deviceId, 0, Math.min(id.length, DataCardUtil.deviceId.length));
    }

    public static Context getContext() {
        return context;
    }
}
