/*
 * Records one blood oxygen reading plus pulse rate entered by hand and uploads them as a form. The
 * constructor runs initView, which wires the title bar and the three clickable views to onClick.
 * It then runs initTime, which seeds the timestamp label and builds the time picker. Tapping save
 * shows the progress dialog pd, checks the network and calls onSaveSpo2. onSaveSpo2 rejects empty
 * inputs and posts the form. The success callback dismisses pd and navigates back. The soft
 * keyboard is hidden through the static helper in RecordGluPage.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MultipartBody;

public class RecordSpo2Page extends BasePage implements View.OnClickListener{
	/**
	 * Passed unchanged to showPrevious by goBack.
	 */
	private int mFromViewFlag = 36;
	private Activity context;
	private TextView spo2Save,spo2Time;
	private ActivityInterface mAif;
	private ProgressDialog pd;
	TextView title;
	ImageView back;
	private EditText spo2Input;
	private EditText prInput;
	private TimePickerView pvTime;
	private TextView recordTime;
	private LinearLayout spo2Lin;

	/**
	 * initView runs before initTime; both look up the same time view, so initTime's listener and
	 * text apply to the widget initView already registered.
	 */
	public RecordSpo2Page(final Activity context, View view, ActivityInterface aif) {
		super(context, view, aif);
		this.context = context;
		this.mAif = aif;
		initView(view);
		initTime(view);

	}
	private void initView(View view) {
		title = (TextView) view.findViewById(R.id.tv_bar_title);
		title.setText("记录血氧");
		back = (ImageView) view.findViewById(R.id.iv_bar_left);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HDUrl.isFastClick()) {
					RecordGluPage.hideInputMethod(context, v);
					goBack();
				}
			}
		});
		spo2Input = (EditText) view.findViewById(R.id.spo2_input);
		prInput = (EditText) view.findViewById(R.id.pr_input);
		spo2Time = (TextView) view.findViewById(R.id.spo2_time);
		spo2Save = (TextView) view.findViewById(R.id.spo2_save);
		spo2Lin = (LinearLayout) view.findViewById(R.id.spo2_lin);
		spo2Time.setOnClickListener(this);
		spo2Save.setOnClickListener(this);
		spo2Lin.setOnClickListener(this);
	}
	/**
	 * 返回
	 */
	private void goBack(){
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in,
				MAnimation.push_right_out);
	}

	/**
	 * 监听返回键
	 * 
	 * @param keyCode
	 *            :键代码
	 * @param event
	 *            :键值
	 * @return boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always returns true, so the key is consumed even when the fast-click guard blocks
		// navigation.
		if (!HDUrl.isFastClick()) {
			goBack();
		}
		return true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spo2_save:// 保存按钮
			if (!HDUrl.isFastClick()) {
				RecordGluPage.hideInputMethod(context, v);
				// Shown before the network check; the network failure branch and the empty-input
				// branches of onSaveSpo2 dismiss it.
				pd = ProgressDialog.show(context, "", "加载中，请稍后……");
				pd.setCancelable(true);
				checkNetwork(context);
				if (!checkNetwork(context)) {
					Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
						}
					});
					pd.dismiss();
					return;
				}
				onSaveSpo2();
			}
			break;
		case R.id.spo2_lin:// 空白处
			if (!HDUrl.isFastClick()) {
				RecordGluPage.hideInputMethod(context, v);
			}
			break;
		case R.id.spo2_time:// 选择时间
			if (!HDUrl.isFastClick()) {
				RecordGluPage.hideInputMethod(context, v);
				pvTime.show();
			}
			break;
		}
	}
	/**
	 * @param context
	 * @return 网络是否连接
	 */
	private boolean checkNetwork(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// False when there is no active network, true only when the active one is connected.
		return null != info && info.isConnected();
	}
	@Override
	public void onStart() {

	}

	private void initTime(View view) {
		// Same id as spo2Time, so recordTime and spo2Time refer to one widget; its text is what is
		// sent as examtime.
		recordTime = (TextView) view.findViewById(R.id.spo2_time);
		recordTime.setOnClickListener(this);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		recordTime.setText(format.format(date));
		// The picker enables all six fields, and a chosen time replaces the label text through
		// getTime.
		pvTime = new TimePickerBuilder(context,new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				recordTime.setText(getTime(date));
			}
		}).setType(new boolean[]{true,true,true,true,true,true}).setLabel("年","月","日","时","分","秒").build();
		Calendar selectedDate = Calendar.getInstance();
		pvTime.setDate(selectedDate);
	}
	/**
	 * Uses the same pattern as the seeded label, so examtime keeps one format.
	 */
	private String getTime(Date date) {//可根据需要自行截取数据显示
		Log.d("getTime()", "choice date millis: " + date.getTime());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}
	private void onSaveSpo2() {

		// The user id is fetched before validation, so it is read even when the input is rejected.
		LoginUserBean loginUser = Tools.getLoginUser(context);
		String userid = loginUser.getUserID();
		String spo2 = spo2Input.getText().toString();
		String pr = prInput.getText().toString();
		String emid = Tools.getEmid(context);
		// A missing emid becomes "0", so the form field always has a value.
		if(emid == null || emid.equals("") || TextUtils.isEmpty(emid)){
			emid = "0";
		}
		// Checks run in order: oxygen value first, then pulse rate; each rejection posts its toast
		// and dismissal to the main looper and returns before any request is built.
		if (spo2.equals("")) {

			new Handler(context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					pd.dismiss();
					Toast.makeText(context, "请输入血氧值", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		} if (pr.equals("")) {

			new Handler(context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					pd.dismiss();
					Toast.makeText(context, "请输入脉率值", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
			// The form carries both raw text values, user id, the label's timestamp text and emid;
			// only emptiness was checked, so the text is sent as typed.
			MultipartBody.Builder builder = new MultipartBody.Builder()
					.setType(MultipartBody.FORM);
			builder.addFormDataPart("spo2", spo2);
			builder.addFormDataPart("pulserate", pr);
			builder.addFormDataPart("userId", userid);
			builder.addFormDataPart("examtime", recordTime.getText().toString());
			builder.addFormDataPart("emid", emid);
			builder.addFormDataPart("Unique_identification", HDUrl.getEmid(context));

			// Callbacks may come off the UI thread, so toasts, dismissal and navigation are posted
			// to the main looper.
			HDUrl.postUploadData("https://cem.health.example/UserController/insertXueYang.do", builder.build(),
					new OkHttpCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					Log.e("tag", "请求手动添加血氧成功");

					Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "手动添加成功", Toast.LENGTH_SHORT).show();
							pd.dismiss();
							goBack();
						}
					});
				}

				@Override
				public void onError(int erroCode, final String errorMsg) {
					// Only error code -1 dismisses the dialog and shows the server message; other
					// codes change nothing on screen.
					if (erroCode == -1) {

						Handler handler = new Handler(context.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								Toast.makeText(context, errorMsg+"", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			});
		}
}
