package com.telronia.android.utils;

import android.os.Build;

/**
 * Tells the ROMs whose crop and camera intents need the alternative path.
 */
public class MIUIUtils {

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamSung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
