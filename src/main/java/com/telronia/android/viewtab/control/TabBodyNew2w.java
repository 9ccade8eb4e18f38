/*
 * Shows a user's body-data history as a split table and as a line chart over a six-row window of
 * that history. The left column holds row numbers, the right block holds sixteen value cells, and
 * the header and body scrollers of the right block are linked to each other. The constructor binds
 * widgets from the passed-in view, builds both adapters, sets up load-more, and then starts the
 * first page request. Every page is appended to the shared list lists, which the adapters, the
 * chart and the scroll-driven window in chartUpdata all read. View changes from the network
 * callbacks are posted to the main looper, and after the first page a message to handler runs
 * initLinChart, which fills the chart window and attaches the scroll listener.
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
import com.telronia.android.view.chart.BodyChartView;
import com.ft.analysis.obj.BodyDataNew;
import com.mob.tools.utils.ResHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Draws nothing itself: it only keeps references into the view given to the three-argument
 * constructor and drives those widgets.
 */
public class TabBodyNew2w extends View {

    /**
     * Rows handed to the chart: at most six consecutive rows of lists, filled by initLinChart and
     * replaced by chartUpdata.
     */
    private List<BodyDataNew.DataBean> chartList = new ArrayList();

    private BodyChartView mBodyChartView;

    // 第一个可见到视图的位置
    private int mListViewFirstItem = -1;
    // 第一个可见到视图的Y
    private int mScreenY = 0;
    // 是否向上滑动
    private boolean mIsScrollToUp = false;
    /**
     * Top-row index most recently handled by chartUpdata; a repeated index makes it return early,
     * so the chart is rebuilt only when the top row changes.
     */
    private int mNewitem = 0;
    private int mOlditem = 0;
    /**
     * Index in lists of the chart window's first row, passed to setDataNew as the window offset;
     * it stays 0 until chartUpdata moves the window.
     */
    private int mStarting = 0;
    private SmartRefreshLayout pulltorefreshview;
    private TextView tv_table_title_left;
    private LinearLayoutManager manager;
    /**
     * Every row loaded so far, in arrival order: page one first, then each later page appended;
     * both adapters are refilled from the whole list.
     */
    private List<BodyDataNew.DataBean> lists = new ArrayList<>();
    /**
     * Number of the last page requested; 1 for the first load, raised by getMore and lowered again
     * when a request fails.
     */
    private int page = 1;
    private AbsCommonAdapter<BodyDataNew.DataBean> mRightAdapter;
    private AbsCommonAdapter<BodyDataNew.DataBean> mLeftAdapter;
    private LinearLayout right_title_container;
    private Bundle bundle;
    /**
     * Created in the constructor, so it uses the looper of the thread that built this object; it
     * gets one message after the first page is handled.
     */
    Handler handler;
    private ProgressDialog pd;

    /**
     * Leaves every widget field null; only the three-argument constructor binds views and starts
     * loading.
     */
    public TabBodyNew2w(Context context) {
        super(context);
    }
    /**
     * Scroll view found in the view passed to this instance.
     */
    private MyScrollView pullRefreshScroll;
    /**
     * Both lists show the rows of lists and give each row the same height, one sixth of
     * pullRefreshScroll, so the two sides line up.
     */
    private MyListView leftListView;
    private MyListView rightListView;

    private SyncHorizontalScrollView titleHorScv;
    private SyncHorizontalScrollView contentHorScv;
    private WeakHandler mHandler = new WeakHandler();
    private RelativeLayout mHead;

    private Activity  context ;
    private ListView mGluListView;

