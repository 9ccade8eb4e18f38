/*
 * Fills recognition-result rows from a list of PhotoRecognitionBean.ResultBean entries. Which
 * fields it shows depends on the type of the whole PhotoRecognitionBean passed to the constructor.
 * Type "1" shows the name and calories per 100g, "2" the name and score, and "3" the root value in
 * both main fields plus the keyword in a third field.
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telronia.android.beans.PhotoRecognitionBean;
import com.telronia.android.health.R;

import java.util.List;

public class PhotoRecognitionAdapter extends RecyclerView.Adapter<PhotoRecognitionAdapter.ViewHolder>{
    private LayoutInflater mLayoutInflater;
    private List<PhotoRecognitionBean.ResultBean> photoBeanList;
    private PhotoRecognitionBean photoBean;
    private Context context;
    public PhotoRecognitionAdapter(PhotoRecognitionBean photoBean,List<PhotoRecognitionBean.ResultBean> resultBeanList,Context context) {
        photoBeanList = resultBeanList;
        this.photoBean = photoBean;
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public PhotoRecognitionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_recognition_item, parent, false);
        return new PhotoRecognitionAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(PhotoRecognitionAdapter.ViewHolder holder, final int position) {
        // The type is read from the shared bean on every bind and must be non-null, since equals
        // is called on it; a type other than "1", "2" or "3" sets no text.
        if (photoBean.getType().equals("1")){
            holder.name.setText(photoBeanList.get(position).getName());
            holder.content.setText("每100g的卡路里含量"+ photoBeanList.get(position).getCalorie());
        }
        if (photoBean.getType().equals("2")) {
            holder.name.setText(photoBeanList.get(position).getName());
            // Appending an empty string makes the score a String before it reaches setText.
            holder.content.setText(photoBeanList.get(position).getScore() + "");
        }
        if (photoBean.getType().equals("3")) {
            holder.name.setText(photoBeanList.get(position).getRoot());
            holder.content.setText(photoBeanList.get(position).getRoot());
            // Only type "3" writes kcl, so for the other types that field keeps its layout text.
            holder.kcl.setText(photoBeanList.get(position).getKeyword());
        }
    }
    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving no rows.
        return photoBeanList == null ? 0 : photoBeanList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView content;
        private final TextView kcl;
        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.photo_name);
            content = view.findViewById(R.id.photo_content);
            kcl = view.findViewById(R.id.photo_kcl);
        }
    }
}
