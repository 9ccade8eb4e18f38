/*
 * Shows a form of fifteen text inputs plus an exam time and posts all of them, with the user id
 * and emid, as one multipart form when the save view is tapped. The constructor runs initTime
 * first, which puts the current moment in the time view and builds the picker that can replace it,
 * and then initView, which wires the title bar, every input and the save button. onClick either
 * opens the picker or, once a connected network is found, calls onUploadBody, which reads each
 * input as raw text under its own form name. The progress dialog field is created in onClick and
 * shared with the asynchronous upload callbacks, which dismiss it and, on success, return to the
 * previous page.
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

public class RecordBodyPage extends BasePage implements View.OnClickListener {

    /**
     * Passed to mAif.showPrevious by goBack, so the back arrow, the hardware back key and a
     * successful save all leave the page with the same flag and right-slide animations.
     */
    private int mFromViewFlag = 36;
    private Activity context;
    private ActivityInterface mAif;
    private TextView bodySave;
    private EditText bmiUpload;
    private EditText weightUpload;
    private EditText muscleUpload;
    private EditText waterUpload;
    private EditText bfUpload;
    private EditText mineralsaltsUpload;
    private EditText visceralfatUpload;
    private EditText muscleValueUpload;
    private EditText waterweightUpload;
    private EditText fatValueUpload;
    private EditText bodyageUpload;
    private EditText axweightUpload;
    private EditText proteinvalueUpload;
    private EditText bmrUpload;
    private TextView recordTime;
    private String time;
    private TimePickerView pvTime;
    private EditText KcalValueUpload;
    /**
     * Replaced on each save tap, and the upload callbacks dismiss whichever dialog this field
     * holds when they run.
     */
    private ProgressDialog pd;

    public RecordBodyPage(Activity context, View view, ActivityInterface mAif) {
        super(context, view, mAif);
        this.context = context;
        this.mAif = mAif;
        initTime(view);
        // initTime has to create recordTime and pvTime before onClick or onUploadBody read them,
        // and both setup steps run here before any tap can arrive.
        initView(view);
    }

    TextView title;
    ImageView back;

    private void initView(View view) {
        title = view.findViewById(R.id.tv_bar_title);
        /**
         * 设置标题
         */
        title.setText("记录体成分");
        back = view.findViewById(R.id.iv_bar_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that HDUrl.isFastClick() flags are dropped, so a rapid double tap cannot
                // run goBack twice.
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, view);
                    goBack();
                }
            }
        });
        bmiUpload = view.findViewById(R.id.bmi_upload);
        weightUpload = view.findViewById(R.id.weight_upload);
        muscleUpload = view.findViewById(R.id.muscle_upload);
        waterUpload = view.findViewById(R.id.water_upload);
        bfUpload = view.findViewById(R.id.bf_upload);
        mineralsaltsUpload = view.findViewById(R.id.mineralsalts_upload);
        visceralfatUpload = view.findViewById(R.id.visceralfat_upload);
        muscleValueUpload = view.findViewById(R.id.muscleValue_upload);
        waterweightUpload = view.findViewById(R.id.waterweight_upload);
        fatValueUpload = view.findViewById(R.id.fatvalue_upload);
        KcalValueUpload = view.findViewById(R.id.kcalvalue_upload);
        bodyageUpload = view.findViewById(R.id.bodyage_upload);
        axweightUpload = view.findViewById(R.id.axweight_upload);
        proteinvalueUpload = view.findViewById(R.id.proteinvalue_upload);
        bmrUpload = view.findViewById(R.id.bmr_upload);
        // The save view's id is body_save, which is the onClick case that starts the upload.
        bodySave = view.findViewById(R.id.body_save);
        bodySave.setOnClickListener(this);
    }

    @Override
    public void onStart() {

    }

    private void goBack() {
        mAif.showPrevious(mFromViewFlag
                , MAnimation.push_right_in, MAnimation.push_right_out);
    }

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        // Every key code is consumed by returning true, and only the fast-click check decides
        // whether goBack runs.
        return true;
    }

    /**
     * 设置监听事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.body_time_upload:
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, view);
                    pvTime.show();

                }
                break;
            case R.id.body_save:
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, view);
                    // The dialog is shown before the network check so that both branches below
                    // dismiss the same instance, and being cancelable it can be closed by the user
                    // if no callback dismisses it.
                    pd = ProgressDialog.show(context, "", "加载中，请稍后……");
                    pd.setCancelable(true);
                    checkNetwork(context);
                    if (!checkNetwork(context)) {
                        new Handler(context.getMainLooper()).post(new Runnable() {
                                                                      @Override
                                                                      public void run() {
                                                                          Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                                                                      }
                                                                  }
                        );
                        // On the offline branch the dialog is dismissed right away and no request
                        // is built, while the toast is posted to the main looper.
                        pd.dismiss();
                    } else {
                        // Only reached with a connected active network, and the dialog stays up
                        // until a callback dismisses it.
                        onUploadBody();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 判断网络是否连接
     */
    private boolean checkNetwork(Context context) {
        //这是判断是否有网络存在的步骤，获取系统的连接服务管理器
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取网络连接的信息
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        //判断网络是否存在，存在则返回true
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 体成分接口
     */

    private void onUploadBody() {
        // The user id is read from the stored login user, so Tools.getLoginUser must return a user
        // here or this line throws a NullPointerException.
        String ID = Tools.getLoginUser(context).getUserID();
        String emid = Tools.getEmid(context);
        //emid为空时上传"0"
        if (emid == null || emid.equals("") || TextUtils.isEmpty(emid)) {
            // A null or empty emid becomes the string "0", so the server always gets an emid part,
            // and an empty stored value is sent as "0".
            emid = "0";
        }
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        {
            //此处将使用网络框架进行数据上传
            multipartBody.addFormDataPart("userId", ID);
            multipartBody.addFormDataPart("emid", emid);
            // Inputs are sent exactly as typed, with no trimming, number parsing or range check,
            // so a blank input is uploaded as an empty part.
            multipartBody.addFormDataPart("weight", weightUpload.getText().toString());
            multipartBody.addFormDataPart("water", waterUpload.getText().toString());
            // Form names do not all follow the field names: "fatweight" is read from bfUpload and
            // "fat" from bmrUpload, so check these pairs before renaming either side.
            multipartBody.addFormDataPart("fatweight", bfUpload.getText().toString());
            multipartBody.addFormDataPart("visceralfat", visceralfatUpload.getText().toString());
            multipartBody.addFormDataPart("fat", bmrUpload.getText().toString());
            multipartBody.addFormDataPart("muscle", muscleUpload.getText().toString());
            multipartBody.addFormDataPart("mineralsalts", mineralsaltsUpload.getText().toString());
            multipartBody.addFormDataPart("bmi", bmiUpload.getText().toString());
            multipartBody.addFormDataPart("examtime", recordTime.getText().toString());
            // These part names are mixed case and are sent exactly as written here.
            multipartBody.addFormDataPart("MuscleValue", muscleValueUpload.getText().toString());
            multipartBody.addFormDataPart("Waterweight", waterweightUpload.getText().toString());
            multipartBody.addFormDataPart("fatValue", fatValueUpload.getText().toString());
            multipartBody.addFormDataPart("KcalValue", KcalValueUpload.getText().toString());
            multipartBody.addFormDataPart("bodyAge", bodyageUpload.getText().toString());
            multipartBody.addFormDataPart("axWeight", axweightUpload.getText().toString());
            multipartBody.addFormDataPart("proteinValue", proteinvalueUpload.getText().toString());
            // This part comes from HDUrl.getEmid, not from the emid variable above, so the "0"
            // substitution does not apply to it.
            multipartBody.addFormDataPart("Unique_identification", HDUrl.getEmid(context));
        }
        // The result string passed to onSuccess is never inspected, so any success callback is
        // shown to the user as a saved record.
        HDUrl.postUploadData("https://health.example/UserController/insertTiChengFen.do", multipartBody.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The toast, the dismissal and the page switch are posted to the main looper so
                // they run on the UI thread, whichever thread delivers the callback.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "手动添加成功", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                        goBack();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only error code -1 dismisses the dialog and shows the message; for any other
                // code nothing is posted and the dialog remains until the user cancels it.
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


    /**
     * 用于加载时间
     */
    private void initTime(View view) {
        // The time view also opens the picker: this page is its click listener, matching the
        // body_time_upload case in onClick.
        recordTime = view.findViewById(R.id.body_time_upload);
        recordTime.setOnClickListener(this);
        // The default is the current moment on a 24-hour clock, so a 3:05:09 pm entry shows
        // 15:05:09 as its time part, and this text is what onUploadBody sends as examtime unless
        // the picker changes it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        recordTime.setText(format.format(date));

        // The six true flags show year, month, day, hour, minute and second columns to match the
        // six labels, and a confirmed selection rewrites recordTime through getTime.
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                recordTime.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();

        /*dialog模式下,可以使用pvTime.show()修改时间*/
        pvTime.setDate(Calendar.getInstance());
    }

    /**
     * Formats with the same pattern as initTime so picked and default times reach the server in
     * one format, and the debug log records the epoch millis of the pick.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

}
