/*
 * Lists case entries as cards showing a title, a summary, a like count, a view count and a round
 * logo. A tap on a card's inner layout passes its position to the RecyclerViewOnItemClick set
 * through setRecyclerViewOnItemClick. setData swaps the list without notifying, and update reports
 * a single item inserted at the end. getItemViewType returns the position, so every row gets its
 * own view type and holders are not reused across positions.
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telronia.android.beans.CaseData;
import com.telronia.android.health.R;
import com.telronia.android.tools.ImageLoaderUtil;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;

import java.util.List;

/***
 * 级联
 */



public class CascadeFlowAdapter extends RecyclerView.Adapter<CascadeFlowAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CaseData.DataBean> caseData;
    /**
     * Last position bound, kept only for the log in update.
     */
    private int position;
    //集成点击事件的方法
    RecyclerViewOnItemClick recyclerViewOnItemClick;

    /*  给点击事件赋值  用于点击事件的传递的过渡*/
    public void setRecyclerViewOnItemClick(RecyclerViewOnItemClick recyclerViewOnItemClick) {
        this.recyclerViewOnItemClick = recyclerViewOnItemClick;
    }


    @Override
    public CascadeFlowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CascadeFlowAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mian_cascade_flow_layout, parent, false));
    }


    public CascadeFlowAdapter(Context mContext, List<CaseData.DataBean> caseData) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.caseData = caseData;

    }

    /**
     * Reports the last index as newly inserted, which matches appending exactly one item to the
     * end of the list the adapter holds.
     */
    public void update() {

        Log.e("tag", "position====" + position);
        notifyItemInserted(caseData.size() - 1);
    }

    /**
     * Replaces the list reference without any notify call, so the caller must refresh the view
     * afterwards.
     */
    public void setData(List<CaseData.DataBean> caseData) {
        this.caseData = caseData;
    }

    @Override
    public void onBindViewHolder(CascadeFlowAdapter.ViewHolder holder, final int position) {
        this.position = position;
        holder.textCascde.setText(caseData.get(position).getZx_jj());
        holder.titleCascde.setText(caseData.get(position).getZx_name());
        holder.zxDzcount.setText(caseData.get(position).getZx_dzcount());
        // The count is followed by the "人看过" label, so 12 shows as "12人看过".
        holder.zxSeeNumber.setText(caseData.get(position).getZx_count() + "人看过");
        Log.e("tag", "设置");
        holder.itemView.setTag(position);
        // Loads the logo as a circle, with image_background as the placeholder.
        ImageLoaderUtil.loadImgCircleString(holder.cascImage,caseData.get(position).getZx_logo(),R.drawable.image_background);


        holder.infoCascRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerViewOnItemClick != null) {
                    //传值
                    recyclerViewOnItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        Log.e("tag", "caseData.size===" + (caseData == null ? 0 : caseData.size()));

        // A null list counts as empty.
        return caseData == null ? 0 : caseData.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so RecyclerView keeps a separate recycle pool per
        // position and inflates a fresh holder for each new position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textCascde;
        private final ImageView cascImage;
        private final TextView zxDzcount;
        private final TextView zxSeeNumber;
        private final TextView titleCascde;
        private final RelativeLayout infoCascRe;


        public ViewHolder(View view) {
            super(view);


            cascImage = (ImageView) view.findViewById(R.id.image_cascde);
            textCascde = (TextView) view.findViewById(R.id.text_cascde);
            zxSeeNumber = (TextView) view.findViewById(R.id.zx_see_number);
            zxDzcount = (TextView) view.findViewById(R.id.zx_dzcount);
            infoCascRe = (RelativeLayout) view.findViewById(R.id.info_casc_re);
            titleCascde = (TextView) view.findViewById(R.id.title_cascde);


        }

    }
}
