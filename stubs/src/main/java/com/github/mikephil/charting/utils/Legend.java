// Stand-in for MPAndroidChart's old API: com.github.mikephil.charting.utils.Legend (the legend's settings).
// The stand-in charts draw no legend, so these settings change nothing.
package com.github.mikephil.charting.utils;

public class Legend {

    public enum LegendPosition {
        BELOW_CHART_CENTER
    }

    public void setPosition(LegendPosition position) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }
}
