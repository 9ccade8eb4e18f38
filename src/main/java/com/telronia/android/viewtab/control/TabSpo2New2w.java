/*
 * Builds a two-column table of blood-oxygen readings with a chart above it, and fills both from
 * paged history requests. The constructor finds the views, starts the request for page 1 and
 * checks connectivity. A successful response appends rows to lists, attaches both adapters on the
 * main thread, feeds the chart and then messages handler, which runs initLinChart. initLinChart
 * installs a scroll listener that turns the scroll offset into a row index, and chartUpdata then
 * shows a six-row window of lists starting near that row. Pulling the footer of the refresh layout
 * requests the next page, appends it and rebuilds both adapters from the whole list.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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

import org.xclcharts.common.DensityUtil;

public class TabSpo2New2w extends View {
    private Activity context;
    private MyListView leftListView;
    private MyListView rightListView;
    private RelativeLayout mHead;
    private TextView tv_table_title_left;
    private LinearLayout right_title_container;
    private SyncHorizontalScrollView titleHorScv;
    private SyncHorizontalScrollView contentHorScv;
    private LinearLayoutManager manager;

    /**
     * The left adapter shows only the 1-based row number and the right adapter the reading values;
     * both are given the same lists, so their rows line up.
     */
    private AbsCommonAdapter<Spo2DataNew.DataBean> mLeftAdapter;
    private AbsCommonAdapter<Spo2DataNew.DataBean> mRightAdapter;


    private Spo2ChartView mSpo2ChartView;//血氧图表
    /**
     * Window of readings handed to the chart; initLinChart fills it with up to six readings and
     * chartUpdata clears and refills it.
     */
    private List<Spo2DataNew.DataBean> chartList = new ArrayList<>();
    /**
     * Starts at -1 so the first scroll event always counts as a change of the first visible row.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;
    /**
     * mOlditem starts at 0, so chartUpdata ignores a first scroll that maps to row 0.
     */
    private int mNewitem = 0;
    private int mOlditem = 0;
    /**
     * Index in lists of the first reading in chartList; it is passed to the chart with each
     * update.
     */
    private int mStarting = 0;//图表起始点
    /**
     * All readings loaded so far, in response order across every page; entries are only ever
     * appended.
     */
    private List<Spo2DataNew.DataBean> lists = new ArrayList<>();

    private ListView mGluListView;
    /**
     * Number of the last requested page; getMore raises it before sending and lowers it again on
     * error.
     */
    private int page = 1;
    private WeakHandler mHandler = new WeakHandler();
    private MyScrollView pullRefreshScroll;
    private ActivityInterface mAif;

    private Context mContext;
    private View mView;
    private SmartRefreshLayout pulltorefreshview;
    private Bundle bundle;//注意容器类型
    private ProgressDialog pd;
    /**
     * Created in the constructor on the constructing thread's looper; it receives one message for
     * each successful getGluData response.
     */
    Handler handler;


    public TabSpo2New2w(Context context) {
        super(context);
    }

    /**
     * Order matters: init must run before getGluData because the callbacks use the adapters, list
     * views and chart found there, and handler is assigned before the request is sent. The request
     * goes out before the connectivity check, so with no network the dialog is dismissed and a
     * toast shown while the request is still made.
     */
    public TabSpo2New2w(Context context, MainActivity activity, View view) {
        super(context);
        mAif = activity;
        mContext = context;
        mView = view;
        // The dialog is shown before any request so that it covers the first load; setCancelable
        // lets the user close it early.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        init(activity, view);
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The list read from the bundle is not used; initLinChart reads the lists field
                // directly.
                List<Spo2DataNew.DataBean> list = (List<Spo2DataNew.DataBean>) msg.getData().getSerializable("lists");
                initLinChart();
            }
        };
        getGluData(context);
        checkNetwork(context);
        // With no connection the constructor returns early and skips the height adjustment below.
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
        setListViewHeight(leftListView, 5);
    }

    /**
     * Changes the height only when more than five rows should scroll, setting it to half the
     * screen height minus 50 pixels; with the count of 5 that the constructor passes, the layout
     * stays as it is.
     */
    private void setListViewHeight(ListView mListView, int scrollItemCount) {
        if (scrollItemCount > 5) {
            ViewGroup.LayoutParams mLayoutParams = mListView.getLayoutParams();
            mLayoutParams.height = DensityUtil.getScreenHeight(mContext) / 2 - 50;// 取决于列表项的大小
            mListView.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * Reads the default display height in pixels through the deprecated Display.getHeight.
     */
    public static int getScreenHeigth(Activity activity) {  // 获取屏幕的高度
        WindowManager wm = activity.getWindowManager();
        //noinspection deprecation
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network gives false.
     */
    private boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    private void init(MainActivity activity, View view) {
        findByid(activity, view);
    }


    private void findByid(final MainActivity activity, View view) {
        mSpo2ChartView = (Spo2ChartView) view.findViewById(R.id.chart_spo2);
        pulltorefreshview = (SmartRefreshLayout) view.findViewById(R.id.pulltorefreshview);
        pullRefreshScroll = (MyScrollView) view.findViewById(R.id.pull_refresh_scroll);
        tv_table_title_left = (TextView) view.findViewById(R.id.urine_title_left);
        leftListView = (MyListView) view.findViewById(R.id.left_container_listview);
        rightListView = (MyListView) view.findViewById(R.id.right_container_listview);
        right_title_container = (LinearLayout) view.findViewById(R.id.right_title_urine);
        // Inflates the column headings of the right table and attaches them as children of their
        // container.
        activity.getLayoutInflater().inflate(R.layout.table_right_spo2_title, right_title_container);
        titleHorScv = (SyncHorizontalScrollView) view.findViewById(R.id.title_horsv_urine);
        contentHorScv = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv);
        // Each horizontal scroll view is given the other so the heading row and the data rows
        // scroll sideways together.
        titleHorScv.setScrollView(contentHorScv);
        contentHorScv.setScrollView(titleHorScv);

        initTableView();
        initPulltorefreshview();
    }

    /**
     * Seeds the chart window with the first six readings, or with all of them when there are fewer
     * than six. It does nothing, and installs no listener, when lists is empty. Row height is
     * one-sixth of the scroll view's height, matching the height the adapters give each row, so
     * scrollY / itemHeight is the index of the row at the top: with an item height of 120 and
     * scrollY 370, firstItem is 3.
     */
    private void initLinChart() {
        if (lists == null || lists.size() == 0) {

        } else {
            int size = lists.size();
            if (size < 6) {
                for (int j = 0; j < lists.size(); j++) {
                    chartList.add(lists.get(j));

                }

            } else {
                for (int j = 0; j <= 5; j++) {
                    chartList.add(lists.get(j));

                }
            }
            final int itemHeight = setListViewHeightBasedOnChildren(leftListView);
            setListViewHeightBasedOnChildren(rightListView);
            pullRefreshScroll.setOnScrollListener(new MyScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    int firstItem = scrollY / itemHeight;

                    // 如果屏幕上第一个可见的item的位置有变化，则代表滑动有效。
                    if (leftListView.getChildCount() > 0) {
                        int[] location = new int[2];
                        // 判断此时的滑动状态是向上还是向下，True代表向上滑动，即列表条目在减小。

                        //判断上下还有回滚
                        boolean isScrollToUp = false;
                        // A new first row sets the direction from whether the index grew;
                        // otherwise the stored screen offset is compared with location[1].
                        if (firstItem != mListViewFirstItem) {
                            isScrollToUp = firstItem > mListViewFirstItem;
                            mListViewFirstItem = firstItem;
                            mScreenY = location[1];
                        } else {
                            if (mScreenY > location[1]) {
                                isScrollToUp = true;
                            } else if (mScreenY < location[1]) {
                                isScrollToUp = false;
                            }
                            mScreenY = location[1];

                        }

                        // chartUpdata computes the same window for both flag values, so the
                        // direction only decides which log line is written.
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

    /**
     * Sets the list's height to one-sixth of the scroll view's height and returns that value,
     * which initLinChart uses as the row height; the children are not measured. Without an adapter
     * it returns 0 and leaves the layout unchanged.
     */
    public int setListViewHeightBasedOnChildren(ListView listView) {
        //获取listView的适配器
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        // item的高度
        int totalHeight = pullRefreshScroll.getHeight() / 6;
        //listView的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        return totalHeight;
    }


    /**
     * Only footer loading is enabled: pulling down does nothing, and auto-loading is off with the
     * footer trigger rate set to 1.0.
     */
    private void initPulltorefreshview() {
        pulltorefreshview.setEnableRefresh(false);
        pulltorefreshview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getMore();
                // The footer is closed after 2000 ms whether or not the request has answered.
                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);//是否启用自动加载更多
                refreshlayout.setFooterTriggerRate(1.0f);
            }
        });
        pulltorefreshview.setFooterTriggerRate(1.0f);
        pulltorefreshview.setEnableAutoLoadMore(false);
    }


    private void initTableView() {
        // Each row is one-sixth of the scroll view's height, the same value initLinChart uses to
        // map scroll offsets to rows. A normal flag of 0 colours the text black and a flag of 1
        // the abnormal colour; any other value sets no colour.
        mRightAdapter = new AbsCommonAdapter<Spo2DataNew.DataBean>(mContext, R.layout.layout_item_spo2_new) {

            @Override
            public void convert(AbsViewHolder holder, Spo2DataNew.DataBean item, int position) {
                RelativeLayout spo2ItemRe = (RelativeLayout) holder.getView(R.id.spo2_item_re);
                TextView spo2ItemPr = (TextView) holder.getView(R.id.spo2_item_pr);
                TextView spo2ItemVspo2 = (TextView) holder.getView(R.id.spo2_item_vspo2);
                TextView spo2ItemTime = (TextView) holder.getView(R.id.spo2_item_time);
                ViewGroup.LayoutParams layoutParams = spo2ItemRe.getLayoutParams();
                layoutParams.height = pullRefreshScroll.getHeight() / 6;
                spo2ItemRe.setLayoutParams(layoutParams);
                if (item.getNormal() == 0) {
                    // 正常
                    spo2ItemPr.setTextColor(TabSpo2New2w.this.getResources().getColor(R.color.black));
                    spo2ItemVspo2.setTextColor(TabSpo2New2w.this.getResources().getColor(R.color.black));
                    spo2ItemTime.setTextColor(TabSpo2New2w.this.getResources().getColor(R.color.black));
                } else if (item.getNormal() == 1) {
                    // 异常
                    spo2ItemPr.setTextColor(TabSpo2New2w.this.getResources().getColor(R.color.abnormal_color));
                    spo2ItemVspo2.setTextColor(TabSpo2New2w.this.getResources().getColor(R.color.abnormal_color));
                    spo2ItemTime.setTextColor(TabSpo2New2w.this.getResources().getColor(R.color.abnormal_color));

                }
                spo2ItemPr.setText(item.getPulserate() + "");
                spo2ItemVspo2.setText(item.getSpo2() + "");
                spo2ItemTime.setText(item.getExamtime() + "");
            }
        };
        mLeftAdapter = new AbsCommonAdapter<Spo2DataNew.DataBean>(mContext, R.layout.table_left_item) {

            @Override
            public void convert(AbsViewHolder holder, Spo2DataNew.DataBean item, int position) {
                LinearLayout leftNu = (LinearLayout) holder.getView(R.id.left_number);
                ViewGroup.LayoutParams layoutParams = leftNu.getLayoutParams();
                layoutParams.height = pullRefreshScroll.getHeight() / 6;
                leftNu.setLayoutParams(layoutParams);
                TextView id = (TextView) holder.getView(R.id.tv_table_content_item_left);
                if (item.getNormal() == 0) {
                    // 正常
                    id.setTextColor(TabSpo2New2w.this.getResources().getColor(R.color.black));
                } else if (item.getNormal() == 1) {
                    // 异常
                    id.setTextColor(TabSpo2New2w.this.getResources().getColor(R.color.abnormal_color));

                }
                // Row labels count from 1, so position 0 shows 1.
                id.setText(position + 1 + "");
            }
        };

    }

    /**
     * Shows six consecutive readings starting at mStarting, which is clamped to the range 0 to
     * size-6. A call with the same item as the previous one returns at once. With 20 readings and
     * item 17, mStarting is min(17, 14) = 14, so rows 14 to 19 are shown. With 5 readings
     * mStarting is 0 and 0+5 >= 5 returns early, so a list shorter than six never moves the chart.
     */
    public void chartUpdata(int item, boolean isScrollToUp) {
        mNewitem = item;
        if (mNewitem == mOlditem)
            return;
        mOlditem = mNewitem;
        //滑动到底的位置
        int endLoc = lists.size();

        if (isScrollToUp) {
            mStarting = Math.max(0, Math.min(item, endLoc - 6));
            if ((mStarting + 5) >= endLoc) {
                return;
            }
            chartList.clear();
            if ((mStarting + 5) >= endLoc) {

            } else if ((mStarting + 5) < 5) {

            } else {
                for (int j = mStarting; j < mStarting + 5 + 1; j++) {
                    chartList.add(lists.get(j));
                }
            }
        } else {
            mStarting = Math.max(0, Math.min(item, endLoc - 6));
            if ((mStarting + 5) >= endLoc) {
                return;
            }
            chartList.clear();
            if ((mStarting + 5) >= endLoc) {

            } else if ((mStarting + 5) < 5) {

            } else {
                for (int j = mStarting; j < mStarting + 5 + 1; j++) {
                    chartList.add(lists.get(j));
                }
            }
        }
        // mStarting tells the chart which index in lists its first point stands for.
        mSpo2ChartView.setDataListNew(chartList, mStarting);
    }


    /**
     * Requests the current page of type 3 readings for the logged-in user. On a non-zero code only
     * the server message is shown. On success the page is appended to lists, and both adapters are
     * filled and attached on the main thread. The chart is reset from the full list in both cases.
     */
    private void getGluData(final Context context) {

        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://cem.vendor.example/EmDataController/findYKYData.do").newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "3");
        urlBuilder.addQueryParameter("page", String.valueOf(page));
        urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());
        HDUrl.getHistoryBodyData(builder, "3", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                final Spo2DataNew spo2DataNew = (Spo2DataNew) o;
                if (spo2DataNew.getCode() != 0) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, spo2DataNew.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    for (int i = 0; i < spo2DataNew.getData().size(); i++) {
                        Spo2DataNew.DataBean dataBean = spo2DataNew.getData().get(i);
                        lists.add(dataBean);
                    }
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

                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // chartDataInitNew receives every loaded reading, then setDataListNew gets
                        // the same full list with mStarting, which is still 0 at this point.
                        mSpo2ChartView.chartDataInitNew(lists);
                        mSpo2ChartView.setDataListNew(lists, mStarting);
                        mSpo2ChartView.invalidate();
                    }
                });

                pd.dismiss();

                // The message is sent after the posts above. When handler belongs to the main
                // looper it is queued behind them, so initLinChart runs after the adapters are
                // attached and the list views have adapters to measure.
                Message msg = new Message();
                bundle = new Bundle();
                bundle.putSerializable("lists", (Serializable) lists);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failed first page leaves lists and the adapters untouched, so a later
                // load-more call retries it through getGluData.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * While the right list has no adapter, the first page has not loaded, so the first page is
     * requested again instead of the next one.
     */
    private void getMore() {
        if (rightListView.getAdapter() == null) {
            getGluData(mContext);
            return;
        }

        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://cem.vendor.example/EmDataController/findYKYData.do").newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "3");
        // page is raised before the request is sent; onError lowers it so that a retry asks for
        // the same page.
        urlBuilder.addQueryParameter("page", String.valueOf(++page));

        urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());
        HDUrl.getHistoryBodyData(builder, "3", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                Spo2DataNew sdn = (Spo2DataNew) o;
                // When the page just requested exceeds the page value in the response, no rows are
                // added, the footer is marked as having no more data, and page stays raised.
                if (page > sdn.getPage()) {
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "暂无更多数据", Toast.LENGTH_SHORT).show();
                            pulltorefreshview.finishLoadMoreWithNoMoreData();
                        }
                    });
                    return;
                }

                for (int i = 0; i < sdn.getData().size(); i++) {
                    Spo2DataNew.DataBean dataBean = sdn.getData().get(i);
                    lists.add(dataBean);
                }
                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Both adapters are emptied and refilled from the whole accumulated list
                        // rather than given only the new page, so positions and row numbers stay
                        // continuous. The chart is not refreshed here; later scrolling picks up
                        // the longer list through chartUpdata.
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
            public void onError(int errorCode, String errorMessage) {
                page--;
            }
        });

    }

}
