/*
 * Binds SearchData.DataBean items into a RecyclerView list in which at most one row is marked as
 * the selected voice row. Callers select a row with addIndex, push the displayed time with setTime
 * and set the playing flag with setIsplay. onBindViewHolder reads this shared state to show the
 * play icon, progress bar and time only on the selected row, and to stop or restart that row's
 * VoicePlayingBgUtil. Clicks on a row's play area go to the listener from setOnItemClickListener,
 * with the row's current layout position.
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telronia.android.beans.SearchData;
import com.telronia.android.health.R;
import com.telronia.android.utils.VoicePlayingBgUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.MyViewHolder>{


    private List<SearchData.DataBean> mList;
    /**
     * Holds the selected row index; the code keeps it at zero or one entry, and an empty list
     * means no row is selected.
     */
    private List<Integer> indexList;
    private Context mContext;
    /**
     * Read only during binding, so a change made through setIsplay shows only after the next
     * rebind.
     */
    private boolean isPlay = false;
    private String mTime;

    private ProgressBar parogress_yuyin;
    private Handler handler=new Handler();

    /**
     * One VoicePlayingBgUtil per adapter position, grown on demand in onBindViewHolder; all of
     * them share the single handler above.
     */
    private List<VoicePlayingBgUtil> voicePlayingList = new ArrayList<>();

    public VoiceAdapter(Context mContext, List<SearchData.DataBean> mList) {
        this.mContext=mContext;
        this.mList=mList;
        indexList = new ArrayList<>();
    }
    /**
     * Both branches leave the list holding only i, so a new selection replaces the old one; the
     * notify rebinds every row so the old row stops and the new one starts.
     */
    public void addIndex(int i) {
        if (indexList.size() == 0) {
            indexList.add(i);
        }else {
            indexList.clear();
            indexList.add(i);
        }
        notifyDataSetChanged();
    }
    /**
     * Returns -1 when nothing is selected, so callers must check for it before using the value as
     * an index.
     */
    public int getPosition(){
        if(indexList.size()>0){
            return indexList.get(0);
        }
        return -1;
    }
    /**
     * Clears the selection without notifying, so visible rows keep their state until something
     * triggers a rebind, such as setTime or addIndex.
     */
    public void clearList() {
        indexList.clear();
    }
    /**
     * The text is shown in place of the item's own time, but only on the selected row.
     */
    public void setTime(String time) {
        this.mTime=time;
        notifyDataSetChanged();
    }
    public void setIsplay(boolean isPlay) {
        this.isPlay=isPlay;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_unscramble_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Pads the player list so that index position exists; binding position 3 against an empty
        // list adds four players, for indexes 0 to 3.
        while (voicePlayingList.size() <= position) {
            voicePlayingList.add(new VoicePlayingBgUtil(handler));
        }

        holder.unscramble_title.setText(mList.get(position).getTjjd_name());
        holder.unscramble_content.setText(mList.get(position).getTjjd_jj());
        holder.voice_time.setText(mList.get(position).getTjjd_addtime());
        // The view count is shown with a fixed suffix appended.
        holder.see_people.setText(mList.get(position).getTjjd_count()+"人看过");

        // When no row is selected, this block is skipped and the rows keep the addtime text set
        // above, with icon and progress visibility unchanged.
        if(indexList.size()>0) {
            if(indexList.get(0)==position) {
                holder.voice_play.setVisibility(View.VISIBLE);
                voicePlayingList.get(position).setImageView(holder.voice_play);
                holder.parogress_yuyin.setVisibility(View.VISIBLE);
                holder.voice_time.setText(mTime);
                // Stopping before playing restarts the animation each time the selected row is
                // rebound.
                voicePlayingList.get(position).stopPlay();
                voicePlayingList.get(position).voicePlay();

            } else {
                holder.voice_play.setVisibility(View.GONE);
                voicePlayingList.get(position).stopPlay();
                holder.parogress_yuyin.setVisibility(View.GONE);
                holder.voice_time.setText("");

            }

        }

        // Runs after the block above so that, once isPlay is true, it overrides the progress bar
        // that block just made visible.
        if(indexList.size()>0) {
            if (isPlay&&indexList.get(0) == position) {
                holder.parogress_yuyin.setVisibility(View.GONE);
            }
        }

        // The listener is attached only if one was set before this row was bound.
        if(onItemClickListener!=null) {
            holder.voice_play_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time instead of capturing the bound one, so the
                    // reported position follows later layout changes.
                    int pos=holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.voice_play_bg,pos);
                }
            });
        }



    }

    @Override
    public int getItemCount() {
        // A null or empty list both give a count of 0.
        if (mList!=null && mList.size()>0 ) {
            return mList.size();
        }
        return 0;
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout voice_play_bg;
        TextView unscramble_title;
        TextView unscramble_content;
        TextView see_people;
        TextView voice_time;

        ProgressBar parogress_yuyin;

        private ImageView voice_play;
        public MyViewHolder(View view) {
            super(view);
            voice_play_bg= (LinearLayout) view.findViewById(R.id.voice_play_bg);
            unscramble_title= (TextView) view.findViewById(R.id.unscramble_title);
            unscramble_content= (TextView) view.findViewById(R.id.unscramble_content);
            see_people= (TextView) view.findViewById(R.id.see_people);
            voice_time= (TextView) view.findViewById(R.id.voice_time);

            parogress_yuyin= (ProgressBar) view.findViewById(R.id.parogress_yuyin);
            voice_play= (ImageView) view.findViewById(R.id.voice_play);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    // Formats a duration in milliseconds as mm:ss.
    public static String timeParse(long duration) {
        String time = "";

        // Minutes are unbounded, with no hour part, so 6,000,000 ms gives "100:00".
        long minute = duration / 60000;
        long seconds = duration % 60000;

        // Rounds the leftover milliseconds to whole seconds; 125,600 ms gives 2 minutes and
        // round(5.6) = 6, so the result is "02:06".
        long second = Math.round((float)seconds/1000);
        // Rounding can reach 60: 119,600 ms gives 1 minute and round(59.6) = 60, which carries
        // over to "02:00".
        if (second >= 60) {
            minute++;
            second = 0;
        }

        if (minute < 10) {
            time += "0";
        }
        time += minute+":";

        if (second < 10) {
            time += "0";
        }
        time += second;

        return time;
    }
}
