/*
 * Shows an about screen with a language-specific logo, the app version and a link, site and phone
 * text, each underlined, plus a back button. Only the three-argument constructor fills the logo
 * and texts, from string resources and the installed package's version name. The four-argument
 * constructor only wires the back button, found through the title view. Both the button and any
 * key press return to the page given by mFromViewFlag, with a fast-click guard against repeats.
 */
package com.telronia.android.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;

public class ExplanationPage extends BasePage implements View.OnClickListener {
	private Context mContext;
	private ActivityInterface mAif;
	private ImageView iv ;
	private int mFromViewFlag = 3;
	public ExplanationPage(Context context, View layout, ActivityInterface aif) {
		super(context, layout, aif);

		mContext = context;
		mAif = aif;
		
		String lan=mContext.getResources().getConfiguration().locale.getLanguage();
		
		this.iv = (ImageView)layout.findViewById(R.id.iv_logo);
		// Only "zh" and "en" set a logo; any other language keeps whatever background the layout
		// defines.
		if(lan.equals("zh")){
			this.iv.setBackgroundResource(R.drawable.logo_zh);
		}else if(lan.equals("en")){
			this.iv.setBackgroundResource(R.drawable.logo_en);
		}
		View backBtn = layout.findViewById(R.id.titlebar_explanatin_btn_back);
		backBtn.setOnClickListener(this);

		@SuppressWarnings("unused")
		String ver = mContext.getResources().getString(R.string.label_ver2);
		String linkYicheng = mContext.getResources().getString(
				R.string.label_yicheng_url);
		String linkOff = mContext.getResources().getString(
				R.string.label_official_url);
		String phone = mContext.getResources().getString(
				R.string.label_phone2);

		
		// Stays empty if getVersionName throws, so the version text then reads just "V".
		String versionName = "";
		try {
			versionName = getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		((TextView) layout.findViewById(R.id.tv_ver)).setText(Html
				.fromHtml("<u>" + "V" +versionName + "</u>"));

		((TextView) layout.findViewById(R.id.tv_yicheng_url)).setText(Html
				.fromHtml("<u>" + linkYicheng + "</u>"));
		((TextView) layout.findViewById(R.id.tv_official_url)).setText(Html
				.fromHtml("<u>" + linkOff + "</u>"));
		((TextView) layout.findViewById(R.id.tv_phone)).setText(Html
				.fromHtml("<u>" + phone + "</u>"));
	}

	public ExplanationPage(Context context, View layout, ActivityInterface aif,
			BasePage rootPage) {
		super(context, layout, aif, rootPage);
		mContext = context;
		mAif = aif;
		View titleView = getTitleView(getMyViewPosition());

		// 返回按钮
		View backBtn = titleView.findViewById(R.id.titlebar_explanatin_btn_back);

		backBtn.setOnClickListener(this);
	}

	private void goBack() {
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in,
				MAnimation.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!HDUrl.isFastClick()) {
			goBack();
		}
		return true;
	}

	@Override
	public void onStart() {
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_explanatin_btn_back:
			// 返回
			if (!HDUrl.isFastClick()) {
				goBack();
			}
			break;

		}
	}
	
	/**
	 * Failures of the package lookup are caught inside, so the result is the installed version
	 * name or an empty string.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();
		// 按当前包名获取包信息
		PackageInfo packInfo = null;
		String versionName = "";
		try {
			// Flag 0 asks for the basic package info only, which already includes versionName.
			packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public int getMyViewPosition() {
		return 19;
	}
}
