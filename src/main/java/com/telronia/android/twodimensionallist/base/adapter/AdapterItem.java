package com.telronia.android.twodimensionallist.base.adapter;

import android.view.View;

public interface AdapterItem<T> {
    /**
     * 获取布局ID
     *
     * @return 布局id
     */
    public abstract int getLayoutResId();

    /**
     * 绑定View ID
     *
     * @param view 布局view
     */
    void bindViews(View view);

    /**
     * 设置View属性和动态View事件
     */
    void setViews();

    /**
     * 处理实体，可用于数据转换
     *
     * @param model
     * @param postion
     */
    void handleData(T model, int postion);

}
