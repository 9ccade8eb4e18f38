/*
 * Draws body-temperature readings as one green line on a 35 to 42 axis with a reference line at
 * 36.7, and shifts the chart sideways as an external list scrolls. All three constructors run
 * initView, which sets up the reference line, the axes, click focus and six empty labels.
 * chartDataInit builds the single series, and setDataList clears and refills it in place, so
 * chartDataInit must come first. Every reading is rounded to two decimals before it is plotted.
 * ListViewMoved turns changes in the first visible row into 25-pixel steps, and setLocation adds
 * each step to the chart's current translation, bounded when the chart's pan range control is on.
 */
package com.telronia.android.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.telronia.android.health.R;
import com.ft.analysis.obj.TempData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * 体温折线图
 */
public class TempChartView extends BaseChartView {

	private String TAG = "SplineChart02View";

	/**
	 * The first visible row from the latest ListViewMoved call.
	 */
	private int newItem;
	private LineChart mChart = new LineChart();
	private LinkedList<String> labels = new LinkedList<String>();
	private LinkedList<LineData> mChartData = new LinkedList<LineData>();

	private LineData dataSeriesSin;

	private List<Double> lineSin = new ArrayList<Double>();

	private List<TempData> mList;

	// 标识线
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

	/**
	 * Set to this view in initView; setLocation invalidates through it and returns early while it
	 * is null.
	 */
	private View mView;

	/**
	 * oldX and oldY hold the position after the last applied pan, and newX and newY hold the
	 * target; newY is never changed from 0, so every vertical delta is zero.
	 */
	private float oldX = 0;
	private float oldY = 0;

	private float newX = 0;
	private float newY = 0;

	/**
	 * The row that last passed the change check in ListViewMoved; it starts at 0.
	 */
	private int oldItem = 0;

	private Context mContext;

	public TempChartView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public TempChartView(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		initView();
	}

