/*
 * Draws a single green line series on an XCL LineChart from one of two record lists, plotting
 * getChol divided by 100 for BloodfatData items or getBkvalue for BloodketoneDataNew.DataBean
 * items. Each constructor calls initView, which adds one green reference line at 0.3, fills five
 * empty category labels and sets up axes, colours and padding. A chartDataInit method must run
 * first to create dataSeriesCos. After that, setData and setDataNew reuse that series, refill the
 * shared lineCos and chartData lists and rebuild six empty labels. render draws the chart onto a
 * canvas, and onTouchEvent moves the chart's dynamic line when a touch is released.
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
import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BloodketoneDataNew;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class BloodketoneChartView extends BaseChartView{

    private Context mContext;
    private String TAG = "SplineChart02View";

    private LineChart chart = new LineChart();
    private LinkedList<String> labels = new LinkedList<String>();
    private LinkedList<LineData> chartData = new LinkedList<LineData>();
    /**
     * Value buffer shared by every data method: the init methods append to it, the set methods
     * clear and refill it, and dataSeriesCos is given this same list.
     */
    private List<Double> lineCos = new LinkedList<Double>();
    /**
     * Each chartDataInit or chartDataInitNew call assigns a new object here and replaces the old
     * one; chartDataSet and chartDataSetNew keep using whichever object was assigned last.
     */
    private LineData dataSeriesCos;
    private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

    private List<BloodfatData> mList;
    private List<BloodketoneDataNew.DataBean>  mListNew;

    public BloodketoneChartView(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public BloodketoneChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
    }

    public BloodketoneChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        initView();
    }

    /**
     * The plotted values are replaced before the labels are rebuilt. num only moves the label
     * loop, so six labels result whatever its value.
     */
    public void setData(List<BloodfatData> list,int num){
        mList=list;
        chartDataSet();
        chartLabelsChange(num);
    }

    public void setDataNew(List<BloodketoneDataNew.DataBean> list,int num){
        mListNew=list;
        chartDataSetNew();
        chartLabelsChange(num);
    }

    /**
     * The bounds num to num+5 are inclusive, so six empty strings are always added; for num = 3, i
     * runs from 3 to 8. If num+5 overflows int, the condition is false at once and the list stays
     * empty.
     */
    public void chartLabelsChange(int num){
        labels.clear();
        for (int i = num; i <= num+5; i++) {
            labels.add("");
        }
    }

    /**
     * The reference line and the initial labels are built before chartRender hands those lists to
     * the chart.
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
        // Any exception stops the rest of the setup and is only printed and logged, so the chart
        // keeps whatever settings were applied before the failure.
        try {
            //设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
            int [] ltrb = getBarLnDefaultSpadding();
            // Left and bottom padding come from the first and fourth entries of
            // getBarLnDefaultSpadding; top padding is fixed at 25 and right padding at 0.
            chart.setPadding(ltrb[0], 25, 0, ltrb[3]);

            //显示边框
            chart.showRoundBorder();

            //设置标签
            chart.setCategories(labels);

            //数据源
            chart.setDataSource(chartData);

            //给轴设定区间范围,以便标签自动主适应长宽
            chart.getDataAxis().setAxisMax(3);
            // The data axis spans 0 to 3 in steps of 0.1, which gives 30 intervals; the 0.3
            // reference line sits on the third tick above zero.
            chart.getDataAxis().setAxisMin(0);
            chart.getDataAxis().setAxisSteps(0.1f);
            chart.disableScale();
            chart.getDataAxis().setDetailModeSteps(5);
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
            chart.getDataAxis().getTickLabelPaint().setTextSize(22);

            //category轴的绘制
            chart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
            //隐藏掉
            chart.getCategoryAxis().hideTickMarks();

            // 不能拖动
            chart.disablePanMode();
        } catch(Exception e){
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    //自定义线
    private void chartCustomLines(){
        // One horizontal line at value 0.3, labelled with R.string.zhengchang and drawn green,
        // with 3 as the last constructor argument; its label is left-aligned with an offset of 15.
        CustomLineData line = new CustomLineData(mContext.getResources().getString(R.string.zhengchang), Double.valueOf(0.3), Color.GREEN, 3);
        line.setLabelHorizontalPostion(Paint.Align.LEFT);
        line.setLabelOffset(15);
        line.getLineLabelPaint().setColor(Color.GREEN);
        mCustomLineDataset.add(line);
    }

    /**
     * Each getChol value is divided by 100 before plotting, so 150 becomes 1.5 on the 0 to 3 axis.
     * Values are appended to lineCos without clearing it, and each call adds one more series
     * object to chartData. A null list does nothing and leaves dataSeriesCos unassigned.
     */
    public void chartDataInit(List<BloodfatData> list) {
        if (list!=null) {
            for (int i = 0; i <= list.size()-1; i++) {
                double ketone= list.get(i).getChol();
                ketone=ketone/100;
                lineCos.add(ketone);
            }
            dataSeriesCos=new LineData(mContext.getResources().getString(R.string.ketone),lineCos, Color.GREEN);
            dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
            chartData.add(dataSeriesCos);
            invalidate();
        }
    }

    /**
     * Same steps as chartDataInit, but getBkvalue is plotted unchanged with no division. Every
     * call still appends to lineCos and adds another series to chartData.
     */
    public void chartDataInitNew(List<BloodketoneDataNew.DataBean> list) {
        if (list!=null) {
            double ketone;
            for (int i = 0; i <= list.size()-1; i++) {
                ketone= list.get(i).getBkvalue();
                lineCos.add(ketone);
            }
            dataSeriesCos=new LineData(mContext.getResources().getString(R.string.ketone),lineCos, Color.GREEN);
            dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
            chartData.add(dataSeriesCos);
            invalidate();
        }
    }

    /**
     * Reuses dataSeriesCos, so chartDataInit or chartDataInitNew must have created it first. A
     * null mList leaves an empty series. Each getChol value is divided by 100 here too.
     */
    private void chartDataSet(){
        lineCos.clear();
        // Because chartData is cleared first, the one series added back replaces any series
        // stacked up by repeated init calls.
        chartData.clear();
        if (mList!=null) {
            for (int i = 0; i <= mList.size()-1; i++) {
                double ketone= mList.get(i).getChol();
                ketone=ketone/100;
                lineCos.add(ketone);
            }
        }
        dataSeriesCos.setDataSet(lineCos);
        dataSeriesCos.setLineColor(Color.GREEN);
        dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
        chartData.add(dataSeriesCos);
        invalidate();
    }

    /**
     * Clears both lists, refills lineCos with raw getBkvalue values and adds the last created
     * dataSeriesCos back, so chartData ends with exactly one series. A null mListNew leaves that
     * series with no points, and dataSeriesCos must already exist.
     */
    private void chartDataSetNew(){
        lineCos.clear();
        chartData.clear();
        if (mListNew!=null) {
            for (int i = 0; i <= mListNew.size()-1; i++) {
                double ketone= mListNew.get(i).getBkvalue();
                lineCos.add(ketone);
            }
        }
        dataSeriesCos.setDataSet(lineCos);
        dataSeriesCos.setLineColor(Color.GREEN);
        dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
        chartData.add(dataSeriesCos);
        invalidate();
    }


    /**
     * The loop starts at 1, so construction yields five labels while chartLabelsChange yields six.
     */
    private void chartLabels() {
        for (int i = 1; i <= 5; i++) {
            labels.add("");
        }
    }

    @Override
    public void render(Canvas canvas) {
        // Exceptions from chart.render are logged and do not propagate out of render.
        try {
            chart.render(canvas);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    @Override
    public List<XChart> bindChart() {
        // Returns a new list on each call that holds only this view's chart.
        List<XChart> lst = new ArrayList<XChart>();
        lst.add(chart);
        return lst;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the superclass first, and true is returned for every action, so this
        // view keeps receiving the rest of each gesture.
        super.onTouchEvent(event);

        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            // On release, a visible dynamic line is moved to the touch point; the view redraws
            // only when that line reports that it needs to.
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
