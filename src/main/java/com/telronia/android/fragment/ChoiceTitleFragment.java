/*
 * Shows two tabs above a child-fragment container, with a HealthEvaluatingFragment for the health
 * tab and a MeEvaluatingFragment for the me tab. onCreateView inflates the layout, wires both tab
 * layouts to onClick and commits the health fragment into linear_fragment through the child
 * fragment manager. Each click recolours the labels and underline views, disables the chosen tab
 * and enables the other. It then replaces the container with a newly created fragment, so the
 * previous one's state is not kept.
 */
package com.telronia.android.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telronia.android.health.R;

public class ChoiceTitleFragment extends Fragment implements View.OnClickListener {

    //上下文
    private Context mContext;
    private View view;
    private TextView tv_health_evaluating;
    private TextView tv_me_evaluating;
    private View view_home_left;
    private View view_home_right;
    private RelativeLayout rl_health_evaluating;
    private RelativeLayout rl_me_evaluating;
    /**
     * Holds the child manager, so the nested fragments are tied to this fragment's lifecycle
     * rather than the activity's.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private HealthEvaluatingFragment healthEvaluatingFragment;
    private MeEvaluatingFragment meEvaluatingFragment;

    //重写此方法，获得上下文
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onActivityToContext(context);
    }
    /**
     * On API 23 and up, the framework's onAttach(Context) also calls this overload, so the version
     * check stops the context from being stored twice. Below 23 only this overload runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            onActivityToContext(activity);
        }
    }
    public void onActivityToContext(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_evaluating, container, false);
        tv_health_evaluating = (TextView) view.findViewById(R.id.tv_health_evaluating);
        tv_me_evaluating = (TextView) view.findViewById(R.id.tv_me_evaluating);
        view_home_left = view.findViewById(R.id.view_home_left);
        view_home_right = view.findViewById(R.id.view_home_right);
        rl_health_evaluating = (RelativeLayout) view.findViewById(R.id.rl_health_evaluating);
        rl_me_evaluating = (RelativeLayout) view.findViewById(R.id.rl_me_evaluating);
        rl_health_evaluating.setOnClickListener(this);
        rl_me_evaluating.setOnClickListener(this);
        //fragment的嵌套
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        //首次进
        healthEvaluatingFragment = new HealthEvaluatingFragment();
        // replace rather than add keeps at most one fragment in linear_fragment.
        fragmentTransaction.replace(R.id.linear_fragment, healthEvaluatingFragment);
        fragmentTransaction.commit();
        return view;
    }

    @Override
    public void onClick(View v) {
        // A committed transaction cannot be reused, so every click starts a new one; the default
        // case commits an empty one.
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.rl_health_evaluating:
                tv_health_evaluating.setTextColor(getResources().getColor(R.color.shouye_info_number));
                tv_me_evaluating.setTextColor(getResources().getColor(R.color.black));
                view_home_left.setBackgroundColor(getResources().getColor(R.color.shouye_info_number));
                view_home_right.setBackgroundColor(getResources().getColor(R.color.white));
                // Disabling the selected tab means clicking it again does nothing, so its fragment
                // is not rebuilt on a repeat tap.
                rl_health_evaluating.setEnabled(false);
                rl_me_evaluating.setEnabled(true);
                healthEvaluatingFragment = new HealthEvaluatingFragment();
                fragmentTransaction.replace(R.id.linear_fragment, healthEvaluatingFragment);
                break;
            case R.id.rl_me_evaluating:
                tv_me_evaluating.setTextColor(getResources().getColor(R.color.shouye_info_number));
                tv_health_evaluating.setTextColor(getResources().getColor(R.color.black));
                view_home_left.setBackgroundColor(getResources().getColor(R.color.white));
                view_home_right.setBackgroundColor(getResources().getColor(R.color.shouye_info_number));
                rl_me_evaluating.setEnabled(false);
                rl_health_evaluating.setEnabled(true);
                meEvaluatingFragment = new MeEvaluatingFragment();
                fragmentTransaction.replace(R.id.linear_fragment, meEvaluatingFragment);
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }
}
