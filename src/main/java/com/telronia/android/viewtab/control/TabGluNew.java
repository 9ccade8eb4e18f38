/*
 * Drives a tab of stored readings on top of an inflated layout: it fetches pages of readings from
 * the server, lists them in a RecyclerView and feeds a six-reading window of them to a chart that
 * follows the list's scroll position. The constructor shows a progress dialog, binds the views,
 * sets a vertical layout manager and requests the first page. Each successful page is appended to
 * the shared `lists`, the adapter is built or refreshed on the main looper, and a message to
 * `handler` runs initLinChart to seed the chart window and attach the scroll listener. Pulling the
 * list's footer calls getMore for the next page. The header row's horizontal scroll is mirrored
 * into every row.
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
import android.support.annotation.NonNull;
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
import com.telronia.android.view.chart.GluChartView;
import com.ft.analysis.obj.GluDataNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Nothing here draws on this View itself; every widget is looked up in the `view` passed to the
 * three-argument constructor.
 */
public class TabGluNew extends View {
    private GluChartView mGluChartView;
    private ListView mGluListView;
    private RecyclerView recyclerView;
    private RelativeLayout mHead;
    /**
     * Window of readings handed to the chart: the first six after a load, then six starting at the
     * first visible row as the list scrolls. It is left empty when fewer than six readings remain
     * from that start.
     */
    private List<GluDataNew.DataBean> chartList=new ArrayList<>();
    /**
     * Last first-visible position given to chartUpdata, and the one before it; equal values make
     * chartUpdata return early. Both start at 0, so a first scroll event reporting row 0 changes
     * nothing.
     */
    private int mNewitem=0;
    private int mOlditem=0;
    /**
     * Index of the first reading in the chart window, also passed to the chart as its offset.
     */
    private int mStarting=0;
    /**
     * First visible position last seen by the scroll listener; starting at -1 makes the first
     * onScrolled count as a change of row.
     */
    private int mListViewFirstItem=-1;
    private int mScreenY=0;
    private Context mContext;
    private View mView;
    private ActivityInterface mAif;
    private GLUAdapterRecy adapter;
    private boolean mIsScrollToUp=false;
    /**
     * Page of the last request. getMore increments it before requesting and decrements it again if
     * that request fails.
     */
    private int page=1;
    private ProgressDialog pd;
    /**
     * Readings loaded so far, in server order. The adapter is given this same list object, so rows
     * appended in getMore appear after notifyDataSetChanged.
     */
    private List<GluDataNew.DataBean> lists;
    private SmartRefreshLayout gluRefreshLayout;
    private Bundle bundle;
    private LinearLayoutManager  linearLayoutManager;
    private RecyclerView.OnScrollListener mChartScrollListener;


    public TabGluNew(Context context) {
        super(context);
    }

