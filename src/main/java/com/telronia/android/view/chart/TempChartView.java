/*
 * Draws body temperature readings as one green line on an XCL-Charts LineChart with a fixed 35 to
 * 42 vertical axis and a labelled reference line at 36.7. Construction sets up the reference line,
 * the chart and six blank category labels. A chartDataInit variant must run once to create the
 * line series; after that, setDataList or setDataListNew refill the shared value list and reset
 * the labels. onSizeChanged passes the view size to the chart and render draws it. ListViewMoved
 * shifts the chart sideways by 25 pixels per list step, through setLocation, once the list index
 * passes 5.
 */
package com.telronia.android.view.chart;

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
import com.ft.analysis.obj.TempDataNew;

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

public class TempChartView extends BaseChartView {
	private String TAG = "SplineChart02View";
	private LineChart mChart = new LineChart();
	private LineData dataSeriesSin;
	/**
	 * The single series holds this list as its data set, and both the init and set methods append
	 * to or clear this same list.
	 */
	private List<Double> lineSin = new ArrayList<Double>();
	private LinkedList<String> labels = new LinkedList<String>();
	/**
	 * Bound to mChart as its data source in chartRender and refilled in place, so the chart sees
	 * new series without being bound again.
	 */
	private LinkedList<LineData> mChartData = new LinkedList<LineData>();
	private List<TempData> mList;// 体温列表-刷新数据
	private List<TempDataNew.DataBean> mListNew;// 体温列表-刷新数据
	/**
	 * Last applied offsets; oldY and newY stay 0 in this class, so only the x offset ever changes.
	 */
	private float oldX = 0;
	private float oldY = 0;
	private float newX = 0;
	private float newY = 0;
	/**
	 * Last list index handled by ListViewMoved; a repeated call with the same index does nothing.
	 */
	private int oldItem = 0;
	private int newItem;
	/**
	 * Used by setLocation to redraw only the chart's region.
	 */
	private View mView = this;
	private Context mContext;
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

	public TempChartView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public TempChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public TempChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * Data first, then labels. dataSeriesSin must already exist from a chartDataInit call.
	 */
	public void setDataList(List<TempData> list, int index) {
		mList = list;
		chartDataSet();
		chartLabelsChange(index);
	}

	public void setDataListNew(List<TempDataNew.DataBean> list, int index) {
		mListNew = list;
		chartDataSetNew();
		chartLabelsChange(index);
	}

	public void initView() {
		chartCustomLines();
		chartRender();
		chartLabels();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		mChart.setChartRange(w, h);
	}

