/*
 * Shows a health app's home page: tiles with the latest glucose, blood pressure, SpO2, ECG,
 * temperature, lipid, body and urine readings, each coloured against fixed ranges. Readings come
 * from Bluetooth controllers through the ExchangeInterface callbacks or setData. They are inserted
 * into the local "telroniaW" tables, keyed by the column named in where and the value in icCard,
 * uploaded when logged in, and passed as Bundles to aHandler, which paints the tiles. loadViewData
 * must run first, because it sets isLogin, icCard, where, type and userInfoBean for those paths.
 * Banners, news, search, monthly statistics, avatar upload and a one-off location report use HTTP
 * services.
 */
package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.telronia.android.MainActivity;
import com.telronia.android.adapter.CascadeFlowAdapter;
import com.telronia.android.adapter.HomeSearchAdapter;
import com.telronia.android.beans.HomeListBean;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.beans.MsgBanner;
import com.telronia.android.beans.UserData;
import com.telronia.android.bluetooth.BleMessage;
import com.telronia.android.bluetooth.BtEventHandler;
import com.telronia.android.bluetooth.ServiceBinder;
import com.telronia.android.ecghandle.EcgView;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.UpdatesObj;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.FilterObj;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.pic.SelectPicPopupWindow;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.view.CustomDialog;
import com.telronia.android.view.MainPage;
import com.telronia.android.view.ReadPage;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.UserInfo;
import com.ft.analysis.scan.BLEController;
import com.ft.analysis.scan.BluetoothSPP;
import com.ft.analysis.scan.ExchangeInterface;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.superluo.textbannerlibrary.TextBannerView;
import com.zhouwei.mzbanner.MZBannerView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import okhttp3.MultipartBody;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import com.telronia.android.tools.Tools;
import java.text.SimpleDateFormat;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.telronia.android.beans.UploadHeadImgBean;
import com.telronia.android.control.MAnimation;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.json.obj.UserInformation;
import com.telronia.android.pic.NetUtil;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.ImageLoaderUtil;
import com.telronia.android.tools.JsonUtil;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.view.UpdateManager;
import com.telronia.android.view.circle.PercentCircle;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.UUID;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import com.telronia.android.ActTest;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.device.HttpRequestTool;
import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.obj.UrineData;
import java.text.DecimalFormat;
import org.greenrobot.eventbus.EventBus;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import com.telronia.android.pic.FileUtil;
import com.telronia.android.popupwindow.PopupListAdapter;
import com.telronia.android.updata.UpdataManager;
import com.telronia.android.GlobalVariables;
import java.text.ParseException;
import java.util.Calendar;
import com.telronia.android.beans.CaseData;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;
import okhttp3.HttpUrl;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.telronia.android.ecghandle.FileTool;
import com.telronia.android.json.obj.LatestMonitoringData;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.view.inputmethod.InputMethodManager;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.telronia.android.beans.HomeSearchBean;
import android.support.v4.view.ViewPager;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telronia.android.beans.TongJiBean;
import com.google.gson.Gson;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * Serves as the click listener for the tiles and menu views wired in init. It is also the
 * ExchangeInterface callback passed to BLEController or BluetoothSPP when a read starts, so the
 * controllers call its on...Changed and onStateResponed methods.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, ExchangeInterface {

    /**
     * The log tag is taken from MainPage's simple name, not from this class.
     */
    private static final String TAG = MainPage.class.getSimpleName();
    private static final int SOFTWARE_UPDATE = 0;
    /**
     * onResult sends this to mHandler when the update check returns a state other than 200;
     * mHandler then shows the network-error alert through mAif.
     */
    private static final int ERROR_CODE = 0X102;

    /**
     * Root of the inflated layout. setStatisticsImage and getUserStatisticalTotal look their views
     * up inside it, so onCreateView assigns it before calling either of them.
     */
    private View view;

    /**
     * The same activity as mActivity, stored as an Activity. onSetGluData reads the normal colour
     * through it, and onDestroy sets it to null.
     */
    private Activity mContext;
    private PopupWindow popupWindow;
    private EditText homeSearch;
    private RecyclerView homeSearchList;
    private HomeSearchAdapter mHomeSearchAdapter;
    private TextView searchHomeCancel;
    private ListView listView;
    private ScrollView homeDisplay;
    private ImageView iv_message;
    private TextView versionMeaageTips;
    UserData data1;
    private RecyclerView statistics_recy;

	/** 倒计时计数器 */
	private TimeCount time;
    /**
     * One-shot gate shared by onGluChanged and onNibpChanged. The read-data click sets it true,
     * and the first glucose or blood-pressure result sets it false. Later results of either kind
     * are then ignored until the next click.
     */
    public  boolean  isGlu=true;
    /**
     * Progress dialog shown while the avatar uploads. handler dismisses it for every upload
     * message, and loadViewData's success callback also dismisses it when it exists.
     */
    private ProgressDialog pd;

    /**
     * Banner picture URLs taken from the "data1" list, in the same order as msgBannerList1, so one
     * banner page position indexes both lists.
     */
    private List<String> list;
    /**
     * Message names from the "data2" list, fed to the scrolling text banner.
     */
    private List<String> list1;

    /**
     * Countdown for the Bluetooth connect dialog. onCreateView builds the field time as 60 000 ms
     * with 1 000 ms ticks. startBluetooh starts it just before connectionDialog creates gDialog,
     * so gDialog exists by the time onFinish runs. onFinish closes the dialog and shows the
     * no-Bluetooth alert; ticks do nothing. The dialog's cancel button calls time.cancel(), so a
     * manual cancel stops onFinish from firing.
     */
    private class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            gDialog.dismiss();
            mAif.showAlert(R.string.toast_not_bluetooth);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }


    /**
     * Set by onResult from the update-check JSON. mHandler's message 0 builds an UpdateManager
     * only when this is non-null.
     */
    private UpdatesObj updatesObj;

    String tokenIM = "";
    private RecyclerView cascRecycler;
    private CascadeFlowAdapter healthSchoolAdapter;
    /**
     * Tile roots found in init. The tile labels below are looked up inside them, and clicking a
     * root opens the history page with its own tag.
     */
    private View gluView, nibpView, spo2View, bfdView, tempView, bodyView, bkvView, urineView, ecgView, umView, buaView;
    private View mView;
    private View popView;


    private MZBannerView mMZBanner;//焦点图
    private TextBannerView tvBanner;
    /**
     * msgBannerList holds the "data2" items shown as text; msgBannerList1 holds the "data1" items
     * shown as pictures. Each getBanner success replaces both.
     */
    private List<MsgBanner> msgBannerList, msgBannerList1;
    private  SelectPicPopupWindow menuWindow;
    /**
     * Value and time labels inside the tiles. aHandler, loadViewData and the onSet methods write
     * them, so init must have bound them first.
     */
    private TextView nibp_h, nibp_l, nibp_ml, nibp_time, spo2_xybhd, spo2_bmp, spo2_time, bdf_hdl_c, bdf_ldl_c, bdf_tg, bdf_tc, bdf_ratio, bdf_time, temp_temp, temp_time,
            body_weight, body_ifat, body_bmi, body_watter, body_bmr, body_skl, body_wet, body_axWeight, body_protein, body_nuscle, body_muscle_rate, body_bf_rate, body_fat, body_kcal, body_physical_age, body_time,
            ecg_text, ecg_time,
            urine_ph, uri_bld, uri_pro, uri_glu, uri_ket, uri_leu, uri_bil, uri_ubg, uri_nit, uri_vc, uri_time,
            um_data, um_time, glu_time, bkv_time,
            bua_data, bua_time, bkv_data;
    private TextView glu_text;//血糖
    //--------Urine------------------------------
    private TextView ur_sg;
    private TextView dataTime;
    private TextView infoMore;
    TextView tv_height;
    TextView tv_name;
    TextView tv_old;
    TextView tv_weight;
    private int isGender;
    private String mAge;
    /**
     * Age in years that loadViewData works out from the stored birthday. If that parse fails it
     * keeps its previous value, 0 at first.
     */
    private int old;
    /**
     * The iccard gender column. Values 1 and 2 select the two sets of ranges for bone, fat rate,
     * muscle rate and water; any other value leaves those colours as they were.
     */
    private int userGender;

    private RadioGroup mGroup;
    private RadioButton mMan;
    private RadioButton mWoman;
    private LinearLayout main_chest;
    private RelativeLayout main_tv_dynamicecg;
    private RelativeLayout main_tv_dynamicpressure;
    private RelativeLayout main_tv_dynamicsugar;

    /**
     * The last EcgData passed to setData.
     */
    private EcgData ecg;
    private EcgData ecgData;
    Date now;
    /**
     * Login identifier value from Tools.getSelectLoginTypeForSelectSQLNumber. Each row this class
     * writes or picks from the local tables carries it in the column named by where.
     */
    private String icCard;


    /**
     * Filled from mBtEventHandler when mHandler receives message 4097.
     */
    ArrayList<BluetoothIBridgeDevice> mbtDevicesList = null;
    BluetoothIBridgeDevice mBtDevice;
    ProgressDialog mProgressDialog;
    ProgressDialog mBleDialog;
    BleMessage mBtMessage;
    /**
     * Binds the Bluetooth service in onCreateView and unbinds it in onDestroy. serviceListener
     * passes the adapter the service creates to mBtAdapter and mBtEventHandler.
     */
    private ServiceBinder mBtBinder;
    private BtEventHandler mBtEventHandler;

    /**
     * Adapter handed over by serviceListener. It is null until the service reports one and again
     * after the service destroys it. bleDisconnectted disconnects devices through it.
     */
    private BluetoothIBridgeAdapter mBtAdapter = null;
	/**
	 * searchDevice passes this flag to mBtEventHandler.scan to choose the kind of scan.
	 */
	private boolean mIsBleBluetooth = false;	//false表示为蓝牙 : true表示为低功耗蓝牙

    private int COUNTDOWN_TIME = 60*1000;//倒计时60s

    /**
     * Standard-weight band: (height - 105) plus and minus 10 percent, recomputed before each
     * weight colour check. A height of 160 gives 55, so the band is 49.5 to 60.5. A missing height
     * falls back to 1.0, giving -104 and a band from -114.4 (max) to -93.6 (min). Every weight is
     * above that max, so it is coloured abnormal.
     */
    private double femaleStandardMin;
    private double femaleStandardMax;

    /**
     * Host activity, cast when the view is created and cleared in onDestroy. updateImage returns
     * early once it is null; BannerViewHolder and showShare use it without that check.
     */
    private MainActivity mActivity = null;
    /**
     * onResume reads this flag; when it is true, onResume resets it and disconnects the current
     * device.
     */
    private boolean isShowEcgView = false;
    /**
     * Items of the title-bar popup list. PopupWindow adds its two entries only when it first
     * builds the window, so repeated openings do not duplicate them.
     */
    private List<PopupMessage> data = new ArrayList<>();

    private EcgView mEcgView = null;
    /**
     * SDK level, read once. Above 17 the BLEController path is used, otherwise BluetoothSPP.
     * onClick, onDestroy and bleDisconnectted branch on the same test, so they agree on which
     * controller exists.
     */
    private int version = Build.VERSION.SDK_INT;
    private ReadPage.MyHandler hrHandler = null;



    /**
     * Login user from Tools, set by loadViewData and setFilterObj. The measurement callbacks read
     * its password, and the body paths read its phone or card, so it must be set before a reading
     * arrives.
     */
    private LoginUserBean userInfoBean;
    /**
     * Built by loadViewData from the matched iccard row. onSetBodyData, onSetBloodFatData and
     * onSetBuaData parse its gender, so they need that row to have been found.
     */
    private UserInfo userInfoBody;
    private String userFaceHeight;
    /**
     * Path of the cropped avatar that setPicToView saved; both upload runnables open this file.
     */
    private String urlpath;
    private String user_picpath;



    /**
     * Endpoint both avatar upload runnables post to. uploadImageRunnable returns early when it is
     * empty.
     */
    private String imgUrl = "https://api.health.example/user_data_api/file_upload";
    /**
     * imgpath column of the matched iccard row.
     */
    private String downUrl = null;
    /**
     * Shared form builder. getCheckStatus and getBanner each assign a new builder before adding
     * parts, so neither request carries parts left by the other.
     */
    private MultipartBody.Builder builder;
    /**
     * Raw profile strings from the iccard row. userWeiht fills the weight label in the header.
     */
    private String userName = null, userOld = null, userWeiht = null;
    /**
     * Stays null until set elsewhere. Case 10 reads it through convertToDouble, which falls back
     * to 1.0 when it is null or not a number.
     */
    private String userHeight=null;
    /**
     * Location client. initLocationOption stops the previous client before creating a new one, and
     * onDestroy stops it.
     */
    private LocationClient mLocClient;
	/**
	 * onShowPortrait loads the server picture into this view and setPicToView shows the cropped
	 * bitmap in it. Clicking it writes the glucose table to the log.
	 */
	private CircleImg avatarImg;		// 头像


    /**
     * Search results shared with mHomeSearchAdapter. A new search and the cancel button clear the
     * list; each successful search appends to it and builds a new adapter over it.
     */
    private List<HomeListBean> mHomeListBeanlist = new ArrayList<>();
    //用户信息
    private UserInfo mUser = null;

    /**
     * The connecting dialog built by connectionDialog. Because it is static, every instance shares
     * one reference, and TimeCount.onFinish dismisses whichever dialog was built last.
     */
    private static AlertDialog gDialog;
    /**
     * Scan dialog shown by the read-data click. onStateResponed updates and closes it, and the
     * measurement callbacks close it when a result arrives.
     */
    private CustomDialog mCustomDialog;

    private long mExitTime;
    /**
     * Bonded devices read by searchMatchingDevice.
     */
    private Set<BluetoothIBridgeDevice> mDevice;
    /**
     * Classic Bluetooth controller, used when version is 17 or lower. It is created on the
     * read-data click, destroyed before a new scan, and destroyed in onDestroy.
     */
    private BluetoothSPP mBluetoothSPP;
    /**
     * The filter last passed to setFilterObj.
     */
    private FilterObj mFilter;
    /**
     * Filter handed to page 61 by the dynamic-pressure and banner clicks, rebuilt on each click.
     */
    private FilterObj filterObj;
    /**
     * BLE controller, used when version is above 17. It is created on the read-data click, stopped
     * before a new scan, and destroyed in onDestroy.
     */
    private BLEController mBLEController;

    /**
     * Name of the column that holds the login identifier, from Tools. Every insert and lookup uses
     * it as a column name, so each local table touched must have that column.
     */
    private String where;
    /**
     * The activity cast to ActivityInterface. Page changes, alerts and startActivityForResult go
     * through it. onDestroy sets it to null, so callbacks that arrive afterwards have nothing to
     * call.
     */
    private ActivityInterface mAif;

    /**
     * Login type from Tools.getLoginType. It is stored in the "type" column of each row
     * ("loginType" for temperature) and set on each reading before upload.
     */
    private int type;
    public int mId = 0;
    public boolean index = true;
    /**
     * Request codes of the avatar flow. Pick (0) or take (1) leads to startPhotoZoom, whose crop
     * result (2) goes to setPicToView.
     */
    private static final int REQUESTCODE_PICK = 0;        // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;        // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2;     // 图片裁切标记
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";//临时的头像文件名
    private static final int PERMISSON_REQUESTCODE = 100;

    private String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION"};
    private List<String> mPermissionList = new ArrayList<>();

    ArrayAdapter<String> mAadapter;
    ArrayAdapter<String> mHadapter;


    private int mHigh;

    /**
     * The health-data click uses the literal 500 with lastClickTime. It records the time of the
     * last accepted click and drops a second click that comes within 500 ms.
     */
    private static final int FAST_CLICK_DELAY_TIME = 500; //快速点击间隔
    private long lastClickTime = 0;

    /**
     * 接收蓝牙模块数据结果
     */
    Handler aHandler = new Handler() {
        // Paints tiles from Bundles. what selects the reading: 1 SpO2, 2 ECG, 3 blood pressure, 5
        // temperature, 6 glucose, 7 lipids, 10 body composition, 12 urine; 78 and 79 show error
        // toasts, and other values are ignored. Senders build messages with obtainMessage on this
        // handler, so each one runs on its looper. Colours change only while getActivity() is
        // non-null, because the colour resources come from it; the text is written even when it is
        // null.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: // 心电模块返回数据
                    Bundle ecg = msg.getData();
                    Log.e("tag", "ecg----------" + ecg.getInt("hr"));
                    ecg_text.setText(String.valueOf(ecg.getInt("hr")));
                    Log.e("tag", "ecg_text111======" + ecg.getInt("hr"));
                    int hr = ecg.getInt("hr");
                    Log.e("tag", "心率" + hr);
                    if (getActivity() != null) {
                        // Heart rate from 60 to 100 inclusive takes the normal colour; anything
                        // below or above takes the abnormal one, so 59 and 101 are both abnormal.
                        // The time label goes through Tools.getStrTime instead of the date pattern
                        // the other cases use.
                        if (hr < 60 || hr > 100) {
                            ecg_text.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                        }
                        if (hr >= 60 && hr <= 100) {
                            ecg_text.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                    }
                    long time = ecg.getLong("time");
                    ecg_time.setText(Tools.getStrTime(String.valueOf(time)));
                    break;
                case 5: // 体温返回数据

                    Bundle temp = msg.getData();
                    int type = temp.getInt("type");
                    if (type == 0) {

                    }
                    float temp_pr = temp.getFloat("temp");
                    if (getActivity() != null) {
                        // 36.1 to 37.0 inclusive is normal. The time is epoch milliseconds
                        // formatted as yyyy/MM/dd HH:mm.
                        if (temp_pr < 36.1 || temp_pr > 37.0) {
                            temp_temp.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                        }
                        if (temp_pr >= 36.1 && temp_pr <= 37.0) {
                            temp_temp.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                    }
                    temp_temp.setText(String.valueOf(temp.getFloat("temp")));
                    long tem = temp.getLong("time");
                    SimpleDateFormat simpl = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date = new Date(tem);
                    temp_time.setText(simpl.format(date));
                    break;
                case 6: // 血糖返回数据

                    Bundle glu = msg.getData();
                    float gluValue = (float) glu.getDouble("glu");
                    if (getActivity() != null) {
                        // Glucose from 3.9 to 11.1 inclusive is normal, anything outside is
                        // abnormal.
                        if ((gluValue > 11.1 || gluValue < 3.9)){
                            glu_text.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                        }

                        if ((gluValue <= 11.1 && gluValue >= 3.9) ){
                            glu_text.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }


                    }
                    // Shown with one decimal, so 5.56 is displayed as "5.6".
                    glu_text.setText(String.format("%.1f", gluValue));

                    long gluTime = glu.getLong("time");
                    SimpleDateFormat glufo = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date dg = new Date(gluTime);
                    glu_time.setText(glufo.format(dg));
                    break;
                case 7://血脂
                    Bundle bdf = msg.getData();
                    // Lipid values arrive as strings formatted "0.00". Exactly "0.00" means no
                    // value and shows "-". Otherwise the label is the sign string, the value and
                    // "mmol/L"; an empty sign with "4.52" gives "4.52mmol/L". Total cholesterol is
                    // normal only strictly between 2.8 and 5.17. parseFloat needs a value the
                    // Float parser accepts.
                    if (!bdf.getString("chol").equals("0.00")) {
                        String tslid = bdf.getString("cholSign") + bdf.getString("chol") + "mmol/L";
                        if (getActivity() != null) {
                            if (Float.parseFloat(bdf.getString("chol")) < 5.17F && Float.parseFloat(bdf.getString("chol")) > 2.8F) {
                                bdf_tc.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));

                            } else {
                                bdf_tc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                        }
                        bdf_tc.setText(tslid);
                    } else {
                        bdf_tc.setText("-");
                    }
                    // Triglycerides are normal only strictly between 0.56 and 1.7.
                    if (!bdf.getString("trig").equals("0.00")) {
                        String tzd = bdf.getString("trigSign") + bdf.getString("trig") + "mmol/L";
                        if (getActivity() != null) {
                            if (Float.parseFloat(bdf.getString("trig")) < 1.7F && Float.parseFloat(bdf.getString("trig")) > 0.56F) {
                                bdf_tg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));

                            } else {
                                bdf_tg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                        }

                        bdf_tg.setText(tzd);
                    } else {
                        bdf_tg.setText("-");
                    }
                    // HDL of 1.04 or more is normal, above 0 and below 1.04 is a warning, and
                    // anything else is abnormal.
                    if (!bdf.getString("hdlc").equals("0.00")) {
                        String gmdb = bdf.getString("hdlcSign") + bdf.getString("hdlc") + "mmol/L";
                        if (getActivity() != null) {
                            if (Float.parseFloat(bdf.getString("hdlc")) >= 1.04F) {
                                bdf_hdl_c.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            } else if (Float.parseFloat(bdf.getString("hdlc")) < 1.04F && Float.parseFloat(bdf.getString("hdlc")) > 0) {
                                bdf_hdl_c.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
                            } else {
                                bdf_hdl_c.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                        }

                        bdf_hdl_c.setText(gmdb);
                    } else {
                        bdf_hdl_c.setText("-");
                    }
                    // LDL below 3.36 is normal, 3.36 and above abnormal.
                    if (!bdf.getString("ldlc").equals("0.00")) {
                        String dmdb = bdf.getString("ldlcSign") + bdf.getString("ldlc") + "mmol/L";
                        if (getActivity() != null) {
                            if (Float.parseFloat(bdf.getString("ldlc")) < 3.36F) {
                                bdf_ldl_c.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));

                            } else {
                                bdf_ldl_c.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                        }
                        bdf_ldl_c.setText(dmdb);
                    } else {
                        bdf_ldl_c.setText("-");
                    }

                    // A ratio below 5.0 is normal. The same "mmol/L" suffix is appended to it.
                    if (!bdf.getString("ratio").equals("0.00")) {
                        String tdb = bdf.getString("ratioSign") + bdf.getString("ratio") + "mmol/L";

                        if (getActivity() != null) {
                            if (Float.parseFloat(bdf.getString("ratio")) < 5.0F) {
                                bdf_ratio.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));

                            } else {
                                bdf_ratio.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                        }

                        bdf_ratio.setText(tdb);
                    } else {
                        bdf_ratio.setText("-");
                    }
                    long bdftime = bdf.getLong("time");
                    SimpleDateFormat gluf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date dgf = new Date(bdftime);
                    bdf_time.setText(gluf.format(dgf));
                    break;
                case 10://体成分

                    // Body composition, what 10. pp "1" comes from showInfo and carries the full
                    // set of derived keys, with bmi as a double. pp "2" comes from setData or
                    // onBodyChanged with fewer keys and bmi as a String. The two branches
                    // therefore read different keys and types; a Bundle getter called on a missing
                    // key or a key of another type returns that type's default. A Bundle without
                    // "pp" makes equals throw.
                    Bundle body = msg.getData();
                    double axWeight = body.getDouble("axWeight");
                    Log.e("tag", "body.getString(\"pp\")-------" + body.getString("pp"));
                    // In the pp "1" branch each label is coloured against its range before its
                    // text is set.
                    if (body.getString("pp").equals("1")) {
                        if (getActivity() != null) {
                            double bmi = body.getDouble("bmi");
                            Log.e("tag", "bmi222333" + bmi);
                            // BMI from 2.5 to 18.4 or from 24 to 99 is abnormal, and 18.5 to 23.9
                            // is normal. A value such as 18.45 or 23.95 falls in neither range and
                            // keeps its previous colour.
                            if ((bmi >= 2.5 && bmi <= 18.4) || (bmi >= 24 && bmi <= 99)) {
                                body_bmi.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));

                            } else if ((bmi >= 18.5 && bmi <= 23.9)) {
                                body_bmi.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));

                            }
                            body_bmi.setText(body.getDouble("bmi") + "");
                            body_bmr.setText(body.getInt("bmr") + "");
                            double userWeiht = body.getDouble("weight");

                            double userHeig = convertToDouble(userHeight, 1.0);
                            //标准体重
                            femaleStandardMax = (userHeig - 105) + ((userHeig - 105) * 0.1);
                            femaleStandardMin = (userHeig - 105) - ((userHeig - 105) * 0.1);

                            Log.e("tag","femaleStandardMax==="+femaleStandardMax);
                            Log.e("tag","femaleStandardMin==="+femaleStandardMin);
                            // A weight inside the band, both ends included, gets a fixed green; a
                            // weight outside it gets the abnormal colour.
                            if ((userWeiht > femaleStandardMax) || (userWeiht < femaleStandardMin)) {
                                body_weight.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userWeiht >= femaleStandardMin && userWeiht <= femaleStandardMax) {
                                body_weight.setTextColor(Color.parseColor("#1dcc88"));
                            }
                            body_weight.setText(body.getDouble("weight") + "");
                            Log.e("tag", "userWeiht体重" + body.getDouble("weight"));
                            // The header weight label is updated here as well as the tile.
                            tv_weight.setText("体重"+" " + body.getDouble("weight") + "kg");
                            body_fat.setText(body.getDouble("fat") + "");
                            double ifat = body.getDouble("ifat");
                            // Visceral fat from 1 to 9 inclusive is normal.
                            if (ifat >= 1 && ifat <= 9) {
                                body_ifat.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            } else if ((ifat < 1) || (ifat > 9)) {
                                body_ifat.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            body_ifat.setText(body.getDouble("ifat") + "");
                            body_nuscle.setText(body.getDouble("muscle") + "");


                            double skl = body.getDouble("skl");
                            // Bone: for userGender 2, normal strictly between 1.7 and 3.2; for
                            // userGender 1, strictly between 2.3 and 4.1. The end values
                            // themselves are abnormal.
                            if ((userGender == 2 && skl <= 1.7) || (userGender == 2 && skl >= 3.2)) {
                                body_skl.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userGender == 2 && skl > 1.7 && skl < 3.2) {
                                body_skl.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            if ((userGender == 1 && skl <= 2.3) || (userGender == 1 && skl >= 4.1)) {
                                body_skl.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userGender == 1 && skl > 2.3 && skl < 4.1) {
                                body_skl.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            body_skl.setText(body.getDouble("skl") + "");
                            body_watter.setText(body.getDouble("water") + "");
                            SimpleDateFormat BFR = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            Date BFD = new Date(body.getLong("time"));
                            body_time.setText(BFR.format(BFD));
                            body_axWeight.setText(body.getDouble("axWeight")+"");
                            // Fat-free weight from 41.6 to 50.8 inclusive is normal, whatever the
                            // gender.
                            if (axWeight >= 41.6 && axWeight <= 50.8) {
                                body_axWeight.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }else if ((axWeight < 41.6) || (axWeight > 50.8)) {
                                body_axWeight.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }

                            double tizhilv = body.getDouble("tizhilv");
                            // && binds tighter than ||, so this reads as two gender tests. For
                            // userGender 2 the normal range is strictly between 17.9 and 28.1; for
                            // userGender 1, strictly between 10.0 and 20.0.
                            if (userGender == 2 && tizhilv <= 17.9 || userGender == 2 && tizhilv >= 28.1) {
                                body_bf_rate.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userGender == 2 && tizhilv > 17.9 && tizhilv < 28.1) {
                                body_bf_rate.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            if ((userGender == 1 && tizhilv <= 10.0) || (userGender == 1 && tizhilv >= 20.0)) {
                                body_bf_rate.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userGender == 1 && tizhilv > 10.0 && tizhilv < 20.0) {
                                body_bf_rate.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            body_bf_rate.setText(body.getDouble("tizhilv")+"");
                            body_kcal.setText(body.getDouble("kcal")+"");
                            body_physical_age.setText(body.getDouble("bodyAge")+"");

                            // "Muscle" with a capital M is the muscle rate in percent. It is
                            // separate from "muscle", the muscle weight shown in body_nuscle.
                            double muscle = body.getDouble("Muscle");
                            if ((userGender == 2 && muscle <= 24.9) || (userGender == 2 && muscle >= 30.1)){
                                body_muscle_rate.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userGender == 2 && muscle > 24.9 && muscle < 30.1) {
                                body_muscle_rate.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            if ((userGender == 1 && muscle <= 30.9) || (userGender == 1 && muscle >= 39.1)){
                                body_muscle_rate.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userGender == 1 && muscle > 30.9 && muscle < 39.1) {
                                body_muscle_rate.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            body_muscle_rate.setText(body.getDouble("Muscle")+"");

                            // Protein is read as an Object and parsed from its text, so any stored
                            // number type works; a missing key gives null and toString throws. It
                            // is normal strictly between 15 and 21.
                            Object rawProtein =  body.get("protein");
                            double protein = Double.parseDouble(rawProtein.toString());
                            Log.e("tag", "protein" +rawProtein );
                            if ((protein <= 15) || (protein >= 21.0)) {
                                body_protein.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (protein > 15 && protein < 21.0) {
                                body_protein.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            body_protein.setText(body.get("protein")+"");


                            // Water rate. For userGender 2: normal 48.1 to 52.9, abnormal at 53.0
                            // or more or 48.0 or less. For userGender 1: normal 52.3 to 57.0,
                            // abnormal at 57.1 or more or 52.2 or less. Values in the gaps, such
                            // as 48.05, keep their previous colour.
                            double wet = body.getDouble("wet");
                            if (userGender == 2 && wet >= 48.1 && userGender == 2 && wet <= 52.9) {
                                body_wet.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            } else if (userGender == 2 && wet >= 53.0 || userGender == 2 && wet <= 48.0) {
                                body_wet.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userGender == 1 && wet >= 52.3 && userGender == 1 && wet <= 57.0) {
                                body_wet.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            } else if (userGender == 1 && wet >= 57.1 || userGender == 1 && wet <= 52.2) {
                                body_wet.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            body_wet.setText(body.getDouble("wet")+"");

                        }
                    } else if (body.getString("pp").equals("2")) {
                        // pp "2" carries bmi as text, parsed with convertToDouble and a fallback
                        // of 1.0. That fallback lies below every range, so the colour does not
                        // change.
                        if (getActivity() != null) {
                            Log.e("tag", "body.getString(\"pp\")----------" + body.getString("pp"));
                            double bmi = convertToDouble(body.getString("bmi"), 1.0);
                            Log.e("tag", "v" + bmi);
                            if (getActivity() != null) {
                                if ((bmi >= 2.5 && bmi <= 18.4) ||
                                        (bmi >= 24 && bmi <= 99.9)) {
                                    body_bmi.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                                } else if ((bmi >= 18.5 && bmi <= 23.9)) {
                                    body_bmi.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                                }
                            }
                            Log.e("tag", "bmrValue2=====" + body.getString("bmr"));
                            body_bmi.setText(body.getString("bmi"));
                            body_bmr.setText(body.getInt("bmr") + "");
                            double userWeiht = body.getDouble("weight");
                            // The same standard-weight rule as pp "1", e.g. height 170 gives
                            // 58.5..71.5.
                            double userHeig = convertToDouble(userHeight, 1.0);
                            //标准体重
                            femaleStandardMax = (userHeig - 105) + ((userHeig - 105) * 0.1);
                            femaleStandardMin = (userHeig - 105) - ((userHeig - 105) * 0.1);
                            Log.e("tag", "femaleStandardMax=111==" + femaleStandardMax);
                            Log.e("tag", "femaleStandardMin=111==" + femaleStandardMin);
                            if (getActivity() != null) {
                                if ((userWeiht > femaleStandardMax) || (userWeiht < femaleStandardMin)) {
                                    body_weight.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                                } else {
                                    body_weight.setTextColor(Color.parseColor("#1dcc88"));
                                }

                                body_weight.setText(body.getDouble("weight") + "");


                                tv_weight.setText("体重"+" " + body.getDouble("weight") + "kg");
                                body_fat.setText(body.getDouble("fat") + "");

                                double ifat = body.getDouble("ifat");
                                if (ifat >= 1 && ifat <= 9) {
                                    body_ifat.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                                } else if ((ifat < 1) || (ifat > 9)) {
                                    body_ifat.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                                }
                                body_ifat.setText(body.getDouble("ifat") + "");
                                // Muscle weight is shown after a colon with two decimals, so 28.0
                                // becomes ":28.00".
                                body_nuscle.setText(":" + String.format("%.2f", body.getDouble("muscle")));

                                double skl = body.getDouble("skl");

                                if ((userGender == 2 && skl <= 1.7) || (userGender == 2 && skl >= 3.2)) {
                                    body_skl.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                                }
                                if (userGender == 2 && skl > 1.7 && skl < 3.2) {
                                    body_skl.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                                }
                                if ((userGender == 1 && skl <= 2.3) || (userGender == 1 && skl >= 4.1)) {
                                    body_skl.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                                }
                                if (userGender == 1 && skl > 2.3 && skl < 4.1) {
                                    body_skl.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                                }
                            }
                            body_skl.setText(body.getDouble("skl") + "");
                            body_watter.setText(body.getDouble("water") + "");
                            SimpleDateFormat BFR = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            Date BFD = new Date(body.getLong("time"));
                            body_time.setText(BFR.format(BFD));
                        }

                    }
                    break;
                // Blood pressure. Systolic: below 90 or above 139 abnormal, 120 to 139 warning, 90
                // to 119 normal. Diastolic: below 60 or above 89 abnormal, 80 to 89 warning, 60 to
                // 79 normal. Pulse 60 to 100 is normal. For example, 128/82 shows both pressures
                // in the warning colour.
                case 3: // 血压返回数据

                    Bundle nibp = msg.getData();
                    int nibp_hPR = nibp.getInt("sbp");
                    int nibp_lPR = nibp.getInt("dbp");
                    int nibp_mlPR = nibp.getInt("pr");
                    if (getActivity() != null) {
                        if ((nibp_hPR < 90) || (nibp_hPR > 139)) {
                            nibp_h.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                        }
                        if ((nibp_hPR > 119 && nibp_hPR <= 139)) {
                            nibp_h.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
                        }
                        if ((nibp_hPR >= 90 && nibp_hPR <= 119)) {
                            nibp_h.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                        if ((nibp_lPR < 60) || (nibp_lPR > 89)) {
                            nibp_l.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));


                        }
                        if ((nibp_lPR >= 80 && nibp_lPR <= 89)) {
                            nibp_l.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
                        }
                        if (nibp_lPR >= 60 && nibp_lPR <= 79) {
                            nibp_l.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }

                        if ((nibp_mlPR > 100) || (nibp_mlPR < 60)) {
                            nibp_ml.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));

                        }
                        if (nibp_mlPR >= 60 && nibp_mlPR <= 100) {
                            nibp_ml.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                    }
                    nibp_h.setText(String.valueOf(nibp.getInt("sbp")));
                    nibp_l.setText(String.valueOf(nibp.getInt("dbp")));
                    nibp_ml.setText(String.valueOf(nibp.getInt("pr")));
                    long nibp_times = nibp.getLong("time");
                    SimpleDateFormat nibpSf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date nibpDate = new Date(nibp_times);
                    Log.e("tag", "nibpdate" + nibpDate);
                    nibp_time.setText("" + nibpSf.format(nibpDate));

                    break;

                // SpO2. Pulse from 60 to 100 and saturation from 95 to 100 are normal; a
                // saturation of 94 is abnormal.
                case 1: // 血氧返回数据

                    Bundle spo2 = msg.getData();
                    int pulseRate = spo2.getInt("pr");
                    int spo2_p = spo2.getInt("vspo2");
                    if (getActivity() != null) {
                        if ((pulseRate > 100 || pulseRate < 60)) {
                            spo2_bmp.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                        }

                        if (pulseRate <= 100 && pulseRate >= 60) {
                            spo2_bmp.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                        if ((spo2_p > 100 || spo2_p < 95)) {
                            spo2_xybhd.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));

                        }
                        if (spo2_p <= 100 && spo2_p >= 95) {
                            spo2_xybhd.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }


                    }
                    spo2_bmp.setText(String.valueOf(spo2.getInt("pr")));
                    spo2_xybhd.setText(String.valueOf(spo2.getInt("vspo2")));
                    long spo2_t = spo2.getLong("time");
                    SimpleDateFormat spo2_times = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date spo2_date = new Date(spo2_t);
                    spo2_time.setText(spo2_times.format(spo2_date));


                    break;


                // Urine. Specific gravity 1.01 to 1.03 and pH 4.5 to 8.0, ends included, are
                // normal.
                case 12://尿常规
                    Bundle nri = msg.getData();
                    float sg = nri.getFloat("sg");
                    if (getActivity() != null) {
                        if ((sg < 1.01) || (sg > 1.03)) {
                            ur_sg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));

                        }
                        if (sg >= 1.01 && sg <= 1.03) {
                            ur_sg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                    }
                    ur_sg.setText("" + nri.getFloat("sg"));
                    float phValue = nri.getFloat("ph");
                    if (getActivity() != null) {
                        if ((phValue < 4.5) || (phValue > 8.0)) {
                            urine_ph.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));

                        }
                        if (phValue >= 4.5 && phValue <= 8.0) {
                            urine_ph.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                    }
                    urine_ph.setText("" + nri.getFloat("ph"));
                    // subString splits each qualitative item after the first hex digit. 301 (hex
                    // "12d") shows " —" in the normal colour. 299 ("12b") shows " +1", 555 ("22b")
                    // " +2" and 43 ("2b", padded to "02b") " +-", all abnormal. Any other pair,
                    // such as 45 ("02d"), matches no branch and leaves the label unchanged. These
                    // items update only while getActivity() is non-null.
                    String[] PRO = subString(nri.getInt("pro"));
                    if (getActivity() != null) {
                        if (PRO[0].equals("1") && PRO[1].equals("2d")) {
                            uri_pro.setText(" —");
                            uri_pro.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (PRO[0].equals("0") && PRO[1].equals("2b")) {
                            uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_pro.setText(" +-");
                        } else if (PRO[0].equals("1") && PRO[1].equals("2b")) {
                            uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_pro.setText(" +1");
                        } else if (PRO[0].equals("2") && PRO[1].equals("2b")) {
                            uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_pro.setText(" +2");
                        } else if (PRO[0].equals("3") && PRO[1].equals("2b")) {
                            uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_pro.setText(" +3");
                        } else if (PRO[0].equals("4") && PRO[1].equals("2b")) {
                            uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_pro.setText(" +4");
                        }

                        String[] GLU = subString(nri.getInt("glu"));
                        if (GLU[0].equals("1") && GLU[1].equals("2d")) {
                            uri_glu.setText(" —");
                            uri_glu.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (GLU[0].equals("0") && GLU[1].equals("2b")) {
                            uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_glu.setText(" +-");
                        } else if (GLU[0].equals("1") && GLU[1].equals("2b")) {
                            uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_glu.setText(" +1");
                        } else if (GLU[0].equals("2") && GLU[1].equals("2b")) {
                            uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_glu.setText(" +2");
                        } else if (GLU[0].equals("3") && GLU[1].equals("2b")) {
                            uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_glu.setText(" +3");
                        } else if (GLU[0].equals("4") && GLU[1].equals("2b")) {
                            uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_glu.setText(" +4");
                        }


                        String[] KET = subString(nri.getInt("ket"));
                        if (KET[0].equals("1") && KET[1].equals("2d")) {
                            uri_ket.setText(" —");
                            uri_ket.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (KET[0].equals("0") && KET[1].equals("2b")) {
                            uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ket.setText(" +-");
                        } else if (KET[0].equals("1") && KET[1].equals("2b")) {
                            uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ket.setText(" +1");
                        } else if (KET[0].equals("2") && KET[1].equals("2b")) {
                            uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ket.setText(" +2");
                        } else if (KET[0].equals("3") && KET[1].equals("2b")) {
                            uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ket.setText(" +3");
                        } else if (KET[0].equals("4") && KET[1].equals("2b")) {
                            uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ket.setText(" +4");
                        }

                        String[] BIL = subString(nri.getInt("bil"));
                        if (BIL[0].equals("1") && BIL[1].equals("2d")) {
                            uri_bil.setText(" —");
                            uri_bil.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (BIL[0].equals("0") && BIL[1].equals("2b")) {
                            uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bil.setText(" +-");
                        } else if (BIL[0].equals("1") && BIL[1].equals("2b")) {
                            uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bil.setText(" +1");
                        } else if (BIL[0].equals("2") && BIL[1].equals("2b")) {
                            uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bil.setText(" +2");
                        } else if (BIL[0].equals("3") && BIL[1].equals("2b")) {
                            uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bil.setText(" +3");
                        } else if (BIL[0].equals("4") && BIL[1].equals("2b")) {
                            uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bil.setText(" +4");
                        }

                        String[] UBG = subString(nri.getInt("ubg"));
                        if (UBG[0].equals("1") && UBG[1].equals("2d")) {
                            uri_ubg.setText(" —");
                            uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (UBG[0].equals("0") && UBG[1].equals("2b")) {
                            uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ubg.setText(" +-");
                        } else if (UBG[0].equals("1") && UBG[1].equals("2b")) {
                            uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ubg.setText(" +1");
                        } else if (UBG[0].equals("2") && UBG[1].equals("2b")) {
                            uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ubg.setText(" +2");
                        } else if (UBG[0].equals("3") && UBG[1].equals("2b")) {
                            uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ubg.setText(" +3");
                        } else if (UBG[0].equals("4") && UBG[1].equals("2b")) {
                            uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ubg.setText(" +4");
                        }

                        String[] NIT = subString(nri.getInt("nit"));
                        if (NIT[0].equals("1") && NIT[1].equals("2d")) {
                            uri_nit.setText(" —");
                            uri_nit.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (NIT[0].equals("0") && NIT[1].equals("2b")) {
                            uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_nit.setText(" +-");
                        } else if (NIT[0].equals("1") && NIT[1].equals("2b")) {
                            uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_nit.setText(" +");
                        } else if (NIT[0].equals("2") && NIT[1].equals("2b")) {
                            uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_nit.setText(" +2");
                        } else if (NIT[0].equals("3") && NIT[1].equals("2b")) {
                            uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_nit.setText(" +3");
                        } else if (NIT[0].equals("4") && NIT[1].equals("2b")) {
                            uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_nit.setText(" +4");
                        }

                        String[] BLD = subString(nri.getInt("bld"));
                        if (BLD[0].equals("1") && BLD[1].equals("2d")) {
                            uri_bld.setText(" —");
                            uri_bld.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (BLD[0].equals("0") && BLD[1].equals("2b")) {
                            uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bld.setText(" +-");
                        } else if (BLD[0].equals("1") && BLD[1].equals("2b")) {
                            uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bld.setText(" +1");
                        } else if (BLD[0].equals("2") && BLD[1].equals("2b")) {
                            uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bld.setText(" +2");
                        } else if (BLD[0].equals("3") && BLD[1].equals("2b")) {
                            uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bld.setText(" +3");
                        } else if (BLD[0].equals("4") && BLD[1].equals("2b")) {
                            uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bld.setText(" +4");
                        }

                        String[] LEU = subString(nri.getInt("leu"));
                        if (LEU[0].equals("1") && LEU[1].equals("2d")) {
                            uri_leu.setText(" — ");
                            uri_leu.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (LEU[0].equals("0") && LEU[1].equals("2b")) {
                            uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_leu.setText(" +-");
                        } else if (LEU[0].equals("1") && LEU[1].equals("2b")) {
                            uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_leu.setText(" +1");
                        } else if (LEU[0].equals("2") && LEU[1].equals("2b")) {
                            uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_leu.setText(" +2");
                        } else if (LEU[0].equals("3") && LEU[1].equals("2b")) {
                            uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_leu.setText(" +3");
                        } else if (LEU[0].equals("4") && LEU[1].equals("2b")) {
                            uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_leu.setText(" +4");
                        }

                        String[] VC = subString(nri.getInt("vc"));
                        if (VC[0].equals("1") && VC[1].equals("2d")) {
                            uri_vc.setText(" —");
                            uri_vc.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (VC[0].equals("0") && VC[1].equals("2b")) {
                            uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_vc.setText(" +-");
                        } else if (VC[0].equals("1") && VC[1].equals("2b")) {
                            uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_vc.setText(" +1");
                        } else if (VC[0].equals("2") && VC[1].equals("2b")) {
                            uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_vc.setText(" +2");
                        } else if (VC[0].equals("3") && VC[1].equals("2b")) {
                            uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_vc.setText(" +3");
                        } else if (VC[0].equals("4") && VC[1].equals("2b")) {
                            uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_vc.setText(" +4");
                        }
                    }
                    long nriTime = nri.getLong("time");

                    SimpleDateFormat BFnri = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date nriD = new Date(nriTime);
                    uri_time.setText(BFnri.format(nriD));
                    Log.e("aaaassss", BFnri.format(nriD));
                    break;

                // Messages 78 and 79 show the body and blood-pressure error strings as long
                // toasts.
                case 78:
                    Toast.makeText(getActivity(), R.string.bluetooth_body_error, Toast.LENGTH_LONG).show();
                    break;
                case 79:
                    Toast.makeText(getActivity(), R.string.bluetooth_nibp_error, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Writes the whole array to file, replacing any earlier content. An IOException from opening
     * or writing reaches the caller.
     */
    public static void writeAllBytes(File file, byte[] array) throws IOException {
        if (file.exists()) {
            file.mkdirs();
        }
        FileOutputStream fs = new FileOutputStream(file);
        BufferedOutputStream os = new BufferedOutputStream(fs);
        os.write(array);
        os.close();
        fs.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters here. view is inflated first because the statistics helpers below look up
        // children in it. init binds every tile label before getBanner, initRecyclerData or
        // loadViewData write to them. time is created before any Bluetooth start can run it.
        view = inflater.inflate(R.layout.layout_main2, container, false);
        mActivity = (MainActivity) getActivity();
        mContext = (MainActivity) getActivity();
        mAif = (MainActivity) getActivity();
        mView = view;
        LoginUserBean loginUser = Tools.getLoginUser(getActivity());
        // A logged-in user gets the statistics ring and counts from the server; otherwise every
        // ring segment gets the same share.
        if (loginUser.isLogin()) {
            getUserStatisticalTotal();
        }
        if (!loginUser.isLogin()) {
            setStatisticsImage();
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        init(view);
        Log.e("tag", "serial======" + HDUrl.getSerial());
        // getCheckStatus, getBanner and initRecyclerData start asynchronous requests; their
        // callbacks post view updates to the main looper.
        getCheckStatus();
        // On the first creation isLogin is still false here, because loadViewData runs later in
        // this method, so the banner request carries an empty userId.
        getBanner(mActivity);
        // Started before any pages exist; setBanner starts it again after the pages arrive.
        mMZBanner.start();
        initRecyclerData();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("statement", false);
        time = new TimeCount(COUNTDOWN_TIME, 1000);
        // BtEventHandler reports scan results to mHandler, for example message 4097. The listener
        // is registered before binding, so serviceListener receives the adapter when the service
        // connects.
        mBtEventHandler = new BtEventHandler(getActivity(), mHandler);
        mBtBinder = new ServiceBinder(getActivity());
        mBtBinder.registerBluetoothAdapterListener(serviceListener);
        mBtBinder.doBindService();
        onShowPortrait();
        // loadViewData runs only from API 21 on. On older devices the tiles keep their layout
        // defaults and isLogin stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadViewData();
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    //未登录时统计图各项显示相同比例
    private void setStatisticsImage() {
        // Each of the eleven segments gets 9.09, about 100 / 11, so a logged-out user sees an
        // evenly split ring.
        PercentCircle circle = (PercentCircle) view.findViewById(R.id.month_circle);
        circle.setGlu(9.09f);
        circle.setEcg(9.09f);
        circle.setPre(9.09f);
        circle.setOxy(9.09f);
        circle.setBk(9.09f);
        circle.setChol(9.09f);
        circle.setTemp(9.09f);
        circle.setBody(9.09f);
        circle.setbua(9.09f);
        circle.setUrine(9.09f);
        circle.setUt(9.09f);
        circle.invalidate();
    }

    private void getCheckStatus() {
        // Asks the server whether the user's messages were read. A reply of "1002" only posts an
        // empty runnable. Any other reply must be JSON with "user_looking", which goes to
        // updateImage. Request errors are ignored and a JSON error is only logged, so the icon
        // keeps its previous state.
        if (Tools.getLoginUser(getActivity()).isLogin()) {
            builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("userId", Tools.getUserID(getActivity()));
            builder.addFormDataPart("Unique_identification", HDUrl.getEmid(getActivity()));
            HDUrl.selectUserlook("https://api1.health-portal.example//EmLoginController/selectUserLook.do", builder.build(), new OkHttpCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    if (s.equals("1002")) {
                        Handler handler = new Handler(getActivity().getMainLooper());
                        handler.post(new Runnable() {
                                         @Override
                                         public void run() {
                                         }
                                     }

                        );
                    } else {
                        try {
                            JSONObject object = new JSONObject(s);
                            final String userLook = object.getString("user_looking");
                            updateImage(userLook);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(int code, String value) {

                }
            });
        }
    }

    private void updateImage(final String userLook) {
        // Returns once onDestroy has cleared mActivity. "1" shows the read icon, "2" the unread
        // one, and any other value leaves the icon unchanged.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userLook.equals("1")) {
                    ImageLoaderUtil.loadImgInt(iv_message, R.drawable.read_message);
                } else if (userLook.equals("2")) {
                    ImageLoaderUtil.loadImgInt(iv_message, R.drawable.un_message);
                }
            }

        });
    }

    private void getBanner(final Context context) {
        // Sends the user id only when logged in. On success the "data2" names go to the text
        // banner and the "data1" pictures to the picture banner. The lists are built on the
        // callback thread and handed to the views on the main looper of context.
        builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (isLogin && Tools.getUserID(getActivity()) != null) {
            builder.addFormDataPart("userId", Tools.getUserID(getActivity()));
        } else {
            builder.addFormDataPart("userId", "");
        }
        HDUrl.okPostFrom("https://api2.health-portal.example//MessageController/selectAllShowBannerAndMessage.do", builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    msgBannerList = JSONArray.parseArray(object.getString("data2"), MsgBanner.class);
                    msgBannerList1 = JSONArray.parseArray(object.getString("data1"), MsgBanner.class);
                    list1 = new ArrayList<>();
                    for (int i = 0; i < msgBannerList.size(); i++) {
                        String message_name = msgBannerList.get(i).getMessage_name();
                        list1.add(message_name);
                    }
                    list = new ArrayList<>();
                    for (int i = 0; i < msgBannerList1.size(); i++) {
                        String banner_picture = msgBannerList1.get(i).getBanner_picture();
                        list.add(banner_picture);
                    }
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tvBanner.setDatas(list1);
                            Log.e("tag", "list1====" + list1.size());
                            if (list1 != null) {

                                tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
                                    @Override
                                    public void onItemClick(String content, int pos) {
                                        // A text-banner item opens the login page (5), with a
                                        // fast-click guard, when logged out, or the message page
                                        // (63) when logged in.
                                        if (!isLogin) {
                                            if (!HDUrl.isFastClick()) {
                                                mAif.showPage(-1, 5, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                                            }
                                        } else {
                                            mAif.showPage(-1, 63, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                                        }
                                    }
                                });
                            }
                            setBanner(list);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String value) {
                Log.e("tag", "请求失败");
            }
        });
    }

    //获取用户头像和身高
    private void onShowPortrait() {
        // Fetches the user profile. TextUtils.isEmpty stops the request when there is no user id.
        String userid = Tools.getLoginUser(getActivity()).getUserID();
        Log.e("tag", "userid=======" + userid);
        user_picpath = "";
        if (String.valueOf(userid) != null && !TextUtils.isEmpty(userid) && String.valueOf(userid) != null) {
            String url = "https://api1.health-portal.example/UserController/selectUserById.do?userId=" + userid
                    + "&&Unique_identification=" + HDUrl.getEmid(getActivity());
            HDUrl.getProteait(url, new OkHttpCallBack<UserInformation>() {
                @Override
                public void onSuccess(final UserInformation value) {
                    Log.e("tag", "请求成功");
                    // On code 200 the avatar path and height are kept. On the main looper the
                    // avatar is then loaded with the lady drawable as placeholder and the man
                    // drawable on error. Location starts once if either coordinate is missing or
                    // empty. Code -200 posts an empty runnable; other codes and request errors
                    // clear user_picpath.
                    if (value.getCode() == 200) {
                        Log.e("tag", "value===" + value.getData().getUser_picpath());
                        user_picpath = value.getData().getUser_picpath();
                        userFaceHeight=value.getData().getUser_height();
                        Log.e("tag","userFaceHeight"+userFaceHeight);
                        value.getData().getUser_height();

                        Handler handler = new Handler(getActivity().getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (value.getCode() == 200 && value.getData().getUser_picpath() != null) {
                                    user_picpath = value.getData().getUser_picpath();
                                    Glide.with(getActivity()).load(user_picpath).placeholder(R.drawable.lady).dontAnimate().error(R.drawable.man).into(avatarImg);
                                    Log.e("tag", "头像获取成功");
                                }
                                if (value.getData().getUser_x() == null || value.getData().getUser_y() == null || "".equals(value.getData().getUser_y()) || "".equals(value.getData().getUser_x())) {
                                    initLocationOption();
                                }
                            }
                        });
                    } else if (value.getCode() == -200) {
                        Handler handler = new Handler(getActivity().getMainLooper());
                        handler.post(new Runnable() {
                                         @Override
                                         public void run() {
                                         }
                                     }

                        );
                    } else {
                        user_picpath = "";
                        Log.e("tag", "获取数据为空");
                    }
                }

                @Override
                public void onError(int code, String value) {
                    Log.e("tag", "error" + code);
                    Log.e("tag", "请求失败");
                    user_picpath = "";
                }
            });

        }

    }

    /**
     * Handles results from the update check, the upload calls and the Bluetooth event handler. It
     * is built with the default constructor, so it runs on the looper of the thread that creates
     * the fragment.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("tag", "msg====" + msg.toString());
            switch (msg.what) {
                // Message 0 is sent by onResult after a successful update check.
                case 0:
                    if (updatesObj != null) {
                        new UpdateManager(getActivity());
                    }
                    break;
                // Codes 200, 907 and 909 show short toasts. The save methods pass this handler to
                // the HttpRequestTool upload calls.
                case 200:
                    ToastUtils.show(getActivity(), "上传成功", Toast.LENGTH_SHORT);
                    break;
                case ERROR_CODE:
                    mAif.showAlert(R.string.toast_net_error);
                    break;
                case 907:
                    ToastUtils.show(getActivity(), "上传失败", Toast.LENGTH_SHORT);
                    break;
                case 909:
                    ToastUtils.show(getActivity(), "请输入正确身份证", Toast.LENGTH_SHORT);
                    break;
                case 1115:
                    Log.e("tag", "error" + (Integer) msg.obj);
                    break;
                // Message 4097 copies the scanned device list from mBtEventHandler and walks it,
                // leaving mBtDevice at the last device.
                case 4097:
                    mbtDevicesList = mBtEventHandler.getBleDeviceLists();
                    Iterator<BluetoothIBridgeDevice> it = mbtDevicesList.iterator();
                    while (it.hasNext()) {
                        mBtDevice = it.next();
                        String defaultName = mBtDevice.getDeviceName();

                        if (!defaultName.equals("telronia") && defaultName != "telronia") {
                            defaultName.equals("yicheng");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Uploads the cropped avatar on the thread that setPicToView starts. It sends a multipart form
     * with the file, a sign and the user id through a blocking OkHttp call. The parsed reply is
     * toasted on the UI thread and becomes message 11 with the icon path on code 200, or message
     * 10 with the server message otherwise. An IOException becomes message 10 with empty text, so
     * pd is dismissed on that path too.
     */
    Runnable okUploadImageRunnable = new Runnable() {
        @Override
        public void run() {
            File file = new File(urlpath);
            OkHttpClient client = new OkHttpClient();
            //根据路径获取到图片
            RequestBody imgBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody body = new MultipartBody.Builder()
                    .addFormDataPart("file", file.getName(), imgBody)
                    .addFormDataPart("sign", Tools.getSign())
                    .addFormDataPart("userid", Tools.getUserID(getActivity()))
                    .build();
            //请求
            Request request = new Request.Builder()
                    .url(imgUrl)
                    .post(body)
                    .build();

            Call call = client.newCall(request);
            try {
                //同步请求
                String json = call.execute().body().string();
                final UploadHeadImgBean bean = JsonUtil.jsonToBean(json, UploadHeadImgBean.class);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                        if (bean.getCode() == 200) {
                            msg.what = 11;
                            msg.obj = bean.getIcon();
                        } else {
                            msg.what = 10;
                            msg.obj = bean.getMsg();
                        }

                        handler.sendMessage(msg);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(10, ""));
            }
        }
    };

    /**
     * Handles results from either upload runnable. Every message dismisses pd. Message 10 shows
     * the failure text with the server message appended. Message 11 with a non-null path shows
     * success and stores the path in the imgpath column of the iccard row whose login column
     * equals the login number. Returning false lets the Handler's own handleMessage run
     * afterwards.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    pd.dismiss();
                    String errInfo = (String) msg.obj;
                    mAif.showAlert(getActivity().getResources().getString(R.string.up_pic_fail) + errInfo.toString());
                    break;
                case 11:
                    pd.dismiss();
                    String resultStr = (String) msg.obj;
                    Log.e("tag", "resultStr" + resultStr);
                    if (resultStr != null) {
                        mAif.showAlert(getActivity().getResources().getString(R.string.up_pic_success));

                        ContentValues updateValues = new ContentValues();

                        String number = Tools.getSelectLoginTypeForSelectSQLNumber(getActivity());
                        String byWhere = Tools.getSelectLoginTypeForSelectSQLWhere(getActivity());

                        String[] whereArgs = {number};

                        updateValues.put("imgpath", resultStr.toString());
                        DatabaseHelper dbHelper = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        db.update("iccard", updateValues, byWhere + "=?", whereArgs);
                        db.close();
                        dbHelper.close();
                    } else {
                        mAif.showAlert(getActivity().getResources().getString(R.string.up_pic_fail));
                    }
                    break;
                default:
                    pd.dismiss();
            }

            return false;
        }
    });

    /**
     * A second upload path over HttpURLConnection. The body is the text "&data:" followed by the
     * raw file bytes, sent under a multipart content type with a random boundary. A 200 reply is
     * parsed like the OkHttp path; other codes give message 10 with empty text. An exception
     * leaves msg.what at 0, which handler's default branch turns into a plain pd dismiss.
     */
    Runnable uploadImageRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            if (TextUtils.isEmpty(imgUrl)) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.up_pic), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!Tools.checkNet(getActivity())) {
                mAif.showAlert(R.string.toast_net_failed_checkout_mobile);
                return;
            }
            try {
                String boundary = UUID.randomUUID().toString();

                URL url = new URL(imgUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                conn.setRequestProperty("sign", Tools.getSign());
                conn.setRequestProperty("userid", Tools.getUserID(getActivity()));

                OutputStream outputStream = conn.getOutputStream();
                DataOutputStream ds = new DataOutputStream(outputStream);

                StringBuffer stringBuffer = new StringBuffer();


                stringBuffer.append("&data" + ":");
                byte[] sb = stringBuffer.toString().getBytes();
                ds.write(sb);

                File file = new File(urlpath);
                InputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                ds.write(buffer);
                ds.flush();
                outputStream.close();


                int res = conn.getResponseCode();
                if (res == 200) {
                    String resultStr = NetUtil.readString(conn.getInputStream());
                    Log.e("resultStr", resultStr);
                    UploadHeadImgBean bean = JsonUtil.jsonToBean(resultStr, UploadHeadImgBean.class);
                    if (bean.getCode() == 200) {
                        msg.what = 11;
                        msg.obj = bean.getIcon();
                    } else {
                        msg.what = 10;
                        msg.obj = bean.getMsg();
                    }

                } else {
                    msg.what = 10;
                    msg.obj = "";
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            handler.sendMessage(msg);

        }
    };

    /**
     * Login state that loadViewData copies from userInfoBean; false until then. It gates the
     * clicks, the text banner, news and search items, and whether saves upload.
     */
    private boolean isLogin = false;

    /**
     * Dismisses menuWindow on any button. The pick button also opens the gallery with request code
     * 0 through mAif.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.pickPhotoBtn:
                    Intent it = new Intent(Intent.ACTION_PICK, null);
                    it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    mAif.startActivityForResult(it, REQUESTCODE_PICK);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps mBtAdapter, mBtEventHandler and mBtMessage in step with the service: the adapter is
     * handed out when it is created and cleared when it is destroyed.
     */
    private ServiceBinder.BluetoothAdapterListener serviceListener = new ServiceBinder.BluetoothAdapterListener() {
        public void onBluetoothAdapterDestroyed() {
            mBtEventHandler.setBluetoothAdapter(null);
            mBtAdapter = null;
            if (mBtMessage != null) {
                mBtMessage.setBluetooth(null, null);
            }
        }

        public void onBluetoothAdapterCreated(BluetoothIBridgeAdapter adapter) {
            mBtEventHandler.setBluetoothAdapter(adapter);
            mBtAdapter = adapter;
            if (mBtMessage != null && mBtEventHandler != null && mBtAdapter != null) {
                mBtMessage.setBluetooth(mBtAdapter, mBtEventHandler);
            }
        }
    };

    /**
     * 2 while the search box has focus, 1 otherwise.
     */
    private int editStatus = 1;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reloads the tiles whenever the fragment pauses, which also requests the server's latest
        // data again.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadViewData();
        }
    }

    // Forwards a parsed measurement to the UI handler
    public void setData(Object data) {
        // Dispatches on the runtime type; null or an unknown type matches no branch. BodyData
        // first fetches the profile by phone, or by card when there is no phone or no
        // MainActivity._this. An incomplete profile (empty height or "0", no birthday, or gender
        // "3") opens the user info page and disconnects. pp "1" goes to showInfo without saving,
        // and pp "2" is posted as what 10 and disconnected. The other types are only posted to
        // aHandler.
        if (null != data) {
            Log.e("ReportPage", "data.toString====" + data.toString());
        }
        if (data instanceof GluData) {
            Log.e("tag", "\u662f\u8840\u7cd6\u5b9e\u4f8b");
            GluData gluData = (GluData) data;
            Message msg = aHandler.obtainMessage();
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
            if (null != userInfoBean.getPhone() && null != MainActivity._this) {
                userInfo = HttpRequestTool.getUserInfo(MainActivity._this, userInfoBean.getPhone());
            } else {
                userInfo = HttpRequestTool.getUserInfoCard(MainActivity._this, userInfoBean.getCard());
            }
            Log.e("tag", "userInfo.getUser_height()-----------" + userInfo.getUser_height());
            if (TextUtils.isEmpty(userInfo.getUser_height()) || userInfo.getUser_height().equals("0") || TextUtils.isEmpty(userInfo.getUser_birthday()) || userInfo.getUser_gender().equals("3")) {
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
                if (bodyData.getPp().equals("1")) {
                    showInfo(bodyData, userInfo, false); // MainPageFrNew has saved it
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
                    // Converts percent to kilograms: 35 at 60 kg gives 35 / 100.0 * 60 = 21.0.
                    b.putDouble("muscle", (bodyData.getMuscle() / 100.0) * bodyData.getWeight());
                    b.putDouble("water", bodyData.getWater());
                    b.putDouble("skl", bodyData.getSkl());
                    // A visceral-fat value of 0 or below is sent as 0.
                    if (bodyData.getIfat() <= 0) {
                        b.putDouble("ifat", 0);
                    } else {
                        b.putDouble("ifat", bodyData.getIfat());
                    }
                    b.putDouble("weight", bodyData.getWeight());
                    b.putString("bmi", bodyData.getBmi() + "");
                    b.putInt("bmr", bodyData.getBmr());
                    b.putLong("time", bodyData.getSystemTime());
                    msg.setData(b);
                    msg.sendToTarget();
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
            b.putLong("time", tempData.getTime());
            msg.setData(b);
            msg.sendToTarget();
        } else if (data instanceof BloodfatData) {
            BloodfatData xhData = (BloodfatData) data;
            Message msg = aHandler.obtainMessage();
            msg.what = 7;
            Bundle b = new Bundle();
            // Two-decimal strings let aHandler test for "0.00"; 0.5 becomes "0.50".
            DecimalFormat df = new DecimalFormat("0.00");
            b.putString("chol", df.format(xhData.getChol()));
            b.putString("hdlc", df.format(xhData.getHdlc()));
            b.putString("trig", df.format(xhData.getTrig()));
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
        // Attaching a child fragment reloads the tiles and the news list.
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
        // Each resume refreshes the message icon. isShowEcgView is cleared before the disconnect,
        // so the next resume does not disconnect again.
        getCheckStatus();

        if (isShowEcgView) {
            isShowEcgView = false;
            bleDisconnectted();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: the service is unbound and its listener removed, EventBus and the event
        // handler are released, the controller matching version is destroyed, location stops, and
        // the activity references are cleared. The banner is paused after super.onDestroy().
        mBtBinder.doUnbindService();
        mBtBinder.unregisterBluetoothAdapterListener(serviceListener);
        EventBus.getDefault().unregister(this);
        mBtEventHandler.onDestroy();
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
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mContext = null;
        mActivity = null;
        mAif = null;
        super.onDestroy();
        mMZBanner.pause();
    }

    @Override
    public void onClick(View v) {
        // When logged out, every click opens the login page (5) unless it repeats within the
        // fast-click window, and nothing below runs.
        if (!isLogin) {
            // Not logged in: every click leads to the login page
            if (HDUrl.isFastClick()) return;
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
        // Tiles open the history page (4) with a tag for the measurement: glucose 1, blood
        // pressure 2, temperature 3, body 4, SpO2 5, ECG 6, urine 7, in_bdf 8, in_bkv 9, in_bua
        // 10, in_um 11. No tile id appears in the second switch, so each click takes one action.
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
                // Starting a read re-arms isGlu and stops and releases any previous controller. It
                // shows the scan dialog at half the screen size, so 1080 x 1920 gives 540 x 960.
                // It then builds a new controller with this fragment as its callback and starts
                // scanning.
                if (HDUrl.isFastClick()) return;
                isGlu = true;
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
                mCustomDialog = new CustomDialog(getActivity(), R.style.DialogTheme);
                mCustomDialog.setCanceledOnTouchOutside(false);
                mCustomDialog.show();

                // Size the scan dialog to half of the screen
                WindowManager m = mActivity.getWindowManager();
                DisplayMetrics metrics = new DisplayMetrics();
                Display d = m.getDefaultDisplay();
                d.getMetrics(metrics);
                WindowManager.LayoutParams params = mCustomDialog.getWindow().getAttributes();
                params.width = metrics.widthPixels / 2;
                params.height = metrics.heightPixels / 2;
                mCustomDialog.getWindow().setAttributes(params);
                if (version > 17) {
                    mBLEController = new BLEController(getActivity(), HomePageFragment.this, 17);
                    mBLEController.startScan();
                } else {
                    mBluetoothSPP = new BluetoothSPP(getActivity(), HomePageFragment.this, 17);
                    if (mBluetoothSPP != null)
                        mBluetoothSPP.startScan();
                }
                break;
            case R.id.main_tv_healthData: {
                // Drops a click that comes within 500 ms of the last accepted one. userGender goes
                // to page 95 as the tag.
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                FilterObj obj = new FilterObj();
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
            // init later gives this view its own listener, which replaces this fragment as
            // listener, so clicks on it run that listener instead of this case.
            case R.id.main_tv_dynamicpressure:
                Log.e("tag", "\u70b9\u51fb\u4e86\u6d88\u606f\u6309\u94ae");

                if (HDUrl.isFastClick()) return;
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
                // A repeat within the fast-click window shows a toast here instead of returning
                // silently.
                if (HDUrl.isFastClick()) {
                    ToastUtils.showUI(getActivity(), "\u60a8\u7684\u64cd\u4f5c\u8fc7\u5feb", Toast.LENGTH_SHORT);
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
                // Opens ActTest as a separate activity.
                getActivity().startActivity(new Intent(getActivity(), ActTest.class));
                break;
            case R.id.main_iv_avatarImg:
                // Dumps the locally stored glucose records to the log
                DatabaseHelper sqLiteHelper = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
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

                    Log.i("TAG", "id = " + id + ",time = " + time + ",glu =" + glu + ",card = " + resultCard + ",pswd = ***" + ",device = " + device);
                }

                // The cursor, database and helper opened for the log dump are closed in that
                // order.
                result.close();
                sqLiteDatabase.close();
                sqLiteHelper.close();
                break;
            case R.id.search_home_cancel:
                if (HDUrl.isFastClick()) return;
                Log.e("tag", "\u70b9\u51fb\u4e86\u53d6\u6d88");
                // Cancelling returns to the home view, hides the keyboard, clears the results and
                // notifies the adapter. Clearing focus fires the focus listener, which sets
                // editStatus to 1.
                searchHomeCancel.setVisibility(View.GONE);
                homeDisplay.setVisibility(View.VISIBLE);
                homeSearchList.setVisibility(View.GONE);

                hintKeyBoard();
                if (mHomeListBeanlist.size() != 0) {
                    mHomeListBeanlist.clear();
                    mHomeSearchAdapter.notifyDataSetChanged();
                }

                homeSearch.setText("");
                homeSearch.clearFocus();
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked image goes to the crop screen; a missing intent throws a NullPointerException,
        // which is caught and logged. A taken photo is read back from avatarImage.jpg in external
        // storage. A crop result with data goes to setPicToView.
        switch (requestCode) {
            case REQUESTCODE_PICK:
                try {
                    startPhotoZoom(data.getData());

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_TAKE:
                startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/avatarImage.jpg")));
                break;
            case REQUESTCODE_CUTTING:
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

    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a 1:1 crop of 300 x 300, returned inline as the "data"
        // extra that setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        mAif.startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

	private void setPicToView(Intent picdata) {
		// Saves the cropped bitmap as temphead.jpg through FileUtil, keeps the path in urlpath and
		// shows the bitmap as the avatar. It then shows pd and starts the upload on a new thread;
		// handler dismisses pd when the result arrives.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			@SuppressWarnings("deprecation")
			BitmapDrawable drawable = new BitmapDrawable(null, photo);
			urlpath = FileUtil.saveFile(getActivity(), "temphead.jpg", photo);
			avatarImg.setImageDrawable(drawable);

			pd = ProgressDialog.show(getActivity(), null, getActivity()
					.getResources().getString(R.string.up_pic_pd));
			new Thread(okUploadImageRunnable).start();
		}
	}

	/**
	 * Builds the title-bar menu once: two items, sized 2/8 of the screen width by 1/7 of its
	 * height, so 1080 x 1920 gives 270 x 274. Each call makes it focusable and outside-touchable,
	 * sets a background so Back and outside touches close it, and shows it below view. Item 0
	 * checks for an update, item 1 opens page 19, and either one closes the window.
	 */
	private void PopupWindow(View view) {
		if (popupWindow == null) {
			// 加载popupWindow布局文件--linearlayout
			LayoutInflater inflater=(LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popView = inflater.inflate(R.layout.layout_popup_main, null);
			listView = (ListView) popView.findViewById(R.id.popup_list);
			listView.setDivider(null);
			// 添加数据
			PopupMessage p = new PopupMessage();
			p.setPopup_text(getActivity().getResources().getString(
					R.string.jianchagenxin));
			p.setPopup_icon(R.drawable.popup_check);
			// data grows only on this first build, which keeps the list at two items.
			data.add(p);
			PopupMessage pp = new PopupMessage();
			pp.setPopup_text(getActivity().getResources().getString(
					R.string.guanyuruanjian));
			pp.setPopup_icon(R.drawable.popup_about);
			data.add(pp);

			PopupListAdapter adapter = new PopupListAdapter(getActivity(), data);
			listView.setAdapter(adapter);

			// PopupWindow宽度和高度
			WindowManager windowManager = (WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			int w1 = dm.widthPixels * 2 / 8;
			int h1 = dm.heightPixels / 7;
			popupWindow = new PopupWindow(popView, w1, h1);

		}

		LinearLayout layout = (LinearLayout) popView
				.findViewById(R.id.popup_main);
		// 半透明
		layout.getBackground().setAlpha(230);

		// 设置允许在外点击消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		int wwindow = dm.widthPixels / 2;

		// x和y轴
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		popupWindow.showAsDropDown(view);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (position == 0) {
					UpdataManager manager = new UpdataManager(getActivity(),
							true);
					// 检查软件更新
					try {
						manager.checkUpdate();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}

				} else if (position == 1) {
					mAif.showPage(-1,
							19, -1, null, -1,
							MAnimation.push_left_in, MAnimation.push_left_out);
				}

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	public void onResult(Object obj, int type, int state) {
		// Type 18 carries the update check. A state other than 200 raises the network error;
		// otherwise the JSON text is parsed and message 0 lets mHandler build UpdateManager. Other
		// types are ignored.
		switch (type) {
		case 18:// 是否有新版本
			if (state != 200) {
				mHandler.sendEmptyMessage(ERROR_CODE);
			} else {
				updatesObj = Tools.getUpdatesJson((String) obj);
				mHandler.sendEmptyMessage(0);
			}

			break;

		}
	}

	private void showEditUserID() {
		// The positive button stores a fixed ID string under "ID_Num" in the "UserInfoID"
		// preferences; the neutral button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("填写您的信息").setMessage("please full your info")

		.setNeutralButton("cancle", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("666", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences preferences = getActivity()
						.getSharedPreferences("UserInfoID", Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditor = preferences.edit();
				mEditor.putString("ID_Num", "000000000005004111");
				mEditor.commit();
				dialog.dismiss();
			}
		}).create().show();
	}

	protected void dialog() {
		// Both buttons store "openbluetooth" as true, but only the positive one continues to
		// startBluetooh. A repeat within the fast-click window is ignored and leaves the dialog
		// open.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.id_prompt);
		builder.setMessage(this.getActivity().getResources()
				.getString(R.string.service_bluetooth_detail));
		builder.setPositiveButton(R.string.id_start, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int sum) {
				if (HDUrl.isFastClick()) {
					return;
				}
				SharedPreferences sharedPre = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = sharedPre.edit();
				editor.putBoolean("openbluetooth", true);
				editor.commit();
				dlg.dismiss();
				
				startBluetooh();
			}
		});
		builder.setNegativeButton(R.string.id_noconnect,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int sum) {
						if (HDUrl.isFastClick()) {
							return;
						}
						SharedPreferences sharedPre = PreferenceManager
								.getDefaultSharedPreferences(getActivity());
						SharedPreferences.Editor editor = sharedPre.edit();
						editor.putBoolean("openbluetooth", true);
						editor.commit();
						dlg.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 连接设备
	 */
	public void connectionDialog() {
		// Builds and shows the connecting dialog in gDialog. Its cancel button closes it and stops
		// time, so TimeCount.onFinish does not fire.
		gDialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.id_prompt)
				.setMessage(
						getActivity().getResources().getString(
								R.string.label_connecting_bluetooth))
				.setNegativeButton(R.string.id_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dlg, int sum) {
								if (HDUrl.isFastClick()) {
									return;
								}
								dlg.dismiss();
								time.cancel();
							}
						}).create();
		gDialog.show();
	}

	/**
	 * Timer first, then dialog, then scan. If nothing closes the dialog within 60 s, the timer
	 * closes it and shows an alert.
	 */
	private void startBluetooh(){
		// 开始计时
		
		time.start();
		// 显示正在连接设备对话框
		connectionDialog();
		// 开始扫描
		searchDevice();			
			
	}

	/**
	 * 匹配蓝牙
	 */
	public boolean searchMatchingDevice() {
		boolean isDeviceByBLE = false;
		try {
			
				// Only bonded devices named "telronia" or "yicheng" count. Any exception, such as a
				// null adapter, makes this return false.
				mDevice = mBtAdapter.getBondedDevices();
				if (mDevice.size() > 0) {
					for (BluetoothIBridgeDevice device : mDevice) {
						String deviceName = device.getDeviceName();
						if (deviceName.equals("telronia")
								|| (deviceName == "telronia")
								|| (deviceName.equals("yicheng"))
								|| (deviceName == "yicheng")) {
							isDeviceByBLE = true;
							
						}
					}
				}
	

		} catch (Exception e) {
		}
		return isDeviceByBLE;
	}

	/**
	 * 搜索设备
	 *
	 */
	public void searchDevice() {

			// mIsBleBluetooth selects a low-energy or a classic scan.
			if (mIsBleBluetooth) {

				mBtEventHandler.scan(true);
			} else {
				mBtEventHandler.scan(false);
			}
	
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStateResponed(int state) {
		Log.e("tb", "onStateResponed = "+state);
		// Progress codes from the controller. 3, 4, 6, 7, 10, 13 and 14 set the dialog text. 2, 5,
		// 15, 16, 18 and 37 close it, and 9 closes it and shows "device not found". 1 and unknown
		// codes do nothing. Code 15 sets text 14 before closing. 15 and 18 have no null check, so
		// they need the read-data click to have created the dialog.
		switch (state) {
		case 1:
			break;
		case 2:
			if(mCustomDialog != null){
				mCustomDialog.dismiss();
			}
			break;
		case 3:
			if(mCustomDialog != null){
				mCustomDialog.setProcessbarText(3);
			}
			break;
		case 4:
			if(mCustomDialog != null){
				mCustomDialog.setProcessbarText(4);
			}
			break;
		case 5:
			if(mCustomDialog != null){
				mCustomDialog.dismiss();
			}
			
			break;
		case 6:
			if(mCustomDialog != null){
				mCustomDialog.setProcessbarText(6);
			}
			break;
	
		case 7:
			if(mCustomDialog != null){
				mCustomDialog.setProcessbarText(7);
			}
			break;

		case 9:
			if(mCustomDialog != null){
				mCustomDialog.setProcessbarText(9);

				mCustomDialog.dismiss();
				mAif.showAlert(R.string.label_device_notfind);
			}
			
			break;

		case 10:
			if(mCustomDialog != null){
				mCustomDialog
						.setProcessbarText(10);
			}
			break;

		case 13:
			if(mCustomDialog != null){
				mCustomDialog
					.setProcessbarText(13);
			}
			break;
		case 14:
			if(mCustomDialog != null){
				mCustomDialog
					.setProcessbarText(14);
			}
			break;
		case 15:
			mCustomDialog
					.setProcessbarText(14);
			mCustomDialog.dismiss();
			break;

		case 16:
			if(mCustomDialog != null){
				mCustomDialog
					.setProcessbarText(16);
				mCustomDialog.dismiss();
			}
			
			break;

		case 18:
			mCustomDialog
				.setProcessbarText(18);
			mCustomDialog.dismiss();
			break;
		case 37:
			if(mCustomDialog != null){
				mCustomDialog
						.setProcessbarText(37);
				mCustomDialog.dismiss();
			}

			break;
		}
	}

	private void WriteData(int type) {

		SharedPreferences sp = getActivity().getSharedPreferences(
				"typedata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("type", type);
		editor.commit();

		DatabaseHelper dbHelper = new DatabaseHelper(getActivity(),
				"telroniaW", 27);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from typeW");
		Cursor cursor = db.query("typeW",
				new String[] { "id", "card", "type", "phone", "idcardactived" },
				null, null, null, null, null);
		if (cursor.getCount() == 0 || cursor == null) {

			// 如果不存在，插入
			ContentValues values = new ContentValues();
			values.put(where, icCard);
			values.put("type", type);
			db.insert("typeW", null, values);

		} else {
			cursor.moveToFirst();
			for (; !cursor.isAfterLast(); cursor.moveToNext()) {

				// 如果查询到存在，执行更新操作
				if (icCard
						.equals(cursor.getString(cursor
								.getColumnIndex(where)))) {
					ContentValues values = new ContentValues();
					values.put(where, icCard);
					values.put("type", type);
					db.update("typeW",
							values,
							where + "=?",
							new String[] { icCard });
					// 如果不存在
				} else {
					ContentValues values = new ContentValues();
					values.put(where, icCard);
					values.put("type", type);
					db.insert("typeW",
							null, values);
				}

			}
		}
		cursor.close();
		db.close();
		dbHelper.close();
	}

	private void bleDisconnectted() {
		// Above API 17 it gets the device from mBLEController. If the device is connected, it is
		// disconnected as LE or classic according to the controller's mUseBleBluetooth; no device
		// means nothing to do. Otherwise the SPP controller is disabled. Both paths need the
		// read-data click to have created the controller.
		if (version > 17) {
			BluetoothIBridgeDevice device = mBLEController.getBleDeviceObj();
			if(null == device){
				return;
			}
			if (device.isConnected()) {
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
	public void onEcgChanged(EcgData ecg) {
		// Saves the heart rate, file path and time to the "ecgHistory1" preferences with pos 0,
		// closes the scan dialog and posts what 2. It then records type 2, stamps password, login
		// value and type on the reading, saves and uploads it, and disconnects. WriteData runs
		// before saveEcg, so the next loadViewData picks the ECG tile.
		String path = ecg.getPath();
		int hr = ecg.getHr();
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
				"ecgHistory1", Context.MODE_PRIVATE);

		SharedPreferences.Editor mEditor = sharedPreferences.edit();
		mEditor.putInt("hr", hr);
		mEditor.putString("path", path);
		mEditor.putString("time",
				Tools.getStrTime(String.valueOf(ecg.getSystemTime())));
		mEditor.putInt("pos", 0);
		mEditor.commit();
		mCustomDialog.dismiss();
		Message msg2 = aHandler.obtainMessage();
		msg2.what = 2;
		Bundle b2 = new Bundle();
		b2.putInt("hr", ecg.getHr());
		b2.putLong("time", ecg.getSystemTime());
		msg2.setData(b2);
		msg2.sendToTarget();

		WriteData(2);
		ecg.setPwd(userInfoBean.getPwd());
		ecg.setIccard(icCard);
		Log.e("tag", "icCard1111=======" + icCard);
		ecg.setType(type);
		Log.e("tag", "type1111=======" + type);
		Log.e("ecg", "ecg.toString()11111=======" + ecg.toString());
		saveEcg(ecg);
		bleDisconnectted();
	}

	@Override
	public void onGluChanged(GluData glu) {
		// Only the first glucose result after a read click is handled. isGlu is cleared before
		// anything else, so later callbacks are ignored.
		if (isGlu) {
			isGlu = false;

			mCustomDialog.dismiss();
			Message msg3 = aHandler.obtainMessage();
			msg3.what = 6;
			Bundle b3 = new Bundle();
			b3.putDouble("glu", glu.getGlu());
			b3.putLong("time", glu.getSystemTime());
			msg3.setData(b3);
			msg3.sendToTarget();
			
			WriteData(6);
			glu.setPwd(userInfoBean.getPwd());
			glu.setIccard(icCard);
			glu.setType(type);
			saveGlu(glu);
			bleDisconnectted();
		}
	}

	@Override
	public void onSpo2Changed(Spo2Data spo2) {
		// SpO2 has no isGlu gate: every result is posted, recorded as type 1, saved, uploaded and
		// disconnected.
		Log.e("tag", "脉率---"+spo2.getPr());
		Log.e("tag", "血氧饱和度---"+spo2.getSpo2());
		mCustomDialog.dismiss();
		Message msg8 = aHandler.obtainMessage();
		msg8.what = 1;
		Bundle b8 = new Bundle();
		b8.putInt("pr", spo2.getPr());
		b8.putInt("vspo2", spo2.getVspo2());
		b8.putLong("time", spo2.getSystemTime());
		msg8.setData(b8);
		msg8.sendToTarget();
		WriteData(1);
		spo2.setPwd(userInfoBean.getPwd());
		spo2.setIccard(icCard);
		spo2.setType(type);
		saveSpo2(spo2);
		bleDisconnectted();
	}

	@Override
	public void onNibpChanged(NibpData nibp) {
		// Shares isGlu with glucose, so a pressure result after a glucose result is dropped until
		// the next read click, and the other way round.
		if (isGlu) {
			isGlu = false;
			Log.e("tb", "血压数据===="+nibp.toString());
			mCustomDialog.dismiss();
			Message msg4 = aHandler.obtainMessage();
			msg4.what = 3;
			Bundle b4 = new Bundle();
			b4.putInt("sbp", nibp.getSbp());
			b4.putInt("dbp", nibp.getDbp());
			b4.putInt("pr", nibp.getPr());
			b4.putLong("time", nibp.getSystemTime());
			msg4.setData(b4);
			msg4.sendToTarget();
			WriteData(3);

			nibp.setPwd(userInfoBean.getPwd());
			nibp.setIccard(icCard);
			nibp.setType(type);
			saveNibp(nibp);
			bleDisconnectted();
		}
	}

	@Override
	public void onTempChanged(TempData temp) {
		// The reading's own type goes into the Bundle and the "type" column. The login type goes
		// through setLoginType and is stored as "loginType".
		Message msg6 = aHandler.obtainMessage();
		msg6.what = 5;
		Bundle b6 = new Bundle();
		b6.putInt("style", temp.getStyle());
		b6.putInt("state", temp.getState());
		b6.putInt("type", temp.getType());
		b6.putFloat("temp", temp.getTemp());
		b6.putLong("time", temp.getTime());
		msg6.setData(b6);
		msg6.sendToTarget();

		WriteData(5);

		temp.setPwd(userInfoBean.getPwd());
		temp.setIccard(icCard);
		temp.setLoginType(type);
		saveTemp(temp);
		bleDisconnectted();
	}

	@Override
	public void onUrineChanged(UrineData urine) {
		// Posted as what 12, recorded as type 12, stamped, saved, uploaded and disconnected, in
		// that order.
		Log.e("tb", "urine.getPro()--"+urine.getPro());
		Message msg12 = aHandler.obtainMessage();
		msg12.what = 12;
		Bundle b12 = new Bundle();
		b12.putInt("bil", urine.getBil());
		b12.putFloat("ph", urine.getPh());
		b12.putFloat("sg", urine.getSg());
		b12.putInt("bld", urine.getBld());
		b12.putInt("glu", urine.getGlu());
		b12.putInt("ket", urine.getKet());
		b12.putInt("leu", urine.getLeu());
		b12.putInt("pro", urine.getPro());
		b12.putInt("nit", urine.getNit());
		b12.putInt("ubg", urine.getUbg());
		b12.putInt("vc", urine.getVc());
		b12.putLong("time", urine.getSystemTime());
		msg12.setData(b12);
		msg12.sendToTarget();

		WriteData(12);

		urine.setPwd(userInfoBean.getPwd());
		urine.setIccard(icCard);
		urine.setType(type);
		saveUrine(urine);
		bleDisconnectted();
	}

	@Override
	public void onBFChanged(BloodfatData bloodfat) {

		Log.e("tb", "血脂回传数据结果："+bloodfat.toString() );
		Log.e("tb", "总胆固醇："+bloodfat.getChol() );
		Log.e("tb", "高密度脂蛋白胆固醇："+bloodfat.getHdlc() );
			bloodfat.getTrig();
			bloodfat.getLdl();
			bloodfat.getRatio();
		// The Bundle carries "0.00" strings for aHandler; saveBF stores the same values in its own
		// ".00" format.
		Message msg7 = aHandler.obtainMessage();
		msg7.what = 7;
		Bundle b7 = new Bundle();
		DecimalFormat df = new DecimalFormat("0.00");
	
		b7.putString("chol", df.format(bloodfat.getChol()));
		b7.putString("hdlc", df.format(bloodfat.getHdlc()));
		b7.putString("trig", df.format(bloodfat.getTrig()));
		b7.putString("ldlc", df.format(bloodfat.getLdl()));
		b7.putString("ratio", df.format(bloodfat.getRatio()));
		b7.putString("cholSign", bloodfat.getChol_symbol());
		b7.putString("hdlcSign", bloodfat.getHdlc_symbol());
		b7.putString("trigSign", bloodfat.getTrig_symbol());
		b7.putString("ldlcSign", bloodfat.getLdl_symbol());
		b7.putString("ratioSign", bloodfat.getRatio_symbol());
		b7.putLong("time", bloodfat.getSystemTime());
		msg7.setData(b7);
		msg7.sendToTarget();
		WriteData(7);
		
		bloodfat.setPwd(userInfoBean.getPwd());
		bloodfat.setIccard(icCard);
		bloodfat.setType(type);
		saveBF(bloodfat);
		bleDisconnectted();
	}

    @Override
    public void onBodyChanged(BodyData bodyData) {
        Log.e("tb", "体成分zr---" + bodyData.toString());


        Log.e("tb", "userInfoBean======================" + userInfoBean);
        // Applies the same completeness test as setData, but an incomplete profile does nothing
        // here: no page opens and bleDisconnectted is not called. pp "1" goes to showInfo with
        // saving. pp "2" records type 10, saves, posts what 10 and disconnects. userInfoBean must
        // already be set.
        LoginBean.DataBean userInfoBeanS = null;
        if (userInfoBean.getPhone() != null) {
            userInfoBeanS = HttpRequestTool.getUserInfo(getActivity(), userInfoBean.getPhone());
        } else {
            userInfoBeanS = HttpRequestTool.getUserInfoCard(getActivity(), userInfoBean.getCard());
        }

        Log.e("tb", "userInfo=" + userInfoBeanS.toString());
        Log.e("tb", "getUser_height=" + userInfoBeanS.getUser_height());
        Log.e("tb", "getUser_birthday=" + userInfoBeanS.getUser_birthday());
        Log.e("tb", "getUser_gen=" + userInfoBeanS.getUser_gender());
        if ((!TextUtils.isEmpty(userInfoBeanS.getUser_height())) && (!userInfoBeanS.getUser_height().equals("0")) && (!TextUtils.isEmpty(userInfoBeanS.getUser_birthday()))
                && (!userInfoBeanS.getUser_gender().equals("3"))) {
            Log.e("tb", "pp---" + bodyData.getPp());

            if (bodyData.getPp().equals("1")) {
                showInfo(bodyData, userInfoBeanS, true);
            } else if (bodyData.getPp().equals("2")) {
                bodyData.setPp("2");
                WriteData(10);
                bodyData.setPwd(userInfoBean.getPwd());
                bodyData.setIccard(icCard);
                bodyData.setType(type);
                saveBody(bodyData);
                Message msg = aHandler.obtainMessage();
                msg.what = 10;
                Bundle bundle = new Bundle();
                bundle.putString("pp", bodyData.getPp());
                bundle.putDouble("fat", bodyData.getFat());
                // The reading holds muscle as a percentage and the bundle wants a weight. For
                // example, 40 at 70 kg gives 40 / 100 * 70 = 28.0.
                bundle.putDouble("muscle", bodyData.getMuscle() / 100 * bodyData.getWeight());
                bundle.putDouble("water", bodyData.getWater());
                bundle.putDouble("skl", bodyData.getSkl());
                if (bodyData.getIfat() <= 0) {
                    bundle.putDouble("ifat", 0);

                } else {
                    bundle.putDouble("ifat", bodyData.getIfat());
                }
                bundle.putDouble("weight", bodyData.getWeight());
                bundle.putString("bmi", "" + bodyData.getBmi());
                bundle.putInt("bmr", bodyData.getBmr());
                bundle.putLong("time", bodyData.getSystemTime());
                msg.setData(bundle);
                msg.sendToTarget();
                bleDisconnectted();
            }
        }

    }

    /**
     * 体成分显示数据
     */
    private void showInfo(BodyData bodyData, LoginBean.DataBean userInfo, boolean save) {
        // Turns a raw pp "1" scale reading (weight and getRes) into body metrics using
        // gender-specific linear formulas. Each result is rounded to one decimal by Math.round(x *
        // 10) / 10. The results are written back to bodyData with pp "1", posted as what 10,
        // recorded as type 10, saved when save is true, and the device is disconnected. A gender
        // other than "1" or "2" computes nothing.
        double Axunge;//脂肪
        double muscleWeight;//肌肉重量
        double water;//水分
        double Bone;//骨肉
        double visceralfat;//内脏脂肪
        double bmi;//bmi
        double BMR;//卡路里

        Log.e("tb", "userInfo=======" + userInfo.toString());
        // The height must be an integer string. parseInt runs before the try, so "170.5" throws
        // out of this method.
        int height = Integer.parseInt(userInfo.getUser_height());
        try {
            // Age comes from the "yyyy-MM-dd" birthday through getAge. A bad date goes to the
            // outer catch and nothing is posted.
            double age = Double.parseDouble(String.valueOf(getAge(parse(userInfo.getUser_birthday()))));

            Log.e("tb", "body电阻：" + bodyData.getRes());
            Log.e("tb", "body年龄：" + age);
            Log.e("tb", "body身高：" + height);
            Log.e("tb", "body体重：" + bodyData.getWeight());
            bodyData.setWeight(bodyData.getWeight());
            bodyData.setSex(Integer.parseInt(userInfo.getUser_gender()));
            if (userInfo.getUser_gender().equals("1")) {
                //脂肪
                Axunge = 0.0463 * age + 24.1911 - 0.460888 * height + bodyData.getWeight() * 0.6341581 + bodyData.getRes() * 0.0566524;
                Log.e("tb", "Axunge=" + Axunge);
                // The rounding step: 20.37 becomes 203.7, then 204, then 20.4.
                Axunge = Math.round(Axunge * 10);
                Axunge = Axunge / 10;

                //水分比例
                double wet = (80 - Axunge) * 10;
                // Water rate is (80 - fat) * 10, rounded, divided by 10, so a fat of 20.4 gives
                // 59.6. It uses the fat value before the clamp further down, so a fat of -2.0
                // gives 82.0.
                wet = Math.round(wet);
                wet = wet / 10;

                //肌肉率
                double muscleRate = 66.4907 - (0.1919 * age) + (0.2279 * height) - (bodyData.getWeight() * 0.4020) - (bodyData.getRes() * 0.0514);
                // Muscle rate in percent, rounded to one decimal like the others.
                muscleRate = Math.round(muscleRate * 10);
                muscleRate = muscleRate / 10;

                //卡路里(BMR)
                BMR = -180.3347 - (2.4414 * age) + (6.7997 * height) + (bodyData.getWeight() * 12.5974) - (bodyData.getRes() * 1.0073);
                // A kcal regression value, kept apart from the age-bracket bmr stored further
                // down.
                BMR = Math.round(BMR * 10);
                BMR = BMR / 10;

                //骨肉比例
                Bone = 1.3991 - (0.00213 * age) + (height * 0.0105) + (bodyData.getWeight() * 0.0205) - (bodyData.getRes() * 0.0026);
                // Bone value, rounded to one decimal.
                Bone = Math.round(Bone * 10);
                Bone = Bone / 10;

                //bmi 值
                bmi = bodyData.getWeight() / (height * height);
                // Height is in centimetres, so weight / height² is scaled by 10000 to get kg/m²,
                // and the extra 10 keeps one decimal. 70 kg at 175 cm gives 70 / 30625 =
                // 0.0022857, times 100000 is 228.57, which rounds to 229, giving 22.9.
                bmi = Math.round(bmi * 10000 * 10);
                bmi = bmi / 10;
                Log.e("tb", "测试完成--" + bmi);

                //生理年龄
                double PhysicalAge = bmi * 10 * age / 270;
                // Body age: a bmi of 22.9 at age 30 gives 22.9 * 10 * 30 / 270 = 25.44, which
                // becomes 25.4.
                PhysicalAge = Math.round(PhysicalAge * 10);
                PhysicalAge = PhysicalAge / 10;
                //VFR
                visceralfat = (578.09 * bmi * 10 + 16.9 * age + 934.18 - 328.7) / 10000 - 6;
                // A bmi of 22.9 at age 30 gives (132382.61 + 507 + 934.18 - 328.7) / 10000 - 6 =
                // 7.3495, which rounds to 7.3. A negative result becomes 0.
                visceralfat = Math.round(visceralfat * 10);
                visceralfat = visceralfat / 10;
                if (visceralfat < 0) {
                    visceralfat = 0;
                }
                //蛋白质
                double protein = muscleRate / 2 - 3;
                // Protein is half the muscle rate minus 3, so 44.0 gives 19.0.
                protein = Math.round(protein * 10);
                protein = protein / 10;

                //脂肪重量
                double fatWeight = bodyData.getWeight() * Axunge / 100 * 10;
                // Fat weight in kg: 70 kg at 20.4 percent gives 142.8, which rounds to 143, giving
                // 14.3. A negative result becomes 0.
                fatWeight = Math.round(fatWeight);
                fatWeight = fatWeight / 10;
                if (fatWeight < 0) {
                    fatWeight = 0;
                }

                //体脂率
                double tizhilv = fatWeight / bodyData.getWeight() * 100 * 10;
                // The fat rate is recomputed from the rounded fat weight: 14.3 / 70 * 1000 =
                // 204.29, which rounds to 204, giving 20.4. It matches the fat percent up to
                // rounding.
                tizhilv = Math.round(tizhilv);
                tizhilv = tizhilv / 10;

                //肌肉重量
                muscleWeight = bodyData.getWeight() * muscleRate / 100 * 10;
                // Muscle weight in kg: 70 kg at a rate of 44.0 gives 30.8.
                muscleWeight = Math.round(muscleWeight);
                muscleWeight = muscleWeight / 10;

                //水分
                water = bodyData.getWeight() * wet / 100 * 10;
                water = Math.round(water);
                water = water / 10;

                // 去脂体重(理想体重)
                double AxWeight = (bodyData.getWeight() - fatWeight) * 10;
                // Fat-free weight: 70 - 14.3 = 55.7.
                AxWeight = Math.round(AxWeight);
                AxWeight = AxWeight / 10;

                // Age-bracket bmr, stored as an int. Ages 18 to 30 use weight * 15.3 + 679 (70 kg
                // gives 1750), 31 to 60 use weight * 11.6 + 879, and over 60 use weight * 13.5 +
                // 487. Under 18 gives 0.
                double bmr;
                if (age <= 30 && age >= 18) {
                    bmr = bodyData.getWeight() * 15.3 + 679;
                } else if (age > 30 && age <= 60) {
                    bmr = bodyData.getWeight() * 11.6 + 879;
                } else if (age > 60) {
                    bmr = bodyData.getWeight() * 13.5 + 487;
                } else {
                    bmr = 0;
                }


                bodyData.setBmi(bmi);
                Log.e("tag", "age===" + bodyData.getAge());
                Log.e("tag", "height222===" + userInfo.getUser_height());
                bodyData.setAge((int) age);
                bodyData.setHeight(Double.parseDouble(userInfo.getUser_height()));
                // Fat is clamped to 0 only here, after water rate and fat weight have already used
                // it.
                if (Axunge < 0) {
                    Axunge = 0;
                    bodyData.setFat(Axunge);
                } else {
                    bodyData.setFat(Axunge);
                }
                bodyData.setIfat(visceralfat);
                bodyData.setMuscle(muscleWeight);
                bodyData.setSkl(Bone);
                bodyData.setWater(water);
                Log.e("tag", "bmr====" + bmr);
                bodyData.setBmr((int) bmr);
                bodyData.setSystemTime(bodyData.getSystemTime());
                bodyData.setPp("1");
                bodyData.setAxWeight(AxWeight);
                if (tizhilv < 0) {
                    tizhilv = 0;
                    bodyData.setBf_rate(tizhilv);
                } else {
                    bodyData.setBf_rate(tizhilv);
                }

                bodyData.setWet(wet);
                bodyData.setKcal(BMR);
                bodyData.setPhysical_age(PhysicalAge);
                bodyData.setProtein(protein);
                bodyData.setMuscle_rate(muscleRate);
                // In this branch the post, type record, save and disconnect are wrapped so a
                // failure is logged without reaching the outer catch.
                Message msg = null;
                try {
                    msg = aHandler.obtainMessage();

                    msg.what = 10;
                    Bundle bundle = new Bundle();
                    bundle.putString("pp", bodyData.getPp());
                    bundle.putDouble("fat", Axunge);
                    bundle.putDouble("muscle", muscleWeight);
                    bundle.putDouble("water", water);
                    bundle.putDouble("skl", Bone);
                    bundle.putDouble("ifat", visceralfat);
                    bundle.putDouble("weight", bodyData.getWeight());
                    bundle.putDouble("bmi", bmi);
                    bundle.putInt("bmr", bodyData.getBmr());
                    bundle.putLong("time", bodyData.getSystemTime());
                    bundle.putDouble("wet", wet);  // 添加身体电解质
                    bundle.putDouble("Muscle", muscleRate);//肌肉率 %
                    bundle.putDouble("protein", protein);//蛋白质 %
                    bundle.putDouble("bodyAge", PhysicalAge);//身体年龄
                    bundle.putDouble("kcal", BMR);//卡路里
                    bundle.putDouble("tizhilv", tizhilv);//体脂率
                    bundle.putDouble("axWeight", AxWeight);//去脂体重
                    msg.setData(bundle);
                    msg.sendToTarget();
                    WriteData(10);

                    bodyData.setPwd(userInfoBean.getPwd());
                    bodyData.setIccard(icCard);
                    bodyData.setType(type);
                    if (save) saveBody(bodyData);
                    bleDisconnectted();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (userInfo.getUser_gender().equals("2")) {
                //脂肪
                Axunge = 0.0443 * age + 43.1912 - 0.5008 * height + bodyData.getWeight() * 0.7042 + bodyData.getRes() * 0.0449;
                // Gender 2 has its own coefficients for every metric below.
                Axunge = Math.round(Axunge * 10);
                Axunge = Axunge / 10;

                //水分比例
                double wet = (80 - Axunge) * 0.96 * 10;
                // Multiplied by 0.96 as well, so a fat of 20.0 gives (80 - 20) * 0.96 = 57.6.
                wet = Math.round(wet);
                wet = wet / 10;

                //肌肉率
                double muscleRate = 58.4907 - (0.1919 * age) + (0.2278 * height) - (bodyData.getWeight() * 0.4020) - (bodyData.getRes() * 0.0514);
                muscleRate = Math.round(muscleRate * 10);
                muscleRate = muscleRate / 10;

                //卡路里(BMR)
                BMR = 382.3347 - (2.441487 * age) + (4.5998 * height) + (bodyData.getWeight() * 14.5974) - (bodyData.getRes() * 1.197371);
                BMR = Math.round(BMR * 10);
                BMR = BMR / 10;

                //骨肉比例
                Bone = 2.1191 - 0.00213 * age + height * 0.0059 + bodyData.getWeight() * 0.010501 - bodyData.getRes() * 0.001599;
                Bone = Math.round(Bone * 10);
                Bone = Bone / 10;

                //bmi 值
                bmi = bodyData.getWeight() / (height * height);
                bmi = Math.round(bmi * 10000 * 10);
                bmi = bmi / 10;

                //生理年龄
                double PhysicalAge = bmi * 10 * age / 240;
                // Body age is divided by 240 here, not 270.
                PhysicalAge = Math.round(PhysicalAge * 10);
                PhysicalAge = PhysicalAge / 10;
                //VFR
                visceralfat = (578.09 * bmi * 10 + 16.9 * age + 1868.36 - 328.7) / 10000 / 3;
                // Divided by 3 instead of reduced by 6: a bmi of 22.9 at age 30 gives 134429.27 /
                // 10000 / 3 = 4.481, shown as 4.5.
                visceralfat = Math.round(visceralfat * 10);
                visceralfat = visceralfat / 10;
                if (visceralfat < 0) {
                    visceralfat = 0;
                }
                //蛋白质
                double protein = muscleRate / 2 - 3;
                protein = Math.round(protein * 10);
                protein = protein / 10;

                //脂肪重量
                double fatWeight = bodyData.getWeight() * Axunge / 100 * 10;
                fatWeight = Math.round(fatWeight);
                fatWeight = fatWeight / 10;
                if (fatWeight < 0) {
                    fatWeight = 0;
                }

                //体脂率
                double tizhilv = fatWeight / bodyData.getWeight() * 100 * 10;
                tizhilv = Math.round(tizhilv);
                tizhilv = tizhilv / 10;
                // The fat rate is clamped at 0 here as well.
                if (tizhilv < 0) {
                    tizhilv = 0;
                }

                //肌肉重量
                muscleWeight = bodyData.getWeight() * muscleRate / 100 * 10;
                muscleWeight = Math.round(muscleWeight);
                muscleWeight = muscleWeight / 10;

                //水分
                water = bodyData.getWeight() * wet / 100 * 10;
                water = Math.round(water);
                water = water / 10;

                // 去脂体重(理想体重)
                double AxWeight = (bodyData.getWeight() - fatWeight) * 10;
                AxWeight = Math.round(AxWeight);
                AxWeight = AxWeight / 10;


                Log.e("tb", "bmi---" + bmi);
                Log.e("tb", "Axunge---" + Axunge);
                Log.e("tb", "muscleWeight---" + muscleWeight);
                Log.e("tb", "water---" + water);
                Log.e("tb", "Bone---" + Bone);
                Log.e("tb", "visceralfat---" + visceralfat);
                Log.e("tb", "visceralfat123---" + visceralfat);

                double bmr;
                // Gender 2 brackets use 14.7 and 496, 8.7 and 829, 10.5 and 596; 70 kg at age 25
                // gives 1525.
                if (age <= 30 && age >= 18) {
                    bmr = bodyData.getWeight() * 14.7 + 496;
                } else if (age > 30 && age <= 60) {
                    bmr = bodyData.getWeight() * 8.7 + 829;
                } else if (age > 60) {
                    bmr = bodyData.getWeight() * 10.5 + 596;
                } else {
                    bmr = 0;
                }

                bodyData.setBmi(bmi);
                bodyData.setWeight(bodyData.getWeight());
                bodyData.setAge((int) age);
                bodyData.setHeight(Double.parseDouble(userInfo.getUser_height()));
                if (Axunge < 0) {
                    Axunge = 0;
                    bodyData.setFat(Axunge);
                } else {
                    bodyData.setFat(Axunge);
                }
                bodyData.setIfat(visceralfat);
                bodyData.setMuscle(muscleWeight);
                bodyData.setSkl(Bone);
                bodyData.setWater(water);
                Log.e("tag", "bmr===" + bmr);
                bodyData.setBmr((int) bmr);
                bodyData.setSystemTime(bodyData.getSystemTime());
                bodyData.setPp("1");
                bodyData.setAxWeight(AxWeight);
                if (tizhilv < 0) {
                    tizhilv = 0;
                    bodyData.setBf_rate(tizhilv);
                } else {
                    bodyData.setBf_rate(tizhilv);
                }

                bodyData.setWet(wet);
                bodyData.setKcal(BMR);
                bodyData.setPhysical_age(PhysicalAge);
                bodyData.setProtein(protein);
                bodyData.setMuscle_rate(muscleRate);
                // These steps have no try of their own, so a failure here goes to the outer catch.
                Message msg = aHandler.obtainMessage();
                msg.what = 10;
                Bundle bundle = new Bundle();
                bundle.putString("pp", bodyData.getPp());
                bundle.putDouble("fat", Axunge);
                bundle.putDouble("muscle", muscleWeight);
                bundle.putDouble("water", water);
                bundle.putDouble("skl", Bone);
                bundle.putDouble("ifat", visceralfat);
                bundle.putDouble("weight", bodyData.getWeight());
                bundle.putDouble("bmi", bmi);
                bundle.putInt("bmr", bodyData.getBmr());
                bundle.putLong("time", bodyData.getSystemTime());
                bundle.putDouble("wet", wet);  // 添加身体电解质
                bundle.putDouble("Muscle", muscleRate);//肌肉率 %
                bundle.putDouble("protein", protein);//蛋白质 %
                bundle.putDouble("bodyAge", PhysicalAge);//身体年龄
                bundle.putDouble("kcal", BMR);//卡路里
                bundle.putDouble("tizhilv", tizhilv);//体脂率
                bundle.putDouble("axWeight", AxWeight);//去脂体重
                msg.setData(bundle);
                msg.sendToTarget();
                WriteData(10);

                bodyData.setPwd(userInfoBean.getPwd());
                bodyData.setIccard(icCard);
                bodyData.setType(type);
                if (save) saveBody(bodyData);
                bleDisconnectted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole years between birthDay and now: the year difference, less one if this year's birthday
     * is still ahead (a later month, or the same month with a later day). Someone born on the 20th
     * of the current month gets one year less on the 10th. A birthday later than now throws
     * IllegalArgumentException.
     */
    public int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // Same month: only a day of month still ahead removes a year. A later birth month removes
        // one as well.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Parses a yyyy-MM-dd string. Unparseable text throws ParseException, and out-of-range fields
     * roll over because SimpleDateFormat is lenient by default.
     */
    public Date parse(String strDate) throws ParseException {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.parse(strDate);
    }

    /**
     * Polls the application object on the calling thread with no pause until it returns a view, so
     * the call blocks until a view exists. Mode 2 turns real-time mode on; any other mode turns it
     * off.
     */
    private EcgView getEcgView(int modeG) {
        GlobalVariables app = (GlobalVariables) getActivity().getApplicationContext();
        EcgView view = null;
        while (view == null) {
            view = app.getView();
        }
        if (modeG == 2) {
            view.enableRealMode();
        } else {
            view.disableRealMode();
        }
        return view;
    }

    /**
     * Sleeps the calling thread; an interrupt is logged and not rethrown.
     */
    private void threadDelayMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * =================
     * 读取本地数据库的内容
     */

    //获取当前用户的基本资料
    @Override
    public UserInfo getUserInfo() {
        // Walks every iccard row and keeps the last one whose login column equals icCard; no match
        // or an empty table returns null. icCard must be non-null because equals is called on it.
        getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
        //打开数据库
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        //查询并返回记录放在Cursor中
        Cursor cursor = db.rawQuery("select * from iccard", null);
        UserInfo user = null;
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

                    // Age defaults to 25. With a birthday it becomes the current year minus the
                    // first four characters, so a birthday shorter than four characters or with a
                    // non-numeric year throws.
                    int age = 25;
                    Log.e("tag", "age1111=====" + age);

                    Log.e("tag", "birthday====0000=====" + birthday);
                    if (birthday != null) {
                        String substring = birthday.substring(0, 4);
                        int year = Integer.parseInt(substring);
                        Calendar cal = Calendar.getInstance();//使用日历类
                        int nowYear = cal.get(Calendar.YEAR);
                        age = nowYear - year;
                        Log.e("tag", "age122321=====" + age);
                    }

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
        return user;
    }

    //获取最近的血糖
    private GluData showLastGlu() {
        // "Latest" means the last matching row in cursor order. There is no ORDER BY, and model is
        // overwritten for every gluW row whose login column equals icCard. An empty table returns
        // null early; a table without a row for icCard returns null after the loop.
        GluData model = null;
        /*
         * 从数据库获取数据
         * */
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from gluW", null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            db.close();
            databaseHelper.close();
            return null;
        } else {
            //遍历所有记录
            while (cursor.moveToNext()) {
                int isup = cursor.getInt(cursor.getColumnIndex("isup"));
                if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
                    //从cursor中按索引获取字段值并存入GluData对象中
                    int getId = cursor.getInt(cursor.getColumnIndex("id"));
                    long getTime = cursor.getLong(cursor.getColumnIndex("time"));
                    float getGlu = cursor.getFloat(cursor.getColumnIndex("glu"));
                    String getIccard = cursor.getString(cursor.getColumnIndex("card"));
                    String getPwd = cursor.getString(cursor.getColumnIndex("pswd"));
                    int getDeviceId = cursor.getInt(cursor.getColumnIndex("deviceid"));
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

        return model;

    }

    //获取最近的心电
    private EcgData showLastEcg() {
        // Reads ecgW the same way, keeping the last row for icCard, or null.
        EcgData model = null;
        DatabaseHelper database = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db2 = database.getReadableDatabase();
        Cursor cursor2 = db2.query("ecgW", new String[]{"id", "time", "hr", "deviceid", "isup", "path", "card", "pswd", "phone", "idcardactived"},
                null, null, null, null, null);
        if (cursor2 == null || cursor2.getCount() == 0) {
            if (cursor2 != null) cursor2.close();
            db2.close();
            database.close();
            return null;
        } else {

            //遍历所有记录
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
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
        // Lipid columns are text parsed with Float.parseFloat. saveBF writes them as ".00" strings
        // such as ".50", which parse back to 0.5.
        BloodfatData model = null;
        DatabaseHelper database = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db2 = database.getReadableDatabase();
        Cursor cursor2 = db2.query("bdfW", new String[]{"id", "time", "chol", "hdlc", "trig", "ldl", "ratio", "deviceid", "isup", "card", "pswd", "cholSign", "hdlcSign", "trigSign", "ldlSign", "ratioSign","phone", "idcardactived"},
                null, null, null, null, null);
        if (cursor2 == null || cursor2.getCount() == 0) {
            if (cursor2 != null) cursor2.close();
            db2.close();
            database.close();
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
        // Reads urineW the same way, keeping the last row for icCard, or null.
        UrineData model = null;
        DatabaseHelper database = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db2 = database.getReadableDatabase();
        Cursor cursor2 = db2.query("urineW", new String[]{"id", "time", "sg", "ph", "pro", "glu", "ket", "bil", "ubg", "nit", "leu", "bld", "vc",  "deviceid", "isup", "card", "pswd", "phone", "idcardactived"},
                null, null, null, null, null);
        if (cursor2 == null || cursor2.getCount() == 0) {
            if (cursor2 != null) cursor2.close();
            db2.close();
            database.close();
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
     * Unlike the glucose, ECG, lipid, urine and body readers, this one does not filter by icCard.
     * It returns the last row of nibpW, whichever user wrote it, or null when the table is empty.
     */
    private NibpData showLastNibp() {
        DatabaseHelper databaseHelpers = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase dbs = databaseHelpers.getReadableDatabase();
        Cursor cursor = dbs.rawQuery("select * from nibpW", null);

        NibpData model = null;

        if (cursor == null || cursor.getCount() == 0) {
            // 如果数据库中没有记录
            if (cursor != null) cursor.close();
            dbs.close();
            databaseHelpers.close();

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
     * Hex text of the value, split after its first character. "2d" and "2b" are padded to "02d"
     * and "02b" so they split as "0" plus two characters. 299 gives "12b", so ["1","2b"]; 43 gives
     * "2b", so ["0","2b"]; -1 gives "ffffffff", so ["f","fffffff"].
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
     * Filters bodyW by icCard like the glucose reader and keeps the last match, or returns null.
     * Height is read as an int.
     */
    private BodyData showLastBody() {
        BodyData model = null;
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query("bodyW", new String[]{"id", "time", "height", "weight", "age", "sex", "gro", "imp", "fat", "muscle", "water", "skl", "ifat", "bmi", "bmr", "deviceid", "isup", "card", "pswd", "phone", "pp", "idcardactived","wet","kcal","muscle_rate","axWeight","protein","bodyAge","bf_rate"},
                null, null, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            db.close();
            databaseHelper.close();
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
        // Takes the last row of tempW without filtering by icCard, or returns null when the table
        // is empty.
        TempData model = null;
        DatabaseHelper databaseHelpers = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase dbs = databaseHelpers.getReadableDatabase();
        Cursor cursor = dbs.query("tempW", new String[]{"id", "time", "type", "state", "style", "isup", "temp", "deviceid", "card", "pswd", "phone", "idcardactived"},
                null, null, null, null, null);


        if (cursor == null || cursor.getCount() == 0) {
            // 如果数据库中没有记录
            if (cursor != null) cursor.close();
            dbs.close();
            databaseHelpers.close();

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
        // Takes the last row of spo2W without filtering by icCard. The "spo2" column goes into
        // setVspo2, the field the tile shows.
        Spo2Data model = null;
        DatabaseHelper database = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db2 = database.getReadableDatabase();

        Cursor cursor2 = db2.query("spo2W", new String[]{"id", "time", "pr", "spo2", "deviceid", "isup", "path", "card", "pswd", "phone", "idcardactived"},
                null, null, null, null, null);
        if (cursor2 == null || cursor2.getCount() == 0) {
            if (cursor2 != null) cursor2.close();
            db2.close();
            database.close();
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
            db2.close();
            database.close();
        }
        return model;
    }

    /**
     * =================
     * 读取健康学堂信息
     */

    private void initRecyclerData() {
        // Fetches the news list. Items are copied into mList on the callback thread. The adapter
        // and click wiring are set up together on the main looper, so initRecyclerClick finds
        // healthSchoolAdapter already built. A count of 0 only changes the "more" label, and
        // request errors are only logged.
        List<CaseData.DataBean> mList = new ArrayList<>();
        Request.Builder builder = new Request.Builder();
        HttpUrl httpUrl = HttpUrl.parse("https://health-portal.example/YkyConroller/YkyZx.do");
        builder.url(httpUrl.newBuilder().build());
        HDUrl.getInformation(builder, new OkHttpCallBack<Object>() {


            @Override
            public void onSuccess(Object o) {
                Log.e("tag", "请求成功");
                CaseData showObjects = (CaseData) o;
                int count = showObjects.getCount();

                if (count == 0) {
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
                        healthSchoolAdapter = new CascadeFlowAdapter(getActivity(), mList);
                        cascRecycler.setAdapter(healthSchoolAdapter);
                        initRecyclerClick(mList);


                    }
                });

            }

            @Override
            public void onError(int status, String errorMsg) {
                Log.e("tag", "请求失败");
            }
        });
    }

    /**
     * Positions index the same mList the adapter shows, so the tapped item's id goes to page 74 as
     * the flag. Logged-out users are sent to the login page instead.
     */
    public void initRecyclerClick(List<CaseData.DataBean> mList) {
//        创建item点击事件
        healthSchoolAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {

            @Override
            public void onItemClick(int position) {
                if (!HDUrl.isFastClick()) {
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

	/**
	 * Binds every view the other methods write to and wires the click listeners. onCreateView
	 * calls it before any loader, so aHandler and the onSet methods find their labels already
	 * bound.
	 */
	private void init(View view) {
		// Two vertical spans.
		StaggeredGridLayoutManager localStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		cascRecycler = (RecyclerView) view.findViewById(R.id.main_cascade_flow);
		cascRecycler.setHasFixedSize(true);
		cascRecycler.setNestedScrollingEnabled(false);
		cascRecycler.setLayoutManager(localStaggeredGridLayoutManager);
		// 说明
		infoMore = (TextView) view.findViewById(R.id.info_more);
		versionMeaageTips = (TextView) view.findViewById(R.id.version_meaage_tips);
		infoMore.setOnClickListener(this);
		//动态血压
		main_tv_dynamicpressure = (RelativeLayout) view.findViewById(R.id.main_tv_dynamicpressure);
		main_tv_dynamicpressure.setOnClickListener(this);
		// 头像
		avatarImg = (CircleImg) view.findViewById(R.id.main_iv_avatarImg);
		avatarImg.setOnClickListener(this);
		view.findViewById(R.id.title_main_popup).setOnClickListener(this);
		// 搜索布局
		homeSearch = (EditText) view.findViewById(R.id.search_home);
		homeDisplay = (ScrollView) view.findViewById(R.id.home_display);
		searchHomeCancel = (TextView) view.findViewById(R.id.search_home_cancel);
		searchHomeCancel.setOnClickListener(this);
		homeSearchList = (RecyclerView) view.findViewById(R.id.home_search_list);
		homeSearchList.setVisibility(View.GONE);
		homeDisplay.setVisibility(View.VISIBLE);

		homeSearch.clearFocus();
		// Gaining focus switches to search mode: the home view hides, and the result list and
		// cancel button show. Losing focus only resets editStatus; the cancel click restores the
		// views.
		homeSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Log.e("tag", "11111111111111111111111");
					Log.e("tag", "点击了搜索框");
					searchHomeCancel.setVisibility(View.VISIBLE);
					homeDisplay.setVisibility(View.GONE);
					homeSearchList.setVisibility(View.VISIBLE);
					editStatus = 2;
				} else {
					editStatus = 1;
				}
			}
		});
		homeSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// When logged out, the search key opens the login page and the event is consumed.
				// When logged in, it shows the loading dialog (one instance, reused), hides the
				// keyboard, sends the request and clears the old results straight away, so the new
				// results are appended to an empty list. Other actions return false for default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && !isLogin) {
					mAif.showPage(-1, 5, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
					return true;
				}
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (mProgressDialog == null) {
						mProgressDialog = new ProgressDialog(getActivity());
					}
					mProgressDialog.setMessage(getActivity().getResources().getString(R.string.dialog_load_data));
					mProgressDialog.setIndeterminate(true);
					mProgressDialog.show();
					hintKeyBoard();
					initSeachRecyclerData();
					Log.e("tag", "点击了软键盘的搜索");
					if (mHomeListBeanlist.size() != 0) {
						mHomeListBeanlist.clear();
						mHomeSearchAdapter.notifyDataSetChanged();
					}
					return true;
				}
				return false;
			}
		});

		// 安全模块
		RelativeLayout main_tv_safety = (RelativeLayout) view.findViewById(R.id.main_tv_safety);
		main_tv_safety.setOnClickListener(this);

		RelativeLayout main_tv_healthData = (RelativeLayout) view.findViewById(R.id.main_tv_healthData);
		main_tv_healthData.setOnClickListener(this);

		// 读取数据
		RelativeLayout main_tv_readData = (RelativeLayout) view.findViewById(R.id.main_tv_readData);
		main_tv_readData.setOnClickListener(this);

		// 健康学堂
		RelativeLayout main_tv_healthSchool = (RelativeLayout) view.findViewById(R.id.main_tv_healthSchool);
		main_tv_healthSchool.setOnClickListener(this);

		// 用户资料
		RelativeLayout main_tv_userInfo = (RelativeLayout) view.findViewById(R.id.main_tv_userInfo);
		main_tv_userInfo.setOnClickListener(this);
		//动态血压
		main_tv_dynamicpressure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This listener replaces the fragment set on the view above. Clicks skip onClick's
				// login and network checks and go straight to page 61 with flag 1, after the
				// fast-click guard.
				if (HDUrl.isFastClick()){
					return;
				}
				filterObj = new FilterObj();
				filterObj.setFlag(1);
				mAif.showPage(99, 61, -1, filterObj, -1,
						MAnimation.push_left_in, MAnimation.push_left_out);
			}
		});
		dataTime = (TextView) view.findViewById(R.id.main_view_time);
		tv_name = (TextView) view.findViewById(R.id.main_tv_userName);
		tv_old = (TextView) view.findViewById(R.id.main_tv_year);
		tv_height = (TextView) view.findViewById(R.id.main_tv_height);
		tv_weight = (TextView) view.findViewById(R.id.main_tv_weight);
		iv_message = (ImageView) view.findViewById(R.id.iv_message);
		// Opens the login page when logged out (with a fast-click guard) or the message page 63
		// when logged in.
		iv_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isLogin){
					if (HDUrl.isFastClick()){
						return;
					}
					mAif.showPage(-1, 5, -1, null, -1, MAnimation.push_left_in,
							MAnimation.push_left_out);
				}else{
					mAif.showPage(-1, 63, -1, null, -1, MAnimation.push_left_in,
							MAnimation.push_left_out);
				}
			}
		});
		// 标题栏右侧: opens the menu (检查更新, 关于软件)
		view.findViewById(R.id.tv_bar_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindow(v);
			}
		});
		ImageView iv_share = (ImageView) view.findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (HDUrl.isFastClick()){
					return;
				}
				showShare();
			}
		});
		// Each tile root opens the history page through onClick. Their labels below are looked up
		// inside them, so the IDs must be unique within each tile.
		ecgView = view.findViewById(R.id.in_ecg);
		gluView = view.findViewById(R.id.in_glu);
		spo2View = view.findViewById(R.id.in_spo2);
		bodyView = view.findViewById(R.id.in_body);
		urineView = view.findViewById(R.id.in_urine);
		nibpView = view.findViewById(R.id.in_nibp);
		bfdView = view.findViewById(R.id.in_bdf);
		umView = view.findViewById(R.id.in_um);
		bkvView = view.findViewById(R.id.in_bkv);
		buaView = view.findViewById(R.id.in_bua);
		tempView = view.findViewById(R.id.in_temp);

		ecgView.setOnClickListener(this);
		gluView.setOnClickListener(this);
		spo2View.setOnClickListener(this);
		bodyView.setOnClickListener(this);
		urineView.setOnClickListener(this);
		nibpView.setOnClickListener(this);
		bfdView.setOnClickListener(this);
		umView.setOnClickListener(this);
		bkvView.setOnClickListener(this);
		buaView.setOnClickListener(this);
		tempView.setOnClickListener(this);
		// ecg
		ecg_text = (TextView) ecgView.findViewById(R.id.view_ecg_data);
		ecg_time = (TextView) ecgView.findViewById(R.id.ecg_time);
		// glu
		glu_text = (TextView) gluView.findViewById(R.id.view_glu_data);
		glu_time = (TextView) gluView.findViewById(R.id.glu_time);
		// spo2
		spo2_bmp = (TextView) spo2View.findViewById(R.id.spo2_bmp);
		spo2_time = (TextView) spo2View.findViewById(R.id.spo2_time);
		spo2_xybhd = (TextView) spo2View.findViewById(R.id.spo2_xybhd);
		// urine
		ur_sg = (TextView) urineView.findViewById(R.id.ur_sg1);
		urine_ph = (TextView) urineView.findViewById(R.id.urine_ph);
		uri_pro = (TextView) urineView.findViewById(R.id.uri_pro);
		uri_glu = (TextView) urineView.findViewById(R.id.uri_glu);
		uri_ket = (TextView) urineView.findViewById(R.id.uri_ket);
		uri_bil = (TextView) urineView.findViewById(R.id.uri_bil);
		uri_ubg = (TextView) urineView.findViewById(R.id.uri_ubg);
		uri_nit = (TextView) urineView.findViewById(R.id.uri_nit);
		uri_leu = (TextView) urineView.findViewById(R.id.uri_leu);
		uri_bld = (TextView) urineView.findViewById(R.id.uri_bld);
		uri_vc = (TextView) urineView.findViewById(R.id.uri_vc);
		uri_time = (TextView) urineView.findViewById(R.id.uri_time);
		// nibp
		nibp_h = (TextView) nibpView.findViewById(R.id.nibp_h);
		nibp_time = (TextView) nibpView.findViewById(R.id.nibp_time);
		nibp_l = (TextView) nibpView.findViewById(R.id.nibp_l);
		nibp_ml = (TextView) nibpView.findViewById(R.id.nibp_ml);
		// bfd
		bdf_tc = (TextView) bfdView.findViewById(R.id.bdf_tc);
		bdf_tg = (TextView) bfdView.findViewById(R.id.bdf_tg);
		bdf_hdl_c = (TextView) bfdView.findViewById(R.id.bdf_hdl_c);
		bdf_ldl_c = (TextView) bfdView.findViewById(R.id.bdf_ldl_c);
		bdf_ratio = (TextView) bfdView.findViewById(R.id.bdf_ratio);
		bdf_time = (TextView) bfdView.findViewById(R.id.bdf_time);
		// body
		body_weight = (TextView) bodyView.findViewById(R.id.body_weight);
		body_fat = (TextView) bodyView.findViewById(R.id.body_fat);
		body_nuscle = (TextView) bodyView.findViewById(R.id.body_nuscle);
		body_watter = (TextView) bodyView.findViewById(R.id.body_watter);

		body_skl = (TextView) bodyView.findViewById(R.id.body_skl);
		body_ifat = (TextView) bodyView.findViewById(R.id.body_ifat);
		body_bmi = (TextView) bodyView.findViewById(R.id.body_bmi);
		body_bmr = (TextView) bodyView.findViewById(R.id.body_bmr);
		body_bf_rate = (TextView) bodyView.findViewById(R.id.body_bf_rate);
		body_axWeight = (TextView) bodyView.findViewById(R.id.body_axWeight);
		body_kcal = (TextView) bodyView.findViewById(R.id.body_kcal);
		body_physical_age = (TextView) bodyView.findViewById(R.id.body_physical_age);
		body_protein = (TextView) bodyView.findViewById(R.id.body_protein);
		body_muscle_rate = (TextView) bodyView.findViewById(R.id.body_muscle_rate);
		body_wet = (TextView) bodyView.findViewById(R.id.body_wet);
		body_time = (TextView) bodyView.findViewById(R.id.body_time);
		
		// temp
		temp_temp = (TextView) tempView.findViewById(R.id.temp_text);
		temp_time = (TextView) tempView.findViewById(R.id.temp_time);
		//尿微量白蛋白
		um_data = (TextView) umView.findViewById(R.id.um_data);
		um_time = (TextView) umView.findViewById(R.id.um_time);
		bkv_data = (TextView) bkvView.findViewById(R.id.bkv_data);
		bkv_time = (TextView) bkvView.findViewById(R.id.bkv_time);
		bua_data = (TextView) buaView.findViewById(R.id.bua_data);
		bua_time = (TextView)buaView.findViewById(R.id.bua_time);
		
		//动态血糖
		main_tv_dynamicsugar = (RelativeLayout) view.findViewById(R.id.main_tv_dynamicsugar);
		main_tv_dynamicsugar.setOnClickListener(this);
		
		//动态心电
		main_tv_dynamicecg = (RelativeLayout) view.findViewById(R.id.main_tv_dynamicecg);
		main_tv_dynamicecg.setOnClickListener(this);
		
		// 轮播图
		mMZBanner = (MZBannerView) view.findViewById(R.id.banner);
		// Page positions index msgBannerList1, the list the pictures came from, so the click sends
		// that item's URL as the tag with flag 2 to page 61. It needs getBanner to have succeeded.
		mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener(){
			@Override
			public void onPageClick(View view,int position) {
				if (HDUrl.isFastClick()){
					return;
				}
				Log.e("tag","banner_url===="+msgBannerList1.get(position).getBanner_url());
				filterObj = new FilterObj();
				filterObj.setFlag(2);
				filterObj.setTag(msgBannerList1.get(position).getBanner_url());
				mAif.showPage(99, 61, -1, filterObj, -1,
						MAnimation.push_left_in, MAnimation.push_left_out);
			}
		});	
		// Pages loop every 6000 ms with the indicator visible.
		mMZBanner.setIndicatorVisible(true);
		mMZBanner.setCanLoop(true);
		mMZBanner.setDelayedTime(6000);

		// 无限滚动条
		tvBanner = (TextBannerView) view.findViewById(R.id.tv_banner);
	}

	/**
	 * Inserts the reading into gluW with isup "-1", the login column and type, and closes the
	 * database before any upload. The upload runs only when logged in and Tools.checkNet passes.
	 * If checkNetwork then reports no connection, a toast is posted, and the upload call runs
	 * after it anyway.
	 */
	private void saveGlu(final GluData gluData) {

		Context context = getActivity();
		String dbName = "telroniaW";
		// All three save methods open "telroniaW" at version 27. Keep the name and version
		// identical in each of them.
		int version = DatabaseHelper.VERSION;// 版本号
		DatabaseHelper openHelper = new DatabaseHelper(context, dbName, version);
		SQLiteDatabase db = openHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("time", gluData.getSystemTime());
		values.put("glu", gluData.getGlu());
		values.put("deviceid", gluData.getDeviceId());
		values.put(where, icCard);
		values.put("pswd", gluData.getPwd());
		values.put("isup", "-1");
		values.put("type", type);
		// Each save method writes a single new row; nothing here updates or removes older
		// readings.
		db.insert("gluW", null, values);
		db.close();
		openHelper.close();
		// 判断是否联网 然后上传数据
		if (isLogin) {
			// 判断是否联网
			if (Tools.checkNet(getActivity())) {
				checkNetwork(getActivity());
				if (!checkNetwork(getActivity())) {
					new Handler(getActivity().getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getActivity(), "数据上传失败请检查网络", Toast.LENGTH_LONG).show();
						}
					});
				}
				HttpRequestTool.httpGlu(gluData, getActivity(), mHandler, userInfoBean);
			}
		}
	}

	/**
	 * Inserts the urine row without a pswd column, then uploads only when logged in and
	 * Tools.checkNet passes.
	 */
	private void saveUrine(UrineData urineData) {
		Context context = getActivity();
		String dbName = "telroniaW";
		int version = DatabaseHelper.VERSION;// 版本号
		DatabaseHelper openHelper = new DatabaseHelper(context, dbName, version);
		SQLiteDatabase db = openHelper.getWritableDatabase();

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
		openHelper.close();

		// 判断是否联网 然后上传数据
		if (isLogin) {
				// 判断是否联网
				if (Tools.checkNet(getActivity())) {
					HttpRequestTool.httpUrine(urineData, getActivity(), mHandler);
				}
		}
	}

	/**
	 * Inserts the full body row, then copies the weight into the iccard row of the logged-in user.
	 */
	private void saveBody(BodyData bodyData) {

		Context context = getActivity();
		String dbName = "telroniaW";
		int version = DatabaseHelper.VERSION;// 版本号
		DatabaseHelper openHelper = new DatabaseHelper(context, dbName, version);
		SQLiteDatabase db = openHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		Log.e("tb", "bodyDataMuslc---" + bodyData.getMuscle());
		values.put("time", bodyData.getSystemTime());
		values.put("height", bodyData.getHeight());
		values.put("weight", bodyData.getWeight());
		values.put("age", bodyData.getAge());
		Log.e("tag", "genderinsert" + bodyData.getSex());
		values.put("sex", bodyData.getSex());
		values.put("gro", bodyData.getGro());
		values.put("imp", bodyData.getImp());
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

		String number = Tools.getSelectLoginTypeForSelectSQLNumber(getActivity());
		// This local where shadows the field from here on. The insert above used the field's
		// column and the update below uses this one; both come from the same Tools call.
		String where = Tools.getSelectLoginTypeForSelectSQLWhere(getActivity());
		ContentValues values1 = new ContentValues();

		values1.put("weight", bodyData.getWeight());

		db.update("iccard", values1, where + "=?", new String[] { number });

		db.close();
		openHelper.close();
		Log.e("tb", "isLogin---" + isLogin);
		if (isLogin) {
			// 判断是否联网
			if (Tools.checkNet(getActivity())) {
				HttpRequestTool.httpBody(bodyData, getActivity(), mHandler);
			}
		}
	}

	/**
	 * ".00" drops the leading zero, so 4.5 is stored as "4.50" and 0.5 as ".50". showLastBFD
	 * parses these back.
	 */
	private void saveBF(BloodfatData data) {
		DatabaseHelper dh;
		dh = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = dh.getWritableDatabase();
		ContentValues cv = new ContentValues();
		DecimalFormat decimalFormat = new DecimalFormat(".00");

		cv.put("time", data.getSystemTime());
		cv.put("chol", decimalFormat.format(data.getChol()));
		cv.put("cholSign", data.getChol_symbol());
		cv.put("hdlc", decimalFormat.format(data.getHdlc()));
		cv.put("hdlcSign", data.getHdlc_symbol());
		cv.put("trig", decimalFormat.format(data.getTrig()));
		cv.put("trigSign", data.getTrig_symbol());
		cv.put("ldl", decimalFormat.format(data.getLdl()));
		cv.put("ldlSign", data.getLdl_symbol());
		cv.put("ratio", decimalFormat.format(data.getRatio()));
		cv.put("ratioSign", data.getRatio_symbol());
		cv.put("deviceid", data.getDeviceId());
		cv.put(where, icCard);
		cv.put("type", type);
		cv.put("isup", "-1");
		db.insert("bdfW", null, cv);
		db.close();
		dh.close();
		if (isLogin && Tools.checkNet(getActivity())) {
			HttpRequestTool.httpBDF(data, getActivity(), mHandler, userInfoBean);
		}
	}

	/**
	 * Inserts the row, has FileTool write the ECG data file at the reading's path, then uploads
	 * when logged in. As in saveGlu, a failed checkNetwork only adds a toast before the upload
	 * call.
	 */
	private void saveEcg(EcgData ecgData) {
		Log.e("tag", "ecgData.getSystemTime()====" + ecgData.getSystemTime());
		Log.e("tb","where====" + where+ "\nicCard====" + icCard);
		DatabaseHelper db = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase writableDatabase = db.getWritableDatabase();
		ContentValues cv = new ContentValues();

		cv.put("time", ecgData.getSystemTime());
		cv.put("path", ecgData.getPath());
		cv.put("hr", ecgData.getHr());
		cv.put("deviceid", ecgData.getDeviceId());
		cv.put(where, icCard);
		cv.put("type", type);
		cv.put("isup", "-1");
		writableDatabase.insert("ecgW", null, cv);
		writableDatabase.close();
		db.close();

		FileTool ft = new FileTool();
		ft.createEcgDatas(getActivity(), ecgData, ecgData.getPath());

		if (isLogin) {
			checkNetwork(getActivity());
			boolean checkNetwork = checkNetwork(getActivity());
			if (checkNetwork == false) {
				new Handler(getActivity().getMainLooper())
				.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getActivity(), "数据上传失败请检查网络",
								Toast.LENGTH_LONG).show();						
					}
				});
			}
			
			HttpRequestTool.httpEcg(ecgData, getActivity(), mHandler);
		}
	}

	/**
	 * Stores getSpo2 in the "spo2" column and the password, then has FileTool write the data file
	 * at the reading's path before uploading.
	 */
	private void saveSpo2(Spo2Data data) {
		DatabaseHelper db = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase writableDatabase = db.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("time", data.getSystemTime());
		values.put("pr", data.getPr());
		values.put("spo2", data.getSpo2());
		values.put("isup", "-1");
		values.put("type", type);
		values.put("path", data.getPath());
		values.put(where, icCard);
		values.put("pswd", data.getPwd());
		writableDatabase.insert("spo2W", null, values);
		writableDatabase.close();
		db.close();
		FileTool ft = new FileTool();
		ft.createDatas(getActivity(), data, data.getPath());

		if (isLogin && Tools.checkNet(getActivity())) {
			HttpRequestTool.httpSpo2(data, getActivity(), mHandler);
		}

	}

	/**
	 * The reading's own type goes into "type" and the login type into "loginType"; isup is stored
	 * as the number -1 rather than the text "-1" the other saves use.
	 */
	private void saveTemp(TempData data) {
		DatabaseHelper db = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase writableDatabase = db.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(where, icCard);
		values.put("time", data.getTime());
		values.put("style", data.getStyle());
		values.put("state", data.getState());
		values.put("type", data.getType());
		values.put("temp", data.getTemp());
		values.put("deviceid", data.getDeviceId());
		values.put("loginType", type);// 体温体重登录方式
		values.put("isup", -1);
		writableDatabase.insert("tempW", null, values);
		writableDatabase.close();
		db.close();
		if (isLogin && Tools.checkNet(getActivity())) {
			HttpRequestTool.httpTemp(data, getActivity(), mHandler);
		}
	}

	/**
	 * Stores systolic, diastolic, mean and pulse, then uploads only when logged in and
	 * Tools.checkNet passes.
	 */
	private void saveNibp(NibpData nibpData) {
		DatabaseHelper db = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase writableDatabase = db.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("pswd", nibpData.getPwd());
		values.put(where, icCard);
		values.put("sbp", nibpData.getSbp());
		values.put("dbp", nibpData.getDbp());
		values.put("abp", nibpData.getAbp());
		values.put("pr", nibpData.getPr());
		values.put("type", type);
		values.put("isup", "-1");
		values.put("time", nibpData.getSystemTime());
		writableDatabase.insert("nibpW", null, values);
		writableDatabase.close();
		db.close();

		if (isLogin && Tools.checkNet(getActivity())) {
			HttpRequestTool.httpNibp(nibpData, getActivity(), mHandler);
		}

	}

	// Loads the saved user and device records, requests the latest readings and shows
	// each value with its time and a colour marking whether it is within range.
	private void loadViewData() {
		// Login state, login type and the login column and value all come from Tools; the
		// "isLogin" preferences are only logged.
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("isLogin",Context.MODE_PRIVATE);
		Log.e("tag" ,"isLogin" + sharedPreferences.getAll());
		if(sharedPreferences != null){
			userInfoBean = Tools.getLoginUser(getActivity());//获取登录用户bean
			type = Tools.getLoginType(getActivity());
			//获取用户身份证或者卡号写入查询
			icCard = Tools.getSelectLoginTypeForSelectSQLNumber(getActivity());
			where = Tools.getSelectLoginTypeForSelectSQLWhere(getActivity());
			isLogin = userInfoBean.isLogin();
		}else{
			isLogin = false;
			icCard = "130132";
			
		}
		
		// When logged in, the iccard row matching icCard fills the name, age, height and weight
		// labels, userGender and userInfoBody. A null icCard closes everything and returns,
		// skipping the server request and the tile below.
		if (isLogin) {
			DatabaseHelper sqLiteOpenHelper = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
			SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
			
			
			Cursor query = db.query("iccard", new String[] { "id" ,"card", "birthday" ,"weight", "height", "name", "gender", "pswd", "crowd", "tall", "iccardactived", "imgpath" , "phone" , "idcardactived"}, null, null, null, null, null);
			query.moveToFirst();
			while (! query.isAfterLast()) {
				String userCard = query.getString(query.getColumnIndex(where));
				Log.e("tag" , "userCard====" + userCard);
				Log.e("tag" , "icCard====" + icCard);
				if (icCard == null) {
					query.close();
					db.close();
					sqLiteOpenHelper.close();
					return;
				}else if(icCard.equals(userCard)){
					Log.e("tag" , "img11======" + query.getColumnIndex("imgpath"));
					downUrl = query.getString(query.getColumnIndex("imgpath"));
					userOld = query.getString(query.getColumnIndex("birthday"));
					userGender = query.getInt(query.getColumnIndex("gender"));
					userName = query.getString(query.getColumnIndex("name"));
					userHeight = query.getString(query.getColumnIndex("height"));
					userWeiht = query.getString(query.getColumnIndex("weight"));
					userInfoBody = new UserInfo(userOld, userHeight,String.valueOf(userGender));
					try {
						// If Tools.getAge fails, for example on a missing birthday, old keeps its
						// previous value and that is shown as the age.
						old = Tools.getAge(Tools.parse(userOld));
					} catch (Exception e) {
						e.printStackTrace();
					}
					tv_name.setText(userName);
					double higthConut = 0.0f;
					// A height of 180 gives 75, so the band is 67.5 to 82.5.
					higthConut = convertToDouble(userHeight, 1.0) - 105;
					femaleStandardMax = higthConut + (higthConut * 0.1);
					femaleStandardMin = higthConut - (higthConut * 0.1);
					tv_height.setText( "身高 " + userHeight + "cm" + "   " );
					Log.e("tag", "userWeiht21111====" + userWeiht);
					// An empty stored weight shows "--".
					if (TextUtils.isEmpty(userWeiht) || userWeiht == null) {
						tv_weight.setText("体重 --kg" + "   ");
					}else {
						tv_weight.setText( "体重 " + userWeiht + "kg" + "   ");
					}
					tv_old.setText( "年龄 " + old + "岁" +"   ");

				}
				query.moveToNext();
			}
			query.close();
			db.close();
			sqLiteOpenHelper.close();
			
			// Requests the latest reading of every kind, with the user id and the identification
			// from HDUrl in the query string.
			String url = "https://cem.health.example/EmDataController/findYKYUserData.do?userid=" + userInfoBean.getUserID() + "&&Unique_identification=" + HDUrl.getEmid(getActivity());
			HDUrl.getUserData(url, new OkHttpCallBack<LatestMonitoringData>() {
				@Override
				public void onSuccess(final LatestMonitoringData value) {
					Log.e("tag", "请求成功");
					Log.e("tag", "value.getcode" + value.getCode());
					// View updates are posted to the main looper, so they run on the UI thread
					// whatever thread delivers this callback, also when the answer to onPause's
					// request comes after the fragment was left (the setters check getActivity()).
					Handler handler = new Handler(android.os.Looper.getMainLooper());
					handler.post(new Runnable() {
						
						
						@Override
						public void run() {
							// Code 0 fills every tile from the server, -200 does nothing, and
							// other codes are logged.
							if (value.getCode() == 0 && value != null) {
								onSetGluData(value);
								onSetBpData(value);
								onSetTempData(value);
								onSetBloodOxygenData(value);
								onSetEcgData(value);
								onSetUrineData(value);
								onSetBodyData(value);
								onSetBloodFatData(value);
								onSetBkvalueFatData(value);
								onSetUmData(value);
								onSetBuaData(value);
								
							}else if(value.getCode() == -200){
							}else{
								Log.e("tag", "获取数据为空");
							}
						}
					});
					// The dialog (made only by the avatar upload) is dismissed as soon as the update
					// is queued, before the runnable has run. The error path does not dismiss it here.
					if (pd != null) pd.dismiss();
				}
				
				@Override
				public void onError(int code, String info) {
					Log.e("tag" , "error" + code);
					Log.e("tag", "请求失败");
				}
			});

			
		}else if(! isLogin){
			// When logged out the header shows the login prompt, empty age, height and weight, and
			// the default avatar.
			tv_name.setText("请登录");
			tv_old.setText("");
			tv_height.setText("");
			tv_weight.setText("");
			avatarImg.setImageResource(R.drawable.default_head_img);
		}
		
		
		DatabaseHelper sqLiteOpenHelper = new DatabaseHelper(getActivity(), "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
		Cursor query = db.query("typeW", new String[] { "id" ,"type", "card", "phone" , "idcardactived"}, null, null, null, null, null);
		// userType selects the tile filled from local data. An empty typeW falls back to the
		// "typedata" preference, whose default of 0 matches no case. If typeW has rows but none
		// for icCard, userType stays 10 and the body tile is loaded.
		int userType = 10;
		if (query.getCount() == 0 || query == null) {
			SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("typedata", Context.MODE_PRIVATE);
			userType = sharedPreferences1.getInt("type",0);
		}else{
			query.moveToFirst();
			while (! query.isAfterLast()) {
				String userCard = query.getString(query.getColumnIndex(where));
				if (icCard.equals(userCard)) {
					userType = query.getInt(query.getColumnIndex("type"));
				}
				query.moveToNext();
			}
		}
		query.close();
		db.close();
		sqLiteOpenHelper.close();
		
		// Only the tile matching the last recorded type is filled from the local tables; the
		// server request above fills the others.
		switch (userType) {
			case 1:
			{
				Spo2Data data = showLastSpo2();
				// With no reading, the SpO2 text shows "--" and the SpO2 time shows the current
				// time.
				if (data == null || getActivity() == null) {
					spo2_xybhd.setText("--");
					Log.e("tag", "ecg_text1333-----");
					long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
					SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date d = new Date(time);
					spo2_time.setText(simpledateformat.format(d));
				}else{
					spo2View.setVisibility(View.VISIBLE);
					int bpm = data.getPr();
					if (bpm > 100 || bpm < 60) {//心率正常：60~100次每分钟
						spo2_bmp.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
					}
					if (bpm <= 100 && bpm >= 60) {//心率正常：60~100次每分钟
						spo2_bmp.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
					}
					spo2_bmp.setText(String.valueOf(bpm));
		
					int xybhd = data.getVspo2();
						if (xybhd > 100 || xybhd < 95) {
							spo2_xybhd.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
						}
						if (xybhd <= 100 && xybhd >= 95) {
							spo2_xybhd.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						}
					spo2_xybhd.setText(String.valueOf(xybhd));

					long time = data.getSystemTime();
					SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date d = new Date(time);
					String str_date = simpledateformat.format(d);
					spo2_time.setText(str_date);
				}
				
			}
			break;
			// Unlike the other tiles, the stored time is multiplied by 1000 here and formatted
			// with seconds.
			case 2:
			{
					EcgData data = showLastEcg();
					if (data == null) {
					// Without a local ECG record the tile shows "--" and the current time.
					ecg_text.setText("--");
					Log.e("tag", "ecg_text111-----");
					long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
					SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date d = new Date(time);
					ecg_time.setText(simpledateformat.format(d));
					}else{
						if (getActivity() != null) {
							if (data.getHr() < 60 || data.getHr() > 100) {//心率正常：60~100次每分钟
								ecg_text.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							if (data.getHr() >= 60 && data.getHr() <= 100) {
								if (data.getHr() >= 60 && data.getHr() <= 100) {
									ecg_text.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
							}
						}
				ecg_text.setText(String.valueOf(data.getHr()));
				Log.e("tag", "ecg_text111222======" + data.getHr());
				Log.e("tb", "再次加载心电数据");
				SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Date d = new Date(data.getSystemTime() * 1000L);
				String str_date = simpledateformat.format(d);
				ecg_time.setText(str_date);
					}

				
			}
			break;
			case 3:
			{
					// Uses the same pressure ranges as aHandler. This record is the last row of
					// nibpW, not filtered by user.
					NibpData data = showLastNibp();
					if (data != null) {
						nibpView.setVisibility(View.VISIBLE);
						Log.e("tag", "李四？" + data.getSbp());
						if (getActivity() != null) {
							if (data.getSbp() < 90 || data.getSbp() > 139) {
								nibp_h.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							if (data.getSbp() > 119 && data.getSbp() <= 139) {
								nibp_h.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
							}
							if (data.getSbp() >= 90 && data.getSbp() <= 119) {
								nibp_h.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							}
							
							if (data.getDbp() < 60 || data.getDbp() > 89) {//舒张压正常值：60~89mmHg；
								nibp_l.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							if (data.getDbp() >= 80 && data.getDbp() <= 89) {
								nibp_l.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
							}
							if (data.getDbp() >= 60 && data.getDbp() <= 79) {
								nibp_l.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							}
								
							if (data.getPr() > 100 || data.getPr() < 60) {
								nibp_ml.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							if (data.getPr() <= 100 && data.getPr() >= 60) {
								nibp_ml.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							}

						}
						
						nibp_h.setText(String.valueOf(data.getSbp()));
						nibp_l.setText(String.valueOf(data.getDbp()));
						nibp_ml.setText(String.valueOf(data.getPr()));
					        
						SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
						Date d = new Date(data.getSystemTime());
						String str_date = simpledateformat.format(d);
						Log.e("tag", "data" + this.data);
						nibp_time.setText("" + str_date);
					}else{
						nibp_h.setText("--");
						Log.e("tag", "ecg_text555-----");
						long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
						SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
						Date d = new Date(time);
						nibp_time.setText(simpledateformat.format(d));
					}

			}
			break;
			case 5:
			{
						
						// Uses the same range as aHandler: 36.1 to 37.0 inclusive is normal.
						TempData data = showLastTemp();
						if (data != null) {
							
							if (getActivity() != null) {
								if (data.getTemp() < 36.1 || data.getTemp() > 37.0) {
									temp_temp.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if (data.getTemp() >= 36.1 && data.getTemp() <= 37.0) {
									temp_temp.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
								
							}
							temp_temp.setText(String.valueOf(data.getTemp()));
							long time = data.getTime();
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date date = new Date(time);
							temp_time.setText(simpledateformat.format(date));

						}else{
							temp_temp.setText("--");
							long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date d = new Date(time);
							temp_time.setText(simpledateformat.format(d));
						}
						

			}
			break;
			case 6:
			{
						
						//绑定数据区
						GluData data = showLastGlu();
						// Uses the same range as aHandler, 3.9 to 11.1, and one decimal.
						if (data != null) {
							float glu_data = data.getGlu();
							if (getActivity() != null) {
								if (glu_data > 11.1 || glu_data < 3.9) {
									glu_text.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if (glu_data <= 11.1 && glu_data >= 3.9) {
									glu_text.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
							}
							glu_text.setText( String.format("%.1f", glu_data));
							long long_date = data.getSystemTime();
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date d = new Date(long_date);
							glu_time.setText(simpledateformat.format(d));

						}else{
							glu_text.setText("--");
							Log.e("tag", "ecg_text2222-----");
							long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date d = new Date(time);
							glu_time.setText(simpledateformat.format(d));
							
						}
			}
			break;
			case 7:
			{
						
						//绑定数据区
						BloodfatData data = showLastBFD();
						if (data != null) {
							Log.e("tb" , "chol=============" +  data.getChol());
							Log.e("tb" , "ldl=============" +  data.getLdl());
						}
						// Values show as Float text (4.5 as "4.5") rather than the two decimals
						// aHandler uses. A value of exactly 0 shows "-", while no record at all
						// shows "--" on the total cholesterol label only.
						if (data != null && getActivity() != null) {
							if (data.getChol() != 0.0) {
								String  texttc =String.valueOf(data.getChol_symbol()+ data.getChol()+"mmol/L");
								if (data.getChol() < 5.17f && data.getChol() > 2.8f) {
									bdf_tc.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}else{
									bdf_tc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								bdf_tc.setText(texttc);
							}else{
								bdf_tc.setText("-");
							}
							
							
							//tg
							String  texthdltg;
							if (data.getTrig() != 0.0) {
								String  texttg = String.valueOf(data.getTrig_symbol()+ data.getTrig()+"mmol/L");
								if (data.getTrig() < 1.7f && data.getTrig() > 0.56f) {
									bdf_tg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}else{
									bdf_tg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								bdf_tg.setText(texttg);
							}else{
								bdf_tg.setText("-");
							}

							
							
							//hdl
							if (data.getHdlc() != 0.0) {
								texthdltg = String.valueOf(data.getHdlc_symbol()+data.getHdlc()+"mmol/L");
								if (data.getHdlc() >= 1.04f) {
									bdf_hdl_c.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}else if (data.getHdlc() < 1.04 && data.getHdlc() > 0.0f) {
									bdf_hdl_c.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
								}else{
									bdf_hdl_c.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								bdf_hdl_c.setText(texthdltg);
							}else{
										bdf_hdl_c.setText("-");
							}
							
							
									//ldl
							String  textldl;
							if (data.getLdl() != 0.0) {
								textldl = String.valueOf(data.getLdl_symbol()+data.getLdl()+"mmol/L");
								
								if (data.getLdl() < 3.36f) {
									bdf_ldl_c.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}else{
									bdf_ldl_c.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								bdf_ldl_c.setText(textldl);
							}else{
										bdf_ldl_c.setText("-");
							}

									//ratio
							String  textratio;
							if (data.getRatio() != 0.0) {
								textratio = String.valueOf(data.getRatio_symbol()+data.getRatio()+"mmol/L");
								
								if (data.getRatio() < 5.0f) {
									bdf_ratio.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}else{
									bdf_ratio.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}

								bdf_ratio.setText(textratio);
							}else{
										bdf_ratio.setText("-");
							}

									
							long time = data.getSystemTime();
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date date = new Date(time);
							bdf_time.setText(simpledateformat.format(date));
			
						}else{
							bdf_tc.setText("--");
							Log.e("tag", "ecg_text6666-----");
							long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date d = new Date(time);
							bdf_time.setText(simpledateformat.format(d));
						}

						
			}
			break;
			case 10:
			{
						//绑定数据区
						BodyData data = showLastBody();
						
						if (data != null && !TextUtils.isEmpty(data.getPp()) && getActivity() != null) {
							// pp "1": BMI of 24 or more, or 18.4 or less, is abnormal, and 18.5 to
							// 23.9 is normal. Values between 18.4 and 18.5 keep the previous
							// colour.
							if (data.getPp().equals("1")) {
								double bmiValue = data.getBmi();

								if (bmiValue >= 24 || bmiValue <= 18.4 ) {
									body_bmi.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if (bmiValue >= 18.5 && bmiValue <= 23.9) {
									body_bmi.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
								Log.e("tag", "bmrValue=====" + data.getBmr());
								body_bmi.setText( "" + data.getBmi() );
								body_bmr.setText("" + data.getBmr());
								double weightValue = data.getWeight();
								double cacule = convertToDouble(userHeight, 1.0);
								double higthConut = 0.0f;
								higthConut = cacule - 105;
								femaleStandardMax = higthConut + (higthConut * 0.1);
								femaleStandardMin = higthConut - (higthConut * 0.1);
								if (weightValue > femaleStandardMax || weightValue < femaleStandardMin) {
									body_weight.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if (weightValue >= femaleStandardMin && weightValue <= femaleStandardMax) {
									body_weight.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
										
								

								
								body_weight.setText( ""  + data.getWeight() );
								
								
								body_fat.setText( ""  + data.getFat());
								
								
								double ifatValue = data.getIfat();
								if (ifatValue >= 1 && ifatValue <=9 ) {
									body_ifat.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
								if (ifatValue < 1 || ifatValue >9 ) {
									body_ifat.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								} 
								body_ifat.setText( "" + data.getIfat());
								

								
								
								body_nuscle.setText( "" + data.getMuscle());
								
								
								double sklValue = data.getSkl();
								// Bone is abnormal at or beyond the ends of its gender range and
								// normal strictly inside it; other genders match neither test.
								if ((userGender == 2 && (sklValue <= 1.7 || sklValue >= 3.2)) || (userGender == 1 && (sklValue <= 2.3 || sklValue >= 4.1)) ) {
									body_skl.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if ((userGender == 2 && (sklValue > 1.7 && sklValue < 3.2)) || (userGender == 1 && (sklValue > 2.3 && sklValue < 4.1))) {
									body_skl.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								} 
								body_skl.setText("" + data.getSkl());
								
								
								
								body_watter.setText( "" + data.getWater());
								
								
								long time = data.getSystemTime();
								SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
								Date d = new Date(time);
								body_time.setText(simpledateformat.format(d));
								
								body_axWeight.setText("" + data.getAxWeight());
								double axWeightValue = data.getAxWeight();
								if (axWeightValue >= 41.6 && axWeightValue <=50.8 ) {
									body_axWeight.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
								if (axWeightValue < 41.6 || axWeightValue > 50.8) {
									body_axWeight.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								
								
								double bf_rateValue = data.getBf_rate();
								if ((userGender == 2 && (bf_rateValue <= 17.9 || bf_rateValue >= 28.1)) || (userGender == 1 && (bf_rateValue <= 10 || bf_rateValue >= 20)) ) {
									body_bf_rate.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if ((userGender == 2 && (bf_rateValue > 17.9 && bf_rateValue < 28.1)) || (userGender == 1 && (bf_rateValue > 10 && bf_rateValue < 20)) ) {
									body_bf_rate.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								} 
							body_bf_rate.setText("" + data.getBf_rate());
							body_kcal.setText("" + data.getKcal());
							body_physical_age.setText("" + data.getPhysical_age());
							
							double muscle_rateValue = data.getMuscle_rate();
							if ((userGender == 2 && (muscle_rateValue <= 24.9 || muscle_rateValue >= 30.1)) || (userGender == 1 && (muscle_rateValue <= 30.9 || muscle_rateValue >= 39.1)) ) {
								body_muscle_rate.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							if ((userGender == 2 && (muscle_rateValue > 24.9 && muscle_rateValue < 30.1)) || (userGender == 1 && (muscle_rateValue > 30.9 && muscle_rateValue < 39.1))) {
								body_muscle_rate.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							} 
							body_muscle_rate.setText("" + data.getMuscle_rate());
							
							double proteinValue = data.getProtein();
							if (proteinValue <= 15 || proteinValue >= 21 ) {
								body_protein.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							if (proteinValue > 15 && proteinValue < 21) {
								body_protein.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							} 
							body_protein.setText("" + data.getProtein());
									
							double wetValue = data.getWet();
							// Water ranges match aHandler's; the gaps, such as 52.25 for
							// userGender 1, keep the previous colour.
							if ( (userGender == 2 && (wetValue >= 48.1 && userGender == 2 && wetValue <= 52.9)) ) {
								body_wet.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							}else if((userGender == 2 && (wetValue >= 53))|| (userGender == 2 && (wetValue <= 48))){
								body_wet.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}else if((userGender == 1 && (wetValue >= 52.3) && userGender == 1 && (wetValue <= 57))) {
								body_wet.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							} else if((userGender == 1 && (wetValue >= 57.1)) || (userGender == 1 && (wetValue <= 52.2))){
								body_wet.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							body_wet.setText("" + data.getWet());
							}else if (data.getPp().equals("2")) {
								// pp "2" records show fewer fields. BMI gains the 2.5 and 99
								// bounds, and muscle is shown after a colon with two decimals.
								double bmiValue = data.getBmi();

								if ((bmiValue >= 2.5 && bmiValue <= 18.4) || (bmiValue >= 24 && bmiValue <= 99) ) {
									body_bmi.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if (bmiValue >= 18.5 && bmiValue <= 23.9) {
									body_bmi.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
								Log.e("tag", "bmrValue11=====" + data.getBmr());
								body_bmi.setText( "" + data.getBmi() );
								body_bmr.setText("" + data.getBmr());
								double weightValue = data.getWeight();
								double cacule = convertToDouble(userHeight, 1.0);
								double higthConut = 0.0f;
								higthConut = cacule - 105;
								femaleStandardMax = higthConut + (higthConut * 0.1);
								femaleStandardMin = higthConut - (higthConut * 0.1);
								if (weightValue > femaleStandardMax || weightValue < femaleStandardMin) {
									body_weight.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if (weightValue <= femaleStandardMax && weightValue >= femaleStandardMin) {
									body_weight.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
							
								

								
								body_weight.setText( ""  + data.getWeight() );
								
								
								body_fat.setText( ""  + data.getFat());
								
								
								double ifatValue = data.getIfat();
								if (ifatValue >= 1 && ifatValue <=9 ) {
									body_ifat.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
								if (ifatValue < 1 || ifatValue >9 ) {
									body_ifat.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								} 
								body_ifat.setText( "" + data.getIfat());
								

								
								
								body_nuscle.setText( ":" + String.format("%.2f", data.getMuscle()));
								
								
								double sklValue = data.getSkl();
								if ((userGender == 2 && (sklValue <= 1.7 || sklValue >= 3.2)) || (userGender == 1 && (sklValue <= 2.3 || sklValue >= 4.1)) ) {
									body_skl.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if ((userGender == 2 && (sklValue > 1.7 && sklValue < 3.2)) || (userGender == 1 && (sklValue > 2.3 && sklValue < 4.1))) {
									body_skl.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								} 
								body_skl.setText("" + data.getSkl());
								
								
								
								body_watter.setText( "" + data.getWater());
								
								
								long time = data.getSystemTime();
								SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
								Date d = new Date(time);
								body_time.setText(simpledateformat.format(d));
							}
							
							
							
		
						}else{
							// Without a local body record, the weight shows "--" and the time
							// shows now.
							body_weight.setText("--");
							Log.e("tag", "ecg_text7777-----");
							long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date d = new Date(time);
							body_time.setText(simpledateformat.format(d));
						}


			}
			break;
			case 12:
			{
					//绑定数据区
					UrineData data = showLastUrine();
					// Decodes the stored urine values exactly as aHandler's case 12 does, through
					// subString.
					if (data != null && getActivity() != null) {
						ur_sg.setText(data.getSg() + "");
						if (data.getSg() < 1.01 || data.getSg() > 1.03) {
							ur_sg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
						}
						if (data.getSg() >= 1.01 && data.getSg() <= 1.03) {
							ur_sg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						}
						
						if (data.getPh() < 4.5 || data.getPh() > 8) {
							urine_ph.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
						}
						if (data.getPh() >= 4.5 && data.getPh() <= 8) {
							urine_ph.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						}
						
						urine_ph.setText(data.getPh() + "");
						
						String[] pro = subString(data.getPro());
						if (pro[0].equals("1") && pro[1].equals("2d")) {
							uri_pro.setText( " —" );
							uri_pro.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (pro[0].equals("0") && pro[1].equals("2b")) {
							uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_pro.setText(  " +-");
						} else if (pro[0].equals("1") && pro[1].equals("2b")) {
							uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_pro.setText(  " +1");
						} else if (pro[0].equals("2") && pro[1].equals("2b")) {
							uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_pro.setText( " +2");
						} else if (pro[0].equals("3") && pro[1].equals("2b")) {
							uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_pro.setText(" +3"  );
						}else if (pro[0].equals("4") && pro[1].equals("2b")) {
							uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_pro.setText(  " +4");
						}
						
						//glu
						String[] glu = subString(data.getGlu());
						if (glu[0].equals("1") && glu[1].equals("2d")) {
							uri_glu.setText( " —" );
							uri_glu.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (glu[0].equals("0") && glu[1].equals("2b")) {
							uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_glu.setText(  " +-");
						} else if (glu[0].equals("1") && glu[1].equals("2b")) {
							uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_glu.setText(  " +1");
						} else if (glu[0].equals("2") && glu[1].equals("2b")) {
							uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_glu.setText( " +2");
						} else if (glu[0].equals("3") && glu[1].equals("2b")) {
							uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_glu.setText(" +3"  );
						}else if (glu[0].equals("4") && glu[1].equals("2b")) {
							uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_glu.setText(  " +4");
						}
								
						//ket
						String[] ket = subString(data.getKet());
						if (ket[0].equals("1") && ket[1].equals("2d")) {
							uri_ket.setText( " —" );
							uri_ket.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (ket[0].equals("0") && ket[1].equals("2b")) {
							uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ket.setText(  " +-");
						} else if (ket[0].equals("1") && ket[1].equals("2b")) {
							uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ket.setText(  " +1");
						} else if (ket[0].equals("2") && ket[1].equals("2b")) {
							uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ket.setText( " +2");
						} else if (ket[0].equals("3") && ket[1].equals("2b")) {
							uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ket.setText(" +3"  );
						}else if (ket[0].equals("4") && ket[1].equals("2b")) {
							uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ket.setText(  " +4");
						}
											
						//bil
						String[] bil = subString(data.getBil());
						if (bil[0].equals("1") && bil[1].equals("2d")) {
							uri_bil.setText( " —" );
							uri_bil.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (bil[0].equals("0") && bil[1].equals("2b")) {
							uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bil.setText(  " +-");
						} else if (bil[0].equals("1") && bil[1].equals("2b")) {
							uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bil.setText(  " +1");
						} else if (bil[0].equals("2") && bil[1].equals("2b")) {
							uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bil.setText( " +2");
						} else if (bil[0].equals("3") && bil[1].equals("2b")) {
							uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bil.setText(" +3"  );
						}else if (bil[0].equals("4") && bil[1].equals("2b")) {
							uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bil.setText(  " +4");
						}
											
						//ubg
						String[] ubg = subString(data.getUbg());
						if (ubg[0].equals("1") && ubg[1].equals("2d")) {
							uri_ubg.setText( " —" );
							uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (ubg[0].equals("0") && ubg[1].equals("2b")) {
							uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ubg.setText(  " +-");
						} else if (ubg[0].equals("1") && ubg[1].equals("2b")) {
							uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ubg.setText(  " +1");
						} else if (ubg[0].equals("2") && ubg[1].equals("2b")) {
							uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ubg.setText( " +2");
						} else if (ubg[0].equals("3") && ubg[1].equals("2b")) {
							uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ubg.setText(" +3"  );
						}else if (ubg[0].equals("4") && ubg[1].equals("2b")) { 
							uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ubg.setText(  " +4");
						}
						
						//nit
						String[] nit = subString(data.getNit());
						if (nit[0].equals("1") && nit[1].equals("2d")) {
							uri_nit.setText( " —" );
							uri_nit.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (nit[0].equals("0") && nit[1].equals("2b")) {
							uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_nit.setText(  " +-");
						} else if (nit[0].equals("1") && nit[1].equals("2b")) {
							uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_nit.setText(  " +");
						} else if (nit[0].equals("2") && nit[1].equals("2b")) {
							uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_nit.setText( " +2");
						} else if (nit[0].equals("3") && nit[1].equals("2b")) {
							uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_nit.setText(" +3"  );
						}else if (nit[0].equals("4") && nit[1].equals("2b")) {
							uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_nit.setText(  " +4");
						}
											
						//bld
						String[] bld = subString(data.getBld());
						if (bld[0].equals("1") && bld[1].equals("2d")) {
							uri_bld.setText( " —" );
							uri_bld.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (bld[0].equals("0") && bld[1].equals("2b")) {
							uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bld.setText(  " +-");
						} else if (bld[0].equals("1") && bld[1].equals("2b")) {
							uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bld.setText(  " +1");
						} else if (bld[0].equals("2") && bld[1].equals("2b")) {
							uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bld.setText( " +2");
						} else if (bld[0].equals("3") && bld[1].equals("2b")) {
							uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bld.setText(" +3"  );
						}else if (bld[0].equals("4") && bld[1].equals("2b")) {
							uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bld.setText(  " +4");
						}
											
						//leu
						String[] leu = subString(data.getLeu());
						if (leu[0].equals("1") && leu[1].equals("2d")) {
							uri_leu.setText( " —" );
							uri_leu.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (leu[0].equals("0") && leu[1].equals("2b")) {
							uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_leu.setText(  " +-");
						} else if (leu[0].equals("1") && leu[1].equals("2b")) {
							uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_leu.setText(  " +1");
						} else if (leu[0].equals("2") && leu[1].equals("2b")) {
							uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_leu.setText( " +2");
						} else if (leu[0].equals("3") && leu[1].equals("2b")) {
							uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_leu.setText(" +3"  );
						}else if (leu[0].equals("4") && leu[1].equals("2b")) {
							uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_leu.setText(  " +4");
						}
											
						//vc
						String[] vc = subString(data.getVc());
						if (vc[0].equals("1") && vc[1].equals("2d")) {
							uri_vc.setText( " —" );
							uri_vc.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (vc[0].equals("0") && vc[1].equals("2b")) {
							uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_vc.setText(  " +-");
						} else if (vc[0].equals("1") && vc[1].equals("2b")) {
							uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_vc.setText(  " +1");
						} else if (vc[0].equals("2") && vc[1].equals("2b")) {
							uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_vc.setText( " +2");
						} else if (vc[0].equals("3") && vc[1].equals("2b")) {
							uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_vc.setText(" +3"  );
						}else if (vc[0].equals("4") && vc[1].equals("2b")) {
							uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_vc.setText(  " +4");
						}
											
								
								long time = data.getSystemTime();
								SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
								Date date = new Date(time);
								uri_time.setText(simpledateformat.format(date));
						}else{
							ur_sg.setText("--");
							Log.e("tag", "ecg_text444-----");
							long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date d = new Date(time);
							uri_time.setText(simpledateformat.format(d));
						}

						
			}
			break;
			
			default:
			break;
		}

	}

	/** A body value of the record as a number: a missing or unreadable one is NaN, which no range below marks. */
	private static double bodyValue(String value) {
		return convertToDouble(value, Double.NaN);
	}

	/**
	 * Shows the server's body strings unchanged and colours them through bodyValue, so a missing
	 * or non-numeric value matches no range and keeps its colour. It parses userInfoBody's gender
	 * first, so loadViewData must have found the user's iccard row. The weight band uses the
	 * height of the first iccard row, whichever user it belongs to; an empty table makes
	 * list.get(0) throw.
	 */
	private void onSetBodyData(LatestMonitoringData obj) {
		int sex = Integer.parseInt(userInfoBody.getGender());
		if (obj.getData().getBoDataUpBean() != null && getActivity() != null) {
			body_time.setText(obj.getData().getBoDataUpBean().getExamtime());
			if (obj.getData().getBoDataUpBean().getFatweight() == null) {
				body_fat.setText("");
			} else if (obj.getData().getBoDataUpBean().getFatweight() != null) {
				body_fat.setText(obj.getData().getBoDataUpBean().getFatweight()
						.toString());
			}
			String bmrdata = obj.getData().getBoDataUpBean().getBmrvalue();
			body_bmr.setText(bmrdata);
			String musledata = obj.getData().getBoDataUpBean()
					.getMuscleweight();
			body_nuscle.setText(musledata);
			String bmi = obj.getData().getBoDataUpBean().getBmivalue();
			body_bmi.setText(bmi);
			String weight = obj.getData().getBoDataUpBean().getWeight();
			body_weight.setText(weight);
			tv_weight.setText("体重 " + weight + "kg");
			String waterweight = obj.getData().getBoDataUpBean()
					.getWaterweight();
			body_watter.setText(waterweight);
			String ifat = obj.getData().getBoDataUpBean().getVisceralfat();
			body_ifat.setText(ifat);
			String skl = obj.getData().getBoDataUpBean().getBonesValue();
			body_skl.setText(skl);
			String protein = obj.getData().getBoDataUpBean().getProteinValue();
			body_protein.setText(protein);

			body_kcal.setText(obj.getData().getBoDataUpBean().getKcalValue());
			String waterValue = obj.getData().getBoDataUpBean().getWaterValue();
			body_wet.setText(waterValue);
			String fatValue = obj.getData().getBoDataUpBean().getFatValue();
			body_bf_rate.setText(fatValue);
			double axWeight = bodyValue(obj.getData().getBoDataUpBean()
					.getAxWeight());
			if (axWeight >= 41.6 && axWeight <= 50.8) {
				body_axWeight.setTextColor(getActivity().getResources()
						.getColor(R.color.shouye_info_number));
			} else if (axWeight < 41.6 || axWeight > 50.8) {
				body_axWeight.setTextColor(getActivity().getResources()
						.getColor(R.color.abnormal_color));
			}
			body_axWeight.setText(obj.getData().getBoDataUpBean()
					.getAxWeight());
			String muscleValue = obj.getData().getBoDataUpBean()
					.getMuscleValue();
			body_muscle_rate.setText(muscleValue);
			String bodyAge = obj.getData().getBoDataUpBean().getBodyAge();
			body_physical_age.setText(bodyAge);

			// With strict > 18.4 and < 24 there is no gap here: every number falls in one of the
			// two branches.
			if (bodyValue(bmi) <= 18.4 || bodyValue(bmi) >= 24) {
				body_bmi.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (bodyValue(bmi) > 18.4
					&& bodyValue(bmi) < 24) {
				body_bmi.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			// 标准体重: (height - 105) +/- 10%
			double femaleBeforHeight;
			// Collects the height of every iccard row, in cursor order, to take the first.
			List<String> list = new ArrayList<String>();
			DatabaseHelper dbHelper = new DatabaseHelper(getActivity(),
					"telroniaW", 27);
			SQLiteDatabase db23 = dbHelper.getReadableDatabase();
			Cursor cursor = db23.query("iccard", new String[] { "height" },
					null, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(cursor.getString(cursor.getColumnIndex("height")));
				cursor.moveToNext();
			}
			cursor.close();
			db23.close();
			dbHelper.close();
			femaleBeforHeight = (Double.parseDouble(list.get(0)) - 105);

			femaleStandardMax = femaleBeforHeight + femaleBeforHeight * 0.1;
			femaleStandardMin = femaleBeforHeight - femaleBeforHeight * 0.1;

			if (bodyValue(weight) > femaleStandardMax
					|| bodyValue(weight) < femaleStandardMin) {
				body_weight.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (bodyValue(weight) <= femaleStandardMax
					&& bodyValue(weight) >= femaleStandardMin) {
				body_weight.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			// For sex 2 bone is normal from 1.7 up to 3.2; for sex 1, strictly between 2.3 and
			// 4.1.
			if ((sex == 2 && bodyValue(skl) < 1.7)
					|| (sex == 2 && bodyValue(skl) >= 3.2)) {
				body_skl.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 2 && bodyValue(skl) >= 1.7 && sex == 2
					&& bodyValue(skl) < 3.2) {
				body_skl.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			if ((sex == 1 && bodyValue(skl) <= 2.3)
					|| (sex == 1 && bodyValue(skl) >= 4.1)) {
				body_skl.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 1 && bodyValue(skl) > 2.3 && sex == 1
					&& bodyValue(skl) < 4.1) {
				body_skl.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			if (bodyValue(ifat) < 1
					|| bodyValue(ifat) > 9) {
				body_ifat.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (bodyValue(ifat) >= 1
					&& bodyValue(ifat) <= 9) {
				body_ifat.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			if (bodyValue(protein) <= 15
					|| bodyValue(protein) >= 21) {
				body_protein.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (bodyValue(protein) > 15
					&& bodyValue(protein) < 21) {
				body_protein.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			// Water: sex 2 is normal strictly between 48 and 53, and sex 1 strictly between 52.2
			// and 57.1.
			if ((sex == 2 && bodyValue(waterValue) >= 53)
					|| (sex == 2 && bodyValue(waterValue) <= 48)) {
				body_wet.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 2 && bodyValue(waterValue) < 53 && sex == 2
					&& bodyValue(waterValue) > 48) {
				body_wet.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			if ((sex == 1 && bodyValue(waterValue) >= 57.1)
					|| (sex == 1 && bodyValue(waterValue) <= 52.2)) {
				body_wet.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 1 && bodyValue(waterValue) < 57.1 && sex == 1
					&& bodyValue(waterValue) > 52.2) {
				body_wet.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			if ((sex == 2 && bodyValue(fatValue) <= 17.9)
					|| (sex == 2 && bodyValue(fatValue) >= 28.1)) {
				body_bf_rate.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 2 && bodyValue(fatValue) > 17.9 && sex == 2
					&& bodyValue(fatValue) < 28.1) {
				body_bf_rate.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			if ((sex == 1 && bodyValue(fatValue) < 10)
					|| (sex == 1 && bodyValue(fatValue) > 20)) {
				body_bf_rate.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 1 && bodyValue(fatValue) >= 10 && sex == 1
					&& bodyValue(fatValue) <= 20) {
				body_bf_rate.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			if ((sex == 2 && bodyValue(muscleValue) <= 24.9)
					|| (sex == 2 && bodyValue(muscleValue) >= 30.1)) {
				body_muscle_rate.setTextColor(getActivity().getResources()
						.getColor(R.color.abnormal_color));
			} else if (sex == 2 && bodyValue(muscleValue) > 24.9
					&& sex == 2 && bodyValue(muscleValue) < 30.1) {
				body_muscle_rate.setTextColor(getActivity().getResources()
						.getColor(R.color.shouye_info_number));
			}
			if ((sex == 1 && bodyValue(muscleValue) <= 30.9)
					|| (sex == 1 && bodyValue(muscleValue) >= 39.1)) {
				body_muscle_rate.setTextColor(getActivity().getResources()
						.getColor(R.color.abnormal_color));
			} else if (sex == 1 && bodyValue(muscleValue) > 30.9
					&& sex == 1 && bodyValue(muscleValue) < 39.1) {
				body_muscle_rate.setTextColor(getActivity().getResources()
						.getColor(R.color.shouye_info_number));
			}
		}
	}

	/**
	 * Labels get two decimals, so "4.5" shows as "4.50", while colours use the raw strings. Total
	 * cholesterol from 2.8 to 5.17 and triglycerides from 0.56 to 1.7 are normal, ends included;
	 * HDL must be at least 1.04 and LDL at most 3.36. A null field becomes the text "null" and
	 * fails to parse.
	 */
	private void onSetBloodFatData(LatestMonitoringData obj) {
		int sex = Integer.parseInt(userInfoBody.getGender());
		DecimalFormat df = new DecimalFormat("0.00");

		if (obj.getData().getChDataUpBean() != null && getActivity() != null) {

			bdf_time.setText(obj.getData().getChDataUpBean().getExamtime());
			bdf_tc.setText(df.format(Float.parseFloat(obj.getData().getChDataUpBean().getTc()+"")));
			bdf_tg.setText(df.format(Float.parseFloat(obj.getData().getChDataUpBean().getTg()+"")));
			bdf_ldl_c.setText(df.format(Float.parseFloat(obj.getData().getChDataUpBean().getLdlc()+"")));
			bdf_hdl_c.setText(df.format(Float.parseFloat(obj.getData().getChDataUpBean().getHdlc()+"")));
			double bdf_tc_value = Double.parseDouble(obj.getData()
					.getChDataUpBean().getTc());
			if (bdf_tc_value >= 2.8 && bdf_tc_value <= 5.17) {
				bdf_tc.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			} else if (bdf_tc_value > 5.17 || bdf_tc_value < 2.8) {
				bdf_tc.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			}
			// 血脂肪-甘油三酯
			double bdf_tg_value = Double.parseDouble(obj.getData()
					.getChDataUpBean().getTg());
			if (bdf_tg_value >= 0.56 && bdf_tg_value <= 1.7) {
				bdf_tg.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			} else if (bdf_tg_value < 0.56 || bdf_tg_value > 1.7) {
				bdf_tg.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			}
			double bdf_hdlc_value = Double.parseDouble(obj.getData()
					.getChDataUpBean().getHdlc());
			if (bdf_hdlc_value >= 1.04) {
				bdf_hdl_c.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			} else if (bdf_hdlc_value < 1.04) {
				bdf_hdl_c.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			}
			double bdf_ldlc_value = Double.parseDouble(obj.getData()
					.getChDataUpBean().getLdlc());
			if (bdf_ldlc_value <= 3.36) {
				bdf_ldl_c.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			} else if (bdf_ldlc_value > 3.36) {
				bdf_ldl_c.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			}
		}

	}

	/**
	 * A BK value above 0.3 is abnormal, 0.3 or less normal.
	 */
	private void onSetBkvalueFatData(LatestMonitoringData obj) {
		if (obj.getData().getBkDataUpBean() != null && getActivity() != null) {
			bkv_time.setText(obj.getData().getBkDataUpBean().getExamtime());
			bkv_data.setText(obj.getData().getBkDataUpBean().getBkvalue() + "");
			double bkvalue_value = Double.parseDouble(obj.getData()
					.getBkDataUpBean().getBkvalue());
			if (bkvalue_value > 0.3) {
				bkv_data.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (bkvalue_value <= 0.3) {
				bkv_data.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
		}

	}

	/**
	 * A UM value above 20 is abnormal, 20 or less normal.
	 */
	private void onSetUmData(LatestMonitoringData obj) {
		if (obj.getData().getUmDataUpBean() != null && getActivity() != null) {
			um_time.setText(obj.getData().getUmDataUpBean().getExamtime());
			um_data.setText(obj.getData().getUmDataUpBean().getUmvalue() + "");
			double umvalue_value = Double.parseDouble(obj.getData()
					.getUmDataUpBean().getUmvalue());
			if (umvalue_value > 20) {
				um_data.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (umvalue_value <= 20) {
				um_data.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
		}

	}

	/**
	 * Gender 1 is normal from 210 to 420 and gender 2 from 150 to 360, ends included; any other
	 * gender leaves the colour unchanged.
	 */
	private void onSetBuaData(LatestMonitoringData obj) {
		int sex = Integer.parseInt(userInfoBody.getGender());
		if (obj.getData().getBuaDataUpBean() != null && getActivity() != null) {
			bua_time.setText(obj.getData().getBuaDataUpBean().getExamtime());
			bua_data.setText(obj.getData().getBuaDataUpBean().getBuavalue()
					+ "");
			double buavalue_value = Double.parseDouble(obj.getData()
					.getBuaDataUpBean().getBuavalue());
			if ((sex == 1 && buavalue_value > 420)
					|| (sex == 1 && buavalue_value < 210)) {
				bua_data.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 1 && buavalue_value <= 420 && buavalue_value >= 210) {
				bua_data.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			if ((sex == 2 && buavalue_value > 360)
					|| (sex == 2 && buavalue_value < 150)) {
				bua_data.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 2 && buavalue_value <= 360 && buavalue_value >= 150) {
				bua_data.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
		}

	}

    private void onSetUrineData(LatestMonitoringData value) {
        // Each item whose level is present and at least 2 has the level appended, so "+" with
        // level "3" shows "+3". A non-numeric level makes parseInt throw.
        if (value.getData().getUrDataUpBean() != null) {
            if (getActivity() != null) {
                uri_time.setText(value.getData().getUrDataUpBean().getExamtime());
                String vc = value.getData().getUrDataUpBean().getVc();
                if (value.getData().getUrDataUpBean().getVclevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getVclevel()) >= 2) {
                    vc = value.getData().getUrDataUpBean().getVc() + value.getData().getUrDataUpBean().getVclevel();
                }
                uri_vc.setText(vc);//维生素C
                String leu = value.getData().getUrDataUpBean().getLeu();
                if (value.getData().getUrDataUpBean().getLeulevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getLeulevel()) >= 2) {
                    leu = value.getData().getUrDataUpBean().getLeu() + value.getData().getUrDataUpBean().getLeulevel();
                }
                uri_leu.setText(leu);//白细胞
                String ket = value.getData().getUrDataUpBean().getKet();
                if (value.getData().getUrDataUpBean().getKetlevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getKetlevel()) >= 2) {
                    ket = value.getData().getUrDataUpBean().getKet() + value.getData().getUrDataUpBean().getKetlevel();
                }
                uri_ket.setText(ket);//酮体
                String ery = value.getData().getUrDataUpBean().getEry();
                if (value.getData().getUrDataUpBean().getErylevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getErylevel()) >= 2) {
                    ery = value.getData().getUrDataUpBean().getEry() + value.getData().getUrDataUpBean().getErylevel();
                }
                uri_bld.setText(ery);//血红蛋白
                String ubc = value.getData().getUrDataUpBean().getUbc();
                if (value.getData().getUrDataUpBean().getUbclevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getUbclevel()) >= 2) {
                    ubc = value.getData().getUrDataUpBean().getUbc() + value.getData().getUrDataUpBean().getUbclevel();
                }
                uri_ubg.setText(ubc);//尿胆原
                String glu = value.getData().getUrDataUpBean().getGlu();
                if (value.getData().getUrDataUpBean().getGlulevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getGlulevel()) >= 2) {
                    glu = value.getData().getUrDataUpBean().getGlu() + value.getData().getUrDataUpBean().getGlulevel();
                }
                uri_glu.setText(glu);//葡萄糖
                String pro = value.getData().getUrDataUpBean().getPro();
                if (value.getData().getUrDataUpBean().getProlevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getProlevel()) >= 2) {
                    pro = value.getData().getUrDataUpBean().getPro() + value.getData().getUrDataUpBean().getProlevel();
                }
                uri_pro.setText(pro);//蛋白
                String ph = value.getData().getUrDataUpBean().getPh();
                urine_ph.setText(ph);//尿PH
                String ubil = value.getData().getUrDataUpBean().getUbil();
                uri_bil.setText(ubil);//胆红素
                String sg = value.getData().getUrDataUpBean().getSg();
                ur_sg.setText(sg);//比重
                String nit = value.getData().getUrDataUpBean().getNit();
                if (value.getData().getUrDataUpBean().getNitlevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getNitlevel()) >= 2) {
                    nit = value.getData().getUrDataUpBean().getNit() + value.getData().getUrDataUpBean().getNitlevel();
                }
                uri_nit.setText(nit);//亚硝酸盐

                if (Double.parseDouble(sg) < 1.01 || Double.parseDouble(sg) > 1.03) {
                    ur_sg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(sg) >= 1.01 && Double.parseDouble(sg) <= 1.03) {
                    ur_sg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (Double.parseDouble(ph) < 4.5 || Double.parseDouble(ph) > 8) {
                    urine_ph.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(ph) >= 4.5 && Double.parseDouble(ph) <= 8) {
                    urine_ph.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }

                // An item is coloured normal only if its final text is exactly "-". Anything else
                // is abnormal, including "-" with a level appended. sg and ph must be numeric
                // because they are parsed above.
                if (!vc.equals("-")) {
                    uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                }
                if (vc.equals("-")) {
                    uri_vc.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!leu.equals("-")) {
                    uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (leu.equals("-")) {
                    uri_leu.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!ket.equals("-")) {
                    uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (ket.equals("-")) {
                    uri_ket.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!ery.equals("-")) {
                    uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (ery.equals("-")) {
                    uri_bld.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!ubc.equals("-")) {
                    uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (ubc.equals("-")) {
                    uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!glu.equals("-")) {
                    uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (glu.equals("-")) {
                    uri_glu.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!pro.equals("-")) {
                    uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (pro.equals("-")) {
                    uri_pro.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!ubil.equals("-")) {
                    uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (ubil.equals("-")) {
                    uri_bil.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!nit.equals("-")) {
                    uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (nit.equals("-")) {
                    uri_nit.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
            }
        }
    }

    /*
      * 设置心电的数据
      * */
    private void onSetEcgData(LatestMonitoringData value) {
        // The heart rate is shown as the server string; 60 to 100 is normal.
        if (value.getData().getEcDataUpBean() != null) {
            if (getActivity() != null) {
                ecg_time.setText(value.getData().getEcDataUpBean().getExamtime());
                ecg_text.setText(value.getData().getEcDataUpBean().getHr());
                String ec = value.getData().getEcDataUpBean().getHr();

                if (Double.parseDouble(ec) > 100 || Double.parseDouble(ec) < 60) {
                    ecg_text.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(ec) <= 100 && Double.parseDouble(ec) >= 60) {
                    ecg_text.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }

            }
        }
    }

    /*设置血氧的数据*/
    private void onSetBloodOxygenData(LatestMonitoringData value) {
        // Pulse 60 to 100 and saturation 95 to 100 are normal. Both strings must be numeric.
        if (value.getData().getOxDataUpBean() != null) {
            if (getActivity() != null) {
                spo2_time.setText(value.getData().getOxDataUpBean().getExamtime());
                //血氧饱和度
                String oxy = value.getData().getOxDataUpBean().getSpo2();
                spo2_xybhd.setText(oxy);
                //脉率
                String pulserate = value.getData().getOxDataUpBean().getPulserate();
                spo2_bmp.setText(pulserate);
                //脉率判断
                if (Double.parseDouble(pulserate) > 100 || Double.parseDouble(pulserate) < 60) {
                    spo2_bmp.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(pulserate) <= 100 && Double.parseDouble(pulserate) >= 60) {
                    spo2_bmp.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                //血氧饱和度判断
                if (Double.parseDouble(oxy) > 100 || Double.parseDouble(oxy) < 95) {
                    spo2_xybhd.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(oxy) <= 100 && Double.parseDouble(oxy) >= 95) {
                    spo2_xybhd.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
            }
        }
    }

    /*设置体温的相关数据*/
    private void onSetTempData(LatestMonitoringData value) {
        // 36.1 to 37 inclusive is normal; the value must be numeric.
        if (value.getData().getTeDataUpBean() != null) {
            if (getActivity() != null) {
                temp_time.setText(value.getData().getTeDataUpBean().getExamtime());
                String temp = value.getData().getTeDataUpBean().getTemperaturevalue();
                //正常（36.1~37）偏低（＜36.1）偏高（＞37）
                if (Double.parseDouble(temp) < 36.1 || Double.parseDouble(temp) > 37) {
                    temp_temp.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(temp) >= 36.1 && Double.parseDouble(temp) <= 37) {
                    temp_temp.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                temp_temp.setText(temp);
            }
        }

    }

    /*
    * 设置血压相关的数据
    * */
    private void onSetBpData(LatestMonitoringData value) {
        // Systolic and diastolic must be numeric. The pulse check is skipped when the pulse is
        // null.
        if (value.getData().getBpDataUpBean() != null) {
            if (getActivity() != null) {
                nibp_time.setText(value.getData().getBpDataUpBean().getExamtime());
                String sys = value.getData().getBpDataUpBean().getHighpressure();
                String dia = value.getData().getBpDataUpBean().getLowpressure();
                String pulseRate = value.getData().getBpDataUpBean().getPulserate();
                nibp_l.setText(dia);
                nibp_h.setText(sys);
                nibp_ml.setText(pulseRate);
                if (Double.parseDouble(sys) < 90 || Double.parseDouble(sys) > 139) {
                    nibp_h.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(sys) >= 90 && Double.parseDouble(sys) <= 119) {
                    nibp_h.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                } else if (Double.parseDouble(sys) > 119 && Double.parseDouble(sys) <= 139) {
                    nibp_h.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
                }

                if (Double.parseDouble(dia) < 60 || Double.parseDouble(dia) > 89) {
                    nibp_l.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(dia) >= 60 && Double.parseDouble(dia) <= 79) {
                    nibp_l.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                } else if (Double.parseDouble(dia) >= 80 && Double.parseDouble(dia) <= 89) {
                    nibp_l.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
                }

                if (pulseRate != null) {
                    if (Double.parseDouble(pulseRate) > 100 || Double.parseDouble(pulseRate) < 60) {
                        nibp_ml.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                    } else if (Double.parseDouble(pulseRate) <= 100 && Double.parseDouble(pulseRate) >= 60) {
                        nibp_ml.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                    }
                }
            }
        }
    }

    /*设置血糖的数据*/

    private void onSetGluData(LatestMonitoringData value) {
        // 3.9 to 11.1 inclusive is normal. The normal colour is read through mContext, the
        // abnormal one through getActivity().
        if (value.getData().getGluDataUpBean() != null) {
            if (getActivity() != null) {
                glu_time.setText(value.getData().getGluDataUpBean().getExamtime());
                String gl = value.getData().getGluDataUpBean().getGl();
                glu_text.setText(gl + "");
                double bs = Double.parseDouble(value.getData().getGluDataUpBean().getGl());
                /***（正常:3.9-11.1；偏低:<3.9；偏高:>11.1）***/
                if (bs > 11.1 || bs < 3.9) {
                    glu_text.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (bs <= 11.1 && bs >= 3.9) {
                    glu_text.setTextColor(mContext.getResources().getColor(R.color.shouye_info_number));
                }
            }
        }
    }

    /**
     * Opens the share panel with a fixed title, text, link and image, with SSO authorisation
     * turned off, over mActivity.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("加入健康家享受慢病管理服务，轻松掌握慢病");
        oks.setText("用健康，守护爱");
        oks.setUrl("http://healthhome.vendor.example/");
        oks.setImageUrl("http://mapi.vendor.example/uploads/logo.png");
        oks.setComment("");


// 启动分享GUI
        oks.show(mActivity);
    }

    //还原double值
    public static double convertToDouble(String doubleStr, double defaultValue) {
        // Null or empty text gives defaultValue, and so does any text Double.parseDouble rejects.
        // "170" gives 170.0, "1e2" gives 100.0, " 170 " gives 170.0 because parseDouble trims
        // whitespace, and "abc" gives the default.
        if (TextUtils.isEmpty(doubleStr)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(doubleStr);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /*****
     * 判断手机网络是否可用
     *
     ****/
    private static boolean checkNetwork(Context context) {
        // True only when there is an active network and it reports itself connected.
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cwjManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * 个人信息完善提示弹框
     */
    private void showPerfectUserInfo() {
        // The prompt cannot be dismissed with Back. Yes opens page 21 and No closes; a fast repeat
        // is ignored and the dialog stays.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("示例平台");
        //===============不能关闭弹框对话框=================
        builder.setCancelable(false);
        builder.setMessage(R.string.perfect_userinfo);
        builder.setPositiveButton(getActivity().getString(R.string.active_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 21, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(getActivity().getString(R.string.active_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!HDUrl.isFastClick()) {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    //隐藏键盘
    public void hintKeyBoard() {
        // Hides the keyboard only if some view in the activity has focus and a window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //拿到InputMethodManager
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            //如果window上view获取焦点 && view不为空
        }

    }

    private void initSeachRecyclerData() {
        // Posts the search text with the user id and identification. Either callback first
        // dismisses the loading dialog. Code 400, or two empty lists, shows a toast. Otherwise
        // news items (data1, which set a like count) come first and health items (data2, which do
        // not) follow. On the main looper they are appended to mHomeListBeanlist, and a new
        // adapter and click handler are set.
        String url = "https://manage.vendor.example/MessageController/selectAllZxAndHealthByName.do";

        MultipartBody body = new MultipartBody.Builder()
                .addFormDataPart("userId", Tools.getUserID(getActivity()))
                .addFormDataPart("name", homeSearch.getText().toString())
                .addFormDataPart("Unique_identification",HDUrl.getEmid(getActivity()))
                .build();
        HDUrl.postHomeSearch(url, body, new OkHttpCallBack<HomeSearchBean>() {
            @Override
            public void onSuccess(HomeSearchBean value) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Log.e("tag", "请求成功");
                int homeCode = value.getCode();
                Log.e("tag", "value.getCode====" + homeCode);
                if (homeCode == 400 || (value.getData1().size() == 0 && value.getData2().size() == 0)) {
                    //无搜索数据
                    new Handler(getActivity().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "暂无搜索数据", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    final List<HomeListBean> results = new ArrayList<>();
                    List<HomeSearchBean.Data1Bean> data1 = value.getData1();
                    for (int i = 0; i < data1.size(); i++) {
                        HomeSearchBean.Data1Bean bean = data1.get(i);
                        final HomeListBean homeBean = new HomeListBean();
                        homeBean.setName(bean.getZx_name());
                        homeBean.setAddtime(bean.getZx_addtime());
                        homeBean.setId(bean.getId());
                        homeBean.setCount(bean.getZx_count());
                        homeBean.setLogo(bean.getZx_logo());
                        homeBean.setJj(bean.getZx_jj());
                        homeBean.setDzcount(bean.getZx_dzcount());

                        results.add(homeBean);
                    }

                    List<HomeSearchBean.Data2Bean> data2 = value.getData2();
                    for (int i = 0; i < data2.size(); i++) {
                        HomeSearchBean.Data2Bean bean = data2.get(i);
                        final HomeListBean homeBean = new HomeListBean();
                        homeBean.setName(bean.getHealth_name());
                        homeBean.setAddtime(bean.getHealth_addtime());
                        homeBean.setId(bean.getId());
                        homeBean.setCount(bean.getHealth_count());
                        homeBean.setLogo(bean.getHealth_logo());
                        homeBean.setJj(bean.getHealth_jj());

                        results.add(homeBean);
                    }
                    new Handler(getActivity().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mHomeListBeanlist.addAll(results);
                            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                            llm.setOrientation(LinearLayoutManager.VERTICAL);
                            llm.setReverseLayout(false);
                            homeSearchList.setLayoutManager(llm);
                            mHomeSearchAdapter = new HomeSearchAdapter(mHomeListBeanlist, getActivity());
                            homeSearchList.setAdapter(mHomeSearchAdapter);
                            initHomeSearchClick(mHomeListBeanlist);

                        }
                    });

                }

            }

            @Override
            public void onError(int errorCode, String msg) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Log.e("tag", "请求失败");
            }
        });
    }

    /**
     * Tapping an item passes its id as the flag. Only news articles carry a like count (dzcount):
     * they open page 74, health school items page 75. A tap within the fast-click window is ignored.
     */
    public void initHomeSearchClick(final List<HomeListBean> mList) {
        mHomeSearchAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                if (HDUrl.isFastClick()==false) {
                    FilterObj fobj = new FilterObj();
                    fobj.setFlag(mList.get(position).getId());
                    if (mList.get(position).getDzcount() != null) {
                        mAif.showPage(-1, 74, -1, fobj, -1, MAnimation.push_left_in, MAnimation.push_left_out);

                    } else if (mList.get(position).getDzcount() == null) {
                        mAif.showPage(-1, 75, -1, fobj, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                }
            }
        });
    }

    /**
     * Each call adds another page listener whose methods do nothing. It then replaces the pages
     * with list, each bound by a new BannerViewHolder, and restarts auto-scroll.
     */
    private void setBanner(final List<String> list) {
        mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            //页面滚动事件
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //页面选中事件
            @Override
            public void onPageSelected(int current) {
            }

            //页面滚动状态改变事件
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //设置数据
        mMZBanner.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mMZBanner.start();
    }

    /**
     * Only flag 123 does anything. It reloads the login user and, when a card is present, asks for
     * profile completion if that card's height is null or "0".
     */
    public void setFilterObj(int index, FilterObj filterObj) {
        mFilter = filterObj;
        if (mFilter != null) {
            if (mFilter.getFlag() == 123) {
                userInfoBean = Tools.getLoginUser(getActivity());
                if (userInfoBean.getCard() != null) {
                    String height = HttpRequestTool.getUserInfoCard(
                            getActivity(), userInfoBean.getCard()).getUser_height();
                    if (height == null || height.equals("0")) {
                        showPerfectUserInfo();
                    }

                }
            }
        }
    }

    /**
     * MD5 of the MD5 of a fixed salt followed by today's date as yyyy-MM-dd, so the key changes at
     * midnight in the device's time zone. getAddress sends it as "ycgl_key".
     */
    public static String getMD5Code() {
        Date currdate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currdate);
        String str = Tools.md5Decode(Tools.md5Decode("YOUR_KEY_SALT") + dateString);
        return str;
    }

    /**
     * 初始化经纬度信息
     */
    private void initLocationOption() {
        // 定位服务的客户端
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // Only one client runs at a time, because the previous one is stopped before this one
        // replaces it.
        mLocClient = new LocationClient(getActivity().getApplicationContext());
        LocationClient locationClient = mLocClient;
        LocationClientOption option = new LocationClientOption();
        // 注册监听函数
        locationClient.registerLocationListener(new MyLocationListener());
        //高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回百度经纬度坐标
        option.setCoorType("bd09ll");
        //间隔为0，即仅定位一次
        option.setScanSpan(0);
        //需要地址信息
        option.setIsNeedAddress(true);
        //需要位置描述
        option.setIsNeedLocationDescribe(true);
        //不需要设备方向
        option.setNeedDeviceDirect(false);
        //GPS有效时不按1S/1次频率输出GPS结果
        option.setLocationNotify(false);
        //stop时不杀死定位进程
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        //需要周边POI列表
        option.setIsNeedLocationPoiList(true);
        //收集Crash信息
        option.SetIgnoreCacheException(false);
        //使用gps
        option.setOpenGps(true);
        //不需要海拔信息
        option.setIsNeedAltitude(false);
        //设置定位参数
        locationClient.setLocOption(option);
        //开启定位
        locationClient.start();

    }

    //上传经纬度和所在省市
    private void getAddress(String longitude,String latitude,String user_city,String user_province){

        // Posts longitude, latitude, city, province, the daily key and the identification. The raw
        // reply or error text is shown as a toast on the main looper.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userid", Tools.getUserID(getActivity()));
        builder.addFormDataPart("ycgl_key", getMD5Code());
        builder.addFormDataPart("latitude", latitude);
        builder.addFormDataPart("longitude", longitude);
        builder.addFormDataPart("user_city", user_city);
        builder.addFormDataPart("user_province", user_province);
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(getActivity()));

        HDUrl.postAddress("https://cem.example/LoginController/LongitudeAndLatitude.do", builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onError(int errorCode, final String msg) {
                Handler uiHandler = new Handler(getActivity().getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                        Log.e("tag", "请求失败");
                    }
                });
            }

            @Override
            public void onSuccess(final String json) {
                Handler uiHandler = new Handler(getActivity().getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "" + json, Toast.LENGTH_SHORT).show();
                        Log.e("tag", "请求成功");
                    }
                });
            }
        });

    }

    public class MyLocationListener extends BDAbstractLocationListener {

        /**
         * Only code 161 leads to an upload. 62 is logged, and every other code is dropped without
         * further action.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            float  radius = location.getRadius();
            String coorType = location.getCoorType();
            int errorCode = location.getLocType();
            Log.e("tag", "获取纬度信息==========" + latitude);
            Log.e("tag", "获取定位精度==========" + radius);
            Log.e("tag", "获取经度信息==========" + longitude);
            Log.e("tag", "errorCode==========" + errorCode);
            String user_city=location.getCity();//市
            String user_province=location.getProvince();//省
                // 62: 获取经纬度失败
                if (errorCode == 62) {
                    Log.e("tag","获取经纬度失败");
                } else if (errorCode == 161) { // 161: 网络定位成功
                   getAddress(String.valueOf(longitude), String.valueOf(latitude),user_city,user_province);
                }
        }
    }

    private void getUserStatisticalTotal(){
        // The views are looked up before the request, so the posted runnable can use them as final
        // locals.
        final TextView all_number = (TextView)view.findViewById(R.id.all_number);
        final TextView glu_percentage = (TextView)view.findViewById(R.id.glu_percentage);
        final TextView glu_frequency = (TextView)view.findViewById(R.id.glu_frequency);
        final TextView ecg_percentage = (TextView)view.findViewById(R.id.ecg_percentage);
        final TextView ecg_frequency = (TextView)view.findViewById(R.id.ecg_frequency);
        final TextView pre_percentage = (TextView)view.findViewById(R.id.pre_percentage);
        final TextView pre_frequency = (TextView)view.findViewById(R.id.pre_frequency);
        final TextView spo2_percentage = (TextView)view.findViewById(R.id.spo2_percentage);
        final TextView spo2_frequency = (TextView)view.findViewById(R.id.spo2_frequency);
        final TextView body_percentage = (TextView) view.findViewById(R.id.body_percentage);
        final TextView body_frequency = (TextView)view.findViewById(R.id.body_frequency);
        final TextView bk_percentage = (TextView) view.findViewById(R.id.bk_percentage);
        final TextView bk_frequency = (TextView) view.findViewById(R.id.bk_frequency);
        final TextView bua_percentage = (TextView) view.findViewById(R.id.bua_percentage);
        final TextView bua_frequency = (TextView) view.findViewById(R.id.bua_frequency);
        final TextView urine_percentage = (TextView)view.findViewById(R.id.urine_percentage);
        final TextView urine_frequency = (TextView)view.findViewById(R.id.urine_frequency);
        final TextView ut_percentage = (TextView) view.findViewById(R.id.ut_percentage);
        final TextView ut_frequency = (TextView) view.findViewById(R.id.ut_frequency);
        final TextView chol_percentage = (TextView) view.findViewById(R.id.chol_percentage);
        final TextView chol_frequency = (TextView) view.findViewById(R.id.chol_frequency);
        final TextView tem_percentage = (TextView) view.findViewById(R.id.tem_percentage);
        final TextView tem_frequency = (TextView) view.findViewById(R.id.tem_frequency);
        final PercentCircle mPercentCircle = (PercentCircle)view.findViewById(R.id.month_circle);

        String url = "https://cem.example/EmDataController/userStatisticalTotal.do?userid="+Tools.getUserID(getActivity());
        Log.e("tag","URL_UPDATE----------"+url);
        HDUrl.getHomePageData(url, new OkHttpCallBack<String>() {
           @Override
           public void onSuccess(final String json) {
                Log.e("tag","统计请求成功"+json);
              // Gson maps the reply onto TongJiBean on the callback thread; the views are only
              // touched in the posted runnable.
              final TongJiBean tongJiBean = new Gson().fromJson(json,TongJiBean.class);
               Handler uiHandler = new Handler(getActivity().getMainLooper());
               uiHandler.post(new Runnable() {
                   @Override
                   public void run() {
                       all_number.setText(tongJiBean.getStatisticalTotal()+"次");
                       glu_frequency.setText(tongJiBean.getGluceTotal()+"次");
                       glu_percentage.setText(""+tongJiBean.getGluceStatisticalbfb());
                       ecg_frequency.setText(tongJiBean.getEcgTotal()+"次");
                       ecg_percentage.setText(""+tongJiBean.getEcgStatisticalbfb());
                       pre_frequency.setText(tongJiBean.getPressureTotal()+"次");
                       pre_percentage.setText(""+tongJiBean.getPressureStatisticalbfb());
                       spo2_frequency.setText(tongJiBean.getOxyTotal()+"次");
                       spo2_percentage.setText(""+tongJiBean.getOxyStatisticalbfb());
                       body_frequency.setText(tongJiBean.getBodyTotal()+"次");
                       body_percentage.setText(""+tongJiBean.getBodyStatisticalbfb());
                       bk_frequency.setText(tongJiBean.getBkTotal()+"次");
                       bk_percentage.setText(""+tongJiBean.getBkStatisticalbfb());
                       bua_frequency.setText(tongJiBean.getBuaTotal()+"次");
                       bua_percentage.setText(""+tongJiBean.getBuaStatisticalbfb());
                       urine_frequency.setText(tongJiBean.getUrineTotal()+"次");
                       urine_percentage.setText(""+tongJiBean.getUrineStatisticalbfb());
                       ut_frequency.setText(tongJiBean.getUtTotal()+"次");
                       ut_percentage.setText(""+tongJiBean.getUtStatisticalbfb());
                       chol_frequency.setText(tongJiBean.getCholTotal()+"次");
                       chol_percentage.setText(""+tongJiBean.getCholStatisticalbfb());
                       tem_frequency.setText(tongJiBean.getTemTotal()+"次");
                       tem_percentage.setText(""+tongJiBean.getTemStatisticalbfb());
                       //绘制月度统计圆环
                       String sTemp = tongJiBean.getTemStatisticalbfb().replace("%", "");
                       String sGlu = tongJiBean.getGluceStatisticalbfb().replace("%", "");
                       String sEcg = tongJiBean.getEcgStatisticalbfb().replace("%", "");
                       String sPre = tongJiBean.getPressureStatisticalbfb().replace("%", "");
                       String sOxy = tongJiBean.getOxyStatisticalbfb().replace("%", "");
                       String sBody = tongJiBean.getBodyStatisticalbfb().replace("%", "");
                       String sBk = tongJiBean.getBkStatisticalbfb().replace("%", "");
                       String sBua = tongJiBean.getBuaStatisticalbfb().replace("%", "");
                       String sUrine = tongJiBean.getUrineStatisticalbfb().replace("%", "");
                       String sUt = tongJiBean.getUtStatisticalbfb().replace("%", "");
                       String sChol = tongJiBean.getCholStatisticalbfb().replace("%", "");
                       float Temp = Float.parseFloat(sTemp);
                       float Glu = Float.parseFloat(sGlu);
                       float Ecg = Float.parseFloat(sEcg);
                       float Pre = Float.parseFloat(sPre);
                       float Oxy = Float.parseFloat(sOxy);
                       float Body = Float.parseFloat(sBody);
                       float Bk = Float.parseFloat(sBk);
                       float Bua = Float.parseFloat(sBua);
                       float Urine = Float.parseFloat(sUrine);
                       float Ut =Float.parseFloat(sUt);
                       float Chol = Float.parseFloat(sChol);
                       mPercentCircle.setGlu(Glu);
                       mPercentCircle.setEcg(Ecg);
                       mPercentCircle.setPre(Pre);
                       mPercentCircle.setOxy(Oxy);
                       mPercentCircle.setBk(Bk);
                       mPercentCircle.setChol(Chol);
                       mPercentCircle.setTemp(Temp);
                       mPercentCircle.setBody(Body);
                       mPercentCircle.setbua(Bua);
                       mPercentCircle.setUrine(Urine);
                       mPercentCircle.setUt(Ut);
                       mPercentCircle.invalidate();

                   }
               });

           }
            @Override
            public void onError(int errorCode, String msg) {
              Log.e("tag","error"+errorCode);
                Log.e("tag","统计请求失败");
            }
        });


    }

    /**
     * createView inflates one page and keeps its image view; onBind loads the URL into it through
     * mActivity.runOnUiThread, so binding needs mActivity to be non-null.
     */
    public class BannerViewHolder implements MZViewHolder<String> {
        //这部分是创建item 布局，并且获取控件
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        //绑定数据，data 就是banner的图片地址
        @Override
        public void onBind(Context context, int position, final String data) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.loadCenter(mImageView, data);
                }
            });
        }
    }

    /**
     * ECG waveform updates from the controller are not displayed on this page.
     */
    @Override
    public void onEcgWaveChanged(ArrayList<Integer> integers, int i, int i2, int i3) {

    }

}
