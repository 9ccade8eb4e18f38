// Stand-in for XCL-Charts (org.xclcharts): the value axis (range, step, minor steps).
package org.xclcharts.renderer.axis;

public class DataAxis extends Axis
{
	private double mMin = 0, mMax = 100, mSteps = 10;
	private double mDetailSteps;

	public void setAxisMin(double min) { mMin = min; }
	public void setAxisMax(double max) { mMax = max; }
	public void setAxisSteps(double steps) { mSteps = steps; }
	/** Number of parts each step is cut into by minor tick marks. */
	public void setDetailModeSteps(double steps) { mDetailSteps = steps; }
	public double getAxisMin() { return mMin; }
	public double getAxisMax() { return mMax; }
	public double getAxisSteps() { return mSteps; }
	public double getDetailModeSteps() { return mDetailSteps; }
}
