package com.telronia.android.view;

import android.app.Activity;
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
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.net.HttpGetResult;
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

public class MainPage extends BasePage implements View.OnClickListener, HttpGetResult.YCListener, ExchangeInterface {

    private View ecgView;
    private View gluView;

    private View tempView;
    private View bfdView;
    private View nibpView;
    private View urineView;
    private View bodyView;
    private View spo2View;
    TextView tv_name;
    TextView tv_old;
    TextView tv_height;
    TextView tv_weight;
    private TextView ecg_text;
    private TextView glu_text;

    private TextView spo2_bmp;
    private TextView spo2_xybhd;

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
    private TextView ur_sg;

    private TextView nibp_h;
    private TextView nibp_l;
    private TextView nibp_ml;

    private TextView bdf_tc;
    private TextView bdf_tg;
    private TextView bdf_hdl_c;
    private TextView bdf_ldl_c;

    private TextView bdf_ratio;
    private TextView body_weight;
    private TextView body_fat;
    private TextView body_nuscle;
    private TextView body_watter;

    private TextView body_skl;
    private TextView body_ifat;
    private TextView body_bmi;
    private TextView body_bmr;
    private TextView body_bf_rate;
    private TextView body_axWeight;
    private TextView body_kcal;
    private TextView body_physical_age;
    private TextView body_protein;
    private TextView body_muscle_rate;
    private TextView body_wet;

    private TextView temp_temp;
    private TextView infoMore;
    private TextView versionMeaageTips;
    private TextView dataTime;
    private RecyclerView cascRecycler;
    private RelativeLayout main_tv_dynamicsugar;
    private RelativeLayout main_tv_dynamicecg;
    private RelativeLayout main_tv_dynamicpressure;
    private CascadeFlowAdapter healthSchoolAdapter;
    private List<PopupMessage> data = new ArrayList<>();
    private CircleImg avatarImg;
    private ImageView iv_message;
    private List<HomeListBean> mHomeListBeanlist = new ArrayList<>();
    private EditText homeSearch;
    private TextView  searchHomeCancel;
    private RecyclerView homeSearchList;
    private ScrollView homeDisplay;
    private HomeSearchAdapter mHomeSearchAdapter;

    private boolean isLogin = false;
    private MZBannerView mMZBanner;


    private List<MsgBanner> msgBannerList1 ;

    private int editStatus = 1;

    private int type;


    private String where;
    private String icCard;
    private LoginUserBean userInfoBean;
    private FilterObj filterObj;
    ProgressDialog mProgressDialog;
    private Activity mContext;
    private ActivityInterface mAif;
    private TextBannerView tvBanner;

