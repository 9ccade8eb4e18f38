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

/**
 * Acts as its own click listener, HTTP result listener and Bluetooth exchange callback, so these
 * callbacks all arrive on this one object.
 */
public class MainPage extends BasePage implements View.OnClickListener, HttpGetResult.YCListener, ExchangeInterface{
   
	private LoginUserBean userInfoBean ;

	private double femaleStandardMin;  	//女性标准最小体重 计算　过标准值
	private double femaleStandardMax;  	//女性标准最大体重

	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";   	//发送图片的名称 头像
	/** 请求码 */
	private static final int REQUESTCODE_PICK = 0;						// 相册选图标记
	private static final int REQUESTCODE_TAKE = 1;						// 相机拍照标记
	private static final int REQUESTCODE_CUTTING = 2;					// 图片裁切标记
	private ImageView iv_message;//消息
	TextView tv_name,tv_height,tv_weight,tv_old;

	private View popView;									
	private Resources res;								
	private long mExitTime;														// 用户退出时间	
	private TextView versionMeaageTips;										// 当判断需要更新时候提示的信息
	private static final int SOFTWARE_UPDATE = 0;								// 更新
	private UpdatesObj updatesObj;  											// 版本更新实体
	private String urlpath;														// 图片完整路径
	private SelectPicPopupWindow menuWindow; 									// 自定义的头像编辑弹出框
	private CircleImg avatarImg;								// 用户头像
	private MultipartBody.Builder builder;
	private String user_picpath;								// 用户头像图片
	private ProgressDialog pd;									// 可关闭的进度条对话框对象
	private static final int ERROR_CODE = 0x102;
	private String where;
	private PopupWindow popupWindow;

	private TextView infoMore;
	private ListView listView;
	private RadioGroup mGroup;
	private List<String> list;
	private List<String> list1;
	private RadioButton mMan;
	private RadioButton mWoman;
	private LinearLayout main_chest;
	private RelativeLayout main_tv_dynamicecg;
	private RelativeLayout main_tv_dynamicpressure;
	private RelativeLayout main_tv_dynamicsugar;
	private TextView temp_temp;
	private TextView spo2_bmp, spo2_xybhd;
	private TextView nibp_h, nibp_l, nibp_ml;
	private TextView bdf_tc, bdf_ldl_c, bdf_hdl_c, bdf_tg, bdf_ratio;
	private TextView uri_leu, uri_nit, uri_ubg, uri_pro, uri_bld;
	private TextView uri_vc, uri_ket, uri_bil, uri_glu;
	private TextView ur_sg, urine_ph;
	private TextView glu_text;
	private TextView body_weight, body_bmi, body_bf_rate, body_ifat, body_muscle_rate, body_skl, body_watter, body_wet;
	private TextView body_axWeight, body_nuscle, body_bmr, body_physical_age, body_kcal;
	private TextView body_protein, body_fat;
	private TextView ecg_text;

	private View bfdView;
	private View tempView;
	private View spo2View;
	private View nibpView;
	private View urineView;
	private View gluView;
	private View bodyView;
	private TextView dataTime;
	private View ecgView;	
	private RecyclerView homeSearchList;
	private CascadeFlowAdapter healthSchoolAdapter;
	private TextView searchHomeCancel;
	private EditText homeSearch;
	private RecyclerView cascRecycler;
	private HomeSearchAdapter mHomeSearchAdapter;
	private TextBannerView tvBanner;  //首页跑马灯
	private MZBannerView mMZBanner; // 轮播控件

	/**
	 * 跑马灯数据集合
	 */
	private List<MsgBanner> msgBannerList;
	/**
	 * 跑马灯信息集合变量
	 */
	private List<MsgBanner> msgBannerList1;
	private ScrollView homeDisplay;
	private FilterObj mFilter;

	private int type ;
	
	private int mHigh;

    private int old;
    private int isGender;

	// 防止点击过快的间隔（毫秒）
	private static final int FAST_CLICK_DELAY_TIME = 500;
	/**
	 * Starts at 0. Compared with the wall clock in milliseconds, any elapsed time from it is far
	 * above the 500 ms window, so the first click always passes.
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
	ArrayList<BluetoothIBridgeDevice> mbtDevicesList = null;
	private BluetoothIBridgeAdapter mBtAdapter = null;
	
	private static final String TAG = MainPage.class.getSimpleName();

	ArrayAdapter<String> mAadapter;
	ArrayAdapter<String> mHadapter;
	public boolean isGlu = true;
	/**
	 * Not final, unlike the constants above, so the countdown length can be changed at runtime.
	 */
	private int COUNTDOWN_TIME = 60000;
	Date now;
	UserData data1;
	

	private boolean mIsBleBluetooth = false;
	private MainActivity mActivity = null;
	private String mAge;
	/**
	 * Static, so one dialog is shared by every MainPage instance and outlives any single page.
	 * Dismiss it before the page goes away so it does not keep a destroyed window.
	 */
	private static AlertDialog gDialog;
	
	
	// ecg波形View
	private boolean isShowEcgView = false;
	String tokenIM = "";
	private CustomDialog mCustomDialog;
	/**
	 * Starts as an empty list rather than null, so it can be iterated before anything is added.
	 */
	private List<PopupMessage> data = new ArrayList<PopupMessage>();

	private UserInfo userInfoBody;
	// 心电图绘制
	private EcgView mEcgView = null;
	
	// 系统版本
	private int version = Build.VERSION.SDK_INT;
	
	private ReadPage.MyHandler hrHandler = null;

	// 使用mapi 域名
	private String imgUrl = "http://mapi.example/user_data_api/file_upload";
	
	private String downUrl = null;
	private String userName = null;
	private String userOld = null;
	private String userHeight = null;
	private String userWeiht = null;

	// 我的页面的组合
	private List<HomeListBean> mHomeListBeanlist = new ArrayList<HomeListBean>();
	private String icCard;
    private UserInfo mUser = null;

	private FilterObj filterObj;
    private int userGender;
    private String userFaceHeight;
}
