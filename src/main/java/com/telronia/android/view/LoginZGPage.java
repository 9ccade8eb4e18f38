/*
 * Drives a login screen. The constructor binds the title bar, the two text fields and the buttons.
 * onClick reads the account and password, derives a numeric account type from the account's
 * length, zero-pads some accounts, and starts a background thread that posts the credentials in
 * registerHttp. The response is parsed with Gson and handled back on the UI thread through
 * runOnUiThread and loginHandler, which store the user and navigate when the code is 200. A
 * progress dialog shown in onClick is closed on the finish paths, and navigation goes through the
 * ActivityInterface, with mFromViewFlag recording where to return.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.beans.LoginBean;
import com.telronia.android.control.MAnimation;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.YCLoginObj;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.net.HttpGetResult;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
import com.ft.analysis.obj.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LoginZGPage extends BasePage implements View.OnClickListener,
        HttpGetResult.YCListener {
    private Activity mContext;
    private EditText et_username;
    private EditText et_password;
    private Button btn_login;
    private Button btn_zg_login;
    private ProgressDialog mProgressDialog;

    private ActivityInterface mAif;
    private String username;
    private String password;

    /**
     * Last parsed login response. It is written on the worker thread in registerHttp and read
     * afterwards on the UI thread by that method's Runnable and by loginHandler.
     */
    private LoginBean userinfo;

    /**
     * Looks up every view in mRoot, so the layout must contain all of these ids. The back icon and
     * both login buttons all route to onClick.
     */
    public LoginZGPage(Activity context, View mRoot, ActivityInterface mAif) {
        super(context, mRoot, mAif);
        this.mContext = context;
        this.mAif = mAif;

        TextView titleName = (TextView) mRoot.findViewById(R.id.tv_bar_title);
        ImageView ivBack = (ImageView) mRoot.findViewById(R.id.iv_bar_left);
        titleName.setText("会员登录");

        et_username = (EditText) mRoot.findViewById(R.id.login_et_user);
        et_password = (EditText) mRoot.findViewById(R.id.login_et_pwd);

        btn_login = (Button) mRoot.findViewById(R.id.login_btn_login);
        btn_zg_login = (Button) mRoot.findViewById(R.id.login_btn_zg_login);

        btn_login.setOnClickListener(this);
        btn_zg_login.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * 判断是否激活弹窗
     */
    private void isActiveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.active);
        builder.setMessage(R.string.isActived);

        builder.setPositiveButton(R.string.active_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Debounced with isFastClick, so a second quick tap leaves the dialog open and
                // does nothing.
                if (!HDUrl.isFastClick()) {
                    dialog.dismiss();
                    // Passes the entered username, as onClick left it, in the FilterObj tag to the
                    // page that is shown next.
                    FilterObj obj = new FilterObj();
                    obj.setTag(username);
                    //  跳转到激活页面
                    mAif.showPage(5, 6, -1, obj, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });

        builder.setNegativeButton(R.string.active_no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void onAttachedToWindow(int fromExistPosition, int type) {
        // Records the position the page was entered from, which goBack later returns to.
        this.mFromViewFlag = fromExistPosition;
    }

    @Override
    public void onAnimationEnd(Animation animation, int animId) {
        // Only the first animation end sets isFinishedInit; every later call returns at once.
        if (isFinishedInit) {
            return;
        }
        isFinishedInit = true;
    }

    @Override
    public void onDetachedFromWindow(int toPosition) {

    }

    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key code, not only back, leads here. Returning true marks every key as consumed,
        // even when a fast repeat is ignored.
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
        // login_btn_login breaks out of the switch to reach the login code below. Every other case
        // returns, so only that button starts a login.
        switch (v.getId()) {
            case R.id.iv_bar_left:
                if (!HDUrl.isFastClick()) {
                    goBack();
                }
                break;
            case R.id.login_btn_login:
                break;
            case R.id.login_btn_zg_login:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(1, 35, -1, null,
                            -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }

                return;
            case R.id.login_btn_register:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(1, 6,
                            -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
                return;
            case R.id.login_btn_forget_pwd:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(1, 35,
                            -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
                return;
            default:
                return;
        }
        // Debounces the login, so a second tap within the isFastClick window is ignored.
        if (!HDUrl.isFastClick()) {
            mAif.hideSoftInput(et_password);
            username = et_username.getText()
                    .toString();
            password = et_password.getText()
                    .toString();

            // The type comes from the length alone: 18 gives 1, 7 gives 0, 11 gives 2, and
            // anything else gives 0. registerHttp reads this field later on the worker thread.
            if (username.length() == 18) {
                type = 1;//身份证
            } else if (username.length() == 7) {
                type = 0;//ic 卡号
            } else if (username.length() == 11) {
                type = 2;//电话号码
            } else {
                type = 0;
            }

            // The emptiness check runs after the type is set, so an empty name still gets type 0
            // but stops here with an alert.
            if (username.isEmpty() || password.isEmpty()) {
                mAif.showAlert("ic卡号和密码不能为空");
            } else {

                // Type 0 accounts shorter than 18 characters get leading zeros up to 18. For
                // example, the 7-character "1234567" gains 11 zeros. Accounts longer than 18 are
                // sent unchanged.
                if (type == 0) {
                    if (username.length() < 18) {
                        int length = 18 - username.length();
                        String zero = "";
                        for (int i = 0; i < length; i++) {
                            zero = zero + "0";
                        }
                        username = zero.concat(username);
                    }
                }

                // The request runs on a new thread because registerHttp uses the blocking
                // execute(). The dialog is created once, reused across attempts, and shown right
                // after the thread starts.
                if (Tools.checkNet(mContext)) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            registerHttp(username, password);
                        }
                    }).start();

                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(mContext);
                    }
                    mProgressDialog.setMessage(mContext.getResources().getString(
                            R.string.dialog_logining));
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.show();
                } else {
                    mAif.showAlert(R.string.toast_net_failed_checkout_mobile);
                }
            }
        }
    }

    @Override
    public void onResult(Object resultObj, int requestCode, int resCode) {
        mAif.hideProgressDialog();
        if (requestCode == 14) {
            if (resCode != 200) {
                // 请求异常-发送网络异常
                mHandler.sendEmptyMessage(1);
            } else {

                String result = (String) resultObj;

                YCLoginObj yc = Tools.getLoginJson(result);

                Tools.setLoginSessionId(mContext, yc.getSessionId());

                boolean loginState = yc.isStatus();

                message = Message.obtain();
                message.what = 14;
                if (loginState) {
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * Shared field that onResult reuses to build the what 14 message.
     */
    Message message = null;
    /**
     * Maps message codes to UI actions on the Handler's thread: 14 shows page 14, 0 alerts a login
     * error, and 1 alerts a network error. Other codes do nothing.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 14:
                    showPage(14, null);
                    break;
                case 0:
                    mAif.showAlert(R.string.toast_login_err);
                    break;
                case 1:
                    mAif.showAlert(R.string.toast_net_error);
                    break;
            }
        }
    };

    /**
     * Stays 0 until onClick derives it from the account length.
     */
    private int type = 0;

    /**
     * Runs on a worker thread. It builds a form with username, passwd, type and a sign equal to
     * MD5(MD5("user_data_api") + time), where time comes from Tools.getCurrDate, then posts it and
     * parses the body into LoginBean.
     */
    private void registerHttp(String username, String password) {

        String time = Tools.getCurrDate();

        OkHttpClient client = new OkHttpClient();

        FormBody requestBody = new FormBody.Builder()
                .add("username", username)
                .add("passwd", password)
                .add("type", type + "")
                .add("sign", Tools.getMD5(Tools.getMD5("user_data_api") + time))
                .build();
        final Request request = new Request.Builder()
                .url("https://mapi.health-service.example/user_data_api/check_userlogin_zg")
                .post(requestBody)
                .build();

        final Call call = client.newCall(request);
        try {
            // execute() blocks until the response arrives, which is why this method has to run off
            // the UI thread.
            String string = call.execute().body().string();
            Gson gson = new Gson();
            userinfo = gson.fromJson(string, LoginBean.class);
            // Gson returns null for an empty body, and that case is handled like a network
            // failure.
            if (userinfo == null) {
                showLoginFailed();
                return;
            }
            // Result handling moves to the UI thread because it touches dialogs, toasts and views.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On code 200 the data bean is saved twice, as login preferences through
                    // Tools.setLoginUser and as a UserInfo through HttpRequestTool.saveUser, and
                    // then loginHandler moves on. Any other code toasts the server message and
                    // closes the dialog.
                    if (userinfo.getCode() == 200) {
                        LoginBean.DataBean data = userinfo.getData();
                        UserInfo info = new UserInfo(data.getUser_idcard(),
                                data.getUser_birthday(), data.getUser_weight(), data.getUser_height(), "", "0"
                                , data.getUser_gender(), data.getUser_name(), "", data.getUser_idcard(), data.getUser_mobile(), data.getUser_pswd(), data.getUser_emid());
                        Tools.setLoginUser(mContext, true, userinfo.getData().getUser_mobile(), userinfo.getData().getUser_idcard(),
                                userinfo.getData().getId(), type, userinfo.getData().getUser_idcard(), userinfo.getData().getUser_pswd(), userinfo.getData().getUser_emid());
                        HttpRequestTool.saveUser(mContext, info);
                        loginHandler.sendEmptyMessage(userinfo.getCode());

                    } else {
                        Toast.makeText(mContext, userinfo.getMsg(), Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                    }
                }

            });
        } catch (IOException e) {
            // I/O failures and malformed JSON both end in the same network error alert.
            e.printStackTrace();
            showLoginFailed();
        } catch (JsonParseException e) {
            e.printStackTrace();
            showLoginFailed();
        }
    }

    /**
     * Posts to the UI thread. The null check covers a dialog that has not been created yet.
     */
    private void showLoginFailed() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                mAif.showAlert(R.string.toast_net_error);
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getMyViewPosition() {
        // Fixed position value of this page.
        return 5;
    }

    private boolean isFinishedInit = false;
    /**
     * Return target for goBack. It is 1 until onAttachedToWindow overwrites it.
     */
    private int mFromViewFlag = 1;
    /**
     * Maps codes to outcomes: 1, 3 and 80 alert; 2 alerts and also opens the activation dialog; 4
     * navigates. After any code, listed or not, the progress dialog is dismissed.
     */
    private Handler httpHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    mAif.showAlert("ic卡号为空或类型错误！");
                    break;
                case 2:
                    isActiveDialog();
                    mAif.showAlert("卡未激活！");
                    break;
                case 3:
                    mAif.showAlert("密码错误！");
                    break;
                case 4:
                    mAif.showPage(1, 21, -1,
                            null, -1, MAnimation.push_left_in,
                            MAnimation.push_left_out);
                    break;
                case 80:
                    mAif.showAlert("ic卡号位数大于18位！");
                    break;
            }
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * what 200 toasts the server message, navigates and closes the dialog. Any other what only
     * toasts the message.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 200) {
                Toast.makeText(mContext, userinfo.getMsg(), Toast.LENGTH_SHORT).show();
                mAif.showPage(1, 21, -1,
                        null, -1, MAnimation.push_left_in,
                        MAnimation.push_left_out);
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            } else {
                Toast.makeText(mContext, userinfo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    };

}
