/*
 * Shows a paged history of urine test records as a table of rows and a line chart that follows the
 * table's scroll position. The constructor finds the views, sets up the list and asks the server
 * for page 1. A successful reply appends records to the shared lists, builds the adapter, feeds
 * the chart and signals handler, which runs initLinChart to fill chartList and attach a scroll
 * listener. Scrolling calls chartUpdata with the first visible row, which moves a six-record
 * window and hands it to the chart, while pulling up calls getMore to append the next page to the
 * same lists. Touches on the header row drive its horizontal scroll view, whose scroll changes are
 * copied to every bound row.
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
import com.telronia.android.view.chart.UrineChartView;
import com.ft.analysis.obj.UrineDataNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Draws nothing itself; everything it does works on the views found inside the view passed to the
 * three-argument constructor.
 */
public class TabUrineNew extends View {
    private int mNewitem = 0;
    /**
     * Row passed to the previous chartUpdata call; a call with the same row returns early. It
     * starts at 0, so a first call with row 0 does nothing.
     */
    private int mOlditem = 0;
    /**
     * Index in lists of the first record in the chart window: from 0 to size - 6 when at least six
     * records are loaded, otherwise 0. The chart receives it together with the window.
     */
    private int mStarting = 0;
    /**
     * Window of records handed to the chart; chartUpdata clears it and refills it in place with up
     * to six consecutive records from lists.
     */
    private List<UrineDataNew.DataBean> chartList = new ArrayList<>();
    private RecyclerView recyclerView;
    private GLUAdapterRecy adapter;
    /**
     * All records loaded so far, page after page. The adapter holds this same list object, so
     * appending here and notifying the adapter is enough to show new rows.
     */
    private List<UrineDataNew.DataBean> lists = new ArrayList<>();
    private Context mContext;
    private View mView;
    private ProgressDialog pd;
    private RelativeLayout mHead;
    private UrineChartView mUrineChartView;
    private SmartRefreshLayout urineRefreshLayout;
    /**
     * Page last requested. getMore raises it before asking, and its error path lowers it again.
     */
    private int page = 1;
    private ActivityInterface mAif;
    private LinearLayoutManager manager;
    /**
     * First visible row seen by the scroll listener; the start value -1 makes the first onScrolled
     * count as a change of row.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;
    /**
     * Stays false in the shown code, so in onScrolled the comparison with scroll reduces to the
     * value of scroll itself.
     */
    private boolean mIsScrollToUp = false;
    /**
     * Lets initLinChart attach the scroll listener once, although it runs after every loaded page.
     */
    private boolean mChartScrollListenerAdded = false;
    Handler handler;
    private Bundle bundle;

    /**
     * Leaves every field unset; the views, list and requests are set up only by the three-argument
     * constructor.
     */
    public TabUrineNew(Context context) {
        super(context);

    }

