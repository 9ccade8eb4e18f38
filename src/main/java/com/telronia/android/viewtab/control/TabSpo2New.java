/*
 * Shows a user's blood-oxygen history as a paged list with a chart above it that plots a six-entry
 * window of the same records. The constructor fetches page 1 over HTTP. The success callback fills
 * the shared lists, installs the adapter and chart on the main looper, then messages handler,
 * whose handleMessage calls initLinChart to seed the window and attach a scroll listener once.
 * Scrolling the list shifts the window through chartUpdata, and pulling the footer up calls
 * getMore to append the next page to the same lists. The header's horizontal scroll view drives
 * every row's scroll view so the columns stay aligned.
 */
package com.telronia.android.viewtab.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.scoller.MyHScrollView;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.chart.Spo2ChartView;
import com.ft.analysis.obj.Spo2DataNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Works on the views inside the layout passed to the three-argument constructor; the one-argument
 * constructor sets none of them up.
 */
public class TabSpo2New extends View {
    private Context mContext;
    private Spo2ChartView mSpo2ChartView;
    private ActivityInterface mAif;
    private View mView;
    private RelativeLayout mHead;
    /**
     * The window handed to the chart: up to six consecutive entries of lists starting at
     * mStarting, or empty when chartUpdata finds fewer than six left.
     */
    private List<Spo2DataNew.DataBean> chartList = new ArrayList<>();

    private int mNewitem = 0;//第一个可见项的位置
    /**
     * Last first-visible position acted on; chartUpdata returns early while the position is
     * unchanged.
     */
    private int mOlditem = 0;
    private ProgressDialog pd;
    /**
     * Index into lists of the first entry in the chart window; it moves by one per accepted scroll
     * step and stays between 0 and lists.size() - 1.
     */
    private int mStarting = 0;
    /**
     * Page number last requested; getMore pre-increments it and rolls it back on error.
     */
    private int page = 1;
    private LinearLayoutManager manager;
    /**
     * Starts at -1 so the first onScrolled always sees a changed first visible item.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;
    /**
     * Records fetched so far, shared by reference with the adapter, so appending in getMore
     * changes what the list shows once it is notified.
     */
    private List<Spo2DataNew.DataBean> lists;
    /**
     * Keeps initLinChart from adding a second scroll listener when it runs again after each page.
     */
    private boolean mScrollListenerAdded = false;
    private RecyclerView recyclerView;
    private EcgAdapterRecy adapter;
    private SmartRefreshLayout spo2RefreshLayout;
    private Bundle bundle;
    /**
     * Created in the constructor with the constructing thread's looper; each message it receives
     * reruns initLinChart.
     */
    Handler handler;

    public TabSpo2New(Context context) {
        super(context);
    }

