/*
 * Draws two blood pressure series on one LineChart: getSbp or getHighpressure values go into
 * lineSin as the green series, and getDbp or getLowpressure values go into lineCos as the blue
 * one. Reference lines sit at 110 and 70. Construction sets the reference lines, a 30 to 180 axis
 * with whole-number labels, a legend and six empty categories. chartDataInit or chartDataInitNew
 * must then run once with a non-null list to create both series, because chartDataSet and
 * chartDataSetNew, reached through setDataList and setDataListNew, reuse them.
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
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.NibpDataNew;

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

/***
 * 无创血压的图表统计示例
 */
public class NibpChartView extends BaseChartView {


    private String TAG = "SplineChart02View";
    /**
     * Single chart that is configured, filled and drawn here; onSizeChanged resizes it and
     * bindChart returns it.
     */
    private LineChart mChart = new LineChart();
    private LinkedList<String> labels = new LinkedList<String>();
    /**
     * List object given to the chart; after each rebuild it holds the green series first, then the
     * blue one.
     */
    private LinkedList<LineData> chartData = new LinkedList<LineData>();
    private List<NibpData> mList;
    private Context mContext;

    private List<NibpDataNew.DataBean> mListNew;

    /**
     * Values for the green series, one per record in list order.
     */
    private List<Double> lineSin = new ArrayList<Double>();
    /**
     * Values for the blue series, kept index-aligned with lineSin.
     */
    private List<Double> lineCos = new ArrayList<Double>();

    /**
     * Both series stay null until an Init call runs with a non-null list.
     */
    private LineData dataSeriesSin;
    private LineData dataSeriesCos;

    private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();


    public NibpChartView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public NibpChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public NibpChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Replaces the records and rebuilds both series; newItem only reaches chartLabelsChange, which
     * does not put its value into the labels.
     */
    public void setDataList(List<NibpData> list, int newItem) {
        mList = list;
        chartDataSet();
        chartLabelsChange(newItem);
    }

    public void setDataListNew(List<NibpDataNew.DataBean> list, int newItem) {
        mListNew = list;
        chartDataSetNew();
        chartLabelsChange(newItem);
    }

    /**
     * Each constructor sets mContext before calling this, which chartCustomLines needs because it
     * reads label strings through mContext.
     */
    public void initView() {
        chartCustomLines();
        chartRender();
        chartLabels();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the chart's drawing area equal to the view size.
        mChart.setChartRange(w, h);
    }

