/*
 * Loads a paged list of health-school entries into a RecyclerView with pull-to-refresh and pull-up
 * load-more, and opens a detail screen for a tapped entry. initData fetches the page held in page,
 * appends it to mList, then builds a new adapter and binds its tap handler. getMore advances page
 * and appends the next page to the same list, while refresh clears the list and restarts at page
 * 1. A progress dialog shown in onCreateView is closed by the first-page callbacks, or at once
 * when no connection is found.
 */
package com.telronia.android.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telronia.android.adapter.HealthSchoolAdapter;
import com.telronia.android.beans.HealthSchoolData;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.utils.SPUtil;
import com.telronia.android.view.activity.HealthSchoolDetailsActivity;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class HealthSchoolFragment extends Fragment {

    private SmartRefreshLayout healthSchoolRefreshLayout;
    private RecyclerView healthSchoolRecycler;
    private int mFromViewFlag = 82;
    private ProgressDialog pd;
    private List<HealthSchoolData.DataBean> mList = new ArrayList<>();
    private int page = 1;
    private HealthSchoolAdapter healthSchoolAdapter;
    /**
     * Position of the entry last opened; set on each accepted tap.
     */
    private int currentPosition;

    /**
     * Builds the list, shows a cancelable progress dialog and sends the first-page request, then
     * removes the isDianZan entry through SPUtil before the network check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_evaluating, container, false);
        initView(view);
        pd = ProgressDialog.show(getActivity(), "", "加载中，请稍后……");
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        initData();

        SPUtil.remove(getActivity(), "isDianZan");

        // The check runs after the request has already been sent; offline, it only adds a toast
        // and closes the dialog.
        if (!checkNetwork()) {
            new android.os.Handler(getActivity().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            pd.dismiss();
        }
        return view;
    }

    /**
     * Unlike getMore, this neither changes page nor clears mList; the refresh handler resets both
     * before calling it.
     */
    private void initData() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://manage.example/YkyConroller/YkyHealth.do").newBuilder();
        httpBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        builder.url(httpBuilder.build());
        HDUrl.getHealthSchoolList(builder, new OkHttpCallBack<Object>() {

            @Override
            public void onSuccess(Object obj) {
                Log.e("tag", "请求成功");
                HealthSchoolData healthSchoolData = (HealthSchoolData) obj;
                for (int i = 0; i < healthSchoolData.getData().size(); i++) {
                    HealthSchoolData.DataBean dataBean = healthSchoolData.getData().get(i);
                    mList.add(dataBean);
                }
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        // The dialog is closed before the attach check, so it does not stay open
                        // when the fragment has left its activity.
                        pd.dismiss();
                        if (getActivity() == null) {
                            return;
                        }

                        // A new adapter over mList is created on each successful first-page load,
                        // so the tap handler is attached again to that adapter.
                        healthSchoolAdapter = new HealthSchoolAdapter(mList, getActivity());
                        healthSchoolRecycler.setAdapter(healthSchoolAdapter);
                        initRecyclerClick(mList);
                    }
                });
            }

            @Override
            public void onError(final int code, String error) {
                Log.e("tag", "请求失败");
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog closes, and the toast appears only while the
                        // fragment is still attached.
                        pd.dismiss();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private void initView(View view) {
        healthSchoolRecycler = view.findViewById(R.id.rv_me_evaluating);
        healthSchoolRefreshLayout = view.findViewById(R.id.refreshLayout);

        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, and
        // nested scrolling is turned off so it does not dispatch nested scroll events to its
        // parents.
        healthSchoolRecycler.setHasFixedSize(true);
        healthSchoolRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setReverseLayout(false);
        healthSchoolRecycler.setLayoutManager(manager);


        healthSchoolRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears in place the list the current adapter shows, so the notify empties the
                // screen before initData appends page 1 again.
                if (mList != null) {
                    mList.clear();
                }
                if (healthSchoolAdapter != null) {
                    healthSchoolAdapter.notifyDataSetChanged();
                }
                page = 1;
                // Re-enables load-more after getMore has reported no more data.
                healthSchoolRefreshLayout.resetNoMoreData();
                initData();
                // Finishes without waiting for the response.
                refreshLayout.finishRefresh(); // 传入false表示刷新失败
            }
        });
        healthSchoolRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMore();
                // The footer closes after a 2000 ms delay whatever the response; auto load-more
                // stays off, so loading needs a full footer pull.
                refreshLayout.finishLoadMore(2000);
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setFooterTriggerRate(1.0f);
            }
        });
        healthSchoolRefreshLayout.setFooterTriggerRate(1.0f);
        healthSchoolRefreshLayout.setEnableAutoLoadMore(false);
    }

    private void getMore() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://manage.example/YkyConroller/YkyHealth.do").newBuilder();
        // page is raised before sending and lowered again on error, so a failed pull retries the
        // same page; a page above the response's page value ends loading with no more data.
        page = page + 1;
        httpBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        builder.url(httpBuilder.build());
        HDUrl.getHealthSchoolList(builder, new OkHttpCallBack<Object>() {

            @Override
            public void onSuccess(Object obj) {
                Log.e("tag", "请求成功");
                HealthSchoolData healthSchoolData = (HealthSchoolData) obj;
                if (page > healthSchoolData.getPage()) {
                    healthSchoolRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                } else {
                    for (int i = 0; i < healthSchoolData.getData().size(); i++) {
                        HealthSchoolData.DataBean dataBean = healthSchoolData.getData().get(i);
                        mList.add(dataBean);
                    }

                    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (healthSchoolAdapter != null) {
                                healthSchoolAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String error) {
                Log.e("tag", "请求失败");
                page = page - 1;
            }
        });
    }

    /**
     * Each accepted tap opens the detail activity with the entry's id as the string extra infoId;
     * taps that HDUrl.isFastClick flags as too fast are dropped.
     */
    public void initRecyclerClick(final List<HealthSchoolData.DataBean> list) {
        healthSchoolAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(final int position) {
                if (HDUrl.isFastClick()) {
                    return;
                }
                currentPosition = position;
                Intent intent = new Intent(getActivity(), HealthSchoolDetailsActivity.class);
                intent.putExtra("infoId", String.valueOf(list.get(position).getId()));
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true only when there is an active network and it is connected; with no active
     * network it returns false.
     */
    private boolean checkNetwork() {
        boolean flag = false;
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        //去进行判断网络是否连接
        if (networkInfo != null) {
            flag = networkInfo.isConnected();
        }
        return flag;
    }

}
