/*
 * Shows one ECG report from the record saved in the ecgHistory1 SharedPreferences. Each time the
 * page attaches, onAttachedToWindow reads the stored path, time and heart rate and scores the
 * rate. It then loads the samples with FileTool, runs EcgAnalysis on the negated samples, and
 * lowers the score by the most severe arrhythmia's warning level before filling the labels and the
 * status icon. The ECG button opens HorizontalActivity with the stored path, rate and formatted
 * time. The back arrow or any key returns to the previous page.
 */
package com.telronia.android.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronia.android.Configs;
import com.telronia.android.HorizontalActivity;
import com.telronia.android.control.MAnimation;
import com.telronia.android.ecghandle.FileTool;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
import com.telronia.ecganalysis.AnalysisResult;
import com.telronia.ecganalysis.EcgAnalysis;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportPage extends BasePage implements View.OnClickListener {
	TextView mRepTime;
	TextView mRepGoal;
	TextView mRepQT;
	TextView mRepHr;
	ImageView mSmileView;

	TextView mRepQrs;
	TextView mRepArr;
	TextView mRepST;
	TextView mRepAlarm;
	TextView mRepWarning;
	private String TAG = "ReportPage";
	/**
	 * Warning levels from the latest analysis, cleared and refilled before getMax picks the most
	 * severe entry.
	 */
	List<Integer> arrList = new ArrayList<Integer>();
	/**
	 * Relative file name read in onAttachedToWindow; it stays null until the page first attaches,
	 * and the ECG button sends the value from the last attach.
	 */
	String path = null;
	String dirPath = null;
	private int mFromViewFlag = 4;
	/**
	 * One analyzer instance reused across attaches; each run calls EcgAnalysisInit first and
	 * Finish after the analysis.
	 */
	private EcgAnalysis m_ecgAnalysis = new EcgAnalysis();
	private boolean isFinishedInit = false;
	private Context mContext;
	private ActivityInterface mAif;
	private View mView;
	private SharedPreferences sp;
	private ArrayList<Integer> mEcglist;

	public ReportPage(Context ctx, View view, ActivityInterface aif) {
		super(ctx, view, aif);
		this.mContext = ctx;
		this.mAif = aif;
		this.mView = view;
		// Opened here and again in onAttachedToWindow, so each attach reads the latest saved
		// record.
		sp = mContext.getSharedPreferences("ecgHistory1", Context.MODE_PRIVATE);
		init();// 初始化展现心电报告的页面
	}

	private void goBack() {
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in,
				MAnimation.push_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_report_btn_back:
			if (HDUrl.isFastClick())
				return;
			goBack();
			break;
		case R.id.btn_ecg:
			if (HDUrl.isFastClick())
				return;
			Intent intent=new Intent();
			intent.setClass(mContext, HorizontalActivity.class);
			// hr and time are read from the preferences at click time, while path is the value
			// stored on the last attach.
			intent.putExtra("Extra_EcgType", 2);
			int mHr = sp.getInt("hr", 0);
			intent.putExtra("path", path);
			Log.e(TAG, "path"+path);
			intent.putExtra("hr", mHr);
			intent.putExtra("time",  Tools.getTime1(sp.getString("time", "")));
			Log.e(TAG, "Tools.getTime1(sp.getString(\"time\", \"\"))===" +Tools.getTime1(sp.getString("time", "")));
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation, int animationType) {
		// Sets the flag on the first animation end only; later calls return early, and no other
		// code here reads the flag.
		if (isFinishedInit)
			return;
		isFinishedInit = true;

	}

	private void init() {
		mRepTime = (TextView) mView.findViewById(R.id.report_time);
		mRepGoal = (TextView) mView.findViewById(R.id.report_goal);
		mSmileView = (ImageView) mView.findViewById(R.id.report_smile);
		mRepQT = (TextView) mView.findViewById(R.id.report_qt);
		mRepHr = (TextView) mView.findViewById(R.id.report_hr);
		mRepArr = (TextView) mView.findViewById(R.id.report_arr);
		mRepST = (TextView) mView.findViewById(R.id.report_st);
		mRepAlarm = (TextView) mView.findViewById(R.id.report_alarm);
		mRepWarning = (TextView) mView.findViewById(R.id.report_warning);
		mRepWarning.setTextColor(mContext.getResources().getColor(
				R.color.darkgreen));
		View title_back = mView.findViewById(R.id.title_report_btn_back);
		if (title_back != null)
			title_back.setOnClickListener(this);

		View btn_ecg = mView.findViewById(R.id.btn_ecg);
		if (btn_ecg != null)
			btn_ecg.setOnClickListener(this);
	}

	// 取得列表中最大值所在的序号
	public int getMax(List<Integer> arrList) {
		// Needs a non-empty list, since get(0) throws otherwise. The strict comparison keeps the
		// first index on ties, so [1, 3, 3] returns 1.
		int max = arrList.get(0);
		int num = 0;
		for (int i = 1; i < arrList.size(); i++) {
			if (arrList.get(i) > max) {
				max = arrList.get(i);
				num = i;
			}
		}
		return num;
	}

	@Override
	public void onAttachedToWindow(int animationType, int exitViewIndex) {
		sp = mContext.getSharedPreferences("ecgHistory1", Context.MODE_PRIVATE);
		path = sp.getString("path", null);
		// Samples are read from the app's private files directory joined to the stored relative
		// path.
		dirPath = mContext.getFilesDir() + File.separator + path;
		Log.e(TAG, "老的路径---"+dirPath);
		mRepTime.setText(sp.getString("time", ""));
		int mHr = sp.getInt("hr", 0);
		int sum = 0;
		Log.e(TAG, "得分mHr" + mHr);
		// The score starts at 100 and drops with the distance from 76 bpm, more steeply in the
		// outer bands, and integer division truncates. For example, 90 gives 100-14/2=93, 75 gives
		// 100-1/3=100, 65 gives 95, 120 gives 40 and 50 gives 74. Rates above 100 or below 60 turn
		// the rate text red.
		if (mHr > 140) {
			sum = 100 - ((mHr - 76) * 3 / 2);
			mRepHr.setTextColor(Color.RED);

		} else if (mHr <= 140 && mHr > 100) {
			sum = 100 - ((mHr - 60) * 1);
			mRepHr.setTextColor(Color.RED);
		} else if (mHr <= 100 && mHr > 80) {
			sum = 100 - ((mHr - 76) * 1 / 2);
			Log.e(TAG, "sum===1111======" + sum);
			mRepHr.setTextColor(mContext.getResources().getColor(
					R.color.darkgreen));
		} else if (mHr <= 80 && mHr > 70) {
			sum = 100 - (Math.abs(mHr - 76) * 1 / 3);
			Log.e(TAG, "sum1======" + sum);
			mRepHr.setTextColor(mContext.getResources().getColor(
					R.color.darkgreen));
		} else if (mHr <= 70 && mHr >= 60) {
			sum = 100 - (Math.abs(mHr - 76) * 1 / 2);
			Log.e(TAG, "sum60以上======" + sum);
			mRepHr.setTextColor(mContext.getResources().getColor(
					R.color.darkgreen));
		} else if (mHr < 60 && mHr >= 40) {
			sum = 100 - ((76 - mHr) * 1);
			mRepHr.setTextColor(Color.RED);
		} else {
			// Covers rates below 40, including the 0 default when no rate was saved: 0 gives
			// 100-114=-14, which the clamp further down raises to 30.
			sum = 100 - (((76 - mHr) * 3) / 2);
			Log.e(TAG, "sum2====" + sum);
			mRepHr.setTextColor(Color.RED);
		}
		mRepArr.setTextColor(mContext.getResources().getColor(R.color.darkgreen));

		String strHr = mContext.getResources()
				.getString(R.string.bencixinlv)
				+ " "
				+ mHr
				+ " "
				+ mContext.getResources().getString(R.string.cifen);
		Log.e(TAG, "strHr====" + strHr);
		
		FileTool mFileTool = new FileTool();
		Log.e(TAG, "dirPath111======="+ dirPath);
		mEcglist = mFileTool.readEcgFromFile(dirPath);
		// If the file cannot be read, the method stops here. The heart-rate text is updated and
		// the score, rhythm, QT and alarm labels are cleared.
		if (mEcglist == null) {
			mRepHr.setText(strHr);
			mRepGoal.setText("");
			mRepArr.setText("");
			mRepAlarm.setText("");
			mRepQT.setText("");
			return;
		}
		int length = mEcglist.size();
		Log.e(TAG, "mEcglist.lenghth======" + length);
		int[] ecg = new int[length];
		for (int i = 0; i < ecg.length; i++){
			// Each sample is negated before filtering, so the analyzer receives the inverted
			// trace.
			ecg[i] = -mEcglist.get(i).intValue();
		}

		// Init, filter, analyze and Finish run in this order on every attach; the result's fields
		// are read after Finish.
		m_ecgAnalysis.EcgAnalysisInit(100, 0, 100);
		int[] filteredEcg = m_ecgAnalysis.EcgFilterMain(ecg, length);
		AnalysisResult result = m_ecgAnalysis.EcgAnalysisMain2(filteredEcg,
				length);
	
		m_ecgAnalysis.Finish();

		int mBeats = result.beats;
		String strBeats = mContext.getResources().getString(
				R.string.bencijiance)
				+ mBeats
				+ mContext.getResources()
						.getString(R.string.benciyouxiaoxinbo);// 72次；
		String strZhenduan = "";

		Log.e(TAG, "arrresult.arrcnt===" + result.arrcnt);
		// With at least one arrhythmia, the entry with the highest warning level (the first on
		// ties) sets the alarm text and the penalty. Levels 1, 2 and 3 subtract 5, 10 and 15, and
		// any other level subtracts nothing. For example, a 90 bpm score of 93 with a level-2
		// finding becomes 83.
		if (result.arrcnt > 0) {
			arrList.clear();
			for (int j = 0; j < result.arrcnt; j++) {
				int warninglevel = result.arr[j].warninglevel;
				arrList.add(warninglevel);
			}
			int n = getMax(arrList);
			strZhenduan = Configs.formatEcgAnalysis(result.arr[n].arrType,
					mContext);
			int warninglevel = result.arr[n].warninglevel;
			if (warninglevel == 1) {
				sum = sum - 5;
			} else if (warninglevel == 2) {
				sum = sum - 10;
			} else if (warninglevel == 3) {
				sum = sum - 15;
			}
			// Type 26 replaces both the beat summary and the diagnosis with the ecg_analise26 text
			// and turns the rhythm label red.
			if (result.arr[n].arrType == 26) {
				strBeats = mContext.getResources().getString(
						R.string.ecg_analise26);
				strZhenduan = mContext.getResources().getString(
						R.string.ecg_analise26);
				mRepArr.setTextColor(Color.RED);
			}

			mRepAlarm.setTextColor(Color.RED);

		} else {
			// With no arrhythmia, the alarm text comes from formatEcgAnalysis with code 10000 and
			// is shown in green.
			strZhenduan = Configs.formatEcgAnalysis(10000, mContext);
			mRepAlarm.setTextColor(mContext.getResources().getColor(
					R.color.darkgreen));

		}
		Log.e(TAG, "strHr" + strHr);
		mRepAlarm.setText(strZhenduan);
		mRepArr.setText(strBeats);
		mRepHr.setText(strHr);

		// Non-positive scores become 30, so the shown score is always above zero, while a score of
		// 1 stays 1.
		if (sum <= 0) {
			sum = 30;
		}
		// The bounds are inclusive, so 60 and 100 bpm fall into the inner branch: 100 bpm scoring
		// 88 shows green with the normal icon.
		if (mHr >= 60 && mHr <= 100) {
			if (sum >= 85) {
				mRepGoal.setTextColor(mContext.getResources().getColor(
						R.color.darkgreen));
				mSmileView.setImageResource(R.drawable.bg_report_normal);
			} else {
				mRepGoal.setTextColor(Color.rgb(255, 215, 0));
				mSmileView.setImageResource(R.drawable.bg_report_high);
			}
		} else {
			// Outside 60-100 bpm green is not used: a score from 60 to 84 shows yellow, and any
			// other score shows red with the low icon.
			if (sum >= 60 && sum < 85) {
				mRepGoal.setTextColor(Color.rgb(255, 215, 0));
				mSmileView.setImageResource(R.drawable.bg_report_high);
			} else {
				mRepGoal.setTextColor(Color.RED);
				mSmileView.setImageResource(R.drawable.bg_report_low);
			}
		}
		mRepGoal.setText(String.valueOf(sum));
		// Analyzer values are multiplied by 10 to give milliseconds, so a qt of 40 shows 400 ms. A
		// value not strictly between 0 and 1000 ms shows the dash placeholder instead.
		int qt = result.qt * 10;
		int qrs = result.qrs * 10;
		String strqt = "";
		String strqrs = "";
		String strQt = String.valueOf(qt) + " " + "ms";
		String strQrs = String.valueOf(qrs) + " " + "ms";
		if (qt <= 0 || qt >= 1000) {
			strqt = " ———ms";
		} else {
			strqt = strQt;
		}
		if (qrs <= 0 || qrs >= 1000) {
			strqrs = " ———ms";
		} else {
			strqrs = strQrs;
		}
		mRepQT.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.darkgreen));
		mRepQT.setText(mContext.getResources().getString(R.string.QTjianqi)
				+ strqt
				+ "\n"
				+ mContext.getResources().getString(R.string.QRSjianqi)
				+ strqrs);
		// The ST label is always set to the exception_no text in green, whatever the analysis
		// returned.
		mRepST.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
		mRepST.setText(mContext.getResources().getString(
				R.string.exception_no));

	}

	@Override
	public int getMyViewPosition() {

		return 20;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onDetachedFromWindow(int animationType) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key triggers goBack unless isFastClick returns true; returning true consumes the
		// event in both cases.
		if (!HDUrl.isFastClick()) {
			goBack();
		}
		return true;
	}
}