    /**
     * v must contain the chart, list, header and refresh layout ids looked up in initView.
     * initView runs before initRecycle and getGluData because both use the views it finds, and the
     * reply to getGluData fills recyclerView and mUrineChartView.
     */
    public TabUrineNew(Context context, ActivityInterface aif, View v) {
        super(context);
        mAif = aif;
        mContext = context;
        mView = v;
        // The dialog stays up until the first page returns with code 0 or fails, or until the network
        // check below fails; it is cancelable so the user can close it otherwise.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        initView(v, context);
        initRecycle(context);
        getGluData(context);

        // Uses the looper of the thread that ran this constructor. Each message follows a page
        // being merged into lists and triggers initLinChart, which works from the lists field.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                List<UrineDataNew.DataBean> data1 = (List<UrineDataNew.DataBean>) data.getSerializable("lists");

                initLinChart();
            }
        };

        checkNetwork(context);

        // With no connected network the toast is posted to the main looper and the dialog is
        // closed at once; the page-1 request has already been sent by then.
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
     * True only when the system reports an active network that is connected; getActiveNetworkInfo
     * returns null when there is none, which also gives false.
     */
    private boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();

    }

    /**
     * Pull-down refresh is turned off, so the refresh layout only offers pull-up loading of
     * further pages.
     */
    private void initView(View view, final Context context) {
        mUrineChartView = view.findViewById(R.id.chart_urine);
        recyclerView = view.findViewById(R.id.urine_item_listview);
        mHead = view.findViewById(R.id.urine_item_head);
        urineRefreshLayout = view.findViewById(R.id.urine_refreshLayout);


        mHead.setFocusable(true);
        mHead.setClickable(true);
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        mHead.setBackgroundColor(Color.parseColor("#1DCC88"));

        urineRefreshLayout.setEnableRefresh(false);
        // getMore returns once the request is queued, so finishLoadMore(2000) closes the footer
        // after two seconds whether or not the reply has arrived. Auto load more stays off, so a
        // page is requested only by an explicit pull.
        urineRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getMore(context);
                refreshlayout.finishLoadMore(2000);  //2000毫秒后结束上拉加载
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1);
            }
        });
        urineRefreshLayout.setFooterTriggerRate(1);
        urineRefreshLayout.setEnableAutoLoadMore(false);
    }

    /**
     * Forwards every touch on the header row to its horizontal scroll view, so dragging the header
     * scrolls the column labels. Returning false leaves the event unconsumed for the header's own
     * handling.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollViewurine);
            headSrcrollView.onTouchEvent(event);
            return false;
        }
    }

    /**
     * Appends up to the first six records to chartList without clearing it: with 3 records it adds
     * indices 0 to 2, with 20 it adds 0 to 5. Each call appends again, and chartUpdata later
     * replaces the contents. Nothing is added while lists is empty.
     */
    private void initLinChart() {
        Log.e("tag", "lists.size" + lists.size());
        if (lists != null && lists.size() != 0) {
            if (lists.size() < 6) {
                for (int i = 0; i < lists.size(); i++) {
                    chartList.add(lists.get(i));
                }
            } else {
                for (int i = 0; i <= 5; i++) {
                    chartList.add(lists.get(i));
                }
            }

            // Calls after the first end here once chartList is filled, so a single listener serves
            // every page.
            if (mChartScrollListenerAdded) {
                return;
            }
            mChartScrollListenerAdded = true;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();


                }

                // Direction comes from the first visible row: moving from row 3 to row 4 sets
                // scroll to true and calls chartUpdata(4, true). When the first visible row is
                // unchanged, the direction comes from comparing mScreenY with location[1].
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int firstVisiblepostion = 0;
                    firstVisiblepostion = manager.findFirstVisibleItemPosition();
                    // With no child views nothing is laid out yet, so the chart is not updated.
                    if (recyclerView.getChildCount() > 0) {
                        int[] location = new int[2];

                        boolean scroll = false;
                        if (firstVisiblepostion != mListViewFirstItem) {
                            scroll = firstVisiblepostion > mListViewFirstItem;
                            mListViewFirstItem = firstVisiblepostion;
                            mScreenY = location[1];
                        } else {
                            if (mScreenY > location[1]) {
                                scroll = true;
                            } else if (mScreenY < location[1]) {
                                scroll = false;
                            }
                            mScreenY = location[1];
                        }

                        // Both branches pass the same first visible row, and chartUpdata computes
                        // the same window either way; only the log line differs.
                        if (mIsScrollToUp != scroll) {
                            chartUpdata(firstVisiblepostion, true);
                            Log.e("tag1", "向上");
                        } else {
                            chartUpdata(firstVisiblepostion, false);
                            Log.e("tag1", "向下");
                        }
                    }


                }


            });
        }
    }


    /**
     * 折线图更新数据
     *
     * @param NewItem 列表项item位置
     * @param isScrollToUp 是否向上滚动
     */
    public void chartUpdata(int NewItem, boolean isScrollToUp) {
        // Returns without touching the chart when the first visible row matches the previous call,
        // which onScrolled triggers repeatedly while it stays within one row.
        mNewitem = NewItem;

        if (mNewitem == mOlditem) {
            return;
        }
        mOlditem = mNewitem;
        int size = lists.size();
        if (isScrollToUp) {
            // mStarting follows the first visible item, kept between 0 and size - 6.
            mStarting = Math.max(0, Math.min(NewItem, size - 6));
            chartList.clear();

            // The window [mStarting, mStarting + 5] is filled only while all six indices fit. With
            // size 10, a start of 4 gives indices 4 to 9, the last window the start can reach.
            if (mStarting + 5 < size && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++) {
                    chartList.add(lists.get(i));
                }
            }
        } else {
            mStarting = Math.max(0, Math.min(NewItem, size - 6));
            chartList.clear();

            // Same clamp as the upward branch. With size 4, min(NewItem, -2) is negative and max
            // gives 0; then 0 + 5 < 4 fails, so chartList stays empty and the chart receives an
            // empty list with start 0.
            if (mStarting + 5 < size && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++) {
                    chartList.add(lists.get(i));
                }
            }
        }
        // The chart gets the window and its offset in lists; chartList is the same object on every
        // call, refilled in place.
        mUrineChartView.setDataListNew(chartList, mStarting);

    }

    /**
     * Requests page 1 (page is still 1 here) with type 6, the login user's id and HDUrl.getEmid as
     * query parameters. Codes 2000 and 2001 only show the server message; code 0 appends the
     * records and builds the table and chart; any other code does nothing and leaves the dialog
     * up.
     */
    private void getGluData(final Context context) {

        Request.Builder requestBuilder = new Request.Builder();

        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.example/EmDataController/findYKYData.do").newBuilder();


        httpBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        httpBuilder.addQueryParameter("type", "6");
        httpBuilder.addQueryParameter("page", String.valueOf(page));
        httpBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        requestBuilder.url(httpBuilder.build());
        HDUrl.getHistoryBodyData(requestBuilder, "6", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object obj) {
                final UrineDataNew gcdata = (UrineDataNew) obj;
                if (gcdata.getCode() == 2000 || gcdata.getCode() == 2001) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, gcdata.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    });

                } else if (gcdata.getCode() == 0) {
                    // Records are appended on the callback's thread before the runnables below are
                    // posted, so those runnables read the filled lists on the main thread.
                    for (int i = 0; i < gcdata.getData().size(); i++) {
                        UrineDataNew.DataBean bean = gcdata.getData().get(i);
                        lists.add(bean);
                        Log.e("tag", "请求成功尿检111111" + lists.size());
                    }
                    // A new adapter and a new divider decoration are created only on this page-1
                    // path; getMore notifies the existing adapter instead.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            adapter = new GLUAdapterRecy(context, lists);
                            recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
                            recyclerView.setAdapter(adapter);
                        }
                    });

                    // The chart is first given every loaded record with mStarting at 0; the first
                    // chartUpdata that runs its clamp replaces that with the six-record window.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mUrineChartView.chartDataInitNew(lists);
                            mUrineChartView.setDataListNew(lists, mStarting);
                            mUrineChartView.invalidate();
                        }
                    });
                    if (pd != null)
                        pd.dismiss();
                    // Signals handler so that initLinChart runs after this page is in lists.
                    Message message = new Message();
                    bundle = new Bundle();

                    bundle.putSerializable("lists", (Serializable) lists);

                    message.setData(bundle);

                    handler.sendMessage(message);
                }

            }

            // Errors show the message and close the dialog.
            @Override
            public void onError(int code, final String message) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        if (pd != null)
                            pd.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Pre-increments page before the request; a failed request steps it back so the next pull
     * asks for the same page again.
     */
    private void getMore(final Context context) {

        Request.Builder requestBuilder = new Request.Builder();

        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.example/EmDataController/findYKYData.do").newBuilder();


        httpBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        httpBuilder.addQueryParameter("type", "6");
        // The page is raised before it is sent, so the first pull asks for page 2.
        httpBuilder.addQueryParameter("page", String.valueOf(++page));
        httpBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        requestBuilder.url(httpBuilder.build());
        HDUrl.getHistoryBodyData(requestBuilder, "6", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object obj) {
                final UrineDataNew gcdata = (UrineDataNew) obj;

                // A page number above the count the reply reports ends loading: the footer shows
                // that no more data exists and lists is left as it was.
                if (page > gcdata.getPage()) {

                    urineRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    for (int i = 0; i < gcdata.getData().size(); i++) {
                        UrineDataNew.DataBean bean = gcdata.getData().get(i);

                        lists.add(bean);

                    }
                    // The adapter already holds lists, so a change notification is enough to show
                    // the appended rows.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // initLinChart runs again for this page; its flag keeps the scroll listener
                    // single.
                    Message message = new Message();
                    bundle = new Bundle();

                    bundle.putSerializable("lists", (Serializable) lists);

                    message.setData(bundle);

                    handler.sendMessage(message);
                }

            }

            @Override
            public void onError(int code, final String message) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        page--;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


    }

    /**
     * The vertical LinearLayoutManager is kept in manager so the scroll listener can ask it for
     * the first visible row.
     */
    private void initRecycle(Context context) {

        manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(manager);


    }

    /**
     * Binds each record of the shared lists to one row. The constructor keeps the passed list
     * object, so records appended to lists appear after a change notification.
     */
    public class GLUAdapterRecy extends RecyclerView.Adapter<GLUAdapterRecy.ViewHolder> {

        List<UrineDataNew.DataBean> gluDataList = new ArrayList<>();
        private Context context;

        public GLUAdapterRecy(Context context, List<UrineDataNew.DataBean> gluDataList) {
            this.context = context;
            this.gluDataList = gluDataList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView time;
            TextView id;
            RelativeLayout gluItemRe;
            TextView urineItemSg;

            TextView urineItemPh;

            TextView urineItemPro;

            TextView urineItemGlu;

            TextView urineItemKet;

            TextView urineItemBil;

            TextView urineItemUbg;

            TextView urineItemNit;

            TextView urineItemLeu;

            TextView urineItemBld;

            TextView urineItemVc;
            MyHScrollView scrollView1;
            /**
             * Set once this holder has registered its row scroller with the header, so rebinding a
             * recycled holder adds no second listener.
             */
            boolean headListenerAdded = false;

            public ViewHolder(View itemView) {
                super(itemView);
                id = (TextView) itemView.findViewById(R.id.urine_item_id);
                time = (TextView) itemView.findViewById(R.id.urine_item_time);
                urineItemSg = (TextView) itemView.findViewById(R.id.urine_item_sg);

                urineItemPh = (TextView) itemView.findViewById(R.id.urine_item_ph);

                urineItemPro = (TextView) itemView.findViewById(R.id.urine_item_pro);

                urineItemGlu = (TextView) itemView.findViewById(R.id.urine_item_glu);

                urineItemKet = (TextView) itemView.findViewById(R.id.urine_item_ket);

                urineItemBil = (TextView) itemView.findViewById(R.id.urine_item_bil);

                urineItemUbg = (TextView) itemView.findViewById(R.id.urine_item_ubg);

                urineItemNit = (TextView) itemView.findViewById(R.id.urine_item_nit);

                urineItemLeu = (TextView) itemView.findViewById(R.id.urine_item_leu);

                urineItemBld = (TextView) itemView.findViewById(R.id.urine_item_bld);

                urineItemVc = (TextView) itemView.findViewById(R.id.urine_item_vc);
                gluItemRe = (RelativeLayout) itemView.findViewById(R.id.urine_item_re);

                scrollView1 = (MyHScrollView) itemView.findViewById(R.id.horizontalScrollViewurine);

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_urine, parent, false);

            ViewHolder holder = new ViewHolder(view);

            // Each row is set to a sixth of the list's current height, so six rows fill it,
            // matching the six-record chart window; with a 1200-pixel list each row is 200 pixels.
            int parentHeight = parent.getHeight();

            int parentWitdh = parent.getWidth();

            //1/6高度

            holder.itemView.getLayoutParams().height = parentHeight / 6;



            return holder;
        }

        //内部类，传入一个MyHScrollView，在其onScrollChanged方法中，让这个MyHScrollView对象左右滚动
        class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {

            /**
             * Row scroller that follows the header.
             */
            MyHScrollView mScrollViewArg;

            public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
                mScrollViewArg = scrollViewar;
            }

            /**
             * Moves the row scroller to the header's new offsets, so each registered row lines up
             * horizontally with the header.
             */
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

                mScrollViewArg.smoothScrollTo(l, t);

            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The row number shown is 1-based: position 0 shows 1.
            holder.time.setText(gluDataList.get(position).getExamtime());
            holder.id.setText(position + 1 + "");
            holder.urineItemSg.setText("" + gluDataList.get(position).getSg());

            holder.urineItemPh.setText("" + gluDataList.get(position).getPh());

            holder.urineItemPro.setText("" + gluDataList.get(position).getPro());

            holder.urineItemGlu.setText("" + gluDataList.get(position).getGlu());

            holder.urineItemBil.setText("" + gluDataList.get(position).getUbil());

            holder.urineItemKet.setText("" + gluDataList.get(position).getKet());

            holder.urineItemUbg.setText("" + gluDataList.get(position).getUbc());

            holder.urineItemNit.setText("" + gluDataList.get(position).getNit());

            holder.urineItemLeu.setText("" + gluDataList.get(position).getLeu());

            holder.urineItemBld.setText("" + gluDataList.get(position).getEry());

            holder.urineItemVc.setText("" + gluDataList.get(position).getVc());
            // A normal value of 1 gives all thirteen text views the abnormal color, and any other
            // value gives them black. Both branches set every view because a recycled holder keeps
            // the colors of its last record.
            if (gluDataList.get(position).getNormal() == 1) {
                holder.time.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.id.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.urineItemSg.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.urineItemPh.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.urineItemPro.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.urineItemGlu.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.urineItemBil.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.urineItemKet.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.urineItemUbg.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.urineItemNit.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.urineItemLeu.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.urineItemBld.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.urineItemVc.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));


            } else {
                holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.id.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.urineItemSg.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.urineItemPh.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.urineItemPro.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.urineItemGlu.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.urineItemBil.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.urineItemKet.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.urineItemUbg.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.urineItemNit.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.urineItemLeu.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.urineItemBld.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.urineItemVc.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            //让列表项和mHead左右滚动同步
            MyHScrollView headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollViewurine);
            // The header keeps one listener per holder, not per position, so each registered row
            // scroller follows the header whatever record it currently shows.
            if (!holder.headListenerAdded) {
                holder.headListenerAdded = true;
                headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(holder.scrollView1));
            }

        }

        @Override
        public int getItemCount() {
            Log.e("tag", "执行GLU，getItemCount方法" + gluDataList.size());
            // Counts the shared lists, which getMore grows before notifying the adapter.
            return gluDataList.size();
        }
    }
}