	public TempChartView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.mContext = context;
		initView();
	}

	/**
	 * chartDataSet reuses dataSeriesSin, so chartDataInit must have created it first; the labels
	 * are rebuilt afterwards.
	 */
	public void setDataList(List<TempData> mList, int bPosition) {
		this.mList = mList;
		chartDataSet();
		chartLabelsChange(bPosition);

	}

	public void initView() {
		mView = this;
		chartCustomLines(); // 自定义线
		chartRender();
		chartLabels();
	}

	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		// 图所占范围大小
		mChart.setChartRange(xNew, yNew);
	}

	public void chartRender() {
		try {

			// 设定网格Padding边距
			int[] ltrb = getBarLnDefaultSpadding();
			// Left and bottom padding come from the base defaults, top is fixed at 25 and right at
			// 0; the tick offsets below subtract 20 from the defaults.
			mChart.setPadding(ltrb[0], 25, 0, ltrb[3]);

			// x轴说明文字，偏移量(向右)
			mChart.setXTickMarksOffsetMargin(ltrb[2] - 20);

			// y轴说明文字，偏移量(向下)
			mChart.setYTickMarksOffsetMargin(ltrb[3] - 20);

			mChart.showRoundBorder(); // 圆角边框方式

			// 标签
			mChart.setCategories(labels);

			// 数据源
			mChart.setDataSource(mChartData);

			// The axis runs from 35 to 42 in steps of 0.5: 14 intervals, or 15 tick values from
			// 35.0 to 42.0.
			mChart.getDataAxis().setAxisMax(42);
			mChart.getDataAxis().setAxisMin(35);
			mChart.getDataAxis().setAxisSteps(0.5);

			// 数据轴详细刻度线显示
			mChart.getDataAxis().setDetailModeSteps(2);

			mChart.setCustomLines(mCustomLineDataset);

			// 轴设定
			mChart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);

			// 显示轴标签
			mChart.getDataAxis().showAxisLabels();

			// 分类轴
			mChart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getCategoryAxis().hideTickMarks();

			mChart.getDataAxis().getTickLabelPaint().setTextSize(22);

			mChart.disablePanMode();
			mChart.setApplyBackgroundColor(true);
			mChart.setBackgroundColor(Color.rgb(242, 240, 240));
			mChart.getBorder().setBorderLineColor(Color.rgb(242, 240, 240));

			mChart.ActiveListenItemClick();// 激活点击监听

			mChart.extPointClickRange(5);// 扩大5个像素的有效点击监听区域
			mChart.showClikedFocus();// 显示被击中的焦点数位据

			// 支持左右拉升，需设置此值为0
			mChart.getClipExt().setExtRight(0);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	// 自定义线
	private void chartCustomLines() {
		// Reference line at 36.7, labelled with literal text rather than a string resource.
		CustomLineData lineTH = new CustomLineData("正常", Double.valueOf(36.7),
				Color.GREEN, 3);
		lineTH.setLabelHorizontalPostion(Paint.Align.LEFT);
		lineTH.setLabelOffset(15);
		lineTH.getLineLabelPaint().setColor(Color.GREEN);
		mCustomLineDataset.add(lineTH);
	}

	// 初始化数据源
	public void chartDataInit(List<TempData> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {

				double temperature = list.get(i).getTemp();
				// US symbols force '.' as the decimal separator, so parseDouble can read the
				// result even where the default locale uses a comma; for example, 37.126 becomes
				// "37.13" and then 37.13.
				DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
				temperature = Double.parseDouble(df.format(temperature).toString());
				lineSin.add(temperature);

			}
			dataSeriesSin = new LineData(mContext.getResources().getString(
					R.string.tempvalue), lineSin, Color.GREEN);
			dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
			mChartData.add(dataSeriesSin);

			// 视图更新
			this.invalidate();
		}

	}

	// 数据源
	public void chartDataSet() {
		// 清除原来的数据
		lineSin.clear();
		mChartData.clear();

		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				double temperature = mList.get(i).getTemp();
				// Same rounding as chartDataInit, so both paths plot the same values.
				DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
				temperature = Double.parseDouble(df.format(temperature).toString());
				lineSin.add(temperature);

			}
		}

		// This would dereference a null series if chartDataInit never ran.
		dataSeriesSin.setDataSet(lineSin);
		dataSeriesSin.setLineColor(Color.GREEN); // 设定折线颜色
		dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);

		mChartData.add(dataSeriesSin);

		// 视图更新
		this.invalidate();
	}

	// 标签
	public void chartLabels() {
		for (int i = 0; i <= 5; i++) {
			labels.add("");
		}
	}

	// 标签
	public void chartLabelsChange(int bPosition) {
		labels.clear();

		// There are always six empty labels, for example i from 7 to 12 when bPosition is 7.
		for (int i = bPosition; i <= bPosition + 5; i++) {
			labels.add("");
		}
	}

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
		List<XChart> lst = new ArrayList<XChart>();
		lst.add(mChart);
		return lst;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (mChart.getDyLineVisible()) {
				// A release moves the visible dynamic line to the touch point, and invalidate is
				// called only when the line asks for it.
				mChart.getDyLine().setCurrentXY(event.getX(), event.getY());
				if (mChart.getDyLine().isInvalidate())
					this.invalidate();
			}
		}
		// Returning true consumes each gesture so later events keep arriving here.
		return true;
	}

	/**
	 * 监听ListView滚动事件
	 */
	public void ListViewMoved(int First, int direction) {

		// First is the first visible row. direction 0 pans right by 25 and 1 pans left by 25. Any
		// other value reuses the previous newX.
		this.newItem = First;

		// A pan needs a row change past row 5, so rows 0 to 5 never pan; oldItem is updated before
		// the direction is checked, so a row change with a direction other than 0 or 1 is used up
		// without any movement.
		if ((oldItem != newItem) && (newItem > 5)) {

			this.oldItem = newItem;

			if (direction == 0) {
				newX = oldX + 25;
			}
			if (direction == 1) {
				newX = oldX - 25;
			}

			// Only steps larger than 0.8 are applied. Starting from oldX 0, direction 0 gives newX
			// 25 and a 25-pixel shift to the right.
			if (Float.compare(Math.abs(newX - oldX), 0.8f) == 1
					|| (Float.compare(0, 0.8f) == 1)) {

				// For any other direction, newX still equals oldX from the last applied step, so
				// the difference is 0 and this call is skipped.
				setLocation(oldX, oldY, newX, newY);

				// oldX advances even when setLocation returns early, so the next step is measured
				// from the new value.
				oldX = newX;
				oldY = newY;

				Log.e("Touch_ListViewMove", "oldX" + oldX + "newX" + newX
						+ "oldY" + oldY + "newY" + newY);

			}
		}
	}

	private void setLocation(float ox, float oy, float nx, float ny) {

		if (mChart == null)
			return;

		if (mView == null)
			return;

		// The chart's current translation; a null result leaves the chart untouched.
		float txy[] = mChart.getTranslateXY();

		if (txy == null)
			return;

		Log.e("mChart.getTranslateXY", txy[0] + "+=====" + txy[1]);

		// The step is added to the current offset; for example, txy[0] of 10 with ox 0 and nx 25
		// gives xx of 35.
		float xx = txy[0] + nx - ox;// +右移, -左移
		float yy = txy[1] + ny - oy;// +下移, -上移

		Log.e("setLocation", "oldX  " + ox + "  newX" + nx + "  oldY" + oy
				+ "   newY" + ny);

		Log.e("txy[]", "txy[0]" + txy[0] + "   txy[1]" + txy[1]);

		Log.e("xxyy", "xx" + xx + "   yy" + yy); // 正数，右移，负数，左移
		// With pan range control on, the move is rejected when the offset would exceed half the
		// plot width or half the chart height; for example, with a plot width of 300, an xx of 160
		// is over 150, so the translation stays as it was.
		if (mChart.getCtlPanRangeStatus()) {

			if (Float.compare(Math.abs(xx),
					mChart.getPlotArea().getPlotWidth() / 2) == 1) {
				return;
			}

			if (Float.compare(Math.abs(yy), (float) mChart.getHeight() / 2) == 1)
				return;
		}

		mChart.setTranslateXY(xx, yy);

		// Only the chart's rectangle is invalidated, not the whole view.
		mView.invalidate((int) mChart.getLeft(), (int) mChart.getTop(),
				(int) mChart.getRight(), (int) mChart.getBottom());
	}
}
