/*
 * An introduction page with one button that moves on to page 24, sliding left.
 */
package com.telronia.android.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;

public class QuoteTwoPage extends BasePage implements View.OnClickListener {
	private ActivityInterface mAif;

	public QuoteTwoPage(Context context, View view, ActivityInterface aif) {
		super(context, view, aif);
		mAif=aif;
		Button btnfor=(Button) view.findViewById(R.id.btn_quote_two);
		btnfor.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quote_two:
			// The fast-click check drops repeated taps so the next page is not requested twice.
			if (!HDUrl.isFastClick()) 
			mAif.showPage(-1, 24, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			break;
		}
	}
}
