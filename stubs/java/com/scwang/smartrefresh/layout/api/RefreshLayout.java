// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh.layout): what the refresh listeners get to act on.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Only a handful of the library's RefreshLayout methods are declared here; calls such as
 * autoRefresh or setRefreshHeader do not exist in this stub.
 */
public interface RefreshLayout
{
	RefreshLayout setOnRefreshListener(OnRefreshListener listener);
	RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
	RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);
	RefreshLayout setEnableRefresh(boolean enabled);
	RefreshLayout setEnableAutoLoadMore(boolean enabled);
	RefreshLayout setFooterTriggerRate(float rate);
	RefreshLayout setRefreshFooter(RefreshFooter footer);
	RefreshLayout finishRefresh();
	RefreshLayout finishRefresh(int delayed);
	RefreshLayout finishLoadMore(int delayed);
	RefreshLayout finishLoadmore(int delayed);
	RefreshLayout finishLoadMoreWithNoMoreData();
	RefreshLayout resetNoMoreData();
}