    private void initRecyclerData() {
        List mList = new ArrayList();
        Request.Builder builder = new Request.Builder();
        // The response arrives through an OkHttp callback, so every view change below is posted to
        // the main looper rather than made directly.
        HttpUrl httpUrl = HttpUrl.parse("http://manage.example/YkyConroller/YkyZx.do");
        builder.url(httpUrl.newBuilder().build());
        HDUrl.getInformation(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.e("tag", "请求成功");
                CaseData data = (CaseData) result;
                // A count of zero only changes the footer text; the loop still runs and an adapter
                // is still built, possibly over an empty list.
                if (data.getCount() == 0) {
                    Handler mHandler = new Handler(mContext.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            infoMore.setText("暂无更多咨询");
                        }
                    });

                }
                // Each item is cast to CaseData.DataBean, so every element the response returns
                // must be that type or this throws.
                for (int i = 0; i < data.getData().size(); i++) {
                    CaseData.DataBean bean = (CaseData.DataBean) data.getData().get(i);
                    mList.add(bean);
                }
                Handler mHandler = new Handler(mContext.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter is created for each response, so the click listener must
                        // be attached again to the instance just set.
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
     * Positions map directly into mList, which must be the same list the adapter shows. Users who
     * are not logged in are sent to page 5; otherwise the item id goes as the flag to page 74.
     */
    public void initRecyclerClick(final List<CaseData.DataBean> mList) {
        healthSchoolAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                // isFastClick drops repeated taps so one touch opens only one page.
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

    private void init(View page) {

        // Two vertical columns give the staggered card flow.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        cascRecycler = page.findViewById(R.id.main_cascade_flow);
        // setHasFixedSize tells the recycler that adapter changes never alter its own size.
        cascRecycler.setHasFixedSize(true);
        // Nested scrolling is off, so the recycler does not take scroll gestures for itself.
        cascRecycler.setNestedScrollingEnabled(false);
        cascRecycler.setLayoutManager(layoutManager);
        infoMore = page.findViewById(R.id.info_more);
        versionMeaageTips = page.findViewById(R.id.version_meaage_tips);
        infoMore.setOnClickListener(this);
        RelativeLayout tv_dynamicpressure = page.findViewById(R.id.main_tv_dynamicpressure);
        main_tv_dynamicpressure = tv_dynamicpressure;
        main_tv_dynamicpressure.setOnClickListener(this);
        avatarImg = page.findViewById(R.id.main_iv_avatarImg);
        avatarImg.setOnClickListener(this);

        homeSearch = page.findViewById(R.id.search_home);
        homeDisplay = page.findViewById(R.id.home_display);
        searchHomeCancel = page.findViewById(R.id.search_home_cancel);
        searchHomeCancel.setOnClickListener(this);
        homeSearchList = page.findViewById(R.id.home_search_list);

        homeSearchList.setVisibility(View.GONE);
        homeDisplay.setVisibility(View.VISIBLE);
        //清除focus，这样可以保证点击输入框的时候，每次都是OnFocusChangeListener中的hasFocus状态变化
        homeSearch.clearFocus();
        // editStatus is 2 while the search box has focus and 1 otherwise. Gaining focus swaps the
        // home content for the search result list; losing focus changes only editStatus.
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
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    // One dialog is created lazily and reused by later searches.
                    if(mProgressDialog == null){
                        mProgressDialog = new ProgressDialog(mContext);
                    }
                    mProgressDialog.setMessage(mContext.getResources().getString(R.string.dialog_load_data));
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.show();
                    hintKeyBoard();
                    // The search request is started before the old results are cleared below.
                    initSeachRecyclerData();
                    Log.e("tag", "点击了软键盘的搜索");
                    // The adapter is notified only when there was something to clear.
                    if(mHomeListBeanlist.size()!=0){
                        mHomeListBeanlist.clear();
                        mHomeSearchAdapter.notifyDataSetChanged();
                    }
                    // Returning true consumes the search action so the keyboard does not handle it
                    // again; other actions return false and keep their default behaviour.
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

        // A view holds a single click listener, so this replaces the setOnClickListener(this) call
        // made on this row above. Clicks here open page 61 with flag 1.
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

        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click guard applies only to the login redirect; logged-in taps open
                // page 63 every time.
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
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    showShare();
                }
            }
        });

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

        RelativeLayout tv_dynamicsugar = page.findViewById(R.id.main_tv_dynamicsugar);
        main_tv_dynamicsugar = tv_dynamicsugar;
        main_tv_dynamicsugar.setOnClickListener(this);
        RelativeLayout tv_dynamicecg = page.findViewById(R.id.main_tv_dynamicecg);
        main_tv_dynamicecg = tv_dynamicecg;
        main_tv_dynamicecg.setOnClickListener(this);


        mMZBanner = (MZBannerView) page.findViewById(R.id.banner);
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // i indexes msgBannerList1 directly, so that list must hold at least as many
                // entries as the banner shows before any page is tapped. Banner taps open page 61
                // with flag 2 and the banner URL as the tag, which is what sets them apart from
                // the flag 1 row.
                if (!HDUrl.isFastClick()) {
                    Log.e("tag", "banner_url====" + (msgBannerList1.get(i).getBanner_url()));
                    filterObj = new FilterObj();
                    filterObj.setFlag(2);
                    filterObj.setTag(msgBannerList1.get(i).getBanner_url());
                    mAif.showPage(99, 61, -1, filterObj, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }

            }
        });
        mMZBanner.setIndicatorVisible(true);
        mMZBanner.setCanLoop(true);
        // Each banner page is shown for 6000 ms (6 seconds) before the loop moves on.
        mMZBanner.setDelayedTime(6000);

        tvBanner = (TextBannerView) page.findViewById(R.id.tv_banner);

    }



    /**
     * 向数据库里面插入血糖数据
     */
    private void saveGlu(GluData bemGlu) {

        SQLiteDatabase db;
        ContentValues values = new ContentValues();
        // The helper is opened with the same name and version as in saveUrine; both must stay in
        // step or the two methods reach different schemas.
        db = new DatabaseHelper(mContext, "telroniaW",
                27).getWritableDatabase();
        values.put("time", bemGlu.getSystemTime());
        values.put("glu", bemGlu.getGlu());
        values.put("deviceid", bemGlu.getDeviceId());
        // where supplies the column name that receives icCard, so the target column depends on its
        // value at call time.
        values.put(where, icCard);
        values.put("pswd", bemGlu.getPwd());
        values.put("isup", "-1");
        values.put("type", type);
        // The row id returned by insert is not checked; the upload below runs whether or not the
        // local write succeeded.
        db.insert("gluW", null, values);

        if (isLogin && Tools.checkNet(mContext)) {
            checkNetwork(mContext);
            // checkNetwork is evaluated twice, and the first result is discarded. When it fails,
            // the toast is posted to the main looper because this method may run off the UI
            // thread.
            if (!checkNetwork(mContext)) {
                Handler mHandler = new Handler(mContext.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "数据上传失败请检查网络", Toast.LENGTH_LONG).show();
                    }
                });
            }
            // The upload is called even after the failure toast has been shown.
            HttpRequestTool.httpGlu(bemGlu, mContext,mHandler,userInfoBean);

        }
    }
    /**
     * 向数据库里面插入尿常规数据
     */
    private void saveUrine(UrineData urineData) {

        SQLiteDatabase db;
        ContentValues values = new ContentValues();

        db = new DatabaseHelper(mContext, "telroniaW",
                27).getWritableDatabase();
        values.put("time", urineData.getSystemTime());
        // sg is narrowed to float before it is stored, so any precision beyond float is lost.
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

        if (isLogin && Tools.checkNet(mContext)) {

            HttpRequestTool.httpUrine(urineData, mContext, mHandler);
        }

    }


}
