// Stand-in for MPAndroidChart's old API: com.github.mikephil.charting.utils.XLabels (the x axis labels' settings).
// The stand-in BarChart always draws its x labels centred below the bars, so these settings change nothing.
package com.github.mikephil.charting.utils;

public class XLabels {

    public enum XLabelPosition {
        BOTTOM
    }

    public void setPosition(XLabelPosition position) {
    }

    public void setCenterXLabelText(boolean enabled) {
    }

    public void setSpaceBetweenLabels(int characters) {
    }
}
