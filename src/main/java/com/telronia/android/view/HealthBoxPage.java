/*
 * Shows a menu page with two image entries that each open page 61, passing a shared FilterObj
 * whose flag is 1 for health_instructions and 2 for interactive_banner. Both pass 99 as the source
 * position, one as a literal and one through getMyViewPosition, which returns 99. The back arrow
 * and any key call showPrevious with 1 through goBack.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;

public class HealthBoxPage extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener {
	private int mFromViewFlag = 1;
	private ActivityInterface mAif;
	private ImageView ivBarLeft;
	private Context mContext;
	private View mView;
    FilterObj filterObj;
    private TextView title;

	private int mHr = 0;

	public HealthBoxPage(Activity context, View view, ActivityInterface aif) {
		super(context, view, aif);
		
		mContext = context;
		mView = view;
		mAif = aif;
		
		initViews(mView);
	}
	
	private void initViews(View view){
		ivBarLeft = (ImageView) view.findViewById(R.id.iv_bar_left);
        title=(TextView)view.findViewById(R.id.tv_bar_title);
        title.setText("健康百宝箱");

        ImageView health_instructions=(ImageView)view.findViewById(R.id.health_instructions);
        ImageView interactive_banner=(ImageView)view.findViewById(R.id.interactive_banner);
		// Taps are logged before the fast-click filter, so filtered taps still appear in the log.
		ivBarLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("tag", "点击了？");
				if (!HDUrl.isFastClick()) {
					goBack();
				}
			}
		});

        // One FilterObj serves both entries; each click sets its flag just before showPage, so the
        // target page sees the flag of the latest click.
        filterObj=new FilterObj();
        health_instructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HDUrl.isFastClick()){
                    filterObj.setFlag(1);
                    // The literal 99 equals what getMyViewPosition returns, so both entries report
                    // the same source.
                    mAif.showPage(99, 61, -1, filterObj, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);                }
            }
        });
        interactive_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HDUrl.isFastClick()){
                    filterObj.setFlag(2);
                    // Flag 2 is set on the same FilterObj that flag 1 uses, replacing it.
                    mAif.showPage(getMyViewPosition(), 61, -1, filterObj, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });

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
     * Returns 99, the source value both entry clicks pass to showPage.
     */
    @Override
    public int getMyViewPosition() {
        return 99;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
