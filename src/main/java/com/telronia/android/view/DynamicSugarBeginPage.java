/*
 * Full-screen start page with a title, a back arrow and one start button. The button opens page 57
 * with a push-left animation. The back arrow and the back key return to page 1 with a push-right
 * animation. All three inputs pass through HDUrl.isFastClick, so fast repeated taps do nothing.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;

/**
 * 动态血糖
 * @File: DynamicSugarBeginPage.java 
 */

public class DynamicSugarBeginPage extends BasePage implements View.OnClickListener {

	private ActivityInterface mAif;
	private Activity mContext;
	/**
	 * Never reassigned, so going back always targets page 1.
	 */
	private int mFromViewFlag = 1;
	private View mView;
	private LinearLayout linear_sugar_begin;
	private ImageView left;
	private TextView tv_title;
	private Button btn_dynamic_sugar_begin;

	public DynamicSugarBeginPage(Activity context, View v, ActivityInterface aif) {
		super(context, v, aif);
		mContext = context;
		mAif = aif;
		mView = v;
		initViews(mView);

	}

	private void initViews(View view) {
		linear_sugar_begin = (LinearLayout) view.findViewById(R.id.linear_sugar_begin);
		// Forces the root to fill its parent by giving it MATCH_PARENT FrameLayout params, which
		// relies on the parent being a FrameLayout.
		linear_sugar_begin.measure(0, 0);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		linear_sugar_begin.setLayoutParams(params);

		left = (ImageView) view.findViewById(R.id.iv_bar_left);
		left.setOnClickListener(this);
		tv_title = (TextView) view.findViewById(R.id.tv_bar_title);
		tv_title.setText("动态血糖");
		btn_dynamic_sugar_begin = (Button) view.findViewById(R.id.btn_dynamic_sugar_begin);
		btn_dynamic_sugar_begin.setOnClickListener(this);

	}

	@Override
	public void onStart() {

	}

	private void goBack() {
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is always consumed, even when a fast press is ignored.
		if (!HDUrl.isFastClick()) {
			goBack();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dynamic_sugar_begin:
			if (!HDUrl.isFastClick()) {
				// Passes no filter object, so page 57 opens with default data.
				mAif.showPage(getMyViewPosition(), 57, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			}
			break;
		case R.id.iv_bar_left:
			if (!HDUrl.isFastClick()) {
				goBack();
			}
			break;

		default:
			break;
		}
	}

}
