// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh.layout): the older load-more listener.
package com.scwang.smartrefresh.layout.api;

public interface OnLoadmoreListener
{
	void onLoadmore(RefreshLayout refreshlayout);
}
