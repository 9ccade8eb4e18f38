/*
 * A "more" settings page offers back navigation and buttons to back up or restore the history
 * folder as a zip, check for updates, and open an introduction page. An update check sends an HTTP
 * request tagged 18 and shows a progress dialog. onResult hides that dialog, parses the reply into
 * updatesObj and posts to mHandler, which runs UpdateManager on the handler's thread or shows a
 * network error. A Bluetooth prompt starts a countdown next to a cancellable "connecting" dialog;
 * when the countdown ends, the dialog is dismissed and an alert reports no Bluetooth.
 */
package com.telronia.android.view;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.UpdatesObj;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.net.HttpGetResult;
import com.telronia.android.net.YCHttpHandler;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;

public class MorePage extends BasePage implements View.OnClickListener, HttpGetResult.YCListener {
	private Context mContext;
	private ActivityInterface mAif;
	private BluetoothDevice device = null;
	/**
	 * Static so TimeCount.onFinish and the cancel button reach the dialog most recently built by
	 * connectionDialog, shared across every MorePage instance.
	 */
	private static AlertDialog dialog;
	private TimeCount time;
	/**
	 * Sixty seconds expressed in milliseconds.
	 */
	private int COUNTDOWN_TIME = 60000;
	private UpdatesObj updatesObj;
	/**
	 * Defaults to 1 until onAttachedToWindow records the real previous page; goBack returns to it.
	 */
	private int mFromViewFlag = 1;
	private boolean isFinishedInit = false;
	public MorePage(Context context, View view, ActivityInterface aif) {
		super(context, view, aif);
		mContext = context;
		mAif = aif;
		view.findViewById(R.id.title_more_btn_back).setOnClickListener(this);
		view.findViewById(R.id.tv_backup).setOnClickListener(this);
		view.findViewById(R.id.tv_regain).setOnClickListener(this);
		view.findViewById(R.id.tv_update).setOnClickListener(this);
		view.findViewById(R.id.tv_synopsis).setOnClickListener(this);
		view.findViewById(R.id.tv_bluetooth_settings).setOnClickListener(this);
	}

	@Override
	public void onAttachedToWindow(int lastView, int nextView) {
		mFromViewFlag = lastView;
	}

	@Override
	public void onAnimationEnd(Animation animation, int what) {
		if (!isFinishedInit) {
			isFinishedInit = true;
	}
	}

	@Override
	public void onDetachedFromWindow(int nextViewFlag) {

	}

	private void goBack() {
		// Right-push animations mirror the left-push ones used when opening a page from here, so
		// going back slides the other way.
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
	}

