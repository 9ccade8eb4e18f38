/*
 * Loads the logged-in user's ECG history one page at a time and shows it in two linked forms: a
 * list of rows under a header that scrolls sideways, and a chart that follows the list's first
 * visible row. The constructor sets up the views and starts the first request. A successful
 * response posts adapter and chart setup to the main thread. It also records each entry in SQLite,
 * creates any missing local .avg files, and sends a message whose handler installs the scroll
 * listener that moves the chart window. Pulling up appends the next page to the same shared lists.
 * Tapping a row with status "2" saves its details to shared preferences and opens another page
 * through the ActivityInterface.
 */
package com.telronia.android.viewtab.control;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import com.telronia.android.control.MAnimation;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.ecghandle.FileTool;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.FilterObj;
import com.telronia.android.scoller.MyHScrollView;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.chart.EcgChartView;
import com.ft.analysis.obj.EcgDataNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The layout this class drives is the view passed to the constructor, whose children it looks up
 * and wires. This class has no drawing code of its own.
 */
public class TabEcgNew extends View {

    private Context mContext;
    private ActivityInterface mAif;
    private View mView;
    private RelativeLayout mHead;

    private EcgChartView mEcgChartView;
    private RecyclerView recyclerView;
    /**
     * Records the chart shows: up to six consecutive entries of lists, starting at mStarting.
     */
    private List<EcgDataNew.DataBean> chartList = new ArrayList<>();

    /**
     * Starts at -1, so the first onScrolled call always counts as a change of first visible row.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;
    LinearLayoutManager linearLayoutManager;
    private int mNewitem = 0;
    /**
     * Last first-row index chartUpdata acted on. It starts at 0, so a scroll that leaves row 0 on
     * top does not redraw the chart.
     */
    private int mOlditem = 0;
    /**
     * Index in lists of the chart window's first record. It is also passed to the chart, and is
     * still 0 when the whole first page is handed over.
     */
    private int mStarting = 0;
    private RecyclerView.OnScrollListener mChartScrollListener;

    private ProgressDialog pd;
    /**
     * Every record loaded so far. The adapter holds this same list object, so appending here and
     * calling notifyDataSetChanged shows new rows.
     */
    private List<EcgDataNew.DataBean> lists;

    Handler handler;
    private Bundle bundle;

    private EcgAdapterRecy adapter;
    private SmartRefreshLayout ecgRefreshLayout;//刷新上拉加载
    /**
     * One-based number of the last page requested. getMore raises it before sending and lowers it
     * again on error.
     */
    private int page=1;
    ArrayList<Object> itemList = new ArrayList<Object>();

