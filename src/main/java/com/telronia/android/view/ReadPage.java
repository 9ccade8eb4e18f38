/*
 * Shows an ECG recording with its heart rate, plus buttons to share an image of the trace or open
 * a comparison page. mDataType must be set before setFilterObj, which copies the record from a
 * FilterObj in one of two ways. Type 2 is a stored file; any type other than 1 takes the last ECG
 * record's path. The first onAnimationEnd draws a type-2 file into the EcgView and cancels a
 * five-minute timeout that otherwise finishes the activity. MyHandler, registered with the
 * application object, receives heart-rate updates and refreshes the label. The wake lock is
 * released on pause and destroy.
 */
package com.telronia.android.view;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.telronia.android.Configs;
import com.telronia.android.GlobalVariables;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.ecghandle.EcgView;
import com.telronia.android.ecghandle.FileTool;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;

import java.io.File;
import java.util.ArrayList;

public class ReadPage extends BasePage implements View.OnClickListener {
	private Context mContext;
	private FileTool mDataFile;
	private String path;
	private EcgView mEcgView;
	private PowerManager.WakeLock mWakeLock;
	private String mEcgFilePath;
	/**
	 * Empty by default; the share file name then falls back to the current time in milliseconds.
	 */
	private String ecgTime = "";
	private boolean isBlueToothOpened;
	/**
	 * When true, onKeyDown consumes every key.
	 */
	private boolean modeType;
	private MyHandler handler = null;
	private GlobalVariables mAPP = null;

	/**
	 * 2 selects a stored static recording and 1 selects monitor mode; the default 0 follows the
	 * non-static branch in setFilterObj.
	 */
	private int mDataType = 0;

	private TextView tv_ecg_hr, tv_title;
	
	private ActivityInterface mAif;
	private boolean isFinishedInit = false;

	private int mState = 0;
	private int mHr = 0;

	Message message = null;
	String errorCode = "";

