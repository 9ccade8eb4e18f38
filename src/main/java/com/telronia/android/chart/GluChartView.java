/*
 * Plots glucose readings, read as integers and scaled by 0.1, as one green line on an XCL-Charts
 * LineChart with a 1 to 30 value axis and two reference lines, and can shift the plot sideways as
 * a list scrolls. Every constructor runs initView, which sets up the reference lines, chart
 * styling and six blank labels. chartDataInit must create the series before setDataList or
 * chartDataSet, which reuse dataSeriesSin and refill lineSin and mChartData in place.
 * ListViewMoved keeps the last item and an accumulated X offset in oldX and newX, and setLocation
 * adds each change to the chart's translation.
 */
package com.telronia.android.chart;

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

public class GluChartView extends BaseChartView{
	private String TAG = "SplineChart02View";
	private LineChart mChart = new LineChart();		
		
	//标签集合
	private LinkedList<String> labels = new LinkedList<String>();
	//数据集合
	private LinkedList<LineData> mChartData = new LinkedList<LineData>();
	
 	private LineData dataSeriesSin;
	
	//血糖数据点
	private List<Double> lineSin = new ArrayList<Double>();
	
	private List<GluData> mList;
	
	/**
	 * Holds this view so setLocation can invalidate just the chart's rectangle.
	 */
	private View mView;
	
    /**
     * X and Y offsets already applied through setLocation; they advance only after a move is
     * passed on.
     */
    private float oldX = 0;
    private float oldY = 0;
    
    /**
     * Target offsets for the next move; newY is never changed from 0, so vertical shifts are
     * always zero.
     */
    private float newX = 0;
	private float newY = 0;
	
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();	

	private Context mContext;
	
	/**
	 * List position of the last accepted move; the same position again is ignored.
	 */
	private int newItem;
    private int oldItem = 0;
	
	public GluChartView(Context context)
	{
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
			
	public void setDataList(List<GluData> datalist,int start){
		mList = datalist;
		
		chartDataSet();
		
		chartLabelsChange(start);
	}
	
	public void initView(){		
		mView = this;
		chartCustomLines();
		
		//图所占范围大小
		chartRender();	
		//标签
		chartLabels();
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
			
			// Top padding is fixed at 25 and right at 0, and the tick-mark offsets are the default
			// right and bottom paddings minus 20.
			mChart.setPadding(ltrb[0], 25, 0, ltrb[3]);
			
			//刻度线偏移边距
			mChart.setXTickMarksOffsetMargin(ltrb[2] - 20);
			mChart.setYTickMarksOffsetMargin(ltrb[3] - 20);
			
			mChart.showRoundBorder();
					
			//X轴
			mChart.setCategories(labels);
			//数据
			mChart.setDataSource(mChartData);
			//轴数据源
			mChart.getDataAxis().setAxisMax(30);
			
			mChart.getDataAxis().setAxisMin(1);		
			// Over 1 to 30, (30 - 1) / 2.5 = 11.6, so the range does not divide into whole steps.
			mChart.getDataAxis().setAxisSteps(2.5d);	
			mChart.getDataAxis().setDetailModeSteps(4);
			
			//参考线
			mChart.setCustomLines(mCustomLineDataset);
			
			mChart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			
			mChart.getDataAxis().showAxisLabels();
						
			//标签轴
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
	 * Adds reference lines labelled FBG at 6 in green and PBG at 7.5 in gray, left-aligned and
	 * offset by 15; a second call appends duplicates.
	 */
	private void chartCustomLines() {
		 CustomLineData  fbg = new CustomLineData("FBG", 6d,Color.GREEN,3);
		 fbg.setLabelHorizontalPostion(Paint.Align.LEFT);
		 fbg.setLabelOffset(15);
		 fbg.getLineLabelPaint().setColor(Color.GREEN);
		 mCustomLineDataset.add(fbg);
		 
		 CustomLineData  pbg = new CustomLineData("PBG", 7.5d,Color.GRAY,3);
		 pbg.setLabelHorizontalPostion(Paint.Align.LEFT);
		 pbg.setLabelOffset(15);
		 pbg.getLineLabelPaint().setColor(Color.GRAY);
		 mCustomLineDataset.add(pbg);
	}
	
	/**
	 * 图数据源
	 * @param list
	 */
	public void chartDataInit(List<GluData> list)
	{				
		// A null list returns before the series exists; repeated calls append to lineSin and add
		// another series to mChartData.
		if(list == null) return;
			
		for (int i = 0; i < list.size(); i++) {
			int tmp = list.get(i).getGlu();
				
			// Scales by 0.1 and rounds to two decimals: 56 gives 5.6000000000000005, formatted as
			// "5.60", parsed back as 5.6. Locale.US fixes the dot as decimal separator so
			// parseDouble can read the text under any default locale.
			double vb = new Double(tmp*0.1);
			double dist = Double.parseDouble((new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US))).format(vb));
				
			lineSin.add(dist);					
		}	
		
		dataSeriesSin = new LineData(mContext.getResources().getString(R.string.gluvalue),lineSin,Color.GREEN); 
		dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);		
				
