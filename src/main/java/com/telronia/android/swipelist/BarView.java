/*
 * Draws a heart-rate trend as a scrollable line of dots over a tiled grid, with a fixed band of
 * reference lines, boxes and a coloured scale on the left. SetEcgData copies each EcgData's
 * getHr() value into the static mEcgData list, which every BarView shares, and then requests a
 * redraw. onDraw tiles the grid and calls drawBarChart to plot the points, and drawBarChart then
 * calls drawChart to lay the reference band on top. Both drawing methods choose their layout from
 * the same screen width, height and density tests, so their offsets match. setChange moves the
 * view in 100-pixel steps to bring earlier readings into view.
 */
package com.telronia.android.swipelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.Scroller;

import com.telronia.android.MainActivity;
import com.telronia.android.view.HistoryPage;
import com.ft.analysis.obj.EcgData;

import java.util.ArrayList;

public class BarView extends ImageView {

	/**
	 * Static, so every BarView sees the same readings; SetEcgData clears and refills this list
	 * rather than replacing it.
	 */
	public static ArrayList<Integer> mEcgData = new ArrayList<Integer>(); // 心率
	/**
	 * Holds the same list object passed to SetEcgData, so later edits by the caller show up here;
	 * it becomes null if SetEcgData receives null.
	 */
	public static ArrayList<EcgData> mNumber = new ArrayList<EcgData>();

	private Paint mMyPaint;
	/**
	 * mLocation is the last scroll target from setChange, in pixels; mSize is the reading count
	 * from the last non-empty SetEcgData call and bounds setChange.
	 */
	private int mLocation, mSize;
	/**
	 * Width of the scrollable content, used by fixScrollX and computeScroll to find the scroll
	 * limits; it starts at 0.
	 */
	private float mAllWidth;
	/**
	 * When true, computeScroll may stop a running scroll early and then snaps back through
	 * fixScrollX once the scroller finishes.
	 */
	private boolean isFling = false;
	/**
	 * Set on the paint just before the grid tiles are drawn.
	 */
	private int defaultcolor = 0xffeeeee0;
	private int backgroundcolor = 0xff888888;
	private int axiscolor = 0xffff0000;
	private boolean isdrawGrid = true;
	/**
	 * Read only by the constructor when it paints the grid tile, so it fixes the grid line colour
	 * for the life of the view.
	 */
	private int gridcolor = 0xffffffff;
	private int chartcolor = 0xff7ccd7c;
	private int charttextsize = 20;
	private int xsize = 7;
	private int ysize = 7;
	/**
	 * marginTop, marginBottom and marginArrow are subtracted from the height to give the span S
	 * that every reading and reference level is scaled into; marginLeft offsets every x position.
	 */
	private int marginLeft = 25;
	private int marginRight = 50;
	private int marginBottom = 30;
	private int marginTop = 100;
	private int marginArrow = 30;

	/**
	 * Field initialisers run after the ImageView constructor returns, so getResources() is usable
	 * here; dpi and dm.density feed gridWidth in the constructor.
	 */
	DisplayMetrics dm = getResources().getDisplayMetrics();
	int dpi = dm.densityDpi;
	int pmWidth = dm.widthPixels - marginLeft;

	private Bitmap mGridBitmap;
	private Scroller mScroller;
	private int mLastFlingX;
	private float mLastMotionX;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	private VelocityTracker mVelocityTracker;
	/**
	 * Copied once at construction. These three values pick the layout branch in drawBarChart and
	 * drawChart, and later changes in MainActivity do not reach an existing view.
	 */
	private int mWidth = MainActivity.mWidth;	// 屏幕分辨率宽度
	private int mHeight = MainActivity.mHeight;	// 屏幕分辨率高度
	private float mDensity = MainActivity.mDensity;	// 屏幕密度
	/**
	 * Side length of one grid cell in pixels, set by the constructor.
	 */
	int gridWidth;

	/**
	 * Sets up the scroller, the shared paint and a prebuilt grid tile; the two shorter
	 * constructors both end here.
	 */
	public BarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mScroller = new Scroller(super.getContext());
		final ViewConfiguration configuration = ViewConfiguration
				.get(super.getContext());
		// Fling speed limits, scaled to the device by ViewConfiguration.
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

		mMyPaint = new Paint();
		mMyPaint.setStrokeWidth(2.0f);
		mMyPaint.setStyle(Paint.Style.STROKE);
		mMyPaint.setAntiAlias(true);
		mMyPaint.setDither(true);
		mMyPaint.setStyle(Paint.Style.STROKE);
		mMyPaint.setStrokeJoin(Paint.Join.ROUND);
		mMyPaint.setStrokeCap(Paint.Cap.ROUND);
		// The last setStyle call wins, so the paint fills shapes: the dots and reference boxes are
		// drawn solid, while lines are unaffected.
		mMyPaint.setStyle(Paint.Style.FILL);
		mAllWidth = 0;

		// Cell size from pixel density. At 480 dpi and density 3.0, 480 * 250 / 254 is 472 in
		// integer math, 472 / 3.0 is about 157.3, and dividing by 5 gives 31 after the cast.
		gridWidth = (int) ((dpi * 250 / 254) / dm.density / 5);// 网格边长

