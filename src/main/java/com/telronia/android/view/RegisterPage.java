/*
 * Runs the phone-number registration screen: it checks the form, requests an SMS verification
 * code, posts the registration and, on success, stores the returned user locally and navigates
 * back. Input checks and the code-request throttle run on the UI thread in onClick. Network
 * replies arrive on OkHttp background threads and reach the UI either through runOnUiThread or by
 * messages posted to msgHandler. onclickTime and strTelephone are shared by onClick, the request
 * thread and the failure callback to limit code requests to one per minute per number, and isAgree
 * gates registration on the agreement toggle.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.beans.BaseBean;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.control.MAnimation;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
import com.ft.analysis.obj.UserInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description： 用户注册界面
 */
public class RegisterPage extends BasePage implements View.OnClickListener {

    /**
     * Minimum gap between code requests for the same number, in milliseconds (60000 ms is one
     * minute), compared in onClick against onclickTime.
     */
    private static final int FAST_CLICK_DELAY_TIME = 60000;

    private EditText phone, code, pwd1, pwd2;
    private TextView register, getCode;
    private Activity mContext;

    /**
     * Page flag passed to showPrevious by goBack to choose which page to return to.
     */
    private int mFromViewFlag = 21;
    private ActivityInterface mAif;
    private String strPwd, strPwd2, strCode;
    private String strPhone;
    private ImageView iv_agree;
    private TextView tv_agreement;
    /**
     * Number of the last code request; when the typed number differs from it, onClick clears the
     * throttle.
     */
    private String  strTelephone="";

    /**
     * Toggled by tapping iv_agree; registration is refused while false.
     */
    private boolean isAgree = false;
    private String initEndDateTime = "2014年8月23日";

    /**
     * Created in the constructor, so it is bound to the Looper of the thread that builds the page
     * and runs handleMessage there, letting network callbacks show alerts off their own threads.
     */
    private Handler msgHandler;

    @Override
    public void onStart() {

    }

