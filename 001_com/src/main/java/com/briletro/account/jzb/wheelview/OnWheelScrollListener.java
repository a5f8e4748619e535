/*
 * Callbacks marking when a wheel's scrolling starts and when it finishes.
 */
package com.briletro.account.jzb.wheelview;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
