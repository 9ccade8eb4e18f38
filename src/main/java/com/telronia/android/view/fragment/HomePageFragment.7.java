package com.telronia.android.view.fragment;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.telronia.android.adapter.CascadeFlowAdapter;
import com.telronia.android.beans.CaseData;
import com.telronia.android.control.MAnimation;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.FilterObj;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;
import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.obj.UrineData;
import com.ft.analysis.obj.UserInfo;
import com.ft.analysis.scan.ExchangeInterface;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Home page fragment. Reads the latest stored readings for the current card from the local
 * telroniaW database and fills the health-school list from a remote request.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, ExchangeInterface {
    private TextView infoMore;
    private RecyclerView cascRecycler;
    /**
     * Starts false. Item clicks read it to choose which page to open.
     */
    private boolean isLogin = false;
    private CascadeFlowAdapter healthSchoolAdapter;
    private ActivityInterface mAif;

    private List<PopupMessage> data = new ArrayList<>();

    /**
     * Card value matched against the where column. It must be set before any filtering reader
     * runs, because icCard.equals(...) throws NullPointerException when it is null. A row whose
     * where column is null never matches.
     */
    private String icCard;
    /**
     * Name of the column compared with icCard in every filtered reader. Readers built on query()
     * only see their projected columns, so it has to be "card", "phone" or "idcardactived" there.
     * getColumnIndex returns -1 for a column the cursor lacks.
     */
    private String where;


    /**
     * =================
     * 读取本地数据库的内容
     */

    //获取当前用户的基本资料
    @Override
    public UserInfo getUserInfo() {
        // Builds the current user from the iccard row whose where column equals icCard.
        getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        // Every reader in this class opens the same database name and version, so a change here
        // has to be repeated in all of them.
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity(), "telroniaW", 27);
        //打开数据库
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        //查询并返回记录放在Cursor中
        Cursor cursor = db.rawQuery("select * from iccard", null);
        UserInfo user = null;
        // With an empty iccard table no row is read and user stays null.
        if (cursor == null || cursor.getCount() == 0) {
            // 如果数据库中没有记录


        } else {
            //将指针移动到首位
            cursor.moveToFirst();
            //遍历查询到的记录
            while (!cursor.isAfterLast()) {
                //从查询到的记录中读取
                if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
                    //从cursor中读取出的数据存入UserInfo对象中
                    String iccardactived = cursor.getString(cursor.getColumnIndex("iccardactived"));
                    String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
                    String weight = cursor.getString(cursor.getColumnIndex("weight"));
                    String tall = cursor.getString(cursor.getColumnIndex("tall"));
                    String gender = cursor.getString(cursor.getColumnIndex("gender"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String phone = cursor.getString(cursor.getColumnIndex("phone"));
                    String crowd = cursor.getString(cursor.getColumnIndex("crowd"));
                    String idcardactived = cursor.getString(cursor.getColumnIndex("idcardactived"));
                    String imgpath = cursor.getString(cursor.getColumnIndex("imgpath"));
                    String pswd = cursor.getString(cursor.getColumnIndex("pswd"));

                    // Age used when the row has no birthday.
                    int age = 25;
                    Log.e("tag", "age1111=====" + age);

                    Log.e("tag", "birthday====0000=====" + birthday);
                    if (birthday != null) {
                        // Only the first four characters are taken as the birth year, so the
                        // stored birthday must start with four digits or substring/parseInt
                        // throws. Age is the difference of calendar years only, ignoring month and
                        // day, so it is one too high until the birthday passes in the current
                        // year.
                        String substring = birthday.substring(0, 4);
                        int year = Integer.parseInt(substring);
                        Calendar cal = Calendar.getInstance();//使用日历类
                        int nowYear = cal.get(Calendar.YEAR);
                        age = nowYear - year;
                        Log.e("tag", "age122321=====" + age);
                    }

                    // Each matching row overwrites user. With duplicate card values the last match
                    // in query order wins, and the query has no ORDER BY. The card stored is the
                    // icCard field, not the column value, and age is passed as text.
                    user = new UserInfo(icCard, String.valueOf(age), weight, tall, iccardactived, crowd, gender, name, imgpath, idcardactived, phone, pswd);
                }
                //移动到下一条记录，直至下一条记录不存在
                cursor.moveToNext();

            }
        }
        //关闭Cursor
        cursor.close();
        //关闭数据库
        db.close();
        //关闭数据库帮助类
        databaseHelper.close();
        // Null when no row's where column equals icCard.
        return user;
    }


    //获取最近的血糖
    private GluData showLastGlu() {
        // Latest blood glucose reading for icCard, or null when the table is empty or nothing
        // matches.
        GluData model = null;
        /*
         * 从数据库获取数据
         * */
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity(), "telroniaW", 27);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from gluW", null);
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        } else {
            //遍历所有记录
            while (cursor.moveToNext()) {
                // moveToNext from the start position, which is before the first row, visits every
                // row including the first. isup is read per row, and only the last matching row's
                // values end up in model.
                int isup = cursor.getInt(cursor.getColumnIndex("isup"));
                if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
                    //从cursor中按索引获取字段值并存入GluData对象中
                    int getId = cursor.getInt(cursor.getColumnIndex("id"));
                    long getTime = cursor.getLong(cursor.getColumnIndex("time"));
                    float getGlu = cursor.getFloat(cursor.getColumnIndex("glu"));
                    String getIccard = cursor.getString(cursor.getColumnIndex("card"));
                    String getPwd = cursor.getString(cursor.getColumnIndex("pswd"));
                    int getDeviceId = cursor.getInt(cursor.getColumnIndex("deviceid"));
                    // The password column is printed as "***" so its value stays out of the log.
                    Log.i("TAG", "id = " + getId + "," + "time = " + getTime + "," + "glu =" + getGlu + ","
                            + "card = " + getIccard + "," + "pswd = ***" + ","
                            + "device = " + getDeviceId);

                    model = new GluData();
                    model.setId(getId);
                    model.setSystemTime(getTime);
                    model.setGlu(getGlu);
                    model.setIsup(isup);
                    model.setDeviceId(getDeviceId);
                    model.setIccard(getIccard);
                    model.setPwd(getPwd);
                }
            }

            //关闭Cursor
            cursor.close();
            //关闭数据库
            db.close();
            //关闭数据库帮助类
            databaseHelper.close();

        }

        // Last matching gluW row in query order, or null when none matches.
        return model;

    }


    //获取最近的心电
    private EcgData showLastEcg() {
        // Latest ECG reading for icCard, or null when the table is empty or nothing matches.
        EcgData model = null;
        DatabaseHelper database = new DatabaseHelper(getActivity(), "telroniaW", 27);
        SQLiteDatabase db2 = database.getReadableDatabase();
        Cursor cursor2 = db2.query("ecgW", new String[]{"id", "time", "hr", "deviceid", "isup", "path", "card", "pswd", "phone", "idcardactived"},
                null, null, null, null, null);
        if (cursor2 == null || cursor2.getCount() == 0) {
            return null;
        } else {

            //遍历所有记录
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                // Same filter as the other readers: every match replaces model, so the last
                // matching row wins.
                if (icCard.equals(cursor2.getString(cursor2.getColumnIndex(where)))) {
                    //从cursor中按索引获取字段值并存入EcgData对象中
                    model = new EcgData();
                    model.setId(cursor2.getInt(cursor2.getColumnIndex("id")));
                    model.setSystemTime(cursor2.getLong(cursor2.getColumnIndex("time")));
                    model.setHr(cursor2.getInt(cursor2.getColumnIndex("hr")));
                    model.setIsup(cursor2.getInt(cursor2.getColumnIndex("isup")));
                    model.setDeviceId(cursor2.getInt(cursor2.getColumnIndex("deviceid")));
                    model.setPath(cursor2.getString(cursor2.getColumnIndex("path")));
                    model.setIccard(cursor2.getString(cursor2.getColumnIndex("card")));
                    model.setPwd(cursor2.getString(cursor2.getColumnIndex("pswd")));
                    Log.e("tag", "setHr.toString===" + cursor2.getInt(cursor2.getColumnIndex("hr")));
                }
                cursor2.moveToNext();
            }

            //关闭Cursor
            cursor2.close();
            //关闭数据库
            db2.close();
            //关闭数据库帮助类
            database.close();

        }
        return model;
    }


    //获取最近的血脂
    private BloodfatData showLastBFD() {
        // Latest blood fat reading for icCard, including the sign text stored beside each value.
        BloodfatData model = null;
        DatabaseHelper database = new DatabaseHelper(getActivity(), "telroniaW", 27);
        SQLiteDatabase db2 = database.getReadableDatabase();
        Cursor cursor2 = db2.query("bdfW", new String[]{"id", "time", "chol", "hdlc", "trig", "ldl", "ratio", "deviceid", "isup", "card", "pswd", "cholSign", "hdlcSign", "trigSign", "ldlSign", "ratioSign","phone", "idcardactived"},
                null, null, null, null, null);
        if (cursor2 == null || cursor2.getCount() == 0) {
            return null;
        } else {
            //遍历所有记录
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                if (icCard.equals(cursor2.getString(cursor2.getColumnIndex(where)))) {
                    //从cursor中按索引获取字段值并存入BloodfatData对象中
                    model = new BloodfatData();
                    model.setId(cursor2.getInt(cursor2.getColumnIndex("id")));
                    model.setSystemTime(cursor2.getLong(cursor2.getColumnIndex("time")));
                    // These columns are read as text and parsed. A null or non-numeric value
                    // throws NullPointerException or NumberFormatException and ends the whole
                    // read.
                    model.setChol(Float.parseFloat(cursor2.getString(cursor2.getColumnIndex("chol"))));
                    model.setHdlc(Float.parseFloat(cursor2.getString(cursor2.getColumnIndex("hdlc"))));
                    model.setTrig(Float.parseFloat(cursor2.getString(cursor2.getColumnIndex("trig"))));
                    model.setLdl(Float.parseFloat(cursor2.getString(cursor2.getColumnIndex("ldl"))));
                    model.setRatio(Float.parseFloat(cursor2.getString(cursor2.getColumnIndex("ratio"))));
                    model.setIsup(cursor2.getInt(cursor2.getColumnIndex("isup")));
                    model.setDeviceId(cursor2.getInt(cursor2.getColumnIndex("deviceid")));
                    model.setIccard(cursor2.getString(cursor2.getColumnIndex("card")));
                    model.setPwd(cursor2.getString(cursor2.getColumnIndex("pswd")));
                    model.setChol_symbol(cursor2.getString(cursor2.getColumnIndex("cholSign")));
                    model.setHdlc_symbol(cursor2.getString(cursor2.getColumnIndex("hdlcSign")));
                    model.setTrig_symbol(cursor2.getString(cursor2.getColumnIndex("trigSign")));
                    model.setLdl_symbol(cursor2.getString(cursor2.getColumnIndex("ldlSign")));
                    model.setRatio_symbol(cursor2.getString(cursor2.getColumnIndex("ratioSign")));
                }
                cursor2.moveToNext();
            }

            //关闭Cursor
            cursor2.close();
            //关闭数据库
            db2.close();
            //关闭数据库帮助类
            database.close();
        }
        return model;
    }


    //获取最近的尿检
    private UrineData showLastUrine() {
        // Latest urine reading for icCard, or null when the table is empty or nothing matches.
        UrineData model = null;
        DatabaseHelper database = new DatabaseHelper(getActivity(), "telroniaW", 27);
        SQLiteDatabase db2 = database.getReadableDatabase();
        Cursor cursor2 = db2.query("urineW", new String[]{"id", "time", "sg", "ph", "pro", "glu", "ket", "bil", "ubg", "nit", "leu", "bld", "vc",  "deviceid", "isup", "card", "pswd", "phone", "idcardactived"},
                null, null, null, null, null);
        if (cursor2 == null || cursor2.getCount() == 0) {
            return null;
        } else {
            //遍历所有记录
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                if (icCard.equals(cursor2.getString(cursor2.getColumnIndex(where)))) {
                    //从cursor中按索引获取字段值并存入UrineData对象中
                    model = new UrineData();
                    model.setId(cursor2.getInt(cursor2.getColumnIndex("id")));
                    model.setSystemTime(cursor2.getLong(cursor2.getColumnIndex("time")));
                    model.setSg(cursor2.getFloat(cursor2.getColumnIndex("sg")));
                    model.setPh(cursor2.getFloat(cursor2.getColumnIndex("ph")));
                    model.setPro(cursor2.getInt(cursor2.getColumnIndex("pro")));
                    model.setGlu(cursor2.getInt(cursor2.getColumnIndex("glu")));
                    model.setKet(cursor2.getInt(cursor2.getColumnIndex("ket")));
                    model.setBil(cursor2.getInt(cursor2.getColumnIndex("bil")));
                    model.setUbg(cursor2.getInt(cursor2.getColumnIndex("ubg")));
                    model.setNit(cursor2.getInt(cursor2.getColumnIndex("nit")));
                    model.setLeu(cursor2.getInt(cursor2.getColumnIndex("leu")));
                    model.setBld(cursor2.getInt(cursor2.getColumnIndex("bld")));
                    model.setVc(cursor2.getInt(cursor2.getColumnIndex("vc")));
                    model.setDeviceId(cursor2.getInt(cursor2.getColumnIndex("deviceid")));
                    model.setIsup(cursor2.getInt(cursor2.getColumnIndex("isup")));
                    model.setIccard(cursor2.getString(cursor2.getColumnIndex("card")));
                    model.setPwd(cursor2.getString(cursor2.getColumnIndex("pswd")));
                }
                cursor2.moveToNext();
            }
            //关闭Cursor
            cursor2.close();
            //关闭数据库
            db2.close();
            //关闭数据库帮助类
            database.close();
        }
        return model;
    }

    /**
     * Unlike the glu, ecg, blood fat, urine and body readers, this one never compares icCard. It
     * returns the last row of nibpW whoever it belongs to, or null when the table is empty.
     */
    private NibpData showLastNibp() {
        DatabaseHelper databaseHelpers = new DatabaseHelper(getActivity(), "telroniaW", 27);
        SQLiteDatabase dbs = databaseHelpers.getReadableDatabase();
        Cursor cursor = dbs.rawQuery("select * from nibpW", null);

        NibpData model = null;

        if (cursor == null || cursor.getCount() == 0) {
            // 如果数据库中没有记录

        } else {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                //从cursor中按索引获取字段值并存入model对象中
                model = new NibpData();
                model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                model.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
                model.setSbp(cursor.getInt(cursor.getColumnIndex("sbp")));
                model.setDbp(cursor.getInt(cursor.getColumnIndex("dbp")));
                model.setAbp(cursor.getInt(cursor.getColumnIndex("abp")));
                model.setPr(cursor.getInt(cursor.getColumnIndex("pr")));
                model.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
                model.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                model.setIccard(cursor.getString(cursor.getColumnIndex("card")));
                model.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));

                cursor.moveToNext();
            }

            //关闭Cursor
            cursor.close();
            //关闭数据库
            dbs.close();
            //关闭数据库帮助类
            databaseHelpers.close();
        }
        return model;
    }


    /**
     * Splits the lowercase hex form of secondTime into its first character and the rest. 0x2d (45)
     * and 0x2b (43) are first padded to "02d" and "02b", so they split as "0" and "2d" or "2b".
     * Any other value splits plainly: 31 gives "1f" and returns {"1", "f"}. Values 0 to 15 give
     * one hex digit, so the second element is empty. Negative values give eight digits.
     */
    private String[] subString(int secondTime) {
        String hexString = Integer.toHexString(secondTime);
        String time = null;
        if (hexString.equals("2d")) {
            time = "02d";
        } else if (hexString.equals("2b")) {
            time = "02b";
        } else {
            time = hexString;
        }

        String substring1 = time.substring(0, 1);
        String substring2 = time.substring(1);
        return new String[]{substring1, substring2};
    }

    /**
     * Latest body composition reading for icCard, or null when the table is empty or nothing
     * matches.
     */
    private BodyData showLastBody() {
        BodyData model = null;
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity(), "telroniaW", 27);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query("bodyW", new String[]{"id", "time", "height", "weight", "age", "sex", "gro", "imp", "fat", "muscle", "water", "skl", "ifat", "bmi", "bmr", "deviceid", "isup", "card", "pswd", "phone", "pp", "idcardactived","wet","kcal","muscle_rate","axWeight","protein","bodyAge","bf_rate"},
                null, null, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        } else {
            //遍历所有记录
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
                    //从cursor中按索引获取字段值并存入BodyData对象中
                    model = new BodyData();
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
                    model.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
                    model.setWeight(cursor.getDouble(cursor.getColumnIndex("weight")));
                    model.setAge(cursor.getInt(cursor.getColumnIndex("age")));
                    model.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
                    model.setGro(cursor.getInt(cursor.getColumnIndex("gro")));
                    model.setImp(cursor.getInt(cursor.getColumnIndex("imp")));
                    model.setFat(cursor.getDouble(cursor.getColumnIndex("fat")));
                    model.setMuscle(cursor.getDouble(cursor.getColumnIndex("muscle")));
                    model.setWater(cursor.getDouble(cursor.getColumnIndex("water")));
                    model.setSkl(cursor.getDouble(cursor.getColumnIndex("skl")));
                    model.setIfat(cursor.getDouble(cursor.getColumnIndex("ifat")));
                    model.setBmi(cursor.getDouble(cursor.getColumnIndex("bmi")));
                    // Logs the column index of bmr, not its value.
                    Log.e("tag", "bmr1111====" + cursor.getColumnIndex("bmr"));
                    model.setBmr(cursor.getInt(cursor.getColumnIndex("bmr")));
                    model.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                    model.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
                    model.setIccard(cursor.getString(cursor.getColumnIndex("card")));
                    model.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
                    model.setPp(cursor.getString(cursor.getColumnIndex("pp")));
                    model.setWet(cursor.getDouble(cursor.getColumnIndex("wet")));
                    model.setKcal(cursor.getDouble(cursor.getColumnIndex("kcal")));
                    model.setMuscle_rate(cursor.getDouble(cursor.getColumnIndex("muscle_rate")));
                    model.setAxWeight(cursor.getDouble(cursor.getColumnIndex("axWeight")));
                    model.setProtein(cursor.getDouble(cursor.getColumnIndex("protein")));
                    model.setPhysical_age(cursor.getDouble(cursor.getColumnIndex("bodyAge")));     //身体年龄

                    model.setBf_rate(cursor.getDouble(cursor.getColumnIndex("bf_rate")));
                }
                cursor.moveToNext();
            }

            //关闭Cursor
            cursor.close();
            //关闭数据库
            db.close();
            //关闭数据库帮助类
            databaseHelper.close();
        }
        return model;
    }


    //获取最近的体温
    private TempData showLastTemp() {
        // Reads tempW with no icCard filter. The result is the last row in query order, or null
        // for an empty table.
        TempData model = null;
        DatabaseHelper databaseHelpers = new DatabaseHelper(getActivity(), "telroniaW", 27);
        SQLiteDatabase dbs = databaseHelpers.getReadableDatabase();
        Cursor cursor = dbs.query("tempW", new String[]{"id", "time", "type", "state", "style", "isup", "temp", "deviceid", "card", "pswd", "phone", "idcardactived"},
                null, null, null, null, null);


        if (cursor == null || cursor.getCount() == 0) {
            // 如果数据库中没有记录

        } else {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                //从cursor中按索引获取字段值并存入TempData对象中
                model = new TempData();
                model.setId(cursor.getInt(cursor.getColumnIndex("id")));

                model.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                model.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
                model.setIccard(cursor.getString(cursor.getColumnIndex("card")));
                model.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
                model.setTemp(cursor.getFloat(cursor.getColumnIndex("temp")));
                model.setType(cursor.getInt(cursor.getColumnIndex("type")));
                model.setState(cursor.getInt(cursor.getColumnIndex("state")));
                model.setStyle(cursor.getInt(cursor.getColumnIndex("style")));
                // The time goes into setTime here, while the other readers use setSystemTime.
                model.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                cursor.moveToNext();
            }

            //关闭Cursor
            cursor.close();
            //关闭数据库
            dbs.close();
            //关闭数据库帮助类
            databaseHelpers.close();
        }


        return model;
    }

    //获取最近的血氧
    private Spo2Data showLastSpo2() {
        // Reads spo2W with no icCard filter. The result is the last row in query order, or null
        // for an empty table.
        Spo2Data model = null;
        DatabaseHelper database = new DatabaseHelper(getActivity(), "telroniaW", 27);
        SQLiteDatabase db2 = database.getReadableDatabase();

        Cursor cursor2 = db2.query("spo2W", new String[]{"id", "time", "pr", "spo2", "deviceid", "isup", "path", "card", "pswd", "phone", "idcardactived"},
                null, null, null, null, null);
        if (cursor2 == null || cursor2.getCount() == 0) {
            return null;
        } else {
            //遍历所有记录
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                //从cursor中按索引获取字段值并存入Spo2Data对象中
                model = new Spo2Data();
                model.setId(cursor2.getInt(cursor2.getColumnIndex("id")));
                model.setSystemTime(cursor2.getLong(cursor2.getColumnIndex("time")));
                model.setPr(cursor2.getInt(cursor2.getColumnIndex("pr")));
                model.setVspo2(cursor2.getInt(cursor2.getColumnIndex("spo2")));
                model.setDeviceId(cursor2.getInt(cursor2.getColumnIndex("deviceid")));
                model.setIsup(cursor2.getInt(cursor2.getColumnIndex("isup")));
                model.setPath(cursor2.getString(cursor2.getColumnIndex("path")));
                model.setIccard(cursor2.getString(cursor2.getColumnIndex("card")));
                model.setPwd(cursor2.getString(cursor2.getColumnIndex("pswd")));
                cursor2.moveToNext();
            }

            //关闭Cursor
            cursor2.close();
        }
        return model;
    }

    /**
     * =================
     * 读取健康学堂信息
     */

    private void initRecyclerData() {
        // Captured by the callback and filled on success. It is the same list the adapter shows
        // and the click handler indexes into.
        List<CaseData.DataBean> mList = new ArrayList<>();
        Request.Builder builder = new Request.Builder();
        // HttpUrl.parse returns null for a string it cannot parse, and the next line would then
        // throw.
        HttpUrl httpUrl = HttpUrl.parse("http://health-portal.example/YkyConroller/YkyZx.do");
        builder.url(httpUrl.newBuilder().build());
        HDUrl.getInformation(builder, new OkHttpCallBack<Object>() {


            @Override
            public void onSuccess(Object o) {
                Log.e("tag", "请求成功");
                CaseData showObjects = (CaseData) o;
                int count = showObjects.getCount();

                // A count of zero only changes the text of infoMore. The data list is still copied
                // and an adapter is still set.
                if (count == 0) {
                    // View changes are posted to the main looper so they run on the UI thread
                    // whichever thread delivers the callback. getActivity() returns null once the
                    // fragment is detached, so a response that arrives later throws here.
                    new Handler(getActivity().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            infoMore.setText("暂无更多咨询");
                        }
                    });

                }
                for (int i = 0; i < showObjects.getData().size(); i++) {
                    CaseData.DataBean data = showObjects.getData().get(i);

                    mList.add(data);
                }


                new Handler(getActivity().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Each successful response replaces any earlier adapter.
                        // healthSchoolAdapter has to be assigned before initRecyclerClick, which
                        // attaches the listener through that field.
                        healthSchoolAdapter = new CascadeFlowAdapter(getActivity(), mList);
                        cascRecycler.setAdapter(healthSchoolAdapter);
                        initRecyclerClick(mList);


                    }
                });

            }

            @Override
            public void onError(int status, String errorMsg) {
                // On failure only a log line is written, and the recycler keeps whatever adapter
                // it already had.
                Log.e("tag", "请求失败");
            }
        });
    }


    /**
     * Requires healthSchoolAdapter to be set. Positions index mList, so it must be the same list
     * the adapter was built with.
     */
    public void initRecyclerClick(List<CaseData.DataBean> mList) {
//        创建item点击事件
        healthSchoolAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {

            @Override
            public void onItemClick(int position) {
                // Clicks for which HDUrl.isFastClick() returns true are dropped.
                if (!HDUrl.isFastClick()) {
                    // When not logged in, page 5 opens and the item is not passed. When logged in,
                    // page 74 opens with the item id in the FilterObj flag.
                    if(!isLogin){
                        mAif.showPage(-1, 5, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    }else {
                        Log.e("tag", "咨询item的点击事件"+position);
                        FilterObj obj = new FilterObj();
                        obj.setFlag(mList.get(position).getId());
                        mAif.showPage(-1, 74, -1, obj, -1, MAnimation.push_left_in, MAnimation.push_left_out);

                    }
                }
            }
        });

    }
}
