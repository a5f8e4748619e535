// Stand-in for MPAndroidChart's old API: com.github.mikephil.charting.interfaces.OnChartValueSelectedListener.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.Entry;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex);

    void onNothingSelected();
}
