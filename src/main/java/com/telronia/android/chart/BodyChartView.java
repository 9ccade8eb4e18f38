/*
 * Plots body-weight readings as one green line on a LineChart with a fixed 35 to 75 value axis and
 * one green reference line at 60. Only the attribute constructors build the reference line, the
 * placeholder labels and the chart settings. chartDataInit creates and appends the series, and
 * setData refills that same series object, so chartDataInit must come first. Each getWeight value
 * is plotted unscaled.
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
import com.ft.analysis.obj.BodyData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class BodyChartView extends BaseChartView {

	private String TAG = "SplineChart02View";
	private LineChart chart = new LineChart();
	//X轴标签链表
	private LinkedList<String> labels = new LinkedList<String>();	
	//图表数据集合
    private LinkedList<LineData> chartData  = new LinkedList<LineData>();
	//体重序列
    private LineData dataSeriesCos; 
    /**
     * Shared value list; chartDataSet clears and refills it with the weights.
     */
    private List<Double> lineCos = new LinkedList<Double>();
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();
	private List<BodyData> mList;
    private Context mContext;
	public BodyChartView(Context context) {
		super(context);
        mContext = context;
		
	}
	
	public BodyChartView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		mContext = context;
		this.initView();
	}
	
	public BodyChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		this.initView();
	}
	/**
	 * Refills the series from mData, then resets the labels; length only changes the loop bounds
	 * below.
	 */
	public void setData(List<BodyData> mData, int length){
		mList = mData;
		chartDataSet();
		this.chartLabelsChange(length);
	}
	
	public void chartLabelsChange(int length){
		this.labels.clear();
		// Six empty labels for any length, e.g. length 3 runs i from 3 to 8. The same list was
		// handed to setCategories.
		for(int i=length;i<=length+5;i++){

				labels.add(""+"");
		}
	}
	
	/**
	 * The reference line and labels must exist before chartRender gives those lists to the chart.
	 */
	private void initView(){
		chartCustomLines();
		chartLabels();	
		chartRender();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    //设置图表绘制范围
		super.onSizeChanged(w, h, oldw, oldh);
		// The chart's drawing range follows the view's new size.
		chart.setChartRange(w,h);
	}
	
    private void chartRender() 
    {
		try {			
			//设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			int [] ltrb = getBarLnDefaultSpadding();
			// The default left and bottom padding are kept, with a fixed 25 px top and no right
			// padding.
			chart.setPadding(ltrb[0], 25, 0, ltrb[3]);
			chart.showRoundBorder();//显示圆角矩形边框
			//数据源
			chart.setCategories(labels);
			chart.setDataSource(chartData);
			//坐标系
			chart.getDataAxis().setAxisMax(75);
			chart.getDataAxis().setAxisMin(35);
			chart.getDataAxis().setAxisSteps(5);
			chart.disableScale();
			chart.getDataAxis().setDetailModeSteps(4);
			chart.setApplyBackgroundColor(true);
			chart.setBackgroundColor(Color.rgb(242, 240, 240));
			chart.getBorder().setBorderLineColor(Color.rgb(242, 240, 240));
			chart.setCustomLines(mCustomLineDataset);
			chart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			chart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			chart.getDataAxis().showAxisLabels();
			chart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
			chart.getCategoryAxis().hideTickMarks();
			chart.getDataAxis().getTickLabelPaint().setTextSize(22);
			
			
			
			
			
			// Together with disableScale, the chart cannot be panned or zoomed.
			chart.disablePanMode();
		} catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(TAG,e.toString());
		}
	}
	private void chartCustomLines(){
    	// One line at 60 with width 3, labelled from R.string.zhengchang.
    	CustomLineData customLineDatacos= new CustomLineData(mContext.getResources().getString(R.string.zhengchang),
    			60d,Color.GREEN,3);
    	customLineDatacos.setLabelHorizontalPostion(Paint.Align.LEFT);
    	customLineDatacos.setLabelOffset(15);//标签距水平线的距离
    	customLineDatacos.getLineLabelPaint().setColor(Color.GREEN);
    	mCustomLineDataset.add(customLineDatacos);
	}
	public void chartDataInit(List<BodyData> badylist) {
   	 if(badylist != null){
			// Appends to the current lineCos contents, and each call adds another series to
			// chartData.
			for(int i=0;i<=badylist.size()-1;i++){
				BodyData bady = badylist.get(i);
				double weight = bady.getWeight();
				lineCos.add(weight);
			}
			dataSeriesCos = new LineData(mContext.getResources().getString(R.string.badyvalue), 
	    			lineCos, Color.GREEN);
	    	dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
			chartData.add(dataSeriesCos);
			invalidate();
		}
    } 
    /**
     * Empties and refills the values from mList, with none when it is null, then re-adds the
     * single reused series.
     */
    private void chartDataSet(){
		lineCos.clear();
		chartData.clear();
		if(mList != null){
			for(int i=0;i<=mList.size()-1;i++){
				BodyData bady = mList.get(i);
				double weight = bady.getWeight();
				lineCos.add(weight);
			}	    
		}
		// Relies on chartDataInit having created dataSeriesCos.
		dataSeriesCos.setDataSet(lineCos);
		dataSeriesCos.setLineColor(Color.GREEN);
    	dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
		chartData.add(dataSeriesCos);
		invalidate();
    }
	private void chartLabels(){
		// Five blank category slots shown until setData installs six.
		for(int i=1;i<=5;i++){
			labels.add("");
		}
	}
    @Override
	public void render(Canvas canvas) {
		try {
			// Exceptions while drawing are only logged.
			chart.render(canvas);					
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
    
    @Override
	public List<XChart> bindChart() {
		List<XChart> lstChart = new ArrayList<XChart>();
        lstChart.add(chart);//折线图
		return lstChart;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true on every event keeps the rest of each gesture coming to this view.
		super.onTouchEvent(event);//调用父类ChartView的处理函数
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			if(!chart.getDyLineVisible())return true;//啟用十字线才处理
			//设置当前十字线坐标点，便于检测
			chart.getDyLine().setCurrentXY(event.getX(),event.getY());
			// Invalidates only when the crosshair says its new position needs a redraw.
			if(chart.getDyLine().isInvalidate()) invalidate();			
		}	
		
		return true ;	    
	}	
}