    public TabEcgNew(Context context,ActivityInterface af,View view) {
        super(context);
        mAif = af;
        mContext = context;
        mView=view;
        // The dialog is dismissed on success, on result codes 2000 and 2001, on error, or at once
        // when there is no network. Any other result code leaves it showing until the user cancels
        // it.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);//可以点击返回键结束掉pd

        initView(view,context);//控件初始化
        initRecycle(context);//recyclerview初始化
        // The request runs asynchronously, so the constructor goes on to create handler before the
        // response callback sends its message.
        getGluData(context);//获取心电数据
        //使用handler监听获取的数据，实现对图表的初始化
        handler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Bundle dataB =msg.getData();
                List<EcgDataNew.DataBean> mlist= (List<EcgDataNew.DataBean>) dataB.getSerializable("lists");
                // initLinChart works from the lists field, the same list that was put in the
                // bundle, so the payload read above is not needed for it.
                initLinChart();

            }
        };
        checkNetwork(context);
        // The request has already been started at this point; when offline, the toast is posted to
        // the main looper and the dialog is closed straight away.
        if (!checkNetwork(context)){
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,"请检查网络",Toast.LENGTH_LONG).show();
                }
            });
            pd.dismiss();
        }
    }

    //判断手机是否联网
    private boolean checkNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return info != null && info.isConnected();

    }
    /**
     * Sets up no fields. Only the three-argument constructor loads data and wires views.
     */
    public TabEcgNew(Context context) {
        super(context);
    }

    //控件初始化
    private void initView(View view, final Context context) {
        mEcgChartView= view.findViewById(R.id.chart_ecg);
        recyclerView=view.findViewById(R.id.ecg_item_listview);
        mHead =  view.findViewById(R.id.ecg_item_head);//顶部head

        //使用了自定义控件，这里初始化处理了控件滚动后head不会滚动的问题
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // Touches on the header are forwarded to its horizontal scroll view, which lets the header
        // scroll sideways even though it is also clickable.
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        mHead.setBackgroundColor(Color.parseColor("#1DCC88"));

        //上拉加载刷新
        ecgRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.ecg_refreshLayout);
        // Only pull-up loading is used; pull-down refresh stays off.
        ecgRefreshLayout.setEnableRefresh(false);//禁止刷新
        ecgRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//设置上啦加载监听器
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // getMore returns before its request completes. finishLoadMore(2000) ends the
                // footer animation after 2000 ms whether or not the next page has arrived.
                getMore(context);

                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1f);
            }
        });
        ecgRefreshLayout.setFooterTriggerRate(1f);//触发加载距离
        ecgRefreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
    }

    //使用获取的数据初始化chart
    private void initLinChart() {

        // With no records, no scroll listener is installed, so the chart never moves with the
        // list.
        if (lists != null) {
            if (lists.size() != 0) {
                // With 4 records all four are copied; with 20, indices 0 through 5 are copied.
                if (lists.size() < 6) {
                    for (int i = 0; i < lists.size(); i++) {
                        chartList.add(lists.get(i));

                    }
                } else {
                    for (int i = 0; i <= 5; i++) {
                        chartList.add(lists.get(i));
                    }
                }

                //RecyclerView设置滚动监听
                recyclerView.removeOnScrollListener(mChartScrollListener);
                recyclerView.addOnScrollListener(mChartScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        recyclerView.getLayoutManager();
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        //获取第一个可见view的位置
                        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                        if (recyclerView.getChildCount() > 0) {
                            int[] location = new int[2];

                            boolean isScrollToUp = false;
                            if (firstItem != mListViewFirstItem) {
                                // A larger first-row index means the list moved toward later
                                // records. For example, first row 3 changing to 4 gives true.
                                isScrollToUp = firstItem > mListViewFirstItem;
                                mListViewFirstItem = firstItem;
                                mScreenY = location[1];
                            } else {
                                isScrollToUp = mScreenY > location[1];
                                mScreenY = location[1];
                            }
                            // mIsScrollToUp is never assigned in this class, so it stays false and
                            // the first branch runs exactly when isScrollToUp is true.
                            if (mIsScrollToUp != isScrollToUp) {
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
        }
    }
    //根据滚动的位置实时更新chart的数据，chart始终显示6组数据
    public void chartUpdata(int PostionL, boolean isUp) {
        // The chart window moves only when the first visible row changes. Repeated
        // onScrolled calls for the same row return here without touching chartList.
        mNewitem = PostionL;
        if (mNewitem == mOlditem) {
            return;
        }
        mOlditem = mNewitem;
        int size = lists.size();
        // Both branches build the same window from PostionL; they differ only in which bound they
        // check before clearing.
        if (isUp) {
            // mStarting is the window's first index and is shared with setDataListNew below. It
            // is the first visible row, however far the list scrolled.
            mStarting = PostionL;
            if (mStarting >= size) {
                return;
            }
            chartList.clear();
            // The test amounts to mStarting >= 0 and mStarting + 5 < size. With 10 records, a
            // start of 4 gives indices 4 to 9. A start of 5 fails because 10 is not below 10, so
            // the chart is handed an empty window.
            if (mStarting + 5 < size && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++) {
                    chartList.add(lists.get(i));
                }
            }
        } else {
            mStarting = PostionL;
            if (mStarting < 0) {
                return;
            }
            chartList.clear();
            if (mStarting + 5 < size && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++) {
                    chartList.add(lists.get(i));
                }
            }
        }
        // The chart gets the window together with its starting index into the full list.
        mEcgChartView.setDataListNew(chartList,mStarting);

    }
    //获取心电数据
    private void getGluData(final Context context) {
        Request.Builder builder=new Request.Builder();
        // The query carries the user id, a fixed type of 4, the current page and the device
        // identifier from HDUrl.
        HttpUrl.Builder urlBuilder= HttpUrl.parse("https://ecg-server.example/EmDataController/findYKYData.do").newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "4");
        urlBuilder.addQueryParameter("page", String.valueOf(page));
        urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());
        // A fresh list is made for each first-page load; the adapter created on success holds this
        // same list.
        lists=new ArrayList<EcgDataNew.DataBean>();

        HDUrl.getHistoryBodyData(builder, "4", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object obj) {
                final EcgDataNew ed= (EcgDataNew) obj;
                // For these two codes only the server's message is shown; no rows are added and
                // the chart is not touched.
                if(ed.getCode()==2000||ed.getCode()==2001){
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(context,ed.getMsg(),Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
                }else if(ed.getCode()==0){
                    for (int i = 0; i < ed.getData().size(); i++) {
                        EcgDataNew.DataBean dataBean=ed.getData().get(i);
                        lists.add(dataBean);
                        Log.e("tag","请求成功心电"+lists.size());
                    }
                    //添加适配器
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            adapter=new EcgAdapterRecy(context,lists);
                            recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
                            recyclerView.setAdapter(adapter);
                            insertDB(lists);
                            initRecyclerClick(lists);

                        }
                    });

                    //用获取的数据刷新图表
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mEcgChartView.chartDataInitNew(lists);
                            mEcgChartView.setDataListNew(lists,mStarting);
                            mEcgChartView.invalidate();

                        }
                    });
                    pd.dismiss();
                    //心电数据通过handler传递，用于初始化图表
                    Message message=new Message();
                    bundle =new Bundle();
                    bundle.putSerializable("lists", (Serializable) lists);
                    message.setData(bundle);
                    // When handler is on the main looper, this message is queued after the two
                    // posts above, so initLinChart runs after the adapter and chart are ready.
                    handler.sendMessage(message);

                }

            }

            @Override
            public void onError(int code, final String msg) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    //上拉加载下一页数据，与刷新接口一样
    private void getMore(final Context context) {
        // No adapter means the first page never loaded, so it is requested again without advancing
        // page.
        if (adapter == null) {
            getGluData(context);
            return;
        }
        Request.Builder builder=new Request.Builder();
        HttpUrl.Builder urlBuilder= HttpUrl.parse("https://ecg-server.example/EmDataController/findYKYData.do").newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "4");
        // page is advanced before sending; onError steps it back so the next pull-up asks for the
        // same page again.
        urlBuilder.addQueryParameter("page", String.valueOf(++page));
        urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());
        HDUrl.getHistoryBodyData(builder, "4", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object obj) {
                final EcgDataNew ed= (EcgDataNew) obj;

                // A requested page beyond the page count the response reports ends loading with a
                // no-more-data footer, and nothing is appended.
                if(page>ed.getPage()){
                    ecgRefreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    for (int i = 0; i < ed.getData().size(); i++) {
                        EcgDataNew.DataBean dataBean = ed.getData().get(i);
                        // Appends to the list the adapter already shows, so only a notify is
                        // needed rather than a new adapter.
                        lists.add(dataBean);
                    }
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // insertDB goes over the whole list again; rows whose time is already stored
                    // are skipped by isExit.
                    insertDB(lists);
                    initRecyclerClick(lists);

                    Message message = new Message();
                    bundle = new Bundle();
                    bundle.putSerializable("lists", (Serializable) lists);
                    message.setData(bundle);
                    // Triggers initLinChart again, which re-registers the scroll listener.
                    handler.sendMessage(message);
                }


            }

            @Override
            public void onError(int code, String msg) {
                page--;
            }
        });
    }

    private void initRecycle(Context context) {
        linearLayoutManager =new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);//recyclerview设置线性布局管理器
    }

    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            // Returning false leaves the touch event to the header's normal handling after it has
            // been passed to the scroll view.
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollViewecg);
            headSrcrollView.onTouchEvent(arg1);
            return false;
        }
    }
    //RecyclerView+MyHScrollView+TextView自定义表格
    public class EcgAdapterRecy extends RecyclerView.Adapter<EcgAdapterRecy.ViewHolder>{
        private Context context;
        List<EcgDataNew.DataBean> gluDataList=new ArrayList<>();
        RecyclerViewOnItemClick recyclerViewOnItemClick;//定义接口类
        public EcgAdapterRecy(Context context, List<EcgDataNew.DataBean> gluDataList) {
            this.context = context;
            this.gluDataList=gluDataList;
        }
        public void setRecyclerViewOnItemClick (RecyclerViewOnItemClick recyclerViewOnItemClick){
            this.recyclerViewOnItemClick=recyclerViewOnItemClick;//获取接口实类
        }
        @Override
        public long getItemId(int i) {
            return super.getItemId(i);
        }
        @Override
        public EcgAdapterRecy.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached (false), as RecyclerView requires.
            View view= LayoutInflater.from(mContext).inflate(R.layout.layout_item_ecg,parent,false);
            EcgAdapterRecy.ViewHolder viewHolder=new EcgAdapterRecy.ViewHolder(view);
            //控件高度为列表高度的六分之一
            int screenHeight = parent.getHeight();
            int screenWidth = parent.getWidth();
            // Each row is one sixth of the list's height at creation time, so six rows fill the
            // list, matching the six-record chart window. For example, a parent 1200 px tall gives
            // 200 px rows.
            viewHolder.itemView.getLayoutParams().height = screenHeight / 6;
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(EcgAdapterRecy.ViewHolder holder, final int position) {
            holder.time.setText(gluDataList.get(position).getExamtime());
            // Shows the one-based position, not an id from the record.
            holder.id.setText(""+(position+1));
            holder.ecg.setText(""+gluDataList.get(position).getHr());
            // The color is set in both branches because holders are recycled; without the else, a
            // row rebound after showing an abnormal record would stay red.
            if(gluDataList.get(position).getNormal()==1){//异常显示为红色
                holder.time.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.id.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
                holder.ecg.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
            }else {
                holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.id.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.ecg.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            //MyHScrollView自定义view
            MyHScrollView headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollViewecg);
            //添加头部和内容的MyHScrollView
            if (!holder.headLinked) {
                holder.headLinked = true;
                headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(holder.scrollView1));
            }
            holder.gluItemRe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(recyclerViewOnItemClick!=null){//传位置
                        // Reports the position captured when this holder was last bound.
                        recyclerViewOnItemClick.onItemClick(position);
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            return gluDataList.size();
        }
        class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener
        {
            MyHScrollView mScrollViewArg;
            public OnScrollChangedListenerImp(MyHScrollView scrollViewar)
            {
                mScrollViewArg = scrollViewar;
            }
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt)
            {
                //滚动的联动
                mScrollViewArg.smoothScrollTo(l, t);
            }
        }
        //viewholder
        public  class ViewHolder extends RecyclerView.ViewHolder{

            TextView id,time,ecg;
            RelativeLayout gluItemRe;
            MyHScrollView scrollView1;
            /**
             * Set once this holder's row scroll view is registered as a follower of the header
             * scroll view.
             */
            boolean headLinked;

            public ViewHolder(View itemView) {
                super(itemView);
                id=itemView.findViewById(R.id.ecg_item_id);
                time=itemView.findViewById(R.id.ecg_item_time);
                ecg=itemView.findViewById(R.id.ecg_item_ecg);
                gluItemRe=itemView.findViewById(R.id.ecg_item_re);
                scrollView1=itemView.findViewById(R.id.horizontalScrollViewecg);
            }

        }
    }
    private void initRecyclerClick(final List list) {
        adapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(final int position) {
                // Returns early when HDUrl.isFastClick reports a repeated tap.
                if (HDUrl.isFastClick()) {//防止多次点击
                    return;
                }
                ArrayList<Object> monitorItemList = new ArrayList<>();
                danshen(monitorItemList,position,list);

            }
        });
    }
    private void danshen(ArrayList<Object> monitorItemList, final int position, final List list) {
        EcgDataNew.DataBean firstRealMonitorItemEntity = (EcgDataNew.DataBean) list.get(position);
        monitorItemList.add(firstRealMonitorItemEntity);
        // Only records with status "2" open the waveform page; any other status shows a toast
        // instead.
        if(((EcgDataNew.DataBean) list.get(position)).getStatus().equals("2")){//状态为2才能显示心电波形
            // Same path format that insertDB stores and traverseFolder2 checks, so the opened page
            // can find the file generated for this record.
            String path="history/e/"+Tools.getTime1(firstRealMonitorItemEntity.getExamtime())+".avg";
            int hr = firstRealMonitorItemEntity.getHr();
            SharedPreferences.Editor editor = mContext.getSharedPreferences("ecgHistory1", Context.MODE_PRIVATE).edit();
            editor.putInt("hr",hr);
            editor.putString("path",path);
            editor.putString("time",((EcgDataNew.DataBean) list.get(position)).getExamtime());
            editor.putInt("pos",position);
            // commit writes synchronously, so the values are stored before showPage runs.
            editor.commit();

            FilterObj filterObj = new FilterObj();
            filterObj.setObjs(monitorItemList);
            // getMyViewPosition supplies this page's own position, 4, for the navigation call.
            mAif.showPage(getMyViewPosition(), 20, -1, filterObj, -1, MAnimation.push_left_in,MAnimation.push_left_out);
        }else {//其他状态没有心电波形
            ToastUtils.show(mContext,"这是手动输入没有心电亲",Toast.LENGTH_SHORT);
        }
    }

    /**
     * Stores each record's time, file path and heart rate once, keyed by the formatted time, then
     * creates any missing local files.
     */
    private void insertDB(final List<EcgDataNew.DataBean> lists) {
        for (int i = 0; i < lists.size(); i++) {
            //增加
            DatabaseHelper dh =new DatabaseHelper(mContext,"telroniaW",DatabaseHelper.VERSION);
            //SQLite提供了一个SQLiteOpenHelper来管理数据库的创建和版本更新等工作
            SQLiteDatabase db=dh.getWritableDatabase();//使用SQLiteDatabase类的insert方法向数据库中插入新的数据
            SQLiteDatabase db1 = dh.getReadableDatabase();
            // The record's exam time, formatted by Tools.getTime1, is the key used for both the
            // database row and the file name.
            if(!isExit(Tools.getTime1(lists.get(i).getExamtime()),db1)){
                String path="history/e/"+Tools.getTime1(lists.get(i).getExamtime())+".avg";
                ContentValues contentValues =new ContentValues();
                contentValues.put("time",Tools.getTime1(lists.get(i).getExamtime()));
                contentValues.put("path",path);
                contentValues.put("hr",lists.get(i).getHr());
                db.insert("ecgW",null,contentValues);//往表中插入一条数据
            }
            // Each record opens and closes its own helper and connections inside the loop.
            db1.close();
            db.close();
            dh.close();
        }
        //为本地缺少的记录生成心电文件
        traverseFolder2(mContext.getFilesDir()+"/history/e", lists);
    }
    //判断各项指标是否存在于数据库中
    public synchronized boolean isExit(String text, SQLiteDatabase db) {
        // A match on the time column means the record was stored on an earlier load.
        Cursor cursor = db.rawQuery("select * from ecgW where time = ?",new String[]{text});
        if (null != cursor && cursor.getCount() != 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }
    //为本地不存在心电文件的记录生成文件
    public void traverseFolder2(final String path, final List<EcgDataNew.DataBean> lists) {
        // Creating the directory first means that when path names this directory, the exists check
        // below succeeds.
        File mFile = new File(mContext.getFilesDir()+"/history/e");
        if (!mFile.exists()) {//判断文件是否存在，不存在就创建
            mFile.mkdirs();
        }
        File file = new File(path);
        if (file.exists()) {
            File[] files1 =file.listFiles();
            if(files1!=null&&files1.length!=0){
                // num counts plain files whose path does not contain the record's file name.
                // Reaching files1.length means none matched. For example, with three files and no
                // match, num goes 1, 2, 3, the file is created and num resets to 0. A match resets
                // num and moves on to the next record.
                int num = 0;
                for (int i = 0; i < lists.size(); i++) {
                    for (int s = 0; s < files1.length; s++) {
                        // Directory entries are not counted, so num can only reach files1.length
                        // when every entry is a plain file.
                        if (!files1[s].isDirectory()) {
                            if(files1[s].getAbsolutePath().contains(Tools.getTime1(lists.get(i).getExamtime())+".avg")){
                                num = 0;
                                break;
                            }else {
                                num++;
                                if(num==files1.length){
                                    FileTool fileTool=new FileTool();
                                    fileTool.createEcgDatasNew(mContext,lists.get(i),"history/e/"+Tools.getTime1(lists.get(i).getExamtime())+".avg");
                                    num=0;
                                }
                            }
                        }
                    }
                }
            }else {
                // An empty directory means no record has a file yet, so one is created for each
                // record.
                for (int i = 0; i < lists.size(); i++) {
                    FileTool fileTool=new FileTool();
                    fileTool.createEcgDatasNew(mContext,lists.get(i),"history/e/"+Tools.getTime1(lists.get(i).getExamtime())+".avg");
                }
            }
        } else {
            Log.e("tb", "文件不存在!");
        }
    }
    public int getMyViewPosition() {
        // Constant position of this page, passed to showPage when a row opens the waveform view.
        return 4;
    }
}
