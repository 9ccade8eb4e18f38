/*
 * Placeholder page with no content of its own: any key press runs goBack, which asks the
 * ActivityInterface to show the previous page, passing mFromViewFlag and the right-push
 * animations.
 */
package com.telronia.android.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.telronia.android.control.MAnimation;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;

public class ATestPage extends BasePage{
	private ActivityInterface mAif;
	private Context mContext;
	private int mFromViewFlag = 1;
	/** 返回键被点击，返回上一页 */
	private void goBack() {
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
	}
	
	/**
	 * Construct this class
	 */
	public ATestPage(Context context, View view, ActivityInterface aif) {
		super(context, view, aif);
		this.mContext = context;
		this.mAif = aif;

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!HDUrl.isFastClick())
			goBack();
		// The key is reported as handled even when isFastClick suppresses goBack.
		return true;
	}

	@Override
	public void onStart() {
	}
}
