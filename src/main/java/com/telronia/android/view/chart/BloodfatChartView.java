/*
 * Plots one green line series of total cholesterol, from getTc readings or BloodfatData getChol
 * divided by 100, on a LineChart fixed at 0 to 7 with two reference lines at 2.8 and 5.17. The
 * constructors create those lines and five empty labels and configure the chart once.
 * chartDataInit or chartDataInitNew must create the series first. setData and setDataNew then
 * reuse it, clearing and refilling lineCos and chartData in place and invalidating. Drawing and
 * resizing are forwarded to the chart, and touches move its dynamic line.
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
import com.ft.analysis.obj.BloodfatDataNew;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class BloodfatChartView extends BaseChartView{

	private String TAG = "SplineChart02View";
	private LineChart chart = new LineChart();
	private List<BloodfatDataNew.DataBean> mListNew;
	private Context mContext;
	/**
	 * Handed to the chart once in chartRender; updates clear and refill this same list and do not
	 * pass it again.
	 */
	private LinkedList<String> labels = new LinkedList<String>();
	private LinkedList<LineData> chartData= new LinkedList<LineData>();

	private List<BloodfatData> mList;
	/**
	 * The series' value list; chartDataSet and chartDataSetNew reset it in place, while the init
	 * methods only append.
	 */
	private List<Double> lineCos = new LinkedList<Double>();
	/**
	 * Only chartDataInit and chartDataInitNew assign this; the set methods use it unchecked, so an
	 * init call must come before setData or setDataNew.
	 */
	private LineData dataSeriesCos;
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();

	public BloodfatChartView(Context context) {
		super(context);
		// Set before initView because chartCustomLines reads string resources through mContext.
		mContext = context;
		initView();
	}

	public BloodfatChartView(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		initView();
	}

	public BloodfatChartView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}
	
	/**
	 * Data is rebuilt before labels; the queued invalidate redraws with both already updated.
	 */
	public void setData(List<BloodfatData> mv,int start){
		mList=mv;
		chartDataSet();
		chartLabelsChange(start);
	}
	public void setDataNew(List<BloodfatDataNew.DataBean> mv,int start){
		mListNew=mv;
		chartDataSetNew();
		chartLabelsChange(start);
	}
	public void chartLabelsChange(int start){
		labels.clear();
		// Six empty labels for any start, for example start 2 gives i = 2..7; only the count of
		// iterations matters.
		for(int i=start;i<=start+5;i++){
			labels.add("");
		}
		
	}
	private void initView()
	{
		chartCustomLines();
		chartLabels();
		chartRender();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);		
		chart.setChartRange(w,h);
	}


	private void chartRender()
	{
		try {
			int [] ltrb = getBarLnDefaultSpadding();
			// Left and bottom use the scaled defaults; top is a raw 25 and right is 0.
			chart.setPadding(ltrb[0], 25, 0, ltrb[3]);
			chart.showRoundBorder();

			chart.setCategories(labels);
			chart.setDataSource(chartData);

			// 0 to 7 with steps of 0.5 yields 14 intervals; values above 7 are not clamped by this
			// code.
			chart.getDataAxis().setAxisMax(7);
			chart.getDataAxis().setAxisMin(0);
			chart.getDataAxis().setAxisSteps(0.5);
			chart.disableScale();
			chart.getDataAxis().setDetailModeSteps(2);
			chart.setApplyBackgroundColor(true);
			chart.setBackgroundColor(Color.rgb(242, 240, 240));
			// Border and background use one colour.
			chart.getBorder().setBorderLineColor(Color.rgb(242, 240, 240));
			chart.setCustomLines(mCustomLineDataset);


			chart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			chart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			chart.getDataAxis().showAxisLabels();
			chart.getDataAxis().getTickLabelPaint().setTextSize(22);
			chart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
			chart.getCategoryAxis().hideTickMarks();

			chart.disablePanMode();


		} catch (Exception e) {
			// A failure logs and skips the rest of the setup.
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
	}
	private void chartCustomLines()
	{
		// Two reference lines at 2.8 and 5.17, both labelled with R.string.zhengchang and styled
		// alike, so readings between them sit inside the band.
		CustomLineData center0 = new CustomLineData(mContext.getResources().getString(R.string.zhengchang),2.8d,Color.GREEN,3);
		CustomLineData center1 = new CustomLineData(mContext.getResources().getString(R.string.zhengchang),5.17d,Color.GREEN,3);
		center0.setLabelHorizontalPostion(Paint.Align.LEFT);
		center0.setLabelOffset(15);
		center0.getLineLabelPaint().setColor(Color.GREEN);
		mCustomLineDataset.add(center0);
		center1.setLabelHorizontalPostion(Paint.Align.LEFT);
		center1.setLabelOffset(15);
		center1.getLineLabelPaint().setColor(Color.GREEN);
		mCustomLineDataset.add(center1);
	}

	public void chartDataInit(List<BloodfatData> bf){
		if(bf!=null){
			for(int i=0;i<=bf.size()-1;i++){
				// getChol is divided by 100, so 520 plots as 5.2; this fills the value range the 0
				// to 7 axis shows.
				lineCos.add(bf.get(i).getChol()/100d);
			}
	
			dataSeriesCos = new LineData(mContext.getResources().getString(R.string.bfdvalue), lineCos, Color.GREEN);
			dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
	
			// Each call adds another series entry; chartData is cleared only by the set methods.
			chartData.add(dataSeriesCos);
	
			invalidate();
		}
	}
	public void chartDataInitNew(List<BloodfatDataNew.DataBean> bf){
		if(bf!=null){
			for(int i=0;i<=bf.size()-1;i++){
				// getTc is plotted unscaled, unlike getChol above.
				double tc=bf.get(i).getTc();
				lineCos.add(tc);
			}
	
			dataSeriesCos = new LineData(mContext.getResources().getString(R.string.bfdvalue), lineCos, Color.GREEN);
			dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);
	
			chartData.add(dataSeriesCos);
	
			invalidate();
		}
	}
	private void chartDataSet()
	{   
		lineCos.clear();
		chartData.clear();
		if(mList!=null){
			for(int i=0;i<=mList.size()-1;i++){
				lineCos.add(mList.get(i).getChol()/100d);
			}
		}
		
		// The existing series object is reused over the refilled lineCos.
		dataSeriesCos.setDataSet(lineCos);
		dataSeriesCos.setLineColor(Color.GREEN);

		dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);

		chartData.add(dataSeriesCos);

		invalidate();
	}
	
	private void chartDataSetNew()
	{   
		lineCos.clear();
		chartData.clear();
		if(mListNew!=null){
			for(int i=0;i<=mListNew.size()-1;i++){ 
				double chol=mListNew.get(i).getTc();
				lineCos.add(chol);
			}
		}

		dataSeriesCos.setDataSet(lineCos);
		dataSeriesCos.setLineColor(Color.GREEN);
		dataSeriesCos.setDotStyle(XEnum.DotStyle.PRISMATIC);

		chartData.add(dataSeriesCos);

		invalidate();
	}

	private void chartLabels()
	{
		// Five empty labels for the first draw; chartLabelsChange later replaces them with six.
		for(int i=1;i<=5;i++){
			labels.add("");
		}
	}

	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}    	
	}

	@Override
	public List<XChart> bindChart() {

		List<XChart> lst = new ArrayList<XChart>();
		lst.add(chart);
		return lst;
	}

	@Override  
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true for every event keeps the gesture arriving through ACTION_UP; the dynamic
		// line moves to the lift point and a redraw is requested only when it reports a change.
		super.onTouchEvent(event);

		if(event.getAction() == MotionEvent.ACTION_UP)
		{       	
			if(chart.getDyLineVisible())
			{
				chart.getDyLine().setCurrentXY(event.getX(), event.getY());
				if(chart.getDyLine().isInvalidate()) invalidate();            			
			}
		}   
		return true;     
	}


}