	/**
	 * Runs from the constructor before any data exists, binding labels and mChartData by reference
	 * so later in-place edits are drawn. The axis from 35 to 42 in steps of 0.5 gives 14
	 * intervals. On an exception the rest of the setup is skipped and only a log entry remains.
	 */
	public void chartRender() {
		try {
			int[] ltrb = getBarLnDefaultSpadding();
			// Top padding is fixed at 25 and right at 0; left and bottom come from the base class
			// defaults.
			mChart.setPadding(ltrb[0], 25, 0, ltrb[3]);
			mChart.setXTickMarksOffsetMargin(ltrb[2] - 20);
			mChart.setYTickMarksOffsetMargin(ltrb[3] - 20);
			mChart.showRoundBorder();
			mChart.setCategories(labels);
			mChart.setDataSource(mChartData);
			mChart.getDataAxis().setAxisMax(42);
			mChart.getDataAxis().setAxisMin(35);
			mChart.getDataAxis().setAxisSteps(0.5);
			mChart.getDataAxis().setDetailModeSteps(2);
			mChart.setCustomLines(mCustomLineDataset);
			mChart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			mChart.getDataAxis().showAxisLabels();
			mChart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getCategoryAxis().hideTickMarks();
			mChart.getDataAxis().getTickLabelPaint().setTextSize(22);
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
	 * A single green line at 36.7, with its label on the left at offset 15.
	 */
	private void chartCustomLines() {
		CustomLineData customLine_Normal = new CustomLineData("正常", 36.7D,
				Color.GREEN, 3);
		customLine_Normal.setLabelHorizontalPostion(Paint.Align.LEFT);
		customLine_Normal.setLabelOffset(15);
		customLine_Normal.getLineLabelPaint().setColor(Color.GREEN);
		mCustomLineDataset.add(customLine_Normal);

	}

	/**
	 * Rounds each reading to two decimals by formatting and parsing it back, e.g. 36.456 becomes
	 * "36.46" and then 36.46. Each call creates a new series and adds it without clearing
	 * mChartData or lineSin.
	 */
	public void chartDataInit(List<TempData> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				double value = list.get(i).getTemp();
				// US symbols keep the decimal separator a '.', which Double.parseDouble accepts,
				// whatever the device locale.
				DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
				String p = df.format(value);
				double p1 = Double.parseDouble(p);
				lineSin.add(p1);
			}
			// 线1的数据集
			dataSeriesSin = new LineData(mContext.getResources().getString(R.string.tempvalue), lineSin,
					Color.GREEN);
			dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC); // 设置折点形状
			// 把线1数据集添加到线条集合
			mChartData.add(dataSeriesSin);
			invalidate();
		}
	}

	/**
	 * Same steps as chartDataInit, but the values come from getTemperaturevalue on the newer bean
	 * type.
	 */
	public void chartDataInitNew(List<TempDataNew.DataBean> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				double value = list.get(i).getTemperaturevalue();
				DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
				String p = df.format(value);
				double p1 = Double.parseDouble(p);
				lineSin.add(p1);
			}
			// 线1的数据集
			dataSeriesSin = new LineData(mContext.getResources().getString(R.string.tempvalue), lineSin,
					Color.GREEN);
			dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC); // 设置折点形状
			// 把线1数据集添加到线条集合
			mChartData.add(dataSeriesSin);
			invalidate();
		}
	}

	/**
	 * Clears both lists and rebuilds them. A null mList leaves an empty series instead of
	 * skipping. Reuses dataSeriesSin, so it throws a NullPointerException if no chartDataInit
	 * variant has run.
	 */
	public void chartDataSet() {
		lineSin.clear();
		mChartData.clear();
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				double value = mList.get(i).getTemp();
				DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
				String p = df.format(value);
				double p1 = Double.parseDouble(p);
				lineSin.add(p1);
			}
		}
		dataSeriesSin.setDataSet(lineSin);
		dataSeriesSin.setLineColor(Color.GREEN);
		dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
		mChartData.add(dataSeriesSin);
		invalidate();
	}

	public void chartDataSetNew() {
		lineSin.clear();
		mChartData.clear();
		if (mListNew != null) {
			for (int i = 0; i < mListNew.size(); i++) {
				double value = mListNew.get(i).getTemperaturevalue();
				DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
				String p = df.format(value);
				double p1 = Double.parseDouble(p);
				lineSin.add(p1);
			}
		}
		dataSeriesSin.setDataSet(lineSin);
		dataSeriesSin.setLineColor(Color.GREEN);
		dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
		mChartData.add(dataSeriesSin);
		invalidate();
	}

	/**
	 * Six empty category names give the x axis six slots with no text.
	 */
	public void chartLabels() {

		for (int i = 0; i <= 5; i++) {
			labels.add("");
		}

	}

	/**
	 * Only the count matters: the range index to index+5 always yields six empty labels, e.g.
	 * index 10 runs 10 through 15.
	 */
	public void chartLabelsChange(int index) {
		labels.clear();
		for (int i = index; i <= index + 5; i++) {
			labels.add("");
		}
	}

	/**
	 * Exceptions are logged and not rethrown, so a failed draw does not leave the drawing pass.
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
	 * Acts only when the index changed and is above 5. State 0 steps right by 25 and state 1 steps
	 * left by 25. Any other state leaves newX equal to oldX, so nothing moves.
	 */
	@SuppressWarnings("null")
	public void ListViewMoved(int index, int state) {
		newItem = index;

		if (oldItem != newItem && newItem > 5) {
			oldItem = newItem;
			if (state == 0) {
				newX = oldX + 25;
			}
			if (state == 1) {
				newX = oldX - 25;
			}

			// 为了避免频繁调用，相差超过0.8才做刷新

			if ((Float.compare(Math.abs(newX - oldX), 0.8f) == 1)
					|| Float.compare(0.0f, 0.8f) == 1) {

				setLocation(oldX, oldY, newX, newY);

				// The offsets advance even when setLocation returns early, so the next step is
				// measured from the new position.
				oldX = newX;
				oldY = newY;
				Log.e("Touch_ListViewMove", "oldX" + oldX + "newX" + newX
						+ "oldY" + oldY + "newY" + newY);
			}
		}

	}

	/**
	 * Adds the step (nX-oX, nY-oY) to the chart's current translation, e.g. translation 50 with a
	 * step from 0 to 25 gives 75. When pan-range control is on, a result beyond half the plot
	 * width or half the chart height is dropped. Only the chart's bounding rectangle is redrawn.
	 */
	private void setLocation(float oX, float oY, float nX, float nY) {

		if (mChart == null) {
			return;
		}
		if (mView == null) {
			return;
		}

		float xy[] = mChart.getTranslateXY();
		if (xy == null)
			return;
		Log.e("mChart.getTranslateXY", xy[0] + "+=====" + xy[1]);
		float xx = xy[0] + nX - oX;
		float yy = xy[1] + nY - oY;
		Log.e("setLocation", "oldX  " + oX + "  newX" + nX + "  oldY" + oY
				+ "   newY" + nY);
		Log.e("txy[]", "txy[0]" + xy[0] + "   txy[1]" + xy[1]);
		Log.e("xxyy", "xx" + xx + "   yy" + yy);
		if (mChart.getCtlPanRangeStatus()) {

			if (Float.compare(Math.abs(xx),
					mChart.getPlotArea().getPlotWidth() / 2) == 1) {
				// 相对于半个绘图宽度的偏移量
				return;
			}
			if (Float.compare(Math.abs(yy), mChart.getHeight() / 2) == 1) {
				// 相对于半个绘图高度的偏移量
				return;
			}
		}

		mChart.setTranslateXY(xx, yy);

		int left = (int) mChart.getLeft();
		int top = (int) mChart.getTop();
		int right = (int) mChart.getRight();
		int bottom = (int) mChart.getBottom();
		mView.invalidate(left, top, right, bottom);

	}

	/**
	 * When the finger lifts, moves the visible dynamic line to the touch point and redraws only if
	 * the line asks for it. Returning true keeps the view receiving the rest of the gesture.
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
