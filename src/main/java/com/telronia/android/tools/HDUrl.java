/*
 * Each public request method builds a Request.Builder with get or post, which gives null for a URL
 * that cannot be used. It then picks text or typed, which wrap the parsing rule in a Reader. send
 * enqueues the call on the shared client, reads the body on OkHttp's thread and passes it to that
 * Reader. The Reader ends in deliver or deliverError, which post to the MAIN handler. Shared
 * static state is the Gson instance, the handler, the cached device id and the last accepted click
 * time; the last two are touched only inside synchronized methods.
 */
package com.telronia.android.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.ft.analysis.obj.BloodBuaDataNew;
import com.ft.analysis.obj.BloodUmDataNew;
import com.ft.analysis.obj.BloodfatDataNew;
import com.ft.analysis.obj.BloodketoneDataNew;
import com.ft.analysis.obj.BodyDataNew;
import com.ft.analysis.obj.EcgDataNew;
import com.ft.analysis.obj.GluDataNew;
import com.ft.analysis.obj.NibpDataNew;
import com.ft.analysis.obj.Spo2DataNew;
import com.ft.analysis.obj.TempDataNew;
import com.ft.analysis.obj.UrineDataNew;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telronia.android.beans.CaseData;
import com.telronia.android.beans.DoctorInfo;
import com.telronia.android.beans.DoctorList;
import com.telronia.android.beans.EquipmentBean;
import com.telronia.android.beans.HealthSchoolData;
import com.telronia.android.beans.HealthSchoolDetailsData;
import com.telronia.android.beans.HomeSearchBean;
import com.telronia.android.beans.InfoDtailsData;
import com.telronia.android.beans.MyDoctor;
import com.telronia.android.beans.NewFriend;
import com.telronia.android.beans.PhotoRecognitionBean;
import com.telronia.android.beans.RongUserInfo;
import com.telronia.android.beans.RongYunRegister;
import com.telronia.android.beans.SearchData;
import com.telronia.android.beans.UploadHeadImgBean;
import com.telronia.android.json.obj.LatestMonitoringData;
import com.telronia.android.json.obj.UserInformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP requests over the shared OkHttp client. Every callback runs on the main thread.
 * <ul>
 * <li>Typed requests hand the whole answer, parsed into the bean, to onSuccess; the caller checks
 * its code. A failed request or an unreadable answer gives onError(NET_ERROR, message).</li>
 * <li>Text requests check the answer's code (200 or 0 is success): on success they hand over the
 * payload (data as text, or msg when there is no data; okPostFrom hands over the whole answer),
 * otherwise onError(code, msg). A failed request gives onError(-1, message).</li>
 * </ul>
 */
public class HDUrl {

    /**
     * Log tag for every request line logged below.
     */
    private static final String TAG = "HDUrl";
    /** Code given to onError of the typed requests when no answer could be read. */
    public static final int NET_ERROR = -3131;
    /**
     * Code the text requests give for transport failures; in UPLOAD mode it is also given when the
     * server refuses the data.
     */
    private static final int FAIL = -1;
    /**
     * Length of the fast-click window in milliseconds, measured on the elapsedRealtime clock.
     */
    private static final long FAST_CLICK_MS = 1000;

    /**
     * Bound to the main looper, so every posted callback runs where views may be touched.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One Gson for all typed requests; Gson instances may be shared between threads.
     */
    private static final Gson GSON = new Gson();
    /**
     * -1 means no click has been accepted yet, so the first click always passes.
     */
    private static long sLastClick = -1;
    /**
     * Null until the first getEmid call in this process.
     */
    private static String sDeviceId;

    /**
     * Modes of text(). RAW hands over the whole body. PAYLOAD hands over data, or msg when there
     * is no data. UPLOAD is PAYLOAD but turns every server error code into FAIL.
     */
    private static final int RAW = 0, PAYLOAD = 1, UPLOAD = 2;

    // ---- text requests ------------------------------------------------------------------------

