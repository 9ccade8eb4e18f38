/*
 * Shows one doctor's profile page and lets the signed-in user add that doctor as a friend or open
 * a private chat with them. initData posts the doctor id, user id, a key that changes daily
 * (getMD5Code) and a device id, then fills the views from the first record returned. The contact
 * and add-friend buttons both lead to a chat-token request (goConnect) and a RongIM connection
 * (loginRongYun); only the contact path opens a conversation, and a rejected token triggers a
 * second registration through goConnectToken. Each network callback posts its UI work to the main
 * looper through a Handler. getCacheUserInfo reads the local account table and feeds the user name
 * into every token request.
 */
package com.telronia.android.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telronia.android.beans.DoctorInfo;
import com.telronia.android.beans.RongYunRegister;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.utils.RoundBackgroundColorSpan;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MultipartBody;

/**
 * Relies on Activity lifecycle order: onCreate, then onResume on first launch, and onRestart, then
 * onResume after returning. Each of these calls rebinds views and reloads data.
 */
public class DoctorDetailstActivity extends Activity {

    /**
     * View references are assigned by initView and replaced on every call to it, so listeners set
     * in initData always attach to the current layout's views.
     */
    private TextView title, consultationCode, goConnect, toShopping, doctorNameText, doctorPosition,
            doctorPost, addFriendDe, beGoodAt, doctorSynopsis;

