/*
 * Hosts pages run by the application-wide PageManager. onCreate registers this activity with the
 * manager and shows the page with key 5 using push-left animations, and createPage hands page
 * construction back to the manager.
 */
package com.telronia.android.view.activity;

import android.os.Bundle;
import android.view.animation.Animation;

import com.telronia.android.GlobalVariables;
import com.telronia.android.control.BaseActivity;
import com.telronia.android.control.MAnimation;
import com.telronia.android.control.PageManager;
import com.telronia.android.health.R;
import com.telronia.android.model.PageObject;

public class LoginActivity extends BaseActivity {
	public PageManager mPageManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_horizontal);
		mPageManager = ((GlobalVariables) getApplication()).getPageManager();
		mPageManager.setActivityInterfaceObj(this);

		showPage(-1,
				5,
				-1, null,
				-1,
				MAnimation.push_left_in,MAnimation.push_left_out);
	}

	@Override
	public int getAnimatorResId() {
		return R.id.animator;
	}

	@Override
	public PageObject createPage(int pageKey) {
		return mPageManager.createPage(pageKey);
	}

	/**
	 * Both callbacks are empty, so finishing init and jump-back requests cause no action here.
	 */
	@Override
	public void onFinishedInit() {

	}

	@Override
	public void showJumpPreviousStr(int pageId, int flags,
			Animation inAnimation, Animation outAnimation, String jumpcname) {

	}
}
