/*
 * Drives the app's home page: one card area shows the latest reading of eight measurement types,
 * alongside text and image banners, a news grid, a search list, the avatar and navigation buttons.
 * Bluetooth readings arrive through the ExchangeInterface callbacks, which post a Bundle to
 * aHandler under a fixed what code, record the type with WriteData, save a database row (uploading
 * when logged in) and disconnect the device. loadViewData redraws the card from stored rows and
 * fills the shared fields isLogin, icCard, where, type, userInfoBean and userHeight, so it must
 * run, as onAttachedToWindow does, before readings are saved. Network replies reach the views
 * through runOnUiThread or main-looper Handlers.
 */
package com.telronia.android.view;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Build;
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
import com.telronia.android.ecghandle.EcgView;
import com.telronia.android.json.obj.UpdatesObj;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.net.HttpGetResult;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.pic.SelectPicPopupWindow;
import com.telronia.android.popupwindow.PopupMessage;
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
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.tools.Tools;
import java.text.SimpleDateFormat;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.telronia.android.beans.UploadHeadImgBean;
import com.telronia.android.bluetooth.BleMessage;
import com.telronia.android.bluetooth.BtEventHandler;
import com.telronia.android.bluetooth.ServiceBinder;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.json.obj.UserInformation;
import com.telronia.android.pic.NetUtil;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.ImageLoaderUtil;
import com.telronia.android.tools.JsonUtil;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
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
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import com.telronia.android.ActTest;
import com.telronia.android.model.ProviderResult;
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
import com.telronia.android.HorizontalActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;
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

public class MainPage extends BasePage implements View.OnClickListener, HttpGetResult.YCListener, ExchangeInterface{
   
	/**
	 * Login record from Tools.getLoginUser, refreshed by loadViewData and setFilterObj. Its
	 * password is copied onto every reading before the reading is saved, and onBodyChanged uses
	 * its phone or card to choose the profile lookup, so it has to be set before any reading
	 * arrives.
	 */
	private LoginUserBean userInfoBean ;

	/**
	 * Weight bounds for the body card, derived from height in cm as (height - 105) plus or minus
	 * ten percent. For 170 cm the base is 65 kg, so 58.5 to 71.5 kg gets the normal colour. Both
	 * values are recomputed from userHeight each time a body reading is drawn, in loadViewData and
	 * in aHandler case 10, rather than being cached between readings.
	 */
	private double femaleStandardMin;  	//女性标准最小体重 计算　过标准值
	private double femaleStandardMax;

	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";   	//发送图片的名称 头像
	/** 请求码 */
	private static final int REQUESTCODE_PICK = 0;						// 相册选图标记
	/**
	 * Request codes matched in onActivityResult: PICK returns a gallery Uri, TAKE reads the fixed
	 * avatarImage.jpg from external storage, CUTTING returns the cropped bitmap. The three values
	 * must stay distinct because one switch tells them apart.
	 */
	private static final int REQUESTCODE_TAKE = 1;						// 相机拍照标记
	private static final int REQUESTCODE_CUTTING = 2;					// 图片裁切标记
	/**
	 * Message icon; updateImage swaps it between the read and unread drawables according to the
	 * server's user_looking flag.
	 */
	private ImageView iv_message;//消息是否查看
	TextView tv_name,tv_height,tv_weight,tv_old;

	private View popView;									
	private Resources res;								
	/**
	 * Time of the last back press that showed the exit hint; onKeyDown exits only if the next back
	 * press comes within 2000 ms of it.
	 */
	private long mExitTime;														// 用户退出时间	
	private TextView versionMeaageTips;										// 当判断需要更新时候提示的信息
	private static final int SOFTWARE_UPDATE = 0;								// 更新
	/**
	 * Filled by onResult when the version request (flag 18) succeeds; mHandler case 0 acts only
	 * when it is non-null.
	 */
	private UpdatesObj updatesObj;  											// 版本更新实体
	/**
	 * Local path of the cropped avatar written by setPicToView. Both upload runnables open the
	 * file at this path, so it must be set before the upload thread starts.
	 */
	private String urlpath;														// 图片完整路径
	/**
	 * Avatar edit popup; itemsOnClick dismisses it before acting on the tapped button.
	 */
	private SelectPicPopupWindow menuWindow; 									// 自定义的头像编辑弹出框
    /** avatar picture */
    private CircleImg avatarImg;
	// 请求表单
	private MultipartBody.Builder builder;
	/**
	 * Avatar URL from the server. onShowPortrait clears it to an empty string before each request,
	 * and loadViewData falls back to the gender default picture only while it is empty, so a
	 * picture already loaded by Glide is not overwritten.
	 */
	private String user_picpath;								// 用户头像图片
	/**
	 * Upload progress dialog created in setPicToView. Every branch of handler dismisses it, so
	 * nothing may send to handler before it exists.
	 */
	private ProgressDialog pd;									// 可关闭的进度条对话框对象
	private static final int ERROR_CODE = 0x102;
    /**
     * Column name from Tools.getSelectLoginTypeForSelectSQLWhere that identifies the current user
     * in every table. It is paired with icCard as the value: the save methods write icCard into
     * this column, and the showLast readers, WriteData and loadViewData compare it against icCard.
     */
    private String where;
	/**
	 * Top-right menu window; PopupWindow(View) builds it on the first call and reuses it on later
	 * ones.
	 */
	private PopupWindow popupWindow;

	/**
	 * Text under the news grid; initRecyclerData changes it when the news reply has a count of 0,
	 * and tapping it opens page 82.
	 */
	private TextView infoMore;
	private ListView listView;
	private RadioGroup mGroup;
	/**
	 * Banner image URLs taken from data1 of the banner reply, in the same order as msgBannerList1,
	 * so a pager index also indexes msgBannerList1 when a banner is tapped.
	 */
	private List<String> list;
	/**
	 * Scrolling text lines taken from data2 of the banner reply, one message_name per entry.
	 */
	private List<String> list1;
	private RadioButton mMan;
	private RadioButton mWoman;
	private LinearLayout main_chest;
	private RelativeLayout main_tv_dynamicecg;
	private RelativeLayout main_tv_dynamicpressure;
	private RelativeLayout main_tv_dynamicsugar;
	private TextView temp_temp;//体温
	private TextView spo2_bmp;//脉率
	private TextView spo2_xybhd;//血氧饱和度
	private TextView nibp_h, nibp_l, nibp_ml;
	private TextView bdf_tc, bdf_ldl_c, bdf_hdl_c, bdf_tg, bdf_ratio;
	private TextView uri_leu, uri_nit, uri_ubg, uri_pro, uri_bld;
	private TextView uri_vc, uri_ket, uri_bil, uri_glu;
	private TextView ur_sg, urine_ph;
	private TextView glu_text;//血糖的文本框
	private TextView body_bf_rate, body_muscle_rate, body_skl, body_wet;
	private TextView body_weight;//体重
	private TextView body_bmi;//bmi
	private TextView body_ifat;//内脂
	private TextView body_watter;//水分
	private TextView body_axWeight, body_nuscle, body_physical_age, body_kcal;
	private TextView body_bmr;//基础代谢
	private TextView body_protein;
	private TextView body_fat;//体脂
	private TextView ecg_text;//心率的文本框

	/**
	 * The eight result cards share one area. Every drawing branch in aHandler and loadViewData
	 * sets exactly one of them VISIBLE and the other seven GONE.
	 */
	private View bfdView;
	private View tempView;
	private View spo2View;//血氧的view
	private View nibpView;
	private View urineView;
	private View gluView;//血糖的view
	private View bodyView;//身体脂肪的view
	/**
	 * Time line under the card: the reading's own time when one is shown, or the current time when
	 * no stored reading exists for the chosen type.
	 */
	private TextView dataTime;
	private View ecgView;//心率的view
	/**
	 * Search results list; it replaces homeDisplay while the search box has focus and is hidden
	 * again by the cancel button or by onKeyDown.
	 */
	private RecyclerView homeSearchList;
	/**
	 * Recreated for every news reply; initRecyclerClick attaches its listener to whichever
	 * instance is current, so it is called right after the new adapter is set.
	 */
	private CascadeFlowAdapter healthSchoolAdapter;
	private TextView searchHomeCancel;
	private EditText homeSearch;
	private RecyclerView cascRecycler;
	/**
	 * Created when the first search reply arrives; until then onKeyDown and the cancel button
	 * touch it only when mHomeListBeanlist is non-empty.
	 */
	private HomeSearchAdapter mHomeSearchAdapter;
	/**
	 * Scrolling text banner fed with list1 by getBanner.
	 */
	private TextBannerView tvBanner;  //首页跑马灯
	/**
	 * Image pager; setBanner gives it the URLs in list, and its page clicks are resolved through
	 * msgBannerList1.
	 */
	private MZBannerView mMZBanner; // 轮播控件

	/**
	 * 跑马灯数据集合
	 */
	private List<MsgBanner> msgBannerList;
	/**
	 * 跑马灯信息集合变量
	 */
	private List<MsgBanner> msgBannerList1;
	/**
	 * Scrollable home content; hidden while homeSearchList is shown and restored when search ends.
	 */
	private ScrollView homeDisplay;
	/**
	 * Last object passed to setFilterObj; only flag 123 triggers the profile check.
	 */
	private FilterObj mFilter;

    /**
     * Login type from Tools.getLoginType. It is written into the type column of every saved row
     * (saveTemp writes it to loginType instead) and copied onto each reading before saving.
     */
    private int type;
	
	private int mHigh;

    /**
     * Age in whole years from the stored birthday, shown in the header; it keeps its previous
     * value when the birthday cannot be parsed.
     */
    private int old;
    private int isGender;

	// 防止点击过快的间隔（毫秒）
	private static final int FAST_CLICK_DELAY_TIME = 500;
	/**
	 * Time of the last accepted tap on the health-data button; taps closer than
	 * FAST_CLICK_DELAY_TIME to it are dropped.
	 */
	private long lastClickTime=0;
    
    // 权限
  	private String[] permissions = new String[] {
  			"android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
  			"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
  			"android.permission.ACCESS_FINE_LOCATION" };
  	// 列表 
  	private List<String> mPermissionList = new ArrayList<>();

	//已经连接的蓝牙信息
	private Set<BluetoothIBridgeDevice> mDevice;
	/**
     * 蓝牙工具
     */
	private BLEController mBLEController;
	
	/**
	 * Only one of mBLEController and mBluetoothSPP is used, chosen by SDK level: above
	 * JELLY_BEAN_MR1 the BLE controller, otherwise the SPP helper. The start, stop, disconnect and
	 * destroy paths all repeat that same version test, so they always pick the same one.
	 */
	private BluetoothSPP mBluetoothSPP;
	
	/**
	 * 搜索蓝牙标记
	 */
	public int mId = 0;
	
	/**
	 * 控制蓝牙
	 */
	public boolean index = true;
    ProgressDialog mBleDialog;

	private static final int PERMISSON_REQUESTCODE = 100;
	BluetoothIBridgeDevice mBtDevice;
	ProgressDialog mProgressDialog;
	/**
	 * Device list copied from mBtEventHandler when mHandler receives 4097.
	 */
	ArrayList<BluetoothIBridgeDevice> mbtDevicesList = null;
	/**
	 * Bluetooth adapter handed over by serviceListener when the service binds, and set to null
	 * when the service's adapter is destroyed; searchMatchingDevice and bleDisconnectted read it.
	 */
	private BluetoothIBridgeAdapter mBtAdapter = null; // 蓝牙中介
	
	private static final String TAG = MainPage.class.getSimpleName();

	ArrayAdapter<String> mAadapter;
	ArrayAdapter<String> mHadapter;
    /**
     * One-shot guard for a read session: the read button sets it true, and onGluChanged and
     * onNibpChanged clear it on their first reading, so later glucose or pressure results in the
     * same session are ignored. The other reading callbacks do not consult it.
     */
    public boolean isGlu = true;
	/**
	 * Length in ms of the connection timeout; TimeCount runs it with a 1000 ms tick, so the
	 * connection dialog gives up after 60 s.
	 */
	private int COUNTDOWN_TIME = 60000;
	Date now;
	UserData data1;
	

	/**
	 * Scan mode for searchDevice: true asks mBtEventHandler for a BLE scan, false for a classic
	 * scan.
	 */
	private boolean mIsBleBluetooth = false;
    /**
     * Host activity used for UI-thread posts, resources and dialogs; onDestroy sets it to null,
     * and updateImage returns early once it is gone.
     */
    private MainActivity mActivity = null;
	private String mAge;
	/**
	 * Static so TimeCount.onFinish can reach the dialog created in connectionDialog; it holds only
	 * the most recent connection dialog.
	 */
	private static AlertDialog gDialog;
	
	
	/**
	 * True once the landscape ECG screen has been launched for the current stream.
	 * onEcgWaveChanged launches it only while this is false, and onResume resets it and
	 * disconnects the device.
	 */
	private boolean isShowEcgView = false; // 是否显示竖屏ecgView
	String tokenIM = "";
	/**
	 * Progress dialog for a read session, created in onClick; onStateResponed updates or dismisses
	 * it, and most reading callbacks dismiss it when a result arrives.
	 */
	private CustomDialog mCustomDialog;
	/**
	 * Items for the top-right menu; PopupWindow adds its two entries only when it first builds the
	 * window, so they are not duplicated on later calls.
	 */
	private List<PopupMessage> data = new ArrayList<PopupMessage>();

	private UserInfo userInfoBody;
	/**
	 * ECG view obtained from GlobalVariables on the first wave chunk; later chunks of the same
	 * stream are drawn into it.
	 */
	private EcgView mEcgView = null; // 重绘竖屏ecg波形
	
    private int version = android.os.Build.VERSION.SDK_INT;// 获取Android版本
	
	/**
	 * Handler from GlobalVariables that receives message 0x10 with the heart rate in arg1 while a
	 * film-2 ECG stream is drawn.
	 */
	private ReadPage.MyHandler hrHandler = null;

	// 使用mapi 域名
	private String imgUrl = "https://mapi.example/user_data_api/file_upload";
	
	private String downUrl = null;
	private String userName = null;
	private String userOld = null;
	/**
	 * Height string from the user's iccard row. aHandler case 10 parses it with
	 * Double.parseDouble, so a body result needs loadViewData to have filled it; loadViewData
	 * itself uses convertToDouble, which tolerates empty text.
	 */
	private String userHeight = null;
	private String userWeiht = null;

	// 我的页面的组合
	private List<HomeListBean> mHomeListBeanlist = new ArrayList<HomeListBean>();
    /**
     * Identity value of the current user, matched against the where column in every table; set by
     * loadViewData.
     */
    private String icCard;
    private UserInfo mUser = null;

	/**
	 * Argument object for page 61: flag 1 from the message button, flag 2 with the banner URL in
	 * its tag from a banner click.
	 */
	private FilterObj filterObj;
    /**
     * Gender code from the iccard row. The body-composition colour rules have separate ranges for
     * 1 and 2; any other value leaves those colours as they were.
     */
    private int userGender;
    private String userFaceHeight;

	/**
	 * Page host used for navigation (showPage), alerts and finishing; set to null in onDestroy.
	 */
	private ActivityInterface mAif;

	private Activity mContext;

