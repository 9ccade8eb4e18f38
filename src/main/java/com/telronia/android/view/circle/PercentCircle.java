/*
 * Draws a donut-style chart with one coloured wedge per measurement value, laid end to end
 * clockwise from the top of the circle. Each value is a percent of the full circle. The view is
 * measured square from the width spec and sized in onLayout. onDraw then draws each wedge from the
 * running start angle in distance, and white disks painted over the centres turn the wedges into a
 * ring. The setters only store values; what is stored shows up on the next onDraw.
 */
package com.telronia.android.view.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Description:Draws one sector per measurement value, one after another, starting from -90 degree.
 * Each value is a percent of the full circle; a filled inner circle is drawn on top of most sectors.
 */
public class PercentCircle extends View{
    private final String tag = "PercentCircle";
    /**
     * Starts at 360, so wrap_content asks for 720 px. onLayout lowers it to half the measured
     * width and nothing raises it again, so a later, larger layout keeps the smaller radius.
     */
    private int mRadius;
    private Paint mRingPaint;//the paint for ring
    private int mRingColor;//default color
    private float mCurrentAngle;//current sweep angle around the circle
    /**
     * Android arc angles run clockwise from 3 o'clock, so -90 puts the first wedge's start at 12
     * o'clock.
     */
    private float mStartSweepValue;//origin position , -90 degree
    /**
     * Fills the centre disk of radius 0.672 * mRadius with the background colour, leaving a ring
     * of width 0.328 * mRadius (about 118 px at radius 360).
     */
    private Paint mBackgroundInPaint;
    private int mBackgroundInColor;
    private int mCircleX;//horizontal center
    private int mCircleY;//vertical point
    private RectF mArcRectF;

    //心电

    private float ecg;

    /**
     * Like the other value fields, it is in percent of the circle and turned into degrees as 3.6 *
     * value. The default of 0 gives a zero sweep, so that wedge is skipped and the next one starts
     * at the same angle.
     */
    private float glu;

    private  float pre;

    private  float oxy;

    private  float body;

    private  float chol;

    private  float bk;

    private  float temp;

    private  float bua;

    private  float ut;

    private  float urine;

    /**
     * Running start angle of the next wedge: the sum of -90 and all earlier sweeps.
     */
    private float distance;//画扇形的位置

    public PercentCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.v("PercentCircle", "percentCircle:PercentCircle(Context context, AttributeSet attrs)");

