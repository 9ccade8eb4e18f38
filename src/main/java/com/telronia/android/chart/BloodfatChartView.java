/*
 * Plots blood-fat readings as one green line on a LineChart with a fixed 0 to 7 value axis and
 * green reference lines at 2.80 and 5.17. Only the attribute constructors build the reference
 * lines, the placeholder labels and the chart settings. Data enters through chartDataInit, which
 * creates the series and appends it, or through setData, which refills the existing series object,
 * so chartDataInit must run before setData. Each reading's getChol value is divided by 100, e.g.
 * 520 plots as 5.2.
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
import com.ft.analysis.obj.BloodfatData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class BloodfatChartView extends BaseChartView {

	private String TAG = "SplineChart02View";
	private LineChart chart = new LineChart();
	//X轴标签链表
	private LinkedList<String> labels = new LinkedList<String>();	
	//图表数据集合
    private LinkedList<LineData> chartData  = new LinkedList<LineData>();
	//血脂序列
    private LineData dataSeriesCos; 
    /**
     * Reused across calls: chartDataSet clears and refills it with the scaled readings.
     */
    private List<Double> lineCos = new LinkedList<Double>();
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();
	private List<BloodfatData> mList;
    private Context mContext;
	public BloodfatChartView(Context context) {
		super(context);
        mContext = context;
		
	}
	
	public BloodfatChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.initView();
	}
	
	public BloodfatChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		this.initView();
	}
	/**
	 * Rebuilds the series from mData, then resets the labels; length changes only the loop bounds
	 * in chartLabelsChange.
	 */
	public void setData(List<BloodfatData> mData, int length){
		mList = mData;
		chartDataSet();
		this.chartLabelsChange(length);
	}
	
	public void chartLabelsChange(int length){
		this.labels.clear();
		// i runs from length to length+5, so there are always six empty labels whatever length is.
		// labels is the same list handed to setCategories, so the chart sees the change.
		for(int i=length;i<=length+5;i++){

				labels.add(""+"");
		}
	}
	
	/**
	 * The custom lines and labels must be filled before chartRender hands those lists to the
	 * chart.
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
		// Keeps the chart's drawing range equal to the view's new size.
		chart.setChartRange(w,h);
	}
	
    private void chartRender() 
    {
		try {			
			//设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			int [] ltrb = getBarLnDefaultSpadding();
			// Left and bottom come from the defaults, while the top is a fixed 25 px and the right
			// is 0.
			chart.setPadding(ltrb[0], 25, 0, ltrb[3]);
			chart.showRoundBorder();//显示圆角矩形边框
			//数据源
			chart.setCategories(labels);
			chart.setDataSource(chartData);
			//坐标系
			chart.getDataAxis().setAxisMax(7);
			chart.getDataAxis().setAxisMin(0);
			chart.getDataAxis().setAxisSteps(0.5);
			chart.disableScale();
			chart.getDataAxis().setDetailModeSteps(2);
			chart.setApplyBackgroundColor(true);
			chart.setBackgroundColor(Color.rgb(242, 240, 240));
			chart.getBorder().setBorderLineColor(Color.rgb(242, 240, 240));
			chart.setCustomLines(mCustomLineDataset);
			chart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			chart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			chart.getDataAxis().showAxisLabels();
			chart.getDataAxis().getTickLabelPaint().setTextSize(22);
			chart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
			chart.getCategoryAxis().hideTickMarks();
			
			
			
			
			
			// With scaling also disabled, the view stays fixed.
			chart.disablePanMode();
		} catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(TAG,e.toString());
		}
	}
	private void chartCustomLines(){
    	// Both lines share the same label text, green colour and width 3; only the values 2.80 and
    	// 5.17 differ.
    	CustomLineData customLineDatacos= new CustomLineData(mContext.getResources().getString(R.string.zhengchang),
    			2.80d,Color.GREEN,3);
    	CustomLineData customLineDatacos2= new CustomLineData(mContext.getResources().getString(R.string.zhengchang),
    			5.17d,Color.GREEN,3);
    	customLineDatacos.setLabelHorizontalPostion(Paint.Align.LEFT);
    	customLineDatacos.setLabelOffset(15);//标签距水平线的距离
    	customLineDatacos.getLineLabelPaint().setColor(Color.GREEN);
    	mCustomLineDataset.add(customLineDatacos);
    	customLineDatacos2.setLabelHorizontalPostion(Paint.Align.LEFT);
    	customLineDatacos2.setLabelOffset(15);//标签距水平线的距离
    	customLineDatacos2.getLineLabelPaint().setColor(Color.GREEN);
    	mCustomLineDataset.add(customLineDatacos2);
	}
	public void chartDataInit(List<BloodfatData> bloodfatlist) {
		if(bloodfatlist !=null){
			// Values are appended to whatever lineCos already holds, and each call adds one more
			// series to chartData.
			for(int i=0;i<=bloodfatlist.size()-1;i++){
				BloodfatData bloodfat = bloodfatlist.get(i);
				// For example, getChol 517 gives 5.17, which sits on the upper reference line.
				double cho = ((double)bloodfat.getChol())/100;
				lineCos.add( cho);
			}
			dataSeriesCos = new LineData(mContext.getResources().getString(R.string.bfdvalue), 
	    			lineCos, Color.GREEN);
	    	dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
			chartData.add(dataSeriesCos);
			invalidate();
		}
    }  
	/**
	 * Clears the values and the series list and refills from mList; a null mList leaves them
	 * empty. The existing series object is re-added, so chartData ends with one series.
	 */
	private void chartDataSet(){
		lineCos.clear();
		chartData.clear();
		if(mList != null){
			for(int i=0;i<=mList.size()-1;i++){
				BloodfatData bloodfat = mList.get(i);
				double cho = ((double)bloodfat.getChol())/100;
				lineCos.add(cho);
			}	    
		}
		// dataSeriesCos must already exist, which chartDataInit ensures.
		dataSeriesCos.setDataSet(lineCos);
		dataSeriesCos.setLineColor(Color.GREEN);
    	dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
		chartData.add(dataSeriesCos);
		invalidate();
    }
	private void chartLabels(){
		// Five empty category labels stand in until setData replaces them with six.
		for(int i=1;i<=5;i++){
			labels.add("");
		}
	}
    @Override
	public void render(Canvas canvas) {
		try {
			// Drawing errors are logged so that they do not leave render.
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
		// Always returns true, so the view keeps receiving the rest of each touch gesture.
		super.onTouchEvent(event);//调用父类ChartView的处理函数
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			if(!chart.getDyLineVisible())return true;//啟用十字线才处理
			//设置当前十字线坐标点，便于检测
			chart.getDyLine().setCurrentXY(event.getX(),event.getY());
			// Redraws only when the crosshair reports that its position changed the display.
			if(chart.getDyLine().isInvalidate()) invalidate();			
		}	
		
		return true ;	    
	}	
}
