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

/**
 * The fragment is itself the click listener and the ExchangeInterface implementation, so clicks
 * and exchange callbacks all arrive on this same instance.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, ExchangeInterface {

    /**
     * The tag is taken from MainPage, not from this class, so log lines from here appear under
     * MainPage's name.
     */
    private static final String TAG = MainPage.class.getSimpleName();
    private static final int SOFTWARE_UPDATE = 0;
    /**
     * 0X102 is 258 in decimal.
     */
    private static final int ERROR_CODE = 0X102;

    private View view;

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

    private TimeCount time;
    public  boolean  isGlu=true;
    private ProgressDialog pd;

    private List<String> list;
    private List<String> list1;

    /**
     * Countdown used as a timeout: only onFinish does anything, dismissing gDialog and showing the
     * no-Bluetooth alert, while onTick is left empty. gDialog and mAif must both be set before the
     * timer finishes, or onFinish throws a NullPointerException.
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


    private UpdatesObj updatesObj;

    String tokenIM = "";
    private RecyclerView cascRecycler;
    private CascadeFlowAdapter healthSchoolAdapter;
    private View gluView, nibpView, spo2View, bfdView, tempView, bodyView, bkvView, urineView, ecgView, umView, buaView;
    private View mView;
    private View popView;


    private MZBannerView mMZBanner;
    private TextBannerView tvBanner;
    private List<MsgBanner> msgBannerList, msgBannerList1;
    private  SelectPicPopupWindow menuWindow;
    private TextView glu_text, nibp_h, nibp_l, nibp_ml, nibp_time, spo2_xybhd, spo2_bmp, spo2_time, bdf_hdl_c, bdf_ldl_c, bdf_tg, bdf_tc, bdf_ratio, bdf_time, temp_temp, temp_time,
            body_weight, body_ifat, body_bmi, body_watter, body_bmr, body_skl, body_wet, body_axWeight, body_protein, body_nuscle, body_muscle_rate, body_bf_rate, body_fat, body_kcal, body_physical_age, body_time,
            ecg_text, ecg_time,
            urine_ph, ur_sg, uri_bld, uri_pro, uri_glu, uri_ket, uri_leu, uri_bil, uri_ubg, uri_nit, uri_vc, uri_time,
            um_data, um_time, glu_time, bkv_time,
            bua_data, bua_time, bkv_data;
    private TextView dataTime;
    private TextView infoMore;
    TextView tv_height;
    TextView tv_name;
    TextView tv_old;
    TextView tv_weight;
    private int isGender;
    private String mAge;
    private int old;
    private int userGender;

    private RadioGroup mGroup;
    private RadioButton mMan;
    private RadioButton mWoman;
    private LinearLayout main_chest;
    private RelativeLayout main_tv_dynamicecg;
    private RelativeLayout main_tv_dynamicpressure;
    private RelativeLayout main_tv_dynamicsugar;

    private EcgData ecg;
    private EcgData ecgData;
    Date now;
    private String icCard;


    /**
     * Stays null until a device list is assigned; code reading it must handle that case.
     */
    ArrayList<BluetoothIBridgeDevice> mbtDevicesList = null;
    BluetoothIBridgeDevice mBtDevice;
    ProgressDialog mProgressDialog;
    ProgressDialog mBleDialog;
    BleMessage mBtMessage;
    private ServiceBinder mBtBinder;
    private BtEventHandler mBtEventHandler;

    private BluetoothIBridgeAdapter mBtAdapter = null;
    private boolean mIsBleBluetooth = false;

    /**
     * Value is in milliseconds: 60*1000 = 60000, well inside int range.
     */
    private int COUNTDOWN_TIME = 60*1000;//倒计时60s

    private double femaleStandardMin;
    private double femaleStandardMax;

    private MainActivity mActivity = null;
    private boolean isShowEcgView = false;
    /**
     * Created eagerly, so this list is never null after construction; callers can add to it
     * without a null check.
     */
    private List<PopupMessage> data = new ArrayList<>();

    private EcgView mEcgView = null;
    /**
     * Read once when the instance is created; the SDK level cannot change while the process runs.
     */
    private int version = Build.VERSION.SDK_INT;
    private ReadPage.MyHandler hrHandler = null;



    private LoginUserBean userInfoBean;
    private UserInfo userInfoBody;
    private String userFaceHeight;
    private String urlpath;
    private String user_picpath;



    private String imgUrl = "http://api.health.example/user_data_api/file_upload";
    private String downUrl = null;
    private MultipartBody.Builder builder;
    private String userName = null, userOld = null, userHeight = null, userWeiht = null;
    private CircleImg avatarImg;


    /**
     * Created eagerly, like data above, so it is never null after construction.
     */
    private List<HomeListBean> mHomeListBeanlist = new ArrayList<>();
    //用户信息
    private UserInfo mUser = null;

    /**
     * Static, so one dialog slot is shared by every instance of this fragment; TimeCount.onFinish
     * dismisses whichever dialog was assigned last, not necessarily the one opened by this
     * instance.
     */
    private static AlertDialog gDialog;
    private CustomDialog mCustomDialog;

    private long mExitTime;
    private Set<BluetoothIBridgeDevice> mDevice;
    private BluetoothSPP mBluetoothSPP;
    private FilterObj mFilter;
    private FilterObj filterObj;
    private BLEController mBLEController;

    private String where;
    private ActivityInterface mAif;

    private int type;
    public int mId = 0;
    public boolean index = true;
    /**
     * The three request codes (0, 1, 2) and PERMISSON_REQUESTCODE (100) must stay distinct from
     * each other, so each result can be matched to the request that produced it.
     */
    private static final int REQUESTCODE_PICK = 0;        // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;        // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2;     // 图片裁切标记
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";//临时的头像文件名
    private static final int PERMISSON_REQUESTCODE = 100;

    /**
     * These are full Android permission names as strings; each must match the platform's spelling
     * exactly to be recognised.
     */
    private String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION"};
    private List<String> mPermissionList = new ArrayList<>();

    ArrayAdapter<String> mAadapter;
    ArrayAdapter<String> mHadapter;


    private int mHigh;

    private static final int FAST_CLICK_DELAY_TIME = 500; //快速点击间隔
    private long lastClickTime = 0;
}