        // Assigned before init because init copies mBackgroundInColor into the disk paint.
        mRadius = 360;
        mBackgroundInColor = Color.WHITE;
        mRingColor = Color.parseColor("#a1e0fd");
        init(context);//initial the view
    }

    public PercentCircle(Context context) {
        super(context);
        mRadius = 360;
        mBackgroundInColor = Color.WHITE;
        init(context);
    }

    public PercentCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = 360;
        mBackgroundInColor = Color.WHITE;
        Log.v("PercentCircle", "percentCircle:PercentCircle(Context context, AttributeSet attrs, int defStyleAttr)");

        init(context);
    }

    private void init(Context context) {
        mStartSweepValue = -90;//because config from -90 degree
        mCurrentAngle = 0;
        mBackgroundInPaint = new Paint();
        mBackgroundInPaint.setAntiAlias(true);
        mBackgroundInPaint.setColor(mBackgroundInColor);

        mBackgroundInPaint.setStyle(Paint.Style.FILL);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        //Paint.Style.STROKE will draw a ring, FILL will draw a circle
        mRingPaint.setStyle(Paint.Style.FILL);
    }


    /**
     * Both dimensions come from the width spec, so the view is always square and the height spec
     * is ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设定圆的宽高
        setMeasuredDimension(measure(widthMeasureSpec), measure(widthMeasureSpec));//the circle can't be elliped
    }

    /**
     * EXACTLY returns the given size. AT_MOST returns min(2 * mRadius, size), e.g. min(720, 500) =
     * 500. UNSPECIFIED returns 2 * mRadius.
     */
    private int measure(int measureSpec) {
        int result = 0;
        //get the mode & value
        int mode = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {//match_parent && view -> #??dp
            result = value;
        } else {
            result = 2 * mRadius;//wrap_content
            if (mode == MeasureSpec.AT_MOST) {//wrap_content && match_parent
                result = Math.min(result, value);//minimum the lesser
            }
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //initial circle
        mCircleX = getMeasuredWidth() / 2;
        mCircleY = getMeasuredHeight() / 2;
        // For example, a width of 500 gives centre 250 and clamps mRadius from 360 to 250, so the
        // circle fits the measured width.
        if (mRadius > mCircleX) {//在布局已经定的情况下（父视图给出的），半径设定的不能比实际可用的宽高还大
            mRadius = mCircleX;
        }
        // Square bounding box that drawArc needs; onDraw relies on onLayout having built it first.
        mArcRectF = new RectF(mCircleX - mRadius, mCircleY - mRadius, mCircleX + mRadius, mCircleY + mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

         mRingColor = Color.parseColor("#24CF9A");
         mRingPaint.setColor(mRingColor);

        // Reset on every draw so repeated draws do not keep rotating the chart.
        distance = mStartSweepValue;

        // For example, glu = 25 gives a 90 degree sweep from -90 to 0, covering the top-right
        // quarter.
        canvas.drawArc(mArcRectF, distance, (float) (3.6*glu), true, mRingPaint);


        // Each disk covers the centre of every wedge drawn so far, and the last disk leaves only
        // the outer ring visible.
        canvas.drawCircle(mCircleX, mCircleY, 0.672f * mRadius, mBackgroundInPaint);


         mRingColor = Color.parseColor("#ff654c");
         mRingPaint.setColor(mRingColor);

        // Compound assignment narrows the double product back to float.
        distance +=3.6*glu;

        canvas.drawArc(mArcRectF, distance, (float) (3.6*ecg), true, mRingPaint);


        canvas.drawCircle(mCircleX, mCircleY, 0.672f * mRadius, mBackgroundInPaint);
        //血压
         mRingColor = Color.parseColor("#FAFF72");
         mRingPaint.setColor(mRingColor);

        distance +=(float) (3.6*ecg);

        // pre and oxy get no disk of their own; their centres are covered by the disk drawn after
        // bk.
        canvas.drawArc(mArcRectF, distance, (float) (3.6*pre), true, mRingPaint);
        mRingColor = Color.parseColor("#ff0000");
        mRingPaint.setColor(mRingColor);

        distance +=(float) (3.6*pre);

        canvas.drawArc(mArcRectF, distance, (float) (3.6*oxy), true, mRingPaint);

         mRingColor = Color.parseColor("#9de0d8");
         mRingPaint.setColor(mRingColor);

        distance +=(float) (3.6*oxy);

        canvas.drawArc(mArcRectF, distance, (float) (3.6*bk), true, mRingPaint);


        canvas.drawCircle(mCircleX, mCircleY, 0.672f * mRadius, mBackgroundInPaint);

            mRingColor = Color.parseColor("#57C5E8");

          mRingPaint.setColor(mRingColor);

        // If the values add up to more than 100, later wedges run past the start and paint over
        // earlier ones.
        distance +=3.6*bk;
        canvas.drawArc(mArcRectF, distance, (float) (3.6*chol), true, mRingPaint);


        canvas.drawCircle(mCircleX, mCircleY, 0.672f * mRadius, mBackgroundInPaint);
         mRingColor = Color.parseColor("#308014");
         mRingPaint.setColor(mRingColor);

          distance +=3.6*chol;
        canvas.drawArc(mArcRectF, distance, (float) (3.6*temp), true, mRingPaint);

        canvas.drawCircle(mCircleX, mCircleY, 0.672f * mRadius, mBackgroundInPaint);
         mRingColor = Color.parseColor("#DEC15F");
         mRingPaint.setColor(mRingColor);

        distance +=3.6*temp;

        canvas.drawArc(mArcRectF, distance, (float) (3.6*body), true, mRingPaint);


        canvas.drawCircle(mCircleX, mCircleY, 0.672f * mRadius, mBackgroundInPaint);
         mRingColor = Color.parseColor("#489df3");
         mRingPaint.setColor(mRingColor);

          distance +=3.6*body;

        canvas.drawArc(mArcRectF, distance, (float) (3.6*bua), true, mRingPaint);
        canvas.drawCircle(mCircleX, mCircleY, 0.672f * mRadius, mBackgroundInPaint);
          mRingColor = Color.parseColor("#BA9797");
          mRingPaint.setColor(mRingColor);

          distance +=3.6*bua;

        // urine is drawn before ut, so ut is always the last wedge.
        canvas.drawArc(mArcRectF, distance, (float) (3.6*urine), true, mRingPaint);

        canvas.drawCircle(mCircleX, mCircleY, 0.672f * mRadius, mBackgroundInPaint);
        mRingColor = Color.parseColor("#2A82D2");
        mRingPaint.setColor(mRingColor);

        distance +=3.6*urine;

        canvas.drawArc(mArcRectF, distance, (float) (3.6*ut), true, mRingPaint);

        // This final disk leaves the view as a ring around a white centre.
        canvas.drawCircle(mCircleX, mCircleY, 0.672f * mRadius, mBackgroundInPaint);
    }
   /**
    * Stores only the value; the caller must trigger a redraw for the new sweep to appear.
    */
   public  void setEcg( float ecg){
        this.ecg=ecg;
    }
    public  void setGlu( float glu){
        this.glu=glu;
    }
    public  void setBk(float bk){
        this.bk=bk;
    }
    public  void setOxy(float oxy){
        this.oxy=oxy;
    }
    public  void setPre(float pre){
        this.pre=pre;
    }
    public  void setChol(float chol){
        this.chol=chol;
    }
    public  void setTemp(float temp){
        this.temp=temp;
    }
    public  void setBody(float body){
        this.body=body;
    }
    public  void setbua(float bua){
        this.bua=bua;
    }
    public  void setUrine(float urine){this.urine=urine;}
    public  void setUt(float ut){this.ut=ut;}
}
