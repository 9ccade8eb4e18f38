// Stand-in for Tencent Bugly: com.tencent.bugly.crashreport.CrashReport. No crash service: it logs only.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting not sent anywhere (app id " + appId + ", debug " + isDebug + ")");
    }
}