    private ImageView doctorImg;
    /**
     * Filled from the matching row of the local iccard table by getCacheUserInfo. nameSQL keeps
     * its last value between calls, and that value is what getCacheUserInfo returns when no row
     * matches.
     */
    private String cardSQL = "", birthdaySQL = "", userIDSQL = "", tallSQL = "", nameSQL = "";
    /**
     * Read from the launching Intent's "doctorId" extra in onCreate and again in onResume. It is
     * passed to the shopping screen, the profile request, the add-friend request and the chat
     * target.
     */
    private String doctorId;
    /**
     * Created only in onCreate and dismissed by either profile callback, so later reloads from
     * onRestart or onResume show no progress dialog.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detailst);
        doctorId = this.getIntent().getStringExtra("doctorId");
        initView();
        //加载
        pd = ProgressDialog.show(DoctorDetailstActivity.this, "", "加载中，请稍后……");
        // Back can dismiss the loading dialog, but a tap outside it cannot.
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);

        // Views must be bound before initData, because initData sets listeners on toShopping and
        // the other fields without null checks.
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinds views and reloads the profile, so edits made on the server while the page was
        // hidden appear once it comes back.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the extra so doctorId matches the Intent currently held by the activity before
        // the reload that follows.
        doctorId = this.getIntent().getStringExtra("doctorId");
        initView();
        initData();
    }

    private void initData() {
        // The chat title and the profile request use this Intent extra, not the name the server
        // returns.
        final String doctorName = this.getIntent().getStringExtra("doctorName");
        Log.e("tag", "doctorName====" + doctorName);
        Log.e("tag", "doctorId====" + doctorId);
        Log.e("tag", "userId======" + Tools.getUserID(DoctorDetailstActivity.this));
        //去购物车
        toShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current doctorId to ToBuyActivity under the same "doctorId" extra key.
                Intent intent = new Intent(DoctorDetailstActivity.this, ToBuyActivity.class);
                intent.putExtra("doctorId",doctorId);
                startActivity(intent);
            }
        });

        // Computed once per load and sent as the ycgl_key form field. Its value is the same for
        // every call made on the same local calendar day.
        String code = getMD5Code();
        //网络请求

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Form field names are sent exactly as written, including their mixed case.
        builder.addFormDataPart("doctorid", doctorId);
        builder.addFormDataPart("userid", Tools.getUserID(DoctorDetailstActivity.this));
        builder.addFormDataPart("doctor_name", doctorName);
        builder.addFormDataPart("ycgl_key", code);
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(DoctorDetailstActivity.this));
        // The callback handles a -200 code inside onSuccess as an account signed in on another
        // device; all other codes fall through to the data check.
        HDUrl.postDoctorInfo("https://cem.example/UseriterationController/Doctorinfo.do",
                builder.build(), new OkHttpCallBack<DoctorInfo>() {
                    @Override
                    public void onSuccess(final DoctorInfo value) {
                        Log.e("tag", "医生详情请求成功");
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // Stops here before reading data, so the views keep whatever they showed
                        // before.
                        if (value.getCode() == -200) {
                            Handler handler = new Handler(getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(DoctorDetailstActivity.this, "该账号已在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }

                        // Only the first record is used; an empty list leaves the page unchanged
                        // apart from the dismissed dialog.
                        if (!value.getData().isEmpty() && value.getData().get(0) != null) {
                            Handler handler = new Handler(getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    //医生头像地址不为空时加载
                                    if (value.getData().get(0).getDoctor_icon() != null) {
                                        // Loads the icon URL into doctorImg, showing
                                        // image_background while it loads and again if loading
                                        // fails.
                                        Glide.with(DoctorDetailstActivity.this).load(value.getData().get(0).
                                                getDoctor_icon()).placeholder(R.drawable.image_background).
                                                dontAnimate().error(R.drawable.image_background).into(doctorImg);
                                    }
                                    //医生的姓名
                                    doctorNameText.setText("" + value.getData().get(0).getDoctor_name());
                                    //医院
                                    doctorPosition.setText("" + value.getData().get(0).getDoctor_workzz());
                                    //职务
                                    doctorPost.setText("" + value.getData().get(0).getDoctor_szks());
                                    getResources().getDrawable(R.drawable.green_border_bg);

                                    //医生病例擅长
                                    String strs = "擅长 " + value.getData().get(0).getDoctor_scly();
                                    // Builds the label, a space and the specialty text. For a
                                    // specialty of "心血管", str2 becomes "擅长 心血管".
                                    String strTest = " " + value.getData().get(0).getDoctor_scly();
                                    String str2 = "擅长" + strTest;
                                    // setSpan at indexes 0 to 2 covers exactly the two label
                                    // characters, so only "擅长" gets the rounded style while the
                                    // space and specialty stay plain.
                                    SpannableString spannableString = new SpannableString(str2);
                                    int backgroundColor = Color.parseColor("#33CD83");
                                    int textColor = Color.parseColor("#33CD83");
                                    // Background and text colour are both #33CD83, passed in the
                                    // order the RoundBackgroundColorSpan constructor takes them
                                    // together with 15.
                                    spannableString.setSpan(new RoundBackgroundColorSpan(backgroundColor,textColor, 15), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    // A SpannableString is passed so the span survives setText.
                                    beGoodAt.setText(spannableString);
                                    beGoodAt.setMovementMethod(LinkMovementMethod.getInstance());
                                    //咨询码
                                    consultationCode.setText("我的咨询码 ("+ value.getConsultation_Code() + ")");

                                    //简介

                                    if (value.getData().get(0).
                                            getDoctor_context() != null) {
                                        // A null context shows "暂无简介" from the next check instead;
                                        // an empty string still gets the "简介：" prefix with nothing
                                        // after it.
                                        doctorSynopsis.setText("简介：" +
                                                value.getData().get(0).
                                                        getDoctor_context());
                                    }
                                    if (value.getData().get(0).
                                            getDoctor_context() == null) {
                                        doctorSynopsis.setText("暂无简介");
                                    }
                                    //添加好友
                                    addFriendDe.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Asks for confirmation before any add-friend request
                                            // is sent.
                                            showNormalMoreButtonDialog(doctorId);
                                        }
                                    });
                                    //联系医生 2离线 1在线  zzjz
                                    if ("2".equals(value.getData().get(0).getDoctor_zzjz())) {
                                        // Status "2" greys the button and makes a tap only show an
                                        // offline toast.
                                        goConnect.setBackgroundResource(R.drawable.login_button_gray_bg);
                                        goConnect.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Toast.makeText(DoctorDetailstActivity.this, "该医生暂不在线", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    //联系医生 1是在线 2是离线
                                    if ("1".equals(value.getData().get(0).getDoctor_zzjz())) {
                                        // Status "1" makes a tap register for a chat token and
                                        // then open the chat. Any other status value leaves the
                                        // button's previous listener in place, which is none on
                                        // the first load.
                                        goConnect.setOnClickListener(new View.OnClickListener() {
                                            // Uses the method parameters from initData, so the
                                            // chat opens with the Intent's doctor name.
                                            @Override
                                            public void onClick(View v) {
                                                //点击跳到接口向融云服务器请求注册token
                                                goConnect(doctorId, doctorName);

                                            }
                                        });
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // Failure only dismisses the dialog and logs; the user sees no message.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Log.e("tag", "请求失败");
                    }
                });

    }

    private void initView() {
        // Safe to call repeatedly: each call looks up the same ids again and replaces the
        // back-arrow listener.
        title = (TextView) findViewById(R.id.tv_bar_title);
        title.setText("医生主页");
        ImageView left = (ImageView) findViewById(R.id.iv_bar_left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastClick reports a rapid repeat tap, the page stays open; otherwise it
                // closes with a slide-out to the right.
                if (!HDUrl.isFastClick()) {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });

        // toShopping must be assigned before initData sets its click listener.
        toShopping = (TextView)findViewById(R.id.to_shopping);
        doctorImg = (ImageView) findViewById(R.id.doctor_img);
        addFriendDe = (TextView) findViewById(R.id.add_friend_de);
        doctorNameText = (TextView) findViewById(R.id.doctor_name);
        doctorPosition = (TextView) findViewById(R.id.doctor_position);
        doctorPost = (TextView) findViewById(R.id.doctor_post);
        beGoodAt = (TextView) findViewById(R.id.be_good_at);
        doctorSynopsis = (TextView) findViewById(R.id.doctor_synopsis);
        consultationCode = findViewById(R.id.consultation_code);
        goConnect = findViewById(R.id.go_connect);

    }

    /**
     * Static so it needs no activity instance. It returns md5(md5(fixed string) + today's date),
     * with the date formatted as year-month-day in the device's default time zone, so the result
     * changes at local midnight.
     */
    public static String getMD5Code() {
        String code;
        Date dt = new Date();
        // The pattern yields a four-digit year, two-digit month and two-digit day joined by
        // hyphens.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = sdf.format(dt);
        //密钥
        String secretCode = Tools.md5Decode(Tools.md5Decode("YOUR_YCGL_SALT") +
                nowTime);
        // Every request in this class recomputes the key at send time instead of reusing the one
        // from initData.
        code = secretCode;
        return code;
    }

