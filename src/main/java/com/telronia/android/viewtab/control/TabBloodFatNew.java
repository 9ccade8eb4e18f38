/*
 * Shows a user's blood-fat history as a paged table and as a chart of a six-record window. The
 * constructor binds the views, sets up the RecyclerView and requests page 1. Each response handled
 * here fills the shared list lists, attaches or refreshes the adapter on the main looper, and
 * sends a message whose handler calls initLinChart to fill the chart window and register a scroll
 * listener. Table scrolling then moves the chart window through chartUpdata, and pulling up past
 * the end calls getMore for the next page. The header's horizontal scroll view drives each row's
 * scroll view through listeners added as rows are created.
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
import com.telronia.android.view.chart.BloodfatChartView;
import com.ft.analysis.obj.BloodfatDataNew;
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
 * constructor sets up none of them.
 */
public class TabBloodFatNew extends View {

    private Context mContext;
    private View mView;
    private ActivityInterface mAif;
    private BloodfatChartView mBloodfatChartView;
    /**
     * Window of at most six records handed to the chart; chartUpdata clears and refills it.
     */
    private List<BloodfatDataNew.DataBean> chartList = new ArrayList<>();//血脂图表数据
    private ListView mGluListView;
    private RecyclerView recyclerView;

    /**
     * mNewitem and mOlditem hold the first visible position last seen by chartUpdata; an equal
     * value makes it return without moving the window.
     */
    private int mNewitem = 0;
    private int mOlditem = 0;
    /**
     * Index in lists of the chart window's first record; each chartUpdata call shifts it by one
     * and passes it to the chart as the offset.
     */
    private int mStarting = 0;
    /**
     * Starts at -1, so the first scroll callback always counts as a change of first visible item.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;

    private RelativeLayout mHead;

    /**
     * Page last requested: 1 for the initial load, and getMore pre-increments it, so its first
     * request asks for page 2.
     */
    private int page = 1;
    private ProgressDialog pd;
    /**
     * Receives the messages sent at the end of the success callbacks in getGluData and getMore.
     */
    Handler handler;
    private Bundle bundle;

    private SmartRefreshLayout bloodFatRefreshLayout;
    /**
     * All loaded records in page order; getGluData replaces it with a new list and getMore appends
     * to it. The adapter holds this same reference, so appended rows show after
     * notifyDataSetChanged.
     */
    private List<BloodfatDataNew.DataBean> lists;
    private LinearLayoutManager linearLayoutManager;
    private BloodFatAdapterRecy adapter;

    public TabBloodFatNew(Context context) {
        super(context);
    }

