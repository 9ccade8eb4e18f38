/*
 * Lists EvaluatingBean items as rows with a title and a circular image loaded through
 * ImageLoaderUtil.loadCircleUrl. A click handler is attached during bind only if a listener is
 * already set, and it reports the holder's layout position read at the moment of the tap. Because
 * of this bind-time check, setOnItemClickListener has to be called before rows are bound, or the
 * rows rebound afterwards, for taps to reach it.
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telronia.android.beans.EvaluatingBean;
import com.telronia.android.health.R;
import com.telronia.android.tools.ImageLoaderUtil;

import java.util.List;

public class HealthEvaluatingAdapter extends RecyclerView.Adapter<HealthEvaluatingAdapter.MyViewHolder> {
    private Context mContext;
    private List<EvaluatingBean> eList;


    public HealthEvaluatingAdapter(Context mContext, List<EvaluatingBean> eList) {
        this.mContext = mContext;
        this.eList = eList;
    }

    @Override
    public HealthEvaluatingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with mContext and attachToRoot false, so the parent's layout params apply.
        return new HealthEvaluatingAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fragment_evaluating, parent,false));
    }

    @Override
    public void onBindViewHolder(final HealthEvaluatingAdapter.MyViewHolder holder, int position) {
        holder.item_tv.setText(eList.get(position).getTitle());
        ImageLoaderUtil.loadCircleUrl(holder.item_image,eList.get(position).getImg());
        // The check happens at bind time: rows bound while no listener is set get no click
        // handler, and once set, a handler stays on a recycled holder.
        if (onItemClickListener!=null){
            holder.rl_item_health.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time instead of being captured at bind, so it
                    // follows the current layout after items move.
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.rl_item_health,layoutPosition);
                }
            });
        }
    }

    /**
     * Receives the tapped container view and its layout position.
     */
    public interface OnItemClickListener{
        void onItemClick(View v,int pos);
    }

    private HealthEvaluatingAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(HealthEvaluatingAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        // The size check returns the same value as size() alone, and a null list gives 0.
        if (eList!=null && eList.size()!=0){
            return eList.size();
        }
        return 0;
    }

    /**
     * Caches the title, image and clickable container of each inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_tv;
        ImageView item_image;
        RelativeLayout rl_item_health;


        public MyViewHolder(View itemView) {
            super(itemView);
            item_tv = itemView.findViewById(R.id.item_tv);
            item_image = itemView.findViewById(R.id.item_image);
            rl_item_health = itemView.findViewById(R.id.rl_item_health);
        }
    }
}
