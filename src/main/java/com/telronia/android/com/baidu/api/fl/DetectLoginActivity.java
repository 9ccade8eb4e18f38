/*
 * Face login screen: after FaceDetectActivity's capture flow hands over a cropped face image,
 * faceLogin posts it with the shared face form to the face-login endpoint and parses the reply as
 * a LoginBean. A reply with code 200 and data goes to loginSuccess. loginSuccess stores the login
 * and profile, empties the local ecgW table and restarts MainActivity as a fresh task. Any other
 * reply only updates the status line and, on a request error, shows a Toast.
 */
package com.telronia.android.com.baidu.api.fl;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ft.analysis.obj.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telronia.android.MainActivity;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.tools.UrlConfig;

import java.io.File;

/**
 * 人脸登录
 */
public class DetectLoginActivity extends FaceDetectActivity {
    private static final String TAG = "DetectLogin";

    @Override
    protected String getPageTitle() {
        return "人脸登录";
    }

    @Override
    protected void onFaceDetected(File faceImage) {
        faceLogin(faceImage);
    }

    /**
     * 检测之后的一步：服务器比对人脸，成功即登录
     */
    public void faceLogin(File faceImage) {
        showPreview(faceImage);
        showStatus("正在识别，请稍候……");
        // faceForm supplies the image, group and device fields; login adds nothing of its own
        // before build.
        HDUrl.okPostFrom(UrlConfig.FACE_LOGIN, faceForm(faceImage).build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                LoginBean bean = null;
                try {
                    // Gson returns null for an empty body and throws on malformed JSON; both leave
                    // bean null, which the UI step reports as 数据异常.
                    bean = new Gson().fromJson(json, LoginBean.class);
                } catch (JsonParseException e) {
                    Log.e(TAG, "json=" + json, e);
                }
                final LoginBean userinfo = bean;
                // runOnUiThread lets the result update views and start activities whichever thread
                // delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // All three checks are needed, since loginSuccess reads getData without
                        // checking it for null.
                        if (userinfo != null && userinfo.getCode() == 200 && userinfo.getData() != null) {
                            loginSuccess(userinfo);
                        } else {
                            showStatus("人脸登录失败：" + (userinfo == null ? "数据异常" : userinfo.getMsg()));
                        }
                    }
                });
            }

            @Override
            public void onError(int code, final String errorMsg) {
                Log.e(TAG, "face login error " + code + " " + errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showStatus("人脸登录失败：" + errorMsg);
                        Toast.makeText(DetectLoginActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    // 与账号密码登录保存相同的用户信息
    private void loginSuccess(LoginBean userinfo) {
        LoginBean.DataBean data = userinfo.getData();
        UserInfo userData = new UserInfo(data.getUser_idcard(), data.getUser_birthday(), data.getUser_weight(), data.getUser_height(),
                data.getUser_idcard(), "0", data.getUser_gender(), data.getUser_name(), "", data.getUser_idcard(), data.getUser_mobile(),
                data.getUser_pswd(), data.getUser_emid());
        // 登录方式：有身份证号按身份证，否则按手机号
        int type = TextUtils.isEmpty(data.getUser_idcard()) ? 2 : 1;
        // setLoginUser must run before saveUser, which reads the login back through
        // Tools.getLoginUser to find and fill the iccard row.
        Tools.setLoginUser(this, true, data.getUser_mobile(), data.getUser_idcard(), data.getId(), type, data.getUser_idcard(),
                data.getUser_pswd(), data.getUser_emid());
        HttpRequestTool.saveUser(this, userData);
        DatabaseHelper databaseHelper = new DatabaseHelper(this, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // Every row of ecgW is deleted, so ECG records stored locally are not carried into the new
        // login.
        database.execSQL("delete from ecgW");
        databaseHelper.close();

        Toast.makeText(this, userinfo.getMsg(), Toast.LENGTH_SHORT).show();
        showStatus(userinfo.getMsg());
        // NEW_TASK with CLEAR_TASK drops every activity of the old task, so Back from MainActivity
        // cannot return to this screen; faceStart is set to "1" as RegActivity also does.
        Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("faceStart", "1");
        startActivity(intent);
        finish();
    }
}
