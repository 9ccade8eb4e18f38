/*
 * Hosts two tabs that share one fragment container, plus a title-bar search entry whose target
 * follows the selected tab. Tapping a tab recolors the tab labels and underline views, swaps the
 * fragment through replaceFragment and sets searchStatus. initSearch then rebinds the search click
 * to the matching search screen. The school tab is shown first, and searchStatus starts at 1 to
 * match it.
 */
package com.telronia.android.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telronia.android.fragment.HealthListenFragment;
import com.telronia.android.fragment.HealthSchoolFragment;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;

/**
 * 健康学院界面
 */
public class HealthSchoolActivity extends Activity implements View.OnClickListener{
    private ImageView ivBarLeft;
    private RelativeLayout rl_health_evaluating;
    private TextView tv_health_evaluating;
    private TextView tv_me_evaluating;
    private RelativeLayout rl_me_evaluating;
    private View view_home_right, view_home_left;
    private HealthSchoolFragment healthSchoolFragment;
    private HealthListenFragment healthListenFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private TextView title;
    private LinearLayout tvBarRightSearch;
    /**
     * 1 means the first tab and opens HealthSchoolSearchActivity, 2 means the second tab and opens
     * TestUnscrambleSearchActivity; any other value leaves the current listener in place.
     */
    int searchStatus=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_school);
        initView();
        initFragment();
    }

    private void initSearch() {
        Log.e("tag","search3===="+searchStatus);
        // A view holds a single click listener, so each call replaces the previous binding instead
        // of adding another one.
        if(searchStatus==1) {
            tvBarRightSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HealthSchoolActivity.this, HealthSchoolSearchActivity.class);
                    startActivity(intent);
                }
            });
        }else if(searchStatus==2){
            tvBarRightSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("tag","sea体检详情");
                    Intent intent = new Intent(HealthSchoolActivity.this, TestUnscrambleSearchActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 主页内容
     */
    private void initFragment() {
        // Both instances are replaced again inside replaceFragment, right after this call
        // evaluates its argument.
        healthSchoolFragment=new HealthSchoolFragment();
        healthListenFragment=new HealthListenFragment();
        replaceFragment(R.id.fragment_content, healthSchoolFragment);
    }

    /**
     * The target argument is evaluated before the fields are reassigned here. Each tab switch
     * therefore passes the instance made by the previous call, and the container gets a new
     * fragment rather than one reused from an earlier switch.
     */
    public void replaceFragment(int resId, Fragment target) {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        healthSchoolFragment=new HealthSchoolFragment();
        healthListenFragment=new HealthListenFragment();
        // replace removes any fragment currently in resId and adds target in its place.
        fragmentTransaction.replace(resId, target);
        fragmentTransaction.commit();
    }
    private void initView() {
        ivBarLeft=this.findViewById(R.id.iv_bar_left);
        rl_health_evaluating = this.findViewById(R.id.rl_health_evaluating);
        tv_health_evaluating = this.findViewById(R.id.tv_health_evaluating);
        tv_me_evaluating = this.findViewById(R.id.tv_me_evaluating);
        view_home_right = this.findViewById(R.id.view_home_right);
        view_home_left = this.findViewById(R.id.view_home_left);
        rl_me_evaluating =this.findViewById(R.id.rl_me_evaluating);

        ivBarLeft.setOnClickListener(this);
        rl_health_evaluating.setOnClickListener(this);
        rl_me_evaluating.setOnClickListener(this);
        title=this.findViewById(R.id.tv_bar_title);
        title.setText("健康学院");
        tvBarRightSearch= findViewById(R.id.tv_bar_right_search);
        // The search entry is made visible here and bound according to the starting searchStatus
        // of 1.
        tvBarRightSearch.setVisibility(View.VISIBLE);
        initSearch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_bar_left:
                // Leaving the screen is gated by HDUrl.isFastClick, and the exit uses the
                // right-push animations.
                if(!HDUrl.isFastClick()) {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.rl_health_evaluating:
                // The selected tab's label and underline get the highlight color, while the other
                // tab's label turns black and its underline white.
                tv_health_evaluating.setTextColor(getResources().getColor(R.color.shouye_info_number));
                tv_me_evaluating.setTextColor(getResources().getColor(R.color.black));
                view_home_left.setBackgroundColor(getResources().getColor(R.color.shouye_info_number));
                view_home_right.setBackgroundColor(getResources().getColor(R.color.white));
                replaceFragment(R.id.fragment_content,healthSchoolFragment);
                searchStatus=1;
                Log.e("tag","search=="+searchStatus);
                break;
                case R.id.rl_me_evaluating:
                tv_me_evaluating.setTextColor(getResources().getColor(R.color.shouye_info_number));
                tv_health_evaluating.setTextColor(getResources().getColor(R.color.black));
                view_home_left.setBackgroundColor(getResources().getColor(R.color.white));
                view_home_right.setBackgroundColor(getResources().getColor(R.color.shouye_info_number));
                replaceFragment(R.id.fragment_content,healthListenFragment);
                searchStatus=2;
                Log.e("tag","search111=="+searchStatus);
            break;
        }
        // Runs after every click, including Back, so the search target always matches the
        // searchStatus just set.
        initSearch();
    }
}
