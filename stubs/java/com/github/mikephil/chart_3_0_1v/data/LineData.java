// Stand-in for the vendor-renamed MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v): the data sets of a line chart.
package com.github.mikephil.chart_3_0_1v.data;

import com.github.mikephil.chart_3_0_1v.formatter.IValueFormatter;
import com.github.mikephil.chart_3_0_1v.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData
{
	private final List<ILineDataSet> mDataSets;

	/**
	 * Unlike the library, neither constructor computes the minimum and maximum values of the
	 * entries.
	 */
	public LineData(ILineDataSet... dataSets)
	{
		mDataSets = new ArrayList<ILineDataSet>(Arrays.asList(dataSets));
	}

	public LineData(List<ILineDataSet> dataSets)
	{
		mDataSets = dataSets == null ? new ArrayList<ILineDataSet>() : dataSets;
	}

	public List<ILineDataSet> getDataSets() { return mDataSets; }
	public int getDataSetCount() { return mDataSets.size(); }
	public ILineDataSet getDataSetByIndex(int index) { return mDataSets.get(index); }

	public void setDrawValues(boolean draw)
	{
		for (ILineDataSet s : mDataSets) s.setDrawValues(draw);
	}

	public void setValueFormatter(IValueFormatter formatter)
	{
		for (ILineDataSet s : mDataSets) s.setValueFormatter(formatter);
	}

	public void setValueTextColor(int color)
	{
		for (ILineDataSet s : mDataSets) s.setValueTextColor(color);
	}

	public void setValueTextSize(float size)
	{
		for (ILineDataSet s : mDataSets) s.setValueTextSize(size);
	}
}
