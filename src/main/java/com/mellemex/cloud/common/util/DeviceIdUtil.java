package com.mellemex.cloud.common.util;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * The phone's reader id when the phone itself reads the card (NFC): 14 upper-case hex digits
 * derived from ANDROID_ID.
 */
public class DeviceIdUtil {

    public static String generateDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(String.valueOf(androidId).getBytes("UTF-8"));
            return BufferUtil.dump(hash, 0, 7, "");
        } catch (Exception e) {
            return "00000000000000";
        }
    }
}
