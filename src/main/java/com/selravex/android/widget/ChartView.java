/*
 * Draws a line chart. The view paints a white bordered background and a shaded plotting area with
 * a dashed grid. It puts yLabels on rows from top to bottom, puts one tick, label and data point
 * per xLabels entry, joins the points with one polyline, and writes each value above its dot.
 * Sizes come from XML attributes in the constructor, and data comes from setDatas. onDraw derives
 * all geometry from the current width and height on every pass. Points are placed only by
 * baseValue and valueRange, while yLabels are drawn as given, so the caller must keep the two
 * consistent.
 */
package com.selravex.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 图表显示
 */
public class ChartView extends View {

    /**
     * 标签文字大小
     */
    private int labelTextSize = 18;
    /**
     * 图表文字大小
     */
    private int chartTextSize = 16;
    /**
     * 标签垂直方向区域的宽度
     */
    private int labelVerticalWidth = 100;
    /**
     * 标签水平方向区域的高度
     */
    private int labelHorizontalWidth = 40;
    /**
     * 边框和刻度线的粗细
     */
    private int lineStrokeWidth = 2;
    /**
     * 线条值的粗细
     */
    private int chartStrokeWidth = 3;
    /**
     * 点的图标大小
     */
    private int chartCircleWidth = 5;
    /**
     * Y轴标签栏数据
     */
    private String[] yLabels = new String[]{"39000", "37500", "36000", "34500", "33000"};
    /**
     * X轴标签栏数据
     */
    private String[] xLabels = new String[]{"11月", "12月", "1月", "2月", "3月", "4月"};
    /**
     * 各数据点的数值
     */
    private int[] values = new int[]{35152, 34352, 33638, 33532, 34902, 38093};
    /**
     * Y轴顶部刻度对应的数值
     */
    private int baseValue = 39000;
    /**
     * 每个Y轴刻度间隔所代表的数值
     */
    private int valueRange = 1500;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        super.setWillNotDraw(false);
        if (attrs != null) {
            try {
                // Attribute ids are looked up by name at runtime, and the getDimension indices
                // are found by searching the sorted copy of this array. Any exception is swallowed
                // and the defaults stay, in raw pixels.
                int[] ids = new int[]{resolveResourceId(":attr/labelTextSize"),
                        resolveResourceId(":attr/chartTextSize"), resolveResourceId(":attr/labelVerticalWidth"),
                        resolveResourceId(":attr/labelHorizontalWidth"), resolveResourceId(":attr/lineStrokeWidth"),
                        resolveResourceId(":attr/chartStrokeWidth"), resolveResourceId(":attr/chartCircleWidth")
                };
                // obtainStyledAttributes needs the attribute ids in ascending order, so a sorted
                // copy is passed, and binarySearch maps each original id to its index in that
                // copy.
                int[] sorted = ids.clone();
                Arrays.sort(sorted);
                TypedArray a = context.obtainStyledAttributes(attrs, sorted);
                // getDimension converts units such as dp or sp to pixels and falls back to the
                // default when the attribute is absent; the cast drops the fraction, so 9.6 px
                // becomes 9.
                this.labelTextSize = (int) a.getDimension(Arrays.binarySearch(sorted, ids[0]), 18);
                this.chartTextSize = (int) a.getDimension(Arrays.binarySearch(sorted, ids[1]), 16);
                this.labelVerticalWidth = (int) a.getDimension(Arrays.binarySearch(sorted, ids[2]), 100);
                this.labelHorizontalWidth = (int) a.getDimension(Arrays.binarySearch(sorted, ids[3]), 40);
                this.lineStrokeWidth = (int) a.getDimension(Arrays.binarySearch(sorted, ids[4]), 2);
                this.chartStrokeWidth = (int) a.getDimension(Arrays.binarySearch(sorted, ids[5]), 3);
                this.chartCircleWidth = (int) a.getDimension(Arrays.binarySearch(sorted, ids[6]), 5);
                a.recycle();
            } catch (Exception e) {
            }
        }
    }

    private int resolveResourceId(String resId) {
        // Builds a full "package:attr/name" string, so no separate type or package is passed to
        // getIdentifier.
        return getResources().getIdentifier(getContext().getPackageName() + resId, null, null);
    }

    /**
     * The arrays are stored by reference, so later changes to them appear on the next draw.
     * yLabels needs at least two entries and xLabels at least one, or the spacing divisions in
     * onDraw divide by zero. postInvalidate lets this be called off the UI thread.
     */
    public void setDatas(String[] yLabels, String[] xLabels, int[] values, int baseValue, int valueRange) {
        this.yLabels = yLabels;
        this.xLabels = xLabels;
        this.values = values;
        this.baseValue = baseValue;
        this.valueRange = valueRange;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画白色的背景
        Rect cavbg = new Rect(0, 0, getWidth(), getHeight());
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(cavbg, paint);
        // 画边框
        Rect border = new Rect(lineStrokeWidth - 1, lineStrokeWidth - 1, getWidth() - 1, getHeight() - 1);
        // The left and top edges are inset by lineStrokeWidth - 1 (1 px at the default 2), so more
        // of the centred stroke stays inside the view.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineStrokeWidth);
        paint.setColor(Color.BLACK);
        canvas.drawRect(border, paint);

        // 画图表区域的背景
        int left = labelVerticalWidth;
        int top = 15;
        // The plotting area leaves labelVerticalWidth on the left for Y labels, 15 px at the top
        // and right, and labelHorizontalWidth at the bottom for X labels. For example, with the
        // defaults a 600x400 view gives cw = 600-15-100 = 485 and ch = 400-40-15 = 345.
        int cw = getWidth() - 15 - left;
        int ch = getHeight() - labelHorizontalWidth - 15;
        Rect cave = new Rect(left, top, left + cw, top + ch);
        Paint paintcave = new Paint();
        paintcave.setColor(0xffc4e0e4);
        canvas.drawRect(cave, paintcave);

        // 画基座的边框
        Paint paintborder = new Paint();
        paintborder.setColor(Color.BLACK);
        paintborder.setStrokeWidth(lineStrokeWidth);
        // 左侧竖直
        canvas.drawLine(left, top, left, top + ch, paintborder);
        // 水平连线
        canvas.drawLine(left - 6, top + ch, left + cw, top + ch, paintborder);

        Paint labelPaint = new Paint();
        // 画左侧的Y轴的小刻度和标签文字
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setSubpixelText(true);
        labelPaint.setAntiAlias(true);

        // 计算出来有多少个Y轴刻度
        int yScaleCount = yLabels.length;
        // 计算出每两个刻度的间隔
        int yPer = ch / (yScaleCount - 1);
        // 画表格
        Paint gridPaint = new Paint();
        // 虚线
        PathEffect effects = new DashPathEffect(new float[]{2, 2}, 1);
        gridPaint.setColor(0xff939393);
        gridPaint.setPathEffect(effects);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(lineStrokeWidth);

        // 从顶部开始，逐个画刻度
        int yLabelY = top + 1;
        // Rows start one pixel below top and step by yPer. With 5 labels and ch 345, yPer = 86, so
        // the rows fall at top+1, +87, +173, +259 and +345. The remainder of the integer division
        // is dropped, which can lift the last label a few pixels above the axis.
        for (int i = 0; i < yScaleCount; i++) {
            if (i != yScaleCount - 1) {
                // 线要从左到右画，最后一根与图表边框重叠，所以不画了
                canvas.drawLine(left, yLabelY, left + cw, yLabelY, gridPaint);
                // 左侧的刻度线
                canvas.drawLine(left - 6, yLabelY, left + 1, yLabelY, paintborder);
            }
            Rect bounds = new Rect();
            String yLabel = yLabels[i];
            labelPaint.getTextBounds(yLabel, 0, yLabel.length(), bounds);
            // 右对齐，文字高度的中间对齐到刻度线
            canvas.drawText(yLabel, left - bounds.width() - 10, yLabelY + bounds.height() / 2, labelPaint);
            yLabelY += yPer;
        }

        // 标签文字都画好了
        // 开始画图表
        // 图表文字的Paint
        Paint valuePaint = new Paint();
        valuePaint.setColor(0xff666666);
        valuePaint.setTextSize(chartTextSize);
        valuePaint.setSubpixelText(true);
        valuePaint.setAntiAlias(true);

        // 实心圆点
        Paint circlePaint = new Paint();
        circlePaint.setColor(0xfff46d0b);
        circlePaint.setAntiAlias(true);

        // 画线
        Paint linePaint = new Paint();
        linePaint.setColor(0xfff46d0b);
        linePaint.setStrokeWidth(chartStrokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);

        // 缓存各数据点的坐标
        ArrayList<Point> points = new ArrayList<Point>();

        Path path = new Path();

        // 计算出X轴刻度的数目
        int xScaleCount = xLabels.length;
        // 算出每两个垂直线之间的间距
        int xPer = cw / xScaleCount;
        // 小圆点的偏移量
        int circleOffetX = xPer * 3 / 7;

        // The first X tick sits 3/7 of a column into the area, and each later tick is one column
        // to the right. For example, cw 485 with 6 labels gives xPer 80 and an offset of 34, so
        // ticks fall at left+34, 114, … 434, inside the right edge.
        int yLabelX = left + circleOffetX;
        // 从左侧开始向右画刻度
        for (int i = 0; i < xScaleCount; i++) {
            canvas.drawLine(yLabelX, top, yLabelX, top + ch, gridPaint);
            // The tick runs from one pixel inside the axis to 6 px below it, matching the Y ticks'
            // 6 px length.
            canvas.drawLine(yLabelX, top + ch - 1, yLabelX, top + ch + 6, paintborder);

            Rect bounds = new Rect();
            // 水平居中对齐到刻度
            String xLabel = xLabels[i];
            labelPaint.getTextBounds(xLabel, 0, xLabel.length(), bounds);
            // The label's baseline is 16 px below the axis plus half the text height, which
            // centres the text roughly 16 px under the axis.
            canvas.drawText(xLabel, yLabelX - bounds.width() / 2, top + ch + 16 + bounds.height() / 2, labelPaint);
            // Maps a value to a pixel row by how far it lies below baseValue (above the top line
            // when larger), in units of valueRange, times yPer. E.g. baseValue 39000, valueRange 1500, yPer 75: 35152 gives 3848*75/1500
            // = 192, so y = top + 192. valueRange must be nonzero, and values needs at least
            // xLabels.length entries.
            int y = (baseValue - values[i]) * yPer / valueRange + top;
            // 圆点先缓存起来，最后画
            points.add(new Point(yLabelX, y));
            // The first point starts the path and each later one extends it, so the data line is
            // stroked as one connected shape.
            if (i == 0) {
                // 起点
                path.moveTo(yLabelX, y);
            } else {
                path.lineTo(yLabelX, y);
            }

            yLabelX += xPer;
        }

        // The line is drawn before any dot or value text, so those paint over it.
        canvas.drawPath(path, linePaint);

        // 之前缓存了坐标点，现在画点
        for (int i = 0; i < xScaleCount; i++) {
            Point p = points.get(i);
            // 画圆点
            canvas.drawCircle(p.x, p.y, chartCircleWidth, circlePaint);
            // 画圆点上面的标签数字
            valuePaint.setColor(0xff666666);
            valuePaint.setTextSize(chartTextSize);

            // The last point's value is emphasised with black at labelTextSize instead of grey at
            // chartTextSize.
            if (i == xScaleCount - 1) {
                // 最后一个文字强调一下
                valuePaint.setColor(Color.BLACK);
                valuePaint.setTextSize(labelTextSize);
            }
            Rect bounds = new Rect();
            // The value is printed as a plain integer with no digit grouping.
            String dcvalue = values[i] + "";
            // The measured width centres the number on the dot, and its baseline sits 8 px above
            // the dot's centre.
            valuePaint.getTextBounds(dcvalue, 0, dcvalue.length(), bounds);
            // 水平居中，画在圆点上方
            canvas.drawText(dcvalue, p.x - bounds.width() / 2, p.y - 8, valuePaint);
        }
    }

}
