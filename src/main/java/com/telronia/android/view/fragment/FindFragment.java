/*
 * Shows a paged two-column staggered list of items fetched from a remote endpoint, with
 * pull-to-refresh and pull-up load-more. onCreateView shows a progress dialog and calls
 * initRecyclerData. Its callback fills mList, builds a new CascadeFlowAdapter over it and wires
 * item clicks through initRecyclerClick. getMore then appends later pages to the same mList and
 * reports the inserted range to the adapter. Refresh and load-more share page and mList: refresh
 * clears the list and resets page to 1, while load-more increments page before each request and
 * decrements it on failure. An item click records currentPosition, so that onResume can bump that
 * item's count when the "isDetailSee" preference flag is set.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.adapter.CascadeFlowAdapter;
import com.telronia.android.adapter.WrapContentLinearLayoutManager;
import com.telronia.android.beans.CaseData;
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

/**
 * Handles clicks on the title bar's back and search views itself, which is why initView registers
 * this fragment as their listener.
 */
public class FindFragment extends Fragment implements View.OnClickListener {

    private Activity context;
    private ActivityInterface mAif;
    /**
     * Passed to showPrevious when going back.
     */
    private int mFromViewFlag = 82;
    private CascadeFlowAdapter cascadeFlowAdapter;
    private RecyclerView cascRecycler;
    private SmartRefreshLayout gluRefreshLayout;
    /**
     * One-based page number sent as the pageNumber query parameter; 1 for the first load and after
     * a refresh.
     */
    private int page = 1;

