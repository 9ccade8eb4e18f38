package com.telronia.android.twodimensionallist.base;

/**
 * 上拉刷新和下拉加载数据标识
 */
public class RefreshParams {
    /**
     * 刷新数据
     */
    public static final int REFRESH_DATA = 0x0001;
    /**
     * 加载数据
     */
    public static final int LOAD_DATA = 0x0002;
}