	/**
	 * Maps codes 0 to 3 to upload, login and network alerts; 14 refreshes the login session id.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mAif.showAlert(R.string.toast_upload);
				break;
			case 1:
				mAif.showAlert(R.string.toast_upload_err);
				break;
			case 2:
				mAif.showAlert(R.string.toast_login_err);
				break;
			case 3:
				mAif.showAlert(R.string.toast_net_error);
				break;
			case 14:
				Tools.getLoginSessionId(mContext);
				System.currentTimeMillis();
				break;
			}
		}
	};

	public ReadPage(Context context, View view, ActivityInterface aif,BasePage child, EcgView ev) {
		super(context, view, aif,child);
		mContext = context;
		mAif = aif;
		mDataFile = new FileTool();
		View titlebarView = getTitleView(getMyViewPosition());
		titlebarView.findViewById(R.id.titlebar_read_btn_back).setOnClickListener(this);
		tv_title = (TextView) titlebarView.findViewById(R.id.titlebar_read_tv_title);
		view.findViewById(R.id.read_btn_contrast).setOnClickListener(this);
		view.findViewById(R.id.read_btn_send).setOnClickListener(this);
		tv_ecg_hr = (TextView) view.findViewById(R.id.read_tv_ecg_hr);
		mEcgView = ev;
		// 300000 ms is five minutes with one-second ticks; on finish the activity closes unless
		// the static branch cancelled the timer first.
		mTimeout = new TimeCount(300000, 1000);
		//wait for message from handler
		mAPP = (GlobalVariables) mContext.getApplicationContext();
		handler = new MyHandler();
		// Registers the handler with the application object so heart-rate messages reach this
		// page.
		mAPP.setHandler(handler);
	}

	public void closePower() {
		if (this.mWakeLock != null)
			this.mWakeLock.release();
	}

	@Override
	public void setDataType(int type) {
		this.mDataType = type;
	}

	@Override
	public int getMyViewPosition() {
		return 7;
	}

	@Override
	public void setFilterObj(int fromViewFlag, FilterObj fobj) {
		// A null fobj, or type 1, leaves all fields unchanged.
		if (fobj != null)
			if (mDataType == 2) {
				// static
				Log.e("tb", "123123");
				mHr = fobj.getFlag();
				path = (String) fobj.getTag();
				// The tag is a path relative to the app's files directory.
				mEcgFilePath = mContext.getFilesDir() + File.separator + path;
				ecgTime = fobj.getTime();
				Log.e("tb", "long"+"====="+ecgTime);
				Log.e("tb", "mHr"+"====="+mHr);
			} else if (mDataType != 1) {
				mHr = fobj.getFlag();
				// In this branch the tag must be an Integer ECG state, or the cast throws.
				mState = (Integer) fobj.getTag();
				// The path comes from the last stored ECG record, not from fobj.
				path = HttpRequestTool.getLastEcgObj(mContext).getPath();
				ecgTime = fobj.getTime();
			}
	}

	@Override
	public void onStart() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (modeType) {
			return modeType;
		}
		// Back is consumed while a dialog is showing; otherwise false lets the caller handle the
		// key.
		if (isDialogShow())
			return true;
		return false;
	};

	@Override
	public void onAttachedToWindow(int lastViewFlag, int nextViewFlag) {
		// Types other than 1 and 2 keep the current title.
		if (mDataType == 2) {
			tv_title.setText(R.string.title_static_ecg);
		} else if (mDataType == 1) {
			tv_title.setText(R.string.title_monitor);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation, int what) {
		// Runs once per page instance, however many animations end.
		if (isFinishedInit)
			return;
		isFinishedInit = true;
		if (mDataType == 2) {
			// An empty path returns before the timeout is cancelled, so the five-minute timer
			// keeps running.
			if (TextUtils.isEmpty(mEcgFilePath))
				return;
			mTimeout.cancel();
			// This first read only tests for null; the data is read again below for display.
			if (mDataFile.readEcgFromFile(mEcgFilePath) != null) {
				ArrayList<Integer> datas = mDataFile.readEcgFromFile(mEcgFilePath);
				tv_ecg_hr.setText(mContext.getResources().getString(R.string.label_ecg_hr) + mHr);
				mEcgView.showEcgFileDatas(datas);
				 ((GlobalVariables)mContext.getApplicationContext()).setView(null);
			}
		} else {
			tv_ecg_hr.setText(mContext.getResources().getString(R.string.label_ecg_hr) + mHr);
		}
	}

	@Override
	public void onPause(int what) {
		super.onPause(what);
		closePower();
	}

	@Override
	public void onDetachedFromWindow(int nextViewFlag) {
	}

	@Override
	public void onDestroy() {
		closePower();
	}

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			mAif.finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	private TimeCount mTimeout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_read_btn_back:
			if (!HDUrl.isFastClick()) 
			mAif.finish();
			break;
		case R.id.read_btn_send:
			if (!HDUrl.isFastClick()) {
				Log.e("tb", "分享");
				Paint textPaint = new Paint();
				textPaint.setColor(Color.MAGENTA);
				// Converts 18 sp using the display's scaled density, e.g. 36 px at a scale of 2.0.
				textPaint.setTextSize(sp2px(18));
				textPaint.setAntiAlias(true);
				textPaint.setDither(true);
				int xDraw = mContext.getResources().getDimensionPixelSize(R.dimen.text_draw_offsetX);
				int yDraw = mContext.getResources().getDimensionPixelSize(R.dimen.text_draw_offsetY);
				// Label, heart rate, four spaces, the ECG state text and the scale, e.g. label +
				// "72    " + state + "10mm/mV  10mm/s".
				String caption = mContext.getResources().getString(R.string.label_ecg_hr) + mHr + "    " + Configs.formatEcgState(mState, mContext) + "10mm/mV  10mm/s";
				Bitmap imgBitmap = mEcgView.createBitmap(caption, new Point(xDraw, yDraw), textPaint, null);
				if (imgBitmap == null) {
					mAif.showAlert(R.string.toast_nodata_send);
					return;
				}
				// Named after ecgTime when set, otherwise the current milliseconds, with a .jpg
				// suffix in the project directory.
				String filePath = Configs.getProPath() + File.separator + (TextUtils.isEmpty(ecgTime) ? String.valueOf(System.currentTimeMillis()) : ecgTime) + ".jpg";
				File file = new File(filePath);
				// An older file with the same name is deleted so the new image replaces it.
				if (file.exists() && file.isFile())
					file.delete();
				boolean isSaved = Tools.saveBitmapToFile(imgBitmap, filePath);
				// After a successful save the method returns right after opening sharing, so the
				// recycle below runs only when saving failed.
				if (isSaved) {
					showShare(filePath);
					return;
				}
				imgBitmap.recycle();
			}
			break;
		case R.id.read_btn_contrast:
			if (!HDUrl.isFastClick()) {
				FilterObj fobj = new FilterObj();
				fobj.setTag(path);
				// Passes the recording path as the tag to comparison page 9.
				showPage(9, fobj);
			}
			break;
		case R.id.btn_ok:
			if (!HDUrl.isFastClick()) {
				if (!isBlueToothOpened) {
					hideDialog();
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// Asks the system to enable Bluetooth with request code 1, adding a 300-second
					// discoverable duration extra.
					enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
					mAif.startActivityForResult(enableBtIntent, 1);
				}}
			break;
		case R.id.btn_cancel:
			if (!HDUrl.isFastClick()) {
			hideDialog();
			// Cancelling the dialog also closes the whole activity.
			mAif.finish();}
			break;
		default:
			break;
		}
	}

	private float sp2px(float spValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, mContext.getResources().getDisplayMetrics());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void hideInputMetho() {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}.start();
	}

	private void showShare(String filePath) {
		OnekeyShare oks = new OnekeyShare();
		// Sets up the share sheet with the saved image and an empty comment.
		oks.disableSSOWhenAuthorize();
		oks.setImagePath(filePath);
		oks.setComment("");
		oks.show(mContext);
	}
	
	public final class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 carries the new heart rate; other message codes are ignored.
			if (msg.what == CHANGED) {
				// heart rate update, display it
				mHr = msg.arg1;
				tv_ecg_hr.setText(mContext.getResources().getString(R.string.label_ecg_hr) + mHr);
			}
		}
	}
	
	/**
	 * The message code MyHandler treats as a heart-rate update.
	 */
	public static final int CHANGED = 16;
}
