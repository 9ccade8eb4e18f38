package com.telronia.android.twodimensionallist.base.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one row of an AbsCommonAdapter and caches the views looked up in it.
 */
public class AbsViewHolder {
    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<View>();

    public AbsViewHolder(View convertView) {
        this.mConvertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
