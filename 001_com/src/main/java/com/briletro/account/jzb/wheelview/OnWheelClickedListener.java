/*
 * Callback reporting which item index of a wheel was clicked.
 */
package com.briletro.account.jzb.wheelview;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
