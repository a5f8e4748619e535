/*
 * Carries a chart query result: double totals for draw and income, start and end times as strings,
 * and a list of AllData entries. The sample comment shows the key shape this class matches.
 * setIncome takes a parameter named Income but stores it in the field income. The list reference
 * is stored and returned as is.
 */
package com.briletro.account.jzb.bean.login.chart;

import java.util.List;

public class Result {


    /**
     * draw : 275
     * Income : 0
     * allData : [{"money":36,"billproperty":"交通","imgMark":"Y_001"},{"money":13,"billproperty":"通讯","imgMark":"Y_002"},{"money":198,"billproperty":"吃饭","imgMark":"Y_003"}]
     */

    private double draw;
    private double income;
    private String startTime;
    private String endTime;
    /**
     * Stays null until setAllData is called; getAllData then returns that same list object.
     */
    private List<AllData> allData;

    public void setDraw(double draw) {
        this.draw = draw;
    }

    public double getDraw() {
        return draw;
    }

    public void setIncome(double Income) {
        this.income = Income;
    }

    public double getIncome() {
        return income;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setAllData(List<AllData> allData) {
        this.allData = allData;
    }

    public List<AllData> getAllData() {
        return allData;
    }

}
