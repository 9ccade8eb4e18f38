/*
 * Shows a history screen of stored health measurements and uploads the records still pending. The
 * main constructor wires a title bar, eight tab buttons and a ViewPager. It then queues a task on
 * the main looper that picks one measurement page from the label set through setFilterObj and
 * attaches the adapter. Tab clicks and page swipes keep the tab highlight and pager position in
 * step through resetTabBtn. Tapping the bar's right text starts a worker thread that reads each
 * local table through the check methods, most of them filtered by the card fields set in the
 * constructor, and hands each list to HttpRequestTool together with mHandler, which turns result
 * messages into alerts.
 */
package com.telronia.android.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronia.android.MainActivity;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.control.MAnimation;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.swipelist.SwipeListView;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
import com.telronia.android.viewtab.control.TabBloodBuaNew;
import com.telronia.android.viewtab.control.TabBloodFat;
import com.telronia.android.viewtab.control.TabBloodFatNew;
import com.telronia.android.viewtab.control.TabBloodFatNew2w;
import com.telronia.android.viewtab.control.TabBloodKetoneNew;
import com.telronia.android.viewtab.control.TabBloodUmNew;
import com.telronia.android.viewtab.control.TabBody;
import com.telronia.android.viewtab.control.TabBodyNew;
import com.telronia.android.viewtab.control.TabBodyNew2w;
import com.telronia.android.viewtab.control.TabEcg;
import com.telronia.android.viewtab.control.TabEcgNew;
import com.telronia.android.viewtab.control.TabGlu;
import com.telronia.android.viewtab.control.TabGluNew;
import com.telronia.android.viewtab.control.TabNibp;
import com.telronia.android.viewtab.control.TabNibpNew;
import com.telronia.android.viewtab.control.TabNibpNew2w;
import com.telronia.android.viewtab.control.TabSpo2;
import com.telronia.android.viewtab.control.TabSpo2New;
import com.telronia.android.viewtab.control.TabSpo2New2w;
import com.telronia.android.viewtab.control.TabTemp;
import com.telronia.android.viewtab.control.TabTempNew;
import com.telronia.android.viewtab.control.TabUrine;
import com.telronia.android.viewtab.control.TabUrineNew2w;
import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.obj.UrineData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 历史记录
 */
public class HistoryPage extends BasePage implements View.OnClickListener {

	public static int mNumber;
	private MainActivity mMainActivity;
	private Context mContext;
	private ActivityInterface mAif;
	private LayoutInflater mInflater;
	/**
	 * Gates the per-row id and isup logging in the check methods; while it is false those rows are
	 * not logged.
	 */
	private boolean isLog = false;
	/**
	 * Receives upload outcomes: what 1110 shows the upload-success toast, 1111 shows the failure
	 * toast, and any other code is ignored. Because it is created with no looper argument, it
	 * binds to the thread that constructs the page, so the alerts appear there and not on the
	 * upload worker thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1110:// 发送成功
				mAif.showAlert(R.string.toast_upload);
				break;

			case 1111:
				mAif.showAlert(R.string.toast_upload_err);
				break;
			}
		};
	};

	public SwipeListView mListView;
	// 血脂
	private TabBloodFat mTabBloodFatCtrl;
	private TabBloodFatNew mTabBloodFatNewCtrl;
	private TabBloodFatNew2w mTabBloodFatNewCtrl2w;
	private View mHistroyview;

	/**
	 * Pager position last reported by onPageSelected; positions 0 to 7 line up with the indices in
	 * mTextViews.
	 */
	private int currentIndex;
	/**
	 * Tab captions in a fixed order that doubles as the pager position: 0 ecg, 1 glu, 2 nibp, 3
	 * spo2, 4 urine, 5 bloodfat, 6 body, 7 temp.
	 */
	private List<TextView> mTextViews;

	private View mbtnNibp;
	private TextView mbtnNibpText;
	private View mbtnSpo2;
	private TextView mbtnSpo2Text;
	private View mbtnUrine;
	private TextView mbtnUrineText;
	private View mbtnBloodFat;
	private TextView mbtnBloodFatText;
	private View mbtnBody;
	private TextView mbtnBodyText;
	private View mbtnEcg;
	private TextView mbtnEcgText;
	private View mbtnGlu;
	private TextView mbtnGluText;
	private View mbtnTemp;
	private TextView mbtnTempText;

