// Stand-in for MPAndroidChart's old API: com.github.mikephil.charting.charts.BarChart.
// Draws its data sets as grouped bars (one colour per data set) with the x labels below; no axes, no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;

public class BarChart extends Chart<BarData> {

    private XLabels mXLabels = new XLabels();
    private YLabels mYLabels = new YLabels();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XLabels getXLabels() {
        return mXLabels;
    }

    public YLabels getYLabels() {
        return mYLabels;
    }

    /**
     * The library animates the bars rising over durationMillis. This stub only redraws, so the
     * bars appear at full height at once.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    // Settings that the stand-in's simple drawing does not use. Touch is not handled, so nothing is ever selected.
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
    }

    public void setUnit(String unit) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void set3DEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawVerticalGrid(boolean enabled) {
    }

    public void setDrawHorizontalGrid(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setValueFormatter(LargeValueFormatter f) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDrawYLabels(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getXVals().isEmpty()) {
            return;
        }
        ArrayList<String> xVals = mData.getXVals();
        ArrayList<BarDataSet> sets = mData.getDataSets();
        mPaint.setTextSize(dp(10));
        float bottom = getHeight() - dp(16);
        float top = dp(8);
        float slot = (float) getWidth() / xVals.size();
        float barWidth = slot / (sets.size() + mData.getGroupSpace() / 100f);
        float max = 0;
        for (BarDataSet set : sets) {
            for (BarEntry e : set.getYVals()) {
                max = Math.max(max, e.getVal());
            }
        }
        if (max <= 0) {
            max = 1;
        }
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            mPaint.setColor(set.getColor(0));
            for (BarEntry e : set.getYVals()) {
                float left = e.getXIndex() * slot + (slot - barWidth * sets.size()) / 2 + s * barWidth;
                canvas.drawRect(left, bottom - e.getVal() / max * (bottom - top), left + barWidth, bottom, mPaint);
            }
        }
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), i * slot + slot / 2, getHeight() - dp(4), mPaint);
        }
    }
}
