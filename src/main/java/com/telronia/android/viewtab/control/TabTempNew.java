/*
 * Shows a paged history of temperature readings as a scrolling list next to a chart that plots six
 * readings at a time. The constructor looks up the views and sets up the list, then getGluData
 * requests page 1 over HTTP. Its callback fills lists, builds TempAdapterRecy, draws the chart and
 * sends a message; the handler for that message runs initLinChart. initLinChart adds a scroll
 * listener that passes the first visible row to chartUpdata, so the chart window follows the list.
 * Pulling up the footer calls getMore, which fetches the next page into the same lists and
 * refreshes the adapter.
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
import android.support.v7.widget.OrientationHelper;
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
import com.telronia.android.view.chart.GluChartView;
import com.telronia.android.view.chart.TempChartView;
import com.ft.analysis.obj.TempDataNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class TabTempNew extends View {
    /**
     * Created in the constructor and bound to the looper of the thread that builds this object.
     * Each message it gets, from either load, runs initLinChart again.
     */
    Handler handler;
    private Context mContext;
    private TempChartView mTempChartView;
    private GluChartView mGluChartView;
    private View mView;
    /**
     * Readings in list order, shared by the adapter, the chart and chartUpdata. getGluData
     * replaces it with a new list and getMore appends to it.
     */
    private List<TempDataNew.DataBean> lists;
    private RelativeLayout mHead;
    private ListView mGluListView;
    private ProgressDialog pd;
    /**
     * mNewitem and mOlditem hold the last first-visible position seen by chartUpdata. Because
     * mOlditem starts at 0, a scroll that first reports position 0 does not move the window.
     */
    private int mNewitem = 0;
    private int mOlditem = 0;
    /**
     * Index in lists where the six-reading chart window starts: the first visible row, however
     * many rows were skipped.
     */
    private int mStarting = 0;
    /**
     * Next page to ask for, starting at 1. getMore pre-increments it before building its request.
     */
    private int page = 1;
    /**
     * Starts at -1 so that the first scroll event with rows on screen counts as a change of first
     * visible row.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;
    private ActivityInterface mAif;
    /**
     * The readings handed to the chart: at most six rows of lists, cleared and refilled by
     * initLinChart and chartUpdata.
     */
    private List<TempDataNew.DataBean> chartList = new ArrayList<>();
    private TempAdapterRecy adapter;
    /**
     * Kept so that initLinChart can remove the previous listener before adding a new one after
     * each load. Without the removal, one listener per load would pile up and each would move the
     * chart.
     */
    private RecyclerView.OnScrollListener chartScrollListener;

    private RecyclerView recyclerView;
    private SmartRefreshLayout tempRefreshLayout;
    private Bundle bundle;

    private LinearLayoutManager linearLayoutManager;


    public TabTempNew(Context context) {
        super(context);
    }

    public TabTempNew(final Context context, ActivityInterface aif, View view) {
        super(context);
        this.mAif = aif;
        this.mContext = context;
        this.mView = view;
        // The dialog is dismissed when the first load answers or by the offline branch below; it
        // can also be cancelled with back, which setCancelable allows.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        // initView has to run first, because initRecycle and getGluData use recyclerView and the
        // other views it looks up.
        initView(view, context);
        initRecycle(context);
        getGluData(context);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<TempDataNew.DataBean> serializable = (List<TempDataNew.DataBean>) msg.getData().getSerializable("lists");
                initLinChart();
            }
        };

        checkNetwork(context);
        // Only the result of this second checkNetwork call decides the branch. When offline, the
        // toast is posted to the main looper and the dialog is closed, but getGluData has already
        // sent its request.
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
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    private boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }


    private void initView(View view, Context mContext) {
        mTempChartView = (TempChartView) view.findViewById(R.id.chart_temp);
        recyclerView = (RecyclerView) view.findViewById(R.id.item_listview_temp);

        mHead = (RelativeLayout) view.findViewById(R.id.temp_item_head);
        mHead.setFocusable(true);
        mHead.setClickable(true);
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        mHead.setBackgroundColor(Color.parseColor("#1DCC88"));

        tempRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.temp_refreshLayout);
        // Only load-more at the bottom is used and pull-to-refresh at the top is off. Auto
        // load-more is also off, so loading needs a full pull with a trigger rate of 1.0.
        tempRefreshLayout.setEnableRefresh(false);
        tempRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
                getMore(mContext);
                //                    设置2000ms 之后完成上拉加载
                refreshLayout.finishLoadMore(2000);
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setFooterTriggerRate(1.0f);
            }
        });
        tempRefreshLayout.setFooterTriggerRate(1.0f);
        tempRefreshLayout.setEnableAutoLoadMore(false);
    }

    private void initLinChart() {
        // Nothing happens on a null or empty list, so no scroll listener exists until a load
        // returns rows.
        if (lists == null || lists.size() == 0) {

        } else {
            chartList.clear();
            if (chartScrollListener != null) {
                recyclerView.removeOnScrollListener(chartScrollListener);
            }
            int listsLength = lists.size();
            // Example: with 8 rows the first window is rows 0 to 5; with 4 rows it holds all four.
            if (listsLength < 6) {    //数据较少
                for (int i = 0; i < lists.size(); i++) {
                    chartList.add(lists.get(i));
                }
            } else {
                for (int i = 0; i <= 5; i++) {
                    chartList.add(lists.get(i));
                }
            }
            chartScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    //                判断滑动方向
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // A larger first visible position than the one last recorded counts as moving
                    // toward later rows. In the same-row branch, the comparison uses location,
                    // which is created here as zeros, so mScreenY stays 0 and isScrollToUp comes
                    // out false.
                    if (recyclerView.getChildCount() > 0) {
                        int[] location = new int[2];
                        boolean isScrollToUp;
                        if (firstItemPosition != mListViewFirstItem) {
                            isScrollToUp = firstItemPosition > mListViewFirstItem;
                            mListViewFirstItem = firstItemPosition;
                            mScreenY = location[1];
                        } else {
                            if (mScreenY > location[1]) {
                                isScrollToUp = true;
                            } else if (mScreenY < location[1]) {
                                isScrollToUp = false;
                            } else {
                                isScrollToUp = false;
                            }
                            mScreenY = location[1];
                        }
                        //                判断是向上滑动还是下滑
                        if (mIsScrollToUp != isScrollToUp) {
                            //                    更新图表
                            chartUpdata(firstItemPosition, true);
                            Log.e("tag1", "向上");
                        } else {
                            //                    更新图表
                            chartUpdata(firstItemPosition, false);
                            Log.e("tag1", "向下");
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(chartScrollListener);
        }
    }

    /**
     * Moves the six-reading chart window to start at the first visible row. Called twice with the
     * same first position, it does nothing.
     */
    public void chartUpdata(int firstItemPosition, boolean isScrollToUp) {
        this.mNewitem = firstItemPosition;
        if (mNewitem == mOlditem) {
            return;
        }
        mOlditem = mNewitem;
        // Both branches set mStarting to the first visible row and fill the same window. They
        // differ only in their guard: the up branch stops at or past the end of lists, and the
        // down branch stops at a negative position.
        int lengthChart = lists.size();    //数据的长度
        if (isScrollToUp) {    //向上滑动时的处理
            mStarting = firstItemPosition;
            if (mStarting >= lengthChart) {
                return;
            }
            chartList.clear();
            //取从 mStarting 开始的六条数据
            if (mStarting + 4 + 1 < lengthChart && mStarting + 4 + 1 >= 5) {
                int i;
                for (i = mStarting; i < mStarting + 5 + 1; i++) {
                    chartList.add(lists.get(i));
                }
            }

        } else {    //向下滑动时的处理
            mStarting = firstItemPosition;
            if (mStarting < 0) {
                return;
            }
            chartList.clear();
            //取从 mStarting 开始的六条数据
            if (mStarting + 4 + 1 < lengthChart && mStarting + 4 + 1 >= 5) {
                int i;
                for (i = mStarting; i < mStarting + 5 + 1; i++) {
                    chartList.add(lists.get(i));
                }
            }
        }
        mTempChartView.setDataListNew(chartList, mStarting);
    }

    private void getGluData(Context mContext) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.example/EmDataController/findYKYData.do")
                .newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "5");
        urlBuilder.addQueryParameter("page", String.valueOf(page));
        urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());

        // A fresh list is made before the request, so each call drops the earlier rows. The
        // adapter and the chart then get this new list object.
        lists = new ArrayList<>();

        HDUrl.getHistoryBodyData(builder, "5", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {

                TempDataNew tempData = (TempDataNew) o;
                // Codes 2000 and 2001 only show the server's message and add no rows. Only code 0
                // fills lists and builds the adapter, and any other code does neither.
                if (tempData.getCode() == 2000 || tempData.getCode() == 2001) {
                    Handler handler = new Handler(mContext.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, tempData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    if (tempData.getCode() == 0) {
                        for (int i = 0 ; i<tempData.getData().size();i++){
                            TempDataNew.DataBean dataBean = tempData.getData().get(i);
                            lists.add(dataBean);
                        }
                        // Adapter creation is posted to the main looper because views may only be
                        // changed there. A divider decoration is added on each successful first
                        // load.
                        Handler handler = new Handler(mContext.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new TempAdapterRecy(mContext,lists);
                                recyclerView.addItemDecoration(new DividerItemDecoration(
                                        mContext,DividerItemDecoration.VERTICAL));
                                recyclerView.setAdapter(adapter);
                            }
                        });
                    }
                }
                // The chart is given lists whatever the code was, so for any code other than 0 it
                // gets an empty list.
                Handler chartHandler = new Handler(mContext.getMainLooper());
                chartHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTempChartView.chartDataInitNew(lists);
                        mTempChartView.setDataListNew(lists, mStarting);
                        mTempChartView.invalidate();
                    }
                });
                pd.dismiss();

                // A new Bundle replaces the field on each load. The message makes handler run
                // initLinChart, which sets the first six-row window and the scroll listener.
                Message message = new Message();
                bundle = new Bundle();
                bundle.putSerializable("lists", (Serializable) lists);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onError(int code, String msg) {
                // Only the dialog and a toast are handled here; lists stays the empty list made
                // above, and no adapter is created.
                pd.dismiss();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Runs the first load again while it has not created adapter, since a successful page calls
     * adapter.notifyDataSetChanged().
     */
    private void getMore(Context mContext) {
        if (adapter == null) {
            getGluData(mContext);
            return;
        }
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.example/EmDataController/findYKYData.do")
                .newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "5");
        // page advances before sending; it is rolled back on error, not when there is no more
        // data.
        urlBuilder.addQueryParameter("page", String.valueOf(++page));
        urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());

        HDUrl.getHistoryBodyData(builder, "5", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                TempDataNew tempData = (TempDataNew) o;
                // When the pre-incremented page is greater than the page value in the reply, the
                // footer is closed for good and no rows are added. For example, if a request for
                // page 4 gets a reply with page 3, loading ends.
                if (page > tempData.getPage()) {
                    tempRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Rows are appended to lists on the callback's thread, and only the notify is
                    // posted to the main looper.
                    for (int i = 0 ; i<tempData.getData().size();i++){
                        TempDataNew.DataBean dataBean = tempData.getData().get(i);
                        lists.add(dataBean);
                    }
                    Handler handler = new Handler(mContext.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // initLinChart runs again even when there is no more data. It resets chartList to
                // the first six rows and replaces the scroll listener.
                Message message = new Message();
                bundle = new Bundle();
                bundle.putSerializable("lists", (Serializable) lists);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onError(int code, String msg) {
                page--;
            }
        });
    }

    /**
     * Binds each reading to a row. It keeps the same list object it is given, so rows appended to
     * lists appear after notifyDataSetChanged.
     */
    public class TempAdapterRecy extends RecyclerView.Adapter<TempAdapterRecy.ViewHolder> {

        private Context context;
        List<TempDataNew.DataBean> gluDataList = new ArrayList<>();

        public TempAdapterRecy(Context context, List<TempDataNew.DataBean> gluDataList) {
            this.context = context;
            this.gluDataList = gluDataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_temp,parent,false);
            TempAdapterRecy.ViewHolder holder = new TempAdapterRecy.ViewHolder(v);
            int height = parent.getHeight();
            int width = parent.getWidth();
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Each row gets a sixth of the parent's current height, so six rows fill the list,
            // matching the six-reading chart window. For example, a parent 1200 px tall gives rows
            // 200 px tall.
            layoutParams.height = height/6;
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.time.setText(gluDataList.get(position).getExamtime());
            // The number shown is the row's 1-based place in the list, not a value from the data.
            holder.id.setText((position + 1) + "");
            holder.temp.setText(gluDataList.get(position).getTemperaturevalue() + "");
            // getNormal() == 1 shows the reading in the abnormal colour, and any other value shows
            // it in black. Both cases set every colour because a recycled holder keeps the colours
            // of its last row.
            if (gluDataList.get(position).getNormal() == 1){
                holder.time.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.id.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.temp.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
            }else{
                holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.id.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.temp.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            MyHScrollView headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollView2);
            // Holders are reused, so this flag keeps one header listener per holder; without it,
            // each bind would add another.
            if (!holder.headListenerAdded) {
                headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(holder.scrollView1));
                holder.headListenerAdded = true;
            }
        }

        @Override
        public int getItemCount() {
            return gluDataList.size();
        }
        /**
         * Scrolls one row's horizontal scroller to the header's position whenever the header
         * scrolls, keeping the columns lined up.
         */
        class  OnScrollChangedListenerImp  implements MyHScrollView.OnScrollChangedListener {
            MyHScrollView mScrollViewArg;
            public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
                mScrollViewArg = scrollViewar;
            }
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                mScrollViewArg.smoothScrollTo(l, t);
            }
        };

        public class ViewHolder extends RecyclerView.ViewHolder{

            TextView id;
            TextView time;
            TextView temp;
            RelativeLayout gluItemRe;
            MyHScrollView scrollView1;
            /**
             * Set once this holder's scroller has been registered with the header's scroller.
             */
            boolean headListenerAdded = false;

            public ViewHolder(View itemView) {
                super(itemView);
                id = (TextView)itemView.findViewById(R.id.temp_item_id);
                time = (TextView)itemView.findViewById(R.id.temp_item_time);
                temp = (TextView)itemView.findViewById(R.id.temp_item_temp);

                gluItemRe = (RelativeLayout)itemView.findViewById(R.id.temp_item_re);
                scrollView1 = (MyHScrollView)itemView.findViewById(R.id.horizontalScrollView2);
            }
        }
    }

    /**
     * Vertical linear layout; onScrolled asks this same manager for the first visible row.
     */
    private void initRecycle(Context mContext){
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * Passes each touch on the header to the header's horizontal scroller, then returns false so
     * the header view still handles the event itself.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollView2);
            headSrcrollView.onTouchEvent(event);
            return false;
        }
    }

}
