/*
 * Plots body weights as one green line on an XCL LineChart, taking getWeight from either BodyData
 * or BodyDataNew.DataBean records. The constructors run initView, which adds a green reference
 * line at 60, fills five empty labels and sets a data axis from 35 to 75. A chartDataInit method
 * must run first to create dataSeriesCos. setData and setDataNew then reuse that series, swap in
 * the new values and rebuild six empty labels. setData fills lineCos while setDataNew fills
 * lineCosNew, and whichever was filled last becomes the series' data list.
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
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.BodyDataNew;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class BodyChartView extends BaseChartView{

    private Context mContext;
    private String TAG = "SplineChart02View";

    private LineChart chart = new LineChart();
    private LinkedList<String> labels = new LinkedList<String>();
    private LinkedList<LineData> chartData = new LinkedList<LineData>();
    private List<Double> lineCos = new LinkedList<Double>();
    /**
     * Separate buffer filled only by chartDataSetNew, which leaves lineCos untouched.
     */
    private List<Double> lineCosNew = new LinkedList<Double>();
    /**
     * Created by chartDataInit or chartDataInitNew, with each call replacing the object; the set
     * methods dereference whichever object was created last.
     */
    private LineData dataSeriesCos;
    private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

    private List<BodyData> mList;
    private List<BodyDataNew.DataBean> mListNew;

    /**
     * Runs initView like the other constructors; dataSeriesCos stays null until a chartDataInit
     * method runs.
     */
    public BodyChartView(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public BodyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
    }

    public BodyChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        initView();
    }

    /**
     * The values go in before the labels are rebuilt. num changes only the loop bounds, never the
     * count of six labels.
     */
    public void setData(List<BodyData> list,int num){
        mList=list;
        chartDataSet();
        chartLabelsChange(num);
    }

    public void setDataNew(List<BodyDataNew.DataBean> list,int num){
        mListNew=list;
        chartDataSetNew();
        chartLabelsChange(num);
    }

    /**
     * The inclusive bounds num to num+5 always give six empty strings; for example, num = 10 loops
     * from 10 to 15. If num+5 overflows int, the loop does not run and the list is left empty.
     */
    public void chartLabelsChange(int num){
        labels.clear();
        for (int i = num; i <= num+5; i++) {
            labels.add("");
        }
    }

    /**
     * The reference line and labels must exist before chartRender passes them to the chart.
     */
    private void initView() {
        chartCustomLines(); // 定制线
        chartLabels();
        chartRender();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //图所占范围大小
        chart.setChartRange(w, h);
    }

    private void chartRender() {
        // An exception ends the setup early and is only printed and logged, so any settings after
        // the failing call are not applied.
        try {
            //设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
            int [] ltrb = getBarLnDefaultSpadding();
            // Left and bottom padding come from the first and fourth entries of
            // getBarLnDefaultSpadding; top padding is 25 and right padding is 0.
            chart.setPadding(ltrb[0], 25, 0, ltrb[3]);

            //显示边框
            chart.showRoundBorder();

            //设置标签
            chart.setCategories(labels);

            //数据源
            chart.setDataSource(chartData);

            //给轴设定区间范围,以便标签自动主适应长宽
            chart.getDataAxis().setAxisMax(75);
            // The data axis runs from 35 to 75 in steps of 5, giving eight intervals; the
            // reference line at 60 falls on the fifth tick above 35.
            chart.getDataAxis().setAxisMin(35);
            chart.getDataAxis().setAxisSteps(5);
            chart.disableScale();
            chart.getDataAxis().setDetailModeSteps(4);
            //背景
            chart.setApplyBackgroundColor(true);
            chart.setBackgroundColor(Color.rgb(242,240,240));
            chart.getBorder().setBorderLineColor(Color.rgb(242,240,240));
            //定制线渲染
            chart.setCustomLines(mCustomLineDataset);

            //轴
            chart.getDataAxis().getAxisPaint().setStrokeWidth(2);
            chart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);

            //显示轴标签
            chart.getDataAxis().showAxisLabels();

            //category轴的绘制
            chart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
            //隐藏掉
            chart.getCategoryAxis().hideTickMarks();
            chart.getDataAxis().getTickLabelPaint().setTextSize(22);
            // 不能拖动
            chart.disablePanMode();
        } catch(Exception e){
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    //自定义线
    private void chartCustomLines(){
        // One green line at 60, labelled with R.string.zhengchang, with its label left-aligned at
        // offset 15; it lies inside the 35 to 75 axis.
        CustomLineData line = new CustomLineData(mContext.getResources().getString(R.string.zhengchang), Double.valueOf(60), Color.GREEN, 3);
        line.setLabelHorizontalPostion(Paint.Align.LEFT);
        line.setLabelOffset(15);
        line.getLineLabelPaint().setColor(Color.GREEN);
        mCustomLineDataset.add(line);
    }

    /**
     * Weights are plotted as returned, with no scaling. lineCos is appended to rather than
     * cleared, and each call adds one more series to chartData; a null list changes nothing.
     */
    public void chartDataInit(List<BodyData> list) {
        if (list!=null) {
            for (int i = 0; i <= list.size()-1; i++) {
                double weight= list.get(i).getWeight();
                lineCos.add(weight);
            }
            dataSeriesCos=new LineData(mContext.getResources().getString(R.string.badyvalue),lineCos, Color.GREEN);
            dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
            chartData.add(dataSeriesCos);
            invalidate();
        }
    }

    /**
     * Same steps as chartDataInit for BodyDataNew.DataBean items, and it also appends to the
     * shared lineCos.
     */
    public void chartDataInitNew(List<BodyDataNew.DataBean> list) {
        if (list!=null) {
            for (int i = 0; i <= list.size()-1; i++) {
                double weight= list.get(i).getWeight();
                lineCos.add(weight);
            }
            dataSeriesCos=new LineData(mContext.getResources().getString(R.string.badyvalue),lineCos, Color.GREEN);
            dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
            chartData.add(dataSeriesCos);
            invalidate();
        }
    }

    /**
     * dataSeriesCos is dereferenced without a check, so an earlier init call is required. The
     * method rebuilds lineCos from mList, points the series at it and leaves chartData holding
     * just that one series; a null mList gives an empty series.
     */
    private void chartDataSet(){
        lineCos.clear();
        chartData.clear();
        if (mList!=null) {
            for (int i = 0; i <= mList.size()-1; i++) {
                double weight= mList.get(i).getWeight();
                lineCos.add(weight);
            }
        }
        dataSeriesCos.setDataSet(lineCos);
        dataSeriesCos.setLineColor(Color.GREEN);
        dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
        chartData.add(dataSeriesCos);
        invalidate();
    }

    /**
     * Works like chartDataSet but fills lineCosNew, so afterwards the series plots lineCosNew
     * until a later chartDataSet points it back at lineCos. Each weight and the final count are
     * written to the error log under the tag tb.
     */
    private void chartDataSetNew(){
        lineCosNew.clear();
        chartData.clear();
        if (mListNew!=null) {
            for (int i = 0; i <= mListNew.size()-1; i++) {
                double weight = mListNew.get(i).getWeight();
                Log.e("tb", "rAngle-----" + weight);
                lineCosNew.add(weight);
            }
        }
        Log.e("tb","lincode=="+lineCosNew.size());
        dataSeriesCos.setDataSet(lineCosNew);
        dataSeriesCos.setLineColor(Color.GREEN);
        dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
        chartData.add(dataSeriesCos);
        invalidate();
    }

    /**
     * Starting at 1 gives five labels at construction, one fewer than chartLabelsChange produces.
     */
    private void chartLabels() {
        for (int i = 1; i <= 5; i++) {
            labels.add("");
        }
    }

    @Override
    public void render(Canvas canvas) {
        // Exceptions from chart.render are logged here instead of propagating.
        try {
            chart.render(canvas);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    @Override
    public List<XChart> bindChart() {
        // Returns a fresh list on each call, holding only this view's chart.
        List<XChart> lst = new ArrayList<XChart>();
        lst.add(chart);
        return lst;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass sees every event first, and returning true for all actions keeps the
        // whole gesture coming to this view.
        super.onTouchEvent(event);

        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            // On release, a visible dynamic line is moved to the touch point, and invalidate is
            // called only if the line reports that a redraw is needed.
            if(chart.getDyLineVisible())
            {
                chart.getDyLine().setCurrentXY(event.getX(), event.getY());
                if (chart.getDyLine().isInvalidate())
                {
                    invalidate();
                }

            }
        }

        return true;
    }

}
