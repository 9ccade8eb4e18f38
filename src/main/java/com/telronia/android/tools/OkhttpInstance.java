/*
 * Holds one shared OkHttpClient and an interceptor that checks each response body for a
 * login-timeout code. createInstance must run before getInstance, which otherwise returns null;
 * later createInstance calls return the same client. The interceptor buffers the body and reads an
 * int from the JSON field code, or else errCode. For -200 or 1002 it starts a thread that empties
 * the ecgW table, resets the stored login, relaunches MainActivity in a fresh task and posts a
 * toast to the main thread. The caller gets a response rebuilt from the buffered bytes.
 */
package com.telronia.android.tools;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Toast;

import com.telronia.android.GlobalVariables;
import com.telronia.android.MainActivity;
import com.telronia.android.ecghandle.DatabaseHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpInstance
{
    private static OkHttpClient okHttpClient;

    static Interceptor interceptor = new Interceptor()
    {
            @Override
            public Response intercept(Chain chain)
                    throws IOException
            {
                Request originalRequest = chain.request();

                Request.Builder requestBuilder = originalRequest.newBuilder().method(originalRequest.method(), originalRequest.body());

                Response response = chain.proceed(originalRequest);

                MediaType mediaType = response.body().contentType();

                // A response body can be read only once, so the bytes are kept and wrapped in a
                // new body at the end; the whole body is held in memory.
                byte[] resByte = response.body().bytes();
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String responseText = new String(resByte);
                final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

                try
                {
                    JSONObject obj = new JSONObject(responseText);
                    int c;
                    if (obj.has("code")) {
                        c = obj.getInt("code");
                    } else {
                        // If neither key holds an int, or the text is not a JSON object, a
                        // JSONException is thrown and only printed, and the response passes
                        // through unchanged.
                        c = obj.getInt("errCode");
                    }
                    //登录超时：清除本地数据并返回主界面重新登录
                    if (c == -200 || c == 1002)
                    {
                        // The logout work runs on its own thread, so the response returns without
                        // waiting for the delete or the activity start.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The Toast is posted to the main thread. This thread's looper is
                                // quit before loop(), so loop() returns and the thread ends.
                                Looper.prepare();
                                DatabaseHelper dbhelper = new DatabaseHelper(GlobalVariables.getApplicationContent(),"telroniaW",DatabaseHelper.VERSION);
                                SQLiteDatabase db=dbhelper.getWritableDatabase();
                                db.execSQL("delete from ecgW");
                                dbhelper.close();
                                Tools.setLoginUser(GlobalVariables.getApplicationContent(),false,null,null,null,1,null,null,null);
                                // NEW_TASK is needed to start an activity from an application
                                // context, and CLEAR_TASK drops the existing back stack so only
                                // MainActivity remains.
                                Intent intent = new Intent(GlobalVariables.getApplicationContent(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("faceStart", "1");
                                GlobalVariables.getApplicationContent().startActivity(intent);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(GlobalVariables.getApplicationContent(), "登录超时请重新登录", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                Looper.myLooper().quitSafely();
                                Looper.loop();
                            }
                        }).start();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                requestBuilder.build();
                // Same media type and bytes as received, so callers read the body as if it had not
                // been consumed.
                return response.newBuilder().body(ResponseBody.create(mediaType, resByte)).build();
            }
        };

    public static synchronized OkHttpClient getInstance() {
        return okHttpClient;
    }

    //创建单例
    public static OkHttpClient createInstance()
    {
        synchronized (OkhttpInstance.class) {
            if (okHttpClient == null) {
                synchronized (OkhttpInstance.class) {
                    if (okHttpClient == null) {
                        // Built once, with 60-second connect, read and write timeouts, retry on
                        // connection failure and the timeout-checking interceptor.
                        okHttpClient = new OkHttpClient.Builder()
                                .connectTimeout(60L, TimeUnit.SECONDS)//设置连接超时时间单位 秒
                                .readTimeout(60L, TimeUnit.SECONDS)//设置读取超时时间单位 秒
                                .writeTimeout(60L, TimeUnit.SECONDS)//写入流超时时间 秒
                                .retryOnConnectionFailure(true)//是否进行连接重试
                                .addInterceptor(interceptor)
                                .build();
                    }
                }
            }
        }
        return okHttpClient;
    }

}
