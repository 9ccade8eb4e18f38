/*
 * Displays MsgBanner messages as rows of item_message, each with a time, a name and a content text
 * taken from the bean's getters. The rows have no click handling, and the list given to the
 * constructor is kept as it is. getItemCount treats a null or empty list as zero rows.
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telronia.android.beans.MsgBanner;
import com.telronia.android.health.R;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    private List<MsgBanner> msgBannerList;
    private Context mContext;


    public MessageAdapter(Context mContext, List<MsgBanner> msgBannerList) {
        this.mContext = mContext;
        this.msgBannerList = msgBannerList;
    }

    @Override
    public MessageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, so the parent's layout params
        // apply.
        return new MessageAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent,false));
    }

    @Override
    public void onBindViewHolder(final MessageAdapter.MyViewHolder holder, int position) {
        // The values go to setText without "" concatenation, unlike the other adapters here.
        holder.tv_msg_time.setText(msgBannerList.get(position).getMessage_addtime());
        holder.tv_msg_name.setText(msgBannerList.get(position).getMessage_name());
        holder.tv_msg_content.setText(msgBannerList.get(position).getMessage_context());
    }

    @Override
    public int getItemCount() {
        // The size check matches size() alone; a null list gives 0, so no bind happens.
        if (msgBannerList != null && msgBannerList.size() != 0){
            return msgBannerList.size();
        }
        return 0;
    }


    /**
     * Holds the three text views of one message row, found once when the row is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_msg_time,tv_msg_name,tv_msg_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_msg_time = itemView.findViewById(R.id.tv_msg_time);
            tv_msg_name = itemView.findViewById(R.id.tv_msg_name);
            tv_msg_content = itemView.findViewById(R.id.tv_msg_content);
        }
    }
}
