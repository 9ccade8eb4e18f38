package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.telronia.android.adapter.CascadeFlowAdapter;
import com.telronia.android.adapter.HomeSearchAdapter;
import com.telronia.android.beans.CaseData;
import com.telronia.android.beans.HomeListBean;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.beans.MsgBanner;
import com.telronia.android.control.MAnimation;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.FilterObj;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.UrineData;
import com.ft.analysis.scan.ExchangeInterface;
import com.superluo.textbannerlibrary.TextBannerView;
import com.zhouwei.mzbanner.MZBannerView;
import java.util.ArrayList;
import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Home screen fragment. It shows the consultation feed, the search box, the banners and the latest
 * reading per measurement panel, and it stores incoming glucose and urine readings locally before
 * any upload.
 */
public class DataFetchFragment extends Fragment implements View.OnClickListener, ExchangeInterface {

    private Activity mContext;

    private FilterObj filterObj;
    private CircleImg avatarImg;//头像

    TextView tv_name;
    TextView tv_height;
    TextView tv_old;
    TextView tv_weight;

    private TextView dataTime;
    private TextView infoMore;
    private TextView versionMeaageTips;
    private TextView searchHomeCancel;
    private EditText homeSearch;
    private ScrollView homeDisplay;

    private ActivityInterface mAif;

    private int type;
    private String where;
    private String icCard;

    ProgressDialog mProgressDialog;

    //悬浮view
    private View ecgView;
    private View gluView;
    private View spo2View;
    private View urineView;
    private View nibpView;
    private View bfdView;
    private View bodyView;
    private View tempView;

    private TextView ecg_text;
    private TextView glu_text;
    //血氧
    private TextView spo2_bmp;
    private TextView spo2_xybhd;
    //尿常规
    private TextView ur_sg;
    private TextView urine_ph;
    private TextView uri_pro;
    private TextView uri_glu;
    private TextView uri_ket;
    private TextView uri_bil;
    private TextView uri_ubg;
    private TextView uri_nit;
    private TextView uri_leu;
    private TextView uri_bld;
    private TextView uri_vc;

    //血压
    private TextView nibp_h, nibp_l, nibp_ml;
    //血脂
    private TextView bdf_tc, bdf_tg, bdf_hdl_c, bdf_ldl_c;
    private TextView bdf_ratio;
    //体成分
    private TextView body_weight, body_fat, body_nuscle,
            body_watter, body_skl, body_ifat, body_bmi, body_bmr;
    private TextView body_bf_rate, body_axWeight, body_kcal, body_physical_age;
    private TextView body_protein, body_muscle_rate, body_wet;

    //体温
    private TextView temp_temp;

    //相关模块点击事件
    private RelativeLayout main_tv_dynamicpressure;//动态血压
    private RelativeLayout main_tv_dynamicecg;//动态心电
    private RelativeLayout main_tv_dynamicsugar;//动态血糖

    private MZBannerView mMZBanner;//Bannner

    //消息跳转点击
    private ImageView iv_message;

    //滚动条
    private TextBannerView tvBanner;
    //定义存放的数据集合
    private List<MsgBanner> msgBannerList1;

    private List<PopupMessage> data = new ArrayList<PopupMessage>();
    private List<HomeListBean> mHomeListBeanlist = new ArrayList<>();
    private HomeSearchAdapter mHomeSearchAdapter;
    private RecyclerView homeSearchList;
    private CascadeFlowAdapter healthSchoolAdapter;
    private RecyclerView cascRecycler;
    private boolean isLogin = false;
    // 登录信息
    private LoginUserBean userInfoBean;
    private int editStatus = 1;


    /**
     * Loads the consultation feed. The callback posts every view change to mContext's main looper,
     * so it must be able to run off the UI thread. Each successful call builds a fresh list and a
     * fresh adapter instead of appending to the old ones.
     */
    private void initRecyclerData() {
        final List<CaseData.DataBean> mList = new ArrayList<>();
        Request.Builder builder = new Request.Builder();
        HttpUrl httpUrl = HttpUrl.parse("http://manage.example/YkyConroller/YkyZx.do");
        HttpUrl.Builder httpbuilder = httpUrl.newBuilder();
        httpUrl = httpbuilder.build();
        builder.url(httpUrl);
        HDUrl.getInformation(builder, new OkHttpCallBack<Object>() {

            @Override
            public void onSuccess(Object successData) {
                Log.e("tag", "请求成功");

                CaseData mCaseData = (CaseData)successData;

                // A count of 0 only changes the footer text. The loop below still runs over
                // getData(), so an empty adapter still replaces the current one.
                if (mCaseData.getCount()==0){
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            infoMore.setText("暂无更多咨询");

                        }
                    });
                }
                for (int i = 0; i < mCaseData.getData().size(); i++) {
                    CaseData.DataBean  mDataBean = (CaseData.DataBean) mCaseData.getData().get(i);

                    mList.add(mDataBean);
                }

                // The adapter must be created before initRecyclerClick runs, because that method
                // registers on healthSchoolAdapter. Both are set in the same posted block so that
                // order holds.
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
     * Precondition: healthSchoolAdapter is already set. The list passed in must be the one that
     * adapter shows, so a clicked position indexes the same item.
     */
    public void initRecyclerClick(final List<CaseData.DataBean> list) {
        healthSchoolAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                // This guard drops repeated quick taps. Without a login a tap opens page 5. With a
                // login it opens page 74, carrying the item id as the flag.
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
     * Binds every view field and listener. Nothing that touches these fields may run before this
     * method.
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
        // Gaining focus swaps the home content for the search list and sets editStatus to 2.
        // Losing focus only resets editStatus to 1. It does not hide the search list or show
        // homeDisplay again.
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
                // One progress dialog is created on first use and reused for later searches.
                // Returning true consumes the search action; any other action returns false and
                // gets the default handling.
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
                    // The old results are cleared after the new request is started. When the list
                    // is not empty, mHomeSearchAdapter must already exist or this line throws.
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

        // This replaces the fragment-level listener set earlier on the same view, because a View
        // keeps only one OnClickListener. A tap therefore opens page 61 with flag 1.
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
        // The fast-click guard covers only the logged-out branch. Logged-in taps open page 63 on
        // every tap.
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
        // The position indexes msgBannerList1. That list must be filled and in the same order as
        // the banner pages before the first tap. Flag 2 plus the banner URL as tag opens page 61,
        // the same page used with flag 1 above.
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
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", 27)
                .getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("time", data.getSystemTime());
        values.put("glu", data.getGlu());
        values.put("deviceid", data.getDeviceId());
        // The column name comes from `where` and the value from icCard. The same reading lands in
        // whichever id column the fragment was configured with, and both fields must be set before
        // a reading arrives.
        values.put(where, icCard);
        values.put("pswd", data.getPwd());
        // Every new row starts with isup "-1", whatever happens with the upload below.
        values.put("isup", "-1");
        values.put("type", type);

        db.insert("gluW", null, values);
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
     * Same flow as saveGlu, with a few differences. It stores the eleven urine fields but no pswd
     * column. It uploads without userInfoBean and shows no network toast.
     */
    private void saveUrine(UrineData data) {
        SQLiteDatabase db = new DatabaseHelper(mContext, "telroniaW", 27)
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

        // Stored in "urineW" before the login and network check. An offline or logged-out reading
        // still gets a local row with isup "-1".
        db.insert("urineW", null, values);
        //判断是否登录
        if (isLogin && Tools.checkNet(mContext)) {
            HttpRequestTool.httpUrine(data, mContext, mHandler);
        }
    }
}
