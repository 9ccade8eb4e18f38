/*
 * Shows a user's blood-fat history as a two-part table with a chart, working on views found in the
 * layout passed to the constructor. The constructor looks up the views, builds the adapters and
 * then requests the first page of records over HTTP. On success the records are appended to
 * `lists`, and the table adapters, the chart and the paging code all read from it. A message to
 * `handler` then runs initLinChart, which makes scrolling the table move a six-entry chart window
 * through chartUpdata. Pulling up on the refresh layout calls getMore, which appends the next page
 * and refills both adapters.
 */
package com.telronia.android.viewtab.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.MainActivity;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.twodimensionallist.base.adapter.AbsCommonAdapter;
import com.telronia.android.twodimensionallist.base.adapter.AbsViewHolder;
import com.telronia.android.twodimensionallist.utils.WeakHandler;
import com.telronia.android.twodimensionallist.widget.MyListView;
import com.telronia.android.twodimensionallist.widget.MyScrollView;
import com.telronia.android.twodimensionallist.widget.SyncHorizontalScrollView;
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

import org.xclcharts.common.DensityUtil;

/**
 * Its own methods only configure and fill views looked up in the view given to the constructor.
 */
public class TabBloodFatNew2w extends View {
    /**
     * The scroll view of this instance.
     */
    private MyScrollView pullRefreshScroll;
    private LinearLayoutManager manager;
    private MyListView leftListView;
    private MyListView rightListView;
    private LinearLayout right_title_container;
    private SyncHorizontalScrollView titleHorScv;
    private SyncHorizontalScrollView contentHorScv;
    private RelativeLayout mHead;
    private ListView mGluListView;
    private BloodfatChartView mBloodfatChartView;
    /**
     * Records handed to the chart by chartUpdata, at most six at a time; initLinChart seeds it
     * with the first six.
     */
    private List<BloodfatDataNew.DataBean> chartList = new ArrayList<>();
    private TextView tv_table_title_left;
    /**
     * Starts at -1 so the first scroll event always counts as a change of top row.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;//ListView的y坐标
    private boolean mIsScrollToUp = false;//判断当前是否是向上滑动
    /**
     * Last row passed to chartUpdata; a repeat of the same row returns early there.
     */
    private int mNewitem = 0;
    private int mOlditem = 0;
    /**
     * Index in `lists` of the first record in the chart window; it is also passed to the chart
     * with the data.
     */
    private int mStarting = 0;
    private SmartRefreshLayout pulltorefreshview;
    Handler handler;
    private Bundle bundle;
    private AbsCommonAdapter<BloodfatDataNew.DataBean> mLeftAdapter;
    private AbsCommonAdapter<BloodfatDataNew.DataBean> mRightAdapter;
    /**
     * Every record loaded so far, across all pages, in arrival order; both adapters and the chart
     * read from it.
     */
    private List<BloodfatDataNew.DataBean> lists = new ArrayList<>();
    /**
     * One-based number of the last page requested; getMore increments it before asking and
     * decrements it on error.
     */
    private int page = 1;
    private ProgressDialog pd;
    private WeakHandler mHandler = new WeakHandler();
    private Context mContext;
    private ActivityInterface mAif;
    private View mView;
    private Activity context;

    /**
     * Does none of the setup, so every view field and `handler` stay null.
     */
    public TabBloodFatNew2w(Context context) {
        super(context);
    }