    public void chartRender() {
        try {
            //设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
            int[] ltrb = getBarLnDefaultSpadding();
            // Left and bottom padding come from the base-class defaults, top is 25 px and right is
            // 0; tick offsets are the right and bottom defaults minus 20.
            mChart.setPadding(ltrb[0], 25, 0, ltrb[3]);
            mChart.setXTickMarksOffsetMargin(ltrb[2] - 20);
            mChart.setYTickMarksOffsetMargin(ltrb[3] - 20);

            mChart.showRoundBorder();
            //设置标签
            mChart.setCategories(labels);
            //设置数据
            mChart.setDataSource(chartData);
            //数据轴最大值
            mChart.getDataAxis().setAxisMax(180);
            //数据轴最小值
            mChart.getDataAxis().setAxisMin(30);

            //数据轴刻度间隔值
            mChart.getDataAxis().setAxisSteps(30);
            //选择集时滤镜显示的个数
            mChart.getDataAxis().setDetailModeSteps(1);

            // Scaling is turned off here, and panning is turned off further down.
            mChart.disableScale();
            mChart.setApplyBackgroundColor(true);
            mChart.setBackgroundColor(Color.rgb(242, 240, 240));
            mChart.getBorder().setBorderLineColor(Color.rgb(242, 240, 240));
            // The axis runs from 30 to 180 in steps of 30, giving seven tick values and keeping
            // the 70 and 110 reference lines inside the range.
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
            //显示图例
            mChart.getPlotLegend().show();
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

            //数据轴标签按整数显示
            mChart.getDataAxis().setLabelFormatter( new IFormatterTextCallBack(){
                @Override
                public String textFormatter(String value) {
                    // Each axis label string is parsed and reformatted with no decimals, so 60.0
                    // shows as 60.
                    Double v = Double.parseDouble(value);
                    return  (new DecimalFormat("#0").format(v).toString() );
                }
            });
        } catch (Exception e) {
            // Configuration errors are logged rather than thrown, so the constructor still
            // completes.
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Adds a green reference line at 110 and a blue one at 70, labelled from string resources.
     * Both are 3 wide, with left-aligned labels offset by 10.
     */
    private void chartCustomLines() {
        //收缩
        CustomLineData line1 = new CustomLineData(mContext.getResources().getString(R.string.hnormal),110d, Color.GREEN, 3);
        line1.setLabelHorizontalPostion(Paint.Align.LEFT);
        line1.setLabelOffset(10);
        line1.getLineLabelPaint().setColor(Color.GREEN);
        mCustomLineDataset.add(line1);
        //舒张
        CustomLineData line2 = new CustomLineData(mContext.getResources().getString(R.string.lnormal), 70d, Color.BLUE, 3);
        line2.setLabelHorizontalPostion(Paint.Align.LEFT);
        line2.setLabelOffset(10);
        line2.getLineLabelPaint().setColor(Color.BLUE);
        mCustomLineDataset.add(line2);
    }

    /**
     * Appends each record's getSbp to lineSin and getDbp to lineCos unchanged, then creates the
     * green and blue series over those lists and adds both to chartData. Nothing is cleared, so
     * each call adds two more series, and a null list does nothing.
     */
    public void chartDataInit(List<NibpData> list) {
        if (list != null) {
            double tempDoubleSin;
            double tempDoubleCos;
            for (int i = 0; i <= list.size() - 1; i++) {
                tempDoubleSin = list.get(i).getSbp();
                tempDoubleCos = list.get(i).getDbp();
                lineCos.add(tempDoubleCos);
                lineSin.add(tempDoubleSin);
            }
            dataSeriesSin = new LineData(mContext.getResources().getString(R.string.nibphvalue), lineSin, Color.GREEN);
            dataSeriesCos = new LineData(mContext.getResources().getString(R.string.nibolvalue), lineCos, Color.BLUE);
            dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
            dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
            chartData.add(dataSeriesSin);
            chartData.add(dataSeriesCos);
            invalidate();
        }
    }

    /**
     * Works like chartDataInit but reads getHighpressure and getLowpressure.
     */
    public void chartDataInitNew(List<NibpDataNew.DataBean> list) {
        if (list != null) {
            double tempDoubleSin;
            double tempDoubleCos;
            for (int i = 0; i <= list.size() - 1; i++) {
                tempDoubleSin = list.get(i).getHighpressure();
                tempDoubleCos = list.get(i).getLowpressure();
                lineCos.add(tempDoubleCos);
                lineSin.add(tempDoubleSin);
            }
            dataSeriesSin = new LineData(mContext.getResources().getString(R.string.nibphvalue), lineSin, Color.GREEN);
            dataSeriesCos = new LineData(mContext.getResources().getString(R.string.nibolvalue), lineCos, Color.BLUE);
            dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
            dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
            chartData.add(dataSeriesSin);
            chartData.add(dataSeriesCos);
            invalidate();
        }
    }



    /**
     * Rebuilds from mList by clearing both value lists and chartData, refilling the lists,
     * pointing the existing series at them and re-adding them, so chartData holds exactly two
     * series. Rebuilt series use RECT dots in place of the PRISMATIC ones set at creation. Both
     * series must already exist from an Init call.
     */
    public void chartDataSet() {
        lineCos.clear();
        lineSin.clear();
        chartData.clear();
        if (mList != null) {
            double tempDoubleSin;
            double tempDoubleCos;
            for (int i = 0; i <= mList.size() - 1; i++) {
                tempDoubleSin = mList.get(i).getSbp();
                tempDoubleCos = mList.get(i).getDbp();
                lineCos.add(tempDoubleCos);
                lineSin.add(tempDoubleSin);
            }
        }
        dataSeriesSin.setDataSet(lineSin);
        dataSeriesSin.setLineColor(Color.GREEN);
        dataSeriesSin.setDotStyle(XEnum.DotStyle.RECT);

        dataSeriesCos.setDataSet(lineCos);
        dataSeriesCos.setLineColor(Color.BLUE);
        dataSeriesCos.setDotStyle(XEnum.DotStyle.RECT);

        chartData.add(dataSeriesSin);
        chartData.add(dataSeriesCos);
        invalidate();
    }

    /**
     * Same rebuild as chartDataSet, but from mListNew, using getHighpressure and getLowpressure.
     */
    public void chartDataSetNew() {
        lineCos.clear();
        lineSin.clear();
        chartData.clear();
        if (mListNew != null) {
            double tempDoubleSin;
            double tempDoubleCos;
            for (int i = 0; i <= mListNew.size() - 1; i++) {
                tempDoubleSin = mListNew.get(i).getHighpressure();
                tempDoubleCos = mListNew.get(i).getLowpressure();
                lineCos.add(tempDoubleCos);
                lineSin.add(tempDoubleSin);
            }
        }
        dataSeriesSin.setDataSet(lineSin);
        dataSeriesSin.setLineColor(Color.GREEN);
        dataSeriesSin.setDotStyle(XEnum.DotStyle.RECT);

        dataSeriesCos.setDataSet(lineCos);
        dataSeriesCos.setLineColor(Color.BLUE);
        dataSeriesCos.setDotStyle(XEnum.DotStyle.RECT);

        chartData.add(dataSeriesSin);
        chartData.add(dataSeriesCos);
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
     * Clears the labels and adds six empty ones; newItem only sets where the loop counter starts.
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
            // Drawing failures are logged, so an exception from the chart library does not reach
            // the caller.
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
