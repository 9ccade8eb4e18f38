/*
 * Shows a form of four text inputs plus an exam time and posts them as a multipart form to the
 * server when the save view is tapped. The constructor runs initTime, which fills the time view
 * with the current moment and builds the picker that can replace it, and then initView, which
 * wires the title bar, the inputs and the save button. onClick either opens the picker or, after a
 * connectivity check, calls onUploadBody, which reads each input as raw text. The progress dialog
 * field is shared between onClick and the upload callbacks, which dismiss it and, on success,
 * return to the previous page.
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

public class RecordBloodFatPage extends BasePage implements View.OnClickListener {

    /**
     * Passed to mAif.showPrevious on every way back, so the back arrow and the hardware back key
     * leave the page the same way.
     */
    private int mFromViewFlag = 36;
    private Activity context;
    private ActivityInterface mAif;
    private TextView bodySave;
    private EditText inputCholesterol;
    private EditText inputTriglycerides;
    private EditText inputLipoprotein;
    private EditText inputLipoproteiLow;
    private TextView recordTime;
    private TimePickerView pvTime;
    /**
     * A new dialog is created on each save tap, and the upload callbacks dismiss whichever dialog
     * this field holds when they run.
     */
    private ProgressDialog pd;

    public RecordBloodFatPage(Activity context, View view, ActivityInterface mAif) {
        super(context, view, mAif);
        this.context = context;
        this.mAif = mAif;
        // initTime creates recordTime and pvTime, which onClick and onUploadBody read, so both
        // setup steps finish here before the page can receive any tap.
        initTime(view);
        initView(view);
    }

    TextView title;
    ImageView back;

    private void initView(View view) {
        title = view.findViewById(R.id.tv_bar_title);
        /**
         * 设置标题
         */
        title.setText("记录血脂");
        back = view.findViewById(R.id.iv_bar_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that HDUrl.isFastClick() flags are ignored, so a quick double tap does not
                // go back twice.
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, view);
                    goBack();
                }
            }
        });
        inputCholesterol = view.findViewById(R.id.input_cholesterol);
        inputTriglycerides = view.findViewById(R.id.input_triglycerides);
        inputLipoprotein = view.findViewById(R.id.input_Lipoprotein);
        inputLipoproteiLow = view.findViewById(R.id.input_Lipoprotein_low);
        bodySave = (TextView) view.findViewById(R.id.save_blood_fat);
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
        // Returns true for every key code, so each key event counts as handled, and only the
        // fast-click check decides whether goBack runs.
        return true;
    }

    /**
     * 设置监听事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.blood_fat_time_upload:
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, view);
                    pvTime.show();

                }
                break;
            case R.id.save_blood_fat:
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, view);
                    // The dialog is shown before the network check so both outcomes dismiss the
                    // same instance, and because it is cancelable the user can close it if no
                    // callback does.
                    pd = ProgressDialog.show(context, "", "加载中，请稍后……");
                    pd.setCancelable(true);
                    // Without a connected active network the upload is never started: a toast is
                    // posted to the main looper and the method returns early.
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
                    onUploadBody();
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
        }
        return false;
    }


    /**
     * 血脂信息接口
     */

    private void onUploadBody() {
        // The user id comes from the stored login user, so Tools.getLoginUser must return a user
        // here or this line throws a NullPointerException.
        String ID = Tools.getLoginUser(context).getUserID();
        String emid = Tools.getEmid(context);
        //emid为空时上传"0"
        if (emid == null || emid.equals("") || TextUtils.isEmpty(emid)) {
            // A null or empty emid is replaced by the string "0", so the emid form part is always
            // present; an empty stored value, for example, is sent as "0".
            emid = "0";
        }
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        {
            //此处将使用网络框架进行数据上传
            multipartBody.addFormDataPart("userId", ID);
            multipartBody.addFormDataPart("emid", emid);
            // Values are sent exactly as typed, with no trimming or number check, so an empty
            // input produces an empty form part.
            multipartBody.addFormDataPart("tc", inputCholesterol.getText().toString());
            multipartBody.addFormDataPart("tg", inputTriglycerides.getText().toString());
            multipartBody.addFormDataPart("hdlc", inputLipoprotein.getText().toString());
            multipartBody.addFormDataPart("ldlc", inputLipoproteiLow.getText().toString());
            multipartBody.addFormDataPart("examtime", recordTime.getText().toString());
            // This part comes from HDUrl.getEmid, not from the emid variable above, so it does not
            // get the "0" substitution.
            multipartBody.addFormDataPart("Unique_identification", HDUrl.getEmid(context));
        }
        // The result string passed to onSuccess is never inspected, so any success callback counts
        // as a saved record.
        HDUrl.postUploadData("https://health.example/UserController/insertXueZhi.do", multipartBody.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The toast, the dialog dismissal and the page switch are posted to the main
                // looper so they run on the UI thread, whichever thread delivers the callback.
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
                // Only error code -1 dismisses the dialog and shows the message; for other codes
                // nothing is posted and the dialog stays open until the user cancels it.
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
        // The time view also opens the picker: this page is its click listener, which matches the
        // blood_fat_time_upload case in onClick.
        recordTime = view.findViewById(R.id.blood_fat_time_upload);
        recordTime.setOnClickListener(this);
        // The view starts with the current moment in yyyy-MM-dd HH:mm:ss on a 24-hour clock, so a
        // reading taken at 3:05:09 pm shows 15:05:09 as its time part, and this text is uploaded
        // as examtime unless the picker replaces it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        recordTime.setText(format.format(date));

        // The six true flags show year, month, day, hour, minute and second columns, matching the
        // six labels, and a selection rewrites recordTime through getTime in the same format as
        // the initial text.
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
     * Uses the same pattern as initTime so picked and default times reach the server in one
     * format, and the debug log records the epoch millis of the pick.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

}
