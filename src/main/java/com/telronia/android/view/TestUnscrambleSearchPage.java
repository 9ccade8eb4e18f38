/*
 * Runs a keyword search screen that loads paged results into a RecyclerView and plays each
 * result's audio through one shared MediaPlayer. Tapping search sets the keyword, resets to page 1
 * and calls initData, which fills a fresh mList and installs a new VoiceAdapter whose item clicks
 * start or stop playback. Pull-to-refresh repeats that load, and pull-up calls getMore to append
 * the next page. Each time a clip is prepared, onLike reports the play and raises that item's
 * counter. Network callbacks push their adapter work onto the main looper, and goBack and
 * onDestroy release the player.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.adapter.SearchAdapter;
import com.telronia.android.adapter.VoiceAdapter;
import com.telronia.android.beans.SearchData;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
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

public class TestUnscrambleSearchPage extends BasePage implements View.OnClickListener, SearchAdapter.ViewCallback {

    /**
     * One player shared by every row; releaseRlayer stops, resets and releases it, then sets this
     * field to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Handed to mAif.showPrevious in goBack to choose the page to return to.
     */
    private int mFromViewFlag = 82;
    private Activity context;
    private RecyclerView searchRecycler;
    private ActivityInterface mAif;
    private EditText searchEdit;
    private TextView search;
    private SearchAdapter searchAdapter;
    private VoiceAdapter voiceAdapter;
    private Handler handler = new Handler();
    private Handler mhandler = new Handler();
    /**
     * Created only by the search click, and dismissed by initData's success and error callbacks.
     */
    private ProgressDialog pd;
    /**
     * Results loaded so far. initData swaps in a new list, and getMore appends to whichever list
     * is current.
     */
    private List<SearchData.DataBean> mList = new ArrayList<>();
    private SmartRefreshLayout searchRefreshLayout;
    /**
     * 1-based page number sent as pageNumber; getMore increments it before each request and
     * decrements it again on error.
     */
    private int page = 1;
    /**
     * Keyword sent as ykytj_gjz. It is set on the search click and reused unchanged by refresh and
     * load-more.
     */
    private String searchContent;
    VoicePlayingBgUtil playBgUtil = new VoicePlayingBgUtil(handler);
    private boolean playStatus = true;
    private Runnable runnable;
    /**
     * Holds the SearchAdapter row whose audio finished preparing; whether it contains a tapped row
     * decides stop versus start.
     */
    private List<Integer> positionList = new ArrayList<>();
    /**
     * voicePlayBgList collects row backgrounds through getView so initRecyclerClick can disable
     * them all while a clip prepares.
     */
    List<Integer> progressBarList = new ArrayList<>();
    List<LinearLayout> voicePlayBgList = new ArrayList<>();

    /**
     * The constructor binds the views and checks the network. When offline, it posts a long toast
     * to the main looper and dismisses pd if one exists. No data is requested until search is
     * tapped.
     */
    public TestUnscrambleSearchPage(Activity context, View view, ActivityInterface mAif) {
        super(context, view, mAif);
        this.context = context;
        this.mAif = mAif;
        this.mediaPlayer = new MediaPlayer();
        initView(view);
        checkNetwork();
        if (!checkNetwork()) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

    /**
     * Requests the current page for searchContent. On success it appends every returned bean to a
     * new mList, then on the main looper binds a new VoiceAdapter to it and installs the playback
     * click handler.
     */
    private void initData() {
        // A new list, rather than a cleared one, means the adapter built below holds only this
        // response, and any earlier adapter keeps its old list.
        mList = new ArrayList<>();
        Request.Builder builder = new Request.Builder();
        HttpUrl parse = HttpUrl.parse("https://manage.app-server.example/YkyConroller/YkyTj.do");
        HttpUrl.Builder urlBuilder = parse.newBuilder();
        urlBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        urlBuilder.addQueryParameter("ykytj_gjz", searchContent);
        builder.url(urlBuilder.build());
        HDUrl.getUnscramble(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.e("tag", "请求成功");
                SearchData data = (SearchData) result;
                // A zero count only adds a toast; the loop and the adapter replacement still run,
                // so the screen shows an empty list.
                if (data.getCount() == 0) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "暂无搜索数据", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                for (int i = 0; i < data.getData().size(); i++) {
                    SearchData.DataBean dataBean = data.getData().get(i);
                    mList.add(dataBean);
                }
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        voiceAdapter = new VoiceAdapter(context, mList);
                        searchRecycler.setAdapter(voiceAdapter);
                        voiceAdapter.setOnItemClickListener(new VoiceAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {
                                // Debounce: a click counts only if more than 800 ms have passed
                                // since the last accepted click. With lastTime 10000, a click at
                                // 10500 is rejected and leaves lastTime unchanged, while one at
                                // 10900 is accepted.
                                if (System.currentTimeMillis() - lastTime > 800) {
                                    lastTime = System.currentTimeMillis();
                                    // Tapping the row the adapter already marks as playing stops
                                    // playback and clears the mark; any other row switches the
                                    // source to that item.
                                    if (position == voiceAdapter.getPosition()) {
                                        mediaPlayer.pause();
                                        mediaPlayer.stop();
                                        voiceAdapter.clearList();
                                    } else {
                                        // Clears the play flag and duration text so the row shows
                                        // nothing until onPrepared fills them in.
                                        voiceAdapter.setIsplay(false);
                                        voiceAdapter.setTime("");
                                        voiceAdapter.addIndex(position);
                                        // reset returns the player to its idle state, which
                                        // setDataSource requires on a player that already had a
                                        // source.
                                        mediaPlayer.reset();
                                        try {
                                            mediaPlayer.setDataSource(mList.get(position).getTjjd_radio());
                                            mediaPlayer.prepareAsync();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // An index of -1 clears the playing mark when the
                                            // source cannot be set.
                                            voiceAdapter.addIndex(-1);
                                            ToastUtils.showUI(context, "播放失败", Toast.LENGTH_SHORT);
                                        }
                                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                voiceAdapter.setIsplay(true);
                                                // getDuration is in milliseconds, so 125400 becomes
                                                // "02:05".
                                                String time = timeParse(Long.parseLong(String.valueOf(mp.getDuration())));
                                                voiceAdapter.setTime(time);
                                                mp.start();
                                                onLike(mList, position);
                                            }
                                        });

                                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                // At the natural end of a clip, -1 clears the
                                                // playing mark.
                                                voiceAdapter.addIndex(-1);
                                            }
                                        });


                                    }
                                } else {
                                    ToastUtils.showUI(context, "您的操作过于频繁", Toast.LENGTH_SHORT);
                                }

                            }
                        });
                    }
                });

                pd.dismiss();
            }


            @Override
            public void onError(int code, String error) {
                // The error path only closes the dialog and logs, leaving mList as the empty list
                // created above.
                pd.dismiss();
                Log.e("tag", "请求失败");
            }
        });
    }

    /**
     * Plays audio for SearchAdapter rows. A row not yet in positionList disables every collected
     * play background, marks the row and prepares its clip. When the clip is ready, the
     * backgrounds are re-enabled, the row is recorded, playback starts and the play is reported.
     * Tapping the recorded row stops playback.
     */
    public void initRecyclerClick(List<SearchData.DataBean> mList) {
        searchAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                // A row is added only in onPrepared, so a row that is still preparing counts as
                // new when tapped again.
                if (!positionList.contains(position)) {//不存在
                    // Disabling the backgrounds blocks further taps until the clip is prepared.
                    for (LinearLayout linearLayout : voicePlayBgList) {
                        linearLayout.setEnabled(false);
                        linearLayout.setFocusable(false);
                        linearLayout.setClickable(false);

                    }
                    positionList.clear();
                    progressBarList.clear();
                    searchAdapter.currentPosition(position);
                    mediaPlayer.reset();
                    try {
                        mediaPlayer.setDataSource(mList.get(position).getTjjd_radio());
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
                            positionList.add(position);
                            progressBarList.add(position);
                            mp.start();
                            onLike(mList, position);
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // When a clip ends, the recorded row is cleared and the list redrawn,
                            // so no row appears to be playing.
                            positionList.clear();
                            searchAdapter.notifyDataSetChanged();
                        }
                    });
                } else {//存在
                    // stop leaves the player stopped; the next new row calls reset before setting
                    // a source.
                    positionList.clear();
                    mediaPlayer.stop();
                }

                // Both branches redraw the list on the main looper.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        searchAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Posts the user id and item id as multipart form data. On success it writes back the item's
     * new count and refreshes that row with the count as payload; on failure it only logs.
     */
    private void onLike(final List<SearchData.DataBean> mList, final int position) {
        MultipartBody body = new MultipartBody.Builder()
                .addFormDataPart("yky_userid", Tools.getUserID(context))
                .addFormDataPart("ykytj_id", String.valueOf(mList.get(position).getId()))
                .build();
        HDUrl.postBuriesPoint("https://manage.app-server.example/YkyConroller/YkyTjUpMd.do", body, new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The new count is likeOffset + 1 + the stored count, so with offset 0 and
                        // a stored "7" the result is 8. The stored count must be a decimal integer
                        // string, or parseInt throws NumberFormatException.
                        likeCount = likeOffset + 1 + Integer.parseInt(mList.get(position).getTjjd_count());
                        mList.get(position).setTjjd_count(String.valueOf(likeCount));
                        voiceAdapter.notifyItemChanged(position, likeCount);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                Log.e("tag", "点赞失败");
            }
        });
    }

    /**
     * likeCount keeps the last computed count. likeOffset is never changed in this class, so it
     * adds 0.
     */
    int likeCount = 0;
    int likeOffset = 0;

    /**
     * Binds the views, sets a vertical non-reversed layout, installs the refresh and load-more
     * listeners, and routes back and search taps to onClick.
     */
    private void initView(View view) {
        search = (TextView) view.findViewById(R.id.search);
        ImageView backView = (ImageView) view.findViewById(R.id.iv_bar_left);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        searchRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.search_refreshLayout);
        searchRecycler = (RecyclerView) view.findViewById(R.id.search_recycler);
        backView.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        searchRecycler.setLayoutManager(linearLayoutManager);
