package com.hh.timeselector.timeutil.datedialog;

public interface DateListener {

    /**
     * time select callback
     * @param date
     */
    void onReturnDate(String date);

    /**
     * time select callback
     *
     * @param time
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     * @param second
     */
    void onReturnDate(String time, int year, int month, int day, int hour, int minute, int second);

}
