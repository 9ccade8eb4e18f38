package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.telronia.android.ActTest;
import com.telronia.android.MainActivity;
import com.telronia.android.adapter.HomeSearchAdapter;
import com.telronia.android.beans.HomeListBean;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.bluetooth.BtEventHandler;
import com.telronia.android.bluetooth.ServiceBinder;
import com.telronia.android.control.MAnimation;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.FilterObj;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.ToastUtils;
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
import com.zhouwei.mzbanner.MZBannerView;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Home screen fragment. It handles the dashboard clicks and receives measurements through setData,
 * because the scanners created below are given this fragment as their ExchangeInterface.
 */
public class HomePageFragment extends Fragment implements
        View.OnClickListener, ExchangeInterface {

    private MainActivity mActivity = null;
    private boolean isLogin = false;
    private BtEventHandler mBtEventHandler;
    private ServiceBinder mBtBinder;
    private BLEController mBLEController;
    private BluetoothSPP mBluetoothSPP;
    private Activity mContext;
    private ActivityInterface mAif;
    private FilterObj filterObj;
    private CustomDialog mCustomDialog;
    private EcgData ecg;
    private boolean isShowEcgView = false;
    private List<PopupMessage> data = new ArrayList<>();
    private ScrollView homeDisplay;
    private EditText homeSearch;
    private RecyclerView homeSearchList;
    private TextView searchHomeCancel;
    private HomeSearchAdapter mHomeSearchAdapter;
    private List<HomeListBean> mHomeListBeanlist = new ArrayList<>();
    private MZBannerView mMZBanner;
    private LoginUserBean userInfoBean;
    private String icCard;
    private int type;
    private int userGender;

    /**
     * Read once when the fragment is created. The checks "version > 17" choose BLEController on
     * API 18 and above, where Android's BLE APIs exist, and BluetoothSPP below that.
     */
    private int version = Build.VERSION.SDK_INT;
    public boolean isGlu = true;
    /**
     * Used only by the health data button for its own 500 ms debounce; the other buttons use
     * HDUrl.isFastClick instead.
     */
    private long lastClickTime = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // View data is reloaded on pause only on Lollipop and above. Older releases skip this.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadViewData();
        }
    }

    // Forwards a parsed measurement to the UI handler
    public void setData(Object data) {
        // A null argument matches none of the instanceof branches below, so null only skips the
        // log and nothing is sent. Types not listed here are ignored in the same way.
        if (null != data) {
            Log.e("ReportPage", "data.toString====" + data.toString());
        }
        if (data instanceof GluData) {
            Log.e("tag", "\u662f\u8840\u7cd6\u5b9e\u4f8b");
            GluData gluData = (GluData) data;
            Message msg = aHandler.obtainMessage();
            // The "what" codes are 6 glucose, 1 SpO2, 2 ECG, 3 blood pressure, 12 urine, 10 body
            // composition, 5 temperature and 7 blood fat. Every bundle also carries "time", so the
            // handler's cases and keys must stay in step with these.
            msg.what = 6;
            Bundle b = new Bundle();
            b.putDouble("glu", gluData.getGlu());
            b.putLong("time", gluData.getSystemTime());
            msg.setData(b);
            msg.sendToTarget();

        } else if (data instanceof Spo2Data) {
            Spo2Data spo2Data = (Spo2Data) data;
            Message msg = aHandler.obtainMessage();
            msg.what = 1;
            Bundle b = new Bundle();
            b.putInt("pr", spo2Data.getPr());
            b.putInt("vspo2", spo2Data.getVspo2());
            b.putLong("time", spo2Data.getSystemTime());
            msg.setData(b);
            msg.sendToTarget();

        } else if (data instanceof EcgData) {
            // Unlike the other types, the ECG object is kept in a field as well as being sent to
            // the handler.
            ecg = (EcgData) data;
            Message msg = aHandler.obtainMessage();
            msg.what = 2;
            Bundle b = new Bundle();
            b.putInt("hr", ecg.getHr());
            b.putLong("time", ecg.getSystemTime());
            msg.setData(b);
            msg.sendToTarget();

        } else if (data instanceof NibpData) {
            NibpData ndata = (NibpData) data;
            Message msg = aHandler.obtainMessage();
            msg.what = 3;
            Bundle b = new Bundle();
            b.putInt("sbp", ndata.getSbp());
            b.putInt("dbp", ndata.getDbp());
            b.putInt("pr", ndata.getPr());
            b.putLong("time", ndata.getSystemTime());
            msg.setData(b);
            msg.sendToTarget();

        } else if (data instanceof UrineData) {
            UrineData ndata = (UrineData) data;
            Message msg = aHandler.obtainMessage();
            msg.what = 12;
            Bundle b = new Bundle();
            b.putInt("bil", ndata.getBil());
            b.putFloat("ph", ndata.getPh());
            b.putFloat("sg", ndata.getSg());
            b.putInt("bld", ndata.getBld());
            b.putInt("glu", ndata.getGlu());
            b.putInt("ket", ndata.getKet());
            b.putInt("leu", ndata.getLeu());
            b.putInt("pro", ndata.getPro());
            b.putInt("nit", ndata.getNit());
            b.putInt("ubg", ndata.getUbg());
            b.putInt("vc", ndata.getVc());
            b.putLong("time", ndata.getSystemTime());
            msg.setData(b);
            msg.sendToTarget();
        } else if (data instanceof BodyData) {
            final BodyData bodyData = (BodyData) data;
            Log.e("tb", "\u4f53\u6210\u5206---" + bodyData.toString());
            Log.e("tb", "userInfoBean======================" + userInfoBean);
            LoginBean.DataBean userInfo;
            // Looks up the profile by phone when there is a phone number and MainActivity._this
            // exists, and otherwise by card. userInfoBean must already be set before any body data
            // arrives.
            if (null != userInfoBean.getPhone() && null != MainActivity._this) {
                userInfo = HttpRequestTool.getUserInfo(MainActivity._this, userInfoBean.getPhone());
            } else {
                userInfo = HttpRequestTool.getUserInfoCard(MainActivity._this, userInfoBean.getCard());
            }
            Log.e("tag", "userInfo.getUser_height()-----------" + userInfo.getUser_height());
            // The profile counts as incomplete when the height is "0" or empty, the birthday is
            // empty, or the gender is "3". In that case no reading is shown and the device is
            // disconnected.
            if (userInfo.getUser_height().equals("0") || TextUtils.isEmpty(userInfo.getUser_birthday()) || userInfo.getUser_gender().equals("3") || TextUtils.isEmpty(userInfo.getUser_height())) {
                Log.e("tag", "\u67d0\u4e9b\u6570\u636e\u4e3a\u7a7a----------");
                // Profile incomplete: open the user info page and ask the user to complete it
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FilterObj filterObj = new FilterObj();
                        filterObj.setTag(1);
                        mAif.showPage(1,
                                21,
                                -1,
                                filterObj,
                                -1,
                                MAnimation.push_left_in,
                                MAnimation.push_left_out
                        );
                        Toast.makeText(mActivity, "\u8bf7\u60a8\u5b8c\u5584\u4fe1\u606f", Toast.LENGTH_SHORT).show();
                    }
                });
                bleDisconnectted();
            } else {
                // Only "1" and "2" are handled. Any other pp value leaves the reading unused and
                // does not disconnect.
                if (bodyData.getPp().equals("1")) {
                    showInfo(bodyData, userInfo);
                } else if (bodyData.getPp().equals("2")) {
                    bodyData.setPp("2");
                    bodyData.setPwd(userInfoBean.getPwd());
                    bodyData.setIccard(icCard);
                    bodyData.setType(type);
                    Message msg = aHandler.obtainMessage();
                    msg.what = 10;
                    Bundle b = new Bundle();
                    b.putString("pp", bodyData.getPp());
                    b.putDouble("fat", bodyData.getFat());
                    // Muscle is treated as a percentage of body weight and sent as a mass. For
                    // example, 40 at 70.0 kg gives 28.0.
                    b.putDouble("muscle", (bodyData.getMuscle() / 100.0) * bodyData.getWeight());
                    b.putDouble("water", bodyData.getWater());
                    b.putDouble("skl", bodyData.getSkl());
                    // Zero and negative visceral fat readings are both sent as 0.
                    if (bodyData.getIfat() <= 0) {
                        b.putDouble("ifat", 0);
                    } else {
                        b.putDouble("ifat", bodyData.getIfat());
                    }
                    b.putDouble("weight", bodyData.getWeight());
                    // BMI is sent as a string, not as a number like the other body values.
                    b.putString("bmi", bodyData.getBmi() + "");
                    b.putInt("bmr", bodyData.getBmr());
                    b.putLong("time", bodyData.getSystemTime());
                    msg.setData(b);
                    msg.sendToTarget();
                    // Disconnects only after the message has been queued, so the reading is
                    // delivered before the link drops.
                    bleDisconnectted();
                }
            }
        } else if (data instanceof TempData) {
            TempData tempData = (TempData) data;
            Message msg = aHandler.obtainMessage();
            msg.what = 5;
            Bundle b = new Bundle();
            b.putInt("style", tempData.getStyle());
            b.putInt("state", tempData.getState());
            b.putInt("type", tempData.getType());
            b.putFloat("temp", tempData.getTemp());
            // Temperature takes its time from getTime(), while every other type uses
            // getSystemTime().
            b.putLong("time", tempData.getTime());
            msg.setData(b);
            msg.sendToTarget();
        } else if (data instanceof BloodfatData) {
            BloodfatData xhData = (BloodfatData) data;
            Message msg = aHandler.obtainMessage();
            msg.what = 7;
            Bundle b = new Bundle();
            // Every blood fat value is sent as text with exactly two decimals, for example 4.5
            // becomes "4.50". DecimalFormat uses the default locale's symbols, so the separator
            // can be a comma.
            DecimalFormat df = new DecimalFormat("0.00");
            b.putString("chol", df.format(xhData.getChol()));
            b.putString("hdlc", df.format(xhData.getHdlc()));
            b.putString("trig", df.format(xhData.getTrig()));
            // The LDL value goes under the key "ldlc", matching "ldlcSign".
            b.putString("ldlc", df.format(xhData.getLdl()));
            b.putString("ratio", df.format(xhData.getRatio()));
            b.putString("cholSign", xhData.getChol_symbol());
            b.putString("hdlcSign", xhData.getHdlc_symbol());
            b.putString("trigSign", xhData.getTrig_symbol());
            b.putString("ldlcSign", xhData.getLdl_symbol());
            b.putString("ratioSign", xhData.getRatio_symbol());
            b.putLong("time", xhData.getSystemTime());
            msg.setData(b);
            msg.sendToTarget();
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Reloads the view data whenever a child fragment is attached. Like onPause, this happens
        // only on Lollipop and above. The search list is initialised every time.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadViewData();
        }
        initRecyclerData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("tag", "onResume=======");
        getCheckStatus();

        // The flag is cleared before disconnecting, so one setting causes exactly one disconnect
        // on the next resume.
        if (isShowEcgView) {
            isShowEcgView = false;
            bleDisconnectted();
        }
    }

    @Override
    public void onDestroy() {
        mBtBinder.doUnbindService();
        mBtBinder.unregisterBluetoothAdapterListener(serviceListener);
        EventBus.getDefault().unregister(this);
        mBtEventHandler.onDestroy();
        // Tears down whichever scanner matches the API level and clears the reference, so a later
        // click builds a new one.
        if (version > 17) {
            if (mBLEController != null) {
                mBLEController.onDestroy();
            }
            mBLEController = null;
        } else {
            if (mBluetoothSPP != null) {
                mBluetoothSPP.onDestroy();
            }
            mBluetoothSPP = null;
        }
        // These references are dropped here, so any callback that runs after destruction finds
        // them null.
        mContext = null;
        mActivity = null;
        mAif = null;
        super.onDestroy();
        mMZBanner.pause();
    }

    @Override
    public void onClick(View v) {
        if (!isLogin) {
            // Not logged in: every click leads to the login page
            if (HDUrl.isFastClick()) return;
            // The fast-click guard applies here too, so a double tap opens only one login page.
            mAif.showPage(-1,
                    5,
                    -1,
                    null,
                    -1,
                    MAnimation.push_left_in,
                    MAnimation.push_left_out
            );
            return;
        }
        // Each measurement tile opens page 4, and the FilterObj tag picks the measurement. Note
        // that in_bkv sends 9 and in_bdf sends 8. Any ID not listed falls through to the second
        // switch.
        switch (v.getId()) {
            case R.id.in_glu:
                FilterObj filterObj1 = new FilterObj();
                filterObj1.setTag(1);
                mAif.showPage(-1,
                        4,
                        -1,
                        filterObj1,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.in_nibp:
                FilterObj filterObj2 = new FilterObj();
                filterObj2.setTag(2);
                mAif.showPage(-1,
                        4,
                        -1,
                        filterObj2,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.in_temp:
                FilterObj filterObj3 = new FilterObj();
                filterObj3.setTag(3);
                mAif.showPage(-1,
                        4,
                        -1,
                        filterObj3,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.in_body:
                FilterObj filterObj4 = new FilterObj();
                filterObj4.setTag(4);
                mAif.showPage(-1,
                        4,
                        -1,
                        filterObj4,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.in_spo2:
                FilterObj filterObj5 = new FilterObj();
                filterObj5.setTag(5);
                mAif.showPage(-1,
                        4,
                        -1,
                        filterObj5,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.in_ecg:
                FilterObj filterObj6 = new FilterObj();
                filterObj6.setTag(6);
                mAif.showPage(-1,
                        4,
                        -1,
                        filterObj6,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.in_urine:
                FilterObj filterObj7 = new FilterObj();
                filterObj7.setTag(7);
                mAif.showPage(-1,
                        4,
                        -1,
                        filterObj7,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.in_bkv:
                FilterObj filterObj8 = new FilterObj();
                filterObj8.setTag(9);
                mAif.showPage(-1,
                        4,
                        -1,
                        filterObj8,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.in_bdf:
                FilterObj filterObj9 = new FilterObj();
                filterObj9.setTag(8);
                mAif.showPage(-1,
                        4,
                        -1,
                        filterObj9,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.in_bua:
                FilterObj filterObj10 = new FilterObj();
                filterObj10.setTag(10);
                mAif.showPage(-1,
                        4,
                        -1,
                        filterObj10,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.in_um:
                FilterObj filterObj11 = new FilterObj();
                filterObj11.setTag(11);
                mAif.showPage(-1,
                        4,
                        -1,
                        filterObj11,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            default:
                break;
        }
        // Handles the buttons that are not measurement tiles. Tile IDs reach the default case
        // here.
        switch (v.getId()) {
            case R.id.main_tv_userInfo:
                if (isLogin) {
                    Log.e("tb", "11111111111111111111111111111111111111111111111111");
                    mAif.showPage(-1,
                            21,
                            -1,
                            null,
                            -1,
                            MAnimation.push_left_in,
                            MAnimation.push_left_out
                    );
                } else {
                    mAif.showPage(-1,
                            5,
                            -1,
                            null,
                            -1,
                            MAnimation.push_left_in,
                            MAnimation.push_left_out
                    );
                }
                break;
            case R.id.main_tv_readData:
                if (HDUrl.isFastClick()) return;
                isGlu = true;
                // Any scanner left from an earlier read is stopped and dropped first, so only one
                // scan runs at a time.
                if (version > 17) {
                    if (mBLEController != null) {
                        mBLEController.stop();
                        mBLEController = null;
                    }
                } else {
                    if (mBluetoothSPP != null) {
                        mBluetoothSPP.onDestroy();
                        mBluetoothSPP = null;
                    }
                }
                // The dialog cannot be dismissed by touching outside it, so the scan stays in
                // front until the dialog closes itself.
                mCustomDialog = new CustomDialog(getActivity(), R.style.DialogTheme);
                mCustomDialog.setCanceledOnTouchOutside(false);
                mCustomDialog.show();

                // Size the scan dialog to half of the screen
                WindowManager m = mActivity.getWindowManager();
                DisplayMetrics metrics = new DisplayMetrics();
                Display d = m.getDefaultDisplay();
                d.getMetrics(metrics);
                // The window attributes are changed after show(). For example, a 1080x1920 screen
                // gives a 540x960 dialog.
                WindowManager.LayoutParams params = mCustomDialog.getWindow().getAttributes();
                params.width = metrics.widthPixels / 2;
                params.height = metrics.heightPixels / 2;
                mCustomDialog.getWindow().setAttributes(params);
                if (version > 17) {
                    // The fragment is passed as the callback, so results arrive in setData.
                    mBLEController = new BLEController(getActivity(), HomePageFragment.this, 17);
                    mBLEController.startScan();
                } else {
                    mBluetoothSPP = new BluetoothSPP(getActivity(), HomePageFragment.this, 17);
                    if (mBluetoothSPP != null)
                        mBluetoothSPP.startScan();
                }
                break;
            case R.id.main_tv_healthData: {
                // This button has a local 500 ms debounce instead of HDUrl.isFastClick.
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                FilterObj obj = new FilterObj();
                // The page receives the user's gender in the tag, not a measurement type.
                obj.setTag(userGender);
                mAif.showPage(-1,
                        95,
                        -1,
                        obj,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            }
            case R.id.main_tv_healthSchool: {
                if (HDUrl.isFastClick()) return;
                mAif.showPage(-1,
                    98,
                    -1,
                    null,
                    -1,
                    MAnimation.push_left_in,
                    MAnimation.push_left_out
                );
                break;
            }
            case R.id.info_more:
                if (HDUrl.isFastClick()) return;
                mAif.showPage(-1,
                        82,
                        -1,
                        null,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.main_tv_dynamicpressure:
                Log.e("tag", "\u70b9\u51fb\u4e86\u6d88\u606f\u6309\u94ae");

                if (HDUrl.isFastClick()) return;
                // Page 61 opens only when the network check passes; otherwise an alert is shown
                // instead.
                if (!Tools.checkNet(getActivity())) {
                    mAif.showAlert(R.string.toast_net_failed_checkout_mobile);
                } else {
                    filterObj = new FilterObj();
                    filterObj.setFlag(1);
                    mAif.showPage(99,
                            61,
                            -1,
                            filterObj,
                            -1,
                            MAnimation.push_left_in,
                            MAnimation.push_left_out
                    );
                }
                break;
            case R.id.main_tv_dynamicecg:
                if (HDUrl.isFastClick()) return;
                mAif.showPage(-1,
                        62,
                        -1,
                        null,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.main_tv_dynamicsugar:
                // This button shows a toast on a fast click, while the other buttons ignore it
                // silently.
                if (HDUrl.isFastClick()) {
                    ToastUtils.showUI(getActivity(), "\u60a8\u7684\u64cd\u4f5c\u8fc7\u5feb", 0);
                    return;
                }

                mAif.showPage(-1,
                        76,
                        -1,
                        null,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;

            case R.id.main_tv_safety:
                if (HDUrl.isFastClick()) return;
                mAif.showPage(-1,
                        71,
                        -1,
                        null,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.main_tv_invitationCode:
                if (HDUrl.isFastClick()) return;
                mAif.showPage(-1,
                        36,
                        -1,
                        null,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out
                );
                break;
            case R.id.title_main_popup:
                getActivity().startActivity(new Intent(getActivity(), ActTest.class));
                break;
            case R.id.main_iv_avatarImg:
                // Dumps the locally stored glucose records to the log
                DatabaseHelper sqLiteHelper = new DatabaseHelper(getActivity(), "telroniaW", 27);
                SQLiteDatabase sqLiteDatabase = sqLiteHelper.getReadableDatabase();
                String querySQL = "select * from gluW";
                Cursor result = sqLiteDatabase.rawQuery(querySQL, null);
                while (result.moveToNext()) {
                    String id = result.getString(result.getColumnIndex("id"));
                    String time = result.getString(result.getColumnIndex("time"));
                    String glu = result.getString(result.getColumnIndex("glu"));
                    String isup = result.getString(result.getColumnIndex("isup"));
                    String resultCard = result.getString(result.getColumnIndex("card"));
                    String device = result.getString(result.getColumnIndex("deviceid"));

                    // The password is masked in this line; only the other columns are written out.
                    Log.i("TAG", "id = " + id + ",time = " + time + ",glu =" + glu + ",card = " + resultCard + ",pswd = ***" + ",device = " + device);
                }

                // The cursor, database and helper are closed in that order once the loop ends.
                result.close();
                sqLiteDatabase.close();
                sqLiteHelper.close();
                break;
            case R.id.search_home_cancel:
                if (HDUrl.isFastClick()) return;
                Log.e("tag", "\u70b9\u51fb\u4e86\u53d6\u6d88");
                // Restores the home layout and hides the results before the search input is reset.
                searchHomeCancel.setVisibility(View.GONE);
                homeDisplay.setVisibility(View.VISIBLE);
                homeSearchList.setVisibility(View.GONE);

                hintKeyBoard();
                // The adapter is refreshed only when there were results to clear.
                if (mHomeListBeanlist.size() != 0) {
                    mHomeListBeanlist.clear();
                    mHomeSearchAdapter.notifyDataSetChanged();
                }

                // The field is emptied and loses focus so the search state does not come back on
                // the next visit.
                homeSearch.setText("");
                homeSearch.clearFocus();
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 0 carries a picked image URI. When data is null, the
            // NullPointerException is caught and nothing is cropped.
            case 0:
                try {
                    startPhotoZoom(data.getData());

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // Request code 1 crops the fixed file avatarImage.jpg in external storage, which
                // must already have been written there.
                startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/avatarImage.jpg")));
                break;
            case 2:
                // Request code 2 is the crop result from startPhotoZoom. It is handled only when
                // an intent came back.
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts a square 1:1 crop scaled to 300x300. Because "return-data" is true, the cropped image
     * comes back inside the result intent, not as a file. The request code 2 used here is the one
     * onActivityResult passes to setPicToView.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        mAif.startActivityForResult(intent, 2);
    }
}
