/*
 * Draws blood-oxygen readings as one green line on a fixed 50 to 100 value axis, with a green
 * reference line at 95. Everything goes through a single LineChart: render draws it onto the
 * canvas, and bindChart hands it out as a one-element list. The two- and three-argument
 * constructors run initView, which builds the reference line, configures the axes and style, and
 * fills six empty category labels; the one-argument constructor skips it. chartDataInit creates
 * the only series, and setDataList later clears and refills that series in place and resets the
 * labels, so chartDataInit has to run before setDataList.
 */
package com.telronia.android.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.telronia.android.health.R;
import com.ft.analysis.obj.Spo2Data;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * 血氧折线图
 */
public class Spo2ChartView extends BaseChartView {

	private String TAG = "SplineChart02View";

	/**
	 * Every setting, draw and touch update in this view goes through this one chart object.
	 */
	private LineChart mChart = new LineChart();
	/**
	 * Passed to setCategories in chartRender, and kept at six empty entries by chartLabels and
	 * chartLabelsChange, so the category axis gets six slots with no text.
	 */
	private LinkedList<String> labels = new LinkedList<String>();
	/**
	 * Passed to setDataSource; chartDataSet keeps it at the single series dataSeriesSin.
	 */
	private LinkedList<LineData> chartData = new LinkedList<LineData>();

	/**
	 * Only created by chartDataInit; chartDataSet reuses this object instead of building a new
	 * one.
	 */
	private LineData dataSeriesSin;

	/**
	 * Holds the plotted SpO2 values; chartDataSet clears and refills this same list on every data
	 * change.
	 */
	private List<Double> lineSin = new ArrayList<Double>();

	private List<Spo2Data> mList;

	// 标识线
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

	private Context mContext;

	public Spo2ChartView(Context context) {
		super(context);
		// Unlike the other constructors, this one does not call initView, so there is no reference
		// line, axis setup or label list until initView is called.
		this.mContext = context;
	}

	public Spo2ChartView(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		initView();
	}

