/*
 * Shows friend-request rows from NewFriend.DataBean entries, each with a name, an icon loaded with
 * Glide, a status line and an action label whose text depends on getDoctor_action. Value "1" marks
 * a request sent and still pending, "2" an incoming request whose label becomes a white,
 * login_button_bg styled button, and "3" an incoming request already accepted. Tapping the label
 * reports the row position to the RecyclerViewOnItemClick listener, and it does so only in state
 * "2".
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telronia.android.beans.NewFriend;
import com.telronia.android.health.R;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;

import java.util.List;

public class NewFriendAdapter extends RecyclerView.Adapter<NewFriendAdapter.ViewHolder> {
    RecyclerViewOnItemClick recyclerViewOnItemClick;
    RecyclerClick mRecyclerClick;
    private LayoutInflater mLayoutInflater;
    private List<NewFriend.DataBean> mNewFriendList;
    private Context context;

    public void setRecyclerViewOnItemClick(RecyclerViewOnItemClick recyclerViewOnItemClick) {
        this.recyclerViewOnItemClick = recyclerViewOnItemClick;
    }

    public void setRecycClick(RecyclerClick RecycClick) {
        mRecyclerClick = RecycClick;
    }

    public NewFriendAdapter(List<NewFriend.DataBean> newFriendList, Context context) {
        mNewFriendList = newFriendList;
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public NewFriendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newdoctor_item_layout, parent, false);
        return new NewFriendAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewFriendAdapter.ViewHolder holder, final int position) {
        holder.mydoctorName.setText(mNewFriendList.get(position).getDoctor_name() + "");
        // A recycled holder may still carry the white text, button background and click listener
        // of an earlier "2" row, so the label is first reset to the defaults captured when the
        // holder was created.
        holder.doctorSzks.setTextColor(holder.defaultSzksColors);
        holder.doctorSzks.setBackgroundDrawable(holder.defaultSzksBackground);
        holder.doctorSzks.setOnClickListener(null);

        // The action must be non-null when this check runs, because equals is called on it; the
        // "3" check below puts the literal first and accepts null.
        if (mNewFriendList.get(position).getDoctor_action().equals("1")) {
            holder.newdoctorStatus.setText("已发送好友申请");
            holder.doctorSzks.setText("请求中");
        }
        if (mNewFriendList.get(position).getDoctor_action().equals("2")) {
            holder.newdoctorStatus.setText("请求添加您为好友");
            holder.doctorSzks.setText("同意添加");
            holder.doctorSzks.setTextColor(Color.WHITE);
            holder.doctorSzks.setBackgroundResource(R.drawable.login_button_bg);
            // The listener reports the position bound here, so a row moved without being rebound
            // reports its old index.
            holder.doctorSzks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recyclerViewOnItemClick != null) {
                        recyclerViewOnItemClick.onItemClick(position);
                    }
                }
            });
        }

        if ("3".equals(mNewFriendList.get(position).getDoctor_action())) {
            holder.newdoctorStatus.setText("请求添加您为好友");
            holder.doctorSzks.setText("已同意");
        }

        Glide.with(context)
                .load(mNewFriendList.get(position).getDoctor_icon())
                .placeholder(R.drawable.image_background)
                .dontAnimate()
                .error(R.drawable.image_background)
                .into(holder.doctorIcon);

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving no rows.
        return mNewFriendList == null ? 0 : mNewFriendList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CircleImg doctorIcon;
        private final TextView mydoctorName;
        private final TextView doctorSzks;
        private final RelativeLayout mydoctorRe;
        private final TextView newdoctorStatus;
        /**
         * These two defaults are read from the label right after inflation, before any bind
         * changes it, so they hold the layout's own text colours and background for the reset in
         * onBindViewHolder.
         */
        private final ColorStateList defaultSzksColors;
        private final Drawable defaultSzksBackground;

        public ViewHolder(View view) {
            super(view);
            doctorIcon = view.findViewById(R.id.newdoctor_icon);
            mydoctorName = view.findViewById(R.id.newdoctor_name);
            doctorSzks = view.findViewById(R.id.newdoctor_szks);
            mydoctorRe = view.findViewById(R.id.newdoctor_re);
            newdoctorStatus = view.findViewById(R.id.newdoctor_status);
            defaultSzksColors = doctorSzks.getTextColors();
            defaultSzksBackground = doctorSzks.getBackground();
        }
    }
}
