/*
 * Binds a list of DoctorList.DataBean records to rows inflated from doctor_item_layout in a
 * RecyclerView. onCreateViewHolder inflates a row and the ViewHolder looks up its child views
 * once. onBindViewHolder then fills in the name, two text fields, a 擅长 line whose first two
 * characters get a rounded coloured span, a status label chosen by a "1"/"2" code, and an avatar
 * loaded with Glide. Taps on the row container are passed, with the bound position, to the
 * listener given through setRecyclerViewOnItemClick. The adapter keeps the caller's list object
 * itself, so changes to it show only after the caller notifies the adapter.
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telronia.android.beans.DoctorList;
import com.telronia.android.health.R;
import com.telronia.android.utils.RoundBackgroundColorSpan;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;

import java.util.List;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.ViewHolder> {

    RecyclerClick mRecyclerClick;
    private List<DoctorList.DataBean> mDoctorList;
    private LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * Null until setRecyclerViewOnItemClick is called. It is read when a row is tapped, so setting
     * it after rows are bound still takes effect.
     */
    RecyclerViewOnItemClick recyclerViewOnItemClick;
    public void setRecyclerViewOnItemClick(RecyclerViewOnItemClick recyclerViewOnItemClick) {
        this.recyclerViewOnItemClick = recyclerViewOnItemClick;
    }

    public DoctorListAdapter( List<DoctorList.DataBean> mDoctorList,Context context)
    {
        this.mDoctorList = mDoctorList;
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the parent's layout params apply
        // while the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Concatenating with "" turns each value into a String, and a null value shows as the text
        // "null".
        holder.title.setText(mDoctorList.get(position).getDoctor_name() + "");
        holder.doctorPosition.setText(mDoctorList.get(position).getDoctor_workzz() + "");
        holder.doctorPost.setText(mDoctorList.get(position).getDoctor_szks() + "");
        // The leading space separates the label from the value; for example, a value X gives "擅长
        // X".
        String specialty = " " + mDoctorList.get(position).getDoctor_scly();
        String str = "擅长"+specialty;
        SpannableString spannableString = new SpannableString(str);

        int text1Color = Color.parseColor("#33CD83");
        int selectColor1 = Color.parseColor("#33CD83");

        RoundBackgroundColorSpan span1 = new RoundBackgroundColorSpan(text1Color,selectColor1, 25);

        // The span runs from index 0 to 2, which is exactly the two label characters, so only 擅长
        // is drawn on the rounded background and the value stays plain.
        int startIndex = 0;
        int endIndex = startIndex + 2;
        spannableString.setSpan(span1, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.beGoodAt.setText(spannableString);
        // The status code is compared as a String and must not be null. "1" and "2" pick the label
        // and background, and any other value leaves whatever a recycled holder showed before.
        if(mDoctorList.get(position).getDoctor_zzjz().equals("1"))
        {
            holder.doctorStatus.setText("接诊");
            holder.doctorStatus.setBackgroundResource(R.drawable.doctor_button_green_bg);
            holder.doctorStatus.setTextColor(context.getResources().getColor(R.color.white));

        }
        if(mDoctorList.get(position).getDoctor_zzjz().equals("2"))
        {
            holder.doctorStatus.setText("未接诊");
            holder.doctorStatus.setBackgroundResource(R.drawable.doctor_button_gray_bg);
            holder.doctorStatus.setTextColor(context.getResources().getColor(R.color.white));

        }
        //Glide设置图片加载
        Glide.with(context).load(mDoctorList.get(position).getDoctor_icon())
                .placeholder(R.drawable.image_background)
                .dontAnimate()
                .error(R.drawable.image_background)//url为空或发生异常时，设置异常的图片
                .into(holder.doctorImg);
        // Each bind replaces the listener with one that reports the position from that bind, so
        // rows must be rebound after items move for the index to stay right.
        holder.doctorRe.setOnClickListener(new View.OnClickListener() {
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
        // A null list counts as empty, so no bind is attempted.
        return mDoctorList == null ? 0: mDoctorList.size();
    }

    /**
     * Caches the row's child views once per inflated row, so binds do not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView title;
        private final TextView doctorPosition;
        private final RelativeLayout doctorRe;
        private final TextView doctorPost;
        private final TextView beGoodAt;
        private final ImageView doctorImg;
        private final TextView doctorStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            // 初始化子View
            title = itemView.findViewById(R.id.doctor_name);
            doctorPosition = itemView.findViewById(R.id.doctor_position);
            doctorRe = itemView.findViewById(R.id.doctor_re);
            doctorPost = itemView.findViewById(R.id.doctor_post);
            beGoodAt = itemView.findViewById(R.id.be_good_at);
            doctorStatus = itemView.findViewById(R.id.doctor_status);
            doctorImg = itemView.findViewById(R.id.doctor_img);

        }
    }
}
