/*
 * Plots systolic and diastolic blood-pressure readings as two lines on an XCL-Charts LineChart
 * with a 30 to 180 value axis, a legend and two reference lines. The attribute constructors run
 * initView, which adds the reference lines, styles the chart and seeds six blank labels; the
 * context-only constructor does not. chartDataInit must run first to create both series, since
 * setDataList and chartDataSet reuse dataSeriesSin and dataSeriesCos and refill lineSin, lineCos
 * and chartData in place.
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
import com.ft.analysis.obj.NibpData;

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

public class NibpChartView extends BaseChartView {
	private String TAG = "SplineChart02View";
	private LineChart mChart = new LineChart();		
		
	//标签集合
	private LinkedList<String> labels = new LinkedList<String>();
	//数据集合
	private LinkedList<LineData> chartData = new LinkedList<LineData>();
	
	
	
	/**
	 * Series for systolic values (lineSin) and diastolic values (lineCos); both are created only
	 * in chartDataInit.
	 */
	private LineData dataSeriesSin;
	private LineData dataSeriesCos; 
			
	//收缩压、舒张压数据点
	private List<Double> lineSin = new ArrayList<Double>();
	private List<Double> lineCos = new ArrayList<Double>();
	
	private List<NibpData> mList;
	
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();	

	private Context mContext;
	
	/**
	 * Sets only the context; initView is not run here, so reference lines, labels and axis setup
	 * are absent until it is called.
	 */
	public NibpChartView(Context context)
	{
		super(context);
		mContext = context;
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
	 * Keeps the list by reference, rebuilds both series from it, then resets the category labels.
	 */
	public void setDataList(List<NibpData> datelist,int start){
		mList = datelist;
		
		chartDataSet();
		
		chartLabelsChange(start);
	}
	
	public void initView(){		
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
			// Top padding is fixed at 25 and right at 0; the tick-mark offsets are the default
			// right and bottom paddings minus 20.
			mChart.setPadding(ltrb[0], 25, 0, ltrb[3]);
			
			//刻度线偏移边距
			mChart.setXTickMarksOffsetMargin(ltrb[2] - 20);
			mChart.setYTickMarksOffsetMargin(ltrb[3] - 20);
		
			mChart.showRoundBorder();
			
			//X轴
			mChart.setCategories(labels);
			//数据
			mChart.setDataSource(chartData);
			
			mChart.getDataAxis().setAxisMax(180);
			mChart.getDataAxis().setAxisMin(30);			
			// Over 30 to 180, (180 - 30) / 30 = 5 equal intervals.
			mChart.getDataAxis().setAxisSteps(30);			
			mChart.getDataAxis().setDetailModeSteps(1);
			mChart.disableScale();
			mChart.setApplyBackgroundColor(true);
			mChart.setBackgroundColor(Color.rgb(242, 240, 240));
			mChart.getBorder().setBorderLineColor(Color.rgb(242, 240, 240));
			
			//参考线
			mChart.setCustomLines(mCustomLineDataset);
			mChart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			
			mChart.getDataAxis().showAxisLabels();
			
			//标签轴
			mChart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
			mChart.getCategoryAxis().hideTickMarks();
			
			mChart.getDataAxis().getTickLabelPaint().setTextSize(22);
			
			//图例
			mChart.getPlotLegend().show();
			mChart.disablePanMode();
			
			mChart.setApplyBackgroundColor(true);
			mChart.setBackgroundColor(Color.rgb(242, 240, 240));
			mChart.getBorder().setBorderLineColor(Color.rgb(242, 240, 240));
			
			mChart.ActiveListenItemClick();
			mChart.extPointClickRange(5);
			mChart.showClikedFocus();
			mChart.getClipExt().setExtRight(0.f);
			
			// Tick values are shown without decimals using half-even rounding, so "150.0" shows as
			// 150 and "112.5" as 112.
			mChart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {
				
				@Override
				public String textFormatter(String value) {
					Double tmp = Double.parseDouble(value);
					return (new DecimalFormat("#0")).format(tmp).toString();
				}
			});
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * Adds reference lines at 110 in green and 70 in blue, labels taken from string resources,
	 * left-aligned and offset by 10; a second call appends duplicates.
	 */
	private void chartCustomLines() {
		 CustomLineData  normalhbp = new CustomLineData(mContext.getResources().getString(R.string.hnormal) , 110d,Color.GREEN,3);
		 normalhbp.setLabelHorizontalPostion(Paint.Align.LEFT);
		 normalhbp.setLabelOffset(10);
		 normalhbp.getLineLabelPaint().setColor(Color.GREEN); 
		 mCustomLineDataset.add(normalhbp);
		 
		 CustomLineData  normallbp = new CustomLineData(mContext.getResources().getString(R.string.lnormal), 70d,Color.BLUE,3);
		 normallbp.setLabelHorizontalPostion(Paint.Align.LEFT);
		 normallbp.setLabelOffset(10);
		 normallbp.getLineLabelPaint().setColor(Color.BLUE); 
		 mCustomLineDataset.add(normallbp);	
	}

	/**
	 * 图数据源
	 * @param list
	 */
	public void chartDataInit(List<NibpData> list)
	{				
		if(list == null) return;
		// Each reading feeds both lists at the same index, so systolic and diastolic points stay
		// aligned; nothing is cleared, so a second call appends.
		for (int i = 0; i <= list.size()-1; i++) {
			double hbb = list.get(i).getSbp();
			double lbb = list.get(i).getDbp();
			
			lineCos.add(lbb);
			lineSin.add(hbb);
		}		
		
		// The systolic series is added to chartData before the diastolic one, which sets their
		// order there.
		dataSeriesSin = new LineData(mContext.getResources().getString(R.string.nibphvalue),lineSin,Color.GREEN); 
		dataSeriesCos = new LineData(mContext.getResources().getString(R.string.nibolvalue),lineCos,Color.BLUE); 
		
		dataSeriesSin.setDotStyle(XEnum.DotStyle.PRISMATIC);
		dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
		//曲线1
		chartData.add(dataSeriesSin);
		//曲线2
		chartData.add(dataSeriesCos);
		
		
		invalidate();
	}
	
	public void chartDataSet()
	{				
		// All three lists are cleared before the refill; both series must already exist from
		// chartDataInit.
		lineCos.clear();
		lineSin.clear();
		chartData.clear();
		
		if(mList != null) {
			for (int i = 0; i <= mList.size()-1; i++) {
				double hbb = mList.get(i).getSbp();
				double lbb = mList.get(i).getDbp();
				
				lineCos.add(lbb);
				lineSin.add(hbb);
			}
		}		
		
		dataSeriesSin.setDataSet(lineSin);
		dataSeriesSin.setLineColor(Color.GREEN);
		// The dot style changes to RECT here, unlike the PRISMATIC style chosen when the series
		// were created.
		dataSeriesSin.setDotStyle(XEnum.DotStyle.RECT);
		
		dataSeriesCos.setDataSet(lineCos);
		dataSeriesCos.setLineColor(Color.BLUE);	
		dataSeriesCos.setDotStyle(XEnum.DotStyle.RECT);
		//曲线1
		chartData.add(dataSeriesSin);
		//曲线2
		chartData.add(dataSeriesCos);
		
		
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		if(event.getAction() == MotionEvent.ACTION_UP)			
		{
		  // Only a finger lift moves the dynamic line, and the view redraws only when the line
		  // asks; returning true consumes every touch event.
		  if(mChart.getDyLineVisible())
		  {					
			mChart.getDyLine().setCurrentXY(event.getX(),event.getY());
			if( mChart.getDyLine().isInvalidate() ) invalidate();
		  }		  							
		}		
      return true; 	
	}

}