    public static void okGet(String url, OkHttpCallBack<String> callBack) {
        // Example in PAYLOAD mode: {"code":200,"data":{"a":1}} gives the text {"a":1}, and
        // {"code":0,"msg":"ok"} gives "ok".
        text(get(url), PAYLOAD, callBack);
    }

    public static void okGetMsg(String url, OkHttpCallBack<String> callBack) {
        text(get(url), PAYLOAD, callBack);
    }

    public static void getHomePageData(String url, OkHttpCallBack<String> callBack) {
        text(get(url), PAYLOAD, callBack);
    }

    public static void okPostFrom(String url, RequestBody body, OkHttpCallBack<String> callBack) {
        // RAW still checks the code: {"code":0,"data":5} hands over the whole text, while
        // {"code":500,"msg":"x"} gives onError(500,"x").
        text(post(url, body), RAW, callBack);
    }

    public static void okDiseasesList(String url, RequestBody body, OkHttpCallBack<String> callBack) {
        text(post(url, body), PAYLOAD, callBack);
    }

    public static void selectUserlook(String url, RequestBody body, OkHttpCallBack<String> callBack) {
        text(post(url, body), PAYLOAD, callBack);
    }

    public static void updateStatus(String url, RequestBody body, OkHttpCallBack<String> callBack) {
        text(post(url, body), PAYLOAD, callBack);
    }

    public static void postAddress(String url, RequestBody body, OkHttpCallBack<String> callBack) {
        text(post(url, body), PAYLOAD, callBack);
    }

    public static void postAddFriend(String url, RequestBody body, OkHttpCallBack<String> callBack) {
        text(post(url, body), PAYLOAD, callBack);
    }

    public static void postAgreeDoctor(String url, RequestBody body, OkHttpCallBack<String> callBack) {
        text(post(url, body), PAYLOAD, callBack);
    }

    public static void postBuriesPoint(String url, RequestBody body, OkHttpCallBack<String> callBack) {
        text(post(url, body), PAYLOAD, callBack);
    }

    public static void postInfoLike(String url, RequestBody body, OkHttpCallBack<String> callBack) {
        text(post(url, body), PAYLOAD, callBack);
    }

    public static void postHaveCode(String url, RequestBody body, OkHttpCallBack<String> callBack) {
        text(post(url, body), PAYLOAD, callBack);
    }

    public static void postReduceCode(String url, RequestBody body, OkHttpCallBack<String> callBack) {
        text(post(url, body), PAYLOAD, callBack);
    }

    public static void postSaveTime(String url, RequestBody body, OkHttpCallBack<String> callBack) {
        text(post(url, body), PAYLOAD, callBack);
    }

    /**
     * A measurement entered by hand. Any failure, of the request or refused by the server, is
     * reported with code -1.
     */
    public static void postUploadData(String url, RequestBody body, OkHttpCallBack<String> callBack) {
        // {"code":400,"msg":"x"} gives onError(-1,"x"), not 400.
        text(post(url, body), UPLOAD, callBack);
    }

    // ---- typed requests -----------------------------------------------------------------------

    public static void getProteait(String url, OkHttpCallBack<UserInformation> callBack) {
        // typed() fills the bean with Gson from the whole answer and hands it over without looking
        // at its code.
        typed(get(url), UserInformation.class, callBack);
    }

    public static void getUserData(String url, OkHttpCallBack<LatestMonitoringData> callBack) {
        typed(get(url), LatestMonitoringData.class, callBack);
    }

    /**
     * Takes a builder the caller has already set up with URL, method and any headers; the bean
     * class is fixed here, and the callback receives it as Object.
     */
    public static void getInformation(Request.Builder builder, OkHttpCallBack<Object> callBack) {
        typed(builder, CaseData.class, callBack);
    }

    public static void getInfoDetails(Request.Builder builder, OkHttpCallBack<Object> callBack) {
        typed(builder, InfoDtailsData.class, callBack);
    }

