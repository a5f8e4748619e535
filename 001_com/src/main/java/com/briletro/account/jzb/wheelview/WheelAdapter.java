/*
 * Supplies wheel items by index, their count and a maximum length.
 */
package com.briletro.account.jzb.wheelview;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter {
	String getItem(int index);
	int getItemsCount();
	int getMaximumLength();
}
