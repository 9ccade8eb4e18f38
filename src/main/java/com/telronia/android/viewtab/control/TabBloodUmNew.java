/*
 * Shows a user's UM measurement history as a scrolling table plus a line chart that follows the
 * table's scroll position. The constructor binds views, sets up the list layout, starts the first
 * page request and builds the Handler. Each successful page load fills the shared lists field,
 * posts adapter and chart updates to the main looper, and then sends a Message whose handling
 * calls initLinChart. initLinChart seeds chartList and installs a scroll listener that passes the
 * first visible row to chartUpdata, which redraws the chart from a window of up to six rows.
 * Load-more pages through further results via getMore, and header and per-row scroll listeners
 * keep every row's horizontal scroll in step with the header.
 */
package com.telronia.android.viewtab.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.scoller.MyHScrollView;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.chart.BloodUmChartView;
import com.ft.analysis.obj.BloodUmDataNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * UM的view的布局
 *
 */
public class TabBloodUmNew extends View {
    private Context mContext;
    private View mView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout umRefreshLayout;
    private RelativeLayout mHead;
    private ListView mGluListView;
    private BloodUmChartView mBloodUmChartView;
    /**
     * Window of rows handed to the chart; chartUpdata rebuilds it and initLinChart appends to it.
     */
    private List<BloodUmDataNew.DataBean> chartList = new ArrayList<>();
    private BloodUmAdapterRecy adapter;
    private LinearLayoutManager linearLayoutManager;
    private ProgressDialog pd;
    private ActivityInterface mAif;
    private Bundle bundle;
    /**
     * All rows loaded so far across pages. getGluData replaces it with a new empty list, and the
     * adapter shares it by reference, so appending plus notifyDataSetChanged shows new rows.
     */
    private List<BloodUmDataNew.DataBean> lists;
    /**
     * mNewitem and mOlditem hold the last first-visible position handled by chartUpdata; because
     * mOlditem starts at 0, a first call with position 0 is ignored.
     */
    private int mNewitem = 0;
    private int mOlditem = 0;
    /**
     * Index of the first row in the chart window; getGluData also passes it to setDataNew.
     */
    private int mStarting = 0;
    /**
     * Kept so initLinChart can remove the previous scroll listener before adding a new one.
     */
    private RecyclerView.OnScrollListener mChartScrollListener;
    /**
     * Last first-visible position seen by the scroll listener; starting at -1 makes the first
     * scroll event count as a change, and since any position is larger, as scrolling up.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;
    /**
     * Compared with the direction computed in onScrolled to choose chartUpdata's isup argument.
     */
    private boolean mIsScrollToUp = false;
    /**
     * 1-based page number sent with each request; getMore advances it before asking and steps it
     * back on error.
     */
    private int page = 1;

    public TabBloodUmNew(Context context) {
        super(context);
    }


    /**
     * Built in the constructor with the no-argument Handler constructor, so messages are handled
     * on the thread that created this view; each successful load sends it a Message that leads to
     * initLinChart.
     */
    Handler handler;

