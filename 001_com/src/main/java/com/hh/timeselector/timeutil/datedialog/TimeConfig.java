/*
 * Holds shared constants: four distinct integer codes, 0 to 3, naming combinations of date and
 * time fields, plus a ten-year span in milliseconds.
 */
package com.hh.timeselector.timeutil.datedialog;

public class TimeConfig {

    public static final int YEAR_MONTH_DAY_HOUR_MINUTE = 0;
    public static final int YEAR_MONTH_DAY_HOUR = 1;
    public static final int YEAR_MONTH_DAY = 2;
    public static final int HOUR_MINUTE = 3;

    //十年毫秒数
    public static long tenYears = 24L * 60 * 60 * 1000 * 365 * 10;

}
