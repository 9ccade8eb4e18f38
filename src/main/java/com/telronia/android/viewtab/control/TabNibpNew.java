/*
 * Shows a paged history of blood-pressure readings (high, low, pulse) as a list beside a
 * NibpChartView chart that draws a window of at most six rows. The constructor shows a progress
 * dialog, wires the views, gives the list a vertical layout manager and requests page 1. Each
 * successful page is appended to the shared `lists`, pushed to the adapter and chart on the main
 * looper, and a message to `handler` runs initLinChart, which seeds the window and attaches a
 * scroll listener. Scrolling calls chartUpdata to move the window to the first visible row, and
 * load-more calls getMore for the next page.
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
import com.telronia.android.view.chart.NibpChartView;
import com.ft.analysis.obj.NibpDataNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * All widgets it drives are looked up in the view passed to the three-argument constructor; it
 * overrides no drawing or layout methods.
 */
public class TabNibpNew extends View {
    private RecyclerView recyclerView;
    private NibpAdapterRecy adapter ;
    private NibpChartView mNibpChartView;
    private RelativeLayout mHead;
    private SmartRefreshLayout refreshLayout;
    private Bundle bundle;


    /**
     * Leaves every view, the dialog and the handler unset; only the three-argument constructor
     * builds them.
     */
    public TabNibpNew(Context context) {
        super(context);
    }

    private ListView mGluListView;

