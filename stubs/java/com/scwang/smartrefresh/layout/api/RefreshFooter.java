// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh.layout): a view shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter
{
	int STATE_PULLING = 0;
	int STATE_RELEASE = 1;
	int STATE_LOADING = 2;
	int STATE_FINISHED = 3;
	int STATE_NO_MORE = 4;

	View getView();

	/** percent: how far the footer is pulled out, 1 = its full height. */
	void onFooterState(int state, float percent);
}
