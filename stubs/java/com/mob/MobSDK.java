// Stand-in for MobSDK (ShareSDK's base): com.mob.MobSDK. Keeps the application context for sharing.
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
        Log.i("MobSDK", "init " + context.getPackageName());
    }

    public static Context getContext() {
        return context;
    }
}
