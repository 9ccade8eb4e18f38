/*
 * Builds the chart's line data from one entry list per line and applies a fixed style on
 * construction. The later setters change markers, circles, curve mode, legend, formatters and
 * fills, and each one redraws. The stored data sets are the same objects the chart draws, so
 * changing them here shows after invalidate. The reading list only sets the x axis length.
 */
package com.telronia.android.view.linechart;

import android.graphics.drawable.Drawable;

import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.components.Legend;
import com.github.mikephil.chart_3_0_1v.components.XAxis;
import com.github.mikephil.chart_3_0_1v.components.YAxis;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.LineData;
import com.github.mikephil.chart_3_0_1v.data.LineDataSet;
import com.github.mikephil.chart_3_0_1v.formatter.IAxisValueFormatter;
import com.github.mikephil.chart_3_0_1v.formatter.IValueFormatter;
import com.github.mikephil.chart_3_0_1v.interfaces.datasets.ILineDataSet;
import com.telronia.android.beans.BloodSugar;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts one line per entry list on a chart (label and colour by index) and styles it: x from 1
 * to the number of readings at the bottom, values on the left axis only.
 */
public class LineChartEntity {
    private final LineChart lineChart;
    /**
     * Kept as LineDataSet rather than the interface so the setters below can reach options that
     * only lines have.
     */
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public LineChartEntity(List<BloodSugar> list, LineChart lineChart, List<Entry>[] entries, String[] labels,
                           int[] colors, int textColor, float textSize) {
        this.lineChart = lineChart;
        List<ILineDataSet> sets = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            LineDataSet set = new LineDataSet(entries[i], i < labels.length ? labels[i] : "");
            int color = colors[i % colors.length];
            set.setColor(color);
            set.setCircleColor(color);
            set.setLineWidth(1.5f);
            set.setCircleRadius(3f);
            set.setValueTextColor(textColor);
            set.setValueTextSize(textSize);
            dataSets.add(set);
            sets.add(set);
        }
        lineChart.setData(new LineData(sets));
        lineChart.getDescription().setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps x labels on whole numbers, one per reading.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(textColor);
        xAxis.setTextSize(textSize);
        xAxis.setAxisMinimum(1f);
        // The x axis runs from 1 to the reading count, for example 1..7 for 7 readings; a null or
        // empty list still gives a maximum of 1, so the range is never inverted.
        xAxis.setAxisMaximum(Math.max(1, list == null ? 0 : list.size()));

        YAxis left = lineChart.getAxisLeft();
        left.setTextColor(textColor);
        left.setTextSize(textSize);
        // The left axis starts at 0, and hiding the right axis leaves values on one side only.
        left.setAxisMinimum(0f);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.invalidate();
    }

    public void drawCircle(boolean draw) {
        for (LineDataSet set : dataSets) {
            set.setDrawCircles(draw);
        }
        lineChart.invalidate();
    }

    public void setLineMode(LineDataSet.Mode mode) {
        for (LineDataSet set : dataSets) {
            set.setMode(mode);
        }
        lineChart.invalidate();
    }

    public void initLegend(Legend.LegendForm form, int formSize, int textColor) {
        Legend legend = lineChart.getLegend();
        legend.setForm(form);
        legend.setFormSize(formSize);
        legend.setTextColor(textColor);
        lineChart.invalidate();
    }

    public void updateLegendOrientation(Legend.LegendVerticalAlignment vertical,
                                        Legend.LegendHorizontalAlignment horizontal,
                                        Legend.LegendOrientation orientation) {
        Legend legend = lineChart.getLegend();
        legend.setVerticalAlignment(vertical);
        legend.setHorizontalAlignment(horizontal);
        legend.setOrientation(orientation);
        // The legend is drawn outside the chart area whatever alignment is passed.
        legend.setDrawInside(false);
        lineChart.invalidate();
    }

    public void setAxisFormatter(IAxisValueFormatter xFormatter, IAxisValueFormatter yFormatter) {
        lineChart.getXAxis().setValueFormatter(xFormatter);
        lineChart.getAxisLeft().setValueFormatter(yFormatter);
        lineChart.invalidate();
    }

    public void setDataValueFormatter(IValueFormatter formatter) {
        // getData() is the LineData built in the constructor unless the chart's data was replaced
        // since.
        lineChart.getData().setValueFormatter(formatter);
        lineChart.invalidate();
    }

    public void setMarkView(NewMarkerView markerView) {
        lineChart.setMarker(markerView);
        lineChart.invalidate();
    }

    /**
     * Fills the area under each line with drawables[i], or with colors[i] when drawables is null.
     */
    public void toggleFilled(Drawable[] drawables, int[] colors, boolean filled) {
        for (int i = 0; i < dataSets.size(); i++) {
            LineDataSet set = dataSets.get(i);
            set.setDrawFilled(filled);
            if (drawables != null && i < drawables.length && drawables[i] != null) {
                set.setFillDrawable(drawables[i]);
            } else if (colors != null && colors.length > 0) {
                set.setFillColor(colors[i % colors.length]);
            }
        }
        lineChart.invalidate();
    }
}
