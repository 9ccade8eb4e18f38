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

/**
 * Acts as click listener for its own views and as an ExchangeInterface implementation, so both
 * sets of callbacks arrive on this one object.
 */
public class DataFetchFragment extends Fragment implements View.OnClickListener, ExchangeInterface{

    private UserInfo mUser = null;

    private RadioGroup mGroup;
    /**
     * The three picture request codes 0, 1 and 2 must stay distinct so a returning result can be
     * matched to taking, picking or cutting.
     */
    private static final int REQUESTCODE_TAKE = 1;
    private static final int REQUESTCODE_PICK = 0;
    private static final int REQUESTCODE_CUTTING = 2;
    private MultipartBody.Builder builder;
    private ListView listView;
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";         //头像名称
    private CircleImg avatarImg;
    private ImageView iv_message;
    private String user_picpath;
    /**
     * 0x102 is 258 in decimal.
     */
    private static final int ERROR_CODE = 0x102;
    private LoginUserBean userInfoBean;
    private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
    private Activity mContext;
    private View mView;

    private long mExitTime;
    public boolean index = true;
    public int mId = 0;

    private int isGender;
    private String mAge;
    private int mHigh;
    private int old;
    // ic卡标识
    private String icCard;

    private static final int FAST_CLICK_DELAY_TIME = 500;  // 快速点击的间隔
    private long lastClickTime = 0;

    private ScrollView homeDisplay;
    private EditText homeSearch;
    private LinearLayout main_chest;
    private RelativeLayout main_tv_dynamicpressure;
    private RelativeLayout main_tv_dynamicsugar;
    private RelativeLayout main_tv_dynamicecg;
    private RecyclerView homeSearchList;
    private TextView searchHomeCancel ;
    private HomeSearchAdapter mHomeSearchAdapter ;
    private RecyclerView cascRecycler ;
    private List<String> list;
    private List<String> list1;

    public boolean isGlu = true;


    /**
     * Static, so one dialog reference is shared by every instance of this fragment and outlives
     * any single one.
     */
    private static AlertDialog gDialog;

    Date now;
    private FilterObj filterObj;

    /**
     * 100 sits clear of the picture request codes 0 to 2.
     */
    private static final int PERMISSON_REQUESTCODE = 100;
    private static final int SOFTWARE_UPDATE = 0;
    /**
     * Entries logged with this tag show MainPage's simple name, not this fragment's.
     */
    private static final String TAG = MainPage.class.getSimpleName();

    private TextView bdf_hdl_c;
    private TextView bdf_ldl_c;
    private TextView bdf_ratio;
    private TextView bdf_tc;
    private TextView bdf_tg;
    private View bfdView;
    private View bodyView;
    private TextView body_axWeight;
    private TextView body_bf_rate;
    private TextView body_bmi;
    private TextView body_bmr;
    private TextView body_fat;
    private TextView body_ifat;
    private TextView body_kcal;
    private TextView body_muscle_rate;
    private TextView body_nuscle;
    private TextView body_physical_age;
    private TextView body_protein;
    private TextView body_skl;
    private TextView body_watter;
    private TextView body_weight;
    private TextView body_wet;
    UserData data1;
    private TextView dataTime;
    private View ecgView;
    private TextView ecg_text;
    private double femaleStandardMax;
    private double femaleStandardMin;
    private View gluView;
    private TextView glu_text;
    private CascadeFlowAdapter healthSchoolAdapter;
    private TextView infoMore;
    ArrayAdapter<String> mAadapter;
    private ActivityInterface mAif;
    private BLEController mBLEController;
    ProgressDialog mBleDialog;
    private BluetoothSPP mBluetoothSPP;
    private ServiceBinder mBtBinder;
    BluetoothIBridgeDevice mBtDevice;
    private BtEventHandler mBtEventHandler;
    BleMessage mBtMessage;
    private CustomDialog mCustomDialog;
    private Set<BluetoothIBridgeDevice> mDevice;
    private FilterObj mFilter;
    ArrayAdapter<String> mHadapter;
    private MZBannerView mMZBanner;
    private RadioButton mMan;
    ProgressDialog mProgressDialog;
    private RadioButton mWoman;
    private List<MsgBanner> msgBannerList;
    private List<MsgBanner> msgBannerList1;
    private View nibpView;
    private TextView nibp_h;
    private TextView nibp_l;
    private TextView nibp_ml;
    private ProgressDialog pd;
    private View popView;
    private PopupWindow popupWindow;
    private Resources res;
    private View spo2View;
    private TextView spo2_bmp;
    private TextView spo2_xybhd;
    private View tempView;
    private TextView temp_temp;
    private TimeCount time;
    private TextBannerView tvBanner;
    TextView tv_height;
    TextView tv_name;
    TextView tv_old;
    TextView tv_weight;
    private int type;
    private UpdatesObj updatesObj;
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
    private String urlpath;
    private String userFaceHeight;
    private int userGender;
    private UserInfo userInfoBody;
    private TextView versionMeaageTips;
    private String where;
    ArrayList<BluetoothIBridgeDevice> mbtDevicesList = null;
    private BluetoothIBridgeAdapter mBtAdapter = null;
    private boolean mIsBleBluetooth = false;
    /**
     * 60000 ms is one minute when passed to TimeCount as millisInFuture.
     */
    private int COUNTDOWN_TIME = 60000;
    private MainActivity mActivity = null;
    private boolean isShowEcgView = false;
    String tokenIM = "";
    /**
     * Created with the fragment, so this list is non-null from the start.
     */
    private List<PopupMessage> data = new ArrayList<>();
    private EcgView mEcgView = null;
    /**
     * Read once when the fragment is constructed; the platform level of a running device does not
     * change.
     */
    private int version = Build.VERSION.SDK_INT;
    private ReadPage.MyHandler hrHandler = null;
    private String imgUrl = "http://upload-host.example/user_data_api/file_upload";
    private String downUrl = null;
    private String userName = null;
    private String userOld = null;
    private String userHeight = null;
    private String userWeiht = null;
    /**
     * Created with the fragment, so this list is non-null from the start.
     */
    private List<HomeListBean> mHomeListBeanlist = new ArrayList<>();
    private String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION"};
    private List<String> mPermissionList = new ArrayList<>();

    // Closes the shared dialog and reports a missing Bluetooth connection when time runs out
    private class TimeCount extends CountDownTimer {
        /**
         * As a non-static inner class it keeps the enclosing fragment reachable while the timer
         * runs, which is how onFinish reaches gDialog and mAif.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Because gDialog is static, this dismisses whichever dialog was last stored there by
            // any instance.
            gDialog.dismiss();
            // The alert comes after the dismiss, so it is not left behind the closed dialog.
            mAif.showAlert(R.string.toast_not_bluetooth);
        }
        /**
         * Intermediate ticks do nothing; only the end of the countdown has an effect.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
