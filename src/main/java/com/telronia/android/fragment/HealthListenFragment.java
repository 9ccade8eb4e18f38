/*
 * Shows a paged, searchable list of audio items in a RecyclerView and plays the tapped item's
 * audio through one shared MediaPlayer. initData loads the current page into a fresh mList, then
 * builds the VoiceAdapter and installs its tap handler. getMore appends the following page, and
 * the refresh and load-more gestures drive both methods. A tap either stops the item already
 * playing, or resets the player and prepares the new item's audio asynchronously. Once prepared,
 * the audio starts, its duration is shown, and onLike reports the play and raises the item's local
 * count. The player is created in onCreateView and freed by releaseRlayer.
 */
package com.telronia.android.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

/**
 * Implements View.OnClickListener only for the search-bar button handled in onClick; list taps go
 * through adapter listeners installed at runtime.
 */
public class HealthListenFragment extends Fragment implements View.OnClickListener {
    private int mFromViewFlag = 82;
    private ProgressDialog pd;
    private Handler handler = new Handler();
    /**
     * Items of every page loaded since the last first-page request; initData replaces it with a
     * new list, getMore appends to it, and the adapters index it by row position.
     */
    private List<SearchData.DataBean> mList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SearchAdapter searchAdapter;
    /**
     * Number of the last requested page, starting at 1; getMore raises it before its request and
     * lowers it again on error.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private MediaPlayer mediaPlayer;
    /**
     * Search keyword sent as the ykytj_gjz query parameter with each page request.
     */
    private String searchContent = "";
    VoicePlayingBgUtil playBgUtil = new VoicePlayingBgUtil(handler);
    private boolean playStatus = true;
    /**
     * Positions whose audio is playing under the searchAdapter tap handler; if it contains the
     * tapped position, the tap stops playback instead of starting it.
     */
    private List<Integer> positionList = new ArrayList<>();
    private VoiceAdapter voiceAdapter;

    /**
     * 防止多次点击记录时间
     */
    private long LAST_TIME = 0;

    /**
     * Builds the list view, replaces any earlier MediaPlayer with a new one, shows a cancelable
     * progress dialog and sends the first-page request; the request callbacks close the dialog, or
     * it is closed at once when no connection is found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_evaluating, container, false);
        initView(view);
        // Frees a player left from an earlier view creation, so only one MediaPlayer is held when
        // the new one is assigned.
        releaseRlayer();
        mediaPlayer = new MediaPlayer();
        pd = ProgressDialog.show(getActivity(),"","加载中，请稍后……");
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        initData();
        // The network check runs after the request has already been sent; offline, it only posts
        // the toast to the main looper and closes the dialog.
        if (!checkNetwork()) {
            new android.os.Handler(getActivity().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_LONG).show();
                }
            });
            pd.dismiss();
        }
        return view;
    }

    /**
     * Requests the current page with the search keyword and, on success, builds a new VoiceAdapter
     * over the collected items and installs its tap handler; the dialog is closed on both success
     * and error.
     */
    private void initData() {
        // Starts from a new empty list so a refresh keeps no rows from earlier pages; the adapter
        // built in the callback binds to this new list.
        mList = new ArrayList<>();
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://manage.example/YkyConroller/YkyTj.do").newBuilder();
        httpBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        httpBuilder.addQueryParameter("ykytj_gjz", searchContent);
        builder.url(httpBuilder.build());
        HDUrl.getUnscramble(builder, new OkHttpCallBack<Object>() {

            @Override
            public void onSuccess(Object obj) {
                Log.e("tag","请求成功");
                SearchData searchData = (SearchData) obj;
                // Items are appended before the adapter is created, so the new adapter sees the
                // whole page.
                for (int i = 0; i < searchData.getData().size(); i++) {
                    SearchData.DataBean dataBean = searchData.getData().get(i);
                    mList.add(dataBean);
                }
                // When the fragment is no longer attached there is no activity to post to, so only
                // the dialog is closed.
                if (getActivity() == null) {
                    pd.dismiss();
                    return;
                }
                // Adapter creation and listener setup are posted to the main looper because views
                // may only be touched on the UI thread.
                new android.os.Handler(getActivity().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        voiceAdapter = new VoiceAdapter(getActivity(), mList);
                        recyclerView.setAdapter(voiceAdapter);
                        voiceAdapter.setOnItemClickListener(new VoiceAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {

                                // A tap counts only if more than 800 ms passed since the last
                                // accepted tap: with the last one accepted at 1000 ms, a tap at
                                // 1500 ms is rejected with a toast and a tap at 1900 ms is
                                // accepted; rejected taps leave LAST_TIME unchanged.
                                long MIN_CLICK_DELAY_TIME = 800;
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - LAST_TIME > MIN_CLICK_DELAY_TIME) {
                                    LAST_TIME = currentTime;
                                    // Tapping the row the adapter reports as current stops
                                    // playback and clears the adapter's playing marks instead of
                                    // restarting it.
                                    if (position == voiceAdapter.getPosition()) {
                                        mediaPlayer.pause();
                                        mediaPlayer.stop();
                                        voiceAdapter.clearList();
                                    } else {
                                        // Marks the row as selected but not yet playing, with no
                                        // duration, until the async prepare finishes; reset
                                        // returns the player to idle so a new data source can be
                                        // set.
                                        voiceAdapter.setIsplay(false);
                                        voiceAdapter.setTime("");
                                        voiceAdapter.addIndex(position);
                                        mediaPlayer.reset();
                                        try {
                                            //设置下一个音频文件的路径
                                            mediaPlayer.setDataSource(mList.get(position).getTjjd_radio());
                                            //准备
                                            mediaPlayer.prepareAsync();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // On a bad source the row mark is cleared with -1 and
                                            // the handler returns before any listener is attached,
                                            // so nothing starts.
                                            voiceAdapter.addIndex(-1);
                                            return;
                                        }
                                        // prepareAsync returns at once and the prepared event
                                        // arrives later through the player's looper, so listeners
                                        // attached after it still receive it; each tap replaces
                                        // both listeners and binds them to the new position.
                                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                voiceAdapter.setIsplay(true);
                                                // getDuration is in milliseconds; timeParse turns
                                                // e.g. 125400 into "02:05" for the row, then
                                                // playback starts and the play is reported through
                                                // onLike.
                                                String totalAudioTime = timeParse(Long.parseLong(String.valueOf(mp.getDuration())));
                                                voiceAdapter.setTime(totalAudioTime);
                                                mp.start();
                                                onLike(mList,position);
                                            }
                                        });
                                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                // When playback ends, the -1 index clears the
                                                // playing mark so the row shows as idle again.
                                                voiceAdapter.addIndex(-1);
                                            }
                                        });

                                    }
                                } else {
                                    ToastUtils.showUI(getActivity(), "您的操作过于频繁", Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                });