    public static void getHealthSchoolList(Request.Builder builder, OkHttpCallBack<Object> callBack) {
        typed(builder, HealthSchoolData.class, callBack);
    }

    public static void getHealthSchoolDetails(Request.Builder builder, OkHttpCallBack<Object> callBack) {
        typed(builder, HealthSchoolDetailsData.class, callBack);
    }

    public static void getUnscramble(Request.Builder builder, OkHttpCallBack<Object> callBack) {
        typed(builder, SearchData.class, callBack);
    }

    public static void getHistoryData(Request.Builder builder, OkHttpCallBack<Object> callBack) {
        typed(builder, EcgDataNew.class, callBack);
    }

    /**
     * History of one kind of measurement; type is the kind number the request carries.
     */
    public static void getHistoryBodyData(Request.Builder builder, String type, OkHttpCallBack<Object> callBack) {
        // The position in this array is the kind number minus one: "1" selects GluDataNew, "3"
        // Spo2DataNew, "11" BloodUmDataNew.
        Class<?>[] kinds = {GluDataNew.class, NibpDataNew.class, Spo2DataNew.class, EcgDataNew.class, TempDataNew.class,
                UrineDataNew.class, BloodfatDataNew.class, BodyDataNew.class, BloodketoneDataNew.class, BloodBuaDataNew.class,
                BloodUmDataNew.class};
        int kind;
        try {
            // A null type throws NullPointerException and a non-number such as "abc" throws
            // NumberFormatException; both are caught and become kind 0, which is refused below.
            kind = Integer.parseInt(type.trim());
        } catch (RuntimeException e) {
            kind = 0;
        }
        // Only 1 to 11 are valid; any other value posts NET_ERROR at once and sends no request.
        if (kind < 1 || kind > kinds.length) {
            deliverError(callBack, NET_ERROR, "未知的数据类型：" + type);
            return;
        }
        typed(builder, kinds[kind - 1], callBack);
    }

    public static void postDoctorList(String url, RequestBody body, OkHttpCallBack<DoctorList> callBack) {
        typed(post(url, body), DoctorList.class, callBack);
    }

    public static void postDoctorInfo(String url, RequestBody body, OkHttpCallBack<DoctorInfo> callBack) {
        typed(post(url, body), DoctorInfo.class, callBack);
    }

    public static void postMyDoctorList(String url, RequestBody body, OkHttpCallBack<MyDoctor> callBack) {
        typed(post(url, body), MyDoctor.class, callBack);
    }

    public static void postNewDoctorList(String url, RequestBody body, OkHttpCallBack<NewFriend> callBack) {
        typed(post(url, body), NewFriend.class, callBack);
    }

    public static void postGoConnect(String url, RequestBody body, OkHttpCallBack<RongYunRegister> callBack) {
        typed(post(url, body), RongYunRegister.class, callBack);
    }

    public static void postRongInfo(String url, RequestBody body, OkHttpCallBack<RongUserInfo> callBack) {
        typed(post(url, body), RongUserInfo.class, callBack);
    }

    public static void postHomeSearch(String url, RequestBody body, OkHttpCallBack<HomeSearchBean> callBack) {
        typed(post(url, body), HomeSearchBean.class, callBack);
    }

    public static void postImageData(String url, RequestBody body, OkHttpCallBack<UploadHeadImgBean> callBack) {
        typed(post(url, body), UploadHeadImgBean.class, callBack);
    }

    public static void postPhotoData(String url, RequestBody body, OkHttpCallBack<PhotoRecognitionBean> callBack) {
        typed(post(url, body), PhotoRecognitionBean.class, callBack);
    }

    // ---- small helpers ------------------------------------------------------------------------

