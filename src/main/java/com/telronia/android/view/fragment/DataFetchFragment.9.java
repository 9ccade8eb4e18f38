package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.ecghandle.FileTool;
import com.telronia.android.tools.Tools;
import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.scan.ExchangeInterface;
import java.text.DecimalFormat;

// Saves measurement data (body, blood fat, ECG, SpO2, temperature and NIBP) to the local
// database and, when logged in with a network, uploads it over HTTP.
public class DataFetchFragment extends Fragment implements View.OnClickListener,
        ExchangeInterface {

    private Activity mContext;

    private LoginUserBean userInfoBean;
    private String icCard;
    private String where;
    private int type;
    private boolean isLogin = false;

    /**
     * Inserts a body row, then copies the new weight onto the matching iccard row, and uploads
     * only when logged in and Tools.checkNet reports a network.
     */
    private void saveBody(BodyData data) {
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", 27).getWritableDatabase();
        ContentValues cv = new ContentValues();
        Log.e("tb","bodyDataMuslc---"+data.getMuscle());
        cv.put("time", data.getSystemTime());
        cv.put("height", data.getHeight());
        cv.put("weight", data.getWeight());
        cv.put("age", data.getAge());
        Log.e("tag","genderinsert"+data.getSex());
        cv.put("sex", data.getSex());
        cv.put("gro", data.getGro());
        cv.put("imp", data.getImp());
        cv.put("fat", data.getFat());
        cv.put("muscle", data.getMuscle());
        cv.put("water", data.getWater());
        cv.put("skl", data.getSkl());
        cv.put("ifat", data.getIfat());
        cv.put("bmi", data.getBmi());
        cv.put("bmr", data.getBmr());
        cv.put("deviceid", data.getDeviceId());
        cv.put("wet", data.getWet());
        cv.put("muscle_rate", data.getMuscle_rate());
        cv.put("kcal", data.getKcal());
        cv.put("axWeight",data.getAxWeight());
        cv.put("bf_rate",data.getBf_rate());
        cv.put("protein",data.getProtein());
        cv.put("bodyAge",data.getPhysical_age());
        cv.put("pp",data.getPp());
        // The column name comes from where, so the column that receives icCard depends on the
        // login mode; where and icCard must both be set before any save runs.
        cv.put(where, icCard);
        cv.put("type", type);
        // New rows always start with isup "-1", whether or not the upload below is attempted.
        cv.put("isup", "-1");
        db.insert("bodyW", null, cv);
        // The iccard row is matched by a column name from Tools and the bound value numSql, so
        // only the current login's card gets the new weight.
        String numSql = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
        String whereSql = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
        ContentValues cv_ic = new ContentValues();
        cv_ic.put("weight", data.getWeight());
        db.update("iccard", cv_ic, whereSql + "=?", new String[]{numSql});
        db.close();

        if (db.isOpen()) {
            db.close();
        }

        Log.e("tb","isLogin---"+isLogin);
        if (isLogin) {
            if (Tools.checkNet(mContext)) {
                HttpRequestTool.httpBody(data, mContext,
                        mHandler);
            }
        }


    }


    private void saveBF(BloodfatData data) {
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", 27).getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The pattern ".00" stores two decimals as text with no forced integer digit: 4.5 becomes
        // "4.50" and 0.5 becomes ".50".
        DecimalFormat format = new DecimalFormat(".00");
        cv.put("time", data.getSystemTime());
        cv.put("chol", format.format(data.getChol()));
        cv.put("cholSign", data.getChol_symbol());
        cv.put("hdlc", format.format(data.getHdlc()));
        cv.put("hdlcSign", data.getHdlc_symbol());
        cv.put("trig", format.format(data.getTrig()));
        cv.put("trigSign", data.getTrig_symbol());
        cv.put("ldl", format.format(data.getLdl()));
        cv.put("ldlSign", data.getLdl_symbol());
        cv.put("ratio", format.format(data.getRatio()));
        cv.put("ratioSign", data.getRatio_symbol());
        cv.put("deviceid", data.getDeviceId());
        cv.put(where, icCard);
        cv.put("type", type);
        cv.put("isup", "-1");
        db.insert("bdfW", null, cv);

        if (isLogin) {
            if (Tools.checkNet(mContext)) {
                HttpRequestTool.httpBDF(data, mContext, mHandler, userInfoBean);
            }
        }
    }


    private void saveEcg(EcgData data) {
        Log.e("tb", "where====" + where + "\nicCard====" + icCard);
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", 27).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("time", data.getSystemTime());
        cv.put("path", data.getPath());
        cv.put("hr", data.getHr());
        cv.put("deviceid", data.getDeviceId());
        cv.put(where, icCard);
        cv.put("type", type);
        cv.put("isup", "-1");
        db.insert("ecgW", null, cv);

        // The ecgW row keeps only the path; the samples are written by FileTool to that same path,
        // so both must use data.getPath().
        new FileTool().createEcgDatas(mContext, data,
                data.getPath());

        if (isLogin) {
            checkNetwork(mContext);
            boolean isNet = checkNetwork(mContext);
            if (!isNet) {
                // The warning is posted to the main looper because a Toast needs a Looper thread;
                // this Handler exists only inside the if block.
                Handler mHandler = new Handler(mContext.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,
                                "数据上传失败请检查网络", Toast.LENGTH_LONG).show();
                    }
                });

            }

            // The upload runs whenever logged in, even after the no-network warning, and uses the
            // field mHandler rather than the local one.
            HttpRequestTool.httpEcg(data, mContext,
                    mHandler);
        }
    }


    private void saveSpo2(Spo2Data data) {
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", 27).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("time", data.getSystemTime());
        cv.put("pr", data.getPr());
        cv.put("spo2", data.getSpo2());
        cv.put("isup", "-1");
        cv.put("type", type);
        cv.put("path", data.getPath());
        cv.put(where, icCard);
        cv.put("pswd", data.getPwd());
        db.insert("spo2W", null, cv);

        // As with ECG, the row stores only the path and the readings go to a file at
        // data.getPath().
        new FileTool().createDatas(mContext, data,
                data.getPath());
        if (isLogin) {
            if (Tools.checkNet(mContext)) {
                HttpRequestTool.httpSpo2(data, mContext,
                        mHandler);
            }
        }
    }


    private void saveTemp(TempData data) {
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", 27).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(where, icCard);
        cv.put("time", data.getTime());
        cv.put("style", data.getStyle());
        cv.put("state", data.getState());
        // Here "type" holds the reading's own type, so the login type goes into the loginType
        // column instead.
        cv.put("type", data.getType());
        cv.put("temp", data.getTemp());
        cv.put("deviceid", data.getDeviceId());
        cv.put("loginType", type);
        // This is stored as the integer -1, while the other tables receive the string "-1".
        cv.put("isup", -1);
        db.insert("tempW", null, cv);

        if (isLogin) {
            if (Tools.checkNet(mContext)) {
                HttpRequestTool.httpTemp(data, mContext,
                        mHandler);
            }
        }

    }

    private void saveNibp(NibpData data) {
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", 27).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("pswd", data.getPwd());
        cv.put(where, icCard);
        cv.put("sbp", data.getSbp());
        cv.put("dbp", data.getDbp());
        cv.put("abp", data.getAbp());
        cv.put("pr", data.getPr());
        cv.put("type", type);
        cv.put("isup", "-1");
        cv.put("time", data.getSystemTime());
        db.insert("nibpW", null, cv);

        if (isLogin) {
            if (Tools.checkNet(mContext)) {
                HttpRequestTool.httpNibp(data, mContext,
                        mHandler);
            }
        }
    }


}
