/*
 * Binds a profile form, with an avatar, editable fields and a register label, to views found in
 * the constructor. The click, start and register methods have empty bodies, so the only behaviour
 * is that any key press logs and returns, debounced, to page 1.
 */
package com.telronia.android.view;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;

public class UserInfoPage extends BasePage implements
		View.OnClickListener {
    private Context context;
	private ActivityInterface mAif;
	private ImageView head;
	private EditText name;
	private EditText idNum;
	private EditText gender;
	private EditText old;
	private EditText height;
	private TextView register;
	private EditText code;
	
	public UserInfoPage(Context context, View parentView, ActivityInterface aif) {
		super(context, parentView, aif);
		this.context = context;
		mAif = aif;
		head = (ImageView) parentView.findViewById(R.id.iv_user_head);
		name = (EditText)  parentView.findViewById(R.id.ed_user_name);
		idNum = (EditText) parentView.findViewById(R.id.ed_user_ID);
		gender = (EditText) parentView.findViewById(R.id.ed_user_gender);
		old = (EditText) parentView.findViewById(R.id.ed_user_old);
		height = (EditText) parentView.findViewById(R.id.ed_user_height);
		register = (TextView) parentView.findViewById(R.id.tv_user_register);
	}
	@Override
	public void onStart() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	/**
	 * Always returns to position 1, whichever page opened this one, and does nothing when
	 * isFastClick reports a repeated tap.
	 */
	private void goBack() {
		if (!HDUrl.isFastClick()) {
			mAif.showPrevious(1,MAnimation.push_right_in, MAnimation.push_right_out);
		}
	}
	/**
	 * Every key, not only back, is logged and consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("UserInfoPage","onKeyDown");
		goBack();
		return true;
	}
	private void register() {
	}
}
