/*
 * Draws one heart-rate line on an XCL-Charts LineChart against three horizontal reference lines
 * and a 30 to 180 value axis. The attribute constructors run initView, which builds the reference
 * lines, six blank category labels and the axis styling. chartDataInit must then create the
 * series, because setDataList goes through chartDataSet, which reuses dataSeriesSin instead of
 * creating it. lineSin, chartData and labels are long-lived lists that the refresh methods clear
 * and refill in place.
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
import com.ft.analysis.obj.EcgData;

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

public class EcgChartView extends BaseChartView{
	private String TAG = "SplineChart02View";
	private LineChart mChart = new LineChart();			
		
	//标签集合
	private LinkedList<String> labels = new LinkedList<String>();
	//数据集合
	private LinkedList<LineData> chartData = new LinkedList<LineData>();
	
 	private LineData dataSeriesSin;
	
	//心率数据点
	private List<Double> lineSin = new ArrayList<Double>();
	
	private List<EcgData> mList;
	
    private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();	

    private Context mContext;
    
    /**
     * Sets only the context; unlike the attribute constructors it does not run initView, so
     * reference lines, labels and axis setup are absent until initView is called.
     */
    public EcgChartView(Context context)
	{
		super(context);
		mContext = context;
	}
	
	public EcgChartView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
		
		mContext = context;
		
		initView();
	}
	
	public EcgChartView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle); 
		
		mContext = context;
		
		initView();
	}
			
	/**
	 * Keeps the list by reference, rebuilds the series from it through chartDataSet, then resets
	 * the category labels; start only feeds chartLabelsChange.
	 */
	public void setDataList(List<EcgData> datalist,int start){
		mList = datalist;
		
		chartDataSet();
		
		chartLabelsChange(start);
	}
	
	public void initView(){		
		chartCustomLines();
		
		//标签
		chartLabels();
		//图所占范围大小
		chartRender();	
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {	
		super.onSizeChanged(w, h, ow, oh);    	
    	//设定图所占范围(不包含Padding的大小),这里不做图的padding值改变，使用系统默认值
    	mChart.setChartRange(w, h);
    }
	
	/**
	 * 图所占范围大小
	 */
	public void chartRender()
	{
		try {
			//设置绘图区默认缩进px值
			int [] ltrb = getBarLnDefaultSpadding();
			// Left and bottom padding come from the base defaults, while top is fixed at 25 and
			// right at 0.
			mChart.setPadding(ltrb[0], 25, 0, ltrb[3]);
		
			mChart.showRoundBorder();
			
			//X轴
			mChart.setCategories(labels);
			//数据
			mChart.setDataSource(chartData);
			//参考线
			mChart.setCustomLines(mCustomLineDataset);
			
			//轴数据源
			mChart.getDataAxis().setAxisMax(180);
			mChart.getDataAxis().setAxisMin(30);			
			// Over the 30 to 180 range, a step of 10 gives (180 - 30) / 10 = 15 intervals.
			mChart.getDataAxis().setAxisSteps(10);			
			mChart.getDataAxis().setDetailModeSteps(3);
			
			mChart.disableScale();
			
			mChart.setApplyBackgroundColor(true);
			mChart.setBackgroundColor(Color.rgb(242, 240, 240));
			mChart.getBorder().setBorderLineColor(Color.rgb(242, 240, 240));
			
			mChart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			
			mChart.getDataAxis().showAxisLabels();
			mChart.setAxesClosed(false);
			//标签轴
			mChart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getCategoryAxis().hideTickMarks();
			
			mChart.getDataAxis().getTickLabelPaint().setTextSize(22);
			
			mChart.disablePanMode();
			// Tick values arrive as text, are parsed to double and printed with no decimals;
			// DecimalFormat rounds half-even, so "72.6" shows as 73 and "72.5" as 72.
			mChart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {
				
				@Override
				public String textFormatter(String value) {
					Double tmp = Double.parseDouble(value);
					return (new DecimalFormat("#0")).format(tmp).toString();
				}
			});
		} catch (Exception e) {
			// An exception skips the remaining setup steps but is only logged, so construction
			// still completes.
			Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * Adds reference lines at 65 in green and at 90 and 50 in red, labels taken from string
	 * resources, left-aligned and offset by 15; a second call would append duplicates.
	 */
	private void chartCustomLines() {
		 CustomLineData  zhengchan = new CustomLineData(mContext.getResources().getString(R.string.zhengchang), 65d,Color.GREEN,3);
		 zhengchan.setLabelHorizontalPostion(Paint.Align.LEFT);
		 zhengchan.setLabelOffset(15);
		 zhengchan.getLineLabelPaint().setColor(Color.GREEN); 
		 mCustomLineDataset.add(zhengchan);
		 
		 CustomLineData  guokuai = new CustomLineData(mContext.getResources().getString(R.string.guokuai), 90d,Color.RED,3);
		 guokuai.setLabelHorizontalPostion(Paint.Align.LEFT);
		 guokuai.setLabelOffset(15);
		 guokuai.getLineLabelPaint().setColor(Color.RED); 
		 mCustomLineDataset.add(guokuai);
		 
		 CustomLineData  guohuan = new CustomLineData(mContext.getResources().getString(R.string.guohuan), 50d,Color.RED,3);
		 guohuan.setLabelHorizontalPostion(Paint.Align.LEFT);
		 guohuan.setLabelOffset(15);
		 guohuan.getLineLabelPaint().setColor(Color.RED); 
		 mCustomLineDataset.add(guohuan);
	}

	/**
	 * 图数据源
	 * @param list
	 */
	public void chartDataInit(List<EcgData> list)
	{				
		// A null list returns before dataSeriesSin is created, so chartDataSet still has no series
		// to reuse.
		if(list == null) return;
		// Appends to lineSin without clearing it, so a second call adds its points after the first
		// ones and adds another series to chartData.
		for (int i = 0; i <= list.size()-1; i++) {
			double hr = list.get(i).getHr();
			lineSin.add(hr);
		}		
		
		dataSeriesSin = new LineData(mContext.getResources().getString(R.string.ecgvalue),lineSin,Color.GREEN); 
		dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);		
		//曲线1
		chartData.add(dataSeriesSin);
		
		invalidate();
	}		
	
	public void chartDataSet()
	{				
		// Both lists are cleared first so the refill replaces old points; dataSeriesSin is reused
		// and must already exist from chartDataInit.
		lineSin.clear();
		chartData.clear();
		
		// A null mList leaves lineSin empty, yet the series is still re-added and simply draws no
		// points.
		if(mList != null) {
			for (int i = 0; i <= mList.size()-1; i++) {
				double hr = mList.get(i).getHr();
				lineSin.add(hr);
			}
		}		
		
		dataSeriesSin.setDataSet(lineSin);
		dataSeriesSin.setLineColor(Color.GREEN);
		dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);	
		//曲线1
		chartData.add(dataSeriesSin);
		
		invalidate();
	}	
		
	/**
	 * X轴标签
	 */
	public void chartLabels()
	{		
		// Seeds six empty category labels, which sets the number of X-axis slots without any label
		// text.
		for(int i = 0 ; i <= 5 ; i++){
			labels.add("");
		}		
	}

	public void chartLabelsChange(int start){
		labels.clear();
		// Always yields six empty labels whatever start is: start 10 runs i from 10 to 15. Only a
		// start within 5 of Integer.MAX_VALUE overflows start + 5 and yields none.
		for(int i = start ; i <= start + 5 ; i++){
			labels.add("");
		}		
	}
	
	@Override
	public void render(Canvas canvas) {
		try {
			// Drawing errors are logged instead of thrown out of the draw call.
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		// Only a finger lift moves the dynamic line to the lift point, and the view redraws only
		// when the line reports it needs it.
		if(event.getAction() == MotionEvent.ACTION_UP)			
		{
		  if(mChart.getDyLineVisible())
		  {					
			mChart.getDyLine().setCurrentXY(event.getX(),event.getY());
			if( mChart.getDyLine().isInvalidate() ) invalidate();
		  }		  							
		}		
      // Returning true consumes every touch event, so the rest of each gesture keeps arriving
      // here.
      return true; 	
	}
}
