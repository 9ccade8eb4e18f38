/*
 * Shows the detailed report for one ECG record. setFilterObj stores the record, and
 * onAttachedToWindow then fills the report on the main thread. It works out a score from the heart
 * rate and reads the sample file named in shared preferences. It runs those samples through
 * EcgAnalysis, lowers the score for the most urgent abnormality, and shows the QT and QRS
 * intervals. The back button and any key return to the previous page, and the ECG button opens
 * HorizontalActivity with the file path and heart rate.
 */
package com.telronia.android.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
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
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.ecganalysis.AnalysisResult;
import com.telronia.ecganalysis.EcgAnalysis;
import com.ft.analysis.obj.EcgDataNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 心电详细报告
 */
public class ReportPageNew extends BasePage implements View.OnClickListener {

	private ActivityInterface mAif;
    private Context mContext;
    private View mView;

	TextView mRepTime;
	TextView mRepGoal;
	ImageView mSmileView;
	TextView mRepQT;
	TextView mRepHr;
	TextView mRepArr;
	TextView mRepST;
	TextView mRepAlarm;
	TextView mRepWarning;
	/**
	 * Record shown on this page, taken from the first object passed to setFilterObj;
	 * onAttachedToWindow skips all filling while it is null.
	 */
	private EcgDataNew.DataBean eCg;//记录对象
	/**
	 * Warning levels of the current analysis, one per detected abnormality, in result order; it is
	 * cleared before each refill so getMax sees only this run.
	 */
	List<Integer> arrList = new ArrayList<Integer>();
	/**
	 * Relative file name read from preferences in onAttachedToWindow; it stays null until that
	 * runs and is passed unchanged to HorizontalActivity.
	 */
	String path = null;
	String dirPath = null;
    private int mFromViewFlag = 4;
    private boolean isFinishedInit = false;
    
    /**
     * A single analyzer is reused; onAttachedToWindow calls EcgAnalysisInit before filtering and
     * Finish after reading the result.
     */
    private EcgAnalysis m_ecgAnalysis = new EcgAnalysis();
	private SharedPreferences sp;
	private ArrayList<Integer> mEcglist;

	public ReportPageNew(Context context, View view, ActivityInterface _aif) {
		super(context, view, _aif);
		mContext = context;
		mAif = _aif;
		mView = view;
		init();
	}

	/** 返回上一个页面 */
	private void goBack() {
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Any key, not only back, leads here, and true is returned so the key event is
			// consumed in every case.
			if (!HDUrl.isFastClick())
				goBack();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_report_btn_back:
			if (!HDUrl.isFastClick())
				goBack();
			break;
		case R.id.btn_ecg:
			 if (!HDUrl.isFastClick()) {
	                final Intent intent = new Intent();
	                intent.setClass(mContext, HorizontalActivity.class);
	                intent.putExtra("Extra_EcgType", 2);
	                // Reads the heart rate directly from eCg, so this branch expects setFilterObj
	                // to have supplied a record first.
	                int hr = eCg.getHr();
	                intent.putExtra("path",path);
	                intent.putExtra("hr", hr);
	                mContext.startActivity(intent);
	                new Handler(mContext.getMainLooper()).post(new Runnable() {
	                    @Override
	                    public void run() {
	                        if (eCg != null) {
	                            intent.putExtra("hr", eCg.getHr());
	                        }
	                    }
	                });
	            }
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation, int direction) {
		if (isFinishedInit)
			return;
		isFinishedInit = true;
	}

	/**
	 * 初始化元素
	 */
	private void init() {
		// Every report view must exist in the layout, since these are dereferenced later without
		// checks; only the back and ECG buttons are null-checked.
		mRepTime = (TextView) mView.findViewById(R.id.report_time);
		mRepGoal = (TextView) mView.findViewById(R.id.report_goal);
		mSmileView = (ImageView) mView.findViewById(R.id.report_smile);

		mRepQT = (TextView) mView.findViewById(R.id.report_qt);
		mRepHr = (TextView) mView.findViewById(R.id.report_hr);
		mRepArr = (TextView) mView.findViewById(R.id.report_arr);
		mRepST = (TextView) mView.findViewById(R.id.report_st);

		mRepAlarm = (TextView) mView.findViewById(R.id.report_alarm);
		mRepWarning = (TextView) mView.findViewById(R.id.report_warning);
		mRepWarning.setTextColor(mContext.getResources().getColor(R.color.darkgreen));

		View backView = mView.findViewById(R.id.title_report_btn_back);
		if (backView != null) {
			backView.setOnClickListener(this);
		}

		View ecgView = mView.findViewById(R.id.btn_ecg);
		if (ecgView != null) {
			ecgView.setOnClickListener(this);
		}
	}