//下拉刷新
        searchRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh returns to page 1 and clears the no-more-data flag so load-more works
                // again. It stops any playing clip, clears the adapter's mark and reloads.
                // finishRefresh runs right away, not when the data arrives.
                mList.clear();
                page = 1;
                searchRefreshLayout.resetNoMoreData();
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
                if (voiceAdapter != null) {
                    voiceAdapter.clearList();
                }
                initData();
                refreshLayout.finishRefresh();
            }
        });
//上拉刷新
        searchRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMore();
                // The footer closes after 2000 ms whatever the request's outcome.
                refreshLayout.finishLoadMore(2000);
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setFooterTriggerRate(1.0f);
            }
        });

        // With auto-load off and a trigger rate of 1.0, load-more fires only when the footer is
        // pulled fully into view.
        searchRefreshLayout.setFooterTriggerRate(1.0f);
        searchRefreshLayout.setEnableAutoLoadMore(false);
        search.setOnClickListener(this);
    }

    //上拉刷新
    private void getMore() {
        // Asks for the next page. If data.getPage() is below the requested page, for example 3
        // when page is now 4, the footer is marked as having no more data and nothing is added.
        Request.Builder builder = new Request.Builder();
        HttpUrl parse = HttpUrl.parse("https://manage.app-server.example/YkyConroller/YkyTj.do");
        HttpUrl.Builder urlBuilder = parse.newBuilder();
        urlBuilder.addQueryParameter("pageNumber", String.valueOf(++page));
        urlBuilder.addQueryParameter("ykytj_gjz", searchContent);
        builder.url(urlBuilder.build());
        HDUrl.getUnscramble(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.e("tag", "请求成功");
                SearchData data = (SearchData) result;
                if (page > data.getPage()) {
                    searchRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    for (int i = 0; i < data.getData().size(); i++) {
                        SearchData.DataBean dataBean = data.getData().get(i);
                        mList.add(dataBean);
                    }
                    // New items go into the same mList the VoiceAdapter holds, so
                    // notifyDataSetChanged shows them. The null check covers a load-more before
                    // any search.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (voiceAdapter != null) {
                                voiceAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }



            @Override
            public void onError(int code, String error) {
                // Restores the page number so the next pull asks for the same page again.
                page--;
                Log.e("tag", "请求失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons ignore a click that HDUrl.isFastClick reports as too soon.
        switch (v.getId()) {
            case R.id.iv_bar_left:
                if (HDUrl.isFastClick()) {
                    break;
                }
                goBack();
                break;
            case R.id.search:
                if (HDUrl.isFastClick()) {
                    break;
                }
                // The dialog can be cancelled with the back key but not by touching outside it.
                pd = ProgressDialog.show(context, "", "加载中，请稍后……");
                pd.setCancelable(true);
                pd.setCanceledOnTouchOutside(false);
                searchContent = searchEdit.getText().toString();
                // An empty field falls back to the hint text as the keyword.
                if (searchContent == null || TextUtils.isEmpty(searchContent)) {
                    searchContent = searchEdit.getHint().toString();
                }
                closeKeyboard();
                page = 1;
                searchRefreshLayout.resetNoMoreData();
                initData();
                break;
        }
    }


    @Override
    public void getView(ProgressBar progressBar, LinearLayout voicePlayBg) {
        // Adds each bound row's play background while mList and progressBarList differ in size.
        // Every such call appends, so a row that is bound again is added again.
        if (mList.size() != progressBarList.size()) {
            voicePlayBgList.add(voicePlayBg);
        }


    }

    @Override
    public int getMyViewPosition() {
        return 81;
    }

    @Override
    public void onStart() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (HDUrl.isFastClick()) {
        } else {
            goBack();
        }
        return true;
    }

    private void goBack() {
        // Shows the previous page with push-right animations, then releases the player.
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
        releaseRlayer();
    }

    /**
     * Rounds milliseconds to the nearest second and formats the result as zero-padded mm:ss.
     * Minutes do not roll into hours: 3725000 gives "62:05", 999 gives "00:01" and 499 gives
     * "00:00".
     */
    public static String timeParse(long duration) {
        String time = "";
        long seconds = Math.round(duration / 1000.0);
        long minute = seconds / 60;
        long second = seconds % 60;

        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";

        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }

    private void closeKeyboard() {
        // 收起软键盘
        View decorView = context.getWindow().peekDecorView();
        // The decor view can be null before the window is created; the keyboard is then left as
        // is.
        if (decorView != null) {
            // 得到InputMethodManager的实例
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseRlayer();
    }

    /**
     * Time in milliseconds of the last accepted item click. Starting at 0 lets the first click
     * through.
     */
    private long lastTime = 0;


    /**
     * 检测当前的网络状态
     *
     * @return true 表示网络可用
     */
    private boolean checkNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void releaseRlayer() {
        // The null check makes a second call, such as goBack followed by onDestroy, do nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
