/*
 * Shows a two-column staggered feed of news items that is fetched page by page from a remote
 * endpoint, with pull-to-refresh and pull-up to load more. The constructor builds the views, shows
 * a progress dialog and requests the page held in the page field. Each success callback appends
 * items to the shared mList and then posts the UI work to the main looper: the first load and each
 * refresh build a new adapter over mList, while getMore only notifies the inserted range. Tapping
 * an item records currentPosition and opens a detail page. On return, onRestart reads
 * shared-preference flags and bumps that item's like or view count.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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

public class InfoMorePage extends BasePage implements View.OnClickListener {
    /**
     * Passed to showPrevious in goBack. It holds the same value that getMyViewPosition returns.
     */
    private int mFromViewFlag = 82;
    private LinearLayout tvBarRightSearch;
    private RecyclerView cascRecycler;
    private SmartRefreshLayout gluRefreshLayout;
    private Activity context;
    private ProgressDialog pd;

    private CascadeFlowAdapter cascadeFlowAdapter;

    private ActivityInterface mAif;

    /**
     * One-based number of the page last requested. Refresh resets it to 1, getMore pre-increments
     * it, and a failed getMore steps it back on the main thread.
     */
    private int page = 1;

    /**
     * The one list that every request appends to and that every adapter is built over. Refresh
     * clears it before page 1 is requested again.
     */
    private List<CaseData.DataBean> mList = new ArrayList<>();
    private WrapContentLinearLayoutManager recyclerViewLayoutManager;
    /**
     * Index of the item last tapped, set only in the item click handler and read by onRestart. It
     * stays 0 until an item is tapped.
     */
    private int currentPosition;
    /**
     * Kept so that each rebind can remove the previous listener before adding a new one, rather
     * than stacking one per load.
     */
    private RecyclerView.OnScrollListener spanScrollListener;

    public InfoMorePage(Activity context, View v, ActivityInterface aif) {
        super(context, v, aif);
        this.context = context;
        this.mAif = aif;
        initView(v);

        // The dialog stays up until the first page has been bound on the main thread or the request
        // fails, or until the network check below fails.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);

        // pd must already exist here because both result callbacks of this request dismiss it.
        initRecyclerData();

        // Clears a leftover like flag so that it cannot bump a count on this page's first
        // onRestart.
        SPUtil.remove(context, "isDianZan");

          // The check runs after the request has been issued, so the request is sent either way;
          // only the toast and the dialog dismissal depend on the result.
          if (!checkNetwork()){
            new android.os.Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            pd.dismiss();
        }
    }

    /**
     * Each flag is handled on its own, so a like and a view recorded in one visit both take
     * effect. The flag is removed first so a later restart does not count it again. The count
     * string must parse as a decimal integer; for example "12" is stored back as "13".
     */
    @Override
    public void onRestart(int position) {
        super.onRestart(position);
        /**
         * 实现在用户点击了详情看赞之后的信息的变化
         */
        Boolean isDianZan = (Boolean) SPUtil.get(context, "isDianZan", false);
        if (isDianZan) {
            SPUtil.remove(context, "isDianZan");
            Log.e("tag", "onRestart()=====" +currentPosition);
            // Relies on currentPosition still pointing at the tapped item in mList. A refresh
            // between the tap and the return would change which item that index names.
            String s1 = mList.get(currentPosition).getZx_dzcount();
            int i = Integer.parseInt(s1);
            String s = String.valueOf(i + 1);
            mList.get(currentPosition).setZx_dzcount(s);
            Log.e("tag", "ssss=========" + s);
            // The new count is passed as the payload, so the adapter can do a partial rebind of
            // this one item.
            cascadeFlowAdapter.notifyItemChanged(currentPosition, s);
        }

        /**
         * 实现在用户点击了详情看赞之后的信息的变化
         */
        Boolean isDetailSee = (Boolean) SPUtil.get(context, "isDetailSee", false);
        if (isDetailSee) {
            SPUtil.remove(context, "isDetailSee");
            Log.e("tag", "onRestart()=====" +currentPosition);
            String s1 = mList.get(currentPosition).getZx_count();
            int i = Integer.parseInt(s1);
            String s = String.valueOf(i + 1);
            mList.get(currentPosition).setZx_count(s);
            Log.e("tag", "ssss=========" + s);
            cascadeFlowAdapter.notifyItemChanged(currentPosition, s);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wires the bar buttons to onClick and sets up the list and the refresh layout. It must run
     * before any request, because the callbacks use cascRecycler and gluRefreshLayout.
     */
    private void initView(View v) {
        TextView title = (TextView) v.findViewById(R.id.tv_bar_title);
        ImageView iv_bar_left = (ImageView) v.findViewById(R.id.iv_bar_left);
        tvBarRightSearch = (LinearLayout) v.findViewById(R.id.tv_bar_right_search);
        gluRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.info_more_refresh);
        cascRecycler = (RecyclerView) v.findViewById(R.id.main_info_recycler);

        tvBarRightSearch.setVisibility(View.VISIBLE);
        tvBarRightSearch.setOnClickListener(this);
        title.setText("资讯");
        iv_bar_left.setOnClickListener(this);

        recyclerViewLayoutManager = new WrapContentLinearLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);

        // With GAP_HANDLING_NONE the layout manager does not move items between columns on its own
        // to close gaps; the scroll listener in initRecyclerClick asks for reassignment instead.
        recyclerViewLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        cascRecycler.setHasFixedSize(true);
        cascRecycler.setNestedScrollingEnabled(false);
        cascRecycler.setLayoutManager(recyclerViewLayoutManager);

        // The order matters: the list is emptied and page reset to 1 before the reload, so the
        // success path rebuilds the feed from page 1 alone. resetNoMoreData lets load-more work
        // again after an earlier end of data.
        gluRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mList.clear();
                page = 1;
                gluRefreshLayout.resetNoMoreData();
                initRecyclerData();
            }
        });
        // getMore does nothing until the first load has created an adapter. finishLoadMore(2000)
        // ends the footer animation after 2000 ms, whether or not the request has finished by
        // then.
        gluRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMore();
                refreshLayout.finishLoadMore(2000);
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setFooterTriggerRate(1);

            }
        });

        // Load-more fires only when the footer is pulled fully out, and never just from scrolling
        // to the bottom.
        gluRefreshLayout.setFooterTriggerRate(1);
        gluRefreshLayout.setEnableAutoLoadMore(false);

    }

    /**
     * Makes the same request and binding as initRecyclerData, but with a plain
     * StaggeredGridLayoutManager. It does not end the refresh animation, and on error it only
     * logs.
     */
    private void initData() {


        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);

        cascRecycler.setHasFixedSize(true);
        cascRecycler.setNestedScrollingEnabled(false);
        cascRecycler.setLayoutManager(layoutManager);

        HttpUrl httpUrl = HttpUrl.parse("https://manage.health-app.example/YkyConroller/YkyZx.do");
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder newBuilder = httpUrl.newBuilder();
        newBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        builder.url(newBuilder.build());

        HDUrl.getInformation(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                Log.e("tag", "请求成功");
                CaseData caseData = (CaseData) object;
                Log.e("tag", "healthSchool----" + caseData.getCode());

                // Items are appended before the post, so mList already holds them when the adapter
                // is built on the main thread.
                for (int i =0; i < caseData.getData().size(); i++){
                    CaseData.DataBean databean = caseData.getData().get(i);
                    mList.add(databean);
                }
                new android.os.Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("tag", "走这边了吗?");
                        // A new adapter is built over mList, so the click handler must be attached
                        // again, which initRecyclerClick does next.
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
            public void onError(int errorCode, String message) {
                /**
                 * 请求失败
                 */
                Log.e("tag", "请求失败");
            }
        });


    }

    /**
     * Taps for which HDUrl.isFastClick returns true are ignored. The search button opens page 72
     * with the push-left animation, and the left bar icon goes back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bar_left:
                if (HDUrl.isFastClick()) {
                    return;
                }
                goBack();
                break;
            case R.id.tv_bar_right_search:
                if (HDUrl.isFastClick()) {
                    return;
                }
                mAif.showPage(getMyViewPosition(), 72, -1, null, -1,
                        MAnimation.push_left_in, MAnimation.push_left_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        Log.e("tag", "onStart");
    }

    /**
     * Consumes every key, not only back, by always returning true. It goes back unless
     * HDUrl.isFastClick reports a fast click.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!HDUrl.isFastClick())
            goBack();
        return true;
    }

    /**
     * The parameter shadows the field, but callers pass the field itself, so clicks index the same
     * list the adapter shows. Call this only after cascadeFlowAdapter has been assigned.
     */
    public void initRecyclerClick(final List<CaseData.DataBean> mList) {
        if (spanScrollListener != null) {
            cascRecycler.removeOnScrollListener(spanScrollListener);
        }
        // On every scroll state change the staggered layout recomputes span assignments, so column
        // gaps left after items change height are closed.
        spanScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) manager).invalidateSpanAssignments();
                }
            }
        };
        cascRecycler.addOnScrollListener(spanScrollListener);

        // A tap saves the position and builds a FilterObj with the item id as flag, the logo as
        // tag and a one-element list holding the position. Page 74 is then opened with this
        // FilterObj.
        cascadeFlowAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                if (!HDUrl.isFastClick()) {
                    //点击item的时候，保存item的位置，用于在返回此界面来时更新点赞信息
                    currentPosition = position;
                    Log.e("tag", "咨询item的点击事件" + position);
                    FilterObj obj = new FilterObj();
                    Log.e("tag", "咨询ID===" + mList.get(position).getId() );
                    obj.setFlag(mList.get(position).getId());
                    ArrayList<Object> list = new ArrayList<Object>();
                    list.add(position);
                    obj.setTag(mList.get(position).getZx_logo());
                    Log.e("tag", "position1111====="+position );
                    obj.setObjs(list);
                    mAif.showPage(getMyViewPosition(), 74, -1, obj, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }

            }
        });
    }

    /**
     * Returns to the previous page with the push-right animation, passing mFromViewFlag.
     */
    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }


    @Override
    public int getMyViewPosition() {
        return 82;
    }


    /**
     * Installs a fresh layout manager, then requests the current page. Success ends the refresh,
     * appends the items, then on the main looper binds a new adapter, rewires clicks and dismisses
     * the dialog. Failure posts the same refresh end and dismissal plus a toast.
     */
    private void initRecyclerData() {

        WrapContentLinearLayoutManager cascadeLayoutManager = new WrapContentLinearLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);

        cascRecycler.setHasFixedSize(true);
        cascRecycler.setNestedScrollingEnabled(false);
        cascRecycler.setLayoutManager(cascadeLayoutManager);

        HttpUrl httpUrl = HttpUrl.parse("https://manage.health-app.example/YkyConroller/YkyZx.do");
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder newBuilder = httpUrl.newBuilder();
        newBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        builder.url(newBuilder.build());

        HDUrl.getInformation(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                gluRefreshLayout.finishRefresh();
                Log.e("tag", "请求成功");
                CaseData caseData = (CaseData) object;
                Log.e("tag", "healthSchool----" + caseData.getCode());

                for (int i =0; i < caseData.getData().size(); i++){
                    CaseData.DataBean databean = caseData.getData().get(i);
                    mList.add(databean);
                }
                new android.os.Handler(context.getMainLooper()).post(new Runnable() {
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
            public void onError(int errorCode, String message) {
                /**
                 * 请求失败
                 */
                Log.e("tag", "请求失败");
                // UI calls are posted to the main looper because the callback may arrive on
                // another thread.
                new android.os.Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        gluRefreshLayout.finishRefresh();
                        pd.dismiss();
                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Returns at once while cascadeFlowAdapter is null, which is the case until an initial load
     * has bound one.
     */
    public void getMore() {
        if (cascadeFlowAdapter == null) {
            return;
        }
        Request.Builder builder = new Request.Builder();

        HttpUrl httpUrl = HttpUrl.parse("https://manage.health-app.example/YkyConroller/YkyZx.do");
        HttpUrl.Builder newBuilder = httpUrl.newBuilder();
        // The page counter is advanced before the URL is built, so the request asks for the next
        // page. After the first load, page is 1 and this asks for pageNumber 2. A failed request
        // steps the counter back.
        newBuilder.addQueryParameter("pageNumber", String.valueOf(++page));
        builder.url(newBuilder.build());
        Log.e("tag", "page====" + page);
        HDUrl.getInformation(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                Log.e("tag", "请求成功");
                CaseData caseData = (CaseData) object;
                Log.e("tag", "healthSchool----" + caseData.getCode());

                // getPage is treated as the last page number. For example, with getPage 3 and page
                // now 4, the footer shows no more data and page stays at 4 until a refresh resets
                // it.
                if (page > caseData.getPage()) {
                    gluRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // start is captured before appending, so it is the index of the first new
                    // item. With 10 items shown and 10 received, start is 10 and count is 10, and
                    // rows 10 to 19 are inserted.
                    final int start = mList.size();
                    final int count = caseData.getData().size();
                    for (int i = 0; i < caseData.getData().size(); i++) {
                        CaseData.DataBean databean = caseData.getData().get(i);
                        mList.add(databean);
                        Log.e("tag", "mListdatabean=222======" + mList.get(i).getId());

                    }
                    // Only the inserted range is announced here; no new adapter is built, so
                    // positions already shown keep their bindings.
                    new android.os.Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            cascadeFlowAdapter.notifyItemRangeInserted(start, count);

                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                /**
                 * 请求失败
                 */
                Log.e("tag", "请求失败");
                // Stepping page back on failure means the next load-more asks for the same page
                // again instead of skipping it.
                new android.os.Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        page--;
                    }
                });
            }
        });
    }

    /**
     * 判断网络是否连接
     */
    private boolean checkNetwork() {

        // Returns true only when there is an active network and it reports itself connected.
        // getActiveNetworkInfo returns null when no default network exists, which counts as
        // offline here.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            return true;
        }
        return false;
    }

}
