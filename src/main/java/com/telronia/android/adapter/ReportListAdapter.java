/*
 * Lists HealthRecordBean reports, each row showing a type name and a report time. The row layout
 * is picked from the screen size held in MainActivity. Clicks on a row's RelativeLayout go to the
 * adapter's own OnItemClickListener, together with the row's current layout position.
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telronia.android.MainActivity;
import com.telronia.android.beans.HealthRecordBean;
import com.telronia.android.health.R;

import java.util.List;

/**
 * 描述: 报告列表适配器
 */
public class ReportListAdapter extends  RecyclerView.Adapter<ReportListAdapter.MyViewHolder>{
    private Context mContext;
    private List<HealthRecordBean> healthRecordBeanList;

    public ReportListAdapter(Context context, List<HealthRecordBean> beanList) {
        this.mContext = context;
        this.healthRecordBeanList = beanList;
    }

    @Override
    public ReportListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Either dimension below its threshold picks the compact item_report_list. For example,
        // 1080 by 1920 uses it because 1080 is under 1200, while 1440 by 2560 uses
        // item_report_list2.
        if (MainActivity.mWidth < 1200 || MainActivity.mHeight < 1800) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_report_list, parent, false));
        } else {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_report_list2, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final ReportListAdapter.MyViewHolder holder, int position) {

        // 填充条目显示内容
        holder.tv_item_report_name.setText(healthRecordBeanList.get(position).getCptype_name());
        holder.tv_item_report_content.setText(healthRecordBeanList.get(position).getCpreport_time());
        // The click handler is attached only when a listener already exists at bind time, so a
        // listener set after rows are bound reaches them only once they are rebound.
        if (onItemClickListener != null) {
            // 条目点击事件
            holder.rl_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // follows later moves in the layout.
                    int pos = holder.getLayoutPosition();        // 获取当前点击 条目的 下标
                    onItemClickListener.onItemClick(holder.rl_report, pos);       // 把当前视图 和  位置返回
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows.
        if (healthRecordBeanList != null && healthRecordBeanList.size() != 0) {
            return healthRecordBeanList.size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_report_name;
        TextView tv_item_report_content;
        RelativeLayout rl_report;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_report_name = itemView.findViewById(R.id.tv_item_report_name);
            tv_item_report_content = itemView.findViewById(R.id.tv_item_report_content);
            rl_report = itemView.findViewById(R.id.rl_report);
        }
    }

    // 条目点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int data);
    }


    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(ReportListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
