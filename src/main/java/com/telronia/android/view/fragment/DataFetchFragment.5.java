package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.telronia.android.MainActivity;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.bluetooth.BtEventHandler;
import com.telronia.android.control.MAnimation;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.CustomDialog;
import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.obj.UrineData;
import com.ft.analysis.scan.BLEController;
import com.ft.analysis.scan.BluetoothSPP;
import com.ft.analysis.scan.ExchangeInterface;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeDevice;
import java.text.DecimalFormat;
import java.util.Set;

/**
 * Receives measurement callbacks through ExchangeInterface. Each reading is posted to aHandler
 * with a code in msg.what, and the same code is stored by WriteData (SpO2 1, ECG 2, blood pressure
 * 3, temperature 5, glucose 6, blood fat 7, body 10, urine 12). Keep the two values equal when
 * adding a measurement.
 */
public class DataFetchFragment extends Fragment implements View.OnClickListener, ExchangeInterface {
    private String icCard;
    private ActivityInterface mAif;
    private BLEController mBLEController;
    private BluetoothSPP mBluetoothSPP;
    private Activity mContext;
    private BluetoothIBridgeAdapter mBtAdapter = null;    //蓝牙适配器
    private Set<BluetoothIBridgeDevice> mDevice;
    private CustomDialog mCustomDialog; //提示框工具类
    private int type;    //当前登录类型
    private TimeCount time;    //蓝牙连接时间
    private BtEventHandler mBtEventHandler;
    private LoginUserBean userInfoBean;  //用户登录信息
    private boolean mIsBleBluetooth = false;  //是否为低功耗
    private String where;
    private MainActivity mActivity = null;
    public boolean isGlu = true;
    private int version = Build.VERSION.SDK_INT;

