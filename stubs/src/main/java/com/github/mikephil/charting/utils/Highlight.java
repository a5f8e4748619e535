// Stand-in for MPAndroidChart's old API: com.github.mikephil.charting.utils.Highlight.
// Only its type is named (PieChart.highlightValues(null) clears the highlight).
package com.github.mikephil.charting.utils;

public class Highlight {
}
