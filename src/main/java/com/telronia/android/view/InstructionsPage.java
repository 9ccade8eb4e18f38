/*
 * Shows a fixed user agreement screen. It sets the title bar text, and the title-bar back icon or
 * any key returns to the previous page. Both exits go through goBack and are ignored while
 * HDUrl.isFastClick() reports a repeated tap.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;

public class InstructionsPage extends BasePage {

    /**
     * Page flag handed to showPrevious, which picks the page to return to with a right-slide
     * animation.
     */
    private int mFromViewFlag = 69;
    private Activity context;
    private View layout;
    private ActivityInterface mAif;
    public InstructionsPage(Activity context, View layout, ActivityInterface aif) {
        super(context, layout, aif);
        this.context = context;
        this.mAif = aif;
        initView(layout);
    }

    private void initView(View layout) {
        TextView tv_bar_title = layout.findViewById(R.id.tv_bar_title);
        tv_bar_title.setText("用户协议");
        ImageView iv_bar_left=layout.findViewById(R.id.iv_bar_left);
        iv_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    goBack();
                }
            }
        });
    }

    private void goBack() {
        mAif.showPrevious(mFromViewFlag,MAnimation.push_right_in,MAnimation.push_right_out);
    }

    // 按后退键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        // Returns true so the key is consumed here and not passed on.
        return true;
    }

    @Override
    public void onStart() {

    }
}
