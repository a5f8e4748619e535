// Stand-in for MPAndroidChart's old API: com.github.mikephil.charting.utils.YLabels (the y axis labels' settings).
// The stand-in BarChart draws no y axis, so this setting changes nothing.
package com.github.mikephil.charting.utils;

public class YLabels {

    public void setSeparateThousands(boolean separate) {
    }
}
