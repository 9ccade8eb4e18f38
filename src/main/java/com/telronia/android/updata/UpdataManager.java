package com.telronia.android.updata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.tools.UrlConfig;
import com.telronia.android.utils.AppMarketUtils;

/**
 * Checks the server for a newer version of the app and offers to get it from the app market.
 * Nothing happens until checkUpdate is called.
 */
public class UpdataManager {

    private static final String TAG = "UpdataManager";

    protected final Context mContext;
    /** When true the user is also told that the installed version is the newest. */
    public boolean isToast;

    public UpdataManager(Context context, boolean isToast) {
        mContext = context;
        this.isToast = isToast;
    }

    /**
     * Asks the version endpoint about the installed version code: "0" means up to date, any
     * other answer is the text describing the new version.
     */
    public void checkUpdate() {
        String url = UrlConfig.UPDATE + "?versionapp=" + Tools.getVersionCode(mContext)
                + "&&Unique_identification=" + HDUrl.getEmid(mContext);
        HDUrl.okGet(url, new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                if ("0".equals(value)) {
                    latest();
                } else {
                    offer(value, null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.w(TAG, "update check failed: " + code + " " + msg);
                if (isToast) {
                    Toast.makeText(mContext, "检查更新失败：" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The older check: code 0 means no update; otherwise url, when given, is where the new
     * version is downloaded.
     */
    public void checkUpdate(int code, String url) {
        if (code == 0) {
            latest();
        } else {
            offer("发现新版本，是否现在更新？", url);
        }
    }

    private void latest() {
        if (isToast) {
            Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    private void offer(String message, final String url) {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("更新提示")
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(url);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download(String url) {
        if (TextUtils.isEmpty(url)) {
            AppMarketUtils.gotoMarket(mContext);
            return;
        }
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            AppMarketUtils.gotoMarket(mContext);
        }
    }
}
