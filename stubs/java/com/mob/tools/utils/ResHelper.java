// Stand-in for MobSDK tools: com.mob.tools.utils.ResHelper (screen measurement).
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
