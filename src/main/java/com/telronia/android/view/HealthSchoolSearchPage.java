/*
 * Runs a keyword search over a paged health-school list and shows the results in a RecyclerView.
 * The search button (or the hint text when the box is empty) sets the keyword, resets the page to
 * 1 and calls initData, which fills a new mList and installs a fresh adapter on the main thread.
 * Pull-to-refresh repeats that first-page load, while load-more calls getMore to fetch the next
 * page and append to the same list. loadGeneration lets getMore drop results that arrive after a
 * newer first-page load. Tapping an item remembers its position and opens another page with its
 * id; on return, a true isHealthSee preference adds one to that item's count.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.adapter.HealthSchoolAdapter;
import com.telronia.android.beans.HealthSchoolData;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.utils.SPUtil;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class HealthSchoolSearchPage extends BasePage implements View.OnClickListener {
    /**
     * Passed to showPrevious by goBack.
     */
    private int mFromViewFlag = 0x52;
    private Activity context;
    private ActivityInterface mAif;
    private EditText searchEdit;
    private SmartRefreshLayout searchRefreshLayout;
    private RecyclerView searchRecycler;
    private HealthSchoolAdapter searchAdapter;
    private Handler handler = new Handler();
    private ProgressDialog pd;
    /**
     * Shared list: initData swaps in a new instance and hands it to a new adapter, getMore appends
     * to it, refresh clears it in place, and onRestart edits one entry.
     */
    private List<HealthSchoolData.DataBean> mList = new ArrayList<>();
    /**
     * One-based page number sent as pageNumber; search and refresh reset it to 1, getMore adds one
     * before its request and takes it back on failure.
     */
    private int page = 1;
    /**
     * Bumped by every initData; getMore captures it to tell whether its response is still current.
     */
    private int loadGeneration;
    private TextView search;
    private String searchContent;
    /**
     * Index of the last tapped item, read by onRestart to update that row.
     */
    private int currentPosition;

    public HealthSchoolSearchPage(final Activity context, View rootView, ActivityInterface aif) {
        super(context, rootView, aif);
        this.context = context;
        this.mAif = aif;
        initView(rootView);
        // Clears the flag so a value left from an earlier visit cannot bump a count on the first
        // restart.
        SPUtil.remove(context, "isHealthSee");
        checkNetwork();
        // Without an active, connected network, a long toast is posted to the main looper.
        if(checkNetwork() == false){
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,"请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart(int from) {
        super.onRestart(from);

        // The preference defaults to false, so the count changes only when the flag is present and
        // true.
        if ((boolean) SPUtil.get(context,"isHealthSee",false)){
            SPUtil.remove(context, "isHealthSee");
            // health_count is stored as a string: "12" is parsed, incremented and stored back as
            // "13", which is also passed as the row's change payload.
            String s = String.valueOf(Integer.parseInt(mList.get(currentPosition).getHealth_count()) + 1);
            mList.get(currentPosition).setHealth_count(s);
            searchAdapter.notifyItemChanged(currentPosition,s);
        }
    }

    private void initData() {
        // Invalidates any getMore still in flight, so a late next-page result cannot append to the
        // new search.
        loadGeneration++;
        // A new list instead of clear(), so the old adapter keeps its own list until the new
        // adapter replaces it.
        mList = new ArrayList<>();
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://manage.health-service.example/YkyConroller/YkyHealth.do").newBuilder();
        urlBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        urlBuilder.addQueryParameter("health_gjc", searchContent);
        builder.url(urlBuilder.build());
        HDUrl.getHealthSchoolList(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object message) {
                Log.e("tag", "请求成功");
                HealthSchoolData data = (HealthSchoolData) message;
                int count = data.getCount();
                // A zero count only adds a toast; the (possibly empty) data is still copied and a
                // new adapter is installed.
                if (count==0){
                   Handler handler = new Handler(context.getMainLooper());
                   handler.post(new Runnable() {
                       @Override
                       public void run() {
                           Toast.makeText(context,"暂无搜索数据", Toast.LENGTH_SHORT).show();
                       }
                   });
                }
                for (int x = 0; x < data.getData().size(); x++) {
                    HealthSchoolData.DataBean dataBean = data.getData().get(x);
                    mList.add(dataBean);
                }
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Built on the main thread with a new adapter per load, so the click
                        // listener must be attached again right after.
                        searchAdapter = new HealthSchoolAdapter(mList,context);
                        searchRecycler.setAdapter(searchAdapter);
                        initRecyclerClick(mList);
                    }
                });
                // pd stays null until the first search click, so a refresh before any search has
                // no dialog to dismiss.
                if (pd != null) {
                    pd.dismiss();
                }

            }

            @Override
            public void onError(int code, String error) {
                Log.e("tag", "请求失败");
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toast.makeText(context,"请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    /**
     * The list captured here is the one getMore later appends to, so positions of appended rows
     * still resolve.
     */
    public void initRecyclerClick(final List<HealthSchoolData.DataBean> recyclerList) {
        searchAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                // The item id goes into FilterObj's flag, and this page's position is passed as
                // the source for the next page.
                if (!HDUrl.isFastClick()) {
                    currentPosition = position;
                    FilterObj fo = new FilterObj();
                    fo.setFlag(recyclerList.get(position).getId());
                    mAif.showPage(getMyViewPosition(), 75, -1, fo, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
            }
        });
    }
    private void initView(View view ){
        search = (TextView)view.findViewById(R.id.search);
        ImageView left = (ImageView) view.findViewById(R.id.iv_bar_left);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        searchRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.search_refreshLayout);
        searchRecycler = (RecyclerView) view.findViewById(R.id.search_recycler);
        left.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);//是否翻转
        searchRecycler.setLayoutManager(linearLayoutManager);
        searchRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Empties the view at once, before the new first page arrives.
                mList.clear();
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
                page = 1;
                // Re-enables load-more after an earlier page reported no more data.
                searchRefreshLayout.resetNoMoreData();
                initData();
                // Finishes the refresh animation right away instead of waiting for the response.
                refreshlayout.finishRefresh();
            }
        });
        searchRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getMore();
                // The footer animation ends after 2000 ms whether or not the response has come
                // back.
                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);//关闭自动加载功能
                // A trigger rate of 1 means the footer must be pulled its full height to load.
                refreshlayout.setFooterTriggerRate(1f);
            }
        });
        searchRefreshLayout.setFooterTriggerRate(1f);
        searchRefreshLayout.setEnableAutoLoadMore(false);

        search.setOnClickListener(this);
    }
    private void closeKeyboard() {
        View view = context.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    private void getMore(){
        // Captured before the request; a search or refresh started meanwhile bumps loadGeneration
        // and makes this call stale.
        final int generation = loadGeneration;
        Request.Builder loadmorebuilder = new Request.Builder();
        HttpUrl.Builder loadMoreUrlBuilder = HttpUrl.parse("https://manage.health-service.example/YkyConroller/YkyHealth.do").newBuilder();
        // Incremented before building the URL, so the request asks for the next page.
        page += 1;
        loadMoreUrlBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        loadMoreUrlBuilder.addQueryParameter("health_gjc", searchContent);
        loadmorebuilder.url(loadMoreUrlBuilder.build());
        HDUrl.getHealthSchoolList(loadmorebuilder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object message) {
                Log.e("tag", "请求成功");
                // Stale: a newer first-page load owns mList now.
                if (generation != loadGeneration) {
                    return;
                }
                HealthSchoolData data = (HealthSchoolData) message;
                // Stops paging when the requested page is past the page value in the response,
                // e.g. requesting page 4 when it reports 3.
                if (page>data.getPage()){
                    searchRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }else {
                    for (int x = 0; x < data.getData().size(); x++) {
                        HealthSchoolData.DataBean dataBean = data.getData().get(x);
                        mList.add(dataBean);
                    }
                    // mList is the same object the current adapter holds, so notifying is enough
                    // to show the appended rows.
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (searchAdapter != null) {
                                searchAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String error) {
                Log.e("tag", "请求失败");
                // Rolls the page back so the next load-more retries it; skipped when stale because
                // search or refresh already reset page to 1, which would otherwise drop to 0.
                if (generation == loadGeneration) {
                    page -= 1;
                }
            }
        });
    }
    @Override
    public int getMyViewPosition() {
        // This page's position value, also passed as the source in showPage.
        return 73;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bar_left:
                if (!HDUrl.isFastClick())
                    goBack();
                break;
            case R.id.search:
                if (!HDUrl.isFastClick()){
                    pd = ProgressDialog.show(context, "", "加载中，请稍后……");
                    // Back can dismiss the dialog, but touching outside it cannot.
                    pd.setCancelable(true);
                    pd.setCanceledOnTouchOutside(false);
                    searchContent = searchEdit.getText().toString();
                    // TextUtils.isEmpty covers both null and "", so an empty box searches the hint
                    // text.
                    if (searchContent == null || TextUtils.isEmpty(searchContent)) {
                        searchContent =  searchEdit.getHint().toString();
                    }
                    closeKeyboard();
                    page =1;
                    // Search starts a new result set, so load-more must be re-enabled and paging
                    // restarted before initData.
                    searchRefreshLayout.resetNoMoreData();
                    initData();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode is not checked: every key is consumed, and any key not filtered as a fast click
        // goes back.
        if (!HDUrl.isFastClick())
            goBack();
        return true;
    }
    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }
    /**
     * Formats milliseconds as mm:ss; minutes come from integer division by 60000, and the
     * remainder is rounded to the nearest second, e.g. 125400 gives 2 and round(5.4)=5, so
     * "02:05".
     */
    public static String timeParse(long duration) {
        String time = "" ;
        long minute = duration / 60000 ;
        long seconds = duration % 60000;
        long second = Math.round((float)seconds/1000) ;
        // Two-digit padding only; 100 or more minutes prints three digits.
        if( minute < 10 ){
            time += "0";
        }
        time += minute+":" ;
        if( second < 10 )  {
            time += "0" ;
        }

        time += second ;
        return time ;
    }
    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean checkNetwork(){
        boolean flag = false;
        ConnectivityManager cwjManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()){
            flag = true;
        }else {
            flag = false;
        }
        return flag;
    }

}
