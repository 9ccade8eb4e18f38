/*
 * Landscape screen that shows an ECG page through the shared page manager. onCreate reads the
 * launch extras, wraps them in a FilterObj and asks the manager to show the page. The manager must
 * already be stored in GlobalVariables, because this activity registers itself with it and page
 * creation is delegated to it. The remaining overrides return fixed values for BaseActivity or do
 * nothing beyond the default.
 */
package com.telronia.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;

import com.telronia.android.control.BaseActivity;
import com.telronia.android.control.MAnimation;
import com.telronia.android.control.PageManager;
import com.telronia.android.health.R;
import com.telronia.android.model.FilterObj;
import com.telronia.android.model.PageObject;

public class HorizontalActivity extends BaseActivity {

	private GlobalVariables mGlobalVariables;
	private PageManager mPageManager;
	public Context mContext=null;
	public static final int REQUEST_ENABLE_BT = 8807;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		//去除标题栏，必须得放在setContentView方法之前
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_horizontal);
		Log.e("tb","1111111111111111111111");
		// The Application must be GlobalVariables, as the manifest sets, or this cast throws.
		mGlobalVariables = (GlobalVariables)getApplication();

		//接收ECG页面参数，ecgtype为2时按路径展示
		Intent intent0 = getIntent();
		int ecgtype = 0;
		int hr = 0;
		String path = null;
		String time = "";
		int state = 0;
		if(intent0 != null)
		{
			Bundle bundle = getIntent().getExtras();
			if(bundle != null)
			{
				ecgtype = bundle.getInt(Configs.Extra_EcgType, 0);
				// ecgtype 2 carries a "path" to show; any other type carries a "state". Both carry
				// "hr" and "time", and without extras the defaults are type 0, hr 0, state 0 and
				// time "".
				if (ecgtype == 2){
					path = bundle.getString("path");
					hr = bundle.getInt("hr");
					time = bundle.getString("time");
				}else {
					state = bundle.getInt("state");
					hr = bundle.getInt("hr");
					time = bundle.getString("time");
				}
			}
		}
		mPageManager = mGlobalVariables.getPageManager();
		// Registers this activity as the host before showPage, so the manager works against this
		// screen and not an earlier one.
		mPageManager.setActivityInterfaceObj(this);
		FilterObj filterObj = null;
		if(ecgtype == 2) {
			filterObj = new FilterObj();
			// The tag is the path for type 2 and the state otherwise, so the page has to read it
			// according to the ecgtype passed alongside.
			filterObj.setTag(path);
			filterObj.setFlag(hr);
			filterObj.setTime(time);
			Log.e("tb","时间111---"+time);
		}else {
			filterObj = new FilterObj();
			filterObj.setTag(state);
			filterObj.setFlag(hr);
			filterObj.setTime(time);
			Log.e("tb","时间222---"+time);
		}
		// Shows the page with no enter or exit animation, passing ecgtype and the filter object to
		// it.
		showPage(-1, 2, ecgtype, filterObj
				, 7,
				MAnimation.push_none, MAnimation.push_none);

	}


	@Override
	public PageObject createPage(int pageIndex) {
		// Pages are built by the shared manager, so the same page indexes give the same kinds of
		// page as on other screens that use it.
		return mPageManager.createPage(pageIndex);
	}
	/*
	 * 进入当前场景时候触发
	 */
	@Override
	public void onResume()
	{
		super.onResume();
	}
	/*
	 * 退出当前场景时候触发
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/*
	 * 响应硬件按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}
	//横竖屏切换事件添加
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// Only logs when the new orientation is landscape; any exception is caught and printed
			// so rotation goes on.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Log.v("orientation", "ORIENTATION_LANDSCAPE");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showJumpPreviousStr(int jumpPage, int status,
									Animation enter_animation, Animation exit_animation, String str) {

	}

	@Override
	public int getAnimatorResId() {
		// Tells BaseActivity which view in main_horizontal holds the pages.
		return R.id.animator;
	}

	@Override
	public int getMainPosition() {
		return 1;
	}

	@Override
	public void onFinishedInit() {

	}

	@Override
	public int getViewNoneFlag() {
		return -1;
	}

	@Override
	public int getNonePositioin() {
		return -1;
	}
}
