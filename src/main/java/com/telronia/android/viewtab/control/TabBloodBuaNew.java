/*
 * Drives a blood uric acid history screen inside an already inflated layout: it fetches paged
 * records over HTTP, lists them in a RecyclerView and gives a window of up to six of them to a
 * chart view. The constructor finds the views and sets the list's layout manager, then starts the
 * first request. The request callbacks add to the shared lists field, post UI work to the main
 * looper and message the handler, which rebuilds the chart window and attaches one scroll
 * listener. Scrolling the list moves the chart window through chartUpdata, and pulling up the
 * footer loads the next page. Horizontal scrolling of the header row is copied to the scroll view
 * of every list row.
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
import com.telronia.android.view.chart.BloodBuaChartView;
import com.ft.analysis.obj.BloodBuaDataNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 血尿酸
 */
public class TabBloodBuaNew extends View {
    /**
     * Gets a message after each completed page load and runs initLinChart on the looper of the
     * thread that built this view.
     */
    Handler handler;
    /**
     * Every record loaded so far, in server order. getGluData replaces it with a new list, getMore
     * adds to it, and the adapter holds the same list object.
     */
    private java.util.List<BloodBuaDataNew.DataBean> lists;
    private Bundle bundle;
    private View mView;
    private ActivityInterface mAif;
    private Context mContext;
    /**
     * Window of up to six consecutive records for the chart; it is cleared and refilled in place,
     * never replaced.
     */
    private List<BloodBuaDataNew.DataBean> chartList = new ArrayList<BloodBuaDataNew.DataBean>();
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private BloodFatAdapterRecy adapter;
    private BloodBuaChartView mBloodBuaChartView;
    /**
     * Top row index last handled by chartUpdata; a repeated index is ignored.
     */
    private int mNewitem = 0;
    private int mOlditem = 0;
    /**
     * Index in lists where the chart window starts, also passed to the chart as its offset.
     */
    private int mStarting = 0;
    private ListView mGluListView;
    /**
     * First visible position seen by the previous scroll callback; it starts at -1, so the first
     * real position always counts as a change.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;
    private RelativeLayout mHead;
    private SmartRefreshLayout buaRefreshLayout;
    private ProgressDialog pd;
    /**
     * Page number of the latest request, starting at 1; getMore increments it before sending and
     * its error path decrements it again.
     */
    private int page = 1;
    /**
     * initLinChart runs after every page load, so this flag keeps it from stacking scroll
     * listeners.
     */
    private boolean mChartScrollListenerAdded = false;

    public TabBloodBuaNew(Context context) {
        super(context);
    }

