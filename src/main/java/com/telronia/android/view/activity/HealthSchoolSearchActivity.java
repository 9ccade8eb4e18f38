/*
 * Keyword search over the health-school list with paging, pull-to-refresh and detail navigation. A
 * search takes the typed keyword, or the field's hint when it is empty, resets to page 1 and calls
 * initData, which builds a fresh list and adapter. Refresh reloads page 1, and load-more calls
 * getMore to append the next page to the same list. Tapping a row records its position and opens
 * HealthSchoolDetailsActivity; on restart, the isHealthSee flag set there adds one to that row's
 * view count. The fields page, mList, searchContent and currentPosition are shared by all these
 * paths.
 */
package com.telronia.android.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.adapter.HealthSchoolAdapter;
import com.telronia.android.beans.HealthSchoolData;
import com.telronia.android.health.R;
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

public class HealthSchoolSearchActivity extends Activity implements View.OnClickListener {
    private TextView search;
    private EditText searchEdit;
    private SmartRefreshLayout searchRefreshLayout;
    private RecyclerView searchRecycler;
    private Handler handler = new Handler();
    private String searchContent;
    private List<HealthSchoolData.DataBean> mList = new ArrayList<HealthSchoolData.DataBean>();
    private HealthSchoolAdapter searchAdapter;
    /**
     * 1-based number of the last requested page; getMore raises it before sending and lowers it
     * again on failure, and both search and refresh reset it to 1.
     */
    private int page = 1;
    private ProgressDialog pd;
    /**
     * Adapter position of the row last tapped; onRestart uses it to find the entry whose view
     * count to increase, so it must still index mList when the user comes back.
     */
    private int currentPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_info_search);

        initView();
        // A flag left over from an earlier details visit is cleared so that the first restart of
        // this screen does not bump a count for a row that was never tapped here.
        SPUtil.remove(HealthSchoolSearchActivity.this,"isHealthSee");

        if (!checkNetwork()) {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HealthSchoolSearchActivity.this, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
      //省去其他activity.finish()请求的麻烦
            boolean isSee = (boolean) SPUtil.get(HealthSchoolSearchActivity.this,"isHealthSee",false);
            if(isSee){
                //使某个点击已读
                String seeNumber= String.valueOf(Integer.parseInt(mList.get(currentPosition).getHealth_count())+1);
                //更改数据
                mList.get(currentPosition).setHealth_count(seeNumber);
                //notify
                searchAdapter.notifyItemChanged(currentPosition,seeNumber);
                SPUtil.remove(HealthSchoolSearchActivity.this,"isHealthSee");
            }


    }

    /**
     * Loads the first page for searchContent into a brand-new list and, on success, replaces the
     * adapter so the RecyclerView shows only this result set; the click handler is rebound to the
     * same list.
     */
    private void initData() {
        mList = new ArrayList<>();
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://manage.healthschool.example/YkyConroller/YkyHealth.do").newBuilder();
        urlBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        urlBuilder.addQueryParameter("health_gjc", searchContent);
        builder.url(urlBuilder.build());
        HDUrl.getHealthSchoolList(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                Log.e("tag", "请求成功");
                HealthSchoolData healthSchoolData = (HealthSchoolData) s;

                    // A zero total only triggers a "no data" toast; the code continues and still
                    // installs the new adapter.
                    if (healthSchoolData.getCount() == 0) {
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(HealthSchoolSearchActivity.this, "暂无搜索数据", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }


                for (int i = 0; i < healthSchoolData.getData().size(); i++) {
                    HealthSchoolData.DataBean dataBean = healthSchoolData.getData().get(i);
                    mList.add(dataBean);
                }

                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        searchAdapter = new HealthSchoolAdapter(mList, HealthSchoolSearchActivity.this);
                        searchRecycler.setAdapter(searchAdapter);
                        initRecyclerClick(mList);
                    }
                });

                if (pd != null) {
                    pd.dismiss();
                }

            }

            @Override
            public void onError(int status, String msg) {
                Log.e("tag", "请求失败");
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toast.makeText(HealthSchoolSearchActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * The listener reads ids from the list passed in, which is the list the adapter was built
     * with. It acts only when HDUrl.isFastClick() returns false, and it sets currentPosition
     * before the details screen opens so onRestart can find the row.
     */
    public void initRecyclerClick(final List<HealthSchoolData.DataBean> mList) {

        searchAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                if(!HDUrl.isFastClick()){
                    currentPosition = position;
                    Intent intent = new Intent(HealthSchoolSearchActivity.this, HealthSchoolDetailsActivity.class);
                    intent.putExtra("infoId", String.valueOf(mList.get(position).getId()));
                    startActivity(intent);
                }

            }
        });
    }


    private void initView() {

        search = (TextView) findViewById(R.id.search);
        ImageView left = (ImageView) findViewById(R.id.iv_bar_left);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchRefreshLayout = (SmartRefreshLayout) findViewById(R.id.search_refreshLayout);
        searchRecycler = (RecyclerView) findViewById(R.id.search_recycler);
        left.setOnClickListener(this);
        //默认垂直，这样写省事
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置垂直方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //不倒序
        layoutManager.setReverseLayout(false);
        searchRecycler.setLayoutManager(layoutManager);
        //刷新
        searchRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the rows and redraws before the request so stale results vanish at once;
                // finishRefresh is called right after initData starts, without waiting for the
                // response.
                mList.clear();
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
                page = 1;
                //重置没有更多数据的状态
                searchRefreshLayout.resetNoMoreData();
                initData();
                refreshLayout.finishRefresh();
            }
        });
        //加载更多
        searchRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //网络请求添加数据
                getMore();
                // The footer is closed after a 2000 ms delay, regardless of when getMore's
                // response arrives; the auto load-more and trigger-rate settings from initView are
                // applied again here.
                refreshLayout.finishLoadMore(2000);

                //关闭自动加载更多
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setFooterTriggerRate(1f);
            }
        });
        searchRefreshLayout.setFooterTriggerRate(1f);
        searchRefreshLayout.setEnableAutoLoadMore(false);

        search.setOnClickListener(this);
    }


    /**
     * Hides the soft keyboard using the decor view's window token; peekDecorView returns null when
     * the window has no decor yet, and in that case nothing is done.
     */
    private void closeKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void getMore() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://manage.healthschool.example/YkyConroller/YkyHealth.do").newBuilder();
        // The page is advanced before the request so the URL asks for the next page with the
        // current keyword.
        page += 1;
        urlBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        urlBuilder.addQueryParameter("health_gjc", searchContent);
        builder.url(urlBuilder.build());
        HDUrl.getHealthSchoolList(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                Log.e("tag", "请求成功");
                HealthSchoolData healthSchoolData = (HealthSchoolData) s;
                // getPage() is treated as the last available page. With 3 pages, the fourth
                // request makes page 4 > 3, so the footer switches to the no-more-data state and
                // nothing is appended; page stays at 4.
                if (page > healthSchoolData.getPage()) {
                    //没有更多数据
                    searchRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    for (int i = 0; i < healthSchoolData.getData().size(); i++) {
                        HealthSchoolData.DataBean dataBean = healthSchoolData.getData().get(i);
                        mList.add(dataBean);
                    }
                    new Handler(getMainLooper()).post(new Runnable() {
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
            public void onError(int status, String msg) {
                Log.e("tag", "请求失败");
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Rolling page back on failure lets the next load-more ask for the same
                        // page again: a failed page 3 leaves page at 2, so the retry requests 3.
                        page -= 1;
                        Toast.makeText(HealthSchoolSearchActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bar_left:
                Log.e("tag", "点击了返回");
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.search:
                if(!HDUrl.isFastClick()){
                    // The dialog is shown before the keyword is read and is dismissed by
                    // initData's callbacks.
                    pd = ProgressDialog.show(HealthSchoolSearchActivity.this, "", "加载中，请稍后……");
                    pd.setCancelable(true);
                    pd.setCanceledOnTouchOutside(false);
                    searchContent = searchEdit.getText().toString();
                    // An empty field falls back to the hint text as the keyword.
                    if (searchContent == null || TextUtils.isEmpty(searchContent)) {
                        searchContent = searchEdit.getHint().toString();
                    }

                    closeKeyboard();
                    // Resetting page and the no-more-data state lets load-more work again for the
                    // new keyword, even if the previous search reached its last page.
                    page = 1;
                    searchRefreshLayout.resetNoMoreData();
                    //网络请求申请数据
                    initData();
                }

                break;
        }
    }

    /**
     * 时间格式转换
     */
    public static String timeParse(long duration) {
        // Formats a millisecond duration as minutes:seconds, padding each part below 10 with a
        // leading zero; seconds are rounded, not truncated. For example, 125400 ms gives 2 minutes
        // with 5400 ms left, 5.4 rounds to 5, and the result is "02:05". Minutes are not capped,
        // so 6000000 ms gives "100:00".
        String time = "";
        long minute = duration / 60000;
        long seconds = Math.round((duration % 60000) / 1000f); // 使用Math.round，四舍五入
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }

    /**
     * Same connectivity test as the details screen: true only for a non-null active network that
     * reports itself connected.
     */
    private boolean checkNetwork() {
        ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = con.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
