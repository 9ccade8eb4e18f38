/*
 * Shows a list of strings as one full-width row each and reports taps, by adapter position, to a
 * single listener. The caller passes the list to the constructor and may register the listener at
 * any time, because the click handler reads mListener when the tap happens, not when the row is
 * bound. Rows are built in code rather than inflated, so the holder casts its item view straight
 * to a TextView.
 */
package com.telronia.android.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One centred text row per string; a tap reports the row's adapter position.
 */
public class StringAdapter extends RecyclerView.Adapter<StringAdapter.MyViewHolder> {

    /**
     * Kept by reference as passed; a null list gives zero rows instead of failing.
     */
    private List<String> mData;
    private OnItemClickListener mListener;

    public StringAdapter(List<String> data) {
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // Converts 14 dp to pixels. On a screen of density 2.0 this gives 28, and any fraction is
        // dropped by the cast.
        int pad = (int) (14 * density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.WHITE);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv.setText(mData.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at tap time rather than captured at bind time, so a row that
                // has moved since binding still reports where it is now.
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or no layout pass has run since a
                // change, so such a tap is dropped.
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView;
        }
    }
}