    /**
     * Looks up the form views in vi, sets the title bar text and makes this page the click
     * listener for all five tappable views, so every tap is routed through onClick by view id.
     */
    public RegisterPage(Activity mContext, View vi, ActivityInterface ai) {
        super(mContext, vi, ai);

        this.mContext = mContext;
        this.mAif = ai;
        TextView tv_bar_title = (TextView) vi
                .findViewById(R.id.tv_bar_title);
        ImageView iv_bar_left = (ImageView) vi
                .findViewById(R.id.iv_bar_left);
        tv_bar_title.setText("会员注册");
        phone = (EditText) vi
                .findViewById(R.id.register_et_phone);
        code = (EditText) vi
                .findViewById(R.id.register_et_code);
        pwd1 = (EditText) vi
                .findViewById(R.id.register_et_pwd1);
        pwd2 = (EditText) vi
                .findViewById(R.id.register_et_pwd2);
        register = (TextView) vi
                .findViewById(R.id.register_tv_register);
        getCode = (TextView) vi
                .findViewById(R.id.register_tv_getCode);
        iv_agree = (ImageView) vi
                .findViewById(R.id.iv_agree);
        tv_agreement = (TextView) vi.findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        iv_agree.setOnClickListener(this);
        register.setOnClickListener(this);
        getCode.setOnClickListener(this);
        iv_bar_left.setOnClickListener(this);
        msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 31 shows the success alert and switches to another page; message 32
                    // shows the failure alert; message 33 shows whatever text the sender put in
                    // msg.obj.
                    case 31:
                        mAif.showAlert(mContext.getResources().getString(
                                R.string.register_ok));
                        mAif.showPage(1, 5, -1, null, -1,
                                MAnimation.push_left_in,
                                MAnimation.push_left_out);
                        break;
                    case 32:
                        mAif.showAlert(mContext.getResources().getString(
                                R.string.register_fail));
                        break;
                    case 33:
                        mAif.showAlert(String.valueOf(msg.obj));
                        break;
                    default:
                        break;

                }

            }
        };

    }

    /**
     * 上一次点击的时间
     */
    long onclickTime = 0l;

    /**
     * Dispatches taps by view id; the register and get-code branches validate input first and
     * return early with a toast on the first failed check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_tv_register:
                strPhone = phone.getText().toString();
                strPwd = pwd1.getText().toString();
                strPwd2 = pwd2.getText().toString();
                strCode = code.getText().toString();
                // Checks run in form order, and only the first failure is reported; for example, a
                // valid phone with an empty code shows only the code prompt, even if the passwords
                // are also empty.
                if (strPhone.equals("") || !isPhone(strPhone)) {
                    Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (strCode.equals("")){
                    Toast.makeText(mContext,"请输入验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (strPwd.equals("")) {
                    Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (strPwd2.equals("")) {
                    Toast.makeText(mContext, "请确认密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both password fields must be non-empty and equal before the agreement flag is
                // checked.
                if (!strPwd2.equals(strPwd)) {
                    Toast.makeText(mContext, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isAgree) {
                    Toast.makeText(mContext, "请您同意用户服务协议", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Sends the phone number, the first password and the code; the outcome is reported
                // later by the callbacks in httpRegister, not here.
                httpRegister(strPhone,strPwd,strCode);

                break;
            case R.id.register_tv_getCode:
                strPhone = phone.getText().toString();

                if (strPhone.equals("") || !isPhone(strPhone)) {
                    Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // a different number may request a code right away
                if (!strTelephone.equals(strPhone)){
                    onclickTime=0L;
                }
                // Example: a request at time T sets onclickTime to T, and a second tap for the
                // same number at T+30000 gives 30000, which is not above 60000, so the toast is
                // shown; at T+60001 the request goes ahead.
                if (System.currentTimeMillis()-onclickTime >FAST_CLICK_DELAY_TIME) {

                    // The timestamp and last number are set inside the new thread, so they are
                    // only updated once that thread runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            onclickTime = System.currentTimeMillis();
                            strTelephone=strPhone;
                            getCode(strPhone);
                        }
                    }).start();

                } else {
                    Toast.makeText(mContext, "一分钟内只能获取一次验证码", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_bar_left:
                // HDUrl.isFastClick filters repeated taps so that a double tap triggers only one
                // back navigation.
                if (!HDUrl.isFastClick()) {
                    goBack();
                }
                break;
            case R.id.iv_agree:
                // Flips isAgree and swaps the checkbox image so the icon always matches the flag.
                if (!isAgree) {
                    iv_agree.setImageDrawable(mContext.getResources().getDrawable(R.drawable.agree));
                    isAgree = true;
                } else {
                    iv_agree.setImageDrawable(mContext.getResources().getDrawable(R.drawable.disagree));
                    isAgree = false;
                }
                break;
            case R.id.tv_agreement:
                mAif.showPage(getMyViewPosition(),
                        69, -1, null, -1,
                        MAnimation.push_left_in, MAnimation.push_left_out);
                break;
        }

    }

    /**
     * 验证手机号是否正确
     */
    private boolean isPhone(String mobiles) {
        // Accepts exactly eleven digits starting with 1; for example, 13812345678 matches (138
        // then eight digits), while 1381234567 (ten digits) and 23812345678 do not.
        String telRegex = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";
        return Pattern.matches(telRegex, mobiles);
    }

    /**
     * Returns true for every key, so each key press is consumed here and leads back to the
     * previous page unless it counts as a fast click.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        return true;
    }

    /**
     * Returns to the page given by mFromViewFlag with a slide-right animation.
     */
    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in,
                MAnimation.push_right_out);
    }

    /**
     * 请求验证码
     */
    private void getCode(String mobile) {
        // Posts a type, the phone number, the device identifier from HDUrl.getEmid and a key from
        // Tools.getMD5Code as form fields; the call is asynchronous, so the method returns at
        // once.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder().add("type", "1").add("phone", mobile)
                .add("Unique_identification", HDUrl.getEmid(mContext)).add("yc_key", Tools.getMD5Code()).build();
        Request request = new Request.Builder()
                .url("https://service.example/LoginController/sendCode.do")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Clearing the timestamp lets the user retry immediately after a network failure
                // instead of waiting out the minute.
                onclickTime = 0L;
                msgHandler.obtainMessage(33, "获取验证码失败").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; the body is read once and parsed as a BaseBean,
                // whose code and msg decide what is shown.
                String json = response.body().string();
                Log.e("tag", "json" + json);
                System.out.print(json);
                Gson gson = new Gson();
                final BaseBean bean = gson.fromJson(json, BaseBean.class);
                Log.e("TAG", bean.getMsg());

                // Toasts must be shown on the UI thread, so the server message is posted there; a
                // success toast follows only when the code is 200.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        if (bean.getCode() == 200) {
                            Toast.makeText(mContext, "获取验证码成功", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        });
    }


    /**
     * 注册
     */
    private void httpRegister(String mobile, String pwd, String verifyCode) {
        // Posts password, phone and code as form fields; the server replies with a LoginBean whose
        // data holds the created user.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder().add("password", pwd).add("phone", mobile)
                .add("code", verifyCode).build();
        Request request = new Request.Builder()
                .url("https://service.example/LoginController/registerUser.do")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure is reported through msgHandler as message 32, which shows the
                // failure alert.
                msgHandler.sendEmptyMessage(32);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.e("tb", "json-received");
                Gson gson = new Gson();
                final LoginBean bean = gson.fromJson(json, LoginBean.class);


                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 200 counts as success; any other code shows the server message
                        // with a failure prefix and leaves the page open.
                        if (bean.getCode() == 200) {
                            Toast.makeText(mContext, "注册成功，" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                            Log.e("tb", "注册成功");
                            final LoginBean.DataBean dataBean = bean.getData();

                            // Empty strings fill the UserInfo fields that the registration reply
                            // does not supply.
                            final UserInfo userInfo = new UserInfo(dataBean.getUser_idcard(),
                                    dataBean.getUser_birthday(),dataBean.getUser_weight(), dataBean.getUser_height()
                                    , "", "", dataBean.getUser_gender(), dataBean.getUser_name(), "", "",
                                    dataBean.getUser_mobile(), dataBean.getUser_pswd(), dataBean.getUser_emid());

                            // Marks the new user as logged in with login type 2 and the returned
                            // mobile, id card, id, password and device id, then saves the same
                            // user through HttpRequestTool.
                            Tools.setLoginUser(mContext, true, dataBean.getUser_mobile(), dataBean.getUser_idcard(), dataBean.getId(), 2,
                                    dataBean.getUser_idcard(), dataBean.getUser_pswd(), dataBean.getUser_emid());
                            HttpRequestTool.saveUser(mContext, userInfo);
                            DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
                            // Deletes every row of the ecgW table in the telroniaW database, so no
                            // records left from an earlier user remain for the new login.
                            databaseHelper.getWritableDatabase().execSQL("delete from ecgW");
                            databaseHelper.close();
                            // Two back steps: first to the page in mFromViewFlag, then to page 1.
                            goBack();
                            mAif.showPrevious(1, MAnimation.push_right_in,
                                    MAnimation.push_right_out);
                        } else {
                            Toast.makeText(mContext, "注册失败，" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }

    /**
     * 校验验证码，成功后注册
     */
    private void isSgin(String mobile, String verifyCode) {
        // Posts the code, mobile and device identifier to the verification endpoint; a 200 reply
        // leads on to registration.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder().add("code", verifyCode)
                .add("mobile", mobile).add("Unique_identification", HDUrl.getEmid(mContext)).build();
        Request request = new Request.Builder()
                .url("https://service.example/LoginController/forgetPassword.do")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                System.out.print(json);
                Gson gson = new Gson();
                final BaseBean bean = gson.fromJson(json, BaseBean.class);

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.getCode() == 200) {
                            Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            // Uses the fields saved by the last register tap rather than this
                            // method's arguments.
                            httpRegister(strPhone, strPwd, strCode);

                        } else {
                            Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }

}
