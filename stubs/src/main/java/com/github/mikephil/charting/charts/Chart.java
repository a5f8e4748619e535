// Stand-in for MPAndroidChart's old API: com.github.mikephil.charting.charts.Chart, the base of the charts:
// a plain View that keeps the data given to it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    // Settings that the stand-in's simple drawing does not use (no description, values or legend drawn).
    public void setDescription(String desc) {
    }

    public void setDrawYValues(boolean enabled) {
    }

    public void setDrawLegend(boolean enabled) {
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
