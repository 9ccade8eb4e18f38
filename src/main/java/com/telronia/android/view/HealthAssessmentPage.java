/*
 * Shows a page with a back arrow and a title, and fills the container R.id.linear_title with a new
 * ChoiceTitleFragment. The constructor runs initViews, which wires the back arrow and commits the
 * fragment transaction through the FragmentManager of the separate activity argument. The back
 * arrow and any key both lead to goBack, which calls showPrevious with 62, the same value
 * getMyViewPosition reports.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronia.android.control.MAnimation;
import com.telronia.android.fragment.ChoiceTitleFragment;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;

public class HealthAssessmentPage extends BasePage implements View.OnClickListener , AdapterView.OnItemClickListener{
	private int mFromViewFlag = 62;
	private ActivityInterface mAif;
	private ImageView ivBarLeft;
	private Context mContext;
	private View mView;
    private FilterObj filterObj;
    private LayoutInflater mInflater;
    private TextView title;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ChoiceTitleFragment listFragment;

    private  Activity activity;

	/**
	 * context goes to BasePage and mContext, while activity is kept only for its FragmentManager.
	 */
	public HealthAssessmentPage(Activity context, View view, ActivityInterface aif,Activity activity) {
		super(context, view, aif);
		
		mContext = context;
		mView = view;
		mAif = aif;
		
		this.activity=activity;
		initViews(mView);
	}
	
	private void initViews(View view){
		ivBarLeft = (ImageView) view.findViewById(R.id.iv_bar_left);
        title=(TextView)view.findViewById(R.id.tv_bar_title);
        title.setText("健康评测");

		ivBarLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!HDUrl.isFastClick()) {
					goBack();
				}
			}
		});

        // Each construction adds a new fragment, and commit schedules the transaction rather than
        // running it at once.
        fragmentManager = activity.getFragmentManager();
        listFragment = new ChoiceTitleFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.linear_title, listFragment);
        fragmentTransaction.commit();
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key goes back, and returning true consumes the event even when the tap is filtered.
		if (!HDUrl.isFastClick()) {
			goBack();
		}
		return true;
	}
	
	private void goBack(){
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
	}

	@Override
	public void onStart() {
		
	}

    @Override
    public void setFilterObj(int flag, FilterObj filterObj) {
        super.setFilterObj(flag, filterObj);
    }

    /**
     * Returns 62, the same value as mFromViewFlag.
     */
    @Override
    public int getMyViewPosition() {
        return 62;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