    public void showServiceDetail() {
        new AlertDialog.Builder(mContext).setTitle(R.string.id_statement).setMessage(mContext.getResources().getString(R.string.service_detail)).setPositiveButton(R.string.id_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Taps that HDUrl.isFastClick reports as too quick are ignored, so the preference
                // write and the dismiss happen once per deliberate tap.
                if (!HDUrl.isFastClick()) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                    editor.putBoolean("statement", true);
                    editor.commit();
                    arg0.dismiss();
                }
            }
        }).setNegativeButton(R.string.id_disagree, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (!HDUrl.isFastClick()) {
                    // Declining the statement finishes the host through mAif. Nothing is stored,
                    // so the statement is shown again next time.
                    mAif.finish();
                    arg0.dismiss();
                }
            }
        }).create().show();
    }

    /**
     * 对话框-是否开始连接蓝牙
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.id_prompt);
        builder.setMessage(mContext.getResources().getString(R.string.service_bluetooth_detail));
        builder.setPositiveButton(R.string.id_start, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (!HDUrl.isFastClick()) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                    editor.putBoolean("openbluetooth", true);
                    editor.commit();
                    dialog.dismiss();
                    startBluetooh();
                }
            }
        });
        // Both buttons store the same true "openbluetooth" value. Only the start button begins the
        // connection.
        builder.setNegativeButton(R.string.id_noconnect, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                if (!HDUrl.isFastClick()) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                    editor.putBoolean("openbluetooth", true);
                    editor.commit();

                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    private static AlertDialog gDialog;

    /**
     * 计时器弹窗
     */
    public void connectionDialog() {
        // gDialog is static, so every instance shares it and the latest call replaces the
        // reference.
        gDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.id_prompt)
                .setMessage(mContext.getResources().getString(R.string.label_connecting_bluetooth))
                .setNegativeButton(R.string.id_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!HDUrl.isFastClick()) {
                            dialog.dismiss();
                            time.cancel();
                        }
                    }
                }).create();
        gDialog.show();
    }

    /**
     * 开启获取蓝牙
     */
    private void startBluetooh() {
        // The timer starts before the dialog is shown and the scan begins. The dialog's cancel
        // button is what stops it.
        time.start();
        connectionDialog();
        searchDevice();
    }

    /**
     * 搜索当前蓝牙设备
     *
     * @return 是否搜索到设备
     */
    public boolean searchMatchingDevice() {
        boolean bool = false;
        try {
            // Only bonded devices are checked, and any device named "telronia" or "yicheng" counts.
            // An empty set returns false, and any exception thrown during the lookup also returns
            // false.
            mDevice = mBtAdapter.getBondedDevices();
            if (mDevice.size() > 0) {
                String deviceName;
                for (BluetoothIBridgeDevice device : mDevice) {
                    deviceName = device.getDeviceName();
                    if (deviceName.equals("telronia") || deviceName == "telronia" || deviceName.equals("yicheng") || deviceName == "yicheng") {
                        bool = true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return bool;
    }

    /**
     * 搜索蓝牙设备
     */
    public void searchDevice() {
        if (mIsBleBluetooth) {
            mBtEventHandler.scan(true);
        } else {
            mBtEventHandler.scan(false);
        }
    }

    @Override
    public void onStateResponed(int state) {
        // Most states only update or close the progress dialog, and they are ignored while no
        // dialog exists. State 9 also tells the user no device was found.
        Log.e("tb", "onStateResponed = " + state);
        switch (state) {    //响应各种状态
            case 1:
                break;
            case 2:
                if (mCustomDialog == null) {
                    return;
                }
                mCustomDialog.dismiss();
                break;
            case 3:
                if (mCustomDialog == null) {
                    return;
                }
                mCustomDialog.setProcessbarText(3);
                break;
            case 4:
                if (mCustomDialog == null) {
                    return;
                }
                mCustomDialog.setProcessbarText(4);
                break;
            case 5:
                if (mCustomDialog == null) {
                    return;
                }
                mCustomDialog.dismiss();
                break;
            case 6:
                if (mCustomDialog == null) {
                    return;
                }
                mCustomDialog.setProcessbarText(6);
                break;
            case 7:
                if (mCustomDialog == null) {
                    return;
                }
                mCustomDialog.setProcessbarText(7);
                break;
            case 9:
                if (mCustomDialog == null) {
                    return;
                }
                mCustomDialog.setProcessbarText(9);
                mCustomDialog.dismiss();
                mAif.showAlert(R.string.label_device_notfind);
                break;
            case 10:
                if (mCustomDialog == null) {
                    return;
                }
                mCustomDialog.setProcessbarText(10);
                break;
            case 13:
                if (mCustomDialog == null) {
                    return;
                }
                mCustomDialog.setProcessbarText(13);
                break;
            case 14:
                if (mCustomDialog == null) {
                    return;
                }
                mCustomDialog.setProcessbarText(14);
                break;
            case 15:
                mCustomDialog.setProcessbarText(14);
                mCustomDialog.dismiss();
                break;
            case 16:
                if (mCustomDialog == null) {
                    return;
                }
                mCustomDialog.setProcessbarText(16);
                mCustomDialog.dismiss();
                break;
            case 18:
                mCustomDialog.setProcessbarText(18);
                mCustomDialog.dismiss();
                break;
            case 37:
                if (mCustomDialog == null) {
                    return;
                }
                mCustomDialog.setProcessbarText(37);
                mCustomDialog.dismiss();
                break;

            default:
                break;
        }
    }

    private void WriteData(int t) {
        // The latest measurement type is kept in the "typedata" preferences under "type",
        // overwriting the previous value.
        SharedPreferences sh1 = mContext.getSharedPreferences("typedata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sh1.edit();
        editor1.putInt("type", t);
        editor1.commit();
        // A fresh helper and database are opened on each call and closed at the end.
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", 27);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Every row of typeW is deleted before the query, so the query finds none and the table
        // ends with one row: the card under the column named by `where`, plus the type.
        String sql = "delete from typeW";

        db.execSQL(sql);
        Cursor cursor = db.query("typeW", new String[]{"id", "card", "type", "phone", "idcardactived"}, null, null, null, null, null);
        String sss;
        if (cursor.getCount() == 0 || cursor == null) {
            ContentValues values = new ContentValues();
            values.put(where, icCard);
            values.put("type", t);
            db.insert("typeW", null, values);
        } else {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (!icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
                    ContentValues values = new ContentValues();
                    values.put(where, icCard);
                    values.put("type", t);
                    db.insert("typeW", null, values);
                } else {
                    ContentValues values = new ContentValues();
                    sss = icCard;
                    values.put(where, icCard);
                    values.put("type", t);
                    db.update("typeW", values, where + "=?", new String[]{sss});
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        dbHelper.close();
    }

    private void bleDisconnectted() {
        // BLE disconnects only run on API 18 and above, where Android offers Bluetooth Low Energy.
        // Older devices shut down the serial-port link instead.
        if (version > 17) {
            BluetoothIBridgeDevice device = mBLEController.getBleDeviceObj();
            if (device == null) {
                return;
            }
            if (device.isConnected()) {
                // The disconnect call must match how the device was connected: LE devices use
                // disconnectLeDevice, classic devices use disconnectDevice. An unconnected or
                // missing device is left alone.
                if (mBLEController.mUseBleBluetooth) {
                    mBtAdapter.disconnectLeDevice(device);
                } else {
                    mBtAdapter.disconnectDevice(device);
                }
            }
        } else {
            mBluetoothSPP.disable();
        }
    }

    @Override
    public void onEcgChanged(final EcgData ecg) {
        String path = ecg.getPath();
        int hr = ecg.getHr();
        // The latest ECG is kept in "ecgHistory1" preferences, overwriting the previous one. "pos"
        // is reset to 0 on each new recording.
        SharedPreferences sh = mContext.getSharedPreferences("ecgHistory1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putInt("hr", hr);
        editor.putString("path", path);
        editor.putString("time", Tools.getStrTime(String.valueOf(ecg.getSystemTime())));
        editor.putInt("pos", 0);
        editor.commit();
        mCustomDialog.dismiss();

        Message msg = aHandler.obtainMessage();
        msg.what = 2;
        Bundle data = new Bundle();
        data.putInt("hr", ecg.getHr());
        data.putLong("time", ecg.getSystemTime());
        msg.setData(data);
        msg.sendToTarget();
        //写入类型 ecg类型：2
        WriteData(2);
        // Every reading is stamped with the user's password, card and login type before it is
        // saved, so the stored record belongs to the current user.
        ecg.setPwd(userInfoBean.getPwd());
        ecg.setIccard(icCard);
        ecg.setType(type);
        saveEcg(ecg);
        // The device is disconnected after each saved reading, so one connection yields one
        // measurement.
        bleDisconnectted();
    }

    @Override
    public void onGluChanged(final GluData glu) {
        // The isGlu flag is shared with onNibpChanged. The first glucose or blood-pressure reading
        // clears it, and later readings of either kind are ignored until something sets the public
        // field back to true.
        if (isGlu) {
            isGlu = false;
            mCustomDialog.dismiss();
            Message msg = aHandler.obtainMessage();
            msg.what = 6;
            Bundle data = new Bundle();
            data.putDouble("glu", glu.getGlu());
            data.putLong("time", glu.getSystemTime());
            msg.setData(data);
            msg.sendToTarget();
            WriteData(6);
            glu.setPwd(userInfoBean.getPwd());
            glu.setIccard(icCard);
            glu.setType(type);
            saveGlu(glu);
            bleDisconnectted();
        }
    }

    @Override
    public void onSpo2Changed(final Spo2Data spo2) {

        Log.e("tb", "脉率---" + spo2.getPr());
        Log.e("tb", "血氧饱和度---" + spo2.getSpo2());
        mCustomDialog.dismiss();

        Message msg = aHandler.obtainMessage();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putInt("pr", spo2.getPr());
        data.putInt("vspo2", spo2.getVspo2());
        data.putLong("time", spo2.getSystemTime());
        msg.setData(data);
        msg.sendToTarget();
        WriteData(1);
        spo2.setPwd(userInfoBean.getPwd());
        spo2.setIccard(icCard);
        spo2.setType(type);
        saveSpo2(spo2);
        bleDisconnectted();
    }

    @Override
    public void onNibpChanged(final NibpData nibp) {
        // This uses the same one-shot isGlu flag as onGluChanged, so a blood-pressure reading is
        // dropped if a glucose reading already cleared it.
        if (isGlu) {
            isGlu = false;
            Log.e("tb", "血压数据====" + nibp.toString());
            mCustomDialog.dismiss();
            Message msg = aHandler.obtainMessage();
            msg.what = 3;
            Bundle data = new Bundle();
            data.putInt("sbp", nibp.getSbp());
            data.putInt("dbp", nibp.getDbp());
            data.putInt("pr", nibp.getPr());
            data.putLong("time", nibp.getSystemTime());
            msg.setData(data);
            msg.sendToTarget();
            WriteData(3);
            nibp.setPwd(userInfoBean.getPwd());
            nibp.setIccard(icCard);
            nibp.setType(type);
            saveNibp(nibp);
            bleDisconnectted();
        }

    }

    @Override
    public void onTempChanged(final TempData temp) {
        Message msg = aHandler.obtainMessage();
        msg.what = 5;
        Bundle data = new Bundle();
        data.putInt("style", temp.getStyle());
        data.putInt("state", temp.getState());
        data.putInt("type", temp.getType());
        data.putFloat("temp", temp.getTemp());
        data.putLong("time", temp.getTime());
        msg.setData(data);
        msg.sendToTarget();
        WriteData(5);
        temp.setPwd(userInfoBean.getPwd());
        temp.setIccard(icCard);
        // TempData's own type is the reading type sent in the bundle above, so the login type goes
        // through setLoginType rather than setType.
        temp.setLoginType(type);
        saveTemp(temp);
        bleDisconnectted();
    }

    @Override
    public void onUrineChanged(final UrineData urine) {

        Log.e("tb", "urine.getPro()--" + urine.getPro());
        Message msg = aHandler.obtainMessage();
        msg.what = 12;
        Bundle data = new Bundle();
        data.putInt("bil", urine.getBil());
        data.putFloat("ph", urine.getPh());
        data.putFloat("sg", urine.getSg());
        data.putInt("bld", urine.getBld());
        data.putInt("glu", urine.getGlu());
        data.putInt("ket", urine.getKet());
        data.putInt("leu", urine.getLeu());
        data.putInt("pro", urine.getPro());
        data.putInt("nit", urine.getNit());
        data.putInt("ubg", urine.getUbg());
        data.putInt("vc", urine.getVc());
        data.putLong("time", urine.getSystemTime());
        msg.setData(data);
        msg.sendToTarget();
        WriteData(12);
        urine.setPwd(userInfoBean.getPwd());
        urine.setIccard(icCard);
        urine.setType(type);
        saveUrine(urine);
        bleDisconnectted();
    }

    @Override
    public void onBFChanged(final BloodfatData bloodFat) {

        Log.e("tb", "血脂回传数据结果：" + bloodFat.toString());
        Log.e("tb", "总胆固醇：" + bloodFat.getChol());
        Log.e("tb", "高密度脂蛋白胆固醇：" + bloodFat.getHdlc());
        bloodFat.getTrig();
        bloodFat.getLdl();
        bloodFat.getRatio();
        Message msg = aHandler.obtainMessage();
        msg.what = 7;
        Bundle data = new Bundle();
        // Blood-fat values go out as text with exactly two decimals, e.g. 5.2 becomes "5.20" and
        // 1.236 becomes "1.24".
        DecimalFormat    df   = new DecimalFormat("0.00");  

        data.putString("chol", df.format(bloodFat.getChol()));
        data.putString("hdlc", df.format(bloodFat.getHdlc()));
        data.putString("trig", df.format(bloodFat.getTrig()));
        data.putString("ldlc", df.format(bloodFat.getLdl()));
        data.putString("ratio", df.format(bloodFat.getRatio()));
        data.putString("cholSign", bloodFat.getChol_symbol());
        data.putString("hdlcSign", bloodFat.getHdlc_symbol());
        data.putString("trigSign", bloodFat.getTrig_symbol());
        data.putString("ldlcSign", bloodFat.getLdl_symbol());
        data.putString("ratioSign", bloodFat.getRatio_symbol());

        data.putLong("time", bloodFat.getSystemTime());
        msg.setData(data);
        msg.sendToTarget();
        WriteData(7);
        bloodFat.setPwd(userInfoBean.getPwd());
        bloodFat.setIccard(icCard);
        bloodFat.setType(type);

        saveBF(bloodFat);
        bleDisconnectted();
    }

    @Override
    public void onBodyChanged(final BodyData body) {

        Log.e("tb", "体成分---" + body.toString());
        Log.e("tb", "userInfoBean======================" + userInfoBean);
        LoginBean.DataBean userInfo = null;
        // The profile is looked up by phone when one is set, otherwise by card.
        if (userInfoBean.getPhone() != null) {
            userInfo = HttpRequestTool.getUserInfo(mContext, userInfoBean.getPhone());
        } else {
            userInfo = HttpRequestTool.getUserInfoCard(mContext, userInfoBean.getCard());
        }
        Log.e("tb", "userInfo=" + userInfo.toString());
        Log.e("tb", "getUser_height=" + userInfo.getUser_height());
        Log.e("tb", "getUser_birthday=" + userInfo.getUser_birthday());
        Log.e("tb", "getUser_gen=" + userInfo.getUser_gender());
        // If height is "0" or empty, birthday is empty, or gender is "3", the user is sent to the
        // profile page. No body reading is saved or posted in that case.
        if (userInfo.getUser_height().equals("0") || TextUtils.isEmpty(userInfo.getUser_birthday()) || userInfo.getUser_gender().equals("3") || TextUtils.isEmpty(userInfo.getUser_height())) {
            // The page change and the Toast are posted with runOnUiThread, because both must run
            // on the main thread.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mAif.showPage(1, 21,
                            -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    Toast.makeText(mActivity, "请您完善信息", Toast.LENGTH_SHORT).show();
                }
            });
            bleDisconnectted();
        } else {
            Log.e("tb", "pp---" + body.getPp());
            // Only pp values "1" and "2" are acted on. Any other value saves nothing and leaves
            // the device connected. The "1" branch hands off to showInfo and does not disconnect
            // here.
            if (body.getPp().equals("1")) {
                showInfo(body, userInfo);
            } else {
                if (body.getPp().equals("2")) {
                    body.setPp("2");
                    WriteData(10);
                    body.setPwd(userInfoBean.getPwd());
                    body.setIccard(icCard);
                    body.setType(type);
                    saveBody(body);
                    Message msg = aHandler.obtainMessage();
                    msg.what = 10;
                    Bundle data = new Bundle();
                    // Muscle is sent as a percentage of weight turned into mass, e.g. 40 and 70.0
                    // give 0.40 × 70.0 = 28.0. The /100.0 keeps the division in floating point.
                    data.putString("pp", body.getPp());
                    //脂肪
                    data.putDouble("fat", body.getFat());
                    //肌肉
                    data.putDouble("muscle", body.getMuscle() / 100.0 * body.getWeight());
                    //水分
                    data.putDouble("water", body.getWater());
                    //骨量
                    data.putDouble("skl", body.getSkl());
                    // A zero or negative value is sent as 0, e.g. -1 becomes 0.
                    if (body.getIfat() <= 0) {
                        data.putDouble("ifat", 0);
                    } else {
                        data.putDouble("ifat", body.getIfat());
                    }
                    //体重
                    data.putDouble("weight", body.getWeight());
                    //BMI
                    data.putString("bmi", body.getBmi() + "");
                    //基础代谢
                    data.putInt("bmr", body.getBmr());
                    data.putLong("time", body.getSystemTime());
                    msg.setData(data);
                    msg.sendToTarget();
                    bleDisconnectted();
                }
            }
        }

    }
}