	/**
	 * Controllers are held here after the queued task in the main constructor creates them; that
	 * task assigns only the one field matching label, and the others stay null.
	 */
	private TabEcgNew mTabEcgNewCtrl;
	private TabGlu mTabGluCtrl;
	private TabGluNew mTabGluNewCtrl;
	private TabNibp mTabNibpCtrl;
	private TabNibpNew2w mTabNibpNewCtrl;
	private TabNibpNew mTabNibpNew2wCtrl;
	private TabSpo2 mTabSpo2Ctrl;
	private TabUrine mTabUrineCtrl;
	private TabBody mTabBodyCtrl;
	private TabBodyNew mTabBodyNewCtrl;
	private TabBodyNew2w mTabBodyNewTowCtrl;
	private TabEcg mTabEcgCtrl;
	private TabSpo2New mTabSpo2NewCtrl;
	private TabSpo2New2w mTabSpo2NewCtrl2w;
	private TabUrineNew2w mTabUrineNewCtrl2w;
	private TabTemp mTabTempCtrl;
	private TabTempNew mTabTempNewCtrl;
	private TabBloodBuaNew mTabBloodBuaNewCtrl;
	private TabBloodUmNew mTabBloodUmNewCtrl;
	private TabBloodKetoneNew mTabBloodKetoneNew;

	private ViewPager mViewPager;
	private List<View> mViews;
	private View mEcgView;
	private View mGluView;
	private View mNibpView;
	private View mSpo2View;
	private View mUrineView;
	private View mBloodFatView;
	private View mBloodBuaView;
	private View mBloodUmView;
	private View mBloodKetoneView;
	private View mBodyView;
	private View mTempView;
	private PagerAdapter mPagerAdapter;

	/**
	 * Login user read once in the main constructor; isLogin is copied from it.
	 */
	private LoginUserBean userInfoBean;

	/**
	 * Card value that every check method except checkGluData compares against the column named by
	 * where.
	 */
	private String icCard;

	/**
	 * Name of the table column that holds the card value; both the row filter and setIccard read
	 * this column, so it must name a column that exists in every table queried.
	 */
	private String where;

	/**
	 * Set once in the constructor; when false, every check method except checkGluData returns an
	 * empty list without opening the database.
	 */
	private boolean isLogin;

	/**
	 * Sets only the base fields: the title bar, tabs, pager and login fields are not wired, and s
	 * is not kept.
	 */
	public HistoryPage(Context context, View view, ActivityInterface aif, String s) {
		super(context, view, aif);
		mContext = context;
		mAif = aif;
		mHistroyview = view;
	}
	/**
	 * Selects which measurement page the pager shows. The task queued in the main constructor
	 * reads it, so a value only takes effect if it is set before that task runs. Values 1 to 11
	 * each pick one page; any other value leaves the pager with no pages.
	 */
	int  label;
	@Override
	public void setFilterObj(int index, FilterObj filter) {
		super.setFilterObj(index, filter);
		// A null filter leaves label unchanged; otherwise the tag must hold an Integer for the
		// cast and unboxing to succeed.
		if(filter != null) {
			label = (Integer) filter.getTag();
			Log.e("tag", "label" + label);
		}
	}
	
