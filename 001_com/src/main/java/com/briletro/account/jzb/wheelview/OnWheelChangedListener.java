/*
 * Callback reporting a wheel's value changing from oldValue to newValue.
 */
package com.briletro.account.jzb.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
