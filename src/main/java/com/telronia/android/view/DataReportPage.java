/*
 * Shows the user's latest health measurements as a page of collapsible cards, one per measurement
 * kind, each with a count, a last-measured time, values and normal or abnormal marks. The
 * constructor finds the views, opens a progress dialog and starts one request through
 * HDUrl.getUserData. The result is applied on the main looper by eleven onSet methods, each
 * filling one card and colouring its values against fixed ranges. Card bodies open page 4 with a
 * FilterObj tag naming the kind, add buttons open other numbered pages, and header taps expand or
 * collapse card details. The gender stored by setFilterObj selects the ranges for several values.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.MainActivity;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.LatestMonitoringData;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;

import java.text.DecimalFormat;

/**
 * As a BasePage, the host drives it through onRestart, setFilterObj, onKeyDown and onDestroy. It
 * is also the click listener for the eleven add buttons and the eleven header views, and onClick
 * tells them apart by view id. Every onSet method reads view fields filled by initView or
 * initClick, so both must have run before any fetch result is applied.
 */
public class DataReportPage extends BasePage implements OnClickListener {
	/**
	 * Host navigation interface. Every page switch in this class goes through it: forward moves
	 * with showPage in the card listeners and onClick, and the way back with showPrevious in
	 * goBack.
	 */
	private ActivityInterface mAif;
	private MainActivity mActivity = null;
	/**
	 * Passed to showPrevious in goBack. It holds the same 95 that getMyViewPosition returns as
	 * this page's own position.
	 */
	private int mFromViewFlag = 95;
	/**
	 * For each card, the view named like gluMeasurement receives allcount, and the one named like
	 * gluMeasuremen1t receives the yccount line. That line is coloured warning_color when yccount
	 * is above zero and data_report_text otherwise.
	 */
	TextView gluMeasurement,gluMeasuremen1t,bloodMeasurement,bloodAbnormal,bloodAbnormalMeasuringTime;
	TextView temperatureMeasurement,bloodOxygenMeasurement ,ecgMeasurement;
	TextView bloodFatMeasurement,urineMeasurement;
	TextView	 temperatureFrequencyText, temperatureFrequencyData,bpHightText,
	bpShortData,bpShortText,bpShortMark,pulseFrequencyData,pulseFrequencyText,pulseFrequencyMark;
	//体检数据
	TextView  phData,sgData,nitriteData,bilirubinData,proteinData,proData,
	 ugluData,urobilinogenData,hemamebaData,occultBloodData,urineKetoneData,
	vcData,ffmData,muscleValueData,physicalAgeData,temperatureAbnormal,temperatureMeasuringTime,bodyFatData,bmrData,muscleData,bmiData,
	weightData,waterData,bodyMeasurement,bloodOxygenText,bodyMeasuremen1t,bodyMeasuringTime,bodyFatRateData;
	TextView bpHightData,bloodSugarLevels,urineMeasuringTime,ecgMeasuringTime,bloodOxygenNum,ecgMeasuredResults;
	TextView bodyFatRateText, ffmText,muscleValueText,bpHightMark,boneData,boneText,moistureData,moistureText,weightText;
	TextView internalFatData,internalFatText,proteinText,bmiText,vcText,bloodOxygenMeasuremen1t,hemamebaText,ecgMeasuremen1t,waterText,proText,nitriteText;
	TextView occultBloodText,urineKetoneText,tcText,tgText,hdlcText,ldlcText,bilirubinText,phText,ugluText,sgText;
	TextView urobilinogenText,tcNum ,tgNum,hdlcNum,ldlcNum,caloriesData;
	//测量时间
	TextView bloodSugarMeasuringTime,bloodFatMeasuringTime,bloodOxygenMeasuringTime,urineMeasuremen1t,bloodFatMeasuremen1t;
	/**
	 * Apart from bloodOxygenLin1, these are card detail sections. Each onSet method hides its
	 * section on every update, and the matching header tap in onClick shows or hides it again.
	 */
	LinearLayout bloodOxygenLinear,bloodOxygenLin1,bodyLin,bpLinData,bloodFatLinear,urineLin;
	TextView bkvalueMeasurement,bkvalueMeasuremen1t,bkvalueMeasuringTime,bkvalueText,bkvalueNum,umvalueMeasuringTime;
	TextView umvalueMeasurement,umvalueMeasuremen1t,umvalueText,umvalueNum,buavalueMeasuringTime,buavalueText,buavalueNum;
	TextView buavalueMeasurement,buavalueMeasuremen1t;
	/**
	 * Detail sections of the bkvalue, umvalue and buavalue cards. Like the other sections, they
	 * are hidden on each data update and toggled by their header taps.
	 */
	RelativeLayout bkvalueLinear,umvaluelinear,buavalueLinear;
	RelativeLayout bloodSugarInfo;        // 设置隐藏
	RelativeLayout temperatureMeasuringLin;
	RelativeLayout   ecgLin;        // 设置隐藏
	/**
	 * Tap target of the blood fat card. Unlike the other card bodies, it is looked up in initView
	 * and not in initClick, so initView has to run first or the listener in initClick would be
	 * attached to null.
	 */
	RelativeLayout bloodFataData;
	//尿检状态图标
	ImageView phState, vcState,hemamebaState, urineKetoneState,  occultBloodState,urobilinogenState,ugluState;
	/**
	 * Every state icon shows data_circle for a value inside its range and abnormal_icon outside
	 * it. The icon is written only in the branch that matches, so a value matching no branch
	 * leaves the previous icon in place.
	 */
	ImageView proState,bilirubinState,sgState,nitriteState,bmiState,bmrState,muscleState;
	ImageView bpShortState,bpHightState,pulseFrequencyState,temperatureFrequencyState,bloodOxygenState,ecgState,weightState;
	ImageView boneState,waterState,internalFatState,caloriesState,proteinState,moistureState,spoPulseFrequencyState,ffmState,muscleValueState;
	//血脂状态图标
	ImageView tcState,tgState,hdlcState,ldlcState,bkvalueState,umvalueState,buavalueState,bodyFatRateState,bloodSugarState;
	ImageView physicalAgeState,bodyFatState;
	//血糖数据
	TextView bloodSugarText;
	TextView  spoPulseFrequencyText,ecgText;
	TextView spoPulseFrequencyNum;
	TextView title;
	/**
	 * Expand state of each card header. 1 means the details are hidden with a down arrow, and 2
	 * means they are shown with the up arrow. onClick flips between the two, and no other value is
	 * ever written.
	 */
	private int ecgDataXialanum = 1,gluDataXialanum=1,bpDataXialanum=1,bloodOxygenDataXialanum=1,urineDataXialanum = 1,bloodFatDataXialanum =1,
			bodyDataXialanum=1,temperatureDataXialanum=1,buavalueDataXialanum = 1,umvalueDataXialanum = 1,bkvalueDataXialanum = 1;
	/**
	 * Arrow images of the card headers, looked up in initClick. onSet methods reset each one to
	 * double_arrow when they show its header, and onClick swaps it with up_double_arrow.
	 */
	private ImageView ecgDataXialaImg,gluDataXialaImg,bpDataXialaImg,bloodOxygenDataXialaImg,urineDataXialaImg,bloodFatDataXialaImg,
			bodyDataXialaImg,temperatureDataXialaImg,buavalueDataXialaImg,umvalueDataXialaImg,bkvalueDataXialaImg;
	private RelativeLayout ecgDataXiala,gluDataXiala,bpDataXiala,bloodOxygenDataXiala,urineDataXiala,bloodFatDataXiala,
			bodyDataXiala,temperatureDataXiala,buavalueDataXiala,umvalueDataXiala,bkvalueDataXiala;
	/**
	 * The hosting activity. It supplies resources, toasts, the main looper for posted updates, the
	 * logged-in user, the height used for standard weight and the connectivity service.
	 */
	public Activity context;
	/**
	 * Set from FilterObj.getFlag in setFilterObj. 1 and 2 choose between the two sets of gender
	 * ranges in the code comments. Any other value, including the default 0, matches no gender
	 * branch, so the buavalue, bone, water, fat rate and muscle marks keep their previous look.
	 */
	int gender;
	/**
	 * Shared by all eleven card listeners in initClick. A tap on any card within 500 ms of the
	 * last accepted card tap is ignored. Example: taps at 1000 ms and 1400 ms open only one page;
	 * a third tap at 1600 ms opens again, since 600 ms have passed since 1000.
	 */
	private long lastClickTime = 0;
	private static final int FAST_CLICK_DELAY_TIME = 500;
	/** 标准体重上限 */
	private double femaleStandardMax;
	/** 标准体重下限 */
	private double femaleStandardMin;
	private boolean isonclick = true;
	LatestMonitoringData latestMonitoringData;

