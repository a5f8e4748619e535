/*
 * A ViewPager that stops outer scrolling ancestors from taking its swipes and reports
 * near-stationary taps to a listener. On down and move it asks the ancestors three and five levels
 * up not to intercept, but only while it holds more than one child view. On up it measures the
 * distance from the stored down point and treats a short one as a tap.
 */
package com.briletro.account.jzb.util;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * 显示图片
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewPager(Context context) {
        super(context);
    }

    PointF downPoint = new PointF();
    OnSingleTouchListener onSingleTouchListener;


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // down的时候如果getChilds>1则立即请求parent不要拦截
        // move的时候如果chils>1，则继续请求parent不要拦截，通知爷爷不要拦截
        ViewParent parent = this.getParent().getParent().getParent();
        ViewParent parent2;
        parent2 = this.getParent().getParent().getParent().getParent().getParent();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                if (getChildCount() > 1) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    parent2.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                if (getChildCount() > 1) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    parent2.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: a down at (10,10) and an up at (13,14) give length 5, which is not
                // below 5, so the release goes to the ViewPager as usual. An up at (12,12) gives
                // about 2.8, so it counts as a tap and is consumed.
                float length = PointF.length(ev.getX() - downPoint.x, ev.getY() - downPoint.y);
                if (length < 5) {
                    this.onSingleTouch(this);
                    return true;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void onSingleTouch(View view) {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch(view);
        }
    }

    public interface OnSingleTouchListener {
        public void onSingleTouch(View view);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }
}
