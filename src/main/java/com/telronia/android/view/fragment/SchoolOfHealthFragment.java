/*
 * Shows a paged vertical list from a remote endpoint, with pull-to-refresh and pull-up load-more.
 * initData requests the current page, appends the rows to mList and, on the main looper, builds a
 * new HealthSchoolAdapter and attaches its click handler. getMore requests the next page and
 * appends to the same list, but it drops its response when loadGeneration has changed since the
 * request started. This keeps a refresh that clears the list and resets page from being mixed with
 * a late load-more. Clicking an item opens a detail page using that item's id.
 */
package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.adapter.HealthSchoolAdapter;
import com.telronia.android.beans.HealthSchoolData;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.utils.SPUtil;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class SchoolOfHealthFragment extends Fragment implements View.OnClickListener{

    private ActivityInterface mAif;
    private Activity context;
    private View mView;
    private RecyclerView healthSchoolRecycler;
    private HealthSchoolAdapter healthSchoolAdapter;
    private SmartRefreshLayout healthSchoolRefreshLayout;
    /**
     * Passed nowhere in the shown navigation, which goes through showPage.
     */
    private int mFromViewFlag = 82;
    private List<HealthSchoolData.DataBean> mList = new ArrayList<>();
    /**
     * One-based page number sent as the pageNumber query parameter; reset to 1 by a refresh.
     */
    private int page = 1;
    /**
     * Bumped by each initData (first load, refresh) so that load-more responses from before it
     * are dropped.
     */
    private int loadGeneration;
    private ProgressDialog pd;
    private int currentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.health_school_layout,container,false);
        context = getActivity();
        mAif = (ActivityInterface) getActivity();
        mView = view;
        initView(mView);
        // The initData callbacks dismiss it. It is cancelable with back as well.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);//是否可以按返回键取消
        pd.setCanceledOnTouchOutside(false);//点击屏幕不消失
        initData();
        // Cleared on each view creation so a value stored on an earlier visit is not carried over.
        SPUtil.remove(context,"isHealthSee");

        checkNetwork();

        return view;
    }

    private void initData(){
        // Incremented before the request goes out. A load-more that captured generation 1 before a
        // refresh sees 2 when it returns and leaves page and mList alone.
        loadGeneration++;
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://manage.health.example/YkyConroller/YkyHealth.do")
                .newBuilder();
        httpBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        builder.url(httpBuilder.build());
        HDUrl.getHealthSchoolList(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.e("tag", "请求成功");
                HealthSchoolData healthSchoolData = (HealthSchoolData) result;
                // Appends and does not replace, so callers clear mList first, as initView and the
                // refresh listener do.
                for (int i = 0; i < healthSchoolData.getData().size(); i++) {
                    HealthSchoolData.DataBean dataBean = healthSchoolData.getData().get(i);
                    mList.add(dataBean);
                }
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        // A new adapter over the shared list is created on the main looper and the
                        // click handler is attached again, because the listener belongs to the
                        // adapter instance.
                        healthSchoolAdapter = new HealthSchoolAdapter(mList, context);
                        healthSchoolRecycler.setAdapter(healthSchoolAdapter);
                        initRecyclerClick(mList);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("tag", "请求失败");
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        // The adapter is still created on failure, so the list shows whatever
                        // mList holds and getMore's null guard lets later load-more attempts run.
                        healthSchoolAdapter = new HealthSchoolAdapter(mList, context);
                        healthSchoolRecycler.setAdapter(healthSchoolAdapter);
                        initRecyclerClick(mList);
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void initView(View view){

        // The fragment instance can outlive its view, so rows from a previous view are dropped
        // here.
        mList.clear();
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_bar_title);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_bar_left);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.tv_bar_right_search);
        healthSchoolRecycler = (RecyclerView) view.findViewById(R.id.health_school_recycler);
        healthSchoolRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.health_school_refreshLayout);
        tvTitle.setText("健康学院");
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivBack.setVisibility(View.GONE);

        healthSchoolRecycler.setHasFixedSize(true);
        healthSchoolRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        healthSchoolRecycler.setLayoutManager(layoutManager);

        healthSchoolRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the list and notifies the adapter before the new request, so no stale
                // positions are bound while it loads.
                mList.clear();
                if (healthSchoolAdapter != null) {
                    healthSchoolAdapter.notifyDataSetChanged();
                }
                page = 1;
                // Re-enables load-more after an earlier response reported the last page.
                healthSchoolRefreshLayout.resetNoMoreData();//恢复上拉状态
                initData();
                // The header is closed right after the request starts, without waiting for its
                // callback.
                refreshlayout.finishRefresh();
            }
        });
        healthSchoolRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getMore();
                // Ends the footer animation after 2000 ms regardless of when the response arrives.
                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1);
            }
        });
        // With a trigger rate of 1 and auto load-more off, load-more fires only when the user
        // pulls the footer out explicitly.
        healthSchoolRefreshLayout.setFooterTriggerRate(1);
        healthSchoolRefreshLayout.setEnableAutoLoadMore(false);

    }

    /*加载更多*/
    private void getMore(){
        // No load-more until initData's callback has created an adapter.
        if (healthSchoolAdapter == null) {
            return;
        }
        // Captures the generation at request time so the callbacks can tell whether a refresh
        // happened since.
        final int generation = loadGeneration;
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://manage.health.example/YkyConroller/YkyHealth.do")
                .newBuilder();
        // Pre-increment requests the following page; after page 1, this asks for page 2.
        httpBuilder.addQueryParameter("pageNumber", String.valueOf(++page));
        builder.url(httpBuilder.build());
        HDUrl.getHealthSchoolList(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.e("tag", "请求成功");
                // A stale response is ignored entirely, so it neither appends rows to the freshly
                // cleared list nor changes page.
                if (generation != loadGeneration) {
                    return;
                }
                HealthSchoolData healthSchoolData = (HealthSchoolData) result;
                // For example, with 3 pages reported and page now 4, the footer switches to no
                // more data and page stays at 4 until a refresh.
                if (page > healthSchoolData.getPage()) {
                    healthSchoolRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                for (int i = 0; i < healthSchoolData.getData().size(); i++) {
                    HealthSchoolData.DataBean dataBean = healthSchoolData.getData().get(i);
                    mList.add(dataBean);
                }
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Rebinds every row, because the exact inserted range is not tracked here.
                        healthSchoolAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("tag", "请求失败");
                // Only the current generation undoes its increment. After a refresh, page has
                // already been set back to 1, and decrementing it again would give 0.
                if (generation == loadGeneration) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bar_right_search:
                if (HDUrl.isFastClick() == false) {
                    mAif.showPage(-1, 73, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;
        }
    }

    //item的点击事件
    public void initRecyclerClick(final List<HealthSchoolData.DataBean> mList){
        // Must run after each new adapter is created, since the handler is attached to the adapter
        // instance.
        healthSchoolAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                if (HDUrl.isFastClick() == false) {
                    currentPosition = position;
                    FilterObj filterObj = new FilterObj();
                    // Reads from the list passed in, which is the same shared mList object, so
                    // positions match the rows being displayed.
                    filterObj.setFlag(mList.get(position).getId());
                    mAif.showPage(-1, 75, -1, filterObj, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });
    }

    /**
     * True only when an active network exists and is connected; a null from getActiveNetworkInfo
     * gives false.
     */
    private boolean checkNetwork() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
