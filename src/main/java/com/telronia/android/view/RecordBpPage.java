/*
 * Lets the user enter a blood-pressure reading, a high and a low value, with a measurement time,
 * and posts it as a multipart form to the server. The constructor first sets up the title bar and
 * back button. It then calls initTime, which binds the time label and builds the picker, before
 * initView binds the inputs and the save button, so onClick can rely on all of them. A save click
 * shows a progress dialog, checks connectivity and calls onUploadBp, whose callbacks close that
 * dialog and return to the previous page on success. The back button and the hardware key both
 * leave through goBack.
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
import android.view.inputmethod.InputMethodManager;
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
 *记录血压类
 */
public class RecordBpPage extends BasePage implements OnClickListener {

	/**
	 * Passed as the first argument to showPrevious each time this page returns; what it selects is
	 * decided by the ActivityInterface implementation.
	 */
	private int mFromViewFlag = 36;
	private Activity context;
	ImageView back;
	private ActivityInterface mAif;

	private LinearLayout bpLin;

	private TextView bpSave;

	/**
	 * Progress dialog of the latest save attempt; a new one is created on every save click and
	 * replaces the old reference, and the validation, network-check or upload step that ends the
	 * attempt dismisses it.
	 */
	private ProgressDialog pd;

	TextView title;

	private EditText highpressureUpload;

	private EditText lowpressureUpload;

	/**
	 * The label's text, not a Date, is what is sent as examtime, so the pattern used in initTime
	 * and getTime is the format the server receives.
	 */
	private TextView recordTime;

	private TimePickerView pvTime;

	public RecordBpPage(Activity context, View contentView, ActivityInterface aif) {
		super(context, contentView, aif);
		this.context = context;
		mAif = aif;
		title = (TextView) contentView.findViewById(R.id.tv_bar_title);

		title.setText("记录血压");
		back = (ImageView) contentView.findViewById(R.id.iv_bar_left);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When HDUrl.isFastClick() returns true the tap does nothing; otherwise the
				// keyboard is hidden before the page switches.
				if (HDUrl.isFastClick()) {
				} else {
					RecordGluPage.hideInputMethod(context, v);
					goBack();
				}
			}
		});
		//初始化时间选择器和视图
		initTime(contentView);
		initView(contentView);
	}

	@Override
	public void onStart() {

	}

	private void initView(View view) {
		highpressureUpload = (EditText) view.findViewById(R.id.highpressure_upload);
		lowpressureUpload = (EditText) view.findViewById(R.id.lowpressure_upload);
		bpLin = (LinearLayout) view.findViewById(R.id.bp_lin);
		bpSave = (TextView) view.findViewById(R.id.bp_save);
		bpSave.setOnClickListener(this);
		bpLin.setOnClickListener(this);
	}

	private void goBack() {
		// Hands the page flag and the two MAnimation values to the host, which shows the previous
		// page.
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true whether or not goBack ran, so every key event is consumed here and none
		// reaches default handling.
		if (HDUrl.isFastClick()) {
		} else {
			goBack();
		}
		return true;
	}

	//初始化时间选择器和视图
	private void initTime(View view) {
		recordTime = (TextView) view.findViewById(R.id.bp_time);
		recordTime.setOnClickListener(this);
		// The label starts at the current time in the pattern yyyy-MM-dd HH:mm:ss, so a reading
		// saved without opening the picker is stamped with the moment the page was built.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		recordTime.setText(format.format(curDate));
		// The picker shows all six fields, year through second, and its callback overwrites the
		// label through getTime, so a picked time replaces the initial one.
		pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				// 这里回调过来的v,就是show()方法里面所添加的 View 参数，如果show的时候没有添加参数，v则为null
				recordTime.setText(getTime(date));
			}
		}).setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
				.setLabel("年", "月", "日", "时", "分", "秒")
				.build();
		// Preselects the current moment so the picker opens at now.
		pvTime.setDate(Calendar.getInstance());  //设置当前时间
	}

	private String getTime(Date date) {
		Log.d("getTime()", "choice date millis: " + date.getTime());
		// Same pattern as initTime, so the label has one format whether it was set at start or
		// from the picker.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The time label and the row that holds it open the same picker.
		case R.id.bp_time:
			if (HDUrl.isFastClick()) {
			} else {
				hideInputMethod(context, v);
				pvTime.show();
			}
			break;
		case R.id.bp_lin:
			if (HDUrl.isFastClick()) {
			} else {
				hideInputMethod(context, v);
				pvTime.show();
			}
			break;
		case R.id.bp_save:
			if (HDUrl.isFastClick()) {
			} else {
				hideInputMethod(context, v);
				// The dialog appears before the network check and can be cancelled by the user
				// while the upload is pending.
				pd = ProgressDialog.show(context, "", "加载中，请稍后……");
				pd.setCancelable(true);
				checkNetwork(context);
				// With no connected network, a long toast is posted and the dialog closed before
				// any request is built.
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
				onUploadBp();
				break;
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
		// A null info means there is no active network; a network that is present but not
		// connected also counts as unavailable.
		return info != null && info.isConnected();
	}

	//网络请求上传血压值数据
	private void onUploadBp() {
		String userId = Tools.getLoginUser(context).getUserID();
		MultipartBody.Builder params = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);

		// Only a fully empty field is rejected, and the low value is checked only after the high
		// one passes; any other text is sent as typed, with no number check. The dismiss and toast
		// are posted to run later on the main looper.
		if (highpressureUpload.getText().toString().equals("")) {
			new Handler(context.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					pd.dismiss();
					Toast.makeText(context, "请输入高压值", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}

		if (lowpressureUpload.getText().toString().equals("")) {
			new Handler(context.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					pd.dismiss();
					Toast.makeText(context, "请输入低压值", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		String emid;
		emid = Tools.getEmid(context);
		// Falls back to "0" when Tools.getEmid returns null or an empty string, so the emid part
		// always has a value.
		if (emid == null || emid.equals("") || TextUtils.isEmpty(emid)) {
			emid = "0";
		}

		params.addFormDataPart("highpressure", highpressureUpload.getText().toString());
		params.addFormDataPart("lowpressure", lowpressureUpload.getText().toString());
		params.addFormDataPart("userId", userId);
		params.addFormDataPart("examtime", recordTime.getText().toString());
		params.addFormDataPart("emid", emid);
		// This value comes from HDUrl.getEmid, not Tools.getEmid, and is added without the "0"
		// fallback.
		params.addFormDataPart("Unique_identification", HDUrl.getEmid(context));
		String uploadBpUrl = "https://api.example/UserController/insertXueYa.do";

		HDUrl.postUploadData(uploadBpUrl, params.build(),
				new OkHttpCallBack<String>() {

					@Override
					public void onSuccess(String response) {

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

	/**
	 * 收起键盘
	 */
	public static Boolean hideInputMethod(Context context, View view) {
		// Returns the result of hideSoftInputFromWindow for the view's window, or false when no
		// InputMethodManager is available; being static, it needs no page instance.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return false;
	}
}
