/*
 * Shows the current user's health records as a paged list in a RecyclerView inside a
 * pull-to-refresh layout. When the view is created, it posts a form with the user id and page 1 to
 * the record endpoint. Pull-to-refresh repeats that request, and load-more asks for the page held
 * in pageIndex. The network callbacks parse the JSON array into HealthRecordBean lists and pass
 * the result to the Handler. On message 1 the Handler rebuilds the adapter and row click listener,
 * and on message 2 it advances pageIndex and refreshes the existing adapter; tapping a row opens
 * AnalysisResultActivity with that record.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telronia.android.AnalysisResultActivity;
import com.telronia.android.adapter.ReportListAdapter;
import com.telronia.android.beans.HealthRecordBean;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.List;

import okhttp3.MultipartBody;

public class MeEvaluatingFragment extends Fragment {
    /**
     * The list on screen: a page-1 result replaces it, and load-more extends it in place before
     * the adapter is notified.
     */
    private List<HealthRecordBean> healthRecordBeanList;
    /**
     * Holds only the most recent load-more page until it is appended to the main list.
     */
    private List<HealthRecordBean> healthRecordBeanList_more;
    private ReportListAdapter reportListAdapter;
    private Context mContext;
    private Intent intent;
    private View view;
    /**
     * Shared by all three request paths; each path builds a new one before sending.
     */
    private MultipartBody.Builder builder;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rv_me_evaluating;
    /**
     * Next page for load-more; it starts at 2 because page 1 comes from getData or refresh. After
     * pages 1 and 2 have loaded, it holds 3.
     */
    private int pageIndex = 2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onActivityToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the Context overload above already stored the context, so this branch only
        // acts on older platforms, where this overload is the one the system calls.
        if (Build.VERSION.SDK_INT < 23) {
            onActivityToContext(activity);
        }
    }

    //  补充：sdk23以下使用该回调方法
    public void onActivityToContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must exist before initViews looks up its children, and getData's result later
        // uses rv_me_evaluating.
        view = inflater.inflate(R.layout.fragment_me_evaluating, container, false);
        initViews();
        getData();
        return view;
    }

    private void initViews() {
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        rv_me_evaluating = view.findViewById(R.id.rv_me_evaluating);
        // Starts with a null list so the RecyclerView has an adapter before the first page
        // arrives; message 1 replaces it.
        reportListAdapter = new ReportListAdapter(mContext, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_me_evaluating.setLayoutManager(linearLayoutManager);
        rv_me_evaluating.setAdapter(reportListAdapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh indicator after a fixed 2000 ms, whatever the request's
                // timing.
                smartRefreshLayout.finishRefresh(2000);
                // Resetting here makes the next load-more after a refresh ask for page 2 again.
                pageIndex = 2;
                builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addFormDataPart("userid", Tools.getUserID(mContext));
                builder.addFormDataPart("page", "1");
                HDUrl.okDiseasesList("https://manage.example/evaluationController/getRecord.do", builder.build(), new OkHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String content) {
                        // Takes the same path as getData: message 1 replaces the list and rebuilds
                        // the adapter.
                        healthRecordBeanList = JSONObject.parseArray(content, HealthRecordBean.class);
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = healthRecordBeanList;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The cast requires the attached context to be an Activity.
                        ToastUtils.showUI((Activity) mContext, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // As with refresh, the load-more indicator closes after 2000 ms regardless of the
                // response.
                smartRefreshLayout.finishLoadmore(2000);
                builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addFormDataPart("userid", Tools.getUserID(mContext));
                // pageIndex is not advanced here; it grows only when message 2 is handled, so a
                // dropped or failed load-more requests the same page next time.
                builder.addFormDataPart("page", pageIndex + "");
                HDUrl.okDiseasesList("https://manage.example/evaluationController/getRecord.do", builder.build(), new OkHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String content) {
                        healthRecordBeanList_more = JSONObject.parseArray(content, HealthRecordBean.class);
                        // With no first page there is nothing to append to, and a null parse
                        // result is discarded; either way no message is sent and pageIndex is
                        // unchanged.
                        if (healthRecordBeanList == null || healthRecordBeanList_more == null) {
                            return;
                        }
                        // Appended before message 2 is posted, so the handler only has to notify
                        // the adapter.
                        healthRecordBeanList.addAll(healthRecordBeanList_more);
                        Message message = Message.obtain();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showUI((Activity) mContext, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Initial request for page 1 when the view is created.
     */
    private void getData() {
        builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userid", Tools.getUserID(mContext));
        builder.addFormDataPart("page", "1");

        HDUrl.okDiseasesList("https://manage.example/evaluationController/getRecord.do", builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String content) {
                healthRecordBeanList = JSONObject.parseArray(content, HealthRecordBean.class);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = healthRecordBeanList;
                handler.sendMessage(message);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showUI((Activity) mContext, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment; both request callbacks reach the views only through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Each page-1 result builds a new adapter and layout manager instead of
                    // updating the ones from initViews, so the click listener is attached again
                    // here.
                    healthRecordBeanList = (List<HealthRecordBean>) msg.obj;
                    reportListAdapter = new ReportListAdapter(getActivity(), healthRecordBeanList);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_me_evaluating.setLayoutManager(linearLayoutManager);
                    rv_me_evaluating.setAdapter(reportListAdapter);
                    reportListAdapter.setOnItemClickListener(new ReportListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // position indexes healthRecordBeanList, which also holds any appended
                            // load-more pages.
                            intent = new Intent(mContext, AnalysisResultActivity.class);
                            intent.putExtra("health", (Serializable) healthRecordBeanList.get(position));
                            intent.putExtra("type", 2);
                            startActivity(intent);
                            // Applies the slide animation to the activity transition just started.
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    });
                    break;
                case 2:
                    // Advanced only after a page was appended, e.g. appending page 2 moves
                    // pageIndex from 2 to 3.
                    pageIndex++;
                    reportListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
