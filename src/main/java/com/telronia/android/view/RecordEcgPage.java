/*
 * Lets the user enter a heart-rate value with a measurement time and posts it, together with user
 * and device identifiers, as a multipart form to the server. The constructor runs initTime, which
 * binds the time label and the picker, before initView, which sets up the title bar, the input,
 * the time row and the save button. A save click shows a progress dialog, checks connectivity and
 * calls onSaveEcg. That method stops on an empty heart rate and otherwise uploads; its callbacks
 * close the dialog and return to the previous page on success.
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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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

/**
 *
 * 记录心电视图类
 */
public class RecordEcgPage extends BasePage implements OnClickListener {

	/**
	 * Passed as the first argument to showPrevious each time this page returns.
	 */
	private int mFromViewFlag = 36;
	private Activity context;
	private LinearLayout addEcgLin;
	private ActivityInterface mAif;
	private TextView ecgSave;
	private TextView ecgTime;
	private ProgressDialog pd;
	private EditText heartRateUpload;
	TextView title;
	ImageView back;
	private TimePickerView pvTime;
	private TextView recordTime;

	public RecordEcgPage(Activity context, View contentView, ActivityInterface aif) {
		super(context, contentView, aif);
		this.context = context;
		mAif = aif;
		initTime(contentView);
		initView(contentView);
	}

	@Override
	public void onStart() {

	}
	//初始化视图
	private void initView(View view) {
		heartRateUpload = (EditText) view.findViewById(R.id.heart_rate_upload);
		title = (TextView) view.findViewById(R.id.tv_bar_title);
		title.setText("记录心电");
		back = (ImageView) view.findViewById(R.id.iv_bar_left);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (HDUrl.isFastClick()) {
				} else {
					RecordGluPage.hideInputMethod(context, v);
					goBack();
				}
			}
		});
		// ecgTime is looked up by the same id as recordTime in initTime, so both fields name one
		// view, and this page is its click listener either way.
		ecgTime = (TextView) view.findViewById(R.id.ecg_time);
		ecgSave = (TextView) view.findViewById(R.id.ecg_save);
		addEcgLin = (LinearLayout) view.findViewById(R.id.add_ecg_lin);
		ecgTime.setOnClickListener(this);
		addEcgLin.setOnClickListener(this);
		ecgSave.setOnClickListener(this);
	}

	private void goBack() {
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event leads back to the previous page and is consumed; this path has no
		// fast-click check, unlike the back button.
		goBack();
		return true;
	}

	private void initTime(View view) {
		recordTime = (TextView) view.findViewById(R.id.ecg_time);
		recordTime.setOnClickListener(this);
		// The label starts at the current time in yyyy-MM-dd HH:mm:ss, and this text is what is
		// later sent as examtime.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		recordTime.setText(format.format(curDate));
		// The picker shows all six fields, year through second, and a selection overwrites the
		// label through getTime.
		pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date, View v) {
				recordTime.setText(getTime(date));
			}
		}).setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
				.setLabel("年", "月", "日", "时", "分", "秒")
				.build();
		// Preselects the current moment so the picker opens at now.
		pvTime.setDate(Calendar.getInstance());
	}

	private String getTime(Date date) {
		Log.d("getTime()", "choice date millis: " + date.getTime());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ecg_time:
			if (HDUrl.isFastClick()) {
			} else {
				RecordGluPage.hideInputMethod(context, v);
				pvTime.show();
			}
			break;
		// A tap on this row only hides the keyboard; it does not open the picker.
		case R.id.add_ecg_lin:
			if (HDUrl.isFastClick()) {
			} else {
				RecordGluPage.hideInputMethod(context, v);
			}
			break;
		case R.id.ecg_save:
			if (HDUrl.isFastClick()) {
			} else {
				RecordGluPage.hideInputMethod(context, v);
				// A new dialog replaces the old reference on every save, and it can be cancelled
				// while the request is pending.
				pd = ProgressDialog.show(context, "", "加载中，请稍后……");
				pd.setCancelable(true);
				checkNetwork(context);
				// With no connected network, a long toast is posted and the dialog closed before
				// onSaveEcg is reached.
				if (!checkNetwork(context)) {
					new Handler(context.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG)
									.show();
						}
					});
					pd.dismiss();
					return;
				}
				onSaveEcg();
			}
			break;
		default:
			break;
		}
	}
	/**
	 *判断网络是否可用
	 */
	private boolean checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	//网络请求上传心电数据
	private void onSaveEcg(){
		String userId = Tools.getLoginUser(context).getUserID();
		// Read once, so the same text is both sent as hr and checked for emptiness below.
		String heartRate = heartRateUpload.getText().toString();
		String emid;
		emid = Tools.getEmid(context);
		// Falls back to "0" when Tools.getEmid returns null or an empty string, so the emid part
		// always has a value.
		if (emid == null || emid.equals("") || TextUtils.isEmpty(emid)) {
			emid = "0";
		}
		MultipartBody.Builder params = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		params.addFormDataPart("hr", heartRate);
		params.addFormDataPart("userId", userId);
		params.addFormDataPart("examtime", recordTime.getText().toString());
		params.addFormDataPart("emid", emid);
		// This value comes from HDUrl.getEmid, not Tools.getEmid, and is added without the "0"
		// fallback.
		params.addFormDataPart("Unique_identification", HDUrl.getEmid(context));
		MultipartBody requestBody = params.build();
		String uploadHeartRate = "https://api.example/UserController/insertXinDian.do";
		// Only a fully empty field stops the upload: the dialog is closed, a toast is posted and
		// the built body is never sent; any other text, numeric or not, goes through.
		if (heartRate.equals("")) {
			new Handler(context.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					pd.dismiss();
					Toast.makeText(context, "心电为空", Toast.LENGTH_SHORT).show();

				}
			});
			return;
		}

		HDUrl.postUploadData(uploadHeartRate, requestBody,
				new OkHttpCallBack<String>() {

					@Override
					public void onSuccess(String response) {
						Log.e("tag", "请求手动添加心率成功");
						// Posting to the main looper makes the toast, dismiss and page change run
						// on the main thread, whichever thread delivers the callback.
						new Handler(context.getMainLooper())
								.post(new Runnable() {

									@Override
									public void run() {

										Toast.makeText(context, "手动添加成功",
												Toast.LENGTH_SHORT).show();
										pd.dismiss();
										goBack();

									}
								});
					}

					@Override
					public void onError(int errorno, final String strMsg) {

						// Only errorno -1 is acted on: the dialog is closed and strMsg is shown,
						// with + "" turning a null message into the text null.
						if (errorno == -1)
						{
							new Handler(context.getMainLooper())
									.post(new Runnable() {
										@Override
										public void run() {
											pd.dismiss();
											Toast.makeText(context, strMsg + "",
													Toast.LENGTH_SHORT).show();
										}
									});
						}
					}
				});
	}
}