	/**
	 * Wires the screen in a fixed order: title bar, tab captions, tab buttons, page views,
	 * adapter, login fields, then the pager. The tab listeners use mViewPager, which is assigned
	 * further down; this works because the listeners run only on later clicks.
	 */
	public HistoryPage(Context context, View view, ActivityInterface aif,
			MainActivity main) {

		super(context, view, aif);
		mContext = context;
		mAif = aif;
		mHistroyview = view;
		mMainActivity = main;

		// The left bar icon acts as back and the right bar text starts the upload; onClick handles
		// both.
		ImageView iv_mian_back = (ImageView) mHistroyview
				.findViewById(R.id.iv_bar_left);
		TextView tv_mian_title = (TextView) mHistroyview
				.findViewById(R.id.tv_bar_title);
		tv_mian_title.setText("历史记录");
		iv_mian_back.setOnClickListener(this);

		TextView upLoad = (TextView) mHistroyview
				.findViewById(R.id.tv_bar_right);
		upLoad.setOnClickListener(this);

		// The add order here defines indices 0 to 7 for each caption; the click listeners and
		// onPageSelected rely on these numbers.
		mTextViews = new ArrayList<TextView>();
		mbtnEcgText = (TextView) mHistroyview
				.findViewById(R.id.tab_text_ecg);
		mTextViews.add(mbtnEcgText);
		mbtnGluText = (TextView) mHistroyview
				.findViewById(R.id.tab_text_glu);
		mTextViews.add(mbtnGluText);
		mbtnNibpText = (TextView) mHistroyview
				.findViewById(R.id.tab_text_nibp);
		mTextViews.add(mbtnNibpText);
		mbtnSpo2Text = (TextView) mHistroyview
				.findViewById(R.id.tab_text_spo2);
		mTextViews.add(mbtnSpo2Text);
		mbtnUrineText = (TextView) mHistroyview
				.findViewById(R.id.tab_text_urine);
		mTextViews.add(mbtnUrineText);
		mbtnBloodFatText = (TextView) mHistroyview
				.findViewById(R.id.tab_text_bloodfat);
		mTextViews.add(mbtnBloodFatText);
		mbtnBodyText = (TextView) mHistroyview
				.findViewById(R.id.tab_text_body);
		mTextViews.add(mbtnBodyText);
		mbtnTempText = (TextView) mHistroyview
				.findViewById(R.id.tab_text_temp);
		mTextViews.add(mbtnTempText);

		mbtnEcg = mHistroyview.findViewById(R.id.tab_btn_ecg_click);
		mbtnEcg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// HDUrl.isFastClick filters rapid repeat taps. Clearing all tabs first keeps a
				// single button selected. Moving the pager then fires onPageSelected when the page
				// actually changes, and that sets the caption and button again.
				if (!HDUrl.isFastClick()) {
					resetTabBtn();
					mTextViews.get(0).setSelected(false);
					mbtnEcg.setSelected(true);
					mViewPager.setCurrentItem(0);

				}
			}
		});

		// The remaining seven tabs repeat the ECG handler with their own index: glu 1, nibp 2,
		// spo2 3, urine 4, bloodfat 5, body 6, temp 7.
		mbtnGlu = mHistroyview.findViewById(R.id.tab_btn_glu_click);
		mbtnGlu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!HDUrl.isFastClick()) {
					resetTabBtn();
					mTextViews.get(1).setSelected(false);
					mbtnGlu.setSelected(true);
					mViewPager.setCurrentItem(1);
				}
			}
		});

		mbtnNibp = mHistroyview.findViewById(R.id.tab_btn_nibp_click);
		mbtnNibp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!HDUrl.isFastClick()) {
					resetTabBtn();
					mTextViews.get(2).setSelected(false);
					mbtnNibp.setSelected(true);
					mViewPager.setCurrentItem(2);
				}
			}
		});
		mbtnSpo2 = mHistroyview.findViewById(R.id.tab_btn_spo2_click);
		mbtnSpo2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!HDUrl.isFastClick()) {
					resetTabBtn();
					mTextViews.get(3).setSelected(false);
					mbtnSpo2.setSelected(true);
					mViewPager.setCurrentItem(3);

				}
			}
		});

		mbtnUrine = mHistroyview.findViewById(R.id.tab_btn_urine_click);
		mbtnUrine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!HDUrl.isFastClick()) {
					resetTabBtn();
					mTextViews.get(4).setSelected(false);
					mbtnUrine.setSelected(true);
					mViewPager.setCurrentItem(4);

				}
			}
		});
		mbtnBloodFat = mHistroyview
				.findViewById(R.id.tab_btn_bloodfat_click);
		mbtnBloodFat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!HDUrl.isFastClick()) {
					resetTabBtn();
					mTextViews.get(5).setSelected(false);
					mbtnBloodFat.setSelected(true);
					mViewPager.setCurrentItem(5);

				}
			}
		});

		mbtnBody = mHistroyview.findViewById(R.id.tab_btn_body_click);
		mbtnBody.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!HDUrl.isFastClick()) {
					resetTabBtn();
					mTextViews.get(6).setSelected(false);
					mbtnBody.setSelected(true);
					mViewPager.setCurrentItem(6);

				}
			}
		});

		mbtnTemp = mHistroyview.findViewById(R.id.tab_btn_temp_click);
		mbtnTemp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!HDUrl.isFastClick()) {
					resetTabBtn();
					mTextViews.get(7).setSelected(false);
					mbtnTemp.setSelected(true);
					mViewPager.setCurrentItem(7);

				}
			}
		});
		// Every page layout is inflated up front with no parent, so each view can later be
		// attached to the pager's container; only the one chosen by label is placed in mViews.
		mViews = new ArrayList<View>();
		mEcgView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_tab_ecg, null);
		mGluView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_tab_glu, null);
		mNibpView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_tab_nibp_new, null);
		mSpo2View = LayoutInflater.from(mContext).inflate(
				R.layout.layout_tab_spo22w, null);
		mUrineView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_tab_urine2w, null);
		mBloodFatView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_tab_bloodfat2w, null);
		mBloodBuaView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_tab_bloodbua, null);
		mBloodUmView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_tab_bloodum, null);

		mBloodKetoneView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_tab_blood_ketone, null);
		mBodyView = LayoutInflater.from(mContext).inflate(
				R.layout.tab_body_tow_layout, null);
		mTempView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_tab_temp, null);
		// Serves the prebuilt views in mViews by position, so the pager shows exactly what the
		// queued task added.
		mPagerAdapter = new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Only detaches the view; it stays in mViews, and instantiateItem reattaches it
				// when the pager returns to that position.
				container.removeView(mViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The view itself is returned as the page key, which is why isViewFromObject can
				// compare by identity.
				View v = mViews.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
		};
		// ECG starts highlighted, matching pager position 0.
		mbtnEcg.setSelected(true);
		
		// Reads the identity that the check methods use: the login user, the card value and the
		// column in which to match it. In the other branch the page counts as not logged in, uses
		// a fixed card value and leaves where unset.
		if(mContext.getSharedPreferences("isLogin", Context.MODE_PRIVATE) != null) {
			userInfoBean = Tools.getLoginUser(mContext);
			icCard = Tools
					.getSelectLoginTypeForSelectSQLNumber(mContext);
			where = Tools
					.getSelectLoginTypeForSelectSQLWhere(mContext);
			// userInfoBean is dereferenced here, so Tools.getLoginUser has to return a user object
			// on this path.
			isLogin =userInfoBean.isLogin();
		} else {
			isLogin =false;
			icCard ="130132";
		}

		mViewPager = (ViewPager) mHistroyview.findViewById(R.id.vHistoryPager);
		// Because this is queued on the main looper, the page choice and setAdapter happen after
		// the constructor returns and see whatever label setFilterObj has set by then. Each branch
		// creates the controller for one measurement type with its inflated view and adds that
		// view, so mViews holds at most one page. Example: label 3 builds TabTempNew with
		// mTempView, and the pager shows one temperature page at position 0.
		new Handler(mContext.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
					
				if(label == 1) {
					mTabGluNewCtrl = new TabGluNew(mContext,mMainActivity,mGluView);
					mViews.add(mGluView);
				}
				
				if(label == 2) {
					mTabNibpNewCtrl = new TabNibpNew2w(mContext,mMainActivity , mNibpView);
					mViews.add(mNibpView);
					
				}
				
				if(label == 3) {
					mTabTempNewCtrl = new TabTempNew(mContext,mMainActivity,mTempView);
					mViews.add(mTempView);
				}
				
				if(label == 4) {
					mTabBodyNewTowCtrl = new TabBodyNew2w(mContext,mMainActivity,mBodyView);
					mViews.add(mBodyView);
				}
				
				if(label == 5 ) {
					mTabSpo2NewCtrl2w = new TabSpo2New2w(mContext,mMainActivity , mSpo2View);
					mViews.add(mSpo2View);
				}
				
				if(label == 6) {
					mTabEcgNewCtrl = new TabEcgNew(mContext,mMainActivity,
							mEcgView);
					mViews.add(mEcgView);
				}
				
				if(label == 7) {
					mTabUrineNewCtrl2w = new TabUrineNew2w(mContext,mMainActivity,mUrineView);
					mViews.add(mUrineView);
				}
				
				if(label == 8) {
					mTabBloodFatNewCtrl2w = new TabBloodFatNew2w(mContext,mMainActivity,mBloodFatView);
					mViews.add(mBloodFatView);
				}
				
				if(label == 9) {
					mTabBloodKetoneNew = new TabBloodKetoneNew(mContext,mMainActivity,mBloodKetoneView);
					mViews.add(mBloodKetoneView);
				}
				
				if(label == 10 ) {
					mTabBloodBuaNewCtrl = new TabBloodBuaNew(mContext,mMainActivity,mBloodBuaView);
					mViews.add(mBloodBuaView);
				}
				
				if(label == 11) {
					mTabBloodUmNewCtrl = new TabBloodUmNew(mContext,mMainActivity,mBloodUmView);
					mViews.add(mBloodUmView);
				}
				
				// The adapter is set after mViews is filled, so its first getCount already
				// includes the chosen page; with a label outside 1 to 11 the count is 0.
				mViewPager.setAdapter(mPagerAdapter);
			}
		});
		

		// This runs before the queued task, while mViews is still empty and before the pager has
		// an adapter.
		mPagerAdapter.notifyDataSetChanged();
		// Keeps the tab highlight in step with swipes. It clears all tabs, then selects the
		// caption and button at the new position. A position above 7 selects nothing but is still
		// stored in currentIndex.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/**
			 * position是你当前选中的页面的Position,然后你进行处理
			 */
			@Override
			public void onPageSelected(int position) {
				resetTabBtn();
				switch (position) {
				case 0:
					mTextViews.get(0).setSelected(true);
					mbtnEcg.setSelected(true);
					break;

				case 1:
					mTextViews.get(1).setSelected(true);
					mbtnGlu.setSelected(true);
					break;

				case 2:
					mTextViews.get(2).setSelected(true);
					mbtnNibp.setSelected(true);
					break;

				case 3:
					mTextViews.get(3).setSelected(true);
					mbtnSpo2.setSelected(true);
					break;

				case 4:
					mTextViews.get(4).setSelected(true);
					mbtnUrine.setSelected(true);
					break;
				case 5:
					mTextViews.get(5).setSelected(true);
					mbtnBloodFat.setSelected(true);
					break;
				case 6:
					mTextViews.get(6).setSelected(true);
					mbtnBody.setSelected(true);
					break;
				case 7:
					mTextViews.get(7).setSelected(true);
					mbtnTemp.setSelected(true);
					break;
				}
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public int getMyViewPosition() {
		// Fixed position value reported to BasePage for this page.
		return 4;
	}

	@Override
	public void onAnimationEnd(Animation animation, int animationType) {

	}

	@Override
	public void onAttachedToWindow(int currentPage, int newPage) {

	}

	@Override
	public void onStart() {

	}

	/**
	 * Clears the selected state of all eight captions and all eight buttons. Every tab click and
	 * page change calls this first, so at most one tab ends up selected.
	 */
	protected void resetTabBtn() {
		int size = mTextViews.size();
		for (int i = 0; i < size; i++) {
			mTextViews.get(i).setSelected(false);
		}
		mbtnEcg.setSelected(false);
		mbtnGlu.setSelected(false);
		mbtnNibp.setSelected(false);
		mbtnSpo2.setSelected(false);
		mbtnUrine.setSelected(false);
		mbtnBloodFat.setSelected(false);
		mbtnBody.setSelected(false);
		mbtnTemp.setSelected(false);
	}

	@Override
	public void onDetachedFromWindow(int currentPage) {

	}

	/**
	 * Forwards the given ECG record to BasePage's SetClickEcgData unchanged.
	 */
	public void TransmitEcgDataObj(EcgData EcgDataObj) {
		super.SetClickEcgData(EcgDataObj);
	}

	/**
	 * Returns to the previous page with the push-right-in and push-right-out animations; 95 is
	 * passed to showPrevious as is.
	 */
	private void goBack() {
		mAif.showPrevious(95, MAnimation.push_right_in,
				MAnimation.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key code is consumed, not only back: a key press that passes the fast-click check
		// goes back, and true is returned even when it does not.
		if (!HDUrl.isFastClick()) {
			goBack();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back icon: the same fast-click guard as onKeyDown, then goBack.
		case R.id.iv_bar_left:
			if (!HDUrl.isFastClick()) {
				goBack();
			}

			break;
		// Upload: with a network, a worker thread runs the database reads and the eight
		// HttpRequestTool calls so that neither blocks the UI thread. Without a network an alert
		// is shown and nothing is read.
		case R.id.tv_bar_right:
			if (!HDUrl.isFastClick()) {
				if (Tools.checkNet(mContext)) {
					
					// Lists are built and sent one type at a time in this order: ecg, glu, nibp,
					// spo2, urine, bloodfat, body, temp. Each call receives mHandler, which turns
					// messages 1110 and 1111 into alerts.
					new Thread(){
						public void run() {
							
					
					HttpRequestTool.httpEcgNew(
							HistoryPage.this.checkEcgData(),
							mContext, mHandler);
					
					HttpRequestTool.httpGluList(
							HistoryPage.this.checkGluData(),
							mContext, mHandler);

					HttpRequestTool.httpNibpList(
							HistoryPage.this.checkNibpData(),
							mContext, mHandler);

					HttpRequestTool.httpSpo2List(
							HistoryPage.this.checkSpo2Data(),
							mContext, mHandler);

					HttpRequestTool.httpUrineList(
							HistoryPage.this.checkUrineData(),
							mContext, mHandler);
					
					HttpRequestTool.httpBDFList(
							HistoryPage.this.checkBdfData(),
							mContext, mHandler);
					
					HttpRequestTool.httpBodyList(
							HistoryPage.this.checkBodyData(),
							mContext, mHandler);
					
					HttpRequestTool.httpTempList(
							HistoryPage.this.checkTempData(),
							mContext, mHandler);
						};
					}.start();
					
				} else {
					mAif.showAlert(R.string.toast_net_failed_checkout_mobile);

				}

			}

			break;

		default:
			break;

		}
	}

	/**
	 * Collects body records still to send. With a login, it reads every row of bodyW in the
	 * telroniaW database and keeps those whose isup is not 1 and whose card column, named by
	 * where, equals icCard. Without a login it returns an empty list and never opens the database.
	 */
	private List<BodyData> checkBodyData() {
		List<BodyData> db = new ArrayList<BodyData>();
		if(isLogin) {
			DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		Cursor cursor = helper.getReadableDatabase().rawQuery("select * from bodyW", null);
		try {
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				if(isLog) {
					Log.e("isup-------", cursor.getInt(cursor
							.getColumnIndex("id"))
							+ "==="
							+ cursor.getInt(cursor
									.getColumnIndex("isup")));					
				}
				
				// Both conditions must hold. Example: a row with isup 0 and a matching card is
				// kept, while a row with isup 1 is skipped whatever its card.
				if (cursor.getInt(cursor.getColumnIndex("isup")) != 1&&cursor.getString(cursor
						.getColumnIndex(where)).equals(icCard)) {
					BodyData data = new BodyData();
					data.setId(cursor.getInt(cursor.getColumnIndex("id")));
					data.setSystemTime(cursor.getLong(cursor
							.getColumnIndex("time")));
					data.setHeight(cursor.getInt(cursor
							.getColumnIndex("height")));
					data.setWeight(cursor.getInt(cursor
							.getColumnIndex("weight")));
					data.setAge(cursor.getInt(cursor.getColumnIndex("age")));
					data.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
					data.setGro(cursor.getInt(cursor.getColumnIndex("gro")));
					data.setImp(cursor.getInt(cursor.getColumnIndex("imp")));
					data.setFat(cursor.getInt(cursor.getColumnIndex("fat")));
					data.setMuscle(cursor.getInt(cursor
							.getColumnIndex("muscle")));
					data.setWater(cursor.getInt(cursor.getColumnIndex("water")));
					data.setSkl(cursor.getInt(cursor.getColumnIndex("skl")));
					data.setIfat(cursor.getInt(cursor.getColumnIndex("ifat")));
					data.setBmi(cursor.getInt(cursor.getColumnIndex("bmi")));
					// This bmr log sits outside the isLog check, so it prints for every kept row.
					Log.e("tag",
							"bmr"
									+ cursor.getInt(cursor.getColumnIndex("bmr")));
					data.setBmr(cursor.getInt(cursor.getColumnIndex("bmr")));
					data.setDeviceId(cursor.getInt(cursor
							.getColumnIndex("deviceid")));
					data.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
					data.setIccard(cursor.getString(cursor
							.getColumnIndex(where)));
					data.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
					data.setType(cursor.getInt(cursor.getColumnIndex("type")));

					db.add(data);
				}
				cursor.moveToNext();
			}

		}
		} finally {
		// The finally block closes the cursor and helper even if a column read throws partway
		// through the loop.
		cursor.close();
		helper.close();
		}
		}
	
		// Reversal returns the rows opposite to the order the query produced them: rows read as
		// ids 3, 5, 8 come back as 8, 5, 3. An empty list stays empty.
		Collections.reverse(db);
		// 用逆序输出列表
		return db;
	}

	/**
	 * Same login check, filter and reversal as checkBodyData, applied to urineW and copying the
	 * urine fields; the cursor and helper are also closed in a finally block.
	 */
	private List<UrineData> checkUrineData() {
		List<UrineData> db = new ArrayList<UrineData>();
		if(isLogin) {
			DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
			Cursor cursor = helper.getReadableDatabase().rawQuery("select * from urineW", null);
			try {
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					if(isLog) {
						Log.e("isup-------", cursor.getInt(cursor
								.getColumnIndex("id"))
								+ "==="
								+ cursor.getInt(cursor
										.getColumnIndex("isup")));						
					}

					if (cursor.getInt(cursor.getColumnIndex("isup")) != 1&&cursor.getString(cursor
							.getColumnIndex(where)).equals(icCard)) {
						UrineData data = new UrineData();
						data.setId(cursor.getInt(cursor.getColumnIndex("id")));
						data.setSystemTime(cursor.getLong(cursor
								.getColumnIndex("time")));
						data.setSg(cursor.getInt(cursor.getColumnIndex("sg")));
						data.setPh(cursor.getInt(cursor.getColumnIndex("ph")));
						data.setPro(cursor.getInt(cursor.getColumnIndex("pro")));
						data.setGlu(cursor.getInt(cursor.getColumnIndex("glu")));
						data.setKet(cursor.getInt(cursor.getColumnIndex("ket")));
						data.setBil(cursor.getInt(cursor.getColumnIndex("bil")));
						data.setUbg(cursor.getInt(cursor.getColumnIndex("ubg")));
						data.setNit(cursor.getInt(cursor.getColumnIndex("nit")));
						data.setLeu(cursor.getInt(cursor.getColumnIndex("leu")));
						data.setBld(cursor.getInt(cursor.getColumnIndex("bld")));
						data.setVc(cursor.getInt(cursor.getColumnIndex("vc")));
						data.setDeviceId(cursor.getInt(cursor
								.getColumnIndex("deviceid")));
						data.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
						data.setIccard(cursor.getString(cursor
								.getColumnIndex(where)));
						data.setPwd(cursor.getString(cursor
								.getColumnIndex("pswd")));
						data.setType(cursor.getInt(cursor.getColumnIndex("type")));

						db.add(data);
					}
					cursor.moveToNext();
				}

			}
			} finally {
			cursor.close();
			helper.close();
			}
		}
		Collections.reverse(db);
		// 用逆序输出列表
		return db;
	}

	/**
	 * Same filter and reversal on bdfW, copying the five values and their matching sign columns;
	 * here the cursor and helper are closed after the loop, with no finally block.
	 */
	private List<BloodfatData> checkBdfData() {
		List<BloodfatData> db = new ArrayList<BloodfatData>();
		if(isLogin) {
			DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
			Cursor cursor = helper.getReadableDatabase().rawQuery("select * from bdfW", null);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					if(isLog) {
						Log.e("isup-------", cursor.getInt(cursor
								.getColumnIndex("id"))
								+ "==="
								+ cursor.getInt(cursor
										.getColumnIndex("isup")));						
					}


					if (cursor.getInt(cursor.getColumnIndex("isup")) != 1&&cursor.getString(cursor
							.getColumnIndex(where)).equals(icCard)) {
						BloodfatData data = new BloodfatData();
						data.setId(cursor.getInt(cursor.getColumnIndex("id")));
						data.setSystemTime(cursor.getLong(cursor
								.getColumnIndex("time")));
						data.setChol(cursor.getInt(cursor.getColumnIndex("chol")));
						data.setHdlc(cursor.getInt(cursor.getColumnIndex("hdlc")));
						data.setTrig(cursor.getInt(cursor.getColumnIndex("trig")));
						data.setLdl(cursor.getInt(cursor.getColumnIndex("ldl")));
						data.setRatio(cursor.getInt(cursor.getColumnIndex("ratio")));
						data.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
						data.setDeviceId(cursor.getInt(cursor
								.getColumnIndex("deviceid")));
						data.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
						data.setCholSign(cursor.getInt(cursor
								.getColumnIndex("cholSign")));
						data.setHdlcSign(cursor.getInt(cursor
								.getColumnIndex("hdlcSign")));
						data.setTrigSign(cursor.getInt(cursor
								.getColumnIndex("trigSign")));
						data.setLdlSign(cursor.getInt(cursor
								.getColumnIndex("ldlSign")));
						data.setRatioSign(cursor.getInt(cursor
								.getColumnIndex("ratioSign")));
						data.setIccard(cursor.getString(cursor
								.getColumnIndex(where)));
						data.setType(cursor.getInt(cursor.getColumnIndex("type")));
						db.add(data);
					}
					cursor.moveToNext();
				}

			}
			cursor.close();
			helper.close();
		}
		Collections.reverse(db);
		// 用逆序输出列表
		return db;
	}

	/**
	 * Same filter and reversal on spo2W, keeping pr, the spo2 value and the path column.
	 */
	private List<Spo2Data> checkSpo2Data() {
		List<Spo2Data> db = new ArrayList<Spo2Data>();
		if(isLogin) {
			DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
			Cursor cursor = helper.getReadableDatabase().rawQuery("select * from spo2W", null);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					if(isLog) {
						Log.e("isup-------", cursor.getInt(cursor
								.getColumnIndex("id"))
								+ "==="
								+ cursor.getInt(cursor
										.getColumnIndex("isup")));						
					}


					if (cursor.getInt(cursor.getColumnIndex("isup")) != 1&&cursor.getString(cursor
							.getColumnIndex(where)).equals(icCard)) {
						Spo2Data data = new Spo2Data();
						data.setId(cursor.getInt(cursor.getColumnIndex("id")));
						data.setSystemTime(cursor.getLong(cursor
								.getColumnIndex("time")));
						data.setPr(cursor.getInt(cursor.getColumnIndex("pr")));
						data.setVspo2(cursor.getInt(cursor.getColumnIndex("spo2")));
						data.setDeviceId(cursor.getInt(cursor
								.getColumnIndex("deviceid")));
						data.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
						data.setPath(cursor.getString(cursor.getColumnIndex("path")));
						data.setIccard(cursor.getString(cursor
								.getColumnIndex(where)));
						data.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
						data.setType(cursor.getInt(cursor.getColumnIndex("type")));

						db.add(data);
					}
					cursor.moveToNext();
				}

			}
			cursor.close();
			helper.close();
		}
		Collections.reverse(db);
		// 用逆序输出列表
		return db;
	}

	/**
	 * Same filter and reversal on tempW, also copying the state, style and loginType columns.
	 */
	private List<TempData> checkTempData() {
		List<TempData> db = new ArrayList<TempData>();
		if(isLogin) {
			DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
			Cursor cursor = helper.getReadableDatabase().rawQuery("select * from tempW", null);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					if(isLog) {
						Log.e("isup-------", cursor.getInt(cursor
								.getColumnIndex("id"))
								+ "==="
								+ cursor.getInt(cursor
										.getColumnIndex("isup")));						
					}


					// The card test is written as icCard.equals(...), so a row whose card column
					// is null just fails the match; icCard itself has to be non-null here.
					if (cursor.getInt(cursor.getColumnIndex("isup")) != 1&&icCard.equals(cursor.getString(cursor
							.getColumnIndex(where)))) {
						TempData data = new TempData();
						data.setId(cursor.getInt(cursor.getColumnIndex("id")));
						data.setTime(cursor.getLong(cursor
								.getColumnIndex("time")));
						// temp is read as a float, while the other measurement columns here are
						// read as integers.
						data.setTemp(cursor.getFloat(cursor.getColumnIndex("temp")));
						data.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
						data.setType(cursor.getInt(cursor.getColumnIndex("type")));
						data.setState(cursor.getInt(cursor.getColumnIndex("state")));
						data.setStyle(cursor.getInt(cursor.getColumnIndex("style")));
						data.setDeviceId(cursor.getInt(cursor
								.getColumnIndex("deviceid")));
						data.setIccard(cursor.getString(cursor
								.getColumnIndex(where)));
						data.setPwd(cursor.getString(cursor
								.getColumnIndex("pswd")));
						data.setType(cursor.getInt(cursor.getColumnIndex("type")));
						data.setLoginType(cursor.getInt(cursor
								.getColumnIndex("loginType")));
						
						
						db.add(data);
					}
					cursor.moveToNext();
				}

			}
			cursor.close();
			helper.close();
		}
		Collections.reverse(db);
		// 用逆序输出列表
		return db;
	}

	/**
	 * 血糖
	 */
	private List<GluData> checkGluData() {
		// Unlike the other readers, this one ignores isLogin and icCard. It reads gluW on every
		// upload and keeps rows whose isup is exactly -1, whatever card they belong to. The card
		// value copied into each record still comes from the column named by where.
		List<GluData> db = new ArrayList<GluData>();
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		Cursor cursor = helper.getReadableDatabase().rawQuery("select * from gluW", null);
		if (cursor != null && cursor.getCount() != 0) {
			// A new cursor sits before the first row, so moveToNext visits every row once without
			// a moveToFirst, and an empty result skips the loop.
			while (cursor.moveToNext()) {
				int isup = cursor.getInt(cursor.getColumnIndex("isup"));
				// Example: rows with isup 0, -1 and 1 keep only the second; a row with 0 is not
				// sent here, although the other readers would keep it.
				if (isup == -1) {
					GluData data = new GluData();
					data.setId(cursor.getInt(cursor.getColumnIndex("id")));
					data.setSystemTime(cursor.getLong(cursor
							.getColumnIndex("time")));
					data.setGlu(cursor.getFloat(cursor.getColumnIndex("glu")));
					data.setIccard(cursor.getString(cursor
							.getColumnIndex(where)));
					data.setPwd(cursor.getString(cursor
							.getColumnIndex("pswd")));
					data.setDeviceId(cursor.getInt(cursor
							.getColumnIndex("deviceid")));
					data.setType(cursor.getInt(cursor.getColumnIndex("type")));
					data.setIsup(isup);

					db.add(data);
				}

			}
		}
		cursor.close();
		helper.close();
		Collections.reverse(db);
		// 用逆序输出列表
		return db;
	}

	/**
	 * Same filter and reversal on nibpW, copying sbp, dbp, abp and pr.
	 */
	private List<NibpData> checkNibpData() {
		List<NibpData> db = new ArrayList<NibpData>();
		if(isLogin) {
			DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
			Cursor cursor = helper.getReadableDatabase().rawQuery("select * from nibpW", null);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					if(isLog) {
						Log.e("isup-------", cursor.getInt(cursor
								.getColumnIndex("id"))
								+ "==="
								+ cursor.getInt(cursor
										.getColumnIndex("isup")));						
					}


					if (cursor.getInt(cursor.getColumnIndex("isup")) != 1&&cursor.getString(cursor
							.getColumnIndex(where)).equals(icCard)) {
						NibpData data = new NibpData();
						data.setId(cursor.getInt(cursor.getColumnIndex("id")));
						data.setSystemTime(cursor.getLong(cursor
								.getColumnIndex("time")));
						data.setSbp(cursor.getInt(cursor.getColumnIndex("sbp")));
						data.setDbp(cursor.getInt(cursor.getColumnIndex("dbp")));
						data.setAbp(cursor.getInt(cursor.getColumnIndex("abp")));
						data.setPr(cursor.getInt(cursor.getColumnIndex("pr")));
						data.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
						data.setDeviceId(cursor.getInt(cursor
								.getColumnIndex("deviceid")));
						data.setIccard(cursor.getString(cursor
								.getColumnIndex(where)));
						data.setPwd(cursor.getString(cursor
								.getColumnIndex("pswd")));
						data.setType(cursor.getInt(cursor.getColumnIndex("type")));

						db.add(data);
					}
					cursor.moveToNext();
				}

			}
			cursor.close();
			helper.close();
		}
		Collections.reverse(db);
		// 用逆序输出列表
		return db;
	}

	/**
	 * 心电图
	 */
	private List<EcgData> checkEcgData() {
		// Same login check, filter and reversal on ecgW, copying hr and the path column for each
		// kept row.
		List<EcgData> db = new ArrayList<EcgData>();
		if(isLogin) {
		
			DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
			Cursor cursor = helper.getReadableDatabase().rawQuery("select * from ecgW", null);
			// Only a null cursor is checked; the moveToNext loop already handles an empty result,
			// so no count check is needed.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					if(isLog) {
						Log.e("isup-------", cursor.getInt(cursor
								.getColumnIndex("id"))
								+ "==="
								+ cursor.getInt(cursor
										.getColumnIndex("isup")));
					}
				

					if (cursor.getInt(cursor.getColumnIndex("isup")) != 1&&cursor.getString(cursor
							.getColumnIndex(where)).equals(icCard)) {
						EcgData ecgData = new EcgData();
						ecgData.setId(cursor.getInt(cursor.getColumnIndex("id")));
						ecgData.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
						ecgData.setHr(cursor.getInt(cursor.getColumnIndex("hr")));
						ecgData.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
						ecgData.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
						ecgData.setPath(cursor.getString(cursor.getColumnIndex("path")));
						ecgData.setIccard(cursor.getString(cursor.getColumnIndex(where)));
						ecgData.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
						ecgData.setType(cursor.getInt(cursor.getColumnIndex("type")));
						db.add(ecgData);
					}
				}
			}
			cursor.close();
			helper.close();
		}
		Collections.reverse(db);
		// 用逆序输出列表
		return db;
	}

}