	/**
	 * Draws one fresh reading into the card area. msg.what selects the type: 1 SpO2, 2 ECG, 3
	 * blood pressure, 5 temperature, 6 glucose, 7 blood fat, 10 body composition, 12 urine, while
	 * 78 and 79 only show error toasts. Values take abnormal_color outside their range,
	 * warning_color in borderline bands and shouye_info_number inside. The callbacks post here
	 * with obtainMessage().sendToTarget(), so drawing runs on the thread that created this page,
	 * whatever thread the Bluetooth layer used.
	 */
	Handler aHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.VISIBLE);
				nibpView.setVisibility(View.GONE);
				// Keys pr, vspo2 and time are filled by onSpo2Changed.
				Bundle spo2Bundle = msg.getData();
				int bmpValue = spo2Bundle.getInt("pr");
				int bhdValue = spo2Bundle.getInt("vspo2");
				// Pulse rate 60 to 100 inclusive gets the normal colour, anything else the
				// abnormal colour; the two tests are complementary, so every value gets exactly
				// one colour. For example 58 is abnormal, 60 normal.
				if ((bmpValue > 100) ||(bmpValue < 60) ){
					spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					
				}
				if (bmpValue <= 100 && bmpValue >= 60) {
					spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				// Saturation 95 to 100 inclusive is normal; for example 94 takes the abnormal
				// colour.
				if ((bhdValue > 100)||(bhdValue < 95) ){
					spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if (bhdValue <= 100 && bhdValue >= 95) {
					spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				spo2_bmp.setText(String.valueOf(spo2Bundle.getInt("pr")));
				spo2_xybhd.setText(String.valueOf(spo2Bundle.getInt("vspo2")));
				// time is milliseconds since the epoch, as new Date(long) expects, and is shown to
				// the minute.
				long spo2Long = spo2Bundle.getLong("time");
				SimpleDateFormat sdfSpo2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date dateSpo2 = new Date(spo2Long);
				dataTime.setText(sdfSpo2.format(dateSpo2));
				break;
			case 2:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.VISIBLE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				Bundle stringMapBundle = msg.getData();
				ecg_text.setText(String.valueOf(stringMapBundle.getInt("hr")));
				Log.e("tag", "ecg_text111======" + stringMapBundle.getInt("hr"));
				// Heart rate 60 to 100 inclusive is normal, anything else abnormal.
				int ecgHrValue = stringMapBundle.getInt("hr");
				Log.e("tag", "心率" + ecgHrValue);
				if (ecgHrValue < 60 || ecgHrValue > 100) {
					ecg_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if (ecgHrValue >= 60 && ecgHrValue <= 100) {
					ecg_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				long ecgLong = stringMapBundle.getLong("time");
				// Unlike the other cases, the ECG time is formatted by Tools.getStrTime from its
				// string form rather than with SimpleDateFormat.
				dataTime.setText(Tools.getStrTime(ecgLong+""));
				// After drawing, the page host is asked to open page 20, pushing in from the left.
				mAif.showPage(getMyViewPosition(), 20, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
				break;
			case 3:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.VISIBLE);
				Bundle knibpBundle = msg.getData();
				// Keys sbp, dbp and pr come from onNibpChanged.
				int sbpValue = knibpBundle.getInt("sbp");
				int dbpValue = knibpBundle.getInt("dbp");
				int prValue  = knibpBundle.getInt("pr");
				// Systolic has three bands: below 90 or above 139 abnormal, 120 to 139 warning, 90
				// to 119 normal. For 125 only the second test matches, so the value shows in the
				// warning colour; for 140 only the first.
				if (sbpValue < 90 || sbpValue > 139) {
					nibp_h.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if( sbpValue >119 && sbpValue <=139){
					nibp_h.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
				}
				if (sbpValue >= 90 && sbpValue <= 119) {
					nibp_h.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				// Diastolic bands: below 60 or above 89 abnormal, 80 to 89 warning, 60 to 79
				// normal; for example 85 takes the warning colour.
				if (dbpValue < 60 || dbpValue > 89) {
					nibp_l.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					
				}
				if( dbpValue >= 80 && dbpValue <= 89){
					nibp_l.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
					
				}
				if (dbpValue >= 60 && dbpValue <= 79) {
					nibp_l.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				// Pulse in the pressure card uses the same 60 to 100 normal range as the SpO2
				// card.
				if (prValue > 100 || prValue < 60) {
					nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					
				}
				if (prValue >= 60 && prValue <= 100) {
					nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				nibp_h.setText(String.valueOf(knibpBundle.getInt("sbp")));
				nibp_l.setText(String.valueOf(knibpBundle.getInt("dbp")));
				nibp_ml.setText(String.valueOf(knibpBundle.getInt("pr")));
				// time is milliseconds, formatted to the minute like the other cards.
				long longNibp = knibpBundle.getLong("time");
				SimpleDateFormat sdfNibp = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date dateDataNibp = new Date(longNibp);
				Log.e("tag", "nibpdate" + dateDataNibp);
				dataTime.setText("" + sdfNibp.format(dateDataNibp));
				break;
			case 5:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.VISIBLE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				// Bundle from onTempChanged with type, temp as a float and time in milliseconds.
				Bundle tempBundle = msg.getData();
				int type = tempBundle.getInt("type");
				if (type == 0) {
				}
				double temp = tempBundle.getFloat("temp");
				// 36.1 to 37.0 degrees inclusive is normal; the float is widened to double before
				// the comparison.
				if (((temp < 36.1)||(temp > 37.0))) {
					temp_temp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if ((temp >= 36.1) && temp <= 37.0) {
					temp_temp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				temp_temp.setText(String.valueOf(tempBundle.getFloat("temp")));
				long longTemp = tempBundle.getLong("time");
				SimpleDateFormat sdfTemp = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date dateTemp = new Date(longTemp);
				dataTime.setText(sdfTemp.format(dateTemp));
				break;
			case 6:
				gluView.setVisibility(View.VISIBLE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				Bundle gluBundle = msg.getData();
				// glu arrives as a double and is narrowed to float, then widened again for the
				// range tests.
				float gluValue = (float) gluBundle.getDouble("glu");
				double gluDouble = gluValue;
				// 3.9 to 11.1 inclusive is normal. The text keeps one decimal, so 5.64 shows as
				// 5.6.
				if (gluDouble <= 11.1 && gluDouble >= 3.9) {
					glu_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				if (gluDouble > 11.1 || gluDouble < 3.9) {
					glu_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				glu_text.setText(String.format("%.1f", gluValue));
				long longGlu = gluBundle.getLong("time");
				SimpleDateFormat sdfGlu = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date dateGlu = new Date(longGlu);
				dataTime.setText(sdfGlu.format(dateGlu));
				break;
			case 7:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.VISIBLE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				// Every value here is text already formatted to two decimals by onBFChanged,
				// paired with a sign string taken from the device reading.
				Bundle bfdBundle = msg.getData();
				// The text 0.00 marks a value as absent and shows a dash; any other text is shown
				// with its sign prefix and mmol/L. The same rule repeats for trig, hdlc, ldlc and
				// ratio below.
				if (!bfdBundle.getString("chol").equals("0.00")) {
					String chol = bfdBundle.getString("cholSign") + bfdBundle.getString("chol") + "mmol/L";
					// chol is normal only strictly between 2.8 and 5.17, so exactly 5.17 or 2.8
					// takes the abnormal colour.
					if ((Float.parseFloat(bfdBundle.getString("chol")) < 5.17F)&&(Float.parseFloat(bfdBundle.getString("chol")) > 2.8F)) {
						bdf_tc.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else {
						bdf_tc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					bdf_tc.setText(chol);
				} else {
					bdf_tc.setText("-");
				}
				if (!bfdBundle.getString("trig").equals("0.00")) {
					String trig = bfdBundle.getString("trigSign") + bfdBundle.getString("trig") + "mmol/L";
					// trig is normal strictly between 0.56 and 1.7.
					if ((Float.parseFloat(bfdBundle.getString("trig")) < 1.7F)&&(Float.parseFloat(bfdBundle.getString("trig")) > 0.56F)) {
						bdf_tg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else {
						bdf_tg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					bdf_tg.setText(trig);
				} else {
					bdf_tg.setText("-");
				}
				if (!bfdBundle.getString("hdlc").equals("0.00")) {
					String hdl_c = bfdBundle.getString("hdlcSign") + bfdBundle.getString("hdlc") + "mmol/L";
					// hdlc has three bands: 1.04 or more normal, above 0 but below 1.04 warning,
					// otherwise abnormal; for example 0.90 takes the warning colour.
					if(Float.parseFloat(bfdBundle.getString("hdlc")) >= 1.04F){
						bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
						
					}else if(Float.parseFloat(bfdBundle.getString("hdlc")) < 1.04F && Float.parseFloat(bfdBundle.getString("hdlc")) > 0.0F){
						
						bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
					}
					else {
						bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					bdf_hdl_c.setText(hdl_c);
				} else {
					bdf_hdl_c.setText("-");
				}
				if (!bfdBundle.getString("ldlc").equals("0.00")) {
					String ldl_c = bfdBundle.getString("ldlcSign") + bfdBundle.getString("ldlc") + "mmol/L";
					// ldlc is normal below 3.36, with no lower bound.
					if (Float.parseFloat(bfdBundle.getString("ldlc")) < 3.36F) {
						bdf_ldl_c.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else {
						bdf_ldl_c.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					bdf_ldl_c.setText(ldl_c);
				} else {
					bdf_ldl_c.setText("-");
				}
				if (!bfdBundle.getString("ratio").equals("0.00")) {
					String ratio = bfdBundle.getString("ratioSign") + bfdBundle.getString("ratio") + "mmol/L";
					// ratio is normal below 5.0 and is labelled mmol/L like the other values.
					if (Float.parseFloat(bfdBundle.getString("ratio")) < 5.0F) {
						bdf_ratio.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else {
						bdf_ratio.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					bdf_ratio.setText(ratio);
				} else {
					bdf_ratio.setText("-");
				}
				long longData = bfdBundle.getLong("time");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date dateData = new Date(longData);
				dataTime.setText(sdf.format(dateData));
				break;
			case 10:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.VISIBLE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				// pp says where the values came from: 1 means showInfo computed them from weight,
				// height, age and resistance, 2 means onBodyChanged passed the scale's own values.
				// The two bundles carry different keys and types (bmi is a double for 1 and a
				// string for 2), so each branch reads only its own.
				Bundle bodyMapBundle = msg.getData();
				String pp = bodyMapBundle.getString("pp");
				if (pp.equals("1")) {
					double bmi = bodyMapBundle.getDouble("bmi");
					Log.e("tag", "bmi222333" + bmi);
					// BMI colour: 2.5 to 18.4 or 24.0 to 99.0 abnormal, 18.5 to 23.9 normal.
					// showInfo rounds BMI to one decimal, so values normally land on these tenths;
					// a value in a gap, such as 18.45, would match neither test and keep the
					// previous colour.
					if ((bmi >= 2.5 && bmi <= 18.4) || (bmi >= 24.0 && bmi <= 99.0)) {
						body_bmi.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					if (bmi >= 18.5 && bmi <= 23.9) {
						body_bmi.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					body_bmi.setText(bodyMapBundle.getDouble("bmi") + "");
					body_bmr.setText(bodyMapBundle.getInt("bmr") + "");
					double tizhong1 = bodyMapBundle.getDouble("weight");
					// userHeight must hold a number here; Double.parseDouble throws on empty or
					// null text.
					double height1 = Double.parseDouble(userHeight);
					femaleStandardMax = height1 - 105 + (height1 - 105) * 0.1;
					femaleStandardMin = height1 - 105 - (height1 - 105) * 0.1;
					Log.e("tag", "femaleStandardMax===" + femaleStandardMax);
					Log.e("tag", "femaleStandardMin===" + femaleStandardMin);
					// Weight outside the height-derived band is abnormal; inside it uses a literal
					// colour rather than a resource.
					if (tizhong1 > femaleStandardMax || tizhong1 < femaleStandardMin) {
						body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					if (tizhong1 >= femaleStandardMin && tizhong1 <= femaleStandardMax) {
						body_weight.setTextColor(Color.parseColor("#1dcc88"));
					}
					body_weight.setText(bodyMapBundle.getDouble("weight") + "");
					body_fat.setText(bodyMapBundle.getDouble("fat") + "");
					double ifatValue = bodyMapBundle.getDouble("ifat");
					// ifat 1 to 9 inclusive is normal; showInfo clamps negative results to 0,
					// which then shows as abnormal.
					if (ifatValue >= 1 && ifatValue <= 9) {
						body_ifat.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					if (ifatValue < 1 || ifatValue > 9) {
						body_ifat.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					body_ifat.setText(bodyMapBundle.getDouble("ifat") + "");
					body_nuscle.setText(bodyMapBundle.getDouble("muscle") + "");
					// skl ranges depend on gender: for 2 normal is strictly between 1.7 and 3.2,
					// for 1 strictly between 2.3 and 4.1. The two if blocks test different
					// genders, so at most one of them applies.
					double skl = bodyMapBundle.getDouble("skl");
					if ((userGender == 2 && skl <= 1.7) || (userGender == 2 && skl >= 3.2)) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					if ((userGender == 1 && skl <= 2.3) || (userGender == 1 && skl >= 4.1)) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					body_skl.setText(bodyMapBundle.getDouble("skl") + "");
					body_watter.setText(bodyMapBundle.getDouble("water") + "");
					SimpleDateFormat updatetime = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date bodyDate = new Date(bodyMapBundle.getLong("time"));
					dataTime.setText(updatetime.format(bodyDate));
					// axWeight is normal from 41.6 to 50.8 for either gender; the showInfo example
					// of 51.8 kg is therefore abnormal.
					body_axWeight.setText(bodyMapBundle.getDouble("axWeight") + "");
					double axWeight = bodyMapBundle.getDouble("axWeight");
					if (axWeight >= 41.6 && axWeight <= 50.8) {
						body_axWeight.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else if (axWeight < 41.6 || axWeight > 50.8) {
						body_axWeight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					// tizhilv is normal strictly between 17.9 and 28.1 for gender 2 and strictly
					// between 10 and 20 for gender 1.
					double bodyFatRate = bodyMapBundle.getDouble("tizhilv");
					if ((userGender == 2 && bodyFatRate <= 17.9) || (userGender == 2 && bodyFatRate >= 28.1)) {
						body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 2 && bodyFatRate > 17.9 && bodyFatRate < 28.1) {
						body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					if ((userGender == 1 && bodyFatRate <= 10) || (userGender == 1 && bodyFatRate >= 20)) {
						body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 1 && bodyFatRate > 10 && bodyFatRate < 20) {
						body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					body_bf_rate.setText(bodyMapBundle.getDouble("tizhilv") + "");
					body_kcal.setText(bodyMapBundle.getDouble("kcal") + "");
					body_physical_age.setText(bodyMapBundle.getDouble("bodyAge") + "");
					// Muscle with a capital M is the rate, not the mass under muscle: normal
					// strictly between 24.9 and 30.1 for gender 2, and between 30.9 and 39.1 for
					// gender 1.
					double Muscle = bodyMapBundle.getDouble("Muscle");
					if ((userGender == 2 && Muscle <= 24.9) || (userGender == 2 && Muscle >= 30.1)) {
						body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 2 && Muscle > 24.9 && Muscle < 30.1) {
						body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					if ((userGender == 1 && Muscle <= 30.9) || (userGender == 1 && Muscle >= 39.1)) {
						body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 1 && Muscle > 30.9 && Muscle < 39.1) {
						body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					body_muscle_rate.setText(bodyMapBundle.getDouble("Muscle") + "");
					// protein is fetched as an Object and parsed from its text, which works for
					// whatever boxed number was put under that key.
					Object protein = bodyMapBundle.get("protein");
					double protein1 = Double.parseDouble(protein.toString());
					Log.e("tag", "protein" + protein);
					// protein strictly between 15.0 and 21.0 is normal, anything else abnormal.
					if ((protein1 <= 15.0) || (protein1 >= 21.0)) {
						body_protein.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (protein1 > 15.0 && protein1 < 21.0) {
						body_protein.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					body_protein.setText(bodyMapBundle.get("protein") + "");
					// wet uses closed normal ranges, 48.1 to 52.9 for gender 2 and 52.3 to 57.0
					// for gender 1. For gender 2, 53.0 is abnormal while 52.95 matches neither
					// branch and keeps its colour.
					double wet = bodyMapBundle.getDouble("wet");
					if ((userGender == 2 && wet >= 48.1) && (userGender == 2 && wet <= 52.9)) {
						body_wet.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else if ((userGender == 2 && wet >= 53.0) || (userGender == 2 && wet <= 48.0)) {
						body_wet.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					if ((userGender == 1 && wet >= 52.3) && (userGender == 1 && wet <= 57.0)) {
						body_wet.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else if ((userGender == 1 && wet >= 57.1) || (userGender == 1 && wet <= 52.2)) {
						body_wet.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					body_wet.setText(bodyMapBundle.getDouble("wet") + "");
					Log.e("tag", "tizhong1====" + bodyMapBundle.getDouble("weight") + "kg");
					// The header weight follows the newest reading too, overriding the stored
					// iccard weight that loadViewData shows.
					tv_weight.setText("体重 " + bodyMapBundle.getDouble("weight") + "kg");
				} else if (pp.equals("2")) {
					// Here bmi is text; convertToDouble falls back to 1 on empty or bad text, and
					// 1 lies outside every range below, so the colour is then left unchanged.
					double v = convertToDouble(bodyMapBundle.getString("bmi"), 1);
					Log.e("tag", "v" + v);
					if ((v >= 2.5 && v <= 18.4) || (v >= 24.0 && v <= 99.9)) {
						body_bmi.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					if (v >= 18.5 && v <= 23.9) {
						body_bmi.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					Log.e("tag", "bmrValue2=====" + bodyMapBundle.getString("bmr"));
					body_bmi.setText(bodyMapBundle.getString("bmi"));
					// bmr is read with getInt, matching the putInt in onBodyChanged.
					body_bmr.setText(bodyMapBundle.getInt("bmr") + "");
					double tizhong1 = bodyMapBundle.getDouble("weight");
					double height1 = Double.parseDouble(userHeight);
					femaleStandardMax = height1 - 105 + (height1 - 105) * 0.1;
					femaleStandardMin = height1 - 105 - (height1 - 105) * 0.1;
					Log.e("tag", "femaleStandardMax=111==" + femaleStandardMax);
					Log.e("tag", "femaleStandardMin=111==" + femaleStandardMin);
					// In this branch the else covers every weight inside the band, so each value
					// gets a colour.
					if (tizhong1 > femaleStandardMax || tizhong1 < femaleStandardMin) {
						body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));

					} else {
						body_weight.setTextColor(Color.parseColor("#1dcc88"));
					}
					body_weight.setText(bodyMapBundle.getDouble("weight") + "");
					body_fat.setText(bodyMapBundle.getDouble("fat") + "");
					double ifatValue = bodyMapBundle.getDouble("ifat");
					if (ifatValue >= 1 && ifatValue <= 9) {
						body_ifat.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					if (ifatValue < 1 || ifatValue > 9) {
						body_ifat.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					body_ifat.setText(bodyMapBundle.getDouble("ifat") + "");
					// muscle here is a mass in kg computed by onBodyChanged from the scale's
					// percentage, shown with two decimals after a colon.
					body_nuscle.setText(":" + String.format("%.2f",bodyMapBundle.getDouble("muscle") ));
					double skl = bodyMapBundle.getDouble("skl");
					if ((userGender == 2 && skl <= 1.7) || (userGender == 2 && skl >= 3.2)) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					if ((userGender == 1 && skl <= 2.3) || (userGender == 1 && skl >= 4.1)) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					body_skl.setText(bodyMapBundle.getDouble("skl") + "");
					body_watter.setText(bodyMapBundle.getDouble("water") + "");
					SimpleDateFormat updatetime = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date bodyDate = new Date(bodyMapBundle.getLong("time"));
					dataTime.setText(updatetime.format(bodyDate));
				}
				break;
			case 12:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.VISIBLE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				// Bundle from onUrineChanged: sg and ph as floats, the nine qualitative items as
				// integer codes.
				Bundle urineBundle = msg.getData();
				double sg = urineBundle.getFloat("sg");
				// sg 1.010 to 1.030 inclusive is normal.
				if ((sg < 1.010) || (sg > 1.030)) {
					ur_sg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				} else if (sg >= 1.010 && sg <= 1.030) {
					ur_sg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				ur_sg.setText(""+urineBundle.getFloat("sg"));
				
				double pH = urineBundle.getFloat("ph");
				// ph 4.5 to 8.0 inclusive is normal.
				if ((pH < 4.5) || (pH > 8.0)) {
					urine_ph.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				} else if (pH >= 4.5 && pH <= 8.0) {
					urine_ph.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}

				urine_ph.setText(""+urineBundle.getFloat("ph"));
				// Each qualitative code is split by subString into its leading hex digit and the
				// rest. [1, 2d] shows a dash in the normal colour; [0, 2b] shows +- and [1..4, 2b]
				// show +1 to +4, all abnormal. For example code 0x22b gives [2, 2b] and prints +2.
				// Any other pair matches no branch and leaves the old text and colour. The same
				// table repeats for every item below.
				String[] pro = subString(urineBundle.getInt("pro"));
				if (pro[0].equals("1")&&pro[1].equals("2d")) {

					uri_pro.setText(" —");
					uri_pro.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (pro[0].equals("0")&&pro[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_pro.setText(" +-");
				} else if (pro[0].equals("1")&&pro[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_pro.setText(" +1");
				} else if (pro[0].equals("2")&&pro[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_pro.setText(" +2");
				} else if (pro[0].equals("3")&&pro[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_pro.setText(" +3");
				} else if (pro[0].equals("4")&&pro[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_pro.setText(" +4");
				}
				String[] glu = subString(urineBundle.getInt("glu"));
				if (glu[0].equals("1")&&glu[1].equals("2d")) {

					uri_glu.setText(" —");
					uri_glu.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (glu[0].equals("0")&&glu[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_glu.setText(" +-");
				} else if (glu[0].equals("1")&&glu[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_glu.setText(" +1");
				} else if (glu[0].equals("2")&&glu[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_glu.setText(" +2");
				} else if (glu[0].equals("3")&&glu[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_glu.setText(" +3");
				} else if (glu[0].equals("4")&&glu[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_glu.setText(" +4");
				}

				String[] ket = subString(urineBundle.getInt("ket"));
				if (ket[0].equals("1")&&ket[1].equals("2d")) {

					uri_ket.setText(" —");
					uri_ket.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (ket[0].equals("0")&&ket[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ket.setText(" +-");
				} else if (ket[0].equals("1")&&ket[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ket.setText(" +1");
				} else if (ket[0].equals("2")&&ket[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ket.setText(" +2");
				} else if (ket[0].equals("3")&&ket[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ket.setText(" +3");
				} else if (ket[0].equals("4")&&ket[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ket.setText(" +4");
				}

				String[] bil = subString(urineBundle.getInt("bil"));
				if (bil[0].equals("1")&&bil[1].equals("2d")) {

					uri_bil.setText(" —");
					uri_bil.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (bil[0].equals("0")&&bil[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bil.setText(" +-");
				} else if (bil[0].equals("1")&&bil[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bil.setText(" +1");
				} else if (bil[0].equals("2")&&bil[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bil.setText(" +2");
				} else if (bil[0].equals("3")&&bil[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bil.setText(" +3");
				} else if (bil[0].equals("4")&&bil[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bil.setText(" +4");
				}

				String[] ubg = subString(urineBundle.getInt("ubg"));
				if (ubg[0].equals("1")&&ubg[1].equals("2d")) {

					uri_ubg.setText(" —");
					uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (ubg[0].equals("0")&&ubg[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ubg.setText(" +-");
				} else if (ubg[0].equals("1")&&ubg[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ubg.setText(" +1");
				} else if (ubg[0].equals("2")&&ubg[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ubg.setText(" +2");
				} else if (ubg[0].equals("3")&&ubg[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ubg.setText(" +3");
				} else if (ubg[0].equals("4")&&ubg[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ubg.setText(" +4");
				}

				String[] nit = subString(urineBundle.getInt("nit"));
				if (nit[0].equals("1")&&nit[1].equals("2d")) {

					uri_nit.setText(" —");
					uri_nit.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (nit[0].equals("0")&&nit[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_nit.setText(" +-");
				} else if (nit[0].equals("1")&&nit[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					// nit prints a bare + for level 1 where the other items print +1.
					uri_nit.setText(" +");
				} else if (nit[0].equals("2")&&nit[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_nit.setText(" +2");
				} else if (nit[0].equals("3")&&nit[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_nit.setText(" +3");
				} else if (nit[0].equals("4")&&nit[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_nit.setText(" +4");
				}

				String[] bld = subString(urineBundle.getInt("bld"));
				if (bld[0].equals("1")&&bld[1].equals("2d")) {

					uri_bld.setText(" —");
					uri_bld.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (bld[0].equals("0")&&bld[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bld.setText(" +-");
				} else if (bld[0].equals("1")&&bld[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bld.setText(" +1");
				} else if (bld[0].equals("2")&&bld[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bld.setText(" +2");
				} else if (bld[0].equals("3")&&bld[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bld.setText(" +3");
				} else if (bld[0].equals("4")&&bld[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bld.setText(" +4");
				}

				String[] leu = subString(urineBundle.getInt("leu"));
				if (leu[0].equals("1")&&leu[1].equals("2d")) {

					uri_leu.setText(" — ");
					uri_leu.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (leu[0].equals("0")&&leu[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_leu.setText(" +-");
				} else if (leu[0].equals("1")&&leu[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_leu.setText(" +1");
				} else if (leu[0].equals("2")&&leu[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_leu.setText(" +2");
				} else if (leu[0].equals("3")&&leu[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_leu.setText(" +3");
				} else if (leu[0].equals("4")&&leu[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_leu.setText(" +4");
				}

				String[] vc = subString(urineBundle.getInt("vc"));
				if (vc[0].equals("1")&&vc[1].equals("2d")) {

					uri_vc.setText(" —");
					uri_vc.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (vc[0].equals("0")&&vc[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_vc.setText(" +-");
				} else if (vc[0].equals("1")&&vc[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					
					uri_vc.setText(" +1");
				} else if (vc[0].equals("2")&&vc[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_vc.setText(" +2");
				} else if (vc[0].equals("3")&&vc[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_vc.setText(" +3");
				} else if (vc[0].equals("4")&&vc[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_vc.setText(" +4");
				}
				SimpleDateFormat sdfUrine = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date dateUrine = new Date(urineBundle.getLong("time"));
				dataTime.setText(sdfUrine.format(dateUrine));
				Log.e("aaaassss", sdfUrine.format(dateUrine));
				break;
			// 78 and 79 only show error toasts and leave the card unchanged.
			case 78:
				Toast.makeText(mContext, R.string.bluetooth_body_error, Toast.LENGTH_LONG).show();
				break;
			case 79:
				Toast.makeText(mContext, R.string.bluetooth_nibp_error, Toast.LENGTH_LONG).show();
				break;
			}

		}

	};

	/**
	 * Root view of the page, kept from the constructor.
	 */
	private View mView;

	/**
	 * Message relay passed in by the activity; serviceListener hands it the adapter together with
	 * mBtEventHandler.
	 */
	BleMessage mBtMessage; // ble蓝牙中介，用来呼叫蓝牙消息

    /**
     * Connection timeout created in the constructor and started by startBluetooh.
     */
    private TimeCount time;// 倒计时

	/**
	 * Builds the page. init must run first because every later step touches the views it looks up.
	 * It then requests the message flag, banners and news list, shows the service statement until
	 * it has been accepted, wires the Bluetooth service binder, checks for an update and requests
	 * the avatar. The login fields are not filled here; loadViewData fills them later.
	 */
	public MainPage(Activity context, View view, ActivityInterface aif, BleMessage btMessage, MainActivity activity) {
		super(context, view, aif);
		
		mView = view;
		mContext = context;
		mAif = aif;
		mBtMessage = btMessage;
		mActivity = activity;

		mContext.getWindow();
		// The page view fills its parent in both directions.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		init(view);
		Log.e("tag", "serial======" + HDUrl.getSerial());
		
		//获取消息查看状态
		getCheckStatus();

		//请求图片轮播的消息
		getBanner();
		// The pager is started before any pages are set; setBanner starts it again once the image
		// URLs arrive.
		mMZBanner.start();

		initRecyclerData();
		//检测服务与隐私协议
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// statement becomes true only when the user accepts the dialog in showServiceDetail, so
		// the dialog reappears at every construction until then.
		boolean isRead = preferences.getBoolean("statement", false);//获取数据
		if(!isRead){
			showServiceDetail();//显示服务与隐私文字
		}
		//蓝牙功能
		time = new TimeCount(COUNTDOWN_TIME, 1000);
		// BtEventHandler reports scan results and errors to mHandler.
		mBtEventHandler = new BtEventHandler(mContext, mHandler); // 新增一个蓝牙消息处理器
		mBtBinder = new ServiceBinder(mContext); // 新增一个服务绑定器
		// serviceListener is registered before doBindService, so it is in place when binding
		// starts.
		mBtBinder.registerBluetoothAdapterListener(serviceListener); // 注册蓝牙中介监听
		mBtBinder.doBindService(); // 绑定服务
		Log.e("tb", "emid----" + Tools.getEmid(mContext)  +"唯一识别---" + HDUrl.getEmid(mContext));
		// update and onShowPortrait send network requests whose replies come back asynchronously.
		update();

		onShowPortrait();//请求头像信息
	}

    /**
     * 默认是未登录状态
     */
    private boolean isLogin = false;

	/**
	 * 查询消息查看状态，并更新消息图标
	 */
	private void getCheckStatus() {
		// Runs only for a logged-in user. The reply's user_looking field drives updateImage; a
		// malformed reply is printed and an error reply ignored, leaving the icon as it was.
		if(Tools.getLoginUser(mContext).isLogin()){
			// builder is a field shared with getBanner; each call replaces it before adding its
			// own parts.
			builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			builder.addFormDataPart("userId",Tools.getUserID(mContext));
			builder.addFormDataPart("Unique_identification",HDUrl.getEmid(mContext));
			// The reply is handled on the callback's thread; only updateImage switches to the UI
			// thread.
			HDUrl.selectUserlook("https://cem.example//EmLoginController/selectUserLook.do", builder.build(),new OkHttpCallBack<String>() {
				@Override
				public void onSuccess(String value) {
					String userLook = null;
					try {
						JSONObject js = new JSONObject(value);
						userLook = js.getString("user_looking");
						updateImage(userLook);
					} catch (JSONException e) {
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
	 * 更新消息图标
	 *
	 * @param userLook：消息查看状态
	 */
	private void updateImage(final String userLook) {
		// The reply may arrive after onDestroy cleared mActivity, so the method returns quietly
		// then.
		if (mActivity == null) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 1 selects the read icon and 2 the unread one; any other value leaves the icon
				// unchanged.
				if (userLook.equals("1")) {
					ImageLoaderUtil.loadImgInt(iv_message, R.drawable.read_message);
				} else if (userLook.equals("2")) {
					ImageLoaderUtil.loadImgInt(iv_message, R.drawable.un_message);
				}
			}
		});
	}

	/**
	 * 向服务器请求图片轮播消息
	 */
	private void getBanner() {
		// Posts userId only when logged in. isLogin starts false and is set by loadViewData, so
		// the call from the constructor sends an empty userId unless loadViewData has already run.
		builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (isLogin && Tools.getUserID(mContext) != null) {
			builder.addFormDataPart("userId",Tools.getUserID(mContext));
		} else {
			builder.addFormDataPart("userId", "");
		}
		// A failed request is only logged, so the banners keep whatever they showed before.
		HDUrl.okPostFrom("https://manage.example//MessageController/selectAllShowBannerAndMessage.do",builder.build(), new OkHttpCallBack<String>() {
			@Override
			public void onSuccess(String value) {
					JSONObject js = null;
					try {
						js = new JSONObject(value);
						// data2 holds text-only items for the scrolling line and data1 picture
						// items for the pager; both lists are rebuilt from scratch on every reply.
						msgBannerList = JSONArray.parseArray(js.getString("data2"), MsgBanner.class);
						msgBannerList1 = JSONArray.parseArray(js.getString("data1"), MsgBanner.class);
						//data2纯文字，data1带图片
						list1 = new ArrayList<String>();
						for (int i = 0; i < msgBannerList.size(); i++) {
							list1.add(msgBannerList.get(i).getMessage_name());
						}
						list = new ArrayList<String>();
						for (int i = 0; i < msgBannerList1.size(); i++) {
							list.add(msgBannerList1.get(i).getBanner_picture());
						}
						// Views are touched only on the UI thread.
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								//初始化主页信息滚动条	
								tvBanner.setDatas(list1);
								Log.e("tag", "list1====" + list1.size());
								if (list1 != null) {
									// Text-line taps open page 5 when not logged in (with the
									// fast-click guard) and page 63 otherwise, without the guard.
									tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
										@Override
										public void onItemClick(String data, int position) {
											if (!isLogin) {
												if (!HDUrl.isFastClick()) {
													mAif.showPage(getMyViewPosition(), 5,
															-1, null, -1, MAnimation.push_left_in,
															MAnimation.push_left_out);
												}
											} else {
												mAif.showPage(getMyViewPosition(), 63, -1,
														null, -1, MAnimation.push_left_in,MAnimation.push_left_out);
											}
										}
									});
								}
								//初始化轮播控件
								setBanner(list);
							}
						});
					} catch (JSONException e) {e.printStackTrace();}
			}
			@Override
			public void onError(int code, String msg) {
				Log.e("tag", "请求失败");
			}
		});
	}

	/**
	 * 请求用户信息,获取用户头像
	 *
	 */
	private void onShowPortrait() {
		// Looks up the current user's profile to show the avatar. Without a user ID it returns
		// after clearing user_picpath. On code 200 it stores the picture URL and height, then on
		// the main thread loads the picture with Glide and starts a location fix if either stored
		// coordinate is null or empty. Any other code and any error leave user_picpath empty.
		String userID = Tools.getLoginUser(mContext).getUserID();
		Log.e("tag", "userid=======" + userID);
		user_picpath = "";
		if (userID == null || TextUtils.isEmpty(userID) || userID == null) {
			return;
		}
		HDUrl.getProteait("https://cem.example/UserController/selectUserById.do?userId="+userID+"&&Unique_identification="+HDUrl.getEmid(mContext),
		new OkHttpCallBack<UserInformation>(){
			@Override
			public void onSuccess(final UserInformation value) {
				Log.e("tag", "请求成功");
				if (value.getCode() == 200) {
					Log.e("tag", "value===" + value.getData().getUser_picpath());
					user_picpath = value.getData().getUser_picpath();
					userFaceHeight = value.getData().getUser_height();
					Log.e("tag", "userFaceHeight" + userFaceHeight);
					userFaceHeight = value.getData().getUser_height();
					// Glide and the avatar view are used on the main thread, so the work is posted
					// to the main looper.
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (value.getCode() == 200) {
								if (value.getData().getUser_picpath() != null) {
									user_picpath = value.getData().getUser_picpath();
									//Glide框架使用用户头像地址显示头像
									Glide.with(mContext).load(user_picpath).placeholder(R.drawable.lady).dontAnimate().error(R.drawable.man).into(avatarImg);
									Log.e("tag", "头像获取成功");
								}
								// A null or empty user_x or user_y triggers a single location fix,
								// which MyLocationListener reports through getAddress.
								if (value.getData().getUser_x() == null  || value.getData().getUser_y() == null || "".equals(value.getData().getUser_y()) ||  "".equals(value.getData().getUser_x())) {
									//定位
									initLocationOption();
								}
							}
						}
					});
				} else if (value.getCode() == -200) {
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
						}
					});
				} else {
					user_picpath = "";
					Log.e("tag", "获取数据为空");
				}
			}
			@Override
			public void onError(int code, String msg) {
				Log.e("tag", "error" + code);
				Log.e("tag", "请求失败");
				user_picpath = "";
			}
		});
	}

	/**
	 * Service binder; bound in the constructor and unbound in onDestroy.
	 */
	private ServiceBinder mBtBinder;

	/**
	 * Mirrors the bound service's adapter into mBtEventHandler, mBtAdapter and mBtMessage, so all
	 * three are set together on creation and cleared together on destruction.
	 */
	private ServiceBinder.BluetoothAdapterListener serviceListener = new ServiceBinder.BluetoothAdapterListener() {

		@Override
		public void onBluetoothAdapterDestroyed() {
			mBtEventHandler.setBluetoothAdapter(null);
			mBtAdapter = null;
			if (mBtMessage != null) {
				mBtMessage.setBluetooth(null, null);
			}
		}

		@Override
		public void onBluetoothAdapterCreated(BluetoothIBridgeAdapter btAdapter) {
			// The event handler receives the adapter first, so it is ready when mBtMessage is
			// given both.
			mBtEventHandler.setBluetoothAdapter(btAdapter);
			mBtAdapter = btAdapter;
			// mBtMessage is given the adapter only when all three pieces are non-null.
			if (mBtMessage != null && mBtEventHandler != null && mBtAdapter != null) {
				mBtMessage.setBluetooth(mBtAdapter, mBtEventHandler);
			}
		}
	};

	/**
	 * 60-second countdown for a connection attempt; onFinish dismisses the connection dialog and
	 * shows toast_not_bluetooth. The dialog's cancel button cancels the timer, so onFinish runs
	 * only when the time runs out.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// gDialog is the static dialog stored by connectionDialog, which startBluetooh shows
			// right after starting this timer.
			gDialog.dismiss();
			mAif.showAlert(R.string.toast_not_bluetooth);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
		}
	}

	/**
	 * Created in the constructor with mHandler as its sink; serviceListener gives it the adapter,
	 * and onDestroy destroys it.
	 */
	private BtEventHandler mBtEventHandler;

	/**
	 * Status sink for BtEventHandler, the HttpRequestTool uploads and onResult. 4097 reports a
	 * device list, 1115 an error number, 258 a network failure and 0 an available update; 907 and
	 * 200 show upload failure and success toasts and 909 asks for a valid ID card number. Unknown
	 * codes are ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Log.e("tag", "msg====" + msg.toString());
			switch (msg.what) {
			case 4097:
				// After the loop mBtDevice holds the last device of the list.
				mbtDevicesList = mBtEventHandler.getBleDeviceLists();

				for (Iterator<BluetoothIBridgeDevice> iterator = mbtDevicesList.iterator(); iterator.hasNext();) {
					mBtDevice = iterator.next();
					String name = mBtDevice.getDeviceName();
					if (!name.equals("telronia") && name != "telronia") {
						name.equals("yicheng");
					}
				}

				break;

			case 1115:
				// msg.obj must be an Integer here, or the cast throws.
				Log.e("tag", "error" + (int) msg.obj);
				break;
			case 258:
				mAif.showAlert(R.string.toast_net_error);
				break;
			case 0:
				// Sent by onResult after parsing; nothing happens if parsing produced null.
				if (updatesObj != null) {
					new UpdateManager(mContext);
				}
				break;
			case 907:
				ToastUtils.show(mContext, "上传失败", Toast.LENGTH_SHORT);

				break;

			case 909:
				ToastUtils.show(mContext, "请输入正确身份证", Toast.LENGTH_SHORT);
				break;

			case 200:
				ToastUtils.show(mContext, "上传成功", Toast.LENGTH_SHORT);
				break;
			default:
			}
		};
	};

	/**
	 * 1 while the search box is idle, 2 while it has focus; set by the focus listener in init and
	 * read by onKeyDown.
	 */
	private int editStatus = 1;

	/**
	 * Receives the avatar upload result: 10 is a failure carrying the server message or empty
	 * text, 11 a success carrying the stored icon path, and any other code only closes the
	 * progress dialog.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				pd.dismiss();
				// msg.obj is the failure text appended to up_pic_fail; empty text leaves just the
				// base message.
				String errors = (String) msg.obj;
				mAif.showAlert(mContext.getResources().getString(R.string.up_pic_fail) + errors.toString());
				break;
			case 11:
				pd.dismiss();
				String resultStr = (String) msg.obj;
				Log.e("tag", "resultStr" + resultStr);
				if (resultStr != null) {
					mAif.showAlert(mContext.getResources().getString(R.string.up_pic_success));
					ContentValues values = new ContentValues();
					// The new icon path goes into the imgpath column of the current user's iccard
					// row, chosen with the same Tools column and value that loadViewData copies
					// into where and icCard, so the next refresh loads it.
					String whereArg = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
					String whereColumn = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
					String[] args = { whereArg };
					values.put("imgpath", resultStr.toString());
					DatabaseHelper madb = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
					SQLiteDatabase db = madb.getWritableDatabase();
					db.update("iccard", values, whereColumn + "=?", args);
					db.close();
					madb.close();
				} else {
					mAif.showAlert(mContext.getResources().getString(R.string.up_pic_fail));
				}
				break;
			default:
				pd.dismiss();
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	/**
	 * Upload variant over HttpURLConnection: it writes the literal prefix &data: and then the
	 * file's bytes as the request body, with sign and userid as headers. A 200 reply is parsed
	 * into UploadHeadImgBean and mapped to message 11 or 10; other status codes send 10 with empty
	 * text. An exception leaves msg.what at 0, so handler only dismisses the progress dialog.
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
				String resultStr = "";
				// A random UUID serves as the boundary declared in the content type.
				String BOUNDARY = UUID.randomUUID().toString();
				URL url = new URL(imgUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
				conn.setRequestProperty("sign", Tools.getSign());
				conn.setRequestProperty("userid", Tools.getUserID(mContext));
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				StringBuffer sb = new StringBuffer();
				sb.append("&data:");
				dos.write(sb.toString().getBytes());
				// 读取文件
				File file = new File(urlpath);
				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[is.available()];
				is.read(bytes);
				is.close();
				dos.write(bytes);
				dos.flush();
				dos.close();

				int code = conn.getResponseCode();
				if (code == 200) {
					resultStr = NetUtil.readString(conn.getInputStream());
					Log.e("resultStr", resultStr);
					UploadHeadImgBean uploadHeadImgBean = JsonUtil.jsonToBean(resultStr, UploadHeadImgBean.class);
					if (uploadHeadImgBean.getCode() == 200) {
						msg.what = 11;
						msg.obj = uploadHeadImgBean.getIcon();
					} else {
						msg.what = 10;
						msg.obj = uploadHeadImgBean.getMsg();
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
	 * Upload variant started by setPicToView. It runs on its own thread and blocks on call.execute
	 * while posting a multipart form with the file, sign and userid. The parsed reply becomes
	 * message 11 with the icon path or 10 with the server message, built on the UI thread, and a
	 * toast shows the server message either way.
	 */
	Runnable okUploadImageRunnable = new Runnable() {
		@Override
		public void run() {

			final File file = new File(urlpath);
			MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");

			OkHttpClient client = new OkHttpClient();

			// The file body is sent as application/octet-stream under the form field file, using
			// the file's own name.
			RequestBody fileBody = RequestBody.create(MEDIA_TYPE_OCTET_STREAM, file);
			RequestBody requestBody = new MultipartBody.Builder()
					.addFormDataPart("file", file.getName(), fileBody)
					.addFormDataPart("sign", Tools.getSign())
					.addFormDataPart("userid", Tools.getUserID(mContext))
					.build();
			Request request = new Request.Builder()
					.url(imgUrl)
					.post(requestBody)
					.build();
			Call call = client.newCall(request);
			try {
				Response response = call.execute();
				String result = response.body().string();
				final UploadHeadImgBean bean = JsonUtil.jsonToBean(result, UploadHeadImgBean.class);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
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
				// Network failures reach handler as message 10 with empty text, so the progress
				// dialog still closes.
				handler.sendMessage(handler.obtainMessage(10, ""));
			}
		}
	};

	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// Handles the avatar menu: the window is dismissed first, and only the pick-photo button
		// acts, starting a gallery pick whose result arrives in onActivityResult under
		// REQUESTCODE_PICK.
		public void onClick(View v) {
			menuWindow.dismiss();
			int id = v.getId();
			if (id == R.id.pickPhotoBtn) {
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				/* 取得相片后返回本画面 */
				intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				mAif.startActivityForResult(intent1, REQUESTCODE_PICK);
			}
		}
	};

    /**
     * Fixed position 1 of this page, passed as the origin to the showPage calls made here, except
     * those that pass 99 directly.
     */
    @Override
    public int getMyViewPosition() {
        Log.e("Mainpage", "getMyViewPosition");
        return 1;
    }

    /**
     * Restarts the image pager and refreshes the message flag each time the page starts.
     */
    @Override
    public void onStart() {
        mMZBanner.start();
        getCheckStatus();
        Log.e("tag", "onStart=======");
        Log.e("Mainpage", "onStart");
        Log.e("tb", "手机号====" + Tools.getLoginUser(mContext).getPhone());
    }

    /**
     * On return to this page every network-backed part is requested again, and the card and header
     * are redrawn from the database.
     */
    @Override
    public void onRestart(int requestCode) {
        super.onRestart(requestCode);
        Log.e("tag", "onRestart=======");
        Log.e("tb", "onRestart()");
        getCheckStatus();
        getBanner();
        onShowPortrait();
        loadViewData();
        // 刷新搜索列表中的数据
        initRecyclerData();
    }

    //实现双击退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back handling has two modes. With the search box idle (editStatus 1) and empty, back
        // must be pressed twice within 2000 ms: a press at 0 ms shows the hint, one at 1500 ms
        // calls finishAffinity, one at 2500 ms only shows the hint again. Otherwise any key leaves
        // search mode. Every path returns true, so all keys are consumed.
        Log.e("tag", "editStatus===" + editStatus);
        Log.e("tag", "homeSearch====" + homeSearch.getText().toString());
        if (editStatus == 1 && homeSearch.getText().toString().equals("")) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    mActivity.finishAffinity();//退出整个应用程序
                }
                return true;
            }
        } else if (editStatus == 2 || (editStatus == 1 && !homeSearch.getText().toString().equals(""))) {
            // Search is active when the box has focus or still holds text; the results are
            // cleared, the keyboard hidden and the home content restored.
            Log.e("tag", "editText点击了返回");
            searchHomeCancel.setVisibility(View.GONE);
            homeDisplay.setVisibility(View.VISIBLE);
            homeSearchList.setVisibility(View.GONE);
            hintKeyBoard();
            Log.e("tag", "list.size===" + (list == null ? 0 : list.size()));
            // mHomeSearchAdapter is created when results first arrive, so it is notified only when
            // the list holds items.
            if (mHomeListBeanlist.size() != 0) {
                mHomeListBeanlist.clear();
                mHomeSearchAdapter.notifyDataSetChanged();
            }
            homeSearch.setText("");
            homeSearch.clearFocus();
        }


        return true;
    }

    /**
     * Refreshes avatar and message flag. If the landscape ECG screen was opened, coming back here
     * ends that session: the flag is cleared and the device disconnected.
     */
    @Override
    public void onResume() {
        Log.e("tag", "onResume=======");
        onShowPortrait();
        getCheckStatus();
        if (isShowEcgView) {
            isShowEcgView = false;
            bleDisconnectted();
        }

    }

    /**
     * Leaving the page checks for an update and redraws from the database, which also refreshes
     * the login fields.
     */
    @Override
    public void onPause(int requestCode) {
        super.onPause(requestCode);
        Log.e("tb", "onPause()");
        update();
        loadViewData();

    }

    /**
     * PICK sends the gallery Uri to the crop screen, and a missing Intent is caught as a
     * NullPointerException. TAKE crops the fixed avatarImage.jpg from external storage. CUTTING
     * passes a non-null result to setPicToView, which shows and uploads it.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUESTCODE_PICK:
                try {
                    // 获得图片的uri
                    Uri uri = data.getData();

                    startPhotoZoom(uri);
                } catch (NullPointerException e) {

                    e.printStackTrace();
                }
                break;

            case REQUESTCODE_TAKE:
                File fileimg = new File(Environment.getExternalStorageDirectory()
                        + "/avatarImage.jpg");
                Uri uri = Uri.fromFile(fileimg);
                startPhotoZoom(uri);

                break;
            case REQUESTCODE_CUTTING:
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }

        // The base class sees every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * handle event by different click view
     */
    @Override
    public void onClick(View v) {
        // Without a login, every view that uses this listener opens page 5 instead of its own
        // action, unless the tap is too fast.
        if (!isLogin) {
            //如果未登录，点击首页的所有按钮弹转到登录页
            if (!HDUrl.isFastClick()) {
                mAif.showPage(getMyViewPosition(),
                        5,
                        -1,
                        null,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out);
            } else {
                return;
            }
        } else {
            // Logged in: each view id has its own action, most guarded by HDUrl.isFastClick.
            switch (v.getId()) {
                case R.id.main_tv_healthData:
                    //对按钮500ms之内的快速点击进行保护
                    if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    //healthData
                    FilterObj obj = new FilterObj();
                    // Page 95 receives the user's gender in the tag.
                    obj.setTag(userGender);
                    mAif.showPage(getMyViewPosition(),
                            95,
                            -1,
                            obj,
                            -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                    break;
                case R.id.main_tv_dynamicecg:
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(getMyViewPosition(), 62, -1, null,
                                -1, MAnimation.push_left_in,
                                MAnimation.push_left_out);
                    }
                    break;
                case R.id.main_tv_safety:
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(getMyViewPosition(), 71, -1, null, -1,
                                MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                    break;
                // Cancel leaves search mode exactly as onKeyDown does.
                case R.id.search_home_cancel:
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

                // Only this button shows a too-fast toast when the tap is rejected.
                case R.id.main_tv_dynamicsugar://动态血糖
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(getMyViewPosition(), 76, -1, null,
                                -1, MAnimation.push_left_in,
                                MAnimation.push_left_out);
                    } else {
                        ToastUtils.showUI(mActivity, "您的操作过快", Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.main_tv_dynamicpressure://sendmessage
                    Log.e("tag", "点击了消息按钮");
                    if (!HDUrl.isFastClick()) {
                        //判断网络的状态
                        if (!Tools.checkNet(mContext)) {
                            mAif.showAlert(R.string.toast_net_failed_checkout_mobile);
                        } else {
                            filterObj = new FilterObj();
                            filterObj.setFlag(1);
                            // This call passes 99 as the origin position instead of
                            // getMyViewPosition().
                            mAif.showPage(99, 61,
                                    -1, filterObj, -1,
                                    MAnimation.push_left_in, MAnimation.push_left_out);
                        }
                    }
                    break;
                case R.id.main_tv_healthSchool:
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(getMyViewPosition(), 98, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                    break;
                case R.id.info_more:
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(getMyViewPosition(), 82, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                    break;
                //test
                case R.id.title_main_popup:
                    // Opens ActTest directly as an activity, outside the page host.
                    mContext.startActivity(new Intent(mContext, ActTest.class));
                    break;
                case R.id.main_iv_avatarImg://用户头像
                    // Opens database "telroniaW" at version 27 and writes every row of table gluW
                    // to the log. The cursor, database and helper are closed in that order after
                    // the loop.
                    DatabaseHelper myDatabaseHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
                    SQLiteDatabase db = myDatabaseHelper.getReadableDatabase();
                    Cursor c = db.rawQuery("select * from gluW", null);
                    while (c.moveToNext()) {
                        String id = c.getString(c.getColumnIndex("id"));
                        String time = c.getString(c.getColumnIndex("time"));
                        String glu = c.getString(c.getColumnIndex("glu"));
                        String isup = c.getString(c.getColumnIndex("isup"));
                        String cards = c.getString(c.getColumnIndex("card"));
                        String device = c.getString(c.getColumnIndex("deviceid"));
                        // 密码不写入日志
                        Log.i("TAG", "id = " + id + ",time = " + time + ",glu =" + glu + ",card = " + cards + ",pswd = ***" + ",device = " + device);
                    }
                    c.close();
                    db.close();
                    myDatabaseHelper.close();

                    break;
                case R.id.main_tv_userInfo:
                    if (isLogin) {
                        Log.e("tb", "11111111111111111111111111111111111111111111111111");
                        mAif.showPage(this.getMyViewPosition(), 21,
                                -1, null, -1,
                                MAnimation.push_left_in, MAnimation.push_left_out);
                    } else {
                        mAif.showPage(this.getMyViewPosition(), 5,
                                -1, null, -1,
                                MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                    break;
                // Starts a read session: resets isGlu, stops any controller left from a previous
                // session, shows the progress dialog and starts a new scan with this page as the
                // ExchangeInterface receiver. The same SDK test picks BLEController or
                // BluetoothSPP both for stopping and for starting.
                case R.id.main_tv_readData:
                    if (!HDUrl.isFastClick()) {
                        isGlu = true;
                        if (version > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (null != mBLEController) {
                                mBLEController.stop();
                                mBLEController = null;
                            }
                        } else {
                            if (null != mBluetoothSPP) {
                                mBluetoothSPP.onDestroy();
                                mBluetoothSPP = null;
                            }
                        }
                        // A fresh dialog is made for each session, replacing the reference to any
                        // earlier one.
                        mCustomDialog = new CustomDialog(mContext, R.style.DialogTheme);
                        mCustomDialog.setCanceledOnTouchOutside(false);

                        mCustomDialog.show();

                        WindowManager windowManager = mActivity.getWindowManager();
                        Display display = windowManager.getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);
                        android.view.WindowManager.LayoutParams attr = mCustomDialog
                                .getWindow().getAttributes();
                        // The dialog's window is sized after show(): half the screen each way, for
                        // example 540 by 960 on a 1080 by 1920 display.
                        attr.width = outMetrics.widthPixels / 2;
                        attr.height = outMetrics.heightPixels / 2;
                        mCustomDialog.getWindow().setAttributes(attr);


                        // The controller reports back through the ExchangeInterface callbacks and
                        // onStateResponed.
                        if (version > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            mBLEController = new BLEController(mContext,
                                    this, 0x11);
                            mBLEController.startScan();
                        } else {
                            mBluetoothSPP = new BluetoothSPP(mContext,
                                    this, 0x11);
                            if (mBluetoothSPP != null) {
                                mBluetoothSPP.startScan();
                            }
                        }
                    }
                    break;
                case R.id.main_tv_invitationCode://邀请码
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(getMyViewPosition(), 36,
                                -1, null, -1,
                                MAnimation.push_left_in,
                                MAnimation.push_left_out);
                    }
                    break;
            }
        }
    }

    /**
     * 调用系统裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a square crop scaled to 300 by 300 and returned inline
        // (return-data), so the bitmap comes back in the extras read by setPicToView.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //是否支持缩放
        intent.putExtra("crop", "true");
        //宽
        intent.putExtra("aspectX", 1);
        //高
        intent.putExtra("aspectY", 1);
        //设置输出宽度高度
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        //是否返回数据
        intent.putExtra("return-data", true);

        mAif.startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * set bitmap to the headImage
     */
    @SuppressWarnings("deprecation")
    private void setPicToView(Intent picdata) {
        // Reads the cropped bitmap from the data extra; without extras nothing happens. The order
        // matters: urlpath is saved first because the upload thread reads it, and pd is shown
        // before the thread starts because handler dismisses it on every result.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            BitmapDrawable drawable = new BitmapDrawable(null, photo);
            urlpath = FileUtil.saveFile(mContext, "temphead.jpg", photo);
            avatarImg.setImageDrawable(drawable);

            pd = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.up_pic_pd));
            //上传文件
            new Thread(okUploadImageRunnable).start();

        }
    }

    /**
     * An UpdataManager is created with false at the end of each page animation.
     */
    @Override
    public void onAnimationEnd(Animation animation, int id) {
        UpdataManager manager = new UpdataManager(mContext, false);
    }

    /**
     * Fills the shared login fields and the card from the database, then reloads the news grid.
     */
    @Override
    public void onAttachedToWindow(int windowFlags, int windowType) {
        super.onAttachedToWindow(windowFlags, windowType);
        loadViewData();
        initRecyclerData();
    }

    @Override
    public void onProviderResponse(int requestID, int status,
                                   ProviderResult data) {
        super.onProviderResponse(requestID, status, data);
    }

    /**
     * 首页右上角的布局
     *
     * @param parent
     */
    private void PopupWindow(View parent) {
        // Builds the two-item menu only once, with the popup_check and popup_about icons, sized a
        // quarter of the screen width by a seventh of the height (270 by 274 on 1080 by 1920).
        // Later calls reuse the window and only re-apply its settings before showing it under
        // parent.
        if (null == popupWindow) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popView = mLayoutInflater.inflate(R.layout.layout_popup_main, null);
            listView = (ListView) popView.findViewById(R.id.popup_list);
            listView.setDivider(null);
            PopupMessage pMessage = new PopupMessage();
            pMessage.setPopup_text(mContext.getResources().getString(R.string.jianchagenxin));
            pMessage.setPopup_icon(R.drawable.popup_check);
            data.add(pMessage);
            PopupMessage pMessage1 = new PopupMessage();
            pMessage1.setPopup_text(mContext.getResources().getString(R.string.guanyuruanjian));
            pMessage1.setPopup_icon(R.drawable.popup_about);
            data.add(pMessage1);
            PopupListAdapter mPopupListAdapter = new PopupListAdapter(mContext, data);
            listView.setAdapter(mPopupListAdapter);
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels * 2 / 8;
            int height = outMetrics.heightPixels / 7;

            popupWindow = new PopupWindow(popView, width, height);
        }
        LinearLayout ll_popup = (LinearLayout) popView
                .findViewById(R.id.popup_main);
        ll_popup.getBackground().setAlpha(230);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches dismiss the window, which older
        // platform versions require.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels / 2;
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        popupWindow.showAsDropDown(parent);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView, int position,
                                    long rowId) {
                // Item 0 builds an UpdataManager with true and runs checkUpdate, catching a
                // missing resource; item 1 opens page 19. The window closes after either.
                if (position == 0) {
                    UpdataManager manager = new UpdataManager(mContext, true);
                    try {
                        manager.checkUpdate();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (position == 1) {
                    mAif.showPage(getMyViewPosition(), 19,
                            -1, null, -1,
                            MAnimation.push_left_in,
                            MAnimation.push_left_out);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

        });

    }

    /**
     * Only flag 18 is handled: a status other than 200 posts 258, otherwise the result string is
     * parsed and 0 is posted so mHandler can act on updatesObj.
     */
    @Override
    public void onResult(Object result, int flag, int errorNo) {
        if (flag == 18) {
            if (errorNo != 200) {
                mHandler.sendEmptyMessage(258);
            } else {
                updatesObj = Tools.getUpdatesJson((String) result);
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Tears down in order: unbind and unregister the service listener, destroy the event handler,
     * stop whichever controller the SDK level uses, drop the context references, call super and
     * pause the pager. Replies that arrive afterwards find mContext, mActivity and mAif null.
     */
    @Override
    public void onDestroy() {
        mBtBinder.doUnbindService();
        mBtBinder.unregisterBluetoothAdapterListener(serviceListener);
        mBtEventHandler.onDestroy();
        if (version > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (null != mBLEController) {
                mBLEController.onDestroy();
            }
            mBLEController = null;
        } else {
            if (null != mBluetoothSPP) {
                mBluetoothSPP.onDestroy();
            }
            mBluetoothSPP = null;
        }
        mContext = null;
        mActivity = null;
        mAif = null;
        super.onDestroy();
        mMZBanner.pause();

    }

    @Override
    public void onDetachedFromWindow(int id) {
        Log.e("Mainpage", "onDetachedFromWindow");
    }

    /**
     * Stores a fixed ID_Num in the UserInfoID preferences when the positive button is pressed; the
     * neutral button only closes the dialog.
     */
    private void showEditUserID() {
        AlertDialog  diag = new AlertDialog.Builder(mContext)
                .setTitle("填写您的信息")
                .setMessage("please full your info")
                .setNeutralButton("cancle", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("666", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences userInfoID = mContext.getSharedPreferences("UserInfoID", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = userInfoID.edit();
                        edit.putString("ID_Num", "000000000005004111");
                        edit.commit();
                        dialog.dismiss();
                    }
                }).create();
        diag.show();
    }

    /**
     * Statement dialog shown by the constructor. Agreeing stores statement = true so it is not
     * shown again; disagreeing finishes the host. Both buttons skip their action on a too-fast
     * tap.
     */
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

    /**
     * Both buttons store openbluetooth = true, so the prompt is answered once either way; only the
     * positive button goes on to startBluetooh.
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
                            SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(mContext);
                            SharedPreferences.Editor editor = share.edit();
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

    /**
     * The dialog is also kept in the static gDialog so TimeCount can dismiss it on timeout;
     * cancelling stops that timer.
     */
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
        gDialog = dialog;
        dialog.show();
    }

    /**
     * Order: the 60 s timer starts, the connection dialog appears, then the scan begins.
     */
    private void startBluetooh() {
        time.start();// 开始计时
        connectionDialog();

        searchDevice();
    }

    /**
     * 判断是否本机是否有已经配对的ivt蓝牙
     */
    public boolean searchMatchingDevice() {
        // Returns true if any bonded device carries one of the two accepted names. Any exception,
        // such as a null mBtAdapter, is swallowed and yields false.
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

    /**
     * Asks mBtEventHandler for a BLE scan when mIsBleBluetooth is set, otherwise a classic scan.
     */
    public void searchDevice() {
        if (mIsBleBluetooth) {
            mBtEventHandler.scan(true);// 开始扫描ble蓝牙
        } else {
            mBtEventHandler.scan(false);
        }
    }

    /**
     * Maps controller states onto the read dialog: 2 and 5 close it; 3, 4, 6, 7, 10, 13 and 14
     * update its text with the state; 9 closes it and shows label_device_notfind; 15 sets text 14
     * and closes; 16, 18 and 37 set their own text and close. State 1 and unlisted states change
     * nothing.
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
     * Records which type was measured last, both in the typedata preferences and in typeW under
     * the current where and icCard; loadViewData reads it back to choose the card. Both fields
     * must be set first.
     */
    private void WriteData(int type) {
        SharedPreferences share = mContext.getSharedPreferences("typedata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();// 取得编辑器
        editor.putInt("type", type);
        editor.commit();
        DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Emptying typeW first makes the query below return no rows, so the else branch runs and
        // the table ends up holding one row: this user's latest type.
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

    /**
     * Drops the link after a reading. Above JELLY_BEAN_MR1 it asks the BLE controller for its
     * device, returns if there is none, and disconnects a connected device through the LE or
     * classic call according to mUseBleBluetooth; older versions disable the SPP helper. It needs
     * the controller created by a read session and mBtAdapter.
     */
    private void bleDisconnectted() {
        if (version > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            BluetoothIBridgeDevice mUbgDev = mBLEController.getBleDeviceObj();
            if (mUbgDev == null)
                return;
            if (mUbgDev.isConnected()) {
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

    /**
     * ECG result: heart rate, file path and formatted time are kept in the ecgHistory1 preferences
     * with pos 0, the dialog closes and message 2 draws the card. The type is recorded before the
     * reading is stamped with password, card and login type, saved and uploaded, and the device
     * disconnected.
     */
    public void onEcgChanged(EcgData ecg) {
        String str = ecg.getPath();
        int hr = ecg.getHr();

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

        // The type is recorded before saving, so typeW points at ECG when loadViewData next runs.
        WriteData(2);

        // The reading carries the login's password, the user's identity value and the login type
        // into the stored row and the upload.
        ecg.setPwd(userInfoBean.getPwd());
        ecg.setIccard(icCard);
        ecg.setType(type);
        saveEcg(ecg);

        bleDisconnectted();

    }

    /**
     * Handles only the first glucose result of a session (see isGlu); otherwise the flow matches
     * onEcgChanged with message 6.
     */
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

    /**
     * SpO2 result: the card shows getVspo2 under key vspo2, while saveSpo2 stores getSpo2 in the
     * spo2 column, which showLastSpo2 later reads back with setVspo2.
     */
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

    /**
     * Like onGluChanged, only the first pressure result of a session is used; message 3 carries
     * sbp, dbp and pr.
     */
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

    /**
     * Temperature result: it uses getTime for the timestamp and setLoginType for the login type,
     * matching the columns saveTemp writes.
     */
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
        temp.setLoginType(type);
        saveTemp(temp);

        bleDisconnectted();

    }

    /**
     * Urine result: sg and ph travel as floats and the nine qualitative items as integer codes
     * that aHandler and loadViewData split with subString.
     */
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

    /**
     * Blood-fat result: each value is formatted with two decimals so aHandler can recognise 0.00
     * as absent; 0.004 becomes 0.00 and shows a dash, while 4.5 becomes 4.50. The sign strings are
     * passed through unchanged.
     */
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

    /**
     * Body result: user details come from HttpRequestTool, by phone when the login has one,
     * otherwise by card. If height is 0 or empty, birthday is empty or gender is 3, the user is
     * sent to page 21 with a toast and the device disconnected. pp 1 results are computed by
     * showInfo; pp 2 results are saved and drawn as they come.
     */
    @Override
    public void onBodyChanged(BodyData body) {
        Log.e("tb", "体成分---" + body.toString());

        LoginBean.DataBean infoBean;
        Log.e("tb", "userInfoBean======================" + userInfoBean);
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

        // These checks guard showInfo, which needs a numeric height, a birthday and a gender code.
        if (infoBean.getUser_height().equals("0") || TextUtils.isEmpty(infoBean.getUser_birthday())
                || infoBean.getUser_gender().equals("3") || TextUtils.isEmpty(infoBean.getUser_height())) {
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

        // pp is compared as text; values other than 1 and 2 are ignored, without disconnecting.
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
            // The scale's muscle percentage is turned into a mass: 40 percent of 60 kg gives 24.0.
            bd.putDouble("muscle", (body.getMuscle() / 100.0) * body.getWeight());
            bd.putDouble("water", body.getWater());
            bd.putDouble("skl", body.getSkl());
            if (body.getIfat() <= 0.00) { // 内脂不大于0时记为0
                bd.putDouble("ifat", 0);
            } else {
                bd.putDouble("ifat", body.getIfat()); //内脂
            }
            bd.putDouble("weight", body.getWeight());
            // bmi is sent as text here, which is why aHandler's pp 2 branch reads it with
            // getString.
            bd.putString("bmi", body.getBmi() + "");
            bd.putInt("bmr", body.getBmr());
            bd.putLong("time", body.getSystemTime());
            msg.setData(bd);
            msg.sendToTarget();

            bleDisconnectted();
        }
    }

        /**
         * Computes body composition from age in years, height in cm, weight and measured
         * resistance, with separate linear formulas for gender 1 and 2, rounding each result to
         * one decimal via Math.round(x * 10) / 10.0. It draws through message 10, records the
         * type, saves and disconnects. Any other gender returns with nothing drawn or saved, and
         * an exception inside the try is printed and swallowed at that same point.
         */
        private void showInfo(final  BodyData body, LoginBean.DataBean infoBean) {
        Log.e("tb", "userInfo======="+infoBean.toString());
            // user_height must be whole centimetres: this parse sits outside the try, so other
            // text throws out of showInfo.
            int height = Integer.parseInt(infoBean.getUser_height());
            double bmi, muscleWeight, Axunge, Bone, water, visceralfat, bmr;
            double wet, Muscle, kcal, Bodyage, protein, fatLevel, axWeight;
            try {
                // Age comes from getAge(parse(birthday)), so the birthday must be yyyy-MM-dd.
                double age = Double.parseDouble(String.valueOf(getAge(parse(infoBean.getUser_birthday()))));
                Log.e("tb", "body电阻："+body.getRes());
                Log.e("tb", "body年龄："+age);
                Log.e("tb", "body身高："+height);
                Log.e("tb", "body体重："+body.getWeight());
            body.setWeight(body.getWeight());//参与计算的体重
            body.setSex(Integer.parseInt(infoBean.getUser_gender()));

                if (infoBean.getUser_gender().equals("1")){
                    //脂肪率
                    Axunge =0.0463* age+24.1911-0.460888*height+0.6341581*body.getWeight()+0.0566524*body.getRes();
                    Log.e("tb", "Axunge="+Axunge);
                    // Worked example, gender 1, age 30, height 170, weight 60, res 500: 1.389 +
                    // 24.1911 - 78.351 + 38.049 + 28.326 = 13.60, so Axunge becomes 13.6.
                    Axunge = Math.round(Axunge * 10) / 10.0d;

                    // wet is 80 minus the fat rate: 80 - 13.6 = 66.4 in the example.
                    wet = Math.round((80 - Axunge) * 10) / 10.0d;

                    //肌肉率
                    Muscle = 66.4907 -  0.1919 * age + 0.2279 * height - 0.402 * body.getWeight()- 0.0514* body.getRes();
                    // Same example: 66.4907 - 5.757 + 38.743 - 24.12 - 25.7 = 49.66, rounded to
                    // 49.7.
                    Muscle = Math.round(Muscle * 10) / 10.0d;

                    // Same example: -180.3347 - 73.242 + 1155.949 + 755.844 - 503.65 = 1154.57,
                    // stored as 1154.6.
                    kcal = -180.3347 - 2.4414 * age + 6.7997 * height + 12.5974 * body.getWeight() - 1.0073 * body.getRes();
                    kcal = Math.round(kcal * 10) / 10.0d;

                    //骨量
                    Bone = 1.3991 -  0.00213* age + 0.0105 * height + 0.0205 * body.getWeight() - 0.0026 * body.getRes();
                    // Same example: 1.3991 - 0.0639 + 1.785 + 1.23 - 1.3 = 3.05, rounded to 3.1.
                    Bone = Math.round(Bone * 10) / 10.0d;

                    // height * height is an int product, and the division is done in double
                    // because the weight is a double; 60 kg at 170 cm gives 60 / 28900 * 10000 =
                    // 20.76, stored as 20.8.
                    bmi = body.getWeight() / (height * height) * 10000.0d;
                    bmi = Math.round(bmi * 10) / 10.0d;
                    // Body age next scales BMI by age: 20.8 * 10 * 30 / 270 = 23.1 in the example;
                    // gender 2 divides by 240 instead.
                    Log.e("tb", "测试完成--"+bmi);

                    //身体年龄
                    Bodyage = Math.round(bmi * 10 * age / 270 * 10) / 10.0d;

                    //内脏脂肪
                    visceralfat = (578.09 * bmi * 10 + 16.9 * age + 934.18 - 328.7) / 10000.0d - 6.0;
                    visceralfat = Math.round(visceralfat * 10) / 10.0d;
                    if (visceralfat < 0.0) {
                        visceralfat = 0.0;
                    }

                    // protein is half the muscle rate minus 3, rounded to one decimal.
                    protein = Math.round((Muscle / 2.0d - 3) * 10) / 10.0d;

                    //脂肪量=体重*脂肪率/100
                    double fatQuantity;
                    // Fat mass is weight times the fat rate: 60 * 13.6 / 100 = 8.16, rounded to
                    // 8.2 in the example.
                    fatQuantity = Math.round((body.getWeight() * Axunge / 100) * 10) / 10.0d;
                    if (fatQuantity < 0.0) fatQuantity = 0.0;

                    //体脂率=脂肪量/体重*100
                    fatLevel = Math.round((fatQuantity / body.getWeight() * 100) * 10) / 10.0d;

                    //肌肉量=体重*肌肉率/100
                    muscleWeight = Math.round((body.getWeight() * Muscle / 100) * 10) / 10.0d;

                    // Rounding twice makes the fat level computed just above differ from Axunge in
                    // the example: 8.2 / 60 * 100 = 13.67, stored as 13.7 beside a fat rate of
                    // 13.6. Water mass is 60 * 66.4 / 100 = 39.84, stored as 39.8.
                    water = Math.round((body.getWeight() * wet / 100) * 10) / 10.0d;

                    //去脂体重=体重-脂肪量
                    axWeight = Math.round((body.getWeight() - fatQuantity) * 10) / 10.0d;

                    // BMR depends on the age band in whole years: 18 to 30, 31 to 60 and over 60
                    // use different weight factors, and under 18 gives 0. The example, 60 kg at
                    // age 30, gives 15.3 * 60 + 679 = 1597, and its fat-free mass is 60 - 8.2 =
                    // 51.8.
                    if (age <= 30 && age >= 18){
                        bmr = 15.3*body.getWeight() + 679;
                    }else if (age > 30 && age <= 60){
                        bmr = 11.6*body.getWeight() + 879;
                    }else if (age > 60){
                        bmr = 13.5*body.getWeight() + 487;
                    }else{
                        bmr = 0.0d;
                    }


                    body.setBmi(bmi);
                    Log.e("tag", "age===" + body.getAge());
                    Log.e("tag", "height222===" + infoBean.getUser_height());
                    body.setAge(body.getAge());
                    body.setHeight(Double.parseDouble(infoBean.getUser_height()));
                    // A negative fat rate is stored and sent as 0, so later readers see the
                    // clamped value.
                    if (Axunge < 0.0) {
                        body.setFat(0.0);
                        Axunge = 0.0;
                    } else {
                        body.setFat(Axunge);
                    }
                    body.setIfat(visceralfat);
                    body.setMuscle(muscleWeight);
                    body.setSkl(Bone);
                    body.setWater(water);
                    Log.e("tag", "bmr====" + bmr);
                    // The int cast truncates, so 1597.9 would be stored as 1597.
                    body.setBmr((int) bmr);
                    body.setSystemTime(body.getSystemTime());
                    body.setPp("1");
                    body.setAxWeight(axWeight);
                    if (fatLevel < 0.0) {
                        body.setBf_rate(0.0);
                        fatLevel = 0.0;
                    } else {
                        body.setBf_rate(fatLevel);
                    }
                    body.setWet(wet);
                    body.setKcal(kcal);
                    body.setPhysical_age(Bodyage);//身体年龄
                    body.setProtein(protein);
                    body.setMuscle_rate(Muscle);

                    Log.e("tb", "KKKKKKKKKKKKKKKKKKKKKKKKKK-----" + body.getBmi());
                    Log.e("tb", "Axunge---" + Axunge);
                    Log.e("tb", "muscleWeight---" + muscleWeight);
                    Log.e("tb", "water---" + water);
                    Log.e("tb", "Bone---" + Bone);
                    Log.e("tb", "visceralfat---" + visceralfat);
                    Log.e("tb", "visceralfat---" + visceralfat);


                } else if (infoBean.getUser_gender().equals("2")){
                    //脂肪率
                    Axunge = 0.0443 * age + 43.1912 - 0.5008 * height + 0.7042 * body.getWeight() + 0.0449 * body.getRes();
                    // Gender 2 uses its own coefficients for every quantity.
                    Axunge= Math.round(Axunge * 10) / 10.0d;

                    // For gender 2 wet is also scaled by 0.96: a fat rate of 30.0 gives (80 - 30)
                    // * 0.96 = 48.0.
                    wet = Math.round((80 - Axunge) * 0.96 * 10) / 10.0d;

                    //肌肉率
                    Muscle = 58.4907 -  0.1919 * age + 0.2278 * height - 0.402 * body.getWeight()- 0.0514* body.getRes();
                    Muscle = Math.round(Muscle * 10) / 10.0d;

                    kcal = 382.3347 - 2.441487 * age + 4.5998 * height + 14.5974 * body.getWeight() - 1.197371 * body.getRes();
                    kcal = Math.round(kcal * 10) / 10.0d;

                    //骨量
                    Bone =  2.1191 - 0.00213 * age+ 0.0059 * height + 0.010501 * body.getWeight() - 0.001599 * body.getRes();
                    Bone = Math.round(Bone * 10) / 10.0d;

                    //bmi=体重/身高^2
                    bmi = body.getWeight() / (height * height) * 10000.0d;
                    bmi = Math.round(bmi * 10) / 10.0d;

                    //身体年龄
                    Bodyage = Math.round(bmi * 10 * age / 240 * 10) / 10.0d;

                    //内脏脂肪
                    visceralfat = (578.09 * bmi * 10 + 16.9 * age + 1868.36 - 328.7) / 10000.0d / 3.0;
                    // For gender 2 the visceral value is divided by 3 instead of having 6
                    // subtracted.
                    visceralfat = Math.round(visceralfat * 10) / 10.0d;
                    if (visceralfat < 0.0) {
                        visceralfat = 0.0;
                    }

                    protein = Math.round(((Muscle / 2 - 3))* 10)/10.0d;


                    //脂肪量=体重*脂肪率/100
                    double fatQuantity;
                    fatQuantity = Math.round((body.getWeight() * Axunge / 100) * 10) / 10.0d;
                    if (fatQuantity < 0.0) fatQuantity = 0.0;

                    //体脂率=脂肪量/体重*100
                    fatLevel = Math.round((fatQuantity / body.getWeight() * 100) * 10) / 10.0d;
                    if (fatLevel < 0.0) fatLevel = 0.0;

                    //肌肉量=体重*肌肉率/100
                    muscleWeight = Math.round((body.getWeight() * Muscle / 100) * 10) / 10.0d;

                    water = Math.round((body.getWeight() * wet / 100) * 10) / 10.0d;

                    //去脂体重=体重-脂肪量
                    axWeight = Math.round((body.getWeight() - fatQuantity) * 10) / 10.0d;

                    Log.e("tb", "bmi---" + bmi);
                    Log.e("tb", "Axunge---" + Axunge);
                    Log.e("tb", "muscleWeight---" + muscleWeight);
                    Log.e("tb", "water---" + water);
                    Log.e("tb", "Bone---" + Bone);
                    Log.e("tb", "visceralfat---" + visceralfat);
                    Log.e("tb", "visceralfat123---" + visceralfat);

                    // Gender 2 BMR bands: 14.7w + 496 for 18 to 30, 8.7w + 829 for 31 to 60, 10.5w
                    // + 596 over 60, and 0 under 18; 55 kg at age 40 gives 1307.5, stored as 1307.
                    if (age <= 30 && age >= 18){
                        bmr = 14.7*body.getWeight() + 496;
                    }else if (age > 30 && age <= 60){
                        bmr = 8.7*body.getWeight() + 829;
                    }else if (age > 60){
                        bmr = 10.5*body.getWeight() + 596;
                    }else{
                        bmr = 0.0d;
                    }


                    body.setBmi(bmi);
                    body.setWeight(body.getWeight());
                    body.setAge(body.getAge());
                    body.setHeight(Double.parseDouble(infoBean.getUser_height()));
                    if (Axunge < 0.0) {
                        body.setFat(0.0);
                        Axunge = 0.0;
                    } else {
                        body.setFat(Axunge);
                    }
                    body.setIfat(visceralfat);
                    body.setMuscle(muscleWeight);
                    body.setSkl(Bone);
                    body.setWater(water);
                    Log.e("tag", "bmr===" + bmr);
                    body.setBmr((int) bmr);
                    body.setSystemTime(body.getSystemTime());
                    body.setPp("1");
                    body.setAxWeight(axWeight);
                    if (fatLevel < 0.0) {
                        body.setBf_rate(0.0);
                        fatLevel = 0.0;
                    } else {
                        body.setBf_rate(fatLevel);
                    }
                    body.setWet(wet);
                    body.setKcal(kcal);
                    body.setPhysical_age(Bodyage);//身体年龄
                    body.setProtein(protein);
                    body.setMuscle_rate(Muscle);



                } else {
                    // Genders other than 1 and 2 stop here, so nothing is drawn, recorded, saved
                    // or disconnected.
                    return;
                }


                // The keys match the pp 1 branch of aHandler case 10, which reads every one of
                // them, including tizhilv, Muscle, protein, wet and axWeight.
                Message msg = aHandler.obtainMessage();
                msg.what = 10; //自己定义的动作代碼
                Bundle data = new Bundle();
                data.putString("pp", body.getPp());
                data.putDouble("fat", Axunge);
                data.putDouble("muscle", muscleWeight);
                data.putDouble("water", water);
                data.putDouble("skl", Bone);
                data.putDouble("ifat", visceralfat);
                data.putDouble("weight", body.getWeight());
                data.putDouble("bmi", bmi);
                data.putInt("bmr", body.getBmr());
                data.putLong("time", body.getSystemTime());
                data.putDouble("wet", wet);
                data.putDouble("protein", protein);
                data.putDouble("bodyAge", Bodyage);
                data.putDouble("Muscle", Muscle);
                data.putDouble("kcal", kcal);
                data.putDouble("tizhilv", fatLevel);
                data.putDouble("axWeight", axWeight);
                msg.setData(data);
                msg.sendToTarget();
                // The type is recorded and the reading saved only after the UI message is queued.
                WriteData(10);

                body.setPwd(userInfoBean.getPwd());
                body.setIccard(icCard);
                body.setType(type);
                saveBody(body);
                bleDisconnectted();


            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 根据生日计算年龄
     */
    public  int getAge(Date birthDay) throws Exception {
        // Whole-year age: the year difference is reduced by one while this year's birthday is
        // still ahead. Born in month 6 on day 20, with today in month 6 on day 10, the difference
        // drops by one; on day 20 or later it stands. A birthday after now throws
        // IllegalArgumentException.
        Calendar cal = Calendar.getInstance();
        if (cal.before(birthDay)) { //出生日期晚于当前时间，无法计算
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH);  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;   //计算整岁数

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }
        return age;
    }

    public  Date parse(String strDate) throws ParseException {

        // Birthdays must be in yyyy-MM-dd form; other text throws ParseException to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return simpleDateFormat.parse(strDate);

    }

    /**
     * Spins, without sleeping, until GlobalVariables returns a view, so the calling thread is
     * blocked until something stores one. Type 2 switches the view to real mode; any other type
     * turns real mode off.
     */
    private EcgView getEcgView(int type)
    {
        EcgView view = null;
        GlobalVariables gloabView = (GlobalVariables)mContext.getApplicationContext();
        while(true)
        {
            view = gloabView.getView();
            if(view == null)
            {

            }
            else
            {
                break;
            }
        }
        if(type == 2)
        {
            view.enableRealMode();
        }
        else
        {
            view.disableRealMode();
        }

        return view;
    }

	/**
	 * Streams ECG samples. The first chunk of a session launches HorizontalActivity with
	 * Extra_EcgType 0 when film is 1 and 1 otherwise, waits for its EcgView, sleeps a second,
	 * empties the global view slot and takes the heart-rate handler. With film 2 each chunk is
	 * drawn sample by sample, the first sample also passed with the true flag, and the heart rate
	 * is sent as message 0x10; other films hand the whole chunk to showEcgFileDatas.
	 */
	@Override
	public void onEcgWaveChanged(ArrayList<Integer> eight, int film, int hr, int status) {
		int num = eight.size();
		Log.e("size大小”", ""+num);

		if (isShowEcgView == false) {
			isShowEcgView = true;
			int Extra_EcgType = film == 1? 0 : 1;

			Intent intent =new Intent();
			intent.setClass(mContext, HorizontalActivity.class);
			intent.putExtra("Extra_EcgType", Extra_EcgType);
			intent.putExtra("hr", hr);
			intent.putExtra("state", status);
			mContext.startActivity(intent);

			mEcgView = getEcgView(film); // 加载心电规格
			// The one-second pause happens on the callback's thread before the first chunk is
			// drawn.
			threadDelayMs(1000);
			//放到全局 用于更新心率
			GlobalVariables globalVariables = (GlobalVariables) mContext.getApplicationContext();
			// Emptying the slot means the next session's getEcgView waits for a newly stored view
			// rather than reusing this one.
			globalVariables.setView(null);
			hrHandler = globalVariables.getHandler();
		}

		if (mEcgView != null) {
			if (film == 2) {
				mEcgView.setEcgData(true, eight.get(0));
				for (int i = 0; i < num; i++) {
					mEcgView.setEcgData(false, eight.get(i));
				}
				Message msg = new Message();
				msg.what = 0x10;
				msg.arg1 = hr;
				hrHandler.sendMessage(msg);
			} else {
				/** 实时绘画心电数据 */
				mEcgView.showEcgFileDatas(eight);
			}
		}
	}

	/**
	 * Sleeps the current thread; an interrupt ends the sleep early and is only printed.
	 */
	private void threadDelayMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Builds a UserInfo from the iccard row whose where column equals icCard; if several match,
	 * the last one visited wins, and null is returned when none match. Age defaults to 25 and,
	 * when a birthday exists, is the current year minus its first four characters, ignoring month
	 * and day.
	 */
	@Override
	public UserInfo getUserInfo() {
		mContext.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
		UserInfo info = null;
		// Every reader opens its own helper on "telroniaW" at version 27. Change the name and
		// version in all of them together.
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from iccard";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					String iccardActived = cursor.getString(cursor.getColumnIndex("iccardactived"));
					String birthday2 = cursor.getString(cursor.getColumnIndex("birthday"));
					String weight = cursor.getString(cursor.getColumnIndex("weight"));
					String tall = cursor.getString(cursor.getColumnIndex("tall"));
					String sex = cursor.getString(cursor.getColumnIndex("gender"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String phone = cursor.getString(cursor.getColumnIndex("phone"));
					String idtype = cursor.getString(cursor.getColumnIndex("crowd"));
					String idcard = cursor.getString(cursor.getColumnIndex("idcardactived"));
					String headimgpath = cursor.getString(cursor.getColumnIndex("imgpath"));
					String UserPwd = cursor.getString(cursor.getColumnIndex("pswd"));
					int age = 25;
					Log.e("tag", "age1111=====" + age);
					Log.e("tag", "birthday====0000=====" + birthday2);
					if (birthday2 != null) {
						String ageStr = birthday2.substring(0, 4);
						// 获取当前系统时间
						Calendar cal = Calendar.getInstance();
						int year = cal.get(Calendar.YEAR);
						age = year - Integer.parseInt(ageStr);
						Log.e("tag", "age122321=====" + age);
					}
					// 封装UserInfo
					info = new UserInfo(icCard, String.valueOf(age), weight, tall, iccardActived, idtype, sex, name,
							headimgpath, idcard, phone,UserPwd);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		helper.close();
		return info;
	}

	/** 从数据库中查询血糖数据 */
	private GluData showLastGlu() {
		// Returns the gluW row for the current user that the cursor visits last, or null. No ORDER
		// BY is given, so each match simply overwrites the previous one in cursor order.
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from gluW";
		Cursor cursor = db.rawQuery(sql, null);
		GluData gluData = null;
		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				int isup = cursor.getInt(cursor.getColumnIndex("isup"));
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					float glu = cursor.getFloat(cursor.getColumnIndex("glu"));
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String userPwd = cursor.getString(cursor.getColumnIndex("pswd"));
					int deviceId = cursor.getInt(cursor.getColumnIndex("deviceid"));
					Log.i("TAG", "id = " + id + ",time = " + time + ",glu =" + glu + ",card = " + iccard + ",pswd = ***"
							+ ",device = " + deviceId);
					gluData = new GluData();
					gluData.setId(id);
					gluData.setSystemTime(time);
					gluData.setGlu(glu);
					gluData.setIsup(isup);
					gluData.setDeviceId(deviceId);
					gluData.setIccard(iccard);
					gluData.setPwd(userPwd);
				}
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return gluData;
	}

	/**
	 * Same pattern for ecgW: the last matching row in cursor order, or null when none match.
	 */
	private EcgData showLastEcg() {
		EcgData ecgData = null;
		/** 从数据库获取心电数据 */
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("ecgW", new String[] { "id", "time", "hr", "deviceid", "isup", "path", "card", "pswd",
				"phone", "idcardactived" }, null, null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int hr = cursor.getInt(cursor.getColumnIndex("hr"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
					int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
					String path = cursor.getString(cursor.getColumnIndex("path"));
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String pwd = cursor.getString(cursor.getColumnIndex("pswd"));
					ecgData = new EcgData();
					ecgData.setId(id);
					ecgData.setSystemTime(time);
					ecgData.setHr(hr);
					ecgData.setIsup(isup);
					ecgData.setDeviceId(deviceid);
					ecgData.setPath(path);
					ecgData.setIccard(iccard);
					ecgData.setPwd(pwd);
					Log.e("tag", "setHr.toString===" + cursor.getInt(cursor.getColumnIndex("hr")));
				}
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return ecgData;
	}

	/** 从数据库中获取血脂数据 */
	private BloodfatData showLastBFD() {
		// Same pattern for bdfW. The numeric columns hold the text written by saveBF, such as 4.50
		// or .50, which Float.parseFloat reads back as 4.5 and 0.5; a stored .00 comes back as 0
		// and loadViewData then shows a dash.
		BloodfatData bloodfatData = null;
		/** 从数据库获取血脂数据 */

		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("bdfW", new String[] { "id", "time", "chol", "hdlc", "trig", "ldl", "ratio",
				"deviceid", "isup", "card", "pswd", "cholSign", "hdlcSign", "trigSign", "ldlSign", "ratioSign", "phone",
				"idcardactived" }, null, null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			// 查询数据表
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					float chol = Float.parseFloat(cursor.getString(cursor.getColumnIndex("chol")));
					float hdlc = Float.parseFloat(cursor.getString(cursor.getColumnIndex("hdlc")));
					float trig = Float.parseFloat(cursor.getString(cursor.getColumnIndex("trig")));
					float ldl = Float.parseFloat(cursor.getString(cursor.getColumnIndex("ldl")));
					float ratio = Float.parseFloat(cursor.getString(cursor.getColumnIndex("ratio")));
					int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
					int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String pswd = cursor.getString(cursor.getColumnIndex("pswd"));
					String CHOL_SIGN = cursor.getString(cursor.getColumnIndex("cholSign"));
					String HDLC_SIGN = cursor.getString(cursor.getColumnIndex("hdlcSign"));
					String TRIG_SIGN = cursor.getString(cursor.getColumnIndex("trigSign"));
					String LDL_SIGN = cursor.getString(cursor.getColumnIndex("ldlSign"));
					String RATIO_SIGN = cursor.getString(cursor.getColumnIndex("ratioSign"));

					bloodfatData = new BloodfatData();
					bloodfatData.setId(id);
					bloodfatData.setSystemTime(time);
					bloodfatData.setChol(chol);
					bloodfatData.setHdlc(hdlc);
					bloodfatData.setTrig(trig);
					bloodfatData.setLdl(ldl);
					bloodfatData.setRatio(ratio);
					bloodfatData.setIsup(isup);
					bloodfatData.setDeviceId(deviceid);
					bloodfatData.setIccard(iccard);
					bloodfatData.setPwd(pswd);

					bloodfatData.setChol_symbol(CHOL_SIGN);
					bloodfatData.setHdlc_symbol(HDLC_SIGN);
					bloodfatData.setTrig_symbol(TRIG_SIGN);
					bloodfatData.setLdl_symbol(LDL_SIGN);
					bloodfatData.setRatio_symbol(RATIO_SIGN);
				}
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return bloodfatData;
	}

	/** 从数据库中获取尿常规数据 */
	private UrineData showLastUrine() {
		// Same pattern for urineW; the qualitative items come back as the integer codes that
		// subString splits.
		UrineData urineData = null;

		/** 从数据库获取尿常规数据 */
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("urineW",
				new String[] { "id", "time", "sg", "ph", "pro", "glu", "ket", "bil", "ubg", "nit", "leu", "bld", "vc",
						"deviceid", "isup", "card", "pswd", "phone", "idcardactived" },
				null, null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					float sg = cursor.getFloat(cursor.getColumnIndex("sg"));
					float ph = cursor.getFloat(cursor.getColumnIndex("ph"));
					int pro = cursor.getInt(cursor.getColumnIndex("pro"));
					int glu = cursor.getInt(cursor.getColumnIndex("glu"));
					int ket = cursor.getInt(cursor.getColumnIndex("ket"));
					int bil = cursor.getInt(cursor.getColumnIndex("bil"));
					int ubg = cursor.getInt(cursor.getColumnIndex("ubg"));
					int nit = cursor.getInt(cursor.getColumnIndex("nit"));
					int leu = cursor.getInt(cursor.getColumnIndex("leu"));
					int bld = cursor.getInt(cursor.getColumnIndex("bld"));
					int vc = cursor.getInt(cursor.getColumnIndex("vc"));
					int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String pswd = cursor.getString(cursor.getColumnIndex("pswd"));
					int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
					urineData = new UrineData();
					urineData.setId(id);
					urineData.setSystemTime(time);
					urineData.setSg(sg);
					urineData.setPh(ph);
					urineData.setPro(pro);
					urineData.setGlu(glu);
					urineData.setKet(ket);
					urineData.setBil(bil);
					urineData.setUbg(ubg);
					urineData.setNit(nit);
					urineData.setLeu(leu);
					urineData.setBld(bld);
					urineData.setVc(vc);
					urineData.setDeviceId(deviceid);
					urineData.setIsup(isup);
					urineData.setIccard(iccard);
					urineData.setPwd(pswd);
				}
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return urineData;
	}

	/**
	 * Splits a code's hex form into its first digit and the rest. 2d and 2b are padded to 02d and
	 * 02b so a bare code still yields two parts. Examples: 0x12d gives [1, 2d], 0x2b gives [0,
	 * 2b], and 0 gives [0, empty].
	 */
	private String[] subString(int i) {
		String str_hex = Integer.toHexString(i);
		if (str_hex.equals("2d")) {
			str_hex = "02d";
		} else if (str_hex.equals("2b")) {
			str_hex = "02b";
		}
		String num1 = str_hex.substring(0, 1);
		str_hex = str_hex.substring(1);
		String num2 = str_hex;
		return new String[] { num1, num2 };
	}

	/** 从数据库中获取血压数据 */
	private NibpData showLastNibp() {
		// Returns the last nibpW row the cursor visits, or null.
		NibpData nibpData = null;

		/** 从数据库获取血压数据 */
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from nibpW";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				long time = cursor.getLong(cursor.getColumnIndex("time"));
				int sbp = cursor.getInt(cursor.getColumnIndex("sbp"));
				int dbp = cursor.getInt(cursor.getColumnIndex("dbp"));
				int abp = cursor.getInt(cursor.getColumnIndex("abp"));
				int pr = cursor.getInt(cursor.getColumnIndex("pr"));
				int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
				int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
				String iccard = cursor.getString(cursor.getColumnIndex("card"));
				String pswd = cursor.getString(cursor.getColumnIndex("pswd"));
				nibpData = new NibpData();
				nibpData.setId(id);
				nibpData.setSystemTime(time);
				nibpData.setSbp(sbp);
				nibpData.setDbp(dbp);
				nibpData.setAbp(abp);
				nibpData.setPr(pr);
				nibpData.setIsup(isup);
				nibpData.setDeviceId(deviceid);
				nibpData.setIccard(iccard);
				nibpData.setPwd(pswd);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return nibpData;
	}

	/** 从数据库中获取体成分数据 */
	private BodyData showLastBody() {
		// Same pattern for bodyW, restoring the computed fields (wet, kcal, muscle_rate, axWeight,
		// protein, bodyAge, bf_rate) that loadViewData colours for pp 1 rows.
		BodyData bodyData = null;

		/** 从数据库获取体成分数据 */
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("bodyW",
				new String[] { "id", "time", "height", "weight", "age", "sex", "gro", "imp", "fat", "muscle", "water",
						"skl", "ifat", "bmi", "bmr", "deviceid", "isup", "card", "pswd", "phone", "pp",
						"idcardactived", "wet", "kcal",  "muscle_rate", "axWeight", "protein", "bodyAge","bf_rate" },
				null, null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					int height = cursor.getInt(cursor.getColumnIndex("height"));
					double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
					int age = cursor.getInt(cursor.getColumnIndex("age"));
					int sex = cursor.getInt(cursor.getColumnIndex("sex"));
					int gro = cursor.getInt(cursor.getColumnIndex("gro"));
					int imp = cursor.getInt(cursor.getColumnIndex("imp"));
					double fat = cursor.getDouble(cursor.getColumnIndex("fat"));
					double muscle = cursor.getDouble(cursor.getColumnIndex("muscle"));
					double water = cursor.getDouble(cursor.getColumnIndex("water"));
					double skl = cursor.getDouble(cursor.getColumnIndex("skl"));
					double ifat = cursor.getDouble(cursor.getColumnIndex("ifat"));
					double bmi = cursor.getDouble(cursor.getColumnIndex("bmi"));
					Log.e("tag", "bmr1111====" + cursor.getColumnIndex("bmr"));
					int bmr = cursor.getInt(cursor.getColumnIndex("bmr"));
					int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
					int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String pswd = cursor.getString(cursor.getColumnIndex("pswd"));
					String pp = cursor.getString(cursor.getColumnIndex("pp"));
					double wet = cursor.getDouble(cursor.getColumnIndex("wet"));
					double kcal = cursor.getDouble(cursor.getColumnIndex("kcal"));
					double muscle_rate = cursor.getDouble(cursor.getColumnIndex("muscle_rate"));
					double axWeight = cursor.getDouble(cursor.getColumnIndex("axWeight"));
					double protein = cursor.getDouble(cursor.getColumnIndex("protein"));
					double physical_age = cursor.getDouble(cursor.getColumnIndex("bodyAge"));
					double bf_rate = cursor.getDouble(cursor.getColumnIndex("bf_rate"));
					bodyData = new BodyData();
					bodyData.setId(id);
					bodyData.setSystemTime(time);
					bodyData.setHeight(height);
					bodyData.setWeight(weight);
					bodyData.setAge(age);
					bodyData.setSex(sex);
					bodyData.setGro(gro);
					bodyData.setImp(imp);
					bodyData.setFat(fat);
					bodyData.setMuscle(muscle);
					bodyData.setWater(water);
					bodyData.setSkl(skl);
					bodyData.setIfat(ifat);
					bodyData.setBmi(bmi);
					bodyData.setBmr(bmr);
					bodyData.setDeviceId(deviceid);
					bodyData.setIsup(isup);
					bodyData.setIccard(iccard);
					bodyData.setPwd(pswd);
					bodyData.setPp(pp);
					bodyData.setWet(wet);
					bodyData.setKcal(kcal);
					bodyData.setMuscle_rate(muscle_rate);//肌肉率
					bodyData.setAxWeight(axWeight);//非脂肪体重
					bodyData.setProtein(protein);//蛋白质
					bodyData.setPhysical_age(physical_age);//身体年龄
					bodyData.setBf_rate(bf_rate);//身体脂肪率

				}
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return bodyData;
	}

	/**
	 * Returns the last tempW row the cursor visits, or null; its timestamp goes to setTime, which
	 * loadViewData reads back with getTime.
	 */
	private TempData showLastTemp() {
		TempData tempData = null;
		/** 从数据库获取体温数据 */
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("tempW",
				new String[] { "id", "time", "type", "state", "style", "isup", "temp", "deviceid", "card", "pswd",
						"phone", "idcardactived" },
				null, null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
					int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String pswd = cursor.getString(cursor.getColumnIndex("pswd"));
					float temp = cursor.getFloat(cursor.getColumnIndex("temp"));
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					int state = cursor.getInt(cursor.getColumnIndex("state"));
					int style = cursor.getInt(cursor.getColumnIndex("style"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					tempData = new TempData();
					tempData.setId(id);
					tempData.setDeviceId(deviceid);
					tempData.setIsup(isup);
					tempData.setIccard(iccard);
					tempData.setPwd(pswd);
					tempData.setTemp(temp);
					tempData.setType(type);
					tempData.setState(state);
					tempData.setStyle(style);
					tempData.setTime(time);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return tempData;
	}

	/**
	 * Returns the last spo2W row the cursor visits, or null; the stored spo2 column is put back
	 * with setVspo2.
	 */
	private Spo2Data showLastSpo2() {
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("spo2W",
				new String[] { "id", "time", "pr", "spo2", "deviceid", "isup", "path", "card", "pswd", "phone",
						"idcardactived" },
				null, null, null, null, null);
		Spo2Data spo2Data = null;
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int pr = cursor.getInt(cursor.getColumnIndex("pr"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					int spo2 = cursor.getInt(cursor.getColumnIndex("spo2"));
					int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
					int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
					String path = cursor.getString(cursor.getColumnIndex("path"));
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String pswd = cursor.getString(cursor.getColumnIndex("pswd"));
					spo2Data = new Spo2Data();
					spo2Data.setId(id);
					spo2Data.setSystemTime(time);
					spo2Data.setPr(pr);
					spo2Data.setVspo2(spo2);
					spo2Data.setDeviceId(deviceid);
					spo2Data.setIsup(isup);
					spo2Data.setPath(path);
					spo2Data.setIccard(iccard);
					spo2Data.setPwd(pswd);
				cursor.moveToNext();
			}
			cursor.close();
		}
		db.close();
		helper.close();
		return spo2Data;
	}

    /**
     * Loads the news grid: each item of the reply's data becomes one card in a new
     * CascadeFlowAdapter set on the main thread, and a zero count also changes the info_more text.
     * Errors are only logged, leaving the old grid in place.
     */
    private void initRecyclerData() {
        List mList = new ArrayList();
        Request.Builder builder = new Request.Builder();
        HttpUrl httpUrl = HttpUrl.parse("https://manage.example/YkyConroller/YkyZx.do");
        builder.url(httpUrl.newBuilder().build());
        // HDUrl.getInformation hands the parsed CaseData to onSuccess; the adapter is replaced
        // rather than updated.
        HDUrl.getInformation(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.e("tag", "请求成功");
                CaseData data = (CaseData) result;
                if (data.getCount() == 0) {
                    Handler mHandler = new Handler(mContext.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            infoMore.setText("暂无更多咨询");
                        }
                    });

                }
                for (int i = 0; i < data.getData().size(); i++) {
                    CaseData.DataBean bean = data.getData().get(i);
                    mList.add(bean);
                }
                Handler mHandler = new Handler(mContext.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        healthSchoolAdapter = new CascadeFlowAdapter(mContext, mList);
                        cascRecycler.setAdapter(healthSchoolAdapter);
                        initRecyclerClick(mList);
                    }
                });

            }

            @Override
            public void onError(int code, String failMsg) {
                Log.e("tag", "请求失败");
            }
        });
    }

    /**
     * Taps open page 74 with the item's id as the flag, or page 5 when not logged in; too-fast
     * taps are ignored.
     */
    public void initRecyclerClick(final List<CaseData.DataBean> mList) {
        healthSchoolAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                if (!HDUrl.isFastClick()) {
                    if (!isLogin) {
                        mAif.showPage(getMyViewPosition(), 5, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                        return;
                    }
                    Log.e("tag", "咨询item的点击事件" + position);
                    FilterObj obj = new FilterObj();
                    obj.setFlag(mList.get(position).getId());
                    mAif.showPage(getMyViewPosition(), 74, -1, obj, -1, MAnimation.push_left_in, MAnimation.push_left_out);

                }
            }
        });

    }

    /**
     * Looks up every view and attaches the listeners; the constructor calls it before anything
     * else touches the views.
     */
    private void init(View page) {

        // Two-column staggered grid with nested scrolling off, so it scrolls with the outer
        // ScrollView.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        cascRecycler = page.findViewById(R.id.main_cascade_flow);
        cascRecycler.setHasFixedSize(true);
        cascRecycler.setNestedScrollingEnabled(false);
        cascRecycler.setLayoutManager(layoutManager);
        infoMore = page.findViewById(R.id.info_more);
        versionMeaageTips = page.findViewById(R.id.version_meaage_tips);
        infoMore.setOnClickListener(this);
        main_tv_dynamicpressure = page.findViewById(R.id.main_tv_dynamicpressure);
        main_tv_dynamicpressure.setOnClickListener(this);
        avatarImg = page.findViewById(R.id.main_iv_avatarImg);
        avatarImg.setOnClickListener(this);

        homeSearch = page.findViewById(R.id.search_home);
        homeDisplay = page.findViewById(R.id.home_display);
        searchHomeCancel = page.findViewById(R.id.search_home_cancel);
        searchHomeCancel.setOnClickListener(this);
        homeSearchList = page.findViewById(R.id.home_search_list);

        // The page starts in home mode with the search list hidden.
        homeSearchList.setVisibility(View.GONE);
        homeDisplay.setVisibility(View.VISIBLE);
        //清除focus，这样可以保证点击输入框的时候，每次都是OnFocusChangeListener中的hasFocus状态变化
        homeSearch.clearFocus();
        // Gaining focus switches to search mode (editStatus 2) and shows the result list; losing
        // focus sets editStatus back to 1, which onKeyDown reads.
        homeSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("tag", "11111111111111111111111");
                    Log.e("tag", "点击了搜索框");
                    searchHomeCancel.setVisibility(View.VISIBLE);
                    homeDisplay.setVisibility(View.GONE);
                    homeSearchList.setVisibility(View.VISIBLE);
                    editStatus = 2;
                }
                else {
                    Log.e("tag", "22222222222222222222222");
                    editStatus = 1;
                }
            }
        });

        homeSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is taken. The progress dialog is created once
                // and reused; the previous results are cleared after the request is sent, and
                // initSeachRecyclerData appends the new ones to the same list.
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    if(mProgressDialog == null){
                        mProgressDialog = new ProgressDialog(mContext);
                    }
                    mProgressDialog.setMessage(mContext.getResources().getString(R.string.dialog_load_data));
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.show();
                    hintKeyBoard();
                    initSeachRecyclerData();
                    Log.e("tag", "点击了软键盘的搜索");
                    if(mHomeListBeanlist.size()!=0){
                        mHomeListBeanlist.clear();
                        mHomeSearchAdapter.notifyDataSetChanged();
                    }
                    return true;
                }
                return false;
            }
        });

        RelativeLayout iv_safety = page.findViewById(R.id.main_tv_safety);
        iv_safety.setOnClickListener(this);

        RelativeLayout iv_healthData = page.findViewById(R.id.main_tv_healthData);
        iv_healthData.setOnClickListener(this);

        RelativeLayout iv_readData = page.findViewById(R.id.main_tv_readData);
        iv_readData.setOnClickListener(this);

        RelativeLayout iv_healthSchool = page.findViewById(R.id.main_tv_healthSchool);
        iv_healthSchool.setOnClickListener(this);

        RelativeLayout tv_userInfo = page.findViewById(R.id.main_tv_userInfo);
        tv_userInfo.setOnClickListener(this);

        // This replaces the listener set on the same view earlier in init, so taps run this
        // handler, which opens page 61 with flag 1 without the login and network checks in
        // onClick.
        main_tv_dynamicpressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    filterObj = new FilterObj();
                    filterObj.setFlag(1);
                    mAif.showPage(99, 61, -1, filterObj, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });


        dataTime = page.findViewById(R.id.main_view_time);
        tv_name = page.findViewById(R.id.main_tv_userName);
        tv_old = page.findViewById(R.id.main_tv_year);
        tv_height = page.findViewById(R.id.main_tv_height);
        tv_weight = page.findViewById(R.id.main_tv_weight);
        iv_message = page.findViewById(R.id.iv_message);

        // Message icon: page 5 when not logged in, page 63 otherwise; only the logged-out path has
        // the fast-click guard.
        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(getMyViewPosition(), 5, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                } else {
                    mAif.showPage(getMyViewPosition(), 63, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });


        TextView tv_bar_right = page.findViewById(R.id.tv_bar_right);
        ImageView iv_share = page.findViewById(R.id.iv_share);
        // The share button opens the ShareSDK share sheet through showShare.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    showShare();
                }
            }
        });

        // The eight card containers, whose value views are looked up in the block below.
        ecgView = page.findViewById(R.id.in_ecg);
        gluView = page.findViewById(R.id.in_glu);
        spo2View = page.findViewById(R.id.in_spo2);
        bodyView = page.findViewById(R.id.in_body);
        urineView = page.findViewById(R.id.in_urine);
        nibpView = page.findViewById(R.id.in_nibp);
        bfdView = page.findViewById(R.id.in_bdf);
        tempView = page.findViewById(R.id.in_temp);

        ecg_text = ecgView.findViewById(R.id.view_ecg_data);
        glu_text = gluView.findViewById(R.id.view_glu_data);

        spo2_bmp = spo2View.findViewById(R.id.spo2_bmp);
        spo2_xybhd = spo2View.findViewById(R.id.spo2_xybhd);

        ur_sg = urineView.findViewById(R.id.ur_sg1);
        urine_ph = urineView.findViewById(R.id.urine_ph);
        uri_pro = urineView.findViewById(R.id.uri_pro);
        uri_glu = urineView.findViewById(R.id.uri_glu);
        uri_ket = urineView.findViewById(R.id.uri_ket);
        uri_bil = urineView.findViewById(R.id.uri_bil);
        uri_ubg = urineView.findViewById(R.id.uri_ubg);
        uri_nit = urineView.findViewById(R.id.uri_nit);
        uri_leu = urineView.findViewById(R.id.uri_leu);
        uri_bld = urineView.findViewById(R.id.uri_bld);
        uri_vc = urineView.findViewById(R.id.uri_vc);

        nibp_h = nibpView.findViewById(R.id.nibp_h);
        nibp_l = nibpView.findViewById(R.id.nibp_l);
        nibp_ml = nibpView.findViewById(R.id.nibp_ml);

        bdf_tc = bfdView.findViewById(R.id.bdf_tc);
        bdf_tg = bfdView.findViewById(R.id.bdf_tg);
        bdf_hdl_c = bfdView.findViewById(R.id.bdf_hdl_c);
        bdf_ldl_c = bfdView.findViewById(R.id.bdf_ldl_c);
        bdf_ratio = bfdView.findViewById(R.id.bdf_ratio);

        body_weight = bodyView.findViewById(R.id.body_weight);
        body_fat = bodyView.findViewById(R.id.body_fat);
        body_nuscle = bodyView.findViewById(R.id.body_nuscle);
        body_watter = bodyView.findViewById(R.id.body_watter);
        body_skl = bodyView.findViewById(R.id.body_skl);
        body_ifat = bodyView.findViewById(R.id.body_ifat);

        body_bmi = bodyView.findViewById(R.id.body_bmi);
        body_bmr = bodyView.findViewById(R.id.body_bmr);
        body_bf_rate = bodyView.findViewById(R.id.body_bf_rate);
        body_axWeight = bodyView.findViewById(R.id.body_axWeight);
        body_kcal = bodyView.findViewById(R.id.body_kcal);
        body_physical_age = bodyView.findViewById(R.id.body_physical_age);

        body_protein = bodyView.findViewById(R.id.body_protein);
        body_muscle_rate = bodyView.findViewById(R.id.body_muscle_rate);
        body_wet = bodyView.findViewById(R.id.body_wet);

        temp_temp = tempView.findViewById(R.id.temp_text);

        main_tv_dynamicsugar = page.findViewById(R.id.main_tv_dynamicsugar);
        main_tv_dynamicsugar.setOnClickListener(this);
        main_tv_dynamicecg = page.findViewById(R.id.main_tv_dynamicecg);
        main_tv_dynamicecg.setOnClickListener(this);


        // Banner taps open page 61 with flag 2 and the tapped item's banner_url; the pager index
        // is looked up in msgBannerList1.
        mMZBanner = (MZBannerView) page.findViewById(R.id.banner);
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                if (!HDUrl.isFastClick()) {
                    Log.e("tag", "banner_url====" + (msgBannerList1.get(i).getBanner_url()));
                    filterObj = new FilterObj();
                    filterObj.setFlag(2);
                    filterObj.setTag(msgBannerList1.get(i).getBanner_url());
                    mAif.showPage(99, 61, -1, filterObj, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }

            }
        });
        // Pages loop with a 6000 ms delay between them.
        mMZBanner.setIndicatorVisible(true);
        mMZBanner.setCanLoop(true);
        mMZBanner.setDelayedTime(6000);

        tvBanner = (TextBannerView) page.findViewById(R.id.tv_banner);

    }

    /**
     * 向数据库里面插入血糖数据
     */
    private void saveGlu(GluData bemGlu) {

        // Inserts the glucose reading as a new gluW row with isup -1 under the current user, then
        // uploads it through HttpRequestTool.httpGlu when logged in and online; upload results
        // come back to mHandler. If checkNetwork reports no connection, a toast is posted to the
        // main thread before the upload call.
        SQLiteDatabase db;
        ContentValues values = new ContentValues();
        db = new DatabaseHelper(mContext, "telroniaW",
                27).getWritableDatabase();
        values.put("time", bemGlu.getSystemTime());
        values.put("glu", bemGlu.getGlu());
        values.put("deviceid", bemGlu.getDeviceId());
        values.put(where, icCard);
        values.put("pswd", bemGlu.getPwd());
        values.put("isup", "-1");
        values.put("type", type);
        db.insert("gluW", null, values);
        db.close();

        if (isLogin && Tools.checkNet(mContext)) {
            checkNetwork(mContext);
            if (!checkNetwork(mContext)) {
                Handler mHandler = new Handler(mContext.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "数据上传失败请检查网络", Toast.LENGTH_LONG).show();
                    }
                });
            }
            HttpRequestTool.httpGlu(bemGlu, mContext,mHandler,userInfoBean);

        }
    }

    /**
     * 向数据库里面插入尿常规数据
     */
    private void saveUrine(UrineData urineData) {

        // Inserts the urine reading into urineW with isup -1, then uploads it when logged in and
        // online.
        SQLiteDatabase db;
        ContentValues values = new ContentValues();

        db = new DatabaseHelper(mContext, "telroniaW",
                27).getWritableDatabase();
        values.put("time", urineData.getSystemTime());
        values.put("sg", (float) urineData.getSg());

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

        if (isLogin && Tools.checkNet(mContext)) {

            HttpRequestTool.httpUrine(urineData, mContext, mHandler);
        }

    }

	/**
	 * Inserts the body reading into bodyW, copies its weight into the current user's iccard row so
	 * the header shows it on the next loadViewData, and uploads when logged in and online.
	 */
	private void saveBody(BodyData bodyData) {
		DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW",
				27);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		Log.e("tb", "bodyDataMuslc---" + bodyData.getMuscle());
		contentValues.put("time", bodyData.getSystemTime());
		contentValues.put("height", bodyData.getHeight());
		contentValues.put("weight", bodyData.getWeight());
		contentValues.put("age", bodyData.getAge());
		Log.e("tag", "genderinsert" + bodyData.getSex());
		contentValues.put("sex", bodyData.getSex());
		contentValues.put("gro", bodyData.getGro());
		contentValues.put("imp", bodyData.getImp());
		contentValues.put("fat", bodyData.getFat());
		contentValues.put("muscle", bodyData.getMuscle());
		contentValues.put("water", bodyData.getWater());
		contentValues.put("skl", bodyData.getSkl());
		contentValues.put("ifat", bodyData.getIfat());
		contentValues.put("bmi", bodyData.getBmi());
		contentValues.put("bmr", bodyData.getBmr());
		contentValues.put("deviceid", bodyData.getDeviceId());
		contentValues.put("wet", bodyData.getWet());
		contentValues.put("muscle_rate", bodyData.getMuscle_rate());
		contentValues.put("kcal", bodyData.getKcal());
		contentValues.put("axWeight", bodyData.getAxWeight());
		contentValues.put("bf_rate", bodyData.getBf_rate());
		contentValues.put("protein", bodyData.getProtein());
		contentValues.put("bodyAge", bodyData.getPhysical_age());
		contentValues.put("pp", bodyData.getPp());
		contentValues.put(where, icCard);
		contentValues.put("type", type);
		contentValues.put("isup", "-1");
		db.insert("bodyW", null, contentValues);
		// The iccard update picks the row with the Tools column and value directly rather than
		// through where and icCard.
		String selectLoginTypeForSelectSQLNumber = Tools
				.getSelectLoginTypeForSelectSQLNumber(mContext);
		String selectLoginTypeForSelectSQLWhere = Tools
				.getSelectLoginTypeForSelectSQLWhere(mContext);
		ContentValues contentValues2 = new ContentValues();
		contentValues2.put("weight", bodyData.getWeight());
		db.update("iccard", contentValues2, selectLoginTypeForSelectSQLWhere
				+ "=?", new String[] { selectLoginTypeForSelectSQLNumber });
		db.close();
		databaseHelper.close();
		Log.e("tb", "isLogin---" + isLogin);

		if (isLogin && Tools.checkNet(mContext)) {
			HttpRequestTool.httpBody(bodyData, mContext, mHandler);
		}

	}

	/**
	 * Inserts the blood-fat reading into bdfW with isup -1 and uploads it together with
	 * userInfoBean when logged in and online.
	 */
	private void saveBF(BloodfatData bloodfatData) {
		DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW",
				27);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// Values are stored as text with two decimals and no forced leading zero: 4.5 becomes 4.50
		// and 0.5 becomes .50.
		DecimalFormat change = new DecimalFormat(".00");
		contentValues.put("time", bloodfatData.getSystemTime());
		contentValues.put("chol",
				change.format(bloodfatData.getChol()));
		contentValues.put("cholSign", bloodfatData.getChol_symbol());
		contentValues.put("hdlc",
				change.format(bloodfatData.getHdlc()));
		contentValues.put("hdlcSign", bloodfatData.getHdlc_symbol());
		contentValues.put("trig",
				change.format(bloodfatData.getTrig()));
		contentValues.put("trigSign", bloodfatData.getTrig_symbol());
		contentValues.put("ldl",
				change.format(bloodfatData.getLdl()));
		contentValues.put("ldlSign", bloodfatData.getLdl_symbol());
		contentValues.put("ratio",
				change.format(bloodfatData.getRatio()));
		contentValues.put("ratioSign", bloodfatData.getRatio_symbol());

		contentValues.put("deviceid", bloodfatData.getDeviceId());
		contentValues.put(where, icCard);
		contentValues.put("type", type);
		contentValues.put("isup", "-1");
		db.insert("bdfW", null, contentValues);
		db.close();
		databaseHelper.close();
		if (isLogin && Tools.checkNet(mContext)) {
			HttpRequestTool.httpBDF(bloodfatData, mContext, mHandler,
					userInfoBean);
		}
	}

	/**
	 * Inserts the ECG row, then has FileTool write the wave data for the reading's path; the
	 * upload runs whenever the user is logged in, with a toast when checkNetwork finds no
	 * connection.
	 */
	private void saveEcg(EcgData ecgData) {
		Log.e("tb", "where====" + where + "\n" + "icCard====" + icCard);
		DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW",
				27);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("time", ecgData.getSystemTime());
		contentValues.put("path", ecgData.getPath());
		contentValues.put("hr", ecgData.getHr());
		contentValues.put("deviceid", ecgData.getDeviceId());
		contentValues.put(where, icCard);
		contentValues.put("type", type);

		contentValues.put("isup", "-1");
		db.insert("ecgW", null, contentValues);
		db.close();
		databaseHelper.close();
		FileTool fileTool = new FileTool();
		// The wave file is written after the row is committed, under the path the reading already
		// carries.
		fileTool.createEcgDatas(mContext, ecgData, ecgData.getPath());

		if (isLogin) {
			checkNetwork(mContext);
			if (!checkNetwork(mContext)) {
				new Handler(mContext.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext,
								"数据上传失败请检查网络", Toast.LENGTH_LONG)
								.show();
					}
				});
			}
			HttpRequestTool.httpEcg(ecgData, mContext, mHandler);
		}
	}

	/**
	 * Inserts the SpO2 row, writes its data file through FileTool and uploads when logged in and
	 * online.
	 */
	private void saveSpo2(Spo2Data spo2Data) {
		DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW",
				27);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("time", spo2Data.getSystemTime());
		contentValues.put("pr", spo2Data.getPr());
		contentValues.put("spo2", spo2Data.getSpo2());
		contentValues.put("isup", "-1");
		contentValues.put("type", type);
		contentValues.put("path", spo2Data.getPath());
		contentValues.put(where, icCard);
		contentValues.put("pswd", spo2Data.getPwd());
		db.insert("spo2W", null, contentValues);
		db.close();
		databaseHelper.close();
		FileTool fileTool = new FileTool();
		fileTool.createDatas(mContext, spo2Data, spo2Data.getPath());
		if (isLogin && Tools.checkNet(mContext)) {
			HttpRequestTool.httpSpo2(spo2Data, mContext, mHandler);
		}
	}

	/**
	 * Here the type column holds the thermometer's own type from getType, while the login type
	 * goes to loginType; isup is written as the integer -1.
	 */
	private void saveTemp(TempData tempData) {
		DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW",
				27);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put(where, icCard);
		contentValues.put("time", tempData.getTime());
		contentValues.put("style", tempData.getStyle());
		contentValues.put("state", tempData.getState());
		contentValues.put("type", tempData.getType());
		contentValues.put("temp", tempData.getTemp());
		contentValues.put("deviceid", tempData.getDeviceId());
		contentValues.put("loginType", type);
		contentValues.put("isup", -1);
		db.insert("tempW", null, contentValues);
		db.close();
		databaseHelper.close();
		if (isLogin && Tools.checkNet(mContext)) {
			HttpRequestTool.httpTemp(tempData, mContext, mHandler);
		}
	}

	/**
	 * Inserts the pressure row, including abp, with isup -1 and uploads it when logged in and
	 * online.
	 */
	private void saveNibp(NibpData nibpData) {

		DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW",
				27);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("pswd", nibpData.getPwd());
		contentValues.put(where, icCard);
		contentValues.put("sbp", nibpData.getSbp());
		contentValues.put("dbp", nibpData.getDbp());
		contentValues.put("abp", nibpData.getAbp());
		contentValues.put("pr", nibpData.getPr());
		contentValues.put("type", type);
		contentValues.put("isup", "-1");
		contentValues.put("time", nibpData.getSystemTime());
		db.insert("nibpW", null, contentValues);
		db.close();
		databaseHelper.close();
		if (isLogin && Tools.checkNet(mContext)) {
			HttpRequestTool.httpNibp(nibpData, mContext, mHandler);
		}
	}

    private void loadViewData() {
        //获取数据库中iccard表中当前用户的数据
        //根据数据库中typeW表中的type值，显示对应测量项目的最新数据


        SharedPreferences isLoginSp = mContext.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        // Redraws the page from local data. It refreshes userInfoBean, type, icCard, where and
        // isLogin, fills the header and avatar from the user's iccard row, then finds the last
        // measured type and draws that type's newest stored reading.
        Log.e("tag", "isLogin" + isLoginSp.getAll());


        if (isLoginSp != null) {
            // These fields are read by every save method, by WriteData and by the showLast
            // readers.
            userInfoBean = Tools.getLoginUser(mContext);
            type = Tools.getLoginType(mContext);
            icCard = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
            where = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
            isLogin = userInfoBean.isLogin();
        }else {
            isLogin = false;
            icCard="130132";
        }
        if (isLogin){
            // Both database opens in this method use the name "telroniaW" and version 27, so they
            // must be kept in step with each other.
            DatabaseHelper databaseHelper = new DatabaseHelper(mContext,"telroniaW",DatabaseHelper.VERSION);
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            // All iccard rows are scanned, and the one whose where column equals icCard fills the
            // header.
            Cursor cursor = db.query("iccard", new String[]{"id","card","birthday","weight","height","name","gender","pswd","crowd","tall","iccardactived","imgpath","phone","idcardactived"}, null, null, null, null, null);
            for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                String userCard = cursor.getString(cursor.getColumnIndex(where));
                Log.e("tag","userCard===="+userCard);
                Log.e("tag","icCard===="+icCard);
                // Without an icCard the method stops here, so the card below is not redrawn.
                if (icCard==null){
                    cursor.close();
                    db.close();
                    databaseHelper.close();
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
                    // An unparsable birthday keeps the previous age.
                    try {
                        old = Tools.getAge(Tools.parse(userOld));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_name.setText(userName);
                    // Weight band from the stored height. An empty height falls back to 1, giving
                    // max -114.4 and min -93.6, so any positive weight compares above max.
                    femaleStandardMax = convertToDouble(userHeight, 1) - 105 + (convertToDouble(userHeight, 1) - 105) * 0.1;
                    femaleStandardMin = convertToDouble(userHeight, 1) - 105 - (convertToDouble(userHeight, 1) - 105) * 0.1;
                    tv_height.setText("身高 " + userHeight + "cm" + "   ");
                    Log.e("tag", "userHeightText====" + userHeight);
                    if (!TextUtils.isEmpty(userWeiht) && userWeiht!=null ) {
                        tv_weight.setText("体重 " + userWeiht + "kg" + "   ");
                    }else {
                        tv_weight.setText("体重 " + "--" + "kg" + "   ");
                    }
                    tv_old.setText("年龄 " + old+"岁" + "   ");
                    Log.e("tag", "imageDown===" + downUrl);
                    // A stored imgpath is loaded through ImageLoader; otherwise the gender default
                    // is used, but only while user_picpath from the server is empty.
                    if (downUrl != null && !downUrl.equals("")) {
                        ImageLoader.getInstance().loadImage(downUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                Log.e("tag", "avatarImg111===" + bitmap);
                                avatarImg.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    } else {
                        if (userGender == 2) {
                            if (user_picpath == null || user_picpath.equals("") || TextUtils.isEmpty(user_picpath)) {
                                avatarImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lady));
                            }
                        }
                        if (userGender == 1) {
                            if (user_picpath == null || user_picpath.equals("") || TextUtils.isEmpty(user_picpath)) {
                                avatarImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.man));
                            }
                        }
                    }

                }
            }
            cursor.close();
            db.close();
            databaseHelper.close();
        }else if (!isLogin) {
            // The logged-out header shows a login prompt and the default head image.
            tv_name.setText("请登录");
            tv_old.setText("");
            tv_height.setText("");
            tv_weight.setText("");
            avatarImg.setImageResource(R.drawable.default_head_img);
        }
        // Type to draw: the typeW row for this user, or 10 when typeW has rows but none match. An
        // empty typeW falls back to the typedata preference, whose default 0 matches no case and
        // leaves the card as it is.
        int typeSql = 10;
        DatabaseHelper dataHelper = new DatabaseHelper(mContext,"telroniaW",DatabaseHelper.VERSION);
        SQLiteDatabase db = dataHelper.getReadableDatabase();
        Cursor cursor = db.query("typeW", new String[]{"id","type","card","phone","idcardactived"}, null, null, null, null, null);
        if (cursor.getCount()==0||cursor==null ) {
            SharedPreferences typedata = mContext.getSharedPreferences("typedata", Context.MODE_PRIVATE);
            typeSql = typedata.getInt("type", 0);
        }else {
            for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                String typeCard = cursor.getString(cursor.getColumnIndex(where));
                if (icCard.equals(typeCard)) {
                    typeSql = cursor.getInt(cursor.getColumnIndex("type"));
                }
            }
        }
        cursor.close();
        db.close();
        dataHelper.close();
        // typeSql uses the same codes as the aHandler what values.
        switch (typeSql) {
            case 3:
                NibpData lastNibp = showLastNibp();
                if (lastNibp != null) {
                    nibpView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);

                    Log.e("tag","示例？"+lastNibp.getSbp());

                    // Same three-band pressure colouring as aHandler case 3.
                    if (lastNibp.getSbp() < 90 || lastNibp.getSbp() > 139) {
                        nibp_h.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));   //异常
                    }
                    if (lastNibp.getSbp() > 119 && lastNibp.getSbp() <= 139) {
                        nibp_h.setTextColor(mActivity.getResources().getColor(R.color.warning_color));   //偏高
                    }
                    if (lastNibp.getSbp() >= 90 && lastNibp.getSbp() <= 119) {
                        nibp_h.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));   //正常
                    }
                    if (lastNibp.getDbp() < 60 || lastNibp.getDbp() > 89) {
                        nibp_l.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));   //异常
                    }
                    if (lastNibp.getDbp() >= 80 && lastNibp.getDbp() <= 89) {
                        nibp_l.setTextColor(mActivity.getResources().getColor(R.color.warning_color));   //偏高
                    }
                    if (lastNibp.getDbp() >= 60 && lastNibp.getDbp() <= 79) {
                        nibp_l.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));   //正常
                    }
                    if (lastNibp.getPr() > 100 || lastNibp.getPr() < 60) {

                        nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));   //异常
                    }
                    if (lastNibp.getPr() <= 100 && lastNibp.getPr() >= 60) {
                        nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));   //正常
                    }
                    nibp_h.setText(String.valueOf(lastNibp.getSbp()));
                    nibp_l.setText(String.valueOf(lastNibp.getDbp()));
                    nibp_ml.setText(String.valueOf(lastNibp.getPr()));
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(lastNibp.getSystemTime());
                    Log.e("tag", "data" + data);
                    dataTime.setText("" + simpleDateFormat1.format(date1));

                } else {
                    // With no stored pressure row the ECG card is shown with -- and the current
                    // time, as in most empty branches below.
                    nibpView.setVisibility(View.GONE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.VISIBLE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);

                    ecg_text.setText("--");
                    Log.e("tag", "ecg_text555" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }
                break;
            case 7:
                BloodfatData lastBFD = showLastBFD();
                if (lastBFD != null) {
                    Log.e("tb", "chol=============" + lastBFD.getChol());
                    Log.e("tb", "ldl=============" + lastBFD.getLdl());
                    bfdView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    // A zero value counts as absent and shows a dash. Values are printed by string
                    // concatenation without fixed decimals, so 4.5 shows as 4.5mmol/L rather than
                    // 4.50.
                    if (lastBFD.getChol() != 0) {
                        String setText = lastBFD.getChol_symbol() + lastBFD.getChol() + "mmol/L";
                        if (lastBFD.getChol() < 5.17f && lastBFD.getChol() > 2.8f) {
                            bdf_tc.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_tc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        bdf_tc.setText(setText);
                    } else {
                        bdf_tc.setText("-");
                    }
                    if (lastBFD.getTrig() != 0) {
                        String setText = lastBFD.getTrig_symbol() + lastBFD.getTrig() + "mmol/L";
                        if (lastBFD.getTrig() < 1.7f && lastBFD.getTrig() > 0.56f) {
                            bdf_tg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_tg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        bdf_tg.setText(setText);
                    } else {
                        bdf_tg.setText("-");
                    }
                    if (lastBFD.getHdlc() != 0) {
                        String setText = lastBFD.getHdlc_symbol() + lastBFD.getHdlc() + "mmol/L";
                        if (lastBFD.getHdlc() >= 1.04f) {
                            bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (lastBFD.getHdlc() < 1.04 && lastBFD.getHdlc() > 0) {
                            bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
                        } else {
                            bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        bdf_hdl_c.setText(setText);
                    } else {
                        bdf_hdl_c.setText("-");
                    }
                    if (lastBFD.getLdl() != 0) {
                        String setText = lastBFD.getLdl_symbol() + lastBFD.getLdl() + "mmol/L";
                        if (lastBFD.getLdl() < 3.36f) {
                            bdf_ldl_c.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_ldl_c.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        bdf_ldl_c.setText(setText);
                    } else {
                        bdf_ldl_c.setText("-");
                    }
                    if (lastBFD.getRatio() != 0) {
                        String setText = lastBFD.getRatio_symbol() + lastBFD.getRatio() + "mmol/L";
                        if (lastBFD.getRatio() < 5.0f) {
                            bdf_ratio.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_ratio.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        bdf_ratio.setText(setText);
                    } else {
                        bdf_ratio.setText("-");
                    }
                    long systemTime = lastBFD.getSystemTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date getDate = new Date(systemTime);
                    dataTime.setText(simpleDateFormat.format(getDate));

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
                    Log.e("tag", "ecg_text6666" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }
                break;
            case 10:

                BodyData lastBody = showLastBody();
                // A row without pp is treated like no data.
                if (lastBody!=null && !TextUtils.isEmpty(lastBody.getPp())) {
                    bodyView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    if (lastBody.getPp().equals("1")) {
                        double bmiValue = lastBody.getBmi();
                        // For stored pp 1 rows BMI of 18.4 or less, or 24.0 or more, is abnormal,
                        // with no upper bound.
                        if (bmiValue <= 18.4 || bmiValue >= 24.0) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        if (bmiValue >= 18.5 && bmiValue <= 23.9) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        Log.e("tag", "bmrValue=====" + lastBody.getBmr());
                        body_bmi.setText(lastBody.getBmi() + "");
                        body_bmr.setText(lastBody.getBmr() + "");

                        double weight = lastBody.getWeight();
                        femaleStandardMax = convertToDouble(userHeight, 1) - 105 + (convertToDouble(userHeight, 1) - 105) * 0.1;
                        femaleStandardMin = convertToDouble(userHeight, 1) - 105 - (convertToDouble(userHeight, 1) - 105) * 0.1;

                        // Weight above max or below min is abnormal and inside the band normal;
                        // here the band uses the resource colour, unlike the live result.
                        if (weight > femaleStandardMax) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (weight < femaleStandardMin) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (weight >= femaleStandardMin && weight <= femaleStandardMax) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_weight.setText(lastBody.getWeight() + "");

                        body_fat.setText(lastBody.getFat() + "");
                        double ifat = lastBody.getIfat();
                        if (ifat >= 1 && ifat <= 9) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (ifat < 1 || ifat > 9) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        body_ifat.setText(lastBody.getIfat() + "");
                        body_nuscle.setText(lastBody.getMuscle() + "");


                        double skl = lastBody.getSkl();
                        // Chained else-if: the gender 2 tests run first, then gender 1; other
                        // genders leave the colour unchanged.
                        if ((userGender == 2 && skl <= 1.7) || userGender == 2 && skl >= 3.2) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (userGender == 1 && skl <= 2.3 || (userGender == 1 && skl >= 4.1)) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }

                        body_skl.setText(lastBody.getSkl() + "");
                        body_watter.setText(lastBody.getWater() + "");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        Date getDate = new Date(lastBody.getSystemTime());
                        dataTime.setText(simpleDateFormat.format(getDate));

                        body_axWeight.setText(lastBody.getAxWeight() + "");
                        double axWeight = lastBody.getAxWeight();
                        if (axWeight >= 41.6 && axWeight <= 50.8) {
                            body_axWeight.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (axWeight < 41.6 || axWeight > 50.8) {
                            body_axWeight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        // bf_rate uses the same gender ranges as tizhilv in the live card.
                        double bf_rate = lastBody.getBf_rate();
                        if ((userGender == 2 && bf_rate <= 17.9) || (userGender == 2 && bf_rate >= 28.1)) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && bf_rate > 17.9 && bf_rate < 28.1) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (userGender == 1 && bf_rate <= 10.0 || (userGender == 1 && bf_rate >= 20.0)) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && bf_rate > 10.0 && bf_rate < 20.0) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_bf_rate.setText(lastBody.getBf_rate() + "");
                        body_kcal.setText(lastBody.getKcal() + "");
                        body_physical_age.setText(lastBody.getPhysical_age() + "");
                        double muscle_rate = lastBody.getMuscle_rate();
                        if ((userGender == 2 && muscle_rate <= 24.9) || (userGender == 2 && muscle_rate >= 30.1)) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && muscle_rate > 24.9 && muscle_rate < 30.1) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (userGender == 1 && muscle_rate <= 30.9 || (userGender == 1 && muscle_rate >= 39.1)) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && muscle_rate > 30.9 && muscle_rate < 39.1) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_muscle_rate.setText(lastBody.getMuscle_rate() + "");
                        double proteinValue = lastBody.getProtein();
                        if (proteinValue <= 15.0 || proteinValue >= 21.0) {
                            body_protein.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (proteinValue > 15.0 && proteinValue < 21.0) {
                            body_protein.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_protein.setText(lastBody.getProtein() + "");
                        // wet ranges match the live card, chained so gender 2 is checked first.
                        double wet = lastBody.getWet();
                        if ((userGender == 2 && wet >= 48.1) && (userGender == 2 && wet <= 52.9)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 2 && wet >= 53.0) || (userGender == 2 && wet <= 48.0)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if ((userGender == 1 && wet >= 52.3) && (userGender == 1 && wet <= 57.0)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 1 && wet >= 57.1) || (userGender == 1 && wet <= 52.2)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        body_wet.setText(lastBody.getWet() + "");
                    } else if (lastBody.getPp().equals("2")) {
                        double bmiValue = lastBody.getBmi();
                        // pp 2 rows use the live pp 1 BMI ranges, with 99.0 as the upper bound.
                        if ((bmiValue >= 2.5 && bmiValue <= 18.4) || (bmiValue >= 24.0 && bmiValue <= 99.0)) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        if ((bmiValue >= 18.5 && bmiValue <= 23.9)) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        Log.e("tag", "bmrValue11=====" + lastBody.getBmr());
                        body_bmi.setText(lastBody.getBmi() + "");
                        body_bmr.setText(lastBody.getBmr() + "");

                        double weight = lastBody.getWeight();
                        femaleStandardMax = convertToDouble(userHeight, 1) - 105 + (convertToDouble(userHeight, 1) - 105) * 0.1;
                        femaleStandardMin = convertToDouble(userHeight, 1) - 105 - (convertToDouble(userHeight, 1) - 105) * 0.1;

                        if (weight > femaleStandardMax) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (weight < femaleStandardMin) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (weight <= femaleStandardMax && weight >= femaleStandardMin) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_weight.setText(lastBody.getWeight() + "");

                        body_fat.setText(lastBody.getFat() + "");
                        double ifat = lastBody.getIfat();
                        if (ifat >= 1 && ifat <= 9) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (ifat < 1 || ifat > 9) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        body_ifat.setText(lastBody.getIfat() + "");
                        // muscle for pp 2 is a mass, shown like the live value with a colon and
                        // two decimals.
                        body_nuscle.setText(":" + String.format("%.2f", lastBody.getMuscle()));


                        double skl = lastBody.getSkl();
                        if ((userGender == 2 && skl <= 1.7) || userGender == 2 && skl >= 3.2) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (userGender == 1 && skl <= 2.3 || (userGender == 1 && skl >= 4.1)) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }

                        body_skl.setText(lastBody.getSkl() + "");
                        body_watter.setText(lastBody.getWater() + "");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        Date getDate = new Date(lastBody.getSystemTime());
                        dataTime.setText(simpleDateFormat.format(getDate));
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
                    Log.e("tag", "ecg_text7777" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }

                break;
            case 2:
                EcgData lastEcg = showLastEcg();

                if (lastEcg != null) {
                    ecgView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);

                    // Heart rate 60 to 100 inclusive is normal, as in the live ECG card.
                    if (lastEcg.getHr() < 60 || lastEcg.getHr() > 100) {
                        ecg_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (lastEcg.getHr() >= 60 && lastEcg.getHr() <= 100) {
                        ecg_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    ecg_text.setText(String.valueOf(lastEcg.getHr()));
                    Log.e("tag", "ecg_text111222" + "======" + lastEcg.getHr());
                    Log.e("tb", "再次加载心电数据");
                    // 心电的时间以秒为单位保存
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date date1 = new Date(lastEcg.getSystemTime() * 1000L);
                    dataTime.setText(simpleDateFormat1.format(date1));
                } else {
                    ecgView.setVisibility(View.VISIBLE);

                    ecg_text.setText("--");
                    Log.e("tag", "ecg_text111" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                    gluView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                }
                break;
            case 6:
                GluData lastGlu = showLastGlu();

                if (lastGlu != null) {
                    gluView.setVisibility(View.VISIBLE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    // Same 3.9 to 11.1 range and one-decimal text as the live glucose card.
                    float glu = lastGlu.getGlu();
                    if (glu > 11.1 || glu < 3.9) {
                        glu_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (glu <= 11.1 && glu >= 3.9) {
                        glu_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    glu_text.setText(String.format("%.1f", glu));
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date getDate = new Date(lastGlu.getSystemTime());
                    dataTime.setText(simpleDateFormat.format(getDate));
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
                    Log.e("tag", "ecg_text2222" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }
                break;

            case 5:
                TempData lastTemp = showLastTemp();

                // Unlike the other types, an empty temperature history still shows the temperature
                // card, with -- and the current time.
                if (lastTemp != null) {
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.VISIBLE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    if (lastTemp.getTemp() < 36.1 || lastTemp.getTemp() > 37.0) {
                        temp_temp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));   //异常
                    }
                    if (lastTemp.getTemp() >= 36.1 && lastTemp.getTemp() <= 37.0) {
                        temp_temp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));   //正常
                    }
                    temp_temp.setText(String.valueOf(lastTemp.getTemp()));
                    long currentTimeMillis = lastTemp.getTime();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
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
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }
                break;

            case 1:
                Spo2Data lastSpo2 = showLastSpo2();

                if (lastSpo2 != null) {
                    spo2View.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    if (lastSpo2.getPr() < 60 || lastSpo2.getPr() > 100) {
                        spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (lastSpo2.getPr() <= 100 && lastSpo2.getPr() >= 60) {
                        spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    spo2_bmp.setText(String.valueOf(lastSpo2.getPr()));
                    if (lastSpo2.getVspo2() < 95 || lastSpo2.getVspo2() > 100) {
                        spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (lastSpo2.getVspo2() <= 100 && lastSpo2.getVspo2() >= 95) {
                        spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    spo2_xybhd.setText(String.valueOf(lastSpo2.getVspo2()));

                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(lastSpo2.getSystemTime());
                    dataTime.setText(simpleDateFormat1.format(date1));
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
                    Log.e("tag", "ecg_text1333" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }
                break;

            case 12:
                UrineData lastUrine = showLastUrine();
                if (lastUrine != null) {
                    urineView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    // sg and ph are shown as the stored floats.
                    ur_sg.setText(lastUrine.getSg() + "");
                    if ((lastUrine.getSg() < 1.010) || (lastUrine.getSg() > 1.030)) {
                        ur_sg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    } else if (lastUrine.getSg() >= 1.010 && lastUrine.getSg() <= 1.030) {
                        ur_sg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }

                    if ((lastUrine.getPh() < 4.5) || (lastUrine.getPh() > 8.0)) {
                        urine_ph.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    } else if (lastUrine.getPh() >= 4.5 && lastUrine.getPh() <= 8.0) {
                        urine_ph.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    urine_ph.setText(lastUrine.getPh() + "");
                    // Same code table as aHandler case 12: [1, 2d] shows a dash in the normal
                    // colour, [0, 2b] +-, [1..4, 2b] +1 to +4 (nit prints a bare + for level 1);
                    // unmatched codes leave the previous text.
                    String[] pro_rst = subString(lastUrine.getPro());
                    if (pro_rst[0].equals("1") && pro_rst[1].equals("2d")) {
                        uri_pro.setText(" —");
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));

                    } else if (pro_rst[0].equals("0") && pro_rst[1].equals("2b")) {
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +-");
                    } else if (pro_rst[0].equals("1") && pro_rst[1].equals("2b")) {
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +1");
                    } else if (pro_rst[0].equals("2") && pro_rst[1].equals("2b")) {
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +2");
                    } else if (pro_rst[0].equals("3") && pro_rst[1].equals("2b")) {
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +3");
                    } else if (pro_rst[0].equals("4") && pro_rst[1].equals("2b")) {
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +4");
                    }
                    String[] glu_rst = subString(lastUrine.getGlu());
                    if (glu_rst[0].equals("1") && glu_rst[1].equals("2d")) {
                        uri_glu.setText(" —");
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (glu_rst[0].equals("0") && glu_rst[1].equals("2b")) {
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +-");
                    } else if (glu_rst[0].equals("1") && glu_rst[1].equals("2b")) {
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +1");
                    } else if (glu_rst[0].equals("2") && glu_rst[1].equals("2b")) {
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +2");
                    } else if (glu_rst[0].equals("3") && glu_rst[1].equals("2b")) {
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +3");
                    } else if (glu_rst[0].equals("4") && glu_rst[1].equals("2b")) {
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +4");
                    }
                    String[] ket_rst = subString(lastUrine.getKet());
                    if (ket_rst[0].equals("1") && ket_rst[1].equals("2d")) {
                        uri_ket.setText(" —");
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (ket_rst[0].equals("0") && ket_rst[1].equals("2b")) {
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +-");
                    } else if (ket_rst[0].equals("1") && ket_rst[1].equals("2b")) {
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +1");
                    } else if (ket_rst[0].equals("2") && ket_rst[1].equals("2b")) {
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +2");
                    } else if (ket_rst[0].equals("3") && ket_rst[1].equals("2b")) {
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +3");
                    } else if (ket_rst[0].equals("4") && ket_rst[1].equals("2b")) {
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +4");
                    }
                    String[] bil_rst = subString(lastUrine.getBil());
                    if (bil_rst[0].equals("1") && bil_rst[1].equals("2d")) {
                        uri_bil.setText(" —");
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (bil_rst[0].equals("0") && bil_rst[1].equals("2b")) {
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +-");
                    } else if (bil_rst[0].equals("1") && bil_rst[1].equals("2b")) {
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +1");
                    } else if (bil_rst[0].equals("2") && bil_rst[1].equals("2b")) {
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +2");
                    } else if (bil_rst[0].equals("3") && bil_rst[1].equals("2b")) {
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +3");
                    } else if (bil_rst[0].equals("4") && bil_rst[1].equals("2b")) {
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +4");
                    }
                    String[] ubg_rst = subString(lastUrine.getUbg());
                    if (ubg_rst[0].equals("1") && ubg_rst[1].equals("2d")) {
                        uri_ubg.setText(" —");
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (ubg_rst[0].equals("0") && ubg_rst[1].equals("2b")) {
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +-");
                    } else if (ubg_rst[0].equals("1") && ubg_rst[1].equals("2b")) {
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +1");
                    } else if (ubg_rst[0].equals("2") && ubg_rst[1].equals("2b")) {
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +2");
                    } else if (ubg_rst[0].equals("3") && ubg_rst[1].equals("2b")) {
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +3");
                    } else if (ubg_rst[0].equals("4") && ubg_rst[1].equals("2b")) {
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +4");
                    }
                    String[] nit_rst = subString(lastUrine.getNit());
                    if (nit_rst[0].equals("1") && nit_rst[1].equals("2d")) {
                        uri_nit.setText(" —");
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (nit_rst[0].equals("0") && nit_rst[1].equals("2b")) {
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +-");
                    } else if (nit_rst[0].equals("1") && nit_rst[1].equals("2b")) {
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +");
                    } else if (nit_rst[0].equals("2") && nit_rst[1].equals("2b")) {
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +2");
                    } else if (nit_rst[0].equals("3") && nit_rst[1].equals("2b")) {
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +3");
                    } else if (nit_rst[0].equals("4") && nit_rst[1].equals("2b")) {
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +4");
                    }
                    String[] bld_rst = subString(lastUrine.getBld());
                    if (bld_rst[0].equals("1") && bld_rst[1].equals("2d")) {
                        uri_bld.setText(" —");
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (bld_rst[0].equals("0") && bld_rst[1].equals("2b")) {
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +-");
                    } else if (bld_rst[0].equals("1") && bld_rst[1].equals("2b")) {
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +1");
                    } else if (bld_rst[0].equals("2") && bld_rst[1].equals("2b")) {
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +2");
                    } else if (bld_rst[0].equals("3") && bld_rst[1].equals("2b")) {
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +3");
                    } else if (bld_rst[0].equals("4") && bld_rst[1].equals("2b")) {
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +4");
                    }
                    String[] leu_rst = subString(lastUrine.getLeu());
                    if (leu_rst[0].equals("1") && leu_rst[1].equals("2d")) {
                        uri_leu.setText(" —");
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (leu_rst[0].equals("0") && leu_rst[1].equals("2b")) {
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +-");
                    } else if (leu_rst[0].equals("1") && leu_rst[1].equals("2b")) {
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +1");
                    } else if (leu_rst[0].equals("2") && leu_rst[1].equals("2b")) {
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +2");
                    } else if (leu_rst[0].equals("3") && leu_rst[1].equals("2b")) {
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +3");
                    } else if (leu_rst[0].equals("4") && leu_rst[1].equals("2b")) {
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +4");
                    }
                    String[] vc_rst = subString(lastUrine.getVc());
                    if (vc_rst[0].equals("1") && vc_rst[1].equals("2d")) {
                        uri_vc.setText(" —");
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (vc_rst[0].equals("0") && vc_rst[1].equals("2b")) {
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +-");
                    } else if (vc_rst[0].equals("1") && vc_rst[1].equals("2b")) {
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +1");
                    } else if (vc_rst[0].equals("2") && vc_rst[1].equals("2b")) {
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +2");
                    } else if (vc_rst[0].equals("3") && vc_rst[1].equals("2b")) {
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +3");
                    } else if (vc_rst[0].equals("4") && vc_rst[1].equals("2b")) {
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +4");
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date getDate = new Date(lastUrine.getSystemTime());
                    dataTime.setText(simpleDateFormat.format(getDate));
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
                    Log.e("tag", "ecg_text444" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts the search text with userId and device id. Code 400 or two empty lists show a
     * no-results toast; otherwise data1 and data2 items are mapped onto HomeListBean, appended to
     * mHomeListBeanlist, and a new adapter is set on the main thread. The progress dialog closes
     * on success and on error.
     */
    private void initSeachRecyclerData() {
        HDUrl.postHomeSearch("https://manage.healthapp.example/MessageController/selectAllZxAndHealthByName.do", new MultipartBody.Builder()
                .addFormDataPart("userId", Tools.getUserID(mContext))
                .addFormDataPart("name", homeSearch.getText().toString())
                .addFormDataPart("Unique_identification", HDUrl.getEmid(mContext))
                .build(), new OkHttpCallBack<HomeSearchBean>() {
            @Override
            public void onSuccess(HomeSearchBean value) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Log.e("tag", "请求成功");
                int code = value.getCode();
                Log.e("tag","value.getCode===="+code);
                if (code == 400 || (value.getData1().size() == 0 && value.getData2().size() == 0)) {
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "暂无搜索数据", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // data1 and data2 differ only in their field prefixes; both become the same
                    // list entries, data1 items first.
                    List<HomeSearchBean.Data1Bean> mList1 = value.getData1();
                    for (int i = 0; i < mList1.size(); i++) {
                        HomeSearchBean.Data1Bean data1Bean = mList1.get(i);
                        HomeListBean item = new HomeListBean();
                        item.setName(data1Bean.getZx_name());
                        item.setAddtime(data1Bean.getZx_addtime());
                        item.setId(data1Bean.getId());
                        item.setCount(data1Bean.getZx_count());
                        item.setLogo(data1Bean.getZx_logo());
                        item.setJj(data1Bean.getZx_jj());
                        mHomeListBeanlist.add(item);
                    }

                    List<HomeSearchBean.Data2Bean> mList2 = value.getData2();
                    for (int i = 0; i < mList2.size(); i++) {
                        HomeSearchBean.Data2Bean data2Bean = mList2.get(i);
                        HomeListBean item = new HomeListBean();
                        item.setName(data2Bean.getHealth_name());
                        item.setAddtime(data2Bean.getHealth_addtime());
                        item.setId(data2Bean.getId());
                        item.setCount(data2Bean.getHealth_count());
                        item.setLogo(data2Bean.getHealth_logo());
                        item.setJj(data2Bean.getHealth_jj());
                        mHomeListBeanlist.add(item);
                    }

                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager manager = new LinearLayoutManager(mContext);
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            manager.setReverseLayout(false);
                            homeSearchList.setLayoutManager(manager);
                            // The adapter is built over the shared list itself, so clearing that
                            // list elsewhere also empties what the adapter shows.
                            mHomeSearchAdapter = new HomeSearchAdapter(mHomeListBeanlist, mContext);
                            homeSearchList.setAdapter(mHomeSearchAdapter);
                            initHomeSearchClick(mHomeListBeanlist);
                        }
                    });
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Log.e("tag", "请求失败");
            }
        });
    }

    /**
     * Entries with a dzcount open page 75, those without open page 74, both with the entry id as
     * flag.
     */
    public void initHomeSearchClick(final List<HomeListBean> mList) {
        mHomeSearchAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int postion) {
                if (!HDUrl.isFastClick()) {
                    FilterObj obj = new FilterObj();
                    obj.setFlag(mList.get(postion).getId());
                    if (mList.get(postion).getDzcount() != null) {
                        mAif.showPage(getMyViewPosition(), 75, -1, obj, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    } else if (mList.get(postion).getDzcount() == null) {
                        mAif.showPage(getMyViewPosition(), 74, -1, obj, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                }
            }
        });
    }

    //分享
    private void share(String content) {
        // Plain system share sheet with a fixed subject and text; the chooser is shown every time.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/html");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "f分享");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "www.baidu.com");
        // 设置分享列表的标题，并且每次都显示分享列表
        shareIntent = Intent.createChooser(shareIntent, "分享");
        mActivity.startActivity(shareIntent);
    }

    //使用sdk分享

    private void showShare() {
        // ShareSDK one-click share with SSO disabled and a fixed title, text, link and image;
        // oks.show opens the sheet on the host activity.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("加入健康家享受慢病管理服务，轻松掌握慢病");
        // text是分享文本
            oks.setText("用健康，守护爱");
        oks.setUrl("http://healthhome.healthapp.example/");

        oks.setImageUrl("http://mapi.healthapp.example/uploads/logo.png");
        oks.setComment("");
        // 启动分享GUI
        oks.show(mActivity);

    }

    /**
     * Shares the same webpage card directly to the Wechat platform through ShareSDK, without the
     * share sheet.
     */
    private void ShareWechatMom() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText("用健康，守护爱");
        sp.setUrl("http://healthhome.healthapp.example/");
        sp.setTitle("加入健康家享受慢病管理服务，轻松掌握慢病");
        Platform mPlatform = ShareSDK.getPlatform(Wechat.NAME);
        mPlatform.share(sp);
    }

    /**
     * Parses number as a double, returning defaultValue for null, empty or unparsable text: 170
     * gives 170.0, while abc or an empty string gives the default.
     */
    public static double convertToDouble(String number, double defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        double doubleValue = defaultValue;
        try {
            doubleValue = Double.parseDouble(number);
        } catch (Exception e) {
        }
        return doubleValue;
    }

/**
     * 请求软件更新地址
     */
    private void update() {
        // Sends the installed version code with the device id; any reply other than 0 is shown
        // verbatim as the update message. Errors are ignored.
        String url = "https://cem.healthapp.example/EmDataController/AppVersion.do?versionapp="
                + String.valueOf(Tools.getVersionCode(mContext)) + "&&Unique_identification=" + HDUrl.getEmid(mContext);
        Log.e("tb","URL_UPDATE="+url);
        HDUrl.okGet(url, new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(final String value) {
                Log.e("tb","value--"+value);
                if(!value.equals("0")) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNormalDialog(value);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Update dialog that back cannot close: confirm opens this app's market page in one particular
     * store app when that app is installed, otherwise a toast asks the user to install it; exit
     * finishes the host.
     */
    private void showNormalDialog(String value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("更新提示");
        builder.setMessage(value);
        builder.setCancelable(false);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!HDUrl.isFastClick()) {
                            if (Tools.isAvilible(mContext, "com.qihoo.appstore")) {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                Uri content_url = Uri.parse("market://details?id=com.telronia.android.health");
                                intent.setData(content_url);
                                intent.setPackage("com.qihoo.appstore");
                                mActivity.startActivity(intent);
                            } else {
                                ToastUtils.showShort(mContext, "请您下载360手机助手更新app");
                            }
                        }
                    }
                });
        builder.setNegativeButton("退出",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAif.finish();
                    }
                });
        // 显示
        builder.show();
    }

    /**
     * 监测网络是否连接
     */
    private static boolean checkNetwork(Context context) {
        // True only when there is an active network and it reports connected.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());

    }

    /**
     * 弹出对话框，选择是否完善用户信息
     */
    private void showPerfectUserInfo() {
        // Offers to complete the profile: yes opens page 21, no only closes the dialog; back
        // cannot close it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("怡康云");
        dialog.setCancelable(false);
        dialog.setMessage(R.string.perfect_userinfo);

        dialog.setPositiveButton(mContext.getString(R.string.active_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!HDUrl.isFastClick()) {
                            mAif.showPage(getMyViewPosition(), 21, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                            dialog.dismiss();
                        }
                    }
                });

        dialog.setNegativeButton(mContext.getString(R.string.active_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!HDUrl.isFastClick()) {
                            dialog.dismiss();
                        }
                    }
                });
        AlertDialog mDialog = dialog.create();
        mDialog.show();
    }

    /**
     * 关闭软键盘
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && mContext.getCurrentFocus()!=null && mContext.getCurrentFocus().getWindowToken()!=null) {
            // Hides the keyboard only when some view in the window has focus and a window token.
            imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Fills the pager with the image URLs through BannerViewHolder and restarts it.
     */
    private void setBanner(List<String> mList) {
        mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //viewpager页面滑动时
            }

            @Override
            public void onPageSelected(int position) {
                //viewpager页面被选中时
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //viewpager页面滑动状态改变时
            }
        });
        mMZBanner.setPages(mList, new MZHolderCreator<MainPage.BannerViewHolder>() {
            @Override
            public MainPage.BannerViewHolder createViewHolder() {
                return new MainPage.BannerViewHolder();
            }
        });
        mMZBanner.start();
    }

    /**
     * Only flag 123 acts: the login is re-read and, for a card login, the server profile is
     * checked; a null or 0 height prompts showPerfectUserInfo.
     */
    @Override
    public void setFilterObj(int tag, FilterObj filterObj) {
        mFilter = filterObj;

        if (mFilter != null && mFilter.getFlag() == 123) {
            userInfoBean = Tools.getLoginUser(mContext);
            if (userInfoBean.getCard() != null) {
                LoginBean.DataBean infoBean = HttpRequestTool.getUserInfoCard(mContext, userInfoBean.getCard());
                if (infoBean.getUser_height() != null) {
                    if (infoBean.getUser_height().equals("0")) {
                        showPerfectUserInfo();
                    }
                } else {
                    showPerfectUserInfo();
                }
            }
        }
    }

    /**
     * Request key for getAddress: Tools.md5Decode is applied to a fixed string, the result is
     * joined with today's date in yyyy-MM-dd, and md5Decode is applied again, so the key changes
     * once a day.
     */
    public static String getMD5Code() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = format.format(date);
        String sKey = Tools.md5Decode(Tools.md5Decode("YOUR_KEY_SALT") + dateStr);
        return sKey;
    }

    /**
     * Requests one location fix: scan span 0, high-accuracy mode with GPS, bd09ll coordinates, and
     * address details so the listener gets city and province. A new client is made on each call.
     */
    private void initLocationOption() {
        LocationClient locationClient = new LocationClient(mContext.getApplicationContext());
//声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        MyLocationListener myLocationListener = new MyLocationListener();
//注册监听函数
        locationClient.registerLocationListener(myLocationListener);
//设置定位模式：高精度
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

//设置返回经纬度坐标类型：百度经纬度坐标
        locationOption.setCoorType("bd09ll");

//设置发起定位请求的间隔，0代表单次定位
        locationOption.setScanSpan(0);

        locationOption.setIsNeedAddress(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setNeedDeviceDirect(false);
        locationOption.setLocationNotify(false);
        locationOption.setIgnoreKillProcess(true);
        locationOption.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        locationOption.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果
        locationOption.SetIgnoreCacheException(false);//可选，设置是否收集Crash信息
        locationOption.setOpenGps(true);//可选，设置是否开启Gps定位
        locationOption.setIsNeedAltitude(false);

//需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        locationClient.setLocOption(locationOption);
//开始定位
        locationClient.start();
    }

    /**
     * Location code 161 sends the position with city and province to getAddress; 62 is only logged
     * as a failure, and other codes are ignored.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude=location.getLatitude();    //获取纬度信息
            double longitude=location.getLongitude();    //获取经度信息
            float radius=location.getRadius();    //获取定位精度
            location.getCoorType();
            int errorCode = location.getLocType();
            Log.e("tag","获取纬度信息=========="+latitude);
            Log.e("tag","获取定位精度=========="+radius);
            Log.e("tag","获取经度信息=========="+longitude);
            Log.e("tag","errorCode=========="+errorCode);
            String city=location.getCity();
//获取城市
            String province=location.getProvince();
//获取省份
            if (errorCode == 62) {
                Log.e("tag","获取经纬度失败");
            }
            if (errorCode == 161) {
                getAddress(String.valueOf(longitude), String.valueOf(latitude), city, province);
            }
        }

    }

    /**
     * Posts the position with user id, the daily key and device id; the server's reply or error
     * text is shown in a toast on the main thread.
     */
    private void getAddress(String longitude, String latitude, String user_city, String user_province) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userid", Tools.getUserID(mContext));
        builder.addFormDataPart("ycgl_key", getMD5Code());
        builder.addFormDataPart("latitude", latitude);
        builder.addFormDataPart("longitude", longitude);
        builder.addFormDataPart("user_city", user_city);
        builder.addFormDataPart("user_province", user_province);
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(mContext));
        HDUrl.postAddress("https://cem.healthapp.example/LoginController/LongitudeAndLatitude.do", builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(final String value) {
                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "" + value, Toast.LENGTH_SHORT).show();
                        Log.e("tag", "请求成功");
                    }
                });

            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "" + errorMsg, Toast.LENGTH_SHORT).show();
                        Log.e("tag", "请求失败");
                    }
                });

            }
        });

    }

    /**
     * Pager page holder: createView inflates one banner image, and onBind loads the URL into it on
     * the UI thread through mActivity.
     */
    public class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, final String path) {
            // 数据绑定
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.loadCenter(mImageView, path);
                }
            });
        }
    }

}
