package com.telronia.android.view;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.telronia.android.model.BasePage;
import com.telronia.android.net.HttpGetResult;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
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
 * 主界面
 *
 */
public class MainPage extends BasePage implements View.OnClickListener,
        HttpGetResult.YCListener, ExchangeInterface {

    private CustomDialog mCustomDialog;
    private TimeCount time;// 倒计时
    private Set<BluetoothIBridgeDevice> mDevice;// 配对设备集合
    private LoginUserBean userInfoBean;
    private Activity mContext;
    private static AlertDialog gDialog;

    private String icCard;
    private int type;
    private String where;
    private BLEController mBLEController;
    private BluetoothSPP mBluetoothSPP;
    private BluetoothIBridgeAdapter mBtAdapter = null;
    private boolean mIsBleBluetooth = false;
    private MainActivity mActivity = null;
    private int version = Build.VERSION.SDK_INT;
    private ActivityInterface mAif;
    private BtEventHandler mBtEventHandler;

    public void showServiceDetail() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.id_statement)
                .setMessage(
                        mContext.getResources().getString(
                                R.string.service_detail))
                .setPositiveButton(R.string.id_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // isFastClick filters repeated taps, so the choice is handled
                                // once. "statement" is stored only on agreement; disagreeing
                                // finishes instead.
                                if (!HDUrl.isFastClick()) {
                                    SharedPreferences share = PreferenceManager
                                            .getDefaultSharedPreferences(mContext);
                                    SharedPreferences.Editor editor = share
                                            .edit();
                                    editor.putBoolean("statement", true);
                                    editor.commit();
                                    dialog.dismiss();
                                }
                            }
                        })
                .setNegativeButton(R.string.id_disagree,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                if (!HDUrl.isFastClick()) {
                                    mAif.finish();
                                    dialog.dismiss();
                                }
                            }
                        }).create().show();
    }

    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.id_prompt);
        builder.setMessage(mContext.getResources().getString(
                R.string.service_bluetooth_detail));
        builder.setPositiveButton(R.string.id_start,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!HDUrl.isFastClick()) {
                            SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(mContext);
                            SharedPreferences.Editor editor = share.edit();
                            // Both buttons store "openbluetooth" as true, so the prompt counts as
                            // answered either way; only this one starts connecting.
                            editor.putBoolean("openbluetooth", true);
                            editor.commit();
                            dialog.dismiss();

                            startBluetooh();
                        }
                    }
                });

        builder.setNegativeButton(R.string.id_noconnect,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (!HDUrl.isFastClick()) {
                            SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(mContext);
                            SharedPreferences.Editor editor = share.edit();
                            editor.putBoolean("openbluetooth", true);
                            editor.commit();
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

    public void connectionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.id_prompt)
                .setMessage(mContext.getResources().getString(R.string.label_connecting_bluetooth))
                .setNegativeButton(R.string.id_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                if (!HDUrl.isFastClick()) {
                                    dialog.dismiss();
                                    time.cancel();
                                }
                            }
                        }).create();
        // Static, so it holds the latest connecting dialog across instances; each call replaces
        // the previous reference.
        gDialog = dialog;
        dialog.show();
    }

    private void startBluetooh() {
        // The countdown runs alongside the connecting dialog; cancelling the dialog stops it.
        time.start();// 开始计时
        connectionDialog();

        searchDevice();
    }

    /**
     * 判断是否本机是否有已经配对的ivt蓝牙
     */
    public boolean searchMatchingDevice() {
        boolean found = false;
        try {
            mDevice = mBtAdapter.getBondedDevices();
            int count = mDevice.size();
            if (count > 0) {
                for (BluetoothIBridgeDevice device : mDevice) {
                    String name = device.getDeviceName();
                    // Any bonded device named "telronia" or "yicheng" counts; the loop does not
                    // stop at the first match.
                    if (name.equals("telronia") || name == "telronia"
                            || name.equals("yicheng") || name == "yicheng") {
                        found = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return found;
    }

    public void searchDevice() {
        // BLE devices are found by an LE scan, others by a classic scan.
        if (mIsBleBluetooth) {
            mBtEventHandler.scan(true);// 开始扫描ble蓝牙
        } else {
            mBtEventHandler.scan(false);
        }
    }

    /**
     * When no dialog is showing, states are dropped. 2 and 5 just close the dialog, the
     * progress-text states update it, and 9 also tells the user no device was found.
     */
    public void onStateResponed(int state) {
        Log.e("tb", "onStateResponed = " + state);
        switch (state) {
            case 1:
                break;
            case 2:
            case 5:
                if (mCustomDialog == null) {
                    break;
                }
                mCustomDialog.dismiss();
                break;
            case 3:
            case 4:
            case 6:
            case 7:
            case 10:
            case 13:
            case 14:
                if (mCustomDialog == null) {
                    break;
                }
                mCustomDialog.setProcessbarText(state);
                break;
            case 9:
                if (mCustomDialog == null) {
                    break;
                }

                mCustomDialog.setProcessbarText(9);
                mCustomDialog.dismiss();
                mAif.showAlert(R.string.label_device_notfind);
                break;
            case 15:
                // State 15 shows the text for 14 before closing.
                mCustomDialog.setProcessbarText(14);
                mCustomDialog.dismiss();
                break;
            case 16:
                if (mCustomDialog == null) {
                    break;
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
                    break;
                }
                mCustomDialog.setProcessbarText(37);
                mCustomDialog.dismiss();
                break;
        }
    }

    /**
     * The parameter type shadows the login-type field, so the prefs entry and the typeW row get
     * the measurement code: 2 for ECG, 6 glucose, 1 SpO2, 3 blood pressure, 5 temperature, 12
     * urine, 7 blood fat, 10 body. Each caller also posts that same number as msg.what.
     */
    private void WriteData(int type) {
        SharedPreferences share = mContext.getSharedPreferences("typedata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();// 取得编辑器
        editor.putInt("type", type);
        editor.commit();
        DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW", 27);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Every row is deleted before the query, so the cursor comes back empty and the final
        // insert runs. typeW is left holding one row, for the current icCard.
        db.execSQL("delete from typeW");
        Cursor cursor = db.query("typeW", new String[]{"id", "card",
                "type", "phone", "idcardactived"}, null, null, null,
                null, null);
        if (cursor.getCount() != 0 && cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (!icCard.equals(cursor.getString(cursor
                        .getColumnIndex(where)))) {
                    ContentValues values = new ContentValues();
                    // where names the column that receives icCard, and the update matches icCard
                    // against that same column.
                    values.put(where, icCard);
                    values.put("type", type);
                    db.insert("typeW", null, values);

                } else {
                    ContentValues values = new ContentValues();
                    values.put(where, icCard);
                    values.put("type", type);
                    db.update("typeW", values, where + "=?",
                            new String[]{icCard});
                }
                cursor.moveToNext();
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(where, icCard);
            values.put("type", type);
            db.insert("typeW", null, values);

        }
        cursor.close();
        db.close();
        databaseHelper.close();
    }

    private void bleDisconnectted() {
        // API 18 is the first level with Bluetooth LE. From there on, the device held by the BLE
        // controller is disconnected; on older levels only the SPP link is disabled.
        if (version > 17) {
            BluetoothIBridgeDevice mUbgDev = mBLEController.getBleDeviceObj();
            // Nothing has been connected yet, so there is nothing to drop.
            if (mUbgDev == null)
                return;
            if (mUbgDev.isConnected()) {
                // The controller's own flag chooses LE or classic disconnect; mIsBleBluetooth only
                // affects scanning.
                if (mBLEController.mUseBleBluetooth) {
                    mBtAdapter.disconnectLeDevice(mUbgDev);
                } else {
                    mBtAdapter.disconnectDevice(mUbgDev);
                }
            }
        } else {
            mBluetoothSPP.disable();
        }
    }

    public void onEcgChanged(EcgData ecg) {
        String str = ecg.getPath();
        int hr = ecg.getHr();

        // Each new ECG overwrites the single entry in "ecgHistory1", and pos is reset to 0.
        SharedPreferences share = mContext.getSharedPreferences("ecgHistory1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();// 取得编辑器
        editor.putInt("hr", hr);
        editor.putString("path", str);
        editor.putString("time", Tools.getStrTime(String.valueOf(ecg.getSystemTime())));
        editor.putInt("pos", 0);
        editor.commit();
        mCustomDialog.dismiss();

        Message msg = aHandler.obtainMessage();
        msg.what = 2;
        Bundle bd = new Bundle();
        bd.putInt("hr", ecg.getHr());
        bd.putLong("time", ecg.getSystemTime());
        msg.setData(bd);
        msg.sendToTarget();

        WriteData(2);

        // Each saved record is tagged with the logged-in user's password, icCard and login type.
        ecg.setPwd(userInfoBean.getPwd());
        ecg.setIccard(icCard);
        ecg.setType(type);
        saveEcg(ecg);

        // Disconnect comes last, after the result is posted, recorded and saved.
        bleDisconnectted();

    }

    /**
     * One-shot guard shared by onGluChanged and onNibpChanged. Once either handles a reading it is
     * false, and later glucose and blood pressure readings are dropped until something sets it
     * back to true.
     */
    public boolean isGlu = true;

    @Override
    public void onGluChanged(final GluData glu) {
        if (isGlu) {
            isGlu = false;

            mCustomDialog.dismiss();

            Message msg = aHandler.obtainMessage();
            msg.what = 6;
            Bundle bd = new Bundle();
            bd.putDouble("glu", glu.getGlu());
            bd.putLong("time", glu.getSystemTime());
            msg.setData(bd);
            msg.sendToTarget();

            WriteData(6);

            glu.setPwd(userInfoBean.getPwd());
            glu.setIccard(icCard);
            glu.setType(type);
            saveGlu(glu);

            bleDisconnectted();
        }
    }

    public void onSpo2Changed(Spo2Data spo2) {
        Log.e("tb", "脉率---" + spo2.getPr());
        Log.e("tb", "血氧饱和度---" + spo2.getSpo2());
        mCustomDialog.dismiss();
        Message msg = aHandler.obtainMessage();
        msg.what = 1;
        Bundle bd = new Bundle();
        bd.putInt("pr", spo2.getPr());
        bd.putInt("vspo2", spo2.getVspo2());
        bd.putLong("time", spo2.getSystemTime());
        msg.setData(bd);
        msg.sendToTarget();

        WriteData(1);

        spo2.setPwd(userInfoBean.getPwd());
        spo2.setIccard(icCard);
        spo2.setType(type);
        saveSpo2(spo2);

        bleDisconnectted();

    }

    @Override
    public void onNibpChanged(NibpData nibp) {
        if (isGlu) {
            isGlu = false;
            Log.e("tb", "血压数据====" + nibp.toString());

            mCustomDialog.dismiss();
            Message msg = aHandler.obtainMessage();
            msg.what = 3;
            Bundle bd = new Bundle();
            bd.putInt("sbp", nibp.getSbp());
            bd.putInt("dbp", nibp.getDbp());
            bd.putInt("pr", nibp.getPr());
            bd.putLong("time", nibp.getSystemTime());
            msg.setData(bd);
            msg.sendToTarget();

            WriteData(3);

            nibp.setPwd(userInfoBean.getPwd());
            nibp.setIccard(icCard);
            nibp.setType(type);
            saveNibp(nibp);

            bleDisconnectted();
        }
    }

    public void onTempChanged(TempData temp) {
        Message msg = aHandler.obtainMessage();
        msg.what = 5;
        Bundle bd = new Bundle();
        bd.putInt("style", temp.getStyle());
        bd.putInt("state", temp.getState());
        bd.putInt("type", temp.getType());
        bd.putFloat("temp", temp.getTemp());
        bd.putLong("time", temp.getTime());// 测量时间
        msg.setData(bd);
        msg.sendToTarget();

        WriteData(5);

        temp.setPwd(userInfoBean.getPwd());
        temp.setIccard(icCard);
        // TempData's own type is the reading's type and goes into the bundle, so the login type is
        // stored through setLoginType instead.
        temp.setLoginType(type);
        saveTemp(temp);

        bleDisconnectted();

    }

    public void onUrineChanged(UrineData urine) {
        Log.e("tb", "urine.getPro()--" + urine.getPro());
        Message msg = aHandler.obtainMessage();
        msg.what = 12;
        Bundle bd = new Bundle();
        bd.putInt("bil", urine.getBil());
        bd.putFloat("ph", urine.getPh());
        bd.putFloat("sg", urine.getSg());
        bd.putInt("bld", urine.getBld());
        bd.putInt("glu", urine.getGlu());
        bd.putInt("ket", urine.getKet());
        bd.putInt("leu", urine.getLeu());
        bd.putInt("pro", urine.getPro());
        bd.putInt("nit", urine.getNit());
        bd.putInt("ubg", urine.getUbg());
        bd.putInt("vc", urine.getVc());
        bd.putLong("time", urine.getSystemTime());
        msg.setData(bd);
        msg.sendToTarget();
        WriteData(12);

        urine.setPwd(userInfoBean.getPwd());
        urine.setIccard(icCard);
        urine.setType(type);
        saveUrine(urine);

        bleDisconnectted();

    }

    public void onBFChanged(BloodfatData f) {
        Log.e("tb", "血脂回传数据结果：" + f.toString());
        Log.e("tb", "总胆固醇：" + f.getChol());
        Log.e("tb", "高密度脂蛋白胆固醇：" + f.getHdlc());
        double trig = f.getTrig();
        double ldl = f.getLdl();
        double rat = f.getRatio();
        Message msg = aHandler.obtainMessage();
        msg.what = 7;
        Bundle bd = new Bundle();
        // Two decimals, with DecimalFormat's default half-even rounding and the default locale's
        // separator. For example, 4.125 becomes "4.12" and may print as "4,12".
        DecimalFormat df = new DecimalFormat("0.00");
        bd.putString("chol", df.format(f.getChol()));
        bd.putString("hdlc", df.format(f.getHdlc()));
        bd.putString("trig", df.format(f.getTrig()));
        bd.putString("ldlc", df.format(f.getLdl()));
        bd.putString("ratio", df.format(f.getRatio()));
        bd.putString("cholSign", f.getChol_symbol());
        bd.putString("hdlcSign", f.getHdlc_symbol());
        bd.putString("trigSign", f.getTrig_symbol());
        bd.putString("ldlcSign", f.getLdl_symbol());
        bd.putString("ratioSign", f.getRatio_symbol());
        bd.putLong("time", f.getSystemTime());
        msg.setData(bd);
        msg.sendToTarget();

        WriteData(7);

        f.setPwd(userInfoBean.getPwd());
        f.setIccard(icCard);
        f.setType(type);

        saveBF(f);

        bleDisconnectted();
    }

    @Override
    public void onBodyChanged(BodyData body) {
        Log.e("tb", "体成分---" + body.toString());

        LoginBean.DataBean infoBean;
        Log.e("tb", "userInfoBean======================" + userInfoBean);
        // The lookup uses the phone number and falls back to the card only when no phone is set.
        if (userInfoBean.getPhone() != null) {
            // 通过手机号获取用户信息
            infoBean = HttpRequestTool.getUserInfo(mContext, userInfoBean.getPhone());
        } else {
            // 通过卡号获取用户信息
            infoBean = HttpRequestTool.getUserInfoCard(mContext, userInfoBean.getCard());
        }

        Log.e("tb", "userInfo=" + infoBean.toString());

        Log.e("tb", "getUser_height=" + infoBean.getUser_height());
        Log.e("tb", "getUser_birthday=" + infoBean.getUser_birthday());
        Log.e("tb", "getUser_gen=" + infoBean.getUser_gender());

        // A height of "0" or empty, an empty birthday or gender "3" is treated as an incomplete
        // profile. The user is sent to page 21 to fill it in, and the reading is discarded after
        // disconnecting.
        if (infoBean.getUser_height().equals("0") || TextUtils.isEmpty(infoBean.getUser_birthday())
                || infoBean.getUser_gender().equals("3") || TextUtils.isEmpty(infoBean.getUser_height())) {
            // Page change and toast go through runOnUiThread because this callback is not assumed
            // to run on the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAif.showPage(1, 21, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    Toast.makeText(mActivity, "请您完善信息", Toast.LENGTH_SHORT).show();
                }
            });
            bleDisconnectted();
            return;
        }


        Log.e("tb", "pp---" + body.getPp());

        // Only "2" saves, posts and disconnects here. "1" is handed to showInfo, and any other
        // value does nothing.
        if (body.getPp().equals("1")) {
            showInfo(body, infoBean);

        } else if (body.getPp().equals("2")) {
            body.setPp("2");
            WriteData(10);

            body.setPwd(userInfoBean.getPwd());
            body.setIccard(icCard);
            body.setType(type);
            saveBody(body);

            Message msg = aHandler.obtainMessage();
            msg.what = 10;
            Bundle bd = new Bundle();
            bd.putString("pp", body.getPp());
            bd.putDouble("fat", body.getFat());
            // Muscle arrives as a percentage and is posted as a mass in the weight's unit, e.g. 40
            // % of 70.0 gives 28.0.
            bd.putDouble("muscle", (body.getMuscle() / 100.0) * body.getWeight());
            bd.putDouble("water", body.getWater());
            bd.putDouble("skl", body.getSkl());
            // Zero or negative visceral fat is posted as 0.
            if (body.getIfat() <= 0.00) { // 内脂不大于0时记为0
                bd.putDouble("ifat", 0);
            } else {
                bd.putDouble("ifat", body.getIfat()); //内脂
            }
            bd.putDouble("weight", body.getWeight());
            bd.putString("bmi", body.getBmi() + "");
            bd.putInt("bmr", body.getBmr());
            bd.putLong("time", body.getSystemTime());
            msg.setData(bd);
            msg.sendToTarget();

            bleDisconnectted();
        }
    }

}
