/*
 * Binds HealthSchoolData.DataBean records to rows of health_school_item_layout. Each row shows a
 * title, a summary, a view count with the suffix 人看过, an add time, and a logo loaded by Glide with
 * a placeholder and error image. Taps on the row container are forwarded to
 * recyclerViewOnItemClick with the position from the latest bind. HomeSearchAdapter uses the same
 * layout and view ids with a different bean.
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

import com.bumptech.glide.Glide;
import com.telronia.android.beans.HealthSchoolData;
import com.telronia.android.health.R;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;

import java.util.List;

public class HealthSchoolAdapter extends RecyclerView.Adapter<HealthSchoolAdapter.ViewHolder> {

    private List<HealthSchoolData.DataBean> mHealthSchoolList;
    private LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * Null until the setter is called. It is read when a row is tapped, so taps before then are
     * ignored.
     */
    RecyclerViewOnItemClick recyclerViewOnItemClick;
    public void setRecyclerViewOnItemClick(RecyclerViewOnItemClick recyclerViewOnItemClick) {
        this.recyclerViewOnItemClick = recyclerViewOnItemClick;
    }

    /**
     * The context is kept for Glide loads. The list is stored as given, and a null list just gives
     * zero rows.
     */
    public HealthSchoolAdapter( List<HealthSchoolData.DataBean> mHealthSchoolList,Context context)
    {
        this.mHealthSchoolList = mHealthSchoolList;
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, so the RecyclerView attaches
        // the row.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.health_school_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Concatenating with "" makes each value a String, so a null value shows as "null".
        holder.title.setText(mHealthSchoolList.get(position).getHealth_name() + "");
        holder.textCascde.setText(mHealthSchoolList.get(position).getHealth_jj() + "");
        // For example, a count of 12 is shown as "12人看过".
        holder.seeNumber.setText(mHealthSchoolList.get(position).getHealth_count() + "人看过");
        holder.healthTime.setText(mHealthSchoolList.get(position).getHealth_addtime() + "");
        //Glide设置图片加载
        Glide.with(context).load(mHealthSchoolList.get(position).getHealth_logo())
                .placeholder(R.drawable.image_background)
                .dontAnimate()
                .error(R.drawable.image_background)//url为空或发生异常时，设置异常的图片
                .into(holder.healthImg);
        // The listener is replaced on each bind and reports the position from that bind, so rows
        // must be rebound after the list changes.
        holder.healthSchoolRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recyclerViewOnItemClick!=null) {
                    recyclerViewOnItemClick.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mHealthSchoolList == null ? 0: mHealthSchoolList.size();
    }

    /**
     * Looks up the row's child views once, so the bind only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView title;
        private final TextView textCascde;
        private final RelativeLayout healthSchoolRe;
        private final TextView seeNumber;
        private final TextView healthTime;
        private final ImageView healthImg;

        public ViewHolder(View itemView) {
            super(itemView);
            // 初始化子View
            title = itemView.findViewById(R.id.health_title);
            textCascde = itemView.findViewById(R.id.text_cascde);
            healthSchoolRe = itemView.findViewById(R.id.health_school_re);
            seeNumber = itemView.findViewById(R.id.see_number);
            healthTime = itemView.findViewById(R.id.health_time);
            healthImg = itemView.findViewById(R.id.health_img);

        }
    }
}
