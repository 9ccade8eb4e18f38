/*
 * Drives a password-reset screen: the user enters a phone number, requests a verification code,
 * then submits the code with a new password. onClick checks input on the UI thread and hands
 * network work to OkHttp, whose callbacks use runOnUiThread before touching widgets. A reset that
 * the server answers with code 200 chains into registerHttp, which logs in with the same phone and
 * password on a worker thread, stores the user and signals loginHandler to call showPage with 21.
 * The fields strPhone, strTelephone and onclickTime are shared between the click handler and those
 * worker threads.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.telronia.android.beans.RegisterBean;
import com.telronia.android.control.MAnimation;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
import com.ft.analysis.obj.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registers itself as the click listener for the send-code, next and back views; the three
 * EditText fields are read only when a click needs them.
 */
public class ForgetPwdPage extends BasePage implements View.OnClickListener {

    private ProgressDialog mProgressDialog;
    /**
     * Passed to mAif.showPrevious by goBack whenever the back arrow is tapped or any key is
     * pressed.
     */
    private int mFromViewFlag = 35;
    private Activity mContext;
    private ActivityInterface mAif;
    private EditText phone; //手机号
    private EditText code;//验证码
    private EditText forget_et_password;//密码
    private TextView getCode;
    private TextView nextBtn;
    private Handler msgHandler;
    private String initEndDateTime = "2014年8月23日";
    private String strPhone, strPwd, strCode, strPwd2;//手机号，密码，验证码
    private LoginBean userinfo;
    private String strTelephone = "";//手机号
    /**
     * 1000 * 60 = 60000 ms, the one-minute window within which a second code request for the same
     * number is refused.
     */
    private final static int FAST_CLICK_DELAY_TIME = 1000 * 60;
    /**
     * Time of the last code request in milliseconds; 0 means the window is open, and the failure
     * callback in getCode resets it to 0.
     */
    long onclickTime = 0;
    private int type = 0;

    public ForgetPwdPage(Activity context, View view, ActivityInterface aif) {
        super(context, view, aif);
        this.mContext = context;
        this.mAif = aif;
        //初始化控件
        TextView title = (TextView) view.findViewById(R.id.tv_bar_title);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_bar_left);
        title.setText("忘记密码");
        forget_et_password = (EditText) view.findViewById(R.id.forget_et_password);
        phone = (EditText) view.findViewById(R.id.forget_et_phone);
        code = (EditText) view.findViewById(R.id.forget_et_code);
        getCode = (TextView) view.findViewById(R.id.forget_tv_getCode);
        nextBtn = (TextView) view.findViewById(R.id.forget_tv_btn);

        nextBtn.setOnClickListener(this);
        getCode.setOnClickListener(this);

