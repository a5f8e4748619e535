// Stand-in for MPAndroidChart's old API: com.github.mikephil.charting.charts.PieChart.
// Draws its data set as pie slices in the data set's colours, the hole and the centre text; no legend, no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Legend;

public class PieChart extends Chart<PieData> {

    private Legend mLegend = new Legend();
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private String mCenterText;
    private float mCenterTextSize = 12f;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The hole's radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(String text) {
        mCenterText = text;
    }

    /** The centre text's size in dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * The library animates the slices over both durations. This stub only redraws, so the full pie
     * appears at once.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    // Nothing is highlighted in the stand-in; the call has nothing to clear.
    public void highlightValues(Highlight[] highs) {
    }

    // Settings that the stand-in's simple drawing does not use (no labels or values drawn, no touch).
    public void setDrawXValues(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setUsePercentValues(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - dp(4);
        // With no data set, the library draws a no-data message. This stub draws no slices but
        // still draws the centre text if one is set.
        if (mData != null && radius > 0) {
            PieDataSet set = mData.getDataSet();
            float sum = 0;
            for (Entry e : set.getYVals()) {
                sum += e.getVal();
            }
            RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            float angle = 270f;
            for (int i = 0; i < set.getYVals().size() && sum > 0; i++) {
                float sweep = set.getYVals().get(i).getVal() / sum * 360f;
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + set.getSliceSpace() / 2, Math.max(sweep - set.getSliceSpace(), 0), true, mPaint);
                angle += sweep;
            }
            if (mDrawHole) {
                mPaint.setColor(Color.argb(100, 255, 255, 255));
                canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
            }
        }
        if (mDrawCenterText && mCenterText != null) {
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextSize(dp(mCenterTextSize));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mCenterText, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
