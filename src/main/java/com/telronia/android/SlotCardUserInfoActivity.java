/*
 * Registers a user from identity card details handed in by the caller, then logs that user in.
 * onCreate fills the form from intent extras. A register tap that passes HDUrl.isFastClick runs
 * register, which checks the five fields and starts a worker thread for registerHttp. A 200 reply
 * to the registration post starts a second worker thread for idCardHttp, which logs in with the ID
 * number, saves the returned user locally and signals registerHandler to broadcast and close the
 * screen. Both requests write the same userinfo field, and the static instance points at the live
 * screen until onDestroy.
 */
package com.telronia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.beans.LoginBean;
import com.telronia.android.control.PageManager;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
import com.ft.analysis.obj.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/***
 * 插卡式时的个⼈注册 仪
 */
public class SlotCardUserInfoActivity extends Activity implements View.OnClickListener {

    /**
     * Alias for this activity, used for toasts, for HDUrl.getEmid and for saving the user.
     */
    private Activity context = SlotCardUserInfoActivity.this;
    private EditText name;
    private EditText idNum;
    private EditText gender;
    private EditText old;
    private EditText height;
    private TextView register;
    private EditText code;
    //传递的数据
    private String nameStr;
    private String idNumberStr;
    private String sexStr;
    private String birthdayStr;
    private String photoStr;
    private ImageView head;
    /**
     * Parsed reply, shared by both requests and the handler; the login reply overwrites the
     * registration reply, so registerHandler shows the login message.
     */
    private LoginBean userinfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_edit_user_info);

        // Static handle to the current screen; onDestroy clears it only while it still refers to
        // this object.
        instance = this;
        //接受其他页面传递过来的数据
        Intent intent = getIntent();
        nameStr = intent.getStringExtra("Name");
        idNumberStr = intent.getStringExtra("IdNumber");
        sexStr = intent.getStringExtra("Sex");
        birthdayStr = intent.getStringExtra("Birthday");
        photoStr = intent.getStringExtra("Photo");

        head = (ImageView) findViewById(R.id.iv_user_head);
        name = (EditText) findViewById(R.id.ed_user_name);
        idNum = (EditText) findViewById(R.id.ed_user_ID);
        gender = (EditText) findViewById(R.id.ed_user_gender);
        old = (EditText) findViewById(R.id.ed_user_old);
        height = (EditText) findViewById(R.id.ed_user_height);
        register = (TextView) findViewById(R.id.tv_user_register);
        register.setOnClickListener(this);

        name.setText(nameStr);
        idNum.setText(idNumberStr);
        gender.setText(sexStr);
        // The field labelled for age gets the birthday extra; registerHttp sends it through
        // getTime, which expects eight characters.
        old.setText(birthdayStr);

        Log.e("tb", "old.getText().toString())---" + old.getText().toString());

    }

    @Override
    protected void onDestroy() {
        // Clearing only when instance is still this keeps a newer screen's handle from being wiped
        // when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Formats the current moment as an eight-digit year-month-day string using the default locale
     * and time zone.
     */
    public String getCurrDate() {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.format(date);
    }

    /**
     * Returns the lowercase hex of the MD5 digest of the string's default-charset bytes;
     * BigInteger drops leading zeros, so a digest whose first byte is 0x0F yields 31 hex digits,
     * not 32; any exception, including a null argument, gives null.
     */
    public static String getMD5(String str) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(str.getBytes());
            // Create Hex String
            BigInteger bigint = new BigInteger(1, digest.digest());
            return bigint.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*注册*/
    private void register() {
        // Each check runs in order and stops at the first empty field with its own toast;
        // whitespace-only text counts as filled.
        if (name.getText().toString().equals("") || name.getText().toString().isEmpty()) {
            Toast.makeText(context, "请输入姓名", Toast.LENGTH_LONG).show();
            return;
        } else if (idNum.getText().toString().equals("") || idNum.getText().toString().isEmpty()) {
            Toast.makeText(context, "请输入身份证号", Toast.LENGTH_LONG).show();
            return;
        } else if (gender.getText().toString().equals("") || gender.getText().toString().isEmpty()) {
            Toast.makeText(context, "请输入性别", Toast.LENGTH_LONG).show();
            return;
        } else if (old.getText().toString().equals("") || old.getText().toString().isEmpty()) {
            Toast.makeText(context, "请输入年龄", Toast.LENGTH_LONG).show();
            return;
        } else if (height.getText().toString().equals("") || height.getText().toString().isEmpty()) {
            Toast.makeText(context, "请输入身高", Toast.LENGTH_LONG).show();
            return;
        }
        // The request blocks in call.execute, and Android forbids network calls on the main
        // thread, so registration runs on a new worker thread.
        new Thread(run).start();
    }

    /**
     * Inserts dashes into an eight-character date: "12345678" becomes "1234-5678" after the first
     * insert and "1234-56-78" after the second, since index 7 counts the first dash; any other
     * length gives "".
     */
    private String getTime(String time) {
        String resultTime = "";
        if (!time.equals("") && time.length() == 8) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(time);

            buffer.insert(4, "-").insert(7, "-");

            resultTime = resultTime + buffer;
            return resultTime;
        }
        return resultTime;
    }

    /**
     * Runs on a worker thread: the form values are posted (name, ID and height trimmed, gender
     * mapped by isGender, birthday dashed by getTime) with the device identifier from
     * HDUrl.getEmid, and the JSON reply is parsed into userinfo.
     */
    private void registerHttp() {
        String currDate = getCurrDate();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody requestBody = new FormBody.Builder()
                .add("idcard", idNum.getText().toString().trim())
                .add("name", name.getText().toString().trim())
                .add("gender", isGender(gender.getText().toString()))
                .add("birthday", getTime(old.getText().toString()))
                .add("height", height.getText().toString().trim())
                .add("Unique_identification", HDUrl.getEmid(context))
                .build();
        Request request = new Request.Builder()
                .url("https://health-api.example/LoginController/registerUserIdCard.do")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);

        try {
            Response response = call.execute();
            String json = response.body().string();
            System.out.println("json = " + json);
            Log.e("tb", "" + json);

            Gson gson = new Gson();
            userinfo = gson.fromJson(json, LoginBean.class);

            // Toasts must run on the main thread, so the result is handled there, and the
            // follow-up login is moved back onto its own thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Gson returns null for an empty body, hence the null check before reading the
                    // code.
                    if (userinfo != null && userinfo.getCode() == 200) {
                        Toast.makeText(context, userinfo.getMsg(), Toast.LENGTH_SHORT).show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Logs in with the trimmed ID number as username and the fixed
                                // password string shown.
                                idCardHttp(idNum.getText().toString().trim(), "888888");
                            }
                        }).start();
                    } else {
                        Toast.makeText(context, userinfo != null ? userinfo.getMsg() : "注册失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Only the exact text "男" maps to "1"; every other value, including any other spelling, maps
     * to "2".
     */
    private String isGender(String gen) {
        if (gen.equals("男")) {
            return "1";
        } else {
            return "2";
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_user_register) {
            // When HDUrl.isFastClick returns true the tap is ignored, so the register button
            // cannot start overlapping requests.
            if (!HDUrl.isFastClick()) {
                //请求注册接口并且将数据存取本地，关闭注册界面
                register();
            }
        }
    }


    /**
     * A single Runnable reused for every registration; each tap wraps it in a new Thread.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            registerHttp();
        }
    };
    public  static SlotCardUserInfoActivity instance;

    public PageManager mPageManager;

    /**
     * Runs on a worker thread and posts the login form. On code 200 it builds a UserInfo from the
     * returned data, stores the login through Tools.setLoginUser and HttpRequestTool.saveUser, and
     * then signals registerHandler. Other codes only show the server message. Only IOException is
     * caught here.
     */
    private void idCardHttp(final String phoneOrIdcard, final String password) {

        String currDate = getCurrDate();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder()
                .add("username", phoneOrIdcard)
                .add("password", password);
        builder.add("Unique_identification", HDUrl.getEmid(context));
        FormBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url("https://health-api.example/LoginController/loginByPassword.do")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);

        try {
            Response response = call.execute();
            String json = response.body().string();

            Gson gson = new Gson();
            userinfo = gson.fromJson(json, LoginBean.class);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (userinfo.getCode() == 200) {
                        LoginBean.DataBean data = userinfo.getData();
                        // The ID number fills three of the UserInfo constructor slots, and
                        // literals fill two others.
                        UserInfo userData = new UserInfo(data.getUser_idcard(), data.getUser_birthday(), data.getUser_weight(), data.getUser_height(), data.getUser_idcard(), "0", data.getUser_gender(), data.getUser_name(), "", data.getUser_idcard(), data.getUser_mobile(), data.getUser_pswd(), data.getUser_emid());
                        Tools.setLoginUser(context, true, userinfo.getData().getUser_mobile(), userinfo.getData().getUser_idcard(), userinfo.getData().getId(), 1, userinfo.getData().getUser_idcard(),
                                userinfo.getData().getUser_pswd(), userinfo.getData().getUser_emid());
                        HttpRequestTool.saveUser(context, userData);
                        // The message code is the reply code, which is 200 on this path, so the
                        // handler's success branch runs.
                        registerHandler.sendEmptyMessage(userinfo.getCode());
                    } else {
                        Toast.makeText(context, userinfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }


    /**
     * Created during activity construction on the main thread, so it is bound to the main looper;
     * on 200 it announces the login with the slotCardLoginBroadcast action and finishes the
     * screen.
     */
    private Handler registerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                Toast.makeText(context, userinfo.getMsg(), Toast.LENGTH_SHORT).show();

                sendBroadcast(new Intent("slotCardLoginBroadcast"));
                finish();

            } else {
                Toast.makeText(context, userinfo.getMsg(), Toast.LENGTH_SHORT).show();

            }
        }
    };
}
