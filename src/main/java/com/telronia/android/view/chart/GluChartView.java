/*
 * Draws a glucose line chart with two fixed reference lines on one LineChart, filled from either
 * of two record list types. Construction sets up the reference lines, axes, styling and six empty
 * category labels. chartDataInit or chartDataInitNew must then run once with a non-null list to
 * create dataSeriesSin, because chartDataSet and chartDataSetNew, reached through setDataList and
 * setDataListNew, reuse that series. labels and mChartData are the same list objects given to the
 * chart, and later updates change them in place. ListViewMoved shifts the chart sideways in 25 px
 * steps through setLocation as a list scrolls.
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
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.GluDataNew;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/***
 * 血糖的图表统计示例
 */
public class GluChartView extends BaseChartView {
    private String TAG = "SplineChart02View";
    /**
     * Single chart that every method configures, fills and draws; onSizeChanged resizes it and
     * bindChart returns it.
     */
    private LineChart mChart = new LineChart();
    /**
     * Holds six empty strings after initView or chartLabelsChange, so the category axis shows six
     * unlabelled slots.
     */
    private LinkedList<String> labels = new LinkedList<String>();
    private LinkedList<LineData> mChartData = new LinkedList<LineData>();
    private List<GluData> mList;
    private Context mContext;

    private List<GluDataNew.DataBean> mListNew;

    /**
     * Plotted values, one per record in list order; the Set methods clear and refill it, while the
     * Init methods only append to it.
     */
    private List<Double> lineSin = new ArrayList<Double>();
    /**
     * Null until chartDataInit or chartDataInitNew runs with a non-null list; the Set methods
     * reuse it.
     */
    private LineData dataSeriesSin;

    private View mView = this;

    /**
     * Horizontal reference lines, filled once by chartCustomLines.
     */
    private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

    public GluChartView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public GluChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public GluChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Replaces the records and rebuilds the series; newItem only reaches chartLabelsChange, which
     * does not put its value into the labels.
     */
    public void setDataList(List<GluData> list, int newItem){
        mList = list;
        chartDataSet();
        chartLabelsChange(newItem);
    }

    public void setDataListNew(List<GluDataNew.DataBean> list, int newItem){
        mListNew = list;
        chartDataSetNew();
        chartLabelsChange(newItem);
    }

    /**
     * Called from every constructor; afterwards the chart has its reference lines, styling and six
     * empty categories, but no series.
     */
    public void initView() {
        chartCustomLines();
        chartRender();
        chartLabels();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the chart's drawing area equal to the view size, so layout changes resize the
        // plot.
        mChart.setChartRange(w, h);
    }

