/*
 * Shows the health school article list, with pull-to-refresh and manual load-more paging. The
 * constructor loads page 1. Refresh resets to page 1, while getMore fetches the next page; both
 * append to the shared mList that the adapter renders. Tapping an item stores its position and
 * opens the detail page with the item's id as the filter flag. When the detail page has stored the
 * "isHealthSee" flag, onRestart adds one to that item's view count locally and clears the flag, so
 * the row updates without a reload.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.adapter.HealthSchoolAdapter;
import com.telronia.android.beans.HealthSchoolData;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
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
 * 健康学院
 */

public class HealthSchoolPage extends BasePage implements View.OnClickListener {

    private Activity context;
    private ActivityInterface mAif;
    private View mView;
    private RecyclerView healthSchoolRecycler;
    private SmartRefreshLayout healthSchoolRefreshLayout;
    private HealthSchoolAdapter healthSchoolAdapter;
    private ProgressDialog pd;
    private int mFromViewFlag = 82;
    /**
     * Last requested page number, starting at 1. getMore increments it before its request, and
     * getMore's error path decrements it again.
     */
    private int page = 1;
    /**
     * Position of the last tapped item. onRestart uses it to find the entry whose count should
     * rise.
     */
    private int currentPosition;

    /**
     * Backing list given to the adapter. Responses are appended to it, and only refresh clears it.
     */
    private List<HealthSchoolData.DataBean> mList = new ArrayList<>();


