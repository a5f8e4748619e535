package com.hh.timeselector.timeutil.datedialog;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    /**
     * items count
     * @return the item count
     */
    int getItemsCount();

    /**
     * get item string
     * @param index the item index
     * @return the item string
     */
    String getItem(int index);
    
    /**
     * get maximum item length.
     * @return the maximum item length
     */
    int getMaximumLength();
}
