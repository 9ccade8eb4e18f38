/*
 * Runs a screen where the user types a device name and picks a reference value on a circular
 * control, then presses begin to search for a Bluetooth LE device advertising exactly that name.
 * The begin click checks its inputs, shows a progress dialog and starts a 20-second scan. On a
 * match, the scan callback stops the scan, stores test flags and the device, and opens another
 * page carrying a UserData with the address, name, reference value and time. The control's
 * end-of-change callback keeps the reference value in the shared ratio field, which the begin
 * click and the scan callback both read. A tip popup dims the window until it is dismissed.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.beans.UserData;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.circle.CirqueProgressControlView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DynamicSugarPage extends BasePage implements View.OnClickListener {

	private CirqueProgressControlView ccv;
	private LinearLayout linear_sugar;
	private ImageView left,iv_dynamic_icon;
	private TextView tv_title, tv_ratio;
	private Button btn_begin, btn_pw_yes;
	private EditText et_text, et_number;
	private Activity mContext;
	private ActivityInterface mAif;
	private Toast toast;
	//手机页面返回的标识
	private int mFromViewFlag = 58;
	private PopupWindow popupWindow;
	private ProgressDialog dialog;
	private boolean flag;
	/**
	 * Starting progress handed to init, so the control opens at zero.
	 */
	private float  value = (float) 0.00;

	// 蓝牙
	private static final int REQUEST_ENABLE_BT = 1;
	private boolean mScanning;
	
	// 表示等待的时间  
    private final int TIME_WAIT=20 * 1000;  

	private Handler mHandler = new Handler();
	private Runnable mStopScan;
	// 扫描蓝牙一段时间
	private static final long SCAN_PERIOD = 20 * 1000;

	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothManager bluetoothManager;
	private View mView ;
	/**
	 * Reference value from the control's last finished change; zero means none was picked, which
	 * blocks the begin button.
	 */
	private double ratio = 0.0;
	/**
	 * Trimmed name typed before the scan; each advertised name is compared against it with a
	 * case-sensitive exact match.
	 */
	private  String deviceNum = "";
	public DynamicSugarPage(Activity activity, View view,
			ActivityInterface aif) {
		super(activity, view, aif);
		mContext = activity;
		mAif = aif;
        mView = view;
		initViews(view);
	}

	private void initViews(View view) {
		linear_sugar = (LinearLayout) view.findViewById(R.id.linear_sugar);
		linear_sugar.measure(0, 0);// 计算linear_sugar的高宽
		// Replaces its layout params so the panel fills its parent.
		android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
		linear_sugar.setLayoutParams(params);

		et_number = (EditText) view.findViewById(R.id.et_number);

		left = (ImageView) view.findViewById(R.id.iv_bar_left);
		left.setOnClickListener(this);

		tv_title = (TextView) view.findViewById(R.id.tv_bar_title);
		tv_title.setText("动态血糖");

		btn_begin = (Button) view.findViewById(R.id.btn_begin);
		btn_begin.setOnClickListener(this);

		tv_ratio = (TextView) view.findViewById(R.id.tv_ratio);
		tv_ratio.setOnClickListener(this);

		iv_dynamic_icon = (ImageView) view.findViewById(R.id.iv_dynamic_icon);
		iv_dynamic_icon.setOnClickListener(this);
		
		ccv = (CirqueProgressControlView) view.findViewById(R.id.ccv);
		// Fetched here so onPause and onResume can use it; the begin click fetches it again before
		// scanning.
		mBluetoothAdapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

		init(value);

	}

	private void init(float value) {
		// The range 0 to 33.3 bounds what the user can pick as the reference value.
		ccv.setProgressRange(0, (float) 33.3);
		ccv.setProgress(value);
		ccv.setOnTextFinishListener(new CirqueProgressControlView.OnCirqueProgressChangeListener() {
			@Override
			public void onChange(float curVal, int max, String percentFormatValue) {
                   
				Log.e("tb","onChange=="+percentFormatValue);	
			}

			@Override
			public void onChangeEnd(float curVal, int max, String percentFormatValue) {
				Log.e("tb","onChangeEnd=="+percentFormatValue);
				// Only the final value of a change is kept; a string "5.6" makes ratio 5.6, which
				// UserData later receives.
				ratio = Double.parseDouble(percentFormatValue)  ;
			}
		});
	}

	

	private void goBack() {
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in,
				MAnimation.push_right_out);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onPause(int param) {
		super.onPause(param);
		// Stops any scan when the page is left; the null check covers phones without an adapter.
		if (mBluetoothAdapter != null) {
			scanLeDevice(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 判断蓝牙的打开状态
		if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				mContext.startActivityForResult(enableBtIntent,
						REQUEST_ENABLE_BT);
			}
		}
	}

	/**
	 * With true, starts an LE scan that stops itself after SCAN_PERIOD (20 seconds); with false,
	 * stops it at once. mScanning records which state was last set.
	 */
	private void scanLeDevice(final boolean enable) {
		Log.e("tb", "000000000000");
		if (enable) {
			// Each start posts its own delayed stop. The earlier post is removed first, so an old one
			// cannot end a newer scan early.
			mHandler.removeCallbacks(mStopScan);
			mHandler.postDelayed(mStopScan = new Runnable() {
				@Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
			}, SCAN_PERIOD);

			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			Log.e("tb", "device---" + device.getName());
				// Only an exact name match ends the search; other devices are just logged, and a
				// device with no name never matches, since equals(null) is false.
				if(deviceNum.equals(device.getName())){
					 // Stops the scan only while it is still marked as running.
					 if (mScanning) {
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						mScanning = false;
					 }
					// Stores the begin and going flags and the device name and address through
					// Tools, so the binding outlives this page.
					Tools.saveBeginTest(DynamicSugarPage.this.mContext, true);
					Tools.saveGoingTest(DynamicSugarPage.this.mContext, true);
					Tools.saveDevice(DynamicSugarPage.this.mContext,device.getName(),device.getAddress());
					FilterObj fo = new FilterObj();
					UserData user = new UserData();
					user.setAddress(device.getAddress());
					user.setName(device.getName());
					user.setRatio(ratio);
					user.setTime(getTime());

					fo.setTag(user);
					// Hands the UserData to the next page as the FilterObj tag, with a left-push
					// animation.
					mAif.showPage(
							57,
							59, -1, fo,
							-1, MAnimation.push_left_in,
							MAnimation.push_left_out);
					// Nulling the dialog here also keeps the pending timeout in Dialogdis from
					// showing its not-found toast.
					showDialog(false);
				}
		   }
        };

		public String getTime(){
			// Formats the current moment as year-month-day hour:minute:second in the default time
			// zone.
			SimpleDateFormat    formatter    =   new    SimpleDateFormat    ("yyyy-MM-dd HH:mm:ss");
			Date    curDate    =    new    Date(System.currentTimeMillis());//获取当前时间
			return formatter.format(curDate);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// A refused enable request is dropped without reaching the base class; every other
			// result is passed on.
			if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
				return;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Any key, not only back, leaves the page, and the event is always reported as
			// handled; isFastClick filters rapid repeats.
			if (!HDUrl.isFastClick()) {
				goBack();
			}
			return true;
		}
		

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_bar_left:
				if (!HDUrl.isFastClick()) {
					goBack();
				}
				break;
			case R.id.btn_begin:

				if (!HDUrl.isFastClick()) {
					// 测量
					deviceNum = et_number.getText().toString().trim();
					if(TextUtils.isEmpty(deviceNum)){
						showToast(mContext,"请输入要绑定的设备");
						return;
					}else if (ratio == 0){
						showToast(mContext, "请输入参比值");
						return;
					}else if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
						ToastUtils.showShort(mContext, "当前手机不支持蓝牙");
						return;
					}

					// Initializes Bluetooth adapter.
					bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
					mBluetoothAdapter = bluetoothManager.getAdapter();

					// Checks if Bluetooth is supported on the device.
					if (mBluetoothAdapter == null) {
						ToastUtils.showShort(mContext, "设备不支持蓝牙");
						return;
					}
					
					// The dialog is shown before the scan starts, so a match in the callback can
					// dismiss it.
					showDialog(true);
					scanLeDevice(true);
				}

				break;

			case R.id.btn_pw_yes:
				if (!HDUrl.isFastClick()) {
					// The popup's confirm button shares this listener and only closes the popup;
					// its dismiss listener then restores the window alpha.
					popupWindow.dismiss();
				}

				break;
				//点击弹出参比的提示
			case R.id.iv_dynamic_icon:
				if (!HDUrl.isFastClick()) {
					showTips();
					backgroundAlpha(0.5f);
				}
			default:
				break;
			}
		}

	private void showTips() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pw_layout_tips, null);
		// A new focusable popup is built on each call; the empty background drawable together with
		// outside-touchable lets a tap outside close it.
		popupWindow = new PopupWindow(view,FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);// 设置点击屏幕其它地方弹出框自动消失
		popupWindow.setContentView(view);
		popupWindow.setOnDismissListener(new poponDismissListener());// 当退出提示框时，背景也恢复原状态
	
		btn_pw_yes = (Button) view.findViewById(R.id.btn_pw_yes);
		btn_pw_yes.setOnClickListener(this);
		View view2 = LayoutInflater.from(mContext).inflate(
				R.layout.activity_dynamic_sugar, null);
		popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
	}
	
	// 监听退出提示框时，背景也恢复原状的类
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1);
		}
	}

	// 监听退出提示框时，背景也恢复原状的变化方法
	public void backgroundAlpha(float b) {
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = b;
		mContext.getWindow().setAttributes(lp);
	}

	private void showToast(Context context, String message) {
		// One Toast is reused, so a new message replaces the visible text instead of queueing
		// behind it.
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}
	
	public static boolean isNumber(String str) {
		// "3" passes through isInteger, "3.5" through isDouble, and "abc" fails both.
		return isInteger(str)||isDouble(str);
	}

	public static boolean isInteger(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}


	public static boolean isDouble(String value) {
		try {
			Double.parseDouble(value);
			// "3" parses but has no dot, so it returns false here; "3.0" returns true.
			if (value.contains("."))
				return true;
			return false;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private void showDialog(final boolean flag) {
		// Posted to the UI thread because both the click handler and the scan callback call this
		// method.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (flag) {
					// A dismissed dialog has been nulled, so showing it again creates a new one;
					// each show also arms another timeout.
					if (dialog == null) {
						dialog = ProgressDialog.show(mContext, null,
								"正在搜寻设备进行绑定...");
						Dialogdis();
					} else {
						dialog.show();
						Dialogdis();
					}
				} else {
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
				}
			}
		});
	}

	private void Dialogdis(){
		// After TIME_WAIT (20 seconds), a dialog still referenced means no match was found, so it
		// is closed and the user is told to try again.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(dialog != null) {
					dialog.dismiss();
					ToastUtils.showShort(mContext, "没有搜寻到设备，请您重新尝试");
				}
			}
		}, TIME_WAIT);
	}
}