    public void chartRender() {
        try {
            //设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
            int[] ltrb = getBarLnDefaultSpadding();
            // Left and bottom padding come from the base-class defaults, top is fixed at 25 px and
            // right at 0; the X and Y tick offsets are the right and bottom defaults minus 20.
            mChart.setPadding(ltrb[0], 25, 0, ltrb[3]);
            mChart.setXTickMarksOffsetMargin(ltrb[2] - 20);
            mChart.setYTickMarksOffsetMargin(ltrb[3] - 20);

            mChart.showRoundBorder();

            //设置标签
            mChart.setCategories(labels);
            //设置数据
            mChart.setDataSource(mChartData);
            //数据轴最大值
            mChart.getDataAxis().setAxisMax(30);
            //数据轴最小值
            mChart.getDataAxis().setAxisMin(1);
            //数据轴刻度间隔值
            mChart.getDataAxis().setAxisSteps(2.5f);
            mChart.getDataAxis().setDetailModeSteps(4);   //选择集时滤镜显示的个数
            // The data axis runs from 1 to 30 in steps of 2.5, so both reference lines, at 6.0 and
            // 7.5, fall inside the plotted range.
            mChart.setCustomLines(mCustomLineDataset);

            //轴线
            mChart.getDataAxis().getAxisPaint().setStrokeWidth(2);
            //刻度线
            mChart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
            mChart.getDataAxis().showAxisLabels();

            mChart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
            mChart.getCategoryAxis().hideTickMarks();

            //轴标签
            mChart.getDataAxis().getTickLabelPaint().setTextSize(22);
            // Built-in panning is turned off; sideways shifts come only from ListViewMoved through
            // setLocation.
            mChart.disablePanMode();
            mChart.setApplyBackgroundColor(true);
            mChart.setBackgroundColor(Color.rgb(242, 240, 240));
            mChart.getBorder().setBorderLineColor(Color.rgb(242, 240, 240));
            // Item-click listening, an extended point hit range of 5 and a focus marker let a
            // tapped point be highlighted.
            mChart.ActiveListenItemClick();
            mChart.extPointClickRange(5);
            mChart.showClikedFocus();
            //图例图示缩进
            mChart.getClipExt().setExtRight(0);
        } catch (Exception e) {
            // Configuration errors are logged rather than thrown, so the constructor still
            // completes with a partly configured chart.
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Adds two reference lines: 6.0 labelled FBG in green and 7.5 labelled PBG in gray. Both are 3
     * wide, with left-aligned labels offset by 15.
     */
    private void chartCustomLines() {
        //空腹
        CustomLineData line1 = new CustomLineData("FBG", 6.0d, Color.GREEN, 3);
        line1.setLabelHorizontalPostion(Paint.Align.LEFT);
        line1.setLabelOffset(15);
        line1.getLineLabelPaint().setColor(Color.GREEN);
        mCustomLineDataset.add(line1);
        //餐后
        CustomLineData line2 = new CustomLineData("PBG", 7.5d, Color.GRAY, 3);
        line2.setLabelHorizontalPostion(Paint.Align.LEFT);
        line2.setLabelOffset(15);
        line2.getLineLabelPaint().setColor(Color.GRAY);
        mCustomLineDataset.add(line2);
    }

    /**
     * Appends the scaled values to lineSin without clearing it, wraps lineSin in a new green
     * series and adds that series to mChartData. Each call adds one more series, and a null list
     * does nothing.
     */
    public void chartDataInit(List<GluData> list ) {
        if (list != null) {

            double tempDouble;
            for (int i = 0; i < list.size(); i++) {

                // Each raw value is scaled by 0.1 and rounded to two decimals through text. The US
                // symbols keep a dot as the decimal separator, so parseDouble can read the text in
                // locales that use a comma. Example: 123 becomes 12.3, formats as 12.30 and parses
                // back to 12.3.
                tempDouble = Double.parseDouble(new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(list.get(i).getGlu()*0.1));
                lineSin.add(tempDouble);
            }
            //曲线的名称,曲线的填充颜色
            dataSeriesSin = new LineData(mContext.getResources().getString(R.string.gluvalue), lineSin,
                    Color.GREEN);
            dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
            mChartData.add(dataSeriesSin);
            invalidate();
        }
    }

    /**
     * Works like chartDataInit, but getGl values are not scaled, only rounded to two decimals; for
     * example, 5.678 becomes 5.68.
     */
    public void chartDataInitNew(List<GluDataNew.DataBean> list ) {
        if (list != null) {
            double gl;
            for (int i = 0; i < list.size(); i++) {
                gl = list.get(i).getGl();

                gl = Double.parseDouble(new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(gl));
                lineSin.add(gl);
            }
            //曲线的名称,曲线的填充颜色
            dataSeriesSin = new LineData(mContext.getResources().getString(R.string.gluvalue), lineSin,
                    Color.GREEN);
            dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
            mChartData.add(dataSeriesSin);
            invalidate();
        }
    }


    /**
     * Rebuilds the series from mList by clearing lineSin and mChartData, refilling lineSin,
     * pointing dataSeriesSin at it and re-adding it, so mChartData ends with exactly one series. A
     * null mList leaves that series empty. dataSeriesSin must already exist from an Init call.
     */
    public void chartDataSet() {
        lineSin.clear();
        mChartData.clear();

        if (mList != null) {
            double tempDouble;
            for (int i = 0; i < mList.size(); i++) {
                tempDouble = Double.parseDouble(new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(mList.get(i).getGlu()*0.1));
                lineSin.add(tempDouble);
            }
        }
        dataSeriesSin.setDataSet(lineSin);
        dataSeriesSin.setLineColor(Color.GREEN);
        dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
        mChartData.add(dataSeriesSin);
        invalidate();
    }

    /**
     * Same rebuild as chartDataSet, but from mListNew, using unscaled getGl values rounded to two
     * decimals.
     */
    public void chartDataSetNew() {
        lineSin.clear();
        mChartData.clear();

        if (mListNew != null) {
            double gl;
            for (int i = 0; i < mListNew.size(); i++) {
                gl = mListNew.get(i).getGl();
                gl = Double.parseDouble(new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(gl));
                lineSin.add(gl);
            }
        }
        dataSeriesSin.setDataSet(lineSin);
        dataSeriesSin.setLineColor(Color.GREEN);
        dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
        mChartData.add(dataSeriesSin);
        invalidate();
    }

    /**
     * Adds six empty category slots; initView calls it once on the empty list.
     */
    public void chartLabels() {
        for (int i = 0; i <= 5; i++) {
            labels.add("");
        }
    }

    /**
     * Clears the labels and adds six empty ones; newItem only sets where the loop counter starts,
     * so 10 counts from 10 to 15.
     */
    public void chartLabelsChange(int newItem) {
        labels.clear();
        for (int i = newItem; i <= newItem + 5; i++) {
            labels.add("");
        }
    }

    @Override
    public void render(Canvas canvas) {
        try {
            // Drawing failures are logged here, so an exception from the chart library does not
            // reach the caller.
            mChart.render(canvas);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public List<XChart> bindChart() {
        // Builds a new list on each call, holding only mChart.
        List<XChart> lst = new ArrayList<XChart>();
        lst.add(mChart);
        return lst;
    }

    /**
     * Latest first-visible position passed to ListViewMoved.
     */
    private int newItem; //ListView New FirstVisibleItemPosition

    /**
     * Last position that passed the change check; starts at 0.
     */
    private int oldItem =0;

    /**
     * Horizontal shift applied so far, in px. oldX equals newX between calls, and the Y pair stays
     * 0, so the vertical translation is never changed.
     */
    private float oldX = 0.0f;
    private float oldY = 0.0f;
    private float newX = 0.0f;
    private float newY = 0.0f;

    /**
     * Shifts the chart 25 px right when moveStatus is 0, or 25 px left when it is 1, whenever the
     * position changes and is above 5. Other moveStatus values still record the position but leave
     * newX equal to oldX, so the chart does not move. Example: oldX 0 with moveStatus 0 gives newX
     * 25 and calls setLocation(0, 0, 25, 0).
     */
    public void ListViewMoved(int item, int moveStatus) {
        newItem = item;
        if(oldItem!=newItem&&newItem>5){
            oldItem=newItem;
            if(moveStatus==0){
                newX = oldX + 25;
            }
            if(moveStatus==1){
                newX = oldX - 25;
            }
            // A 25 px step always exceeds the 0.8 threshold, so a shift happens exactly when
            // moveStatus was 0 or 1.
            if((Float.compare(Math.abs(newX - oldX), 0.8f) == 1)||(Float.compare(0.0f, 0.8f) == 1)) {
                setLocation(oldX, oldY, newX, newY);
                oldX = newX;
                oldY = newY;
                Log.e("Touch_ListViewMove", "oldX" + oldX + "newX" + newX + "oldY" + oldY + "newY" + newY);
            }
        }
    }


    /**
     * Adds the x and y deltas to the chart's current translation. When pan-range control is on, a
     * result beyond half the plot width or half the chart height is dropped; otherwise the chart
     * moves and only its bounds are redrawn. Example: translation 40 plus a 25 step gives 65,
     * applied if 65 is within half the plot width.
     */
    private void setLocation(float x1, float y1, float x2, float y2) {
        if (null == mChart) return;
        if (mView == null) return;
        float txy[] = mChart.getTranslateXY();
        if (txy == null) return;
        Log.e("mChart.getTranslateXY", txy[0] + "+=====" + txy[1]);
        //一定要设置XY轴，不然按照坐标始终按照之前位置为标准
        float xx = txy[0] + x2 - x1;
        float yy = txy[1] + y2 - y1;
        Log.e("setLocation","oldX  "+x1+"  newX"+x2+"  oldY"+y1+"   newY"+y2);
        Log.e("txy[]","txy[0]"+txy[0]+"   txy[1]"+txy[1]);
        Log.e("xxyy","xx"+xx+"   yy"+yy);
        if (true == mChart.getCtlPanRangeStatus()) {
            if (Float.compare(Math.abs(xx), mChart.getPlotArea().getPlotWidth() / 2f) == 1) {
                return;
            }
            if (Float.compare(Math.abs(yy), mChart.getHeight() / 2f) == 1) {
                return;
            }
        }
        mChart.setTranslateXY(xx, yy);
        mView.invalidate((int) mChart.getLeft(), (int) mChart.getTop(),
                (int) mChart.getRight(), (int) mChart.getBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mChart.getDyLineVisible()) {
                mChart.getDyLine().setCurrentXY(event.getX(), event.getY());
                if (mChart.getDyLine().isInvalidate()) this.invalidate();
            }
        }
        return true;
    }

}