    private ActivityInterface mAif;
    private LinearLayoutManager manager;
    private View mView;
    private Context mContext;
    private ProgressDialog pd;
    /**
     * The window handed to the chart: filled by initLinChart, then cleared and refilled by
     * chartUpdata.
     */
    private List<NibpDataNew.DataBean> chartList=new ArrayList<>();
    /**
     * Starts at -1 so the first onScrolled call always sees a changed first visible position.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;
    /**
     * mNewitem and mOlditem let chartUpdata skip a position it has already handled; both start at
     * 0, so a scroll that leaves row 0 first changes nothing.
     */
    private int mNewitem=0;
    private int mOlditem=0;
    private int mStarting=0;
    /**
     * Order matters: initView finds recyclerView and the chart, initRecycle gives recyclerView its
     * manager, and only then does getGluData start the request whose callbacks use them.
     */
    public TabNibpNew(final Context context, ActivityInterface activity, View view) {
        super(context);
        mAif = activity;
        mContext = context;
        this.mView = view;
        // The dialog can be cancelled by the user and is also dismissed on an error code, on
        // failure, after data arrives, or when no network is found.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);

        initView(view, context);
        initRecycle(context);
        getGluData(context);
        // Created without a looper, so it binds to the constructing thread's looper and
        // handleMessage runs there; initLinChart reads the field `lists`, not the list carried in
        // the message.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                List<NibpDataNew.DataBean> lists1 = (List<NibpDataNew.DataBean>) msg.getData().getSerializable("lists");
                initLinChart();
            }
        };
        /**
         * 检查网络
         */
        checkNetwork(context);
        // With no network a toast is posted and the dialog closed, but the request started by
        // getGluData is not cancelled.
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
     * True only when an active network exists and reports itself connected; a null NetworkInfo
     * gives false.
     */
    private  boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return !(ni == null || !ni.isConnected());
    }
    private void initView(View view, final Context context) {
        mNibpChartView = view.findViewById(R.id.chart_nibp);
        recyclerView=view.findViewById(R.id.nibp_item_listview);
        mHead = mView.findViewById(R.id.nibp_item_head);
        refreshLayout=view.findViewById(R.id.nibp_refreshLayout);
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // Touches on the header row are forwarded to its horizontal scroll view, which then drives
        // every row through the adapter's listeners.
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        mHead.setBackgroundColor(Color.parseColor("#1DCC88"));
        // Pull-to-refresh is off, so the only gesture is load-more at the bottom of the list.
        refreshLayout.setEnableRefresh(false);
        // Each load-more starts getMore and closes the footer after 2000 ms, whether or not the
        // request has returned by then.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMore(context);
                refreshLayout.finishLoadMore(2000);
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setFooterTriggerRate(1);
            }
        });
        refreshLayout.setFooterTriggerRate(1);
        refreshLayout.setEnableAutoLoadMore(false);


    }
    /**
     * Runs after each successful page load via handler and copies the first min(6, size) readings
     * into chartList: 4 readings give rows 0 to 3, 10 readings give rows 0 to 5.
     */
    private void initLinChart() {
        Log.e("tag","lists.size"+lists.size());
        if(lists!=null&&lists.size()!=0){
            if(lists.size()<6){
                for (int i = 0; i < lists.size(); i++) {
                    chartList.add(lists.get(i));
                }
            }else{
                for (int i = 0; i <= 5; i++) {
                    chartList.add(lists.get(i));
                }
            }

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    recyclerView.getLayoutManager();
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int x, int y) {
                    // The first visible adapter position from the layout manager is the value
                    // passed on to chartUpdata.
                    int firstItem = manager.findFirstVisibleItemPosition();
                    if(recyclerView.getChildCount() > 0) {
                        boolean isScrollToUp ;
                        int[] location = new int[2];
                        // When the first visible position has changed, a larger index than last
                        // time means the list moved toward later rows.
                        if (firstItem != mListViewFirstItem) {
                            isScrollToUp = firstItem > mListViewFirstItem;
                            mListViewFirstItem = firstItem;
                            mScreenY = location[1];
                        } else {
                            if (mScreenY > location[1]) {
                                isScrollToUp = true;
                            } else {
                                isScrollToUp = false;
                            }
                            mScreenY = location[1];
                        }
                        // Either way the first visible position goes to chartUpdata, which ignores
                        // it if it equals the last one handled.
                        if (mIsScrollToUp != isScrollToUp) {
                            chartUpdata(firstItem,true);
                            Log.e("tag1","向上");
                        }else{
                            chartUpdata(firstItem,false);
                            Log.e("tag1","向下");
                        }
                    }
                }
            });
        }
    }

    /**
     * Rebuilds chartList as six consecutive readings starting at position and hands it to the
     * chart with that start index. With 20 readings and position 3, 3+5=8 is below 20, so mshow is
     * 9 and rows 3 to 8 are copied. With position 15, 15+5=20 is not below 20, so the list is left
     * empty yet still passed with start 15.
     */
    public void chartUpdata(int position,boolean isUp) {
        this.mNewitem=position;
        // Repeated calls for the same first visible row return before touching the chart.
        if(mNewitem==mOlditem){
            return;
        }
        mOlditem=mNewitem;
        int size=lists.size();
        if(isUp){
            mStarting=position;
            // A start at or past the end of the data leaves the current window unchanged.
            if(mStarting>=size){
                return;
            }
            chartList.clear();
            int mshow=0;
            if((mStarting+5)<size&&(mStarting+5)>=5){
                mshow=mStarting+6;
                for (int i = mStarting; i < mshow; i++) {
                    chartList.add(lists.get(i));
                }
            }


        }else{
            mStarting=position;
            if(mStarting<0){
                return;
            }
            chartList.clear();
            int mshow=0;
            if((mStarting+5)<size&&(mStarting+5)>=5){
                mshow=mStarting+6;
                for (int i = mStarting; i < mshow; i++) {
                    chartList.add(lists.get(i));
                }
            }
        }
        // The chart gets the window and the absolute index of its first row.
        mNibpChartView.setDataListNew(chartList,mStarting);
    }


    /**
     * One-based page number: getMore raises it before each request and lowers it again when that
     * request fails.
     */
    private int page=1;
    /**
     * Every reading loaded so far, in arrival order; the adapter holds this same list object, so
     * appends show up after a data-change notification.
     */
    private List<NibpDataNew.DataBean> lists=new ArrayList<>();

    /**
     * Requests one page of readings for the logged-in user with type 2 and the device identifier.
     * Codes 2000 and 2001 close the dialog and show the server's message; code 0 appends the page
     * and refreshes list, chart and window.
     */
    private void getGluData(final Context context) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder bu = HttpUrl.parse("https://cem.health-data.example/EmDataController/findYKYData.do").newBuilder();
        bu.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        bu.addQueryParameter("type", "2");
        bu.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        bu.addQueryParameter("page", String.valueOf(page));
        builder.url(bu.build());
        // View updates are posted to the main looper so they run on the UI thread whatever thread
        // delivers the callback.
        HDUrl.getHistoryBodyData(builder, "2", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                final NibpDataNew nibpDataNew = (NibpDataNew) result;
                if (nibpDataNew.getCode() == 2000 || nibpDataNew.getCode() == 2001) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(context, nibpDataNew.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (nibpDataNew.getCode() == 0) {
                    // Rows are appended before any post runs, so the adapter and chart both see
                    // the full page.
                    for (int i=0;i<nibpDataNew.getData().size();i++){
                        NibpDataNew.DataBean dataBean = nibpDataNew.getData().get(i);
                        lists.add(dataBean);

                    }
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter wraps the shared list, and a divider line is drawn
                            // between rows.
                            adapter = new NibpAdapterRecy( context,lists);
                            recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
                            recyclerView.setAdapter(adapter);
                        }
                    });
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The chart is given all loaded readings first, then its visible list
                            // starting at mStarting.
                            mNibpChartView.chartDataInitNew(lists);
                            mNibpChartView.setDataListNew(lists,mStarting);
                            mNibpChartView.invalidate();
                        }
                    });

                    pd.dismiss();

                    // This message makes handler run initLinChart for the newly loaded data.
                    Message message = new Message();
                    bundle = new Bundle();
                    bundle.putSerializable("lists", (Serializable) lists);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(int type1, final String message) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    /**
     * Fetches the next page: from page 1 it asks for page 2. If the requested number is above the
     * page count the server reports, say 4 against 3, the footer switches to its no-more-data
     * state and nothing is appended.
     */
    private void getMore(final Context context) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder bu = HttpUrl.parse("https://cem.health-data.example/EmDataController/findYKYData.do").newBuilder();
        bu.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        bu.addQueryParameter("type", "2");
        bu.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        page++;
        bu.addQueryParameter("page", String.valueOf(page));
        builder.url(bu.build());
        HDUrl.getHistoryBodyData(builder, "2", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                final NibpDataNew nibpDataNew = (NibpDataNew) result;
                if(page>nibpDataNew.getPage()){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    for (int i=0;i<nibpDataNew.getData().size();i++){
                        NibpDataNew.DataBean dataBean = nibpDataNew.getData().get(i);
                        lists.add(dataBean);
                    }
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter is still null when the first load never succeeded, so it
                            // is created here with the chart initialised; otherwise the existing
                            // adapter is told its list grew.
                            if (adapter == null) {
                                adapter = new NibpAdapterRecy(context, lists);
                                recyclerView.setAdapter(adapter);
                                mNibpChartView.chartDataInitNew(lists);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                    Message message = new Message();
                    bundle = new Bundle();
                    bundle.putSerializable("lists", (Serializable) lists);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

            }

            @Override
            public void onError(int type, String message) {
                // Rolling the counter back makes the next load-more ask for the same page again.
                page--;
            }
        });
    }
    Handler handler;

    /**
     * The manager is kept in a field because the scroll listener asks it for the first visible
     * position.
     */
    private void initRecycle(Context context) {
        manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Binds one reading per row; it reads the list passed in, which is the outer `lists`.
     */
    public class NibpAdapterRecy extends RecyclerView.Adapter<NibpAdapterRecy.ViewHolder>{
        List<NibpDataNew.DataBean> gluDataList=new ArrayList<>();
        private Context context;

        public NibpAdapterRecy(Context mContext, List<NibpDataNew.DataBean> gluDataList) {
            context=mContext;
            this.gluDataList=gluDataList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView id;
            TextView time;
            TextView nibpItemGy;
            TextView nibpItemDy;
            TextView nibpItemMl;
            RelativeLayout gluItemRe;
            MyHScrollView scrollView1;
            public ViewHolder(View view){
                super(view);
                id=(TextView)view.findViewById(R.id.nibp_item_id);
                id.setVisibility(View.VISIBLE);
                time=(TextView)view.findViewById(R.id.nibp_item_time);
                nibpItemGy=(TextView)view.findViewById(R.id.nibp_item_gy);
                nibpItemDy=(TextView)view.findViewById(R.id.nibp_item_dy);
                nibpItemMl=(TextView)view.findViewById(R.id.nibp_item_ml);
                gluItemRe=(RelativeLayout)view.findViewById(R.id.nibp_item_re);
                scrollView1 = (MyHScrollView) view.findViewById(R.id.horizontalScrollView4);

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the outer class's context rather than the adapter's own field.
            View view= LayoutInflater.from(mContext).inflate(R.layout.layout_item_nibp,parent,false);
            ViewHolder holder=new ViewHolder(view);
            /**
             * 设置item的高度
             */
            int screenHeight = parent.getHeight();
            parent.getWidth();
            // Six rows fill the list's height, matching the six readings of the chart window: a
            // 900 px parent gives 150 px rows.
            int itemHeight = screenHeight / 6;
            holder.itemView.getLayoutParams().height = itemHeight;
            // Each newly created row registers with the header's scroll view, so horizontal
            // scrolling of the header is mirrored into this row; recycled holders keep that
            // registration because this runs only at creation.
            MyHScrollView scrollView2 = mHead.findViewById(R.id.horizontalScrollView4);
            OnScrollChangedListenerImp scrollChangedListener=new OnScrollChangedListenerImp(holder.scrollView1);
            scrollView2.AddOnScrollChangedListener(scrollChangedListener);

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Concatenating with an empty string turns each value into display text.
            holder.time.setText(""+gluDataList.get(position).getExamtime());
            holder.nibpItemGy.setText(""+gluDataList.get(position).getHighpressure());
            holder.nibpItemDy.setText(""+gluDataList.get(position).getLowpressure());
            holder.nibpItemMl.setText(""+gluDataList.get(position).getPulserate());
            // The row number shown is the one-based adapter position.
            holder.id.setText(""+(position+1));
            // A reading flagged 1 colours the whole row with the abnormal colour; every other
            // value sets black. Both branches set all five views because a recycled holder keeps
            // its previous colours.
            if (gluDataList.get(position).getNormal() == 1) {
                holder.time.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.nibpItemGy.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.nibpItemDy.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.nibpItemMl.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.id.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
            } else {
                holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.nibpItemGy.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.nibpItemDy.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.nibpItemMl.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.id.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }

        @Override
        public int getItemCount() {
            Log.e("tag","执行GLU，getItemCount方法"+gluDataList.size());
            return gluDataList.size();
        }

        /**
         * Copies every scroll offset of the header onto one row's scroll view through
         * smoothScrollTo.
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
    }

    /**
     * Forwards each touch on the header into its horizontal scroll view; returning false leaves
     * the event unconsumed, so the header's own touch handling still runs.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView scrollView1 = mHead.findViewById(R.id.horizontalScrollView4);
            scrollView1.onTouchEvent(event);
            return false;
        }
    }
}
