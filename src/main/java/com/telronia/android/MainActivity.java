package com.telronia.android;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;

import com.mellemex.cloud.common.entity.PersonInfo;
import com.mellemex.cloud.common.service.ServiceUtil;
import com.telronia.android.control.BaseActivity;
import com.telronia.android.control.MAnimation;
import com.telronia.android.control.PageManager;
import com.telronia.android.health.R;
import com.telronia.android.model.PageObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher activity: hosts the page stack and starts on page 1 (MainPageFrNew).
 * Re-started with the extra faceStart = "1" after a login change; the cold-start steps
 * (runtime permissions) are then skipped.
 */
public class MainActivity extends BaseActivity {

	/** 屏幕分辨率宽度、高度与密度, set before the PageManager copies them */
	public static int mWidth;
	public static int mHeight;
	public static float mDensity;
	public static MainActivity _this;

	private static final String ACTION_READ_IDCARD = "com.mellemex.cloud.FINISH_READ_IDCARD";
	private static PersonInfo sPersonInfo;

	private PageManager mPageManager;
	private boolean mInternalStart;

	/**
	 * The last ID card read by the card reader service, or null.
	 */
	public static PersonInfo getPersonInfo() {
		return sPersonInfo;
	}

	private final BroadcastReceiver mIdCardReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("slotCardLoginBroadcast".equals(intent.getAction())) {
				startActivity(new Intent(MainActivity.this, MainActivity.class).putExtra("faceStart", "1")
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			} else if (intent.getBooleanExtra(ServiceUtil.EXTRA_RESULT, false)) {
				sPersonInfo = ServiceUtil.generatePersonInfoFromIntent(intent);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		//去除标题栏，必须得放在setContentView方法之前
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_horizontal);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mDensity = dm.density;

		MAnimation.init(this);
		mInternalStart = "1".equals(getIntent().getStringExtra("faceStart"));
		Log.i("MainActivity", "start " + mWidth + "x" + mHeight + " density " + mDensity + (mInternalStart ? " (faceStart)" : ""));

		mPageManager = new PageManager(this, this, this);
		((GlobalVariables) getApplication()).setPageManagerObject(mPageManager);

		IntentFilter filter = new IntentFilter(ACTION_READ_IDCARD);
		filter.addAction("slotCardLoginBroadcast");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mIdCardReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mIdCardReceiver, filter);
		}

		showPage(-1, 1, -1, null, -1, MAnimation.push_none, MAnimation.push_none);
	}

	/**
	 * HorizontalActivity points the shared manager at itself; pages made after coming back must
	 * talk to this activity again.
	 */
	@Override
	public void onResume() {
		mPageManager.setActivityInterfaceObj(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mIdCardReceiver);
		if (_this == this) {
			_this = null;
		}
		super.onDestroy();
	}

	@Override
	public PageObject createPage(int pageId) {
		return mPageManager.createPage(pageId);
	}

	@Override
	public int getAnimatorResId() {
		return R.id.animator;
	}

	/**
	 * On a cold start, asks once for what the measuring and photo pages need (Bluetooth scanning
	 * needs location).
	 */
	@Override
	public void onFinishedInit() {
		if (mInternalStart || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		String[] wanted = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		List<String> missing = new ArrayList<String>();
		for (String p : wanted) {
			if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
				missing.add(p);
			}
		}
		if (!missing.isEmpty()) {
			requestPermissions(missing.toArray(new String[missing.size()]), 1);
		}
	}

	@Override
	public void showJumpPreviousStr(int jumpPage, int status, Animation enter_animation, Animation exit_animation, String str) {
		showJumpPrevious(jumpPage, status, enter_animation, exit_animation);
	}
}
