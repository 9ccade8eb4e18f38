/*
 * Shows HomeListBean results in the same row layout as the health school list. The rows show name,
 * summary, view count with 人看过, add time and a Glide-loaded logo. Taps on the row container go to
 * recyclerViewOnItemClick with the position from the latest bind. The list passed to the
 * constructor is kept as given, so the caller must notify the adapter after changing it.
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
import com.telronia.android.beans.HomeListBean;
import com.telronia.android.health.R;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;

import java.util.List;

public class HomeSearchAdapter extends RecyclerView.Adapter<HomeSearchAdapter.ViewHolder> {

    private List<HomeListBean> mHomeListBeans;
    private LayoutInflater mLayoutInflater;
    private Context context;


    /**
     * Null until set; it is checked when a row is tapped, so taps before that do nothing.
     */
    RecyclerViewOnItemClick recyclerViewOnItemClick;
    public void setRecyclerViewOnItemClick(RecyclerViewOnItemClick recyclerViewOnItemClick) {
        this.recyclerViewOnItemClick = recyclerViewOnItemClick;
    }

    public HomeSearchAdapter( List<HomeListBean> mHomeListBeans,Context context)
    {
        this.mHomeListBeans = mHomeListBeans;
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses health_school_item_layout, so the ViewHolder looks up the same ids as
        // HealthSchoolAdapter.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.health_school_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The "" concatenation makes a String, so null fields other than the add time show as
        // "null".
        holder.title.setText(mHomeListBeans.get(position).getName() + "");
        holder.textCascde.setText(mHomeListBeans.get(position).getJj() + "");
        // For example, a count of 5 becomes "5人看过".
        holder.seeNumber.setText(mHomeListBeans.get(position).getCount() + "人看过");
        // The add time alone is null-checked, so a missing value shows empty text instead of
        // "null".
        holder.healthTime.setText((mHomeListBeans.get(position).getAddtime()==null?"":mHomeListBeans.get(position).getAddtime()) + "");
        //Glide设置图片加载
        Glide.with(context).load(mHomeListBeans.get(position).getLogo())
                .placeholder(R.drawable.image_background)
                .dontAnimate()
                .error(R.drawable.image_background)//url为空或发生异常时，设置异常的图片
                .into(holder.healthImg);
        // Captures the position from this bind; after inserts or removals, rows must be rebound
        // for the index to match.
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
        return mHomeListBeans == null ? 0: mHomeListBeans.size();
    }

    /**
     * Holds the child views of one inflated row, found once at creation.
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