    /**
     * Order matters: initView finds recyclerView before initRecycle gives it a layout manager, and
     * both run before the fetch is started.
     */
    public TabSpo2New(final Context context, ActivityInterface aif, View view) {
        super(context);
        this.mAif = aif;
        this.mContext = context;
        this.mView = view;
        // The dialog stays up until a fetch finishes or fails, or the network check below fails;
        // setCancelable lets the back key close it earlier.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);

        initView(view, context);
        initRecycle(context);
        getGluData(context);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<Spo2DataNew.DataBean> lists = (List<Spo2DataNew.DataBean>) msg.getData().getSerializable("lists");
                // Rebuilds the chart window from the field lists, which the fetch callbacks filled
                // before sending the message.
                initLinChart();
            }
        };
        checkNetwork(context);
        // When offline, the toast goes through the main looper and the dialog is closed here
        // rather than waiting for the fetch.
        if (!checkNetwork(context)) {
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            pd.dismiss();
        }

    }

    /**
     * 检查网络状态
     */
    private boolean checkNetwork(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        // True only when an active network exists and is connected; a null active network gives
        // false.
        return networkInfo != null && networkInfo.isConnected();
    }

    private void initView(View view, Context context) {
        mSpo2ChartView = (Spo2ChartView) view.findViewById(R.id.chart_spo2);
        recyclerView = view.findViewById(R.id.spo2_item_listview);
        mHead = (RelativeLayout) view.findViewById(R.id.spo2_item_head);
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // Touches on the header are passed to its horizontal scroll view, whose scroll listeners
        // then move every row.
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        mHead.setBackgroundColor(Color.parseColor("#1DCC88"));
        //上拉加载更多
        spo2RefreshLayout = view.findViewById(R.id.spo2_refreshLayout);
        // Only pull-up loading is used; pull-down refresh is turned off.
        spo2RefreshLayout.setEnableRefresh(false);
        spo2RefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getMore(context);
                // Closes the footer after 2000 ms whether or not the request started by getMore
                // has returned.
                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1.0F);
            }
        });
        spo2RefreshLayout.setFooterTriggerRate(1.0F);
        // With auto load-more off, a new page is requested only when the user pulls the footer,
        // not on reaching the end of the list.
        spo2RefreshLayout.setEnableAutoLoadMore(false);
    }

    /**
     * Returns false so the header still handles the touch after a copy is given to the scroll
     * view.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollViewSpo2);
            headSrcrollView.onTouchEvent(arg1);
            return false;
        }
    }

    /**
     * Seeds the window with the first entries, e.g. 4 records give indices 0 to 3 and 10 records
     * give 0 to 5, and attaches the scroll listener only on the first call.
     */
    private void initLinChart() {
        Log.e("tag", "lists.size" + lists.size());
        if (lists == null || lists.size() == 0) {
            return;
        }
        chartList.clear();
        if (lists.size() < 6) {
            for (int i = 0; i < lists.size(); i++) {
                chartList.add(lists.get(i));
            }
        } else {
            for (int j = 0; j <= 5; j++) {
                chartList.add(lists.get(j));
            }
        }
        if (mScrollListenerAdded) {
            return;
        }
        mScrollListenerAdded = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Uses the LinearLayoutManager set in initRecycle.
                int firstVisibleItem = manager.findFirstVisibleItemPosition();
                if (recyclerView.getChildCount() > 0) {

                    boolean scrollToUp = false;
                    int[] locationOnScreen = new int[2];
                    if (firstVisibleItem != mListViewFirstItem) {
                        // A larger first visible index means the list moved toward later records,
                        // e.g. 3 to 4 sets scrollToUp true.
                        scrollToUp = firstVisibleItem > mListViewFirstItem;
                        mListViewFirstItem = firstVisibleItem;
                        mScreenY = locationOnScreen[1];
                    } else {
                        if (mScreenY > locationOnScreen[1]) {
                            scrollToUp = true;
                        } else if (mScreenY < locationOnScreen[1]) {
                            scrollToUp = false;
                        }
                        mScreenY = locationOnScreen[1];
                    }
                    // mIsScrollToUp is not assigned anywhere in this class, so it stays false and
                    // this picks the upward branch exactly when scrollToUp is true.
                    if (mIsScrollToUp != scrollToUp) {
                        chartUpdata(firstVisibleItem, true);
                        Log.e("tag1", "向上");
                    } else {
                        chartUpdata(firstVisibleItem, false);
                        Log.e("tag1", "向下");
                    }
                }
            }
        });
    }

    /**
     * Moves the window one entry forward or back per new first visible position, however far that
     * position jumped, then passes the window and its start to the chart. With 10 records,
     * mStarting 3 moving up becomes 4 and fills indices 4 to 9; moving up again gives 5, and 5 + 5
     * is not below 10, so chartList is left empty.
     */
    public void chartUpdata(int item, boolean isUp) {
        mNewitem = item;
        // Repeated callbacks for the same position leave the window and chart untouched.
        if (mNewitem == mOlditem) {
            return;
        }
        mOlditem = mNewitem;
        int listsSize = lists.size();
        //向上滑动
        if (isUp) {
            if (mStarting + 1 >= listsSize) {//如果起始值大于等于数组数，则停止滚动
                return;
            }
            mStarting++;
            chartList.clear();
            // Refills only when all six indices mStarting to mStarting + 5 exist; the second test
            // holds whenever mStarting is not negative.
            if (mStarting + 5 < listsSize && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++) {
                    chartList.add(lists.get(i));
                }
            }
            //向下滑动
        } else {
            if (mStarting - 1 < 0) {//如果起始值小于0则停止滚动
                return;
            }
            mStarting--;
            chartList.clear();
            if (mStarting + 5 < listsSize && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++) {
                    chartList.add(lists.get(i));
                }
            }

        }
        // Also reached after an empty refill, so the chart can receive an empty list.
        mSpo2ChartView.setDataListNew(chartList, mStarting);

    }

    /**
     * Requests the current page and replaces lists with a fresh list before the call, so the
     * adapter built on success wraps that new list.
     */
    private void getGluData(final Context context) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder url = HttpUrl.parse("https://health.example/EmDataController/findYKYData.do").newBuilder();
        url.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        url.addQueryParameter("type", "3");
        url.addQueryParameter("page", String.valueOf(page));
        url.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(url.build());
        lists = new ArrayList<>();
        HDUrl.getHistoryBodyData(builder, "3", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object obj) {


                Spo2DataNew spo2DataNew = (Spo2DataNew)obj;
                // Codes 2000 and 2001 end the load with the server's message; code 0 carries data;
                // any other code leaves the dialog showing.
                if (spo2DataNew.getCode() == 2000 || spo2DataNew.getCode() == 2001) {
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(context, spo2DataNew.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (spo2DataNew.getCode() == 0) {
                    // Records are appended before the UI work is posted, so the posted runnables
                    // see the whole page.
                    for (int i = 0; i < spo2DataNew.getData().size(); i++) {
                        Spo2DataNew.DataBean dataBean = spo2DataNew.getData().get(i);
                        lists.add(dataBean);
                        Log.e("tag", "请求成功血氧" + lists.size());
                    }
                    // Views are changed only on the main looper; the two posts run in order there,
                    // so the adapter is set before the chart is filled and redrawn.
                    Handler handler1 = new Handler(context.getMainLooper());
                    handler1.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new EcgAdapterRecy(context, lists);
                            recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
                            recyclerView.setAdapter(adapter);
                        }
                    });
                    Handler handler2 = new Handler(context.getMainLooper());
                    handler2.post(new Runnable() {
                        @Override
                        public void run() {
                            mSpo2ChartView.chartDataInitNew(lists);
                            mSpo2ChartView.setDataListNew(lists, mStarting);
                            mSpo2ChartView.invalidate();
                        }
                    });

                    pd.dismiss();
                    Message message = new Message();
                    bundle = new Bundle();
                    bundle.putSerializable("lists", (Serializable) lists);
                    message.setData(bundle);
                    // Sent after the posts, so initLinChart runs on handler's thread with lists
                    // already filled.
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                // Errors close the dialog and show the callback's message on the main thread.
                Handler errHandler = new Handler(context.getMainLooper());
                errHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Requests the next page by pre-incrementing page, e.g. 1 to 2, and appends its records to
     * lists.
     */
    private void getMore(final Context context) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder url = HttpUrl.parse("https://health.example/EmDataController/findYKYData.do").newBuilder();
        url.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        url.addQueryParameter("type", "3");
        url.addQueryParameter("page", String.valueOf(++page));
        url.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(url.build());
        HDUrl.getHistoryBodyData(builder, "3", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object obj) {
                Spo2DataNew spo2DataNew = (Spo2DataNew)obj;
                    // When page exceeds the server's getPage() value, the footer switches to its
                    // no-more-data state and page keeps its incremented value.
                    if (page > spo2DataNew.getPage()) {//没有更多数据
                        spo2RefreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    for (int i = 0; i < spo2DataNew.getData().size(); i++) {
                        Spo2DataNew.DataBean dataBean = spo2DataNew.getData().get(i);
                        lists.add(dataBean);
                    }
                    Handler handler1 = new Handler(context.getMainLooper());
                    handler1.post(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter shares lists, so notifying it is enough to show the new
                            // rows.
                            adapter.notifyDataSetChanged();
                        }
                    });
                Message message = new Message();
                bundle = new Bundle();
                bundle.putSerializable("lists", (Serializable) lists);
                message.setData(bundle);
                // Triggers initLinChart, which refills chartList from the start of lists.
                handler.sendMessage(message);

            }

            @Override
            public void onError(int code, String errMsg) {
                // Rolls back the pre-increment so the next pull asks for the same page again, e.g.
                // 2 back to 1, then 2 on retry.
                page--;
            }
        });
    }

    /**
     * Vertical layout; the scroll listener asks this same manager for the first visible row.
     */
    private void initRecycle(Context context) {
        manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Renders one row per record of the list it was given, which is the outer class's lists
     * itself.
     */
    public class EcgAdapterRecy extends RecyclerView.Adapter<EcgAdapterRecy.ViewHolder> {
        private Context context;
        List<Spo2DataNew.DataBean> gluDataList = new ArrayList<>();

        /**
         * Each row's listener copies the header's scroll offsets onto that row's own scroll view.
         */
        class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
            MyHScrollView mScrollViewArg;

            //侦听器中持有的ScrollView
            public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
                mScrollViewArg = scrollViewar;
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                mScrollViewArg.smoothScrollTo(l, t);
            }
        }

        public EcgAdapterRecy(Context context, List<Spo2DataNew.DataBean> gluDataList) {
            this.context = context;
            this.gluDataList = gluDataList;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_item_spo2, parent, false);
            ViewHolder holder = new ViewHolder(view);
            MyHScrollView headSrcrollView = mHead.findViewById(R.id.horizontalScrollViewSpo2);
            // One listener is registered on the header per created holder; recycled holders keep
            // theirs, so the count follows holders created, not rows bound.
            headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(holder.scrollView1));
            int height = parent.getHeight();
            int width = parent.getWidth();
            ViewGroup.LayoutParams itemViewlp = holder.itemView.getLayoutParams();
            // Each row gets a sixth of the list's height, e.g. 600 px gives 100 px, so six rows
            // fill the view like the chart's six-entry window.
            itemViewlp.height = height / 6;
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // 设置每一项的值到TextView上
            holder.time.setText(gluDataList.get(position).getExamtime());
            // Row numbers are 1-based.
            holder.id.setText(new StringBuilder().append(position + 1).toString());
            holder.spo2ItemPr.setText(new StringBuilder().append(gluDataList.get(position).getPulserate()).toString());
            holder.spo2ItemVspo2.setText(new StringBuilder().append(gluDataList.get(position).getSpo2()).toString());
            // getNormal() == 1 marks the row with abnormal_color; both branches set every color
            // because a recycled holder keeps the last color it was given.
            if (gluDataList.get(position).getNormal() == 1) {
                holder.time.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.id.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.spo2ItemPr.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.spo2ItemVspo2.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
            } else {
                holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.id.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.spo2ItemPr.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.spo2ItemVspo2.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }

        @Override
        public int getItemCount() {
            Log.e("tag", "执行GLU，getItemCount方法" + gluDataList.size());
            // 返回数据长度
            return gluDataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView time;
            TextView id;
            TextView spo2ItemPr;
            TextView spo2ItemVspo2;
            RelativeLayout gluItemRe;
            MyHScrollView scrollView1;

            public ViewHolder(View itemView) {
                super(itemView);
                id = (TextView) itemView.findViewById(R.id.spo2_item_id);
                time = (TextView) itemView.findViewById(R.id.spo2_item_time);
                spo2ItemPr = (TextView) itemView.findViewById(R.id.spo2_item_pr);
                spo2ItemVspo2 = (TextView) itemView.findViewById(R.id.spo2_item_vspo2);
                gluItemRe = (RelativeLayout) itemView.findViewById(R.id.spo2_item_re);
                // Found inside the row layout under the same id as the header's scroll view.
                scrollView1 = (MyHScrollView) itemView.findViewById(R.id.horizontalScrollViewSpo2);
            }
        }
    }

}
