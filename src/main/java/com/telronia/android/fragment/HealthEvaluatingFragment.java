/*
 * Loads the list of health assessments and shows it as a three-column grid. onCreateView sets an
 * adapter with no data, shows a loading dialog and calls getData, which posts a multipart form to
 * the report endpoint. The callback parses the JSON array into EvaluatingBean objects and passes
 * it to handler as what 1, or sends what 2 on error. On success the handler installs a new adapter
 * with spacing and a click listener and hides the dialog; on failure it hides the dialog and shows
 * a toast. A click opens HealthAssessmentActivity with that item's id, but only when the logged-in
 * user has a phone number.
 */
package com.telronia.android.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telronia.android.HealthAssessmentActivity;
import com.telronia.android.adapter.HealthEvaluatingAdapter;
import com.telronia.android.beans.EvaluatingBean;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.SpacesItemDecoration;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;

import java.util.List;

import okhttp3.MultipartBody;

public class HealthEvaluatingFragment extends Fragment {

    //上下文
    private Context mContext;
    private View view;
    private RecyclerView rv_health_evaluating;
    private HealthEvaluatingAdapter healthEvaluatingAdapter;
    private List<EvaluatingBean> evaluatingBeanList;
    private MultipartBody.Builder builder;
    private Intent intent;
    private LoginUserBean loginUserBean;

    //重写此方法，获得上下文
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onActivityToContext(context);
    }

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
        view = inflater.inflate(R.layout.fragment_health_evaluating, container, false);
        rv_health_evaluating = (RecyclerView) view.findViewById(R.id.rv_health_evaluating);
        // The null list lets the RecyclerView have an adapter and layout before the data arrives.
        healthEvaluatingAdapter = new HealthEvaluatingAdapter(mContext, null);
        rv_health_evaluating.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_health_evaluating.setAdapter(healthEvaluatingAdapter);
        // The dialog is hidden by the handler once the request succeeds or fails.
        Tools.showDialog(true, (Activity) mContext);
        //发请求
        getData();
        return view;
    }

    //获取网络数据
    private void getData() {
        //创建提交表单
        builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("access_token", "");
        HDUrl.okDiseasesList("https://api.example/general/diseasesreport/index", builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                //解析Json
                evaluatingBeanList = JSONObject.parseArray(result, EvaluatingBean.class);
                //通知handler去更新UI
                Message resultMessage = Message.obtain();
                // what 1 carries the parsed list in obj, and what 2 signals an error;
                // handleMessage branches on these same two values.
                resultMessage.what = 1;
                resultMessage.obj = evaluatingBeanList;
                handler.sendMessage(resultMessage);
            }

            @Override
            public void onError(int statusCode, String result) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    //handle处理异步情况
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                evaluatingBeanList = (List<EvaluatingBean>) msg.obj;
                // Replaces the placeholder adapter with one holding the parsed list, so item
                // positions match evaluatingBeanList.
                healthEvaluatingAdapter = new HealthEvaluatingAdapter(mContext, evaluatingBeanList);
                rv_health_evaluating.setLayoutManager(new GridLayoutManager(mContext, 3));
                rv_health_evaluating.setAdapter(healthEvaluatingAdapter);
                // 15dp and 7dp become pixels; at a density of 2.0 that is 30 and 14. Both become 0
                // if the fragment is detached.
                int leftMargin = dip2px(15);
                int rightMargin = dip2px(7);
                rv_health_evaluating.addItemDecoration(new SpacesItemDecoration(leftMargin, rightMargin));
                healthEvaluatingAdapter.setOnItemClickListener(new HealthEvaluatingAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        loginUserBean = Tools.getLoginUser(mContext);
                        // Without a phone number on the stored login user, a toast is shown
                        // instead of navigating. postion indexes the same list the adapter shows.
                        if (loginUserBean.getPhone() != null) {
                            intent = new Intent(mContext, HealthAssessmentActivity.class);
                            intent.putExtra("id", evaluatingBeanList.get(postion).getId());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                            Tools.showDialog(true, (Activity) mContext);
                        }else{
                            ToastUtils.showUI(getActivity(),"请您完善个人信息手机号",Toast.LENGTH_SHORT);
                        }
                    }
                });
                Tools.showDialog(false, (Activity) mContext);
            } else if (msg.what == 2) {
                Tools.showDialog(false, (Activity) mContext);
                ToastUtils.showUI(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * applyDimension multiplies dpValue by the display density. The isAdded check avoids
     * getResources, which throws on a fragment with no host, and returns 0 instead.
     */
    public int dip2px(float dpValue) {
        if (isAdded()) {
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
        }
        return 0;
    }


}