    /**
     * The list request is sent before the network check and regardless of its result. When
     * offline, this constructor only closes the dialog and shows a toast.
     */
    public HealthSchoolPage(Activity context, View lay, ActivityInterface aif) {
        super(context, lay, aif);
        this.context = context;
        this.mAif = aif;
        this.mView = lay;
        mList.clear();
        page = 1;
        initView(mView);
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        initData();
        // Clears any leftover seen flag, so that onRestart reacts only to a detail visit made
        // after this page was built.
        SPUtil.remove(context, "isHealthSee");
        checkNetwork();
        if (!checkNetwork()) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            pd.dismiss();
        }
    }


    /**
     * health_count is stored as a string, so it is parsed, incremented and written back. For
     * example, "12" at currentPosition becomes "13", and notifyItemChanged passes "13" as the
     * payload for that single row.
     */
    @Override
    public void onRestart(int position) {
        super.onRestart(position);
        // 从详情返回时，该条目的查看数加一
        Boolean isHealthSee = (Boolean) SPUtil.get(context, "isHealthSee", false);
        if (isHealthSee) {
            SPUtil.remove(context, "isHealthSee");
            String viewCount = String.valueOf(Integer.parseInt(mList.get(currentPosition).getHealth_count()) + 1);
            mList.get(currentPosition).setHealth_count(viewCount);
            healthSchoolAdapter.notifyItemChanged(currentPosition, viewCount);
        }
    }

    /**
     * Requests the current page and appends its items to mList. On the main thread it then creates
     * a fresh adapter over mList and attaches the item click handler. The error path does the
     * same, so the adapter and the click handler exist even after a failed load, and getMore and
     * onRestart use that adapter.
     */
    private void initData() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder builders = HttpUrl.parse("https://manage.health-portal.example/YkyConroller/YkyHealth.do").newBuilder();
        builders.addQueryParameter("pageNumber", String.valueOf(page));
        builder.url(builders.build());
        HDUrl.getHealthSchoolList(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                Log.e("tag", "请求成功");

                HealthSchoolData healthSchoolData = (HealthSchoolData) data;

                // Items are appended rather than replacing the list, so refresh has to clear mList
                // first, which onRefresh does.
                for (int i = 0; i < healthSchoolData.getData().size(); i++) {
                    HealthSchoolData.DataBean generalSearchItem = healthSchoolData.getData().get(i);
                    mList.add(generalSearchItem);
                }


                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        healthSchoolAdapter = new HealthSchoolAdapter(mList, context);
                        healthSchoolRecycler.setAdapter(healthSchoolAdapter);
                        initRecyclerClick(mList);

                    }
                });


            }

            @Override
            public void onError(int msg, String error) {
                Log.e("tag", "请求失败");
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        healthSchoolAdapter = new HealthSchoolAdapter(mList, context);
                        healthSchoolRecycler.setAdapter(healthSchoolAdapter);
                        initRecyclerClick(mList);
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }


    /**
     * Sets up the title, the back and search buttons, a vertical list, and the refresh and
     * load-more listeners.
     */
    private void initView(View view) {
        TextView title = view.findViewById(R.id.tv_bar_title);
        ImageView back = view.findViewById(R.id.iv_bar_left);
        LinearLayout search = view.findViewById(R.id.tv_bar_right_search);
        healthSchoolRecycler = view.findViewById(R.id.health_school_recycler);
        healthSchoolRefreshLayout = view.findViewById(R.id.health_school_refreshLayout);
        // 标题
        title.setText("健康学院");

        search.setVisibility(View.VISIBLE);

        // 监听
        search.setOnClickListener(this);
        back.setOnClickListener(this);

        // 列表
        healthSchoolRecycler.setHasFixedSize(true); //固定大小
        healthSchoolRecycler.setNestedScrollingEnabled(false);//关闭嵌套滑动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        healthSchoolRecycler.setLayoutManager(linearLayoutManager);


        //刷新
        healthSchoolRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mList.clear();
                if (healthSchoolAdapter != null) {
                    healthSchoolAdapter.notifyDataSetChanged();
                }
                page = 1;
                healthSchoolRefreshLayout.resetNoMoreData();

                initData();

                refreshlayout.finishRefresh();

            }
        });
        //加载
        healthSchoolRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getMore();
                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1f);
            }
        });
        healthSchoolRefreshLayout.setFooterTriggerRate(1f);
        healthSchoolRefreshLayout.setEnableAutoLoadMore(false);


    }

    /**
     * Pre-increments page, so from page 1 the request asks for page 2. On success, if page is
     * greater than the total page count in the response, the footer switches to no-more-data and
     * nothing is added. For example, with 3 total pages, the request for page 4 stops there. On
     * error, page is rolled back so that the same page is requested next time.
     */
    private void getMore() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder builders = HttpUrl.parse("https://manage.health-portal.example/YkyConroller/YkyHealth.do").newBuilder();
        builders.addQueryParameter("pageNumber", String.valueOf(++page));
        builder.url(builders.build());
        HDUrl.getHealthSchoolList(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                Log.e("tag", "请求成功");

                HealthSchoolData healthSchoolData = (HealthSchoolData) data;

                // 已超过总页数，不再加载
                if (page > healthSchoolData.getPage()) {
                    healthSchoolRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }

                for (int i = 0; i < healthSchoolData.getData().size(); i++) {
                    HealthSchoolData.DataBean generalSearchItem = healthSchoolData.getData().get(i);
                    mList.add(generalSearchItem);
                }


                // Only the existing adapter is notified here; mList is the list it already holds.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        healthSchoolAdapter.notifyDataSetChanged();
                    }
                });


            }

            @Override
            public void onError(int msg, String error) {
                Log.e("tag", "请求失败");
                page--;
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bar_left:
                if (!HDUrl.isFastClick()) {
                    goBack();
                }
                break;
            // The search button opens page 73 with no filter, passing this page's position as the
            // source.
            case R.id.tv_bar_right_search:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(getMyViewPosition(), 73, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;
        }
    }

    /**
     * An item tap records its position for onRestart. It then opens page 75, the detail page, with
     * the item's id as the filter flag, which the detail page reads in setFilterObj.
     */
    public void initRecyclerClick(final List<HealthSchoolData.DataBean> mList) {
        healthSchoolAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                if (!HDUrl.isFastClick()) {
                    currentPosition = position;
                    FilterObj filterObj = new FilterObj();
                    filterObj.setFlag(mList.get(position).getId());
                    mAif.showPage(getMyViewPosition(), 75, -1, filterObj, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });
    }


    /**
     * Any key leads back unless HDUrl.isFastClick returns true. The method always returns true to
     * consume the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!HDUrl.isFastClick()) {
            goBack();
        }

        return true;
    }

    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    /**
     * 76 is passed as the source position whenever this page opens the search or detail page.
     */
    @Override
    public int getMyViewPosition() {
        return 76;
    }

    /**
     * Returns false when there is no active network or when that network is not connected.
     */
    private boolean checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || netInfo.isConnected() == false) {
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {

    }

}
