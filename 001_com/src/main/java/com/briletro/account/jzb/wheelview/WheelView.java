/*
 * The wheel view that the wheel listeners report on. Nothing in the app builds a wheel yet, so it holds
 * no more than the view itself.
 */
package com.briletro.account.jzb.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {
	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