    /**
     * The order matters: init binds widgets and builds adapters before getGluData starts the
     * request whose callbacks use them, and the dialog is shown first so either callback can
     * dismiss it.
     */
    public TabBodyNew2w(Context context, MainActivity ac, View v) {
        super(context);
        mAif = ac ;
        mContext = context ;
        mView = v ;
        //添加体动态数据加载dialog
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        // Lets the user close the dialog with the back key; nothing here ties that to the running
        // request.
        pd.setCancelable(true);

        // Runs after the first page has been appended; initLinChart reads the field lists, so it
        // sees those rows.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle b = msg.getData();
                List<BodyDataNew.DataBean> lists = (List<BodyDataNew.DataBean>) b.getSerializable("lists");
                initLinChart();
            }
        };

        init(ac,v);
        getGluData(context);
        checkNetwork(context);
        // Without a connected network the toast is posted to the main looper and the dialog
        // closed; the request already started by getGluData keeps running, and setListViewHeight
        // is skipped.
        if (!checkNetwork(context)) {
            //更新主界面ui必须使用activity的runOnUiThread函数，或使用其所在线程的handler，但context不一定是activity
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            pd.dismiss();
            return;
        }
        // With sum fixed at 5 the resizing branch in setListViewHeight is not taken, so the left
        // list keeps its layout height.
        setListViewHeight(leftListView, 5);
    }

    /**
     * Changes the list only when sum is above 5, setting its height to half the screen height
     * minus 50; for example, a screen height of 1920 gives 910.
     */
    private void setListViewHeight(ListView listView, int sum) {
        if (sum > 5) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = ResHelper.getScreenHeight(mContext) / 2 - 50;
            listView.setLayoutParams(params);
        }
    }

    /**
     * Returns the default display's height in pixels, read through the activity's window manager.
     */
    public static int getScreenHeigth(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        return wm.getDefaultDisplay().getHeight();
    }
    /*网络判断*/
    private boolean checkNetwork(Context context) {
        // True only when an active network exists and reports connected; a null active network
        // counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    private ActivityInterface mAif;
    private Context mContext ;
    private View mView ;
    private void init(MainActivity ac, View v) {
        findByid(ac,v);
    }

    /**
     * Every widget is looked up in v except the right header row, which is inflated from
     * table_right_body_title into right_title_container with the activity's inflater.
     */
    private void findByid(MainActivity ac, View v) {
        mBodyChartView = v.findViewById(R.id.chart_body);
        pulltorefreshview = v.findViewById(R.id.pulltorefreshview);
        pullRefreshScroll = v.findViewById(R.id.pull_refresh_scroll);
        /*标题*/
        tv_table_title_left = v.findViewById(R.id.table_body_title_left);
        leftListView = v.findViewById(R.id.left_container_listview);
        rightListView = v.findViewById(R.id.right_container_listview);
        right_title_container = v.findViewById(R.id.right_title_body);
        ac.getLayoutInflater().inflate(R.layout.table_right_body_title, right_title_container);
        titleHorScv = v.findViewById(R.id.title_horsv_body);

        contentHorScv = v.findViewById(R.id.content_horsv);

        // Each horizontal scroller is linked to the other in both directions, tying the header
        // columns to the data columns.
        titleHorScv.setScrollView(contentHorScv);
        contentHorScv.setScrollView(titleHorScv);

        // The adapters are built here but attached only when the first page arrives in getGluData.
        initTableView();
        initPulltorefreshview();
    }

    /*用于初始化折线表格*/

    private void initLinChart() {
        if (lists == null || lists.size() == 0) {
            return;
        }
        // 初始化折线表格的数据源
        if (lists.size() < 6) {
            for (int i = 0; i < lists.size(); i++) {
                chartList.add(lists.get(i));

            }
        } else {
            // i runs from 0 to 5 inclusive, six rows, the same window size chartUpdata uses.
            for (int i = 0; i <= 5; i++) {
                chartList.add(lists.get(i));
            }
        }
        // itemHeight is captured once here, one sixth of the scroll view's height, so later
        // changes to that height do not change the mapping from scroll offset to row.
        int itemHeight = setListViewHeightBasedOnChildren(leftListView);
        setListViewHeightBasedOnChildren(rightListView);
        pullRefreshScroll.setOnScrollListener(new MyScrollView.OnScrollListener() {
            // Example: with itemHeight 150, a scroll offset t of 460 gives itemNum 3, so
            // chartUpdata is asked to start the window at row 3.
            @Override
            public void onScroll(int t) {
                // 由滚动距离换算出当前第一行的序号
                int itemNum = t / itemHeight  ;
                if(leftListView.getChildCount() > 0) {
                    int ypos[] = new int[2];
                    boolean toUp = false;
                    // mListViewFirstItem starts at -1, so the first scroll with a non-negative
                    // offset counts as a new row and sets toUp to true.
                    if (itemNum != mListViewFirstItem) {
                        toUp = itemNum > mListViewFirstItem ? true : false;
                        mListViewFirstItem = itemNum;
                        mScreenY = ypos[1];

                    } else {
                        toUp = mScreenY > ypos[1] ? true : false;
                        mScreenY = ypos[1];

                    }
                    // Both branches pass the same index; only the flag differs, and chartUpdata
                    // runs the same steps for either flag.
                    if (mIsScrollToUp != toUp) {
                        chartUpdata(itemNum, true);
                        Log.e("tag1", "向上");

                    } else {
                        chartUpdata(itemNum, false);
                        Log.e("tag1", "向下");
                    }
                }
            }
        });

    }

    /**
     * Sets the list's height to one sixth of pullRefreshScroll's current height and returns that
     * value, without measuring the list's children; with no adapter it returns 0 and changes
     * nothing.
     */
    public int setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        //重点是这里，能拿到这个ScrollView
        int height = pullRefreshScroll.getHeight() / 6;

        // Example: a scroll view 1200 pixels high gives 200; before the scroll view is laid out
        // its height is 0, and so is the result.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);

        return height;
    }

    /**
     * Pull-down refresh is off and only pull-up load-more is active; each pull calls getMore,
     * which fetches the next page and appends it.
     */
    private void initPulltorefreshview() {
        pulltorefreshview.setEnableRefresh(false);
        pulltorefreshview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getMore();
                // Ends the footer animation 2000 milliseconds later whatever the request's
                // outcome; the response may arrive before or after that.
                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1);

            }
        });
        pulltorefreshview.setFooterTriggerRate(1);
        // Auto load-more is off, so a page is requested only when the user drags the footer.
        pulltorefreshview.setEnableAutoLoadMore(false);

    }

    /**
     * Builds both adapters without attaching them; both set each row's height to one sixth of
     * pullRefreshScroll's height when the row is bound, so left and right rows line up.
     */
    private void initTableView() {
        //普通
        mRightAdapter = new AbsCommonAdapter<BodyDataNew.DataBean>(mContext, R.layout.layout_item_body_new) {
            @Override
            public void convert(AbsViewHolder holder, BodyDataNew.DataBean item, int position) {
                RelativeLayout body_item_re = (RelativeLayout) holder.getView(R.id.body_item_re);
                TextView body_item_bmi = (TextView) holder.getView(R.id.body_item_bmi);
                TextView body_item_weight = (TextView) holder.getView(R.id.body_item_weight);
                TextView body_item_fat = (TextView) holder.getView(R.id.body_item_fat);
                TextView body_item_muscle = (TextView) holder.getView(R.id.body_item_muscle);
                TextView body_item_water = (TextView) holder.getView(R.id.body_item_water);
                TextView body_item_skl = (TextView) holder.getView(R.id.body_item_skl);
                TextView body_item_ifat = (TextView) holder.getView(R.id.body_item_ifat);
                TextView body_item_bmr = (TextView) holder.getView(R.id.body_item_bmr);
                TextView body_item_time = (TextView) holder.getView(R.id.body_item_time);
                TextView body_item_kcal = (TextView) holder.getView(R.id.body_item_kcal);
                TextView body_item_wet = (TextView) holder.getView(R.id.body_item_wet);
                TextView body_item_protein = (TextView) holder.getView(R.id.body_item_protein);
                TextView body_item_axWeight = (TextView) holder.getView(R.id.body_item_axWeight);
                TextView body_item_physical_age = (TextView) holder.getView(R.id.body_item_physical_age);
                TextView body_item_muscle_rate = (TextView) holder.getView(R.id.body_item_muscle_rate);
                TextView body_item_bf_rate = (TextView) holder.getView(R.id.body_item_bf_rate);
                // Row height is recomputed from the scroll view's current height each time a row
                // is bound.
                ViewGroup.LayoutParams params = body_item_re.getLayoutParams();
                params.height = pullRefreshScroll.getHeight()/6;
                body_item_re.setLayoutParams(params);
                // getNormal 0 colours every cell black and 1 uses abnormal_color; any other value
                // sets no colour here.
                if(item.getNormal()==0){
                    body_item_bmi.setTextColor(getResources().getColor(R.color.black));
                    body_item_weight.setTextColor(getResources().getColor(R.color.black));
                    body_item_fat.setTextColor(getResources().getColor(R.color.black));
                    body_item_muscle.setTextColor(getResources().getColor(R.color.black));
                    body_item_water.setTextColor(getResources().getColor(R.color.black));
                    body_item_skl.setTextColor(getResources().getColor(R.color.black));
                    body_item_ifat.setTextColor(getResources().getColor(R.color.black));
                    body_item_bmr.setTextColor(getResources().getColor(R.color.black));
                    body_item_time.setTextColor(getResources().getColor(R.color.black));
                    body_item_kcal.setTextColor(getResources().getColor(R.color.black));
                    body_item_wet.setTextColor(getResources().getColor(R.color.black));
                    body_item_protein.setTextColor(getResources().getColor(R.color.black));
                    body_item_axWeight.setTextColor(getResources().getColor(R.color.black));
                    body_item_physical_age.setTextColor(getResources().getColor(R.color.black));
                    body_item_muscle_rate.setTextColor(getResources().getColor(R.color.black));
                    body_item_bf_rate.setTextColor(getResources().getColor(R.color.black));
                }else if(item.getNormal()==1){
                    body_item_bmi.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_weight.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_fat.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_muscle.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_water.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_skl.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_ifat.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_bmr.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_time.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_kcal.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_wet.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_protein.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_axWeight.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_physical_age.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_muscle_rate.setTextColor(getResources().getColor(R.color.abnormal_color));
                    body_item_bf_rate.setTextColor(getResources().getColor(R.color.abnormal_color));
                }

                // Values are turned into text by concatenation, so numbers use Java's default text
                // form and a null reference would print as null.
                body_item_bmi.setText(item.getBMIValue() + "");
                body_item_weight.setText(item.getWeight() + "");
                body_item_fat.setText(item.getFatweight() + "");
                body_item_muscle.setText(item.getMuscleweight() + "");
                body_item_water.setText(item.getWaterweight() + "");
                body_item_skl.setText(item.getBonesValue() + "");
                body_item_ifat.setText(item.getVisceralfat() + "");
                body_item_bmr.setText(item.getBMRValue() + "");
                body_item_kcal.setText(item.getKcalValue() + "");
                body_item_wet.setText(item.getWaterValue() + "");
                body_item_protein.setText(item.getProteinValue() + "");
                body_item_axWeight.setText(item.getAxWeight() + "");
                body_item_physical_age.setText(item.getBodyAge() + "");
                body_item_muscle_rate.setText(item.getMuscleValue() + "");
                body_item_bf_rate.setText(item.getFatValue() + "");
                body_item_time.setText(item.getExamtime()+"");
            }
        };


        // The left column shows only the 1-based row number, coloured by the same getNormal rule,
        // so it matches its right-hand row.
        mLeftAdapter = new AbsCommonAdapter<BodyDataNew.DataBean>(mContext, R.layout.table_left_item) {
            @Override
            public void convert(AbsViewHolder holder, BodyDataNew.DataBean item, int position) {
                LinearLayout left_number = (LinearLayout) holder.getView(R.id.left_number);
                ViewGroup.LayoutParams params = left_number.getLayoutParams();
                params.height = pullRefreshScroll.getHeight()/6;

                left_number.setLayoutParams(params);
                TextView tv_table_content_item_left = (TextView) holder.getView(R.id.tv_table_content_item_left);
                if(item.getNormal()==0){
                    tv_table_content_item_left.setTextColor(getResources().getColor(R.color.black));
                }else if(item.getNormal()==1){
                    tv_table_content_item_left.setTextColor(getResources().getColor(R.color.abnormal_color));
                }


                // Evaluated left to right: position 0 gives the number 1, then the text "1".
                tv_table_content_item_left.setText(position+1+"");
            }
        };


    }


    /**
     * Moves the chart's six-row window to start at the given top row; a call with the same index
     * as the last one returns at once, so repeated scroll events for one row do nothing. Both flag
     * values run the same clamping and copying steps, and the method ends by giving the chart
     * chartList with mStarting as its offset.
     */
    public void chartUpdata(int firstVisibleItem, boolean flag) {
        mNewitem = firstVisibleItem;

        // mOlditem starts at 0, so a first call with index 0 returns at once.
        if (mNewitem == mOlditem) {
            return;
        } else {
            mOlditem = mNewitem;
        }
        int size = lists.size();
        if (flag == true) {
            // 更改默认坐标系的位置
            mStarting = Math.max(0, Math.min(firstVisibleItem, size - 6));
            if (mStarting + 6 > size) {
                return;
            }
            chartList.clear();
            // Takes a window of six consecutive rows starting at mStarting, and only when the
            // whole window fits inside lists. With 10 rows, mStarting 4 gives rows 4 to 9.
            // mStarting is held at 4 above, and with fewer than six rows the chart is kept.
            for (int i = mStarting; i < (mStarting + 6); i++) {
                // Once the size check above passes, this condition holds for every i, so all six
                // rows are copied.
                if (mStarting + 5 < size && mStarting + 5 >= 5) {
                    chartList.add(lists.get(i));
                }
            }


        } else {
            // 更改默认坐标系的位置
            mStarting = Math.max(0, Math.min(firstVisibleItem, size - 6));
            if (mStarting + 6 > size) {
                return;
            }
            chartList.clear();
            for (int i = mStarting; i < (mStarting + 6); i++) {
                if (mStarting + 5 < size && mStarting + 5 >= 5) {
                    chartList.add(lists.get(i));
                }
            }

        }

        /*固定位置对应的数据*/
        mBodyChartView.setDataNew(chartList, mStarting);
    }



    /**
     * 获取历史的身体数据
     */
    private void getGluData(final Context context) {

        // Requests page number page (1 on the first call) of type 8 for the logged-in user and
        // device id. On success with code 0 the rows are appended to lists and both adapters
        // attached; a non-zero code only shows the server's message. In both cases the chart is
        // given lists, the dialog closed and handler messaged.
        final Request.Builder builder = new Request.Builder();
        HttpUrl httpUrl = HttpUrl.parse("https://api.example/EmDataController/findYKYData.do");
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // getMore sends the same four query parameters, changing only the page number.
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "8");
        urlBuilder.addQueryParameter("page", String.valueOf(page));
        urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());

        HDUrl.getHistoryBodyData(builder, "8", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object response) {
                final BodyDataNew bodyDataNew = (BodyDataNew) response;
                if (bodyDataNew.getCode() != 0) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, bodyDataNew.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Rows are appended on the callback's thread; the posted runnables below read
                    // the same list.
                    for (int i = 0; i < bodyDataNew.getData().size(); i++) {
                        BodyDataNew.DataBean dataBean = bodyDataNew.getData().get(i);
                        lists.add(dataBean);
                    }

                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            //右侧加载数据
                            mRightAdapter.addData(lists, true);
                            // Attaching the adapter after addData makes the list show the whole
                            // first page on its first layout.
                            rightListView.setAdapter(mRightAdapter);


                            //左侧加载数据
                            mLeftAdapter.addData(lists, true);
                            leftListView.setAdapter(mLeftAdapter);

                            int height = pullRefreshScroll.getChildAt(0).getHeight();

                        }
                    });
                }
                //更新主界面ui必须使用activity的runOnUiThread函数，或使用其所在线程的handler，但context不一定是activity
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // chartDataInitNew receives the full list, and setDataNew gets it with
                        // offset mStarting, which is still 0 unless a scroll has already moved it.
                        mBodyChartView.chartDataInitNew(lists);
                        mBodyChartView.setDataNew(lists, mStarting);
                        mBodyChartView.invalidate();

                    }
                });
                // Closes the dialog from the callback itself, not through a post, on both the
                // code-0 path and the error-code path.
                pd.dismiss();

                // Wraps lists in a Bundle under the key "lists" and sends it to handler, which
                // then runs initLinChart.
                Message message = new Message();
                bundle = new Bundle();
                bundle.putSerializable("lists", (Serializable) lists);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onError(int code, final String msg) {
                // Closes the dialog and shows the error text on the main looper; lists, page and
                // the adapters are left as they were.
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

    /**
     * Fetches the next page, appends its rows to lists, and refills both adapters with the whole
     * list. When the requested page number is above the response's page value, the footer is
     * marked as having no more data, but the rows in that response are still appended.
     */
    private void getMore() {

        final Request.Builder builder = new Request.Builder();
        HttpUrl httpUrl = HttpUrl.parse("https://api.example/EmDataController/findYKYData.do");
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "8");
        // The page counter advances before the request and is stepped back if the request fails.
        urlBuilder.addQueryParameter("page", String.valueOf(++page));
        urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());

        HDUrl.getHistoryBodyData(builder, "8", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object response) {
                final BodyDataNew bodyDataNew = (BodyDataNew) response;
                // Example: a fourth pull sends page 4; if getPage() returns 3, then 4 > 3 and the
                // no-more-data toast is shown.
                if (page > bodyDataNew.getPage()) {
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "暂无更多数据", Toast.LENGTH_SHORT).show();
                            pulltorefreshview.finishLoadMoreWithNoMoreData();
                        }
                    });
                }
                // Appends without checking for repeats, so a page returned twice adds its rows
                // twice.
                for (int i = 0; i < bodyDataNew.getData().size(); i++) {
                    BodyDataNew.DataBean dataBean = bodyDataNew.getData().get(i);
                    lists.add(dataBean);
                }

                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Each adapter is cleared, given the whole list and notified; no new
                        // adapter is attached because getGluData attached them.
                        mRightAdapter.clearData(true);
                        mLeftAdapter.clearData(true);
                        //右侧加载数据
                        mRightAdapter.addData(lists, true);
                        mRightAdapter.notifyDataSetChanged();
                        //左侧加载数据
                        mLeftAdapter.addData(lists, true);
                        mLeftAdapter.notifyDataSetChanged();
                    }
                });

                // Repeats the same clear-and-refill, leaving both adapters holding the full list
                // again.
                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mRightAdapter.clearData(true);
                        mLeftAdapter.clearData(true);
                        //右侧加载数据
                        mRightAdapter.addData(lists, true);
                        mRightAdapter.notifyDataSetChanged();
                        //左侧加载数据
                        mLeftAdapter.addData(lists, true);
                        mLeftAdapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onError(int code, String msg) {
                // Steps page back, so the next pull asks for the same page again; the footer
                // animation still ends through finishLoadMore in the listener.
                page--;
            }
        });

    }
}
