/*
 * Shows a blood-pressure history screen made of a line chart and a two-part table inside a
 * vertical scroll view, with pull-up paging. The constructor binds the views, builds the adapters
 * and the load-more footer, checks connectivity, and then requests page one. The success callback
 * appends the records to the shared `lists`, fills both adapters and the chart on the main looper,
 * and messages `handler`, which builds the first chart window and attaches the scroll listener.
 * From then on, scrolling maps the scroll offset to a row index, and `chartUpdata` slides a window
 * of up to six records from `lists` into the chart, while `getMore` appends further pages.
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
import com.telronia.android.view.chart.NibpChartView;
import com.ft.analysis.obj.NibpDataNew;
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
 *  无创血压
 */
public class TabNibpNew2w extends View {

    /**
     * Context used for adapters, toasts, screen size and request parameters; only the
     * three-argument constructor sets it.
     */
    private Context mContext;
    private View mView;
    private Activity context;
    /**
     * Activity passed to the constructor; its layout inflater adds the table's right-hand title
     * row.
     */
    private ActivityInterface mAif;

    private SmartRefreshLayout pulltorefreshview;
    private MyScrollView pullRefreshScroll;
    private ProgressDialog pd;
    private RelativeLayout mHead; //header头部
    private NibpChartView mNibpChartView; //折线图
    /**
     * Records currently drawn by the chart; `chartUpdata` clears it and refills it with up to six
     * consecutive entries of `lists`.
     */
    private List<NibpDataNew.DataBean>  chartList = new ArrayList<>();        ///折线图集合
    private TextView tv_table_title_left;
    private MyListView leftListView;     // 左侧序号列表
    private MyListView rightListView;    // 右侧血压值列表
    private AbsCommonAdapter<NibpDataNew.DataBean> mRightAdapter;
    private AbsCommonAdapter<NibpDataNew.DataBean> mLeftAdapter;
    private LinearLayout right_title_container;
    private SyncHorizontalScrollView titleHorScv;
    private SyncHorizontalScrollView contentHorScv;
    private LinearLayoutManager manager;
    private ListView mGluListView;
    /**
     * Row index derived from the last scroll offset; starting at -1 makes the first scroll event
     * count as a change of row.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;
    /**
     * Row index of the latest `chartUpdata` call; it is compared with `mOlditem` to skip repeated
     * calls for the same row.
     */
    private int mNewitem = 0;
    private int mOlditem = 0;
    /**
     * Index in `lists` of the first record in the chart window, clamped so the window holds six
     * records whenever `lists` has that many.
     */
    private int mStarting = 0;


    /**
     * Every record loaded so far, in page order; the network callbacks append to it and the
     * UI-thread code reads it.
     */
    private List<NibpDataNew.DataBean> lists = new ArrayList<NibpDataNew.DataBean>(); // (全部)血压数据
    /**
     * Page number of the most recent request, starting at 1; `getMore` raises it before sending
     * and lowers it again on error.
     */
    private int page = 1;
    private WeakHandler mHandler = new WeakHandler();

    private Bundle bundle;
    /**
     * Created only when the network check passes, so `getGluData` never runs without it; each
     * successful first-page response sends it one message.
     */
    Handler handler;


    /**
     * Leaves every view and data field unset; only the three-argument constructor wires up the
     * screen.
     */
    public TabNibpNew2w(Context context) {
        super(context);
    }



