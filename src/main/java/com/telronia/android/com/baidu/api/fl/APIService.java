/*
 * Obtains and keeps an access token for the online face API as a single process-wide object.
 * Callers call getInstance and then initAccessTokenWithAkSk, which posts the key pair to
 * Config.tokenUrl through the shared OkHttp client and stores the token before calling back.
 * getAccessToken returns null until a request succeeds. Results arrive on OkHttp's background
 * thread, so UI work has to be posted to the main thread.
 */
package com.telronia.android.com.baidu.api.fl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telronia.android.com.baidu.api.fl.exception.FaceError;
import com.telronia.android.com.baidu.api.fl.model.AccessToken;
import com.telronia.android.com.baidu.api.fl.utils.OnResultListener;
import com.telronia.android.tools.OkhttpInstance;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 百度人脸识别在线API：AccessToken与人脸库分组
 */
public class APIService {
    private static final String TAG = "APIService";
    /**
     * Created lazily under the class lock in getInstance, so two threads asking at once still get
     * the same object.
     */
    private static APIService instance;

    private Context context;
    private String groupId;
    /**
     * Replaced by each successful request; a failed request leaves the earlier token in place.
     */
    private AccessToken accessToken;

    private APIService() {
    }

    public static synchronized APIService getInstance() {
        if (instance == null) {
            instance = new APIService();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * 用API Key / Secret Key换取AccessToken，结果在后台线程回调
     */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        // Only the first context is kept; later calls with another context do not replace it.
        if (this.context == null) {
            init(context);
        }
        // 密钥未配置（仍是占位值）时不发请求
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk) || ak.startsWith("YOUR_") || sk.startsWith("YOUR_")) {
            // Fails at once on the calling thread, unlike every other outcome, which arrives on
            // OkHttp's thread.
            listener.onError(new FaceError(FaceError.KEY_NOT_CONFIGURED, "API Key / Secret Key 未配置"));
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("client_id", ak)
                .add("client_secret", sk)
                .build();
        Request request = new Request.Builder().url(Config.tokenUrl).post(body).build();
        OkhttpInstance.createInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(new FaceError(FaceError.NETWORK_ERROR, "获取AccessToken失败：" + e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and can only be called once, so json is reused for
                // the error paths below.
                String json = response.body().string();
                try {
                    JSONObject obj = new JSONObject(json);
                    String token = obj.optString("access_token");
                    if (TextUtils.isEmpty(token)) {
                        // Shows error_description from the reply, or the raw JSON when that key is
                        // absent.
                        listener.onError(new FaceError(FaceError.ACCESS_TOKEN_ERROR, obj.optString("error_description", json)));
                        return;
                    }
                    // optInt gives 0 when expires_in is missing.
                    accessToken = new AccessToken(token, obj.optInt("expires_in"));
                    listener.onResult(accessToken);
                } catch (JSONException e) {
                    Log.e(TAG, "token json=" + json);
                    listener.onError(new FaceError(FaceError.ACCESS_TOKEN_ERROR, "AccessToken返回无法解析", e));
                }
            }
        });
    }
}