    public TabGluNew(Context context, ActivityInterface aif, View view) {
        super(context);
        mAif = aif;
        mContext = context;
        mView=view;
        // Stays up until the first request finishes or the network check fails; it can also be
        // cancelled with back.
        pd = ProgressDialog.show(mContext, "", "加载中，请稍后……");
        pd.setCancelable(true);
        // initView must run before initRecycle, which uses recyclerView, and both before
        // getGluData, whose callbacks use the views.
        initView(view,context);
        initRecycle(context);
        getGluData();
        //子线程加载完数据的时候告诉 initlinchart方法 接收到了这个bundle
        handler = new Handler() {
            // Created without a looper argument, so it is bound to the constructing thread's
            // looper and initLinChart runs there.
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                List<GluDataNew.DataBean> lists =(List<GluDataNew.DataBean>) bundle.getSerializable("lists");
                // Reached after each successful page, from the first load or getMore, re-seeding
                // the chart window and re-attaching the scroll listener.
                initLinChart();
            }
        };
        //检查网络状态 没有网络提示用户 将page 设为0
        if (!checkNetwork(context)){
            Handler mHandler2 = new Handler(context.getMainLooper());
            mHandler2.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            pd.dismiss();;
            page=0;
        }

    }
    Handler handler;


    /**
     * Returns false when there is no active network or it is not connected; this reports link
     * state only, not whether the server answers.
     */
    private boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info=connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Binds the chart, list, header and refresh layout from the given view. Pull-to-refresh is
     * turned off, so the refresh layout only offers load-more at the bottom.
     */
    private void initView(View mView, Context context) {
        mGluChartView =mView.findViewById(R.id.chart_glu);
        recyclerView=mView.findViewById(R.id.item_listview);
        mHead = mView.findViewById(R.id.glu_item);
        mHead.setBackgroundColor(Color.parseColor("#1DCC88"));
        //表头
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // Touches on the header row are forwarded to its horizontal scroll view; see
        // ListViewAndHeadViewTouchLinstener.
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        //gluRefreshLayout
        gluRefreshLayout = mView.findViewById(R.id.glu_refreshLayout);
        gluRefreshLayout.setEnableRefresh(false);
        gluRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getMore();
            }
        });
    }

    /**
     * Moves the chart's six-reading window to start at firstVisibleItem and hands it to the chart.
     * Both directions fill the window by the same rule: only when start+5 is a valid index and
     * start is not negative. With 20 readings, a first visible row of 3 gives readings 3 to 8; a
     * row of 15 gives 15+5 = 20, not below 20, so the chart gets an empty window starting at 15.
     * Requires `lists` to be non-null.
     */
    public void chartUpdata(int firstVisibleItem, boolean isScrollToUp) {
        this.mNewitem = firstVisibleItem;
        // Scroll events within the same row repeat the position, so only a change of row rebuilds
        // the window.
        if (mNewitem==mOlditem){
            return;
        }else {
            mOlditem=mNewitem;
         int   lenth = lists.size();
            if (isScrollToUp){
                // The window starts at the first visible item, however far it jumped.
                mStarting = mNewitem;
                // A start past the end changes nothing and leaves the chart as it was.
                if (mStarting>=lenth){
                    return;
                }
                chartList.clear();
                // mStarting+5>=5 is the same test as mStarting>=0.
                if (mStarting+5<lenth&&mStarting+5>=5){
                    for (int i=mStarting;i<mStarting +6;i++){
                        chartList.add(lists.get(i));
                    }

                }
            }else {
                mStarting = mNewitem;
                // A negative start, such as -1 when no row is visible, returns without touching
                // the chart.
                if (mStarting<0){
                    return;
                }
                chartList.clear();
                if (mStarting+5<lenth&&mStarting+5>=5){
                    for (int i=mStarting;i<mStarting +6;i++){
                        chartList.add(lists.get(i));
                    }
                }

            }
            mGluChartView.setDataListNew(chartList,mStarting);
        }
    }
    /**
     * Seeds chartList with the first six readings, or all of them when fewer than six, then
     * attaches the scroll listener that moves the window. Returns early, without attaching a
     * listener, when nothing is loaded.
     */
    private void initLinChart() {
    if (lists==null||lists.size()==0) {
        return;
    }else {
        int size = lists.size();
        if (size < 6) {
            for (int i = 0; i < lists.size(); i++) {
                chartList.add(lists.get(i));
            }
        }else {
            for (int i = 0; i <= 5; i++) {
                chartList.add(lists.get(i));
            }
        }
    }

        // Removing the previous listener first keeps one chart listener on the list, since this
        // runs once per loaded page.
        recyclerView.removeOnScrollListener(mChartScrollListener);
        recyclerView.addOnScrollListener(mChartScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                recyclerView.getLayoutManager();

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                  // Position of the first row at least partly on screen, or -1 when there is none.
                  int firstVisibaleItem = linearLayoutManager.findFirstVisibleItemPosition();

                if (recyclerView.getChildCount() > 0) {
                    int[] locationOnScreen = new int[2];
                    boolean isUpScrolling = false;
                    // A changed first row sets the direction by comparison: moving from row 2 to
                    // row 4 gives true, from 4 to 2 gives false.
                    if (firstVisibaleItem != mListViewFirstItem) {
                        //listviewiteid 有变化了 说明滑动跨了一格
                        isUpScrolling = firstVisibaleItem > mListViewFirstItem;
                        mListViewFirstItem = firstVisibaleItem;
                        mScreenY = locationOnScreen[1];
                    } else {
                        if (mScreenY > locationOnScreen[1]) {
                            isUpScrolling = true;
                        } else if (mScreenY < locationOnScreen[1]) {
                            isUpScrolling = false;
                        }
                        mScreenY = locationOnScreen[1];
                    }
                    // Either branch hands the current first row to chartUpdata; the flag only
                    // chooses which bounds check applies there.
                    if (mIsScrollToUp != isUpScrolling) {
                        chartUpdata(firstVisibaleItem, true);
                        Log.e("tag1", "向上");

                    } else {
                        chartUpdata(firstVisibaleItem, false);
                        Log.e("tag1", "向下");
                    }
                }

            }
        });

    }

    /**
     * Requests page `page` for the logged-in user and device id into a fresh `lists`. Codes 2000
     * and 2001 show the server's message, and code 0 appends the readings and installs the
     * adapter. For any non-null response the chart is given the whole list, the dialog is
     * dismissed and `handler` is messaged to seed the chart window. Toasts and view changes are
     * posted to the main looper.
     */
    private void getGluData() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.example/EmDataController/findYKYData.do").newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type","1");
        urlBuilder.addQueryParameter("page", String.valueOf(page));
        urlBuilder.addQueryParameter("Unique_identification",HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());

        // A new list object; the adapter built below holds this same object.
        lists =new ArrayList<>();

        HDUrl.getHistoryBodyData(builder, "1", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object values) {
                Log.e("tag", "value===" + values.toString());
                GluDataNew gluDataNew = (GluDataNew) values;
                if (gluDataNew != null) {
                    if (gluDataNew.getCode() == 2000||gluDataNew.getCode() == 2001) {
                       Handler mHandler2 = new Handler(mContext.getMainLooper());
                       mHandler2.post(new Runnable() {
                           @Override
                           public void run() {
                               Toast.makeText(mContext, gluDataNew.getMsg(), Toast.LENGTH_SHORT).show();
                           }
                       });
                   }else if (gluDataNew.getCode() == 0) {
                        //0 说明没请求错误码。
                       for (int i =0;i<gluDataNew.getData().size();i++){
                           GluDataNew.DataBean dataBean=gluDataNew.getData().get(i);
                           lists.add(dataBean);
                       }
                       Handler mHandler2 = new Handler(mContext.getMainLooper());
                       mHandler2.post(new Runnable() {
                           @Override
                           public void run() {
                               adapter = new GLUAdapterRecy(mContext,lists);
                               recyclerView.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
                               recyclerView.setAdapter(adapter);
                           }
                       });
                    }
                    // Runs for every non-null response, including the 2000 and 2001 cases, where
                    // `lists` stays empty.
                    Handler mHandler2 = new Handler(mContext.getMainLooper());
                    mHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            // The chart first gets the full list, before initLinChart narrows it
                            // to six readings.
                            mGluChartView.chartDataInitNew(lists);
                            mGluChartView.setDataListNew(lists,mStarting);
                            mGluChartView.invalidate();
                        }
                    });
                    pd.dismiss();
                        //**创建空消息
                        Message message = new Message();
                        //创建bundle 因为不能直接传一个对象
                        bundle = new Bundle();
                        //**给他赋值
                        bundle.putSerializable("lists", (Serializable) lists);
                        message.setData(bundle);
                        handler.sendMessage(message);

                } else {
                    pd.dismiss();
                    Log.e("tag", "接口貌似有问题");
                }
            }

            @Override
            public void onError(int code, String err) {
                pd.dismiss();
                Handler mHandler2 = new Handler(mContext.getMainLooper());
                mHandler2.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
                // As when offline, the first load-more then asks for page 1.
                page=0;
            }
        });
    }
    /**
     * Fetches the next page for the same user and device and appends it to `lists`. A response
     * whose page count is below the requested page ends load-more with the no-more-data footer and
     * appends nothing. Example: after page 1, pulls request pages 2 and 3; if the server reports
     * 3, the next pull asks for 4 and stops.
     */
    private void getMore() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.example/EmDataController/findYKYData.do").newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type","1");
        page++;
        urlBuilder.addQueryParameter("page", String.valueOf(page));
        urlBuilder.addQueryParameter("Unique_identification",HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());
        HDUrl.getHistoryBodyData(builder, "1", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object values) {
                GluDataNew singlePages= (GluDataNew) values;
                if (page > singlePages.getPage()) {
                    gluRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                } else {
                    for (int i =0;i<singlePages.getData().size();i++){
                        GluDataNew.DataBean dataBean=singlePages.getData().get(i);
                        lists.add(dataBean);
                    }
                    Handler mHandler2 = new Handler(mContext.getMainLooper());
                    mHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            // Still null when the first load installed no adapter, after an error
                            // or a non-zero code, so the list and chart are set up here instead.
                            if (adapter == null) {
                                adapter = new GLUAdapterRecy(mContext,lists);
                                recyclerView.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
                                recyclerView.setAdapter(adapter);
                                mGluChartView.chartDataInitNew(lists);
                                mGluChartView.setDataListNew(lists,mStarting);
                            } else {
                                // `lists` is the adapter's own list object, so a notify is enough
                                // to show the appended rows.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                    //创建空消息
                    Message message = new Message();
                    //创建bundle 因为不能直接传一个对象
                    bundle = new Bundle();
                    //**给他赋值
                    bundle.putSerializable("lists", (Serializable) lists);
                    message.setData(bundle);
                    // Re-seeds the chart window and re-attaches the scroll listener for the longer
                    // list.
                    handler.sendMessage(message);
                    gluRefreshLayout.setFooterTriggerRate(1.0f);
                    // Closes the footer after a 2000 ms delay.
                    gluRefreshLayout.finishLoadMore(2000);
                    // From here on, the next page loads only on a manual pull, not automatically
                    // on reaching the bottom.
                    gluRefreshLayout.setEnableAutoLoadMore(false);
                }

            }

            @Override
            public void onError(int code, String err) {
                // Undoes the increment so the next pull asks for the same page again.
                page--;
                gluRefreshLayout.finishLoadMore(2000);
            }
        });

    }

    /**
     * onScrolled reads positions from this manager, so it must be set before initLinChart's
     * listener can fire.
     */
    private void initRecycle(Context context) {
       linearLayoutManager = new LinearLayoutManager(context);
       linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
       linearLayoutManager.setReverseLayout(false);
       recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Shows one row per reading: its 1-based number, exam time and value, in the abnormal colour
     * when getNormal() is 1 and in black otherwise. Each row holds a horizontal scroll view that
     * follows the header's.
     */
    public class GLUAdapterRecy extends RecyclerView.Adapter<GLUAdapterRecy.ViewHolder> {
        private Context context;
        List<GluDataNew.DataBean> gluDataList1 = new ArrayList<>();


        public GLUAdapterRecy(Context context, List<GluDataNew.DataBean> lists) {
            this.context = context;
            this.gluDataList1 = lists;
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_glu,parent,false);
            ViewHolder holder = new ViewHolder(view);
            int height = parent.getHeight();
            parent.getWidth();
            // Each row gets a sixth of the list's height as measured when the row is created, so
            // six rows fill the list, matching the six-reading chart window.
            holder.itemView.getLayoutParams().height = height / 6;
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.time.setText(gluDataList1.get(position).getExamtime());
            holder.id.setText(""+(position+1));
            holder.result.setText(""+gluDataList1.get(position).getGl());
            // Both branches set all three colours, since a recycled holder may still carry the
            // other state's colour.
            if (gluDataList1.get(position).getNormal() == 1){
                holder.time.setTextColor(context.getResources().getColor(R.color.abnormal_color));
                holder.id.setTextColor(context.getResources().getColor(R.color.abnormal_color));
                holder.result.setTextColor(context.getResources().getColor(R.color.abnormal_color));
            }else {
                holder.time.setTextColor(context.getResources().getColor(R.color.black));
                holder.id.setTextColor(context.getResources().getColor(R.color.black));
                holder.result.setTextColor(context.getResources().getColor(R.color.black));
            }
            MyHScrollView headSrcrollView = mHead
                    .findViewById(R.id.horizontalScrollView2);
            // A holder is rebound many times but registers with the header only once; without the
            // flag each bind would add another listener.
            if (!holder.listening) {
                headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(holder.scrollView1));
                holder.listening = true;
            }
        }
        @Override
        public int getItemCount() {
            return gluDataList1.size();
        }

        /**
         * Mirrors the header's horizontal scroll into one row's scroll view; the vertical offset
         * is passed on as well.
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

        /**
         * Holds a row's views; `listening` records whether its scroll view is already tied to the
         * header.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView time;
            TextView id;
            TextView result;
           RelativeLayout gluItemRe;
           MyHScrollView scrollView1;
           boolean listening;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                id = itemView.findViewById(R.id.glu_item_id);
                time = itemView.findViewById(R.id.glu_item_time);
                result = itemView.findViewById(R.id.glu_item_glu);
                gluItemRe = itemView.findViewById(R.id.glu_item_re);
                scrollView1 = itemView.findViewById(R.id.horizontalScrollView2);
            }
        }

    }
    /**
     * Feeds each touch delivered to the header row to the header's horizontal scroll view, which
     * in turn moves the rows through OnScrollChangedListenerImp. Returning false leaves the event
     * unconsumed.
     */
    class ListViewAndHeadViewTouchLinstener implements OnTouchListener {
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            //同步滑动 2个滑动窗口
            HorizontalScrollView headSrcrollView = mHead
                    .findViewById(R.id.horizontalScrollView2);
            headSrcrollView.onTouchEvent(arg1);
            return false;
        }

    }
}