	/**
	 * 取最大值的下标
	 */
	public int getMax(List<Integer> data) {
		int index = 0;
		// The list must hold at least one element, because get(0) throws on an empty list; the
		// only caller ensures this by running only when arrcnt > 0.
		int maxNum = data.get(0);
		for (int i = 1; i < data.size(); i++) {
			// Strict > keeps the first position among equal maxima, so [1, 3, 3, 2] returns 1.
			if (data.get(i) > maxNum) {
				maxNum = data.get(i);
				index = i;
			}
		}
		return index;
	}

	@Override
	public void onAttachedToWindow(int arg0, int arg1) {
		// Posting to the main looper keeps every view update below on the UI thread, even though
		// file reading and analysis also run there.
		new Handler(mContext.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				 if(eCg!=null){
					//时间
					 mRepTime.setText(eCg.getExamtime());
					 sp=mContext.getSharedPreferences("ecgHistory1", Context.MODE_PRIVATE);
					  path = sp.getString("path", null);
					//健康度
					int hr=eCg.getHr();
					int goal=100;
					if(hr>140){
						// For hr 150 this gives 100 - (74*3/2) = 100 - 111 = -11, which the clamp
						// below turns into 30.
						goal=100-((hr-76)*3/2);
						mRepHr.setTextColor(Color.RED);
					}else if(hr<=140&&hr>100){
						goal=100-((hr-60)*1);
						mRepHr.setTextColor(Color.RED);//改变文字颜色
					}else if(hr<=100&&hr>80){
						goal=100-((hr-76)*1/2);
						mRepHr.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
					}else if(hr<=80&&hr>70){
						// For hr 72 this gives 100 - (4*1/3) = 100 - 1 = 99, since 4/3 truncates
						// to 1.
						goal=100-(Math.abs(hr-76)*1/3);
						mRepHr.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
					}else if(hr<=70&&hr>=60){
						goal=100-(Math.abs(hr-76)*1/2);
						mRepHr.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
					}else if(hr<60&&hr>=40){
						goal=100-((76-hr)*1);
						mRepHr.setTextColor(Color.RED);
					}else{
						// Covers rates below 40; for hr 30 this gives 100 - (46*3/2) = 100 - 69 =
						// 31.
						goal=100-((76-hr)*3/2);
						mRepHr.setTextColor(Color.RED);
					}
					mRepArr.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
					String hAr=mContext.getResources().getString(R.string.bencixinlv)+" "+hr+" "+mContext.getResources().getString(R.string.cifen);
					mRepHr.setText(hAr);
					//测量分数
					if(goal<=0)goal=30;
					// A rate of 60 to 100 gives green when the score is at least 85 and yellow
					// otherwise; outside that range, 60 to 84 is yellow and anything lower is red.
					if(hr>=60&&hr<=100){
						if(goal>=85){
							mRepGoal.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
							mSmileView.setImageResource(R.drawable.bg_report_normal);
						}else{
							mRepGoal.setTextColor(Color.rgb(255, 215, 0));
							mSmileView.setImageResource(R.drawable.bg_report_high);
						}
					}else if(goal<85&&goal>=60){
						mRepGoal.setTextColor(Color.rgb(255, 215, 0));
						mSmileView.setImageResource(R.drawable.bg_report_high);
					}else{
						mRepGoal.setTextColor(Color.RED);
						mSmileView.setImageResource(R.drawable.bg_report_low);
					}
					mRepGoal.setText(String.valueOf(goal));
					FileTool fileTool = new FileTool();
					dirPath = mContext.getFilesDir()+File.separator+path;
					mEcglist = fileTool.readEcgFromFile(dirPath);
					// If the file cannot be read, this returns early, so the score shown above
					// stays free of any abnormality penalty and the QT, QRS and ST fields stay
					// unset.
					if(mEcglist == null){
						return;
					}
					int[] ecg = new int[mEcglist.size()];
					for(int i = 0;i<ecg.length;i++){
						// Each sample is negated before filtering, so the analyzer receives the
						// inverted trace.
						ecg[i] = -mEcglist.get(i);
					}
					int ecgcnt = ecg.length;
					m_ecgAnalysis.EcgAnalysisInit(100,0,100);
					int[] fout = m_ecgAnalysis.EcgFilterMain(ecg, ecgcnt);
					AnalysisResult  result=m_ecgAnalysis.EcgAnalysisMain2(fout, ecgcnt);

					String hR=null;
					String hA=null;
					int beats=result.beats;//有效心搏数
					hR=mContext.getResources().getString(R.string.bencijiance)+beats+mContext.getResources().getString(R.string.benciyouxiaoxinbo);
					// Only the abnormality with the highest warning level decides the penalty and
					// the alarm text.
					if(result.arrcnt>0){//检测到异常
						arrList.clear();
						for(int i=0;i<result.arrcnt;i++){
							int warningLevel =result.arr[i].warninglevel;
							arrList.add(warningLevel);
						}
						int returnKey = getMax(arrList);//取警告级别最高的下标
						int arrType =result.arr[returnKey].arrType;//取异常类型
						int warnningLeverl=result.arr[returnKey].warninglevel;//返回异常的紧急度
						// Levels 1, 2 and 3 subtract 5, 10 and 15 points; any other level leaves
						// the score unchanged.
						if(warnningLeverl==1){
							goal=goal-5;
						}else if(warnningLeverl==2){
							goal=goal-10;
						}else if(warnningLeverl==3){
							goal=goal-15;
						}


						hA=Configs.formatEcgAnalysis(arrType,mContext);
						// Type 26 replaces both the alarm text and the beat-count text with the
						// same string and turns the abnormality line red.
						if(arrType==26){
							hA=mContext.getResources().getString(R.string.ecg_analise26);
							hR =mContext.getResources().getString(R.string.ecg_analise26);
							mRepArr.setTextColor(Color.RED);
						}
						mRepAlarm.setTextColor(Color.RED);
					}else{ 
						// With no abnormality, the fixed code 10000 is passed in place of a type
						// to get the alarm text, which is shown in green.
						hA=Configs.formatEcgAnalysis(10000,mContext);
						mRepAlarm.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
					}
					mRepAlarm.setText(hA);//警报
					mRepArr.setText(hR);
					mRepHr.setText(hAr);
					
				
					m_ecgAnalysis.Finish();
					
					//健康度已经计算完毕
					if(goal<=0)goal=30;
					if(hr>=60&&hr<=100){
						if(goal>=85){
							mRepGoal.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
							mSmileView.setImageResource(R.drawable.bg_report_normal);
						}else{
							mRepGoal.setTextColor(Color.rgb(255, 215, 0));
							mSmileView.setImageResource(R.drawable.bg_report_high);
						}
					}else if(goal<85&&goal>=60){
						mRepGoal.setTextColor(Color.rgb(255, 215, 0));
						mSmileView.setImageResource(R.drawable.bg_report_high);
					}else{
						mRepGoal.setTextColor(Color.RED);
						mSmileView.setImageResource(R.drawable.bg_report_low);
					}
					mRepGoal.setText(String.valueOf(goal));
					// The analyzer reports intervals in tens of milliseconds, so qt 40 is shown as
					// 400 ms.
					int qt =result.qt*10;
					int qrs =result.qrs*10;
					String qtText=String.valueOf(qt)+" ms";
				    String qrsText =String.valueOf(qrs)+" ms";
					
					// Any value of 0 or less, or 1000 ms or more, is replaced with a dash
					// placeholder rather than shown.
					if(qt>0&&qt<1000){
						qtText =String.valueOf(qt)+" ms";
					}else{
						qtText=" \u2014\u2014\u2014ms";
					}
					if(qrs>0&&qrs<1000){
						qrsText = String.valueOf(qrs)+" ms";
					}else{
						qrsText=" \u2014\u2014\u2014ms";
					}
					mRepQT.setText(mContext.getResources().getString(R.string.QTjianqi)+qtText+"\n"+mContext.getResources().getString(R.string.QRSjianqi)+qrsText);
					mRepST.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
					mRepST.setText(mContext.getResources().getString(R.string.exception_no));
				}
			}
		});
	}

	@Override
	public void onDetachedFromWindow(int arg0) {

	}

	@Override
	public void setFilterObj(int nStateFlag, FilterObj filterObj) {
		super.setFilterObj(nStateFlag, filterObj);
		if (null != filterObj) {
			// Expects the filter's object list to be non-empty with an EcgDataNew.DataBean first;
			// setting the time here fills the header before the page is attached.
			eCg= (EcgDataNew.DataBean) filterObj.getObjs().get(0);
			mRepTime.setText(eCg.getExamtime());
		}
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public int getMyViewPosition() {
		return 87;
	}

	@Override
	public void onStart() {
		
	}


}