	public Spo2ChartView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.mContext = context;
		initView();
	}

	/**
	 * chartDataSet works on the existing dataSeriesSin, so chartDataInit must already have run;
	 * the labels are then reset to six empty entries whatever bPosition is.
	 */
	public void setDataList(List<Spo2Data> mList, int bPosition) {
		this.mList = mList;
		chartDataSet();
		chartLabelsChange(bPosition);

	}

	/**
	 * The reference lines are built before chartRender because chartRender hands
	 * mCustomLineDataset to the chart; the labels are filled after setCategories, into that same
	 * list object.
	 */
	public void initView() {
		chartCustomLines(); // 自定义线
		chartRender();
		chartLabels();

	}

	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		// The chart range follows every change to the view's width and height, so the plot is laid
		// out to the current size.
		super.onSizeChanged(xNew, yNew, xOld, yOld);

		// 图所占范围大小
		mChart.setChartRange(xNew, yNew);
	}

	public void chartRender() {
		try {

			// 设定网格Padding边距
			int[] ltrb = getBarLnDefaultSpadding();
			// Top padding is fixed at 25 and right padding at 0, while left and bottom come from
			// the base defaults; the two tick offsets below are those defaults minus 20.
			mChart.setPadding(ltrb[0], 25, 0, ltrb[3]);

			// x轴说明文字，偏移量(向右)
			mChart.setXTickMarksOffsetMargin(ltrb[2] - 20);
			// y轴说明文字，偏移量(向下)
			mChart.setYTickMarksOffsetMargin(ltrb[3] - 20);

			mChart.showRoundBorder(); // 圆角边框方式

			// 标签
			mChart.setCategories(labels);

			// 数据源
			mChart.setDataSource(chartData);

			// The value axis runs from 50 to 100 in steps of 10, giving the labels 50, 60, 70, 80,
			// 90 and 100.
			mChart.getDataAxis().setAxisMax(100);
			mChart.getDataAxis().setAxisMin(50);
			mChart.getDataAxis().setAxisSteps(10);
			mChart.getDataAxis().setDetailModeSteps(0);

			// 关闭缩放
			mChart.disableScale();

			// 自定义线
			mChart.setCustomLines(mCustomLineDataset);

			// 轴设定
			mChart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			mChart.getDataAxis().showAxisLabels();

			// 分类轴
			mChart.getCategoryAxis().getAxisPaint().setStrokeWidth(1);
			mChart.getCategoryAxis().hideTickMarks();

			mChart.getDataAxis().getTickLabelPaint().setTextSize(22);

			// 显示图例
			mChart.getPlotLegend().show();

			mChart.disablePanMode();
			mChart.setApplyBackgroundColor(true);
			mChart.setBackgroundColor(Color.rgb(242, 240, 240));
			mChart.getBorder().setBorderLineColor(Color.rgb(242, 240, 240));

			// 数据轴标签显示格式化
			mChart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {

				@Override
				public String textFormatter(String value) {
					// The axis label arrives as text; formatting with "#0" drops the fraction, so
					// "60.0" displays as "60".
					Double tmp = Double.parseDouble(value);

					DecimalFormat df = new DecimalFormat("#0");
					return df.format(tmp).toString();
				}

			});

		} catch (Exception e) {
			// Any exception ends the remaining configuration steps and is only logged, so the
			// chart keeps whatever settings were applied before the failure.
			Log.e(TAG, e.toString());
		}
	}

	// 自定义线
	private void chartCustomLines() {
		// A green reference line of width 3 at 95, labelled with a string resource, with its label
		// left-aligned and offset by 15.
		CustomLineData lineTH = new CustomLineData(mContext.getResources()
				.getString(R.string.zhengchang), Double.valueOf(95),
				Color.GREEN, 3);
		lineTH.setLabelHorizontalPostion(Paint.Align.LEFT);
		lineTH.setLabelOffset(15);
		lineTH.getLineLabelPaint().setColor(Color.GREEN);
		mCustomLineDataset.add(lineTH);
	}

	// 初始化数据源
	public void chartDataInit(List<Spo2Data> list) {
		if (list != null) {
			// The loop appends to lineSin without clearing it, and each call adds another entry to
			// chartData, so calling this twice leaves earlier values and a second series in place.
			for (int i = 0; i <= list.size() - 1; i++) {

				double spo2 = list.get(i).getVspo2();
				lineSin.add(spo2);

			}
			dataSeriesSin = new LineData(mContext.getResources().getString(
					R.string.spo2value), lineSin, Color.GREEN);
			dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
			chartData.add(dataSeriesSin);

			// 视图更新
			this.invalidate();
		}

	}

	// 数据源
	public void chartDataSet() {
		// 清除原来的数据
		lineSin.clear();
		// Clearing both lists and then adding the single series back keeps chartData at exactly
		// one entry.
		chartData.clear();

		if (mList != null) {
			for (int i = 0; i <= mList.size() - 1; i++) {

				double spo2 = mList.get(i).getVspo2();
				lineSin.add(spo2);
			}
		}

		// If mList is null, lineSin stays empty and the series is set with no points.
		dataSeriesSin.setDataSet(lineSin);
		dataSeriesSin.setLineColor(Color.GREEN);
		dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);

		chartData.add(dataSeriesSin);

		// 视图更新
		this.invalidate();
	}

	// 标签
	public void chartLabels() {
		// i runs from 0 to 5, so six empty labels are added.
		for (int i = 0; i <= 5; i++) {
			labels.add("");
		}
	}

	// 标签
	public void chartLabelsChange(int bPosition) {
		labels.clear();

		// bPosition only shifts the loop bounds, so there are always six empty labels; for
		// example, bPosition 3 runs i from 3 to 8.
		for (int i = bPosition; i <= bPosition + 5; i++) {
			labels.add("");
		}
	}

	@Override
	public void render(Canvas canvas) {
		try {
			// Draw failures are logged instead of thrown, so that frame skips the chart rather
			// than ending the view.
			mChart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	@Override
	public List<XChart> bindChart() {
		// A new one-element list is built on each call.
		List<XChart> lst = new ArrayList<XChart>();
		lst.add(mChart);
		return lst;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_UP) {

			// Only a release acts: it moves the visible dynamic line to the release point, and
			// redraws only when the line reports that it needs it.
			if (mChart.getDyLineVisible()) {
				mChart.getDyLine().setCurrentXY(event.getX(), event.getY());
				if (mChart.getDyLine().isInvalidate())
					this.invalidate();
			}
		}
		// Returning true for every event keeps this view receiving the rest of each gesture.
		return true;
	}
}
