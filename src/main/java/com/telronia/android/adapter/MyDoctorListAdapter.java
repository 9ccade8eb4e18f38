/*
 * Binds a list of MyDoctor.DataBean entries to RecyclerView rows inflated from
 * mydoctor_item_layout. Each row shows the entry's name, its getDoctor_szks text and an icon
 * loaded with Glide. A tap on a row's RelativeLayout passes the row's bound position to the
 * RecyclerViewOnItemClick set through setRecyclerViewOnItemClick. The constructor keeps the
 * caller's list reference, so changes to that list appear only after the caller notifies the
 * adapter.
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telronia.android.beans.MyDoctor;
import com.telronia.android.health.R;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;

import java.util.List;

public class MyDoctorListAdapter extends RecyclerView.Adapter<MyDoctorListAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private List<MyDoctor.DataBean> mDoctorList;
    RecyclerViewOnItemClick recyclerViewOnItemClick;
    RecyclerClick mRecyclerClick;
    private Context context;

    public void setRecyclerViewOnItemClick(RecyclerViewOnItemClick recyclerViewOnItemClick) {
        this.recyclerViewOnItemClick = recyclerViewOnItemClick;
    }

    public void setRecycClick(RecyclerClick RecycClick){
        mRecyclerClick = RecycClick;
    }
    public MyDoctorListAdapter(List<MyDoctor.DataBean> doctorList, Context context) {
        mDoctorList = doctorList;
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public MyDoctorListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mydoctor_item_layout, parent, false);
        return new MyDoctorListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyDoctorListAdapter.ViewHolder holder, final int position) {
        // Concatenating with an empty string turns a null name into the literal text "null"
        // instead of passing null to setText.
        holder.mydoctorName.setText(mDoctorList.get(position).getDoctor_name() + "");
        holder.doctorSzks.setText(mDoctorList.get(position).getDoctor_szks() + "");
        // The image_background drawable shows while the icon loads and stays if loading fails;
        // dontAnimate drops Glide's fade, so a recycled row switches image at once.
        Glide.with(context)
                .load(mDoctorList.get(position).getDoctor_icon())
                .placeholder(R.drawable.image_background)
                .dontAnimate()
                .error(R.drawable.image_background)
                .into(holder.doctorIcon);
        // A new listener is attached on every bind and captures position as it was at bind time,
        // so after inserts or removals a row reports its new index only once it is rebound.
        holder.mydoctorRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps on the row do nothing.
                if (recyclerViewOnItemClick != null) {
                    recyclerViewOnItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving no rows.
        return mDoctorList == null ? 0 : mDoctorList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CircleImg doctorIcon;
        private final TextView mydoctorName;
        private final TextView doctorSzks;
        private final RelativeLayout mydoctorRe;

        public ViewHolder(View view) {
            super(view);
            doctorIcon = view.findViewById(R.id.doctor_icon);
            mydoctorName = view.findViewById(R.id.mydoctor_name);
            doctorSzks = view.findViewById(R.id.doctor_szks);
            mydoctorRe = view.findViewById(R.id.mydoctor_re);
        }
    }
}