    /**
     * `mView` must be the inflated layout that contains every id looked up in `findByid`. Views
     * and adapters are bound before any request is sent, so the callbacks always find them in
     * place.
     */
    public TabNibpNew2w(Context context, MainActivity mAif, View mView) {
        super(context);
        this.mAif = mAif;
        mContext=context;
        this.mView=mView;
        // The dialog is cancelable, so the user can close it before the first response arrives;
        // the callbacks dismiss it otherwise.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        init(mAif, mView);
        checkNetwork(context);
        boolean isNetConnected = checkNetwork(context);
        // Without a network the toast is posted to the main looper, the dialog is closed, and the
        // constructor returns before creating `handler` or sending a request.
        if (!isNetConnected) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();

                }
            });
            pd.dismiss();
            return;
        }else{
            // A Handler built without a looper binds to the looper of the constructing thread, so
            // `handleMessage` runs there rather than on the network callback thread.
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    List<NibpDataNew.DataBean> lists = (List<NibpDataNew.DataBean>) msg.getData().getSerializable("lists");
                    // `initLinChart` builds the first window from the field `lists`.
                    initLinChart();//折线图
                }

            };
        }
        getGluData(context);
        // With a count of 5 the list height is left as it is, because `setListViewHeight` acts
        // only on counts above five.
        setListViewHeight(leftListView,5);
    }

    /**
     * 动态设置listview的高度
     * @param listview
     */
    private void setListViewHeight(ListView listview, int count) {
        // Only counts above five cap the height at half the screen height minus 50 pixels, e.g. a
        // 1920-pixel screen gives 910.
        if(count>5){
            ViewGroup.LayoutParams layoutParams = listview.getLayoutParams();
            layoutParams.height = ResHelper.getScreenHeight(mContext)/2 -50;
            listview.setLayoutParams(layoutParams);
        }
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeigth(Activity context) {
        // Returns the height in pixels of the activity's default display.
        return context.getWindowManager().getDefaultDisplay().getHeight();
    }

    private boolean checkNetwork(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null `NetworkInfo` means there is no active network, so the result is false.
        return info != null && info.isConnected();
    }

    private void init(MainActivity context, View view) {
        findByid(context, view);

    }



    private void findByid(MainActivity context, View view) {
        mNibpChartView = view.findViewById(R.id.chart_nibp);
        pulltorefreshview=view.findViewById(R.id.pulltorefreshview);
        pullRefreshScroll=view.findViewById(R.id.pull_refresh_scroll);
        tv_table_title_left=view.findViewById(R.id.tv_table_title_left);
        leftListView=view.findViewById(R.id.left_container_listview);
        rightListView=view.findViewById(R.id.right_container_listview);
        right_title_container=view.findViewById(R.id.right_title_container);
        // Inflates the column headers of the right-hand table and attaches them to the container.
        context.getLayoutInflater().inflate(R.layout.table_right_title, right_title_container);
        titleHorScv=view.findViewById(R.id.title_horsv);
        contentHorScv=view.findViewById(R.id.content_horsv);

        // Each horizontal scroller is linked to the other, so the header row and the table body
        // scroll sideways together.
        titleHorScv.setScrollView(contentHorScv);
        contentHorScv.setScrollView(titleHorScv);


        // The adapters are created here but are attached to the list views only after the first
        // page arrives.
        initTableView();
        initPulltorefreshview();
    }

    /**
     * 折线图
     */

    private void initLinChart() {
        // An empty first page leaves the chart untouched and attaches no scroll listener.
        if(lists==null || lists.size()==0){
            return;
        }
        // Copies the first min(size, 6) records: 4 records give indices 0–3, and 10 records give
        // indices 0–5.
        if(lists.size()<6){
            for (int i=0;i<lists.size();i++){
                chartList.add(lists.get(i));
            }
        }else{
            for (int i=0;i<=5;i++){
                chartList.add(lists.get(i));
            }
        }

     //获取滚动高度---动态改变折线图
        int itemHeight = setListViewHeightBasedOnChildren(leftListView);
        // Both lists get the same height, one sixth of the scroll view, which matches the row
        // height the adapters set.
        setListViewHeightBasedOnChildren(rightListView);
        pullRefreshScroll.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                //滚动数据。0-n
                int item = scrollY / itemHeight;
                // Scroll events are ignored until the left list has laid out rows.
                if(leftListView.getChildCount()>0){
                    int[] location = new int[2];
                    boolean isScrollToUp = false;
                    // A row index above the previous one counts as scrolling up. For example, with
                    // scrollY 450 and an item height of 150 the row is 3; if the previous row was
                    // 2, `isScrollToUp` is true.
                    if (item != mListViewFirstItem) {
                        isScrollToUp = item > mListViewFirstItem;
                        mListViewFirstItem = item;
                        // 记录，以便之后判断是否在滑动
                        mScreenY = location[1];
                    } else {
                        isScrollToUp = mScreenY > location[1];
                        mScreenY = location[1];
                    }

                    if(mIsScrollToUp!=isScrollToUp){
                        chartUpdata(item,true);
                        Log.e("tag1", "向上");
                    }else {
                        chartUpdata(item,false);
                        Log.e("tag1", "向下");
                    }
                }
            }
        });


    }
    /**
     * 动态设置ListView的高度
     *
     * @param listView
     */
    public int setListViewHeightBasedOnChildren(ListView listView) {
        //获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        // One sixth of the scroll view's height, the same value the adapters give each row, so six
        // rows fill the visible area. Before layout has run, `getHeight` returns 0.
        int num =  pullRefreshScroll.getHeight()/6;

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = num;
        listView.setLayoutParams(params);
        return num;
    }



    private void initPulltorefreshview() {
        // Pull-down refresh is off; only the pull-up footer triggers loading.
        pulltorefreshview.setEnableRefresh(false);
        pulltorefreshview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getMore();
                // Closes the footer after 2000 ms whether or not the request in `getMore` has
                // finished.
                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1f);
            }
        });
        // A rate of 1 means the footer must be pulled out fully before loading starts.
        pulltorefreshview.setFooterTriggerRate(1f);//滑动触发比率,1表示完全滑动可以触发
        pulltorefreshview.setEnableAutoLoadMore(false);
    }




    private void initTableView() {
        //设置adapter
        mRightAdapter = new AbsCommonAdapter<NibpDataNew.DataBean>(mContext, R.layout.layout_item_nibp_tow) {

            @Override
            public void convert(AbsViewHolder holder, NibpDataNew.DataBean dataBean, int position) {
                RelativeLayout re = holder.getView(R.id.nibp_item_re);
                TextView tv_gy = holder.getView(R.id.nibp_item_gy);
                TextView tv_dy = holder.getView(R.id.nibp_item_dy);
                TextView tv_ml = holder.getView(R.id.nibp_item_ml);
                TextView tv_time=holder.getView(R.id.nibp_item_time);

                ViewGroup.LayoutParams params_list = re.getLayoutParams();
                // Row height is one sixth of the scroll view, so `scrollY / itemHeight` in the
                // scroll listener maps directly to a row index.
                params_list.height = pullRefreshScroll.getHeight() / 6;
                re.setLayoutParams(params_list);

                // A normal flag of 0 gives black text and 1 gives the abnormal color; any other
                // value leaves the text color unchanged.
                if (dataBean.getNormal()==0) {
                    tv_gy.setTextColor(getResources().getColor(R.color.black));
                    tv_dy.setTextColor(getResources().getColor(R.color.black));
                    tv_ml.setTextColor(getResources().getColor(R.color.black));
                    tv_time.setTextColor(getResources().getColor(R.color.black));
                } else if(dataBean.getNormal()==1) {
                    tv_gy.setTextColor(getResources().getColor(R.color.abnormal_color));
                    tv_dy.setTextColor(getResources().getColor(R.color.abnormal_color));
                    tv_ml.setTextColor(getResources().getColor(R.color.abnormal_color));
                    tv_time.setTextColor(getResources().getColor(R.color.abnormal_color));
                }

                // Concatenating with "" turns the numeric fields into display text.
                tv_gy.setText(dataBean.getHighpressure()+"");
                tv_dy.setText( dataBean.getLowpressure()+"");
                tv_ml.setText(dataBean.getPulserate()+"");
                tv_time.setText(dataBean.getExamtime()+"");
            }
        };

        // The left-hand column shows one row number per record, colored the same way as its
        // readings.
        mLeftAdapter = new AbsCommonAdapter<NibpDataNew.DataBean>(mContext,R.layout.table_left_item) {
            @Override
            public void convert(AbsViewHolder holder, NibpDataNew.DataBean itemModel, int position) {
                LinearLayout linearLayout = holder.getView(R.id.left_number);
                ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                params.height = pullRefreshScroll.getHeight()/6;
                linearLayout.setLayoutParams(params);
                TextView textView = holder.getView(R.id.tv_table_content_item_left);
                if(itemModel.getNormal()==0){
                    textView.setTextColor(getResources().getColor(R.color.black));
                }else if(itemModel.getNormal()==1){
                    textView.setTextColor(getResources().getColor(R.color.abnormal_color));
                }
                // Row numbers are 1-based, so position 0 shows "1".
                textView.setText((position+1)+"");
            }
        };

    }

    /**
     * 作为数据的更新
     */
    public void chartUpdata(int firstVisibleItem, boolean isScrollToUp) {
        // Called from the scroll listener with the row index derived from `scrollY`.
        mNewitem = firstVisibleItem;
        // Further scroll events within the same row do nothing, which avoids redrawing the chart
        // on every pixel of movement.
        if (mNewitem == mOlditem) {
            return;
        }
        mOlditem = mNewitem;
        int total = lists.size();
        if (isScrollToUp) {
            // Clamps the start to [0, total - 6] so the window keeps six records when it can. With
            // total 10 and row 7, min(7, 4) = 4, giving records 4–9; with total 3, max(0, -3) = 0,
            // giving records 0–2.
            mStarting = Math.max(0, Math.min(mNewitem, total - 6));
            // After the clamp this holds only when `lists` is empty (start 0, total 0).
            if (mStarting>=total){
                mStarting--;
                return;
            }
            chartList.clear();
            if(mStarting+5>=5){
                for (int i = mStarting; i < Math.min(mStarting + 6, total); i++) {
                    chartList.add(lists.get(i));
                }
            }

        } else {
            mStarting = Math.max(0, Math.min(mNewitem, total - 6));
            if (mStarting<0){
                return;
            }
            chartList.clear();
            if(mStarting+5>=5){
                for (int i = mStarting; i < Math.min(mStarting + 6, total); i++) {
                    chartList.add(lists.get(i));
                }
            }

        }

        // Hands the chart the window together with its offset into `lists`.
        mNibpChartView.setDataListNew(chartList,mStarting );
    }
    /**
     * Requests page `page` (1 at construction) of type-2 history records for the logged-in user.
     */
    private void getGluData(Context context) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.clinic.example/EmDataController/findYKYData.do").newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "2");
        urlBuilder.addQueryParameter("page", String.valueOf(page));
        urlBuilder.addQueryParameter("Unique_identification",HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());
        HDUrl.getHistoryBodyData(builder, "2", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                NibpDataNew nibpDataNew = (NibpDataNew) o;
                // A nonzero code shows the server's message and leaves `lists` unchanged, but the
                // chart update and the handler message below still run.
                if (nibpDataNew.getCode() != 0) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,nibpDataNew.getMsg(),Toast.LENGTH_SHORT).show();

                        }
                    });
                } else {
                    // Appends this page to the records already held; the adapters then receive the
                    // whole list.
                    for (int i = 0; i < nibpDataNew.getData().size(); i++) {
                        NibpDataNew.DataBean dataBean = nibpDataNew.getData().get(i);
                        lists.add(dataBean);
                    }
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mRightAdapter.addData(lists, true);
                            rightListView.setAdapter(mRightAdapter);
                            mLeftAdapter.addData(lists,true);
                            leftListView.setAdapter(mLeftAdapter);
                            pullRefreshScroll.getChildAt(0).getHeight();
                        }
                    });

                }
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The chart is first initialised with the full list; the scroll listener
                        // later narrows it to six-record windows.
                        mNibpChartView.chartDataInitNew(lists);//数据结合
                        mNibpChartView.setDataListNew(lists,mStarting);
                        mNibpChartView.invalidate();
                    }
                });
                // Dismissed from the callback itself, not through the main looper.
                pd.dismiss();

                Message message = new Message();

                bundle = new Bundle();
                // `lists` is a `List` cast to `Serializable`; the cast succeeds because the field
                // holds an `ArrayList`.
                bundle.putSerializable("lists", (Serializable) lists);
                message.setData(bundle);
                // Sent after every successful response, including those carrying an error code.
                handler.sendMessage(message);

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    private void getMore() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.clinic.example/EmDataController/findYKYData.do").newBuilder();
        urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
        urlBuilder.addQueryParameter("type", "2");
        // The pre-increment advances `page` before the request is built, e.g. 1 becomes 2.
        urlBuilder.addQueryParameter("page", String.valueOf(++page));
        urlBuilder.addQueryParameter("Unique_identification",HDUrl.getEmid(mContext));
        builder.url(urlBuilder.build());
        HDUrl.getHistoryBodyData(builder, "2", new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                NibpDataNew ndn = (NibpDataNew) o;
                // When the requested page exceeds the server's page value, the footer is marked as
                // having no more data, but any records in the response are still appended below.
                if (page > ndn.getPage()) {
                   new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext,"暂无更多数据",Toast.LENGTH_SHORT).show();
                            pulltorefreshview.finishLoadMoreWithNoMoreData();
                        }
                    });
                }
                for (int i = 0; i < ndn.getData().size(); i++) {
                    NibpDataNew.DataBean dataBean = ndn.getData().get(i);
                    lists.add(dataBean);
                }

                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Both adapters are cleared and refilled with the whole grown list so that
                        // they mirror `lists`.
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
                // Rolls the counter back so the next pull-up asks for the same page again.
                page--;
            }
        });
    }



}
