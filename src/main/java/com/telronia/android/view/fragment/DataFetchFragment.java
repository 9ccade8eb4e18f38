/*
 * Drives the home screen. It fills the profile header from the local iccard table and shows the
 * newest stored reading of the device type that was measured last. Device readings arrive through
 * the ExchangeInterface callbacks such as onEcgChanged and onGluChanged. Each one posts a Message
 * to aHandler to redraw one result panel, records its type with WriteData, and inserts the row
 * through a save method that also uploads it when the user is logged in. The save and query
 * methods read the login fields (icCard, where, type, userInfoBean, isLogin) that loadViewData
 * sets. Banner, news, search, avatar and update requests use OkHttp helpers whose callbacks post
 * back to the main looper.
 */
package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.res.Resources;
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
import com.telronia.android.control.MAnimation;
import com.telronia.android.tools.Tools;
import java.text.SimpleDateFormat;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSONArray;
import com.telronia.android.beans.UploadHeadImgBean;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.pic.NetUtil;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.ImageLoaderUtil;
import com.telronia.android.tools.JsonUtil;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.view.UpdateManager;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.AdapterView;
import com.bumptech.glide.Glide;
import com.telronia.android.ActTest;
import com.telronia.android.json.obj.UserInformation;
import com.telronia.android.pic.FileUtil;
import com.telronia.android.popupwindow.PopupListAdapter;
import com.telronia.android.updata.UpdataManager;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.device.HttpRequestTool;
import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.obj.UrineData;
import java.text.DecimalFormat;
import com.telronia.android.GlobalVariables;
import java.text.ParseException;
import java.util.Calendar;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.telronia.android.beans.CaseData;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;
import okhttp3.HttpUrl;
import com.telronia.android.ecghandle.FileTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.inputmethod.InputMethodManager;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telronia.android.beans.HomeSearchBean;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class DataFetchFragment extends Fragment implements View.OnClickListener, ExchangeInterface{

    private UserInfo mUser = null;

    private RadioGroup mGroup;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. PICK leads
     * to cropping a gallery image, TAKE leads to cropping the file avatarImage.jpg in external
     * storage, and CUTTING receives the cropped bitmap that setPicToView saves and uploads.
     */
    private static final int REQUESTCODE_TAKE = 1;
    private static final int REQUESTCODE_PICK = 0;
    private static final int REQUESTCODE_CUTTING = 2;
    /**
     * Shared form builder. getCheckStatus and getBanner each replace it with a fresh
     * MultipartBody.Builder before adding parts, so form fields from one request never carry over
     * into the next.
     */
    private MultipartBody.Builder builder;
    private ListView listView;
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";         //头像名称
    private CircleImg avatarImg;//头像
    //消息跳转点击
    private ImageView iv_message;
    private String user_picpath;
    /**
     * mHandler message code for a failed update check. onResult sends it when the response code is
     * not 200, and the handler turns it into a network-error alert.
     */
    private static final int ERROR_CODE = 0x102;
    /**
     * 用户信息
     */
    private LoginUserBean userInfoBean;
    private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
	private Activity mContext = null;
	private View mView = null;

    private long mExitTime;
    public boolean index = true;
    public int mId = 0;

    private int isGender;
    private String mAge;
    private int mHigh;
    /**
     * Age in whole years. loadViewData sets it from the stored birthday through Tools.getAge and
     * shows it in tv_old. If the birthday fails to parse, the previous value, initially 0, is
     * kept.
     */
    private int old;
    // ic卡标识
    private String icCard;

    /**
     * Minimum gap in milliseconds between two accepted taps on the health-data tile. onClick
     * compares it with lastClickTime, so a second tap 300 ms after the first is ignored, while one
     * 600 ms later opens the page again.
     */
    private static final int FAST_CLICK_DELAY_TIME = 500;  // 快速点击的间隔
    private long lastClickTime = 0l;

    private ScrollView homeDisplay;
	private EditText homeSearch;//首页搜索框
    private LinearLayout main_chest;
    //相关模块点击事件
    private RelativeLayout main_tv_dynamicpressure;//动态血压
    private RelativeLayout main_tv_dynamicsugar;//动态血糖
    private RelativeLayout main_tv_dynamicecg;//动态心电
	private RecyclerView homeSearchList;//首页搜索结果列表
    private TextView searchHomeCancel ;
    private HomeSearchAdapter mHomeSearchAdapter ;
    private RecyclerView cascRecycler ;
	private List<String> list;//轮播图必须的
    private List<String> list1;

    /**
     * One-shot gate shared by glucose and blood-pressure readings. The read-data tile sets it
     * true. The first onGluChanged or onNibpChanged call clears it, so further readings of either
     * kind in the same session are dropped until the tile is tapped again.
     */
    public boolean isGlu = true;


    /**
     * Connection-prompt dialog built by connectionDialog. TimeCount.onFinish dismisses it when the
     * Bluetooth countdown runs out without the user cancelling.
     */
    private static AlertDialog gDialog;

    Date now;
    private FilterObj filterObj;

    private static final int PERMISSON_REQUESTCODE = 100;
    private static final int SOFTWARE_UPDATE = 0;
    private static final String TAG = MainPage.class.getSimpleName();

    private TextView bdf_hdl_c;
    private TextView bdf_ldl_c;
    private TextView bdf_ratio;
    /**
     * 四高三低
     */
    private TextView bdf_tc;
    private TextView bdf_tg;
    private View bfdView;
    private View bodyView;
    private TextView body_axWeight;    //标准体重
    private TextView body_bf_rate;    //	体脂率
    /**
     * 人体成分
     */
    private TextView body_bmi;    //	BMI
    private TextView body_bmr;    //	基础代谢
    private TextView body_fat;   //	脂肪含量
    private TextView body_ifat;    //	内脂
    private TextView body_kcal;   // 卡路里
    private TextView body_muscle_rate;   //标准肌肉率
    private TextView body_nuscle;   // 肌肉含量
    private TextView body_physical_age;   // 身体年龄
    private TextView body_protein;   //  蛋白质
    private TextView body_skl;  //骨料
    private TextView body_watter;    //体水分
    private TextView body_weight;  //	总体重
    private TextView body_wet;       // 	水分含量
    UserData data1;
    private TextView dataTime;
    /**
     * 公用
     */
    private View ecgView;
    /**
     * 心率
     */
    private TextView ecg_text;//心率的文本
    /**
     * Weight band recomputed from userHeight before each weight colour check: (height − 105) ±
     * 10%. For 170 cm the centre is 65, so 58.5 to 71.5 kg counts as normal. For 160 cm the band
     * is 49.5 to 60.5 kg.
     */
    private double femaleStandardMax;// 女性体重最大标准值
    private double femaleStandardMin;// 女性体重最小标准值
    private View gluView;
    /**
     * 血糖
     */
    private TextView glu_text;//血糖的值
    /**
     * Adapter for the two-column staggered news grid. initRecyclerData creates it on the main
     * looper, and it must exist before initRecyclerClick attaches its item listener.
     */
    private CascadeFlowAdapter healthSchoolAdapter;
    private TextView infoMore;
    ArrayAdapter<String> mAadapter;
	private ActivityInterface mAif = null;
    private BLEController mBLEController;
    ProgressDialog mBleDialog;
    private BluetoothSPP mBluetoothSPP;
	private ServiceBinder mBtBinder = null;	//蓝牙连接锁定接口
	BluetoothIBridgeDevice mBtDevice = null;//蓝牙设备
	private BtEventHandler mBtEventHandler = null;//蓝牙事件（扫描，链接）
	BleMessage mBtMessage = null;//蓝牙信息
    private CustomDialog mCustomDialog; //提示框工具类
    /**
     * Bonded-device set last fetched by searchMatchingDevice from mBtAdapter.
     */
    private Set<BluetoothIBridgeDevice> mDevice;
    private FilterObj mFilter;
    ArrayAdapter<String> mHadapter;
    private MZBannerView mMZBanner;//Bannner
    private RadioButton mMan;
    ProgressDialog mProgressDialog;
    private RadioButton mWoman;
    private List<MsgBanner> msgBannerList;
    //定义存放的数据集合
    private List<MsgBanner> msgBannerList1;
    private View nibpView;
    private TextView nibp_h;// 高压
    private TextView nibp_l;// 低压
    private TextView nibp_ml;// 脉率
    private ProgressDialog pd;
    private View popView;
    private PopupWindow popupWindow;
    private Resources res;
    private View spo2View;
    //血氧
    private TextView spo2_bmp;
    private TextView spo2_xybhd;
    private View tempView;
    //体温
    private TextView temp_temp;
    private TimeCount time;    //蓝牙连接时间
    //滚动条
    private TextBannerView tvBanner;
    TextView tv_height;
    TextView tv_name;
    TextView tv_old;
    TextView tv_weight;
    private int type;    //当前登录类型
    private UpdatesObj updatesObj;
    /**
     * 尿常规
     */
    private TextView ur_sg;
    private TextView uri_bil;
    private TextView uri_bld;
    private TextView uri_glu;
    private TextView uri_ket;
    private TextView uri_leu;
    private TextView uri_nit;
    private TextView uri_pro;
    private TextView uri_ubg;
    private TextView uri_vc;
    private View urineView;
    private TextView urine_ph;
    /**
     * Local path of the cropped avatar written by setPicToView. Both upload runnables open the
     * file at this path, so it must be set before either is started.
     */
    private String urlpath;
    private String userFaceHeight;
    /**
     * Gender code read from the matching iccard row in loadViewData. The values 1 and 2 select
     * separate normal ranges for bone mass, body-fat rate, muscle rate and water rate, and 2 is
     * also the code that gets the lady placeholder avatar. Any other value leaves those colours as
     * they were.
     */
    private int userGender;
    private UserInfo userInfoBody;
    private TextView versionMeaageTips;
    /**
     * Name of the column, taken from Tools.getSelectLoginTypeForSelectSQLWhere, that holds the
     * login key in every local table. Every save writes icCard under it, and most queries compare
     * icCard with cursor.getString(getColumnIndex(where)), so both must come from the same login
     * type.
     */
    private String where;
	ArrayList<BluetoothIBridgeDevice> mbtDevicesList = null;//蓝牙设备集合
	//当前活动蓝牙适配器接口
	private BluetoothIBridgeAdapter mBtAdapter = null;
    /**
     * Chooses the scan mode that searchDevice passes to mBtEventHandler.scan. Its starting value
     * false selects scan(false).
     */
    private boolean mIsBleBluetooth = false;  //是否为低功耗
    /**
     * Bluetooth connection timeout for TimeCount in milliseconds. 60000 ms is one minute, counted
     * in 1000 ms ticks.
     */
    private int COUNTDOWN_TIME = 60000;
    private MainActivity mActivity = null;
    /**
     * When true, onResume clears it and calls bleDisconnectted to drop the current device link.
     */
    private boolean isShowEcgView = false;
    String tokenIM = "";
    private List<PopupMessage> data = new ArrayList<>();
    private EcgView mEcgView = null;
    /**
     * SDK level read once. Above JELLY_BEAN_MR1, onClick, bleDisconnectted and onDestroy use
     * BLEController; at or below it they use BluetoothSPP.
     */
    private int version = Build.VERSION.SDK_INT;
    private ReadPage.MyHandler hrHandler = null;
    /**
     * Avatar upload endpoint. okUploadImageRunnable posts the cropped file to it, and
     * uploadImageRunnable returns early with a toast when it is empty.
     */
    private String imgUrl = "https://upload-host.example/user_data_api/file_upload";
    /**
     * Profile values cached by loadViewData from the matching iccard row. userHeight also feeds
     * the standard-weight band in aHandler and in the stored body-composition view, through
     * convertToDouble.
     */
    private String downUrl = null;
    private String userName = null;
    private String userOld = null;
    private String userHeight = null;
    private String userWeiht = null;
    /**
     * Backing list of the search-results adapter. It is cleared on cancel and before each new
     * search, then refilled on the main looper by initSeachRecyclerData.
     */
    private List<HomeListBean> mHomeListBeanlist = new ArrayList<>();
    private String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION"};
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Location client. initLocationOption stops any earlier client before creating the next one,
     * and onDestroy stops whichever is current.
     */
    private LocationClient mLocClient;

    // Closes the shared dialog and reports a missing Bluetooth connection when time runs out
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        /**
         * CountDownTimer delivers this on the thread that started it. connectionDialog's cancel
         * button calls time.cancel, so after a cancel this no longer runs.
         */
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
     * Renders one new reading. The Handler is bound to the looper of the thread that constructs
     * the fragment. Each what code matches the type the callbacks pass to WriteData: 1 oxygen, 2
     * ECG, 3 blood pressure, 5 temperature, 6 glucose, 7 lipids, 10 body composition, 12 urine.
     * Every such case makes its own panel visible, hides the other seven, colours each value
     * against a fixed normal range and prints the reading time. Codes 78 and 79 only toast.
     */
    Handler aHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bundle bundle;
            switch (msg.what) {
                // ECG panel: a heart rate below 60 or above 100 takes the abnormal colour, and 60
                // to 100 takes the normal colour, so 72 shows as normal. The time is formatted by
                // Tools.getStrTime rather than the minute format used in other cases. showPage
                // then opens page 20 once the panel is drawn.
                case 2://ECG
                    bundle = msg.getData();
                    ecgView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    ecg_text.setText(String.valueOf(bundle.getInt("hr")));
                    Log.e("tag", "ecg_text111======" + bundle.getInt("hr"));
                    int hr = bundle.getInt("hr");
                    Log.e("tag", "心率" + hr);
                    long time = bundle.getLong("time");
                    if (hr < 60 || hr > 100) {
                        ecg_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }

                    if (hr < 60 || hr > 100) {
                        ecg_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (hr >= 60 && hr <= 100) {
                        ecg_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    String date = Tools.getStrTime(time + "");
                    dataTime.setText(date);
                    mAif.showPage(-1, 20, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);

                    break;
                case 3://nibp
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.VISIBLE);
                    Bundle bundleE = msg.getData();

                    // Systolic below 90 or above 139 is abnormal, 120 to 139 is warning, and 90 to
                    // 119 is normal. Diastolic below 60 or above 89 is abnormal, 80 to 89 is
                    // warning, and 60 to 79 is normal. A reading of 135/85 shows both numbers in
                    // the warning colour. Pulse uses the same 60 to 100 band as ECG.
                    int sbp = bundleE.getInt("sbp");
                    int dbp = bundleE.getInt("dbp");
                    int pr = bundleE.getInt("pr");

                    if (sbp < 90 || sbp > 139) {
                        nibp_h.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (sbp > 119 && sbp <= 139) {
                        nibp_h.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
                    }
                    if (sbp >= 90 && sbp <= 119) {
                        nibp_h.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    if (dbp < 60 || dbp > 89) {
                        nibp_l.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }

                    if (dbp >= 80 && dbp <= 89) {
                        nibp_l.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
                    }
                    if (dbp >= 60 && dbp <= 79) {
                        nibp_l.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    if (pr > 100 || pr < 60) {
                        nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));

                    }
                    if (pr >= 60 && pr <= 100) {
                        nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    nibp_h.setText(String.valueOf(bundleE.getInt("sbp")));
                    nibp_l.setText(String.valueOf(bundleE.getInt("dbp")));
                    nibp_ml.setText(String.valueOf(bundleE.getInt("pr")));
                    // The time is epoch milliseconds taken straight from the callback, formatted
                    // to the minute as yyyy/MM/dd HH:mm.
                    long nibptime = bundleE.getLong("time");

                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

                    Date nibpDate = new Date(nibptime);
                    Log.e("tag", "nibpdate" + nibpDate);

                    dataTime.setText("" + format.format(nibpDate));

                    break;
                //血氧显示
                case 1:// 血氧


                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.VISIBLE);
                    nibpView.setVisibility(View.GONE);
                    bundle = msg.getData();
                    // pulseRate holds the "pr" key and is shown in spo2_bmp, with 60 to 100 counted
                    // as normal. spo2 holds the "vspo2" key and is shown in spo2_xybhd, with 95
                    // to 100 counted as normal.
                    int pulseRate = bundle.getInt("pr");
                    int spo2 = bundle.getInt("vspo2");

                    if (pulseRate > 100 || pulseRate < 60) {
                        spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }

                    if (pulseRate <= 100 && pulseRate >= 60) {
                        spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    if (spo2 > 100 || spo2 < 95) {
                        spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }

                    if (spo2 <= 100 && spo2 >= 95) {
                        spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    spo2_bmp.setText(String.valueOf(bundle.getInt("pr")));
                    spo2_xybhd.setText(String.valueOf(bundle.getInt("vspo2")));
                    long time1 = bundle.getLong("time");
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(time1);
                    dataTime.setText(format1.format(date1));
                    break;
                case 5:// 体温
                    /**
                     * 体温图标
                     */
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.VISIBLE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                    bundle = msg.getData();
                    int type = bundle.getInt("type");
                    if (type == 0)//体温枪
                    {


                    } else//体温贴

                    {


                    }
                    float temp = bundle.getFloat("temp");
                    // Temperatures below 36.1 or above 37.0 take the abnormal colour and the rest
                    // the normal colour. The float value is printed exactly as it arrives, e.g.
                    // 36.5.
                    if (temp < 36.1 || temp > 37.0) {
                        temp_temp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (temp >= 36.1 && temp <= 37.0) {
                        temp_temp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    temp_temp.setText(String.valueOf(bundle.getFloat("temp")));
                    long time2 = bundle.getLong("time");
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date2 = new Date(time2);
                    dataTime.setText(format2.format(date2));
                    break;
                case 6:// 血糖
                    gluView.setVisibility(View.VISIBLE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                    bundle = msg.getData();
                    // Glucose arrives as a double under "glu", is narrowed to float and is shown
                    // with one decimal, so 5.64 prints as 5.6. Values from 3.9 to 11.1 count as
                    // normal.
                    float data = (float) bundle.getDouble("glu");
                    if (data > 11.1 || data < 3.9) {
                        glu_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (data <= 11.1 && data >= 3.9) {
                        glu_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }

                    glu_text.setText(String.format("%.1f", data));
                    long time3 = bundle.getLong("time");
                    SimpleDateFormat format3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date3 = new Date(time3);
                    dataTime.setText(format3.format(date3));
                    break;

                case 7:// 生化

                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.VISIBLE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    bundle = msg.getData();

                    // Lipid values arrive as strings that onBFChanged formatted with "0.00", so
                    // the literal "0.00" means no value and the field shows "-". Otherwise the
                    // sign prefix, the number and "mmol/L" are joined. With an empty sign, a chol
                    // of "4.50" shows "4.50mmol/L" in the normal colour because 2.80 < 4.50 <
                    // 5.17.
                    if (!bundle.getString("chol").equals("0.00")) {
                        String tc = bundle.getString("cholSign") + bundle.getString("chol") + "mmol/L";
                        if (Float.parseFloat(bundle.getString("chol")) < 5.17f && Float.parseFloat(bundle.getString("chol")) > 2.80f) {
                            bdf_tc.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_tc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }

                        bdf_tc.setText(tc);
                    } else {
                        bdf_tc.setText("-");
                    }

                    // Triglyceride is normal only strictly between 0.56 and 1.70. Values of 0.56
                    // or 1.70 themselves take the abnormal colour.
                    if (!bundle.getString("trig").equals("0.00")) {
                        String tg = bundle.getString("trigSign") + bundle.getString("trig") + "mmol/L";

                        if (Float.parseFloat(bundle.getString("trig")) < 1.70f && Float.parseFloat(bundle.getString("trig")) > 0.56f) {
                            bdf_tg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_tg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        bdf_tg.setText(tg);
                    } else {
                        bdf_tg.setText("-");
                    }
                    // HDL at or above 1.04 is normal, and above 0 but below 1.04 is warning, so
                    // 0.90 shows in the warning colour. Only values at or below zero that are not
                    // the string "0.00" reach the abnormal branch.
                    if (!bundle.getString("hdlc").equals("0.00")) {
                        String hdlc = bundle.getString("hdlcSign") + bundle.getString("hdlc") + "mmol/L";

                        if (Float.parseFloat(bundle.getString("hdlc")) >= 1.04f) {
                            bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (Float.parseFloat(bundle.getString("hdlc")) < 1.04f && Float.parseFloat(bundle.getString("hdlc")) > 0.00f) {
                            bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
                        } else {
                            bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }

                        bdf_hdl_c.setText(hdlc);
                    } else {
                        bdf_hdl_c.setText("-");
                    }
                    // LDL below 3.36 is normal. The ratio below 5.00, handled next, is normal too.
                    // Values at or above either limit take the abnormal colour.
                    if (!bundle.getString("ldlc").equals("0.00")) {
                        String ldlc = bundle.getString("ldlcSign") + bundle.getString("ldlc") + "mmol/L";

                        if (Float.parseFloat(bundle.getString("ldlc")) < 3.36f) {
                            bdf_ldl_c.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_ldl_c.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }

                        bdf_ldl_c.setText(ldlc);
                    } else {
                        bdf_ldl_c.setText("-");
                    }

                    if (!bundle.getString("ratio").equals("0.00")) {
                        String ratio = bundle.getString("ratioSign") + bundle.getString("ratio") + "mmol/L";

                        if (Float.parseFloat(bundle.getString("ratio")) < 5.00f) {
                            bdf_ratio.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));

                        } else {
                            bdf_ratio.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }

                        bdf_ratio.setText(ratio);
                    } else {
                        bdf_ratio.setText("-");
                    }
                    long time4 = bundle.getLong("time");
                    SimpleDateFormat format4 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date4 = new Date(time4);
                    dataTime.setText(format4.format(date4));
                    break;
                case 10:// 人体成分

                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.VISIBLE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                    bundle = msg.getData();
                    // Body composition has two producers. pp "1" comes from showInfo with locally
                    // computed doubles, including tizhilv, Muscle, protein, wet, axWeight, kcal
                    // and bodyAge. pp "2" comes from onBodyChanged, with bmi as a String and
                    // muscle already in kilograms. Any other pp leaves the panel visible but
                    // unchanged.
                    String pp = bundle.getString("pp");
                    if (pp.equals("1")) {
                        double bmi = bundle.getDouble("bmi");
                        Log.e("tag", "bmi222333" + bmi);
                        // BMI from 18.5 to 23.9 takes the normal colour. Values from 2.5 up to
                        // 18.4, or from 24.0 to 99.0, take the abnormal colour.
                        if ((bmi >= 2.5 && bmi < 18.4) || (bmi >= 24.0 && bmi <= 99.0)) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (bmi >= 18.5 && bmi <= 23.9) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_bmi.setText(bundle.getDouble("bmi") + "");

                        body_bmr.setText(bundle.getInt("bmr") + "");

                        double weight = bundle.getDouble("weight");
                        // convertToDouble falls back to 1.0 when userHeight is null or not a
                        // number, as the stored-reading path does.
                        double h = convertToDouble(userHeight, 1.0);
                        // Standard weight band (h − 105) ± 10%. With h = 160 the band is 49.5 to
                        // 60.5 kg, so 62 kg is abnormal. A weight inside the band gets the fixed
                        // green #1dcc88 rather than the normal colour resource.
                        femaleStandardMax = h - 105 + (h - 105) * 0.1;// 更新的标准体重
                        femaleStandardMin = h - 105 - (h - 105) * 0.1;
                        Log.e("tag", "femaleStandardMax===" + femaleStandardMax);
                        Log.e("tag", ("femaleStandardMin===") + femaleStandardMin);
                        if (weight > femaleStandardMax || weight < femaleStandardMin) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (weight >= femaleStandardMin && weight <= femaleStandardMax) {
                            body_weight.setTextColor(Color.parseColor("#1dcc88"));
                        }

                        body_weight.setText(bundle.getDouble("weight") + "");
                        body_fat.setText(bundle.getDouble("fat") + "");

                        // Visceral fat from 1.0 to 9.0 inclusive is normal. Anything outside that
                        // range is abnormal.
                        double ifat = bundle.getDouble("ifat");
                        if (ifat < 1.0 || ifat > 9.0) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (ifat >= 1.0 && ifat <= 9.0) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }

                        body_ifat.setText(bundle.getDouble("ifat") + "");

                        body_nuscle.setText(bundle.getDouble("muscle") + "");

                        double skl = bundle.getDouble("skl");
                        // Bone mass: for gender 2 it is normal strictly between 1.7 and 3.2, and
                        // for gender 1 strictly between 2.3 and 4.1. Any other gender code keeps
                        // the previous colour.
                        if ((userGender == 2 && skl <= 1.7) || (userGender == 2 && skl >= 3.2)) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 1 && skl <= 2.3) || (userGender == 1 && skl >= 4.1)) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_skl.setText(bundle.getDouble("skl") + "");

                        body_watter.setText(bundle.getDouble("water") + "");

                        SimpleDateFormat format_proxi = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        Date date_proxi = new Date(bundle.getLong("time"));
                        dataTime.setText(format_proxi.format(date_proxi));

                        body_axWeight.setText(bundle.getDouble("axWeight") + "");
                        double axWeight = bundle.getDouble("axWeight");
                        // Fat-free weight is normal only from 41.6 to 50.8 kg, the same band for
                        // every gender code.
                        if (axWeight >= 41.6 && axWeight <= 50.8) {
                            body_axWeight.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (axWeight < 41.6 || axWeight > 50.8) {
                            body_axWeight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        double tizhilv = bundle.getDouble("tizhilv");
                        // Body-fat rate: for gender 2 it is normal strictly between 17.9 and 28.1,
                        // and for gender 1 strictly between 10.0 and 20.0. The boundary values
                        // themselves count as abnormal.
                        if ((userGender == 2 && tizhilv <= 17.9d) || (userGender == 2 && tizhilv >= 28.1d)) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && tizhilv > 17.9d && tizhilv < 28.1d) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 1 && tizhilv <= 10.0d) || (userGender == 1 && tizhilv >= 20.0d)) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && tizhilv > 10.0d && tizhilv < 20.0d) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_bf_rate.setText(bundle.getDouble("tizhilv") + "");

                        body_kcal.setText(bundle.getDouble("kcal") + "");

                        body_physical_age.setText(bundle.getDouble("bodyAge") + "");

                        // The key "Muscle" with a capital M holds the muscle rate in percent,
                        // while "muscle" holds kilograms. The rate is normal strictly between 24.9
                        // and 30.1 for gender 2 and strictly between 30.9 and 39.1 for gender 1.
                        double Muscle = bundle.getDouble("Muscle");
                        if ((userGender == 2 && Muscle <= 24.9d) || (userGender == 2 && Muscle >= 30.1d)) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && Muscle > 24.9d && Muscle < 30.1d) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 1 && Muscle <= 30.9d) || (userGender == 1 && Muscle >= 39.1d)) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && Muscle > 30.9d && Muscle < 39.1d) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_muscle_rate.setText(bundle.getDouble("Muscle") + "");

                        // protein is read as a plain Object and parsed from its string form, so
                        // any numeric type stored under the key is accepted. It is normal strictly
                        // between 15.0 and 21.0.
                        Object protein = bundle.get("protein");
                        double pro = Double.parseDouble(protein.toString());
                        Log.e("tag", "protein" + protein);
                        if (pro <= 15.0 || pro >= 21.0) {
                            body_protein.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (pro > 15.0 && pro < 21.0) {
                            body_protein.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_protein.setText(bundle.get("protein") + "");

                        double wet = bundle.getDouble("wet");
                        // Water rate: for gender 2 it is normal from 48.1 to 52.9 and abnormal at
                        // 53.0 or above or 48.0 or below. For gender 1 it is normal from 52.3 to
                        // 57.0 and abnormal at 57.1 or above or 52.2 or below.
                        if ((userGender == 2 && wet >= 48.1d) && (userGender == 2 && wet <= 52.9d)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 2 && wet >= 53.0d) || (userGender == 2 && wet <= 48.0d)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if ((userGender == 1 && wet >= 52.3d) && (userGender == 1 && wet <= 57.0d)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 1 && wet >= 57.1d) || (userGender == 1 && wet <= 52.2d)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        body_wet.setText(bundle.getDouble("wet") + "");

                        double weight1 = bundle.getDouble("weight");
                        Log.e("tag", "tizhong1====" + weight1 + "kg");

                        // Also refreshes the header weight line, so a weight of 58.3 gives "体重
                        // 58.3kg".
                        tv_weight.setText("体重 " + bundle.getDouble("weight") + "kg");


                    } else if (pp.equals("2")) {
                        // For pp "2", bmi arrives as a String and is parsed with convertToDouble,
                        // which falls back to 1 when the text is empty or malformed. A value of 1
                        // lies below every band, so the BMI colour stays as it was.
                        double v = DataFetchFragment.convertToDouble(bundle.getString("bmi"), 1);
                        Log.e("tag", "v" + v);

                        if ((v >= 2.5 && v <= 18.4) || (v >= 24.0 && v <= 99.9)) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (v >= 18.5 && v <= 23.9) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        String bmrValue2 = bundle.getString("bmr");
                        Log.e("tag", "bmrValue2=====" + bmrValue2);
                        body_bmi.setText(bundle.getString("bmi"));

                        body_bmr.setText(bundle.getInt("bmr") + "");

                        double weight = bundle.getDouble("weight");
                        double h = convertToDouble(userHeight, 1.0);

                        femaleStandardMax = h - 105 + (h - 105) * 0.1;// 更新的标准体重
                        femaleStandardMin = h - 105 - (h - 105) * 0.1;
                        Log.e("tag", "femaleStandardMax=111==" + femaleStandardMax);
                        Log.e("tag", ("femaleStandardMin=111==") + femaleStandardMin);
                        // In this branch, any weight inside the band gets the fixed green
                        // directly, without a second range test.
                        if (weight > femaleStandardMax || weight < femaleStandardMin) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else {
                            body_weight.setTextColor(Color.parseColor("#1dcc88"));
                        }

                        body_weight.setText(bundle.getDouble("weight") + "");
                        body_fat.setText(bundle.getDouble("fat") + "");

                        double ifat = bundle.getDouble("ifat");
                        if (ifat >= 1.0 && ifat <= 9.0) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (ifat < 1.0 || ifat > 9.0) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }

                        body_ifat.setText(bundle.getDouble("ifat") + "");

                        // Muscle mass is printed with two decimals after a colon, so 23.456 shows
                        // as ":23.46".
                        body_nuscle.setText(":" + String.format("%.2f", bundle.getDouble("muscle")));

                        double skl = bundle.getDouble("skl");
                        if ((userGender == 2 && skl <= 1.7) || (userGender == 2 && skl >= 3.2)) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 1 && skl <= 2.3) || (userGender == 1 && skl >= 4.1)) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_skl.setText(bundle.getDouble("skl") + "");

                        body_watter.setText(bundle.getDouble("water") + "");

                        SimpleDateFormat format_proxi = new SimpleDateFormat("yyyy/MM/dd HH:mm");


                        Date date_proxi = new Date(bundle.getLong("time"));

                        dataTime.setText(format_proxi.format(date_proxi));
                    }


                    break;
                case 12:// 尿常规
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.VISIBLE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                    bundle = msg.getData();
                    // Specific gravity from 1.010 to 1.030 is normal, and pH from 4.5 to 8.0,
                    // tested next, is normal too. Both values arrive as floats and are printed as
                    // they are.
                    double sg = bundle.getFloat("sg");
                    if (sg < 1.010 || sg > 1.030) {
                        ur_sg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    } else if (sg >= 1.010 && sg <= 1.030) {
                        ur_sg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    ur_sg.setText(bundle.getFloat("sg") + "");

                    double ph = bundle.getFloat("ph");
                    if (ph < 4.5 || ph > 8.0) {
                        urine_ph.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    } else if (ph >= 4.5 && ph <= 8.0) {
                        urine_ph.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    urine_ph.setText(bundle.getFloat("ph") + "");


                    // Each strip value is an int whose hex digits subString splits into a level
                    // and a code. 0x12d gives ["1","2d"], which prints " —" in the normal colour.
                    // 0x02b, 0x12b up to 0x42b give " +-", " +1" up to " +4" in the abnormal
                    // colour. Any other value keeps the field's previous text and colour.
                    String[] pro = subString(bundle.getInt("pro"));
                    if (pro[0].equals("1") && pro[1].equals("2d")) {
                        //正常
                        uri_pro.setText(" —");
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (pro[0].equals("0") && pro[1].equals("2b")) {
                        //弱阳性±
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +-");
                    } else if (pro[0].equals("1") && pro[1].equals("2b")) {
                        //阳性+
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +1");
                    } else if (pro[0].equals("2") && pro[1].equals("2b")) {
                        //阳性++
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +2");
                    } else if (pro[0].equals("3") && pro[1].equals("2b")) {
                        ///阳性+++
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +3");
                    } else if (pro[0].equals("4") && pro[1].equals("2b")) {
                        ////阳性++++
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +4");
                    }
                    String[] GLU = subString(bundle.getInt("glu"));
                    if (GLU[0].equals("1") && GLU[1].equals("2d")) {
                        //正常
                        uri_glu.setText(" —");
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (GLU[0].equals("0") && GLU[1].equals("2b")) {
                        //弱阳性±
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +-");
                    } else if (GLU[0].equals("1") && GLU[1].equals("2b")) {
                        //阳性+
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +1");
                    } else if (GLU[0].equals("2") && GLU[1].equals("2b")) {
                        //阳性++
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +2");
                    } else if (GLU[0].equals("3") && GLU[1].equals("2b")) {
                        ///阳性+++
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +3");
                    } else if (GLU[0].equals("4") && GLU[1].equals("2b")) {
                        ////阳性++++
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +4");
                    }
                    String[] KET = subString(bundle.getInt("ket"));
                    if (KET[0].equals("1") && KET[1].equals("2d")) {
                        //正常
                        uri_ket.setText(" —");
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (KET[0].equals("0") && KET[1].equals("2b")) {
                        //弱阳性±
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +-");
                    } else if (KET[0].equals("1") && KET[1].equals("2b")) {
                        //阳性+
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +1");
                    } else if (KET[0].equals("2") && KET[1].equals("2b")) {
                        //阳性++
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +2");
                    } else if (KET[0].equals("3") && KET[1].equals("2b")) {
                        ///阳性+++
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +3");
                    } else if (KET[0].equals("4") && KET[1].equals("2b")) {
                        ////阳性++++
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +4");
                    }
                    String[] BIL = subString(bundle.getInt("bil"));
                    if (BIL[0].equals("1") && BIL[1].equals("2d")) {
                        //正常
                        uri_bil.setText(" —");
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (BIL[0].equals("0") && BIL[1].equals("2b")) {
                        //弱阳性±
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +-");
                    } else if (BIL[0].equals("1") && BIL[1].equals("2b")) {
                        //阳性+
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +1");
                    } else if (BIL[0].equals("2") && BIL[1].equals("2b")) {
                        //阳性++
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +2");
                    } else if (BIL[0].equals("3") && BIL[1].equals("2b")) {
                        ///阳性+++
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +3");
                    } else if (BIL[0].equals("4") && BIL[1].equals("2b")) {
                        ////阳性++++
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +4");
                    }
                    String[] UBG = subString(bundle.getInt("ubg"));
                    if (UBG[0].equals("1") && UBG[1].equals("2d")) {
                        //正常
                        uri_ubg.setText(" —");
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (UBG[0].equals("0") && UBG[1].equals("2b")) {
                        //弱阳性±
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +-");
                    } else if (UBG[0].equals("1") && UBG[1].equals("2b")) {
                        //阳性+
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +1");
                    } else if (UBG[0].equals("2") && UBG[1].equals("2b")) {
                        //阳性++
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +2");
                    } else if (UBG[0].equals("3") && UBG[1].equals("2b")) {
                        ///阳性+++
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +3");
                    } else if (UBG[0].equals("4") && UBG[1].equals("2b")) {
                        ////阳性++++
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +4");
                    }
                    // Nitrite follows the same mapping, except that level 1 with code "2b" prints
                    // " +" rather than " +1".
                    String[] NIT = subString(bundle.getInt("nit"));
                    if (NIT[0].equals("1") && NIT[1].equals("2d")) {
                        //正常
                        uri_nit.setText(" —");
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (NIT[0].equals("0") && NIT[1].equals("2b")) {
                        //弱阳性±
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +-");
                    } else if (NIT[0].equals("1") && NIT[1].equals("2b")) {
                        //阳性+
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +");
                    } else if (NIT[0].equals("2") && NIT[1].equals("2b")) {
                        //阳性++
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +2");
                    } else if (NIT[0].equals("3") && NIT[1].equals("2b")) {
                        ///阳性+++
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +3");
                    } else if (NIT[0].equals("4") && NIT[1].equals("2b")) {
                        ////阳性++++
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +4");
                    }
                    String[] BLD = subString(bundle.getInt("bld"));
                    if (BLD[0].equals("1") && BLD[1].equals("2d")) {
                        //正常
                        uri_bld.setText(" —");
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (BLD[0].equals("0") && BLD[1].equals("2b")) {
                        //弱阳性±
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +-");
                    } else if (BLD[0].equals("1") && BLD[1].equals("2b")) {
                        //阳性+
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +1");
                    } else if (BLD[0].equals("2") && BLD[1].equals("2b")) {
                        //阳性++
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +2");
                    } else if (BLD[0].equals("3") && BLD[1].equals("2b")) {
                        ///阳性+++
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +3");
                    } else if (BLD[0].equals("4") && BLD[1].equals("2b")) {
                        ////阳性++++
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +4");
                    }
                    String[] LEU = subString(bundle.getInt("leu"));
                    if (LEU[0].equals("1") && LEU[1].equals("2d")) {
                        //正常
                        uri_leu.setText(" — ");
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (LEU[0].equals("0") && LEU[1].equals("2b")) {
                        //弱阳性±
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +-");
                    } else if (LEU[0].equals("1") && LEU[1].equals("2b")) {
                        //阳性+
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +1");
                    } else if (LEU[0].equals("2") && LEU[1].equals("2b")) {
                        //阳性++
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +2");
                    } else if (LEU[0].equals("3") && LEU[1].equals("2b")) {
                        ///阳性+++
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +3");
                    } else if (LEU[0].equals("4") && LEU[1].equals("2b")) {
                        ////阳性++++
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +4");
                    }
                    String[] VC = subString(bundle.getInt("vc"));
                    if (VC[0].equals("1") && VC[1].equals("2d")) {
                        //正常
                        uri_vc.setText(" —");
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (VC[0].equals("0") && VC[1].equals("2b")) {
                        //弱阳性±
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +-");
                    } else if (VC[0].equals("1") && VC[1].equals("2b")) {
                        //阳性+
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +1");
                    } else if (VC[0].equals("2") && VC[1].equals("2b")) {
                        //阳性++
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +2");
                    } else if (VC[0].equals("3") && VC[1].equals("2b")) {
                        ///阳性+++
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +3");
                    } else if (VC[0].equals("4") && VC[1].equals("2b")) {
                        //阳性++++
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +4");
                    }
                    // As in the other panels, the urine time is epoch milliseconds formatted to
                    // the minute.
                    long time5 = bundle.getLong("time");
                    SimpleDateFormat format5 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date5 = new Date(time5);
                    dataTime.setText(format5.format(date5));
                    Log.e("aaaassss", format5.format(date5));
                    break;
                case 78:// 人体成分蓝牙错误
                    // Codes 78 and 79 only toast a device error. They change no panel and no time.
                    Toast.makeText(mContext, R.string.bluetooth_body_error, Toast.LENGTH_LONG).show();
                    break;
                case 79:// 血压蓝牙错误
                    Toast.makeText(mContext, R.string.bluetooth_nibp_error, Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }

        ;
    };

	/**
	 * Builds the page and starts its work in a fixed order. init binds the views before any
	 * request can touch them. Then the message-icon status, banner and news requests start, and
	 * the first-use statement dialog appears unless the "statement" preference is set. The
	 * Bluetooth service is bound with serviceListener, the update check runs and the avatar is
	 * requested. On Lollipop and later, loadViewData then fills the header and the last reading.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_main2, container, false);
		// The host must be a MainActivity, because the same object serves as context, activity and
		// ActivityInterface. Any other host fails these casts.
		mActivity = (MainActivity) getActivity();
		mContext = (MainActivity) getActivity();
		mAif = (MainActivity) getActivity();
		mView = view;
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		init(view);
		//测试唯一识别码是否一致
        Log.e("tag","serial======"+HDUrl.getSerial());
        getCheckStatus();
	    getBanner();
		//开始轮播图
		mMZBanner.start();
		initRecyclerData();

		SharedPreferences mpSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// A missing "statement" preference reads as false, so the disclaimer shows on first launch
		// and keeps showing until its OK button stores true.
		Boolean mIsFirstUsed = mpSharedPreferences.getBoolean("statement", false);
		if(!mIsFirstUsed) {
			showServiceDetail();
		}

		// Countdown for the connection prompt: 60 s in 1 s ticks, started by startBluetooh.
		time = new TimeCount(COUNTDOWN_TIME, 1000);
		// mHandler is handed to BtEventHandler, and mHandler's 4097 case later reads the scanned
		// device list back from the same object.
		mBtEventHandler = new BtEventHandler(mContext, mHandler);
		mBtBinder = new ServiceBinder(mContext);
        // The listener is registered before doBindService, so a receiver is already in place for
        // the adapter callback when binding completes.
        mBtBinder.registerBluetoothAdapterListener(serviceListener);
        mBtBinder.doBindService();
        Log.e("tb","emid----"+Tools.getEmid(mContext)+"唯一识别---"+HDUrl.getEmid(mContext));
		update();
		onShowPortrait();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			loadViewData();
		}
		return view;

	}

    private void getCheckStatus(){
		// Only logged-in users are asked. The reply's "user_looking" field goes to updateImage,
		// and a missing field or malformed JSON is only logged, leaving the message icon as it
		// was.
		if (Tools.getLoginUser(mContext).isLogin()) {
			builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			builder.addFormDataPart("userId", Tools.getUserID(mContext));
			builder.addFormDataPart("Unique_identification", HDUrl.getEmid(mContext));
			HDUrl.
					selectUserlook("https://api-one.example//EmLoginController/selectUserLook.do"
							, builder.build(), new OkHttpCallBack<String>() {
								@Override
								public void onSuccess(final String result) {
									try {
										JSONObject jsonObjectFormString = new JSONObject(result);
										String userLook = jsonObjectFormString.getString("user_looking");
										updateImage(userLook);
									}catch (JSONException e){
										e.printStackTrace();
									}
								}

								@Override
								public void onError(int code, String msg) {
								}
							});
				}
    }

	/**
	 * The icon change is posted to the UI thread. Once onDestroy has cleared mActivity the result
	 * is dropped. "1" shows the read icon, "2" the unread icon, and any other value leaves the
	 * icon unchanged.
	 */
	private void updateImage(final String userLook){
		if (mActivity == null) return;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (userLook.equals("1")) {//1：已查看
					ImageLoaderUtil.loadImgInt(iv_message, R.drawable.read_message);
				} else if (userLook.equals("2")) {//2：未查看
					ImageLoaderUtil.loadImgInt(iv_message, R.drawable.un_message);
				}
			}
		});

	}

	//轮播图接口调用
	private void getBanner() {
		// Loads the text ticker and the picture carousel in one request. "data2" holds message
		// names for tvBanner, and "data1" holds picture URLs for mMZBanner. Until loadViewData has
		// set isLogin, the request carries an empty userId.
		builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if(isLogin&&Tools.getUserID(mContext)!=null){
			builder.addFormDataPart("userId",Tools.getUserID(mContext));
		}else {
			builder.addFormDataPart("userId","");
		}
		HDUrl.okPostFrom("https://api-two.example//MessageController/selectAllShowBannerAndMessage.do", builder.build(), new
				OkHttpCallBack<String>() {
					@Override
					public void onSuccess(final String result) {
						try {
							JSONObject res = new JSONObject(result);
							msgBannerList = JSONArray.parseArray(res.getString("data2"), MsgBanner.class);
							msgBannerList1 = JSONArray.parseArray(res.getString("data1"), MsgBanner.class);
							list1 = new ArrayList<>();
							// list1 and list are rebuilt on each reply. msgBannerList1 is kept in
							// a field because carousel clicks look up banner_url at the same
							// position that list uses for its pictures.
							for (int i=0;i<msgBannerList.size();i++){
								list1.add(msgBannerList.get(i).getMessage_name());
							}
						    list = new ArrayList<>();
							for (int i=0;i<msgBannerList1.size();i++){
								list.add(msgBannerList1.get(i).getBanner_picture());
							}
							//更新界面
							mContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									tvBanner.setDatas(list1);
									Log.e("tag","list1===="+list1.size());
									if(list1!=null){
										// Ticker clicks open the login page (5), debounced, when
										// logged out, and the messages page (63) otherwise.
										tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
											@Override
											public void onItemClick(String item, int index) {
												if (!isLogin) {
													if (!HDUrl.isFastClick()) {
														mAif.showPage(-1, 5, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
													}
												} else {
													mAif.showPage(-1, 63, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
												}
											}
										});}
									setBanner(list);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(int code, String msg) {
						Log.e("tag", "请求失败");
					}
				});
	}

	/**
	 * Result handler for the avatar upload. Both upload runnables send what 10 with the error text
	 * in obj for failure, or 11 with the new icon URL in obj for success. Every branch dismisses
	 * pd, the progress dialog opened by setPicToView, so pd must exist before any result arrives.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 10:
					pd.dismiss();
					String errorMsg = (String) msg.obj;
					// An empty obj, as sent after an IOException, leaves just the fixed failure
					// text.
					mAif.showAlert(mContext.getResources().getString(R.string.up_pic_fail) + errorMsg.toString());
					break;
				case 11:
					pd.dismiss();
					String resultStr = (String) msg.obj;
					Log.e("tag", "resultStr" + resultStr);
					if (resultStr != null) {
						mAif.showAlert(mContext.getResources().getString(R.string.up_pic_success));
						// On success the icon URL is written to the imgpath column of the iccard
						// row that matches the current login key, so the next loadViewData shows
						// it as downUrl.
						ContentValues values = new ContentValues();
						String loginTypeName = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
						String loginTypeName1 = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
						String selection = loginTypeName1 + "=?";
						String[] selectionArgs = {loginTypeName};
						values.put("imgpath", resultStr.toString());
						DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
						SQLiteDatabase db = dbHelper.getWritableDatabase();
						db.update("iccard", values, selection, selectionArgs);
						db.close();
						dbHelper.close();
					} else {
						mAif.showAlert(mContext.getResources().getString(R.string.up_pic_fail));
					}
					break;
				default:
					pd.dismiss();
					break;
			}
			return false;
		}
	});

	/**
	 * Upload started by setPicToView on a plain Thread. It posts the cropped file as multipart
	 * with sign and userid fields and blocks on call.execute. It then switches to the UI thread to
	 * toast the server message and forward the outcome to handler. An IOException sends what 10
	 * with an empty message.
	 */
	Runnable okUploadImageRunnable = new Runnable() {

		@Override
		public void run() {
			File files = new File(urlpath);
			OkHttpClient client = new OkHttpClient();
			RequestBody fileBody = RequestBody
					.create(MediaType
									.parse("application/octet-stream"),
							files);
			RequestBody requestBody = new MultipartBody.Builder()
					.addFormDataPart("file",
							files.getName(), fileBody)
					.addFormDataPart("sign", Tools.getSign())
					.addFormDataPart("userid", Tools.getUserID(mContext))
					.build();
			Request request = new Request.Builder()
					.url(imgUrl)
					.post(requestBody).build();
			Call call = client.newCall(request);
			try {
				Response res = call.execute();
				String result = res.body().string();
				final UploadHeadImgBean bean = JsonUtil.jsonToBean(result,
						UploadHeadImgBean.class);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						Toast.makeText(mContext, bean.getMsg(),
								Toast.LENGTH_SHORT).show();
						// Success is decided by the code field inside the JSON reply, not the HTTP
						// status. 200 becomes what 11 with the icon URL, and anything else becomes
						// what 10 with the server message.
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
	 * Alternative upload over HttpURLConnection. The body is the text "&data:" followed by the raw
	 * image bytes, and sign and userid go in headers. It returns without sending anything when
	 * imgUrl is empty or there is no network. The message starts with what 0, so an exception
	 * before what is set reaches handler's default case, which only dismisses pd.
	 */
	Runnable uploadImageRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			if (TextUtils.isEmpty(imgUrl)) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.up_pic), Toast.LENGTH_SHORT).show();
				return;
			}
			if (!Tools.checkNet(mContext)) {
				mAif.showAlert(R.string.toast_net_failed_checkout_mobile);
				return;
			}
			try {
				String boundary = UUID.randomUUID().toString();
				// 构造请求体
				URL url = new URL(imgUrl);// 声明一个URL对象并制定地址
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();// 打开一个对应的URL连接，并转换为HttpURLConnection对象
				conn.setConnectTimeout(5000);// 连接超时时间
				conn.setDoInput(true);// 允许输入流
				conn.setDoOutput(true);// 允许输出流
				conn.setRequestMethod("POST");// 请求的方式
				conn.setUseCaches(false);// 上传文件不用缓存
				conn.setRequestProperty("Charset", "UTF-8");// 请求编码方式
				conn.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);
				conn.setRequestProperty("sign", Tools.getSign());
				conn.setRequestProperty("userid", Tools.getUserID(mContext));
				OutputStream os = conn.getOutputStream();
				DataOutputStream dos = new DataOutputStream(os);

				String parmasKey = "&data";
				// 构造上传参数的数据内容
				StringBuffer sb = new StringBuffer();
				sb.append(parmasKey).append(":");
				byte[] temps = sb.toString().getBytes();// 转为字节数组
				dos.write(temps);
				// 根据图片地址创建文件流
				File file = new File(urlpath);
				InputStream is = new FileInputStream(file);
				byte[] imgbyte = new byte[is.available()];
				is.read(imgbyte);
				is.close();
				dos.write(imgbyte);// 把文件流写入请求体中

				dos.flush();// 刷新流
				os.close();

				// Any HTTP status other than 200 sends what 10 with an empty message. With 200,
				// the JSON code decides between 11 and 10, as in the OkHttp variant.
				if (conn.getResponseCode() == 200) {
					// 获取到结果
					String result = NetUtil.readString(conn.getInputStream());
					Log.e("resultStr", result);
					UploadHeadImgBean bean = JsonUtil.jsonToBean(result,
							UploadHeadImgBean.class);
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
	 * Login flag set only by loadViewData from userInfoBean.isLogin(). Until then it is false, so
	 * taps route to the login page, the banner request sends an empty userId and the save methods
	 * skip uploading.
	 */
	private boolean isLogin=false;

	/**
	 * Listener for the avatar menu window. It always closes the menu first. Only the gallery
	 * button does more: it starts an image pick through the activity interface with
	 * REQUESTCODE_PICK.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.pickPhotoBtn:// 从图库选择
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					mAif.startActivityForResult(intent, REQUESTCODE_PICK);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Handler shared with BtEventHandler and the HttpRequestTool upload helpers. SOFTWARE_UPDATE
	 * creates an UpdateManager only when onResult stored updatesObj. 4097 walks the scanned device
	 * list, and ERROR_CODE shows a network alert. 200, 907 and 909 toast upload success, upload
	 * failure and an invalid ID number.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e("tag", "msg====" + msg);
			switch (msg.what) {
				case SOFTWARE_UPDATE://检查更新
					if (updatesObj != null) {
						UpdateManager updateManager = new UpdateManager(mContext);
					}
					break;
				case 4097:
					mbtDevicesList = mBtEventHandler.getBleDeviceLists();
					// After the loop mBtDevice holds the last device in the list. An empty list
					// leaves its previous value.
					for (BluetoothIBridgeDevice btDevice : mbtDevicesList) {
						mBtDevice = btDevice;
						String myName = btDevice.getDeviceName();

						if (myName.equals("telronia") || myName == "telronia") {
						} else if (myName.equals("yicheng")) {
						}
					}

					break;
				//打开蓝牙失败
				case 1115:
					// obj must be an Integer here, or the cast throws.
					Log.e("tag","error"+(int)msg.obj);
					break;
				case ERROR_CODE:
					mAif.showAlert(R.string.toast_net_error);
					break;

				case 200://上传成功
					ToastUtils.show(mContext, "上传成功", Toast.LENGTH_SHORT);
					break;
				case 907://上传失败
					ToastUtils.show(mContext, "上传失败", Toast.LENGTH_SHORT);
					break;
				case 909://选择证件错误
					ToastUtils.show(mContext, "请输入正确身份证", Toast.LENGTH_SHORT);
					break;
			}
		}
	};

	/**
	 * Keeps mBtAdapter in step with the bound service. On creation the adapter goes to
	 * mBtEventHandler, and also to mBtMessage when one exists. On destruction all of them drop
	 * their reference, so no stale adapter remains in use.
	 */
	private ServiceBinder.BluetoothAdapterListener serviceListener =
			new ServiceBinder.BluetoothAdapterListener() {

				@Override
				public void onBluetoothAdapterCreated(BluetoothIBridgeAdapter btAdapter) {
					mBtEventHandler.setBluetoothAdapter(btAdapter);
					mBtAdapter = btAdapter;
					if (mBtMessage != null && mBtEventHandler != null && mBtAdapter != null)
						mBtMessage.setBluetooth(mBtAdapter, mBtEventHandler);

				}

				@Override
				public void onBluetoothAdapterDestroyed() {
					mBtEventHandler.setBluetoothAdapter(null);
					mBtAdapter = null;
					if (mBtMessage != null)
						mBtMessage.setBluetooth(null, null);
				}
			};

	/**
	 * 2 while the search box has focus and 1 otherwise, set by the focus listener in init.
	 */
	private int editStatus = 1;

    /**
     * 获取用户的头像
     */
    private void onShowPortrait() {
        // Fetches the profile by user id. With no id it returns right after clearing user_picpath.
        // On code 200 the Glide avatar load and the coordinate check are posted to the main
        // looper. When the stored coordinates are null or empty, initLocationOption starts a
        // location request that ends in getAddress.
        String userID = Tools.getLoginUser(mContext).getUserID();
        Log.e("tag", "userid=======" + userID);
        user_picpath = "";
        if (String.valueOf(userID) == null || TextUtils.isEmpty(userID) || String.valueOf(userID) == null) {
            return;
        }
        String absoluteUrl = "https://api.example/UserController/selectUserById.do?userId=" + userID+"&&Unique_identification=" + HDUrl.getEmid(mContext);
        HDUrl.getProteait(absoluteUrl,new OkHttpCallBack<UserInformation>(){

            @Override
            public void onSuccess(final UserInformation value) {
                Log.e("tag","请求成功");
                // Code 200 fills user_picpath and userFaceHeight. -200 posts an empty runnable.
                // Any other code, or an error, clears user_picpath, so loadViewData's gender
                // placeholder rule applies again.
                if (value.getCode() == 200) {
                    Log.e("tag", "value===" + value.getData().getUser_picpath());
                    user_picpath = value.getData().getUser_picpath();

                    userFaceHeight = value.getData().getUser_height();
                    Log.e("tag", "userFaceHeight" + userFaceHeight);
                    String user_city = value.getData().getUser_height();
                    Handler handler = new Handler(mContext.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (value.getCode() == 200) {
                                    if (value.getData().getUser_picpath() != null) {
                                        user_picpath = value.getData().getUser_picpath();
                                        // Glide shows the lady drawable while loading and the man
                                        // drawable if the load fails, without the fade animation.
                                        Glide.with(mContext)
                                                .load(user_picpath)
                                                .placeholder(R.drawable.lady)
                                                .dontAnimate()//去除淡入淡出动画
                                                .error(R.drawable.man)
                                                .into(avatarImg);

                                        Log.e("tag", "头像获取成功");
                                    }
                            }
                            //地址 经纬度相关
                            if (value.getData().getUser_x() == null || value.getData().getUser_y() == null){

                                initLocationOption(); //更新地址
                            }else if("".equals(value.getData().getUser_y()) || "".equals(value.getData().getUser_x())){
                                initLocationOption(); //更新地址
                            }
                        }
                    });

                }else if (value.getCode() == -200){
                    Handler handler = new Handler(mContext.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }else {

                    user_picpath = "";
                    Log.e("tag", "获取数据为空");
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.e("tag", "error" + code);
                Log.e("tag", "请求失败");
                user_picpath = "";
            }
        });
    }

    @Override
    public void onPause() {
        // Pausing re-runs the update check and, on Lollipop and later, reloads the header and the
        // last reading, so the page shows current data when the user comes back.
        super.onPause();
        Log.e("tb", "onPause()");
        update();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadViewData();
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Each child-fragment attach reloads the stored view on Lollipop and later, and requests
        // the news grid again.
        super.onAttachFragment(childFragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadViewData();
        }
        initRecyclerData();
    }

    @Override
    public void onResume() {
        // Refreshes the avatar and the message icon. If isShowEcgView was set, it is cleared and
        // the device link is dropped.
        super.onResume();
        Log.e("tag", "onResume=======");
        onShowPortrait();
        getCheckStatus();
        if (isShowEcgView) {
            isShowEcgView = false;
            bleDisconnectted();
        }
    }

    @Override
    public void onDestroy() {
        // The service is unbound and serviceListener removed while mBtBinder is still usable. Then
        // the scanner for this SDK level and the location client are released. mContext, mActivity
        // and mAif are nulled afterwards, which updateImage checks before touching the UI.
        mBtBinder.doUnbindService();
        mBtBinder.unregisterBluetoothAdapterListener(serviceListener);
        mBtEventHandler.onDestroy();
        if (version > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mBLEController != null) {
                mBLEController.onDestroy();
            }
            mBLEController = null;
        }else {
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
        // Single click router for the page tiles. When logged out, any tile opens the login page
        // (5), debounced by HDUrl.isFastClick, and nothing else runs. When logged in, each id
        // opens a page number through mAif.showPage, most of them guarded by isFastClick.
        if (!isLogin) {
            if (!HDUrl.isFastClick()) {
                // 跳转到登录页面
                mAif.showPage(-1, 5, -1, null, -1, MAnimation.push_left_in,
                        MAnimation.push_left_out);
            }
            return;
        }
        switch (v.getId()) {
            // 成员资料信息
            case R.id.info_more:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 82, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;
            // 血压
            case R.id.main_tv_dynamicpressure:
                Log.e("tag", "点击了消息按钮");
                if (!HDUrl.isFastClick()) {
                    // 跳转动态血压
                    if (!Tools.checkNet(mContext)) {
                        mAif.showAlert(R.string.toast_net_failed_checkout_mobile);
                    } else {
                        filterObj = new FilterObj();
                        filterObj.setFlag(1);
                        mAif.showPage(99, 61, -1, filterObj, -1,
                                MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                }
                break;
            // 心电
            case R.id.main_tv_dynamicecg:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 62, -1, null, -1, MAnimation.push_left_in,
                            MAnimation.push_left_out);
                }
                break;

            // 血糖
            case R.id.main_tv_dynamicsugar:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 76, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                } else {
                    // On this tile a too-fast second tap shows a toast instead of being dropped
                    // silently.
                    ToastUtils.showUI(mActivity,"您的操作过快",Toast.LENGTH_SHORT);
                }
                break;

            // 安全
            case R.id.main_tv_safety:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 71, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;


            // 搜索取消
            case R.id.search_home_cancel:
                // Restores the home view. It hides the cancel button and the result list, hides
                // the keyboard, empties the results and the box, and drops focus so the focus
                // listener sets editStatus back to 1.
                if (!HDUrl.isFastClick()) {
                    Log.e("tag", "点击了取消");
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
                }
                break;


            case R.id.title_main_popup:
                mContext.startActivity(new Intent(mContext, ActTest.class));
                break;
            case R.id.main_tv_invitationCode:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 36, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;
            //健康档案
            case R.id.main_tv_healthData:
                // This tile has its own debounce: a tap within FAST_CLICK_DELAY_TIME of the last
                // accepted one returns, and lastClickTime is updated only on accepted taps.
                // userGender travels to page 95 as the FilterObj tag.
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {

                    return;
                }
                lastClickTime = System.currentTimeMillis();
                FilterObj filterObj = new FilterObj();
                filterObj.setTag(userGender);
                mAif.showPage(-1, 95, -1, filterObj, -1,
                        MAnimation.push_left_in, MAnimation.push_left_out);
                break;
            //健康学堂
            case R.id.main_tv_healthSchool:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 98, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;
            // 点击头像时打印本地血糖记录
            case R.id.main_iv_avatarImg:
                // An avatar tap only logs every row of the local glucose table gluW, with the
                // password masked. It opens no page.
                DatabaseHelper mDbHelpers = new DatabaseHelper(mContext,"telroniaW",DatabaseHelper.VERSION);
                SQLiteDatabase sqlitedbs = mDbHelpers.getReadableDatabase();
                Cursor cursor = sqlitedbs.rawQuery("select * from gluW",null);
                while (cursor.moveToNext()){
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    String glu = cursor.getString(cursor.getColumnIndex("glu"));
                    String isup = cursor.getString(cursor.getColumnIndex("isup"));
                    String card = cursor.getString(cursor.getColumnIndex("card"));
                    String deviceid = cursor.getString(cursor.getColumnIndex("deviceid"));

                    Log.i("TAG","id = "+id+",time = "+time+",glu ="+glu+",card = "+card+",pswd = ***,device = "+deviceid);
                }
                cursor.close();
                sqlitedbs.close();
                mDbHelpers.close();
                break;
            case R.id.main_tv_readData:
                // Starts a measurement session. isGlu is re-armed, any earlier scanner is stopped
                // and released, and the progress dialog is sized to half the screen in each
                // direction, e.g. 540×960 on 1080×1920. A new scanner is then started with this
                // fragment as its ExchangeInterface and 17 as its code: BLEController above
                // JELLY_BEAN_MR1, BluetoothSPP otherwise.
                if (!HDUrl.isFastClick()) {
                    isGlu = true;
                    if (version > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // 停止扫描
                        if (mBLEController != null) {
                            mBLEController.stop();
                            mBLEController=null;
                        }
                    }else {
                        // 停止扫描
                        if (mBluetoothSPP != null) {
                            mBluetoothSPP.onDestroy();
                            mBluetoothSPP = null;
                        }
                    }

                    mCustomDialog = new CustomDialog(mContext,R.style.DialogTheme);
                    mCustomDialog.setCanceledOnTouchOutside(false);
                    mCustomDialog.show();
                    WindowManager manager = mActivity.getWindowManager();
                    DisplayMetrics outMetrics = new DisplayMetrics ();
                    manager.getDefaultDisplay().getMetrics(outMetrics);
                    WindowManager.LayoutParams params =  mCustomDialog.getWindow().getAttributes();
                    params.width=outMetrics.widthPixels/2;
                    params.height=outMetrics.heightPixels/2;
                    mCustomDialog.getWindow().setAttributes(params);
                    if (version > Build.VERSION_CODES.JELLY_BEAN_MR1){
                        // 开始扫描
                        mBLEController = new BLEController(mContext,this, 17);
                        mBLEController.startScan();
                    }else {
                        // 开始扫描
                        mBluetoothSPP = new BluetoothSPP(mContext,this, 17);
                        if (mBluetoothSPP!=null){
                            mBluetoothSPP.startScan();
                        }
                    }

                }
                break;


            case R.id.main_tv_userInfo:

                if (isLogin) {
                    Log.e("tb", "11111111111111111111111111111111111111111111111111");

                    mAif.showPage(-1, 21, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);

                } else {
                    mAif.showPage(-1, 5, -1, null, -1, MAnimation.push_left_in,
                            MAnimation.push_left_out);
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PICK sends the chosen image to be cropped, TAKE crops avatarImage.jpg from external
        // storage, and CUTTING hands the crop result to setPicToView. resultCode is not checked.
        // When data is null after a pick, the NullPointerException catch absorbs the failure.
        switch (requestCode) {
            case REQUESTCODE_PICK: //当选择的是在相册中选择的照片
                try {
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            case REQUESTCODE_TAKE:
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/avatarImage.jpg");
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case REQUESTCODE_CUTTING:
                if (data != null) {
                    setPicToView(data);//调用下面的设置显示的函数
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks a crop activity for a square 300×300 crop returned inline ("return-data"), which
     * setPicToView reads back from the "data" extra.
     */
    public void startPhotoZoom(Uri uri) {  //调用截图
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

    /**
     * Saves the cropped bitmap as temphead.jpg, shows it at once, opens pd and starts the OkHttp
     * upload thread. handler dismisses pd when the result arrives. When the intent carries no
     * extras, nothing happens.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null, photo);
            urlpath = FileUtil.saveFile(mContext, "temphead.jpg", photo);
            avatarImg.setImageDrawable(drawable);
            pd = ProgressDialog.show(mContext,null,mContext.getResources().getString(R.string.up_pic_pd));
            new Thread(okUploadImageRunnable).start();
        }
    }

    private void PopupWindow(View v) {
        // The menu is built only on first use, with two rows: check for updates and about. It
        // measures a quarter of the screen width by a seventh of the height, e.g. 270×274 px on
        // 1080×1920. Later calls reuse it and only show it below v.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popView = layoutInflater.inflate(R.layout.layout_popup_main, null);
            listView = (ListView) popView.findViewById(R.id.popup_list);
            listView.setDivider(null);

            PopupMessage popupMessage1 = new PopupMessage();
            popupMessage1
                    .setPopup_text(mContext.getResources().getString(R.string.jianchagenxin));
            popupMessage1.setPopup_icon(R.drawable.popup_check);
            data.add(popupMessage1);

            PopupMessage popupMessage2 = new PopupMessage();
            popupMessage2
                    .setPopup_text(mContext.getResources().getString(R.string.guanyuruanjian));
            popupMessage2.setPopup_icon(R.drawable.popup_about);
            data.add(popupMessage2);

            PopupListAdapter popupListAdapter = new PopupListAdapter(mContext, data);
            listView.setAdapter(popupListAdapter);

            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels * 2 / 8;
            int height = dm.heightPixels / 7;
            popupWindow = new PopupWindow(popView, width, height);
        }

        LinearLayout layout = (LinearLayout) popView.findViewById(R.id.popup_main);
        Drawable drawable = layout.getBackground();
        drawable.setAlpha(230);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels / 2;

        int[] viewLocal = new int[2];
        v.getLocationOnScreen(viewLocal);

        popupWindow.showAsDropDown(v);//第一个视图的下方显示


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 runs UpdataManager.checkUpdate, and row 1 opens page 19. In either case
                // the menu then closes.
                if (position == 0) {
                    UpdataManager updataManager = new UpdataManager(mContext, true);
                    try {
                        updataManager.checkUpdate();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (position == 1) {  //关于软件
                    mAif.showPage(-1, 19, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    /**
     * 回调
     */
    public void onResult(Object object, int result, int code) {
        // Handles result 18, the update-check reply. A non-200 code posts ERROR_CODE. Otherwise
        // the JSON is parsed into updatesObj before SOFTWARE_UPDATE is posted, so mHandler finds
        // it set. Other result values are ignored.
        switch (result) {
            case 18:
                if (code != 200) {
                    mHandler.sendEmptyMessage(ERROR_CODE);
                } else {
                    updatesObj = Tools.getUpdatesJson((String) object);
                    mHandler.sendEmptyMessage(SOFTWARE_UPDATE);
                }
                break;
        }
    }

    private void showEditUserID() {
        // The positive button writes a fixed ID number into the "UserInfoID" preferences under
        // "ID_Num". The other button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("填写您的信息").setMessage("please full your info");
        builder.setNeutralButton("cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("666", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("UserInfoID",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("ID_Num", "000000000005004111");
                editor.commit();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showServiceDetail() {
        // First-use statement dialog. OK stores "statement" as true so onCreateView no longer
        // shows it, and disagree finishes the activity. Both buttons are debounced, so a very fast
        // tap does nothing and the dialog stays open.
        new AlertDialog.Builder(mContext).setTitle(R.string.id_statement).setMessage(mContext.getResources().getString(R.string.service_detail)).setPositiveButton(R.string.id_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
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
        // Asks before connecting. Start stores "openbluetooth" as true and calls startBluetooh.
        // The other button stores the same true value and only closes, so either choice marks the
        // prompt as answered.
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

    /**
     * 计时器弹窗
     */
    public void connectionDialog() {
        // Shows the connecting prompt in the static gDialog. Its cancel button stops the
        // countdown, so TimeCount.onFinish will not dismiss the dialog or raise its alert later.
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
        // The countdown starts first, then the dialog that its onFinish dismisses, then the scan.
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
        boolean found = false;
        try {
            // Only bonded devices are checked, and any device named "telronia" or "yicheng" counts.
            // An empty set returns false, and any exception thrown during the lookup also returns
            // false.
            mDevice = mBtAdapter.getBondedDevices();
            if (mDevice.size() > 0) {
                String deviceName;
                for (BluetoothIBridgeDevice device : mDevice) {
                    deviceName = device.getDeviceName();
                    // found is never reset inside the loop, so a single matching name among
                    // several bonded devices is enough.
                    if (deviceName.equals("telronia") || deviceName == "telronia" || deviceName.equals("yicheng") || deviceName == "yicheng") {
                        found = true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return found;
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

    /**
     * Progress states from the scanner. Most codes set the dialog's progress text to the same
     * number. States 2, 5, 9, 15, 16, 18 and 37 close the dialog, and 9 also reports that no
     * device was found. Other states change nothing.
     */
    @Override
    public void onStateResponed(int state) {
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
        // Records the device type measured last, which loadViewData uses to pick the panel. The
        // code goes to the "typedata" preference and into table typeW. The table is emptied before
        // the query, so the query finds no rows and exactly one fresh row with the current login
        // key and type is inserted.
        SharedPreferences sh1 = mContext.getSharedPreferences("typedata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sh1.edit();
        editor1.putInt("type", t);
        editor1.commit();
        DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from typeW";

        db.execSQL(sql);
        Cursor cursor = db.query("typeW", new String[]{"id", "card", "type", "phone", "idcardactived"}, null, null, null, null, null);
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
                    values.put(where, icCard);
                    values.put("type", t);
                    db.update("typeW", values, where + "=?", new String[]{icCard});
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        dbHelper.close();
    }

    private void bleDisconnectted() {
        // Drops the measurement link after a reading. On newer SDKs, BLEController's device is
        // disconnected as low-energy or classic according to mUseBleBluetooth, and nothing happens
        // when no device is known or it is not connected. On older SDKs, BluetoothSPP is disabled.
        if (version > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            BluetoothIBridgeDevice device = mBLEController.getBleDeviceObj();
            if (device == null) {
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
    public void onEcgChanged(final EcgData ecg) {
        // ECG result path, which the other callbacks follow in outline. The heart rate, file path
        // and formatted time go to the "ecgHistory1" preferences, the dialog closes and aHandler
        // draws the panel. WriteData(2) records the type. The reading then gets the password,
        // login key and type before saveEcg stores and uploads it, and the link is dropped.
        String path = ecg.getPath();
        int hr = ecg.getHr();
        SharedPreferences sh = mContext.getSharedPreferences("ecgHistory1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putInt("hr", hr);
        editor.putString("path", path);
        editor.putString("time", Tools.getStrTime(String.valueOf(ecg.getSystemTime())));
        editor.putInt("pos", 0);
        editor.commit();
        mCustomDialog.dismiss();

        // obtainMessage targets aHandler, so sendToTarget delivers the bundle to
        // aHandler.handleMessage on its looper.
        Message msg = aHandler.obtainMessage();
        msg.what = 2;
        Bundle data = new Bundle();
        data.putInt("hr", ecg.getHr());
        data.putLong("time", ecg.getSystemTime());
        msg.setData(data);
        msg.sendToTarget();
        //写入类型 ecg类型：2
        WriteData(2);
        ecg.setPwd(userInfoBean.getPwd());
        ecg.setIccard(icCard);
        ecg.setType(type);
        saveEcg(ecg);
        bleDisconnectted();
    }

    @Override
    public void onGluChanged(final GluData glu) {
        // Only the first glucose reading after the read-data tap passes the isGlu gate. Later ones
        // in the same session are ignored.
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
        // No gate here, so every oxygen reading redraws and is saved. aHandler receives pr and
        // vspo2, while saveSpo2 stores getSpo2 in the spo2 column that showLastSpo2 reads back as
        // vspo2.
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
        // Shares the isGlu gate with glucose, so after one blood-pressure reading a glucose
        // reading in the same session is dropped too, and the other way round.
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
        // Temperature uses getTime rather than getSystemTime. Its login type goes to setLoginType,
        // and saveTemp writes that to the loginType column while the reading's own type fills
        // "type".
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
        temp.setLoginType(type);
        saveTemp(temp);
        bleDisconnectted();
    }

    @Override
    public void onUrineChanged(final UrineData urine) {

        Log.e("tb", "urine.getPro()--" + urine.getPro());
        // Urine strip codes travel as ints so aHandler, and later loadViewData, can split them
        // with subString. sg and ph travel as floats.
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
        // Each lipid value is formatted with "0.00" before it reaches aHandler, which treats the
        // string "0.00" as missing, so 0.004 also shows "-". saveBF stores the same values with
        // the ".00" pattern.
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
        // Body readings need the profile, looked up by phone when present and otherwise by card. A
        // height of "0" or empty, an empty birthday, or gender "3" opens page 21 to complete the
        // profile, and the reading is dropped unsaved. pp "1" is computed locally in showInfo, and
        // pp "2" is saved as delivered and drawn.
        LoginBean.DataBean userInfo = null;
        if (userInfoBean.getPhone() != null) {
            userInfo = HttpRequestTool.getUserInfo(mContext, userInfoBean.getPhone());
        } else {
            userInfo = HttpRequestTool.getUserInfoCard(mContext, userInfoBean.getCard());
        }
        Log.e("tb", "userInfo=" + userInfo.toString());
        Log.e("tb", "getUser_height=" + userInfo.getUser_height());
        Log.e("tb", "getUser_birthday=" + userInfo.getUser_birthday());
        Log.e("tb", "getUser_gen=" + userInfo.getUser_gender());
        if (userInfo.getUser_height().equals("0") || TextUtils.isEmpty(userInfo.getUser_birthday()) || userInfo.getUser_gender().equals("3") || TextUtils.isEmpty(userInfo.getUser_height())) {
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
                    data.putString("pp", body.getPp());
                    //脂肪
                    data.putDouble("fat", body.getFat());
                    //肌肉
                    data.putDouble("muscle", body.getMuscle() / 100.0 * body.getWeight());
                    //水分
                    data.putDouble("water", body.getWater());
                    //骨量
                    data.putDouble("skl", body.getSkl());
                    // Only the displayed visceral fat is clamped to 0. The row saved above keeps
                    // the raw figure.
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

    private void showInfo(final BodyData data, LoginBean.DataBean userInfo) {
        Log.e("tb", "userInfo=======" + userInfo.toString());
        // A non-numeric height throws from this line out to the caller. A bad birthday is caught
        // below and only logged, so nothing is drawn or saved. Genders other than "1" and "2"
        // produce no result.
        int heightS = Integer.parseInt(userInfo.getUser_height());
        try {
            // Age comes from getAge on the "yyyy-MM-dd" birthday. An age under 18 matches no
            // basal-metabolism band below, so bmr stays 0.
            double age = Double.parseDouble(String.valueOf(getAge(parse(userInfo.getUser_birthday()))));// 年龄
            Log.e("tb", "body电阻：" + data.getRes());
            Log.e("tb", "body年龄：" + age);
            Log.e("tb", "body身高：" + heightS);
            Log.e("tb", "body体重：" + data.getWeight());
            data.setWeight(data.getWeight());
            data.setSex(Integer.parseInt(userInfo.getUser_gender()));
            if (userInfo.getUser_gender().equals("1")) {
                // Linear fat-rate estimate from age, height, weight and impedance. With age 30,
                // 170 cm, 65 kg and res 500 it gives 16.78, rounded to 16.8 by
                // Math.round(x*10)/10, and a water rate of 80 − 16.8 = 63.2.
                double Axunge = 0.0463 * age + 24.1911 - 0.460888 * heightS
                        + (data.getWeight()) * 0.6341581 + data.getRes() * 0.0566524;// 脂肪率
                Log.e("tb", "Axunge=" + Axunge);
                double Axunge2 = (double) Math.round(Axunge * 10) / 10;
                double wet = (double) Math.round((80 - Axunge2) * 10) / 10;// 水
                // Muscle rate for the same inputs: 66.4907 − 5.757 + 38.743 − 26.13 − 25.7 =
                // 47.65, rounded to 47.6. Protein below is half of that minus 3, i.e. 20.8.
                double muscleRate = 66.4907 - 0.1919 * age + 0.2279 * heightS - 0.402
                        * (data.getWeight()) - 0.0514 * data.getRes();// 肌肉率
                double muscleRate2 = (double) Math.round(muscleRate * 10) / 10;
                double kcal = -180.3347 - 2.4414 * age + 6.7997 * heightS
                        + (data.getWeight()) * 12.5974 - 1.0073 * data.getRes();// 热量

                double kcal2 = (double) Math.round(kcal * 10) / 10;
                double skl = 1.3991 - 0.00213 * age + 0.0105 * heightS
                        + 0.0205 * (data.getWeight()) - 0.0026 * data.getRes();// 骨量
                double skl2 = (double) Math.round(skl * 10) / 10;// 骨量kg
                // heightS is squared as an int, and the factor 10000 turns centimetres into metres
                // squared: 65 / 28900 × 10000 = 22.49, which rounds to 22.5.
                double BMI = (data.getWeight())
                        / (heightS * heightS) * 10000;// bmi
                double BMi1 = (double) Math.round(BMI * 10) / 10;
                Log.e("tb", "测试完成--" + BMi1);
                // Body age = 10 × BMI × age / 270, rounded: 10 × 22.5 × 30 / 270 = 25.0.
                double age_old = (double) Math.round(10 * BMi1 * age / 270 * 10) / 10;
                // Visceral fat for the same example: (130070.25 + 507 + 605.48) / 10000 − 6 = 7.1
                // after rounding. Negative results are clamped to 0.
                double visceralFat = (578.09 * 10 * BMi1 + 16.9 * age + 934.18 - 328.7) / 10000 - 6;
                double visceralfat = (double) Math.round(visceralFat * 10) / 10;
                if (visceralfat < 0) {
                    visceralfat = 0;
                }
                double proteins = (double) Math.round((muscleRate2 / 2 - 3) * 10) / 10;
                // Fat mass = weight × fat rate / 100: 65 × 16.8 / 100 = 10.92, rounded to 10.9.
                // The body-fat rate below recomputes 10.9 / 65 = 16.8 percent.
                double axunge = (double) Math.round(data.getWeight() * Axunge2
                        / 100 * 10) / 10;
                double axunge2 = (double) Math.round(axunge * 10) / 10;
                if (axunge2 < 0) {
                    axunge2 = 0;
                }
                double tizl = (double) Math.round(axunge2 / (data.getWeight()) * 100 * 10) / 10;
                if (tizl < 0) {
                    tizl = 0;
                }
                double musclew = (double) Math.round(data.getWeight() * muscleRate2
                        / 100 * 10) / 10;
                double musclew2 = (double) Math.round(musclew * 10) / 10;
                double ws = (double) Math.round((data.getWeight()) * wet / 100 * 10) / 10;
                double ws2 = (double) Math.round(ws * 10) / 10;

                // Fat-free weight is weight minus fat mass: 65 − 10.9 = 54.1. It is stored as
                // axWeight.
                double fwtz = (double) Math.round(((data.getWeight()) - axunge2) * 10) / 10;
                double fwtz2 = (double) Math.round(fwtz * 10) / 10;
                double bmr = 0;// 基础代谢率
                double axWeight = fwtz2;// 非脂肪体重
                // 计算基础代谢
                if (age <= 30 && age >= 18) {
                    bmr = 15.3 * (data.getWeight()) + 679;
                } else if (age > 30 && age <= 60) {
                    bmr = 11.6 * (data.getWeight()) + 879;
                } else if (age > 60) {
                    bmr = 13.5 * (data.getWeight()) + 487;
                }
                data.setBmi(BMi1);
                Log.e("tag","age==="+data.getAge());
                Log.e("tag","height222==="+userInfo.getUser_height());
                data.setAge(data.getAge());
                data.setHeight(Double.parseDouble(userInfo.getUser_height()));
                if (Axunge2 < 0) {
                    data.setFat(0);
                    Axunge2 = 0;
                } else {
                    data.setFat(Axunge2);
                }
                data.setIfat(visceralfat);
                data.setMuscle(musclew2);
                data.setSkl(skl2);
                data.setWater(ws2);
                Log.e("tag","bmr===="+bmr);
                data.setBmr((int) bmr);// 基础代谢
                data.setSystemTime(data.getSystemTime());
                data.setPp("1");
                data.setAxWeight(axWeight);// 非脂肪体重
                if (tizl < 0) {
                    data.setBf_rate(0);
                    tizl = 0;
                } else {
                    data.setBf_rate(tizl);
                }
                data.setWet(wet);// 体内水分
                data.setKcal(kcal2);// 热量
                data.setPhysical_age(age_old);// 身体年龄
                data.setProtein(proteins);

                data.setMuscle_rate(muscleRate2);// 肌肉率
                Log.e("tb", "KKKKKKKKKKKKKKKKKKKKKKKKKK-----" + data.getBmi());
                Log.e("tb", "Axunge---" + Axunge2);
                Log.e("tb", "muscleWeight---" + musclew2);
                Log.e("tb", "water---" + ws2);
                Log.e("tb", "Bone---" + skl2);
                Log.e("tb", "visceralfat---" + visceralfat);
                Log.e("tb", "visceralfat---" + visceralfat);
                Message msg = aHandler.obtainMessage();
                msg.what = 10;
                Bundle B = new Bundle();
                B.putString("pp", data.getPp());
                B.putDouble("fat", Axunge2);
                B.putDouble("muscle", musclew2 );
                B.putDouble("water", ws2);
                B.putDouble("skl", skl2);
                B.putDouble("ifat", visceralfat);
                B.putDouble("weight", data.getWeight());
                B.putDouble("bmi", BMi1);
                B.putInt("bmr", data.getBmr());
                B.putLong("time", data.getSystemTime());
                B.putDouble("wet", wet);
                B.putDouble("protein", proteins);
                B.putDouble("bodyAge", age_old);
                B.putDouble("Muscle", muscleRate2);
                B.putDouble("kcal", kcal2);
                B.putDouble("tizhilv", tizl);
                B.putDouble("axWeight", axWeight);

                msg.setData(B);
                msg.sendToTarget();
                WriteData(10);
                data.setPwd(userInfoBean.getPwd());
                data.setIccard(icCard);
                data.setType(type);
                saveBody(data);
                bleDisconnectted();
            } else if (userInfo.getUser_gender().equals("2")) {
                // Gender "2" uses its own constants. Water is (80 − fat rate) × 0.96, and visceral
                // fat is divided by 3 instead of having 6 subtracted. Age 30, 160 cm, 55 kg and
                // res 500 give a fat rate of 25.6 and water of 54.4 × 0.96 = 52.2.
                double Axunge = 0.0443 * age + 43.1912 - 0.5008 * heightS
                        + (data.getWeight()) * 0.7042 + data.getRes() * 0.0449;// 脂肪率
                double Axunge2 = (double) Math.round(Axunge * 10) / 10;
                double wet = (double) Math.round((80 - Axunge2) * 0.96 * 10) / 10;// 水
                double muscleRate = 58.4907 - 0.1919 * age + 0.2278 * heightS - 0.402
                        * (data.getWeight()) - 0.0514 * data.getRes();// 肌肉率
                double muscleRate2 = (double) Math.round(muscleRate * 10) / 10;

                double kcal = 382.3347 - 2.441487 * age + 4.5998 * heightS
                        + (data.getWeight()) * 14.5974 - 1.197371 * data.getRes();// 热量

                double kcal2 = (double) Math.round(kcal * 10) / 10;
                double skl = 2.1191 - 0.00213 * age + 0.0059 * heightS
                        + 0.010501 * (data.getWeight()) - 0.001599 * data.getRes();// 骨量
                double skl2 = (double) Math.round(skl * 10) / 10;// 骨量kg
                double BMI = (data.getWeight())
                        / (heightS * heightS) * 10000;// bmi
                double BMi1 = (double) Math.round(BMI * 10) / 10;
                double age_old = (double) Math.round(10 * BMi1 * age / 240 * 10) / 10;

                double visceralFat = (578.09 * 10 * BMi1 + 16.9 * age + 1868.36 - 328.7) / 10000 / 3;
                double visceralfat = (double) Math.round(visceralFat * 10) / 10;
                if (visceralfat < 0) {
                    visceralfat = 0;
                }
                double proteins = (double) Math.round((muscleRate2 / 2 - 3) * 10) / 10;
                double axunge = (double) Math.round(data.getWeight() * Axunge2
                        / 100 * 10) / 10;
                double axunge2 = (double) Math.round(axunge * 10) / 10;
                if (axunge2 < 0) {
                    axunge2 = 0;
                }

                double tizl = (double) Math.round(axunge2 / (data.getWeight()) * 100 * 10) / 10;
                if (tizl < 0) {
                    tizl = 0;
                }
                double musclew = (double) Math.round(data.getWeight() * muscleRate2
                        / 100 * 10) / 10;
                double musclew2 = (double) Math.round(musclew * 10) / 10;
                double ws = (double) Math.round((data.getWeight()) * wet / 100 * 10) / 10;
                double ws2 = (double) Math.round(ws * 10) / 10;
                Log.e("tb", "bmi---" + BMi1);
                Log.e("tb", "Axunge---" + Axunge2);
                Log.e("tb", "muscleWeight---" + musclew2);
                Log.e("tb", "water---" + ws2);
                Log.e("tb", "Bone---" + skl2);
                double bmr = 0;// 基础代谢率
                double axWeight = (double) Math.round(((data.getWeight()) - axunge2) * 10) / 10;// 非脂肪体重
                Log.e("tb", "visceralfat---" + visceralfat);
                Log.e("tb", "visceralfat123---" + visceralfat);
                // 基础代谢公式
                if (age <= 30 && age >= 18) {
                    // For 18 to 30 this gives 14.7 × 55 + 496 = 1304.5, stored as 1304.
                    bmr = 14.7 * (data.getWeight()) + 496;
                } else if (age > 30 && age <= 60) {
                    bmr = 8.7 * (data.getWeight()) + 829;
                } else if (age > 60) {
                    bmr = 10.5 * (data.getWeight()) + 596;
                }
                data.setBmi(BMi1);
                data.setWeight(data.getWeight());
                data.setAge(data.getAge());
                data.setHeight(Double.parseDouble(userInfo.getUser_height()));

                if (Axunge2 < 0) {
                    data.setFat(0);
                    Axunge2 = 0;
                } else {
                    data.setFat(Axunge2);
                }
                data.setIfat(visceralfat);
                data.setMuscle(musclew2);
                data.setSkl(skl2);
                data.setWater(ws2);
                Log.e("tag","bmr==="+bmr);
                data.setBmr((int) bmr);// 基础代谢
                data.setSystemTime(data.getSystemTime());
                data.setPp("1");
                data.setAxWeight(axWeight);// 非脂肪体重
                if (tizl < 0) {
                    data.setBf_rate(0);
                    tizl=0;
                }else {


                    data.setBf_rate(tizl);

                }
                data.setWet(wet);// 体内水分
                data.setKcal(kcal2);// 热量
                data.setPhysical_age(age_old);// 身体年龄
                data.setProtein(proteins);

                data.setMuscle_rate(muscleRate2);// 肌肉率

                Message msg = aHandler.obtainMessage();
                msg.what = 10;
                Bundle B = new Bundle();
                B.putString("pp", data.getPp());
                B.putDouble("fat", Axunge2 );
                B.putDouble("muscle", musclew2 );
                B.putDouble("water", ws2 );
                B.putDouble("skl", skl2);
                B.putDouble("ifat", visceralfat);
                B.putDouble("weight", data.getWeight());
                B.putDouble("bmi", BMi1);
                B.putInt("bmr", data.getBmr());
                B.putLong("time", data.getSystemTime());
                B.putDouble("wet", wet);
                B.putDouble("protein", proteins);
                B.putDouble("bodyAge", age_old);
                B.putDouble("Muscle", muscleRate2);
                B.putDouble("kcal", kcal2);
                B.putDouble("tizhilv", tizl);
                B.putDouble("axWeight", axWeight);

                msg.setData(B);
                msg.sendToTarget();
                WriteData(10);
                data.setPwd(userInfoBean.getPwd());
                data.setIccard(icCard);
                data.setType(type);
                saveBody(data);
                bleDisconnectted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getAge(Date birthDay) throws Exception {
        // Whole years between birthDay and now. One is subtracted when this year's birthday has
        // not yet come: with a birthday in June, a check in May subtracts one year and a check in
        // July does not, and in June itself the day of the month decides. A future birthDay throws
        // IllegalArgumentException.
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

    public Date parse(String strDate) throws ParseException {
        // Parses "yyyy-MM-dd" text in the default locale and time zone. Text that does not match
        // throws ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.parse(strDate);
    }

    /********************* view ***************************/
    /**
     *  心电图
     */
    private EcgView getEcgView(int isRealTime) {
        // Loops calling getView on the application object until it returns a view, then enables
        // real-time mode for 2 and measurement mode for any other value.
        GlobalVariables mApplication=(GlobalVariables) mContext.getApplicationContext();
        EcgView ecgView = null;
        while (ecgView == null) {
            ecgView = mApplication.getView();
        }
        if (isRealTime == 2) {
            //实时模式
            ecgView.enableRealMode();
        } else {
            //测量模式
            ecgView.disableRealMode();
        }
        return ecgView;
    }

    private void threadDelayMs(int ms) {
        // Sleeps the calling thread. An interrupt is logged and ends the sleep early.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Interface method that returns the profile from iccard whose login-key column equals icCard.
	 * When several rows match, the last wins, and null means no row matched. Age uses only the
	 * first four characters of birthday, the year, subtracted from the current year, so months are
	 * ignored. A null birthday gives 25.
	 */
	@Override
	public UserInfo getUserInfo() {
		mContext.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		UserInfo user = null;
		String sql = "select * from iccard";
		Cursor cursor = db.rawQuery(sql, null);
		if (null != cursor && cursor.getCount() != 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					String signature = cursor.getString(cursor
							.getColumnIndex("iccardactived"));
					String birthday = cursor.getString(cursor
							.getColumnIndex("birthday"));
					String weight = cursor.getString(cursor
							.getColumnIndex("weight"));
					String tall = cursor.getString(cursor
							.getColumnIndex("tall"));
					String sex = cursor.getString(cursor
							.getColumnIndex("gender"));
					String huanzhename = cursor.getString(cursor
							.getColumnIndex("name"));
					String phone = cursor.getString(cursor
							.getColumnIndex("phone"));
					String crowd = cursor.getString(cursor
							.getColumnIndex("crowd"));
					String IdentificationCA = cursor.getString(cursor
							.getColumnIndex("idcardactived"));
					String imgPath = cursor.getString(cursor
							.getColumnIndex("imgpath"));
					String cardInfoPswd = cursor.getString(cursor
							.getColumnIndex("pswd"));
					Log.e("tag", "age1111=====" + 25);
					int age=25;
					Log.e("tag", "birthday====0000====="+birthday);
					if(birthday!=null){
						String year = (String) birthday.subSequence(0, 4);
						Calendar rightNow = Calendar.getInstance();
						age = rightNow.get(Calendar.YEAR) - Integer.parseInt(year);
						
						Log.e("tag", "age122321=====" + age);
					}
					
					user = new UserInfo(icCard, String.valueOf(age),
							weight, tall, signature, crowd, sex,
							huanzhename, imgPath, IdentificationCA,
							phone, cardInfoPswd);
				}
			}

		}
		cursor.close();
		db.close();
		helper.close();
		return user;
	}

	/**
	 * Reads all of gluW and keeps the last row, in cursor order, whose login-key column equals
	 * icCard. It returns null when no row matches or the table is empty.
	 */
	private GluData showLastGlu() {
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		GluData xl=null;
		String getlastdate_sql = "select * from gluW";
		Cursor getlastdate_cursor = db.rawQuery(getlastdate_sql, null);
		if (null != getlastdate_cursor&&getlastdate_cursor.getCount() != 0) {
			while (getlastdate_cursor.moveToNext()){
				int isup=getlastdate_cursor.getInt(getlastdate_cursor.getColumnIndex("isup"));
				if(icCard.equals(getlastdate_cursor.getString(getlastdate_cursor.getColumnIndex(where)))){
					int id=getlastdate_cursor.getInt(getlastdate_cursor.getColumnIndex("id"));
					long time1=getlastdate_cursor.getLong(getlastdate_cursor.getColumnIndex("time"));
					float f=getlastdate_cursor.getFloat(getlastdate_cursor.getColumnIndex("glu"));
					String icCard=getlastdate_cursor.getString(getlastdate_cursor.getColumnIndex("card"));
					String pswd=getlastdate_cursor.getString(getlastdate_cursor.getColumnIndex("pswd"));
					int deviceid=getlastdate_cursor.getInt(getlastdate_cursor.getColumnIndex("deviceid"));
					Log.i("TAG", "id = "+id+",time = "+time1 +",glu =" +f+",card = "+icCard+",pswd = ***,device = "+deviceid);
					xl=new GluData();
					xl.setId(id);
					xl.setSystemTime(time1);
					xl.setGlu(f);
					xl.setIsup(isup);
					xl.setDeviceId(deviceid);
					xl.setIccard(icCard);
					xl.setPwd(pswd);
				}
			}
				
		}
		getlastdate_cursor.close();
		db.close();
		helper.close();
		return xl;
	}

	/**
	 * Same last-match rule for ecgW. The time column is returned unchanged, and loadViewData
	 * multiplies it by 1000 before formatting.
	 */
	private EcgData showLastEcg(){
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = {"id","time","hr","deviceid","isup","path","card","pswd","phone","idcardactived"};
		Cursor cursor  = db.query("ecgW",columns,null,null,null,null,null);
		EcgData ecg =null;
		if(cursor!=null && cursor.getCount()!=0){
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					ecg = new EcgData();
					ecg.setId(cursor.getInt(cursor.getColumnIndex("id")));
					ecg.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
					ecg.setHr(cursor.getInt(cursor.getColumnIndex("hr")));
					ecg.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
					ecg.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
					ecg.setPath(cursor.getString(cursor.getColumnIndex("path")));
					ecg.setIccard(cursor.getString(cursor.getColumnIndex("card")));
					ecg.setPwd((cursor.getString(cursor.getColumnIndex("pswd"))));
					Log.e("tag", "setHr.toString==="+cursor.getInt(cursor.getColumnIndex("hr")));
				}
			}
		}
		cursor.close();
		db.close();
		helper.close();
		return ecg;
	}

	/**
	 * Lipid values are stored as text and parsed back with Float.parseFloat, so the ".50" that
	 * saveBF writes for 0.5 reads back as 0.5. Symbols are returned exactly as stored.
	 */
	private BloodfatData showLastBFD() {
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = { "id", "time", "chol", "hdlc", "trig", "ldl",
				"ratio", "deviceid", "isup", "card", "pswd", "cholSign",
				"hdlcSign", "trigSign", "ldlSign", "ratioSign", "phone",
				"idcardactived" };
		Cursor cursor = db.query("bdfW", columns, null, null, null, null,
				null);
		BloodfatData bfd = null;
		if (cursor != null && cursor.getCount() != 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					bfd = new BloodfatData();
					bfd.setId(cursor.getInt(cursor.getColumnIndex("id")));
					bfd.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
					bfd.setChol(Float.parseFloat(cursor.getString(cursor
							.getColumnIndex("chol"))));
					bfd.setHdlc(Float.parseFloat(cursor.getString(cursor
							.getColumnIndex("hdlc"))));
					bfd.setTrig(Float.parseFloat(cursor.getString(cursor
							.getColumnIndex("trig"))));
					bfd.setLdl(Float.parseFloat(cursor.getString(cursor
							.getColumnIndex("ldl"))));
					bfd.setRatio(Float.parseFloat(cursor.getString(cursor.getColumnIndex("ratio"))));
					bfd.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
					bfd.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
					bfd.setIccard(cursor.getString(cursor.getColumnIndex("card")));
					bfd.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
					bfd.setChol_symbol(cursor.getString(cursor
							.getColumnIndex("cholSign")));
					bfd.setHdlc_symbol(cursor.getString(cursor
							.getColumnIndex("hdlcSign")));
					bfd.setTrig_symbol(cursor.getString(cursor
							.getColumnIndex("trigSign")));
					bfd.setLdl_symbol(cursor.getString(cursor
							.getColumnIndex("ldlSign")));
					bfd.setRatio_symbol(cursor.getString(cursor
							.getColumnIndex("ratioSign")));
				}
			}
		}
		cursor.close();
		db.close();
		helper.close();
		return bfd;
	
	}

	/**
	 * Same last-match rule for urineW. The strip codes come back as ints, ready for subString.
	 */
	private UrineData showLastUrine(){
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = {"id","time","sg","ph","pro","glu","ket","bil","ubg","nit","leu","bld","vc","deviceid","isup","card","pswd","phone","idcardactived"};
		Cursor cursor  = db.query("urineW",columns,null,null,null,null,null);
		UrineData urine =null;
		if(cursor!=null && cursor.getCount()!=0){
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					urine = new UrineData();
					urine.setId(cursor.getInt(cursor.getColumnIndex("id")));
					urine.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
					urine.setSg(cursor.getFloat(cursor.getColumnIndex("sg")));
					urine.setPh(cursor.getFloat(cursor.getColumnIndex("ph")));
					urine.setPro(cursor.getInt(cursor.getColumnIndex("pro")));
					urine.setGlu(cursor.getInt(cursor.getColumnIndex("glu")));
					urine.setKet(cursor.getInt(cursor.getColumnIndex("ket")));
					urine.setBil(cursor.getInt(cursor.getColumnIndex("bil")));
					urine.setUbg(cursor.getInt(cursor.getColumnIndex("ubg")));
					urine.setNit(cursor.getInt(cursor.getColumnIndex("nit")));
					urine.setLeu(cursor.getInt(cursor.getColumnIndex("leu")));
					urine.setBld(cursor.getInt(cursor.getColumnIndex("bld")));
					urine.setVc(cursor.getInt(cursor.getColumnIndex("vc")));
					urine.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
					urine.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
					urine.setIccard(cursor.getString(cursor.getColumnIndex("card")));
					urine.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
				}
					
			}
		}
		cursor.close();
		db.close();
		helper.close();
		return urine;
	}

	/**
	 * Splits the hex form of the value into its first digit and the rest;
	 * 0x2d and 0x2b get a leading zero first.
	 */
	private String[] subString(int hz) {
		// 0x12d → "12d" → ["1", "2d"], and 0x2b → "2b" → "02b" → ["0", "2b"]. For 0 the hex text
		// is "0", so the second part is empty and no display branch matches.
		String d = Integer.toHexString(hz);
		if (d.equals("2d")) {
			d = "02d";
		} else if (d.equals("2b")) {
			d = "02b";
		}
		return new String[]{ d.substring(0, 1), d.substring(1) };
	}

	/**
	 * Takes the last row of nibpW in cursor order, without comparing the login-key column. It
	 * returns null only for an empty table.
	 */
	private NibpData showLastNibp() {
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from nibpW";
		Cursor cursor = db.rawQuery(sql, null);
		NibpData bp = null;
		if (cursor != null && cursor.getCount() != 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				bp = new NibpData();
				bp.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bp.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
				bp.setSbp(cursor.getInt(cursor.getColumnIndex("sbp")));
				bp.setDbp(cursor.getInt(cursor.getColumnIndex("dbp")));
				bp.setAbp(cursor.getInt(cursor.getColumnIndex("abp")));
				bp.setPr(cursor.getInt(cursor.getColumnIndex("pr")));
				bp.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
				bp.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
				bp.setIccard(cursor.getString(cursor.getColumnIndex("card")));
				bp.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
			}
		}
		cursor.close();
		db.close();
		helper.close();
		return bp;
	}

	/**
	 * Same last-match rule for bodyW. loadViewData also treats a row with an empty pp as missing.
	 */
	private BodyData showLastBody() {
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = { "id", "time", "height", "weight", "age", "sex",
				"gro", "imp", "fat", "muscle", "water", "skl", "ifat", "bmi",
				"bmr", "deviceid", "isup", "card", "pswd", "phone", "pp",
				"idcardactived", "wet", "kcal", "muscle_rate", "axWeight",
				"protein", "bodyAge", "bf_rate" };
		Cursor cursor = db.query("bodyW", columns, null, null, null, null,
				null);
		BodyData body = null;
		if (cursor != null && cursor.getCount() != 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					body = new BodyData();
					body.setId(cursor.getInt(cursor.getColumnIndex("id")));
					body.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
					body.setHeight(cursor.getInt(cursor
							.getColumnIndex("height")));
					body.setWeight(cursor.getDouble(cursor
							.getColumnIndex("weight")));
					body.setAge(cursor.getInt(cursor.getColumnIndex("age")));
					body.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
					body.setGro(cursor.getInt(cursor.getColumnIndex("gro")));
					body.setImp(cursor.getInt(cursor.getColumnIndex("imp")));
					body.setFat(cursor.getDouble(cursor.getColumnIndex("fat")));
					body.setMuscle(cursor.getDouble(cursor
							.getColumnIndex("muscle")));
					body.setWater(cursor.getDouble(cursor
							.getColumnIndex("water")));
					body.setSkl(cursor.getDouble(cursor.getColumnIndex("skl")));
					body.setIfat(cursor
							.getDouble(cursor.getColumnIndex("ifat")));
					body.setBmi(cursor.getDouble(cursor.getColumnIndex("bmi")));
					
					Log.e("tag", "bmr1111====" + cursor.getColumnIndex("bmr"));
					body.setBmr((cursor.getInt(cursor.getColumnIndex("bmr"))));
					body.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
					body.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
					body.setIccard(cursor.getString(cursor.getColumnIndex("card")));
					body.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
					body.setPp(cursor.getString(cursor.getColumnIndex("pp")));
					body.setWet(cursor.getDouble(cursor.getColumnIndex("wet")));
					body.setKcal(cursor.getDouble(cursor.getColumnIndex("kcal")));
					body.setMuscle_rate(cursor.getDouble(cursor
							.getColumnIndex("muscle_rate")));
					body.setAxWeight(cursor.getDouble(cursor
							.getColumnIndex("axWeight")));
					body.setProtein(cursor.getDouble(cursor
							.getColumnIndex("protein")));
					body.setPhysical_age(cursor.getDouble(cursor
							.getColumnIndex("bodyAge")));
					body.setBf_rate(cursor.getDouble(cursor
							.getColumnIndex("bf_rate")));
				}
			}
		}
		cursor.close();
		db.close();
		helper.close();
		return body;
	}

	/**
	 * Takes the last row of tempW in cursor order, without a login-key comparison. Here the time
	 * column maps to setTime rather than setSystemTime.
	 */
	private TempData showLastTemp() {
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = { "id", "time", "type", "state", "style", "isup",
				"temp", "deviceid", "card", "pswd", "phone", "idcardactived" };
		Cursor cursor = db.query("tempW", columns, null, null, null,
				null, null);
		TempData temp = null;
		if (cursor != null && cursor.getCount() != 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				temp = new TempData();
				temp.setId(cursor.getInt(cursor.getColumnIndex("id")));
				temp.setDeviceId(cursor
						.getInt(cursor.getColumnIndex("deviceid")));
				temp.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
				temp.setIccard(cursor.getString(cursor
						.getColumnIndex("card")));
				temp.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
				temp.setTemp(cursor.getFloat(cursor.getColumnIndex("temp")));
				temp.setType(cursor.getInt(cursor.getColumnIndex("type")));
				temp.setState(cursor.getInt(cursor.getColumnIndex("state")));
				temp.setStyle(cursor.getInt(cursor.getColumnIndex("style")));
				temp.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			}
		}
		cursor.close();
		db.close();
		helper.close();
		return temp;
	}

	/**
	 * Takes the last row of spo2W in cursor order, without a login-key comparison. The spo2 column
	 * fills vspo2, which the panel shows.
	 */
	private Spo2Data showLastSpo2() {
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = { "id", "time", "pr", "spo2", "deviceid", "isup",
				"path", "card", "pswd", "phone", "idcardactived" };
		Cursor cursor = db
				.query("spo2W", columns, null, null, null, null, null);

		Spo2Data spo2 = null;
		if (cursor != null && cursor.getCount() != 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				spo2 = new Spo2Data();
				spo2.setId(cursor.getInt(cursor.getColumnIndex("id")));
				spo2.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
				spo2.setPr(cursor.getInt(cursor.getColumnIndex("pr")));
				spo2.setVspo2(cursor.getInt(cursor.getColumnIndex("spo2")));
				spo2.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
				spo2.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
				spo2.setPath(cursor.getString(cursor.getColumnIndex("path")));
				spo2.setIccard(cursor.getString(cursor.getColumnIndex("card")));
				spo2.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
			}
		}
		cursor.close();
		db.close();
		helper.close();
		return spo2;
	}

    private void initRecyclerData() {
        // Loads news items for the grid. A count of zero writes a "no more" note into infoMore.
        // The items, however many there are, are collected off the main thread and then handed to
        // a new CascadeFlowAdapter on the main looper, after which the click listener is attached.
        final List<CaseData.DataBean> mList = new ArrayList<>();
        Request.Builder builder = new Request.Builder();
        HttpUrl httpUrl = HttpUrl.parse("https://manage.example/YkyConroller/YkyZx.do");
        HttpUrl.Builder httpbuilder = httpUrl.newBuilder();
        httpUrl = httpbuilder.build();
        builder.url(httpUrl);
        HDUrl.getInformation(builder, new OkHttpCallBack<Object>() {

            @Override
            public void onSuccess(Object successData) {
                Log.e("tag", "请求成功");

                CaseData mCaseData = (CaseData)successData;

                if (mCaseData.getCount()==0){
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            infoMore.setText("暂无更多咨询");

                        }
                    });
                }
                for (int i = 0; i < mCaseData.getData().size(); i++) {
                    CaseData.DataBean  mDataBean = mCaseData.getData().get(i);

                    mList.add(mDataBean);
                }

                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        healthSchoolAdapter = new CascadeFlowAdapter(mContext, mList);
                        cascRecycler.setAdapter(healthSchoolAdapter);
                        initRecyclerClick(mList);
                    }
                });
            }

            @Override
            public void onError(int code, String errorMsg) {
                Log.e("tag", "请求失败");
            }
        });
    }

    /**
     * Item clicks open the login page when logged out, and otherwise page 74 with the item id as
     * the FilterObj flag. The list passed in must be the adapter's list so that positions line up.
     */
    public void initRecyclerClick(final List<CaseData.DataBean> list) {
        healthSchoolAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                if (!HDUrl.isFastClick()) {
                    if (!isLogin) {
                        mAif.showPage(-1, 5, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    } else {
                        Log.e("tag", "咨询item的点击事件" + position);
                        FilterObj filterObj = new FilterObj();
                        filterObj.setFlag(list.get(position).getId());
                        mAif.showPage(-1, 74, -1, filterObj, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                }
            }
        });
    }

    /**
     * Binds every view and listener once per onCreateView: the two-column grid, the search box,
     * the tiles, the eight result panels with their fields, the carousel and the ticker. aHandler
     * and loadViewData assume all of these are set.
     */
    private void init(View view) {

        // 瀑布流布局
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        cascRecycler = (RecyclerView) view.findViewById(R.id.main_cascade_flow);
        //高度固定
        cascRecycler.setHasFixedSize(true);
        cascRecycler.setNestedScrollingEnabled(false);
        cascRecycler.setLayoutManager(staggeredGridLayoutManager);

        infoMore = (TextView) view.findViewById(R.id.info_more);
        versionMeaageTips = (TextView) view.findViewById(R.id.version_meaage_tips);
        infoMore.setOnClickListener(this);

        //**********************相关模块点击效果*********************************//

        //动态血压
        main_tv_dynamicpressure = (RelativeLayout) view.findViewById(R.id.main_tv_dynamicpressure);
        main_tv_dynamicpressure.setOnClickListener(this);

        avatarImg = (CircleImg) view.findViewById(R.id.main_iv_avatarImg);
        avatarImg.setOnClickListener(this);
        //search页面控件
        homeSearch = (EditText) view.findViewById(R.id.search_home);
        homeDisplay = (ScrollView) view.findViewById(R.id.home_display);
        searchHomeCancel = (TextView) view.findViewById(R.id.search_home_cancel);
        searchHomeCancel.setOnClickListener(this);

        homeSearchList = (RecyclerView) view.findViewById(R.id.home_search_list);
        homeSearchList.setVisibility(View.GONE);
        homeDisplay.setVisibility(View.VISIBLE);

        //防止获取焦点
        homeSearch.clearFocus();
        // Focus switches the page into search mode: the cancel button and the result list appear
        // and the home content is hidden. editStatus follows the focus.
        homeSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocuse) {
                if (hasFocuse) {//获取焦点
                    Log.e("tag", "11111111111111111111111");
                    Log.e("tag", "点击了搜索框");
                    searchHomeCancel.setVisibility(View.VISIBLE);
                    homeDisplay.setVisibility(View.GONE);

                    homeSearchList.setVisibility(View.VISIBLE);
                    editStatus = 2;
                } else {//失去焦点
                    Log.e("tag", "22222222222222222222222");
                    editStatus = 1;
                }
            }
        });
        //当前键盘点击搜索
        homeSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action shows a progress dialog, hides the keyboard, starts
                // the request and clears the old results right away. The request's results are
                // posted to the main looper, so they arrive after this clear.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mProgressDialog == null)
                        mProgressDialog = new ProgressDialog(mContext);
                    mProgressDialog.setMessage(mContext.getResources().getString(R.string.dialog_load_data));
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.show();
                    //隐藏软键盘
                    hintKeyBoard();
                    //初始化适配器方法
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

        // 健康档案
        ((RelativeLayout) view.findViewById(R.id.main_tv_safety)).setOnClickListener(this);
        // 健康数据
        ((RelativeLayout) view.findViewById(R.id.main_tv_healthData)).setOnClickListener(this);
        // 检测数据
        ((RelativeLayout) view.findViewById(R.id.main_tv_readData)).setOnClickListener(this);
        // 健康学堂
        ((RelativeLayout) view.findViewById(R.id.main_tv_healthSchool)).setOnClickListener(this);
        // 个人中心
        ((RelativeLayout) view.findViewById(R.id.main_tv_userInfo)).setOnClickListener(this);

        // This listener replaces the onClick(this) one set above. The dynamic-pressure tile
        // therefore opens page 61 with flag 1 directly, without onClick's login and network
        // checks.
        main_tv_dynamicpressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    filterObj = new FilterObj();
                    filterObj.setFlag(1);
                    mAif.showPage(99, 61, -1,
                            filterObj, -1, MAnimation.push_left_in,
                            MAnimation.push_left_out);
                }
            }
        });

        // 时间
        dataTime = (TextView) view.findViewById(R.id.main_view_time);
        // 名字
        tv_name = (TextView) view.findViewById(R.id.main_tv_userName);
        // 年龄
        tv_old = (TextView) view.findViewById(R.id.main_tv_year);
        // 身高
        tv_height = (TextView) view.findViewById(R.id.main_tv_height);
        // 体重
        tv_weight = (TextView) view.findViewById(R.id.main_tv_weight);
        //消息
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(-1, 5, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                } else {
                    mAif.showPage(-1, 63, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });
        // 标题栏右侧
        TextView tv_bar_right = (TextView) view.findViewById(R.id.tv_bar_right);
        ImageView iv_filter = (ImageView) view.findViewById(R.id.iv_share);
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    //自定义分享布局
                    showShare();
                }
            }
        });

        // The eight panels the handlers toggle. For each reading exactly one of them is made
        // visible.
        ecgView = view.findViewById(R.id.in_ecg);
        gluView = view.findViewById(R.id.in_glu);
        spo2View = view.findViewById(R.id.in_spo2);
        bodyView = view.findViewById(R.id.in_body);
        urineView = view.findViewById(R.id.in_urine);
        nibpView = view.findViewById(R.id.in_nibp);
        bfdView = view.findViewById(R.id.in_bdf);
        tempView = view.findViewById(R.id.in_temp);

        ecg_text = (TextView) ecgView.findViewById(R.id.view_ecg_data);
        glu_text = (TextView) gluView.findViewById(R.id.view_glu_data);
        //血氧
        spo2_bmp = (TextView) spo2View.findViewById(R.id.spo2_bmp);
        spo2_xybhd = (TextView) spo2View.findViewById(R.id.spo2_xybhd);
        //尿常规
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

        //血压
        nibp_h = (TextView) nibpView.findViewById(R.id.nibp_h);
        nibp_l = (TextView) nibpView.findViewById(R.id.nibp_l);
        nibp_ml = (TextView) nibpView.findViewById(R.id.nibp_ml);

        //血脂
        bdf_tc = (TextView) bfdView.findViewById(R.id.bdf_tc);
        bdf_tg = (TextView) bfdView.findViewById(R.id.bdf_tg);
        bdf_hdl_c = (TextView) bfdView.findViewById(R.id.bdf_hdl_c);
        bdf_ldl_c = (TextView) bfdView.findViewById(R.id.bdf_ldl_c);
        bdf_ratio = (TextView) bfdView.findViewById(R.id.bdf_ratio);

        //体成分数据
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

        //温度
        temp_temp = (TextView) tempView.findViewById(R.id.temp_text);

        //动态血糖
        main_tv_dynamicsugar = (RelativeLayout) view.findViewById(R.id.main_tv_dynamicsugar);
        main_tv_dynamicsugar.setOnClickListener(this);
        //动态心电
        main_tv_dynamicecg = (RelativeLayout) view.findViewById(R.id.main_tv_dynamicecg);
        main_tv_dynamicecg.setOnClickListener(this);


        //banner数据
        // 初始化banner
        mMZBanner = (MZBannerView) view.findViewById(R.id.banner);
        // Carousel clicks read the banner at the same position in msgBannerList1 and open page 61
        // with flag 2 and the banner's URL as tag.
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {

            @Override
            public void onPageClick(View view, int position) {

                if (!HDUrl.isFastClick()) {

                    Log.e("tag", "banner_url====" + msgBannerList1.get(position).getBanner_url());
                    filterObj = new FilterObj();
                    filterObj.setFlag(2);
                    filterObj.setTag(msgBannerList1.get(position).getBanner_url());
                    mAif.showPage(99, 61, -1,
                            filterObj, -1, MAnimation.push_left_in,
                            MAnimation.push_left_out);
                }
            }
        });
        mMZBanner.setIndicatorVisible(true);
        mMZBanner.setCanLoop(true);
        //banner的切换时间
        mMZBanner.setDelayedTime(6000);

        tvBanner = (TextBannerView) view.findViewById(R.id.tv_banner);
    }

    /**
     * 处理数据
     */
    private void saveGlu(GluData data) {
        // Opens a writable handle on "telroniaW" with version 27 on every call. The row is inserted
        // before any upload is tried, so a reading is kept while logged out or offline.
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION)
                .getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("time", data.getSystemTime());
        values.put("glu", data.getGlu());
        values.put("deviceid", data.getDeviceId());
        values.put(where, icCard);
        values.put("pswd", data.getPwd());
        values.put("isup", "-1");
        values.put("type", type);

        db.insert("gluW", null, values);
        db.close();
        //判断是否登录
        if (isLogin && Tools.checkNet(mContext)) {
            checkNetwork(mContext);
            if (!checkNetwork(mContext)) {
                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "数据上传失败请检查网络", Toast.LENGTH_LONG).show();
                    }
                });
            }
            HttpRequestTool.httpGlu(data, mContext, mHandler, userInfoBean);
        }
    }

    /**
     * Same insert-then-upload pattern as saveGlu, without a password column. Uploading needs
     * isLogin and Tools.checkNet.
     */
    private void saveUrine(UrineData data) {
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION)
                .getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", data.getSystemTime());
        values.put("sg", data.getSg());
        values.put("ph", data.getPh());
        values.put("pro", data.getPro());
        values.put("glu", data.getGlu());
        values.put("ket", data.getKet());
        values.put("bil", data.getBil());
        values.put("ubg", data.getUbg());
        values.put("nit", data.getNit());
        values.put("leu", data.getLeu());
        values.put("bld", data.getBld());
        values.put("vc", data.getVc());
        values.put("deviceid", data.getDeviceId());
        values.put(where, icCard);
        values.put("type", type);
        values.put("isup", "-1");

        db.insert("urineW", null, values);
        db.close();
        //判断是否登录
        if (isLogin && Tools.checkNet(mContext)) {
            HttpRequestTool.httpUrine(data, mContext, mHandler);
        }
    }

    /**
     * Besides inserting the bodyW row, it copies the new weight into the iccard row that matches
     * the current login key, so the next loadViewData shows it in the header.
     */
    private void saveBody(BodyData data) {
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION).getWritableDatabase();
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
        cv.put(where, icCard);
        cv.put("type", type);
        cv.put("isup", "-1");
        db.insert("bodyW", null, cv);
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

    /**
     * Lipid values are stored as text with the ".00" pattern: 0.5 becomes ".50" and 4.5 becomes
     * "4.50". The sign strings are stored alongside for showLastBFD.
     */
    private void saveBF(BloodfatData data) {
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION).getWritableDatabase();
        ContentValues cv = new ContentValues();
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
        db.close();

        if (isLogin) {
            if (Tools.checkNet(mContext)) {
                HttpRequestTool.httpBDF(data, mContext, mHandler, userInfoBean);
            }
        }
    }

    /**
     * After the row is inserted, FileTool writes the waveform file at data.getPath(). When logged
     * in, the upload always runs; a failed checkNetwork only adds a toast first.
     */
    private void saveEcg(EcgData data) {
        Log.e("tb", "where====" + where + "\nicCard====" + icCard);
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("time", data.getSystemTime());
        cv.put("path", data.getPath());
        cv.put("hr", data.getHr());
        cv.put("deviceid", data.getDeviceId());
        cv.put(where, icCard);
        cv.put("type", type);
        cv.put("isup", "-1");
        db.insert("ecgW", null, cv);
        db.close();

        new FileTool().createEcgDatas(mContext, data,
                data.getPath());

        if (isLogin) {
            checkNetwork(mContext);
            boolean isNet = checkNetwork(mContext);
            if (!isNet) {
                Handler mHandler = new Handler(mContext.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,
                                "数据上传失败请检查网络", Toast.LENGTH_LONG).show();
                    }
                });

            }

            HttpRequestTool.httpEcg(data, mContext,
                    mHandler);
        }
    }

    /**
     * Stores getSpo2 in the spo2 column, then writes the data file at data.getPath() through
     * FileTool.createDatas before any upload.
     */
    private void saveSpo2(Spo2Data data) {
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION).getWritableDatabase();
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
        db.close();

        new FileTool().createDatas(mContext, data,
                data.getPath());
        if (isLogin) {
            if (Tools.checkNet(mContext)) {
                HttpRequestTool.httpSpo2(data, mContext,
                        mHandler);
            }
        }
    }

    /**
     * The reading's own type goes to "type" and the login type to "loginType". Unlike the other
     * save methods, isup is stored as the int -1.
     */
    private void saveTemp(TempData data) {
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(where, icCard);
        cv.put("time", data.getTime());
        cv.put("style", data.getStyle());
        cv.put("state", data.getState());
        cv.put("type", data.getType());
        cv.put("temp", data.getTemp());
        cv.put("deviceid", data.getDeviceId());
        cv.put("loginType", type);
        cv.put("isup", -1);
        db.insert("tempW", null, cv);
        db.close();

        if (isLogin) {
            if (Tools.checkNet(mContext)) {
                HttpRequestTool.httpTemp(data, mContext,
                        mHandler);
            }
        }

    }

    /**
     * Same insert-then-upload pattern: sbp, dbp, abp, pr and the password go into nibpW under the
     * current login key.
     */
    private void saveNibp(NibpData data) {
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION).getWritableDatabase();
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
        db.close();

        if (isLogin) {
            if (Tools.checkNet(mContext)) {
                HttpRequestTool.httpNibp(data, mContext,
                        mHandler);
            }
        }
    }

	/**
	 * Reloads the login state, then the page. userInfoBean, type, icCard, where and isLogin come
	 * from Tools. When logged in, the matching iccard row fills the name, age, height, weight,
	 * gender and avatar; otherwise placeholders show. The last device type comes from typeW, or
	 * from the "typedata" preference when that table is empty, and starts at 10 when no row
	 * matches. The matching showLast method then fills that type's panel.
	 */
	private void loadViewData() {
		
		SharedPreferences preferences1 = mContext.getSharedPreferences("isLogin",
				Activity.MODE_PRIVATE);
		Log.e("tag", "isLogin" + preferences1.getAll());
		if (preferences1 != null) {
			userInfoBean = Tools.getLoginUser(mContext);
			this.type = Tools.getLoginType(mContext);
			icCard = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
			where = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
			isLogin = userInfoBean.isLogin();
		} else {
			isLogin = false;
			icCard = "130132";
		}

		if (isLogin) {
			DatabaseHelper databaseHelper = new DatabaseHelper(mContext,
					"telroniaW", 27);
			SQLiteDatabase database = databaseHelper.getReadableDatabase();
			String[] column = { "id", "card", "birthday", "weight", "height",
					"name", "gender", "pswd", "crowd", "tall",
					"iccardactived", "imgpath", "phone", "idcardactived" };
			Cursor cursorPer = database.query("iccard", column, null, null,
					null, null, null);
			cursorPer.moveToFirst();
			while (!cursorPer.isAfterLast()) {
				String userCard = cursorPer
						.getString(cursorPer.getColumnIndex(where));
				Log.e("tag", "userCard====" + (userCard));
				Log.e("tag", "icCard====" + (icCard));
				// A null icCard ends the whole method after closing the cursor and database, so no
				// type panel is drawn either.
				if (icCard == null) {
					cursorPer.close();
					database.close();
					databaseHelper.close();
					return;
				}
				if (icCard.equals(userCard)) {
					Log.e("tag",
							"img11======" + cursorPer.getColumnIndex("imgpath"));
					downUrl = cursorPer
							.getString(cursorPer.getColumnIndex("imgpath"));
					userOld = cursorPer
							.getString(cursorPer.getColumnIndex("birthday"));
					userGender = cursorPer.getInt(cursorPer
							.getColumnIndex("gender"));
					userName = cursorPer
							.getString(cursorPer.getColumnIndex("name"));
					userHeight = cursorPer
							.getString(cursorPer.getColumnIndex("height"));
					userWeiht = cursorPer
							.getString(cursorPer.getColumnIndex("weight"));
					userInfoBody = new UserInfo(userOld, userHeight,
							String.valueOf(userGender));
					// A birthday that fails to parse leaves old at its previous value, and that
					// value is what tv_old shows.
					try {
						old = Tools.getAge(Tools.parse(userOld));
					} catch (Exception e) {
						e.printStackTrace();
					}
					tv_name.setText(userName);
					// 标准体重 = 身高 - 105，上下浮动 10%
					femaleStandardMax = 0.1 * (convertToDouble(userHeight, 1.0) - 105.0) + (convertToDouble(userHeight, 1.0) - 105.0);
					femaleStandardMin = (convertToDouble(userHeight, 1.0) - 105.0) - 0.1 * (convertToDouble(userHeight, 1.0) - 105.0);
					tv_height.setText("身高 " + userHeight + "cm   ");
					Log.e("tag", "userHeightText====" + (userHeight));
					if (userWeiht != null && !TextUtils.isEmpty(userWeiht)) {
						tv_weight.setText("体重 " + userWeiht + "kg   ");
					} else {
						tv_weight.setText("体重 --kg   ");
					}
					tv_old.setText("年龄 " + old + "岁   ");
					Log.e("tag", "imageDown===" + downUrl);
					// A stored imgpath takes priority. Otherwise the gender placeholder is applied
					// only when onShowPortrait found no picture, so an avatar already loaded by
					// Glide is not overwritten.
					if (downUrl != null && !downUrl.equals("")) {
						ImageLoader.getInstance().loadImage(downUrl,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri,
																View view, FailReason failReason) {
										Toast.makeText(mContext, "加载失败",
												Toast.LENGTH_LONG).show();
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										Log.e("tag", "avatarImg111===" + loadedImage);
										avatarImg.setImageBitmap(loadedImage);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}
								});

					} else {
						if (userGender == 2) {
							if (user_picpath == null || user_picpath.equals("")
									|| TextUtils.isEmpty(user_picpath)) {
								avatarImg.setImageDrawable(mContext
										.getResources().getDrawable(
												R.drawable.lady));
							}
						}else if (userGender == 1){
							if (user_picpath == null || user_picpath.equals("")
									|| TextUtils.isEmpty(user_picpath)) {
								avatarImg.setImageDrawable(mContext
										.getResources().getDrawable(
												R.drawable.man));
							}
						}
						
					}

				}
				cursorPer.moveToNext();
			}
			cursorPer.close();
			database.close();
			databaseHelper.close();
			
		}else if (!isLogin) {
			tv_name.setText("请登录");
			tv_old.setText("");
			tv_height.setText("");
			tv_weight.setText("");
			avatarImg.setImageResource(R.drawable.default_head_img);
		}

		int userType = 10;
		DatabaseHelper databaseHelper1 = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase database1 = databaseHelper1
				.getReadableDatabase();
		String[] column1 = { "id", "type", "card", "phone", "idcardactived" };
		Cursor cursorPer2 = database1.query("typeW", column1,
				null, null, null, null, null);

		if (cursorPer2.getCount() != 0 && cursorPer2 != null) {
			cursorPer2.moveToFirst();
			while (!cursorPer2.isAfterLast()) {
				String userCard = cursorPer2.getString(cursorPer2
						.getColumnIndex(where));
				if (icCard.equals(userCard)) {
					userType = cursorPer2.getInt(cursorPer2
							.getColumnIndex("type"));
				}
				cursorPer2.moveToNext();
			}
		} else {
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("typedata", Activity.MODE_PRIVATE);
			userType = sharedPreferences.getInt("type", 0);
		}
		cursorPer2.close();
		database1.close();
		databaseHelper1.close();

		// When the chosen type has no stored reading, most branches fall back to the ECG panel
		// showing "--" and the current time. Temperature instead keeps its own panel with "--". A
		// type with no case leaves the panels as they are.
		switch (userType) {
		case 2:
			EcgData ecgData = showLastEcg();
			if (ecgData != null) {
				ecgView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				if (ecgData.getHr() >= 60 && ecgData.getHr() <= 100) {
					if (ecgData.getHr() >= 60 && ecgData.getHr() <= 100) {
						ecg_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
				} else {
					ecg_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				ecg_text.setText(String.valueOf(ecgData.getHr()));
				Log.e("tag", "ecg_text111222======" + ecgData.getHr());

				Log.e("tb", "再次加载心电数据");
				// 心电数据时间以秒为单位
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				// The stored ECG time is multiplied by 1000 before formatting, so it is treated as
				// seconds, and it is shown with seconds.
				Date d = new Date(ecgData.getSystemTime() * 1000L);

				dataTime.setText(sdf.format(d));

			} else {

				ecgView.setVisibility(View.VISIBLE);
				ecg_text.setText("--");
				Log.e("tag", "ecg_text111-----" );

				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
				gluView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);

			}
			break; // 心电

		case 6:

			GluData gluData = showLastGlu();
			if (gluData != null) {
				gluView.setVisibility(View.VISIBLE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				float glu = gluData.getGlu();


				if (glu <= 11.1 && glu >= 3.9) {
					glu_text.setTextColor(mActivity.getResources()
							.getColor(R.color.shouye_info_number));
				} else if (glu > 11.1||glu<3.9) {
					glu_text.setTextColor(mActivity.getResources()
							.getColor(R.color.abnormal_color));
				}
				// 将float类型格式化, .1 保留一位小数,四舍五入
				glu_text.setText(String.format("%.1f", glu));
				// 格式化数据时间
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(gluData.getSystemTime());
				dataTime.setText(sdf.format(d));

			} else {
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.VISIBLE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				ecg_text.setText("--");
				Log.e("tag", "ecg_text2222-----" );
				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			}

			break; // 血糖

		case 12:

			UrineData urineData = showLastUrine();
			if (urineData != null) {
				urineView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);

				ur_sg.setText(urineData.getSg() + "");

				if ((urineData.getSg() < 1.01) || (urineData.getSg() > 1.03)) {
					ur_sg.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
				} else if ((urineData.getSg() >= 1.01)
						&& (urineData.getSg() <= 1.03)) {
					ur_sg.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				}

				if ((urineData.getPh() < 4.5) || (urineData.getPh() > 8.0)) {
					urine_ph.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
				} else if ((urineData.getPh() >= 4.5)
						&& (urineData.getPh() <= 8.0)) {
					urine_ph.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				}
				urine_ph.setText(urineData.getPh() + "");

				String[] proArry = subString(urineData.getPro());

				if (proArry[0].equals("1") && proArry[1].equals("2d")) {
					uri_pro.setText(" —");
					uri_pro.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (proArry[0].equals("0") && proArry[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_pro.setText(" +-");
				} else if (proArry[0].equals("1") && proArry[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_pro.setText(" +1");
				} else if (proArry[0].equals("2") && proArry[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_pro.setText(" +2");
				} else if (proArry[0].equals("3") && proArry[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_pro.setText(" +3");
				} else if (proArry[0].equals("4") && proArry[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_pro.setText(" +4");
				}

				String[] gluArry = subString(urineData.getGlu());
				if (gluArry[0].equals("1") && gluArry[1].equals("2d")) {
					uri_glu.setText(" —");
					uri_glu.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (gluArry[0].equals("0") && gluArry[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_glu.setText(" +-");
				} else if (gluArry[0].equals("1") && gluArry[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_glu.setText(" +1");
				} else if (gluArry[0].equals("2") && gluArry[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_glu.setText(" +2");
				} else if (gluArry[0].equals("3") && gluArry[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_glu.setText(" +3");
				} else if (gluArry[0].equals("4") && gluArry[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_glu.setText(" +4");
				}

				String[] ketArry = subString(urineData.getKet());
				if (ketArry[0].equals("1") && ketArry[1].equals("2d")) {
					uri_ket.setText(" —");
					uri_ket.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (ketArry[0].equals("0") && ketArry[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ket.setText(" +-");
				} else if (ketArry[0].equals("1") && ketArry[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ket.setText(" +1");
				} else if (ketArry[0].equals("2") && ketArry[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ket.setText(" +2");
				} else if (ketArry[0].equals("3") && ketArry[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ket.setText(" +3");
				} else if (ketArry[0].equals("4") && ketArry[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ket.setText(" +4");
				}

				String[] bilArry = subString(urineData.getBil());
				if (bilArry[0].equals("1") && bilArry[1].equals("2d")) {
					uri_bil.setText(" —");
					uri_bil.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (bilArry[0].equals("0") && bilArry[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bil.setText(" +-");
				} else if (bilArry[0].equals("1") && bilArry[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bil.setText(" +1");
				} else if (bilArry[0].equals("2") && bilArry[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bil.setText(" +2");
				} else if (bilArry[0].equals("3") && bilArry[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bil.setText(" +3");
				} else if (bilArry[0].equals("4") && bilArry[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bil.setText(" +4");
				}

				String[] ubgArry = subString(urineData.getUbg());
				if (ubgArry[0].equals("1") && ubgArry[1].equals("2d")) {
					uri_ubg.setText(" —");
					uri_ubg.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (ubgArry[0].equals("0") && ubgArry[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ubg.setText(" +-");
				} else if (ubgArry[0].equals("1") && ubgArry[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ubg.setText(" +1");
				} else if (ubgArry[0].equals("2") && ubgArry[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ubg.setText(" +2");
				} else if (ubgArry[0].equals("3") && ubgArry[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ubg.setText(" +3");
				} else if (ubgArry[0].equals("4") && ubgArry[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ubg.setText(" +4");
				}
				String[] nitArry = subString(urineData.getNit());
				if (nitArry[0].equals("1") && nitArry[1].equals("2d")) {
					uri_nit.setText(" —");
					uri_nit.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (nitArry[0].equals("0") && nitArry[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_nit.setText(" +-");
				} else if (nitArry[0].equals("1") && nitArry[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_nit.setText(" +");
				} else if (nitArry[0].equals("2") && nitArry[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_nit.setText(" +2");
				} else if (nitArry[0].equals("3") && nitArry[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_nit.setText(" +3");
				} else if (nitArry[0].equals("4") && nitArry[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_nit.setText(" +4");
				}
				String[] bldArry = subString(urineData.getBld());
				if (bldArry[0].equals("1") && bldArry[1].equals("2d")) {
					uri_bld.setText(" —");
					uri_bld.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (bldArry[0].equals("0") && bldArry[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bld.setText(" +-");
				} else if (bldArry[0].equals("1") && bldArry[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bld.setText(" +1");
				} else if (bldArry[0].equals("2") && bldArry[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bld.setText(" +2");
				} else if (bldArry[0].equals("3") && bldArry[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bld.setText(" +3");
				} else if (bldArry[0].equals("4") && bldArry[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bld.setText(" +4");
				}

				String[] leuArry = subString(urineData.getLeu());
				if (leuArry[0].equals("1") && leuArry[1].equals("2d")) {
					uri_leu.setText(" —");
					uri_leu.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (leuArry[0].equals("0") && leuArry[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_leu.setText(" +-");
				} else if (leuArry[0].equals("1") && leuArry[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_leu.setText(" +1");
				} else if (leuArry[0].equals("2") && leuArry[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_leu.setText(" +2");
				} else if (leuArry[0].equals("3") && leuArry[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_leu.setText(" +3");
				} else if (leuArry[0].equals("4") && leuArry[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_leu.setText(" +4");
				}

				String[] vcArry = subString(urineData.getVc());
				if (vcArry[0].equals("1") && vcArry[1].equals("2d")) {
					uri_vc.setText(" —");
					uri_vc.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (vcArry[0].equals("0") && vcArry[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_vc.setText(" +-");
				} else if (vcArry[0].equals("1") && vcArry[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_vc.setText(" +1");
				} else if (vcArry[0].equals("2") && vcArry[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_vc.setText(" +2");
				} else if (vcArry[0].equals("3") && vcArry[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_vc.setText(" +3");
				} else if (vcArry[0].equals("4") && vcArry[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_vc.setText(" +4");
				}
				// 格式化数据时间
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(urineData.getSystemTime());
				dataTime.setText(sdf.format(d));

			} else {
				ecgView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);

				ecg_text.setText("--");
				Log.e("tag", "ecg_text444-----" );
				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
				urineView.setVisibility(View.GONE);

			}

			break; // 尿常规

		case 5:
			TempData tempData = showLastTemp();
			if (tempData != null) {
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.VISIBLE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);

				if ((tempData.getTemp() < 36.1) || (tempData.getTemp() > 37.0)) {
					temp_temp.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
				} else if (tempData.getTemp() >= 36.1
						&& tempData.getTemp() <= 37.0) {
					temp_temp.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				}

				temp_temp.setText(String.valueOf(tempData.getTemp()));

				long systemTime = tempData.getTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));

			} else {
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.VISIBLE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				temp_temp.setText("--");
				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			}

			break; // 体温
		case 10:
			BodyData bodyData = showLastBody();
			// A body row whose pp is empty counts as missing and takes the fallback branch.
			if (bodyData != null && !TextUtils.isEmpty(bodyData.getPp())) {
				bodyView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				if (bodyData.getPp().equals("1")) {
					// 体质指数BMI，正常范围18.5 ～23.9之间
					double bmi = bodyData.getBmi();
					if ((bmi <= 18.4) || (bmi >= 24.0)) {
						body_bmi.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (bmi >= 18.5 && bmi <= 23.9) {
						body_bmi.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					String bmrValue = bodyData.getBmr() + "";
					Log.e("tag", "bmrValue=====" + bmrValue);
					body_bmi.setText("" + bodyData.getBmi());
					body_bmr.setText(bmrValue);
					// 体重的正常范围
					double weight = bodyData.getWeight();

					femaleStandardMax = 0.1 * (convertToDouble(userHeight, 1.0) - 105.0) + (convertToDouble(userHeight, 1.0) - 105.0);
					femaleStandardMin = (convertToDouble(userHeight, 1.0) - 105.0) - 0.1 * (convertToDouble(userHeight, 1.0) - 105.0);
					if (weight > femaleStandardMax || weight < femaleStandardMin) {
						body_weight.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (weight >= femaleStandardMin && weight <= femaleStandardMax) {
						body_weight.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_weight.setText("" + bodyData.getWeight());
					body_fat.setText("" + bodyData.getFat());
					// 内脏脂肪的正常范围
					double ifat = bodyData.getIfat();
					if (ifat < 1 || ifat > 9) {
						body_ifat.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (ifat >= 1 && ifat <= 9) {
						body_ifat.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_ifat.setText("" + bodyData.getIfat());
					body_nuscle.setText("" + bodyData.getMuscle());
					// 骨骼肌的正常范围
					double skl = bodyData.getSkl();
					if (userGender == 2 && skl <= 1.7 || userGender == 2 && skl >= 3.2) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (userGender == 1 && skl <= 2.3 || userGender == 1 && skl >= 4.1) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_skl.setText("" + bodyData.getSkl());
					body_watter.setText("" + bodyData.getWater());

					long systemTime = bodyData.getSystemTime();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date d = new Date(systemTime);
					dataTime.setText(sdf.format(d));

					body_axWeight.setText("" + bodyData.getAxWeight());
					double axWeight = bodyData.getAxWeight();
					if (axWeight >= 41.6 && axWeight <= 50.8) {
						body_axWeight.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (axWeight < 41.6 || axWeight > 50.8) {
						body_axWeight.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					}
					// 体脂率的正常范围
					double bf_rate = bodyData.getBf_rate();
					if (userGender == 2 && bf_rate <= 17.9 || userGender == 2 && bf_rate >= 28.1) {
						body_bf_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 2 && bf_rate > 17.9 && bf_rate < 28.1) {
						body_bf_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (userGender == 1 && bf_rate <= 10.0 || userGender == 1 && bf_rate >= 20.0) {
						body_bf_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 1 && bf_rate > 10.0 && bf_rate < 20.0) {
						body_bf_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_bf_rate.setText("" + bodyData.getBf_rate());
					body_kcal.setText("" + bodyData.getKcal());
					body_physical_age.setText("" + bodyData.getPhysical_age());
					// 肌肉率的正常范围
					double muscle_rate = bodyData.getMuscle_rate();
					if (userGender == 2 && muscle_rate <= 24.9 || userGender == 2 && muscle_rate >= 30.1) {
						body_muscle_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 2 && muscle_rate > 24.9 && muscle_rate < 30.1) {
						body_muscle_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (userGender == 1 && muscle_rate <= 30.9 || userGender == 1 && muscle_rate >= 39.1) {
						body_muscle_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 1 && muscle_rate > 30.9 && muscle_rate < 39.1) {
						body_muscle_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_muscle_rate.setText("" + bodyData.getMuscle_rate());
					// 蛋白质的正常范围
					double protein = bodyData.getProtein();
					if (protein <= 15.0 || protein >= 21.0) {
						body_protein.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (protein > 15.0 && protein < 21.0) {
						body_protein.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_protein.setText("" + bodyData.getProtein());
					// 水分率的正常范围
					double wet = bodyData.getWet();
					if (userGender == 2 && wet >= 48.1 && wet <= 52.9) {
						body_wet.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (userGender == 2 && wet >= 53.0 || userGender == 2 && wet <= 48.0) {
						body_wet.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 1 && wet >= 52.3 && wet <= 57.0) {
						body_wet.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (userGender == 1 && wet >= 57.1 || userGender == 1 && wet <= 52.2) {
						body_wet.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					}
					body_wet.setText("" + bodyData.getWet());

				} else if (bodyData.getPp().equals("2")) {
					double bmi = bodyData.getBmi();
					if (bmi >= 2.5 && bmi < 18.4 || bmi >= 24.0 && bmi <= 99.0) {
						body_bmi.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					}
					if (bmi >= 18.5 && bmi <= 23.9 ) {
						body_bmi.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					String bmrValue = bodyData.getBmr() + "";
					Log.e("tag", "bmrValue11=====" + bmrValue);
					body_bmi.setText("" + bodyData.getBmi());
					body_bmr.setText(bmrValue);
					// 体重的正常范围
					double weight = bodyData.getWeight();
					femaleStandardMax = 0.1 * (convertToDouble(userHeight, 1.0) - 105.0) + (convertToDouble(userHeight, 1.0) - 105.0);
					femaleStandardMin = (convertToDouble(userHeight, 1.0) - 105.0) - 0.1 * (convertToDouble(userHeight, 1.0) - 105.0);
					if (weight > femaleStandardMax || weight < femaleStandardMin) {
						body_weight.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (weight <= femaleStandardMax && weight >= femaleStandardMin) {
						body_weight.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_weight.setText("" + bodyData.getWeight());
					body_fat.setText("" + bodyData.getFat());
					// 内脏脂肪的正常范围
					double ifat = bodyData.getIfat();
					if (ifat < 1 || ifat > 9) {
						body_ifat.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (ifat >= 1 && ifat <= 9) {
						body_ifat.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_ifat.setText("" + bodyData.getIfat());
					body_nuscle.setText(":" + String.format("%.2f", bodyData.getMuscle()));
					// 骨骼肌的正常范围
					double skl = bodyData.getSkl();
					if (userGender == 2 && skl <= 1.7 || userGender == 2 && skl >= 3.2) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (userGender == 1 && skl <= 2.3 || userGender == 1 && skl >= 4.1) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 1 && skl>2.3 && skl <4.1) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_skl.setText("" + bodyData.getSkl());
					body_watter.setText("" + bodyData.getWater());

					long systemTime = bodyData.getSystemTime();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date d = new Date(systemTime);
					dataTime.setText(sdf.format(d));

				}

			} else {
				bodyView.setVisibility(View.GONE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.VISIBLE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				ecg_text.setText("--");
				Log.e("tag", "ecg_text7777-----" );
				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			}

			break; // 人体成分仪
		case 7:
			BloodfatData bloodfatData = showLastBFD();
			if (bloodfatData != null) {
				Log.e("tb", "chol=============" + bloodfatData.getChol());
				Log.e("tb", "ldl=============" + bloodfatData.getLdl());
				bfdView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				// Stored lipid values are floats, so 0 means absent. They print through float
				// toString, so 4.5 shows "4.5mmol/L" rather than the two-decimal text of the live
				// view.
				if (bloodfatData.getChol() != 0) {
					String tcString = bloodfatData.getChol_symbol() + bloodfatData.getChol()+"mmol/L";
					if (bloodfatData.getChol() < 5.17f
							&& bloodfatData.getChol() > 2.80f) {
						bdf_tc.setTextColor(mActivity.getResources().getColor(
								R.color.shouye_info_number));
					} else {
						bdf_tc.setTextColor(mActivity.getResources().getColor(
								R.color.abnormal_color));
					}
					bdf_tc.setText(tcString);

				} else {// 否则，显示未知
					bdf_tc.setText("-");

				}
				if (bloodfatData.getTrig() != 0) {
					String tgString = bloodfatData.getTrig_symbol() + bloodfatData.getTrig()+"mmol/L";
					if (bloodfatData.getTrig() < 1.70f
							&& bloodfatData.getTrig() > 0.56f) {
						bdf_tg.setTextColor(mActivity.getResources().getColor(
								R.color.shouye_info_number));
					} else {
						bdf_tg.setTextColor(mActivity.getResources().getColor(
								R.color.abnormal_color));
					}
					bdf_tg.setText(tgString);
				} else {// 否则，显示未知
					bdf_tg.setText("-");
				}
				if (bloodfatData.getHdlc() != 0) {
					String chdlString = bloodfatData.getHdlc_symbol()
							+ bloodfatData.getHdlc()+"mmol/L";
					if (bloodfatData.getHdlc() >= 1.04f) {
						bdf_hdl_c.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (bloodfatData.getHdlc() < 1.04
							&& bloodfatData.getHdlc() > 0) {
						bdf_hdl_c.setTextColor(mActivity.getResources()
								.getColor(R.color.warning_color));
					} else {
						bdf_hdl_c.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					}
					bdf_hdl_c.setText(chdlString);
				} else {// 否则，显示未知
					bdf_hdl_c.setText("-");
				}
				if (bloodfatData.getLdl() != 0) {
					String clString = bloodfatData.getLdl_symbol()
							+ bloodfatData.getLdl()+"mmol/L";
					if (bloodfatData.getLdl() < 3.36f) {
						bdf_ldl_c.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else {
						bdf_ldl_c.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					}
					bdf_ldl_c.setText(clString);
				} else {// 否则，显示未知
					bdf_ldl_c.setText("-");
				}
				if (bloodfatData.getRatio() != 0) {
					String TC_HDL_C = bloodfatData.getRatio_symbol()
							+ bloodfatData.getRatio()+"mmol/L";
					if (bloodfatData.getRatio() < 5) {
						bdf_ratio.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else {
						bdf_ratio.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					}
					bdf_ratio.setText(TC_HDL_C);
				} else {
					bdf_ratio.setText("-");
				}

				long systemTime = bloodfatData.getSystemTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			} else {
				ecgView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				ecg_text.setText("--");
				Log.e("tag", "ecg_text6666-----" );
				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			}
			break; // 血脂仪
		case 1:
			Spo2Data spo2Data = showLastSpo2();
			if (spo2Data != null) {
				spo2View.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				// The stored pulse uses the same 60 to 100 band, and the saturation the same 95 to
				// 100 band, as the live oxygen view.
				if (spo2Data.getPr() <= 100 && spo2Data.getPr() >= 60) {
					if(spo2Data.getPr() <= 100 && spo2Data.getPr() >= 60) {
						spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
				} else {
					spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				spo2_bmp.setText(String.valueOf(spo2Data.getPr() ));
				if (spo2Data.getVspo2() <= 100 && spo2Data.getVspo2() >= 95) {
					if(spo2Data.getVspo2() <= 100 && spo2Data.getVspo2() >= 95) {
						spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
				}else {
					spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				spo2_xybhd.setText(String.valueOf(spo2Data.getVspo2() ));

				long systemTime = spo2Data.getSystemTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));

			} else {
				spo2View.setVisibility(View.GONE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.VISIBLE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				ecg_text.setText("--");
				Log.e("tag", "ecg_text1333-----" );
				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			}

			break; // 血氧
		case 3:
			NibpData nibpData = showLastNibp();
			if (nibpData != null) {
				nibpView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				Log.e("tag", "张三？"+nibpData.getSbp());

				// Same three-band systolic and diastolic colouring as the live blood-pressure
				// case, evaluated in a different order. Each test covers a separate range, so the
				// result is the same.
				if(nibpData.getSbp()>=90 && nibpData.getSbp()<=119){
					nibp_h.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				if(nibpData.getSbp()<90 || nibpData.getSbp()>139){
					nibp_h.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if(nibpData.getSbp()>119 && nibpData.getSbp()<=139){
					nibp_h.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
				}

				if(nibpData.getDbp()>=60 && nibpData.getDbp()<=79){
					nibp_l.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				if(nibpData.getDbp()<60 || nibpData.getDbp()>89){
					nibp_l.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if(nibpData.getDbp()>=80 && nibpData.getDbp()<=89){
					nibp_l.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
				}

				if(nibpData.getPr()>100 || nibpData.getPr()<60){
					nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if(nibpData.getPr()<=100 && nibpData.getPr()>=60){
					nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}

				nibp_h.setText(String.valueOf(nibpData.getSbp()));
				nibp_l.setText(String.valueOf(nibpData.getDbp()));
				nibp_ml.setText(String.valueOf(nibpData.getPr()));

				long systemTime = nibpData.getSystemTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				Log.e("tag", "data" + data);
				dataTime.setText("" + sdf.format(d));
			} else {
				nibpView.setVisibility(View.GONE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.VISIBLE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				ecg_text.setText("--");
				Log.e("tag", "ecg_text555-----" );

				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			}

			break; // 血压计
		}
	}

	//系统分享
	private void share(String s) {
		// Opens the system chooser for an ACTION_SEND text share with a fixed subject and text.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SEND");
		intent.setType("text/html");
		intent.putExtra("android.intent.extra.SUBJECT", "f分享");
		intent.putExtra("android.intent.extra.TEXT", "www.baidu.com");
		Intent chooser = Intent.createChooser(intent, "分享");
		mActivity.startActivity(chooser);
	}

	//分享功能
	private void showShare() {
		// One-key share sheet with a fixed title, text, link and image, and SSO authorisation
		// disabled. It is shown over mActivity.
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		//标题
		oks.setTitle("加入健康家享受慢病管理服务，轻松掌握慢病");
		//文本
		oks.setText("用健康，守护爱");
        // 分享链接
        oks.setUrl("http://healthhome.example/");
        // 分享图标
        oks.setImageUrl("http://mapi.example/uploads/logo.png");
		// 评论
		oks.setComment("");
		// 启动分享GUI
		oks.show(mActivity);

	}

	//分享到微信
	private void ShareWechatMom(){
		// Shares the same title, text and link as a web page directly to the platform named
		// Wechat.NAME, without the share sheet.
		Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText("用健康，守护爱");
        sp.setUrl("http://healthhome.example/");
        sp.setTitle("加入健康家享受慢病管理服务，轻松掌握慢病");
        Platform czp = ShareSDK.getPlatform(Wechat.NAME);
        czp.share(sp);
	}

	/**
	 * 字符串转double，为空或解析失败时返回默认值
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	public static double convertToDouble(String value, double defaultValue){
		// An empty or null value returns defaultValue at once. "170" gives 170.0, and "17O" fails
		// to parse and also gives defaultValue.
		if(TextUtils.isEmpty(value))
			return defaultValue;
		try {
			return Double.parseDouble(value);
		}
		catch(Exception e){
			return defaultValue;
		}
	}

	private void update() {

		// Sends the installed version code and device id. A reply other than "0" is taken as the
		// text of an update notice and shown by showNormalDialog on the UI thread, and errors are
		// ignored. Because onPause also calls this, the notice can appear again after each pause.
		final String URL_UPDATE = "https://cem.example/EmDataController/AppVersion.do?" +
				"versionapp=" + String.valueOf(Tools.getVersionCode(mContext)) +
				"&&Unique_identification=" + HDUrl.getEmid(mContext);
		Log.e("tb","URL_UPDATE="+URL_UPDATE);
		HDUrl.okGet(URL_UPDATE,new OkHttpCallBack<String>() {

			@Override
			public void onSuccess(String message) {
				Log.e("tb","value--"+message);
				if(!message.equals("0")){
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showNormalDialog(message);
						}
					});
				}

			}

			@Override
			public void onError(int code, String msg) {

			}
		});

	}

	private void showNormalDialog(final String message){
		// Cannot be dismissed without a button. Confirm opens the app's market page inside one
		// specific store app when Tools.isAvilible finds it installed, and otherwise asks the user
		// to install that store. Exit finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("更新提示");
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!HDUrl.isFastClick()){
					if (Tools.isAvilible(mContext, "com.qihoo.appstore")) {
						Intent intent = new Intent(Intent.ACTION_VIEW); 
						intent.setData(Uri.parse("market://details?id=com.telronia.android.health")); 
						intent.setPackage("com.qihoo.appstore"); 
						mActivity.startActivity(intent);
					} else {

						ToastUtils.showShort(mContext,"请您下载360手机助手更新app");
					}
				}
			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mAif.finish();
			}
		});
		builder.show();
	}

	//判断网络
	private static boolean checkNetwork(Context context) {
		// True only when there is an active network and it reports itself connected. It returns
		// false when no network is active.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * 提示用户完善基本信息
	 */
	private void showPerfectUserInfo(){
		// Non-cancellable prompt. Yes opens page 21, the same page onBodyChanged opens when
		// profile fields are missing. No only closes the dialog. Both buttons are debounced.
		final AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
		builder.setTitle("怡康云");
		builder.setCancelable(false);
		builder.setMessage(R.string.perfect_userinfo);
		builder.setPositiveButton(mContext.getString(R.string.active_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!HDUrl.isFastClick()){
					mAif.showPage(-1, 21, -1, null, -1,
							MAnimation.push_left_in,MAnimation.push_left_out);
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton(mContext.getString(R.string.active_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!HDUrl.isFastClick()){
					dialog.dismiss();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void hintKeyBoard() {
		// 拿到InputMethodManager
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input manager is active and the activity has a focused
		// view with a window token. Otherwise nothing happens.
		if (imm.isActive() && mContext.getCurrentFocus() != null
				&& mContext.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); // 关闭键盘
		}
	}

	private void initSeachRecyclerData() {
		// Searches by the box text and merges two reply lists into HomeListBean, "data1" first
		// with its zx_ fields, then "data2" with its health_ fields. Code 400, or both lists
		// empty, shows a no-results toast. Otherwise the results are appended, and a new adapter
		// and click listener are set on the main looper. Both outcomes close the progress dialog.
		MultipartBody body = new MultipartBody.Builder()
				.addFormDataPart("userId", Tools.getUserID(mContext))
				.addFormDataPart("name", homeSearch.getText().toString())
				.addFormDataPart("Unique_identification",HDUrl.getEmid(mContext))
				.build();
		String url = "https://manage.example/MessageController/selectAllZxAndHealthByName.do"; //信息搜索的网址
		HDUrl.postHomeSearch(url, body, new OkHttpCallBack<HomeSearchBean>() {


			@Override
			public void onSuccess(HomeSearchBean value) {

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				Log.e("tag","请求成功");
				value.getCode();
				Log.e("tag","value.getCode===="+ value.getCode());
				if ((value.getCode() == 400) || (value.getData1().size() == 0 && value.getData2().size() == 0)){

					new Handler(mContext.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {

							Toast.makeText(mContext,"暂无搜索数据",Toast.LENGTH_SHORT).show();
						}
					});

				}else {
					final List<HomeListBean> results = new ArrayList<>();
					List<HomeSearchBean.Data1Bean> data1 = value.getData1();
					for (int i = 0; i < data1.size(); i++) {
						HomeSearchBean.Data1Bean  mData1 = data1.get(i);
						HomeListBean  mHomeListBean = new HomeListBean();
						mHomeListBean.setName(mData1.getZx_name());
						mHomeListBean.setAddtime(mData1.getZx_addtime());
						mHomeListBean.setId(mData1.getId());
						mHomeListBean.setCount(mData1.getZx_count());
						mHomeListBean.setLogo(mData1.getZx_logo());
						mHomeListBean.setJj(mData1.getZx_jj());
						results.add(mHomeListBean);
					}
					List<HomeSearchBean.Data2Bean> data2 = value.getData2();
					for (int i = 0; i < data2.size(); i++) {
						HomeSearchBean.Data2Bean  mData2 = data2.get(i);
						HomeListBean   mHomeListBean = new HomeListBean();
						mHomeListBean.setName(mData2.getHealth_name());
						mHomeListBean.setAddtime(mData2.getHealth_addtime());
						mHomeListBean.setId(mData2.getId());
						mHomeListBean.setCount(mData2.getHealth_count());
						mHomeListBean.setLogo(mData2.getHealth_logo());
						mHomeListBean.setJj(mData2.getHealth_jj());

						results.add(mHomeListBean);
					}
					new Handler(mContext.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							mHomeListBeanlist.addAll(results);
							LinearLayoutManager linearManager=new LinearLayoutManager(mContext);
							linearManager.setOrientation(LinearLayoutManager.VERTICAL);
							linearManager.setReverseLayout(false);
							homeSearchList.setLayoutManager(linearManager);
							mHomeSearchAdapter = new HomeSearchAdapter(mHomeListBeanlist,mContext);
							homeSearchList.setAdapter(mHomeSearchAdapter);
							initHomeSearchClick(mHomeListBeanlist);
						}
					});


				}
			}



			@Override
			public void onError(int code, String msg) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				Log.e("tag","请求失败");

			}
		});

	}

	public void initHomeSearchClick(final List<HomeListBean> mList){
		// Opens page 75 when the clicked item's dzcount is non-null and page 74 otherwise, passing
		// the item id as the FilterObj flag. Clicks are debounced.
		mHomeSearchAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
			@Override
			public void onItemClick(int position) {
				if(!HDUrl.isFastClick()){
					FilterObj filterObj = new FilterObj();
					filterObj.setFlag(mList.get(position).getId());
					if (mList.get(position).getDzcount()!=null){
						mAif.showPage(-1, 75, -1, filterObj, -1,
								MAnimation.push_left_in,MAnimation.push_left_out);
					}else if (mList.get(position).getDzcount()==null){
						mAif.showPage(-1, 74, -1, filterObj, -1,
								MAnimation.push_left_in,MAnimation.push_left_out);
					}

				}
			}
		});
	}

	public void setFilterObj(int requestCode, FilterObj mFilter){

		// Stores the filter. Flag 123 re-reads the login user, and when that user has a card and
		// the height from HttpRequestTool is null or "0", it shows the prompt to complete the
		// profile. Other flags only store the filter.
		this.mFilter = mFilter;
		if(this.mFilter != null)
		{
			int flag = this.mFilter.getFlag();
			switch (flag){
			case 123:

				userInfoBean =  Tools.getLoginUser(mContext);

				if (userInfoBean.getCard()!=null){
					String eiduser = userInfoBean.getCard() ;
					String height=HttpRequestTool.getUserInfoCard(mContext,eiduser).getUser_height();
					if (height==null || height.equals("0")){
						showPerfectUserInfo();
					}
				}
			}
		}
	}

	/*生成当日的请求校验key*/
	public static String getMD5Code(){
		// Daily request key: md5 of the salt's md5 joined with today's "yyyy-MM-dd". It changes at
		// local midnight and is the same for every call on one day.
		Date today = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(today);
		dateString = Tools.md5Decode("YOUR_KEY_SALT") + dateString;
		dateString = Tools.md5Decode(dateString);
		return dateString;
	}

	/**
	 * 初始化定位
	 */
	private void initLocationOption() {
		// Replaces any running client with a new one on the application context, then registers
		// MyLocationListener, sets high accuracy, the bd09ll coordinate type, address and
		// description output with a scan span of 0, and starts it.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(mContext.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		mLocClient.registerLocationListener(new MyLocationListener());
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("bd09ll");//设置坐标类型
		int span = 0;
		option.setScanSpan(span);//设置发起定位请求的间隔
		option.setIsNeedAddress(true);//设置是否需要地址信息
		option.setIsNeedLocationDescribe(true);
		//设置是否需要地址描述
		option.setNeedDeviceDirect(false);
		//设置是否需要设备方向结果
		option.setLocationNotify(false);
		//设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIgnoreKillProcess(true);
		//设置是否在stop的时候杀死定位进程
		option.setIsNeedLocationDescribe(true);
		//设置是否需要位置语义化结果
		option.setIsNeedLocationPoiList(true);
		//设置是否需要POI结果
		option.SetIgnoreCacheException(false);
		option.setOpenGps(true);
		//设置是否开启Gps定位
		option.setIsNeedAltitude(false);
		//设置定位时是否需要海拔信息
		mLocClient.setLocOption(option);
		mLocClient.start();//开始定位
	}

	/**
	 * 实现定位回调
	 */
	public class MyLocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Passes the location to getAddress only when getLocType returns 161, with longitude
			// before latitude as strings. The code 62 is logged as a failure, and other codes are
			// ignored.
			double latitude = location.getLatitude();    //获取纬度信息
			double longitude = location.getLongitude();    //获取经度信息
			float radius = location.getRadius();    //获取定位精度

			location.getCoorType();

			int errorCode = location.getLocType();
			//获取定位类型、定位错误返回码
			Log.e("tag", "获取纬度信息==========" + latitude);
			Log.e("tag", "获取定位精度==========" + radius);
			Log.e("tag", "获取经度信息==========" + longitude);
			Log.e("tag", "errorCode==========" + errorCode);

			String city = location.getCity();
			String province = location.getProvince();

			if (errorCode == 62) {
				Log.e("tag", "获取经纬度失败");

			} else if (errorCode == 161) {
				//请求服务器
				getAddress(String.valueOf(longitude), String.valueOf(latitude), city, province);
			}
		}
	}

	/**
	 * 定位信息请求服务器
	 */
	private void getAddress(String longitude, String latitude, String city, String province) {
		// Posts user id, the daily key, coordinates, city, province and device id. Both success
		// and error toast the server's text on the main looper.
		final MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		builder.addFormDataPart("userid", Tools.getUserID(mContext));
		builder.addFormDataPart("ycgl_key", getMD5Code());
		builder.addFormDataPart("latitude", latitude);
		builder.addFormDataPart("longitude", longitude);
		builder.addFormDataPart("user_city", city);
		builder.addFormDataPart("user_province", province);
		builder.addFormDataPart("Unique_identification",HDUrl.getEmid(mContext));

		String url = "https://cem.example/LoginController/LongitudeAndLatitude.do";
		HDUrl.postAddress(url, builder.build(), new OkHttpCallBack<String>() {

			@Override
			public void onSuccess(final String value) {


				new Handler(mContext.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext,""+value,Toast.LENGTH_SHORT).show();
						Log.e("tag", "请求成功");

					}
				});
			}

			@Override
			public void onError(int code, final String msg) {

				new Handler(mContext.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext,""+msg,Toast.LENGTH_SHORT).show();
						Log.e("tag", "请求失败");
					}
				});

			}
		});

	}

	@Override
	public void onEcgWaveChanged(ArrayList<Integer> waveData, int lead, int mp, int samples) {

	}

	/*轮播图类*/
	public class BannerViewHolder implements MZViewHolder<String> {
		/**
		 * Holder for one carousel page. createView inflates banner_item and keeps its image view,
		 * and onBind loads the picture URL into that view on the UI thread.
		 */
		private ImageView mImageView;


		@Override
		public View createView(Context context) {
			// 返回页面布局文件
			View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
			mImageView = (ImageView) view.findViewById(R.id.banner_image);
			return view;
		}

		@Override
		public void onBind(Context context, int position, final String data) {
			// 数据绑定
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ImageLoaderUtil.loadCenter(mImageView, data);
				}
			});
		}
	}

	/*轮播图*/
	private void setBanner(List<String> data){
		//设置轮播的监听事件
		mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Sets the picture URLs from getBanner with a fresh BannerViewHolder per page. start runs
		// again here because the first start in onCreateView ran before any pages existed.
		mMZBanner.setPages(data, new MZHolderCreator<BannerViewHolder>() {
			@Override
			public BannerViewHolder createViewHolder() {
				return new BannerViewHolder();
			}
		});
		//开始轮播
		mMZBanner.start();

	}

}
