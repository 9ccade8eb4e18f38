/*
 * Shows a knowledge entry's detail text. The text arrives through setFilterObj as a KnowledgInfo
 * tag. onAttachedToWindow records the page that opened this one, so the title-bar back button or
 * any key returns there via showPrevious.
 */
package com.telronia.android.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.model.KnowledgInfo;
import com.telronia.android.tools.HDUrl;

public class KnowledgePage extends BasePage implements View.OnClickListener {

    private int mFromViewFlag = 5;

    private boolean isFinishedInit = false;

    private TextView tv_content;


    @Override
    public void onAttachedToWindow(int fromViewFlag, int intentOrigin) {
        // Replaces the default of 5 with the caller's flag, so back goes to whichever page opened
        // this one.
        mFromViewFlag = fromViewFlag;
    }

    public KnowledgePage(Context context, View layout, ActivityInterface aif, BasePage depPage) {
        super(context, layout, aif, depPage);

        /*
         * 返回按钮
         * */
        View view = getTitleView(getMyViewPosition());
        // The back button is found in the title view looked up by this page's position, not in the
        // page layout.
        view.findViewById(R.id.titlebar_knowledge_btn_back).setOnClickListener(this);

        /*
         * 内容
         * */
        tv_content = (TextView) layout.findViewById(R.id.tv_content);
    }

    @Override
    public void setFilterObj(int flag, FilterObj filterObj) {

        // The tag must be a KnowledgInfo. A null filter or tag leaves the earlier text on screen.
        if (filterObj != null && filterObj.getTag() != null) {
            KnowledgInfo tag = (KnowledgInfo) filterObj.getTag();

            if (tag != null) {
                tv_content.setText(tag.getDetail());
            }

        }

    }


    @Override
    public void onAnimationEnd(Animation animation, int flag) {

        // Sets the flag on the first animation end only; later calls return early, and nothing
        // else happens here.
        if (isFinishedInit)
            return;
        isFinishedInit = true;

    }

    private void goBack() {
        showPrevious(mFromViewFlag, null);
    }

    // 按后退键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!HDUrl.isFastClick())
            goBack();
        // Returns true for every key code, so keys are consumed even when a repeated tap is
        // ignored.
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.titlebar_knowledge_btn_back:

                if (!HDUrl.isFastClick())
                    goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public int getMyViewPosition() {
        return 12;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDetachedFromWindow(int flag) {
    }

    @Override
    public void onStart() {
    }


}