    /**
     * Order matters: initView must assign recyclerView and the chart before initRecycle and the
     * request use them. The progress dialog is closed by the request callbacks or, with no
     * network, at the end of this constructor.
     */
    public TabBloodUmNew(Context context, ActivityInterface aif, View view) {
        super(context);
        mAif = aif;
        mContext = context;
        mView = view;
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        initView(view, context);
        initRecycle(context);
        getGluData(context);
        // The message carries the list under the key lists, but handling works from the fields
        // through initLinChart.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle1 = msg.getData();
                List<BloodUmDataNew.DataBean> lists1 = (List<BloodUmDataNew.DataBean>) bundle1.getSerializable("lists");
                initLinChart();
            }
        };


        checkNetwork(context);
        // With no connected network the user gets a toast and the dialog closes; the request
        // already started still reports through its own callbacks.
        if (!checkNetwork(context)) {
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
     * 判断网络
     */
    private boolean checkNetwork(Context context) {
        // Returns true only when an active network exists and reports isConnected; no active
        // network gives false.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * Looks up the chart, list, header and refresh layout; the header comes from mView, which the
     * constructor sets to this same view before calling here.
     */
    private void initView(View view, Context context) {
        mBloodUmChartView = (BloodUmChartView) view.findViewById(R.id.chart_um);
        recyclerView = (RecyclerView) view.findViewById(R.id.um_item_listview);
        mHead = (RelativeLayout) mView.findViewById(R.id.um_item_head);
        mHead.setBackgroundColor(context.getResources().getColor(R.color.shouye_info_number));
        mHead.setFocusable(true);
        mHead.setClickable(true);
        //LISTVIEW和头部点击的监听
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

        // Pull-to-refresh is off and only bottom load-more is used. Each load-more calls getMore
        // and ends the footer animation after 2000 ms, whenever the request itself finishes.
        umRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.um_refreshLayout);
        umRefreshLayout.setEnableRefresh(false);
        //加载更多
        umRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                getMore(context);
                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1f);
            }
        });
        umRefreshLayout.setFooterTriggerRate(1f);
        umRefreshLayout.setEnableAutoLoadMore(false);
    }


    /**
     * Redraws the chart from up to six rows of lists starting at newitem, and returns at once when
     * the position repeats. Both directions build the same window and differ only in the bounds
     * check: up returns when newitem is past the end, down when it is negative. Example: with 10
     * rows, newitem 7 gives rows 7, 8 and 9, and newitem 2 gives rows 2 to 7.
     */
    public void chartUpdata(int newitem, boolean isup) {
        mNewitem = newitem;
        if (mNewitem == mOlditem) {
            return;
        }
        // mOlditem is stored before the range checks, so a rejected position is still remembered
        // and the same value is not tried again.
        mOlditem = mNewitem;
        int size = lists.size();
        //制作新数据
        if (isup) {
            mStarting = newitem;
            if (mStarting >= size) {
                return;
            }
            //处理向上
            chartList.clear();
            if (mStarting < size) {
                // True whenever mStarting is not negative.
                if (mStarting + 5 >= 5) {

                    int now = mStarting;
                    // Copies at most six rows, fewer near the end of the list.
                    while (now < mStarting + 6 && now < size) {
                        chartList.add(lists.get(now));
                        now++;
                    }
                }
            }

        } else {
            mStarting = newitem;
            if (mStarting < 0) {
                return;
            }
            //处理向下
            chartList.clear();
            if (mStarting < size) {
                if (mStarting + 5 >= 5) {

                    int now = mStarting;
                    while (now < mStarting + 6 && now < size) {
                        chartList.add(lists.get(now));
                        now++;
                    }
                }
            }
        }
        mBloodUmChartView.setDataNew(chartList, mStarting);
    }

    /**
     * 1:加载线状图数据
     * 2:设置recylerView的监听
     */
    private void initLinChart() {
        // Returns when nothing is loaded; otherwise appends the first six rows, or all rows if
        // fewer, to chartList without clearing it. For example, with 4 rows, rows 0 to 3 are
        // added.
        if (lists == null || lists.size() == 0) return;
        if (lists.size() < 6) {
            for (int h = 0; h < lists.size(); h++) {
                chartList.add(lists.get(h));
            }
        } else {
            for (int h = 0; h <= 5; h++) {
                chartList.add(lists.get(h));
            }
        }
        //RecyclerView的滑动监听
        recyclerView.removeOnScrollListener(mChartScrollListener);
        recyclerView.addOnScrollListener(mChartScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Direction comes from the first visible position: a larger position than last
                // time counts as scrolling up. When the position is unchanged, the y comparison
                // decides instead, and equal y values leave it false.
                boolean isScrollingUp = false;
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // Nothing happens while the list has no child views.
                if (recyclerView.getChildCount() > 0) {
                    if (firstItemPosition != mListViewFirstItem) {
                        isScrollingUp = firstItemPosition > mListViewFirstItem;
                        mListViewFirstItem = firstItemPosition;
                        int[] location = new int[2];
                        mScreenY = location[1];
                    } else {
                        int[] location = new int[2];
                        if (mScreenY > location[1]) {
                            isScrollingUp = true;
                        } else {
                            isScrollingUp = mScreenY < location[1] ? false : isScrollingUp;
                        }
                        mScreenY = location[1];
                    }
                    // Example: the first visible row moves from 3 to 4, so isScrollingUp is true
                    // and differs from a false mIsScrollToUp, and chartUpdata(4, true) shows rows
                    // 4 onward; both calls pass the first visible position.
                    if (mIsScrollToUp != isScrollingUp) {
                        chartUpdata(firstItemPosition, true);
                        Log.e("tag1", "向上");
                    } else {
                        chartUpdata(firstItemPosition, false);
                        Log.e("tag1", "向下");
                    }
                }
            }
        });
    }

    /**
     * 设置recyclerView的布局管理器
     */
    private void initRecycle(Context mContext) {
        // Vertical, top-to-bottom layout, set before the adapter that the first load installs.
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);//设置 LinearLayoutManager
    }

    /**
     * Requests the current page of type 11 records for the logged-in user, after replacing lists
     * so its rows restart from empty. On code 0 the rows are appended, and an adapter over lists
     * is installed on the main looper; codes 2000 and 2001 only show the server message. Whatever
     * the code, the chart is reinitialised from lists, the dialog is dismissed and the Handler is
     * messaged.
     */
    private void getGluData(Context context) {
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://health.example/EmDataController/findYKYData.do").newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "11");
        urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        urlBuilder.addQueryParameter("page", String.valueOf(page));
        requestBuilder.url(urlBuilder.build());
        lists = new ArrayList<BloodUmDataNew.DataBean>();
        HDUrl.getHistoryBodyData(requestBuilder, "11", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                BloodUmDataNew bloodUmData = (BloodUmDataNew) result;
                if (bloodUmData.getCode() == 2000 || bloodUmData.getCode() == 2001) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, bloodUmData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (bloodUmData.getCode() == 0) {
                    for (int i = 0; i < bloodUmData.getData().size(); i++) {
                        BloodUmDataNew.DataBean bean = bloodUmData.getData().get(i);
                        lists.add(bean);
                    }
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new BloodUmAdapterRecy(context, lists);
                            recyclerView.addItemDecoration(new DividerItemDecoration(mContext,
                                    DividerItemDecoration.VERTICAL));
                            recyclerView.setAdapter(adapter);
                        }
                    });
                }
                // This post runs for every code, so a 2000 or 2001 reply still redraws the chart
                // from the current, possibly empty, list.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mBloodUmChartView.chartDataInitNew(lists);
                        mBloodUmChartView.setDataNew(lists, mStarting);
                        mBloodUmChartView.invalidate();
                    }
                });
                pd.dismiss();
                final Message message = new Message();

                bundle = new Bundle();

                bundle.putSerializable("lists", (Serializable) lists);

                message.setData(bundle);

                // Its handling calls initLinChart to seed the chart window and scroll listener.
                handler.sendMessage(message);
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the dialog closes and a toast is shown; lists stays as the empty list
                // created above.
                Log.e("tag", "请求失败" + msg);
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Without an adapter, no load has returned code 0 yet, so the first-page request is repeated
     * with the current page instead of advancing. Otherwise page is advanced before the request:
     * page 1 becomes 2 and page 2 is requested.
     */
    private void getMore(Context context) {
        if (adapter == null) {
            getGluData(context);
            return;
        }
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://health.example/EmDataController/findYKYData.do").newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "11");
        urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        page += 1;
        urlBuilder.addQueryParameter("page", String.valueOf(page));
        requestBuilder.url(urlBuilder.build());
        HDUrl.getHistoryBodyData(requestBuilder, "11", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                BloodUmDataNew budn = (BloodUmDataNew) result;
                // When the requested page is above the page value in the reply, load-more is
                // switched off, e.g. page 3 against a reply page of 2; page is not stepped back in
                // that case.
                if (page > budn.getPage()) {
                    umRefreshLayout.finishLoadMoreWithNoMoreData();//设置之后，将不会再触发加载事件
                } else {

                    // Appending to lists also feeds the adapter, which holds the same list; the
                    // notify call is posted to the main looper.
                    for (int i = 0; i < budn.getData().size(); i++) {
                        BloodUmDataNew.DataBean bean = budn.getData().get(i);
                        lists.add(bean);
                    }
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();//通知适配器数据改变
                        }
                    });

                    final Message message = new Message();

                    bundle = new Bundle();

                    bundle.putSerializable("lists", (Serializable) lists);

                    message.setData(bundle);

                    // Leads to initLinChart again, which appends to chartList and replaces the
                    // scroll listener.
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Stepping back lets the next load-more ask for the same page again.
                page -= 1;
            }
        });
    }

    /**
     * Binds each row of the shared list to a row view showing a 1-based index, the exam time and
     * the UM value, coloured for abnormal readings.
     */
    public class BloodUmAdapterRecy extends RecyclerView.Adapter<com.telronia.android.viewtab.control.TabBloodUmNew.BloodUmAdapterRecy.ViewHolder> {
        List<BloodUmDataNew.DataBean> gluDataList1 = new ArrayList<>();
        private Context context;

        public BloodUmAdapterRecy(Context context, List<BloodUmDataNew.DataBean> gluDataList1) {
            this.context = context;
            // Keeps the caller's list itself, so later appends to lists appear after
            // notifyDataSetChanged.
            this.gluDataList1 = gluDataList1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //绑定Item的布局
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_um, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // Each newly created holder registers a listener on the header's horizontal scroll
            // view that scrolls this row's own scroll view to the same offset; recycled holders
            // keep the one they have.
            MyHScrollView headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollViewum);
            headSrcrollView.AddOnScrollChangedListener(
                    new com.telronia.android.viewtab.control.TabBloodUmNew.BloodUmAdapterRecy.OnScrollChangedListenerImp(holder.scrollView1));
            int mheight = parent.getHeight();
            int mwidth = parent.getWidth();
            //这里我让recylerView显示6个Item的高度
            holder.itemView.getLayoutParams().height = mheight / 6;
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.time.setText(gluDataList1.get(position).getExamtime());
            holder.id.setText((position + 1) + "");
            holder.bfdItemTc.setText(gluDataList1.get(position).getUmvalue() + "");
            // normal equal to 1 selects the abnormal colour; both branches set all three colours
            // because a recycled holder keeps the previous row's colours.
            if (gluDataList1.get(position).getNormal() == 1) {
                holder.time.setTextColor(context.getResources().getColor(R.color.abnormal_color));
                holder.id.setTextColor(context.getResources().getColor(R.color.abnormal_color));
                holder.bfdItemTc.setTextColor(context.getResources().getColor(R.color.abnormal_color));
            } else {
                holder.time.setTextColor(context.getResources().getColor(R.color.black));
                holder.id.setTextColor(context.getResources().getColor(R.color.black));
                holder.bfdItemTc.setTextColor(context.getResources().getColor(R.color.black));
            }
        }

        @Override
        public int getItemCount() {
            return gluDataList1.size();
        }

        /**
         * Copies header scroll changes onto one row's scroll view with smoothScrollTo.
         */
        class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
            MyHScrollView mScrollViewArg;

            public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
                mScrollViewArg = scrollViewar;
            }


            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                mScrollViewArg.smoothScrollTo(l, t);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView id, time, bfdItemTc;
            MyHScrollView scrollView1;

            public ViewHolder(View itemView) {
                super(itemView);
                id = (TextView) itemView.findViewById(R.id.um_item_id);
                time = (TextView) itemView.findViewById(R.id.um_item_time);
                bfdItemTc = (TextView) itemView.findViewById(R.id.um_item_tc);
                scrollView1 = (MyHScrollView) itemView.findViewById(R.id.horizontalScrollViewum);
            }
        }
    }


    /*
     * 侦听器两个部分的ListView和头部
     * */
    class ListViewAndHeadViewTouchLinstener implements OnTouchListener {

        /**
         * Passes every touch on the header to its horizontal scroll view so it scrolls with the
         * finger; returning false leaves the event unconsumed for the header's other handling.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ((HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollViewum)).onTouchEvent(event);
            return false;
        }
    }

}
