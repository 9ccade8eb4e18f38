/*
 * Shows a list of EditionBean entries, each row with a number, a time and a nested vertical
 * RecyclerView. The nested list is rendered by EditionItemAdapter from that entry's own data.
 * Every bind gives the nested list a fresh LinearLayoutManager and adapter, so a recycled row
 * always shows the items of the entry now at its position.
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telronia.android.beans.EditionBean;
import com.telronia.android.health.R;

import java.util.List;

public class EditionAdapter extends RecyclerView.Adapter<EditionAdapter.ViewHolder> {

    private Context mContext;
    private List<EditionBean> mList;

    public EditionAdapter(Context context, List<EditionBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_notes_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.editionNumber.setText(mList.get(position).getEditionNumber());
        holder.editionTime.setText(mList.get(position).getEditionTime());

        // A new manager and adapter are made on each bind and replace whatever the recycled holder
        // held. A null inner list is handled by EditionItemAdapter's count of 0.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        holder.notesRecycler.setLayoutManager(manager);
        EditionItemAdapter adapter = new EditionItemAdapter(mContext, mList.get(position).getData());
        holder.notesRecycler.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the two text views and the nested RecyclerView found in item_notes_layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView editionNumber, editionTime;
        RecyclerView notesRecycler;

        public ViewHolder(View itemView) {
            super(itemView);
            editionNumber = itemView.findViewById(R.id.edition_number);
            editionTime = itemView.findViewById(R.id.edition_time);
            notesRecycler = itemView.findViewById(R.id.notes_recycler);
        }
    }
}
