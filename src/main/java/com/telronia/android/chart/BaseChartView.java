/*
 * Base for the app's XCLCharts views. Subclasses override bindChart with their own charts and use
 * the padding helpers when setting up their charts. Each padding array holds left, top, right and
 * bottom, converted from dp to pixels for the screen density.
 */
package com.telronia.android.chart;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import org.xclcharts.common.DensityUtil;
import org.xclcharts.renderer.XChart;
import org.xclcharts.view.ChartView;

public class BaseChartView extends ChartView {
	
	public BaseChartView(Context context) {
		super(context);
	}
	
	public BaseChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BaseChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public List<XChart> bindChart() {
		// Subclasses replace this with a list holding their own chart.
		return null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	
	/**
	 * 获取柱状图或者线型图的默认内边距
	 */
	protected int[]  getBarLnDefaultSpadding() 
	{
		// 35, 60, 20 and 1 dp; at density 2.0 these come to roughly 70, 120, 40 and 2 px.
		int [] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(), 35);
		ltrb[1] = DensityUtil.dip2px(getContext(), 60);
		ltrb[2] = DensityUtil.dip2px(getContext(), 20);
		ltrb[3] = DensityUtil.dip2px(getContext(), 1);

		return ltrb;
	}
	
	/**
	 * 获取饼图默认的内边距
	 */	
	protected int[]  getPieDefaultSpadding() 
	{
		// 20 dp on the left, right and bottom and 65 dp on top, so the top gets the most space.
		int [] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(), 20);
		ltrb[1] = DensityUtil.dip2px(getContext(), 65);
		ltrb[2] = DensityUtil.dip2px(getContext(), 20);
		ltrb[3] = DensityUtil.dip2px(getContext(), 20); 

		return ltrb;
	}

}
