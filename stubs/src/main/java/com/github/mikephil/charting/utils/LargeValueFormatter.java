// Stand-in for MPAndroidChart's old API: com.github.mikephil.charting.utils.LargeValueFormatter.
// It is only handed to BarChart.setValueFormatter; the stand-in chart draws no values.
package com.github.mikephil.charting.utils;

public class LargeValueFormatter {
}
