// Stand-in for the vendor-renamed MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v): a y axis (left or right of the data).
package com.github.mikephil.chart_3_0_1v.components;

public class YAxis extends AxisBase
{
}
