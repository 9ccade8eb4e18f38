/*
 * Full-screen list page with a title, a back arrow, a test button, a RecyclerView and a
 * pull-to-refresh layout whose footer is a ball-pulse spinner. The button's label and its target
 * both depend on Tools.getGoingTest. While a test is running, the stored device string is split
 * into a name and an address and passed in a FilterObj to page 59. Otherwise page 57 opens with no
 * filter. Back input returns to page 1.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telronia.android.beans.UserData;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

/**
 * 动态血糖
 */

public class DynamicSugarListPage extends BasePage implements View.OnClickListener {

	private ActivityInterface mAif;
	private Activity mContext;
	private int mFromViewFlag = 1;
	private View mView;
	private LinearLayout linear_sugar_list;
	private ImageView left;
	private TextView tv_title;
	private Button btn_Jiance;
	private SmartRefreshLayout smartRefreshLayout;
	private RecyclerView rv_dynamicsugar;

	public DynamicSugarListPage(Activity context, View v, ActivityInterface aif) {
		super(context, v, aif);
		mContext = context;
		mAif = aif;
		mView = v;
		initViews(mView);

	}

	private void initViews(View view) {
		linear_sugar_list = (LinearLayout) view.findViewById(R.id.linear_sugar_list);
		linear_sugar_list.measure(0, 0);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		linear_sugar_list.setLayoutParams(params);

		left = (ImageView) view.findViewById(R.id.iv_bar_left);
		left.setOnClickListener(this);
		tv_title = (TextView) view.findViewById(R.id.tv_bar_title);
		tv_title.setText("动态血糖");
		btn_Jiance = (Button) view.findViewById(R.id.btn_Jiance);
		// The label is chosen once here, and the empty onStart doesn't refresh it. The click
		// handler checks the flag again, though, so navigation follows the current state.
		if(Tools.getGoingTest(mContext)){
			btn_Jiance.setText("检测进行中。。。");
		}else {
			btn_Jiance.setText("开始进入检测状态");
		}
		btn_Jiance.setOnClickListener(this);
		rv_dynamicsugar = (RecyclerView) view.findViewById(R.id.rv_dynamicsugar);

		//下拉加载上拉
		smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
		// The Scale spinner style sets how the footer animates while it is pulled.
		smartRefreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
	}

	@Override
	public void onStart() {

	}

	private void goBack() {
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!HDUrl.isFastClick()) {
			goBack();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Jiance:
			if (!HDUrl.isFastClick()) {
				if(Tools.getGoingTest(mContext)){
					// Expects "name,address" with at least one comma. For example,
					// "Meter,00:11:22:33:44:55" gives the name "Meter" and the address
					// "00:11:22:33:44:55"; without a comma, split[1] throws
					// ArrayIndexOutOfBoundsException.
					String[] split = Tools.getDevice(mContext).split(",");
					String name = split[0];
					String address = split[1];
					FilterObj fo = new FilterObj();
					UserData udd = new UserData();
					udd.setAddress(address);
					udd.setName(name);
					// The device travels to page 59 as the filter's tag, wrapped in a UserData.
					fo.setTag(udd);
					// Position 60 is given as the source page in both branches, instead of
					// getMyViewPosition.
					mAif.showPage(60, 59, -1, fo, -1, MAnimation.push_left_in, MAnimation.push_left_out);
				}else{
					mAif.showPage(60, 57, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
				}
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
