// Stand-in for XCL-Charts (org.xclcharts): dp/pixel helpers.
package org.xclcharts.common;

import android.content.Context;

public class DensityUtil
{
	public static int dip2px(Context context, float dp)
	{
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenHeight(Context context)
	{
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
