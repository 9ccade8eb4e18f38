/*
 * Searches a server for entries matching a keyword, shows them in a paged RecyclerView, and plays
 * each entry's audio through one shared MediaPlayer. Tapping search reads the keyword (or the
 * field's hint), resets paging and calls initData, which fetches page 1, builds a VoiceAdapter
 * over mList and wires item taps to play or stop audio. Pull-to-refresh reruns initData, and
 * pull-up calls getMore for the next page. When audio is prepared, onLike posts the user and entry
 * ids and, on success, increments that entry's tjjd_count and redraws its row. The fields page,
 * mList and mediaPlayer are shared by all these callbacks, and the player is released in
 * onDestroy.
 */
package com.telronia.android.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.adapter.SearchAdapter;
import com.telronia.android.adapter.VoiceAdapter;
import com.telronia.android.beans.SearchData;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.telronia.android.utils.VoicePlayingBgUtil;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class TestUnscrambleSearchActivity extends Activity implements View.OnClickListener {

    private TextView search;
    private RecyclerView searchRecycler;
    private EditText searchEdit;
    /**
     * Adapter that initRecyclerClick attaches its tap handler to, so it must be set before that
     * method is called.
     */
    private SearchAdapter searchAdapter;
    /**
     * Created in onClick for each search; the request callbacks in initData dismiss it.
     */
    private ProgressDialog pd;
    //刷新加载
    private SmartRefreshLayout searchRefreshLayout;
    //定义handler
    private Handler handler = new Handler();
    /**
     * Keyword sent as ykytj_gjz by both initData and getMore, so loading more pages keeps querying
     * the last searched term.
     */
    private String searchContent;
    /**
     * Rows shown by the adapter: initData replaces this list with a new instance, getMore appends
     * to it, and refresh clears it.
     */
    private List<SearchData.DataBean> mList = new ArrayList<>();
    //获取其第几页数据
    private int page = 1;


    //背景帧动画工具
    VoicePlayingBgUtil playBgUtil = new VoicePlayingBgUtil(handler);

    private boolean playStatus = true;
    /**
     * Positions whose audio is playing under initRecyclerClick; if it holds the tapped position,
     * the tap stops playback instead.
     */
    private List<Integer> positionList = new ArrayList<>();
    List<Integer> progressBarList = new ArrayList<>();
    /**
     * Layouts disabled while a new entry's audio is preparing and enabled again once it is
     * prepared.
     */
    List<LinearLayout> voicePlayBgList = new ArrayList<>();
    private VoiceAdapter voiceAdapter;
    /**
     * One player for all rows, so starting another row resets whatever was playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Time of the last accepted item tap, compared against the 800 ms tap filter.
     */
    private  long lastTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_info_search);
        // Created before any tap handler runs, because every handler reuses this instance.
        mediaPlayer = new MediaPlayer(); // 创建MediaPlayer对象

        initView();
        // Only reports connectivity; nothing is loaded until the search button is tapped.
        checkNetwork();
        if (checkNetwork() == false) {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TestUnscrambleSearchActivity.this, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            // pd is only created in onClick, so it is normally still null at this point.
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

    /**
     * Fetches page `page` for searchContent and, on success, builds a fresh adapter with
     * tap-to-play handling.
     */
    private void initData() {
        // A new list drops earlier results; the adapter built below receives this same instance,
        // which getMore later appends to.
        mList = new ArrayList<>();
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://manage.health-app.example/YkyConroller/YkyTj.do").newBuilder();
        urlBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        urlBuilder.addQueryParameter("ykytj_gjz", searchContent);

        builder.url(urlBuilder.build());
        // UI work inside these callbacks is posted to the main looper rather than done directly.
        HDUrl.getUnscramble(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {   //解析数据
                Log.e("tag", "请求成功");
                SearchData searchData = (SearchData) o;
                // A zero count only shows a toast; the loop below still runs and the adapter is
                // still replaced.
                if (searchData.getCount() == 0) {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TestUnscrambleSearchActivity.this, "暂无搜索数据", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                for (int i = 0; i < searchData.getData().size(); i++) {
                    SearchData.DataBean dataBean = searchData.getData().get(i);
                    mList.add(dataBean);
                }

                //获取数据，设置recycler
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Rebuilt on every successful initData, so the playing index and time kept
                        // by the previous adapter are discarded.
                        voiceAdapter = new VoiceAdapter(TestUnscrambleSearchActivity.this, mList);
                        searchRecycler.setAdapter(voiceAdapter);

                        //点击item播放或停止语音，800毫秒内的重复点击被忽略
                        voiceAdapter.setOnItemClickListener(new VoiceAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, final int position) {
                                // Example: an accepted tap at 1000 ms, then one at 1500 ms: 500 is
                                // not over 800, so the second is rejected and lastTime stays 1000;
                                // a tap at 1900 ms is accepted.
                                if (System.currentTimeMillis() - lastTime > 800) {
                                    lastTime = System.currentTimeMillis();
                                } else {
                                    ToastUtils.showUI(TestUnscrambleSearchActivity.this, "您的操作过于频繁", Toast.LENGTH_SHORT);
                                    return;
                                }

                                // Tapping the row the adapter marks as current stops playback and
                                // clears its marks; tapping any other row switches the audio to
                                // it.
                                if (position == voiceAdapter.getPosition()) {
                                    mediaPlayer.pause();
                                    mediaPlayer.stop();
                                    voiceAdapter.clearList();
                                } else {
                                    // Marks the new row as loading with an empty duration until
                                    // preparation finishes.
                                    voiceAdapter.setIsplay(false);
                                    voiceAdapter.setTime("");
                                    voiceAdapter.addIndex(position);
                                    // reset returns the player to idle, which MediaPlayer requires
                                    // before setDataSource on a player that has played or been
                                    // stopped.
                                    mediaPlayer.reset();
                                    try {
                                        mediaPlayer.setDataSource(mList.get(position).getTjjd_radio());
                                        // prepareAsync returns at once; playback starts in the
                                        // OnPreparedListener registered below.
                                        mediaPlayer.prepareAsync();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // On a bad source the player is reset and index -1 clears
                                        // the row mark, so no row is left shown as loading.
                                        mediaPlayer.reset();
                                        voiceAdapter.addIndex(-1);
                                        return;
                                    }

                                    final String[] audioTime = new String[1];
                                    // Listeners are set again on each tap so they capture the
                                    // current position.
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {

                                            voiceAdapter.setIsplay(true);
                                            //获取音乐播放的时长
                                            audioTime[0] = timeParse(Long.parseLong(String.valueOf(mp.getDuration())));
                                            voiceAdapter.setTime(audioTime[0]);

                                            mp.start();
                                            //点赞
                                            onLike(mList, position);
                                        }
                                    });

                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            //播放结束之后
                                            voiceAdapter.addIndex(-1);

                                        }
                                    });
                                }
                            }
                        });
                    }
                });

                pd.dismiss();
            }

            @Override
            public void onError(int code, String error) {
                // On failure only the dialog is closed; the previous adapter stays on screen.
                pd.dismiss();
                Log.e("tag", "请求失败");
            }
        });
    }

    //recycler的点击事件
    public void initRecyclerClick(final List<SearchData.DataBean> dataBeanList) {
        searchAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {

            @Override
            public void onItemClick(final int position) {
                if (!positionList.contains(position)) {
                    for (LinearLayout linearLayout : voicePlayBgList) {
                        linearLayout.setEnabled(false);
                        linearLayout.setFocusable(false);
                        linearLayout.setClickable(false);

                    }
                    positionList.clear();
                    progressBarList.clear();


                    // Tells the adapter which row is current before preparation starts.
                    searchAdapter.currentPosition(position);


                    mediaPlayer.reset();
                    try {
                        // The URL comes from dataBeanList, not mList, so positions must refer to
                        // the list passed in.
                        mediaPlayer.setDataSource(dataBeanList.get(position).getTjjd_radio());
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {

                            for (LinearLayout linearLayout : voicePlayBgList) {
                                linearLayout.setEnabled(true);
                                linearLayout.setFocusable(true);
                                linearLayout.setClickable(true);

                            }

                            // The position is recorded only after preparation, so a tap during
                            // loading starts another load instead of stopping.
                            positionList.add(position);
                            progressBarList.add(position);
                            mp.start();

                            //点击点赞
                            onLike(dataBeanList, position);
                        }
                    });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Clearing on completion means the next tap on the same row plays it
                            // again rather than stopping.
                            positionList.clear();
                            searchAdapter.notifyDataSetChanged();
                        }
                    });

                } else {
                    positionList.clear();
                    mediaPlayer.stop();
                }
                // Runs on both branches so the adapter redraws the play marks after each tap.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        searchAdapter.notifyDataSetChanged();
                    }
                });
            }

        });
    }

    /**
     * i holds the last computed count; j stays 0 in the shown code, so the stored count is the old
     * one plus one.
     */
    int i = 0;
    int j = 0;

    /**
     * 点击点赞的方法
     *
     * @param dataBeanList 传入请求的数据
     * @param position     传入的位置，用于请求
     */
    private void onLike(final List<SearchData.DataBean> dataBeanList, final int position) {
        // Multipart form carrying the user id from Tools.getUserID and the entry's id.
        RequestBody body = new MultipartBody.Builder()
                .addFormDataPart("yky_userid", Tools.getUserID(this))
                .addFormDataPart("ykytj_id", String.valueOf(dataBeanList.get(position).getId()))
                .build();

        HDUrl.postBuriesPoint("https://manage.health-app.example/YkyConroller/YkyTjUpMd.do", body, new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        // Example: tjjd_count "7" gives i = 0 + 1 + 7 = 8, stored back as "8";
                        // Integer.parseInt throws if the count is not a number.
                        i = j + 1 + Integer.parseInt(dataBeanList.get(position).getTjjd_count());
                        dataBeanList.get(position).setTjjd_count(String.valueOf(i));
                        //精准更新recycler
                        voiceAdapter.notifyItemChanged(position, i);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                //点赞失败的话不变
                Log.e("tag", "点赞失败");
            }
        });
    }


    /**
     * Looks up the views, sets a vertical list layout and registers the refresh, load-more and
     * click listeners.
     */
    private void initView() {

        search = (TextView) findViewById(R.id.search);
        ImageView iv_leftbar = (ImageView) findViewById(R.id.iv_bar_left);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        //smartRefreshLayout
        searchRefreshLayout = (SmartRefreshLayout) findViewById(R.id.search_refreshLayout);
        //recycler
        searchRecycler = (RecyclerView) findViewById(R.id.search_recycler);
        //点击返回键的时候退出当前的activity
        iv_leftbar.setOnClickListener(this);
        //设置searchRecycler
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        lm.setReverseLayout(false);
        searchRecycler.setLayoutManager(lm);
        //下拉刷新
        searchRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Before the first successful search there is no adapter, so refresh only ends the
                // spinner.
                if (voiceAdapter == null) {
                    refreshlayout.finishRefresh();
                    return;
                }
                // Order matters: the list is emptied, paging reset and the player stopped before
                // the adapter's marks are cleared and page 1 is fetched again.
                mList.clear();
                page = 1;
                searchRefreshLayout.resetNoMoreData();
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
                voiceAdapter.clearList();
                initData();
                // Ends the spinner right away instead of waiting for the request to finish.
                refreshlayout.finishRefresh();
            }
        });
        searchRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // getMore is asynchronous, so the footer is closed after 2000 ms whether or not
                // the page has arrived.
                getMore();
                refreshlayout.finishLoadMore(2000);
                //取消自动加载
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1);
            }
        });
        searchRefreshLayout.setFooterTriggerRate(1);
        // Auto load-more is off, so more pages load only when the user pulls up.
        searchRefreshLayout.setEnableAutoLoadMore(false);

        search.setOnClickListener(this);
    }

    //加载第多页数据
    private void getMore() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://manage.health-app.example/YkyConroller/YkyTj.do").newBuilder();
        // Pre-increment: from page 1 this requests page 2 and leaves page at 2.
        urlBuilder.addQueryParameter("pageNumber", String.valueOf(++page));
        urlBuilder.addQueryParameter("ykytj_gjz", searchContent);

        builder.url(urlBuilder.build());
        HDUrl.getUnscramble(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {   //解析数据
                Log.e("tag", "请求成功");
                SearchData searchData = (SearchData) o;
                // getPage is the server's page total; asking for page 4 when it reports 3 adds no
                // rows and shows the no-more-data footer.
                if (page > searchData.getPage()) {
                    searchRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    for (int i = 0; i < searchData.getData().size(); i++) {
                        SearchData.DataBean dataBean = searchData.getData().get(i);
                        mList.add(dataBean);
                    }
                    //获取数据，设置recycler
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter shares mList with this callback, so notifying it shows
                            // the appended rows; before any search there is no adapter to notify.
                            if (voiceAdapter != null) {
                                voiceAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String error) {
                // Undoes the increment so the next pull-up asks for the same page again.
                page--;
                Log.e("tag", "请求失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bar_left:
                this.finish();
                this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case R.id.search:
                /**
                 * 点击search之后就向服务器发送数据
                 * */
                //获取输入框中的数据
                if(!HDUrl.isFastClick()){
                    pd = ProgressDialog.show(this, "", "加载中，请稍后……");
                    pd.setCancelable(true);
                    pd.setCanceledOnTouchOutside(false);
                    searchContent = searchEdit.getText().toString();
                    // Empty input falls back to the field's hint text as the keyword.
                    if (searchContent == null || TextUtils.isEmpty(searchContent)) {
                        searchContent = searchEdit.getHint().toString();
                    }

                    closeKeyboard();
                    // A new search starts at page 1 and clears the no-more-data flag so paging
                    // works again.
                    page = 1;

                    searchRefreshLayout.resetNoMoreData();
                    initData();
                }
                break;
        }
    }

    // 将毫秒转化为 分:秒 (音乐播放时长转化)
    public static String timeParse(long duration) {
        String time = "" ;
        // Rounds to the nearest second, so 59600 ms becomes 60 s and "01:00".
        long seconds = Math.round(duration / 1000.0) ;
        long minute = seconds / 60 ;
        long second = seconds % 60 ;
        // Minutes are not capped at 60: 3725000 ms gives "62:05".
        if( minute < 10 ){
            time += "0" ;
        }
        time += minute+":" ;
        if( second < 10 ){
            time += "0" ;
        }
        time += second ;
        return time ;
    }

    //关闭键盘
    private void closeKeyboard() {
        //得到InputMethodManager的实例
        View localView = getWindow().peekDecorView();
        // peekDecorView returns null if the window has no decor yet; then nothing is hidden.
        if (localView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player so it is not held after the activity ends.
        releaseRlayer();
    }


    /**
     * 检查网络
     */
    private boolean checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    //释放资源

    private void releaseRlayer(){
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            // Set to null after release so a repeated call skips the block.
            mediaPlayer = null;
        }
    }
}
