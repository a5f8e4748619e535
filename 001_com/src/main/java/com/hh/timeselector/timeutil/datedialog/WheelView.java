package com.hh.timeselector.timeutil.datedialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel view that the date dialog's wheel listeners report on: the app's own wheel view.
 */
public class WheelView extends com.briletro.account.jzb.wheelview.WheelView {
    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
