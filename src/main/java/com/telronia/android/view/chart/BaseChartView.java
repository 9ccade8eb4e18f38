/*
 * Supplies density-scaled padding arrays and default overrides of ChartView's hooks for the line
 * chart views that extend it; subclasses replace bindChart with their own chart list.
 */
package com.telronia.android.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import org.xclcharts.common.DensityUtil;
import org.xclcharts.renderer.XChart;
import org.xclcharts.view.ChartView;

public class BaseChartView extends ChartView{

	public BaseChartView(Context context) {
		super(context);
	}

	public BaseChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseChartView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	/**
	 * Returns four pixel values converted from 35, 60, 20 and 1 dp; the subclasses below use only
	 * elements 0 and 3.
	 */
	protected int[] getBarLnDefaultSpadding()
	{
		int[] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(), 35);
		ltrb[1] = DensityUtil.dip2px(getContext(), 60);
		ltrb[2] = DensityUtil.dip2px(getContext(), 20);
		ltrb[3] = DensityUtil.dip2px(getContext(), 1);
		return ltrb;		
	}
	
    protected int[] getPieDefaultSpadding()
	{
		int [] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(), 20);
		ltrb[1] = DensityUtil.dip2px(getContext(), 65);
		ltrb[2] = DensityUtil.dip2px(getContext(), 20);
		ltrb[3] = DensityUtil.dip2px(getContext(), 20);
		return ltrb;
	}

	/**
	 * Returns null here; each subclass shown overrides it with a one-element list holding its own
	 * LineChart.
	 */
	@Override
	public List<XChart> bindChart() {
		return null;
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
