/*
 * Lets the user record one urine microalbumin value with its measurement time and upload it to the
 * server as a multipart form. The constructor binds the title, back arrow, input and save button,
 * sets the time field to the current moment and builds a date-time picker that overwrites that
 * field. A save tap shows a progress dialog and checks connectivity, then onUploadBody sends the
 * user id, emid, typed value and time text. The callbacks post to the main looper to close the
 * dialog and toast, and on success go back to the previous page. The dialog in pd is shared
 * between onClick and those callbacks.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MultipartBody;

/**
 * 记录尿微量白蛋白
 */
public class RecordUmvaluePage extends BasePage implements View.OnClickListener {

    private Activity context;

    /**
     * Navigation flag passed to showPrevious each time this page is left.
     */
    private int mFromViewFlag = 36;

    private ActivityInterface mAif;

    //保存
    private TextView bodySave;

    private TextView recordTime;

    private EditText inputUmvalue;

    private TimePickerView pvTime;//时间选择器

    /**
     * Replaced on every save tap; the upload callbacks dismiss whichever dialog was created last.
     */
    private ProgressDialog pd;

    TextView title;

    ImageView back;

    public RecordUmvaluePage(Activity context, View v, ActivityInterface aif) {
        super(context, v, aif);

        this.context = context;
        this.mAif = aif;

        initTime(v);
        // initTime and initView must both run before the first click, because onClick uses pvTime
        // and onUploadBody reads recordTime and inputUmvalue.
        initView(v);

    }

    private void initView(View v) {
        //标题
        title = (TextView) v.findViewById(R.id.tv_bar_title);
        title.setText("记录尿微量白蛋白");

        back = (ImageView) v.findViewById(R.id.iv_bar_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Ignored when HDUrl.isFastClick returns true; otherwise the keyboard is hidden
                // and the page switches back.
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, v1);
                    goBack();
                }
            }
        });

        //尿微量白蛋白
        inputUmvalue = (EditText) v.findViewById(R.id.input_umvalue);
        //保存
        bodySave = (TextView) v.findViewById(R.id.save_umvalue);
        bodySave.setOnClickListener(this);


    }

    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.add_umvalue_time:
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, v);
                    pvTime.show();
                }
                break;

            case R.id.save_umvalue:
                if (!HDUrl.isFastClick()) {
                    //隐藏键盘
                    RecordGluPage.hideInputMethod(context, v);

                    //加载提示
                    pd = ProgressDialog.show(context, "", "加载中，请稍后……");
                    // Cancelable so the user can close it; the code dismisses it only on a missing
                    // network, a successful upload or error code -1.
                    pd.setCancelable(true);

                    //检查网络
                    checkNetwork(context);
                    // Without a connected network the toast is posted, the dialog closed and
                    // onUploadBody never called.
                    if (!checkNetwork(context)) {
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                            }
                        });
                        pd.dismiss();
                        return;
                    }

                    //点击保存按钮，上传服务器
                    onUploadBody();

                }
                break;

        }
    }

    //检查网络
    private boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // A null from getActiveNetworkInfo means no active network and short-circuits to false.
        return net != null && net.isConnected();
    }

    //保存尿微量白蛋白
    private void onUploadBody() {

        String userId = Tools.getLoginUser(context).getUserID();
        String emid = Tools.getEmid(context);
        // Falls back to "0" for a null or empty id, so the emid part always carries a value.
        if (emid == null || emid.equals("") || TextUtils.isEmpty(emid)) {
            emid = "0";
        }

        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        mb.addFormDataPart("userId", userId);
        mb.addFormDataPart("emid", emid);
        // The text is taken exactly as typed; nothing in this method checks it before sending.
        mb.addFormDataPart("umvalue", inputUmvalue.getText().toString());
        // Sent in yyyy-MM-dd HH:mm:ss form: the build time from initTime, or the last picker
        // selection.
        mb.addFormDataPart("examtime", recordTime.getText().toString());
        mb.addFormDataPart("Unique_identification", HDUrl.getEmid(context));

        HDUrl.postUploadData("https://api.example/UserController/insertUmData.do", mb.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                // Hopping to the main looper keeps the toast, the dismiss and the navigation on
                // the UI thread, whatever thread runs the callback.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "手动添加尿微量白蛋白成功", Toast.LENGTH_SHORT).show();
                        pd.dismiss();

                        goBack();
                    }
                });

            }

            @Override
            public void onError(int errorCode, final String errorMsg) {

                // Only error code -1 dismisses the dialog and shows the message; any other code is
                // left unhandled here.
                if (errorCode == -1) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(context, "" + errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void initTime(View v) {
        //测量时间
        recordTime = (TextView) v.findViewById(R.id.add_umvalue_time);
        recordTime.setOnClickListener(this);

        // 获取当前时间
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis()); //获取当前时间
        String curTime = sdf.format(curDate);
        // Starts at the moment the page is built; saving without using the picker sends this
        // value.
        recordTime.setText(curTime);

        // 时间选择器
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                recordTime.setText(getTime(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, true})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();

        //把选中时间设置成当前时间
        pvTime.setDate(Calendar.getInstance());
    }


    /**
     * 格式化时间
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Same pattern as initTime, so defaults and picks look alike; for example, 9:05:07 pm ends
        // in "21:05:07".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }



    @Override
    public void onStart() {

    }
}
