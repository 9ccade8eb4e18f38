/*
 * Binds CaseData.DataBean items to rows of info_transverse_item_layout. Each row shows a summary,
 * a title, a like-count text, a browse count prefixed with 浏览, and a logo loaded by Glide. setData
 * swaps in a new list reference but does not notify the RecyclerView, so the caller has to trigger
 * a refresh itself. Sizes and binds are logged under the tag "tag", and taps on the row container
 * go to recyclerViewOnItemClick with the bound position.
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

import com.bumptech.glide.Glide;
import com.telronia.android.beans.CaseData;
import com.telronia.android.health.R;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;

import java.util.List;

public class InfoTransverseAdapter extends RecyclerView.Adapter<InfoTransverseAdapter.ViewHolder> {

    private List<CaseData.DataBean> caseData;
    private Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * Null until the setter is called. It is read at tap time, so taps before then are dropped.
     */
    RecyclerViewOnItemClick recyclerViewOnItemClick;
    public void setRecyclerViewOnItemClick(RecyclerViewOnItemClick recyclerViewOnItemClick) {
        this.recyclerViewOnItemClick = recyclerViewOnItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, letting the RecyclerView
        // attach the row.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_transverse_item_layout, parent, false));
    }

    public InfoTransverseAdapter(Context context,  List<CaseData.DataBean> caseData) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Logs 0 for a null list, so the log call itself is safe with no data.
        Log.e("tag", "casedatsize===" + (caseData == null ? 0 : caseData.size()));
        this.caseData = caseData;
    }

    /**
     * Only the reference changes; the caller must call a notify method afterwards, or the rows on
     * screen keep showing the old items.
     */
    public void setData(List<CaseData.DataBean> caseData){
        this.caseData = caseData;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The "" concatenation makes a String, so a null value is shown as "null".
        holder.textCascde.setText(caseData.get(position).getZx_jj() + "");
        holder.titleCascde.setText(caseData.get(position).getZx_name() + "");
        // Unlike the fields around it, this value goes to setText without "" concatenation.
        holder.zxDzcount.setText(caseData.get(position).getZx_dzcount());
        // For example, a count of 30 is shown as "浏览30".
        holder.zxSeeNumber.setText("浏览" + caseData.get(position).getZx_count());
        Log.e("tag", "设置");
        // Stores this bind's position on the row view as its tag.
        holder.itemView.setTag(position);
        //Glide设置图片加载
        Glide.with(mContext).load(caseData.get(position).getZx_logo())
                .placeholder(R.drawable.image_background)
                .dontAnimate()
                .error(R.drawable.image_background)//url为空或发生异常时，设置异常的图片
                .into(holder.cascImage);
        // Each bind replaces the listener with one that reports this bind's position.
        holder.infoCascRe.setOnClickListener(new View.OnClickListener() {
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
        // RecyclerView calls this often, so the log line prints on every call.
        Log.e("tag", "caseData.size===" + (caseData == null ? 0 : caseData.size()));
        return caseData == null ? 0: caseData.size();
    }

    /**
     * Caches the six child views of a row, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView cascImage;
        private final TextView textCascde;
        private final TextView zxSeeNumber;
        private final TextView zxDzcount;
        private final RelativeLayout infoCascRe;
        private final TextView titleCascde;

        public ViewHolder(View itemView) {
            super(itemView);
            // 初始化子View
            cascImage = itemView.findViewById(R.id.image_cascde);
            textCascde = itemView.findViewById(R.id.text_cascde);
            zxSeeNumber = itemView.findViewById(R.id.zx_see_number);
            zxDzcount = itemView.findViewById(R.id.zx_dzcount);
            infoCascRe = itemView.findViewById(R.id.info_casc_re);
            titleCascde = itemView.findViewById(R.id.title_cascde);

        }
    }
}
