/*
 * Builds multipart forms from device readings, posts them with OkHttp, then marks the matching
 * local rows as sent. Single readings go through send on the WORKER thread and report to the
 * caller's Handler; history lists go through sendAll on the caller's thread. Both use upload and
 * post, which turn the reply's JSON code into a result. Profile lookups go through fetchUser,
 * which caches the last good answer per key in SharedPreferences. storeProfile writes profiles
 * into the iccard table, keyed by the login's column and number. Each database step opens its own
 * DatabaseHelper and closes it afterwards.
 */
package com.telronia.android.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.obj.UrineData;
import com.ft.analysis.obj.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.ecghandle.FileTool;
import com.telronia.android.json.obj.ECGDataObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.IDCard;
import com.telronia.android.tools.OkhttpInstance;
import com.telronia.android.tools.Tools;
import com.telronia.android.tools.UrlConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the readings of the Bluetooth devices to the server and keeps the local user profile.
 * <p>
 * A single reading is sent in the background; the caller's handler then gets 200 (sent), 907
 * (failed), 1115 with the server's code as obj (refused, followed by 907) or, for glucose, 909
 * when the user's ID number is not valid for the outside glucose service. Lists are sent
 * synchronously (call them off the main thread) and end with 1110 (all sent) or 1111. Sent rows
 * are marked isup = 1 in the local tables.
 */
public class HttpRequestTool {

    private static final String TAG = "HttpRequestTool";
    /**
     * A second destination for glucose readings, used only by httpGlu when the user has an
     * activated ID number.
     */
    private static final String OUTSIDE_GLU = "https://data.health.example/api/outside/setbsugar";
    /**
     * One thread runs every single-reading upload, outside glucose post and profile refresh in the
     * order queued. So the handler messages for one reading arrive together, and a glucose
     * reading's outside post starts only after its own upload has finished.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /**
     * Main-thread profile lookups run on this separate thread, so they don't wait behind uploads
     * queued on WORKER.
     */
    private static final ExecutorService LOOKUP = Executors.newSingleThreadExecutor();
    private static final Gson GSON = new Gson();

    // ---- single readings ----------------------------------------------------------------------

