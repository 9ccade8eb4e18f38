/*
 * Sets up the app's main page: the constructor wires a Bluetooth service binder, an event handler
 * and four tab fragments, then asks the server whether a newer app version exists. A tap on the
 * fetch button lists the devices, and equipmentClick starts a scan through BLEController on API
 * levels above 17 or BluetoothSPP at or below it. The scan reports progress to onStateResponed and
 * results to the on...Changed callbacks. Each reading goes to the home fragment and into a
 * per-type table of the local SQLite database, tagged with the login column held in where and the
 * value held in icCard. When the user is logged in the reading is also uploaded, and then the
 * device is disconnected. loadViewData fills userInfoBean, type, icCard and where, which every
 * save reads, so it has to run before a reading arrives.
 */
package com.telronia.android.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.GlobalVariables;
import com.telronia.android.HorizontalActivity;
import com.telronia.android.MainActivity;
import com.telronia.android.adapter.CascadeFlowAdapter;
import com.telronia.android.beans.EquipmentBean;
import com.telronia.android.beans.HomeListBean;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.beans.TestBean;
import com.telronia.android.bluetooth.BleMessage;
import com.telronia.android.bluetooth.BtEventHandler;
import com.telronia.android.bluetooth.ServiceBinder;
import com.telronia.android.control.MAnimation;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.dialog.DialogchoosePhoto;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.ecghandle.EcgView;
import com.telronia.android.ecghandle.FileTool;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.UpdatesObj;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.model.ProviderResult;
import com.telronia.android.net.HttpGetResult;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.telronia.android.updata.UpdataManager;
import com.telronia.android.utils.AppMarketUtils;
import com.telronia.android.view.fragment.FindFragment;
import com.telronia.android.view.fragment.HomePageFragment;
import com.telronia.android.view.fragment.SchoolOfHealthFragment;
import com.telronia.android.view.fragment.UserFragment;
import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.obj.UrineData;
import com.ft.analysis.obj.UserInfo;
import com.ft.analysis.scan.BLEController;
import com.ft.analysis.scan.BluetoothSPP;
import com.ft.analysis.scan.ExchangeInterface;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import io.rong.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class MainPageFrNew extends BasePage implements View.OnClickListener, HttpGetResult.YCListener, ExchangeInterface {

    private static final String TAG = MainPage.class.getSimpleName();

    //动态获取权限的请求码
    private static final int PERMISSON_REQUESTCODE = 100;
    /**
     * Index of the device picked in the chooser dialog; -1 means nothing has been picked yet, and
     * equipmentClick rejects any negative value with a toast.
     */
    int equipmentPosition = -1;

    /**
     * Sixty-second connection timer started by startBluetooh and cancelled by the connecting
     * dialog's cancel button; when it runs out it closes gDialog.
     */
    private TimeCount time;
    private PopupWindow popupWindow;
    private View popView;

    /**
     * Time of the last back press that showed the exit toast, compared in onKeyDown against a 2000
     * ms window.
     */
    private long mExitTime;
    /**
     * Progress dialog shown while a device scan runs; onStateResponed updates or dismisses it, and
     * the reading callbacks dismiss it when data arrives.
     */
    private CustomDialog mCustomDialog;
    /**
     * Only one of mBLEController and mBluetoothSPP is used, chosen by comparing version with
     * JELLY_BEAN_MR1 (API 17) the same way in equipmentClick, bleDisconnectted and onDestroy.
     */
    private BLEController mBLEController;
    private BluetoothSPP mBluetoothSPP;

    /**
     * Static so that the TimeCount timer can close the dialog made by the last connectionDialog
     * call; onFinish expects it to have been created first.
     */
    private static AlertDialog gDialog;
    public int mId = 0;
    public boolean index = true;
    BluetoothIBridgeDevice mBtDevice;
    ArrayList<BluetoothIBridgeDevice> mbtDevicesList = null;
    /**
     * Set and cleared only through serviceListener as the bound Bluetooth service creates or
     * destroys its adapter; it stays null until that callback runs.
     */
    private BluetoothIBridgeAdapter mBtAdapter = null;
    private boolean mIsBleBluetooth = false;
    /**
     * Total length in milliseconds of the TimeCount connection timer built in the constructor.
     */
    private int COUNTDOWN_TIME = 60000;

    private BtEventHandler mBtEventHandler;
    private ServiceBinder mBtBinder;
    BleMessage mBtMessage;

    RadioButton rb;
    private UserInfo userInfoBody;
    private int old;
    private int userGender;
    private String userName = null;
    private String userOld = null;
    private String userHeight = null;
    private String userWeiht = null;
    private String user_picpath;
    private String userFaceHeight;
    private String icCard;
    private String imgUrl = "https://upload.example/user_data_api/file_upload";
    private static final int REQUESTCODE_PICK = 0;        // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;        // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2;    // 图片裁切标记
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";// 头像文件名称
    private static final int ERROR_CODE = 258;
    private static final int SOFTWARE_UPDATE = 0x0000;
    private String downUrl = null;
    private List<HomeListBean> mHomeListBeanlist = new ArrayList<>();
    private Set<BluetoothIBridgeDevice> mDevice;
    private CascadeFlowAdapter healthSchoolAdapter;
    private ProgressDialog pd;
    /**
     * Logged-in user loaded by loadViewData or setFilterObj; every reading callback copies its
     * password onto the data before saving.
     */
    private LoginUserBean userInfoBean;
    /**
     * Copied from userInfoBean in loadViewData; it decides whether device picks, tab switches and
     * uploads proceed or the login page (page 5) is shown.
     */
    private boolean isLogin = false;
    private int editStatus = 1;

    private ActivityInterface mAif;
    private final View mView;
    private Activity mContext;

    private MainActivity mActivity = null;
    /**
     * Login type from Tools.getLoginType, stored with every saved reading; in loadViewData a local
     * of the same name shadows it while the last measurement type is read.
     */
    private int type;
    /**
     * Name of the column that identifies the current login in the local tables; together with
     * icCard it selects and tags the user's rows.
     */
    private String where;
    /**
     * True while the landscape ECG page opened by onEcgWaveChanged is in use; it keeps later wave
     * packets from opening the page again.
     */
    private boolean isShowEcgView = false;
    ArrayAdapter<String> mAadapter;
    ArrayAdapter<String> mHadapter;
    ProgressDialog mBleDialog;
    private List<PopupMessage> data = new ArrayList<PopupMessage>();
    private ListView listView;
    private EcgView mEcgView = null;
    /**
     * SDK level of the running device, read once and compared with JELLY_BEAN_MR1 to choose
     * between the BLE and serial Bluetooth paths.
     */
    private int version = android.os.Build.VERSION.SDK_INT;
    private ReadPage.MyHandler hrHandler = null;
    ProgressDialog mProgressDialog;

    private String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private List<String> mPermissionList = new ArrayList<>();

    /**
     * Gate for glucose and blood-pressure readings: equipmentClick sets it true, and onGluChanged
     * and onNibpChanged save only while it is true, then clear it, so one reading is kept per
     * device pick.
     */
    public boolean isGlu = true;

    private HomePageFragment homePageFragment;
    /**
     * Index of the fragment currently in the container; starts at 0, which matches the home
     * fragment that initFragment shows first.
     */
    private int mIndex;
    private Fragment[] mFragments;
    private FilterObj mFilter;

    /**
     * The order of steps matters: the data_fetch listener is set, the one-time statement dialog is
     * shown if needed, and the timer and event handler are built before the service listener is
     * registered. Only then is the bind call made, and tabs and the update check come last.
     */
    public MainPageFrNew(Activity context, View view, ActivityInterface obj, BleMessage message, MainActivity act) {
        super(context, view, obj);
        this.mContext = context;
        this.mAif = obj;
        this.mView = view;
        this.mBtMessage = message;
        this.mActivity = act;
        mContext.getWindow();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        init(view);
        HDUrl.getSerial();

        // The "statement" flag is false until the user accepts the dialog in showServiceDetail, so
        // the dialog reappears at every construction until accepted.
        SharedPreferences mIsTollge = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean isTollge = mIsTollge.getBoolean("statement", false);
        if (!isTollge) {
            showServiceDetail();// 初次登录
        }
        time = new TimeCount(COUNTDOWN_TIME, 1000);
        // The event handler posts its Bluetooth events to mHandler, whose what value 4097 reads
        // its BLE device list.
        mBtEventHandler = new BtEventHandler(mContext, mHandler);
        mBtBinder = new ServiceBinder(mContext);
        // The listener is registered before doBindService so that adapter creation reported by the
        // binder reaches serviceListener.
        mBtBinder.registerBluetoothAdapterListener(serviceListener);
        mBtBinder.doBindService();
        initView();
        initFragment();
        update();
    }

    @Override
    public void onRestart(int requestCode) {
        // Each restart repeats the version check and reloads login and user data from preferences
        // and the local database.
        super.onRestart(requestCode);
        update();
        //刷新用户信息
        loadViewData();

        // A non-empty TestBean URL switches the container to a fresh user fragment and records
        // index 3; the URL is then set back to empty.
        if (!"".equals(TestBean.getUrl())) {
            Log.e("tag------------", "TestBean.getUrl()========" + TestBean.getUrl());
            initFragmentUser();
            new TestBean().setUrl("");
        }

    }

    @Override
    public void onPause(int requestCode) {
        super.onPause(requestCode);
        // Login state is reread on pause as well, so the fields used by saves follow any login
        // change made on another page.
        loadViewData();
    }

    @Override
    public void onProviderResponse(int requestCode, int resultCode, ProviderResult result) {
        super.onProviderResponse(requestCode, resultCode, result);
    }

    @Override
    public void onAttachedToWindow(int requestCode, int resultCode) {
        super.onAttachedToWindow(requestCode, resultCode);
        loadViewData();
    }

    /**
     * Every time the page's entry animation ends, a new UpdataManager is built with this context
     * and false.
     */
    @Override
    public void onAnimationEnd(Animation animation, int type) {
        /**
         * 更新检测
         */
        new UpdataManager(mContext, false);
    }

    @Override
    public void onDetachedFromWindow(int siteid) {
        Log.e("Mainpage", "onDetachedFromWindow");
    }

    /**
     * Fixed position 1 reported to the page host.
     */
    @Override
    public int getMyViewPosition() {
        Log.e("Mainpage", "getMyViewPosition");
        return 1;
    }

    @Override
    public void onResume() {
        // Returning from the landscape ECG page with a recording still flagged clears the flag and
        // disconnects the device, so the next ECG opens the page again.
        if (isShowEcgView) {
            isShowEcgView = false;
            bleDisconnectted();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: unbind the service, drop the adapter listener, stop the event handler,
        // release whichever Bluetooth controller this API level uses, clear the context references
        // and unregister from EventBus before the base class finishes.
        mBtBinder.doUnbindService();
        mBtBinder.unregisterBluetoothAdapterListener(serviceListener);
        mBtEventHandler.onDestroy();
        if (version > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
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
        // Clearing mContext, mActivity and mAif means any callback that arrives after this point
        // and touches them throws a NullPointerException.
        mContext = null;
        mActivity = null;
        mAif = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(final View v) {
        // The context is taken from the tapped view and captured by the dialog below, because
        // equipmentClick runs later when an item is picked.
        Context myContext = v.getContext();
        switch (v.getId()) {
            case R.id.data_fetch:
                // HDUrl.isFastClick() screens out repeated taps; when it reports one, no dialog
                // opens.
                if (!HDUrl.isFastClick()) {
                    // Each EquipmentBean's name becomes one row of the chooser, so the picked row
                    // index is also the index into this list.
                    final List<EquipmentBean> insurance = HDUrl.getInsurance();
                    List<String> myList = new ArrayList<String>();
                    for (int i = 0; i < insurance.size(); i++) {
                        myList.add(insurance.get(i).getName());
                    }
                    DialogchoosePhoto dialog = new DialogchoosePhoto(mContext, myList) {
                        @Override
                        public void onClick(View view) {
                            dismiss();
                        }

                        @Override
                        protected void btnPickBySelect(int position) {
                            equipmentPosition = position;
                            dismiss();
                            equipmentClick(myContext, equipmentPosition);
                        }
                    };
                    dialog.show();
                    // show() returns before any pick is made, so this log prints the previous
                    // equipmentPosition, not the new one.
                    Log.e("tag", "equipmentPosition1111--------------" + equipmentPosition);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 设备点击事件
     */
    private void equipmentClick(Context myContext, int equipmentPosition) {
        // A negative index means no valid row; otherwise login decides between scanning and
        // sending the user to page 5.
        if (equipmentPosition >= 0) {
            Log.e("tag", "equipmentPosition--------------" + equipmentPosition);
            if (isLogin) {
                // Reset here so that the next glucose or blood-pressure reading is accepted once.
                isGlu = true;
                // Any controller left from an earlier pick is stopped and dropped first, so only
                // one scan runs at a time.
                if (version > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if ((null != mBLEController)) {
                        mBLEController.stop();
                        mBLEController = null;
                    }
                } else {
                    if ((null != mBluetoothSPP)) {
                        mBluetoothSPP.onDestroy();
                        mBluetoothSPP = null;
                    }
                }
                mCustomDialog = new CustomDialog(mContext, com.telronia.android.health.R.style.DialogTheme);
                mCustomDialog.setCanceledOnTouchOutside(false);
                mCustomDialog.show();
                Log.e("tag", "mCustomDialog--------------" + mCustomDialog);
                // The dialog is sized to half the screen in each direction: on a 1080 by 1920
                // screen it becomes 540 by 960 pixels.
                WindowManager m = mActivity.getWindowManager();
                Display d = m.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                d.getMetrics(dm);
                WindowManager.LayoutParams p = mCustomDialog.getWindow()
                        .getAttributes(); // 获取对话框当前的参数值
                p.width = dm.widthPixels / 2; // 宽度设置为屏幕的一半
                p.height = dm.heightPixels / 2;//高度设置为屏幕的一半

                mCustomDialog.getWindow().setAttributes(p);
                if (version > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // The position is passed as a string along with the value 17, and startScan
                    // begins the search; results come back through the ExchangeInterface callbacks
                    // below.
                    mBLEController = new BLEController(mContext, this, 17, String.valueOf(equipmentPosition));
                    mBLEController.startScan();
                } else {
                    mBluetoothSPP = new BluetoothSPP(mContext, this, 17);
                    // Always true right after the constructor; the scan then starts on the serial
                    // path.
                    if ((null != mBluetoothSPP)) {
                        mBluetoothSPP.startScan();
                    }
                }
            } else {
                mAif.showPage(-1, 5, -1, null, -1,
                        MAnimation.push_left_in, MAnimation.push_left_out);
            }

        } else {
            Toast.makeText(mContext, "蓝牙传输有误", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Object resultObj, int responseId, int serialNumber) {

        // Only response 18 is handled: a serial number of 200 means the body can be parsed into
        // updatesObj, anything else shows the network error.
        switch (responseId) {
            case 18:
                if (serialNumber != 200) {
                    mHandler.sendEmptyMessage(ERROR_CODE);
                } else {
                    // updatesObj is set before the message is sent, so mHandler sees the parsed
                    // value when it handles SOFTWARE_UPDATE.
                    updatesObj = Tools.getUpdatesJson((String) resultObj);
                    mHandler.sendEmptyMessage(SOFTWARE_UPDATE);
                }

                break;

            default:
                break;
        }

    }

    /**
     * Parsed update reply from onResult; mHandler builds an UpdateManager only when it is not
     * null.
     */
    private UpdatesObj updatesObj;

    /**
     * Main-thread handler for the reading callbacks: code 2 opens page 20 after an ECG, and 78 and
     * 79 show the body and blood-pressure error toasts. Any other code reaches default and does
     * nothing here.
     */
    Handler aHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    mAif.showPage(-1, 20, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                    break;
                case 78:
                    Toast.makeText(mContext, R.string.bluetooth_body_error, Toast.LENGTH_LONG).show();
                    break;
                case 79:
                    Toast.makeText(mContext, R.string.bluetooth_nibp_error, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 头像上传结果
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10: {
                    pd.dismiss();
                    String result = (String) msg.obj;
                    mAif.showAlert(mContext.getResources().getString(R.string.up_pic_fail) + result.toString());
                    break;
                }
                // Code 11 with a non-null result writes the returned image path into the imgpath
                // column of the iccard row that matches the current login's column and value.
                case 11: {
                    pd.dismiss();
                    String result = (String) msg.obj;
                    Log.e("tag", "resultStr" + result);
                    if (result != null) {
                        mAif.showAlert(mContext.getResources().getString(R.string.up_pic_success));
                        ContentValues values = new ContentValues();
                        String number = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
                        String sqlWhere = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
                        String[] args = {number};
                        values.put("imgpath", result.toString());
                        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        db.update("iccard", values, sqlWhere + "=?", args);
                        db.close();
                        dbHelper.close();
                    } else {
                        mAif.showAlert(mContext.getResources().getString(R.string.up_pic_fail));
                    }
                    break;
                }
                default:
                    pd.dismiss();
                    break;
            }
            return false;
        }
    });

    /**
     * Public handler that receives network and upload results: SOFTWARE_UPDATE (0) and ERROR_CODE
     * (258) come from onResult, and 200, 907, 909 and 1115 are handled as toasts or a log. 4097
     * comes from the Bluetooth event handler.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("tag", "msg====" + msg.toString());
            switch (msg.what) {
                case SOFTWARE_UPDATE:
                    if (updatesObj != null) {
                        UpdateManager um = new UpdateManager(mContext);
                    }
                    break;
                case ERROR_CODE:
                    mAif.showAlert(R.string.toast_net_error);
                    break;
                case 200:
                    ToastUtils.show(mContext, "上传成功", Toast.LENGTH_SHORT);
                    break;
                case 907:
                    ToastUtils.show(mContext, "上传失败", Toast.LENGTH_SHORT);
                    break;
                case 1115:
                    // For 1115 msg.obj is cast to int, so the sender has to put an Integer there,
                    // or the cast throws.
                    int error = (int) msg.obj;
                    Log.e("tag", "error" + error);
                    break;
                case 909:
                    ToastUtils.show(mContext, "请输入正确身份证", Toast.LENGTH_SHORT);
                    break;

                case 4097:
                    // 4097 walks the event handler's BLE device list, and mBtDevice ends up
                    // holding the last entry.
                    mbtDevicesList = mBtEventHandler.getBleDeviceLists();
                    for (BluetoothIBridgeDevice mbtDevice : mbtDevicesList) {
                        mBtDevice = mbtDevice;
                        String deviceName = mBtDevice.getDeviceName();    //获取蓝牙名称
                        if ((deviceName.equals("telronia") && deviceName != "telronia")
                                || (deviceName.equals("yicheng") && deviceName != "yicheng")) {  //根据name来过滤蓝牙设备

                        } else {   //不进行操作
                            continue;
                        }

                    }
                    break;
            }
        }
    };

    /**
     * 蓝牙连接超时的timer
     */
    private class TimeCount extends CountDownTimer {
        /**
         * For example, new TimeCount(60000, 1000) ticks every second for a minute and then calls
         * onFinish.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * The timer is only cancelled by the dialog's cancel button, so on timeout both the dialog
         * close and the not-found alert happen here.
         */
        @Override
        public void onFinish() {
            // 计时完毕时触发
            gDialog.dismiss();
            mAif.showAlert(R.string.toast_not_bluetooth);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    private static final int FAST_CLICK_DELAY_TIME = 500;  // 快速点击间隔
    private long lastClickTime = 0;  // 上次点击的时间

    /**
     * Both buttons are screened by HDUrl.isFastClick(); agreeing commits the flag so the
     * constructor skips this dialog from then on, and disagreeing finishes the host.
     */
    public void showServiceDetail() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.id_statement)
                .setMessage(mContext.getResources().getString(R.string.service_detail))
                .setPositiveButton(R.string.id_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (!HDUrl.isFastClick()) {
                                    SharedPreferences mIsTollge = PreferenceManager.getDefaultSharedPreferences(mContext);
                                    // 第一次使用启动应用将存储值变为true
                                    SharedPreferences.Editor storyCountEditor = mIsTollge.edit();
                                    storyCountEditor.putBoolean("statement", true);
                                    // commit() writes synchronously, so the flag is stored before
                                    // the dialog closes.
                                    storyCountEditor.commit();
                                    dialog.dismiss();
                                }
                            }
                        }).setNegativeButton(R.string.id_disagree,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (!HDUrl.isFastClick()) {
                                    mAif.finish();
                                    dialog.dismiss();
                                }
                            }
                        }).create();
        alertDialog.show();
    }

    /**
     * Either answer stores openbluetooth as true so the prompt is not repeated by code that checks
     * the flag, but only the start button goes on to startBluetooh.
     */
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
                            // 坚持
                            SharedPreferences mIsTollge = PreferenceManager.getDefaultSharedPreferences(mContext);
                            SharedPreferences.Editor storyCountEditor = mIsTollge.edit();
                            storyCountEditor.putBoolean("openbluetooth", true);
                            storyCountEditor.commit();
                            dialog.dismiss();
                            startBluetooh();
                        }
                    }
                });
        builder.setNegativeButton(R.string.id_noconnect,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!HDUrl.isFastClick()) {
                            // 放弃
                            SharedPreferences mIsTollge = PreferenceManager.getDefaultSharedPreferences(mContext);
                            SharedPreferences.Editor storyCountEditor = mIsTollge.edit();
                            storyCountEditor.putBoolean("openbluetooth", true);
                            storyCountEditor.commit();
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Replaces the static gDialog with a new connecting dialog; its cancel button also stops the
     * timer, so the timeout alert does not follow a user cancel.
     */
    public void connectionDialog() {
        gDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.id_prompt)
                .setMessage(
                        mContext.getResources().getString(R.string.label_connecting_bluetooth))
                .setNegativeButton(R.string.id_cancel,
                        new DialogInterface.OnClickListener() {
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
     * The timer starts first, so the 60-second timeout counts from before the dialog appears and
     * the scan begins.
     */
    private void startBluetooh() {
        time.start();
        connectionDialog();
        searchDevice();
    }

    public boolean searchMatchingDevice() {
        boolean isRscFound = false;
        // Returns true if any bonded device is named "telronia" or "yicheng". Any exception, such
        // as no adapter yet, leaves the result false.
        try {
            // With no adapter yet, mBtAdapter is null and the call throws, which the empty catch
            // turns into a false result.
            mDevice = mBtAdapter.getBondedDevices();
            if (mDevice.size() > 0) {
                for (BluetoothIBridgeDevice device : mDevice) {
                    String deviceName = device.getDeviceName();
                    if (deviceName.equals("telronia") || deviceName == "telronia"
                            || deviceName.equals("yicheng") || deviceName == "yicheng") {
                        isRscFound = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return isRscFound;
    }

    public void searchDevice() {
        // The flag chooses a BLE scan (true) or a classic scan (false) in the event handler.
        if (mIsBleBluetooth) {
            mBtEventHandler.scan(true);
        } else {
            mBtEventHandler.scan(false);
        }
    }

    /**
     * Keeps mBtAdapter, the event handler and mBtMessage in step with the adapter that the bound
     * service creates and destroys.
     */
    private ServiceBinder.BluetoothAdapterListener serviceListener = new ServiceBinder.BluetoothAdapterListener() {

        @Override
        public void onBluetoothAdapterDestroyed() {
            // On destruction every holder is cleared, so disconnect code that reads mBtAdapter
            // afterwards sees null.
            mBtEventHandler.setBluetoothAdapter(null);
            mBtAdapter = null;
            if (mBtMessage != null)
                mBtMessage.setBluetooth(null, null);
        }

        @Override
        public void onBluetoothAdapterCreated(BluetoothIBridgeAdapter adapter) {
            mBtEventHandler.setBluetoothAdapter(adapter);
            mBtAdapter = adapter;
            // mBtMessage gets the adapter and handler only when all three are present.
            if ((mBtMessage != null) && (mBtEventHandler != null) && (mBtAdapter != null))
                mBtMessage.setBluetooth(mBtAdapter, mBtEventHandler);
        }

    };

    @Override
    public void onStateResponed(int cmd) {
        Log.e("tb", "onStateResponed = " + cmd);
        switch (cmd) {
            case 2:
                // These cases do nothing when no scan dialog has been made yet.
                if (mCustomDialog == null) {
                    break;
                }
                mCustomDialog.dismiss();
                break;
            case 3:
                if (mCustomDialog == null) {
                    break;
                }
                mCustomDialog.setProcessbarText(3);
                break;
            case 4:
                if (mCustomDialog == null) {
                    break;
                }
                mCustomDialog.setProcessbarText(4);
                break;
            case 5:
                if (mCustomDialog == null) {
                    break;
                }
                mCustomDialog.dismiss();
                break;
            case 6:
                if (mCustomDialog == null) {
                    break;
                }
                mCustomDialog.setProcessbarText(6);
                break;
            case 7:
                if (mCustomDialog == null) {
                    break;
                }
                mCustomDialog.setProcessbarText(7);
                break;
            case 9:
                if (mCustomDialog == null) {
                    break;
                }
                mCustomDialog.setProcessbarText(9);
                mCustomDialog.dismiss();
                mAif.showAlert(R.string.label_device_notfind);
                break;
            case 10:
                if (mCustomDialog == null) {
                    break;
                }
                mCustomDialog.setProcessbarText(10);
                break;
            case 13:
                if (mCustomDialog == null) {
                    break;
                }
                mCustomDialog.setProcessbarText(13);
                break;
            case 14:
                if (mCustomDialog == null) {
                    break;
                }
                mCustomDialog.setProcessbarText(14);
                break;
            // Case 15 sets the same progress text as case 14 before closing the dialog.
            case 15:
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
     * 实时保存数据到本地
     *
     * @param type
     */
    private void WriteData(int type) {
        //保存数据到本地
        SharedPreferences pref = mContext.getSharedPreferences("typedata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("type", type);
        editor.commit();
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getWritableDatabase();
        // Every row is deleted first, so the query below finds none and the else branch inserts a
        // single row; typeW then holds only this login's latest type.
        db.execSQL("delete from typeW");
        Cursor cursor2 = db.query("typeW", new String[]{"id", "card", "type", "phone", "idcardactived"}, null, null, null, null, null);
        if ((cursor2.getCount() != 0) && (cursor2 != null)) {
            cursor2.moveToFirst();
            for (int i = 0; i < cursor2.getCount(); i++) {
                String cardtable = cursor2.getString(cursor2.getColumnIndex(where));
                if (!icCard.equals(cardtable)) {
                    ContentValues values = new ContentValues();
                    values.put(where, icCard);
                    values.put("type", type);
                    db.insert("typeW", null, values);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(where, icCard);
                    values.put("type", type);
                    db.update("typeW", values, where + "=?", new String[]{icCard});
                }
                cursor2.moveToNext();
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(where, icCard);
            values.put("type", type);
            db.insert("typeW", null, values);
        }
        cursor2.close();
        db.close();
        dbHelper.close();
    }

    /**
     * On the BLE path it disconnects only a device the controller still holds that reports itself
     * connected, using the LE or classic call as the controller's mUseBleBluetooth flag says. On
     * the serial path it disables mBluetoothSPP instead.
     */
    private void bleDisconnectted() {
        if (version > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            BluetoothIBridgeDevice device;
            // mBLEController must not be null here; the callbacks that call this method run during
            // a scan that equipmentClick started with it.
            device = mBLEController.getBleDeviceObj();
            if (device == null) {
                return;
            }
            if (device.isConnected() == true) {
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

    /**
     * 心电处理
     */
    @Override
    public void onEcgChanged(EcgData data) {
        // The recording is finished, so the flag is cleared and a new recording opens the
        // landscape page again.
        isShowEcgView = false;
        homePageFragment.setData(data);
        mCustomDialog.dismiss();
        String path = data.getPath();
        int hr = data.getHr();
        // The latest ECG summary is also kept in the ecgHistory1 preferences: heart rate, file
        // path, formatted time, and a position reset to 0.
        SharedPreferences pref = mContext.getSharedPreferences("ecgHistory1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt("hr", hr);
        editor.putString("path", path);
        editor.putString("time", Tools.getStrTime(String.valueOf(data.getSystemTime())));
        editor.putInt("pos", 0);

        editor.commit();

        mCustomDialog.dismiss();
        Message ecg = aHandler.obtainMessage();
        ecg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putInt("hr", data.getHr());
        bundle.putLong("time", data.getSystemTime());
        ecg.setData(bundle);
        // Order: record the type, copy the user's password, login value and login type onto the
        // reading, then save it; saveEcg uses these fields for the database row and the upload.
        WriteData(2);
        data.setPwd(userInfoBean.getPwd());
        data.setIccard(icCard);
        data.setType(type);
        saveEcg(data);
        // Sent once the recording is saved: page 20 reads its file when it opens, and this
        // callback runs off the main thread.
        ecg.sendToTarget();
        bleDisconnectted();
    }

    /**
     * 血糖
     */
    @Override
    public void onGluChanged(GluData data) {
        mCustomDialog.dismiss();
        homePageFragment.setData(data);
        // Only the first glucose reading after a device pick is saved and sent; later ones still
        // reach the home fragment and trigger a disconnect.
        if (isGlu) {
            isGlu = false;
            mCustomDialog.dismiss();
            Message glu = aHandler.obtainMessage();
            glu.what = 6;
            Bundle bundle = new Bundle();
            bundle.putDouble("glu", data.getGlu());
            bundle.putLong("time", data.getSystemTime());
            glu.setData(bundle);
            glu.sendToTarget();
            WriteData(6);
            data.setPwd(userInfoBean.getPwd());
            data.setIccard(icCard);
            data.setType(type);
            saveGlu(data);
            bleDisconnectted();

        }
        bleDisconnectted();
    }

    /**
     * 血氧
     */
    @Override
    public void onSpo2Changed(Spo2Data data) {

        homePageFragment.setData(data);

        Message spo2 = aHandler.obtainMessage();
        spo2.what = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("pr", data.getPr());
        bundle.putInt("vspo2", data.getVspo2());
        bundle.putLong("time", data.getSystemTime());
        spo2.setData(bundle);
        spo2.sendToTarget();
        WriteData(1);
        data.setPwd(userInfoBean.getPwd());
        data.setIccard(icCard);
        data.setType(type);
        saveSpo2(data);
        bleDisconnectted();
        mCustomDialog.dismiss();

    }

    @Override
    public void onNibpChanged(NibpData data) {
        mCustomDialog.dismiss();
        homePageFragment.setData(data);
        // Same once-per-pick gate as glucose, through the shared isGlu flag.
        if (isGlu) {
            isGlu = false;
            Log.e("tb", "血压数据====" + data.toString());
            mCustomDialog.dismiss();
            Message bp = aHandler.obtainMessage();
            bp.what = 3;
            Bundle bundle = new Bundle();
            bundle.putInt("sbp", data.getSbp());
            bundle.putInt("dbp", data.getDbp());
            bundle.putInt("pr", data.getPr());
            bundle.putLong("time", data.getSystemTime());
            bp.setData(bundle);
            bp.sendToTarget();
            WriteData(3);
            data.setPwd(userInfoBean.getPwd());
            data.setIccard(icCard);
            data.setType(type);
            saveNibp(data);
            bleDisconnectted();
        }
        bleDisconnectted();


    }

    /**
     * 体温
     */
    @Override
    public void onTempChanged(TempData data) {
        mCustomDialog.dismiss();
        homePageFragment.setData(data);
        Message temp = aHandler.obtainMessage();
        temp.what = 5;
        Bundle bundle = new Bundle();
        bundle.putInt("style", data.getStyle());
        bundle.putInt("state", data.getState());
        // TempData's own type field is put in the bundle, so the login type goes into
        // setLoginType, and saveTemp stores it in the loginType column.
        bundle.putInt("type", data.getType());
        bundle.putFloat("temp", data.getTemp());
        bundle.putLong("time", data.getTime());
        temp.setData(bundle);
        temp.sendToTarget();
        WriteData(5);
        data.setPwd(userInfoBean.getPwd());
        data.setIccard(icCard);
        data.setLoginType(type);
        saveTemp(data);
        bleDisconnectted();

    }

    /**
     * 尿液
     */
    @Override
    public void onUrineChanged(UrineData data) {
        mCustomDialog.dismiss();
        homePageFragment.setData(data);
        // Urine results are sent under code 12 and recorded as type 12; each of the eleven test
        // values is copied into the bundle by name.
        Message temp = aHandler.obtainMessage();
        temp.what = 12;
        Bundle bundle = new Bundle();
        bundle.putInt("bil", data.getBil());
        bundle.putFloat("ph", data.getPh());
        bundle.putFloat("sg", data.getSg());
        bundle.putInt("bld", data.getBld());
        bundle.putInt("glu", data.getGlu());
        bundle.putInt("ket", data.getKet());
        bundle.putInt("leu", data.getLeu());
        bundle.putInt("pro", data.getPro());
        bundle.putInt("nit", data.getNit());
        bundle.putInt("ubg", data.getUbg());
        bundle.putInt("vc", data.getVc());
        bundle.putLong("time", data.getSystemTime());
        temp.setData(bundle);
        temp.sendToTarget();
        WriteData(12);
        data.setPwd(userInfoBean.getPwd());
        data.setIccard(icCard);
        data.setType(type);
        saveUrine(data);
        bleDisconnectted();

    }

    /**
     * 血脂
     */
    @Override
    public void onBFChanged(BloodfatData data) {
        mCustomDialog.dismiss();
        homePageFragment.setData(data);

        Log.e("tb", "血脂回传数据结果：" + data.toString());
        Log.e("tb", "总胆固醇：" + data.getChol());
        Log.e("tb", "高密度脂蛋白胆固醇：" + data.getHdlc());
        // These three getter calls have no effect; the same values are formatted into the bundle
        // below.
        data.getTrig();
        data.getLdl();
        data.getRatio();

        Message bdf = aHandler.obtainMessage();
        bdf.what = 7;
        Bundle bundle = new Bundle();
        // Pattern "0.00" gives two decimals with a leading zero: 0.5 becomes "0.50", 5.236 becomes
        // "5.24".
        DecimalFormat df = new DecimalFormat("0.00");
        bundle.putString("chol", df.format(data.getChol()));
        bundle.putString("hdlc", df.format(data.getHdlc()));
        bundle.putString("trig", df.format(data.getTrig()));
        bundle.putString("ldlc", df.format(data.getLdl()));
        bundle.putString("ratio", df.format(data.getRatio()));
        bundle.putString("cholSign", data.getChol_symbol());
        bundle.putString("hdlcSign", data.getHdlc_symbol());
        bundle.putString("trigSign", data.getTrig_symbol());
        bundle.putString("ldlcSign", data.getLdl_symbol());
        bundle.putString("ratioSign", data.getRatio_symbol());
        bundle.putLong("time", data.getSystemTime());
        bdf.setData(bundle);
        bdf.sendToTarget();
        WriteData(7);
        data.setPwd(userInfoBean.getPwd());
        data.setIccard(icCard);
        data.setType(type);
        saveBF(data);
        bleDisconnectted();

    }


    /**
     * 体脂秤
     */
    @Override
    public void onBodyChanged(BodyData data) {
        Log.e("tb", "体成分11---" + data.toString());
        Log.e("tb", "userInfoBean11======================" + userInfoBean);
        // The profile comes from HttpRequestTool by phone when the login has one, otherwise by
        // card; this callback waits for its answer.
        LoginBean.DataBean userInfo = null;
        if (userInfoBean.getPhone() != null) {
            userInfo = HttpRequestTool.getUserInfo(MainActivity._this, userInfoBean.getPhone());
        } else {
            userInfo = HttpRequestTool.getUserInfoCard(MainActivity._this, userInfoBean.getCard());
        }
        // A profile with an empty or "0" height, no birthday, or gender "3" cannot feed the body
        // formulas. The user is sent to page 21 with filter tag 1, on the UI thread, and the
        // device is disconnected without saving.
        if (TextUtils.isEmpty(userInfo.getUser_height()) ||
                userInfo.getUser_height().equals("0") ||
                TextUtils.isEmpty(userInfo.getUser_birthday())
                ||
                userInfo.getUser_gender().equals("3")) {
            //用户信息不完整，跳转完善信息
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FilterObj obj = new FilterObj();
                    obj.setTag(1);
                    mAif.showPage(1,
                            21, -1, obj, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                    Toast.makeText(mActivity, "请您完善信息", Toast.LENGTH_SHORT).show();
                }
            });
            bleDisconnectted();
            return;
        }
        Log.e("tb", "pp---" + data.getPp());
        // The pp value decides the path: "1" means the app computes the composition itself in
        // showInfo, and "2" means the scale supplied the values and they are saved as delivered.
        if (data.getPp().equals("1")) {
            showInfo(data, userInfo);
            homePageFragment.setData(data);
        } else if (data.getPp().equals("2")) {
            data.setPp("2");
            WriteData(10);
            data.setPwd(userInfoBean.getPwd());
            data.setIccard(icCard);
            data.setType(type);
            saveBody(data);
            homePageFragment.setData(data);
            Message body = aHandler.obtainMessage();
            body.what = 10;
            Bundle bundle = new Bundle();
            bundle.putString("pp", data.getPp());
            bundle.putDouble("fat", data.getFat());
            // In this branch getMuscle() is read as a percentage of body weight, so muscle 40 with
            // weight 70 gives 40 / 100 * 70 = 28.
            bundle.putDouble("muscle", data.getMuscle() / 100 * data.getWeight());
            bundle.putDouble("water", data.getWater());
            bundle.putDouble("skl", data.getSkl());
            // Zero or negative visceral fat from the scale is sent as 0.
            if (data.getIfat() <= 0) {
                bundle.putDouble("ifat", 0);
            } else {
                bundle.putDouble("ifat", data.getIfat());
            }
            bundle.putDouble("weight", data.getWeight());
            bundle.putString("bmi", "" + data.getBmi());
            bundle.putInt("bmr", data.getBmr());
            bundle.putLong("time", data.getSystemTime());
            body.setData(bundle);
            body.sendToTarget();

            bleDisconnectted();
        }

    }


    /**
     * Estimates body composition from the scale's weight and resistance plus the profile's age,
     * height and gender, stores the results in data, sends them as message 10 and saves them.
     * Every estimate is rounded to one decimal by Math.round(x * 10) / 10, for example 17.642
     * becomes 176.42, then 176, then 17.6.
     */
    private void showInfo(BodyData data, LoginBean.DataBean userInfo) {
        Log.e("tb", "userInfo=======" + userInfo.toString());
        // Height is parsed before the try, so a non-numeric height throws out of this method
        // rather than reaching the catch below.
        int height = Integer.parseInt(userInfo.getUser_height());
        double age = 0;

        // Any exception inside this try, such as an unparsable birthday, is printed and reported
        // to the user, and the reading is dropped without being saved or sent; the device is then
        // disconnected.
        try {
            // Age is a whole number of years from getAge; a birthday later than now makes getAge
            // throw, which lands in the catch and shows the body-error toast.
            age = Double.parseDouble(String.valueOf(getAge(parse(userInfo.getUser_birthday()))));
            Log.e("tb", "body电阻：" + data.getRes());
            Log.e("tb", "body年龄：" + age);
            Log.e("tb", "body身高：" + height);
            Log.e("tb", "body体重：" + data.getWeight());
            data.setWeight(data.getWeight());
            data.setSex(Integer.parseInt(userInfo.getUser_gender()));

            double Axunge;// 脂肪
            double waterRate;
            double muscleRate;
            double kcal;
            double Bone;// 骨头
            double bmi;
            double bodyAge;// 身体年龄
            double visceralfat;// 内脂
            double protein;
            double fatWeight;
            double bodyFatRate;
            double Muscle;
            double Water;// 水
            double axWeight;
            double bmr;// 基础代谢

            // Gender "1" and "2" each have their own formula set; any other value returns without
            // a message, a save or a disconnect.
            switch (userInfo.getUser_gender()) {
                //分性别一套脂肪的计算
                case "1":   //男
                    // Worked example for a man aged 30, 175 cm, 70 kg, resistance 500: 1.389 +
                    // 24.1911 - 80.6554 + 44.3911 + 28.3262 = 17.642, stored as fat 17.6.
                    Axunge = 0.0463 * age + 24.1911 - 0.460888 * height + data.getWeight() * 0.6341581 + data.getRes() * 0.0566524;
                    Log.e("tb", "Axunge=" + Axunge);
                    Axunge = Math.round(Axunge * 10);
                    Axunge = Axunge / 10;
                    // Water share is 80 minus fat, to one decimal: with fat 17.6 it is (80 - 17.6)
                    // * 10 = 624, so 62.4.
                    waterRate = (80 - Axunge) * 10;
                    waterRate = Math.round(waterRate);
                    waterRate = waterRate / 10;
                    // muscleRate is a percentage. Muscle below turns it into kilograms, and
                    // setMuscle_rate stores the percentage itself.
                    muscleRate = 66.4907 - 0.1919 * age + 0.2279 * height - data.getWeight() * 0.402 - data.getRes() * 0.0514;
                    muscleRate = Math.round(muscleRate * 10);
                    muscleRate = muscleRate / 10;
                    // Rounded to one decimal like the other estimates; it is sent as kcal and
                    // saved in the kcal column.
                    kcal = -180.3347 - 2.4414 * age + 6.7997 * height + data.getWeight() * 12.5974 - data.getRes() * 1.0073;
                    kcal = Math.round(kcal * 10);
                    kcal = kcal / 10;
                    Bone = 1.3991 - 0.00213 * age + height * 0.0105 + data.getWeight() * 0.0205 - data.getRes() * 0.0026;
                    Bone = Math.round(Bone * 10);
                    Bone = Bone / 10;
                    // Height is in centimetres, hence the factor 10000: 70 / (175 * 175) * 10000 =
                    // 22.857, rounded to 22.9.
                    bmi = data.getWeight() / (height * height) * 10000.0;
                    bmi = Math.round(bmi * 10);
                    bmi = bmi / 10;
                    Log.e("tb", "测试完成--" + bmi);
                    // Uses the rounded BMI: 22.9 * 10 * 30 / 270 * 10 = 254.4, rounded to 254, so
                    // 25.4.
                    bodyAge = bmi * 10 * age / 270 * 10;
                    bodyAge = Math.round(bodyAge);
                    bodyAge = bodyAge / 10;
                    // With BMI 22.9 and age 30: (132382.61 + 507 + 605.48) / 10000 - 6 = 7.35,
                    // rounded to 7.3; any negative result is clamped to 0.
                    visceralfat = ((578.09 * bmi * 10 + 16.9 * age + 934.18 - 328.7) / 10000 - 6);
                    visceralfat = Math.round(visceralfat * 10);
                    visceralfat = visceralfat / 10;
                    if (visceralfat < 0) {
                        visceralfat = 0;
                    }
                    // Protein follows from the rounded muscle share: 46.8 / 2 - 3 = 20.4.
                    protein = muscleRate / 2 - 3;
                    protein = Math.round(protein * 10);
                    protein = protein / 10;
                    // Fat mass in kg from the fat share: 70 * 17.6 / 100 = 12.32, so 12.3; the
                    // body-fat rate below divides it back by weight, 12.3 / 70 gives 17.6.
                    fatWeight = Math.round(data.getWeight() * Axunge / 100.0 * 10);
                    fatWeight = fatWeight / 10;
                    if (fatWeight < 0) {
                        fatWeight = 0;
                    }
                    bodyFatRate = fatWeight / data.getWeight() * 100 * 10;
                    bodyFatRate = Math.round(bodyFatRate);
                    bodyFatRate = bodyFatRate / 10;
                    Muscle = Math.round(data.getWeight() * muscleRate / 100.0 * 10);
                    Muscle = Muscle / 10;
                    Water = Math.round(data.getWeight() * waterRate / 100.0 * 10);
                    Water = Water / 10;
                    // Lean mass is weight minus fat mass: (70 - 12.3) = 57.7.
                    axWeight = Math.round((data.getWeight() - fatWeight) * 10);
                    axWeight = axWeight / 10;

                    // Basal metabolism is chosen by age band: 18 to 30, over 30 to 60, over 60;
                    // under 18 it is 0. At 30 years and 70 kg it is 70 * 15.3 + 679 = 1750.
                    if (age <= 30 && age >= 18) {
                        bmr = data.getWeight() * 15.3 + 679;
                    } else if (age > 30 && age <= 60) {
                        bmr = data.getWeight() * 11.6 + 879;
                    } else if (age > 60) {
                        bmr = data.getWeight() * 13.5 + 487;
                    } else {
                        bmr = 0;
                    }

                    data.setBmi(bmi);
                    data.setAge((int) age);
                    data.setHeight(Double.parseDouble(userInfo.getUser_height()));
                    // A negative fat estimate is stored as 0, but the bundle below still sends the
                    // unclamped Axunge only when it was non-negative, since the variable itself is
                    // reset here.
                    if (Axunge < 0) {
                        Axunge = 0;
                        data.setFat(Axunge);
                    } else {
                        data.setFat(Axunge);
                    }
                    data.setIfat(visceralfat);
                    data.setMuscle(Muscle);
                    data.setSkl(Bone);
                    data.setWater(Water);
                    Log.e("tag", "bmr====" + bmr);
                    data.setBmr((int) bmr);
                    data.setSystemTime(data.getSystemTime());
                    // The result is marked pp "1", the same value the scale sent for this path.
                    data.setPp("1");
                    data.setAxWeight(axWeight);
                    if (bodyFatRate < 0) {
                        bodyFatRate = 0;
                        data.setBf_rate(bodyFatRate);
                    } else {
                        data.setBf_rate(bodyFatRate);
                    }
                    data.setWet(waterRate);
                    data.setKcal(kcal);
                    data.setPhysical_age(bodyAge);
                    data.setProtein(protein);
                    data.setMuscle_rate(muscleRate);
                    break;
                case "2":   //女
                    // Female formula set: the same inputs with different coefficients; water below
                    // also uses a 0.96 factor, so fat 30 gives (80 - 30) * 0.96 = 48.0.
                    Axunge = 0.0443 * age + 43.1912 - 0.5008 * height + data.getWeight() * 0.7042 + data.getRes() * 0.0449;
                    Axunge = Math.round(Axunge * 10);
                    Axunge = Axunge / 10;
                    waterRate = (80 - Axunge) * 0.96 * 10;
                    waterRate = Math.round(waterRate);
                    waterRate = waterRate / 10;
                    muscleRate = 58.4907 - 0.1919 * age + 0.2278 * height - data.getWeight() * 0.402 - data.getRes() * 0.0514;
                    muscleRate = Math.round(muscleRate * 10);
                    muscleRate = muscleRate / 10;
                    kcal = 382.3347 - 2.441487 * age + 4.5998 * height + data.getWeight() * 14.5974 - data.getRes() * 1.197371;
                    kcal = Math.round(kcal * 10);
                    kcal = kcal / 10;
                    Bone = 2.1191 - 0.00213 * age + height * 0.0059 + data.getWeight() * 0.010501 - data.getRes() * 0.001599;
                    Bone = Math.round(Bone * 10);
                    Bone = Bone / 10;
                    bmi = data.getWeight() / (height * height) * 10000.0;
                    bmi = Math.round(bmi * 10);
                    bmi = bmi / 10;
                    bodyAge = bmi * 10 * age / 240 * 10;
                    bodyAge = Math.round(bodyAge);
                    bodyAge = bodyAge / 10;
                    // The female visceral-fat estimate divides by 3 instead of subtracting 6.
                    visceralfat = (578.09 * bmi * 10 + 16.9 * age + 1868.36 - 328.7) / 10000 / 3;
                    visceralfat = Math.round(visceralfat * 10);
                    visceralfat = visceralfat / 10;
                    if (visceralfat < 0) {
                        visceralfat = 0;
                    }
                    protein = muscleRate / 2 - 3;
                    protein = Math.round(protein * 10);
                    protein = protein / 10;
                    fatWeight = Math.round(data.getWeight() * Axunge / 100.0 * 10);
                    fatWeight = fatWeight / 10;
                    if (fatWeight < 0) {
                        fatWeight = 0;
                    }
                    bodyFatRate = fatWeight / data.getWeight() * 100 * 10;
                    bodyFatRate = Math.round(bodyFatRate);
                    bodyFatRate = bodyFatRate / 10;
                    if (bodyFatRate < 0) {
                        bodyFatRate = 0;
                    }
                    Muscle = Math.round(data.getWeight() * muscleRate / 100.0 * 10);
                    Muscle = Muscle / 10;
                    Water = Math.round(data.getWeight() * waterRate / 100.0 * 10);
                    Water = Water / 10;
                    axWeight = Math.round((data.getWeight() - fatWeight) * 10);
                    axWeight = axWeight / 10;
                    Log.e("tb", "bmi---" + bmi);
                    Log.e("tb", "Axunge---" + Axunge);
                    Log.e("tb", "muscleWeight---" + Muscle);
                    Log.e("tb", "water---" + Water);
                    Log.e("tb", "Bone---" + Bone);
                    Log.e("tb", "visceralfat---" + visceralfat);
                    Log.e("tb", "visceralfat123---" + visceralfat);

                    if (age <= 30 && age >= 18) {
                        bmr = data.getWeight() * 14.7 + 496;
                    } else if (age > 30 && age <= 60) {
                        bmr = data.getWeight() * 8.7 + 829;
                    } else if (age > 60) {
                        bmr = data.getWeight() * 10.5 + 596;
                    } else {
                        bmr = 0;
                    }

                    data.setBmi(bmi);
                    data.setWeight(data.getWeight());
                    data.setAge((int) age);
                    data.setHeight(Double.parseDouble(userInfo.getUser_height()));
                    if (Axunge < 0) {
                        Axunge = 0;
                        data.setFat(Axunge);
                    } else {
                        data.setFat(Axunge);
                    }
                    data.setIfat(visceralfat);
                    data.setMuscle(Muscle);
                    data.setSkl(Bone);
                    data.setWater(Water);
                    Log.e("tag", "bmr===" + bmr);
                    data.setBmr((int) bmr);
                    data.setSystemTime(data.getSystemTime());
                    data.setPp("1");
                    data.setAxWeight(axWeight);
                    if (bodyFatRate < 0) {
                        bodyFatRate = 0;
                        data.setBf_rate(bodyFatRate);
                    } else {
                        data.setBf_rate(bodyFatRate);
                    }
                    data.setWet(waterRate);
                    data.setKcal(kcal);
                    data.setPhysical_age(bodyAge);
                    data.setProtein(protein);
                    data.setMuscle_rate(muscleRate);
                    break;

                default:
                    return;
            }

            // Every computed figure is sent under code 10, and the time key carries the reading's
            // system time; tizhilv holds the body-fat rate and Muscle the muscle share.
            Message body = aHandler.obtainMessage();
            body.what = 10;
            Bundle bundle = new Bundle();
            bundle.putString("pp", data.getPp());
            bundle.putDouble("fat", Axunge);
            bundle.putDouble("muscle", Muscle);
            bundle.putDouble("water", Water);
            bundle.putDouble("skl", Bone);
            bundle.putDouble("ifat", visceralfat);
            bundle.putDouble("weight", data.getWeight());
            bundle.putDouble("bmi", bmi);
            bundle.putInt("bmr", data.getBmr());
            bundle.putLong("time", data.getSystemTime());
            bundle.putDouble("wet", waterRate);
            bundle.putDouble("protein", protein);
            bundle.putDouble("bodyAge", bodyAge);
            bundle.putDouble("Muscle", muscleRate);
            bundle.putDouble("kcal", kcal);
            bundle.putDouble("tizhilv", bodyFatRate);
            bundle.putDouble("axWeight", axWeight);
            body.setData(bundle);
            body.sendToTarget();

            // The reading is saved only after the message is sent; saveBody stores the derived
            // fields that were set above.
            WriteData(10);
            data.setPwd(userInfoBean.getPwd());
            data.setIccard(icCard);
            data.setType(type);
            saveBody(data);
            bleDisconnectted();
        } catch (Exception e) {
            e.printStackTrace();
            aHandler.sendEmptyMessage(78);
            bleDisconnectted();
        }
    }

    /**
     * Whole years between the birthday and now: the year difference, minus one if this year's
     * birthday is still ahead. With a year difference of 30, a birthday on the 10th of the current
     * month gives 29 when today is the 9th and 30 from the 10th on.
     */
    public int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Parses a "yyyy-MM-dd" birthday; text that does not match throws ParseException.
     */
    public Date parse(String strDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(strDate);
    }

    /**
     * 等待横屏页面创建好心电图控件后取得它
     */
    private EcgView getEcgView(int nType) {
        // Spins without sleeping until the landscape page stores its view in GlobalVariables, so
        // the calling thread is blocked until that page is up; type 2 switches the view to
        // real-time mode.
        GlobalVariables global = (GlobalVariables) mContext
                .getApplicationContext();
        EcgView ecgView = null;
        while (true) {
            if (ecgView == null) {
                ecgView = global.getView();
            } else {
                break;
            }
        }
        if (nType == 2) {
            ecgView.enableRealMode();
        } else {
            ecgView.disableRealMode();
        }
        return ecgView;
    }

    @Override
    public void onEcgWaveChanged(ArrayList<Integer> ecgDatas, int nEcgType,
                                 int nHr, int state) {
        // Handles each ECG wave packet: the first one opens the landscape page and takes its view
        // and handler, and each packet is then drawn there.
        int numPoints = ecgDatas.size();
        Log.e("size大小”", "" + numPoints);
        // Only the first wave packet of a recording opens the landscape page. isShowEcgView stays
        // true until the recording ends (onEcgChanged) or onResume clears it and disconnects the device.
        if (!isShowEcgView) {
            isShowEcgView = true;
            // Maps device type 1 to extra 0 and any other type to extra 1.
            int Extra_EcgType = nEcgType == 1 ? 0 : 1;
            Intent intent = new Intent();
            intent.setClass(mContext, HorizontalActivity.class);
            intent.putExtra("Extra_EcgType", Extra_EcgType);
            intent.putExtra("hr", nHr);
            intent.putExtra("state", state);
            mContext.startActivity(intent);
            mEcgView = getEcgView(nEcgType);
            // After the view is found, a one-second pause comes before the shared view is cleared;
            // clearing it makes the next recording wait for the new page's view.
            threadDelayMs(1000);
            GlobalVariables global = (GlobalVariables) mContext
                    .getApplicationContext();
            global.setView(null);
            hrHandler = global.getHandler();
        }
        if (mEcgView != null) {
            // In real-time mode the first sample is passed with true, then every sample, the first
            // included, with false; the heart rate goes to the landscape page's handler as message
            // 16. Other types hand over the whole list at once.
            if (nEcgType == 2) {
                mEcgView.setEcgData(true, ecgDatas.get(0));
                for (int i = 0; i < numPoints; i++) {
                    mEcgView.setEcgData(false, ecgDatas.get(i));
                }
                Message msg = new Message();
                msg.what = 16;
                msg.arg1 = nHr;
                hrHandler.sendMessage(msg);
            } else {
                mEcgView.showEcgFileDatas(ecgDatas);
            }
        }

    }

    /**
     * Interruption is printed and the sleep ends early, with no flag restored.
     */
    private void threadDelayMs(int delay) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public UserInfo getUserInfo() {
        SharedPreferences preferences = mContext.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        UserInfo userInfo = null;
        db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from iccard", null);
        if ((cursor != null) && (cursor.getCount() != 0)) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String cardtable = cursor.getString(cursor.getColumnIndex(where));
                if (icCard.equals(cardtable)) {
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

                    //没有生日时年龄默认25
                    int age = 25;
                    Log.e("tag", "age1111=====" + age);
                    if (birthday != null) {
                        // Age uses only the first four characters of the birthday as a year: a
                        // year 40 below the current one gives 40 whatever the month and day. With
                        // no birthday it stays 25.
                        String year = birthday.substring(0, 4);
                        Calendar cal = Calendar.getInstance();
                        int yearNow = cal.get(Calendar.YEAR);
                        age = yearNow - Integer.parseInt(year);
                        Log.e("tag", "age122321=====" + age);
                    }
                    userInfo = new UserInfo(icCard, String.valueOf(age), weight, tall, iccardactived, crowd, gender, name, imgpath, idcardactived, phone, pswd);
                }
            }
        }
        cursor.close();
        db.close();
        dbHelper.close();
        return userInfo;
    }

    /**
     * 读取最新的一条血糖记录
     *
     * @return
     */
    private GluData showLastGlu() {
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;

        db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from gluW", null);
        GluData lastData = null;
        if ((cursor != null) && (cursor.getCount() != 0)) {
            while (cursor.moveToNext()) {
                int isup = cursor.getInt(cursor.getColumnIndex("isup"));
                String cardtable = cursor.getString(cursor.getColumnIndex(where));
                if (icCard.equals(cardtable)) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    float glu = cursor.getFloat(cursor.getColumnIndex("glu"));
                    String card = cursor.getString(cursor.getColumnIndex("card"));
                    String pwd = cursor.getString(cursor.getColumnIndex("pswd"));
                    int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
                    Log.i("TAG", "id = " + id + ",time = " + time + ",glu =" + glu + ",card = " + card + ",device = " + deviceid);
                    lastData = new GluData();
                    lastData.setId(id);
                    lastData.setSystemTime(time);
                    lastData.setGlu(glu);
                    lastData.setIsup(isup);
                    lastData.setDeviceId(deviceid);
                    lastData.setIccard(card);
                    lastData.setPwd(pwd);

                }
            }
        }
        cursor.close();
        db.close();
        dbHelper.close();
        return lastData;
    }


    /**
     * Same pattern for ecgW: the last matching row is returned, or null when the table has none
     * for this login.
     */
    private EcgData showLastEcg() {
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("ecgW", new String[]{"id", "time", "hr", "deviceid", "isup", "path", "card", "pswd", "phone", "idcardactived"}, null, null, null, null, null);
        EcgData lastData = null;
        if ((cursor != null) && (cursor.getCount() != 0)) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String cardtable = cursor.getString(cursor.getColumnIndex(where));
                if (icCard.equals(cardtable)) {
                    lastData = new EcgData();
                    lastData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    lastData.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
                    lastData.setHr(cursor.getInt(cursor.getColumnIndex("hr")));
                    lastData.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
                    lastData.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                    lastData.setPath(cursor.getString(cursor.getColumnIndex("path")));
                    lastData.setIccard(cursor.getString(cursor.getColumnIndex("card")));
                    lastData.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
                    Log.e("tag", "setHr.toString===" + cursor.getInt(cursor.getColumnIndex("hr")));
                }
            }
        }
        cursor.close();
        db.close();
        dbHelper.close();
        return lastData;
    }

    /**
     * The home fragment is committed directly, and mIndex is already 0, so setIndexSelected(0)
     * returns without a second transaction.
     */
    private void initFragment() {
        homePageFragment = new HomePageFragment();
        FindFragment findFragment = new FindFragment();
        SchoolOfHealthFragment schoolOfHealthFragment = new SchoolOfHealthFragment();
        UserFragment userFragment = new UserFragment();
        mFragments = new Fragment[]{homePageFragment, findFragment, schoolOfHealthFragment, userFragment};
        mContext.getFragmentManager().beginTransaction().replace(com.telronia.android.health.R.id.frame_layout_main, homePageFragment).commit();
        setIndexSelected(0);
    }

    /**
     * Commits a new user fragment; setIndexSelected(3) then records index 3 and, only when mIndex
     * was not already 3, replaces it with the stored user fragment from mFragments.
     */
    private void initFragmentUser() {
        UserFragment userFragment = new UserFragment();
        mContext.getFragmentManager().beginTransaction().replace(com.telronia.android.health.R.id.frame_layout_main, userFragment).commit();
        setIndexSelected(3);
    }

    private void initView() {
        RadioGroup mRadioGroup = (RadioGroup) mView.findViewById(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e("tag", "group.getChildCount()-----" + group.getChildCount());
                // Radio children 0, 1, 3 and 4 map to fragments 0 to 3; child 2 has no fragment,
                // and a check on it leaves the container unchanged.
                if (isLogin) {
                    for (int i = 0; i < group.getChildCount(); i++) {
                        if (i == 0) {
                            rb = (RadioButton) group.getChildAt(0);
                            if (rb.isChecked()) {
                                setIndexSelected(0);
                                break;
                            }
                        } else if (i == 1) {
                            rb = (RadioButton) group.getChildAt(1);
                            if (rb.isChecked()) {
                                setIndexSelected(1);
                                break;
                            }
                        } else if (i == 3) {
                            rb = (RadioButton) group.getChildAt(3);
                            if (rb.isChecked()) {
                                setIndexSelected(2);
                                break;
                            }
                        } else if (i == 4) {
                            rb = (RadioButton) group.getChildAt(4);
                            if (rb.isChecked()) {
                                setIndexSelected(3);
                                break;
                            }
                        }

                    }
                } else {
                    //如果当前未登录，则跳转登录界面
                    mAif.showPage(-1, 5, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });
    }

    private void setIndexSelected(int index) {
        // Selecting the index already shown does nothing; mIndex changes only after a replace has
        // been committed.
        if (mIndex == index) {
            return;
        }
        FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
        Log.e("tag", "mIndex=======" + mIndex);
        if (mFragments != null) {
            ft.replace(com.telronia.android.health.R.id.frame_layout_main, mFragments[index]);
            ft.commit();
            mIndex = index;
        }
    }

    /**
     * 初始化控件
     */
    private void init(View view) {
        // The lookup uses mView, the same view the constructor received and stored before calling
        // init.
        TextView dataFetch = (TextView) mView.findViewById(R.id.data_fetch);
        dataFetch.setOnClickListener(this);
    }

    /**
     * 存入数据库
     */
    private void saveGlu(GluData gluData) {
        // Each save follows the same order: insert a row with the time, values, device id, login
        // column and login type, marked with isup -1, close the database, then upload if logged
        // in.
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", gluData.getSystemTime());
        values.put("glu", gluData.getGlu());
        values.put("deviceid", gluData.getDeviceId());
        values.put(where, icCard);
        values.put("pswd", gluData.getPwd());
        values.put("isup", "-1");
        values.put("type", type);
        db.insert("gluW", null, values);
        db.close();
        dbHelper.close();
        if (isLogin) {
            // With Tools.checkNet passing but no connected active network, a toast is posted to
            // the main looper and the upload is still attempted.
            if (Tools.checkNet(mContext)) {
                boolean isok = checkNetwork(mContext);
                if (!isok) {
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "数据上传失败请检查网络", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                HttpRequestTool.httpGlu(gluData, mContext, mHandler, userInfoBean);
            }
        }
    }

    private void saveUrine(UrineData urineData) {
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", urineData.getSystemTime());
        values.put("sg", urineData.getSg());
        values.put("ph", urineData.getPh());
        values.put("pro", urineData.getPro());
        values.put("glu", urineData.getGlu());
        values.put("ket", urineData.getKet());
        values.put("bil", urineData.getBil());
        values.put("ubg", urineData.getUbg());
        values.put("nit", urineData.getNit());
        values.put("leu", urineData.getLeu());
        values.put("bld", urineData.getBld());
        values.put("vc", urineData.getVc());
        values.put("deviceid", urineData.getDeviceId());
        values.put(where, icCard);
        values.put("type", type);
        values.put("isup", "-1");
        db.insert("urineW", null, values);
        db.close();
        dbHelper.close();
        if (isLogin && Tools.checkNet(mContext)) {
            HttpRequestTool.httpUrine(urineData, mContext, mHandler);
        }
    }

    /**
     * 存入数据库
     */
    private void saveBody(BodyData bodyData) {
        Log.e("tag", "bodyData--------" + bodyData.toString());
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        Log.e("tb", "bodyDataMuslc---" + bodyData.getMuscle());
        values.put("time", bodyData.getSystemTime());
        values.put("height", bodyData.getHeight());
        values.put("weight", bodyData.getWeight());
        values.put("age", bodyData.getAge());
        Log.e("tag", "genderinsert" + bodyData.getSex());
        values.put("sex", bodyData.getSex());
        values.put("gro", bodyData.getGro());
        values.put("imp", (double) bodyData.getImp());
        values.put("fat", bodyData.getFat());
        values.put("muscle", bodyData.getMuscle());
        values.put("water", bodyData.getWater());
        values.put("skl", bodyData.getSkl());
        values.put("ifat", bodyData.getIfat());
        values.put("bmi", bodyData.getBmi());
        values.put("bmr", bodyData.getBmr());
        values.put("deviceid", bodyData.getDeviceId());
        values.put("wet", bodyData.getWet());
        values.put("muscle_rate", bodyData.getMuscle_rate());
        values.put("kcal", bodyData.getKcal());
        values.put("axWeight", bodyData.getAxWeight());
        values.put("bf_rate", bodyData.getBf_rate());
        values.put("protein", bodyData.getProtein());
        values.put("bodyAge", bodyData.getPhysical_age());
        values.put("pp", bodyData.getPp());
        values.put(where, icCard);
        values.put("type", type);
        values.put("isup", "-1");
        db.insert("bodyW", null, values);
        // These locals shadow the fields and are read fresh from Tools; the new weight is also
        // written into the user's iccard row.
        String icCard = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
        String where = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
        ContentValues values1 = new ContentValues();
        values1.put("weight", bodyData.getWeight());
        db.update("iccard", values1, where + "=?", new String[]{icCard});
        db.close();
        db.close();
        Log.e("tb", "isLogin---" + isLogin);
        if (isLogin && Tools.checkNet(mContext)) {
            HttpRequestTool.httpBody(bodyData, mContext, mHandler);
        }

    }

    /**
     * 存入数据库
     */
    private void saveBF(BloodfatData bloodfatDataData) {
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Pattern ".00" drops the leading zero, so 0.5 is stored as ".50" and 5.2 as "5.20";
        // showLastBFD reads them back with Float.parseFloat, which accepts both forms.
        DecimalFormat df = new DecimalFormat(".00");
        values.put("time", bloodfatDataData.getSystemTime());
        values.put("chol", df.format(bloodfatDataData.getChol()));
        values.put("cholSign", bloodfatDataData.getChol_symbol());
        values.put("hdlc", df.format(bloodfatDataData.getHdlc()));
        values.put("hdlcSign", bloodfatDataData.getHdlc_symbol());
        values.put("trig", df.format(bloodfatDataData.getTrig()));
        values.put("trigSign", bloodfatDataData.getTrig_symbol());
        values.put("ldl", df.format(bloodfatDataData.getLdl()));
        values.put("ldlSign", bloodfatDataData.getLdl_symbol());
        values.put("ratio", df.format(bloodfatDataData.getRatio()));
        values.put("ratioSign", bloodfatDataData.getRatio_symbol());
        values.put("deviceid", bloodfatDataData.getDeviceId());
        values.put(where, icCard);
        values.put("type", type);
        values.put("isup", "-1");
        db.insert("bdfW", null, values);
        db.close();
        dbHelper.close();
        if (isLogin && Tools.checkNet(mContext)) {
            HttpRequestTool.httpBDF(bloodfatDataData, mContext, mHandler, userInfoBean);
        }
    }


    private void saveEcg(EcgData ecgData) {
        Log.e("tb", "where====" + where + "\nicCard====" + icCard);
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", ecgData.getSystemTime());
        values.put("path", ecgData.getPath());
        values.put("hr", ecgData.getHr());
        values.put("deviceid", ecgData.getDeviceId());
        values.put(where, icCard);
        values.put("type", type);
        values.put("isup", "-1");
        db.insert("ecgW", null, values);
        db.close();
        dbHelper.close();
        // The full ECG point list goes to a file at the reading's path after the row is inserted;
        // onEcgChanged sends message 2 only after this returns.
        FileTool fileTool = new FileTool();
        //存储全部的ecgPoint
        fileTool.createEcgDatas(mContext, ecgData, ecgData.getPath());
        // ECG uploads depend only on login; a missing connection just adds the toast before
        // httpEcg is called.
        if (isLogin) {
            boolean isok = checkNetwork(mContext);
            if (!isok) {
                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "数据上传失败请检查网络", Toast.LENGTH_LONG).show();
                    }
                });
            }
            HttpRequestTool.httpEcg(ecgData, mContext, mHandler);
        }
    }

    /**
     * 存spo2到本进数据库
     */
    private void saveSpo2(Spo2Data spo2) {
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", spo2.getSystemTime());
        values.put("pr", spo2.getPr());
        values.put("spo2", spo2.getSpo2());
        values.put("isup", "-1");
        values.put("type", type);
        values.put("path", spo2.getPath());
        values.put(where, icCard);
        values.put("pswd", spo2.getPwd());
        db.insert("spo2W", null, values);
        db.close();
        dbHelper.close();
        // Blood-oxygen data is also written to a file at its path after the row is inserted.
        FileTool fileTool = new FileTool();
        fileTool.createDatas(mContext, spo2, spo2.getPath());
        if (isLogin && Tools.checkNet(mContext)) {
            HttpRequestTool.httpSpo2(spo2, mContext, mHandler);
        }
    }

    /**
     * 存temp到本进数据库
     */
    private void saveTemp(TempData temp) {
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(where, icCard);
        values.put("time", temp.getTime());
        values.put("style", temp.getStyle());
        values.put("state", temp.getState());
        values.put("type", temp.getType());
        values.put("temp", temp.getTemp());
        values.put("deviceid", temp.getDeviceId());
        values.put("loginType", type);
        // tempW keeps the measurement's own type in type and the login type in loginType, unlike
        // the other tables.
        values.put("isup", -1);
        db.insert("tempW", null, values);
        db.close();
        dbHelper.close();
        if (isLogin && Tools.checkNet(mContext)) {
            HttpRequestTool.httpTemp(temp, mContext, mHandler);
        }
    }

    /**
     * 存nibp到本进数据库
     */
    private void saveNibp(NibpData nibp) {
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pswd", nibp.getPwd());
        values.put(where, icCard);
        values.put("sbp", nibp.getSbp());
        values.put("dbp", nibp.getDbp());
        values.put("abp", nibp.getAbp());
        values.put("pr", nibp.getPr());
        values.put("type", type);
        values.put("isup", "-1");
        values.put("time", nibp.getSystemTime());
        db.insert("nibpW", null, values);
        db.close();
        dbHelper.close();
        if (isLogin && Tools.checkNet(mContext)) {
            HttpRequestTool.httpNibp(nibp, mContext, mHandler);
        }
    }

    /**
     * 加载数据库数据
     */
    private void loadViewData() {
        // Loads the login fields every save depends on: userInfoBean, type, icCard and where, then
        // the profile row and the last measurement type.
        SharedPreferences shared = mContext.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        Log.e("tag", "isLogin" + shared.getAll());
        if (shared != null) {
            userInfoBean = Tools.getLoginUser(mContext);
            type = Tools.getLoginType(mContext);
            icCard = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
            where = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
            isLogin = userInfoBean.isLogin();
        } else {
            isLogin = false;
            icCard = "130132";
        }

        if (isLogin) {
            DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query("iccard", new String[]{"id", "card", "birthday", "weight", "height", "name", "gender", "pswd", "crowd", "tall", "iccardactived", "imgpath", "phone", "idcardactived"}, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each row is compared on the login column; a null icCard ends the method here,
                // closing the cursor and database.
                String userCard = cursor.getString(cursor.getColumnIndex(where));
                Log.e("tag", "userCard====" + userCard);
                Log.e("tag", "icCard====" + icCard);
                if (icCard == null) {
                    cursor.close();
                    db.close();
                    dbHelper.close();
                    return;
                }
                if (icCard.equals(userCard)) {
                    Log.e("tag", "img11======" + cursor.getColumnIndex("imgpath"));
                    downUrl = cursor.getString(cursor.getColumnIndex("imgpath"));
                    userOld = cursor.getString(cursor.getColumnIndex("birthday"));
                    userGender = cursor.getInt(cursor.getColumnIndex("gender"));
                    userName = cursor.getString(cursor.getColumnIndex("name"));
                    userHeight = cursor.getString(cursor.getColumnIndex("height"));
                    userWeiht = cursor.getString(cursor.getColumnIndex("weight"));
                    userInfoBody = new UserInfo(userOld, userHeight, String.valueOf(userGender));
                    try {
                        // Tools.getAge throws for a missing or malformed birthday; the error is
                        // printed and old keeps its previous value.
                        old = Tools.getAge(Tools.parse(userOld));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    convertToDouble(userHeight, 1d);

                    // A stored avatar URL is preloaded through ImageLoader, and only a failed load
                    // shows a toast.
                    if (downUrl != null && !downUrl.equals("")) {
                        ImageLoader.getInstance().loadImage(downUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    } else {
                        if ((userGender == 2) && (user_picpath != null) && (!user_picpath.equals(""))) {
                            TextUtils.isEmpty(user_picpath);
                        }
                        if ((userGender == 1) && (user_picpath != null) && (!user_picpath.equals(""))) {
                            TextUtils.isEmpty(user_picpath);
                        }
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            dbHelper.close();
        }

        //读取本地数据
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor2 = db.query("typeW", new String[]{"id", "type", "card", "phone", "idcardactived"}, null, null, null, null, null);
        // The type defaults to 10 when typeW has rows but none for this login; an empty table
        // falls back to the typedata preference, or 0.
        int type = 10;
        if ((cursor2.getCount() != 0) && (cursor2 != null)) {
            for (cursor2.moveToFirst(); !cursor2.isAfterLast(); cursor2.moveToNext()) {
                String cardtable = cursor2.getString(cursor2.getColumnIndex(where));
                if (icCard.equals(cardtable)) {
                    type = cursor2.getInt(cursor2.getColumnIndex("type"));
                }
            }
        } else {
            SharedPreferences pref = mContext.getSharedPreferences("typedata", Context.MODE_PRIVATE);
            type = pref.getInt("type", 0);
        }
        cursor2.close();
        db.close();
        dbHelper.close();
        // Types 2, 5 and 6 read the latest ECG, temperature or glucose record; other types read
        // nothing here.
        switch (type) {
            case 2:
                showLastEcg();
                break;
            case 5:
                showLastTemp();
                break;
            case 6:
                showLastGlu();
                break;
        }
    }

    /**
     * 获取最新的血脂数据
     *
     * @return
     */
    private BloodfatData showLastBFD() {
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;

        db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("bdfW", new String[]{"id", "time", "chol", "hdlc", "trig", "ldl", "ratio", "deviceid", "isup", "card", "pswd", "cholSign", "hdlcSign", "trigSign", "ldlSign", "ratioSign", "phone", "idcardactived"}, null, null, null, null, null);
        BloodfatData lastData = null;
        if ((cursor != null) && (cursor.getCount() != 0)) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String cardtable = cursor.getString(cursor.getColumnIndex(where));
                if (icCard.equals(cardtable)) {
                    lastData = new BloodfatData();
                    lastData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    lastData.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
                    lastData.setChol(Float.parseFloat(cursor.getString(cursor.getColumnIndex("chol"))));
                    lastData.setHdlc(Float.parseFloat(cursor.getString(cursor.getColumnIndex("hdlc"))));
                    lastData.setTrig(Float.parseFloat(cursor.getString(cursor.getColumnIndex("trig"))));
                    lastData.setLdl(Float.parseFloat(cursor.getString(cursor.getColumnIndex("ldl"))));
                    lastData.setRatio(Float.parseFloat(cursor.getString(cursor.getColumnIndex("ratio"))));
                    lastData.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
                    lastData.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                    lastData.setIccard(cursor.getString(cursor.getColumnIndex("card")));
                    lastData.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
                    lastData.setChol_symbol(cursor.getString(cursor.getColumnIndex("cholSign")));
                    lastData.setHdlc_symbol(cursor.getString(cursor.getColumnIndex("hdlcSign")));
                    lastData.setTrig_symbol(cursor.getString(cursor.getColumnIndex("trigSign")));
                    lastData.setLdl_symbol(cursor.getString(cursor.getColumnIndex("ldlSign")));
                    lastData.setRatio_symbol(cursor.getString(cursor.getColumnIndex("ratioSign")));
                }
            }
        }
        cursor.close();
        db.close();
        dbHelper.close();
        return lastData;

    }

    /**
     * 读取最新尿数据
     *
     * @return
     */
    private UrineData showLastUrine() {
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("urineW", new String[]{"id", "time", "sg", "ph", "pro", "glu", "ket", "bil", "ubg", "nit", "leu", "bld", "vc", "deviceid", "isup", "card", "pswd", "phone", "idcardactived"}, null, null, null, null, null);
        UrineData lastData = null;
        if ((cursor != null) && (cursor.getCount() != 0)) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String cardtable = cursor.getString(cursor.getColumnIndex(where));
                if (icCard.equals(cardtable)) {
                    lastData = new UrineData();
                    lastData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    lastData.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
                    lastData.setSg(cursor.getFloat(cursor.getColumnIndex("sg")));
                    lastData.setPh(cursor.getFloat(cursor.getColumnIndex("ph")));
                    lastData.setPro(cursor.getInt(cursor.getColumnIndex("pro")));
                    lastData.setGlu(cursor.getInt(cursor.getColumnIndex("glu")));
                    lastData.setKet(cursor.getInt(cursor.getColumnIndex("ket")));
                    lastData.setBil(cursor.getInt(cursor.getColumnIndex("bil")));
                    lastData.setUbg(cursor.getInt(cursor.getColumnIndex("ubg")));
                    lastData.setNit(cursor.getInt(cursor.getColumnIndex("nit")));
                    lastData.setLeu(cursor.getInt(cursor.getColumnIndex("leu")));
                    lastData.setBld(cursor.getInt(cursor.getColumnIndex("bld")));
                    lastData.setVc(cursor.getInt(cursor.getColumnIndex("vc")));
                    lastData.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                    lastData.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
                    lastData.setIccard(cursor.getString(cursor.getColumnIndex("card")));
                    lastData.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
                }

            }
        }
        cursor.close();
        db.close();
        dbHelper.close();
        return lastData;
    }

    /**
     * 将整数转为十六进制字符串，拆成首位和其余部分
     *
     * @param mul
     * @return
     */
    private String[] subString(int mul) {
        String hex = Integer.toHexString(mul);
        String firstDigit = null;
        String restDigits = null;
        if (hex.equals("2d")) {
            hex = "02d";
        } else if (hex.equals("2b")) {
            hex = "02b";
        }

        firstDigit = hex.substring(0, 1);
        restDigits = hex.substring(1, hex.length());
        return new String[]{firstDigit, restDigits};
    }

    /**
     * 获取最新nibp数据
     */
    private NibpData showLastNibp() {
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from nibpW", null);
        NibpData lastData = null;
        if ((cursor != null) && (cursor.getCount() != 0)) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                lastData = new NibpData();
                lastData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                lastData.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
                lastData.setSbp(cursor.getInt(cursor.getColumnIndex("sbp")));
                lastData.setDbp(cursor.getInt(cursor.getColumnIndex("dbp")));
                lastData.setAbp(cursor.getInt(cursor.getColumnIndex("abp")));
                lastData.setPr(cursor.getInt(cursor.getColumnIndex("pr")));
                lastData.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
                lastData.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                lastData.setIccard(cursor.getString(cursor.getColumnIndex("card")));
                lastData.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
            }
        }
        cursor.close();
        db.close();
        dbHelper.close();
        return lastData;
    }

    /**
     * 读取最新的体成分数据
     *
     * @return
     */
    private BodyData showLastBody() {
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("bodyW", new String[]{"id", "time", "height", "weight", "age", "sex", "gro", "imp", "fat", "muscle", "water", "skl", "ifat", "bmi", "bmr", "deviceid", "isup", "card", "pswd", "phone", "pp", "idcardactived", "wet", "kcal", "muscle_rate", "axWeight", "protein", "bodyAge", "bf_rate"}, null, null, null, null, null);
        BodyData lastData = null;
        if ((cursor != null) && (cursor.getCount() != 0)) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String cardtable = cursor.getString(cursor.getColumnIndex(where));
                if (icCard.equals(cardtable)) {
                    lastData = new BodyData();
                    lastData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    lastData.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
                    lastData.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
                    lastData.setWeight(cursor.getDouble(cursor.getColumnIndex("weight")));
                    lastData.setAge(cursor.getInt(cursor.getColumnIndex("age")));
                    lastData.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
                    lastData.setGro(cursor.getInt(cursor.getColumnIndex("gro")));
                    lastData.setImp(cursor.getInt(cursor.getColumnIndex("imp")));
                    lastData.setFat(cursor.getDouble(cursor.getColumnIndex("fat")));
                    lastData.setMuscle(cursor.getDouble(cursor.getColumnIndex("muscle")));
                    lastData.setWater(cursor.getDouble(cursor.getColumnIndex("water")));
                    lastData.setSkl(cursor.getDouble(cursor.getColumnIndex("skl")));
                    lastData.setIfat(cursor.getDouble(cursor.getColumnIndex("ifat")));
                    lastData.setBmi(cursor.getDouble(cursor.getColumnIndex("bmi")));
                    Log.e("tag", "bmr1111====" + cursor.getColumnIndex("bmr"));
                    lastData.setBmr(cursor.getInt(cursor.getColumnIndex("bmr")));
                    lastData.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                    lastData.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
                    lastData.setIccard(cursor.getString(cursor.getColumnIndex("card")));
                    lastData.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
                    lastData.setPp(cursor.getString(cursor.getColumnIndex("pp")));
                    lastData.setWet(cursor.getDouble(cursor.getColumnIndex("wet")));
                    lastData.setKcal(cursor.getDouble(cursor.getColumnIndex("kcal")));
                    lastData.setMuscle_rate(cursor.getDouble(cursor.getColumnIndex("muscle_rate")));
                    lastData.setAxWeight(cursor.getDouble(cursor.getColumnIndex("axWeight")));
                    lastData.setProtein(cursor.getDouble(cursor.getColumnIndex("protein")));
                    lastData.setPhysical_age(cursor.getDouble(cursor.getColumnIndex("bodyAge")));
                    lastData.setBf_rate(cursor.getDouble(cursor.getColumnIndex("bf_rate")));
                }
            }
        }
        cursor.close();
        db.close();
        dbHelper.close();
        return lastData;
    }

    /**
     * 读取最近的一条体温数据
     *
     * @return
     */
    private TempData showLastTemp() {
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;
        db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("tempW", new String[]{"id", "time", "type", "state", "style", "isup", "temp", "deviceid", "card", "pswd", "phone", "idcardactived"}, null, null, null, null, null);
        TempData lastData = null;
        if ((cursor != null) && (cursor.getCount() != 0)) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                lastData = new TempData();
                lastData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                lastData.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                lastData.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
                lastData.setIccard(cursor.getString(cursor.getColumnIndex("card")));
                lastData.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
                lastData.setTemp(cursor.getFloat(cursor.getColumnIndex("temp")));
                lastData.setType(cursor.getInt(cursor.getColumnIndex("type")));
                lastData.setState(cursor.getInt(cursor.getColumnIndex("state")));
                lastData.setStyle(cursor.getInt(cursor.getColumnIndex("style")));
                lastData.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            }
        }
        cursor.close();
        db.close();
        dbHelper.close();

        return lastData;
    }

    /**
     * 获取最近的一条血氧数据
     *
     * @return
     */
    private Spo2Data showLastSpo2() {
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db;

        db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("spo2W", new String[]{"id", "time", "pr", "spo2", "deviceid", "isup", "path", "card", "pswd", "phone", "idcardactived"}, null, null, null, null, null);
        Spo2Data lastSpo2Data = null;
        if ((cursor != null) && (cursor.getCount() != 0)) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                lastSpo2Data = new Spo2Data();
                lastSpo2Data.setId(cursor.getInt(cursor.getColumnIndex("id")));
                lastSpo2Data.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
                lastSpo2Data.setPr(cursor.getInt(cursor.getColumnIndex("pr")));
                lastSpo2Data.setVspo2(cursor.getInt(cursor.getColumnIndex("spo2")));
                lastSpo2Data.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                lastSpo2Data.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
                lastSpo2Data.setPath(cursor.getString(cursor.getColumnIndex("path")));
                lastSpo2Data.setIccard(cursor.getString(cursor.getColumnIndex("card")));
                lastSpo2Data.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
            }
        }
        cursor.close();
        db.close();
        dbHelper.close();
        return lastSpo2Data;
    }

    /**
     * Null, empty or unparsable text returns the default: "172.5" gives 172.5, while "" or "abc"
     * gives defaultValue.
     */
    public static double convertToDouble(String value, double defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private static boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //判断网络连接
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void setFilterObj(int viewindex, FilterObj obj) {
        mFilter = obj;
        // A filter flagged 123 reloads the logged-in user, and for a card login asks the server
        // for the profile height.
        if (mFilter != null && mFilter.getFlag() == 123) {

            userInfoBean = Tools.getLoginUser(mContext);
            if (userInfoBean.getCard() != null) {
                String userHeight = HttpRequestTool.getUserInfoCard(mContext, userInfoBean.getCard()).getUser_height();
                if (userHeight != null) {
                    userHeight.equals("0");
                }
            }
        }
    }

    /**
     * 捕获回退按钮并实现回退操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("tag", "editStatus===" + editStatus);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press shows a toast and starts a 2000 ms window; a second press
            // inside it finishes every activity in the task.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                mContext.finishAffinity();
            }
            return true;
        }
        // Every key event, back or not, is reported as consumed.
        return true;
    }

    /**
     * The request carries the installed version code and the device identifier. Any reply other
     * than "0" is taken as the text of the update message and shown on the UI thread, and request
     * errors are ignored.
     */
    private void update() {
        String URL_UPDATE = "https://app.example/EmDataController/AppVersion.do?versionapp="
                + String.valueOf(Tools.getVersionCode(mContext)) + "&&Unique_identification=" + HDUrl.getEmid(mContext);

        Log.e("tb", "URL_UPDATE=" + URL_UPDATE);
        HDUrl.okGet(URL_UPDATE, new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(final String value) {
                Log.e("tb", "value--" + value);
                if (!value.equals("0")) {

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNormalDialog(value);
                        }
                    });

                }
            }

            @Override
            public void onError(int statusCode, String error_msg) {

            }
        });
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap: confirm opens the app market
     * (screened by HDUrl.isFastClick), and exit finishes the host.
     */
    private void showNormalDialog(String updateMessage) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(mActivity);
        normalDialog.setTitle("更新提示");
        normalDialog.setMessage(updateMessage);
        normalDialog.setCancelable(false);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!HDUrl.isFastClick()) {
                            AppMarketUtils.gotoMarket(mContext);
                        }
                    }
                });

        normalDialog.setNegativeButton("退出",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAif.finish();
                    }
                });

        // 显示
        normalDialog.show();
    }

    /**
     * show() does not wait for a pick, so the returned value is whatever equipmentPosition held
     * before; a later pick only updates the field and closes the dialog.
     */
    private int initDialogBaoXian(List<EquipmentBean> insurance) {
        List<String> myList = new ArrayList<String>();
        for (int i = 0; i < insurance.size(); i++) {
            myList.add(insurance.get(i).getName());
        }
        DialogchoosePhoto dialog = new DialogchoosePhoto(mContext, myList) {
            @Override
            public void onClick(View v) {
                dismiss();
            }

            @Override
            protected void btnPickBySelect(int arg) {
                equipmentPosition = arg;
                dismiss();
            }
        };
        dialog.show();
        return equipmentPosition;
    }
}