        ivBack.setOnClickListener(this);
        // Bound to the looper of the thread that builds the page; what 33 shows msg.obj as text,
        // 31 shows the register_ok string and calls showPage with 1 and 5, and 32 shows the
        // register_fail string.
        msgHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 33:
                        String strMsg = String.valueOf(msg.obj);
                        mAif.showAlert(strMsg);
                        break;
                    case 31:
                        mAif.showAlert(mContext.getResources().getString(R.string.register_ok));
                        mAif.showPage(1,
                                5,
                                -1,
                                null,
                                -1,
                                MAnimation.push_left_in, MAnimation.push_left_out);
                        break;
                    case 32:
                        mAif.showAlert(mContext.getResources().getString(R.string.register_fail));
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_tv_getCode:
                // The branch proceeds only when HDUrl.isFastClick() returns false, so rapid repeat
                // taps are dropped before any validation.
                if (!HDUrl.isFastClick()) {
                    strPhone = phone.getText().toString();
                    if (strPhone.equals("") || !isPhone(strPhone)) {
                        Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // strTelephone holds the last number a code was requested for and starts
                        // empty, so the first request always takes this branch.
                        if (!strTelephone.equals(strPhone)) {
                            // Zeroing the time makes the check below pass for a new number, since
                            // now minus 0 is far above 60000, so a new number never waits out the
                            // previous number's window.
                            onclickTime = 0;
                            if (System.currentTimeMillis() - onclickTime > FAST_CLICK_DELAY_TIME) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // onclickTime and strTelephone are recorded on the worker
                                        // thread just before getCode queues the request, not at
                                        // the moment of the tap.
                                        onclickTime = System.currentTimeMillis();
                                        strTelephone = strPhone;
                                        getCode(strPhone);
                                    }
                                }).start();

                            } else {
                                Toast.makeText(mContext, "一分钟内只能获取一次验证码", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Same number: a retry 30000 ms after the last request gives 30000,
                            // which is not above 60000, so the toast is shown instead of sending.
                            if (System.currentTimeMillis() - onclickTime > FAST_CLICK_DELAY_TIME) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onclickTime = System.currentTimeMillis();
                                        strTelephone = strPhone;
                                        getCode(strPhone);
                                    }
                                }).start();
                            } else {
                                Toast.makeText(mContext, "一分钟内只能获取一次验证码", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            // Only phone and code are checked here; the password is trimmed and sent as entered.
            case R.id.forget_tv_btn://下一步
                if (!HDUrl.isFastClick()) {//防止快速重复点击
                    strPhone = phone.getText().toString();
                    strCode = code.getText().toString();
                    if (strPhone.equals("") || !isPhone(strPhone)) {
                        Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (strCode.equals("")) {
                        Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String password = forget_et_password.getText().toString().trim();
                    isSgin(strPhone, strCode, password);
                }

                break;
            case R.id.iv_bar_left:
                if (!HDUrl.isFastClick()) {
                    goBack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断手机号是否匹配
     */
    private boolean isPhone(String num) {
        // The first alternative, 1 and any two digits, already covers the 15x and 18x cases, so a
        // match is exactly 11 digits starting with 1, e.g. 13812345678 is 138 plus 8 digits.
        String REGEX = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";
        Pattern p_phone = Pattern.compile(REGEX);
        // The static Pattern.matches requires the whole input to match, so any extra leading or
        // trailing character fails.
        return p_phone.matches(REGEX, num);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, leads to goBack, and true is returned so the event is consumed
        // even when the tap is filtered.
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        return true;
    }

    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    /**
     * 发送请求，获取验证码
     *
     * @param strPhone 手机号
     */
    private void getCode(String strPhone) {
        // enqueue returns at once and the callbacks run on an OkHttp thread; this method is itself
        // called from the worker thread started in onClick.
        FormBody formBody = null;
        String url = "https://api.service.example/LoginController/sendCode.do";
        OkHttpClient client = new OkHttpClient();
        // Form fields: type fixed to "0", the phone, the id from HDUrl.getEmid and yc_key from
        // Tools.getMD5Code().
        FormBody.Builder builder = new FormBody.Builder().add("type", "0")
                .add("phone", strPhone)
                .add("Unique_identification", HDUrl.getEmid(mContext))
                .add("yc_key", Tools.getMD5Code());
        formBody = builder.build();
        Request.Builder builder2 = new Request.Builder();
        Request request = builder2.url(url).post(formBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("tag", "请求失败");
                // Clearing the time lifts the one-minute lock, so a request that failed at network
                // level can be retried at once.
                onclickTime = 0;
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "获取验证码失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body, which can be consumed only once.
                String json = response.body().string();
                Log.e("tb", "json============" + json);
                Gson gson = new Gson();
                BaseBean base = gson.fromJson(json, BaseBean.class);
                // The server's msg is shown as returned; the response code is not checked at this
                // step.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * @param mobile   手机号
     * @param password 密码
     * @param sign     签名
     */
    private void httpRegister(String mobile, String password, String sign) {
        // Posts passwd, mobile and a sign from Tools.getSign() asynchronously; a failed request
        // shows nothing, and a reply shows its msg whatever its code.
        String url = "https://api.service.example/LoginController/registerUser.do";
        FormBody formBody = null;
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder()
                .add("passwd", password)
                .add("mobile", mobile)
                .add("sign", Tools.getSign());
        formBody = builder.build();
        Request.Builder builder2 = new Request.Builder();
        Request request = builder2.url(url).post(formBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                final RegisterBean registerBean;
                Gson gson = new Gson();
                registerBean = gson.fromJson(json, RegisterBean.class);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (registerBean.getCode() == 200) {
                            Toast.makeText(mContext, registerBean.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, registerBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * @param strPhone 手机号码
     * @param strCode  验证码
     * @param pwd      密码
     */
    private void isSgin(final String strPhone, String strCode, final String pwd) {
        // Posts code, phone, password and the HDUrl.getEmid id asynchronously; strPhone and pwd
        // are final so the callback can pass them on to registerHttp.
        String url = "https://api.service.example/LoginController/forgetPassword.do";
        FormBody formBody = null;
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder()
                .add("code", strCode)
                .add("phone", strPhone)
                .add("password", pwd)
                .add("Unique_identification", HDUrl.getEmid(mContext));
        formBody = builder.build();
        Request.Builder builder2 = new Request.Builder();
        Request request = builder2.url(url).post(formBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure shows a retry toast on the UI thread; no login is attempted.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "请求失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.e("tb", "json---" + json);
                System.out.print(json);
                final BaseBean base;
                Gson gson = new Gson();
                base = gson.fromJson(json, BaseBean.class);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 200 counts as a finished reset, after which the same phone and pwd
                        // are used for an automatic login.
                        if (base.getCode() == 200) {
                            Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
                            // A new thread is needed because registerHttp uses the blocking
                            // execute call, and this runnable runs on the UI thread, where Android
                            // refuses network calls.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    registerHttp(strPhone, pwd);
                                }
                            }).start();
                        } else {
                            Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * @param strTel 电话
     * @param strPwd 密码
     */
    private void registerHttp(String strTel, String strPwd) {
        // Logs in synchronously with call.execute, so it must run off the UI thread; the result
        // lands in the userinfo field that loginHandler also reads.
        Tools.getCurrDate();
        String url = "https://api.service.example/LoginController/loginByPassword.do";
        FormBody formBody = null;
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder()
                .add("username", strTel)
                .add("password", strPwd)
                .add("Unique_identification", HDUrl.getEmid(mContext));
        formBody = builder.build();
        Request.Builder builder2 = new Request.Builder();
        Request request = builder2.url(url).post(formBody).build();
        Call call = client.newCall(request);
        // IO errors, JSON parse errors and an empty reply all end in the catch block, which shows
        // a login failure toast and dismisses the progress dialog if one exists.
        try {
            Response response = call.execute();
            String json = response.body().string();
            Gson gson = new Gson();
            userinfo = gson.fromJson(json, LoginBean.class);
            // Gson returns null for an empty body; throwing here sends that case to the catch
            // block instead of the UI runnable.
            if (userinfo == null) {
                throw new IOException("empty reply");
            }
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (userinfo.getCode() == 200) {
                        LoginBean.DataBean bean = userinfo.getData();
                        // UserInfo is filled from the reply's data, with fixed "" and "0" values
                        // in the remaining slots.
                        UserInfo user = new UserInfo(bean.getUser_idcard(), bean.getUser_birthday(),
                                bean.getUser_weight(), bean.getUser_height(), "",
                                "0", bean.getUser_gender(), bean.getUser_name(),
                                "", "", bean.getUser_mobile(), bean.getUser_pswd(), bean.getUser_emid());
                        // Tools.setLoginUser gets true, the mobile, the id card twice, the id, 2,
                        // the stored password and the emid from the reply.
                        Tools.setLoginUser(mContext, true,
                                userinfo.getData().getUser_mobile(),
                                userinfo.getData().getUser_idcard(),
                                userinfo.getData().getId(), 2,
                                userinfo.getData().getUser_idcard(),
                                userinfo.getData().getUser_pswd(),
                                userinfo.getData().getUser_emid());
                        // The UserInfo built above is handed to HttpRequestTool.saveUser after the
                        // login data is stored.
                        HttpRequestTool.saveUser(mContext, user);
                        // This branch runs only on code 200, so the message always carries what
                        // 200 and loginHandler takes its success case.
                        loginHandler.sendEmptyMessage(userinfo.getCode());
                    } else {
                        Toast.makeText(mContext, userinfo.getMsg(), Toast.LENGTH_SHORT).show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();//关闭进度条
                        }
                    }
                }
            });
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "登录失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Created with the page on the looper of the constructing thread; it reads the userinfo field
     * set by registerHttp, so it must only receive messages after that field is assigned.
     */
    private Handler loginHandler = new Handler() {
        /**
         * 在主线程中处理从子线程发送过来的消息
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Toast.makeText(mContext, userinfo.getMsg(), Toast.LENGTH_SHORT).show();
                    // After the success toast, showPage is called with 1 and 21 and the left-push
                    // animations, then the progress dialog is dismissed if present.
                    mAif.showPage(1,
                            21,
                            -1,
                            null,
                            -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                default://登录失败
                    // Any other code shows the reply's msg and leaves navigation unchanged.
                    Toast.makeText(mContext, userinfo.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    /**
     * Nothing happens on start; all setup is done in the constructor.
     */
    @Override
    public void onStart() {

    }
}
