/*
 * A custom View that runs a urine-test history screen: it fetches pages of records over HTTP into
 * `lists`, shows them in a two-part table and feeds a six-row window of the same records to a
 * chart. The table has a left column of row numbers and right columns of values. The constructor
 * looks up the views, shows a progress dialog and, when a network is connected, requests page 1.
 * On success the rows are appended to `lists`, both adapters are bound and the chart is given the
 * data on the main thread, and a message is sent whose handler calls initLinChart to install a
 * scroll listener. That listener turns the vertical scroll offset into a first visible row and
 * calls chartUpdata, which slides the chart window to start there. Pulling the footer calls
 * getMore, which requests the next page and rebuilds both adapters from the grown list.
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

import org.xclcharts.common.DensityUtil;

public class TabUrineNew2w extends View {
    private UrineChartView mUrineChartView;
    /**
     * Rows currently handed to the chart: initLinChart seeds it with up to the first six rows and
     * chartUpdata replaces it with a six-row window.
     */
    private List<UrineDataNew.DataBean> chartList = new ArrayList<>();

    private Activity context;

    //滚动位置记录
    private int mListViewFirstItem = -1;
    /**
     * Together with the -1 first-item marker above, this holds the last scroll sample the listener
     * compares against to decide the scroll direction; the -1 start makes the first scroll always
     * count as a new row.
     */
    private int mScreenY = 0;

    //图表数据更新
    private boolean mIsScrollToUp = false;
    /**
     * chartUpdata skips any call whose first row equals mOlditem, so the chart is redrawn only
     * when a row boundary is crossed; starting at 0 means scrolling within row 0 triggers nothing.
     */
    private int mNewitem = 0;
    private int mOlditem = 0;

    /**
     * First index of the chart window, passed to the chart together with the rows; it stays 0
     * until chartUpdata moves it.
     */
    private int mStarting = 0;

    private SmartRefreshLayout pulltorefreshview;
    private View mView;
    private Context mContext;
    private MyScrollView pullRefreshScroll;
    private RelativeLayout mHead;
    private LinearLayoutManager manager;

    private List<UrineDataNew.DataBean> lists = new ArrayList<>();
    private TextView tv_table_title_left;
    private MyListView leftListView;
    private MyListView rightListView;
    private SyncHorizontalScrollView titleHorScv;
    private SyncHorizontalScrollView contentHorScv;

    private LinearLayout right_title_container;
    private ListView mGluListView;
    private AbsCommonAdapter<UrineDataNew.DataBean> mRightAdapter;
    private AbsCommonAdapter<UrineDataNew.DataBean> mLeftAdapter;
    /**
     * One-based page number sent with each request; getMore pre-increments it, and a failed
     * load-more decrements it again.
     */
    private int page = 1;
    Handler handler;
    private WeakHandler mHandler = new WeakHandler();
    private ProgressDialog pd;
    private Bundle bundle;
    private ActivityInterface mAif;
    /**
     * Only when size is above 5 is the height set to half the screen height minus 50 pixels; for 5
     * or less the layout params are left untouched.
     */
    private void setListViewHeight(ListView listView, int size) {
        if (size > 5) {
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = DensityUtil.getScreenHeight(mContext) / 2 - 50;
            listView.setLayoutParams(layoutParams);
        }
    }
    /**
     * Reads the height of the window manager's default display for the given activity.
     */
    public static int getScreenHeigth(Activity context) {
        WindowManager wm = context.getWindowManager();
        return wm.getDefaultDisplay().getHeight();
    }
    /**
     * Returns true only when there is an active network and it reports connected; a null active
     * network counts as offline.
     */
    private boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return true;
        }
        return false;
    }
    public TabUrineNew2w(Context context) {
        super(context);
    }

    public TabUrineNew2w(Context context, MainActivity mainActivity, View view) {
        // Views are looked up in init before anything else, because the height call at the end and
        // the request callbacks use the list views, adapters and chart.
        super(context);
        this.mAif = mainActivity;
        this.mContext = context;
        mView = view;
        // The dialog can be cancelled by the user; it is also dismissed when there is no network,
        // when page 1 arrives and when the request fails.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        init(mainActivity, view);
        checkNetwork(context);
        if (!checkNetwork(context)) {
            // The toast is posted to the main looper so it shows on the UI thread.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            pd.dismiss();
        } else {
            //数据加载完成后初始化图表
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Bundle bundle = msg.getData();
                    List<UrineDataNew.DataBean> beans = (List<UrineDataNew.DataBean>) bundle.getSerializable("lists");
                    initLinChart();
                }
            };
            getGluData(context);
        }
        setListViewHeight(leftListView, 5);
    }

    private void init(MainActivity mainActivity, View view) {
        findByid(mainActivity, view);

    }


    private void findByid(final MainActivity mainActivity, View view) {
        // Every view comes from the passed layout view; only the right-hand title row is inflated
        // here.
        mUrineChartView = view.findViewById(R.id.chart_urine);
        pulltorefreshview = (SmartRefreshLayout) view.findViewById(R.id.pulltorefreshview);
        pullRefreshScroll = view.findViewById(R.id.pull_refresh_scroll);
        tv_table_title_left = view.findViewById(R.id.urine_title_left);
        leftListView = view.findViewById(R.id.left_container_listview);
        rightListView = view.findViewById(R.id.right_container_listview);
        right_title_container = view.findViewById(R.id.right_title_urine);
        // With a non-null parent, the title layout is inflated straight into
        // right_title_container.
        mainActivity.getLayoutInflater().inflate(R.layout.table_right_urine_title,
                right_title_container);
        titleHorScv = view.findViewById(R.id.title_horsv_urine);
        contentHorScv = view.findViewById(R.id.content_horsv);
        // Each horizontal scroll view is handed the other one, pairing the title row with the
        // content area.
        titleHorScv.setScrollView(contentHorScv);
        contentHorScv.setScrollView(titleHorScv);
        // Adapters are created here but not attached; attaching happens when the first page of
        // data arrives, and getMore relies on that.
        initTableView();
        initPulltorefreshview();
    }


    /**
     * Does nothing when no rows are loaded. Otherwise it copies the first min(size, 6) rows into
     * chartList: 10 rows give indices 0 to 5, 4 rows give 0 to 3. It then sizes both lists and
     * installs the scroll listener.
     */
    private void initLinChart() {
        //加载图表数据
        if (lists != null && lists.size() != 0) {
            int listSize = lists.size();
            if (listSize < 6) {
                for (int i = 0; i < lists.size(); i++) {
                    chartList.add(lists.get(i));
                }
            } else {
                for (int i = 0; i <= 5; i++) {
                    chartList.add(lists.get(i));
                }
            }
            // itemHeight is one sixth of the scroll view's height, or 0 if the left list has no
            // adapter; the listener captures this value.
            int itemHeight = setListViewHeightBasedOnChildren(leftListView);
            setListViewHeightBasedOnChildren(rightListView);
            //滚动监听事件
            pullRefreshScroll.setOnScrollListener(new MyScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    // Falls back to a sixth of the scroll view height when itemHeight is 0, and
                    // returns if that is still 0 (view not laid out yet) so the division below
                    // cannot divide by zero.
                    int height = itemHeight > 0 ? itemHeight : pullRefreshScroll.getHeight() / 6;
                    if (height <= 0) return;
                    // Row index under the top edge: with a row height of 120 and scrollY 370,
                    // firstItem is 3.
                    int firstItem = scrollY / height;


                    if (leftListView.getChildCount() > 0) {
                        int[] location = new int[2];
                        boolean isScrollToUp = false;
                        // A new first row larger than the stored one sets isScrollToUp to true;
                        // the stored row and screen position are then updated for the next sample.
                        if (firstItem != mListViewFirstItem) {
                            isScrollToUp = firstItem > mListViewFirstItem ? true : false;
                            mListViewFirstItem = firstItem;
                            mScreenY = location[1];
                        } else {
                            isScrollToUp = mScreenY> location[1] ? true : false;
                            mScreenY = location[1];
                        }

                        // The flag passed is true when the computed direction differs from the
                        // mIsScrollToUp field; in both cases chartUpdata receives the new first
                        // row.
                        if (mIsScrollToUp != isScrollToUp) {
                            chartUpdata(firstItem, true);
                        } else {
                            chartUpdata(firstItem, false);
                        }

                    }
                }
            });
        }
    }

    /**
     * Does not measure the children: it sets the list's height to one sixth of the scroll view's
     * current height and returns that value. With no adapter it returns 0 and leaves the layout
     * alone.
     */
    public int setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }

        int totalHeight = 0;
        totalHeight = pullRefreshScroll.getHeight() / 6;

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        return totalHeight;
    }

    private void initPulltorefreshview() {
        // Pull-down refresh is off; only the footer load-more is used.
        pulltorefreshview.setEnableRefresh(false);
        pulltorefreshview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMore();
                // Ends the footer animation after 2000 ms whether or not the request has finished.
                refreshLayout.finishLoadMore(2000);
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setFooterTriggerRate(1.0f);
            }
        });
        // A trigger rate of 1.0 with auto load-more off means loading starts only when the user
        // pulls the footer out fully.
        pulltorefreshview.setFooterTriggerRate(1.0f);
        pulltorefreshview.setEnableAutoLoadMore(false);
    }


    private void initTableView() {
        // Both adapters show the same rows; each row is sized to one sixth of the scroll view's
        // height, so left and right rows line up and six rows fill the visible area.
        mRightAdapter = new AbsCommonAdapter<UrineDataNew.DataBean>(mContext, R.layout.layout_item_urine_tow) {
            @Override
            public void convert(AbsViewHolder holder, UrineDataNew.DataBean o, int position) {
                RelativeLayout urine_item_re = (RelativeLayout) holder.getView(R.id.urine_item_re);
                TextView urine_item_sg = (TextView) holder.getView(R.id.urine_item_sg);
                TextView urine_item_ph = (TextView) holder.getView(R.id.urine_item_ph);
                TextView urine_item_pro = (TextView) holder.getView(R.id.urine_item_pro);
                TextView urine_item_glu = (TextView) holder.getView(R.id.urine_item_glu);
                TextView urine_item_ket = (TextView) holder.getView(R.id.urine_item_ket);
                TextView urine_item_bil = (TextView) holder.getView(R.id.urine_item_bil);
                TextView urine_item_ubg = (TextView) holder.getView(R.id.urine_item_ubg);
                TextView urine_item_nit = (TextView) holder.getView(R.id.urine_item_nit);
                TextView urine_item_leu = (TextView) holder.getView(R.id.urine_item_leu);
                TextView urine_item_bld = (TextView) holder.getView(R.id.urine_item_bld);
                TextView urine_item_vc = (TextView) holder.getView(R.id.urine_item_vc);
                TextView urine_item_time = (TextView) holder.getView(R.id.urine_item_time);

                int height = pullRefreshScroll.getHeight() / 6;
                ViewGroup.LayoutParams layoutParams = urine_item_re.getLayoutParams();
                layoutParams.height = height;
                urine_item_re.setLayoutParams(layoutParams);

                // normal 0 paints the row black and 1 paints it in the abnormal color; any other
                // value leaves the text colors as they were.
                if (o.getNormal() == 0) {
                    urine_item_sg.setTextColor(getResources().getColor(R.color.black));
                    urine_item_ph.setTextColor(getResources().getColor(R.color.black));
                    urine_item_pro.setTextColor(getResources().getColor(R.color.black));
                    urine_item_glu.setTextColor(getResources().getColor(R.color.black));
                    urine_item_ket.setTextColor(getResources().getColor(R.color.black));
                    urine_item_bil.setTextColor(getResources().getColor(R.color.black));
                    urine_item_ubg.setTextColor(getResources().getColor(R.color.black));
                    urine_item_nit.setTextColor(getResources().getColor(R.color.black));
                    urine_item_leu.setTextColor(getResources().getColor(R.color.black));
                    urine_item_bld.setTextColor(getResources().getColor(R.color.black));
                    urine_item_vc.setTextColor(getResources().getColor(R.color.black));
                    urine_item_time.setTextColor(getResources().getColor(R.color.black));

                } else if (o.getNormal() == 1) {
                    urine_item_sg.setTextColor(getResources().getColor(R.color.abnormal_color));
                    urine_item_ph.setTextColor(getResources().getColor(R.color.abnormal_color));
                    urine_item_pro.setTextColor(getResources().getColor(R.color.abnormal_color));
                    urine_item_glu.setTextColor(getResources().getColor(R.color.abnormal_color));
                    urine_item_ket.setTextColor(getResources().getColor(R.color.abnormal_color));
                    urine_item_bil.setTextColor(getResources().getColor(R.color.abnormal_color));
                    urine_item_ubg.setTextColor(getResources().getColor(R.color.abnormal_color));
                    urine_item_nit.setTextColor(getResources().getColor(R.color.abnormal_color));
                    urine_item_leu.setTextColor(getResources().getColor(R.color.abnormal_color));
                    urine_item_bld.setTextColor(getResources().getColor(R.color.abnormal_color));
                    urine_item_vc.setTextColor(getResources().getColor(R.color.abnormal_color));
                    urine_item_time.setTextColor(getResources().getColor(R.color.abnormal_color));
                }

                // Concatenating with "" turns each value, of whatever type, into text for the
                // cell.
                urine_item_sg.setText("" + o.getSg());
                urine_item_ph.setText("" + o.getPh());
                urine_item_pro.setText("" + o.getPro());
                urine_item_glu.setText("" + o.getGlu());
                urine_item_ket.setText("" + o.getKet());
                urine_item_bil.setText("" + o.getUbil());
                urine_item_ubg.setText("" + o.getUbc());
                urine_item_nit.setText("" + o.getNit());
                urine_item_leu.setText("" + o.getLeu());
                urine_item_bld.setText("" + o.getEry());
                urine_item_vc.setText("" + o.getVc());
                urine_item_time.setText(""+o.getExamtime());
            }

        };
        mLeftAdapter = new AbsCommonAdapter<UrineDataNew.DataBean>(mContext, R.layout.table_left_item
        ) {
            @Override
            public void convert(AbsViewHolder holder, UrineDataNew.DataBean o, int position) {
                LinearLayout left_number = (LinearLayout) holder.getView(R.id.left_number);
                int height = pullRefreshScroll.getHeight() / 6;
                ViewGroup.LayoutParams layoutParams = left_number.getLayoutParams();
                layoutParams.height = height;
                left_number.setLayoutParams(layoutParams);

                TextView tv_table_content_item_left = (TextView) holder.getView
                        (R.id.tv_table_content_item_left);
                if (o.getNormal() == 0) {
                    tv_table_content_item_left.setTextColor(getResources().getColor(R.color.black));
                } else if (o.getNormal() == 1) {
                    tv_table_content_item_left.setTextColor(getResources().getColor(R.color
                            .abnormal_color));
                }
                // Shows a one-based row number: position 0 is shown as "1".
                tv_table_content_item_left.setText(""+(position+1));
            }

        };
    }

    /**
     * 更新图表数据
     *
     * @param firstItem    更新Index
     * @param isScrollToUp 是否向上滚动
     */
    public void chartUpdata(int firstItem, boolean isScrollToUp) {
        // Bails out when the first row has not changed; mOlditem is updated before any later early
        // return.
        mNewitem = firstItem;
        if (mNewitem == mOlditem) return;
        mOlditem = mNewitem;

        int size = lists.size();
        if (isScrollToUp) {

            // Clamps the start into 0 to size-6: with 20 rows and firstItem 17, min(17, 14) gives
            // 14, so rows 14 to 19 are shown. With fewer than six rows the start is 0, the check
            // below returns, and the chart keeps its current data.
            mStarting = Math.max(0, Math.min(firstItem, size - 6));
            if (mStarting + 5 >= size) {
                return;
            } else {
                chartList.clear();
                int num = 5;
                if (mStarting + num < size && mStarting + num >= num) {

                    for (int i = mStarting; i < mStarting + 6; i++) {
                        chartList.add(lists.get(i));
                    }

                }
            }

        } else {
            mStarting = Math.max(0, Math.min(firstItem, size - 6));
            if (mStarting + 5 >= size) {
                return;
            } else {
                chartList.clear();

                int num = 5;
                if (mStarting + num < size && mStarting + num >= num) {

                    for (int i = mStarting; i < mStarting + 6; i++) {
                        chartList.add(lists.get(i));
                    }
                }

            }
        }
        // The chart gets the six-row window and its start index in the full list.
        mUrineChartView.setDataListNew(chartList, mStarting);
    }

    /*获取数据*/
    private void getGluData(final Context context) {
        // Query carries the logged-in user's id, type 6, the current page and the identifier from
        // HDUrl.getEmid.
        Request.Builder builder = new Request.Builder();

        HttpUrl.Builder b = HttpUrl.parse("https://data-service.example/EmDataController/findYKYData.do").newBuilder();
        b.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        b.addQueryParameter("type", "6");
        b.addQueryParameter("page", String.valueOf(page));
        b.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(b.build());


        // HDUrl.getHistoryBodyData runs the request and calls back; all UI work in the callbacks
        // is posted to the main looper.
        HDUrl.getHistoryBodyData(builder, "6", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(final Object o) {
                // A code of 0 means the rows are appended to lists and the adapters are attached;
                // any other code only shows the server's message.
                final UrineDataNew urineDataNew = (UrineDataNew) o;
                //更新列表
                if (urineDataNew.getCode() == 0) {
                    for (int i = 0; i < urineDataNew.getData().size(); i++) {
                        UrineDataNew.DataBean dataBean = urineDataNew.getData().get(i);
                        lists.add(dataBean);
                    }
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Attaching the adapters here is what lets getMore tell that the first
                            // page has loaded.
                            mRightAdapter.addData(lists,true);
                            rightListView.setAdapter(mRightAdapter);

                            mLeftAdapter.addData(lists,true);
                            leftListView.setAdapter(mLeftAdapter);
                            pullRefreshScroll.getChildAt(0).getHeight();
                        }
                    });

                } else {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, urineDataNew.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                //更新图表
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs whatever the response code: the chart is initialised with the full
                        // list and window start mStarting, which is 0 on the first load.
                        mUrineChartView.chartDataInitNew(lists);

                        mUrineChartView.setDataListNew(lists, mStarting);
                        mUrineChartView.invalidate();
                    }
                });
                pd.dismiss();
                // The message carries the list in a Bundle; its only effect here is to make the
                // handler call initLinChart.
                Message message = new Message();
                //利用bundle来传递参数
                bundle = new Bundle();
                bundle.putSerializable("lists", (Serializable) lists);
                message.setData(bundle);                       //传递一个Bundle类型的数据(主要利用Bundle封装数据)
                handler.sendMessage(message);

            }

            @Override
            public void onError(int code, final String msg) {
                // On failure the dialog is dismissed and the error text shown, both on the main
                // thread.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void getMore() {
        // Without an attached adapter the first page never loaded, so the page-1 request is
        // repeated instead of moving on to the next page.
        if (rightListView.getAdapter() == null) {
            getGluData(mContext);
            return;
        }
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder b = HttpUrl.parse("https://data-service.example/EmDataController/findYKYData.do").newBuilder();
        b.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        b.addQueryParameter("type", "6");
        // Pre-increment: after page 1, this requests page 2 and keeps page at 2.
        b.addQueryParameter("page", String.valueOf(++page));
        b.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(b.build());

        HDUrl.getHistoryBodyData(builder, "6", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(final Object o) {
                final UrineDataNew urineDataNew = (UrineDataNew) o;
                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        // getPage is compared with the requested number: if the server reports 3
                        // pages and page is now 4, the user is told there is no more data and the
                        // footer stops offering load-more.
                        if (page > urineDataNew.getPage()) {
                            new Handler(mContext.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "暂无更多数据", Toast.LENGTH_SHORT).show();
                                    pulltorefreshview.finishLoadMoreWithNoMoreData();
                                }
                            });
                            return;
                        }

                        for (int i = 0; i < urineDataNew.getData().size(); i++) {
                            UrineDataNew.DataBean dataBean = urineDataNew.getData().get(i);
                            lists.add(dataBean);
                        }
                        // Both adapters are cleared and refilled with the whole list, so the left
                        // column's numbering stays continuous across pages.
                        mRightAdapter.clearData(true);
                        mLeftAdapter.clearData(true);
                        mRightAdapter.addData(lists,true);
                        mRightAdapter.notifyDataSetChanged();

                        mLeftAdapter.addData(lists,true);
                        mLeftAdapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onError(int code, String msg) {
                // Undoes the increment so the next load-more asks for the same page again.
                page--;
            }
        });
    }

}
