/*
 * Shows a user's blood ketone history as a six-point chart plus a scrolling table of records,
 * loaded page by page from a server. The constructor wires the chart, table header and pull-up
 * footer from a supplied layout and sets a vertical layout manager, then requests page 1. Results
 * go into the shared lists field, which feeds both the adapter and the chart. After each
 * successful fetch a Message reaches handler, which calls initLinChart to seed chartList and, the
 * first time only, attaches a scroll listener that calls chartUpdata so the chart follows the top
 * visible row. Horizontal scrolling of the header is mirrored onto every row through listeners
 * registered as rows are created.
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
import com.telronia.android.view.chart.BloodketoneChartView;
import com.ft.analysis.obj.BloodketoneDataNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

//使用recycleview
public class TabBloodKetoneNew extends View {
    private BloodketoneChartView mBloodketoneChartView;
    private Bundle bundle;
    /**
     * All records fetched so far, in server order. getGluData replaces it with a new list, getMore
     * appends to it, and the same object is held by the adapter and passed to the chart.
     */
    private List<BloodketoneDataNew.DataBean> lists;
    private ActivityInterface mAif;
    private Context mContext;
    private ProgressDialog pd;
    private LinearLayoutManager linearLayoutManager;
    private BloodFatAdapterRecy adapter;
    /**
     * Window of up to six records for the chart, cleared and refilled by initLinChart and
     * chartUpdata.
     */
    private List<BloodketoneDataNew.DataBean> chartList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Holds the start position of the last chartUpdata call, so repeated scroll callbacks at the
     * same first row skip the redraw.
     */
    private int mNewitem = 0;
    private int mOlditem = 0;
    /**
     * Start index passed to the chart's setDataNew, both from chartUpdata and after the first page
     * loads.
     */
    private int mStarting = 0;
    private RelativeLayout mHead;
    private View mView;
    private ListView mGluListView;
    /**
     * First visible position seen by the previous scroll callback; -1 makes the first callback
     * always count as a row change.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;
    /**
     * Gets one message per successful page load and rebuilds the chart window; the no-argument
     * Handler binds to the looper of the thread that runs the constructor.
     */
    Handler handler;
    /**
     * One-based page number of the last request; getMore raises it before asking and lowers it
     * again if the request fails.
     */
    private int page = 1;
    /**
     * Keeps the scroll listener to a single registration even though initLinChart runs after every
     * page.
     */
    private boolean scrollListenerAdded = false;
    private SmartRefreshLayout ketoneRefreshLayout;

    /**
     * Only calls super; the views, lists and handler stay unset with this constructor.
     */
    public TabBloodKetoneNew(Context context) {
        super(context);
    }

    /**
     * The order matters: initView finds recyclerView before initRecycle gives it a layout manager,
     * and both run before getGluData can post an adapter. The progress dialog is closed when the
     * first load ends, fails, or no network is found.
     */
    public TabBloodKetoneNew(Context context, ActivityInterface mAif, View view) {
        super(context);
        this.mAif = mAif;
        this.mContext = context;
        mView = view;
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        initView(view, context);
        initRecycle(context);

        getGluData(context);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List blood_lists = (List) msg.getData().getSerializable("lists");
                 // Rebuilds the chart window from the lists field; the list carried in the message
                 // is not used further.
                 initLinChart();
            }
        };
        // The request is already under way at this point; when offline, a toast is posted to the
        // main looper and the dialog is closed.
        boolean b=checkNetwork(context);
        if(b==false){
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
     * 检测是否有网络
     * @return    false:则可以设置网络
     *          true：已有网络
     */
    private boolean checkNetwork(Context context) {
            // getActiveNetworkInfo gives null when there is no active network, so both null and a
            // not-connected network return false.
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            return true;
        }else {
            return false;
        }

    }
    private void initView(View bloodketone_view, Context context) {
        mBloodketoneChartView = (BloodketoneChartView) bloodketone_view.findViewById(R.id.chart_ketone);

        recyclerView = (RecyclerView) bloodketone_view.findViewById(R.id.blood_ketone_item_listview);
        // The header is looked up in mView, which the constructor sets to the same view passed as
        // bloodketone_view.
        mHead = (RelativeLayout) mView.findViewById(R.id.ketone_item_head);
        mHead.setBackgroundColor(context.getResources().getColor(R.color.shouye_info_number));
        // Focusable and clickable so the header receives touches, which the listener forwards to
        // its horizontal scroll view.
        mHead.setFocusable(true);
        mHead.setClickable(true);
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        //上拉刷新
        ketoneRefreshLayout = (SmartRefreshLayout) bloodketone_view.findViewById(R.id.blood_ketone_refreshLayout);
        // Pull-down refresh is off; only the pull-up footer loads more pages.
        ketoneRefreshLayout.setEnableRefresh(false);
        ketoneRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                getMore(context);
                // getMore only starts an asynchronous request, so the footer is closed after 2000
                // ms whatever the result; auto load stays off so pages load only on an explicit
                // pull.
                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1);

            }
        });
        ketoneRefreshLayout.setFooterTriggerRate(1);
        ketoneRefreshLayout.setEnableAutoLoadMore(false);
    }

    /**
     * @param starting   chartView的滚动位置
     * @param mScrollToUp 是否向上滚动
     */
    public void chartUpdata(int starting,boolean mScrollToUp) {
        mNewitem = starting;
        // mOlditem starts at 0, so a first call with starting 0 returns at once; initLinChart has
        // already built the window at index 0.
        if (mNewitem == mOlditem) {
            return;
        }
        mOlditem = mNewitem;
        // Needs lists to be set, which getGluData does before any scroll can occur.
        int datasize = lists.size();

        // Both branches fill the window the same way; the flag only chooses the bound that ends
        // the call early, index past the end for upward and negative index for downward.
        if (mScrollToUp) {
            mStarting = starting;

            if (mStarting >= datasize) {
                return;
            }
            chartList.clear();
            if (mStarting + 5 < datasize && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++) {
                    chartList.add(lists.get(i));
                }
            }
        } else {
            mStarting = starting;
            if (mStarting < 0) {
                return;
            }
            chartList.clear();

            if (mStarting + 5 < datasize && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++) {
                    chartList.add(lists.get(i));
                }
            }

        }
        mBloodketoneChartView.setDataNew(chartList, mStarting);
    }
    /**
     * Copies the first min(6, size) records into chartList, e.g. 4 records give indices 0 to 3;
     * returns with chartList untouched when there are no records.
     */
    private void initLinChart() {
        if (lists == null || lists.size() == 0)
            return;
        chartList.clear();
        if (lists.size() < 6) {
            for (int i = 0; i < lists.size(); i++) {
                chartList.add(lists.get(i));
            }
        } else {
            for (int i = 0; i <= 5; i++) {
                chartList.add(lists.get(i));//0~5，共6个值
            }
        }
        if (scrollListenerAdded)
            return;
        scrollListenerAdded = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                recyclerView.getLayoutManager();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The top visible row becomes the chart's start index, so the chart shows the six
                // records from the row at the top of the list.
                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                if (recyclerView.getChildCount() > 0) {
                    // location is a new array, so location[1] is 0 and mScreenY stays 0; when the
                    // first row is unchanged, mScrollToUp is therefore false.
                    int[] location = new int[2];
                    boolean mScrollToUp = true;//向上滑动
                    if (firstItem != mListViewFirstItem) {
                        // A larger first visible position than last time means the list moved up.
                        mScrollToUp = firstItem > mListViewFirstItem;
                        mListViewFirstItem = firstItem;
                        mScreenY = location[1];
                    } else {
                        if (mScreenY > location[1]) {
                            mScrollToUp = true;
                        } else {
                            mScrollToUp = false;
                        }
                        mScreenY = location[1];

                    }

                    // mIsScrollToUp is never assigned and stays false, so the true branch runs
                    // exactly when mScrollToUp is true. Both branches pass firstItem as the start.
                    if (mIsScrollToUp != mScrollToUp) {//向上滑动
                        chartUpdata(firstItem, true);
                        Log.e("tag1", "向上");

                    } else {
                        chartUpdata(firstItem, false);
                        Log.e("tag1", "向下");

                    }
                }
            }
        });
    }


    /**
     * Asks for the current page of type 9 records for the logged-in user and device identifier.
     * lists is reset before the request, so the adapter and chart see only this load's records.
     */
    private void getGluData(final Context context) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder namebuilder = HttpUrl.parse("https://api.example/EmDataController/findYKYData.do").newBuilder();
        namebuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        namebuilder.addQueryParameter("type", "9");
        namebuilder.addQueryParameter("page", String.valueOf(page));
        namebuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));

        builder.url(namebuilder.build());
        lists = new ArrayList<>();
        HDUrl.getHistoryBodyData(builder, "9", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                BloodketoneDataNew bdn = (BloodketoneDataNew) result;
                // Codes 2000 and 2001 show the server's message and 0 carries data. Any code still
                // reaches the chart update below, which gets an empty list when no data was added.
                if (bdn.getCode() == 2000 || bdn.getCode() == 2001) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, bdn.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (bdn.getCode() == 0) {
                    for (int index = 0; index < bdn.getData().size(); index++) {
                        BloodketoneDataNew.DataBean data = bdn.getData().get(index);
                        lists.add(data);
                    }
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter keeps this same list object, so records that getMore
                            // appends appear after notifyDataSetChanged.
                            adapter = new BloodFatAdapterRecy(context,lists);
                            recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

                            recyclerView.setAdapter(adapter);
                        }
                    });
                }
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The chart is first initialised with the full list, then given it with
                        // the current start index, and redrawn.
                        mBloodketoneChartView.chartDataInitNew(lists);
                        mBloodketoneChartView.setDataNew(lists, mStarting);
                        mBloodketoneChartView.invalidate();
                    }
                });
                pd.dismiss();
                // The message carries lists, but the handler reads the field, so only the signal
                // matters.
                Message msg = new Message();
                bundle = new Bundle();
                bundle.putSerializable("lists", (Serializable) lists);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int error, String message) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * With no adapter the first page never produced data, so the first-page request is retried
     * with page unchanged instead.
     */
    private void getMore(Context context) {
        if (adapter == null) {
            getGluData(context);
            return;
        }
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder namebuilder = HttpUrl.parse("https://api.example/EmDataController/findYKYData.do").newBuilder();
        namebuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        namebuilder.addQueryParameter("type", "9");
        // Example: after page 1 this asks for page 2.
        page++;
        namebuilder.addQueryParameter("page",  String.valueOf(page));
        namebuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));

        builder.url(namebuilder.build());
        HDUrl.getHistoryBodyData(builder, "9", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                BloodketoneDataNew bdn = (BloodketoneDataNew) result;
                // getPage is compared as the last available page; e.g. with 3 pages, a request for
                // page 4 ends loading with a no-more-data footer and appends nothing.
                if (page > bdn.getPage()) {
                    ketoneRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                for (int index = 0; index < bdn.getData().size(); index++) {
                    BloodketoneDataNew.DataBean data = bdn.getData().get(index);
                    lists.add(data);
                }
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });

                // Triggers initLinChart, which resets the chart window to the first six records;
                // the scroll listener is not added again.
                Message msg = new Message();
                bundle = new Bundle();
                bundle.putSerializable("lists", (Serializable) lists);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int error, String message) {
                // Rolls back so the next pull asks for the same page again.
                page--;
            }
        });
    }

    private void initRecycle(Context context) {
         // Vertical and not reversed, so position 0 sits at the top; recyclerView must already be
         // found by initView.
         linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 血酮列表适配器
     */
    public  class BloodFatAdapterRecy extends RecyclerView.Adapter<BloodFatAdapterRecy.ViewHolder> {
        private Context context;
        /**
         * Field initializers run before this body, so gluDataList1 ends up as the passed list.
         */
        public BloodFatAdapterRecy(Context context,List<BloodketoneDataNew.DataBean> lists) {
            this.context = context;
            this.gluDataList1=lists;
        }
        List<BloodketoneDataNew.DataBean> gluDataList1 = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_ketone, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            //确定item布局的大小
            int parentHeight = parent.getHeight();
            parent.getWidth();
            int height = parentHeight / 6;//每屏6个item

            holder.itemView.getLayoutParams().height = height;
            //表头横向滚动时同步该行的滚动
            MyHScrollView hsv = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollViewketone);
            hsv.AddOnScrollChangedListener(new OnScrollChangedListenerImp(holder.scrollView1));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.time.setText(gluDataList1.get(position).getExamtime());
            // Rows are numbered from 1.
            holder.id.setText(position + 1 + "");
            holder.bfdItemTc.setText(gluDataList1.get(position).getBkvalue() + "");
            // A normal value of 1 marks a record abnormal. Colors are set in both branches because
            // holders are reused and would keep an earlier row's color.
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


        /**
         * 将表头的横向滚动同步到该行
         */
        class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
            MyHScrollView mScrollViewArg;

            public OnScrollChangedListenerImp(MyHScrollView scrollView1) {
                mScrollViewArg = scrollView1;
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Copies both offsets, smoothly, from the header to this row.
                mScrollViewArg.smoothScrollTo(l, t);
            }
        }

        @Override
        public int getItemCount() {
            // Follows the shared list, so appended records count after a notify.
            return gluDataList1.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView id, time, bfdItemTc;
            MyHScrollView scrollView1;

            public ViewHolder(View view) {
                super(view);
                id = (TextView) view.findViewById(R.id.ketone_item_id);
                time = (TextView) view.findViewById(R.id.ketone_item_time);
                bfdItemTc = (TextView) view.findViewById(R.id.ketone_item_tc);
                scrollView1 = (MyHScrollView) view.findViewById(R.id.horizontalScrollViewketone);
            }
        }

    }


    /**
     * Hands each header touch to the header's horizontal scroll view and returns false, so the
     * header's own touch handling still runs.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            HorizontalScrollView mHorScrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollViewketone);
            mHorScrollView.onTouchEvent(motionEvent);
            return false;
        }

    }


}