    /**
     * Order matters: the views and the layout manager must exist before getGluData, whose
     * callbacks use recyclerView, the chart and the dialog.
     */
    public TabBloodBuaNew(Context context, ActivityInterface aif, View v) {
        super(context);
        mAif = aif;
        mContext = context;
        mView = v;
        // The dialog can be cancelled by the user; otherwise it stays until a response arrives or
        // the offline check below dismisses it.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        initView(mView, context);
        initRecycle(context);

        getGluData(context);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Bundle data=msg.getData();
                java.util.List<BloodBuaDataNew.DataBean> lists= (java.util.List<BloodBuaDataNew.DataBean>) data.getSerializable("lists");
                initLinChart();
            }
        };
        checkNetwork(context);
        // When offline, the request has already been sent; the toast is posted to the main looper
        // and the dialog is closed right away.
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
     * Returns true only when there is an active network that reports itself connected; a null
     * active network counts as offline.
     */
    private boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();
    }

    private void initView(View v, final Context context) {
        mBloodBuaChartView = v.findViewById(R.id.chart_bua);
        recyclerView = (RecyclerView) v.findViewById(R.id.bua_item_listview);
        mHead = (RelativeLayout) mView.findViewById(R.id.bua_item_head);
        mHead.setBackgroundColor(context.getResources().getColor(R.color.shouye_info_number));
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // Touches on the header are forwarded to its horizontal scroll view.
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        buaRefreshLayout = v.findViewById(R.id.bua_refreshLayout);
        // Pull-down refresh is off, so new requests come only from load-more at the bottom.
        buaRefreshLayout.setEnableRefresh(false);
        buaRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                getMore(context);
                // The footer closes after 2000 ms whether or not the request has returned; auto
                // load-more stays off, so every page needs a full pull, with a trigger rate of 1.
                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1);
            }


        });
        buaRefreshLayout.setFooterTriggerRate(1);
        buaRefreshLayout.setEnableAutoLoadMore(false);
    }

    /**
     * Both branches store index as the window start and copy six records only when index + 5 <
     * size and index >= 0. With 20 records and index 3, the chart gets records 3 to 8. With index
     * 15, 15 + 5 = 20 is not below 20, so the window stays empty.
     */
    public void chartUpdata(int index, boolean UP) {
        mNewitem = index;
        // mOlditem starts at 0, so a first call with index 0 returns here and the chart keeps the
        // data set by getGluData.
        if (mNewitem == mOlditem) {
            return;
        }
        mOlditem = mNewitem;
        int totalItemCount = lists.size();
        if (UP) {
            mStarting = index;
            // UP only guards the top end and the other branch only guards negatives; after either
            // guard the window test is the same.
            if (mStarting >= totalItemCount) {
                return;
            }
            chartList.clear();
            if (mStarting + 5 < totalItemCount && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++) {
                    chartList.add(lists.get(i));
                }
            }
        } else {
            mStarting = index;
            if (mStarting < 0) {
                return;
            }
            chartList.clear();
            if (mStarting + 5 < totalItemCount && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++) {
                    chartList.add(lists.get(i));
                }
            }
        }
        mBloodBuaChartView.setDataNew(chartList, mStarting);
    }

    /**
     * Fills chartList with the first min(6, size) records. An empty or null list returns before
     * the listener is added, so scroll tracking starts only after a load that brought records.
     */
    private void initLinChart() {
        if (this.lists == null) {
            return;
        }
        if (this.lists.size() == 0) {
            return;
        }
        chartList.clear();
        if (this.lists.size() < 6) {
            for (int i = 0; i < this.lists.size(); i++) {
                chartList.add(this.lists.get(i));
            }

        } else {
            for (int i = 0; i <= 5; i++) {
                chartList.add(this.lists.get(i));

            }
        }
        if (mChartScrollListenerAdded) {
            return;
        }
        mChartScrollListenerAdded = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The direction comes from the first visible position: a higher index than last
                // time means the content moved up. When the index is unchanged, it comes from the
                // difference between the stored and the current Y value.
                int input = linearLayoutManager.findFirstVisibleItemPosition();

                int lastScreenY;
                boolean up = false;
                if (recyclerView.getChildCount() > 0) {
                    int[] location = new int[2];
                    if (input != mListViewFirstItem) {
                        up = (input > mListViewFirstItem) ? true : false;
                        mListViewFirstItem = input;
                        mScreenY = location[1];
                    } else {
                        int dScreenY = mScreenY - location[1];
                        up = (dScreenY > 0) ? true : false;
                        lastScreenY = mScreenY;
                        mScreenY = location[1];
                    }

                    // chartUpdata always gets the first visible position; the direction only
                    // decides which bound check runs.
                    if (mIsScrollToUp != up) {
                        chartUpdata(input, true);
                        Log.e("tag1", "向上");
                    } else {
                        chartUpdata(input, false);
                        Log.e("tag1", "向下");
                    }

                }
            }
        });

    }

    /**
     * Asks for page this.page of record type "10" for the logged-in user and device. lists is
     * replaced before the call, so a retry from getMore starts over from an empty list.
     */
    private void getGluData(final Context context) {
        final Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlbuilder = HttpUrl.parse("https://data.example/EmDataController/findYKYData.do").newBuilder();
        urlbuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlbuilder.addQueryParameter("type", "10");
        urlbuilder.addQueryParameter("page", String.valueOf(this.page));
        urlbuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(urlbuilder.build());
        lists = new ArrayList<>();
        HDUrl.getHistoryBodyData(builder, "10", new OkHttpCallBack<Object>() {

            @Override
            public void onSuccess(Object data) {
                final BloodBuaDataNew bloodBuaData = (BloodBuaDataNew) data;
                // Codes 2000 and 2001 only show the server message, and code 0 brings records. Any
                // other code adds nothing and goes straight on to the chart update.
                if (bloodBuaData.getCode() == 2000 || bloodBuaData.getCode() == 2001) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, bloodBuaData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });

                } else if (bloodBuaData.getCode() == 0) {
                    for (int i = 0; i < bloodBuaData.getData().size(); i++) {
                        BloodBuaDataNew.DataBean bean = bloodBuaData.getData().get(i);
                        lists.add(bean);
                    }
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A new adapter and a new divider are added on every successful
                            // first-page load.
                            adapter = new BloodFatAdapterRecy(context, lists);
                            recyclerView.addItemDecoration(new DividerItemDecoration(mContext,
                                    DividerItemDecoration.VERTICAL));
                            recyclerView.setAdapter(adapter);
                        }
                    });

                }
                // Runs for every response code, so the chart is set up even when no records
                // arrived; the window starts at the current mStarting.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mBloodBuaChartView.chartDataInitNew(TabBloodBuaNew.this.lists);
                        mBloodBuaChartView.setDataNew(TabBloodBuaNew.this.lists,
                                mStarting);
                        mBloodBuaChartView.invalidate();
                    }
                });
                pd.dismiss();
                // initLinChart reads the lists field rather than the bundle, so the chart window
                // covers every page added so far.
                Message message=new Message();
                bundle=new Bundle();
                bundle.putSerializable("lists", (Serializable) lists);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onError(int code, String msg) {
                // Failure closes the dialog and shows the error text on the main looper; lists
                // stays as the empty list set before the request.
                pd.dismiss();
                final String text = msg;
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    private void getMore(final Context context) {
        // With no adapter yet, the first load brought no records, so load-more repeats the
        // first-page request instead of paging.
        if (adapter == null) {
            getGluData(context);
            return;
        }
        final Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlbuilder = HttpUrl.parse("https://data.example/EmDataController/findYKYData.do").newBuilder();
        urlbuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlbuilder.addQueryParameter("type", "10");
        // The pre-increment moves page from 1 to 2 on the first pull. A failure undoes it in
        // onError.
        urlbuilder.addQueryParameter("page", String.valueOf(++this.page));
        urlbuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(urlbuilder.build());
        HDUrl.getHistoryBodyData(builder, "10", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                final BloodBuaDataNew bloodBuaData = (BloodBuaDataNew) data;
                // If the page asked for is past the page value the server reports (say 3 against
                // 2), the footer shows no more data and the handler gets no message.
                if (page > bloodBuaData.getPage()) {
                    buaRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                } else {
                    // Records are added to the same list the adapter holds, so
                    // notifyDataSetChanged is enough to show them.
                    for (int i = 0; i < bloodBuaData.getData().size(); i++) {
                        BloodBuaDataNew.DataBean bean = bloodBuaData.getData().get(i);
                        lists.add(bean);
                    }
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                Message message=new Message();
                bundle=new Bundle();
                bundle.putSerializable("lists", (Serializable) lists);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onError(int code, String msg) {
                // Undo the pre-increment so the next pull asks for the same page again.
                page--;
            }
        });
    }

    /**
     * Vertical, top-to-bottom layout; the scroll listener reads positions from this manager, so it
     * must be set before any data arrives.
     */
    private void initRecycle(Context context) {
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    class ListViewAndHeadViewTouchLinstener implements OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {

            // 当在列头 和 listView控件上touch时，将这个touch的事件分发给 ScrollView
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
                    .findViewById(R.id.horizontalScrollViewbua);
            headSrcrollView.onTouchEvent(arg1);
            // Returning false lets the header's own touch handling run after the forwarded event.
            return false;
        }
    }

    /**
     * Binds the shared record list to rows. Each new row registers a listener on the header's
     * horizontal scroll view, so sideways header scrolls move that row too.
     */
    public class BloodFatAdapterRecy extends RecyclerView.Adapter<BloodFatAdapterRecy.ViewHolder> {


        private Context context;
        List<BloodBuaDataNew.DataBean> gluDataList1 = new ArrayList<>();

        public BloodFatAdapterRecy(Context context, List<BloodBuaDataNew.DataBean> gluDataList1) {
            this.context = context;
            this.gluDataList1 = gluDataList1;
        }

        @Override
        public BloodFatAdapterRecy.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(this.context).inflate(R.layout.layout_item_bua, parent, false);
            ViewHolder vh = new ViewHolder(view);
            int size = parent.getHeight();
            int width = parent.getWidth();
            // Each row is one sixth of the list's height, matching the six-record chart window; a
            // 900 px list gives 150 px rows.
            vh.itemView.getLayoutParams().height = size / 6;
            MyHScrollView headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollViewbua);
            headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(vh.scrollView1));
            return vh;
        }

        @Override
        public void onBindViewHolder(final BloodFatAdapterRecy.ViewHolder holder, int position) {
            holder.time.setText(gluDataList1.get(position).getExamtime());
            // Row numbers count from 1: position 0 shows "1".
            holder.id.setText(position + 1 + "");
            holder.bfdItemTc.setText(gluDataList1.get(position).getBuavalue() + "");
            // A normal value of 1 paints all three fields in the abnormal color. Both branches set
            // colors because a recycled holder keeps the color of its last record.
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

        class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
            MyHScrollView mScrollViewArg;

            public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
                mScrollViewArg = scrollViewar;
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Copies the header's new offset to this row's scroll view with smooth scrolling.
                mScrollViewArg.smoothScrollTo(l, t);
            }
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView id;
            TextView time;
            TextView bfdItemTc;
            MyHScrollView scrollView1;

            public ViewHolder(View itemView) {
                super(itemView);
                id = (TextView) itemView.findViewById(R.id.bua_item_id);
                time = (TextView) itemView.findViewById(R.id.bua_item_time);
                bfdItemTc = (TextView) itemView.findViewById(R.id.bua_item_tc);
                // This lookup uses the same id as the header's scroll view, but searches only
                // inside the row.
                scrollView1 = (MyHScrollView) itemView.findViewById(R.id.horizontalScrollViewbua);

            }
        }
    }
}