    /**
     * Sends the add-friend request for Id. On success it also registers for a chat token through
     * goConnect(), which connects but opens no conversation.
     */
    private void addFriend(final String Id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("doctorid", Id);
        builder.addFormDataPart("userid", Tools.getUserID(DoctorDetailstActivity.this));
        builder.addFormDataPart("ycgl_key", getMD5Code());
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(DoctorDetailstActivity.this));
        // Unlike the profile request, this callback treats -200 as an error code passed to
        // onError.
        HDUrl.postAddFriend("https://cem.example/UseriterationController/Adddoctor.do",
                builder.build(), new OkHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(DoctorDetailstActivity.this, "已发送添加好友请求", Toast.LENGTH_SHORT).show();
                                // Calls the no-argument overload, so the user is only connected to
                                // chat, not taken into it.
                                goConnect();

                                Log.e("tag", "请求成功");
                            }
                        });
                    }

                    @Override
                    public void onError(final int code, final String errorMsg) {
                        // On this path the page also finishes, so the user leaves the doctor page.
                        if (code == -200) {
                            Handler handler = new Handler(getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(DoctorDetailstActivity.this, "该账号已在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                            return;
                        }
                        // Other errors show the server's message; "" + errorMsg prints "null" when
                        // the message is null.
                        Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(DoctorDetailstActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                                Log.e("tag", "请求失败");
                            }
                        });

                    }
                });
    }

    //请求token接口
    private void goConnect() {
        // Returns the user's display name from local storage, or "" if none is available; the name
        // becomes the username form field.
        String cacheUserInfo = getCacheUserInfo();
        Log.e("tag", "cacheUserInfo====" + cacheUserInfo);
        Log.e("tag", "cacheUserInfo====" + Tools.getUserID(DoctorDetailstActivity.this));
        // Aborts quietly when no name is available; getCacheUserInfo may already have shown a
        // toast asking the user to complete their profile.
        if (TextUtils.isEmpty(cacheUserInfo)) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userid", Tools.getUserID(DoctorDetailstActivity.this));
        builder.addFormDataPart("username", cacheUserInfo);
        // Type "1" marks a first registration; goConnectToken sends "2" when a token was rejected.
        builder.addFormDataPart("type","1");
        builder.addFormDataPart("ycgl_key", getMD5Code());
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(DoctorDetailstActivity.this));
        HDUrl.postGoConnect("https://manage.example/ImController/register.do",
                builder.build(), new OkHttpCallBack<RongYunRegister>() {
                    @Override
                    public void onSuccess(final RongYunRegister value) {
                        // -200 stops the flow with a toast but, unlike goConnectToken, does not
                        // finish the activity.
                        if (value.getCode() == -200) {
                            Handler handler = new Handler(getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(DoctorDetailstActivity.this, "该账号已在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        Log.e("tag", "融云注册成功");
                        Log.e("tag", "融云token已获取");

                        //登录
                        Handler handler = new Handler(getMainLooper());
                        // RongIM.connect is started from the main looper, as are all other connect
                        // calls in this class.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // This overload only logs the outcome, so a rejected token here
                                // shows a toast and is not retried.
                                loginRongYun(value.getToken());
                            }
                        });

                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        Log.e("tag", "请求失败");
                        Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(DoctorDetailstActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    //请求token接口，成功后与医生私聊
    private void goConnect(final String doctorId, final String doctorName) {
        // The parameters shadow the doctorId field; the value passed in from initData is the one
        // used for the chat target.
        String cacheUserInfo = getCacheUserInfo();
        Log.e("tag", "cacheUserInfo====" + cacheUserInfo);
        Log.e("tag", "cacheUserInfo====" + Tools.getUserID(DoctorDetailstActivity.this));
        // With no local user name, no request is made and the chat never opens.
        if (TextUtils.isEmpty(cacheUserInfo)) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userid", Tools.getUserID(DoctorDetailstActivity.this));
        builder.addFormDataPart("username", cacheUserInfo);
        // Same request as goConnect(); only the follow-up after a successful response differs.
        builder.addFormDataPart("type","1");
        builder.addFormDataPart("ycgl_key", getMD5Code());
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(DoctorDetailstActivity.this));
        HDUrl.postGoConnect("https://manage.example/ImController/register.do",
                builder.build(), new OkHttpCallBack<RongYunRegister>() {
                    @Override
                    public void onSuccess(final RongYunRegister value) {
                        if (value.getCode() == -200) {
                            Handler handler = new Handler(getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(DoctorDetailstActivity.this, "该账号已在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        Log.e("tag", "融云注册成功");
                        Log.e("tag", "融云token已获取");

                        //登录
                        Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Carries doctorId and doctorName through so a successful connect
                                // can open the private conversation.
                                loginRongYun(value.getToken(), doctorId, doctorName);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        Log.e("tag", "请求失败");

                        Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(DoctorDetailstActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    //连接融云服务器
    private void loginRongYun(final String token) {
        // Connect outcome goes to the callback: a rejected token shows a toast, while success and
        // error are only logged.
        RongIM.connect(token, new RongIMClient.ConnectCallbackEx() {
            @Override
            public void onTokenIncorrect() {
                Log.e("tag", "token失效");
                // The user is told to try later; nothing retries the request from here.
                Toast.makeText(DoctorDetailstActivity.this, "聊天失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(final String s) {
                Log.e("tag", "--onSuccess" + s);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("tag", "--onSuccess" + errorCode);

            }

            @Override
            public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });
    }

    //连接融云服务器，实现私聊
    private void loginRongYun(final String token,final String doctorId,final String doctorName) {
        // On success it opens a private chat with the doctor; on a rejected token it runs
        // goConnectToken, which registers again and calls back into this method.
        RongIM.connect(token, new RongIMClient.ConnectCallbackEx() {
            @Override
            public void onTokenIncorrect() {
                // Logs the rejected token, then shows a toast before requesting a fresh token.
                Log.e("tag", "token失效");
                Toast.makeText(DoctorDetailstActivity.this, "聊天失败，请稍后再试", Toast.LENGTH_SHORT).show();
                //token失效重新获取
                goConnectToken(doctorId,doctorName);
            }

            @Override
            public void onSuccess(final String s) {
                Log.e("tag", "--onSuccess" + s);
                // The chat target id is "doctorid" followed by the doctor id; for doctorId "37" it
                // is "doctorid37", and doctorName becomes the conversation title.
                RongIM.getInstance().startConversation(DoctorDetailstActivity.this, Conversation.ConversationType.PRIVATE, "doctorid" + doctorId, doctorName);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("tag", "--onSuccess" + errorCode);

            }

            @Override
            public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });
    }


    /**
     * Returns the name of the local account row whose login-type column equals the current login
     * value. It returns "" when that value is null or the matching row has no name, and nameSQL's
     * previous value when no row matches.
     */
    private String getCacheUserInfo() {
        //按登录方式取当前账号，再与数据库中的记录比较
        cardSQL = Tools.getSelectLoginTypeForSelectSQLNumber(DoctorDetailstActivity.this);
        // Opens the "telroniaW" database; the helper is closed in finally along with the cursor.
        DatabaseHelper helper = new DatabaseHelper(DoctorDetailstActivity.this, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db = helper.getReadableDatabase();//创建或者打开
        // Reads every row of iccard with no selection; the match is made in Java inside the loop
        // below.
        Cursor cursor = db.query("iccard", new String[]{"id", "card", "birthday", "weight", "height", "name", "gender", "pswd", "crowd", "tall", "iccardactived", "imgpath", "phone", "idcardactived"}, null, null, null, null, null);
        // Names which column holds the login value for the current login type, so the comparison
        // works for each supported login method.
        String selectLoginTypeForSelectSQLWhere = Tools.getSelectLoginTypeForSelectSQLWhere(DoctorDetailstActivity.this);

        try {
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and nameSQL is returned unchanged.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String newHealthCard = cursor.getString(cursor.getColumnIndex(selectLoginTypeForSelectSQLWhere));
            Log.e("tb", "newHealthCard--" + newHealthCard);
            // A null login value returns "" at once; finally still closes the cursor and helper.
            if (cardSQL == null) {
                return "";
            }
            // If several rows match, each overwrites the fields and the last match's name is
            // returned.
            if (cardSQL.equals(newHealthCard)) {
                userIDSQL = cursor.getString(cursor.getColumnIndex("idcardactived"));
                nameSQL = cursor.getString(cursor.getColumnIndex("name"));
                birthdaySQL = cursor.getString(cursor.getColumnIndex("birthday"));
                tallSQL = cursor.getString(cursor.getColumnIndex("height"));
                Log.e("tag", "nameSQL====" + nameSQL);
                // A matching row without a name returns "" after prompting the user, which stops
                // every token request that depends on this method.
                if (TextUtils.isEmpty(nameSQL) || nameSQL.equals("")) {
                    Toast.makeText(this, "请前往个人信息页完善用户信息", Toast.LENGTH_SHORT).show();
                    return "";
                }
            }
            // Non-matching rows are skipped without changing the fields.
            cursor.moveToNext();
        }
        } finally {
            // Runs on every exit, including the early return statements inside the loop.
            cursor.close();
            helper.close();
        }
        // On the first call with no match this is still "", the field's initial value.
        return nameSQL;
    }

    //添加好友
    private void showNormalMoreButtonDialog(final String Id) {
        // Built on each tap of the add-friend button, so every tap opens a fresh dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                DoctorDetailstActivity.this);
        // The dialog cannot be closed with back, so the user must pick one of the two buttons.
        builder.setTitle("怡康云");
        //设置能否通过返回键关闭dialog,默认true为可以关闭
        builder.setCancelable(false);
        builder.setMessage("确认添加好友？");
        // Button labels come from string resources, so they follow the app's language settings.
        builder.setPositiveButton(getString(R.string.active_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rapid repeat taps are filtered out, so a double tap sends at most one
                        // add-friend request.
                        if (!HDUrl.isFastClick()) {
                            addFriend(Id);
                        }
                    }
                });
        // 取消按钮
        builder.setNegativeButton(getString(R.string.active_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result is discarded; AlertDialog closes itself after a button tap.
                        HDUrl.isFastClick();
                    }
                });

        builder.create().show();
    }

    //token失效时重新注册获取token
    private void goConnectToken(String doctorId,String doctorName) {
        // Gets a fresh user name, because it sends the same username field as the first
        // registration.
        String cacheUserInfo = getCacheUserInfo();
        Log.e("tag", "cacheUserInfo====" + cacheUserInfo);
        Log.e("tag", "cacheUserInfo====" + Tools.getUserID(DoctorDetailstActivity.this));
        if (TextUtils.isEmpty(cacheUserInfo)) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userid", Tools.getUserID(DoctorDetailstActivity.this));
        builder.addFormDataPart("username", cacheUserInfo);
        // Type "2" is sent only from this retry path after RongIM rejected a token.
        builder.addFormDataPart("type","2");
        builder.addFormDataPart("ycgl_key", getMD5Code());
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(DoctorDetailstActivity.this));
        HDUrl.postGoConnect("https://manage.example/ImController/register.do",
                builder.build(), new OkHttpCallBack<RongYunRegister>() {
                    @Override
                    public void onSuccess(final RongYunRegister value) {
                        Log.e("tag", "融云注册成功");
                        Log.e("tag", "融云token已获取");
                        // Unlike the two goConnect methods, -200 here also finishes the activity.
                        if (value.getCode() == -200) {
                            Handler handler = new Handler(getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(DoctorDetailstActivity.this, "该账号已在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                            return;
                        }
                        //登录
                        Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Calls the three-argument loginRongYun again, so a new rejection
                                // repeats the register-and-connect cycle.
                                loginRongYun(value.getToken(),doctorId,doctorName);
                            }
                        });


                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        Log.e("tag", "请求失败");
                        Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(DoctorDetailstActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }
}
