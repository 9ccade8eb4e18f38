/*
 * Draws urine pH readings as one green line on an XCL-Charts LineChart whose vertical axis runs
 * from 1 to 10 in whole steps, with reference lines at 5 and 8. Construction sets up the reference
 * lines, the chart and six blank category labels. chartDataInit or chartDataInitNew must run once
 * to create the series; setDataList or setDataListNew then refill the shared lineCos list in place
 * and reset the labels. Unlike the temperature view, values are plotted as read without rounding,
 * the legend is shown and scaling is off.
 */
package com.telronia.android.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.telronia.android.health.R;
import com.ft.analysis.obj.UrineData;
import com.ft.analysis.obj.UrineDataNew;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class UrineChartView extends BaseChartView {
	private String TAG = "SplineChart02View";

	private LineChart mChart = new LineChart();
	private LineData dataSeriesCos;
	/**
	 * The series keeps a reference to this list, so clearing and refilling it here changes what is
	 * plotted.
	 */
	private List<Double> lineCos = new ArrayList<Double>();
	private LinkedList<String> labels = new LinkedList<String>();
	private LinkedList<LineData> chartData = new LinkedList<LineData>();
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

	private List<UrineData> mList;// 尿液列表-刷新数据
	private List<UrineDataNew.DataBean> mListNew;// 尿液列表-刷新数据
	private Context mContext;

	public UrineChartView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public UrineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public UrineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * Data first, then labels. Both lists are bound to the chart, so the next draw shows both
	 * changes.
	 */
	public void setDataList(List<UrineData> list, int index) {
		mList = list;
		chartDataSet();
		chartLabelsChange(index);
	}

	public void setDataListNew(List<UrineDataNew.DataBean> list, int index) {
		mListNew = list;
		chartDataSetNew();
		chartLabelsChange(index);
	}

	public void initView() {
		chartCustomLines();
		chartRender();
		chartLabels();
	}

	/**
	 * Keeps the chart's drawing range equal to the view's new width and height.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mChart.setChartRange(w, h);
	}

	/**
	 * The axis from 1 to 10 in steps of 1 gives nine intervals. Scaling and panning are both off,
	 * so the plot stays fixed and touches only drive clicks and the dynamic line. On an exception
	 * the rest of the setup is skipped.
	 */
	public void chartRender() {
		try {
			int[] ltrb = getBarLnDefaultSpadding();
			mChart.setPadding(ltrb[0], 25, 0, ltrb[3]);
			mChart.setXTickMarksOffsetMargin(ltrb[2] - 20);
			mChart.setYTickMarksOffsetMargin(ltrb[3] - 20);
			mChart.showRoundBorder();
			mChart.setCategories(labels);
			mChart.setDataSource(chartData);
			mChart.getDataAxis().setAxisMax(10);
			mChart.getDataAxis().setAxisMin(1);
			mChart.getDataAxis().setAxisSteps(1);
			mChart.getDataAxis().setDetailModeSteps(1);
			mChart.disableScale();
			mChart.setCustomLines(mCustomLineDataset);
			mChart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			mChart.getDataAxis().showAxisLabels();
			mChart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getCategoryAxis().hideTickMarks();
			mChart.getDataAxis().getTickLabelPaint().setTextSize(22);
			mChart.getPlotLegend().show();
			mChart.disablePanMode();
			mChart.setApplyBackgroundColor(true);
			mChart.setBackgroundColor(Color.rgb(242, 240, 240));
			mChart.getBorder().setBorderLineColor(Color.rgb(242, 240, 240));
			mChart.ActiveListenItemClick();
			mChart.extPointClickRange(5);
			mChart.showClikedFocus();
			mChart.getClipExt().setExtRight(0.f);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Two green lines mark 5 and 8. The second label is read from resources, so this needs
	 * mContext, which every constructor sets before calling initView.
	 */
	private void chartCustomLines() {
		CustomLineData customLine_Normal = new CustomLineData("正常", 5D,
				Color.GREEN, 3);
		customLine_Normal.setLabelHorizontalPostion(Paint.Align.LEFT);
		customLine_Normal.setLabelOffset(15);
		customLine_Normal.getLineLabelPaint().setColor(Color.GREEN);
		mCustomLineDataset.add(customLine_Normal);
		
		CustomLineData customLine_Normal_2 = new CustomLineData(mContext.getResources().getString(R.string.zhengchang), 8D,
				Color.GREEN, 3);
		customLine_Normal_2.setLabelHorizontalPostion(Paint.Align.LEFT);
		customLine_Normal_2.setLabelOffset(15);
		customLine_Normal_2.getLineLabelPaint().setColor(Color.GREEN);
		mCustomLineDataset.add(customLine_Normal_2);
		

	}

	/**
	 * Appends getPh values without rounding; the <= size()-1 bound covers every index, and an
	 * empty list adds nothing. Each call creates a new series and adds it without clearing
	 * chartData.
	 */
	public void chartDataInit(List<UrineData> list) {
		if (list != null) {
			for (int i = 0; i <= list.size() - 1; i++) {
				double value = list.get(i).getPh();
				lineCos.add(value);
			}
			// 线1的数据集
			dataSeriesCos = new LineData(mContext.getResources().getString(R.string.urinevalue), lineCos,
					Color.GREEN);
			dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC); // 设置折点形状
			// 把线1数据集添加到线条集合
			chartData.add(dataSeriesCos);
			invalidate();
		}
	}

	public void chartDataInitNew(List<UrineDataNew.DataBean> list) {
		if (list != null) {
			for (int i = 0; i <= list.size() - 1; i++) {
				double value = list.get(i).getPh();
				lineCos.add(value);
			}
			// 线1的数据集
			dataSeriesCos = new LineData(mContext.getResources().getString(R.string.urinevalue), lineCos,
					Color.GREEN);
			dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC); // 设置折点形状
			// 把线1数据集添加到线条集合
			chartData.add(dataSeriesCos);
			invalidate();
		}
	}

	/**
	 * A null mList gives an empty series. dataSeriesCos must exist from a chartDataInit variant,
	 * or this throws a NullPointerException.
	 */
	public void chartDataSet() {
		lineCos.clear();
		chartData.clear();
		if (mList != null) {
			for (int i = 0; i <= mList.size() - 1; i++) {
				double value = mList.get(i).getPh();
				lineCos.add(value);
			}
		}
		dataSeriesCos.setDataSet(lineCos);
		dataSeriesCos.setLineColor(Color.GREEN);
		dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
		chartData.add(dataSeriesCos);
		invalidate();

	}

	public void chartDataSetNew() {
		lineCos.clear();
		chartData.clear();
		if (mListNew != null) {
			for (int i = 0; i <= mListNew.size() - 1; i++) {
				double value = mListNew.get(i).getPh();
				lineCos.add(value);
			}
		}
		dataSeriesCos.setDataSet(lineCos);
		dataSeriesCos.setLineColor(Color.GREEN);
		dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
		chartData.add(dataSeriesCos);
		invalidate();
	}

	public void chartLabels() {
		for (int i = 0; i <= 5; i++) {
			labels.add("");
		}
	}

	/**
	 * Always six empty labels; index only moves the loop range.
	 */
	public void chartLabelsChange(int index) {
		labels.clear();
		for (int i = index; i <= index + 5; i++) {
			labels.add("");
		}

	}

	/**
	 * Exceptions are logged so a failed draw does not leave the drawing pass.
	 */
	@Override
	public void render(Canvas canvas) {
		try {
			mChart.render(canvas);
		} catch (Exception e) {

			Log.e(TAG, e.toString());
		}

	}

	@Override
	public List<XChart> bindChart() {
		List<XChart> charts = new ArrayList<XChart>();
		charts.add(mChart);
		return charts;
	}

	/**
	 * When the finger lifts, moves the visible dynamic line to the touch point and redraws only if
	 * the line asks for it. Returning true keeps later events of the gesture coming.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mChart.getDyLineVisible()) {
				mChart.getDyLine().setCurrentXY(event.getX(), event.getY());
				if (mChart.getDyLine().isInvalidate())
					invalidate();
			}

		}

		return true;
	}

}
