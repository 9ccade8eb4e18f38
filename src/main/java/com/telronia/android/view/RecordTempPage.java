/*
 * Lets the user record one body temperature reading with its measurement time and upload it to the
 * server as a multipart form. The constructor binds the views, fills the time field with the
 * current moment and builds a date-time picker that rewrites that field when a time is chosen. A
 * save tap shows a progress dialog and checks connectivity, then onSaveTemp reads the typed value
 * and the time text and posts them. The network callbacks hop to the main looper to dismiss the
 * dialog and show a toast, and on success return to the previous page. The dialog field pd is
 * shared between the click handler and those callbacks.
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
import android.widget.LinearLayout;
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
 * 记录体温
 */
public class RecordTempPage extends BasePage implements View.OnClickListener {


    private Activity context;

    /**
     * Passed to showPrevious as the navigation flag whenever this page is left.
     */
    private int mFromViewFlag = 36;

    private ActivityInterface mAif;

    private TextView recordTime;

    private EditText inputTemp;

    private LinearLayout tempLin;

    /**
     * 体温保存
     */
    private TextView saveTemp;

    /**
     * Built once in initTime; the time field's click shows it, and its selection is written back
     * into recordTime.
     */
    private TimePickerView pvTime;//时间选择器

    TextView title;

    ImageView back;

    public RecordTempPage(Activity context, View v, ActivityInterface aif) {
        super(context, v, aif);

        this.context = context;
        this.mAif = aif;

        // Both initializers must run before any click is handled, since onClick shows pvTime and
        // onSaveTemp reads recordTime, and neither field is set anywhere else.
        initTime(v);
        initView(v);

    }

    private void initView(View v) {

        //标题
        title = (TextView) v.findViewById(R.id.tv_bar_title);
        title.setText("记录体温");

        back = (ImageView) v.findViewById(R.id.iv_bar_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // The back tap is ignored whenever HDUrl.isFastClick returns true; otherwise the
                // keyboard is hidden before the page switches.
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, v1);
                    goBack();
                }
            }
        });

        inputTemp = (EditText) v.findViewById(R.id.input_temp);

        saveTemp = (TextView) v.findViewById(R.id.save_temp);

        tempLin = (LinearLayout) v.findViewById(R.id.temp_lin);

        saveTemp.setOnClickListener(this);
        tempLin.setOnClickListener(this);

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

    /**
     * Created anew on each save tap and read later by the upload callbacks, so it refers to the
     * dialog from the most recent save.
     */
    private ProgressDialog pd; //进度条对话框

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_temp_time:
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, v);
                    pvTime.show();
                }
                break;

            case R.id.save_temp:
                if (!HDUrl.isFastClick()) {
                    //隐藏键盘
                    RecordGluPage.hideInputMethod(context, v);

                    //加载提示
                    pd = ProgressDialog.show(context, "", "加载中，请稍后……");
                    // Cancelable, so the user can close it by hand; the code itself dismisses it
                    // only when there is no network, the value is empty, the upload succeeds, or
                    // error code -1 arrives.
                    pd.setCancelable(true);

                    //检查网络
                    checkNetwork(context);
                    // With no connected network the toast is posted, the dialog closed and the
                    // upload skipped entirely.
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
                    onSaveTemp();

                }
                break;
            case R.id.temp_lin:
                if (!HDUrl.isFastClick()) {
                    //隐藏键盘
                    RecordGluPage.hideInputMethod(context, v);
                }
                break;

        }
    }

    //检查网络
    private boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo yields null when no network is active, and that case returns false
        // without reaching isConnected.
        return net != null && net.isConnected();
    }

    //保存体温
    private void onSaveTemp() {

        String userId = Tools.getLoginUser(context).getUserID();
        String temperaturevalue = inputTemp.getText().toString();
        String emid = Tools.getEmid(context);
        // A null or empty id becomes "0", so the emid form part is never empty.
        if (emid == null || emid.equals("") || TextUtils.isEmpty(emid)) {
            emid = "0";
        }

        // An empty field stops here: the dialog is dismissed and a prompt shown on the main
        // thread, and no request is sent.
        if (temperaturevalue.equals("")) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pd.dismiss();
                    Toast.makeText(context, "请输入体温值", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        mb.addFormDataPart("temperaturevalue", temperaturevalue);
        mb.addFormDataPart("userId", userId);
        // examtime is the current text of recordTime in yyyy-MM-dd HH:mm:ss form, either the time
        // set in initTime or the last picker choice.
        mb.addFormDataPart("examtime", recordTime.getText().toString());
        mb.addFormDataPart("emid", emid);
        mb.addFormDataPart("Unique_identification", HDUrl.getEmid(context));

        // 请求
        HDUrl.postUploadData("https://api.example/UserController/insertTiWen.do", mb.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                Log.e("tag", "请求手动添加体温成功");
                // Posting to the main looper keeps the toast, the dismiss and the page switch on
                // the UI thread, whichever thread delivers the callback.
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
            public void onError(int errorCode, final String errorMsg) {

                // Only error code -1 closes the dialog and shows the message; for any other code
                // this callback does nothing.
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


    @Override
    public void onStart() {

    }

    private void initTime(View v) {

        recordTime = (TextView) v.findViewById(R.id.add_temp_time);
        recordTime.setOnClickListener(this);

        // 获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis()); //获取当前时间
        String curTime = sdf.format(curDate);
        // The field starts at the moment the page is built, so a save made without opening the
        // picker sends this time.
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
        // Uses the same pattern as initTime so picked and default times read alike; for example, a
        // pick of 9:05:07 pm ends in "21:05:07".
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

}
