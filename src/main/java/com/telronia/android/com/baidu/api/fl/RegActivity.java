/*
 * Face enrolment screen built on FaceDetectActivity's capture flow. registerFace needs a logged-in
 * user id; it adds that id and any activated ID number to the shared face form and posts it. On
 * success, updateFaceStatus asks the server for the user's face status, and showFaceStatus
 * displays it. Once the status is "1", the start button becomes a 完成 button that opens
 * MainActivity or just closes, depending on fromUserCenter. Errors from either request go through
 * showError as a status line plus a Toast.
 */
package com.telronia.android.com.baidu.api.fl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telronia.android.MainActivity;
import com.telronia.android.json.obj.UserInformation;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.tools.UrlConfig;

import java.io.File;

import okhttp3.MultipartBody;

/**
 * 人脸录入
 */
public class RegActivity extends FaceDetectActivity {
    private static final String TAG = "FaceReg";
    // 从个人资料页进入时，完成后回到该页
    private boolean fromUserCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only an extra named userCenterPage whose value is also "userCenterPage" sets the flag; a
        // missing extra leaves it false.
        fromUserCenter = "userCenterPage".equals(getIntent().getStringExtra("userCenterPage"));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getPageTitle() {
        return "人脸录入";
    }

    @Override
    protected void onFaceDetected(File faceImage) {
        registerFace(faceImage);
    }

    /**
     * 检测之后的一步：登记人脸，再更新并显示人脸录入状态
     */
    public void registerFace(File faceImage) {
        final String userId = Tools.getUserID(this);
        // Without a stored user id nothing is sent, and the captured image is not previewed
        // either.
        if (TextUtils.isEmpty(userId)) {
            showStatus("登录超时请重新登录");
            return;
        }
        showPreview(faceImage);
        showStatus("正在录入人脸，请稍候……");
        MultipartBody.Builder builder = faceForm(faceImage);
        builder.addFormDataPart("userId", userId);
        // The ID number is optional and is sent only when one is activated.
        String idcard = Tools.getIDCardactived(this);
        if (!TextUtils.isEmpty(idcard)) {
            builder.addFormDataPart("idcard", idcard);
        }
        HDUrl.okPostFrom(UrlConfig.FACE_REGISTER, builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                // Any success callback moves on to the status query, and that query's answer
                // decides what the user sees.
                updateFaceStatus(userId);
            }

            @Override
            public void onError(int code, String errorMsg) {
                Log.e(TAG, "face register error " + code + " " + errorMsg);
                showError("人脸录入失败：" + errorMsg);
            }
        });
    }

    private void updateFaceStatus(String userId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userId", userId);
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(this));
        HDUrl.okPostFrom(UrlConfig.FACE_REG_STATUS, builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                String status = null;
                try {
                    UserInformation value = new Gson().fromJson(json, UserInformation.class);
                    // A parse error, a non-200 code or missing data all leave status null, which
                    // showFaceStatus treats as not enrolled.
                    if (value != null && value.getCode() == 200 && value.getData() != null) {
                        status = value.getData().getUser_face_status();
                    }
                } catch (JsonParseException e) {
                    Log.e(TAG, "json=" + json, e);
                }
                final String faceStatus = status;
                // showFaceStatus changes views and shows a Toast, so it runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFaceStatus(faceStatus);
                    }
                });
            }

            @Override
            public void onError(int code, String errorMsg) {
                showError("人脸录入状态更新失败：" + errorMsg);
            }
        });
    }

    // 与个人资料页相同的显示："1"已录入，"2"未录入
    private void showFaceStatus(String status) {
        // Only "1" counts as enrolled; null and any other value show the enrol prompt.
        if (!"1".equals(status)) {
            showStatus("注册人脸后直接登录");
            return;
        }
        showStatus("人脸已录入，可直接人脸登录");
        Toast.makeText(this, "人脸已录入", Toast.LENGTH_SHORT).show();
        faceStart.setText("完成");
        // This listener replaces the one that called startDetect, so after enrolment the button no
        // longer retakes the photo.
        faceStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from the user centre, the screen just closes and returns there;
                // otherwise MainActivity is started with faceStart=1 before closing.
                if (!fromUserCenter) {
                    Intent intent = new Intent(RegActivity.this, MainActivity.class);
                    intent.putExtra("faceStart", "1");
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    /**
     * showStatus already posts to the UI thread; the Toast is posted separately as well, so
     * showError can be called from callback threads.
     */
    private void showError(final String text) {
        showStatus(text);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RegActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