                // Runs right after posting, without waiting for the posted adapter setup to
                // finish.
                pd.dismiss();
            }

            @Override
            public void onError(final int code, String error) {
                // On error the dialog is closed and the failure is only logged; no message is
                // shown to the user.
                pd.dismiss();
                Log.e("tag","请求失败");
            }
        });
    }

    /**
     * Installs the tap handler on searchAdapter: tapping a row not in positionList starts that
     * row's audio, tapping the playing row stops it, and either way the rows are redrawn on the
     * main looper.
     */
    public void initRecyclerClick(final List<SearchData.DataBean> list) {
        searchAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(final int position) {
                if (!positionList.contains(position)) {
                    //禁用所有播放控件，防止多次点击
                    for (LinearLayout view : voicePlayBgList) {
                        view.setEnabled(false);
                        view.setFocusable(false);
                        view.setClickable(false);
                    }
                    // Both position lists are emptied here and refilled only in onPrepared, so
                    // while a source prepares no row counts as playing.
                    positionList.clear();
                    progressBarList.clear();
                    searchAdapter.currentPosition(position);
                    mediaPlayer.reset();
                    try {
                        //设置下一个音频文件的路径
                        mediaPlayer.setDataSource(list.get(position).getTjjd_radio());
                        //准备
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            //恢复播放控件
                            for (LinearLayout view : voicePlayBgList) {
                                view.setEnabled(true);
                                view.setFocusable(true);
                                view.setClickable(true);
                            }
                            // Because the position is recorded only once preparation finishes, a
                            // second tap on this row while it still prepares is handled as a new
                            // play, not a stop.
                            positionList.add(position);
                            progressBarList.add(position);
                            mp.start();
                            Log.i("tag", "onPrepared: 开始播放");
                            onLike(list,position);
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On completion the position is dropped so the next tap on this row
                            // plays it again, and the rows are redrawn.
                            positionList.clear();
                            searchAdapter.notifyDataSetChanged();
                        }
                    });
                } else {

                    // Stopping leaves the player stopped; the next play goes through reset first,
                    // so the same player can be reused.
                    positionList.clear();
                    mediaPlayer.stop();

                    searchAdapter.notifyDataSetChanged();
                    Log.i("tag", "onItemClick: 暂停" + String.valueOf(mediaPlayer));
                }

                // Runs after either branch of each tap, so the rows redraw with the new playing
                // state.
                new android.os.Handler(getActivity().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        searchAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    int likeCount = 0;
    int baseLikeCount = 0;

    /**
     * 听音疗愈点赞播放
     */
    private void onLike(final List<SearchData.DataBean> list, final int position) {
        // Posts the user id and item id as multipart form fields; only on success is the local
        // count raised to baseLikeCount + 1 + the item's stored count, e.g. a stored "12" with
        // baseLikeCount 0 becomes "13".
        HDUrl.postBuriesPoint("https://manage.example/YkyConroller/YkyTjUpMd.do"
                , new MultipartBody
                        .Builder()
                        .addFormDataPart("yky_userid", Tools.getUserID(getActivity()))
                        .addFormDataPart("ykytj_id", String.valueOf(list.get(position).getId())).build(), new OkHttpCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The first notify redraws the row before the count changes; the
                                // second passes the new count as a payload so the adapter can do a
                                // partial bind.
                                voiceAdapter.notifyItemChanged(position);

                                likeCount = baseLikeCount + 1 + Integer.parseInt(list.get(position).getTjjd_count());
                                list.get(position).setTjjd_count(String.valueOf(likeCount));

                                voiceAdapter.notifyItemChanged(position, likeCount);

                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        // A failed report leaves the shown count unchanged.
                        Log.e("tag", "点赞失败");
                    }
                });
    }

    /**
     * Sets a top-to-bottom vertical layout on the RecyclerView and wires pull-to-refresh and
     * load-more; both gestures close their animation without waiting for the request.
     */
    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv_me_evaluating);
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setReverseLayout(false);
        recyclerView.setLayoutManager(manager);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying empties the screen at once; stopping the player and
                // clearing the adapter marks means no row stays shown as playing across the
                // reload.
                if (mList != null) {
                    mList.clear();
                }
                if (voiceAdapter != null) {
                    voiceAdapter.notifyDataSetChanged();
                }
                page = 1;
                // Needed because getMore may have switched the footer to the no-more-data state;
                // without this reset, load-more stays disabled after a refresh.
                HealthListenFragment.this.refreshLayout.resetNoMoreData();
                mediaPlayer.pause();
                mediaPlayer.stop();
                if (voiceAdapter != null) {
                    voiceAdapter.clearList();
                }
                initData();
                // Finishes immediately, so the refresh header closes before the first page
                // arrives.
                refreshLayout.finishRefresh(); // 传入false表示刷新失败
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMore();
                // Closes the footer after a 2000 ms delay whether or not the next page has
                // arrived; auto load-more stays off, so loading needs a full footer pull (trigger
                // rate 1.0).
                refreshLayout.finishLoadMore(2000);
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setFooterTriggerRate(1.0f);
            }
        });
        refreshLayout.setFooterTriggerRate(1.0f);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    /**
     * 加载更多
     */
    private void getMore() {
        // The page counter is raised before the request; on error it is lowered again, so the next
        // pull asks for the same page.
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://manage.example/YkyConroller/YkyTj.do").newBuilder();
        page = page + 1;
        httpBuilder.addQueryParameter("pageNumber", String.valueOf(page));
        httpBuilder.addQueryParameter("ykytj_gjz", searchContent);
        builder.url(httpBuilder.build());
        HDUrl.getUnscramble(builder, new OkHttpCallBack<Object>() {

            @Override
            public void onSuccess(Object obj) {

                Log.e("tag","请求成功");
                SearchData searchData = (SearchData) obj;
                // A requested page above the response's page value ends loading with no more data
                // and adds no rows; e.g. with getPage() returning 3, a request for page 4 stops
                // here.
                if (page > searchData.getPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                } else {
                    for (int i = 0; i < searchData.getData().size(); i++) {
                        SearchData.DataBean dataBean = searchData.getData().get(i);
                        // New items go into the same mList the adapter holds, so a full notify is
                        // enough to show them.
                        mList.add(dataBean);
                    }
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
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
                page = page - 1;
                Log.e("tag","请求失败");
            }
        });
    }

    /**
     * Only the search-bar button is handled; after it runs, the player field is null until
     * onCreateView runs again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bar_right_search:
                HDUrl.isFastClick();
                releaseRlayer();
                break;
        }
    }

    List<LinearLayout> voicePlayBgList = new ArrayList<>();
    List<Integer> progressBarList = new ArrayList<>();


    /**
     * 音频播放时间转换
     */
    public static String timeParse(long time) {
        String min = "", sec = "";
        // Rounds to whole seconds before splitting: 125400 ms gives 125 s, so "02:05", and 59500
        // ms rounds to 60 s, so "01:00"; minutes are padded to two digits but not capped, so
        // 6000000 ms gives "100:00".
        long minute = Math.round(time / 1000.0) / 60;
        long second = Math.round(time / 1000.0) % 60;
        if (minute < 10) min += "0";
        min += minute + ":";
        if (second < 10) min += "0";
        min += second;
        return min;
    }

    /**
     * Releases the player when the fragment is destroyed so its native resources are freed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseRlayer();
    }

    /**
     * True only when there is an active network and it is connected; no active network returns
     * false.
     */
    private boolean checkNetwork() {
        boolean flag = false;
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        //去进行判断网络是否连接
        if (networkInfo != null) {
            flag = networkInfo.isConnected();
        }
        return flag;
    }

    /**
     * Stops, resets and releases the player, then nulls the field, so a second call from
     * onCreateView, onClick or onDestroy does nothing.
     */
    private void releaseRlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