    /**
     * The progress dialog is dismissed on the no-network return, on a successful response or on an
     * error.
     */
    public TabBloodFatNew2w(final Context context, MainActivity ff, View view) {
        super(context);
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        mAif = ff;
        mContext = context;
        mView = view;
        init(ff, view);
        checkNetwork(context);//检查网络
        // With no connected network the constructor returns before `handler` exists and before any
        // request, so the table and chart stay empty.
        if (!checkNetwork(context)) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            pd.dismiss();
            return;
        }
        // Must be assigned before getGluData runs, because its success callback sends a message
        // here.
        handler = new Handler() {

            public void handleMessage(Message msg) {
                List<BloodfatDataNew.DataBean> listMore = (List<BloodfatDataNew.DataBean>) msg.getData()
                        .getSerializable("lists");
                initLinChart();
            }

        };
        getGluData(context);
        setListViewHeight(leftListView, 5);
    }

    /**
     * 设置ListView的高度
     * @param listView
     * @param items    列表项个数
     */
    private void setListViewHeight(ListView listView, int items) {
        // Only counts above five resize the list, to half of DensityUtil's screen height less 50:
        // for 1920 that gives 910.
        if (items > 5){
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = DensityUtil.getScreenHeight(mContext) / 2 - 50;
            listView.setLayoutParams(params);
        }
    }

    /**
     * Reads the default display height from the activity's window manager.
     */
    public static int getScreenHeigth(Activity context) {
        return context.getWindowManager().getDefaultDisplay().getHeight();
    }

    //检查网络
    private boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, and the method then reports false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 初始化
     */
    private void init(MainActivity ff, View view) {
        findByid(ff, view);
    }

    private void findByid(MainActivity ff, View view) {
        mBloodfatChartView = (BloodfatChartView) view.findViewById(R.id.chart_bfd);
        pulltorefreshview = (SmartRefreshLayout) view.findViewById(R.id.pulltorefreshview);
        pullRefreshScroll = (MyScrollView) view.findViewById(R.id.pull_refresh_scroll);

        tv_table_title_left = (TextView) view.findViewById(R.id.urine_title_left);
        leftListView = (MyListView) view.findViewById(R.id.left_container_listview);
        rightListView = (MyListView) view.findViewById(R.id.right_container_listview);

        right_title_container = (LinearLayout) view.findViewById(R.id.right_title_urine);
        // Inflates the right-hand column titles into the header container that sits above the
        // right list.
        ff.getLayoutInflater().inflate(R.layout.table_right_bf_title, right_title_container);

        titleHorScv = (SyncHorizontalScrollView) view.findViewById(R.id.title_horsv_urine);
        contentHorScv = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv);
        // The two horizontal scrollers are each given the other, pairing the header row with the
        // table body.
        titleHorScv.setScrollView(contentHorScv);
        contentHorScv.setScrollView(titleHorScv);

        // The adapters are only created here; they are attached to the lists after the first page
        // arrives.
        initTableView();
        initPulltorefreshview();
    }

    /**
     * 用滚动距离除以行高，取整即为曲线要滚动的Item位置。
     */
    private void initLinChart() {
        // Seeds the chart with the first min(size, 6) records: 4 records give entries 0 to 3, and
        // 10 records give 0 to 5. With no records, no scroll listener is installed.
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
            // Row height is a sixth of the scroll view's height, the same height the adapters give
            // each row. With a 1200 px scroll view that is 200, so scrollY 650 maps to row 3.
            final int itemHeight = setListViewHeightBasedOnChildren(leftListView);
            setListViewHeightBasedOnChildren(rightListView);
            pullRefreshScroll.setOnScrollListener(new MyScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    int firstVisibleItem = scrollY / itemHeight;
                    if (leftListView.getChildCount() > 0) {
                        int[] location = new int[2];
                        boolean isScrollToUp;
                        if (firstVisibleItem != mListViewFirstItem) {
                            // A larger top-row index than last time means the content moved up.
                            isScrollToUp = firstVisibleItem > mListViewFirstItem;
                            mListViewFirstItem = firstVisibleItem;
                            mScreenY = location[1];
                        } else {
                            isScrollToUp = mScreenY > location[1];
                            mScreenY = location[1];
                        }
                        // Both branches pass the row under the top edge to chartUpdata; only the
                        // flag differs.
                        if (mIsScrollToUp != isScrollToUp) {//当前滚动的方向不等于上次滚动方向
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
    }

    /**
     * Sets the list's height to a sixth of the scroll view's height whatever its children are, and
     * returns that value. With no adapter it returns 0 and leaves the layout alone.
     */
    public int setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        if (listView.getAdapter() == null) {
            return 0;
        }

        // Integer division drops the remainder: 1205 / 6 gives 200.
        int averageHeight = pullRefreshScroll.getHeight() / 6;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = averageHeight;

        // 设置ListView的布局参数
        listView.setLayoutParams(params);
        return averageHeight;
    }

    /**
     * Only pull-up loading is enabled; pulling down does nothing.
     */
    private void initPulltorefreshview() {
        pulltorefreshview.setEnableRefresh(false);// 不允许下啦刷新
        pulltorefreshview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                getMore();
                // The footer closes after 2000 ms whether or not the response has arrived.
                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1.0f);
            }
        });
        // With auto load-more off, only a full pull of the footer triggers getMore.
        pulltorefreshview.setFooterTriggerRate(1.0f);
        pulltorefreshview.setEnableAutoLoadMore(false);
    }

    /**
     * Builds two adapters over the same records: the left one shows 1-based row numbers and the
     * right one shows the values. Each row is a sixth of the scroll view's height, so a scroll
     * offset divided by that height gives a row index.
     */
    private void initTableView() {
        // 右侧表格listView
        mRightAdapter = new AbsCommonAdapter<BloodfatDataNew.DataBean>(mContext, R.layout
                .layout_item_bft2w) {
            @Override
            public void convert(AbsViewHolder holder, final BloodfatDataNew.DataBean item, int position) {
                RelativeLayout rela = (RelativeLayout) holder.getView(R.id.blood_fat_re);
                TextView tc = (TextView) holder.getView(R.id.bfd_item_tc);
                TextView tg = (TextView) holder.getView(R.id.bfd_item_tg);
                TextView hdlc = (TextView) holder.getView(R.id.bfd_item_hdl_c);
                TextView ldlc = (TextView) holder.getView(R.id.bfd_item_ldl_c);
                TextView ratio = (TextView) holder.getView(R.id.bfd_item_ratio);
                TextView time = (TextView) holder.getView(R.id.bfd_item_time);

                ViewGroup.LayoutParams para = rela.getLayoutParams();
                para.height = pullRefreshScroll.getHeight() / 6;
                rela.setLayoutParams(para);

                // Normal flag 0 paints the row black and 1 paints it in the abnormal color. Any
                // other value leaves whatever color the row view already had.
                if (item.getNormal() == 0) {
                    tc.setTextColor(getResources().getColor(R.color.black));
                    tg.setTextColor(getResources().getColor(R.color.black));
                    hdlc.setTextColor(getResources().getColor(R.color.black));
                    ldlc.setTextColor(getResources().getColor(R.color.black));
                    ratio.setTextColor(getResources().getColor(R.color.black));
                    time.setTextColor(getResources().getColor(R.color.black));
                } else if (item.getNormal() == 1) {
                    tc.setTextColor(getResources().getColor(R.color.abnormal_color));
                    tg.setTextColor(getResources().getColor(R.color.abnormal_color));
                    hdlc.setTextColor(getResources().getColor(R.color.abnormal_color));
                    ldlc.setTextColor(getResources().getColor(R.color.abnormal_color));
                    ratio.setTextColor(getResources().getColor(R.color.abnormal_color));
                    time.setTextColor(getResources().getColor(R.color.abnormal_color));
                }

                // Each value is turned into text by concatenation, so a null from a getter shows
                // as the word null.
                tc.setText("" + item.getTc());
                tg.setText("" + item.getTg());
                hdlc.setText("" + item.getHDLC());
                ldlc.setText("" + item.getLDLC());
                ratio.setText("--");
                time.setText("" + item.getExamtime());
            }
        };

        // 第一列表格
        mLeftAdapter = new AbsCommonAdapter<BloodfatDataNew.DataBean>(mContext, R.layout.table_left_item) {
            @Override
            public void convert(AbsViewHolder holder, BloodfatDataNew.DataBean item, int position) {
                LinearLayout leftRow = (LinearLayout) holder.getView(R.id.left_number);
                ViewGroup.LayoutParams layoutParams = leftRow.getLayoutParams();
                layoutParams.height = pullRefreshScroll.getHeight() / 6;
                leftRow.setLayoutParams(layoutParams);
                TextView id = (TextView) holder.getView(R.id.tv_table_content_item_left);
                if (item.getNormal() == 0) {
                    id.setTextColor(getResources().getColor(R.color.black));
                } else if (item.getNormal() == 1) {
                    id.setTextColor(getResources().getColor(R.color.abnormal_color));
                }
                // Evaluates left to right, with integer addition first, so position 0 shows "1".
                id.setText(position + 1 + "");
            }
        };

    }

    /**
     * Moves the chart to a six-record window starting at newitem, clamped to the range 0 to
     * size-6. With 10 records, row 7 gives start 4 (entries 4 to 9) and row 2 gives entries 2 to
     * 7. With fewer than six records the start is 0 and 0+5 >= size, so the method returns and the
     * chart keeps its data.
     */
    public void chartUpdata(int newitem, boolean flag) {
        mNewitem = newitem;
        if (mNewitem == mOlditem) {
            return;
        }
        // Recorded before the range checks, so a row rejected below is still treated as already
        // shown on the next call.
        mOlditem = mNewitem;
        int mRecLen = lists.size();
        if (flag) {
            // The window starts at the first visible row, held so that six entries fit.
            mStarting = Math.max(0, Math.min(newitem, mRecLen - 6));
            if (mStarting >= mRecLen) {
                return;
            }
            if (mStarting + 5 >= mRecLen) {
                return;
            }
            chartList.clear();
            // The chart window is six entries, mStarting to mStarting+5; the second test just
            // means mStarting >= 0. With 10 records, start 4 shows entries 4 to 9; a later start
            // is held at 4 above, so the chart keeps its last full window.
            if (mStarting + 5 < mRecLen && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++) {
                    chartList.add(lists.get(i));
                }
            }
        } else {
            // Same clamp as above: with 8 records, row 3 gives min(3, 2) = 2, showing entries 2 to
            // 7.
            mStarting = Math.max(0, Math.min(newitem, mRecLen - 6));
            if (mStarting + 5 >= mRecLen) {
                return;
            }
            chartList.clear();
            if (mStarting + 5 < mRecLen && mStarting + 5 >= 5) {
                for (int i = mStarting; i < mStarting + 6; i++) {
                    chartList.add(lists.get(i));
                }
            }
        }
        // The chart gets the window and its starting index in `lists`.
        mBloodfatChartView.setDataNew(chartList, mStarting);
    }

    /**
     * Requests page `page` (1 on first load) of type 7 for the logged-in user and appends the
     * records to `lists`. All view and toast work is posted to the context's main looper.
     */
    private void getGluData(final Context context) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder url = HttpUrl.parse("https://data.example/EmDataController/findYKYData.do").newBuilder();
        url.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        url.addQueryParameter("type", "7");
        url.addQueryParameter("page", String.valueOf(page));
        url.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(url.build());
        HDUrl.getHistoryBodyData(builder, "7", new OkHttpCallBack<Object>() {// 血脂
            @Override
            public void onSuccess(Object obj) {
                final BloodfatDataNew bloodfatData = (BloodfatDataNew) obj;
                // A nonzero code only shows the server message. The chart post, the dialog
                // dismissal and the message to `handler` below still run with whatever `lists`
                // holds.
                if (bloodfatData.getCode() != 0) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, bloodfatData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    for (int i = 0; i < bloodfatData.getData().size(); i++) {
                        BloodfatDataNew.DataBean dataBean = bloodfatData.getData().get(i);
                        lists.add(dataBean);
                    }
                    // 右侧
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mRightAdapter.addData(lists, true);
                            rightListView.setAdapter(mRightAdapter);

                            mLeftAdapter.addData(lists, true);
                            leftListView.setAdapter(mLeftAdapter);

                            int height = pullRefreshScroll.getChildAt(0).getHeight();
                        }
                    });
                }

                // 曲线
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The chart first receives the whole list, starting at mStarting, which is
                        // still 0 on first load.
                        mBloodfatChartView.chartDataInitNew(lists);
                        mBloodfatChartView.setDataNew(lists, mStarting);
                        mBloodfatChartView.invalidate();//重新绘制
                    }
                });
                pd.dismiss();
                Message msg = new Message();
                bundle = new Bundle();
                // `lists` is an ArrayList, which implements Serializable, so the cast holds.
                bundle.putSerializable("lists", (Serializable) lists);
                msg.setData(bundle);
                // If the constructor ran on the main thread, `handler` shares that looper. This
                // message then runs after the two posts above, once both lists have their
                // adapters, which initLinChart needs to get a nonzero row height.
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int code, final String error) {
                pd.dismiss();
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Asks for the page after the last one requested; on error the counter is rolled back so the
     * next pull asks for the same page again.
     */
    private void getMore() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder url = HttpUrl.parse("https://data.example/EmDataController/findYKYData.do")
                .newBuilder();
        url.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        url.addQueryParameter("type", "7");
        url.addQueryParameter("page", String.valueOf(++page));
        url.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(url.build());
        HDUrl.getHistoryBodyData(builder, "7", new OkHttpCallBack<Object>() {// 血脂
            @Override
            public void onSuccess(Object obj) {
                final BloodfatDataNew bdn = (BloodfatDataNew) obj;
                // A request past the server's reported page count, such as page 4 when it reports
                // 3, shows a toast and marks the footer as having no more data. Records in that
                // response are still appended below.
                if (page > bdn.getPage())
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "暂无更多数据", Toast.LENGTH_SHORT).show();
                            pulltorefreshview.finishLoadMoreWithNoMoreData();
                        }
                    });
                for (int i = 0; i < bdn.getData().size(); i++) {
                    BloodfatDataNew.DataBean dataBean = bdn.getData().get(i);
                    lists.add(dataBean);
                }
                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Each adapter is emptied and then given the full accumulated list. The
                        // chart and its scroll listener are not touched here.
                        mRightAdapter.clearData(true);
                        mLeftAdapter.clearData(true);
                        mRightAdapter.addData(lists, true);
                        mRightAdapter.notifyDataSetChanged();
                        mLeftAdapter.addData(lists, true);
                        mLeftAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                page--;
                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
