/*
 * Builds a manual blood-ketone entry screen with one text field, a time label that opens a
 * date-time picker, and a save button. Save shows a progress dialog and checks connectivity.
 * onUploadBody then posts a multipart form with the user id, emid, the typed value and the label's
 * time. Success returns to the previous page through goBack. initTime runs before initView, and
 * the typed value is sent as entered without any check.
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

public class RecordbBvaluePage extends BasePage implements View.OnClickListener{
    private Activity context;
    private ActivityInterface mAif;
    TextView title;
    private TextView recordTime;
    ImageView back;
    private EditText inputBkvalue;
    private TextView bodySave;
    private TimePickerView pvTime;
    /**
     * Passed to showPrevious whenever goBack leaves this page.
     */
    private int mFromViewFlag = 36;
    /**
     * A new dialog is created on each save tap, and the callbacks dismiss whichever dialog this
     * field holds when they run.
     */
    private ProgressDialog pd;
    public RecordbBvaluePage(Activity context, View parent, ActivityInterface aif) {
        super(context, parent, aif);
        this.context=context;
        this.mAif=aif;
        // initTime runs first, so recordTime and pvTime are set before initView wires the save
        // button.
        initTime(parent);
        initView(parent);
    }
    private void initView(View v) {
        title = (TextView) v.findViewById(R.id.tv_bar_title);
        title.setText("记录血酮");
        back = (ImageView) v.findViewById(R.id.iv_bar_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, v);
                    goBack();
                }
            }
        });
        inputBkvalue=v.findViewById(R.id.input_bkvalue);
        bodySave=v.findViewById(R.id.save_bkvalue);
        bodySave.setOnClickListener(this);
    }
    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled in every case. A fast repeat is consumed
        // without navigating.
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        return true;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // initTime registers the time label, not initView, and its id selects the picker
            // branch.
            case R.id.add_bkvalue_time:{
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, v);
                    pvTime.show();
                }
                break;
            }
            case R.id.save_bkvalue:{
                // The dialog opens before the connectivity check, so the offline branch dismisses
                // it here and the upload callbacks dismiss it otherwise.
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, v);
                    //弹出进度条
                    pd = ProgressDialog.show(context, "", "加载中，请稍后……");
                    pd.setCancelable(true);
                    checkNetwork(context);
                    if (!checkNetwork(context)) {
                        // Posting to the main looper runs the toast on the UI thread.
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                            }
                        });
                        //失败的话要关闭进度条
                        pd.dismiss();
                    } else {
                        onUploadBody();//添加数据接口
                    }
                }
                break;
            }
        }
    }
    private boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline, as does a network
        // that exists but is not connected.
        return info != null && info.isConnected();
    }
    private void onUploadBody() {
        String userid = Tools.getLoginUser(context).getUserID();
        String emid=Tools.getEmid(context);
        // A missing or empty emid falls back to "0"; for example, null becomes "0".
        if (emid==null||emid.equals("")||TextUtils.isEmpty(emid)){
            emid="0";
        }
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBody.addFormDataPart("userId", userid);
        multipartBody.addFormDataPart("emid", emid);
        // The raw field text is sent, so an empty field gives an empty bkvalue part.
        multipartBody.addFormDataPart("bkvalue", inputBkvalue.getText().toString());
        // examtime is the label text: either the initial current time or the last picked value.
        multipartBody.addFormDataPart("examtime", recordTime.getText().toString());
        // This value comes from HDUrl.getEmid, not Tools.getEmid as above, and is sent without the
        // "0" fallback.
        multipartBody.addFormDataPart("Unique_identification", HDUrl.getEmid(context));

        // On success, the toast, the dismissal and the navigation back are posted to the main
        // looper so they run on the UI thread.
        HDUrl.postUploadData("https://api.example/UserController/insertXueTong.do", multipartBody.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                Log.e("tag","走这个了吗？？1111=="+o);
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
            public void onError(int code, String s) {
                Log.e("tag","走这个了吗？？=="+code);
                // Only code -1 dismisses the dialog and shows s. Other codes are only logged.
                if (code == -1) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(context, s + "", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });


    }
    private void initTime(View inflateView) {
        recordTime = inflateView.findViewById(R.id.add_bkvalue_time);
        recordTime.setOnClickListener(this);
        // The label starts at the current time in the same pattern getTime uses, so examtime has
        // one format either way.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        recordTime.setText(sdf.format(curDate));
        // The six true flags enable the year through second columns, and a picked date is written
        // back to the label through getTime.
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                recordTime.setText(getTime(date));

            }
        }).setType(new boolean[]{true, true, true, true, true, true}).setLabel("年", "月", "日", "时", "分", "秒").build();
        // Opens the picker on the current moment.
        pvTime.setDate(Calendar.getInstance());
    }

    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
