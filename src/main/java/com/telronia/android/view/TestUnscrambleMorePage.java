/*
 * Shows a paged list of audio items fetched over HTTP and plays the tapped item through one shared
 * MediaPlayer. initData fetches the first page into a fresh mList and, on the main looper, builds
 * a VoiceAdapter whose click handler starts, stops or switches playback. getMore appends later
 * pages and only refreshes the adapter. Each playback that reaches the prepared state calls
 * onLike, which posts the item and user ids and, on success, raises the item's stored count by
 * one. releaseRlayer frees the player on destruction and when the search page opens, and onRestart
 * recreates it and reloads page one.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class TestUnscrambleMorePage extends BasePage implements View.OnClickListener, SearchAdapter.ViewCallback {
    /**
     * Handed to showPrevious by goBack.
     */
    private int mFromViewFlag = 82;
    private LinearLayout tvBarRightSearch;
    private Activity context;
    private ActivityInterface mAif;
    private MediaPlayer mediaPlayer;
    private Handler handler = new Handler();
    private RecyclerView cascRecycler;
    private SearchAdapter searchAdapter;
    private SmartRefreshLayout gluRefreshLayout;
    /**
     * initData replaces this with a new list before each first-page fetch, and both fetch
     * callbacks append to it.
     */
    private List<SearchData.DataBean> mList = new ArrayList<>();
    private ProgressDialog pd;
    /**
     * Sent as pageNumber. initData and refresh start from 1, and getMore increments the value
     * before each request.
     */
    private int page = 1;
    /**
     * Sent as ykytj_gjz with every request; nothing in this class assigns it another value.
     */
    private String searchContent = "";
    VoicePlayingBgUtil playBgUtil = new VoicePlayingBgUtil(handler);
    private boolean playStatus = true;
    private VoiceAdapter voiceAdapter;
    /**
     * Holds the position that the search-adapter path has prepared. It is cleared before each new
     * preparation and on stop or completion, so a tap on a listed position means stop.
     */
    private List<Integer> positionList = new ArrayList<>();
    /**
     * Time of the last accepted VoiceAdapter tap, used by the 800 ms throttle.
     */
    private long lastTime = 0L;
    List<Integer> progressBarList = new ArrayList<>();
    List<LinearLayout> voicePlayBgList = new ArrayList<>();
    /**
     * likeOffset is never changed in this class, so likeCount works out to the item's stored count
     * plus one.
     */
    int likeCount = 0, likeOffset = 0;

    public TestUnscrambleMorePage(Activity context, View v, ActivityInterface aif) {
        super(context, v, aif);
        this.context = context;
        this.mAif = aif;
        initView(v);
        // The player is created after initView; the refresh listener registered there only reads
        // it when a refresh actually runs.
        mediaPlayer = new MediaPlayer();
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        // The dialog can be cancelled with Back but not by touching outside it. Either fetch
        // callback dismisses it, and so does the offline branch below.
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        // The request is sent before connectivity is checked. When offline, the toast is posted to
        // the main looper and the dialog is closed here rather than left to the request callback.
        initData();
        checkNetwork();
        if (!checkNetwork()) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });
            pd.dismiss();
        }
    }

    private void initData() {
        // A fresh list is assigned before the request, so the adapter built on success wraps the
        // list that this response fills.
        mList = new ArrayList<>();
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder builder1 = HttpUrl.parse("https://manage.health-portal.example/YkyConroller/YkyTj.do").newBuilder();
        builder1.addQueryParameter("pageNumber", String.valueOf(page));
        builder1.addQueryParameter("ykytj_gjz", searchContent);
        builder.url(builder1.build());
        HDUrl.getUnscramble(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                Log.e("tag", "请求成功");
                final SearchData searchData = (SearchData) data;
                for (int i = 0; i < searchData.getData().size(); i++) {
                    SearchData.DataBean dataBean = searchData.getData().get(i);
                    mList.add(dataBean);
                }
                // Adapter creation and binding are posted to the main looper; each successful
                // first-page load builds a new VoiceAdapter and click listener.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        voiceAdapter = new VoiceAdapter(context, mList);
                        cascRecycler.setAdapter(voiceAdapter);
                        voiceAdapter.setOnItemClickListener(new VoiceAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // A tap within 800 ms of the last accepted one only shows a toast.
                                // For example, lastTime 10000 and now 10500 gives 500, which is
                                // not over 800.
                                if (System.currentTimeMillis() - lastTime > 800) {
                                    lastTime = System.currentTimeMillis();
                                    // Tapping the item that the adapter reports as current stops
                                    // playback and clears the adapter's marks; tapping any other
                                    // position switches playback to that item.
                                    if (position == voiceAdapter.getPosition()) {
                                        mediaPlayer.pause();
                                        mediaPlayer.stop();
                                        voiceAdapter.clearList();
                                    } else {
                                        voiceAdapter.setIsplay(false);
                                        voiceAdapter.setTime("");
                                        voiceAdapter.addIndex(position);
                                        // reset returns the player to idle, so a new data source
                                        // can be set whether or not something was playing.
                                        mediaPlayer.reset();
                                        try {
                                            mediaPlayer.setDataSource(mList.get(position).getTjjd_radio());
                                            // Preparation is asynchronous: the adapter marks the
                                            // item with isplay false and empty time text until
                                            // onPrepared fills them in.
                                            mediaPlayer.prepareAsync();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // When the source cannot be set, the adapter index
                                            // becomes -1 and a toast is shown; the listeners below
                                            // are still attached.
                                            voiceAdapter.addIndex(-1);
                                            ToastUtils.showUI(context, "播放失败", Toast.LENGTH_SHORT);
                                        }
                                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mediaPlayer) {
                                                voiceAdapter.setIsplay(true);
                                                // getDuration returns milliseconds as an int, which
                                                // is widened to long for timeParse.
                                                long resultTime = Long.parseLong("" + mediaPlayer.getDuration());
                                                String time = timeParse(resultTime);
                                                voiceAdapter.setTime(time);
                                                mediaPlayer.start();
                                                // The play is reported to the server only once the
                                                // clip is prepared and started, so a failed
                                                // preparation sends nothing.
                                                onLike(mList, position);
                                            }
                                        });
                                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                // Applies the same -1 index as the failure path,
                                                // here when the clip ends.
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
                pd.dismiss();
                Log.e("tag", "请求失败");
            }
        });
    }

    /**
     * Attaches playback handling to searchAdapter, which must already be assigned before this is
     * called. positionList decides whether a tap starts a clip or stops the current one.
     */
    public void initRecyclerClick(final List<SearchData.DataBean> mList) {
        searchAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(final int position) {
                if (!positionList.contains(position)) {
                    // Every collected voice background view is disabled while a new clip prepares
                    // and re-enabled in onPrepared, so these views cannot be tapped during
                    // preparation.
                    for (LinearLayout voiceBg : voicePlayBgList) {
                        voiceBg.setEnabled(false);
                        voiceBg.setFocusable(false);
                        voiceBg.setClickable(false);
                    }
                    positionList.clear();
                    progressBarList.clear();
                    searchAdapter.currentPosition(position);
                    mediaPlayer.reset();
                    try {
                        mediaPlayer.setDataSource(mList.get(position).getTjjd_radio());
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        // On failure only the stack trace is printed, and re-enabling the views is
                        // left to a later successful onPrepared.
                        e.printStackTrace();
                    }
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            for (LinearLayout voiceBg : voicePlayBgList) {
                                voiceBg.setEnabled(true);
                                voiceBg.setFocusable(true);
                                voiceBg.setClickable(true);
                            }
                            positionList.add(position);
                            progressBarList.add(position);
                            mp.start();
                            Log.i("tag", "onPrepared: 开始播放");
                            onLike(mList, position);
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            positionList.clear();
                            searchAdapter.notifyDataSetChanged();
                        }
                    });

                } else {
                    // Tapping the playing position stops the player and clears the marker; the
                    // list is redrawn here and again in the posted runnable below.
                    positionList.clear();
                    mediaPlayer.stop();
                    searchAdapter.notifyDataSetChanged();
                    Log.i("tag", "onItemClick: 暂停" + mediaPlayer);
                }
                // Posted to the main looper, so the list redraws after this handler returns,
                // whichever branch ran.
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
     * Sends the user id and item id as multipart form data. The id comes from mList.get(position),
     * so position must lie inside the list passed in.
     */
    private void onLike(List<SearchData.DataBean> mList, int position) {
        MultipartBody body = new MultipartBody.Builder()
                .addFormDataPart("yky_userid", Tools.getUserID(context))
                .addFormDataPart("ykytj_id", String.valueOf(mList.get(position).getId()))
                .build();
        HDUrl.postBuriesPoint("https://manage.health-portal.example/YkyConroller/YkyTjUpMd.do", body, new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The count update runs on the main looper. For example, a stored count "5" gives
                // likeCount 0 + 1 + 5 = 6, which is saved back as "6" and passed as the change
                // payload. Integer.parseInt throws if the stored count is not a decimal integer.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        voiceAdapter.notifyItemChanged(position);
                        likeCount = likeOffset + 1 + Integer.parseInt(mList.get(position).getTjjd_count());
                        mList.get(position).setTjjd_count(String.valueOf(likeCount));
                        voiceAdapter.notifyItemChanged(position, likeCount);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                // A failed request is only logged, and the stored count stays unchanged.
                Log.e("tag", "点赞失败");
            }

        });
    }

    private void initView(View v) {
        TextView title = (TextView) v.findViewById(R.id.tv_bar_title);
        tvBarRightSearch = (LinearLayout) v.findViewById(R.id.tv_bar_right_search);
        gluRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.info_more_refresh);
        cascRecycler = (RecyclerView) v.findViewById(R.id.main_info_recycler);
        cascRecycler.setBackgroundColor(context.getResources().getColor(R.color.white));
        tvBarRightSearch.setVisibility(View.VISIBLE);
        tvBarRightSearch.setOnClickListener(this);
        title.setText("体检解读");
        ImageView ivBarLeft = (ImageView) v.findViewById(R.id.iv_bar_left);
        ivBarLeft.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        cascRecycler.setLayoutManager(layoutManager);
        // Refresh restarts from page 1. It empties the list, clears any no-more-data state, stops
        // the player only if it is playing, clears the adapter's play marks and fetches again.
        // finishRefresh is called at once, without waiting for the response.
        gluRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mList.clear();
                page = 1;
                gluRefreshLayout.resetNoMoreData();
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
        gluRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // getMore is asynchronous, so the footer closes after a fixed 2000 ms delay rather
                // than on the response. Auto load-more stays off, so each further page needs a
                // pull.
                getMore();
                refreshLayout.finishLoadMore(2000);
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setFooterTriggerRate(1);
            }
        });
        gluRefreshLayout.setFooterTriggerRate(1);
        gluRefreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    public void onRestart(int flag) {
        super.onRestart(flag);
        // The player is null after releaseRlayer, which runs when the search page is opened, so it
        // is recreated before page one is reloaded.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        page = 1;
        initData();
    }

    private void getMore() {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder builder1 = HttpUrl.parse("https://manage.health-portal.example/YkyConroller/YkyTj.do").newBuilder();
        // page is incremented before the request and is not rolled back on error or in the
        // no-more-data branch.
        builder1.addQueryParameter("pageNumber", String.valueOf(++page));
        builder1.addQueryParameter("ykytj_gjz", searchContent);
        builder.url(builder1.build());
        HDUrl.getUnscramble(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                Log.e("tag", "请求成功");
                final SearchData searchData = (SearchData) data;
                // When the incremented page exceeds the page value returned by the server, no
                // items are added. For example, a server value of 3 and a local page of 4 ends
                // loading with the no-more-data footer.
                if (page > searchData.getPage()) {
                    gluRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    for (int i = 0; i < searchData.getData().size(); i++) {
                        SearchData.DataBean dataBean = searchData.getData().get(i);
                        mList.add(dataBean);
                    }
                    // Only notifies an adapter that initData has already built; no adapter is
                    // created here.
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
                Log.e("tag", "请求失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bar_left:
                if (!HDUrl.isFastClick()) {
                    goBack();
                }
                break;
            case R.id.tv_bar_right_search:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(getMyViewPosition(),
                            81,
                            -1,
                            null,
                            -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
                // The player is released on every search tap, whether or not navigation happened;
                // onRestart recreates it.
                releaseRlayer();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        return true;
    }

    @Override
    public int getMyViewPosition() {
        // 71 is the origin value this page passes to showPage.
        return 71;
    }

    @Override
    public void onStart() {

    }

    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in,
                MAnimation.push_right_out);
    }

    /**
     * Rounds milliseconds to the nearest second and formats the result as mm:ss with zero padding;
     * minutes are never wrapped into hours. For example, 65400 ms rounds to 65 s and gives
     * "01:05", 3725000 ms gives "62:05", and 0 gives "00:00".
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
        // 得到InputMethodManager的实例
        View view = context.getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor yet, and in that case nothing is
        // done.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseRlayer does nothing if the player is already null, so reaching here after the
        // search tap is harmless.
        releaseRlayer();
    }

    private boolean checkNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Only an active network that reports itself connected counts; having no active network
        // gives false.
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    private void releaseRlayer() {
        // The null check makes repeated calls harmless. Setting the field to null is what
        // onRestart checks before it rebuilds the player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void getView(ProgressBar progressBar, LinearLayout voicePlayBg) {
        // Callback from SearchAdapter that collects voice background views for initRecyclerClick
        // to toggle. A view is added only while mList and progressBarList differ in size, and the
        // progress bar argument is not used.
        if (mList.size() != progressBarList.size()) {
            voicePlayBgList.add(voicePlayBg);
        }

    }
}
