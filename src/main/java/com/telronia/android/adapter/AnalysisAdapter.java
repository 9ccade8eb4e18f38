/*
 * Shows rows of a name and a text in a RecyclerView, taking them from one of two lists chosen by
 * type. Type 1 reads title and result from the danger list, and type 2 reads two report fields
 * from the report list. getItemCount decides how many rows exist and onBindViewHolder fills each
 * one from the same list, so only the list matching type is ever read.
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telronia.android.beans.AnalysisBean;
import com.telronia.android.beans.ReportRecordBean;
import com.telronia.android.health.R;

import java.util.List;

public class AnalysisAdapter extends RecyclerView.Adapter<AnalysisAdapter.MyViewHolder> {

    private Context mContext;
    private List<AnalysisBean.DangerBean> dangerBeanList;
    private List<ReportRecordBean.ReportData> reportDataList;
    /**
     * Selects the source list: 1 for danger items, 2 for report records; any other value gives
     * zero rows.
     */
    private int type;

    public AnalysisAdapter(Context mContext, List<AnalysisBean.DangerBean> dangerBeanList, List<ReportRecordBean.ReportData> reportDataList, int type) {
        this.mContext = mContext;
        this.dangerBeanList = dangerBeanList;
        this.reportDataList = reportDataList;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnalysisAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_analysis_result, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position indexes the list chosen by type; the other list is not touched and may be null.
        if (type == 1) {
            holder.tv_item_name.setText(dangerBeanList.get(position).getTitle());
            holder.tv_item_content.setText(dangerBeanList.get(position).getResult());
        } else if (type == 2) {
            holder.tv_item_name.setText(reportDataList.get(position).getCpreportjg_ycx());
            holder.tv_item_content.setText(reportDataList.get(position).getCpreportjg_jy());
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty source list, or an unknown type, yields 0, so onBindViewHolder is never
        // called for it.
        if (type == 1) {
            if (dangerBeanList != null && dangerBeanList.size() > 0) {
                return dangerBeanList.size();
            }
        } else if (type == 2) {
            if (reportDataList != null && reportDataList.size() > 0) {
                return reportDataList.size();
            }
        }

        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_name;
        TextView tv_item_content;

        public MyViewHolder(View view) {
            super(view);
            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            tv_item_content = (TextView) view.findViewById(R.id.tv_item_content);
        }
    }
}
