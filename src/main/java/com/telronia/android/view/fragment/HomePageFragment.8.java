package com.telronia.android.view.fragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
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
import com.telronia.android.adapter.HomeSearchAdapter;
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
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.UrineData;
import com.ft.analysis.scan.ExchangeInterface;
import com.superluo.textbannerlibrary.TextBannerView;
import com.zhouwei.mzbanner.MZBannerView;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen fragment. It binds the dashboard, search box and banners, and saves glucose, urine
 * and body readings locally before uploading them when logged in.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener,ExchangeInterface {
	private ActivityInterface mAif;
    private List<MsgBanner> msgBannerList1;
    private TextView infoMore, versionMeaageTips;
	private ScrollView homeDisplay;
   
	private CircleImg avatarImg;
	private RecyclerView homeSearchList, cascRecycler;
	private EditText homeSearch;
	private int editStatus = 1;
	private HomeSearchAdapter mHomeSearchAdapter;
	private TextView dataTime, searchHomeCancel;
	TextView tv_name, tv_old, tv_height, tv_weight;
	private ImageView iv_message;
	private RelativeLayout main_tv_dynamicpressure,main_tv_dynamicsugar,main_tv_dynamicecg;  
	ProgressDialog mProgressDialog;
	private TextBannerView tvBanner;
    private MZBannerView mMZBanner;//焦点图
	
	private int type;

	private View ecgView, gluView, spo2View, bodyView, urineView, nibpView, bfdView, umView, bkvView, buaView,
			tempView;
	private TextView ecg_text, ecg_time, glu_text, glu_time, spo2_bmp, spo2_time, spo2_xybhd, temp_temp, temp_time,
			urine_ph, ur_sg;
	private TextView body_bmi, body_bmr, body_bf_rate, body_axWeight, body_kcal, body_physical_age, body_protein,
			body_muscle_rate, body_wet, body_time, body_ifat, body_skl;
	private TextView body_weight, body_fat, body_nuscle, body_watter;
	private TextView nibp_h, nibp_l, nibp_ml, nibp_time;
	private TextView bdf_tc, bdf_tg, bdf_hdl_c, bdf_ldl_c, bdf_ratio, bdf_time;
	private TextView uri_pro, uri_glu, uri_ket, uri_bil, uri_ubg, uri_nit, uri_leu, uri_bld, uri_vc, uri_time;
	private TextView um_data, um_time;
	private TextView bkv_data, bkv_time;
	private TextView bua_data, bua_time;
	private LoginUserBean userInfoBean;
	private String icCard;
	private String where;
	private boolean isLogin = false;

	private List<HomeListBean> mHomeListBeanlist = new ArrayList<HomeListBean>();
	private FilterObj filterObj;
	/**
	 * Looks up every view and attaches listeners. Fields such as mAif and msgBannerList1 must be
	 * set before these listeners fire.
	 */
	private void init(View view) {
		// Two spans, with orientation 1 meaning vertical.
		StaggeredGridLayoutManager localStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
		cascRecycler = (RecyclerView) view.findViewById(R.id.main_cascade_flow);
		cascRecycler.setHasFixedSize(true);
		// The grid sits inside the ScrollView. With nested scrolling off, the outer view does all
		// the scrolling.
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
		// 搜索布局
		homeSearch = (EditText) view.findViewById(R.id.search_home);
		homeDisplay = (ScrollView) view.findViewById(R.id.home_display);
		searchHomeCancel = (TextView) view.findViewById(R.id.search_home_cancel);
		searchHomeCancel.setOnClickListener(this);
		homeSearchList = (RecyclerView) view.findViewById(R.id.home_search_list);
		homeSearchList.setVisibility(View.GONE);
		homeDisplay.setVisibility(View.VISIBLE);

		// Focus is cleared before the listener is attached, so the screen starts in dashboard
		// mode. This matches editStatus starting at 1.
		homeSearch.clearFocus();
		homeSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus swaps the dashboard for the result list and sets editStatus to 2.
				// Losing focus only sets editStatus back to 1 and leaves the views as they are.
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
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The dialog is created once and reused on later searches. Only its message is
					// reset each time.
					if (mProgressDialog == null) {
						mProgressDialog = new ProgressDialog(getActivity());
					}
					mProgressDialog.setMessage(getActivity().getResources().getString(R.string.dialog_load_data));
					mProgressDialog.setIndeterminate(true);
					mProgressDialog.show();
					hintKeyBoard();
					initSeachRecyclerData();
					Log.e("tag", "点击了软键盘的搜索");
					// The old results are cleared only when there are any, which avoids a needless
					// refresh. mHomeSearchAdapter must already exist whenever the list is
					// non-empty.
					if (mHomeListBeanlist.size() != 0) {
						mHomeListBeanlist.clear();
						mHomeSearchAdapter.notifyDataSetChanged();
					}
					// Returning true consumes the search action, so the keyboard does not also run
					// its default handling.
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
		iv_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fast-click guard applies only when not logged in. Logged-in taps open page
				// 63 every time.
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
		mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener(){
			@Override
			public void onPageClick(View view,int position) {
				if (HDUrl.isFastClick()){
					return;
				}
				// The position indexes msgBannerList1. That list must be filled before a page can
				// be clicked and must hold at least as many entries as there are banner pages.
				Log.e("tag","banner_url===="+msgBannerList1.get(position).getBanner_url());
				filterObj = new FilterObj();
				filterObj.setFlag(2);
				filterObj.setTag(msgBannerList1.get(position).getBanner_url());
				mAif.showPage(99, 61, -1, filterObj, -1,
						MAnimation.push_left_in, MAnimation.push_left_out);
			}
		});	
		mMZBanner.setIndicatorVisible(true);
		mMZBanner.setCanLoop(true);
		// Auto-advance delay in milliseconds: 6000 means 6 seconds per page.
		mMZBanner.setDelayedTime(6000);

		// 无限滚动条
		tvBanner = (TextBannerView) view.findViewById(R.id.tv_banner);
	}
	
	/**
	 * Inserts one glucose row into gluW. When logged in, it then tries to upload the reading
	 * through mHandler.
	 */
	private void saveGlu(final GluData gluData) {

		Context context = getActivity();
		String dbName = "telroniaW";
		// All three save methods open "telroniaW" at version 27. Keep the name and version
		// identical in each of them.
		int version = 27;// 版本号
		DatabaseHelper openHelper = new DatabaseHelper(context, dbName, version);
		SQLiteDatabase db = openHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("time", gluData.getSystemTime());
		values.put("glu", gluData.getGlu());
		values.put("deviceid", gluData.getDeviceId());
		// The column name comes from the field 'where', so it must be set before any save method
		// runs. The same column receives icCard.
		values.put(where, icCard);
		values.put("pswd", gluData.getPwd());
		// Every new row starts with isup stored as the string "-1", whatever happens to the upload
		// afterwards.
		values.put("isup", "-1");
		values.put("type", type);
		db.insert("gluW", null, values);
		// 判断是否联网 然后上传数据
		if (isLogin) {
			// 判断是否联网
			if (Tools.checkNet(getActivity())) {
				checkNetwork(getActivity());
				if (!checkNetwork(getActivity())) {
					// The Toast is posted to the main looper so it can show even when this method
					// runs on a thread without a looper.
					new Handler(getActivity().getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getActivity(), "数据上传失败请检查网络", Toast.LENGTH_LONG).show();
						}
					});
				}
				// This upload runs whether or not checkNetwork passed. The Toast above only
				// informs the user.
				HttpRequestTool.httpGlu(gluData, getActivity(), mHandler, userInfoBean);
			}
		}
	}
	/**
	 * Inserts one urine row into urineW with all eleven strip values. When logged in and online,
	 * it uploads the reading.
	 */
	private void saveUrine(UrineData urineData) {
		Context context = getActivity();
		String dbName = "telroniaW";
		int version = 27;// 版本号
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

		// 判断是否联网 然后上传数据
		if (isLogin) {
				// 判断是否联网
				if (Tools.checkNet(getActivity())) {
					HttpRequestTool.httpUrine(urineData, getActivity(), mHandler);
				}
		}
	}
	/**
	 * Inserts a full body-composition row into bodyW, then updates the stored weight on the
	 * matching iccard row. The upload happens last, only when logged in and online.
	 */
	private void saveBody(BodyData bodyData) {

		Context context = getActivity();
		String dbName = "telroniaW";
		int version = 27;// 版本号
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
		// This local shadows the field 'where' from here on. The insert above has already used the
		// field's column name, so keep that insert before this line.
		String where = Tools.getSelectLoginTypeForSelectSQLWhere(getActivity());
		ContentValues values1 = new ContentValues();

		values1.put("weight", bodyData.getWeight());

		// Copies the new weight onto the iccard row whose login column (from Tools) equals the
		// current login number. If no row matches, nothing is updated.
		db.update("iccard", values1, where + "=?", new String[] { number });

		db.close();
		db.close();
		Log.e("tb", "isLogin---" + isLogin);
		// By this point the database is already closed, so everything after the close must not
		// touch db.
		if (isLogin) {
			// 判断是否联网
			if (Tools.checkNet(getActivity())) {
				HttpRequestTool.httpBody(bodyData, getActivity(), mHandler);
			}
		}
	}
}