    public static void httpGlu(GluData data, Context context, Handler handler, LoginUserBean user) {
        // The main upload is queued before the outside post on the same WORKER, so they run in
        // that order.
        send(context, handler, "gluW", data.getSystemTime(), gluForm(data, context, user));
        // With no user, or no activated ID number, only the main upload happens.
        final String idcard = user == null ? null : user.getIdcardactived();
        if (!TextUtils.isEmpty(idcard)) {
            final MultipartBody outside = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("idcard", idcard)
                    .addFormDataPart("bsugar", String.valueOf(data.getGlu()))
                    .addFormDataPart("extime", time(data.getSystemTime())).build();
            final Handler h = handler;
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    boolean valid;
                    try {
                        // A validator that throws is treated the same as an invalid number.
                        valid = IDCard.IDCardValidate(idcard);
                    } catch (Exception e) {
                        valid = false;
                    }
                    if (!valid) {
                        // 909 is the only message this path sends; a failed outside post is only
                        // logged.
                        report(h, 909, null);
                    } else if (post(OUTSIDE_GLU, outside) == null) {
                        Log.w(TAG, "outside glucose service did not answer");
                    }
                }
            });
        }
    }

    public static void httpNibp(NibpData data, Context context, Handler handler) {
        send(context, handler, "nibpW", data.getSystemTime(), nibpForm(data, context));
    }

    public static void httpSpo2(Spo2Data data, Context context, Handler handler) {
        send(context, handler, "spo2W", data.getSystemTime(), spo2Form(data, context));
    }

    public static void httpEcg(EcgData data, Context context, Handler handler) {
        send(context, handler, "ecgW", data.getSystemTime(), ecgForm(data, context));
    }

    public static void httpTemp(TempData data, Context context, Handler handler) {
        send(context, handler, "tempW", data.getTime(), tempForm(data, context));
    }

    public static void httpUrine(UrineData data, Context context, Handler handler) {
        send(context, handler, "urineW", data.getSystemTime(), urineForm(data, context));
    }

    public static void httpBDF(BloodfatData data, Context context, Handler handler, LoginUserBean user) {
        send(context, handler, "bdfW", data.getSystemTime(), bdfForm(data, context, user));
    }

    public static void httpBody(BodyData data, Context context, Handler handler) {
        send(context, handler, "bodyW", data.getSystemTime(), bodyForm(data, context));
    }

    // ---- history lists (synchronous) ----------------------------------------------------------

    public static void httpGluList(List<GluData> list, Context context, Handler handler) {
        List<Upload> ups = new ArrayList<Upload>();
        for (GluData d : list) {
            // Items are built with a null user, so form falls back to the stored user id; the row
            // id travels with each form so sendAll marks exactly that row.
            ups.add(new Upload(d.getId(), gluForm(d, context, null)));
        }
        sendAll(context, handler, "gluW", ups);
    }

    public static void httpNibpList(List<NibpData> list, Context context, Handler handler) {
        List<Upload> ups = new ArrayList<Upload>();
        for (NibpData d : list) {
            ups.add(new Upload(d.getId(), nibpForm(d, context)));
        }
        sendAll(context, handler, "nibpW", ups);
    }

    public static void httpSpo2List(List<Spo2Data> list, Context context, Handler handler) {
        List<Upload> ups = new ArrayList<Upload>();
        for (Spo2Data d : list) {
            ups.add(new Upload(d.getId(), spo2Form(d, context)));
        }
        sendAll(context, handler, "spo2W", ups);
    }

    public static void httpEcgNew(List<EcgData> list, Context context, Handler handler) {
        List<Upload> ups = new ArrayList<Upload>();
        for (EcgData d : list) {
            ups.add(new Upload(d.getId(), ecgForm(d, context)));
        }
        sendAll(context, handler, "ecgW", ups);
    }

    public static void httpTempList(List<TempData> list, Context context, Handler handler) {
        List<Upload> ups = new ArrayList<Upload>();
        for (TempData d : list) {
            ups.add(new Upload(d.getId(), tempForm(d, context)));
        }
        sendAll(context, handler, "tempW", ups);
    }

    public static void httpUrineList(List<UrineData> list, Context context, Handler handler) {
        List<Upload> ups = new ArrayList<Upload>();
        for (UrineData d : list) {
            ups.add(new Upload(d.getId(), urineForm(d, context)));
        }
        sendAll(context, handler, "urineW", ups);
    }

    public static void httpBDFList(List<BloodfatData> list, Context context, Handler handler) {
        List<Upload> ups = new ArrayList<Upload>();
        for (BloodfatData d : list) {
            ups.add(new Upload(d.getId(), bdfForm(d, context, null)));
        }
        sendAll(context, handler, "bdfW", ups);
    }

    public static void httpBodyList(List<BodyData> list, Context context, Handler handler) {
        List<Upload> ups = new ArrayList<Upload>();
        for (BodyData d : list) {
            ups.add(new Upload(d.getId(), bodyForm(d, context)));
        }
        sendAll(context, handler, "bodyW", ups);
    }

    // ---- forms --------------------------------------------------------------------------------

    private static MultipartBody.Builder form(Context context, LoginUserBean user, long time) {
        // The given user's id takes priority over the stored one. A missing id is sent as an empty
        // string rather than dropping the field, and an empty emid is sent as "0".
        String userId = user != null && user.getUserID() != null ? user.getUserID() : Tools.getUserID(context);
        String emid = Tools.getEmid(context);
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", userId == null ? "" : userId)
                .addFormDataPart("examtime", time(time))
                .addFormDataPart("emid", TextUtils.isEmpty(emid) ? "0" : emid)
                .addFormDataPart("Unique_identification", HDUrl.getEmid(context));
    }

    private static Upload gluForm(GluData d, Context context, LoginUserBean user) {
        return new Upload(UrlConfig.UPLOAD_GLU, form(context, user, d.getSystemTime())
                .addFormDataPart("gl", String.valueOf(d.getGlu())));
    }

    private static Upload nibpForm(NibpData d, Context context) {
        MultipartBody.Builder b = form(context, null, d.getSystemTime())
                .addFormDataPart("highpressure", String.valueOf(d.getSbp()))
                .addFormDataPart("lowpressure", String.valueOf(d.getDbp()));
        optional(b, "averagepressure", d.getAbp());
        optional(b, "pulserate", d.getPr());
        return new Upload(UrlConfig.UPLOAD_NIBP, b);
    }

    /** The saturation shown (vspo2): rows read back from spo2W carry it only there. */
    private static Upload spo2Form(Spo2Data d, Context context) {
        MultipartBody.Builder b = form(context, null, d.getSystemTime())
                .addFormDataPart("spo2", String.valueOf(d.getVspo2()));
        optional(b, "pulserate", d.getPr());
        return new Upload(UrlConfig.UPLOAD_SPO, b);
    }

    /**
     * The samples go as one byte each, 128 minus the recorded value, the form the server hands
     * back in the ECG history.
     */
    private static Upload ecgForm(EcgData d, Context context) {
        List<Integer> samples = d.getEcgList();
        // A reading whose samples are not held in memory is reloaded from its file under the app's
        // files directory.
        if ((samples == null || samples.isEmpty()) && d.getPath() != null) {
            samples = new FileTool().readEcgFromFile(context.getFilesDir() + File.separator + d.getPath());
        }
        // With no samples at all the array has length zero, and the ecgdata part is then left out
        // while hr is still sent.
        byte[] wave = new byte[samples == null ? 0 : samples.size()];
        for (int i = 0; i < wave.length; i++) {
            Integer s = samples.get(i);
            // Each sample is cut to a signed byte first, and a missing sample counts as 0.
            // Example: 10 becomes 118, while 0 becomes 128, which the byte cast stores as -128
            // (0x80).
            wave[i] = (byte) (128 - (s == null ? 0 : (byte) (int) s));
        }
        MultipartBody.Builder b = form(context, null, d.getSystemTime())
                .addFormDataPart("hr", String.valueOf(d.getHr()));
        if (wave.length > 0) {
            b.addFormDataPart("ecgdata", "ecg.dat", RequestBody.create(MediaType.parse("application/octet-stream"), wave));
        }
        return new Upload(UrlConfig.UPLOAD_ECG, b);
    }

    private static Upload tempForm(TempData d, Context context) {
        return new Upload(UrlConfig.UPLOAD_TEMP, form(context, null, d.getTime())
                .addFormDataPart("temperaturevalue", String.valueOf(d.getTemp())));
    }

    private static Upload urineForm(UrineData d, Context context) {
        MultipartBody.Builder b = form(context, null, d.getSystemTime())
                .addFormDataPart("ph", String.valueOf(d.getPh()))
                .addFormDataPart("sg", String.valueOf(d.getSg()));
        // values and names pair by index, so both arrays must keep the same nine entries in the
        // same order.
        int[] values = {d.getNit(), d.getUbg(), d.getLeu(), d.getBld(), d.getPro(), d.getKet(), d.getBil(), d.getGlu(), d.getVc()};
        String[] names = {"nit", "ubc", "leu", "ery", "pro", "ket", "ubil", "glu", "vc"};
        for (int i = 0; i < names.length; i++) {
            b.addFormDataPart(names[i], urineGrade(values[i]));
        }
        return new Upload(UrlConfig.UPLOAD_URINE, b);
    }

    /**
     * The strip reader codes a grade as 0x2b ("+-"), 0x12d ("-") or 0xN2b ("+N"), the coding the
     * urine history list decodes.
     */
    private static String urineGrade(int code) {
        if (code == 0x12d) {
            return "-";
        }
        if (code == 0x2b) {
            return "+-";
        }
        // The high byte is the level and the low byte 0x2b the plus sign. For 0x32b the low byte
        // is 0x2b and the high byte 3, giving "+3". 0x52b lies outside 1 to 4 and, like every
        // other unknown code, falls through to "-".
        if ((code & 0xff) == 0x2b && code >> 8 >= 1 && code >> 8 <= 4) {
            return "+" + (code >> 8);
        }
        return "-";
    }

    private static Upload bdfForm(BloodfatData d, Context context, LoginUserBean user) {
        MultipartBody.Builder b = form(context, user, d.getSystemTime())
                .addFormDataPart("tc", String.valueOf(d.getChol()))
                .addFormDataPart("tg", String.valueOf(d.getTrig()))
                .addFormDataPart("hdlc", String.valueOf(d.getHdlc()))
                .addFormDataPart("ldlc", String.valueOf(d.getLdl()));
        optional(b, "ratio", d.getRatio());
        return new Upload(UrlConfig.UPLOAD_BF, b);
    }

    private static Upload bodyForm(BodyData d, Context context) {
        MultipartBody.Builder b = form(context, null, d.getSystemTime())
                .addFormDataPart("weight", String.valueOf(d.getWeight()));
        optional(b, "bmivalue", d.getBmi());
        optional(b, "bmrvalue", d.getBmr());
        optional(b, "fatValue", d.getFat());
        // Fat mass is derived from weight and fat percentage: weight 70 with fat 20 gives 14.0,
        // sent as "14". A fat percentage of zero makes it 0, and the field is dropped.
        optional(b, "fatweight", d.getWeight() * d.getFat() / 100);
        optional(b, "muscleweight", d.getMuscle());
        optional(b, "muscleValue", d.getMuscle_rate());
        optional(b, "waterweight", d.getWater());
        optional(b, "waterValue", d.getWet());
        optional(b, "bonesValue", d.getSkl());
        optional(b, "visceralfat", d.getIfat());
        optional(b, "kcalValue", d.getKcal());
        optional(b, "axWeight", d.getAxWeight());
        optional(b, "proteinValue", d.getProtein());
        optional(b, "bodyAge", d.getPhysical_age());
        return new Upload(UrlConfig.PARAMS_BODY, b);
    }

    /** A value the device did not measure (zero or less) is left out. */
    private static void optional(MultipartBody.Builder b, String name, double value) {
        // NaN fails value > 0, so it is dropped along with zero, negatives and infinity.
        if (value > 0 && !Double.isInfinite(value)) {
            // Whole numbers are sent without a decimal point, others rounded to two places: 23.456
            // gives round(2345.6)=2346, then 23.46.
            b.addFormDataPart(name, value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100) / 100.0));
        }
    }

    private static String time(long time) {
        // Times below 1e11 are taken as seconds and scaled to milliseconds; larger ones are
        // already milliseconds. The result is formatted in the device's default time zone.
        long ms = time < 100000000000L ? time * 1000 : time;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    // ---- sending ------------------------------------------------------------------------------

    private static class Upload {
        int id;
        String url;
        MultipartBody.Builder form;

        Upload(String url, MultipartBody.Builder form) {
            this.url = url;
            this.form = form;
        }

        /**
         * Reuses the url and builder of up and adds the local row id.
         */
        Upload(int id, Upload up) {
            this(up.url, up.form);
            this.id = id;
        }
    }

    private static void send(final Context context, final Handler handler, final String table, final long time, final Upload up) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                int code = upload(up);
                // On success, every row in the table with exactly that time is marked sent.
                if (code == 200) {
                    markSent(context, table, "time", time);
                    report(handler, 200, null);
                } else {
                    // -1 means no readable code, so 1115 is skipped and the handler gets only 907.
                    // A refusal gets 1115 with the code as an Integer, then 907.
                    if (code != -1) {
                        report(handler, 1115, code);
                    }
                    report(handler, 907, null);
                }
            }
        });
    }

    private static void sendAll(Context context, Handler handler, String table, List<Upload> ups) {
        // An empty list sends no message at all, not even 1110.
        if (ups.isEmpty()) {
            return;
        }
        boolean ok = true;
        // A failure doesn't stop the loop; every item is tried, and a single failure turns the
        // final report into 1111.
        for (Upload up : ups) {
            if (upload(up) == 200) {
                markSent(context, table, "id", up.id);
            } else {
                ok = false;
            }
        }
        report(handler, ok ? 1110 : 1111, null);
    }

    /** The server's code, or -1 when there was no readable answer. */
    private static int upload(Upload up) {
        JsonObject answer = post(up.url, up.form.build());
        if (answer == null) {
            return -1;
        }
        int code = code(answer);
        // A code other than 200 is logged with the server's msg but still returned, so send can
        // pass it on in 1115.
        if (code != 200) {
            Log.w(TAG, up.url + " refused: " + code + " " + answer.get("msg"));
        }
        return code;
    }

    private static int code(JsonObject answer) {
        try {
            // A missing code field, or one that isn't a number, gives -1, the same as no answer.
            return answer.has("code") ? answer.get("code").getAsInt() : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JsonObject post(String url, RequestBody body) {
        Request request = new Request.Builder().url(url).post(body).build();
        // try-with-resources closes the response in every case. The HTTP status isn't checked;
        // only the code field in the JSON body decides.
        try (Response response = OkhttpInstance.createInstance().newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            // An empty body parses to JsonNull, and a JSON array or plain value is not an object;
            // either one throws here and, like a network failure, ends as null.
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            Log.e(TAG, "POST " + url + " failed: " + e);
            return null;
        }
    }

    private static void report(Handler handler, int what, Object obj) {
        if (handler != null) {
            // A null handler is allowed and simply gets no messages.
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }

    private static void markSent(Context context, String table, String column, Object value) {
        // Each call opens and closes its own helper; a failed update is only logged, and the row
        // stays unsent.
        DatabaseHelper helper = new DatabaseHelper(context, "telroniaW", DatabaseHelper.VERSION);
        try {
            ContentValues values = new ContentValues();
            values.put("isup", 1);
            // Every row whose column matches the value is marked, not just the first.
            helper.getWritableDatabase().update(table, values, column + "=?", new String[]{String.valueOf(value)});
        } catch (RuntimeException e) {
            Log.e(TAG, "could not mark " + table + " row as sent", e);
        } finally {
            helper.close();
        }
    }

    // ---- user profile -------------------------------------------------------------------------

    /**
     * The profile of the user with this phone number. Blocks until the server answers; when it
     * cannot be reached, the last profile fetched for the phone is returned (empty if none).
     */
    public static LoginBean.DataBean getUserInfo(Context context, String phone) {
        return fetchUser(context, "phone", phone);
    }

    /** As getUserInfo, looked up by card number. */
    public static LoginBean.DataBean getUserInfoCard(Context context, String card) {
        return fetchUser(context, "card", card);
    }

    private static LoginBean.DataBean fetchUser(final Context context, final String key, final String value) {
        Callable<LoginBean.DataBean> task = new Callable<LoginBean.DataBean>() {
            @Override
            public LoginBean.DataBean call() {
                String userId = Tools.getUserID(context);
                MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart(key, value == null ? "" : value)
                        .addFormDataPart("Unique_identification", HDUrl.getEmid(context));
                if (!TextUtils.isEmpty(userId)) {
                    b.addFormDataPart("userId", userId);
                }
                JsonObject answer = post(UrlConfig.FACE_REGISTER, b.build());
                if (answer != null && code(answer) == 200) {
                    LoginBean bean = GSON.fromJson(answer, LoginBean.class);
                    // Only a 200 answer with data refreshes the cache, stored under the key, a
                    // colon and the value.
                    if (bean.getData() != null) {
                        context.getSharedPreferences("user_cache", Context.MODE_PRIVATE).edit()
                                .putString(key + ":" + value, GSON.toJson(bean.getData())).apply();
                        return bean.getData();
                    }
                }
                // Any other outcome falls back to the cached profile for the same key and value,
                // and then to an empty one.
                String cached = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE).getString(key + ":" + value, null);
                return cached != null ? GSON.fromJson(cached, LoginBean.DataBean.class) : emptyUser();
            }
        };
        try {
            // On the main thread the task runs on LOOKUP while this thread waits in get, so the
            // main thread stays blocked until the request ends. On any other thread the task runs
            // inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Future<LoginBean.DataBean> f = LOOKUP.submit(task);
                return f.get();
            }
            return task.call();
        } catch (Exception e) {
            Log.e(TAG, "user lookup failed", e);
            return emptyUser();
        }
    }

    /** A profile with every field empty, for a user the server could not tell us about. */
    private static LoginBean.DataBean emptyUser() {
        JsonObject o = new JsonObject();
        // id is not among these keys, so it stays null; getCardNum relies on that to skip storing
        // an empty profile.
        for (String k : new String[]{"user_mobile", "user_idcard", "user_pswd", "user_name", "user_gender", "user_birthday",
                "user_height", "user_weight", "user_emid", "user_x", "user_y"}) {
            o.addProperty(k, "");
        }
        return GSON.fromJson(o, LoginBean.DataBean.class);
    }

    /**
     * Keeps the logged-in user's profile in the local iccard table, which the measuring pages
     * read. Call after Tools.setLoginUser: the row is keyed on the login's card, ID number or
     * phone, whichever the login used.
     */
    public static void saveUser(Context context, UserInfo info) {
        // The login read here supplies phone, ID number, password and type, and storeProfile uses
        // it again to find the row.
        LoginUserBean login = Tools.getLoginUser(context);
        ContentValues values = new ContentValues();
        values.put("card", info.getIccard());
        values.put("birthday", info.getAge());
        values.put("weight", info.getWeight());
        values.put("height", info.getTall());
        values.put("tall", info.getTall());
        values.put("name", info.getName());
        values.put("gender", info.getGender());
        values.put("crowd", info.getCrowd());
        values.put("iccardactived", info.getIccardactived());
        values.put("imgpath", info.getPath());
        values.put("phone", login.getPhone());
        values.put("idcardactived", login.getIdcardactived());
        values.put("pswd", login.getPwd());
        values.put("type", login.getLoginType());
        storeProfile(context, values);
    }

    /**
     * Refreshes the logged-in user's local profile (card and ID numbers, body data) from the
     * server, in the background.
     */
    public static void getCardNum(final Context context) {
        final LoginUserBean login = Tools.getLoginUser(context);
        // Nothing is queued when no user is logged in.
        if (!login.isLogin()) {
            return;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                // The lookup uses the phone when the login has one, otherwise the card. It runs
                // inline because the WORKER thread is not the main thread.
                LoginBean.DataBean d = login.getPhone() != null ? getUserInfo(context, login.getPhone())
                        : getUserInfoCard(context, login.getCard());
                // A null id means neither the server nor the cache held a real profile, so the
                // stored row is left alone.
                if (d.getId() == null) {
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("card", d.getUser_idcard());
                // The ID number fills both card and idcardactived.
                values.put("idcardactived", d.getUser_idcard());
                values.put("phone", d.getUser_mobile());
                values.put("name", d.getUser_name());
                values.put("gender", d.getUser_gender());
                values.put("birthday", d.getUser_birthday());
                values.put("height", d.getUser_height());
                values.put("tall", d.getUser_height());
                values.put("weight", d.getUser_weight());
                storeProfile(context, values);
            }
        });
    }

    private static void storeProfile(Context context, ContentValues values) {
        String column = Tools.getSelectLoginTypeForSelectSQLWhere(context);
        // An empty login column falls back to card; with no login number, nothing is stored.
        if (TextUtils.isEmpty(column)) {
            column = "card";
        }
        String number = Tools.getSelectLoginTypeForSelectSQLNumber(context);
        if (number == null) {
            return;
        }
        // The key column is removed so the update can't change it; it is put back only for the
        // insert.
        values.remove(column);
        DatabaseHelper helper = new DatabaseHelper(context, "telroniaW", DatabaseHelper.VERSION);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The update runs first, and a row is inserted only when none matched, so repeated
            // saves for the same key don't add rows. Example: a login keyed on card updates the
            // row whose card equals the login number, and creates one with that card when none
            // exists.
            if (db.update("iccard", values, column + "=?", new String[]{number}) == 0) {
                values.put(column, number);
                db.insert("iccard", null, values);
            }
        } finally {
            helper.close();
        }
    }

    /** The newest local ECG recording (an empty record when there is none). */
    public static ECGDataObj getLastEcgObj(Context context) {
        ECGDataObj obj = new ECGDataObj();
        DatabaseHelper helper = new DatabaseHelper(context, "telroniaW", DatabaseHelper.VERSION);
        Cursor c = null;
        try {
            // The newest row by time, at most one; with no rows, obj is returned just as
            // constructed.
            c = helper.getReadableDatabase().rawQuery("select id, time, path, hr from ecgW order by time desc limit 1", null);
            if (c.moveToFirst()) {
                // The id column is read as a string.
                obj.setId(c.getString(0));
                obj.setTime(c.getLong(1));
                obj.setPath(c.getString(2));
                obj.setHr(c.getInt(3));
            }
        } finally {
            if (c != null) {
                c.close();
            }
            helper.close();
        }
        return obj;
    }
}
