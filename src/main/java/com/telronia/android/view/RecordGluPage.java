/*
 * Records one blood glucose reading entered by hand and uploads it. The constructor wires the
 * title bar and sets up the time picker and the input widgets. It then loads the logged-in user,
 * who is needed later for the optional second upload. Three values are collected: the entered
 * value, the measurement period held in measurePeriod, and the timestamp shown in recordTime.
 * Tapping save shows the progress dialog pd, checks the network and calls onSaveGlu. onSaveGlu
 * validates the input, posts the main form and may post a second form. The success callback
 * dismisses pd and navigates back.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.telronia.android.MainActivity;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.IDCard;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.ft.analysis.obj.GluData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

public class RecordGluPage extends BasePage implements View.OnClickListener{
	/**
	 * Passed unchanged to showPrevious by goBack; nothing in this class changes it.
	 */
	private int mFromViewFlag = 36;
	private Activity context;
	private TextView gluSave;
	private ActivityInterface mAif;
	private LinearLayout gluLin;
	private EditText addGluEdit;
	private ProgressDialog pd;
	private Spinner spinner2;
	private List<String> dataList;
	/**
	 * Label of the current spinner selection; stays null until the spinner reports a selection,
	 * and onSaveGlu treats null the same as the placeholder entry.
	 */
	private String measurePeriod;
	private LoginUserBean userInfoBean;
	private MainActivity mainActivity;
	private TimePickerView pvTime;
	private TextView recordTime;
	private GluData mGluData;
	private String time;
	TextView title;
	ImageView back;

	public RecordGluPage(final Activity context, View view,
			ActivityInterface aif) {
		super(context, view, aif);
		this.context = context;
		this.mAif = aif;
		title = (TextView) view.findViewById(R.id.tv_bar_title);
		title.setText("记录血糖");
		back = (ImageView) view.findViewById(R.id.iv_bar_left);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HDUrl.isFastClick()) {
					hideInputMethod(context, v);
					goBack();
				}
			}
		});
		initTime(view);

		initView(view);
		// The preferences are read only for the log line; the user bean loaded here is what
		// onSaveGlu later checks for an id card value.
		SharedPreferences sp = context.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
		Log.e("tag", "isLogin" + sp.getAll());
		if (sp != null) {
			userInfoBean = Tools.getLoginUser(context);
			Log.e("tb", "userInfoBean===" + userInfoBean);
		}
	}
	private void initTime(View view) {
		recordTime = (TextView) view.findViewById(R.id.record_time);
		recordTime.setOnClickListener(this);
		// Seeds the label with the current moment in the same pattern getTime uses, so the
		// examtime text has one format whether or not the picker is opened.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		recordTime.setText(format.format(date));
		// All six picker columns (year through second) are enabled; a selection is formatted by
		// getTime and written to the label that onSaveGlu reads.
		pvTime = new TimePickerBuilder(context,new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				time = getTime(date);
				recordTime.setText(time);
			}
		}).setType(new boolean[]{true,true,true,true,true,true}).setLabel("年","月","日","时","分","秒").build();
		
		// Opens the picker at the current moment rather than the library default.
		Calendar selectedDate = Calendar.getInstance();
		pvTime.setDate(selectedDate);
	}
	private void initView(View view) {
		gluSave = (TextView) view.findViewById(R.id.glu_save);
		gluSave.setOnClickListener(this);
		gluLin = (LinearLayout) view.findViewById(R.id.glu_lin);
		gluLin.setOnClickListener(this);
		spinner2 = (Spinner) view.findViewById(R.id.spinnerBase1);
		addGluEdit = (EditText) view.findViewById(R.id.add_glu_edit);
		Log.e("tag", "glu"+addGluEdit.getText().toString());
		// getData also assigns dataList, and the selection listener indexes dataList by position,
		// so the adapter and the list must stay the same list in the same order.
		final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
				context, android.R.layout.simple_spinner_item, getData());
		spinner2.setAdapter(adapter2);
		adapter2.setDropDownViewResource(R.layout.spinner_item);
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Position maps straight into dataList; for example, position 1 yields the second
				// entry, which is the first real period.
				measurePeriod = dataList.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}
	/**
	 * * Spinner下拉的数据
	 * 
	 * @return
	 */
	private List<String> getData() {
		// A new list replaces dataList on every call; index 0 is a placeholder entry that
		// onSaveGlu rejects as "no period chosen".
		dataList = new ArrayList<String>();
		dataList.add("请选择");
		dataList.add("空腹");
		dataList.add("早餐后两个小时");
		dataList.add("随机");
		dataList.add("午餐前");
		dataList.add("午餐后2小时");
		dataList.add("晚餐前");
		dataList.add("晚餐后2小时");
		dataList.add("睡前");
		return dataList;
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

		// Returns true even when the fast-click guard suppresses navigation, so the key event is
		// always consumed by this page.
		if (!HDUrl.isFastClick()) {
			goBack();
		}

		return true;
	}

	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.glu_save:// 保存按钮
			if (!HDUrl.isFastClick()) {
				Log.e("tag", "我点击了保存");
				hideInputMethod(context, v);
				// The dialog is shown before any check, so each early exit below and in
				// onSaveGlu's validation branches dismisses it.
				pd = ProgressDialog.show(context, "", "加载中，请稍后……");
				pd.setCancelable(true);
				checkNetwork(context);
				if (!checkNetwork(context)) {
					// The network toast goes through a main-looper handler.
					Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG)
									.show();
						}
					});
					pd.dismiss();
					return;
				}
				onSaveGlu();
			}
			break;
		case R.id.glu_lin:// 空白
			if (!HDUrl.isFastClick()) {
				hideInputMethod(context, v);
			}
			break;
		case R.id.record_time:// 选择时间
			if (!HDUrl.isFastClick()) {
				hideInputMethod(context, v);
				pvTime.show();
			}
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
		// False when there is no active network at all, true only when the active one reports
		// connected.
		return null != info && info.isConnected();
	}
	/**
	 * 关闭软键盘
	 */
	public static Boolean hideInputMethod(Context act, View v) {
		// Returns false when no input method service is available; otherwise returns whatever the
		// hide request reports, using flags 0.
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm!=null){
			return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return false;
	}
	private void onSaveGlu() {
		String glu = addGluEdit.getText().toString();
		// Validation order: empty text first, then the period; only emptiness is checked, so any
		// non-empty text is sent as the value.
		if (glu.equals("")) {
			pd.dismiss();
			Toast.makeText(context, "请输入血糖值", Toast.LENGTH_SHORT).show();

		} else if (measurePeriod == null || "请选择".equals(measurePeriod)) {
			if(pd != null) {pd.dismiss();}
			Toast.makeText(context, "请选择测量时段", Toast.LENGTH_SHORT).show();

		} else {
			LoginUserBean loginUser = Tools.getLoginUser(context);
			String userid = loginUser.getUserID();
			String emid = Tools.getEmid(context);
			// A missing emid becomes "0", so the emid form field always has a value.
			if(emid == null || emid.equals("") || TextUtils.isEmpty(emid)){
				emid = "0";
			}

			Log.e("tag", "emid====="+emid);
			// The main form carries the raw text value, user id, the label text as examtime, the
			// period label as attr, and emid.
			MultipartBody.Builder builder = new MultipartBody.Builder()
					.setType(MultipartBody.FORM);
			builder.addFormDataPart("gl", glu);
			builder.addFormDataPart("userId", userid);
			builder.addFormDataPart("examtime", recordTime.getText().toString());
			builder.addFormDataPart("attr", measurePeriod);
			builder.addFormDataPart("emid", emid);
			builder.addFormDataPart("Unique_identification", HDUrl.getEmid(context));
			// Request callbacks may arrive off the UI thread, so toasts, dismissal and navigation
			// are posted to the main looper; on success the page returns to the previous view.
			HDUrl.postUploadData("https://cem.health.example/UserController/insertXueTang.do", builder.build(),
					new OkHttpCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					Log.e("tag", "请求手动添加血糖成功");	
					Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context,"手动添加成功", Toast.LENGTH_SHORT).show();
							pd.dismiss();
							goBack();
						}
					});
				}

				@Override
				public void onError(int erroCode, final String errorMsg) {
					// Only error code -1 dismisses the dialog and shows the message; other codes
					// leave the UI as it is.
					if (erroCode == -1) {
						Handler handler = new Handler(context.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								Toast.makeText(context, errorMsg + "", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}

			});
			// The second upload is queued right after the first, without waiting for its result,
			// and is skipped when the user has no id card value.
			if (userInfoBean.getIdcardactived() == null) {
				return;
			}
			try {
				// Validation may throw ParseException, which is caught and printed; only a valid
				// id card number leads to the second post.
				boolean idCard = IDCard.IDCardValidate(userInfoBean.getIdcardactived());
				Log.e("tb", "idCard===" + idCard);
				if (idCard) {
					MultipartBody.Builder bsugarBuilder = new MultipartBody.Builder()
							.setType(MultipartBody.FORM);
					bsugarBuilder.addFormDataPart("idcard", userInfoBean.getIdcardactived());
					bsugarBuilder.addFormDataPart("bsugar", glu);
					bsugarBuilder.addFormDataPart("extime", recordTime.getText().toString());
					// Sends the id card value, the reading and the same timestamp text; both
					// callbacks ignore the outcome.
					HDUrl.postUploadData("https://data.health.example/api/outside/setbsugar", bsugarBuilder.build(),
							new OkHttpCallBack<String>() {
						@Override
						public void onSuccess(String body) {

						}

						@Override
						public void onError(int erroCode, String errorMsg) {

						}
					});
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onStart() {

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Shared by the picker callback; the output matches the pattern used to seed the label in
	 * initTime.
	 */
	private String getTime(Date date) {//可根据需要自行截取数据显示
		Log.d("getTime()", "choice date millis: " + date.getTime());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}
}