    /**
     * initView must run before initRecycle, because initRecycle uses the recyclerView found there.
     */
    public TabBloodFatNew(final Context context, ActivityInterface aif, View v) {
        super(context);
        mAif = aif;
        mContext = context;
        mView = v;

        // The dialog stays up until a response callback or the offline branch below dismisses it;
        // being cancelable lets the user close it sooner.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        initView(v,context);
        initRecycle(context);
        getGluData(context);
        // Built without a looper argument, so it handles messages on the thread that runs this
        // constructor; it rebuilds the chart from the field lists.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<BloodfatDataNew.DataBean> liststemp = (List<BloodfatDataNew.DataBean>) msg.getData().getSerializable("lists");
                initLinChart();
            }
        };
        checkNetwork(context);
        // With no connected network, a toast is posted to the main looper and the dialog is
        // dismissed at once.
        if (!checkNetwork(context)){
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            pd.dismiss();
        }
    }

    /**
     * Returns false when there is no active network, otherwise whether that network is connected.
     */
    private boolean checkNetwork(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnected();
        }
        return false;
    }

    private void initView(View v, Context context) {
        mBloodfatChartView = v.findViewById(R.id.chart_bfd);
        recyclerView = v.findViewById(R.id.blood_fat_item_listview);
        mHead = mView.findViewById(R.id.bfd_item_head);
        mHead.setBackgroundColor(context.getResources().getColor(R.color.shouye_info_number));
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // Touches on the header are passed to its horizontal scroll view, which in turn moves
        // every row through its listeners.
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

        bloodFatRefreshLayout = v.findViewById(R.id.blood_fat_refreshLayout);
        // Pull-down refresh is off, so only pull-up load-more reaches getMore.
        bloodFatRefreshLayout.setEnableRefresh(false);
        bloodFatRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMore(context);
                // The footer closes after 2000 ms whether or not getMore's response has arrived by
                // then.
                refreshLayout.finishLoadMore(2000);
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setFooterTriggerRate(1.f);
            }
        });
        // A trigger rate of 1 needs a pull of the footer's full height, and with auto load-more
        // off, merely reaching the end loads nothing.
        bloodFatRefreshLayout.setFooterTriggerRate(1.f);
        bloodFatRefreshLayout.setEnableAutoLoadMore(false);
    }

    /**
     * Moves the chart window by one record per call. Example with 10 records: mStarting 0 and a
     * forward scroll give 1, and 1+5 < 10 copies indices 1 to 6. At mStarting 5, 10 < 10 fails, so
     * the cleared window is passed empty.
     */
    public void chartUpdata(int newitem, boolean isScrollToUp) {
        mNewitem = newitem;
        if (mNewitem == mOlditem)
            return;
        mOlditem = mNewitem;

        int listsize = lists.size();
        if (isScrollToUp) {
            mStarting++;
            // Past the end the chart is left as it was, but mStarting stays incremented; likewise
            // it can drop to -1 below, and the next forward call brings it back to 0.
            if (mStarting >= listsize)
                return;
            chartList.clear();
            if (mStarting + 5 < listsize && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++)
                    chartList.add(lists.get(i));
            }
        } else {
            mStarting--;
            if (mStarting < 0)
                return;
            chartList.clear();
            if (mStarting + 5 < listsize && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++)
                    chartList.add(lists.get(i));
            }
        }
        mBloodfatChartView.setDataNew(chartList, mStarting);
    }

    /*
 初始化表格
  */
    private void initLinChart() {

        // Adds the first min(6, size) records to chartList; for 4 records it adds indices 0 to 3,
        // for 10 it adds 0 to 5.
        Log.e("tag","lists.size"+lists.size());
        // An empty list returns before the scroll listener is registered, so the chart does not
        // follow scrolling until a message arrives with data.
        if (lists == null || lists.size() == 0)
            return;
        if (lists.size() < 6) {
            for (int i = 0; i < lists.size(); i++)
                chartList.add(lists.get(i));
        } else {
            for (int i = 0; i <= 5; i++)
                chartList.add(lists.get(i));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Uses the manager set in initRecycle; position 0 is the top row.
                int newitem = linearLayoutManager.findFirstVisibleItemPosition();
                if (recyclerView.getChildCount() > 0) {

                    boolean isScrollToUp;
                    int[] location = new int[2];
                    // When the first visible row changes, the direction comes from comparing it
                    // with the previous first row.
                    if (newitem != mListViewFirstItem) {
                        isScrollToUp = newitem > mListViewFirstItem;
                        mListViewFirstItem = newitem;
                        mScreenY = location[1];
                    } else {
                        int top = mScreenY;
                        isScrollToUp = mScreenY > location[1];
                        mScreenY = location[1];
                    }
                    // mIsScrollToUp is never assigned in this class and stays false, so a true
                    // isScrollToUp moves the window forward and a false one moves it back.
                    if (mIsScrollToUp != isScrollToUp) {
                        chartUpdata(newitem, true);
                        Log.e("tag1", "向上");

                    } else {
                        chartUpdata(newitem, false);
                        Log.e("tag1", "向下");

                    }
                }

            }
        });
    }

    /**
     * Returns false, so the header still handles the touch itself after forwarding it.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            ((HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollViewbfd))
                    .onTouchEvent(arg1);
            return false;
        }
    }

    /**
     * 初始化数据
     *
     * @param context
     */
    private void getGluData(Context context) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.clinic.example/EmDataController/findYKYData.do").newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "7");
        urlBuilder.addQueryParameter("page", String.valueOf(page));
        urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());
        // The list is replaced before the request, so the callbacks below fill this new list.
        lists = new ArrayList<>();
        HDUrl.getHistoryBodyData(builder, "7", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object obj) {
                final BloodfatDataNew bloodfatData = (BloodfatDataNew) obj;
                // Codes 2000 and 2001 only toast the server's message; code 0 appends the records
                // and attaches the adapter; other codes add nothing.
                if (bloodfatData.getCode()==2000||bloodfatData.getCode()==2001){
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(context, bloodfatData.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }else if (bloodfatData.getCode()==0){
                    for (int i = 0; i < bloodfatData.getData().size(); i++) {
                        BloodfatDataNew.DataBean dataBean = bloodfatData.getData().get(i);
                        lists.add(dataBean);
                        Log.e("tag","请求成功血脂"+lists.size());
                    }
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            adapter = new BloodFatAdapterRecy(context, lists);
                            // Only this path adds the divider; an adapter first attached in
                            // getMore gets none.
                            recyclerView.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
                            recyclerView.setAdapter(adapter);
                        }
                    });
                }

                // Runs for every code, so after 2000 or 2001 the chart is given the empty series.
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        mBloodfatChartView.chartDataInitNew(lists);
                        mBloodfatChartView.setDataNew(lists, mStarting);
                        mBloodfatChartView.invalidate();
                    }
                });
                pd.dismiss();

                // The bundle carries the list, but the handler reads the field lists instead.
                Message msg = new Message();
                bundle = new Bundle();
                bundle.putSerializable("lists", (Serializable) lists);
                msg.setData(bundle);
                TabBloodFatNew.this.handler.sendMessage(msg);

            }

            @Override
            public void onError(int errcode, String e) {
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
                        // As after codes 2000/2001, the chart gets its (empty) series, which a
                        // later load-more and scroll rely on.
                        mBloodfatChartView.chartDataInitNew(lists);
                    }
                });
            }
        });
    }

    /**
     * page is advanced before the request, and onError below does nothing, so after a failure the
     * next load-more asks for the page after the one that failed.
     */
    private void getMore(Context context) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.clinic.example/EmDataController/findYKYData.do").newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "7");
        urlBuilder.addQueryParameter("page", String.valueOf(++page));
        urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());
        HDUrl.getHistoryBodyData(builder, "7", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object obj) {
                final BloodfatDataNew bloodfatData = (BloodfatDataNew) obj;
                // When the requested page exceeds the page value in the response, the footer
                // switches to no-more-data and the records are ignored; for example, a response
                // reporting 3 to a request for page 4.
                if (page > bloodfatData.getPage()) {
                    bloodFatRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                for (int i = 0; i < bloodfatData.getData().size(); i++) {
                    BloodfatDataNew.DataBean dataBean = bloodfatData.getData().get(i);
                    lists.add(dataBean);
                }
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        // The adapter is still null when the first load did not return code 0.
                        if (adapter == null) {
                            adapter = new BloodFatAdapterRecy(context, lists);
                            recyclerView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

                // Triggers initLinChart again with the longer list.
                Message msg = new Message();
                bundle = new Bundle();
                bundle.putSerializable("lists", (Serializable) lists);
                msg.setData(bundle);
                TabBloodFatNew.this.handler.sendMessage(msg);
            }

            @Override
            public void onError(int errcode, String e) {

            }
        });
    }

    /**
     * Vertical and not reversed, so the first visible position grows as the user scrolls down; the
     * direction test in onScrolled relies on this.
     */
    private void initRecycle(Context context) {
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Binds records to rows with seven text columns and a horizontal scroll view that follows the
     * header.
     */
    public class BloodFatAdapterRecy extends RecyclerView.Adapter<BloodFatAdapterRecy.ViewHolder> {

        List<BloodfatDataNew.DataBean> gluDataList1 = new ArrayList<>();
        private Context context;

        public BloodFatAdapterRecy(Context context, List<BloodfatDataNew.DataBean> gluDataList) {
            this.context = context;
            // Keeps the caller's list itself, so later appends to lists are visible to the
            // adapter.
            gluDataList1 = gluDataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_bft, parent, false);
            ViewHolder holder = new ViewHolder(view);
            //每项高度为父布局高度的六分之一
            int height = parent.getHeight();
            int width = parent.getWidth();
            holder.itemView.getLayoutParams().height = height / 6;
            // Each created row registers its scroll view with the header once, so scrolling the
            // header moves the row too.
            MyHScrollView headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollViewbfd);
            headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(holder.scrollView1));
            return holder;
        }

        /**
         * Copies the header's scroll offset onto one row's scroll view.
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

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.time.setText(gluDataList1.get(position).getExamtime());
            // Row numbers are one-based: position 0 shows 1.
            holder.id.setText((position+1)+"");
            holder.bfdItemTc.setText(gluDataList1.get(position).getTc() + "");
            holder.bfdItemTg.setText(gluDataList1.get(position).getTg() + "");
            holder.bfdItemHdlC.setText(gluDataList1.get(position).getHDLC() + "");
            holder.bfdItemLdlC.setText(gluDataList1.get(position).getLDLC() + "");
            // The ratio column always shows the same fixed text.
            holder.bfdItemRatio.setText("暂无");
            // Both branches set all seven colors, so a recycled holder never keeps the color of
            // the record it showed before.
            if (gluDataList1.get(position).getNormal()==1){
                holder.time.setTextColor(context.getResources().getColor(R.color.abnormal_color));
                holder.id.setTextColor(context.getResources().getColor(R.color.abnormal_color));
                holder.bfdItemTc.setTextColor(context.getResources().getColor(R.color.abnormal_color));
                holder.bfdItemTg.setTextColor(context.getResources().getColor(R.color.abnormal_color));
                holder.bfdItemHdlC.setTextColor(context.getResources().getColor(R.color.abnormal_color));
                holder.bfdItemLdlC.setTextColor(context.getResources().getColor(R.color.abnormal_color));
                holder.bfdItemRatio.setTextColor(context.getResources().getColor(R.color.abnormal_color));
            }else {
                holder.time.setTextColor(context.getResources().getColor(R.color.black));
                holder.id.setTextColor(context.getResources().getColor(R.color.black));
                holder.bfdItemTc.setTextColor(context.getResources().getColor(R.color.black));
                holder.bfdItemTg.setTextColor(context.getResources().getColor(R.color.black));
                holder.bfdItemHdlC.setTextColor(context.getResources().getColor(R.color.black));
                holder.bfdItemLdlC.setTextColor(context.getResources().getColor(R.color.black));
                holder.bfdItemRatio.setTextColor(context.getResources().getColor(R.color.black));
            }

        }

        @Override
        public int getItemCount() {
            Log.e("tag", "执行GLU，getItemCount方法" + gluDataList1.size());
            return gluDataList1.size();
        }

        /**
         * scrollView1 uses the same id as the header's scroll view but is looked up inside the
         * row, so each row gets its own.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView id, time, bfdItemTc, bfdItemTg, bfdItemHdlC, bfdItemLdlC, bfdItemRatio;
            MyHScrollView scrollView1;

            public ViewHolder(View itemView) {
                super(itemView);
                id = itemView.findViewById(R.id.bfd_item_id);
                time = itemView.findViewById(R.id.bfd_item_time);
                bfdItemTc = itemView.findViewById(R.id.bfd_item_tc);
                bfdItemTg = itemView.findViewById(R.id.bfd_item_tg);
                bfdItemHdlC = itemView.findViewById(R.id.bfd_item_hdl_c);
                bfdItemLdlC = itemView.findViewById(R.id.bfd_item_ldl_c);
                bfdItemRatio = itemView.findViewById(R.id.bfd_item_ratio);
                scrollView1 = itemView.findViewById(R.id.horizontalScrollViewbfd);
            }
        }
    }
}