    /**
     * Backing list shared with every adapter built here, so appending to it and then notifying the
     * adapter is how new rows appear.
     */
    private List<CaseData.DataBean> mList = new ArrayList<>();
    private ProgressDialog pd;
    private WrapContentLinearLayoutManager recyclerViewLayoutManager;
    private LinearLayout tvBarRightSearch;
    /**
     * Stays -1 until an item is clicked; onResume skips its count update while it is -1.
     */
    private int currentPosition =-1;
    /**
     * Kept so initRecyclerClick can remove the previous scroll listener before adding a new one,
     * because every successful load calls it again.
     */
    private RecyclerView.OnScrollListener spanScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_info_more, container, false);
        // The fragment instance and its fields can outlive its view, so the list and page are
        // reset here to keep rows from a previous view from being added twice.
        mList.clear();
        page = 1;
        context = getActivity();
        mAif = (ActivityInterface) getActivity();
        initView(view);
        // Shown before the first request starts; the request callbacks dismiss it, and so does the
        // no-network branch below.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);//是否可以按返回键取消
        pd.setCanceledOnTouchOutside(false);//点击屏幕不消失
        initRecyclerData();
        // Cleared on each view creation so a stale value from an earlier visit is not read later.
        SPUtil.remove(context, "isDianZan");

        checkNetwork();
        // With no connected network, a toast is posted to the main looper and the dialog is
        // dismissed, but the request already started by initRecyclerData keeps going.
        if (checkNetwork() != true) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            pd.dismiss();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to false, so nothing changes unless the flag was stored after an item was
        // opened.
        boolean isRefresh = (boolean) SPUtil.get(context, "isDetailSee", false);
        if (isRefresh && currentPosition != -1) {
            SPUtil.remove(context, "isDetailSee");
            Log.e("tag", "onRestart()=====" + currentPosition);
            // The count is held as a string, so it is parsed, incremented and turned back into
            // text: "12" becomes "13". A non-numeric value would make Integer.parseInt throw
            // NumberFormatException.
            String zxcount = String.valueOf(Integer.parseInt(mList.get(currentPosition).getZx_count()) + 1);

            mList.get(currentPosition).setZx_count(zxcount);
            Log.e("tag","ssss========="+zxcount);
            // Passing the new count as the payload lets the adapter do a partial rebind of just
            // this row.
            cascadeFlowAdapter.notifyItemChanged(currentPosition,zxcount);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View mView) {
        TextView tvTitle = (TextView) mView.findViewById(R.id.tv_bar_title);
        ImageView ivBack = (ImageView) mView.findViewById(R.id.iv_bar_left);
        tvBarRightSearch = (LinearLayout) mView.findViewById(R.id.tv_bar_right_search);
        gluRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.info_more_refresh);
        cascRecycler = (RecyclerView) mView.findViewById(R.id.main_info_recycler);
        tvBarRightSearch.setVisibility(View.VISIBLE);
        tvBarRightSearch.setOnClickListener(this);
        tvTitle.setText("资讯");
        ivBack.setVisibility(View.GONE);
        ivBack.setOnClickListener(this);
        // Two spans laid out vertically, matching the staggered grid that the scroll listener in
        // initRecyclerClick checks for.
        recyclerViewLayoutManager = new WrapContentLinearLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the manager does not move items between spans by itself; the
        // scroll listener triggers that re-layout instead.
        recyclerViewLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        cascRecycler.setHasFixedSize(true);
        cascRecycler.setNestedScrollingEnabled(false);
        cascRecycler.setLayoutManager(recyclerViewLayoutManager);
        gluRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared and the adapter notified before reloading, so the adapter
                // never binds positions that no longer exist while the new request is in flight.
                mList.clear();
                if (cascadeFlowAdapter != null) {
                    cascadeFlowAdapter.notifyDataSetChanged();
                }
                page = 1;
                // Re-enables load-more after an earlier response reported the last page.
                gluRefreshLayout.resetNoMoreData();//恢复上拉状态
                initRecyclerData();
            }
        });
        gluRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getMore();
                // Ends the footer animation after 2000 ms whether or not the getMore request has
                // returned yet.
                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1);
            }
        });
        // A trigger rate of 1 with auto load-more off means load-more starts only when the user
        // pulls the footer out explicitly.
        gluRefreshLayout.setFooterTriggerRate(1);
        gluRefreshLayout.setEnableAutoLoadMore(false);
    }

    private void initData() {
        // Uses a plain StaggeredGridLayoutManager, and on success it builds a new adapter in the
        // same way initRecyclerData does.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        cascRecycler.setHasFixedSize(true);
        cascRecycler.setNestedScrollingEnabled(false);
        cascRecycler.setLayoutManager(layoutManager);
        Request.Builder builder = new Request.Builder();

        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://manage.health.example/YkyConroller/YkyZx.do")
                .newBuilder();
        httpBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        builder.url(httpBuilder.build());
        HDUrl.getInformation(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {

                Log.e("tag", "请求成功");
                CaseData caseData = (CaseData) result;
                Log.e("tag", "healthSchool----" + caseData.getCode());
                for (int i = 0; i < caseData.getData().size(); i++) {

                    CaseData.DataBean dataBean = caseData.getData().get(i);
                    mList.add(dataBean);
                }
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("tag", "走这边了吗?");
                        cascadeFlowAdapter = new CascadeFlowAdapter(context, mList);
                        cascRecycler.setAdapter(cascadeFlowAdapter);
                        cascadeFlowAdapter.setData(mList);
                        initRecyclerClick(mList);
                        Log.e("tag", "设置成功了？？？");
                        pd.dismiss();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("tag", "请求失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every branch checks HDUrl.isFastClick first, so rapid repeated taps start at most one
        // navigation.
        switch (v.getId()) {
            case R.id.iv_bar_left:
                if (HDUrl.isFastClick() == false) {
                    goBack();
                }
                break;
            case R.id.tv_bar_right_search:
                if (HDUrl.isFastClick() == false) {
                    mAif.showPage(-1, 72, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;
        }
    }

    //item的点击事件
    public void initRecyclerClick(final List<CaseData.DataBean> list) {
        // Removing the old listener first keeps repeated loads from stacking one scroll listener
        // per load.
        if (spanScrollListener != null) {
            cascRecycler.removeOnScrollListener(spanScrollListener);
        }
        spanScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //同时滚动的时候导致瀑布流错乱的问题
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) manager).invalidateSpanAssignments();
                }

            }
        };
        cascRecycler.addOnScrollListener(spanScrollListener);
        // The listener goes on the adapter that was just created, so it must be set again every
        // time a new adapter replaces the old one.
        cascadeFlowAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                if (HDUrl.isFastClick() == false) {
                    currentPosition = position;
                    Log.e("tag", "咨询item的点击事件" + position);
                    // The FilterObj carries the item id as the flag, its logo as the tag and the
                    // clicked position in objs. showPage passes it on to the next page.
                    FilterObj filterObj = new FilterObj();
                    Log.e("tag", "咨询ID===" + list.get(position).getId());
                    filterObj.setFlag(list.get(position).getId());
                    ArrayList<Object> objs = new ArrayList<>();
                    objs.add(position);
                    filterObj.setTag(list.get(position).getZx_logo());
                    Log.e("tag", "position1111=====" + position);
                    filterObj.setObjs(objs);
                    mAif.showPage(-1, 74, -1, filterObj, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }

            }
        });
    }

    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    /*页面刷新*/
    private void initRecyclerData() {
        // A new layout manager is set on every call, so a refresh also resets the grid's span
        // layout.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        cascRecycler.setHasFixedSize(true);
        cascRecycler.setNestedScrollingEnabled(false);
        cascRecycler.setLayoutManager(layoutManager);
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://manage.health.example/YkyConroller/YkyZx.do")
                .newBuilder();
        // page is 1 here, because both onCreateView and the refresh listener set it before calling
        // this method.
        httpBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        builder.url(httpBuilder.build());
        HDUrl.getInformation(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Stops the pull-to-refresh header on success. The error path does the same
                // through the main looper.
                gluRefreshLayout.finishRefresh();
                Log.e("tag", "请求成功");
                CaseData caseData = (CaseData) result;
                Log.e("tag", "healthSchool----" + caseData.getCode());
                // Rows are appended and never replaced, so callers must clear mList beforehand, as
                // onCreateView and the refresh listener do.
                for (int i = 0; i < caseData.getData().size(); i++) {

                    CaseData.DataBean dataBean = caseData.getData().get(i);
                    mList.add(dataBean);
                }
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("tag", "走这边了吗?");
                        // A new adapter is built over the same mList on every successful load, on
                        // the main looper because it touches views.
                        cascadeFlowAdapter = new CascadeFlowAdapter(context, mList);
                        cascRecycler.setAdapter(cascadeFlowAdapter);
                        cascadeFlowAdapter.setData(mList);
                        initRecyclerClick(mList);
                        Log.e("tag", "设置成功了？？？");
                        pd.dismiss();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("tag", "请求失败");
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        gluRefreshLayout.finishRefresh();
                        pd.dismiss();
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 加载更多
     */
    public void getMore() {
        // Load-more does nothing until the first page has created an adapter.
        if (cascadeFlowAdapter == null) {
            return;
        }
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://manage.health.example/YkyConroller/YkyZx.do")
                .newBuilder();
        // Pre-increment requests the next page: after page 1 has loaded, this asks for page 2 and
        // leaves page at 2.
        httpBuilder.addQueryParameter("pageNumber", String.valueOf(++page));
        builder.url(httpBuilder.build());
        Log.e("tag", "page====" + page);
        HDUrl.getInformation(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.e("tag", "请求成功");
                final CaseData caseData = (CaseData) result;
                Log.e("tag", "healthSchool----" + caseData.getCode());
                // getPage() is compared as the server's total page count. For example, with
                // getPage() of 3 and page now 4, the footer shows no more data and page stays at 4
                // until a refresh resets it.
                if (page > caseData.getPage()) {
                    gluRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The old size is captured before appending, so the insert notification
                        // covers exactly the new rows: 20 existing rows plus 10 new ones gives an
                        // insert at 20 with a count of 10.
                        int start = mList.size();
                        for (int i = 0; i < caseData.getData().size(); i++) {

                            CaseData.DataBean dataBean = caseData.getData().get(i);
                            mList.add(dataBean);
                            Log.e("tag", "mListdatabean=222======" + mList.get(i).getId());
                        }
                        cascadeFlowAdapter.notifyItemRangeInserted(start, caseData.getData().size());
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("tag", "请求失败");
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Undoing the increment makes the next pull retry the same page and not
                        // skip it.
                        page--;
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected. getActiveNetworkInfo
     * returns null when there is none, which gives false.
     */
    private boolean checkNetwork() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
