/*
 * Draws urine pH readings as one green line on a 1 to 10 axis, with green reference lines at 5 and
 * 8. Every constructor runs initView, which builds both reference lines, configures the axes,
 * legend and click focus, and fills six empty labels. chartDataInit creates the single series from
 * getPh values. setDataList clears and refills that series in place and resets the labels, so
 * chartDataInit must be called before it. render and bindChart expose the one LineChart, and a
 * touch release moves its dynamic line when it is visible.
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
import com.ft.analysis.obj.UrineData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * 尿液折线图
 */
public class UrineChartView extends BaseChartView {

	private String TAG = "SplineChart02View";

	private LineChart mChart = new LineChart();
	private LinkedList<String> labels = new LinkedList<String>();
	/**
	 * Passed to setDataSource in chartRender; chartDataSet keeps it at the single series
	 * dataSeriesCos.
	 */
	private LinkedList<LineData> chartData = new LinkedList<LineData>();

	/**
	 * Created only in chartDataInit and reused by chartDataSet; lineCos below holds its pH values.
	 */
	private LineData dataSeriesCos;

	private List<Double> lineCos = new ArrayList<Double>();

	private List<UrineData> mList;

	// 标识线
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

	private Context mContext;

	public UrineChartView(Context context) {
		super(context);
		// Like the other two constructors, this one calls initView, so the reference
		// lines, axis setup and labels are configured.
		this.mContext = context;
		initView();
	}

	public UrineChartView(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		initView();
	}

	public UrineChartView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.mContext = context;
		initView();
	}

	/**
	 * chartDataSet needs dataSeriesCos to exist already, and the labels are reset after the data
	 * whatever bPosition is.
	 */
	public void setDataList(List<UrineData> mList, int bPosition) {
		this.mList = mList;
		chartDataSet();
		chartLabelsChange(bPosition);

	}

	/**
	 * The reference lines must exist before chartRender passes their list to the chart, and the
	 * labels are filled into the list already given to setCategories.
	 */
	public void initView() {
		chartCustomLines(); // 自定义线
		chartRender();
		chartLabels();

	}

	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		// Each size change resets the chart range to the new width and height.
		super.onSizeChanged(xNew, yNew, xOld, yOld);

		// 图所占范围大小
		mChart.setChartRange(xNew, yNew);
	}

	public void chartRender() {
		try {

			// 设定网格Padding边距
			int[] ltrb = getBarLnDefaultSpadding();
			// Left and bottom padding use the base defaults, with top 25 and right 0; the tick
			// offsets are the defaults minus 20.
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

			// The axis runs from 1 to 10 in steps of 1, giving ten values from 1 through 10.
			mChart.getDataAxis().setAxisMax(10);
			mChart.getDataAxis().setAxisMin(1);
			mChart.getDataAxis().setAxisSteps(1);
			mChart.getDataAxis().setDetailModeSteps(1);

			// 关闭缩放
			mChart.disableScale();

			// 自定义线
			mChart.setCustomLines(mCustomLineDataset);

			// 轴设定
			mChart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			mChart.getDataAxis().showAxisLabels(); // 显示轴标签

			// 分类轴
			mChart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getCategoryAxis().hideTickMarks();

			mChart.getDataAxis().getTickLabelPaint().setTextSize(22);

			// 显示图例
			mChart.getPlotLegend().show();

			mChart.disablePanMode();
			mChart.setApplyBackgroundColor(true);
			mChart.setBackgroundColor(Color.rgb(242, 240, 240));
			mChart.getBorder().setBorderLineColor(Color.rgb(242, 240, 240));

			// 激活点击监听
			mChart.ActiveListenItemClick();

			mChart.extPointClickRange(5);// 扩大5个像素的有效点击监听区域
			mChart.showClikedFocus();// 显示被击中的焦点数位据

			// 支持左右拉升，需设置此值为0
			mChart.getClipExt().setExtRight(0);

		} catch (Exception e) {
			// An exception stops the rest of the setup, and it is only logged.
			Log.e(TAG, e.toString());
		}
	}

	// 自定义线
	private void chartCustomLines() {
		// Two lines: 5, with literal label text, and 8, with a resource label. Both are green with
		// width 3, left-aligned labels and offset 15, and they are added in that order.
		CustomLineData lineTH = new CustomLineData("正常", Double.valueOf(5),
				Color.GREEN, 3);
		lineTH.setLabelHorizontalPostion(Paint.Align.LEFT);
		lineTH.setLabelOffset(15);
		lineTH.getLineLabelPaint().setColor(Color.GREEN);
		CustomLineData lineTL = new CustomLineData(mContext.getResources()
				.getString(R.string.zhengchang), Double.valueOf(8),
				Color.GREEN, 3);
		lineTL.setLabelHorizontalPostion(Paint.Align.LEFT);
		lineTL.setLabelOffset(15);
		lineTL.getLineLabelPaint().setColor(Color.GREEN);

		mCustomLineDataset.add(lineTH);
		mCustomLineDataset.add(lineTL);
	}

	// 初始化数据源
	public void chartDataInit(List<UrineData> list) {
		if (list != null) {
			// This appends to lineCos without clearing it and adds another series to chartData on
			// every call.
			for (int i = 0; i <= list.size() - 1; i++) {

				double ph = list.get(i).getPh();
				lineCos.add(ph);

			}
			dataSeriesCos = new LineData(mContext.getResources().getString(
					R.string.urinevalue), lineCos, Color.GREEN);
			dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
			chartData.add(dataSeriesCos);

			// 视图更新
			this.invalidate();
		}

	}

	// 数据源
	public void chartDataSet() {
		// 清除原来的数据
		lineCos.clear();
		// Clearing both lists before adding dataSeriesCos back keeps a single series.
		chartData.clear();

		if (mList != null) {
			for (int i = 0; i <= mList.size() - 1; i++) {

				double ph = mList.get(i).getPh();
				lineCos.add(ph);
			}
		}

		// If mList is null, the series gets an empty lineCos.
		dataSeriesCos.setDataSet(lineCos);
		dataSeriesCos.setLineColor(Color.GREEN);
		dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);

		chartData.add(dataSeriesCos);

		// 视图更新
		this.invalidate();
	}

	// 标签
	public void chartLabels() {
		// Six empty labels, for i from 0 to 5.
		for (int i = 0; i <= 5; i++) {
			labels.add("");
		}
	}

	// 标签
	public void chartLabelsChange(int bPosition) {
		labels.clear();

		// There are always six empty labels, for example i from 2 to 7 when bPosition is 2.
		for (int i = bPosition; i <= bPosition + 5; i++) {
			labels.add("");
		}
	}

	@Override
	public void render(Canvas canvas) {
		try {
			// Draw exceptions are logged so a failed frame does not propagate out of render.
			mChart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	@Override
	public List<XChart> bindChart() {
		// Each call builds a fresh list that holds only mChart.
		List<XChart> lst = new ArrayList<XChart>();
		lst.add(mChart);
		return lst;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_UP) {

			// On release, the visible dynamic line moves to the touch point, with a redraw only
			// when the line requests one.
			if (mChart.getDyLineVisible()) {
				mChart.getDyLine().setCurrentXY(event.getX(), event.getY());
				if (mChart.getDyLine().isInvalidate())
					this.invalidate();
			}
		}
		// Always true, so this view keeps receiving every event of the gesture.
		return true;
	}
}
