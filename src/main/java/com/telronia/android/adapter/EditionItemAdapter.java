/*
 * Renders the inner rows for one EditionBean. The content string of each EditionBean.DataBean goes
 * into a single TextView inflated from item_notes_content_layout. EditionAdapter creates one of
 * these adapters each time it binds an outer row.
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telronia.android.beans.EditionBean;
import com.telronia.android.health.R;

import java.util.List;

public class EditionItemAdapter extends RecyclerView.Adapter<EditionItemAdapter.ViewHolder> {

    private Context mContext;
    private List<EditionBean.DataBean> mList;

    /**
     * The list may be null, in which case getItemCount returns 0 and nothing is bound.
     */
    public EditionItemAdapter(Context context,  List<EditionBean.DataBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_notes_content_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The content string is passed to setText as it is, with no "" concatenation.
        holder.editionContentRecycler.setText(mList.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView editionContentRecycler;
        public ViewHolder(View itemView) {
            super(itemView);
            editionContentRecycler = itemView.findViewById(R.id.edition_content_recycler);
        }
    }
}
