/*
 * Shows heart-rate values as a green line on an XCL LineChart, reading getHr from EcgData or
 * EcgDataNew.DataBean records. Construction runs initView, which adds three reference lines at 50,
 * 65 and 90, fills six empty labels and sets a data axis from 30 to 180 whose tick labels are
 * rounded to whole numbers. chartDataInit or chartDataInitNew creates dataSeriesSin and must run
 * before setDataList or setDataListNew. Those two methods clear and refill lineSin and chartData
 * and rebuild six labels. render draws the chart, and a touch release moves its dynamic line.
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
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.EcgDataNew;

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

public class EcgChartView extends BaseChartView {

    private Context mContext;
    private LineChart mChart = new LineChart();
    private String TAG = "SplineChart02View";
    //标签集合
    private LinkedList<String> labels = new LinkedList<String>();
    private LinkedList<LineData> chartData = new LinkedList<LineData>();

    /**
     * Holds the plotted heart-rate values: the init methods append to it, the set methods clear
     * and refill it, and dataSeriesSin is given this same list.
     */
    private List<Double> lineSin = new ArrayList<Double>();

    /**
     * Null until an init method runs; each init call assigns a new object, and the set methods
     * reuse the latest one.
     */
    private LineData dataSeriesSin;
    private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

    private List<EcgData>  mList;
    private List<EcgDataNew.DataBean> mListNew;

    /**
     * Like the other constructors, this one runs initView; dataSeriesSin stays null until a
     * chartDataInit method runs.
     */
    public EcgChartView(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public EcgChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
    }

    public EcgChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        initView();
    }

    /**
     * The series is refilled from list first and the labels are rebuilt afterwards; num moves only
     * the label loop, so the label count stays six.
     */
    public void setDataList(List<EcgData> list, int num){
        mList=list;
        chartDataSet();
        chartLabelsChange(num);
    }

    public void setDataListNew(List<EcgDataNew.DataBean> list, int num){
        mListNew=list;
        chartDataSetNew();
        chartLabelsChange(num);
    }

    /**
     * Public, so it can be called again; a second call appends three more reference lines and six
     * more labels, because neither helper clears its list, and then reruns chartRender.
     */
    public void initView() {
        chartCustomLines(); // 定制线
        chartLabels();
        chartRender();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //图所占范围大小
        mChart.setChartRange(w, h);
    }

    /**
     * Any exception ends the setup at that point and is only logged, without a stack trace.
     */
    public void chartRender() {
        try {
            //设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
            int [] ltrb = getBarLnDefaultSpadding();
            // Left and bottom padding come from the first and fourth entries of
            // getBarLnDefaultSpadding; top padding is 25 and right padding is 0.
            mChart.setPadding(ltrb[0],25,0,ltrb[3]);

            mChart.showRoundBorder();
            //标签集合
            mChart.setCategories(labels);
            //数据
            mChart.setDataSource(chartData);
            //定制线
            mChart.setCustomLines(mCustomLineDataset);
            //坐标系
            mChart.getDataAxis().setAxisMax(180);
            // The axis from 30 to 180 in steps of 10 gives 15 intervals. All three reference lines
            // fall inside it; 50 and 90 sit on ticks, and 65 lies halfway between the ticks at 60
            // and 70.
            mChart.getDataAxis().setAxisMin(30);
            mChart.getDataAxis().setAxisSteps(10);
            mChart.getDataAxis().setDetailModeSteps(3);
            mChart.disableScale();
            //背景
            mChart.setApplyBackgroundColor(true);
            mChart.setBackgroundColor(Color.rgb(242,240,240));
            mChart.getBorder().setBorderLineColor(Color.rgb(242,240,240));
            //数据轴

            mChart.getDataAxis().getAxisPaint().setStrokeWidth(2);
            mChart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
            mChart.getDataAxis().showAxisLabels();

            mChart.setAxesClosed(false);
            //category轴的绘制
            mChart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
            //隐藏掉
            mChart.getCategoryAxis().hideTickMarks();
            //数据轴标签文字大小
            mChart.getDataAxis().getTickLabelPaint().setTextSize(22);
            // 不能拖动
            mChart.disablePanMode();

            //轴标签文字格式化回调
            mChart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {
                @Override
                public String textFormatter(String value) {
                    // Each tick value string is parsed as a double and formatted with the pattern
                    // #0, which drops the fraction by rounding: 70.0 becomes 70, and
                    // DecimalFormat's default half-even rounding turns 72.5 into 72.
                    Double tmp = Double.parseDouble(value);
                    //数据轴刻度值格式化
                    DecimalFormat df = new DecimalFormat("#0");
                    String label = df.format(tmp).toString();
                    return label;
                }

            });

        } catch(Exception e){
            Log.e(TAG, e.toString());
        }
    }

    private void chartCustomLines(){
        // Three lines are added: 65 in green with R.string.zhengchang, 90 in red with
        // R.string.guokuai and 50 in red with R.string.guohuan. Each label is left-aligned at
        // offset 15 and coloured like its line.
        CustomLineData line1 = new CustomLineData(mContext.getResources().getString(R.string.zhengchang), Double.valueOf(65), Color.GREEN, 3);
        line1.setLabelHorizontalPostion(Paint.Align.LEFT);
        line1.setLabelOffset(15);
        line1.getLineLabelPaint().setColor(Color.GREEN);
        mCustomLineDataset.add(line1);

        CustomLineData line2 = new CustomLineData(mContext.getResources().getString(R.string.guokuai), Double.valueOf(90), Color.RED, 3);
        line2.setLabelHorizontalPostion(Paint.Align.LEFT);
        line2.setLabelOffset(15);
        line2.getLineLabelPaint().setColor(Color.RED);
        mCustomLineDataset.add(line2);

        CustomLineData line3 = new CustomLineData(mContext.getResources().getString(R.string.guohuan), Double.valueOf(50), Color.RED, 3);
        line3.setLabelHorizontalPostion(Paint.Align.LEFT);
        line3.setLabelOffset(15);
        line3.getLineLabelPaint().setColor(Color.RED);
        mCustomLineDataset.add(line3);
    }

    /**
     * getHr values are plotted as returned. lineSin is appended to without clearing, and each call
     * adds another series to chartData; a null list does nothing.
     */
    public void chartDataInit(List<EcgData> list) {
        if (list!=null) {
            for (int i = 0; i <= list.size()-1; i++) {
                double hr= list.get(i).getHr();
                lineSin.add(hr);
            }
            dataSeriesSin=new LineData(mContext.getResources().getString(R.string.ecgvalue),lineSin, Color.GREEN);
            dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
            chartData.add(dataSeriesSin);
            invalidate();
        }
    }

    /**
     * Mirrors chartDataInit for EcgDataNew.DataBean items, but it calls no invalidate, so the
     * added series appears only at the view's next redraw.
     */
    public void chartDataInitNew(List<EcgDataNew.DataBean> list) {
        if (list!=null) {
            for (int i = 0; i <= list.size()-1; i++) {
                double hr= list.get(i).getHr();
                lineSin.add(hr);
            }
            dataSeriesSin=new LineData(mContext.getResources().getString(R.string.ecgvalue),lineSin, Color.GREEN);
            dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
            chartData.add(dataSeriesSin);
        }
    }

    /**
     * Needs dataSeriesSin from an earlier init call. It clears both lists, refills lineSin from
     * mList and leaves chartData holding that single series; a null mList gives an empty series.
     */
    public void chartDataSet(){
        lineSin.clear();
        chartData.clear();
        if (mList!=null) {
            for (int i = 0; i <= mList.size()-1; i++) {
                double hr= mList.get(i).getHr();
                lineSin.add(hr);
            }
        }
        dataSeriesSin.setDataSet(lineSin);
        dataSeriesSin.setLineColor(Color.GREEN);
        dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
        chartData.add(dataSeriesSin);
        invalidate();
    }

    /**
     * Same as chartDataSet but reads getHr from mListNew; dataSeriesSin must already exist.
     */
    public void chartDataSetNew(){
        lineSin.clear();
        chartData.clear();
        if (mListNew!=null) {
            for (int i = 0; i <= mListNew.size()-1; i++) {
                double hr= mListNew.get(i).getHr();
                lineSin.add(hr);
            }
        }
        dataSeriesSin.setDataSet(lineSin);
        dataSeriesSin.setLineColor(Color.GREEN);
        dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
        chartData.add(dataSeriesSin);
        invalidate();
    }

    public void chartLabels() {
        // Starting at 0 gives six labels at construction, the same count that chartLabelsChange
        // produces.
        for (int i = 0; i <= 5; i++) {
            labels.add("");
        }
    }

    /**
     * The inclusive bounds num to num+5 always add six empty strings; for example, num = 2 loops
     * from 2 to 7. If num+5 overflows int, nothing is added after the clear.
     */
    public void chartLabelsChange(int num){
        labels.clear();
        for (int i = num; i <= num+5; i++) {
            labels.add("");
        }
    }

    @Override
    public void render(Canvas canvas) {
        try {
            // Exceptions from mChart.render are logged instead of propagating.
            mChart.render(canvas);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    @Override
    public List<XChart> bindChart() {
        // Returns a new list holding only this view's chart.
        List<XChart> lst = new ArrayList<XChart>();
        lst.add(mChart);
        return lst;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the superclass first, and true is returned for all actions, so this
        // view receives the whole gesture.
        super.onTouchEvent(event);

        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            // On release, a visible dynamic line is moved to the touch point; the view redraws
            // only when that line reports that it needs to.
            if(mChart.getDyLineVisible())
            {
                mChart.getDyLine().setCurrentXY(event.getX(), event.getY());
                if (mChart.getDyLine().isInvalidate())
                {
                    invalidate();
                }

            }
        }

        return true;
    }

}