    /**
     * The id of this installation, sent as Unique_identification so the server can tell devices
     * apart. Made once and kept in the preferences.
     */
    public static synchronized String getEmid(Context context) {
        // The lock makes sure two first calls on different threads cannot create two different
        // ids.
        if (sDeviceId == null) {
            SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            sDeviceId = sp.getString("unique_identification", null);
            if (sDeviceId == null) {
                // A random UUID without its dashes, which leaves 32 hex characters.
                sDeviceId = UUID.randomUUID().toString().replace("-", "");
                // apply() writes in the background; the static field already holds the value, so
                // later calls in this process do not wait for the write.
                sp.edit().putString("unique_identification", sDeviceId).apply();
            }
        }
        return sDeviceId;
    }

    /**
     * True when the previous accepted click was less than a second ago; the click is then
     * dropped and does not restart the window.
     */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime is monotonic, so changing the wall clock cannot open or close the
        // window.
        long now = SystemClock.elapsedRealtime();
        // Example: a click accepted at 5000 ms makes one at 5800 return true, leaving sLastClick
        // at 5000; a click at 6000 returns false and starts a new window at 6000.
        if (sLastClick >= 0 && now - sLastClick < FAST_CLICK_MS) {
            return true;
        }
        sLastClick = now;
        return false;
    }

    @SuppressWarnings("deprecation")
    public static String getSerial() {
        String serial = null;
        try {
            // Build.getSerial exists only from API 26 and needs a permission; without it a
            // SecurityException is logged and the code falls back to Build.SERIAL, which is also
            // used on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            }
        } catch (SecurityException e) {
            Log.w(TAG, "serial not readable: " + e.getMessage());
        }
        if (serial == null || serial.isEmpty()) {
            serial = Build.SERIAL;
        }
        return serial;
    }

    /**
     * The measuring devices the user can pick, in the order the Bluetooth controller numbers them.
     */
    public static List<EquipmentBean> getInsurance() {
        // A new list is built on every call, so a caller may change it freely; the order of this
        // array sets each device's index.
        String[] names = {"健康一体机", "血压计", "血糖仪", "血氧仪", "体脂秤", "血脂仪"};
        List<EquipmentBean> list = new ArrayList<EquipmentBean>();
        for (String name : names) {
            list.add(new EquipmentBean(name));
        }
        return list;
    }

    // ---- plumbing -----------------------------------------------------------------------------

    private static Request.Builder get(String url) {
        // A URL that OkHttp cannot parse throws here; returning null lets send report it through
        // the callback instead of crashing the caller.
        try {
            return new Request.Builder().url(url);
        } catch (RuntimeException e) {
            Log.e(TAG, "bad url " + url, e);
            return null;
        }
    }

    private static Request.Builder post(String url, RequestBody body) {
        Request.Builder builder = get(url);
        // A null builder is passed on, and the body is attached only when the URL was valid.
        return builder == null ? null : builder.post(body);
    }

    private static void text(Request.Builder builder, final int mode, final OkHttpCallBack<String> callBack) {
        // Text requests report failures with FAIL (-1); typed ones use NET_ERROR.
        send(builder, FAIL, callBack, new Reader() {
            @Override
            public void read(String body) {
                JsonObject json = null;
                try {
                    // A JSON array or bare value is treated like a body that is not JSON: json
                    // stays null.
                    JsonElement e = JsonParser.parseString(body);
                    json = e.isJsonObject() ? e.getAsJsonObject() : null;
                } catch (RuntimeException e) {
                    Log.w(TAG, "answer is not JSON");
                }
                // A null code, from a body with no readable code, counts as success.
                Integer code = json == null ? null : code(json);
                // When the body is not a JSON object, the whole body stands in as the message.
                String msg = json == null ? body : string(json.get("msg"));
                if (code != null && code != 200 && code != 0) {
                    // Example: {"code":401,"msg":"x"} gives onError(401,"x"), or onError(-1,"x")
                    // in UPLOAD mode; a missing msg becomes "".
                    deliverError(callBack, mode == UPLOAD ? FAIL : code, msg == null ? "" : msg);
                    return;
                }
                String out = body;
                // A payload is taken out only when there is a "code" key, so an answer that
                // carries only errCode is handed over whole even in PAYLOAD mode.
                if (mode != RAW && json != null && json.has("code")) {
                    JsonElement data = json.get("data");
                    // {"code":200,"data":null,"msg":"ok"} gives "ok"; a string in data comes
                    // without quotes; an object in data comes back as JSON text.
                    out = data == null || data.isJsonNull() ? (msg == null ? "" : msg) : string(data);
                }
                deliver(callBack, out);
            }
        });
    }

    /**
     * The Class must match the callback's T; the unchecked cast below does not check it.
     */
    private static <T> void typed(Request.Builder builder, final Class<?> type, final OkHttpCallBack<T> callBack) {
        send(builder, NET_ERROR, callBack, new Reader() {
            @Override
            @SuppressWarnings("unchecked")
            public void read(String body) {
                T bean;
                try {
                    // Gson returns null for an empty body, which the next check turns into an
                    // error rather than passing a null bean on.
                    bean = (T) GSON.fromJson(body, type);
                } catch (RuntimeException e) {
                    Log.e(TAG, "unreadable answer for " + type.getSimpleName(), e);
                    deliverError(callBack, NET_ERROR, "数据解析失败");
                    return;
                }
                if (bean == null) {
                    deliverError(callBack, NET_ERROR, "服务器无数据返回");
                    return;
                }
                deliver(callBack, bean);
            }
        });
    }

    /**
     * Called on OkHttp's worker thread with the whole body, so it must reach the caller only
     * through deliver or deliverError.
     */
    private interface Reader {
        void read(String body);
    }

    private static void send(Request.Builder builder, final int failCode, final OkHttpCallBack<?> callBack, final Reader reader) {
        // No call is made for an unusable URL; the error is still posted to the main thread like
        // any other.
        if (builder == null) {
            deliverError(callBack, failCode, "请求地址无效");
            return;
        }
        final Request request = builder.build();
        // enqueue runs the call on OkHttp's dispatcher threads, so both methods below run off the
        // main thread.
        OkhttpInstance.createInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, request.method() + " " + request.url() + " failed: " + e);
                deliverError(callBack, failCode, "网络请求失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body can be read only once; the finally block closes the response on
                    // every path, including a failed read.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    Log.e(TAG, request.method() + " " + request.url() + " failed: " + e);
                    deliverError(callBack, failCode, "网络请求失败，请检查网络");
                    return;
                } finally {
                    response.close();
                }
                // The status code comes from the response headers, so it is still readable after
                // close.
                Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
                // A non-2xx status still reaches the Reader when its body is a JSON object, so the
                // server's own code and msg get through: a 500 with {"code":500,"msg":"x"} gives
                // onError(500,"x") on a text request.
                if (!response.isSuccessful() && !isJsonObject(body)) {
                    deliverError(callBack, failCode, "网络请求失败，请检查网络");
                    return;
                }
                reader.read(body);
            }
        });
    }

    private static boolean isJsonObject(String body) {
        try {
            return JsonParser.parseString(body).isJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static Integer code(JsonObject json) {
        // "code" wins over "errCode" when both are present; if neither is there, c is null and no
        // code is reported.
        JsonElement c = json.has("code") ? json.get("code") : json.get("errCode");
        try {
            // A string such as "200" is parsed to 200; a non-numeric string, object or array
            // throws and counts as no code.
            return c == null || c.isJsonNull() ? null : c.getAsInt();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        // Primitives are unwrapped, so "abc" comes back without quotes; objects and arrays come
        // back as their JSON text.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static <T> void deliver(final OkHttpCallBack<T> callBack, final T value) {
        // The callback runs later on the main thread; a null callback would throw there, not in
        // the caller.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(value);
            }
        });
    }

    private static void deliverError(final OkHttpCallBack<?> callBack, final int code, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, msg);
            }
        });
    }
}
