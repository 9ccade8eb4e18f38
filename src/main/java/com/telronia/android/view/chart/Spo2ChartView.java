/*
 * Draws SpO2 readings as one green line on an XCL-Charts LineChart. The constructors build a fixed
 * frame: a data axis from 50 to 100 in steps of 10, a green reference line at 95 and six empty
 * category labels. The setDataList methods copy readings into the shared lineSin list, rebuild
 * chartData around dataSeriesSin, and reset the labels. dataSeriesSin is created only by
 * chartDataInit or chartDataInitNew, so one of these must run before setDataList or
 * setDataListNew. Drawing is delegated to mChart in render, and taps on release move its dynamic
 * line.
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
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.Spo2DataNew;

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

public class Spo2ChartView extends BaseChartView {

	private Context mContext;
	/**
	 * 打印日志的TAG
	 */
	private String TAG = "SplineChart02View";

	/**
	 * The chart gets the labels and chartData lists in chartRender; afterwards those lists are
	 * only cleared and refilled, never replaced.
	 */
	private LineChart mChart = new LineChart(); 

	//分类轴标签集合
	private LinkedList<String> labels = new LinkedList<String>();  
	//数据集合
	private LinkedList<LineData> chartData = new LinkedList<LineData>(); 
	
	/**
	 * Stays null until chartDataInit or chartDataInitNew runs; chartDataSet and chartDataSetNew
	 * reuse this same series.
	 */
	private LineData dataSeriesSin;
	
	/**
	 * Shared by all four data methods: the init methods append without clearing, while the set
	 * methods clear it first.
	 */
	private List<Double> lineSin    = new ArrayList<Double>();
	
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

	private List<Spo2Data> mList;
	private List<Spo2DataNew.DataBean> mListNew;

	public Spo2ChartView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public Spo2ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	public Spo2ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	/**
	 * 设置模型数据
	 * @param dataList
	 */
	public void setDataList(List<Spo2Data> dataList,int num){
		// Data is rebuilt before the labels are reset, and each step replaces the previous
		// contents.
		this.mList = dataList;
		chartDataSet();
		chartLabelsChange(num);
	}

	public void setDataListNew(List<Spo2DataNew.DataBean> dataList,int num){
		this.mListNew = dataList;
		chartDataSetNew();
		chartLabelsChange(num);
	}



	/**
	 * 初始化图表显示
	 */
	public void initView(){

		//自定义线
        chartCustomLines();
        //图所占范围大小
        chartRender();
        //分类轴标签
	    chartLabels();
	}
   
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		// Keeps the chart's drawing rectangle equal to the view's current size.
		super.onSizeChanged(w, h, oldw, oldh);
		//设定图所在的矩形范围(图显示在所设置的矩形内)
		mChart.setChartRange(w,h);
	}
	
    /**
     * 图表渲染
     */
    public void chartRender() 
    {   
        try {      
	        // Left and bottom padding come from the default padding array; top is fixed at 25 and
	        // right at 0.
	        int[] barLnDefaultSpadding = getBarLnDefaultSpadding();
	        //设置图表的内边距，为设置轴标签预留空间,
	        mChart.setPadding(barLnDefaultSpadding[0],
	        		25, 
	        		0, 
	        		barLnDefaultSpadding[3]);
	        
	        //设置横轴方向刻度离左边轴线距离
	        mChart.setXTickMarksOffsetMargin(barLnDefaultSpadding[2] - 20);
	        //设置纵轴方向刻度离下方的轴线距离
	        mChart.setYTickMarksOffsetMargin(barLnDefaultSpadding[3] - 20);
			mChart.showRoundBorder();
	        //设置标签
	        mChart.setCategories(labels);
	        //设置数据源
	        mChart.setDataSource(chartData);    
	        //轴最大值设置
	        mChart.getDataAxis().setAxisMax(100);
	        //轴最小值设置
	        mChart.getDataAxis().setAxisMin(50);
	        //数轴刻度间隔设置
	        mChart.getDataAxis().setAxisSteps(10);
			//可指定精确数轴上刻度值
			mChart.getDataAxis().setDetailModeSteps(0);
	        //禁止缩放
	        mChart.disableScale();
	        
	        //设定自定义横线
	        mChart.setCustomLines(mCustomLineDataset);
	        
	        //显示Y轴线
	        mChart.getDataAxis().getAxisPaint().setStrokeWidth(2);   
	        //显示刻度
	        mChart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
	        
	        //显示标签
	        mChart.getDataAxis().showAxisLabels();
	        //显示横轴线
	        mChart.getCategoryAxis().getAxisPaint().setStrokeWidth(1); 
	        //隐藏刻度
	        mChart.getCategoryAxis().hideTickMarks();
	 	             
		    //标签字体大小
		    mChart.getDataAxis().getTickLabelPaint().setTextSize(22);       
		    
		    mChart.getPlotLegend().show();//显示标注

			mChart.disablePanMode();//禁止手势

			mChart.setApplyBackgroundColor(true);
			mChart.setBackgroundColor(Color.rgb(0xf2, 0xf0, 0xf0));
			mChart.getBorder().setBorderLineColor(Color.rgb(0xf2, 0xf0, 0xf0));
			mChart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {
					@Override
					public String textFormatter(String value) {
						// Labels lose their decimals, so "90.0" becomes "90"; DecimalFormat rounds
						// half-even, so "92.5" shows as "92".
						Double temp = Double.parseDouble(value);
						DecimalFormat df = new DecimalFormat("#0");
						String label = df.format(temp).toString();
						return (label);
					}
				});

        } catch (Exception e) {
        	Log.e(TAG,e.toString());
		}                    
      
    }
    
    /**
     * 自定义线
     */
    private void chartCustomLines()
    {      
    	//轴刻度
		CustomLineData zhengchang = new CustomLineData(mContext.getResources().getString(R.string.zhengchang), Double.valueOf(95),
				Color.GREEN, 3);
		// The reference line's label sits at the left end, offset 15 and drawn in the line's
		// green.
		zhengchang.setLabelHorizontalPostion(Paint.Align.LEFT);
		zhengchang.setLabelOffset(15);
		zhengchang.getLineLabelPaint().setColor(Color.GREEN);
		mCustomLineDataset.add(zhengchang);
    }
    /**
     * 构建标签 + 图显示数据
     */
	public void chartDataInit(List<Spo2Data> list)
	{
		if(list != null){
		// Runs over every element; an empty list adds no points, but the series is still created
		// and added to chartData.
		for (int i = 0; i <= list.size()-1; i++) {
			double data = list.get(i).getVspo2();
			lineSin.add(data);
		}
		 
		//线1的数据集
		dataSeriesSin = new LineData(mContext.getResources().getString(R.string.spo2value),lineSin, 
				Color.GREEN);
		dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
		//线1添加到图所需要显示的数据中
		chartData.add(dataSeriesSin);
		invalidate();
		}


	}

	/**
	 * 构建标签 + 图显示数据
	 */
	public void chartDataInitNew(List<Spo2DataNew.DataBean> list)
	{
		if(list != null){
			for (int i = 0; i <= list.size()-1; i++) {
				double data = list.get(i).getSpo2();
				lineSin.add(data);
			}

			//线1的数据集
			dataSeriesSin = new LineData(mContext.getResources().getString(R.string.spo2value),lineSin,
					Color.GREEN);
			dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
			//线1添加到图所需要显示的数据中
			chartData.add(dataSeriesSin);
			invalidate();
		}


	}


	/**
	 * 构建标签 + 图显示数据
	 */
	public void chartDataSet()
	{
		// Both lists are cleared first, so each call replaces the plotted data; a null mList
		// leaves the series with no points.
		lineSin.clear();
		chartData.clear();
		if(mList != null){
			for (int i = 0; i <= mList.size()-1; i++) {
				double data = mList.get(i).getVspo2();
				lineSin.add(data);
			}
		}
		//线Sin的数据集
		dataSeriesSin.setDataSet(lineSin);
		//设置线颜色
		dataSeriesSin.setLineColor(Color.GREEN);
		dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
		
		//线Sin添加到图所显示的数据中
		chartData.add(dataSeriesSin);
		
		invalidate();
	}

	public void chartDataSetNew()
	{
		lineSin.clear();
		chartData.clear();
		if(mListNew != null){
			for (int i = 0; i <= mListNew.size()-1; i++) {
				double data = mListNew.get(i).getSpo2();
				lineSin.add(data);
			}
		}
		//线Sin的数据集
		dataSeriesSin.setDataSet(lineSin);
		//设置线颜色
		dataSeriesSin.setLineColor(Color.GREEN);
		dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);

		//线Sin添加到图所显示的数据中
		chartData.add(dataSeriesSin);

		invalidate();
	}
        
    public void  chartLabels()
    {
    	// Indices 0 to 5 give six empty category labels.
    	for (int i = 0; i <=5 ; i++) {
			labels.add("");
		}
    }

	/**
	 * 重置分类轴标签
	 */
	public void  chartLabelsChange(int a)
	{
		labels.clear();
		// Always yields six empty labels whatever a is, for example 3 through 8 when a is 3.
		for (int i = a; i <=a+5 ; i++) {
			labels.add("");
		}
	}


    @Override
	public void render(Canvas canvas) {
    	// Any exception thrown while drawing is logged and swallowed, so a failed frame leaves the
    	// view blank instead of crashing.
    	try{
    		mChart.render(canvas); 
    	}catch (Exception e){
    		  Log.e(TAG,e.toString());
    	}
	}
    
    @Override
   	public List<XChart> bindChart() 
   	{
    	// Exactly one chart is bound: the single LineChart.
    	List<XChart> lst = new ArrayList<XChart>();
      	lst.add(mChart); 
      	return lst;
   	}
    
  
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{		
		// On release, the dynamic line moves to the touch point only if it is visible, and the
		// view redraws only when the line asks for it; every touch event is consumed.
		super.onTouchEvent(event);
	
		// 点击时显示虚线，并提示数据点信息
		if(event.getAction() == MotionEvent.ACTION_UP) 
		{
			if(mChart.getDyLineVisible()){
				mChart.getDyLine().setCurrentXY(event.getX(),event.getY());
				if( mChart.getDyLine().isInvalidate() ) invalidate();
			}
		}
		return true;
	}
}