	@Override
	public void onStart() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key code, so no key press falls through to default handling even
		// when the debounce skips goBack.
		if (!HDUrl.isFastClick()) 
		goBack();
		return true;
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_more_btn_back:
			if (!HDUrl.isFastClick()) 
			goBack();
			break;
		case R.id.tv_backup:
			if (!HDUrl.isFastClick()) {
				// Zips the app's history folder into the backup location; the alert follows
				// without checking any result.
				Tools.doHistoryZip(mContext.getFilesDir() + "/history", Tools.getProPath("backup"));	
				mAif.showAlert(R.string.toast_backup);
			}
			break;
		case R.id.tv_regain:
			if (!HDUrl.isFastClick()) {
				// The backup path is joined directly with "history.zip", so getProPath must return
				// a path ending in a separator for this to match the backup.
				Tools.unHistoryZip(Tools.getProPath("backup") + "history.zip", mContext.getFilesDir() + "/history");	
				mAif.showAlert(R.string.toast_regain);
			}
			break;
		case R.id.tv_update:
			if (!HDUrl.isFastClick()) {
				// Without a network the request is never sent and only an alert is shown.
				if (Tools.checkNet(mContext)) {
					HttpGetResult yc = new HttpGetResult(this, mContext);
					// Request code 18 is what onResult matches to recognise this reply.
					yc.getDataFromNet("https://updates.example/api/checkVersion.php?versionCode=1", 18);
					YCHttpHandler ychandler = new YCHttpHandler(mContext);
					// The progress dialog stays up until onResult hides it.
					mAif.showProgressDialog(ychandler, null, mContext.getResources().getString(R.string.dialog_find));
				} else {
					mAif.showAlert(R.string.toast_net_failed_checkout_mobile);
				}
			}
				break;
		case R.id.tv_synopsis:
			if (!HDUrl.isFastClick()) 
			mAif.showPage(getMyViewPosition(), 19, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			break;
		default:
			break;
		}
	}

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onFinish() {// 计时完毕后调用
			// Dismisses whichever dialog the static field holds when the countdown expires.
			dialog.dismiss();
			mAif.showAlert(R.string.toast_not_bluetooth);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Prints the remaining whole seconds, e.g. 45000 ms left prints 45.
			System.out.println("========" + millisUntilFinished / 1000 + "2131493178");
		}
	}

	private void startBluetooh() {
		// The countdown starts before the dialog is shown, so the timeout covers the whole time
		// the dialog is visible.
		time.start();
		connectionDialog();

	}

	public void connectionDialog() {
		// Stored in the static field so the countdown can dismiss it later.
		dialog = new AlertDialog.Builder(mContext).setTitle(R.string.id_prompt)// 提示
				.setMessage(mContext.getResources().getString(R.string.label_connecting_bluetooth))// 资源
				.setNegativeButton(R.string.id_cancel, new DialogInterface.OnClickListener() {// 设置按钮
							public void onClick(DialogInterface dialog, int which) {// 按钮点击事件
								if (!HDUrl.isFastClick()) {
									dialog.dismiss();
									// Cancelling the countdown stops onFinish from firing after
									// the user has already closed the dialog.
									time.cancel();
								}
							}
						}).create();// 创建;
	System.out.println("MorePage被调用了");
	dialog.show();

	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.id_prompt);// 提示
		builder.setMessage(mContext.getResources().getString(R.string.service_bluetooth_detail));
		builder.setPositiveButton(R.string.id_start,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!HDUrl.isFastClick()) {
							dialog.dismiss();
							// Accepting the prompt begins the timed connection dialog; declining
							// only closes the prompt.
							startBluetooh();
						}
					}
				});

		builder.setNegativeButton(R.string.id_noconnect,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!HDUrl.isFastClick())
						dialog.dismiss();

					}
				});

		builder.create().show();
	}

	private void hideInputMetho() {
		new Thread() {
			public void run() {
				try {
					// Waits one second off the UI thread before toggling the soft keyboard.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}.start();
	}

	@Override
	public int getMyViewPosition() {
		return 3;
	}

	@Override
	public void onDestroy() {
		
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the page, so results
	 * posted here run on that thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showPage(14, null);
				break;
			case 0:
				// A null updatesObj means nothing was parsed, so no update check runs.
				if (updatesObj != null ) {
					UpdateManager updateManager = new UpdateManager(mContext);
					updateManager.isToast = true;
					updateManager.checkUpdate(updatesObj.getCode(), updatesObj.getUrl());
				}	
				break;
				
			case 2:
				mAif.showAlert(R.string.toast_net_error);
				break;
			}
		}
	};
	@Override
	public void onResult(Object object, int requestCode, int state) {
		// The progress dialog is hidden for every reply, whatever its request code or state.
		mAif.hideProgressDialog();
		if (requestCode==18) {
			if (state==200) {
				String data=(String) object;
				updatesObj=Tools.getUpdatesJson(data);
				// Posts to mHandler so UpdateManager runs on the handler's thread, not the network
				// callback's.
				mHandler.sendEmptyMessage(0);
			}else {
				//不是200
				mHandler.sendEmptyMessage(2);
			}
		}
	}
}
