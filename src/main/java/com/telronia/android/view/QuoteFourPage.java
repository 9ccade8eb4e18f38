/*
 * An introduction page whose single button stores a preference flag "isKnow" as true and then
 * shows page 1. The flag is saved before the page changes.
 */
package com.telronia.android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.PageObject;
import com.telronia.android.tools.HDUrl;

import java.util.ArrayList;

public class QuoteFourPage extends BasePage implements View.OnClickListener {
	private Context mContext;
	private ActivityInterface mAif;
	private ArrayList<PageObject> mPageHistorys = new ArrayList<PageObject>();

	public QuoteFourPage(Context context, View view, ActivityInterface aif) {
		super(context, view, aif);
		mContext = context;
		mAif = aif;
		Button btnfor = (Button) view.findViewById(R.id.btn_quote_five);
		btnfor.setOnClickListener(this);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quote_five:
			if (!HDUrl.isFastClick()){
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor editor=settings.edit();
			editor.putBoolean("isKnow", true);
			// commit writes synchronously, so the flag is already saved when navigation happens.
			editor.commit();
			mAif.showPage(-1, 1, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);}
			break;
		}
	}
}
