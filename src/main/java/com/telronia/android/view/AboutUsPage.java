/*
 * About screen that shows the installed version name and asks a server whether a newer version
 * exists. The constructor binds the views, wires the back button, starts the check with update()
 * and then wires the update row. The HTTP callback sets tips and the visibility of the update hint
 * on the UI thread. A later tap on the update row reads tips to choose between the download dialog
 * and an up-to-date toast. Back from the title bar or any key returns through mAif.showPrevious
 * with mFromViewFlag.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;

public class AboutUsPage extends BasePage {
    private ActivityInterface mAif;
    private int mFromViewFlag = 36;
    TextView title;
    /** 版本更新 */
    RelativeLayout versionUpdate;
    /** 版本更新提示 */
    TextView versionUpdateTips;
    /** 当前版本 */
    private TextView tv_version;
    /** 是否有新版本 0未检查 1有新版本 2已是最新版本 */
    private int tips = 0;
    public Activity context;

    public AboutUsPage(Activity context, View view, ActivityInterface aif) {
        super(context, view, aif);
        this.context = context;
        this.mAif = aif;

        title = (TextView) view.findViewById(R.id.tv_bar_title);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        versionUpdate = (RelativeLayout) view
                .findViewById(R.id.version_update);
        versionUpdateTips = (TextView) view
                .findViewById(R.id.version_update_tips);
        title.setText("关于我们");

        back = (ImageView) view.findViewById(R.id.iv_bar_left);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick())
                    goBack();
            }
        });
        // The views must be bound before update() starts, because the network callback writes
        // versionUpdateTips.
        update();
        initClick();
        // Tools.getVerName supplies the text after the V prefix, so the shown version does not
        // depend on the server check.
        tv_version.setText("V" + Tools.getVerName(context));

    }

    private void initClick() {
        versionUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    Log.e("tag", "tips====" + tips);
                    // tips is still 0 while the request is pending or after it failed, and a tap
                    // then does nothing.
                    if (tips == 1) {
                        showNormalDialog();
                    } else if (tips == 2) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * ImageView左侧按钮
     */
    ImageView back;

    /** 返回键被点击，返回上一页 */
    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in,
                MAnimation.push_right_out);
    }

    @Override
    public void onStart() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!HDUrl.isFastClick())
            goBack();
        return true;
    }

    /** 访问是否更新接口 **/
    private void update() {
        // The query carries the installed version code and the HDUrl.getEmid identifier, and the
        // reply decides which state tips enters.
        String URL_UPDATE = "https://cem.example/EmDataController/AppVersion.do?versionapp="
                + Tools.getVersionCode(context)
                + "&&Unique_identification="
                + HDUrl.getEmid(context);
        Log.e("tb", "URL_UPDATE=" + URL_UPDATE);
        HDUrl.okGet(URL_UPDATE, new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                Log.e("tb", "value--" + value);
                // Only the exact body 0 means up to date; any other body, including an empty one,
                // counts as a newer version being available.
                if (value.equals("0")) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            versionUpdateTips.setVisibility(View.GONE);
                            // tips changes only inside these runOnUiThread runnables, and the
                            // row's click handler reads it on the UI thread as well.
                            tips = 2;
                        }
                    });
                } else {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            versionUpdateTips.setVisibility(View.VISIBLE);
                            tips = 1;
                        }
                    });
                }

            }

            // Failures are ignored, which leaves tips at 0 and the hint in its layout state.
            @Override
            public void onError(int status, String msg) {

            }
        });
    }

    /**
     * 版本更新弹窗
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        normalDialog.setTitle("更新提示");
        normalDialog.setMessage("当前有新版本，点击确定跳转下载页面");
        // The dialog is not cancelable, so the back key or an outside touch cannot close it; only
        // the two buttons do.
        normalDialog.setCancelable(false);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market link opens only when one specific app-store package is
                        // installed, and the intent is pinned to that package; otherwise a toast
                        // asks the user to install that store.
                        if (Tools.isAvilible(context, "com.qihoo.appstore")) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse("market://details?id=com.telronia.android.health");
                            intent.setData(content_url);
                            intent.setPackage("com.qihoo.appstore");
                            context.startActivity(intent);
                        }else {
                            ToastUtils.showShort(context, "请您下载360手机助手更新app");
                        }
                    }
                });
        // Closing needs no action beyond the dialog's own dismissal.
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

}
