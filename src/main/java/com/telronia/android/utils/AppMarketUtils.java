/*
 * Opens the market details page for the running app's own package. When the package named in
 * MARKET_360 is installed, the intent is pinned to it; otherwise any app that handles market links
 * may answer. When nothing can handle the link, it logs the failure and shows a toast.
 */
package com.telronia.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

/**
 * Opens this app's page in an app store, 360 手机助手 when it is installed.
 */
public class AppMarketUtils {
    private static final String MARKET_360 = "com.qihoo.appstore";

    public static void gotoMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets the page start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isInstalled(context, MARKET_360)) {
            intent.setPackage(MARKET_360);
        }
        try {
            // Throwing here sends an intent that resolves to no activity down the same
            // log-and-toast path as a failed start.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                throw new ActivityNotFoundException();
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("AppMarketUtils", "no app store for " + intent.getData());
            Toast.makeText(context, "请您下载360手机助手更新app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A package counts as installed when the package manager returns info for it;
     * NameNotFoundException means it is not installed.
     */
    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