	/**
	 * Order matters here. initView must fill the fields before initClick attaches listeners to
	 * bloodFataData. The progress dialog must exist before getLatestMonitoringData, because its
	 * no-user branch dismisses it right away, before returning.
	 */
	public DataReportPage(Activity context, View v,ActivityInterface aif) {
		super(context, v, aif);
		this.context = context;
		mAif = aif;
		initView(v);

		title = (TextView) v.findViewById(R.id.tv_bar_title);
		title.setText("健康数据");

        // The dialog can be cancelled with back but not by touching outside it. It is closed by
        // the request's success or error callback, by the missing-user branch, or below when no
        // connected network is found.
        pd = ProgressDialog.show(context,"", "加载中，请稍后……");

		//设置等待Progressdialog可取消
		pd.setCancelable(true);
		//设置点击外部不消失
		pd.setCanceledOnTouchOutside(false);

		// The request is started before the network check, so it is attempted whatever the check
		// finds. The check only decides whether the toast appears and the dialog is closed at
		// once.
		getLatestMonitoringData();
		initClick(v);
		// With no active connected network, the toast is posted to the main looper and the dialog
		// is closed immediately, without waiting for the request callbacks.
		boolean network = checkNetwork(context);
		if (!network) {
			final Context context2 = context;
			Handler handler = new Handler(context2.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(context2, "请检查网络", Toast.LENGTH_LONG).show();
				}
			});
            pd.dismiss();
		}
	}

    /**
     * Created once in the constructor and never recreated. Fetches started later from onRestart
     * therefore run without showing a dialog, and their dismiss calls act on this same dialog.
     */
    private ProgressDialog pd;

	/**
	 * Page number of this page. Every showPage call here passes it as the source page, and goBack
	 * passes the equal mFromViewFlag.
	 */
	@Override
	public int getMyViewPosition() {
		return 95;
	}


	/**
	 * Nothing happens on start. Data is loaded in the constructor and again in onRestart.
	 */
	@Override
	public void onStart() {

	}

	/**
	 * After the base class handles the restart, the data is requested again. Each return to this
	 * page therefore rebuilds the cards from the newest server record, going through the same
	 * onSet methods as the first load.
	 */
	@Override
	public void onRestart(int myLevel) {
		super.onRestart(myLevel);
		getLatestMonitoringData();
	}
	/**
	 * Wires the back arrow, the eleven card bodies, the eleven add buttons and the eleven header
	 * toggles. The header views and arrow images are assigned only here, and the onSet methods
	 * read them. The constructor's fetch applies its result in a runnable posted to the main
	 * looper, and these fields must already be set when that runnable runs.
	 */
	private void initClick(final View v){

		// The back arrow uses HDUrl.isFastClick as its guard, not the lastClickTime check that the
		// card bodies share.
		ImageView back = (ImageView)v.findViewById(R.id.iv_bar_left);
		back.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(HDUrl.isFastClick()){
					return;
				}
				goBack();
			}
		});
		// Each card body opens page 4 with a new FilterObj whose tag names the kind: 1
		// data_blood_sugar, 2 data_bp, 3 data_temperature, 4 data_body, 5 data_blood_oxygen, 6
		// data_ecg, 7 data_urine, 8 bloodFataData, 9 ketone_rel, 10 bua_data, 11 um_data. Only the
		// tag differs between the eleven listeners.
		RelativeLayout glu_relativeLayout=(RelativeLayout)v.findViewById(R.id.data_blood_sugar);
		glu_relativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// lastClickTime is updated only when a tap is accepted. A run of quick taps
				// therefore does not keep pushing the block forward: a tap at 1000 ms blocks until
				// 1500 ms, even if other taps arrive in between.
				if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				FilterObj obj1 = new FilterObj();
				obj1.setTag(1);
				// Arguments are this page's position, target page 4, the filter object and the
				// left push animations. Every card passes -1 in the same two places.
				mAif.showPage(getMyViewPosition(), 4, -1, obj1, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			}
		});
		RelativeLayout bp_relativeLayout=(RelativeLayout)v.findViewById(R.id.data_bp);
		bp_relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				FilterObj obj2 = new FilterObj();
				obj2.setTag(2);
				mAif.showPage(getMyViewPosition(), 4, -1, obj2, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			}
		});

		RelativeLayout temperature_relativeLayout=(RelativeLayout)v.findViewById(R.id.data_temperature);
		temperature_relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				FilterObj obj3 = new FilterObj();
				obj3.setTag(3);
				mAif.showPage(getMyViewPosition(), 4, -1, obj3, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			}

		});

		RelativeLayout body_relativeLayout=(RelativeLayout)v.findViewById(R.id.data_body);
		body_relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				FilterObj obj4 = new FilterObj();
				obj4.setTag(4);
				mAif.showPage(getMyViewPosition(), 4, -1, obj4, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			}
		});
		RelativeLayout blood_oxygen_relativeLayout=(RelativeLayout)v.findViewById(R.id.data_blood_oxygen);
		blood_oxygen_relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				FilterObj obj5 = new FilterObj();
				obj5.setTag(5);
				mAif.showPage(getMyViewPosition(), 4, -1, obj5, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			}
		});
		RelativeLayout ecg_relativeLayout=(RelativeLayout)v.findViewById(R.id.data_ecg);
		ecg_relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				FilterObj obj6 = new FilterObj();
				obj6.setTag(6);
				mAif.showPage(getMyViewPosition(), 4, -1, obj6, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			}
		});
		RelativeLayout urine_relativeLayout=(RelativeLayout)v.findViewById(R.id.data_urine);
		urine_relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				FilterObj obj7 = new FilterObj();
				obj7.setTag(7);
				mAif.showPage(getMyViewPosition(), 4, -1, obj7, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			}
		});
		// Uses the field found in initView instead of a local lookup, and sends tag 8.
		bloodFataData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				FilterObj obj8 = new FilterObj();
				obj8.setTag(8);
				mAif.showPage(getMyViewPosition(), 4, -1, obj8, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			}
		});

		RelativeLayout bkvale_relativeLayout=(RelativeLayout)v.findViewById(R.id.ketone_rel);
		bkvale_relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				FilterObj obj9 = new FilterObj();
				obj9.setTag(9);
				mAif.showPage(getMyViewPosition(), 4, -1, obj9, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			}
		});
		RelativeLayout bua_relativeLayout=(RelativeLayout)v.findViewById(R.id.bua_data);
		bua_relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				FilterObj obj0 = new FilterObj();
				obj0.setTag(10);
				mAif.showPage(getMyViewPosition(), 4, -1, obj0, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			}
		});
		RelativeLayout um_relativeLayout=(RelativeLayout)v.findViewById(R.id.um_data);
		um_relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				FilterObj objum = new FilterObj();
				objum.setTag(11);
				mAif.showPage(getMyViewPosition(), 4, -1, objum, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			}
		});

		// The add buttons, and the header toggles found below, all go to this class's onClick,
		// which switches on the view id.
		TextView addGluView = (TextView)v.findViewById(R.id.add_glu);
		TextView addBpView = (TextView)v.findViewById(R.id.add_bp);
		TextView addTempView = (TextView)v.findViewById(R.id.add_temp);
		TextView addBodyView = (TextView)v.findViewById(R.id.add_body);
		TextView addBloodView = (TextView)v.findViewById(R.id.add_blood);
		TextView addEcgView = (TextView)v.findViewById(R.id.add_ecg);
		TextView addUrineView = (TextView)v.findViewById(R.id.add_urine);
		TextView addBloodFatView = (TextView)v.findViewById(R.id.add_blood_fat);
		TextView addBkvalueView = (TextView)v.findViewById(R.id.add_bkvalue);
		TextView addUmvalueView = (TextView)v.findViewById(R.id.add_umvalue);
		TextView addBuavalueView = (TextView)v.findViewById(R.id.add_buavalue);

		addGluView.setOnClickListener(this);
		addBpView.setOnClickListener(this);
		addBodyView.setOnClickListener(this);
		addTempView.setOnClickListener(this);
		addBloodView.setOnClickListener(this);
		addEcgView.setOnClickListener(this);
		addUrineView.setOnClickListener(this);
		addBloodFatView.setOnClickListener(this);
		addBkvalueView.setOnClickListener(this);
		addUmvalueView.setOnClickListener(this);
		addBuavalueView.setOnClickListener(this);


		// These header and arrow fields are assigned only here. The onSet methods show or hide
		// them, and onClick toggles them, so both rely on them being non-null.
		ecgDataXiala = (RelativeLayout)v.findViewById(R.id.ecg_data_xiala);
		gluDataXiala = (RelativeLayout)v.findViewById(R.id.glu_data_xiala);
		bpDataXiala = (RelativeLayout)v.findViewById(R.id.bp_data_xiala);
		bloodOxygenDataXiala = (RelativeLayout)v.findViewById(R.id.blood_oxygen_data_xiala);
		urineDataXiala = (RelativeLayout)v.findViewById(R.id.urine_data_xiala);
		bloodFatDataXiala = (RelativeLayout)v.findViewById(R.id.blood_fat_data_xiala);
		bodyDataXiala = (RelativeLayout)v.findViewById(R.id.body_data_xiala);
		temperatureDataXiala = (RelativeLayout)v.findViewById(R.id.temperature_data_xiala);
		buavalueDataXiala = (RelativeLayout)v.findViewById(R.id.buavalue_data_xiala);
		umvalueDataXiala = (RelativeLayout)v.findViewById(R.id.umvalue_data_xiala);
		bkvalueDataXiala = (RelativeLayout)v.findViewById(R.id.bkvalue_data_xiala);
		ecgDataXialaImg = (ImageView)v.findViewById(R.id.ecg_data_xiala_img);
		gluDataXialaImg = (ImageView)v.findViewById(R.id.glu_data_xiala_img);
		bpDataXialaImg = (ImageView)v.findViewById(R.id.bp_data_xiala_img);
		bloodOxygenDataXialaImg = (ImageView)v.findViewById(R.id.blood_oxygen_data_xiala_img);
		urineDataXialaImg = (ImageView)v.findViewById(R.id.urine_data_xiala_img);
		bloodFatDataXialaImg = (ImageView)v.findViewById(R.id.blood_fat_data_xiala_img);
		bodyDataXialaImg = (ImageView)v.findViewById(R.id.body_data_xiala_img);
		temperatureDataXialaImg = (ImageView)v.findViewById(R.id.temperature_data_xiala_img);
		buavalueDataXialaImg = (ImageView)v.findViewById(R.id.buavalue_data_xiala_img);
		umvalueDataXialaImg = (ImageView)v.findViewById(R.id.umvalue_data_xiala_img);
		bkvalueDataXialaImg = (ImageView)v.findViewById(R.id.bkvalue_data_xiala_img);


		ecgDataXiala.setOnClickListener(this);
		gluDataXiala.setOnClickListener(this);
		bpDataXiala.setOnClickListener(this);
		bloodOxygenDataXiala.setOnClickListener(this);
		urineDataXiala.setOnClickListener(this);
		bloodFatDataXiala.setOnClickListener(this);
		bodyDataXiala.setOnClickListener(this);
		temperatureDataXiala.setOnClickListener(this);
		buavalueDataXiala.setOnClickListener(this);
		umvalueDataXiala.setOnClickListener(this);
		bkvalueDataXiala.setOnClickListener(this);

	}

	//查询最新一组测量数据
	private void getLatestMonitoringData(){

		// Reads the logged-in user's id from Tools.getLoginUser. The id and HDUrl.getEmid(context)
		// both go into the query string of the request.
		final String[] userID = new String[1];
		userID[0] = Tools.getLoginUser(context).getUserID();

		// The URL string is built before the null check, but it is sent only when the id is
		// present.
		String Collect_url = "https://data.example/EmDataController/findYKYUserData.do?userid="+userID[0]+"&&Unique_identification="+ HDUrl.getEmid(context)+"";

		// Without a user id, no request is made. The dialog closes at once and a toast asks the
		// user to log in again, while the cards keep what they showed.
		if (userID[0] != null){
			// On success, the card update is posted to the main looper because the onSet methods
			// change views. value.getCode() must be 0 for any card to change; any other code only
			// writes a log line, and the cards keep their current content.
			HDUrl.getUserData(Collect_url, new OkHttpCallBack<LatestMonitoringData>() {
				@Override
				public void onSuccess(final LatestMonitoringData value) {

					Log.e("tag","请求成功");
					Handler handler1 = new Handler(context.getMainLooper());
					handler1.post(new Runnable() {
						public void run() {
							if (value.getCode()==0){
								final LatestMonitoringData data = value;
								if (data != null) {
									// Cards are filled one after another in this order. Most onSet
									// methods parse values with Double.parseDouble or
									// Integer.parseInt, so a value that fails to parse throws out
									// of this runnable, and the cards later in the list are not
									// updated.
									onSetGluData(data);
									onSetBpData(data);
									onSetTempData(data);
									onSetBloodOxygenData(data);
									onSetEcgData(data);
									onSetUrineData(data);
									onSetBodyData(data);
									onSetBloodFatData(data);
									onSetBkvalueFatData(data);
									onSetUmData(data);
									onSetBuaData(data);
								}else {
									Log.e("tag","获取数据为空");
								}
							}else{
								Log.e("tag","获取数据为空");
							}

						}
					});

                    // The dialog is closed right after the update is posted, without waiting for
                    // the posted runnable. The card changes can therefore appear after the dialog
                    // has gone.
                    pd.dismiss();
				}

				@Override
				public void onError(int code, String message) {
					Log.e("tag","error" + code);
					Log.e("tag","请求失败");
					// The dismiss and the failure toast are both posted to the main looper. On
					// error the cards keep their previous content.
					new Handler(context.getMainLooper()).post(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}else{
			pd.dismiss();
			Toast.makeText(context, "登陆超时请重新登录", Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Stores obj.getFlag() as gender when a filter object arrives. A null obj keeps the previous
	 * gender. The value is read only when a card is filled, so it affects only updates applied
	 * after this call.
	 */
	@Override
	public void setFilterObj(int this_level, FilterObj obj) {
		super.setFilterObj(this_level, obj);
		if (obj != null) {
			gender = obj.getFlag();
		}
	}



	/**
	 * Fills the buavalue card from getBuaDataUpBean. With a record, it collapses the details,
	 * shows the header with the down arrow, writes allcount, yccount, examtime and the value, then
	 * marks the value by gender. Without a record, it writes 0 and the no-record time and hides
	 * the header and details, leaving earlier value text and colours in place.
	 */
	private void onSetBuaData(LatestMonitoringData data){
		if (data.getData().getBuaDataUpBean() !=null) {
			buavalueLinear.setVisibility(View.GONE);
			buavalueDataXiala.setVisibility(View.VISIBLE);
			buavalueDataXialaImg.setImageResource(R.drawable.double_arrow);
			buavalueMeasurement.setText(""+data.getData().getBuaDataUpBean().getAllcount());
			// Any positive yccount turns the count line to warning_color. Zero or a negative count
			// uses data_report_text.
			int yccount = data.getData().getBuaDataUpBean().getYccount();
			if (yccount > 0) {
				buavalueMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.warning_color));
			} else if (yccount <= 0) {
				buavalueMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}
			buavalueMeasuremen1t.setText("异常次数 "+data.getData().getBuaDataUpBean().getYccount());
			buavalueMeasuringTime.setText("上次测量  "+data.getData().getBuaDataUpBean().getExamtime());
			buavalueNum.setText(""+data.getData().getBuaDataUpBean().getBuavalue());
			// Example: gender 1 with 430 is above 420 and is marked abnormal, while gender 2 with
			// 300 lies in 150 to 360 and is normal. Both ends of each range count as normal.
			// Gender 0 matches no branch, so the colours and icon stay as they were.
			double buavalue = Double.parseDouble(data.getData().getBuaDataUpBean().getBuavalue());
			//      男(1)：210-420 正常
			//      女(2)：150-360 正常
			if (gender==1&&buavalue>420||gender==1&&buavalue<210){
				buavalueNum.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				buavalueText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				buavalueState.setImageResource(R.drawable.abnormal_icon);
			}else
				if (gender==1&&buavalue<=420&&buavalue>=210) {
					buavalueNum.setTextColor(context.getResources().getColor(
							R.color.data_report_text));
					buavalueText.setTextColor(context.getResources().getColor(
							R.color.data_report_text));
					buavalueState.setImageResource(R.drawable.data_circle);
				}else if (gender==2&&buavalue>360||gender==2&&buavalue<150){
					buavalueNum.setTextColor(context.getResources().getColor(
							R.color.abnormal_color));
					buavalueText.setTextColor(context.getResources().getColor(
							R.color.abnormal_color));
					buavalueState.setImageResource(R.drawable.abnormal_icon);
				}else
					if (gender==2&&buavalue<=360&&buavalue>=150) {
						buavalueNum.setTextColor(context.getResources().getColor(
								R.color.data_report_text));
						buavalueText.setTextColor(context.getResources().getColor(
								R.color.data_report_text));
						buavalueState.setImageResource(R.drawable.data_circle);
					}


		} else {
            buavalueMeasurement.setText("0");
			buavalueMeasuringTime.setText("暂无测量记录");
			buavalueLinear.setVisibility(View.GONE);
			buavalueDataXiala.setVisibility(View.GONE);
		}
	}


	/**
	 * Fills the umvalue card from getUmDataUpBean with the same steps as buavalue, but with one
	 * threshold and no gender. A value above 20 is abnormal and 20 or below is normal, so 20 is
	 * normal and 20.5 abnormal.
	 */
	private void onSetUmData(LatestMonitoringData data){
		if (data.getData().getUmDataUpBean() !=null) {
			umvaluelinear.setVisibility(View.GONE);
			umvalueDataXiala.setVisibility(View.VISIBLE);
			umvalueDataXialaImg.setImageResource(R.drawable.double_arrow);
			umvalueMeasurement.setText(""+data.getData().getUmDataUpBean().getAllcount());
			int yccount = data.getData().getUmDataUpBean().getYccount();
			if (yccount > 0) {
				umvalueMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.warning_color));
			} else if (yccount <= 0) {
				umvalueMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}
			umvalueMeasuremen1t.setText("异常次数 "+data.getData().getUmDataUpBean().getYccount());
			umvalueMeasuringTime.setText("上次测量  "+data.getData().getUmDataUpBean().getExamtime());
			umvalueNum.setText(""+data.getData().getUmDataUpBean().getUmvalue());
			double umvalue = Double.parseDouble(data.getData().getUmDataUpBean().getUmvalue());
			if(umvalue>20){
				umvalueNum.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				umvalueText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				umvalueState.setImageResource(R.drawable.abnormal_icon);
			}else if(umvalue<=20){
				umvalueNum.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				umvalueText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				umvalueState.setImageResource(R.drawable.data_circle);
			}
		} else {
            umvalueMeasurement.setText("0");
			umvalueMeasuringTime.setText("暂无测量记录");
			umvaluelinear.setVisibility(View.GONE);
			umvalueDataXiala.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the bkvalue card from getBkDataUpBean with the umvalue steps and a threshold of 0.3.
	 * Example: 0.3 itself is normal, 0.31 is abnormal.
	 */
	private void onSetBkvalueFatData(LatestMonitoringData data){
		if (data.getData().getBkDataUpBean() !=null) {
			bkvalueLinear.setVisibility(View.GONE);
			bkvalueDataXiala.setVisibility(View.VISIBLE);
			bkvalueDataXialaImg.setImageResource(R.drawable.double_arrow);
			bkvalueMeasurement.setText(""+data.getData().getBkDataUpBean().getAllcount());
			int yccount = data.getData().getBkDataUpBean().getYccount();
			if (yccount > 0) {
				bkvalueMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.warning_color));
			} else if (yccount <= 0) {
				bkvalueMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}
			bkvalueMeasuremen1t.setText("异常次数 "+data.getData().getBkDataUpBean().getYccount());
			bkvalueMeasuringTime.setText("上次测量  "+data.getData().getBkDataUpBean().getExamtime());
			bkvalueNum.setText(""+data.getData().getBkDataUpBean().getBkvalue());
			double bkvalue = Double.parseDouble(data.getData().getBkDataUpBean().getBkvalue());
			if (bkvalue>0.3){
            bkvalueNum.setTextColor(context.getResources().getColor(
					R.color.abnormal_color));
			bkvalueText.setTextColor(context.getResources().getColor(
					R.color.abnormal_color));
			bkvalueState.setImageResource(R.drawable.abnormal_icon);
			}else if(bkvalue<=0.3){
				bkvalueNum.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bkvalueText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bkvalueState.setImageResource(R.drawable.data_circle);

			}

		} else {
            bkvalueMeasurement.setText("0");
			bkvalueMeasuringTime.setText("暂无测量记录");
			bkvalueLinear.setVisibility(View.GONE);
			bkvalueDataXiala.setVisibility(View.GONE);
		}
	}


	/**
	 * Fills the blood fat card from getChDataUpBean. The four values tc, tg, ldlc and hdlc are
	 * shown with two decimals through this DecimalFormat. Each mark, though, is decided on the
	 * unformatted string parsed as a double.
	 */
	private void onSetBloodFatData(LatestMonitoringData data){
		DecimalFormat df = new DecimalFormat("0.00");
		if (data.getData().getChDataUpBean() !=null) {
			bloodFatLinear.setVisibility(View.GONE);
			bloodFatDataXiala.setVisibility(View.VISIBLE);
			bloodFatDataXialaImg.setImageResource(R.drawable.double_arrow);
			bloodFatMeasurement.setText(""+data.getData().getChDataUpBean().getAllcount());
			int yccount = data.getData().getChDataUpBean().getYccount();
			if (yccount > 0) {
				bloodFatMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.warning_color));
			} else if (yccount <= 0) {
				bloodFatMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}
			bloodFatMeasuremen1t.setText("异常次数 "+data.getData().getChDataUpBean().getYccount());
			bloodFatMeasuringTime.setText("上次测量  "+data.getData().getChDataUpBean().getExamtime());
			// Each value is turned into a string with ""+ and parsed as a float before formatting,
			// so 4.5 shows as 4.50. A null value becomes the text null, which parseFloat rejects
			// with an exception.
			String tc = df.format(Float.parseFloat(""+data.getData().getChDataUpBean().getTc()));
			tcNum.setText(tc);
			String tg = df.format(Float.parseFloat(""+data.getData().getChDataUpBean().getTg()));
			tgNum.setText(tg);
			String ldlc = df.format(Float.parseFloat(""+data.getData().getChDataUpBean().getLdlc()));
			ldlcNum.setText(ldlc);
			String hdlc = df.format(Float.parseFloat(""+data.getData().getChDataUpBean().getHdlc()));
			hdlcNum.setText(hdlc);
			double tc1 = Double.parseDouble(data.getData().getChDataUpBean().getTc());
			//           总胆固醇TC：2.8-5.17 正常
			if(tc1 > 5.17|| tc1 < 2.8){
				tcText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				tcNum.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				tcState.setImageResource(R.drawable.abnormal_icon);
			}else if(tc1>=2.8&& tc1<=5.17) {
				tcText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				tcNum.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				tcState.setImageResource(R.drawable.data_circle);

			}

			//	 		甘油三脂(TG)：0.56-1.7 正常
			double tg1 = Double.parseDouble(data.getData().getChDataUpBean().getTg());

			// Same pattern for tg: 1.7 and 0.56 are normal, while 1.71 and 0.5 are abnormal.
			if(tg1 < 0.56||tg1 > 1.7){
				tgText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				tgNum.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				tgState.setImageResource(R.drawable.abnormal_icon);
			}else if(tg1>=0.56&&tg1<=1.7) {
				tgText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				tgNum.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				tgState.setImageResource(R.drawable.data_circle);

			}

			double hdlc1 = Double.parseDouble(data.getData().getChDataUpBean().getHdlc());
			// hdlc has only a lower bound. Anything below 1.04, such as 1.0, is abnormal, and
			// every value from 1.04 up is normal however high it is.
			if(hdlc1<1.04){
				hdlcText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				hdlcNum.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				hdlcState.setImageResource(R.drawable.abnormal_icon);
			}else if (hdlc1>=1.04){
				hdlcText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				hdlcNum.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				hdlcState.setImageResource(R.drawable.data_circle);
			}

			double ldlc1 = Double.parseDouble(data.getData().getChDataUpBean().getLdlc());
			// ldlc has only an upper bound. Above 3.36 is abnormal, and any value up to 3.36,
			// including very low ones, is normal.
			if(ldlc1>3.36){
				ldlcText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				ldlcNum.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				ldlcState.setImageResource(R.drawable.abnormal_icon);
			}else if (ldlc1<=3.36){
				ldlcText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				ldlcNum.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				ldlcState.setImageResource(R.drawable.data_circle);
			}


		} else {
            bloodFatMeasurement.setText("0");
			bloodFatMeasuringTime.setText("暂无测量记录");
			bloodFatLinear.setVisibility(View.GONE);
			bloodFatDataXiala.setVisibility(View.GONE);
		}
	}
	/**
	 * Fills the blood sugar card from getGluDataUpBean with the same steps as the other cards. Its
	 * detail section is bloodSugarInfo, and the value goes to bloodSugarLevels.
	 */
	private void onSetGluData(LatestMonitoringData data){
		if (data.getData().getGluDataUpBean() !=null) {
			bloodSugarInfo.setVisibility(View.GONE);
			gluDataXiala.setVisibility(View.VISIBLE);
			gluDataXialaImg.setImageResource(R.drawable.double_arrow);
			gluMeasurement.setText(""+data.getData().getGluDataUpBean().getAllcount());
			int yccount = data.getData().getGluDataUpBean().getYccount();
			if (yccount > 0) {
				gluMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.warning_color));
			} else if (yccount <= 0) {
				gluMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}
			gluMeasuremen1t.setText("异常次数 "+data.getData().getGluDataUpBean().getYccount());
			bloodSugarMeasuringTime.setText("上次测量  "+data.getData().getGluDataUpBean().getExamtime());
			bloodSugarLevels.setText(""+data.getData().getGluDataUpBean().getGl());


			//   大于11.1异常  小于3.9异常
			double  gl = Double.parseDouble(data.getData().getGluDataUpBean().getGl());
			// 11.1 and 3.9 themselves are normal, while 11.2 and 3.8 are abnormal.
			if(gl > 11.1||gl < 3.9){
				bloodSugarLevels.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bloodSugarText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bloodSugarState.setImageResource(R.drawable.abnormal_icon);
			}else if(gl<=11.1&&gl>=3.9){
				bloodSugarLevels.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bloodSugarText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bloodSugarState.setImageResource(R.drawable.data_circle);
			}

		} else {
            gluMeasurement.setText("0");
			bloodSugarMeasuringTime.setText("暂无测量记录");
			bloodSugarInfo.setVisibility(View.GONE);
			gluDataXiala.setVisibility(View.GONE);
		}
	}
	//血压数据
	private void onSetBpData(LatestMonitoringData data){
		// Fills the blood pressure card. Unlike most cards, the systolic and diastolic values are
		// marked in three bands, and each of the three mark views also gets a background drawable
		// besides the text colours.
		if (data.getData().getBpDataUpBean() !=null) {
			bpLinData.setVisibility(View.GONE);
			bpDataXiala.setVisibility(View.VISIBLE);
			bpDataXialaImg.setImageResource(R.drawable.double_arrow);
			// The red and gray backgrounds are loaded once and reused for every mark set below.
			// The critical background is loaded only when a value falls in the middle band.
			Drawable abnormalBg = context.getResources().getDrawable(R.drawable.data_red_bg);
			Drawable normalBg = context.getResources().getDrawable(R.drawable.data_gray_bg);
			bloodMeasurement.setText(""+data.getData().getBpDataUpBean().getAllcount());
			bloodAbnormal.setText("异常次数 "+data.getData().getBpDataUpBean().getYccount());
			if (data.getData().getBpDataUpBean().getYccount() > 0) {
				bloodAbnormal.setTextColor(context.getResources().getColor(
						R.color.warning_color));
			} else {
				bloodAbnormal.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}
			bloodAbnormalMeasuringTime.setText("上次测量  "+data.getData().getBpDataUpBean().getExamtime());
			// highpressure, lowpressure and pulserate are written to their views as received,
			// before any parsing.
			String highpressure = data.getData().getBpDataUpBean().getHighpressure();
			String lowpressure = data.getData().getBpDataUpBean().getLowpressure();
			String pulserate = data.getData().getBpDataUpBean().getPulserate();

			bpShortData.setText(lowpressure);
			bpHightData.setText(highpressure);
			// Systolic bands below: 85 or 145 gives red colours, the red mark and abnormal_icon;
			// 110 gives normal colours, the gray mark and data_circle; 125 gives warning colours
			// with the critical mark. In that middle band only the colours and mark background are
			// set.
			pulseFrequencyData.setText(pulserate);

			//		收缩压：小于90/大于139 异常
			//		        90-119 正常
			//		        120-139 临界
			if (Double.parseDouble(highpressure)<90||Double.parseDouble(highpressure)>139){
				bpHightData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bpHightMark.setBackgroundDrawable(abnormalBg);
				bpHightState.setImageResource(R.drawable.abnormal_icon);
				bpHightText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
			}else if (Double.parseDouble(highpressure)>=90&&Double.parseDouble(highpressure)<=119){
				bpHightData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bpHightMark.setBackgroundDrawable(normalBg);
				bpHightState.setImageResource(R.drawable.data_circle);
				bpHightText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}else if (Double.parseDouble(highpressure)>119&&Double.parseDouble(highpressure)<=139){
				bpHightData.setTextColor(context.getResources().getColor(
						R.color.warning_color));
				bpHightText.setTextColor(context.getResources().getColor(
						R.color.warning_color));
				Drawable criticalBg = context.getResources().getDrawable(R.drawable.data_critical_bg);
				bpHightMark.setBackgroundDrawable(criticalBg);
			}

			//		舒张压：小于60/大于89 异常
			//		        60-79 正常
			//		        80-89 临界
			if (Double.parseDouble(lowpressure)<60||Double.parseDouble(lowpressure)>89){
				// Diastolic bands: 55 or 95 is abnormal, 70 normal, and 85 gets warning colours
				// with the critical mark. The middle band sets no state icon here either.
				bpShortData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bpShortText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bpShortState.setImageResource(R.drawable.abnormal_icon);
				bpShortMark.setBackgroundDrawable(abnormalBg);
			}else if (Double.parseDouble(lowpressure)>=60&&Double.parseDouble(lowpressure)<=79){
				bpShortData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bpShortText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bpShortState.setImageResource(R.drawable.data_circle);
				bpShortMark.setBackgroundDrawable(normalBg);
			}else if (Double.parseDouble(lowpressure)>=80&&Double.parseDouble(lowpressure)<=89){
				bpShortData.setTextColor(context.getResources().getColor(
						R.color.warning_color));
				bpShortText.setTextColor(context.getResources().getColor(
						R.color.warning_color));
				Drawable criticalBg = context.getResources().getDrawable(R.drawable.data_critical_bg);
				bpShortMark.setBackgroundDrawable(criticalBg);
			}
			//		脉率：小于60/大于100 异常
			if (pulserate!=null){
				// The pulse row is marked only when pulserate is present, and a null value leaves
				// its previous look. 60 to 100 inclusive is normal, so 58 and 101 are abnormal.
				if (Double.parseDouble(pulserate)>100||Double.parseDouble(pulserate)<60){
					pulseFrequencyText.setTextColor(context.getResources().getColor(
							R.color.abnormal_color));
					pulseFrequencyData.setTextColor(context.getResources().getColor(
							R.color.abnormal_color));
					pulseFrequencyMark.setBackgroundDrawable(abnormalBg);
					pulseFrequencyState.setImageResource(R.drawable.abnormal_icon);
				}else if (Double.parseDouble(pulserate)<=100&&Double.parseDouble(pulserate)>=60){
					pulseFrequencyText.setTextColor(context.getResources().getColor(
							R.color.data_report_text));
					pulseFrequencyData.setTextColor(context.getResources().getColor(
							R.color.data_report_text));
					pulseFrequencyMark.setBackgroundDrawable(normalBg);
					pulseFrequencyState.setImageResource(R.drawable.data_circle);
				}
			}

		} else {
            // Without a record, only the count, visibility and time text change.
            bloodMeasurement.setText("0");
			bpLinData.setVisibility(View.GONE);
			bpDataXiala.setVisibility(View.GONE);
			bloodAbnormalMeasuringTime.setText("暂无测量记录");
		}
	}

	/**
	 * Fills the temperature card from getTeDataUpBean. Here the yccount test is >= 1, which for an
	 * int count picks the same cases as > 0 in the other cards.
	 */
	private void onSetTempData(LatestMonitoringData data){
		if (data.getData().getTeDataUpBean() !=null) {
			temperatureMeasuringLin.setVisibility(View.GONE);
			temperatureDataXiala.setVisibility(View.VISIBLE);
			temperatureDataXialaImg.setImageResource(R.drawable.double_arrow);
			temperatureMeasuringTime.setText("上次测量 "+data.getData().getTeDataUpBean().getExamtime());
			temperatureMeasurement.setText(""+data.getData().getTeDataUpBean().getAllcount());
			temperatureAbnormal.setText("异常次数  "+data.getData().getTeDataUpBean().getYccount());
			if (data.getData().getTeDataUpBean().getYccount() >= 1) {

				temperatureAbnormal.setTextColor(context.getResources().getColor(
						R.color.warning_color));
			} else if (data.getData().getTeDataUpBean().getYccount() < 1) {

				temperatureAbnormal.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}

			// Normal is 36.1 to 37.0 inclusive, so 36.5 is normal while 37.2 and 35.9 are
			// abnormal. The reading is written to its view only at the end, after the colouring.
			String temperaturevalue = data.getData().getTeDataUpBean().getTemperaturevalue();

			if (Double.parseDouble(temperaturevalue)<36.1||Double.parseDouble(temperaturevalue)>37.0){
				temperatureFrequencyData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				temperatureFrequencyText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				temperatureFrequencyState.setImageResource(R.drawable.abnormal_icon);
			}else if (Double.parseDouble(temperaturevalue)>=36.1&&Double.parseDouble(temperaturevalue)<=37.0){
				temperatureFrequencyData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				temperatureFrequencyText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				temperatureFrequencyState.setImageResource(R.drawable.data_circle);
			}
			temperatureFrequencyData.setText(temperaturevalue);
		} else {
            temperatureMeasurement.setText("0");
			temperatureMeasuringLin.setVisibility(View.GONE);
			temperatureDataXiala.setVisibility(View.GONE);
			temperatureMeasuringTime.setText("暂无测量记录");
		}
	}
	/**
	 * Fills the blood oxygen card, which marks two values. pulserate must lie in 60 to 100 and
	 * spo2 in 95 to 100, both inclusive. Example: spo2 94 is abnormal, 98 normal; pulse 55 is
	 * abnormal.
	 */
	private void onSetBloodOxygenData(LatestMonitoringData data){
		if (data.getData().getOxDataUpBean() !=null) {
			bloodOxygenLinear.setVisibility(View.GONE);
			bloodOxygenDataXiala.setVisibility(View.VISIBLE);
			bloodOxygenDataXialaImg.setImageResource(R.drawable.double_arrow);
			bloodOxygenMeasurement.setText(""+data.getData().getOxDataUpBean().getAllcount());
			bloodOxygenMeasuringTime.setText("上次测量  "+data.getData().getOxDataUpBean().getExamtime());
			bloodOxygenMeasuremen1t.setText("异常次数 "+data.getData().getOxDataUpBean().getYccount());
			if (data.getData().getOxDataUpBean().getYccount() >= 1) {
				bloodOxygenMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.warning_color));
			} else if (data.getData().getOxDataUpBean().getYccount() < 1) {
				bloodOxygenMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}
			String spo2 = data.getData().getOxDataUpBean().getSpo2();
			bloodOxygenNum.setText(spo2);
			String pulserate = data.getData().getOxDataUpBean().getPulserate();
			spoPulseFrequencyNum.setText(pulserate);

			//			     脉率：
			//			                异常     小于60/大于100=异常
			if (Double.parseDouble(pulserate)>100||Double.parseDouble(pulserate)<60){
				spoPulseFrequencyNum.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				spoPulseFrequencyText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				spoPulseFrequencyState.setImageResource(R.drawable.abnormal_icon);
			}else if (Double.parseDouble(pulserate)<=100&&Double.parseDouble(pulserate)>=60){
				spoPulseFrequencyNum.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				spoPulseFrequencyText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				spoPulseFrequencyState.setImageResource(R.drawable.data_circle);
			}

			//		     血氧
			//		                异常     大于100/小于95=异常
			if (Double.parseDouble(spo2)>100||Double.parseDouble(spo2)<95){
				bloodOxygenNum.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bloodOxygenText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bloodOxygenState.setImageResource(R.drawable.abnormal_icon);
			}else if (Double.parseDouble(spo2)<=100&&Double.parseDouble(spo2)>=95){
				bloodOxygenNum.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bloodOxygenText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bloodOxygenState.setImageResource(R.drawable.data_circle);
			}
		} else {
            bloodOxygenMeasurement.setText("0");
			bloodOxygenLinear.setVisibility(View.GONE);
			bloodOxygenDataXiala.setVisibility(View.GONE);
			bloodOxygenMeasuringTime.setText("暂无测量数据");

		}
	}

	/**
	 * Fills the ECG card. hr is both the shown result and the marked value, normal from 60 to 100
	 * inclusive, so 110 is abnormal and 72 normal.
	 */
	private void onSetEcgData(LatestMonitoringData data){
		if (data.getData().getEcDataUpBean() !=null) {
			ecgLin.setVisibility(View.GONE);
			ecgDataXiala.setVisibility(View.VISIBLE);
			ecgDataXialaImg.setImageResource(R.drawable.double_arrow);
			ecgMeasurement.setText(""+data.getData().getEcDataUpBean().getAllcount());
			ecgMeasuremen1t.setText("异常次数 "+data.getData().getEcDataUpBean().getYccount());
			ecgMeasuringTime.setText("上次测量  "+data.getData().getEcDataUpBean().getExamtime());
			if (data.getData().getEcDataUpBean().getYccount()>= 1) {
				ecgMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.warning_color));
			} else if (data.getData().getEcDataUpBean().getYccount() < 1) {
				ecgMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}
			ecgMeasuringTime.setText("上次测量  "+data.getData().getEcDataUpBean().getExamtime());

			ecgMeasuredResults.setText(data.getData().getEcDataUpBean().getHr());

			String hr = data.getData().getEcDataUpBean().getHr();

			//			   心电结果
			//			                异常     大于100/小于60=异常
			if (Double.parseDouble(hr)>100||Double.parseDouble(hr)<60){
				ecgMeasuredResults.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				ecgText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				ecgState.setImageResource(R.drawable.abnormal_icon);
			}else if (Double.parseDouble(hr)<=100&&Double.parseDouble(hr)>=60){
				ecgMeasuredResults.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				ecgText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				ecgState.setImageResource(R.drawable.data_circle);
			}
		} else {
            ecgMeasurement.setText("0");
			ecgMeasuringTime.setText("暂无测量记录");
			ecgLin.setVisibility(View.GONE);
			ecgDataXiala.setVisibility(View.GONE);
		}
	}
	/** A body value of the record as a number: a missing or unreadable one is NaN, which no range below marks. */
	private static double bodyValue(String value) {
		// Passes NaN to MainPageFrNew.convertToDouble as the fallback. With NaN every comparison
		// is false. A NaN BMI fails both the abnormal test and the normal test, so the BMI row
		// keeps its earlier look. Any of these body checks behaves the same way.
		return MainPageFrNew.convertToDouble(value, Double.NaN);
	}

	/**
	 * Fills the body card from getBoDataUpBean. Every value is written as received. ffm
	 * (axWeight), BMI, weight, bone, visceral fat, protein, water, fat rate and muscle value are
	 * then marked. bmr, muscle weight, water weight, calories, fat weight and body age are only
	 * shown.
	 */
	private void onSetBodyData(LatestMonitoringData data){
		if (data.getData().getBoDataUpBean() !=null) {
			bodyLin.setVisibility(View.GONE);
			bodyDataXiala.setVisibility(View.VISIBLE);
			bodyDataXialaImg.setImageResource(R.drawable.double_arrow);
			bodyMeasuringTime.setText("上次测量  "+data.getData().getBoDataUpBean().getExamtime());
			bodyMeasurement.setText(""+data.getData().getBoDataUpBean().getAllcount());
			bodyMeasuremen1t.setText("异常次数 "+data.getData().getBoDataUpBean().getYccount());
			if (data.getData().getBoDataUpBean().getYccount() >= 1) {
				bodyMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.warning_color));
			} else if (data.getData().getBoDataUpBean().getYccount() < 1) {
				bodyMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}
			// A null fatweight shows as empty text; otherwise its toString result is shown.
			if (data.getData().getBoDataUpBean().getFatweight()==null){
				bodyFatData.setText("");
			}else if (data.getData().getBoDataUpBean().getFatweight()!=null) {
				bodyFatData.setText(data.getData().getBoDataUpBean().getFatweight().toString());

			}
			String bmrvalue = data.getData().getBoDataUpBean().getBmrvalue();
			bmrData.setText(bmrvalue);

			String muscleweight = data.getData().getBoDataUpBean().getMuscleweight();
			muscleData.setText(muscleweight);
			String bmivalue = data.getData().getBoDataUpBean().getBmivalue();
			bmiData.setText(bmivalue);
			String weight = data.getData().getBoDataUpBean().getWeight();
			weightData.setText(weight);
			String waterweight = data.getData().getBoDataUpBean().getWaterweight();
			waterData.setText(waterweight);
			String bonesValue = data.getData().getBoDataUpBean().getBonesValue();
			boneData.setText(bonesValue);
			String visceralfat = data.getData().getBoDataUpBean().getVisceralfat();
			internalFatData.setText(visceralfat);
			String KcalValue = data.getData().getBoDataUpBean().getKcalValue();

			caloriesData.setText(KcalValue);
			String proteinValue = data.getData().getBoDataUpBean().getProteinValue();
			proteinData.setText(proteinValue);
			String waterValue = data.getData().getBoDataUpBean().getWaterValue();
			moistureData.setText(waterValue);
			String fatValue = data.getData().getBoDataUpBean().getFatValue();
			bodyFatRateData.setText(fatValue);
			// The ffm mark uses the parsed axWeight, while the text is set afterwards from the raw
			// string. Example: 45 lies in 41.6 to 50.8 and is normal, and 52 is abnormal.
			double axWeight = bodyValue(data.getData().getBoDataUpBean().getAxWeight());
			//			  去脂体重：41.6到50.8 正常
			if (axWeight>=41.6&&axWeight<=50.8){
				ffmData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				ffmState.setImageResource(R.drawable.data_circle);
				ffmText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}else  if (axWeight<41.6||axWeight>50.8){
				ffmData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				ffmState.setImageResource(R.drawable.abnormal_icon);
				ffmText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
			}
			ffmData.setText(data.getData().getBoDataUpBean().getAxWeight());
			String muscleValue = data.getData().getBoDataUpBean().getMuscleValue();

			muscleValueData.setText(muscleValue);

			physicalAgeData.setText(data.getData().getBoDataUpBean().getBodyAge());

			//		        BMI：小于等于18.4 或 大于等于24 异常
			if (bodyValue(bmivalue)<=18.4||bodyValue(bmivalue)>=24.0){
				// 18.4 and 24.0 themselves are abnormal. Only values strictly between them, such
				// as 22.0, are normal.
				bmiData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bmiState.setImageResource(R.drawable.abnormal_icon);
				bmiText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
			}else  if (bodyValue(bmivalue)>18.4&&bodyValue(bmivalue)<24.0){
				bmiData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bmiState.setImageResource(R.drawable.data_circle);
				bmiText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}
			// Standard weight is the Tools.getHight value minus 105, with a 10% band either side,
			// computed whatever the gender. Example: 170 gives 65, so 58.5 to 71.5 is normal and
			// 72 is abnormal. The bounds stay in the femaleStandard fields until the next body
			// update.
			double standardWeight = Tools.getHight(context) - 105;
			femaleStandardMax = standardWeight + standardWeight * 0.1;
			femaleStandardMin = standardWeight - standardWeight * 0.1;
			Log.e("tag","femaleStandardMax------------"+femaleStandardMax);
			Log.e("tag","femaleStandardMin------------"+femaleStandardMin);



			//			体重：标准体重(身高-105)上下10%以内为正常
			if (bodyValue(weight)>femaleStandardMax||bodyValue(weight)<femaleStandardMin){
				weightData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				weightText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				weightState.setImageResource(R.drawable.abnormal_icon);
			}else if (bodyValue(weight)<=femaleStandardMax&&bodyValue(weight)>=femaleStandardMin){
				weightData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				weightText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				weightState.setImageResource(R.drawable.data_circle);
			}
			Log.e("tag","gender========q===="+gender);
			//			骨骼：异常   女  小于1.7
			//			                    大于等于3.2
			if ( gender==2&&bodyValue(bonesValue)<1.7||gender==2&&bodyValue(bonesValue)>=3.2){
				// && binds tighter than ||, so each condition reads as (gender 2 and low) or
				// (gender 2 and high). The female and male bone checks are separate if statements
				// guarded by gender, so at most one applies. Example: gender 2 with 1.5 is
				// abnormal, and gender 1 with 3.0 is normal.
				boneData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				boneText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				boneState.setImageResource(R.drawable.abnormal_icon);
			}else if (gender==2&&bodyValue(bonesValue)>=1.7&&gender==2&&bodyValue(bonesValue)<3.2){
				boneData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				boneText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				boneState.setImageResource(R.drawable.data_circle);
			}
			//			骨骼：异常   男小于等于2.3
			//			                    大于等于4.1
			if (gender==1&&bodyValue(bonesValue)<=2.3||gender==1&&bodyValue(bonesValue)>=4.1){
				// For gender 1, 2.3 and 4.1 are themselves abnormal, and only values strictly
				// between them are normal.
				boneData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				boneText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				boneState.setImageResource(R.drawable.abnormal_icon);
			}else if (gender==1&&bodyValue(bonesValue)>2.3&&gender==1&&bodyValue(bonesValue)<4.1){
				boneData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				boneText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				boneState.setImageResource(R.drawable.data_circle);
			}

			//		内脏脂肪：异常小于1
			//		                   大于9
			if (bodyValue(visceralfat)<1.0||bodyValue(visceralfat)>9.0){
				// No gender check here. 1 and 9 are normal, while 0.5 and 10 are abnormal.
				internalFatData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				internalFatText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				internalFatState.setImageResource(R.drawable.abnormal_icon);
			}else if (bodyValue(visceralfat)>=1.0&&bodyValue(visceralfat)<=9.0){
				internalFatData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				internalFatText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				internalFatState.setImageResource(R.drawable.data_circle);
			}

			//	 		蛋白质：异常  小于等于15
			//	 		                   大于等于21
			if (bodyValue(proteinValue)<=15||bodyValue(proteinValue)>=21){
				// Both 15 and 21 count as abnormal, and 18 is normal.
				proteinData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				proteinText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				proteinState.setImageResource(R.drawable.abnormal_icon);
			}else if (bodyValue(proteinValue)>15&&bodyValue(proteinValue)<21){
				proteinData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				proteinText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				proteinState.setImageResource(R.drawable.data_circle);
			}
			Log.e("tag","gender-======="+gender);
			//				   水分：异常   女   大于等于53
			//					                    小于等于48
			if (gender==2&&bodyValue(waterValue)>=53||gender==2&&bodyValue(waterValue)<=48){
				// For gender 2 the normal band is open at both ends: 48 and 53 are abnormal, 50 is
				// normal. Gender 1 is checked next against 52.2 and 57.1 in the same way.
				moistureData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				moistureText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				moistureState.setImageResource(R.drawable.abnormal_icon);
			}else if (gender==2&&bodyValue(waterValue)<53&&gender==2&&bodyValue(waterValue)>48){
				moistureData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				moistureText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				moistureState.setImageResource(R.drawable.data_circle);
			}
			//			   水分：异常   男   大于等于57.1
			//					                     小于等于52.2
			if (gender==1&&bodyValue(waterValue)>=57.1||gender==1&&bodyValue(waterValue)<=52.2){
				moistureData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				moistureText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				moistureState.setImageResource(R.drawable.abnormal_icon);
			}else if (gender==1&&bodyValue(waterValue)<57.1&&gender==1&&bodyValue(waterValue)>52.2){
				moistureData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				moistureText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				moistureState.setImageResource(R.drawable.data_circle);
			}
			//			      体脂肪率   异常  女
			//							小于等于17.9
			//							大于等于28.1
			if (gender==2&&bodyValue(fatValue)<=17.9||gender==2&&bodyValue(fatValue)>=28.1){
				// Gender 2: 17.9 and 28.1 are abnormal, and 22 is normal. The gender 1 check below
				// uses closed bounds, so 10 and 20 are normal there.
				bodyFatRateData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bodyFatRateText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bodyFatRateState.setImageResource(R.drawable.abnormal_icon);
			}else if (gender==2&&bodyValue(fatValue)>17.9&&gender==2&&bodyValue(fatValue)<28.1){
				bodyFatRateData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bodyFatRateText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bodyFatRateState.setImageResource(R.drawable.data_circle);
			}
			//			      体脂肪率   异常  男
			//									小于10
			//									大于20
			if (gender==1&&bodyValue(fatValue)<10||gender==1&&bodyValue(fatValue)>20){
				bodyFatRateData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bodyFatRateText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bodyFatRateState.setImageResource(R.drawable.abnormal_icon);
			}else if (gender==1&&bodyValue(fatValue)>=10&&gender==1&&bodyValue(fatValue)<=20){
				bodyFatRateData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bodyFatRateText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bodyFatRateState.setImageResource(R.drawable.data_circle);
			}
			//	         肌肉值      女  异常：小于等于24.9
			//	                                    大于等于30.1
			if (gender==2&&bodyValue(muscleValue)<=24.9||gender==2&&bodyValue(muscleValue)>=30.1){
				// Gender 2 is normal strictly between 24.9 and 30.1. Gender 1 below uses 30.9 and
				// 39.1 the same way, so 35 is normal for gender 1 but abnormal for gender 2.
				muscleValueData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				muscleValueText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				muscleValueState.setImageResource(R.drawable.abnormal_icon);
			}else if (gender==2&&bodyValue(muscleValue)>24.9&&gender==2&&bodyValue(muscleValue)<30.1){
				muscleValueData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				muscleValueText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				muscleValueState.setImageResource(R.drawable.data_circle);
			}
			//			        肌肉值      男  异常：小于等于30.9
			//								              大于等于39.1
			if (gender==1&&bodyValue(muscleValue)<=30.9||gender==1&&bodyValue(muscleValue)>=39.1){
				muscleValueData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				muscleValueText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				muscleValueState.setImageResource(R.drawable.abnormal_icon);
			}else if (gender==1&&bodyValue(muscleValue)>30.9&&gender==1&&bodyValue(muscleValue)<39.1){
				muscleValueData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				muscleValueText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				muscleValueState.setImageResource(R.drawable.data_circle);
			}



		} else {
            bodyMeasurement.setText("0");
			bodyLin.setVisibility(View.GONE);
			bodyDataXiala.setVisibility(View.GONE);
			bodyMeasuringTime.setText("暂无测量记录");
		}
	}
	/**
	 * Fills the urine card from getUrDataUpBean. Of its eleven items, eight may have a level
	 * appended to their text, nine are marked by whether their final text is exactly "-", and two,
	 * ph and sg, are marked by numeric range.
	 */
	private void onSetUrineData(LatestMonitoringData data){
		if (data.getData().getUrDataUpBean() !=null) {
			urineLin.setVisibility(View.GONE);
			urineDataXiala.setVisibility(View.VISIBLE);
			urineDataXialaImg.setImageResource(R.drawable.double_arrow);
			urineMeasurement.setText(""+data.getData().getUrDataUpBean().getAllcount());
			urineMeasuremen1t.setText("异常次数 "+data.getData().getUrDataUpBean().getYccount());
			if (data.getData().getUrDataUpBean().getYccount() >= 1) {
				urineMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.warning_color));
			} else if (data.getData().getUrDataUpBean().getYccount() < 1) {
				urineMeasuremen1t.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
			}
			urineMeasuringTime.setText("上次测量  "+data.getData().getUrDataUpBean().getExamtime());
			// 等级大于等于2时在数值后附加等级
			String vc = data.getData().getUrDataUpBean().getVc();
			// The level is parsed as an int only when present, and a non-numeric level throws.
			// Example: vc "+" with level "2" becomes "+2", with level "1" stays "+", and with no
			// level also stays "+".
			if (data.getData().getUrDataUpBean().getVclevel() != null) {
				String vclevel = data.getData().getUrDataUpBean().getVclevel();
				int tempVclevel = Integer.parseInt(vclevel);
				if (tempVclevel >= 2) {
					vc = data.getData().getUrDataUpBean().getVc() + data.getData().getUrDataUpBean().getVclevel();
				}
			}

			vcData.setText(vc);

			String leu = data.getData().getUrDataUpBean().getLeu();
			if (data.getData().getUrDataUpBean().getLeulevel() != null) {
				String leulevel = data.getData().getUrDataUpBean().getLeulevel();
				int tempLeulevel = Integer.parseInt(leulevel);
				if (tempLeulevel >= 2) {
					leu = data.getData().getUrDataUpBean().getLeu() + data.getData().getUrDataUpBean().getLeulevel();
				}

			}
			hemamebaData.setText(leu);

			String ket = data.getData().getUrDataUpBean().getKet();
			if (data.getData().getUrDataUpBean().getKetlevel() != null) {
				String ketlevel = data.getData().getUrDataUpBean().getKetlevel();
				int tempKetlevel = Integer.parseInt(ketlevel);
				if (tempKetlevel >= 2) {
					ket = data.getData().getUrDataUpBean().getKet() + data.getData().getUrDataUpBean().getKetlevel();

				}
			}
			urineKetoneData.setText(ket);

			String ery = data.getData().getUrDataUpBean().getEry();
			if (data.getData().getUrDataUpBean().getErylevel() != null) {
				String erylevel = data.getData().getUrDataUpBean().getErylevel();
				int tempErylevel = Integer.parseInt(erylevel);
				if (tempErylevel >= 2) {
					ery = data.getData().getUrDataUpBean().getEry() + data.getData().getUrDataUpBean().getErylevel();
				}
			}
			occultBloodData.setText(ery);

			String ubc = data.getData().getUrDataUpBean().getUbc();
			if (data.getData().getUrDataUpBean().getUbclevel() != null) {
				String ubclevel = data.getData().getUrDataUpBean().getUbclevel();
				int tempUbclevel = Integer.parseInt(ubclevel);
				if (tempUbclevel >= 2) {
					ubc = data.getData().getUrDataUpBean().getUbc() + data.getData().getUrDataUpBean().getUbclevel();
				}
			}
			urobilinogenData.setText(ubc);

			String glu = data.getData().getUrDataUpBean().getGlu();
			if (data.getData().getUrDataUpBean().getGlulevel() != null) {
				String glulevel = data.getData().getUrDataUpBean().getGlulevel();
				int tempGlulevel = Integer.parseInt(glulevel);
				if (tempGlulevel >= 2) {
					glu = data.getData().getUrDataUpBean().getGlu() + data.getData().getUrDataUpBean().getGlulevel();
				}
			}
			ugluData.setText(glu);

			String pro = data.getData().getUrDataUpBean().getPro();
			if (data.getData().getUrDataUpBean().getProlevel() != null) {
				String prolevel = data.getData().getUrDataUpBean().getProlevel();
				int tempProlevel = Integer.parseInt(prolevel);
				if (tempProlevel >= 2) {
					pro = data.getData().getUrDataUpBean().getPro() + data.getData().getUrDataUpBean().getProlevel();
				}
			}
			proData.setText(pro);
			// ph, ubil and sg are shown as received, with no level step.
			String ph = data.getData().getUrDataUpBean().getPh();
			phData.setText(ph);

			String ubil = data.getData().getUrDataUpBean().getUbil();
			bilirubinData.setText(ubil);

			String sg = data.getData().getUrDataUpBean().getSg();
			sgData.setText(sg);

			String nit = data.getData().getUrDataUpBean().getNit();
			if (data.getData().getUrDataUpBean().getNitlevel() != null) {
				String nitlevel = data.getData().getUrDataUpBean().getNitlevel();
				int tempNitlevel = Integer.parseInt(nitlevel);
				if (tempNitlevel >= 2) {
					nit = data.getData().getUrDataUpBean().getNit() + data.getData().getUrDataUpBean().getNitlevel();
				}
			}
			nitriteData.setText(nit);

			// sg 1.01 and 1.03 are normal, while 1.005 and 1.035 are abnormal. Below, ph from 4.5
			// to 8.0 inclusive is normal, so 8.5 is abnormal.
			if (Double.parseDouble(sg)<1.01||Double.parseDouble(sg)>1.03){
				sgData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				sgText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				sgState.setImageResource(R.drawable.abnormal_icon);
			}else if (Double.parseDouble(sg)>=1.01&&Double.parseDouble(sg)<=1.03){
				sgData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				sgText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				sgState.setImageResource(R.drawable.data_circle);
			}

			if (Double.parseDouble(ph)<4.5||Double.parseDouble(ph)>8.0){
				phData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				phText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				phState.setImageResource(R.drawable.abnormal_icon);
			}else if (Double.parseDouble(ph)>=4.5&&Double.parseDouble(ph)<=8.0){
				phData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				phText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				phState.setImageResource(R.drawable.data_circle);
			}


			// 定性结果为"-"(阴性)时正常，否则异常
			if (!vc.equals("-")){
				// These tests run on the text after the level step, so only a plain "-" is normal.
				// A "-" with level 2 would read "-2" and be marked abnormal, and "+" is abnormal
				// too. A null item text throws at equals.
				vcData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				vcText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				vcState.setImageResource(R.drawable.abnormal_icon);
			}
			if (vc.equals("-")){
				vcData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				vcText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				vcState.setImageResource(R.drawable.data_circle);
			}
			if (!leu.equals("-")){
				hemamebaData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				hemamebaText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				hemamebaState.setImageResource(R.drawable.abnormal_icon);

			}else if (leu.equals("-")){
				hemamebaData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				hemamebaText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				hemamebaState.setImageResource(R.drawable.data_circle);
			}
			if (!ket.equals("-")){
				urineKetoneData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				urineKetoneText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				urineKetoneState.setImageResource(R.drawable.abnormal_icon);
			}else if (ket.equals("-")){
				urineKetoneData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				urineKetoneText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				urineKetoneState.setImageResource(R.drawable.data_circle);
			}
			if (!ery.equals("-")){
				occultBloodData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				occultBloodText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				occultBloodState.setImageResource(R.drawable.abnormal_icon);
			}else if (ery.equals("-")){
				occultBloodData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				occultBloodText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				occultBloodState.setImageResource(R.drawable.data_circle);
			}
			if (!ubc.equals("-")){
				urobilinogenData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				urobilinogenText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				urobilinogenState.setImageResource(R.drawable.abnormal_icon);
			}else if (ubc.equals("-")){
				urobilinogenData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				urobilinogenText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				urobilinogenState.setImageResource(R.drawable.data_circle);
			}
			if (!glu.equals("-")){
				ugluData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				ugluText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				ugluState.setImageResource(R.drawable.abnormal_icon);
			}else if (glu.equals("-")){
				ugluData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				ugluText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				ugluState.setImageResource(R.drawable.data_circle);
			}
			if (!pro.equals("-")){
				proData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				proText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				proState.setImageResource(R.drawable.abnormal_icon);
			}else if (pro.equals("-")){
				proData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				proText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				proState.setImageResource(R.drawable.data_circle);
			}
			if (!ubil.equals("-")){
				bilirubinData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bilirubinText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				bilirubinState.setImageResource(R.drawable.abnormal_icon);
			}else if (ubil.equals("-")){
				bilirubinData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bilirubinText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				bilirubinState.setImageResource(R.drawable.data_circle);
			}
			if (!nit.equals("-")){
				nitriteData.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				nitriteText.setTextColor(context.getResources().getColor(
						R.color.abnormal_color));
				nitriteState.setImageResource(R.drawable.abnormal_icon);
			}else if (nit.equals("-")){
				nitriteData.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				nitriteText.setTextColor(context.getResources().getColor(
						R.color.data_report_text));
				nitriteState.setImageResource(R.drawable.data_circle);

			}

		} else {
            urineMeasurement.setText("0");
			urineLin.setVisibility(View.GONE);
			urineDataXiala.setVisibility(View.GONE);
			urineMeasuringTime.setText("暂无测量记录");
		}
	}


	/**
	 * Looks up every data view except the header toggles and their arrows, which initClick finds.
	 * It must run before initClick, which attaches a listener to bloodFataData found here. It must
	 * also run before any onSet method, since they write to these fields.
	 */
	private void initView(View v) {

		bloodSugarMeasuringTime = (TextView) v.findViewById(R.id.blood_sugar_measuring_time);

		//血糖测量结果
		bloodSugarInfo = (RelativeLayout) v.findViewById(R.id.blood_sugar_info);
        bloodSugarState = (ImageView) v.findViewById(R.id.blood_sugar_state);
		bloodSugarLevels = (TextView) v.findViewById(R.id.blood_sugar_levels);
		bloodSugarText = (TextView) v.findViewById(R.id.blood_sugar_text);

		bloodAbnormalMeasuringTime = (TextView) v
				.findViewById(R.id.blood_abnormal_measuring_time);

		/**
		 * 体温数据
		 */
		temperatureMeasuringTime = (TextView)v.findViewById(R.id.temperature_measuring_time);
		temperatureMeasuringLin = (RelativeLayout)v.findViewById(R.id.temperature_measuring_lin);


		bloodOxygenMeasuringTime = (TextView)v.findViewById(R.id.blood_oxygen_measuring_time);
		bloodFatMeasuringTime = (TextView)v.findViewById(R.id.blood_fat_measuring_time);
		bloodOxygenLinear = (LinearLayout)v.findViewById(R.id.blood_oxygen_linear);
		bloodOxygenLin1 = (LinearLayout)v.findViewById(R.id.blood_oxygen_lin1);
		ecgLin = (RelativeLayout)v.findViewById(R.id.ecg_lin);
		ecgText = (TextView)v.findViewById(R.id.ecg_text);


		gluMeasurement = (TextView)v.findViewById(R.id.glu_measurement);
		gluMeasuremen1t = (TextView)v.findViewById(R.id.glu_measuremen1t);

		bloodMeasurement = (TextView)v.findViewById(R.id.blood_measurement);
		bloodAbnormal = (TextView)v.findViewById(R.id.blood_abnormal);

		bpLinData = (LinearLayout) v.findViewById(R.id.bp_lin_data);

		bpHightState = (ImageView)v.findViewById(R.id.bp_hight_state);
		bpShortState = (ImageView)v.findViewById(R.id.bp_short_state);

		bpHightMark = (TextView)v.findViewById(R.id.bp_hight_mark);
		bpHightData = (TextView)v.findViewById(R.id.bp_hight_data);


		temperatureMeasurement = (TextView)v.findViewById(R.id.temperature_measurement);
		temperatureFrequencyText = (TextView)v.findViewById(R.id.temperature_frequency_text);
		temperatureFrequencyData = (TextView)v.findViewById(R.id.temperature_frequency_data);
		bpHightText = (TextView)v.findViewById(R.id.bp_hight_text);
		bpShortData = (TextView)v.findViewById(R.id.bp_short_data);
		bpShortText = (TextView)v.findViewById(R.id.bp_short_text);
		bpShortMark = (TextView)v.findViewById(R.id.bp_short_mark);
		pulseFrequencyData = (TextView)v.findViewById(R.id.pulse_frequency_data);
		pulseFrequencyText = (TextView)v.findViewById(R.id.pulse_frequency_text);
		pulseFrequencyMark = (TextView)v.findViewById(R.id.pulse_frequency_mark);
		pulseFrequencyState = (ImageView) v.findViewById(R.id.pulse_frequency_state);

		temperatureAbnormal = (TextView)v.findViewById(R.id.temperature_abnormal);

		temperatureFrequencyState = (ImageView) v.findViewById(R.id.temperature_frequency_state);
		bodyMeasurement = (TextView)v.findViewById(R.id.body_measurement);
		bodyMeasuremen1t = (TextView)v.findViewById(R.id.body_measuremen1t);

		bloodOxygenMeasurement = (TextView)v.findViewById(R.id.blood_oxygen_measurement);
		bloodOxygenMeasuremen1t = (TextView)v.findViewById(R.id.blood_oxygen_measuremen1t);

		ecgMeasurement = (TextView)v.findViewById(R.id.ecg_measurement);
		ecgMeasuremen1t = (TextView)v.findViewById(R.id.ecg_measuremen1t);

		bloodFatMeasurement = (TextView)v.findViewById(R.id.blood_fat_measurement);
		bloodFatMeasuremen1t = (TextView)v.findViewById(R.id.blood_fat_measuremen1t);

		urineMeasurement = (TextView)v.findViewById(R.id.urine_measurement);
		urineMeasuremen1t = (TextView)v.findViewById(R.id.urine_measuremen1t);
		urineLin = (LinearLayout)v.findViewById(R.id.urine_lin);
		ecgState = (ImageView) v.findViewById(R.id.ecg_state);

		spoPulseFrequencyState = (ImageView) v.findViewById(R.id.spo_pulse_frequency_state);
		bloodOxygenState = (ImageView) v.findViewById(R.id.blood_oxygen_state);


		ecgMeasuredResults = (TextView)v.findViewById(R.id.ecg_measured_results);
		spoPulseFrequencyNum = (TextView)v.findViewById(R.id.spo_pulse_frequency_num);
		spoPulseFrequencyText = (TextView)v.findViewById(R.id.spo_pulse_frequency_text);
		bloodOxygenText = (TextView)v.findViewById(R.id.blood_oxygen_text);
		urineMeasuringTime = (TextView)v.findViewById(R.id.urine_measuring_time);
		ecgMeasuringTime = (TextView)v.findViewById(R.id.ecg_measuring_time);
		bloodOxygenNum = (TextView)v.findViewById(R.id.blood_oxygen_num);

		vcState = (ImageView)v.findViewById(R.id.vc_state);
		vcData = (TextView)v.findViewById(R.id.vc_data);
		vcText = (TextView)v.findViewById(R.id.vc_text);
		hemamebaState = (ImageView)v.findViewById(R.id.hemameba_state);
		hemamebaData = (TextView)v.findViewById(R.id.hemameba_data);
		hemamebaText = (TextView)v.findViewById(R.id.hemameba_text);
		urineKetoneState = (ImageView)v.findViewById(R.id.urine_ketone_state);
		urineKetoneData = (TextView)v.findViewById(R.id.urine_ketone_data);
		urineKetoneText = (TextView)v.findViewById(R.id.urine_ketone_text);
		occultBloodText = (TextView)v.findViewById(R.id.occult_blood_text);
		occultBloodState = (ImageView)v.findViewById(R.id.occult_blood_state);
		occultBloodData = (TextView)v.findViewById(R.id.occult_blood_data);
		urobilinogenState = (ImageView)v.findViewById(R.id.urobilinogen_state);
		urobilinogenData = (TextView)v.findViewById(R.id.urobilinogen_data);
		urobilinogenText = (TextView)v.findViewById(R.id.urobilinogen_text);
		ugluState = (ImageView)v.findViewById(R.id.uglu_state);
		ugluData = (TextView)v.findViewById(R.id.uglu_data);
		ugluText = (TextView)v.findViewById(R.id.uglu_text);
		proState = (ImageView)v.findViewById(R.id.pro_state);
		proData = (TextView)v.findViewById(R.id.pro_data);
		proText = (TextView)v.findViewById(R.id.pro_text);
		phState = (ImageView)v.findViewById(R.id.ph_state);
		phData = (TextView)v.findViewById(R.id.ph_data);
		phText = (TextView)v.findViewById(R.id.ph_text);
		bilirubinState = (ImageView)v.findViewById(R.id.bilirubin_state);
		bilirubinText = (TextView)v.findViewById(R.id.bilirubin_text);
		bilirubinData = (TextView)v.findViewById(R.id.bilirubin_data);
		sgState = (ImageView)v.findViewById(R.id.sg_state);
		sgData = (TextView)v.findViewById(R.id.sg_data);
		sgText = (TextView)v.findViewById(R.id.sg_text);
		nitriteState = (ImageView)v.findViewById(R.id.nitrite_state);
		nitriteData = (TextView)v.findViewById(R.id.nitrite_data);
		nitriteText = (TextView)v.findViewById(R.id.nitrite_text);


		ffmState = (ImageView) v.findViewById(R.id.ffm_state);
		ffmData = (TextView) v.findViewById(R.id.ffm_data);
		ffmText = (TextView) v.findViewById(R.id.ffm_text);
		muscleValueState = (ImageView) v.findViewById(R.id.muscle_value_state);
		muscleValueData = (TextView) v.findViewById(R.id.muscle_value_data);
		muscleValueText = (TextView) v.findViewById(R.id.muscle_value_text);
		physicalAgeState = (ImageView) v.findViewById(R.id.physical_age_state);
		physicalAgeData = (TextView) v.findViewById(R.id.physical_age_data);
		bodyFatState = (ImageView) v.findViewById(R.id.body_fat_state);
		bodyFatData = (TextView) v.findViewById(R.id.body_fat_data);
		bodyMeasuringTime = (TextView) v.findViewById(R.id.body_measuring_time);
		/**
		 * 身體
		 */
		bodyLin = (LinearLayout) v.findViewById(R.id.body_lin);
		/**
		 * BMR数据
		 */
		bmrState = (ImageView) v.findViewById(R.id.bmr_state);
		bmrData = (TextView) v.findViewById(R.id.bmr_data);
		/**
		 * BMI数据
		 */
		bmiText = (TextView) v.findViewById(R.id.bmi_text);
		/**
		 * 肌肉数据
		 */

		muscleState = (ImageView) v.findViewById(R.id.muscle_state);
		muscleData = (TextView) v.findViewById(R.id.muscle_data);
		/**
		 * BMI数据
		 */
		bmiState = (ImageView) v.findViewById(R.id.bmi_state);
		bmiData = (TextView) v.findViewById(R.id.bmi_data);
		/**
		 * 体重数据
		 */
		weightState = (ImageView) v.findViewById(R.id.weight_state);
		weightData = (TextView) v.findViewById(R.id.weight_data);
		weightText = (TextView) v.findViewById(R.id.weight_text);

		/**
		 * 水數據
		 */
		waterState = (ImageView) v.findViewById(R.id.water_state);
		waterData = (TextView) v.findViewById(R.id.water_data);
		waterText = (TextView) v.findViewById(R.id.water_text);
		/**
		 * 骨骼数据
		 */
		boneState = (ImageView) v.findViewById(R.id.bone_state);
		boneData = (TextView) v.findViewById(R.id.bone_data);
		boneText = (TextView) v.findViewById(R.id.bone_text);
		/**
		 * 内脏脂肪
		 */
		internalFatState = (ImageView) v.findViewById(R.id.internal_fat_state);
		internalFatData = (TextView) v.findViewById(R.id.internal_fat_data);
		internalFatText = (TextView) v.findViewById(R.id.internal_fat_text);

		/**
		 * 卡路里
		 */
		caloriesState = (ImageView) v.findViewById(R.id.calories_state);
		caloriesData = (TextView) v.findViewById(R.id.calories_data);

		/**
		 * 蛋白质
		 */
		proteinState = (ImageView) v.findViewById(R.id.protein_state);
		proteinData = (TextView) v.findViewById(R.id.protein_data);
		proteinText = (TextView) v.findViewById(R.id.protein_text);

		/**
		 * 水分
		 */
		moistureState = (ImageView) v.findViewById(R.id.moisture_state);
		moistureData = (TextView) v.findViewById(R.id.moisture_data);
		moistureText = (TextView) v.findViewById(R.id.moisture_text);

		/**
		 * 体脂肪率
		 */
		bodyFatRateState = (ImageView) v.findViewById(R.id.body_fat_rate_state);
		bodyFatRateData = (TextView) v.findViewById(R.id.body_fat_rate_data);
		bodyFatRateText = (TextView) v.findViewById(R.id.body_fat_rate_text);

		/**
		 * 血脂数据
		 */
		bloodFatLinear = (LinearLayout) v.findViewById(R.id.blood_fat_linear);

		/**
		 * 总胆固醇
		 */

		tcState = (ImageView) v.findViewById(R.id.tc_state);
		tcNum = (TextView) v.findViewById(R.id.tc_num);
		tcText = (TextView) v.findViewById(R.id.tc_text);

		/**
		 * 甘油三脂
		 */

		tgState = (ImageView) v.findViewById(R.id.tg_state);
		tgNum = (TextView) v.findViewById(R.id.tg_num);
		tgText = (TextView) v.findViewById(R.id.tg_text);
		/**
		 * 高密脂蛋白
		 */

		hdlcState = (ImageView) v.findViewById(R.id.hdlc_state);
		hdlcNum = (TextView) v.findViewById(R.id.hdlc_num);
		hdlcText = (TextView) v.findViewById(R.id.hdlc_text);

		/**
		 * 低密脂蛋白
		 */
		ldlcState = (ImageView) v.findViewById(R.id.ldlc_state);
		ldlcNum = (TextView) v.findViewById(R.id.ldlc_num);
		ldlcText = (TextView) v.findViewById(R.id.ldlc_text);
		/**
		 * 羟丁酸数据
		 */
		bkvalueMeasurement = (TextView) v.findViewById(R.id.bkvalue_measurement);
		bkvalueMeasuremen1t = (TextView) v.findViewById(R.id.bkvalue_measuremen1t);
		bkvalueNum = (TextView) v.findViewById(R.id.bkvalue_num);
		bkvalueText = (TextView) v.findViewById(R.id.bkvalue_text);

		bkvalueState = (ImageView) v.findViewById(R.id.bkvalue_state);
		umvalueText = (TextView) v.findViewById(R.id.umvalue_text);
		umvalueNum = (TextView) v.findViewById(R.id.umvalue_num);

		umvalueState = (ImageView) v.findViewById(R.id.umvalue_state);
		bkvalueMeasuringTime = (TextView) v.findViewById(R.id.bkvalue_measuring_time);
		umvalueMeasuringTime = (TextView) v.findViewById(R.id.umvalue_measuring_time);

		bkvalueLinear = (RelativeLayout) v.findViewById(R.id.bkvalue_linear);
		umvaluelinear = (RelativeLayout) v.findViewById(R.id.umvalue_linear);

		bloodFataData = (RelativeLayout)v.findViewById(R.id.blood_fata_data);

		umvalueMeasurement = (TextView)v.findViewById(R.id.umvalue_measurement);
		umvalueMeasuremen1t = (TextView)v.findViewById(R.id.umvalue_measuremen1t);

		buavalueLinear = (RelativeLayout) v.findViewById(R.id.buavalue_linear);
		buavalueText = (TextView) v.findViewById(R.id.buavalue_text);
		buavalueNum = (TextView) v.findViewById(R.id.buavalue_num);
		buavalueState = (ImageView) v.findViewById(R.id.buavalue_state);
		buavalueMeasuringTime = (TextView) v.findViewById(R.id.buavalue_measuring_time);

		buavalueMeasurement = (TextView)v.findViewById(R.id.buavalue_measurement);
		buavalueMeasuremen1t = (TextView)v.findViewById(R.id.buavalue_measuremen1t);


	}

	/**
	 * Returns true for every key code, so every key reaching this page is consumed, not only back.
	 * HDUrl.isFastClick decides whether goBack runs for it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!HDUrl.isFastClick()) {
			goBack();
		}
		return true;
	}
	/**
	 * Handles taps on the add buttons and the header toggles by view id. Each branch first asks
	 * HDUrl.isFastClick and returns without action when it reports a fast click.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_glu:
			if(HDUrl.isFastClick()){
				return;
			}
			// Add buttons open numbered pages with no filter object: add_glu 94, add_bp 93,
			// add_ecg 92, add_blood 91, add_body 90, add_temp 89, add_urine 88, add_blood_fat 86,
			// add_bkvalue 85, add_umvalue 84, add_buavalue 83.
			mAif.showPage(getMyViewPosition(),94, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);

			break;
		case R.id.add_bp:
			if(HDUrl.isFastClick()){
				return;
			}
			mAif.showPage(getMyViewPosition(),93, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			break;
		case R.id.add_body:
			if(HDUrl.isFastClick()){
				return;
			}
			mAif.showPage(getMyViewPosition(),90, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			break;
		case R.id.add_temp:
			if(HDUrl.isFastClick()){
				return;
			}
			mAif.showPage(getMyViewPosition(),89, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			break;
		case R.id.add_blood:
			if(HDUrl.isFastClick()){
				return;
			}
			mAif.showPage(getMyViewPosition(),91, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			break;
		case R.id.add_ecg:
			if(HDUrl.isFastClick()){
				return;
			}
			mAif.showPage(getMyViewPosition(),92, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			break;
		case R.id.add_urine:
			if(HDUrl.isFastClick()){
				return;
			}
			mAif.showPage(getMyViewPosition(),88, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			break;
		case R.id.add_blood_fat:
			if(HDUrl.isFastClick()){
				return;
			}
			mAif.showPage(getMyViewPosition(),86, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);

			break;
		case R.id.add_bkvalue:
			if(HDUrl.isFastClick()){
				return;
			}
			mAif.showPage(getMyViewPosition(),85, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);

			break;
		case R.id.add_umvalue:
			if(HDUrl.isFastClick()){
				return;
			}
			mAif.showPage(getMyViewPosition(),84, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			break;
		case R.id.add_buavalue:
			if(HDUrl.isFastClick()){
				return;
			}
			mAif.showPage(getMyViewPosition(),83, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			break;
		case R.id.ecg_data_xiala:
			if(HDUrl.isFastClick()){
				return;
			}
			// Header toggle. From state 1 the details show and the arrow turns up; from state 2
			// they hide and it turns down. The header stays visible either way. The other ten
			// header cases below follow this pattern, each with its own counter.
			if(ecgDataXialanum == 1){
				ecgLin.setVisibility(View.VISIBLE);
				ecgDataXiala.setVisibility(View.VISIBLE);
				ecgDataXialaImg.setImageResource(R.drawable.up_double_arrow);
				ecgDataXialanum = 2;
			}else if(ecgDataXialanum == 2){
				ecgLin.setVisibility(View.GONE);
				ecgDataXiala.setVisibility(View.VISIBLE);
				ecgDataXialaImg.setImageResource(R.drawable.double_arrow);
				ecgDataXialanum = 1;
			}
			break;
		case R.id.glu_data_xiala:
			if(HDUrl.isFastClick()){
				return;
			}
			if(gluDataXialanum == 1){
				bloodSugarInfo.setVisibility(View.VISIBLE);
				gluDataXiala.setVisibility(View.VISIBLE);
				gluDataXialaImg.setImageResource(R.drawable.up_double_arrow);
				gluDataXialanum = 2;
			}else if(gluDataXialanum == 2){
				bloodSugarInfo.setVisibility(View.GONE);
				gluDataXiala.setVisibility(View.VISIBLE);
				gluDataXialaImg.setImageResource(R.drawable.double_arrow);
				gluDataXialanum = 1;
			}
			break;
		case R.id.bp_data_xiala:
			if(HDUrl.isFastClick()){
				return;
			}
			if (bpDataXialanum == 1){
				bpLinData.setVisibility(View.VISIBLE);
				bpDataXiala.setVisibility(View.VISIBLE);
				bpDataXialaImg.setImageResource(R.drawable.up_double_arrow);
				bpDataXialanum = 2;
			}else if(bpDataXialanum == 2){
				bpLinData.setVisibility(View.GONE);
				bpDataXiala.setVisibility(View.VISIBLE);
				bpDataXialaImg.setImageResource(R.drawable.double_arrow);
				bpDataXialanum = 1;
			}
			break;
		case R.id.blood_oxygen_data_xiala:
			if(HDUrl.isFastClick()){
				return;
			}
			if (bloodOxygenDataXialanum == 1){
				bloodOxygenLinear.setVisibility(View.VISIBLE);
				bloodOxygenDataXiala.setVisibility(View.VISIBLE);
				bloodOxygenDataXialaImg.setImageResource(R.drawable.up_double_arrow);
				bloodOxygenDataXialanum = 2;
			}else if(bloodOxygenDataXialanum == 2){
				bloodOxygenLinear.setVisibility(View.GONE);
				bloodOxygenDataXiala.setVisibility(View.VISIBLE);
				bloodOxygenDataXialaImg.setImageResource(R.drawable.double_arrow);
				bloodOxygenDataXialanum = 1;
			}
			break;
		case R.id.urine_data_xiala:
			if(HDUrl.isFastClick()){
				return;
			}
			if (urineDataXialanum == 1){
				urineLin.setVisibility(View.VISIBLE);
				urineDataXiala.setVisibility(View.VISIBLE);
				urineDataXialaImg.setImageResource(R.drawable.up_double_arrow);
				urineDataXialanum = 2;
			}else if(urineDataXialanum == 2){
				urineLin.setVisibility(View.GONE);
				urineDataXiala.setVisibility(View.VISIBLE);
				urineDataXialaImg.setImageResource(R.drawable.double_arrow);
				urineDataXialanum = 1;
			}
			break;
		case R.id.blood_fat_data_xiala:
			if(HDUrl.isFastClick()){
				return;
			}
			if (bloodFatDataXialanum == 1){
				bloodFatLinear.setVisibility(View.VISIBLE);
				bloodFatDataXiala.setVisibility(View.VISIBLE);
				bloodFatDataXialaImg.setImageResource(R.drawable.up_double_arrow);
				bloodFatDataXialanum = 2;
			}else if(bloodFatDataXialanum == 2){
				bloodFatLinear.setVisibility(View.GONE);
				bloodFatDataXiala.setVisibility(View.VISIBLE);
				bloodFatDataXialaImg.setImageResource(R.drawable.double_arrow);
				bloodFatDataXialanum = 1;
			}
			break;
		case R.id.body_data_xiala:
			if(HDUrl.isFastClick()){
				return;
			}
			if (bodyDataXialanum == 1){
				bodyLin.setVisibility(View.VISIBLE);
				bodyDataXiala.setVisibility(View.VISIBLE);
				bodyDataXialaImg.setImageResource(R.drawable.up_double_arrow);
				bodyDataXialanum = 2;
			}else if(bodyDataXialanum == 2){
				bodyLin.setVisibility(View.GONE);
				bodyDataXiala.setVisibility(View.VISIBLE);
				bodyDataXialaImg.setImageResource(R.drawable.double_arrow);
				bodyDataXialanum = 1;
			}
			break;
		case R.id.temperature_data_xiala:
			if(HDUrl.isFastClick()){
				return;
			}
			if (temperatureDataXialanum == 1){
				temperatureMeasuringLin.setVisibility(View.VISIBLE);
				temperatureDataXiala.setVisibility(View.VISIBLE);
				temperatureDataXialaImg.setImageResource(R.drawable.up_double_arrow);
				temperatureDataXialanum = 2;
			}else if(temperatureDataXialanum == 2){
				temperatureMeasuringLin.setVisibility(View.GONE);
				temperatureDataXiala.setVisibility(View.VISIBLE);
				temperatureDataXialaImg.setImageResource(R.drawable.double_arrow);
				temperatureDataXialanum = 1;
			}
			break;
		case R.id.buavalue_data_xiala:
			if(HDUrl.isFastClick()){
				return;
			}
			if (buavalueDataXialanum == 1){
				buavalueLinear.setVisibility(View.VISIBLE);
				buavalueDataXiala.setVisibility(View.VISIBLE);
				buavalueDataXialaImg.setImageResource(R.drawable.up_double_arrow);
				buavalueDataXialanum = 2;
			}else if(buavalueDataXialanum == 2){
				buavalueLinear.setVisibility(View.GONE);
				buavalueDataXiala.setVisibility(View.VISIBLE);
				buavalueDataXialaImg.setImageResource(R.drawable.double_arrow);
				buavalueDataXialanum = 1;
			}

			break;
		case R.id.umvalue_data_xiala:
			if(HDUrl.isFastClick()){
				return;
			}
			if (umvalueDataXialanum == 1){
				umvaluelinear.setVisibility(View.VISIBLE);
				umvalueDataXiala.setVisibility(View.VISIBLE);
				umvalueDataXialaImg.setImageResource(R.drawable.up_double_arrow);
				umvalueDataXialanum = 2;
			}else if(umvalueDataXialanum == 2){

				umvaluelinear.setVisibility(View.GONE);
				umvalueDataXiala.setVisibility(View.VISIBLE);
				umvalueDataXialaImg.setImageResource(R.drawable.double_arrow);
				umvalueDataXialanum = 1;
			}

			break;
		case R.id.bkvalue_data_xiala:
			if(HDUrl.isFastClick()){
				return;
			}
			if (bkvalueDataXialanum == 1){
				bkvalueLinear.setVisibility(View.VISIBLE);
				bkvalueDataXiala.setVisibility(View.VISIBLE);
				bkvalueDataXialaImg.setImageResource(R.drawable.up_double_arrow);
				bkvalueDataXialanum = 2;

			}else if(bkvalueDataXialanum == 2){
				bkvalueLinear.setVisibility(View.GONE);
				bkvalueDataXiala.setVisibility(View.VISIBLE);
				bkvalueDataXialaImg.setImageResource(R.drawable.double_arrow);
				bkvalueDataXialanum = 1;

			}
			break;
		}
	}




	/**
	 * Returns to the previous page with the right push animations, passing mFromViewFlag, which
	 * equals this page's position.
	 */
	private void goBack() {
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
	}
	/**
	 * 判断网络是否连接
	 */

	private boolean checkNetwork(Context context) {

		// Returns true only when there is an active network and it reports itself connected. With
		// no active network, getActiveNetworkInfo returns null and the result is false.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isConnected();
		}
		return false;

	}





	@Override
	public void onDestroy() {
		// After the base class's onDestroy, isonclick is set back to its initial value of true.
		super.onDestroy();
		isonclick = true;
	}
}