		// The tile is two cells square, so drawGrid steps by gridWidth * 2.
		mGridBitmap = Bitmap
				.createBitmap(gridWidth * 2, gridWidth * 2, Bitmap.Config.ARGB_8888);
		Canvas gridCanvas = new Canvas(mGridBitmap);
		mMyPaint.setColor(gridcolor);
		// Draws lines at 0 and gridWidth in each direction. There is no line on the far edge; when
		// tiled, the next tile's line at its own 0 closes each cell.
		for (int g = 0; g < gridWidth * 2; g += gridWidth) {
			gridCanvas.drawLine(g, 0, g, gridWidth * 2, mMyPaint);
			gridCanvas.drawLine(0, g, gridWidth * 2, g, mMyPaint);
		}
		// Leaves the paint white with a 3-pixel stroke; onDraw recolours it before each layer.
		mMyPaint.setColor(Color.WHITE);
		mMyPaint.setStrokeWidth(3.0f);
	}

	public BarView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.mapViewStyle);
	}

	public BarView(Context context) {
		this(context, null);
	}
	
	// 数据传进BarView
	public void SetEcgData(ArrayList<EcgData> number) {
		mNumber = number;
		// Empties the shared list first so old readings never mix with the new ones.
		if (mEcgData != null || !mEcgData.isEmpty()) {
			mEcgData.clear();
		}
		if(number == null || number.isEmpty()) {// no data for draw
			super.invalidate();
			return;
		} else {
			mSize = number.size();
			for (int i = 0; i < mSize; i++) {
				int mHr = number.get(i).getHr();// 获取心率
				mEcgData.add(mHr);
			}
			super.invalidate();
		}
	}

	/**
	 * 绘制网格
	 * 
	 * @param canvas
	 * @param width 总宽度
	 * @param height 总高度
	 * @param scrollX
	 */
	private void drawGrid(Canvas canvas, int width, int height, int scrollX) {
		// Tiles are placed at x + scrollX. The framework has already shifted the canvas by the
		// scroll offset, so adding it back keeps the grid fixed on screen while the curve moves.
		// Tiling covers 0 to width and 0 to height and can run past the far edges by up to one
		// tile.
		if (mGridBitmap != null) {
			for (int y = 0; y < height; y += gridWidth * 2) {
				for (int x = 0; x < width; x += gridWidth * 2) {
					canvas.drawBitmap(mGridBitmap, x + scrollX, y, mMyPaint);
				}
			}
		}
	}

	/**
	 * Scrolls to a whole reading index, because drawBarChart places readings 100 pixels apart.
	 * Target 3 gives scrollTo(-300, 0), which shifts the content right by three readings. Targets
	 * below 0 or above mSize - 4 are ignored; with 10 readings the accepted range is 0 to 6.
	 */
	public void setChange(int targetLocation) {
		if (targetLocation > mSize - 4 || targetLocation < 0)
			return;
		mLocation = targetLocation * 100;
		scrollTo(-mLocation, 0);
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Lets ImageView draw any image it holds first; the grid and chart are painted over it.
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();
		int scrollX = getScrollX();
		int scrollY = getScrollY();
		// Layers are drawn in the order grid, axis, chart. The shared paint's colour is set before
		// each one, and each later layer covers the earlier ones.
		mMyPaint.setColor(defaultcolor);
		if (isdrawGrid) {
			drawGrid(canvas, width, height, scrollX);// 网格
		}
		mMyPaint.setColor(axiscolor);
		drawAxis(canvas, scrollX, scrollY, width, height, mMyPaint);// 坐标轴
		mMyPaint.setColor(chartcolor);
		// Passes mMyPaint itself as paint, so inside the chart methods paint and mMyPaint are one
		// object, and a colour set on either applies to both.
		drawBarChart(canvas, scrollX, scrollY, width, height, mMyPaint);
	}

	/**
	 * Draws the fixed reference band: red lines at the levels of readings 100 and 60, two yellow
	 * boxes with red outlines, the labels 100 and 60, a four-colour vertical scale and a green
	 * baseline. It returns without drawing when mEcgData is null or empty. Every x adds scrollX,
	 * so the band stays put on screen while the points scroll beneath it.
	 */
	public void drawChart(Canvas canvas, int scrollX, int scrollY, int width,
			int height, Paint paint) {

		// 按屏幕宽高和密度选择布局
		if (this.mWidth < 240 || this.mWidth > 600) {
			if (this.mHeight < 320 || this.mHeight > 1000) {
				if (!(this.mDensity > 1.0f && this.mDensity < 2.0f)) {
					// Width in 601..800 or height in 1001..1300 skips this block and takes the
					// large layout that follows it.
					if (this.mWidth <= 600 || this.mWidth > 800) {
						if (this.mHeight <= 1000 || this.mHeight > 1300) {
							if (!(this.mDensity > 1.0f && this.mDensity < 2.0f)) {
								// Width in 801..1200 or height in 1301..3000 skips the return and
								// takes the extra-large layout; any other screen draws nothing
								// here. At 1080 by 1920 with density 3.0, the extra-large layout
								// is used.
								if (this.mWidth <= 800 || this.mWidth > 1200) {
									if (this.mHeight <= 1300 || this.mHeight > 3000) {
										if (!(this.mDensity > 1.0f && this.mDensity < 2.0f)) {
											return;
										}
									}
								}
								if (mEcgData == null || mEcgData.isEmpty()) {// no data for draw
									return;
								} else {
									// Each level is S * k / 84, where S = height + scrollY -
									// marginTop - marginBottom - marginArrow. This is the same
									// scale as (hr - 30) / 84 in drawBarChart, so k = 70 is the
									// level of a reading of 100 and k = 30 the level of 60. With
									// height 800 and scrollY 0, S is 640 and the 100 line is 533
									// pixels above the bottom margin.
									int tenpPulseHthan = (height + scrollY - marginTop - marginBottom - marginArrow) * 70/84;
									int tempPulseHless = (height + scrollY - marginTop - marginBottom - marginArrow) * 30/84;
									// 脉搏
									int pulHPlus = (height + scrollY - marginTop - marginBottom - marginArrow) * 75/84;
									int pulHthan = (height + scrollY - marginTop - marginBottom - marginArrow) * 65/84;
									int pulHn = (height + scrollY - marginTop - marginBottom - marginArrow) * 35/84;
									int pulLthan = (height + scrollY - marginTop - marginBottom - marginArrow) * 25/84;
									int pulLn = (height + scrollY - marginTop - marginBottom - marginArrow) * 67/84;
									int pulLless = (height + scrollY - marginTop - marginBottom - marginArrow) * 27/84;
									// 血压
									int hPressurePlus = (height + scrollY - marginTop - marginBottom - marginArrow) * 110/84;	// 上压
									int hPressureLess = (height + scrollY - marginTop - marginBottom - marginArrow) * 130/84;// 下压
									// 血氧
									int oxygenPlus = (height + scrollY - marginTop - marginBottom - marginArrow) * 15/84;// 上限： 15
									int oxygenThan = (height + scrollY - marginTop - marginBottom - marginArrow) * 50/84;// 中间：50
									int oxygenMless = (height + scrollY - marginTop - marginBottom - marginArrow) * 90/84;// 下限：90
									int sum = (height + scrollY - marginTop - marginBottom - marginArrow) * 120/84;
									
									// paint is mMyPaint, so setting yellow here also colours the
									// boxes drawn through paint.
									mMyPaint.setColor(Color.YELLOW);
									/** 画矩形 */
									canvas.drawRect(scrollX + marginLeft + 100, 
											height - marginBottom - pulHPlus +80, scrollX + marginLeft + 160, 
											height - marginBottom - pulHthan+40, paint);
									canvas.drawRect(scrollX + marginLeft + 100, 
											height - marginBottom - pulHn + 80, scrollX + marginLeft + 160,
											height - marginBottom - pulLthan+40, paint);
									mMyPaint.setStrokeWidth(3.0f);
									mMyPaint.setColor(Color.RED);
									
									// Red guide lines at levels 100 and 60 run from the boxes to
									// scrollX + width + 170, past the right edge, so they cross
									// the whole view.
									canvas.drawLine(scrollX + marginLeft + 160, 
											height - marginBottom - tenpPulseHthan + 60, scrollX + width + 170, 
											height - marginBottom - tenpPulseHthan + 60, mMyPaint);
									
									canvas.drawLine(scrollX + marginLeft + 160, 
											height - marginBottom - tempPulseHless + 60, scrollX + width + 170, 
											height - marginBottom - tempPulseHless + 60, mMyPaint);
									// 脉搏量 左右横线
									canvas.drawLine(scrollX + marginLeft + 100, 
											height - marginBottom - pulHPlus + 80 , scrollX + marginLeft + 160, 
											height - marginBottom - pulHPlus + 80, mMyPaint);
									canvas.drawLine(scrollX + marginLeft + 100, 
											height - marginBottom - pulHn + 80, scrollX + marginLeft + 160, 
											height - marginBottom - pulHn + 80, mMyPaint);
									canvas.drawLine(scrollX + marginLeft + 100, 
											height - marginBottom - pulHthan + 40, scrollX + marginLeft + 160, 
											height - marginBottom - pulHthan + 40, mMyPaint);
									canvas.drawLine(scrollX + marginLeft + 160, 
											height - marginBottom - pulLthan + 40, scrollX + marginLeft + 160, 
											height - marginBottom - pulHn + 80, mMyPaint);
									canvas.drawLine(scrollX + marginLeft + 100, 
											height - marginBottom - pulLthan + 40, scrollX + marginLeft + 160, 
											height - marginBottom - pulLthan + 40, mMyPaint);
									canvas.drawLine(scrollX + marginLeft + 160, 
											height - marginBottom - pulHthan + 40, scrollX + marginLeft + 160, 
											height - marginBottom - pulHPlus + 80, mMyPaint);
									
									mMyPaint.setColor(Color.BLACK);
									mMyPaint.setTextSize(20.0f);
									canvas.drawText(String.valueOf(100), scrollX + marginLeft + 105, 
											height - marginBottom - pulLn + 45, mMyPaint);
									canvas.drawText(String.valueOf(60), scrollX + marginLeft + 105, 
											height - marginBottom - pulLless + 45, mMyPaint);

									// 坐标
									mMyPaint.setColor(Color.YELLOW);
									mMyPaint.setStrokeWidth(5.0f);
									canvas.drawLine(scrollX + marginLeft + 100, 
											height - marginBottom + 100, scrollX + marginLeft + 100, 
											height - marginBottom - tempPulseHless + 60, mMyPaint);
									mMyPaint.setColor(Color.GREEN);
									mMyPaint.setStrokeWidth(5.0f);
									canvas.drawLine(scrollX + marginLeft + 100, 
											height - marginBottom - tempPulseHless + 60, scrollX + marginLeft + 100, 
											height - marginBottom - tenpPulseHthan + 60, mMyPaint);
									mMyPaint.setColor(Color.YELLOW);
									mMyPaint.setStrokeWidth(5.0f);
									canvas.drawLine(scrollX + marginLeft + 100, 
											height - marginBottom - tenpPulseHthan + 60, scrollX + marginLeft + 100, 
											height - marginBottom - hPressurePlus + 160, mMyPaint);
									mMyPaint.setColor(Color.RED);
									mMyPaint.setStrokeWidth(5.0f);
									canvas.drawLine(scrollX + marginLeft + 100, 
											height - marginBottom - hPressurePlus + 160, scrollX + marginLeft + 100, 
											height - marginBottom - hPressureLess + 160, mMyPaint);
									mMyPaint.setColor(Color.GREEN);
									mMyPaint.setStrokeWidth(5.0f);
									// Baseline 25 pixels below the bottom margin, drawn from the
									// scale to width + 140 past scrollX.
									canvas.drawLine(scrollX + marginLeft + 100, height + scrollY - marginBottom + 25, 
											scrollX + width + 140, height + scrollY - marginBottom + 25, mMyPaint);
									return;
								}
							}
						}
					}
					// Large layout. It draws the same shapes shifted 60 pixels down, matching the
					// + 60 applied to points in drawBarChart's large layout, with the scale at
					// marginLeft + 60.
					if (mEcgData == null || mEcgData.isEmpty()) {// no data for draw
						return;
					} else {
						int tenpPulseHthan = (height + scrollY - marginTop - marginBottom - marginArrow) * 70/84;
						int tempPulseHless = (height + scrollY - marginTop - marginBottom - marginArrow) * 30/84;
						// 脉搏
						int pulHPlus = (height + scrollY - marginTop - marginBottom - marginArrow) * 75/84;
						int pulHthan = (height + scrollY - marginTop - marginBottom - marginArrow) * 65/84;
						int pulHn = (height + scrollY - marginTop - marginBottom - marginArrow) * 35/84;
						int pulLthan = (height + scrollY - marginTop - marginBottom - marginArrow) * 25/84;
						int pulLn = (height + scrollY - marginTop - marginBottom - marginArrow) * 67/84;
						int pulLless = (height + scrollY - marginTop - marginBottom - marginArrow) * 27/84;
						// 血压
						int hPressurePlus = (height + scrollY - marginTop - marginBottom - marginArrow) * 110/84;	// 上压
						int hPressureLess = (height + scrollY - marginTop - marginBottom - marginArrow) * 130/84;// 下压
						// 血氧
						int oxygenPlus = (height + scrollY - marginTop - marginBottom - marginArrow) * 15/84;// 上限： 15
						int oxygenThan = (height + scrollY - marginTop - marginBottom - marginArrow) * 50/84;// 中间：50
						int oxygenMless = (height + scrollY - marginTop - marginBottom - marginArrow) * 90/84;// 下限：90
						int sum = (height + scrollY - marginTop - marginBottom - marginArrow) * 120/84;
						
						/** 画矩形 */
						mMyPaint.setColor(Color.YELLOW);
						canvas.drawRect(scrollX + marginLeft + 60, 
								height - marginBottom - pulHPlus + 60, scrollX + marginLeft + 90, 
								height - marginBottom - pulHthan + 60, paint);
						canvas.drawRect(scrollX + marginLeft + 60, 
								height - marginBottom - pulHn + 60, scrollX + marginLeft + 90, 
								height - marginBottom - pulLthan + 60, paint);
						mMyPaint.setStrokeWidth(3.0f);
						mMyPaint.setColor(Color.RED);
						
						// 30 + 30 + 30 gives x = marginLeft + 90, the right edge of the boxes,
						// where the guide lines start.
						canvas.drawLine(scrollX + marginLeft + 30 + 30 + 30, 
								height - marginBottom - tenpPulseHthan + 60, scrollX + width + 100, 
								height - marginBottom - tenpPulseHthan + 60, mMyPaint);
						
						canvas.drawLine(scrollX + marginLeft + 30 + 30 + 30, 
								height - marginBottom - tempPulseHless + 60, scrollX + width + 100, 
								height - marginBottom - tempPulseHless + 60, mMyPaint);
						// 脉搏量 左右横线
						canvas.drawLine(scrollX + marginLeft + 30 + 30, 
								height - marginBottom - pulHPlus + 60 , scrollX + marginLeft + 30 + 30 + 30, 
								height - marginBottom - pulHPlus + 60, mMyPaint);
						canvas.drawLine(scrollX + marginLeft + 30 + 30, 
								height - marginBottom - pulHn + 60, scrollX + marginLeft + 30 + 30 + 30, 
								height - marginBottom - pulHn + 60, mMyPaint);
						canvas.drawLine(scrollX + marginLeft + 30 + 30, 
								height - marginBottom - pulHthan + 60, scrollX + marginLeft + 30 + 30 + 30, 
								height - marginBottom - pulHthan + 60, mMyPaint);
						canvas.drawLine(scrollX + marginLeft + 30 + 30 + 30, 
								height - marginBottom - pulLthan + 60, scrollX + marginLeft + 30 + 30 + 30, 
								height - marginBottom - pulHn + 60, mMyPaint);
						canvas.drawLine(scrollX + marginLeft + 30 + 30, 
								height - marginBottom - pulLthan + 60, scrollX + marginLeft + 30 + 30 + 30, 
								height - marginBottom - pulLthan + 60, mMyPaint);
						canvas.drawLine(scrollX + marginLeft + 30 + 30 + 30, 
								height - marginBottom - pulHthan + 60, scrollX + marginLeft + 30 + 30 + 30, 
								height - marginBottom - pulHPlus + 60, mMyPaint);
						
						mMyPaint.setColor(Color.BLACK);
						// 脉搏
						
						mMyPaint.setTextSize(15.0f);

						canvas.drawText(String.valueOf(100), scrollX + marginLeft + 65, 
								height - marginBottom - pulLn + 60, mMyPaint);
						canvas.drawText(String.valueOf(60), scrollX + marginLeft + 65, 
								height - marginBottom - pulLless + 60, mMyPaint);
						
						// 坐标
						mMyPaint.setColor(Color.YELLOW);
						mMyPaint.setStrokeWidth(5.0f);
						canvas.drawLine(scrollX + marginLeft + 60, height - marginBottom + 60, 
								scrollX + marginLeft + 60, 
								height - marginBottom - tempPulseHless + 60, mMyPaint);
						mMyPaint.setColor(Color.GREEN);
						mMyPaint.setStrokeWidth(5.0f);
						canvas.drawLine(scrollX + marginLeft + 60, 
								height - marginBottom - tempPulseHless + 60, scrollX + marginLeft + 60, 
								height - marginBottom - tenpPulseHthan + 60, mMyPaint);
						mMyPaint.setColor(Color.YELLOW);
						mMyPaint.setStrokeWidth(5.0f);
						canvas.drawLine(scrollX + marginLeft + 60, 
								height - marginBottom - tenpPulseHthan + 60, scrollX + marginLeft + 60, 
								height - marginBottom - hPressurePlus + 60, mMyPaint);
						mMyPaint.setColor(Color.RED);
						mMyPaint.setStrokeWidth(5.0f);
						canvas.drawLine(scrollX + marginLeft + 60, 
								height - marginBottom - hPressurePlus + 60, scrollX + marginLeft + 60, 
								height - marginBottom - hPressureLess + 60, mMyPaint);
						mMyPaint.setColor(Color.GREEN);
						mMyPaint.setStrokeWidth(5.0f);
						canvas.drawLine(scrollX + marginLeft + 60, height + scrollY - marginBottom + 25, 
								scrollX + width + 100, height + scrollY - marginBottom + 25, mMyPaint);
						return;
					}
				}
			}
		}
		// Default layout, used when the first screen test fails. Nothing is shifted vertically, so
		// the levels match points drawn at height - marginBottom - aValue in drawBarChart. The
		// scale sits at marginLeft + 35 and the boxes span 35 to 65.
		if (mEcgData == null || mEcgData.isEmpty()) {// no data for draw
			return;
		} else {
			int tenpPulseHthan = (height + scrollY - marginTop - marginBottom - marginArrow) * 70/84;
			int tempPulseHless = (height + scrollY - marginTop - marginBottom - marginArrow) * 30/84;
			// 脉搏
			int pulHPlus = (height + scrollY - marginTop - marginBottom - marginArrow) * 75/84;
			int pulHthan = (height + scrollY - marginTop - marginBottom - marginArrow) * 65/84;
			int pulHn = (height + scrollY - marginTop - marginBottom - marginArrow) * 35/84;
			int pulLthan = (height + scrollY - marginTop - marginBottom - marginArrow) * 25/84;
			int pulLn = (height + scrollY - marginTop - marginBottom - marginArrow) * 67/84;
			int pulLless = (height + scrollY - marginTop - marginBottom - marginArrow) * 27/84;
			// 血压
			int hPressurePlus = (height + scrollY - marginTop - marginBottom - marginArrow) * 110/84;	// 上压
			int hPressureLess = (height + scrollY - marginTop - marginBottom - marginArrow) * 130/84;// 下压
			// 血氧
			int oxygenPlus = (height + scrollY - marginTop - marginBottom - marginArrow) * 15/84;// 上限： 15
			int oxygenThan = (height + scrollY - marginTop - marginBottom - marginArrow) * 50/84;// 中间：50
			int oxygenMless = (height + scrollY - marginTop - marginBottom - marginArrow) * 90/84;// 下限：90
			int sum = (height + scrollY - marginTop - marginBottom - marginArrow) * 120/84;
			
			/** 画矩形 */
			mMyPaint.setColor(Color.YELLOW);
			canvas.drawRect(scrollX + marginLeft + 35, 
					height - marginBottom - pulHPlus, scrollX + marginLeft + 35 + 30, 
					height - marginBottom - pulHthan, paint);
			canvas.drawRect(scrollX + marginLeft + 35, 
					height - marginBottom - pulHn, scrollX + marginLeft + 35 + 30, 
					height - marginBottom - pulLthan, paint);
			// Red lines are 1 pixel wide here, thinner than the 3-pixel lines in the other
			// layouts.
			mMyPaint.setStrokeWidth(1.0f);
			mMyPaint.setColor(Color.RED);
			
			canvas.drawLine(scrollX + marginLeft + 30 + 35, 
					height - marginBottom - tenpPulseHthan, scrollX + width + 100, 
					height - marginBottom - tenpPulseHthan, mMyPaint);
			
			canvas.drawLine(scrollX + marginLeft + 30 + 35, 
					height - marginBottom - tempPulseHless, scrollX + width + 100, 
					height - marginBottom - tempPulseHless, mMyPaint);
			
			// 脉搏量 左右横线
			canvas.drawLine(scrollX + marginLeft + 35, 
					height - marginBottom - pulHPlus , scrollX + marginLeft + 30 + 35, 
					height - marginBottom - pulHPlus, mMyPaint);
			canvas.drawLine(scrollX + marginLeft + 35, 
					height - marginBottom - pulHn, scrollX + marginLeft + 30 + 35, 
					height - marginBottom - pulHn, mMyPaint);
			canvas.drawLine(scrollX + marginLeft + 35, 
					height - marginBottom - pulHthan, scrollX + marginLeft + 30 + 35, 
					height - marginBottom - pulHthan, mMyPaint);
			canvas.drawLine(scrollX + marginLeft + 30 + 35, 
					height - marginBottom - pulLthan, scrollX + marginLeft + 35 + 30, 
					height - marginBottom - pulHn, mMyPaint);
			canvas.drawLine(scrollX + marginLeft + 35, 
					height - marginBottom - pulLthan, scrollX + marginLeft + 30 + 35, 
					height - marginBottom - pulLthan, mMyPaint);
			canvas.drawLine(scrollX + marginLeft + 30 + 35, 
					height - marginBottom - pulHthan, scrollX + marginLeft + 35 + 30, 
					height - marginBottom - pulHPlus, mMyPaint);
			
			mMyPaint.setColor(Color.BLACK);
			// 脉搏
			mMyPaint.setTextSize(15.0f);
			
			// Labels sit at levels 97 and 57. Text y is the baseline, so each label appears just
			// under its line at 100 or 60.
			canvas.drawText(String.valueOf(100), scrollX + marginLeft + 40, 
					height - marginBottom - pulLn, mMyPaint);
			canvas.drawText(String.valueOf(60), scrollX + marginLeft + 45, 
					height - marginBottom - pulLless, mMyPaint);
			
			// 坐标
			mMyPaint.setColor(Color.YELLOW);
			mMyPaint.setStrokeWidth(3.0f);
			// Scale segments: yellow from the baseline to level 60, green from 60 to 100, yellow
			// from 100 to 140, and red from 140 to 160.
			canvas.drawLine(scrollX + marginLeft + 35, 
					height - marginBottom, scrollX + marginLeft + 35, 
					height - marginBottom - tempPulseHless, mMyPaint);
			mMyPaint.setColor(Color.GREEN);
			mMyPaint.setStrokeWidth(3.0f);
			canvas.drawLine(scrollX + marginLeft + 35, 
					height - marginBottom - tempPulseHless, scrollX + marginLeft + 35, 
					height - marginBottom - tenpPulseHthan, mMyPaint);
			mMyPaint.setColor(Color.YELLOW);
			mMyPaint.setStrokeWidth(3.0f);
			canvas.drawLine(scrollX + marginLeft + 35, 
					height - marginBottom - tenpPulseHthan, scrollX + marginLeft + 35, 
					height - marginBottom - hPressurePlus, mMyPaint);
			mMyPaint.setColor(Color.RED);
			mMyPaint.setStrokeWidth(3.0f);
			canvas.drawLine(scrollX + marginLeft + 35, 
					height - marginBottom - hPressurePlus, scrollX + marginLeft + 35, 
					height - marginBottom - hPressureLess, mMyPaint);
			mMyPaint.setColor(Color.GREEN);
			mMyPaint.setStrokeWidth(3.0f);
			// The green baseline is level 30 when scrollY is 0, the point where a clamped reading
			// of 30 lands.
			canvas.drawLine(scrollX + marginLeft + 35, height + scrollY - marginBottom, 
					scrollX + width + 100, height + scrollY - marginBottom, mMyPaint);
			return;
		}
	}

	/**
	 * Plots mEcgData as dots with their values, joins neighbouring readings with green lines, then
	 * calls drawChart so the band is drawn over the curve. Reading i sits at base + 100 * (i -
	 * (size - 4)); in the default layout, base 160 puts the last four readings at 160, 260, 360
	 * and 460, and earlier readings at lower or negative x. x does not add scrollX, so the points
	 * move with the scroll.
	 */
	public void drawBarChart(Canvas canvas, int scrollX, int scrollY,
			int width, int height, Paint paint) {
		
		// 按屏幕宽高和密度选择布局
		if (this.mWidth < 240 || this.mWidth > 600) {
			if (this.mHeight < 320 || this.mHeight > 1000) {
				if (!(this.mDensity > 1.0f && this.mDensity < 2.0f)) {
					if (this.mWidth <= 600 || this.mWidth > 800) {
						if (this.mHeight <= 1000 || this.mHeight > 1300) {
							if (!(this.mDensity > 1.0f && this.mDensity < 2.0f)) {
								if (this.mWidth <= 800 || this.mWidth > 1200) {
									if (this.mHeight <= 1300 || this.mHeight > 3000) {
										if (!(this.mDensity > 1.0f && this.mDensity < 2.0f)) {
											drawChart(canvas, scrollX, scrollY, width, height, paint);
											return;
										}
									}
								}
								//超大屏幕绘制
								int aUnit = 100;
								int aValue = 0;
								int hr = 0,
										nextHr = 0;
								int size = mEcgData.size();
								for (int i = 0; i <= size - 1; i++) {
									hr = mEcgData.get(i);
									int width_no_pad = marginLeft + 400
											+ aUnit * (i - (size - 4));
									// Skips points left of -HistoryPage.mNumber * 100 + 95; if
									// HistoryPage.mNumber were 2, anything left of x = -105 would
									// not be drawn.
									if (width_no_pad >= -HistoryPage.mNumber * aUnit + 95) {
										mMyPaint.setStrokeWidth(5.0f);
										mMyPaint.setColor(Color.BLACK);
										// Maps a reading onto S. With S = 640, a reading of 72
										// gives 640 * 42 / 84 = 320 pixels above the bottom
										// margin, plus the 60-pixel shift.
										aValue = (height + scrollY - marginTop - marginBottom - marginArrow)
												* (hr - 30) / 84;
										mMyPaint.setTextSize(20.0f);
										mMyPaint.setStrokeWidth(5.0f);
										// The label shows the stored reading. Because paint is
										// mMyPaint at size 20, the + 10 and - 10 cancel and the
										// label starts at the dot's x.
										canvas.drawText(String.valueOf(mEcgData.get(i)), marginLeft + 400 + aUnit * (i - (size - 4))
												+ 10 - paint.getTextSize() / 2, height - marginBottom - aValue + 50, mMyPaint);
										mMyPaint.setColor(0xff228b22);
										mMyPaint.setStrokeWidth(5.0f);
										canvas.drawCircle(marginLeft + 400 + aUnit * (i - (size - 4)),
												height - marginBottom - aValue + 60, 7, mMyPaint);
									}
								}
								
								// Joins reading i to reading i + 1, giving size - 1 segments; an
								// empty or single-reading list draws none.
								for (int i = 0; i < size - 1; i++) {
									hr = mEcgData.get(i);
									nextHr = mEcgData.get(i + 1);
									
									aValue = (height + scrollY - marginTop - marginBottom - marginArrow)
											* (hr - 30) / 84;
									int aValue1 = (height + scrollY - marginTop - marginBottom - marginArrow)
											* (nextHr - 30) / 84;
									mMyPaint.setStrokeWidth(5.0f);
									mMyPaint.setColor(Color.GREEN);
									int width_no_pad = marginLeft + 400 + aUnit
											* (i - (size - 4));
									int width_no_pad1 = marginLeft + 400 + aUnit
											* (i + 1 - (size - 4));
									// Only the left end is tested, so a segment that starts at or
									// right of the cut-off is drawn whole.
									if (width_no_pad >= -HistoryPage.mNumber * aUnit + 95) {
										canvas.drawLine(width_no_pad, height - marginBottom
												- aValue + 60, width_no_pad1, height
												- marginBottom - aValue1 + 60, mMyPaint);
									}
								}
								drawChart(canvas, scrollX, scrollY, width, height, paint);
								return;
							}
						}
					}
//					大屏幕绘制
					int aUnit = 100;
					int aValue = 0;
					int hr = 0,
							nextHr = 0;
					int size = mEcgData.size();
					for (int i = 0; i <= size - 1; i++) {
						hr = mEcgData.get(i);
						// A stored 30 plots at level 40: with S = 640 that is 640 * 10 / 84 = 76
						// pixels above the bottom margin, plus the 60-pixel shift.
						if (hr < 40) {
							hr = 40;
						}
						if (hr > 155) {
							hr = 155;
						}
						int width_no_pad = marginLeft + 360
								+ aUnit * (i - (size - 4));
						// The cut-off here is -HistoryPage.mNumber * 100 + 55.
						if (width_no_pad >= -HistoryPage.mNumber * aUnit + 55) {
							mMyPaint.setStrokeWidth(5.0f);
							mMyPaint.setColor(Color.BLACK);
							aValue = (height + scrollY - marginTop - marginBottom - marginArrow)
									* (hr - 30) / 84;
							mMyPaint.setTextSize(15.0f);
							mMyPaint.setStrokeWidth(5.0f);
							canvas.drawText(String.valueOf(mEcgData.get(i)), marginLeft + 360 + aUnit * (i - (size - 4))
									+ 10 - paint.getTextSize() / 2, height - marginBottom - aValue + 50, mMyPaint);
							mMyPaint.setColor(0xff228b22);
							mMyPaint.setStrokeWidth(5.0f);
							canvas.drawCircle(marginLeft + 360 + aUnit * (i - (size - 4)),
									height - marginBottom - aValue + 60, 7, mMyPaint);
						}
					}
					
					for (int i = 0; i < size - 1; i++) {
						hr = mEcgData.get(i);
						nextHr = mEcgData.get(i + 1);
						
						// Both ends are clamped the same way as the dots, so each segment meets
						// the dots it joins.
						if (hr < 40) {
							hr = 40;
						}
						if (nextHr < 40) {
							nextHr = 40;
						}
						if (hr > 155) {
							hr = 155;
						}
						if (nextHr > 155) {
							nextHr = 155;
						}
						aValue = (height + scrollY - marginTop - marginBottom - marginArrow)
								* (hr - 30) / 84;
						int aValue1 = (height + scrollY - marginTop - marginBottom - marginArrow)
								* (nextHr - 30) / 84;
						mMyPaint.setStrokeWidth(5.0f);
						mMyPaint.setColor(Color.GREEN);
						int width_no_pad = marginLeft + 360 + aUnit
								* (i - (size - 4));
						int width_no_pad1 = marginLeft + 360 + aUnit
								* (i + 1 - (size - 4));
						if (width_no_pad >= -HistoryPage.mNumber * aUnit + 55) {
							canvas.drawLine(width_no_pad, height - marginBottom
									- aValue + 60, width_no_pad1, height
									- marginBottom - aValue1 + 60, mMyPaint);
						}
					}
					drawChart(canvas, scrollX, scrollY, width, height, paint);
					return;
				}
			}
		}
		// 默认绘制
		int aUnit = 100;
		int aValue = 0;
		int hr = 0,
				nextHr = 0;
		int size = mEcgData.size();
		for (int i = 0; i <= size - 1; i++) {
			hr = mEcgData.get(i);
			// 30 lands on the baseline because aValue is 0. 160 lands at S * 130 / 84, the
			// hPressureLess level; with S = 640 that is 990 pixels up.
			if (hr < 30) {
				hr = 30;
			}
			if (hr > 160) {
				hr = 160;
			}
			mMyPaint.setColor(Color.BLACK);
			aValue = (height + scrollY - marginTop - marginBottom - marginArrow)
					* (hr - 30) / 84;
			mMyPaint.setTextSize(15.0f);
			// At text size 15 the label starts at 25 + 142 - 7.5 = 159.5, next to the dot at 160
			// for the first slot.
			canvas.drawText(String.valueOf(mEcgData.get(i)), marginLeft + 142 + aUnit * (i - (size - 4))
					- paint.getTextSize() / 2, height - marginBottom - aValue, mMyPaint);
			mMyPaint.setColor(0xff228b22);
			canvas.drawCircle(marginLeft + 135 + aUnit * (i - (size - 4)),
					height - marginBottom - aValue, 5, mMyPaint);
		}
		
		for (int i = 0; i < size - 1; i++) {
			hr = mEcgData.get(i);
			nextHr = mEcgData.get(i + 1);
			
			if (hr < 30) {
				hr = 30;
			}
			if (nextHr < 30) {
				nextHr = 30;
			}
			if (hr > 160) {
				hr = 160;
			}
			if (nextHr > 160) {
				nextHr = 160;
			}
			aValue = (height + scrollY - marginTop - marginBottom - marginArrow)
					* (hr - 30) / 84;
			int aValue1 = (height + scrollY - marginTop - marginBottom - marginArrow)
					* (nextHr - 30) / 84;
			mMyPaint.setStrokeWidth(3.0f);
			mMyPaint.setColor(Color.GREEN);
			int width_no_pad = marginLeft + 135 + aUnit
					* (i - (size - 4));
			int width_no_pad1 = marginLeft + 135 + aUnit
					* (i + 1 - (size - 4));
			// Only the segment's left end is compared against the cut-off.
			if (width_no_pad >= -HistoryPage.mNumber * aUnit + 25) {
				canvas.drawLine(width_no_pad, height - marginBottom
						- aValue, width_no_pad1, height
						- marginBottom - aValue1, mMyPaint);
			}
		}
		// The band is drawn last so it lies over the curve.
		drawChart(canvas, scrollX, scrollY, width, height, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Starts an 800 ms scroll back into range. When scrollX is negative or the content is narrower
	 * than the view, the distance is -scrollX, which returns to 0; for example, a scrollX of -300
	 * scrolls 300 right. Past mAllWidth - width, the distance brings the view back to that limit.
	 * The scroller starts at 0 and mLastFlingX is reset, so computeScroll applies only the change
	 * since its previous step.
	 */
	private void fixScrollX() {
		mLastFlingX = 0;
		if (getScrollX() < 0 || mAllWidth < (float) getWidth()) {
			int delta = -getScrollX();
			mScroller.startScroll(0, 0, delta, 0, 800);
		} else if (getScrollX() > mAllWidth - (float) getWidth()) {
			mScroller.startScroll(0, 0,
					(int) (mAllWidth - (float) getWidth() - getScrollX()),
					0, 800);
		}
		super.postInvalidate();
	}

	/**
	 * The framework calls this while drawing. While the scroller runs, it adds the scroller's
	 * progress since the last call to scrollX and requests another frame.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// During a fling, if scrollX is below mAllWidth - width + width / 6 or below -width /
			// 6, the running scroll is aborted. The next call then sees a finished scroller,
			// clears isFling and snaps back through fixScrollX.
			if (isFling
					&& ((getScrollX() < mAllWidth - (float) getWidth()
							+ (float) (getWidth() / 6) || getScrollX() < -(float) (getWidth() / 6)))) {
				if (!mScroller.isFinished())
					mScroller.abortAnimation();
				super.postInvalidate();
			} else {
				// Applying the difference rather than the absolute position lets the scroller run
				// from 0 while the view starts at any scrollX.
				int delta = mScroller.getCurrX() - mLastFlingX;
				mLastFlingX = mScroller.getCurrX();
				scrollTo(delta + getScrollX(), 0);
				postInvalidate();
			}
		} else if (isFling && mScroller.isFinished()) {
			isFling = false;

			fixScrollX();
		}

	}

	/**
	 * Takes a tracker from the platform pool only when none is held.
	 */
	private void initVelocityTrackerIfNotExists() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
	}

	/**
	 * Returns the tracker to the pool and drops the reference, so the next gesture obtains a fresh
	 * one.
	 */
	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	public int GetBackgroundColor() {
		return this.backgroundcolor;
	}

	public void SetBackgroundColor(int backgroundcolor) {
		this.backgroundcolor = backgroundcolor;
	}

	public int GetAxisColor() {
		return this.axiscolor;
	}

	/**
	 * Takes effect on the next draw, because onDraw sets axiscolor on the paint before drawAxis;
	 * this setter does not invalidate the view.
	 */
	public void SetAxisColor(int axiscolor) {
		this.axiscolor = axiscolor;
	}

	public void drawAxis(Canvas canvas, int scrollX, int scrollY, int width,
			int height, Paint paint) {
	}

	/**
	 * Consumes every touch event without acting on it; the view moves only through setChange and
	 * the scroller.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
