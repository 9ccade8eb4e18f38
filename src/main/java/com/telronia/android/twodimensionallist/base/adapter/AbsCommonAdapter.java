/*
 * A BaseAdapter over a list that the adapter owns; callers append items or clear them, and every
 * row is inflated from the same layout id. getView recycles rows through the AbsViewHolder stored
 * as each row's tag and hands the holder, item and position to the subclass's convert.
 */
package com.telronia.android.twodimensionallist.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows all use one layout; subclasses only fill a row in convert.
 */
public abstract class AbsCommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private final int mLayoutId;
    private final List<T> mData = new ArrayList<T>();

    public AbsCommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    public abstract void convert(AbsViewHolder holder, T item, int position);

    /**
     * The elements are copied into the adapter's own list. A null list adds nothing, yet notify
     * still refreshes the view.
     */
    public void addData(List<T> list, boolean notify) {
        if (list != null) {
            mData.addAll(list);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void clearData(boolean notify) {
        mData.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An item's id is just its position, so ids move when items are added or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            // The new holder sets itself as the row's tag, which the else branch relies on when
            // the row is recycled.
            holder = new AbsViewHolder(convertView);
        } else {
            holder = (AbsViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }
}