		mChartData.add(dataSeriesSin);	
		
		invalidate();
	}

	
	public void chartDataSet()
	{				
		// Clears then refills in place; dataSeriesSin must already have been created by
		// chartDataInit.
		lineSin.clear();
		mChartData.clear();
		
		if(mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				int tmp = mList.get(i).getGlu();
					
				// Uses the same 0.1 scaling and two-decimal rounding as chartDataInit, so both
				// paths plot equal values.
				double vb = new Double(tmp*0.1);
				double dist = Double.parseDouble((new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US))).format(vb));
					
				lineSin.add(dist);					
			}
		}	
		
		dataSeriesSin.setDataSet(lineSin);
		dataSeriesSin.setLineColor(Color.GREEN);
		dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);		
				
		mChartData.add(dataSeriesSin);	
		
		invalidate();
	}									
		
	/**
	 * X轴标签
	 */
	public void chartLabels()
	{		
		for(int i = 0 ; i <= 5 ; i++){
			labels.add("");
		}		
	}

	public void chartLabelsChange(int start){
		labels.clear();
		// Always yields six empty labels whatever start is; start only shifts the loop bounds.
		for(int i = start ; i <= start + 5 ; i++){
			labels.add("");
		}		
	}
	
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
	    * 触屏ListView,让位置跟着ListView移动
	    * @param Item
	  */
	public void ListViewMoved(int Item,int scroolDirect)
	{
		// The position is stored before any check, and oldItem is updated before the direction
		// test, so an unknown direction still uses it up.
		newItem = Item;
		   		  
		// Skips a repeated position and every position up to 5, so the first rows of the list
		// never shift the chart.
		if((oldItem == newItem) || (newItem <= 5)) return;
		
		oldItem = newItem;
		
		// Direction 0 adds 25 to the X offset and 1 subtracts 25; any other value leaves newX
		// equal to oldX after an earlier move, so nothing moves.
		if(scroolDirect == 0)//横坐标向右移动
			newX = oldX + 25.f;
		if(scroolDirect == 1)//横坐标向左移动
			newX = oldX - 25.f;
		
		// Moves only when the X change exceeds 0.8, which every 25-unit step does. Example: oldX 0
		// and direction 0 give newX 25, setLocation shifts the chart by 25, and oldX becomes 25.
		if(Float.compare(Math.abs(newX - oldX),0.8f) == 1 || Float.compare(0.f,0.8f) == 1)
		{
			setLocation(oldX,oldY,newX,newY);
			
			// The offsets advance even when setLocation rejects the move, so later moves are
			// measured from the new value.
			oldX = newX;
			oldY = newY;
			Log.e("Touch_ListViewMove", "oldX" + oldX + "newX" + newX + "oldY" + oldY + "newY" + newY);
		}	
	}
	
	/**
	 * The parameters shadow the fields of the same names. It adds the X and Y change to the
	 * chart's current translation, and when pan range control is on it drops a total beyond half
	 * the plot width or half the chart height: with a 600-wide plot, xx of 325 exceeds 300 and
	 * nothing changes.
	 */
	private void setLocation(final float oldX, final float oldY,
			final float newX, final float newY)
	{  		  
		if (mChart == null)  return;
		if (mView == null) return;  
		
		float[] txy = mChart.getTranslateXY();
		// Without a current translation array there is nothing to add the change to, so the move
		// is skipped.
		if(txy == null) return; 
		
		Log.e("mChart.getTranslateXY", txy[0] + "+=====" + txy[1]);
		
		float xx = txy[0] + newX - oldX;
		float yy = txy[1] + newY - oldY;
        
		Log.e("setLocation", "oldX  " + oldX + "  " + "newX" + newX + "  " + "oldY" + oldY + "   " + "newY" + newY);
        Log.e("txy[]", "txy[0]" + txy[0] + "   " + "txy[1]" + txy[1]);
        Log.e("xxyy", "xx" + xx + "   " + "yy" + yy);
          
        boolean ctlPan = mChart.getCtlPanRangeStatus();
      
        if(ctlPan)
        {    		
        	if (Float.compare( Math.abs(xx),(mChart.getPlotArea().getPlotWidth()/2)) == 1 )
    			return;
    		if (Float.compare( Math.abs(yy),(mChart.getHeight()/2)) == 1 )
       	        return;
        }		  
		
		mChart.setTranslateXY(xx, yy);        
        
		// Invalidates only the chart's bounds rather than the whole view.
		mView.invalidate((int) mChart.getLeft(), (int) mChart.getTop(),
		                 (int) mChart.getRight(), (int) mChart.getBottom());
	}  
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		// Only a finger lift moves the dynamic line, and the view redraws only when the line asks
		// for it.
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
