/*
 * Shows search results as rows with a title, a summary, a time text and a viewed-by count, and
 * drives each row's voice animation and loading spinner from two position lists owned by the
 * caller. Each bind creates a VoicePlayingBgUtil on a shared Handler and attaches it to the row's
 * play icon. It then starts or stops that animation depending on whether positionList contains the
 * row's position. The spinner follows progressBarsList and the index passed to currentPosition,
 * and taps on the play area go to the RecyclerViewOnItemClick listener.
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telronia.android.beans.SearchData;
import com.telronia.android.health.R;
import com.telronia.android.utils.VoicePlayingBgUtil;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：知识课堂搜索
 */

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    List<SearchData.DataBean> mSearhList;
    private Context mContext;
    private MediaPlayer mediaPlayer;
    private boolean playStatus = true;
    private List<VoicePlayingBgUtil> voicePlayingList = new ArrayList<>();
    RecyclerViewOnItemClick recyclerViewOnItemClick;
    /**
     * Both lists belong to the caller and are read again on every bind; positionList holds the
     * positions whose animation should run.
     */
    private List<Integer> positionList;
    private List<Integer> progressBarsList;
    private ViewCallback viewCallback;
    /**
     * Created with no Looper argument, it runs on the Looper of the thread that constructs the
     * adapter, and every animator made in onBindViewHolder shares it.
     */
    private Handler handler = new Handler();
    /**
     * The value -1 matches no row, so currentPosition shows no spinner until currentPosition() is
     * called.
     */
    private int currentPosition = -1;

    public SearchAdapter(List<SearchData.DataBean> searchData, Context healthSchoolListActivity, List<Integer> positionList, List<Integer> progressBarsList) {

        mSearhList = searchData;
        mContext = healthSchoolListActivity;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.positionList = positionList;
        this.progressBarsList = progressBarsList;

    }

    public void setRecyclerViewOnItemClick(RecyclerViewOnItemClick recyclerViewOnItemClick) {
        this.recyclerViewOnItemClick = recyclerViewOnItemClick;
    }

    public void currentPosition(int position) {
        currentPosition = position;
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_unscramble_item, parent, false);
        return new SearchAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchAdapter.ViewHolder holder, final int position) {
        // With progressBarsList empty, only the current row shows its spinner, and with it
        // non-empty every bound row hides it. When the list is empty and the row is not current,
        // the spinner's visibility stays as it was.
        if (progressBarsList.size() == 0 && currentPosition == position) {
            holder.parogressYuyin.setVisibility(View.VISIBLE);
        } else if (progressBarsList.size() != 0) {
            holder.parogressYuyin.setVisibility(View.GONE);
        }

        holder.searchTitle.setText(mSearhList.get(position).getTjjd_name());
        holder.unscrambleContent.setText(mSearhList.get(position).getTjjd_jj());
        holder.voiceTime.setText(mSearhList.get(position).getTjjd_addtime());
        holder.seePeople.setText(mSearhList.get(position).getTjjd_count() + "人看过");
        // voicePlayingList grows by one on every bind. The entry at index position, which need not
        // be the one just created, is given this row's icon and is started or stopped below.
        VoicePlayingBgUtil voicePlaying = new VoicePlayingBgUtil(handler);
        voicePlayingList.add(voicePlaying);
        voicePlayingList.get(position).setImageView(holder.voicePlay);

        // contains takes an Object, so position is boxed and compared by value with the stored
        // Integers.
        if (positionList.contains(position)) {
            voicePlayingList.get(position).stopPlay();
            voicePlayingList.get(position).voicePlay();
            Log.i("tag", "onBindViewHolder:开 ");
        } else if (!positionList.contains(position)) {
            voicePlayingList.get(position).stopPlay();
            Log.i("tag", "onBindViewHolder: '关");
        }
        //条目 点击事件
        holder.voicePlayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerViewOnItemClick != null) {
                    recyclerViewOnItemClick.onItemClick(position);
                }
                // The count text is refreshed from the data after the listener runs, so a count
                // the listener updates in the bean shows at once.
                holder.seePeople.setText(mSearhList.get(position).getTjjd_count() + "人看过");
                // When the entry has no audio value, a tap hides the play icon.
                if (TextUtils.isEmpty(mSearhList.get(position).getTjjd_radio())||mSearhList.get(position).getTjjd_radio()==null){
                    holder.voicePlay.setVisibility(View.GONE);
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        if (mSearhList != null && mSearhList.size() != 0) {
            return mSearhList.size();
        }
        return 0;
    }

    /**
     * Formats milliseconds as mm:ss. For example, 125400 gives "02:05". Seconds are rounded and
     * carried into the minute, so 59700 gives "01:00". Minutes have no upper limit, so 3600000 gives
     * "60:00".
     */
    public static String timeParse(long duration) {
        String time = "";
        long minute = duration / 60000;
        long seconds = Math.round(duration % 60000 / 1000F);
        if (seconds >= 60) {
            minute++;
            seconds = 0;
        }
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar parogressYuyin;
        private final TextView searchTitle;
        private final TextView unscrambleContent;
        private final TextView voiceTime;
        private final TextView seePeople;
        private final ImageView voicePlay;
        private final LinearLayout voicePlayBg;
        private final RelativeLayout yuyinRe;

        public ViewHolder(View view) {
            super(view);
            parogressYuyin = view.findViewById(R.id.parogress_yuyin);
            searchTitle = view.findViewById(R.id.unscramble_title);
            unscrambleContent = view.findViewById(R.id.unscramble_content);
            voiceTime = view.findViewById(R.id.voice_time);
            seePeople = view.findViewById(R.id.see_people);
            voicePlay = view.findViewById(R.id.voice_play);
            voicePlayBg = view.findViewById(R.id.voice_play_bg);
            yuyinRe = view.findViewById(R.id.yuyin_re);
        }
    }

    /**
     * 设置录音或者打开背景回调
     *
     * @param viewCallback
     */
    public void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
        Log.e("tag", "viewCallBack====");
    }

    /**
     * 录音或者打开背景回调
     */
    public interface ViewCallback {
        void getView(ProgressBar parogressYuyin, LinearLayout voicePlayBg);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each position gets its own view type, so RecyclerView pools holders per position and reuses
     * one only for the same index; onCreateViewHolder ignores the type and inflates the same
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
